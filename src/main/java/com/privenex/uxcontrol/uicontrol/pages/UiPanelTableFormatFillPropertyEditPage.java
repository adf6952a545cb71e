/*
 * Shows a color palette for the fill of the selected table cells and applies the picked color
 * through a cell property. onCreateView wires the palette, reads the current fill color from the
 * core with the call that matches the document type, and preselects that color when the palette
 * has it. Each pick builds a new CellProperty with a mask and the color and hands it to
 * setCellProperty.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.CellProperty;
import com.privenex.common.UDM.DocumentType;
import com.privenex.common.UserClasses.FillBorderInfo;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView.OnColorChangedListener;

public class UiPanelTableFormatFillPropertyEditPage extends UiPropertyEditPage implements OnColorChangedListener  {
    private UiColorPaletteView m_oPaletteView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frame_page_common_property_shape_format_fill, container, false);
        m_oPaletteView = (UiColorPaletteView)view.findViewById(R.id.palette);
        m_oPaletteView.setOnColorChangedListener(this);
        m_oPaletteView.setPreferenceColors(5, true);
        
        FillBorderInfo oInfo = null; 
        
        // base 정보 조회
        if(getType()==DocumentType.WORD || getType()==DocumentType.SLIDE) {
            oInfo = getCoreInterface().getFillBorderStyles();
        }
        else if(getType()==DocumentType.SHEET) {
            oInfo=getCoreInterface().getFillBorderStylesForSheet();
        }
        
        m_oPaletteView.setSelectIfPossible(oInfo.nFillColor);
        
        return view;
    }

    @Override
    public void onCreate() {
    }
    
    
    @Override
    public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
        
        CellProperty cellProperty = new CellProperty();
        // The mask is set together with nFillColor, and these are the only two fields filled
        // before the core call.
        cellProperty.nMask = 0x0100;
        cellProperty.nFillColor = nSelColor;
        
        // 색상 변경 코어 호출
        getCoreInterface().setCellProperty(cellProperty);
        
        // After a pick the palette's preference colors are set again with the flag false, where
        // onCreateView passed true.
        m_oPaletteView.setPreferenceColors(5, false);
    }
}

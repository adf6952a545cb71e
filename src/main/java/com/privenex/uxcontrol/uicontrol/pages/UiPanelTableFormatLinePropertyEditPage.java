/*
 * Edits the border of the selected table cells: line thickness and dash style come from two radio
 * groups, and the color from a palette. onCreateView registers all three listeners and then calls
 * setConfiguration, which reads the current border from the core and checks the matching buttons
 * and palette color. Choices are kept in the shared UiCellInfo singleton. A radio change then
 * calls setCellProperty with a CellProperty that carries only a mask, while a color pick only
 * updates UiCellInfo.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.CellProperty;
import com.privenex.common.UDM.DocumentType;
import com.privenex.common.UserClasses.FillBorderInfo;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView.OnColorChangedListener;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelTableFormatLinePropertyEditPage extends UiPropertyEditPage implements OnCheckedChangeListener, OnColorChangedListener  {
    
    RadioGroup			m_oGrpWidth = null;
    UiColorPaletteView 	m_oPaletteView = null;
    RadioGroup 			m_oGrpDash = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frame_page_word_property_format_shape_line, container, false);
        
        m_oGrpWidth = (RadioGroup)view.findViewById(R.id.grp_width);
        m_oGrpWidth.setOnCheckedChangeListener(this);
        
        m_oPaletteView = (UiColorPaletteView)view.findViewById(R.id.paletteview);
        m_oPaletteView.setOnColorChangedListener(this);
        m_oPaletteView.setPreferenceColors(6, true);
        
        m_oGrpDash = (RadioGroup)view.findViewById(R.id.grp_dash);
        m_oGrpDash.setOnCheckedChangeListener(this);
        
        // Runs after the listeners are attached, so checking the buttons here also fires
        // onCheckedChanged, which copies the current thickness and style into UiCellInfo and calls
        // setCellProperty.
        setConfiguration();
        
        return view;
    }


    private void setConfiguration() {
    	int nResId = -1;
    	
        FillBorderInfo oInfo = null; 
        // base 정보 조회
        if(getType()==DocumentType.WORD || getType()==DocumentType.SLIDE)
            oInfo = getCoreInterface().getFillBorderStyles();
        else if(getType()==DocumentType.SHEET)
        	oInfo=getCoreInterface().getFillBorderStylesForSheet();
        
        // Width
    	switch( oInfo.eVStyle.ordinal() ) {
			// Ordinals 0, 1 and 2 of eVStyle select the no, normal and thick width buttons.
			case 0:		nResId = R.id.btn_width_no;		break;
			case 1:		nResId = R.id.btn_width_normal;	break;
			case 2:		nResId = R.id.btn_width_thick;	break;
			default:	break;
		}
    	RadioButton oThincknessBtn = (RadioButton)m_oGrpWidth.findViewById(nResId);
    	oThincknessBtn.setChecked(true);
    	
    	// Dash    	
    	switch( oInfo.eTStyle.ordinal() ) {
			// eTStyle ordinals 3, 4, 9 and 11 map to dash3, dash2, dash4 and dash5, and any other
			// ordinal falls back to dash1; these equal the values BORDER_STYLE_MAP writes back,
			// for example dash5 writes 0xb, which is 11.
			case 3:		nResId = R.id.btn_dash3;		break;
			case 4:		nResId = R.id.btn_dash2;		break;
			case 9:		nResId = R.id.btn_dash4;		break;
			case 11:	nResId = R.id.btn_dash5;		break;
			default:	nResId = R.id.btn_dash1;		break;
    	}
    	
    	RadioButton oDashBtn = (RadioButton)m_oGrpDash.findViewById(nResId);
    	oDashBtn.setChecked(true);
    	
    	// Pallete
    	m_oPaletteView.setSelectIfPossible(oInfo.nBColor);
    	// Seeds UiCellInfo with the current color, since apart from this the palette listener is
    	// the only place here that sets it.
    	UiCellInfo.getInstance().setBorderColor(oInfo.nBColor);
    }

    

    
    
    @Override
    public void onCreate() {
    }
    
    /**
     * Maps button ids to the values stored in UiCellInfo: thickness 0, 5 or 45, and dash styles
     * 0xf, 0x4, 0x3, 0x9 or 0xb. SparseIntArray.get returns 0 for an id it does not hold.
     */
    private static final SparseIntArray BORDER_THICKNESS_MAP = new SparseIntArray();
    private static final SparseIntArray BORDER_STYLE_MAP = new SparseIntArray();
    static {
        BORDER_THICKNESS_MAP.append(R.id.btn_width_no, 0);
        BORDER_THICKNESS_MAP.append(R.id.btn_width_normal, 5);
        BORDER_THICKNESS_MAP.append(R.id.btn_width_thick, 45);
        BORDER_STYLE_MAP.append(R.id.btn_dash1, 0xf);
        BORDER_STYLE_MAP.append(R.id.btn_dash2, 0x4);
        BORDER_STYLE_MAP.append(R.id.btn_dash3, 0x3);
        BORDER_STYLE_MAP.append(R.id.btn_dash4, 0x9);
        BORDER_STYLE_MAP.append(R.id.btn_dash5, 0xb);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	
        CellProperty cellPropertyInfo = new CellProperty();
        // The mask 0x3f is the only field set on this property; the selected value is stored in
        // UiCellInfo before the call.
        cellPropertyInfo.nMask = 0x3f;
        
        // Only the width and dash groups update UiCellInfo, but the core call below runs for
        // whichever group fired.
        switch(group.getId()){
        case R.id.grp_width:        
            UiCellInfo.getInstance().setBorderThick(BORDER_THICKNESS_MAP.get(checkedId));
            break;
       
        case R.id.grp_dash:
            UiCellInfo.getInstance().setBorderStyle(BORDER_STYLE_MAP.get(checkedId));
            break;
        }
        
        getCoreInterface().setCellProperty(cellPropertyInfo);
    }
    
    
	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
    
        // Unlike the radio groups, a color pick only stores the color in UiCellInfo and makes no
        // core call here.
        UiCellInfo.getInstance().setBorderColor(nSelColor);
        m_oPaletteView.setPreferenceColors(6, false);
	}

}

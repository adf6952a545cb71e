/*
 * Presents six line-style radio buttons for the selected shape: thin or bold, each in solid,
 * dotted and dashed forms. onCreate sorts the shape's current border into one of those six and
 * checks its button before attaching the listener. onCheckedChanged sends a fixed set of
 * attributes for the chosen button to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.objects.Shape;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * 
 * The panel for changing the line style of shape object
 * 
 */
public class UiPanelStyleLinePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener {

    private Shape   m_oShape;
    RadioGroup      m_oGrpStyle = null;
    
    /**
     * These constants index into lineStyleBtnId. Each pattern takes two slots, thin then bold, so
     * index = 2 × pattern + (bold ? 1 : 0).
     */
    private static int SOLID_NORMAL = 0;
    private static int SOLID_BOLD   = 1;
    private static int DOT_NORMAL   = 2;
    private static int DOT_BOLD     = 3;
    private static int DASH_NORMAL  = 4;
    private static int DASH_BOLD    = 5;
    
    /**
     * Button ids in the same order as the style constants above.
     */
    private static int[] lineStyleBtnId = {
        R.id.style_line1, R.id.style_line2,
        R.id.style_line3, R.id.style_line4,
        R.id.style_line5, R.id.style_line6,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_word_property_style_line, container, false);

        m_oGrpStyle         = (RadioGroup)oView.findViewById(R.id.grp_style);
        return oView;
    }

    @Override
    public void onCreate() {
        m_oShape = getCoreInterface().getSelectedShape();
        
        int nLineThickness = m_oShape.getBorderThickness();
        Shape.BorderStyle eBorderStyle = m_oShape.getBorderStyle();
        boolean bBold = false;
        int nStyleType = -1;
        
        // A thickness of 45 or more counts as bold. Bold buttons send the same 45 in
        // onCheckedChanged.
        if ( nLineThickness >= 45 )
            bBold = true;
        
        // A DOTTED border 45 thick gives DOT_BOLD (3) and checks style_line4. Any other border
        // style leaves nStyleType at -1, and no button is checked.
        if ( eBorderStyle == Shape.BorderStyle.SOLID){
            if ( bBold )
                nStyleType = SOLID_BOLD;
            else
                nStyleType = SOLID_NORMAL;
        }
        else if ( eBorderStyle == Shape.BorderStyle.DOTTED){
            if ( bBold )
                nStyleType = DOT_BOLD;
            else
                nStyleType = DOT_NORMAL;
        }
        else if ( eBorderStyle == Shape.BorderStyle.DASHED){
            if ( bBold )
                nStyleType = DASH_BOLD;
            else
                nStyleType = DASH_NORMAL;
        }
        
        if ( nStyleType != -1 )
            m_oGrpStyle.check(lineStyleBtnId[nStyleType]);
        
        // Attached after the initial check, so setting the current style does not fire
        // onCheckedChanged and rewrite the shape's border.
        m_oGrpStyle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
        case R.id.style_line1:  // 얇고 실선
            // Every button passes 112 as the first argument. Thin buttons pass 5 and bold ones 45,
            // and the next value is 0xF, 0x4 or 0x3 for the solid, dotted and dashed buttons.
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFF000000, 5, 0xF, 0, 0, 0, 0, 0xFF);
            break;
        case R.id.style_line2:  // 굵고 실선
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFF699AFF, 45, 0xF, 0, 0, 0, 0, 0xFF);
            break;
        case R.id.style_line3:  // 얇고 점선
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFFFF4D5A, 5, 0x4, 0, 0, 0, 0, 0xFF);
            break;
        case R.id.style_line4:  // 굵고 점선
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFFFFAE00, 45, 0x4, 0, 0, 0, 0, 0xFF);
            break;
        case R.id.style_line5:  // 얇고 파선
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFFE45BF8, 5, 0x3, 0, 0, 0, 0, 0xFF);    
            break;
        case R.id.style_line6:  // 굵고 파선
            getCoreInterface().setObjectAttribute(112, 0, 0, 0xFF86C927, 45, 0x3, 0, 0, 0, 0, 0xFF);    
            break;
        default:
            break;
        }
    }

}

/*
 * Lets the user pick a paragraph font style from a radio group and sends the choice to the core
 * interface. onCreateView inflates the layout, keeps the group and sets up each radio button,
 * including underlining the text of the strong reference button. onCreate then checks the button
 * for the style the core reports, and only afterwards registers the change listener, so that first
 * check does not send a style back to the core. onCheckedChanged maps the checked button id to a
 * FontStyle and passes it to setFontStyle.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.FontStyle;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelStyleTextPropertyEditPage extends UiPropertyEditPage implements OnCheckedChangeListener {
    
    RadioGroup m_grpStyle = null;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_word_property_style_text, container, false);
        m_grpStyle = (RadioGroup)oView.findViewById(R.id.grp_style);
        
        // Any exception while wiring the buttons is printed, and the inflated view is still
        // returned.
        try {
            final OnClickListener makeSoundEffect = new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
                
                private FontStyle getStyle(int a_nItemID){
                    FontStyle eStyle = FontStyle.Other;
                 
                    switch( a_nItemID )
                    {
                    case R.id.style_none:                eStyle = FontStyle.Standard;                break;
                    case R.id.style_title_left:        eStyle = FontStyle.Title1;                break;
                    case R.id.style_title_center:    eStyle = FontStyle.Title2;                break;
                    case R.id.style_subtitle:        eStyle = FontStyle.Subtitle;            break;
                    case R.id.style_strong_highlight:eStyle = FontStyle.StrongHighlight;    break;
                    case R.id.style_strong_reference:eStyle = FontStyle.StrongReference;    break;
                    default:
                        break;
                    }
                    
                    return eStyle;
                }
            };
            
            RadioButton oNoneButton = (RadioButton)oView.findViewById(R.id.style_none);
            oNoneButton.setOnClickListener(makeSoundEffect);
            
            RadioButton oTitleLeftButton = (RadioButton)oView.findViewById(R.id.style_title_left);
            oTitleLeftButton.setOnClickListener(makeSoundEffect);
           
            RadioButton oTitleCenterButton = (RadioButton)oView.findViewById(R.id.style_title_center);
            oTitleCenterButton.setOnClickListener(makeSoundEffect);
            
            RadioButton oSubtitleButton = (RadioButton)oView.findViewById(R.id.style_subtitle);
            oSubtitleButton.setOnClickListener(makeSoundEffect);
            
            RadioButton oStrongHighlightButton = (RadioButton)oView.findViewById(R.id.style_strong_highlight);
            oStrongHighlightButton.setOnClickListener(makeSoundEffect);
            
            RadioButton oButton = (RadioButton)oView.findViewById(R.id.style_strong_reference);
            oStrongHighlightButton.setOnClickListener(makeSoundEffect);
            
            //Underline text
            oButton.setPaintFlags(oButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            oButton.setOnClickListener(makeSoundEffect);
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }                
        
        return oView;
    }

    @Override
    public void onCreate() {        
        // 스타일 font style은 word/slide/sheet 모두 동일한 interface로 정보를 받을 수 있다.
        FontStyle eStyle = getCoreInterface().getFontStyle();
        // Other means the current text matches none of the six buttons, so nothing is checked and
        // the group keeps the state the layout gives it.
        if (eStyle != FontStyle.Other) {
            // childIds is indexed by ordinal minus one, so a style with ordinal 1 checks
            // childIds[0], style_none; the order of childIds must follow the FontStyle ordinals.
            m_grpStyle.check(childIds[eStyle.ordinal()-1]);
        }
        
        // Registered after the initial check, so the check above does not call onCheckedChanged
        // and does not write the style back to the core.
        m_grpStyle.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int a_nItemID) {
        
        // An id outside the six buttons leaves Other, and Other is still sent to setFontStyle.
        FontStyle eStyle = FontStyle.Other;
        
        switch( a_nItemID ) {
        case R.id.style_none:                eStyle = FontStyle.Standard;                break;
        case R.id.style_title_left:        eStyle = FontStyle.Title1;                break;
        case R.id.style_title_center:    eStyle = FontStyle.Title2;                break;
        case R.id.style_subtitle:        eStyle = FontStyle.Subtitle;            break;
        case R.id.style_strong_highlight:eStyle = FontStyle.StrongHighlight;    break;
        case R.id.style_strong_reference:eStyle = FontStyle.StrongReference;    break;
        default:
            break;
    }
        getCoreInterface().setFontStyle(eStyle);
    }
    
    /**
     * Button ids in the order used by the ordinal lookup in onCreate; moving an entry changes
     * which button is checked for each style.
     */
    int[] childIds = {
            R.id.style_none,
            R.id.style_title_left,
            R.id.style_title_center,
            R.id.style_subtitle,
            R.id.style_strong_highlight,
            R.id.style_strong_reference,
    };
}

/*
 * Shows a shape's paragraph left and first-line indents in two number pickers and two step
 * buttons, and sends user changes to the core interface. onCreateView inflates the indent layout,
 * hides its right-indent picker and caches the four controls. onCreate then runs init, which sets
 * ranges, formatting and listeners, and update, which reads the current paragraph info into the
 * controls. Both button clicks and picker changes write to the core first and then call update, so
 * the controls show what the core reports afterwards.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 *
 * The panel for changing the text indents of shape object
 *
 */
public class UiPanelShapeParagraphIndentPropertyEditPage extends UiPropertyEditPage implements
                                                                View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener {
    
    ImageButton m_oIndentLeft = null;
    ImageButton m_oIndentRight = null;
    UiHorizontalNumberPicker m_oLeftValue = null;
    UiHorizontalNumberPicker m_oFirstLineValue = null;
    CoCoreFunctionInterface.FontInfo m_oFontInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_word_property_paragraph_indent, container, false);
        // The inflated layout carries a right-indent picker holder, and this page hides it.
        oView.findViewById(R.id.indent_right_number_picker_holder).setVisibility(View.GONE);
        
        m_oIndentLeft       = (ImageButton)oView.findViewById(R.id.btn_left);
        m_oIndentRight      = (ImageButton)oView.findViewById(R.id.btn_right);
        m_oLeftValue        = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_left);
        m_oFirstLineValue   = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_firstline);
        return oView;
    }

    @Override
    public void onCreate() {
        init();
        update();
    }
    
    /**
     * Refreshes the controls from the core's paragraph info. When the inherited m_bShowIndentUI
     * flag is false, it instead disables all four controls, dims them to 30% alpha and returns
     * without querying the core.
     */
    private void update(){
        if ( !m_bShowIndentUI ){
            m_oIndentRight.setEnabled(false);
            m_oIndentLeft.setEnabled(false);

            m_oLeftValue.setEnabled(false);
            m_oFirstLineValue.setEnabled(false);
            
            m_oIndentRight.setAlpha(0.3f);
            m_oIndentLeft.setAlpha(0.3f);
            m_oLeftValue.setAlpha(0.3f);
            m_oFirstLineValue.setAlpha(0.3f);
            return;
        }
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        m_oLeftValue.setValue( (float) oInfo.nLeftIndent );
        m_oFirstLineValue.setValue( oInfo.nFirstLineIndent );

        // The step buttons follow the left picker's 0 to 82 range. At 82 or more the increase
        // button is off, and at 0 or less the decrease button is off. A left indent of 40 leaves
        // both enabled.
        if ( oInfo.nLeftIndent >= 82 )
            m_oIndentRight.setEnabled(false);
        else 
            m_oIndentRight.setEnabled(true);

        if ( oInfo.nLeftIndent <= 0 )
            m_oIndentLeft.setEnabled(false);
        else 
            m_oIndentLeft.setEnabled(true);

    }
    
    private void init(){
        // Set before the listeners are attached, so onValueChange acts on any change the pickers
        // report from here on, including any reported by update's setValue calls.
        m_bInitialized = true;

        // set left indent numberpicker
        m_oLeftValue.setUnit("pt");
        m_oLeftValue.setMinValue( 0.0f );
        // This 82 cap is the same value update uses to disable the increase button.
        m_oLeftValue.setMaxValue( 82.0f );
        m_oLeftValue.setVariationValue( 5 );
        m_oLeftValue.UpdateValues();
        
        // set first line indent numberpicker
        m_oFirstLineValue.setUnit("pt");
        m_oFirstLineValue.setMinValue( 0.0f );
        m_oFirstLineValue.setMaxValue( 316.0f );
        m_oFirstLineValue.setVariationValue( 5 );
        m_oFirstLineValue.UpdateValues();

        // set value convert formatter
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
            @Override
            public String format(float value) {
                return Integer.toString(Math.round(value));
            }
        };
        m_oLeftValue.setFormatter(oFormatter);
        m_oFirstLineValue.setFormatter(oFormatter);

        // set listener
        m_oIndentLeft.setOnClickListener(this);
        m_oIndentRight.setOnClickListener(this);
        m_oLeftValue.setOnValueChangedListener(this);
        m_oFirstLineValue.setOnValueChangedListener(this);
        
        // set title
        m_oLeftValue.setTitleId(R.string.string_word_paragraph_indent_left);
        m_oFirstLineValue.setTitleId(R.string.string_word_paragraph_indent_firstline);
        
        // set button for universial command interface
        m_oLeftValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_oFirstLineValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.Minus);
    }

    @Override
    public void onClick(View oView) {
        
        // btn_left decreases the indent through the core and btn_right increases it. update then
        // re-reads the result so the pickers and button states follow it.
        int nViewId = oView.getId();
        switch(nViewId){
        case R.id.btn_left: {
            getCoreInterface().decreaseIndent();
            update();
            break;
        }
        case R.id.btn_right: {
            getCoreInterface().increaseIndent();
            update();
            break;
        }
        }

    }

    @Override
    public void onValueChange(UiHorizontalNumberPicker picker, float oldVal, float newVal) {
        // Picker changes are ignored until init has run.
        if(!m_bInitialized) return;
        
        switch(picker.getId()){
        case R.id.np_left: // 왼쪽 들여쓰기
            // The int cast truncates the picker value, so 12.6 is sent as 12. Each picker fills
            // only its own argument of setParagraphIndent.
            getCoreInterface().setParagraphIndent((int) newVal, -1, -1);
            break;
        case R.id.np_firstline: // 첫줄 들여쓰기
            getCoreInterface().setParagraphIndent(-1, -1, (int) newVal);
            break;
        }
        
        // Re-reads paragraph info so the displayed values and the button enablement match what the
        // core now reports.
        update();
    }

}

/*
 * Shows the selected paragraph's left and first-line indents in two number pickers with two step
 * buttons, and writes picker changes back through the core interface. init configures the pickers
 * and listeners, and on sheet documents it also hides the right-indent holder. update reads
 * paragraph info into the controls. A picker change goes to the core and then triggers update, and
 * the m_bUpdateUI guard makes onValueChange ignore update's own setValue calls. The step buttons
 * run updateIndent, which moves the left indent by a fixed amount within 0 to 82 and updates the
 * pickers and buttons without writing to the core itself.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * 
 * The panel for changing the text indents of shape object
 * 
 */
public class UiPanelSlideParagraphIndentPropertyEditPage extends UiPropertyEditPage implements
        View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener {

    ImageButton m_oIndentLeft = null;
    ImageButton m_oIndentRight = null;
    UiHorizontalNumberPicker m_oLeftValue = null;
    UiHorizontalNumberPicker m_oFirstLineValue = null;
    CoCoreFunctionInterface.FontInfo m_oFontInfo = null;
    /**
     * Amount, in the left indent's own units, that each step button adds or subtracts in
     * updateIndent.
     */
    private final int INDENT_INCREASE = 17;
    /**
     * True only while update is pushing core values into the pickers. onValueChange returns early
     * during that window, so those values are not written back.
     */
    private boolean m_bUpdateUI = false;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_slide_property_paragraph_indent, container, false);

        m_oIndentLeft = (ImageButton) oView.findViewById(R.id.btn_left);
        m_oIndentRight = (ImageButton) oView.findViewById(R.id.btn_right);
        m_oLeftValue = (UiHorizontalNumberPicker) oView.findViewById(R.id.np_left);
        m_oFirstLineValue = (UiHorizontalNumberPicker) oView.findViewById(R.id.np_firstline);

        return oView;
    }

    @Override
    public void onCreate() {
        init();
        update();
    }

    private void update() {
        
        m_bUpdateUI = true;
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        m_oLeftValue.setValue((float) oInfo.nLeftIndent);
        
        m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
        
        // The buttons track the left picker's 0 to 82 range. The increase button is off at 82 or
        // more, and the decrease button is off at 0 or less.
        if (oInfo.nLeftIndent >= 82)
            m_oIndentRight.setEnabled(false);
        else
            m_oIndentRight.setEnabled(true);

        if (oInfo.nLeftIndent <= 0)
            m_oIndentLeft.setEnabled(false);
        else
            m_oIndentLeft.setEnabled(true);
        // Cleared only after both pickers are set, so later user changes reach the core again.
        m_bUpdateUI = false;
    }

    private void init() {
        m_bInitialized = true;

        // set left indent numberpicker
        m_oLeftValue.setUnit("pt");
        m_oLeftValue.setMinValue(0.0f);
        m_oLeftValue.setMaxValue(82.0f);
        m_oLeftValue.setVariationValue(5);
        m_oLeftValue.UpdateValues();

        // set first line indent numberpicker
        m_oFirstLineValue.setUnit("pt");
        m_oFirstLineValue.setMinValue(0.0f);
        m_oFirstLineValue.setMaxValue(316.0f);
        m_oFirstLineValue.setVariationValue(5);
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
        
        // On sheet documents the right-indent holder is hidden. This lookup goes through
        // getView(), so the page's view must already exist when init runs.
        if (getType() == UDM.DocumentType.SHEET) {
            ((LinearLayout)getView().findViewById(R.id.indent_right_number_picker_holder)).setVisibility(View.GONE);
        }
    }

    // a_nIndentDirection: 1 moves the left indent back, any other value moves it forward
    private void updateIndent(int a_nIndentDirection) {
        // Adjusts nLeftIndent on the info object returned by the core and clamps it to 0..82. From
        // 70, an increase gives 87, which is clamped to 82, and the right button is disabled. From
        // 10, a decrease gives -7, which is clamped to 0, and the left button is disabled.
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        if (1 == a_nIndentDirection) {
            oInfo.nLeftIndent -= INDENT_INCREASE;
        } else {
            oInfo.nLeftIndent += INDENT_INCREASE;
        }

        if (oInfo.nLeftIndent >= 82) {
            oInfo.nLeftIndent = 82;
            m_oIndentRight.setEnabled(false);
        } else
            m_oIndentRight.setEnabled(true);

        if (oInfo.nLeftIndent <= 0) {
            oInfo.nLeftIndent = 0;
            m_oIndentLeft.setEnabled(false);
        } else
            m_oIndentLeft.setEnabled(true);

        // m_bUpdateUI is not set here. If setValue reports a change to the listener, onValueChange
        // forwards the new value to the core and calls update.
        m_oLeftValue.setValue((float) oInfo.nLeftIndent);
        m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
    }

    @Override
    public void onClick(View a_oView) {

        int nViewId = a_oView.getId();
        switch (nViewId) {
        case R.id.btn_left: {
            updateIndent(1);
            break;
        }
        case R.id.btn_right: {
            updateIndent(0);
            break;
        }
        }

    }

    @Override
    public void onValueChange(UiHorizontalNumberPicker picker, float oldVal, float newVal) {
        if (m_bUpdateUI)
            return;
        
        switch (picker.getId()) {
        case R.id.np_left: // 왼쪽 들여쓰기
            // The int cast truncates the picker value, so 30.8 becomes 30. The first-line value
            // goes in the third argument.
            getCoreInterface().setParagraphIndent((int) newVal, -1, -1);
            break;
        case R.id.np_firstline: // 첫줄 들여쓰기
            getCoreInterface().setParagraphIndent(-1, -1, (int) newVal);
            break;
        }

        // Re-syncs the pickers and buttons from the core after the write.
        update();
    }

}

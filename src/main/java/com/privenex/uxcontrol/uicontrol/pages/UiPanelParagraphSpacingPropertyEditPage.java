/*
 * Edits a paragraph's line spacing and the spacing before and after it. onCreateView finds the
 * three pickers and the unit slide button and sets their initial ranges. onCreate then loads the
 * values from the core's ParagraphInfo, registers listeners, and sets m_bUnitPercent and the slide
 * button from nLineSpaceUnit. Picker edits go straight to the core interface. Toggling the slide
 * button switches the line-spacing picker between percent and points and asks the core for the
 * value converted to the new unit.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelParagraphSpacingPropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener,UiSlideButton.OnValueChangedListener
{
	UiHorizontalNumberPicker m_npLineSpacing = null;
	UiHorizontalNumberPicker m_npBefore = null;
	UiHorizontalNumberPicker m_npAfter = null;
	UiSlideButton m_oLineSapcingBtnOnOff = null;

	/**
	 * Rounds to the nearest integer, while m_oFormatterPercent truncates, so 149.7 shows as "150"
	 * in points but "149" in percent.
	 */
	UiHorizontalNumberPicker.Formatter m_oFormatterPt = new UiHorizontalNumberPicker.Formatter() {
		@Override
		public String format(float value) {
			return Integer.toString(Math.round(value));
		}
	};

	UiHorizontalNumberPicker.Formatter m_oFormatterPercent = new UiHorizontalNumberPicker.Formatter() {
		@Override
		public String format(float value) {
			return Integer.toString((int)value);
		}
	};

	/**
	 * Mirrors the core's nLineSpaceUnit, where 1 is percent; it is kept in sync both on load and
	 * on toggle.
	 */
	private boolean m_bUnitPercent = true;	//percent == true , pt == false;

	@Override
	public void onCreate()
	{
		m_bInitialized = true;

		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

		// Values are set before the listeners are registered further down, so loading them cannot
		// trigger onValueChange and write back to the core.
		m_npLineSpacing.setValue(oInfo.nLineSpace);
		m_npLineSpacing.setFormatter(m_oFormatterPt);
		m_npBefore.setValue(oInfo.nBeforeParagraph);
		m_npBefore.setFormatter(m_oFormatterPt);
		m_npAfter.setValue(oInfo.nAfterParagraph);
		m_npAfter.setFormatter(m_oFormatterPt);

		m_npLineSpacing.setOnValueChangedListener(this);
		m_npBefore.setOnValueChangedListener(this);
		m_npAfter.setOnValueChangedListener(this);
		m_oLineSapcingBtnOnOff.setOnValueChangedListener(this);

		m_npLineSpacing.setTitleId(R.string.string_word_paragraph_spacing_linespacing);
		m_npBefore.setTitleId(R.string.string_word_paragraph_spacing_before_paragraph);
		m_npAfter.setTitleId(R.string.string_word_paragraph_spacing_after_paragraph);

		m_npLineSpacing.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_npBefore.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_npAfter.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);

		if(oInfo.nLineSpaceUnit == 1)//1 = percent, else pt unit
		{
			m_bUnitPercent = true;
			m_oLineSapcingBtnOnOff.setOpened(true);
		}
		else
		{
			m_bUnitPercent = false;
			m_oLineSapcingBtnOnOff.setOpened(false);
		}
		UpdateLinespaceUI();
	}

	@Override
	public void onValueChanged(View view, boolean bLeft)
	{
		// left == pt, right == percent
		m_bUnitPercent = !bLeft;
		// The picker's unit, range and formatter are switched first, so the converted value is
		// then written into the new range.
		UpdateLinespaceUI();
		UpdateLinespaceValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = inflater.inflate(R.layout.frame_page_word_property_paragraph_spacing, container, false);

		m_npLineSpacing = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_linespacing);
		m_npBefore = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_before);
		m_npAfter = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_after);
		m_oLineSapcingBtnOnOff = (UiSlideButton)oView.findViewById(R.id.btn_line_spacing);

		m_npLineSpacing.setUnit("%");
		m_npLineSpacing.setMinValue(0);
		m_npLineSpacing.setMaxValue(500);
		m_npLineSpacing.setVariationValue(10);
		m_npLineSpacing.UpdateValues();

		m_npBefore.setUnit("pt");
		m_npBefore.setMinValue(0);
		m_npBefore.setMaxValue(316);
		m_npBefore.setVariationValue(5);
		m_npBefore.UpdateValues();
		
		m_npAfter.setUnit("pt");
		m_npAfter.setMinValue(0);
		m_npAfter.setMaxValue(316);
		m_npAfter.setVariationValue(5);
		m_npAfter.UpdateValues();
		
		return oView;
	}

	@Override
	public void onValueChange(UiHorizontalNumberPicker picker, float oldVal, float newVal)
	{
		switch(picker.getId())
		{
			case R.id.np_linespacing:
				int nConvertedValue = (int)newVal;
				// Line spacing sends the unit code (1 for percent, 0 for points) together with the
				// value, so the core always gets the value in the page's current unit.
				int nUnit = m_bUnitPercent ? 1 : 0;
				getCoreInterface().setLinespaceUnit(nUnit, nConvertedValue);
				break;
			case R.id.np_before:
				nConvertedValue = (int)newVal;
				// The before value goes in the second argument and the after value in the third,
				// with -1 in the others.
				getCoreInterface().setLinespace(-1, nConvertedValue, -1);
				break;
			case R.id.np_after:
				nConvertedValue = (int)newVal;
				getCoreInterface().setLinespace(-1, -1, nConvertedValue);
				break;
		}
	}

	private void UpdateLinespaceUI()
	{
		if(m_bUnitPercent)
		{
			m_npLineSpacing.setUnit("%");
			m_npLineSpacing.setMinValue(0);
			m_npLineSpacing.setMaxValue(500);
			m_npLineSpacing.setFormatter(m_oFormatterPercent);
			m_npLineSpacing.setVariationValue(10);
			m_npLineSpacing.UpdateValues();
		}
		else
		{
			m_npLineSpacing.setUnit("pt");
			m_npLineSpacing.setMinValue(0);
			// Points allow up to 200 and percent up to 500; both step by 10.
			m_npLineSpacing.setMaxValue(200);
			m_npLineSpacing.setFormatter(m_oFormatterPt);
			m_npLineSpacing.setVariationValue(10);
			m_npLineSpacing.UpdateValues();
		}		
	}

	private void UpdateLinespaceValue()
	{
		// Compares the page's unit with the core's unit and acts only on a mismatch. For example,
		// switching to points while the core still reports 1 asks the core for the value in unit
		// 0, shows it, and stores both unit and value.
		boolean bUnitChanged = false;
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

		if(m_bUnitPercent)
		{
			if(oInfo.nLineSpaceUnit != 1)
				bUnitChanged = true;
		}
		else
		{
			if(oInfo.nLineSpaceUnit == 1)
				bUnitChanged = true;
		}

		if(bUnitChanged)
		{
			int nCurrentValue = (int)m_npLineSpacing.getValue();
			int nUnit = 0;
			int nValue = 0;
			if(m_bUnitPercent)
			{
				nUnit = 1;
				nValue = getCoreInterface().GetLineSpaceUnitChange(nUnit);
			}
			else
			{
				nUnit = 0;
				nValue = getCoreInterface().GetLineSpaceUnitChange(nUnit);
			}

			m_npLineSpacing.setValue(nValue);
			getCoreInterface().setLinespaceUnit(nUnit, nValue);
		}
	}
}

/*
 * Shows the current paragraph's left, right and first-line indents in three number pickers and
 * lets the user change them either through the pickers or through outdent and indent buttons.
 * onCreate runs init, which configures units, ranges, formatters, listeners and titles once, and
 * then update, which reads ParagraphInfo from the core interface and fills the pickers. Because
 * update sets picker values while listeners are already registered, it raises m_bUpdateUI so
 * onValueChange ignores those calls. A user edit in a picker sends one indent value to the core
 * and then calls update again to re-read the paragraph and refresh the button states.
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

public class UiPanelParagraphIndentPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener
{
	ImageButton m_oIndentLeft = null;
	ImageButton m_oIndentRight = null;
	UiHorizontalNumberPicker m_oLeftValue = null;
	UiHorizontalNumberPicker m_oRightValue = null;
	UiHorizontalNumberPicker m_oFirstLineValue = null;
	/**
	 * Points added or removed from the left indent per button press; starting from 10, repeated
	 * indent presses give 27, 44, 61, 78 and then 95, which updateIndent clamps to 82.
	 */
	private final int INDENT_INCREASE = 17;
	CoCoreFunctionInterface.FontInfo m_oFontInfo = null;
	private boolean m_bUpdateUI = false; // To avoid updating values on UI change events(During program changes the values)

	public UiPanelParagraphIndentPropertyEditPage()
	{
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = inflater.inflate(R.layout.frame_page_word_property_paragraph_indent, container, false);
		
		m_oIndentLeft = (ImageButton)oView.findViewById(R.id.btn_left);
		m_oIndentRight = (ImageButton)oView.findViewById(R.id.btn_right);
		
		m_oLeftValue = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_left);
		m_oRightValue = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_right);
		m_oFirstLineValue = (UiHorizontalNumberPicker)oView.findViewById(R.id.np_firstline);

		return oView;
	}
	
	@Override
	public void onCreate()
	{
		init();
		update();
	}
	
	private void update()
	{
		m_bUpdateUI = true;

		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
		
		m_oLeftValue.setValue(oInfo.nLeftIndent);
		m_oRightValue.setValue(oInfo.nRightIndent);
		m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
		
		// m_bShowIndentUI is inherited; when it is false every control on the page is disabled and
		// dimmed to 30% opacity.
		if(m_bShowIndentUI == false)
		{
			m_oIndentRight.setEnabled(false);
			m_oIndentLeft.setEnabled(false);
			m_oLeftValue.setEnabled(false);
			m_oRightValue.setEnabled(false);
			m_oFirstLineValue.setEnabled(false);
	
			m_oIndentRight.setAlpha(0.3f);
			m_oIndentLeft.setAlpha(0.3f);
			m_oLeftValue.setAlpha(0.3f);
			m_oRightValue.setAlpha(0.3f);
			m_oFirstLineValue.setAlpha(0.3f);
		}
		else
		{
			// 82 matches the left picker's maximum, so indent is disabled at the upper limit and
			// outdent at 0.
			if(oInfo.nLeftIndent >= 82)
				m_oIndentRight.setEnabled(false);
			else
				m_oIndentRight.setEnabled(true);

			if(oInfo.nLeftIndent <= 0)
				m_oIndentLeft.setEnabled(false);
			else
				m_oIndentLeft.setEnabled(true);
		}
		m_bUpdateUI = false;
	}
	
	private void init()
	{
		// init must run before update so the pickers have their ranges and listeners before values
		// are written into them.
		m_bInitialized = true;

		m_oLeftValue.setUnit("pt");
		m_oLeftValue.setMinValue(0);
		m_oLeftValue.setMaxValue(82);
		m_oLeftValue.setVariationValue(5);
		m_oLeftValue.UpdateValues();
		
		m_oRightValue.setUnit("pt");
		m_oRightValue.setMinValue(0);
		m_oRightValue.setMaxValue(82);
		m_oRightValue.setVariationValue(5);
		m_oRightValue.UpdateValues();
		
		m_oFirstLineValue.setUnit("pt");
		m_oFirstLineValue.setMinValue(0);
		m_oFirstLineValue.setMaxValue(316);
		m_oFirstLineValue.setVariationValue(5);
		m_oFirstLineValue.UpdateValues();
		
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
			@Override
			public String format(float value) {
				// Rounds to the nearest whole point, so 12.6 is shown as "13".
				return Integer.toString(Math.round(value));
			}
		};
		
		m_oLeftValue.setFormatter(oFormatter);
		m_oRightValue.setFormatter(oFormatter);
		m_oFirstLineValue.setFormatter(oFormatter);
		
		m_oIndentLeft.setOnClickListener(this);
		m_oIndentRight.setOnClickListener(this);
		
		m_oLeftValue.setOnValueChangedListener(this);
		m_oRightValue.setOnValueChangedListener(this);
		m_oFirstLineValue.setOnValueChangedListener(this);
		
		m_oLeftValue.setTitleId(R.string.string_word_paragraph_indent_left);
		m_oRightValue.setTitleId(R.string.string_word_paragraph_indent_right);
		m_oFirstLineValue.setTitleId(R.string.string_word_paragraph_indent_firstline);
		
		m_oLeftValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_oRightValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		m_oFirstLineValue.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.Minus);
		
		// Sheet documents hide the right-indent picker; getView is used here, so this only works
		// after onCreateView has inflated the layout.
		if(getType() == UDM.DocumentType.SHEET)
		{
			LinearLayout oS = (LinearLayout)getView().findViewById(R.id.indent_right_number_picker_holder);
			oS.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Direction 1 outdents by subtracting INDENT_INCREASE and any other value indents, working on
	 * a freshly read ParagraphInfo. The result is clamped to 0..82 with the matching button
	 * disabled at each end. m_bUpdateUI stays false here, so any change callbacks the pickers fire
	 * from setValue go through to onValueChange.
	 */
	private void updateIndent(int a_nIndentDirection)
	{
		CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

		if(1 == a_nIndentDirection)
		{
			oInfo.nLeftIndent -= INDENT_INCREASE;
		}
		else
		{
			oInfo.nLeftIndent += INDENT_INCREASE;
		}
		
		if(oInfo.nLeftIndent >= 82)
		{
			oInfo.nLeftIndent = 82;
			m_oIndentRight.setEnabled(false);
		}
		else
			m_oIndentRight.setEnabled(true);

		if(oInfo.nLeftIndent <= 0)
		{
			oInfo.nLeftIndent = 0;
			m_oIndentLeft.setEnabled(false);
		}
		else
			m_oIndentLeft.setEnabled(true);

		m_oLeftValue.setValue(oInfo.nLeftIndent);
		m_oRightValue.setValue(oInfo.nRightIndent);
		m_oFirstLineValue.setValue(oInfo.nFirstLineIndent);
	}

	@Override
	public void onClick(View a_oView)
	{
		int nViewId= a_oView.getId();

		switch(nViewId)
		{
			case R.id.btn_left:			// "내어쓰기(Outdent)" 단이동 버튼
				updateIndent(1);
				break;
			case R.id.btn_right:		// "들여쓰기(Indent)" 단이동 버튼
				updateIndent(0);				
				break;
		}
	}

	@Override
	public void onValueChange(UiHorizontalNumberPicker picker, float oldVal,float newVal)
	{
		if(m_bUpdateUI == false)
		{
			switch(picker.getId())
			{
				case R.id.np_left:
					// Each case puts the new value in one argument position (left first, right
					// second, first line third) and passes -1 in the other two. The following
					// update re-reads the paragraph so the pickers and buttons reflect what the
					// core applied.
					getCoreInterface().setParagraphIndent((int)newVal, -1, -1);
					break;
				case R.id.np_firstline:
					getCoreInterface().setParagraphIndent(-1, -1, (int)newVal);
					break;
				case R.id.np_right:
					getCoreInterface().setParagraphIndent(-1, (int)newVal, -1);
					break;						
			}
			update();	
		}		
	}
}

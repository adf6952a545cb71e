/*
 * Builds a chart number-format panel with a slide toggle, a negative-numbers picker and a
 * decimal-places radio group. onCreateView inflates the layout and caches the widgets, and
 * onCreate depends on those fields to set the starting state and wire the listeners. The toggle
 * starts opened while both holders start disabled. Flipping the toggle calls setAllEnabled, which
 * enables or disables each holder and every view beneath it according to the side chosen.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartFormatNumbersPropertyEditPage extends UiPropertyEditPage 
	implements UiSlideButton.OnValueChangedListener, UiHorizontalNumberPicker.OnValueChangeListener, RadioGroup.OnCheckedChangeListener
{	
	
	private UiSlideButton mInitialValueToggleButton;
	/**
	 * Wraps the picker so the picker and its surrounding views are enabled or disabled together.
	 */
	private View mNegativeNumbersHolder;
	private UiHorizontalNumberPicker mNegativeNumbersNumberPicker;
	private View mDecimalPlacesHolder;
	private RadioGroup mDecimalPlaces;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId)
		{
		default:
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup) {
		View oView = inflater.inflate(R.layout.frame_page_sheet_property_chart_numbers, viewgroup, false);
		
		mInitialValueToggleButton = (UiSlideButton) oView.findViewById(R.id.initial_value_togglebutton);
	    mNegativeNumbersHolder =  oView.findViewById(R.id.negative_numbers_holder);
	    mNegativeNumbersNumberPicker = (UiHorizontalNumberPicker) oView.findViewById(R.id.negative_numbers_numberpicker);
	    mDecimalPlacesHolder =  oView.findViewById(R.id.decimal_places_holder);
	    mDecimalPlaces = (RadioGroup) oView.findViewById(R.id.decimal_places);	
		return oView;
	}

	@Override
	public void onCreate() {
		// The toggle's listener is attached only at the next steps, so this opening cannot reach
		// onValueChanged and the two holders stay disabled.
		mInitialValueToggleButton.setOpened(true);
		setAllEnabled(mNegativeNumbersHolder, false);
		setAllEnabled(mDecimalPlacesHolder, false);
		mInitialValueToggleButton.setOnValueChangedListener(this);			
		// The range of 0 to 30 in whole steps is set before UpdateValues and setValue(0f), so the
		// start value lies inside the configured range.
		mNegativeNumbersNumberPicker.setMinValue(0f);
		mNegativeNumbersNumberPicker.setMaxValue(30f);
		mNegativeNumbersNumberPicker.setStep(1f);
		mNegativeNumbersNumberPicker.UpdateValues();
		mNegativeNumbersNumberPicker.setValue(0f);
		mNegativeNumbersNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter(){
			
			@Override
			public String format(float value) {					
				// The cast truncates toward zero, so 7.0f shows as "7" and 7.9f would also show as
				// "7".
				return Integer.toString((int)(value));
			}				
		});
		mNegativeNumbersNumberPicker.setOnValueChangedListener(this);
		mNegativeNumbersNumberPicker.setTitleId(R.string.string_sheet_negativenumbers);
		mNegativeNumbersNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);

		// The preselection is made before the listener is attached, so it does not call
		// onCheckedChanged.
		mDecimalPlaces.check(R.id.bracket);
		mDecimalPlaces.setOnCheckedChangeListener(this);
	}
	

	@Override
	public void onValueChange(UiHorizontalNumberPicker picker,
			float oldVal, float newVal) {		
	}

	@Override
	public void onValueChanged(View view, boolean bLeft) {
		// The same flag drives both holders, so they are always enabled or disabled as a pair.
		setAllEnabled(mNegativeNumbersHolder, bLeft);
		setAllEnabled(mDecimalPlacesHolder, bLeft);
	}
	
	/**
	 * Walks the tree depth first and sets children before their parent. A Gallery is enabled or
	 * disabled itself, but its children are not walked.
	 */
	private void setAllEnabled( View v, boolean isEnableGroup)
	{
		// getChildAt can return null, and a null view is skipped here.
		if(v!=null)
		{
		   if(v instanceof ViewGroup && !(v instanceof Gallery))
		   {
		       for (int i=0; i<=((ViewGroup)v).getChildCount(); i++) 
		       {
		    	   setAllEnabled(((ViewGroup)v).getChildAt(i), isEnableGroup);
		       }
		   }
		   v.setEnabled(isEnableGroup);
		}
	}
}

/*
 * Lets the user adjust the brightness, contrast and opacity of the selected image with three
 * horizontal number pickers and a reset button. onCreateView inflates the layout and finds the
 * widgets; onCreate uses those fields, so it must run afterwards. It sets each picker's range,
 * formatter and title, loads the current values from the core image property, and only then
 * attaches the listeners. Each picker change reads the whole image property, overwrites the one
 * field that matches the picker's view id, and writes the property back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatAdjustPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener
{
	/**
	 * These widget fields are null until onCreateView assigns them, and onCreate dereferences them
	 * without a check.
	 */
	UiHorizontalNumberPicker m_oBrightnessNumberPicker	= null;
	UiHorizontalNumberPicker m_oContrastNumberPicker	= null;
	UiHorizontalNumberPicker m_oOpacityNumberPicker		= null;
	Button m_btnReset = null;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = inflater.inflate( R.layout.frame_page_word_property_format_adjust, container, false );

		m_oBrightnessNumberPicker = (UiHorizontalNumberPicker)oView.findViewById( R.id.np_brightness );
		m_oContrastNumberPicker = (UiHorizontalNumberPicker)oView.findViewById( R.id.np_contrast );
		m_oOpacityNumberPicker = (UiHorizontalNumberPicker)oView.findViewById( R.id.np_opacity );
		m_btnReset = (Button) oView.findViewById(R.id.btn_reset);

		return oView;
	}

	@Override
	public void onCreate()
	{
		// Shared by all three pickers; the int cast truncates toward zero, so 12.7 is shown as
		// "12" and -3.9 as "-3".
		UiHorizontalNumberPicker.Formatter percentageFormatter = new UiHorizontalNumberPicker.Formatter()
		{

			@Override
			public String format( float value )
			{
				return Integer.toString((int)value);
			}
		};

		// Brightness and contrast span -100 to 100 in steps of 1, so 0 is the midpoint that the
		// reset button returns to; opacity below spans 0 to 100.
		m_oBrightnessNumberPicker.setMinValue(-100.0f);
		m_oBrightnessNumberPicker.setMaxValue(100.0f);
		m_oBrightnessNumberPicker.setStep(1.0f);
		// Called only after min, max and step are all set, the same order used for the other two
		// pickers.
		m_oBrightnessNumberPicker.UpdateValues();
		m_oBrightnessNumberPicker.setFormatter( percentageFormatter );
		m_oBrightnessNumberPicker.setTitleId( R.string.string_panel_format_brightness );
		m_oBrightnessNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.Minus );

		m_oContrastNumberPicker.setMinValue(-100.0f);
		m_oContrastNumberPicker.setMaxValue(100.0f);
		m_oContrastNumberPicker.setStep(1.0f);
		m_oContrastNumberPicker.UpdateValues();
		m_oContrastNumberPicker.setFormatter( percentageFormatter );
		m_oContrastNumberPicker.setTitleId( R.string.string_panel_format_contrast );
		m_oContrastNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.Minus );

		m_oOpacityNumberPicker.setMinValue(0.0f);
		m_oOpacityNumberPicker.setMaxValue(100.0f);
		m_oOpacityNumberPicker.setStep(1.0f);
		m_oOpacityNumberPicker.UpdateValues();
		m_oOpacityNumberPicker.setFormatter( percentageFormatter );
		m_oOpacityNumberPicker.setTitleId( R.string.string_panel_format_opacity );
		m_oOpacityNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );

		// The initial values are set before the listeners are attached, so loading them cannot
		// reach onValueChange and write back to the core.
		CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();

		m_oBrightnessNumberPicker.setValue(oInfo.nBright);
		m_oContrastNumberPicker.setValue(oInfo.nContrast);
		m_oOpacityNumberPicker.setValue(oInfo.nTransparency);

		m_oBrightnessNumberPicker.setOnValueChangedListener( this );
		m_oContrastNumberPicker.setOnValueChangedListener( this );
		m_oOpacityNumberPicker.setOnValueChangedListener( this );

		m_btnReset.setOnClickListener(this);

		// When m_bIsPureImage is set, the opacity picker is disabled and dimmed to 30% alpha, and
		// onClick then leaves its value alone.
		if( m_bIsPureImage == true)
		{
			m_oOpacityNumberPicker.setEnabled(false);
			m_oOpacityNumberPicker.setAlpha(0.3f);
		}
	}

	@Override
	public void onValueChange( UiHorizontalNumberPicker picker, float oldVal, float newVal )
	{
		// The full property is fetched on every change so the two untouched fields go back to the
		// core with their current values.
		CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();

		switch( picker.getId() )
		{
			case R.id.np_brightness:
				// The float is cast to int; with a step of 1.0 the picker values are whole
				// numbers.
				oInfo.nBright = (int) newVal;
				break;

			case R.id.np_contrast:
				oInfo.nContrast = (int) newVal;
				break;

			case R.id.np_opacity:
				oInfo.nTransparency = (int) newVal;
				break;
		}

		getCoreInterface().setImageProperty( oInfo );
	}

	@Override
	public void onClick(View v)
	{
		// The only view registered with this listener is the reset button, so no view id check is
		// needed.
		CoCoreFunctionInterface.ImageProperty oInfo = getCoreInterface().getImageProperty();

		oInfo.nBright = 0;
		oInfo.nContrast = 0;
		oInfo.nTransparency = 0;

		m_oBrightnessNumberPicker.setValue(0.0f);
		m_oContrastNumberPicker.setValue(0.0f);
		// A disabled opacity picker keeps its displayed value.
		if( m_oOpacityNumberPicker.isEnabled() == true )
			m_oOpacityNumberPicker.setValue(0.0f);
	}

}

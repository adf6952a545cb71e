/*
 * Toggles wrap text for sheet cells with a slide button. onCreate attaches the listener and then
 * sets the opened state to the inverse of the core's wrap flag. Each change event calls the core
 * toggle once, whatever state the button reports.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatTextControlPropertyEditPage extends UiPropertyEditPage implements UiSlideButton.OnValueChangedListener
{
	private UiSlideButton m_oWrapTextToggleButton;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = inflater.inflate( R.layout.frame_page_sheet_property_align_text_control, container, false );

		m_oWrapTextToggleButton = (UiSlideButton)oView.findViewById( R.id.wrap_text_togglebutton );

		return oView;
	}

	@Override
	public void onCreate()
	{
		m_oWrapTextToggleButton.setOnValueChangedListener(this);
		// Opened means wrap is off: opened = !getSheetWrap().
		m_oWrapTextToggleButton.setOpened( !getCoreInterface().getSheetWrap() );
	}

	@Override
	public void onValueChanged(View view, boolean bLeftState)
	{
		// bLeftState is not read; each event just flips the core state.
		getCoreInterface().toggleSheetLineBreak();
	}
}

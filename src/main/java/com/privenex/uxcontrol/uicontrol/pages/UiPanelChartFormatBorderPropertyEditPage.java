/*
 * Property page with one slide toggle for a chart border. onCreate seeds the toggle from the
 * inverse of the property's bShowBorder and attaches the listener afterwards. Each change writes
 * bLeft into the field and pushes the whole property object back through setChartTitleProperty.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartFormatBorderPropertyEditPage extends UiPropertyEditPage implements UiSlideButton.OnValueChangedListener {

	// Variable -------------------------------------------------------------------------------------------------------
	
	private UiSlideButton			m_oBorderToggleButton;

	// MainContorller override methods --------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oLayout = inflater.inflate(R.layout.frame_page_sheet_property_chart_border, container, false);
		
		m_oBorderToggleButton = (UiSlideButton) oLayout.findViewById(R.id.border_togglebutton);
		 
		return oLayout;
	}

	@Override
	public void onCreate() {
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		
		// Opened means the border is hidden, the same inverse mapping the axis page uses.
		m_oBorderToggleButton.setOpened( !oChartProperty.bShowBorder );
		m_oBorderToggleButton.setOnValueChangedListener(this);
		
	}
	
	// User defined methods --------------------------------------------------------------------------------------------

	@Override
	public void onValueChanged(View view, boolean bLeft) {
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		// The field is changed on the fetched property object, and the whole object is then passed
		// back to the core.
		oChartProperty.bShowBorder = bLeft;
		getCoreInterface().setChartTitleProperty(oChartProperty);
	}
}

/*
 * Property page with slide toggles for showing chart axis labels and axis lines. onCreateView
 * inflates the layout and finds the widgets; onCreate reads those fields, so it must run
 * afterwards. onCreate seeds each toggle from the core's chart property and attaches listeners
 * only after seeding, so the initial setOpened calls happen while no listener is attached.
 * onValueChanged writes the new value back through the chart property's setters, choosing the
 * setting by view id.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartAxisPropertyEditPage extends UiPropertyEditPage implements UiSlideButton.OnValueChangedListener, RadioGroup.OnCheckedChangeListener {

	
	// Variable -------------------------------------------------------------------------------------------------------
	
	private RadioGroup				m_oDataLabels;
	private UiSlideButton			m_oAxisLabelToggleButton;
	private UiSlideButton			m_oAxisLineToggleButton;
	
	// MainContorller override methods --------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oLayout = inflater.inflate(R.layout.frame_page_word_property_chart_axis, container, false);
		
		m_oDataLabels = (RadioGroup) oLayout.findViewById(R.id.data_labels);
		m_oAxisLabelToggleButton = (UiSlideButton) oLayout.findViewById(R.id.axis_label_togglebutton);
		m_oAxisLineToggleButton = (UiSlideButton) oLayout.findViewById(R.id.axis_line_togglebutton);
		 
		return oLayout;
	}

	@Override
	public void onCreate() {
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		
		m_oDataLabels.setOnCheckedChangeListener(this);
		// The opened state is the inverse of the show flag: a shown label leaves the toggle
		// closed.
		m_oAxisLabelToggleButton.setOpened( !oChartProperty.getShowAxisLabel() );
		m_oAxisLineToggleButton.setOpened ( !oChartProperty.getShowAxisLine() );
		m_oAxisLabelToggleButton.setOnValueChangedListener(this);
		m_oAxisLineToggleButton.setOnValueChangedListener(this);
	}
	
	// User defined methods --------------------------------------------------------------------------------------------

	@Override
	public void onValueChanged(View view, boolean bLeft) {
		// bLeft is stored directly as the show flag for whichever toggle fired; any other view id
		// is ignored.
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		switch(view.getId()){
		case R.id.axis_label_togglebutton:
			oChartProperty.setShowAxisLabel(bLeft);
			break;
		case R.id.axis_line_togglebutton:
			oChartProperty.setShowAxisLine(bLeft);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}


}

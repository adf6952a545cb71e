/*
 * Lets the user pick one of five relative chart font sizes, from 1.5 down to 0.5 times normal,
 * with a radio group. When the view is built, the property's current ratio is looked up in
 * FONTSIZE_MAP to check the matching button. On each change, the checked id is mapped back to a
 * ratio, which is stored with setFontSize.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.HashMap;

public class UiPanelChartFormatFontSizePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener {
	// Define ---------------------------------------------------------------------------------------------------------
	private static final int SHEET_CHART_FONT_LARGER	= 0;
	private static final int SHEET_CHART_FONT_LARGE		= 1;
	private static final int SHEET_CHART_FONT_MEDIUM	= 2;
	private static final int SHEET_CHART_FONT_SMALL		= 3;
	private static final int SHEET_CHART_FONT_SMALLER	= 4;
	
	// Variable -------------------------------------------------------------------------------------------------------
	private static float[] mFontRatioSet = { 1.5f, 1.25f, 1f , 0.75f, 0.5f};
    /**
     * Keys are boxed Floats, so a key matches only a Float exactly equal to one ratio; a stored
     * 1.25f checks font_size_large, while any other size leaves no button checked.
     */
    private static final HashMap<Float, Integer> FONTSIZE_MAP = new HashMap<Float, Integer>();
    static{
        FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_LARGER],	R.id.font_size_larger);
        FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_LARGE],		R.id.font_size_large);
        FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_MEDIUM],	R.id.font_size_Medium);
        FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_SMALL],		R.id.font_size_small);
        FONTSIZE_MAP.put(mFontRatioSet[SHEET_CHART_FONT_SMALLER],	R.id.font_size_smaller);
    }

	private String[]				mSizes;

	final int COMMON_LIST_DIVIDER_HEIGHT = 1;
	final int COMMON_LIST_HEIGHT = 41;
	final int COMMON_LIST_TOP_MARGIN = 2;
	final int COMMON_LIST_BOTTOM_MARGIN = 2;
	
	/* layout */
	private RadioGroup m_oFontSizeRadioGroup;

	// MainContorller override methods --------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oLayout = inflater.inflate(R.layout.frame_page_word_property_font_size_other, container, false);
		
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();

		m_oFontSizeRadioGroup = (RadioGroup)oLayout.findViewById(R.id.grp_fontsize);
		
        if(FONTSIZE_MAP.containsKey(oChartProperty.nFontSize)){
            Integer iRid = FONTSIZE_MAP.get(oChartProperty.nFontSize);
            // The initial check is made before the listener is attached, so it doesn't write the
            // size back.
            m_oFontSizeRadioGroup.check(iRid);
        }

        m_oFontSizeRadioGroup.setOnCheckedChangeListener(this);
		
		return oLayout;
	}

	@Override
	public void onCreate() {
		mSizes = getActivity().getResources().getStringArray(R.array.chart_font_sizes);
	}
	
	// User defined methods --------------------------------------------------------------------------------------------
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Falls back to 1, the medium ratio, if an id outside the five buttons arrives.
		float fontSize = 1;
		
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		
		switch (checkedId) {
		case R.id.font_size_smaller:
			fontSize = mFontRatioSet[SHEET_CHART_FONT_SMALLER];
			break;
		case R.id.font_size_small:
			fontSize = mFontRatioSet[SHEET_CHART_FONT_SMALL];
			break;
		case R.id.font_size_Medium:
			fontSize = mFontRatioSet[SHEET_CHART_FONT_MEDIUM];
			break;
		case R.id.font_size_large:
			fontSize = mFontRatioSet[SHEET_CHART_FONT_LARGE];
			break;
		case R.id.font_size_larger:
			fontSize = mFontRatioSet[SHEET_CHART_FONT_LARGER];
			break;
		}
		oChartProperty.setFontSize(fontSize);
	}
}

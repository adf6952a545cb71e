/*
 * Lists the chart font faces the core reports, draws each row in its own typeface, and sizes the
 * list to fit every row. onCreateView fills m_oFontLists and the list view. onCreate then checks
 * the row whose name equals the property's current font and attaches the click listener, so it
 * must follow onCreateView. A click stores the clicked name through setFontName.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelChartFormatFontTypePropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener {

	// Variable -------------------------------------------------------------------------------------------------------

	ArrayList<String>	m_oFontLists		= null;
	private ListView	m_olvFontList;

	final int COMMON_LIST_DIVIDER_HEIGHT = 1;
	final int COMMON_LIST_HEIGHT = 41;
	final int COMMON_LIST_TOP_MARGIN = 2;
	final int COMMON_LIST_BOTTOM_MARGIN = 2;
	
	// MainContorller override methods --------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oLayout = inflater.inflate(R.layout.frame_page_word_property_font_type, container, false);
		
		m_olvFontList = (ListView)oLayout.findViewById(R.id.list);
		
		// 터치 모드에서는 포커스를 없앤다
		if(m_olvFontList.isInTouchMode() == false)
		{
			m_olvFontList.setFocusable(true);
		}
		else
		{
			m_olvFontList.setFocusable(false);
		}
		
		m_oFontLists = getCoreInterface().getChartFontFaceList();
		// The height covers every row, so the list shows all fonts without scrolling inside
		// itself.
		int nListViewHeight = calculateListviewHeight(m_oFontLists.size());
		
		m_olvFontList.setAdapter(new FontListAdaptor(getActivity(), R.layout.custom_widget_font_type_listitem, m_oFontLists));
		m_olvFontList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nListViewHeight));
		m_olvFontList.setDividerHeight(COMMON_LIST_DIVIDER_HEIGHT);

		return oLayout;
	}

	@Override
	public void onCreate() {
		CoCoreFunctionInterface.ChartProperty	oChartProperty	= getCoreInterface().getChartProperty();
		String font = oChartProperty.szFontName;

		
		// Uses the first exact, case-sensitive match; if no name matches, no row is checked.
		for (int i = 0; i < m_oFontLists.size(); i++) {
			if(m_oFontLists.get(i).equals(font)) {
		        m_olvFontList.setItemChecked(i, true);
		        break;
		    }
		}
		
		m_olvFontList.setOnItemClickListener(this);
		
	}
	
	// User defined methods --------------------------------------------------------------------------------------------

	private int calculateListviewHeight(int a_nFontCount)
	{
		// Example: 5 fonts give 5*41 + 4*1 + 2 + 2 = 213. Zero fonts return 0 rather than the 3
		// the formula would give.
		return a_nFontCount == 0 ? 0 : (a_nFontCount * COMMON_LIST_HEIGHT)
				+ ((a_nFontCount - 1) * COMMON_LIST_DIVIDER_HEIGHT)
				+ COMMON_LIST_TOP_MARGIN
				+ COMMON_LIST_BOTTOM_MARGIN;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		CoCoreFunctionInterface.ChartProperty oChartProperty = getCoreInterface().getChartProperty();
		// Takes the name from the list's own item at the clicked position, which is the same
		// string shown in that row.
		String strFontName = (String)m_olvFontList.getItemAtPosition(position);
		oChartProperty.setFontName(strFontName);
	}

	/**
	 * Recycles convertView when one is given, sets each row's text and typeface from the font
	 * name, and picks a top, middle or bottom background by position.
	 */
	class FontListAdaptor extends ArrayAdapter<String>
	{

		public FontListAdaptor(Context context, int textViewResourceId, ArrayList<String> m_oItems)
		{
			super(context, textViewResourceId, m_oItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View oView = null;
			if (convertView == null)
			{
				LayoutInflater li = LayoutInflater.from(getContext());
				oView = li.inflate(R.layout.custom_widget_font_type_listitem, null, false);
				convertView = oView;
			}
			else
			{
				oView = convertView;
			}

			CheckedTextView oTextView = (CheckedTextView) oView.findViewById(R.id.text1);
			oTextView.setText(getItem(position));
			oTextView.setTypeface(Typeface.create(getItem(position), Typeface.NORMAL));
			// Uses the same constant as calculateListviewHeight, so the row heights and the list
			// height agree.
			oTextView.setHeight(COMMON_LIST_HEIGHT);

			// Position 0 is tested first, so a list with a single font gets only the top
			// background.
			if (position == 0)
			{
				oView.setBackgroundResource(R.drawable.panel_list_top_selector);
			}
			else if (position == m_oFontLists.size() - 1)
			{
				oView.setBackgroundResource(R.drawable.panel_list_bottom_selector);
			}
			else
			{
				oView.setBackgroundResource(R.drawable.panel_list_middle_selector);
			}
			return convertView;
		}
	}
}

/*
 * Builds a sheet auto-filter dialog for one focused position, with a single-choice list of filter
 * values and an ascending/descending radio group. On OK it sends the chosen sort and filter to the
 * core through setSheetFilterCommand. makeFilterlistitem turns filter_list_item into the shown
 * list: it drops the sort entries at indices 1 and 2 and reads the checked array to preset the
 * ordering and the selected row. createView must run before show, setPosition or isVisible,
 * because it creates the dialog they use.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;

public class UiAutoFilterDlg implements AdapterView.OnItemClickListener {
	
	private sheetFilterAdapter m_oFilterAdapter;
	
	private StyleableDialog m_oDialog;

	private UxSheetEditorActivity m_oActivity;
	private View m_oView = null;

	private ArrayList<String> m_arrFilterItems = null;

	private ListView m_oFilterList;

	/**
	 * Passed unchanged as the first argument of every setSheetFilterCommand call.
	 */
	int m_nFocusedPosition = 0;

	private enum FilterOrder {
		None,
		Ascending,
		Decending,
	}

	/**
	 * Raw entries from the caller: index 0 is sent as the no-filter choice, and indices 1 and 2
	 * are treated as sort entries when they read Ascending and Descending.
	 */
	String[] filter_list_item = null;

	FilterOrder m_eOrdering = FilterOrder.None;

	/**
	 * A row in the shown list, not an index into filter_list_item; -1 means no row is chosen, so
	 * OK sends no filter command.
	 */
	private int m_nSelectedPos = -1;
	
	private RadioGroup m_oRadioGroup; 
	
	/**
	 * Read at the same indices as filter_list_item, so it must be at least as long.
	 */
	boolean[] m_baCheckedItemArr = null;

	public UiAutoFilterDlg(UxSheetEditorActivity a_oActivity, String[] a_szFilter_list, int a_nSelectedPosition, boolean[] a_baCheckedItemArr) {
		m_oActivity = a_oActivity;
		filter_list_item = a_szFilter_list;
		m_nFocusedPosition = a_nSelectedPosition;
		m_baCheckedItemArr = a_baCheckedItemArr;
	}

	public void createView() {
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_sheet_filter, new FrameLayout(m_oActivity), false);
		
		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
		.setTitle(R.string.string_contextmenu_object_filter)
		.setView(m_oView)
		.setPositiveButton(android.R.string.ok, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// A chosen sort is sent first, with the sort entry's own string and the true flag,
				// and a filter command may follow it.
				if (m_eOrdering != FilterOrder.None) {
					if (m_eOrdering == FilterOrder.Ascending) {
						// Ascending
						m_oActivity.getCoreInterface().setSheetFilterCommand(m_nFocusedPosition, true, filter_list_item[1]);
					} else {
						// Decending
						m_oActivity.getCoreInterface().setSheetFilterCommand(m_nFocusedPosition, true, filter_list_item[2]);
					}
				}

				// Shown row 0 is always filter_list_item[0], because index 0 is never skipped, so
				// it is sent with the true flag.
				if (m_nSelectedPos == 0) {
					// no. not filtering
					m_oActivity.getCoreInterface().setSheetFilterCommand(m_nFocusedPosition, true, filter_list_item[0]);
				} else if (m_nSelectedPos > 0) {
					// Maps the shown row back to filter_list_item by counting the sort entries the
					// list left out; e.g. [All, Ascending, Descending, A, B] shows [All, A, B],
					// and row 2 gives 2 + 2 = index 4, B.
					int nCorrection = 0;
					if( filter_list_item.length > 2 && filter_list_item[1].equalsIgnoreCase("Ascending"))
						nCorrection++;
					if( filter_list_item.length > 3 && filter_list_item[2].equalsIgnoreCase("Descending") )
						nCorrection++;
			
					m_oActivity.getCoreInterface().setSheetFilterCommand(m_nFocusedPosition, false, filter_list_item[m_nSelectedPos + nCorrection]);
				}

			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		
		// A dim amount of 0 leaves the content behind the dialog undimmed.
		m_oDialog.getWindow().getAttributes().width = UDM.AUTOFILTER_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.AUTOFILTER_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0;
		
		m_oFilterList = (ListView)m_oView.findViewById(R.id.list_filter_data);

		// Must run before the adapter is built: it fills the list the adapter wraps and sets
		// m_eOrdering, which the radio check below reads.
		makeFilterlistitem();

		m_oFilterAdapter = new sheetFilterAdapter(m_oActivity, m_arrFilterItems);
		m_oFilterList.setAdapter(m_oFilterAdapter);
		m_oFilterList.setOnItemClickListener(this);

		m_oRadioGroup = (RadioGroup)m_oView.findViewById(R.id.group_order);

		m_oRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (radioGroup.getId()) {
				case R.id.group_order:
					switch (checkedId) {
					case R.id.btn_ascending : {
						m_eOrdering = FilterOrder.Ascending;
						break;
					}
					case R.id.btn_descending: {
						m_eOrdering = FilterOrder.Decending;
						break;
					}
					}
					break;
				}

			}
		});

		// Restores the ordering found in the checked array; the listener is already attached, so
		// it only sets the same value again.
		if (m_eOrdering == FilterOrder.Ascending)
			m_oRadioGroup.check(R.id.btn_ascending);
		else if (m_eOrdering == FilterOrder.Decending)
			m_oRadioGroup.check(R.id.btn_descending);
		
		show(true);
	}

	/**
	 * dialog를 띄우고 / 닫는다.
	 * @param a_bShow
	 */
	public void show(boolean a_bShow)
	{
		m_oDialog.setCanceledOnTouchOutside(true);

		if(a_bShow) {
			m_oDialog.show();
		} else {
			m_oDialog.hide();
		}
	}

	public void makeFilterlistitem() {

		int count = filter_list_item.length;

		if (m_arrFilterItems == null) {
			m_arrFilterItems = new ArrayList<String>();
		} else {
			m_arrFilterItems.clear();
		}
		// Index 1 or 2 is dropped when it names a sort order, and its checked flag becomes
		// m_eOrdering; every other entry is listed, an empty string as the localized blank label,
		// and the last checked one listed becomes m_nSelectedPos.
		for (int i = 0; i < count; i++) {
			// check ascending
			if (i == 1 && filter_list_item[i].equalsIgnoreCase("Ascending")) {
				
				if( m_baCheckedItemArr[i] )
					m_eOrdering = FilterOrder.Ascending;
				continue;
			}
			// check decending
			else if (i == 2 && filter_list_item[i].equalsIgnoreCase("Descending")) {
				if( m_baCheckedItemArr[i] )
					m_eOrdering = FilterOrder.Decending;
				continue;
			} else if (filter_list_item[i].equals("")) {
				m_arrFilterItems.add(m_oActivity.getString(R.string.string_autofilter_blanked));
				if( m_baCheckedItemArr[i] )
					m_nSelectedPos = m_arrFilterItems.size()-1;
			} else {
				m_arrFilterItems.add(filter_list_item[i]);
				if( m_baCheckedItemArr[i] )
					m_nSelectedPos = m_arrFilterItems.size()-1;
			}
				
		}

		// A checked index 0 overrides any other checked entry and selects the no-filter row.
		if( m_baCheckedItemArr[0] )
			m_nSelectedPos = 0;
	}

	/**
	 * Single selection: the row is stored and the list redrawn so that only it takes the selected
	 * background.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_nSelectedPos = position;
		m_oFilterAdapter.notifyDataSetChanged();
	}

	private class sheetFilterAdapter extends BaseAdapter {
		private ArrayList<String> m_oListItem = new ArrayList<String>();
		Context m_oContext;

		public sheetFilterAdapter(Context context, ArrayList<String> aList) {
			this.m_oListItem = aList;
			this.m_oContext = context;
			m_oListItem = aList;
		}

		@Override
		public int getCount() {
			return m_oListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return m_oListItem.size() == 0 ? null : m_oListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View oView = convertView;

			if (convertView == null) {
				oView = LayoutInflater.from(m_oContext).inflate(R.layout.custom_widget_auto_filter_listitem, parent, false);
				convertView = oView;
			}
			CheckedTextView oTextView = (CheckedTextView) oView.findViewById(R.id.text1);
			oTextView.setText(m_oListItem.get(position));


			// The background is set on every call so a recycled view never keeps a stale selected
			// look; a one-row list uses the top drawables.
			if( position == 0 ) {
				oView.setBackgroundResource(R.drawable.panel_list_top_selector);
				if (m_nSelectedPos == position) {
					oView.setBackgroundResource(R.drawable.panel_list_selected_top);		
				}
			} else if( position == m_oListItem.size()-1 ) {
				oView.setBackgroundResource(R.drawable.panel_list_bottom_selector);
				if (m_nSelectedPos == position) {
					oView.setBackgroundResource(R.drawable.panel_list_selected_bottom);		
				}
			} else {
				oView.setBackgroundResource(R.drawable.panel_list_middle_selector);
				if (m_nSelectedPos == position) {
					oView.setBackgroundResource(R.drawable.panel_list_selected_middle);		
				}
			}


			return convertView;
		}
	}

	public boolean isVisible() {
		return m_oDialog.isShowing();
	}

	public void setPosition(int a_nX, int a_nY) {
		// y is shifted by the surface rect's top, so a_nY is measured from the top of the editing
		// surface.
		m_oDialog.getWindow().getAttributes().gravity = Gravity.NO_GRAVITY;
		m_oDialog.getWindow().getAttributes().x = a_nX;
		m_oDialog.getWindow().getAttributes().y = m_oActivity.getSurfaceRect().top + a_nY;

	}

}

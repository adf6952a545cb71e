/*
 * Shows a panel listing cell-insert commands and runs the chosen one through the core interface.
 * In onCreate, items are first read from an array resource of (id, icon, title) triples, then
 * bound to a ListView through an inner adapter that reads the shared item list. The window is then
 * sized, left undimmed and pinned to the top-right. A click maps the list position to a core
 * insert call and always closes the dialog.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UserClasses;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;
import java.util.List;

public class UiSheetInsertCellDialog extends StyleableDialog implements AdapterView.OnItemClickListener {

	/** Activity. */
	UxDocViewerBase m_oActivity;
	
	/** CoreInterface. */
	private CoCoreFunctionInterface m_oCoreInterface;
	
	/**
	 * Filled once in onCreate; the adapter reads this list directly, so it must exist before the
	 * list view asks for its count.
	 */
	private List<MenuItem> m_oItems;
	
	
	public UiSheetInsertCellDialog( UxDocViewerBase a_oActivity ) {
		super(a_oActivity, R.style.Polaris_Panel);
		
		this.m_oActivity = a_oActivity;
		this.m_oCoreInterface = m_oActivity.getCoreInterface();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		//메뉴 Item들을 결정함
		generateMenuItems(com.privenex.PolarisOfficeStdForTablet.R.array.sheet_insertcell_menu_items);
		
		setupListView();
		
		setTitle(R.string.string_sheet_subtoolbar_cell_insert_cell);

		// The width comes from a dimension, and the height wraps the list.
		getWindow().setLayout((int)m_oActivity.getResources().getDimension(R.dimen.dialog_sheet_insertcell_width), WindowManager.LayoutParams.WRAP_CONTENT);
		// A dim amount of 0 leaves the document behind the panel undimmed.
		getWindow().getAttributes().dimAmount = 0;
		
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		// With TOP gravity, y is an offset down from the top edge.
		getWindow().getAttributes().y = (int)m_oActivity.getResources().getDimension(R.dimen.dialog_sheet_insertcell_position_top);
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Only the title is reloaded; item titles stay as they were read in onCreate.
	 */
	public void onLocale() {
		setTitle(R.string.string_sheet_subtoolbar_cell_insert_cell);
	}
	
	private void setupListView() {
		
		ListView listView = new ListView(m_oActivity);
		listView.setPadding(1, 1, 1, 1);

		MenuItemAdapter adapter = new MenuItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setView(listView);
	}
	
	/**
	 * 배열 리소스(ID, 아이콘, 제목 순)로부터 메뉴 아이템들을 생성함
	 * @param menuResourceId
	 */
	private void generateMenuItems(int menuResourceId) {
		TypedArray ta = m_oActivity.getResources().obtainTypedArray(menuResourceId);
		
		if (ta == null) {
			throw new IllegalArgumentException("menuResourceId is not a valid array resource ID");
		}
		
		// Example: 12 entries give 4 items, while 10 entries throw here.
		if (ta.length() % 3 > 0) {
			throw new IllegalArgumentException("Array should be sequences of ID, icon, title");
		}
		
		int count = ta.length() / 3;
		m_oItems = new ArrayList<MenuItem>();
		
		for (int i = 0; i < count; i++) {
			// Item i uses entries 3i, 3i+1 and 3i+2; an entry that is not a resource yields 0.
			int id = ta.getResourceId(i * 3, 0);
			int image = ta.getResourceId(i * 3 + 1, 0);
			String title = ta.getString(i * 3 + 2);
			m_oItems.add(new MenuItem(id, image, title));
		}
		
		// The TypedArray must not be used after recycle.
		ta.recycle();
	}	
	
	private class MenuItemAdapter extends BaseAdapter {

		public MenuItemAdapter() {
		}

		@Override
		public int getCount() {
			return m_oItems.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return m_oItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, and onItemClick switches on position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			// Recycled rows already carry the fixed height, so it is only set on fresh inflation.
			if (view == null) {
				view = LayoutInflater.from(m_oActivity).inflate(R.layout.popupmenu_list_item, parent, false);
				view.getLayoutParams().height = m_nItemHeight;
			}

			MenuItem item = getItem(position);
			
			ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
			icon.setImageResource(item.m_nIcon);
			
			TextView name = (TextView) view.findViewById(android.R.id.text1);
			name.setText(item.m_strTitle);
			
			return view;
		}
		
		/**
		 * A field initializer, so it is read when the adapter is constructed, before any row is
		 * built.
		 */
		private int m_nItemHeight = m_oActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_popupmenu_dropdown_height);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserClasses.INSERT_MODE nMode;
		// 0: 가로 이동, 1: 세로 이동, 2: 행 삽입, 3: 열 삽입
		switch (position) {
		case 0:
			nMode = UserClasses.INSERT_MODE.MOVE_HORIZONTAL;
			m_oCoreInterface.insertCell(nMode);
			break;
		case 1:
			nMode = UserClasses.INSERT_MODE.MOVE_VERTICAL;
			m_oCoreInterface.insertCell(nMode);
			break;
		case 2:
			m_oCoreInterface.insertRow(false);
			break;
		case 3:
			m_oCoreInterface.insertColumn(false);
			break;
		}
		// Closes for every position, including ones with no case.
		dismiss();
	}
	
	private static class MenuItem {
		private int m_nId;
		private int m_nIcon;
		private String m_strTitle;

		public MenuItem(int id, int icon, String title) {
			m_nId = id;
			m_nIcon = icon;
			m_strTitle = title;
		}
	}

}

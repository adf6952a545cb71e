/*
 * Shows a drop-down list below an anchor view and reports the tapped item to a listener. The list
 * is built from a typed array resource. The constructor builds the Menu first, then the list view,
 * adapter and popup window, and the adapter reads items and their enabled flags straight from that
 * Menu. Each item's enabled state is set once when the menu is built, from the editor's caret mode
 * and selected object type. show() lets the listener adjust items before the rows are refreshed
 * and displayed.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UxDocEditorBase;

import java.util.ArrayList;
import java.util.List;

public class UiPopupMenuHelper implements AdapterView.OnItemClickListener {

	private UxDocEditorBase mContext;

	private PopupWindow mPopupWindow;
	private ListView mListView;
	private MenuItemAdapter mAdapter;
	private Menu mMenu;

	private View mAnchor;

	private OnMenuItemSelectListener mListener;

	public UiPopupMenuHelper(UxDocEditorBase context, View anchor, int menuResourceId) {
		mContext = context;

		// Built before the list, because setting the adapter makes the list read the item count at
		// once.
		mMenu = new Menu(menuResourceId);

		setupListPopupWindow(anchor);
	}

	private void setupListPopupWindow(View anchor) {
		mListView = new ListView(mContext);
		mListView.setPadding(1, 1, 1, 1);

		mAdapter = new MenuItemAdapter();
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 200 px wide and focusable, with the height wrapping the list.
		mPopupWindow = new PopupWindow(mListView, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TypedArray array = mContext.obtainStyledAttributes(R.styleable.PopupMenuHelper);
		// The background is the styleable's first attribute; the typed array is recycled right
		// after reading.
		mPopupWindow.setBackgroundDrawable(array.getDrawable(0));
		array.recycle();

		mAnchor = anchor;
	}

	public boolean isShow() {
		return mPopupWindow.isShowing();
	}

	public void show() {
		if (mListener != null) {
			// The listener may retitle, enable or disable items here. notifyDataSetChanged then
			// redraws the rows, which is how setEnable changes become visible.
			mListener.onPreparePopupMenu(mMenu);
		}
		mAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mListener != null) {
			// Disabled rows never get here, because the adapter's isEnabled returns false for them
			// and the list does not deliver their clicks.
			mListener.onPopupMenuItemSelected(mMenu.getItem(position));
		}

		mPopupWindow.dismiss();
	}

	public void setOnMenuItemSelectListener(OnMenuItemSelectListener l) {
		mListener = l;
	}

	public class Menu {

		/**
		 * mItems keeps resource order for positions, and mIdToItemMap finds items by id. With a
		 * duplicate id both items stay in the list, but the map keeps the later one.
		 */
		private List<MenuItem> mItems;
		private SparseArray<MenuItem> mIdToItemMap;

		public Menu(int menuResourceId) {
			generateMenuItems(menuResourceId);
		}

		public boolean getEnable(int position) {
			return mItems.get(position).getEnable();
		}

		private void generateMenuItems(int menuResourceId) {
			TypedArray typedArray = mContext.getResources().obtainTypedArray(menuResourceId);
			if (typedArray == null)
				throw new IllegalArgumentException("menuResourceId is not a valid array resource ID");
			// Entries come in triples of id, icon and title: 9 entries give 3 items, while 10
			// entries are rejected.
			if (typedArray.length() % 3 > 0)
				throw new IllegalArgumentException("Array should be sequences of ID, icon, title");

			final int numItems = typedArray.length() / 3;
			mItems = new ArrayList<MenuItem>();
			mIdToItemMap = new SparseArray<MenuItem>();

			for (int index = 0; index < numItems; index++) {
				// A missing id or icon reads as 0, and icon 0 leaves the row image empty.
				int id = typedArray.getResourceId(index * 3, 0);
				int icon = typedArray.getResourceId((index * 3) + 1, 0);
				String title = typedArray.getString((index * 3) + 2);

				MenuItem item = new MenuItem(id, icon, title);

				/***************************************************
				 * Menu Verification				    		   *
				 ***************************************************/
 				verification(item);

				mItems.add(item);
				mIdToItemMap.put(id, item);
			}

			typedArray.recycle();
		}

		/***************************************************
		 * verification code via CaretInfo and object type *
		 ***************************************************/
		private void verification(MenuItem item)
		{
			final int nItemId = item.getId();
			
			if (R.id.hyperlink == nItemId || R.id.bookmark == nItemId) {
				int nCaretMode = mContext.getCoreInterface().getCaretInfo().bCaret;
				int nObjectType = mContext.getObjectHandler().getObjectType();

				// Starts disabled; only the conditions below turn it back on.
				item.setEnable(false);
				// enabled for caret modes 1-3, otherwise only for object type 5
				if (1 == nCaretMode || 2 == nCaretMode
						|| 3 == nCaretMode)
				{
					item.setEnable(true);
				}
				else if ( 5 == nObjectType)
				{
					item.setEnable(true);
				}
			}
			// These items are only ever disabled here, for object types 8 and 5; otherwise they
			// keep the default enabled state.
			if (R.id.cells == nItemId || R.id.row == nItemId || R.id.column == nItemId || R.id.chart == nItemId)
			{
				int objecttype = mContext.getObjectHandler().getObjectType();
				if (objecttype == 8 || objecttype == 5)
					item.setEnable(false);
			}
		}

		public MenuItem findItem(int id) {
			// Returns null for an id not in the menu.
			return mIdToItemMap.get(id);
		}

		public MenuItem getItem(int position) {
			return mItems.get(position);
		}

		public int size() {
			return mItems.size();
		}
	}

	public class MenuItem {

		private int mId;
		private int mIcon;
		private boolean mEnable = true;

		private CharSequence mTitle;

		public MenuItem(int id, int icon, String title) {
			mId = id;
			mIcon = icon;
			mTitle = title;
		}

		public void setTitle(CharSequence title) {
			mTitle = title;
			// A title change refreshes the list at once, whereas setEnable does not notify the
			// adapter.
			mAdapter.notifyDataSetChanged();
		}

		public void setTitle(int title) {
			setTitle(mContext.getText(title));
		}

		public int getId() {
			return mId;
		}

		public void setEnable(boolean enable) {
			mEnable = enable;
		}

		public boolean getEnable() {
			return mEnable;
		}
	}

	private class MenuItemAdapter extends BaseAdapter {

		private int mItemHeight;

		public MenuItemAdapter() {
			// Read once and forced onto each newly inflated row.
			mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_popupmenu_dropdown_height);
		}

		public int getCount() {
			return mMenu.size();
		}

		public MenuItem getItem(int position) {
			return mMenu.getItem(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows keep the height set when they were first inflated, so only new rows
			// are resized.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.popupmenu_list_item, parent, false);
				v.getLayoutParams().height = mItemHeight;
			}

			MenuItem item = getItem(position);

			ImageView icon = (ImageView)v.findViewById(android.R.id.icon);
			icon.setImageResource(item.mIcon);

			TextView textview = (TextView)v.findViewById(android.R.id.text1);
			textview.setText(item.mTitle);

			boolean Enable = item.getEnable();
			// Only the text is greyed out; whether the row takes clicks is decided by isEnabled
			// below.
			textview.setEnabled(Enable);
			
			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			return mMenu.getEnable(position);
		}
	}

	public interface OnMenuItemSelectListener {
		void onPreparePopupMenu(Menu menu);
		void onPopupMenuItemSelected(MenuItem item);
	}
}

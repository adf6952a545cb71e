/*
 * Dialog that lists a PDF's bookmarks as a tree and acts on the entry the user taps.
 * onCreateDialog inflates the tree list view. onActivityCreated then places the window at the top
 * right below the action bar, walks the bookmark tree through CoCoreFunctionInterface depth-first
 * into a flat list of TreeEntry objects and passes it to TocAdapter. Tapping a page bookmark jumps
 * to the page, and tapping a URL bookmark opens it with a VIEW intent.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.PdfBookmarkItem;
import com.privenex.common.CoCoreFunctionInterface.PdfBookmarkType;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiTreeListAdapter;
import com.privenex.uxcontrol.customwidget.UiTreeListAdapter.TreeEntry;
import com.privenex.uxcontrol.customwidget.UiTreeListView;

import java.util.LinkedList;
import java.util.List;

public class UiTableOfContentsDialogFragment extends DialogFragment implements OnItemClickListener {
	/**
	 * Index passed to the core to ask for the top-level bookmarks.
	 */
	private static final long ROOT_ITEM_INDEX = 0;
	
	private UiTreeListView mTreeListView;
	private TocAdapter mAdapter;
	private CoCoreFunctionInterface mCoreInterface;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getShowsDialog()) {
			Dialog dlg = getDialog();
			Window window = dlg.getWindow();
			
			dlg.setCanceledOnTouchOutside(true);
			// Removes dimming so the document stays visible behind the panel; the y offset equals
			// the action bar height, so the panel sits just below it.
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setGravity(Gravity.TOP|Gravity.RIGHT);
			window.getAttributes().width = UDM.TOC_WIDTH;
			window.getAttributes().height = UDM.TOC_HEIGHT;
			window.getAttributes().y = getActivity().getActionBar().getHeight();
		}
		
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		// onCreateDialog has already set mTreeListView, and mCoreInterface must be set before this
		// call because traverseBookmarkTree reads it.
		mAdapter = new TocAdapter(getActivity(), traverseBookmarkTree(null));
		
		mTreeListView.setAdapter(mAdapter);
		mTreeListView.setOnItemClickListener(this);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The layout's root is the UiTreeListView itself, so the inflated view is cast directly;
		// the unattached FrameLayout only supplies layout params.
		View view = inflater.inflate(R.layout.frame_fragment_pdf_table_of_contents, new FrameLayout(getActivity()), false);
		mTreeListView = (UiTreeListView)view;
		
		StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
		.setTitle(R.string.string_title_tableofcontents).setView(view).create();
		
		return dialog;
	}
	
	/**
	 * Builds the entries in pre-order, adding each bookmark and then its descendants while
	 * bHasKids is set. For top-level A (with child A1) and B, the list is A, A1, B, and each entry
	 * links to its parent.
	 */
	private List<TreeEntry<PdfBookmarkItem>> traverseBookmarkTree(final TreeEntry<PdfBookmarkItem> localRoot) {
		List<TreeEntry<PdfBookmarkItem>> entries = new LinkedList<TreeEntry<PdfBookmarkItem>>();
		
		// A null localRoot means the top level; otherwise the parent's nItem selects its children.
		long itemIndex = localRoot == null ? ROOT_ITEM_INDEX : localRoot.getItem().nItem;
		int childCount = mCoreInterface.getPdfBookmarkCount(itemIndex);
		
		for (int i = 0; i < childCount; ++i) {
			PdfBookmarkItem item = mCoreInterface.getPdfBookmarkList(itemIndex, i);
			TreeEntry<PdfBookmarkItem> treeItem = new TreeEntry<PdfBookmarkItem>(item, localRoot);
			entries.add(treeItem);
			
			if (item.bHasKids) {
				entries.addAll(traverseBookmarkTree(treeItem));
			}
		}
		
		return entries;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PdfBookmarkItem item = mAdapter.getItem(position);
		
		// Bookmark types other than page and URL do nothing on a tap.
		if (item.eBookmarkType == PdfBookmarkType.PAGE) {
			item.goTo();
		} else if (item.eBookmarkType == PdfBookmarkType.URL) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.strUrl));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can open this link, so the tap does nothing.
			}
		}
	}
	
	private static class TocAdapter extends UiTreeListAdapter<PdfBookmarkItem> {
		public TocAdapter(Context context,
				List<TreeEntry<PdfBookmarkItem>> entries) {
			super(context, entries);
		}
		
		@Override
		public View getView(TreeEntry<PdfBookmarkItem> entry, View convertView,
				ViewGroup parent) {
			// Rows are plain TextViews, created once and reused when recycled, and they show only
			// the title.
			TextView view = (TextView)convertView;
			
			if (view == null) {
				view = new TextView(getContext());
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
			}
			
			view.setText(entry.getItem().strTitle);
			
			return view;
		}
	}
}

/*
 * Renders folder-tree entries as list rows. Each row draws one indentation line per depth level,
 * picks a storage or folder icon from the entry's child, expansion and focus state, sets a display
 * name, and shifts left as the whole tree gets deeper. getView reuses recycled rows through a
 * ListItemViewHolder kept in the view tag, whose getters look up child views on first use.
 * remove() drops an entry together with all its descendants. Icon clicks go to the listener set
 * through setOnIndicatorClickListener, along with the row position kept in the icon's tag.
 */
package com.privenex.filemanager.folder;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.util.ArrayList;

// 리스트 어댑터. FolderTreeEntry를 관리
public class TreeListAdapter<T extends IFolderTreeEntry> extends ArrayAdapter<T>
{
	/**
	 * Used for localized names and for the activity-wide lookup in getTreeHolder, which casts it
	 * to Activity, so the adapter must be built with an Activity.
	 */
	private Context m_oContext = null;

	// view holder pattern
	public class ListItemViewHolder
	{
		/**
		 * Inflated row root; the getters below search inside it, except getTreeHolder.
		 */
		View m_oView;

		int m_nPosition;

		/**
		 * These view references stay null until their getter first runs, and are then cached for
		 * the life of the recycled row.
		 */
		LinearLayout m_oIndicatorLineHolder;
		LinearLayout m_oFocusableArea;
		LinearLayout m_oIcon;
		TextView m_oName;

		LinearLayout m_oTreeItemHolder;
		RelativeLayout m_oTreeLayoutHolder;

        ListItemViewHolder(View view)
        {
            m_oView = view;
        }

        void setPosition(int position)
        {
        	m_nPosition = position;
        }

        /**
         * Searches the whole activity, not the row, for the folder-tree panel whose width sizes
         * every row.
         */
        RelativeLayout getTreeHolder()
        {
        	if(m_oTreeLayoutHolder == null)
        	{
        		m_oTreeLayoutHolder = (RelativeLayout)((Activity)m_oContext).findViewById(R.id.holder_relativelayout_filemanager_foldertree);
        	 }
        	return m_oTreeLayoutHolder;
        }

        LinearLayout getIndicatorLineHolder()
        {
        	if(m_oIndicatorLineHolder == null)
        	{
        		m_oIndicatorLineHolder = (LinearLayout)m_oView.findViewById(R.id.indicator_line_holder);
        	}
    		return m_oIndicatorLineHolder;
        }

        LinearLayout getTreeItemHolder()
        {
        	if(m_oTreeItemHolder == null)
        	{
        		m_oTreeItemHolder = (LinearLayout)m_oView.findViewById(R.id.listcontrol_item_holder);
        	}
        	return m_oTreeItemHolder;
        }

        LinearLayout getFocusableArea()
        {
        	if(m_oFocusableArea == null)
        	{
        		m_oFocusableArea = (LinearLayout)m_oView.findViewById(R.id.focusable_area);
        	}
        	return m_oFocusableArea;
        }

        LinearLayout getIcon()
        {
        	if(m_oIcon == null)
        	{
        		m_oIcon = (LinearLayout)m_oView.findViewById(R.id.icon);
        	}
        	return m_oIcon;
        }

        TextView getName()
        {
        	if(m_oName == null)
        	{
        		m_oName = (TextView)m_oView.findViewById(R.id.name);
        	}
        	return m_oName;
        }

        public int getPosition()
        {
        	return m_nPosition;
        }
    }

	/**
	 * The resource id is passed to ArrayAdapter only; getView inflates its own row layout instead.
	 */
	public TreeListAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
		m_oContext = context;
	}

	/**
	 * The same 51 serves as the indent step in the left-shift calculation and, below, as the fixed
	 * row height in pixels.
	 */
	public static final int INDICATOR_MARGIN_MULTIFLIER = 51;
	public static final int TREELIST_CONVERTVIEW_HEIGHT = 51;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemViewHolder listItemHolder;

		// Inflated with a null parent, so list layout params are set by hand; the root must be a
		// LinearLayout for the gravity cast that follows.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.frame_listcontrol_filemanager_treeitem, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

			listItemHolder = new ListItemViewHolder(convertView);
			AbsListView.LayoutParams convertViewLayoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
			convertViewLayoutParams.width = listItemHolder.getTreeHolder().getWidth();
			convertViewLayoutParams.height = TREELIST_CONVERTVIEW_HEIGHT;
			convertView.setLayoutParams(convertViewLayoutParams);
			((LinearLayout)convertView).setGravity(Gravity.CENTER_VERTICAL);
			convertView.setTag(listItemHolder);
		}
		else
		{
			// A recycled row already carries its holder; the size is set again because the tree
			// panel's width may have changed since it was first built.
			listItemHolder = (ListItemViewHolder)convertView.getTag();

			AbsListView.LayoutParams convertViewLayoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
			convertViewLayoutParams.width = listItemHolder.getTreeHolder().getWidth();
			convertViewLayoutParams.height = TREELIST_CONVERTVIEW_HEIGHT;
			convertView.setLayoutParams(convertViewLayoutParams);
		}
		listItemHolder.setPosition(position);


		// The cast means the adapter must hold FolderTreeEntry objects, whatever T is declared as.
		FolderTreeEntry item = (FolderTreeEntry) getItem(position);

		FmFileItem oFileItem = item.getFileItem();
		String strFilieName = oFileItem.m_strName;
		int nAdapterType = oFileItem.m_nType;

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// 들여쓰기
		LinearLayout m_oLineHolder = listItemHolder.getIndicatorLineHolder();
		// Cleared first because a recycled row still holds the previous entry's indentation lines.
		m_oLineHolder.removeAllViews();
		m_oLineHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if(item.getDepth() > 0)
		{
			m_oLineHolder.setVisibility(View.VISIBLE);
		}
		// Column k draws the vertical line of the ancestor at that level; the last column is the
		// item's own connector. For depth 3, column 0 walks two parents up, column 1 one parent
		// up, and column 2 uses the item itself.
		for(int depthIndex = 0; depthIndex < item.getDepth(); ++depthIndex)
		{
			if(depthIndex != item.getDepth() - 1)
			{
				LinearLayout oIndicatorLineMiddle = (LinearLayout)inflater.inflate(R.layout.frame_filemanager_tree_indicator_line, null);
				oIndicatorLineMiddle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

				LinearLayout oEnd = (LinearLayout)oIndicatorLineMiddle.findViewById(R.id.indicator_line_end);
				oEnd.setVisibility(View.GONE);

				FolderTreeEntry oFindEntry = item;
				// Walks up depth - 1 - depthIndex parents; the null check stops the walk at the
				// root.
				for(int findParent = 0; findParent < (item.getDepth() - 1 - depthIndex); ++findParent)
				{
					if(oFindEntry != null)
					{
						oFindEntry = (FolderTreeEntry)oFindEntry.getParent();
					}
				}

				// An ancestor with no later siblings needs no continuing vertical line, so its
				// column keeps its width but stays blank.
				if(oFindEntry != null && oFindEntry.isLastChild())
				{
					LinearLayout oObject = (LinearLayout)oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle);
					oObject.setVisibility(View.INVISIBLE);
				}
				else
				{
					LinearLayout oObject = (LinearLayout)oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle);
					oObject.setVisibility(View.VISIBLE);
				}

				m_oLineHolder.addView(oIndicatorLineMiddle, depthIndex);
			}
			else
			{
				// The last child gets the end piece with no middle line; any other child gets a
				// middle piece so the line runs on to its later siblings.
				if(item.isLastChild())
				{
					LinearLayout oIndicatorLineEnd = (LinearLayout)inflater.inflate(R.layout.frame_filemanager_tree_indicator_line, null);
					oIndicatorLineEnd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

					LinearLayout oMiddle = (LinearLayout)oIndicatorLineEnd.findViewById(R.id.indicator_line_middle);
					oMiddle.setVisibility(View.GONE);

					LinearLayout oEnd = (LinearLayout)oIndicatorLineEnd.findViewById(R.id.indicator_line_end);
					oEnd.setVisibility(View.VISIBLE);

					m_oLineHolder.addView(oIndicatorLineEnd, depthIndex);
				}
				else
				{
					LinearLayout oIndicatorLineMiddle = (LinearLayout)inflater.inflate(R.layout.frame_filemanager_tree_indicator_line, null);
					oIndicatorLineMiddle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

					LinearLayout oEnd = (LinearLayout)oIndicatorLineMiddle.findViewById(R.id.indicator_line_end);
					oEnd.setVisibility(View.GONE);

					LinearLayout oMiddle = (LinearLayout)oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle);
					oMiddle.setVisibility(View.VISIBLE);

					m_oLineHolder.addView(oIndicatorLineMiddle, depthIndex);
				}
			}
		}



		// set the icon
		LinearLayout oIconLayout = listItemHolder.getIcon();
		// Storage roots take a device icon whatever their tree state. The file-manager root is
		// checked first, then external storage, and any other local root gets the USB icon.
		if (FmFileUtil.isLocalStorageRootPath(oFileItem) == true)
		{
			if (FmFileUtil.isFileManagerRootPath(oFileItem) == true)
				oIconLayout.setBackgroundResource(R.drawable.ico_file_internalmemory);
			else if (FmFileUtil.isExtStorageRootPath(oFileItem) == true)
				oIconLayout.setBackgroundResource(R.drawable.ico_file_sdcard);
			else
				oIconLayout.setBackgroundResource(R.drawable.ico_file_usb);

		}
		// tree 아이템 아이콘
		else if(!item.hasChildren() && item.isExpandedItself() && item.IsFocusEntry())
		{
			// Childless folders show the opened-without-subfolders icon only when expanded and
			// focused, and the normal icon otherwise. Folders with children show opened or closed
			// by their expansion.
			oIconLayout.setBackgroundResource(R.drawable.ico_file_tree_folder_opened_nosub);
		}
		else if(!item.hasChildren() && item.isExpandedItself() && !item.IsFocusEntry())
		{
			oIconLayout.setBackgroundResource(R.drawable.ico_file_tree_folder_normal);
		}
		else if(!item.hasChildren() && !item.isExpandedItself())
		{
			oIconLayout.setBackgroundResource(R.drawable.ico_file_tree_folder_normal);
		}
		else if(item.hasChildren() && item.isExpandedItself())
		{
			oIconLayout.setBackgroundResource(R.drawable.ico_file_tree_folder_opened);
		}
		else if(item.hasChildren() && !item.isExpandedItself())
		{
			oIconLayout.setBackgroundResource(R.drawable.ico_file_tree_folder_closed);
		}

		oIconLayout.setClickable(false);
		oIconLayout.setFocusable(false);
		// The position is stored again on every bind, since a recycled icon otherwise reports its
		// old row; the shared listener reads it back from the tag.
		oIconLayout.setTag(position);
		oIconLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(mOnIndicatorClickListener != null)
				{
					mOnIndicatorClickListener.onClick(v, (Integer)v.getTag());
				}
			}
		});

		TextView oTextView = listItemHolder.getName();
		ViewGroup.LayoutParams oLayoutParams = oTextView.getLayoutParams();
		// Swaps in full-width LinearLayout params but keeps the height from the inflated layout.
		oTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oLayoutParams.height));

		// set the text
		if (strFilieName.length() == 0)
		{
			// web storage item
			if (nAdapterType == 3)
			{
				// An empty name falls back to the web storage name list, indexed by the current
				// service type.
				ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
				int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
				oTextView.setText(nameList.get(nServiceType).toString());
			}
			// local storage item
			else if (nAdapterType == 0)
			{
				// Local roots with an empty name get the same three-way root test as the icon,
				// mapped to localized labels.
				if (FmFileUtil.isFileManagerRootPath(oFileItem) == true)
					oTextView.setText(m_oContext.getString(R.string.string_filemanager_file_browser_name));
				else if (FmFileUtil.isExtStorageRootPath(oFileItem) == true)
					oTextView.setText(m_oContext.getString(R.string.string_filemanager_file_ExternalSD_Card_name));
				else
					oTextView.setText(m_oContext.getString(R.string.string_filemanager_file_USB_name));
			}
			else
			{
				// Other types keep the empty name unchanged.
				oTextView.setText(strFilieName);
			}
		}
		else
		{
			oTextView.setText(strFilieName);
		}

		LinearLayout oFocusableArea = listItemHolder.getFocusableArea();
		oFocusableArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The focused entry gets its own selector background; all others get the common one.
		if(item.IsFocusEntry())
		{
			oFocusableArea.setBackgroundResource(R.drawable.file_selector);
		}
		else
		{
			oFocusableArea.setBackgroundResource(R.drawable.dropdown_selector_common);
		}

		// shift the item left as the tree gets deeper
		int nViewPort = FolderTreeManager.getDepth() / 3;
		// The shift grows with FolderTreeManager's depth in steps of three. Depth 0–2 gives 0, 3–5
		// gives 51/3 = 17, 6–8 gives 51, and 9–11 gives 102.
		if (nViewPort == 1)
		{
        	nViewPort = INDICATOR_MARGIN_MULTIFLIER / 3;
		}
		else if (nViewPort >= 2)
		{
			nViewPort = (nViewPort - 1) * INDICATOR_MARGIN_MULTIFLIER;
		}

		// A negative left margin on the item holder slides the whole row left, hiding outer
		// indentation columns when the tree is deep.
		LinearLayout indicator = listItemHolder.getTreeItemHolder();
		ViewGroup.LayoutParams oIndicatorLayoutParams = (ViewGroup.LayoutParams)indicator.getLayoutParams();
		((LinearLayout.LayoutParams)oIndicatorLayoutParams).leftMargin = nViewPort * -1;
		((LinearLayout.LayoutParams)oIndicatorLayoutParams).gravity = Gravity.CENTER_VERTICAL;
		indicator.setLayoutParams(oIndicatorLayoutParams);

		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void remove(T object)
	{
		// Children are removed recursively before the entry itself, so a collapsed or deleted
		// folder takes its visible subtree with it.
		if(object.hasChildren())
		{
			for(Object child : object.getChildren())
			{
				this.remove((T)child);
			}
		}
		super.remove(object);
	}



	public interface OnIndicatorClickListener
	{
		/**
		 * Receives the tapped icon view and the row position read from its tag.
		 */
		abstract void onClick(View v, int nPosition);
	}
	protected OnIndicatorClickListener mOnIndicatorClickListener;
	/**
	 * Until this is called the listener field is null, and icon clicks are ignored.
	 */
	protected void setOnIndicatorClickListener(OnIndicatorClickListener listener)
	{
		mOnIndicatorClickListener = listener;

	}
}

/*
 * Shows up to five recent files of one document type as a list of thumbnails and opens the file
 * the user taps. setDocumentType needs the view to exist, because it builds a RecentFileAdapter
 * that loads the recent-file store, filters it by type and registers with FmFileRecent for preview
 * callbacks. Missing thumbnails are requested through EvMultiPrevieHelper, and when a preview is
 * drawn FmFileRecent calls OnPrevieBitmapDraw, which reloads the items and redraws the list.
 * bActivated gates the delayed refresh posted from onResume; pausing, destroying the view and
 * tapping an item clear it, and pausing and tapping also cancel pending preview requests.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.tiffany.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class UiRecentListFragment extends ListFragment {
	/**
	 * Message code for the delayed refresh; the handler reloads the list only for this value.
	 */
	private static final int MSG_REFRESH_DATA = -1;
	/**
	 * Fixed thumbnail sizes in pixels: landscape cells are 183 wide by 133 high and portrait cells
	 * are the same swapped; getView scales each loaded preview to one of them.
	 */
	private static final int THUMB_LAND_WIDTH  = 183;
	private static final int THUMB_LAND_HEIGHT = 133;
	private static final int THUMB_PORT_WIDTH  = 133;
	private static final int THUMB_PORT_HEIGHT = 183;
	
	private RecentFileAdapter adapter;
	private FmFileOperator mFileOperator;

	/**
	 * -1 means no type is set yet; onActivityCreated restores the saved type only while it is
	 * still -1, so a type set earlier wins.
	 */
	private int mDocumentType = -1;

	/**
	 * True while the fragment is on screen; the refresh handler skips notifyDataSetChanged when it
	 * is false.
	 */
	private boolean bActivated;
	private TextView mEmptyView;
	private View m_oView;
	/**
	 * Bound to the looper of the thread that creates the fragment; on a refresh message it makes
	 * the adapter reload from the store and redraw.
	 */
	private Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case MSG_REFRESH_DATA:
				CoLog.i("UiRecentListFragment","UiRecentListFragment handleMessage MSG_REFRESH_DATA");
				// Skipped when no adapter is set yet or the fragment is paused, so a refresh
				// posted in onResume that fires after onPause does nothing.
				if(getListAdapter() != null && bActivated == true)
				{					
					((BaseAdapter)getListAdapter()).notifyDataSetChanged();
				}
				break;
			}			
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		CoLog.i("UiRecentListFragment","UiRecentListFragment onCreateView");
		View view = inflater.inflate(R.layout.frame_fragment_filemanager_recent_files, container,false);
		m_oView = view;
		mEmptyView = (TextView)view.findViewById(android.R.id.empty);
		bActivated= true;
		return view;
	}
	
	@Override
	public void onDestroyView() 
	{
		CoLog.i("UiRecentListFragment","UiRecentListFragment onDestroyView");
		// Unregisters the adapter so FmFileRecent stops calling back into a list whose view is
		// gone.
		if (adapter != null)
		{
			FmFileRecent.getInstance().removePreviewBitmapDrawObject(adapter);
		}
		
		bActivated = false;
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		CoLog.i("UiRecentListFragment","UiRecentListFragment onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		// Restores the type saved by onSaveInstanceState, with 0 if the key is absent, but only
		// when setDocumentType has not already set one.
		if (savedInstanceState != null && mDocumentType == -1)
			mDocumentType = savedInstanceState.getInt("type", 0);
		
		// Operator that onListItemClick uses to open the tapped file.
		mFileOperator = FmFileDomain.instance().createOperator(this.getActivity(), 0);
		bActivated= true;
	}	

	@Override
	public void onResume() 
	{
		CoLog.i("UiRecentListFragment","UiRecentListFragment onResume");
		bActivated = true;
		super.onResume();
		// Refreshes the list 2000 ms after resuming so it picks up files opened meanwhile; the
		// refresh is dropped if the fragment is paused first.
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DATA,2000);
	}

	@Override
	public void onPause() 
	{
		bActivated= false;

		// Cancels outstanding preview requests so no thumbnails are produced while the fragment is
		// hidden.
		if (adapter != null)
			adapter.canAllPreviewRequest();

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putInt("type", mDocumentType);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		// Opening a file leaves this screen, so refreshes stop and pending previews are cancelled
		// before the file is launched.
		bActivated= false;
		
		if (adapter != null)
			adapter.canAllPreviewRequest();
		
		// The list's items are the adapter's ThumbnailItem objects, so this cast holds.
		ThumbnailItem item = (ThumbnailItem) l.getItemAtPosition(position);
		String path = item.getFullPath();
		mFileOperator.excuteFile(this.getActivity(), path, FmFileUtil.getExtType(path), false, false);
	}

	public void setDocumentType(int type)
	{
		mDocumentType = type;
		
		// Type 5 is the favorites list and gets its own empty-list message; every other type
		// shares the recent-file message.
		if ( type == 5 )
			mEmptyView.setText(R.string.no_recent_favorite);
		else
			mEmptyView.setText(R.string.no_recent_file);
		
		// Unregisters the old adapter before replacing it, so only the current adapter gets
		// preview callbacks.
		if (adapter != null)
		{
			FmFileRecent.getInstance().removePreviewBitmapDrawObject(adapter);
		}
		
		adapter = new RecentFileAdapter(this.getActivity(), this.getActivity(), mDocumentType);
		
		setListAdapter(adapter);
		FmFileRecent.getInstance().addPreviewBitmapDrawObject(adapter);
		
		// The list view's tag may hold a fade-out animator; if it is still running, the list fades
		// back in when it ends, and otherwise nothing here fades it in.
		ObjectAnimator fadeOutAnimator = (ObjectAnimator)getListView().getTag();
		if (fadeOutAnimator != null && fadeOutAnimator.isRunning())
		{
			fadeOutAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					fadeInListView();
				}
			});
		}
	}
	
	/**
	 * Re-enables the list and animates its alpha from 0.3 to 1 over the platform's short animation
	 * time.
	 */
	private void fadeInListView()
	{
		ListView listView = getListView();

		listView.setEnabled(true);

		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(listView, "alpha", 0.3f, 1f);
		fadeInAnimator.setDuration(shortAnimTime);
		fadeInAnimator.start();
	}

	/**
	 * Reapplies the title and empty-list texts after a language change, with the same type-5 rule
	 * as setDocumentType.
	 */
	public void onLocale() 
	{
		TextView titleText = (TextView)m_oView.findViewById(R.id.recentfile_title);
		titleText.setText(R.string.string_localfilelist_mainmenu_recentfile);
		
		if ( mDocumentType == 5 )
			mEmptyView.setText(R.string.no_recent_favorite);
		else
			mEmptyView.setText(R.string.no_recent_file);
	}
	
	/**
	 * Holds at most MAX_ITEM recent files of one type and implements FmFileRecent's preview
	 * callback, so a drawn preview reloads and redraws the list.
	 */
	private static class RecentFileAdapter extends BaseAdapter implements FmFileRecent.OnPreviewBitmapDraw
	{
		private static final int ITEM_VIEW_TYPE_LANDSCAPE = 0;
		private static final int ITEM_VIEW_TYPE_PORTRAIT  = 1;
		
		private static final int MAX_ITEM = 5;
		
		/**
		 * Layouts indexed by view type, 0 for landscape and 1 for portrait; getView inflates
		 * ITEM_VIEW_TYPES[getItemViewType(position)].
		 */
		private static final int[] ITEM_VIEW_TYPES = new int[] {
			R.layout.recent_files_item_landscape,
			R.layout.recent_files_item_portrait
		};
		
		private Context mContext;
		private Activity mActivity;
		private List<ThumbnailItem> mItems;
		private int mType;
	    /**
	     * Created on the first thumbnail request and reused for every later one.
	     */
	    private EvMultiPrevieHelper helper = null;
		
		public RecentFileAdapter(Context context, Activity activity, int type)
		{
			mContext = context;
			mActivity = activity;
			mType  = type;
			mItems = new ArrayList<ThumbnailItem>(MAX_ITEM);
			FmFileRecent database = FmFileRecent.getInstance();
			// Loads the store before refreshData reads it, so the first list is already filled.
			database.loadRecentFileDB(mContext);
			refreshData();
		}
		
		private void canAllPreviewRequest()
		{
			if (helper != null)
				helper.cancelAll();
		}
		
		private void refreshData()
		{
			CoLog.i("UiRecentListFragment","RecentFileAdapter refreshData");
			FmFileRecent database = FmFileRecent.getInstance();
			List<ThumbnailItem> wholeItems = null;
			// Each type maps to one store query; a type with no case leaves wholeItems null, and
			// the list ends up empty.
			switch (mType)
			{
			case 0:
				wholeItems = database.getDocItems(mContext);
				break;
				
			case 1:
				wholeItems = database.getSheetItems(mContext);
				break;
				
			case 2:
				wholeItems = database.getSlideItems(mContext);
				break;
				
			case 3:
				wholeItems = database.getTextItems(mContext);
				break;
				
			case 4:
				wholeItems = database.getPdfItems(mContext);
				break;
				
			case 6:
				wholeItems = database.getCsvItems(mContext);
				break;
			
			case 7:
				wholeItems = database.getRtfItems(mContext);
				break;

			case 5:
				// favorites: all recent files filtered by favorite state
				FmFavorite favoriteHelper = FmFavorite.getInstance();
				List<ThumbnailItem> items = database.getAllItems(mContext);
				// If the store returns null, wholeItems stays null and the favorites list ends up
				// empty.
				if(items != null)
				{
					wholeItems = new ArrayList<ThumbnailItem>();
					for(ThumbnailItem item : items)
						if(favoriteHelper.isFavoriteFile(item.getFullPath()))
							wholeItems.add(item);
				}
				break;
			}

			// Cleared first so that a null result gives an empty list, not stale items.
			mItems.clear();
			
			// Keeps only the first five entries: with 8 items the sublist is 0..5, and with 3
			// items all 3 are kept.
			if (wholeItems != null)
				mItems.addAll(wholeItems.subList(0, Math.min(wholeItems.size(), MAX_ITEM)));
		}
		
		@Override
		public int getCount()
		{
			return mItems.size();
		}

		@Override
		public ThumbnailItem getItem(int position)
		{
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			CoLog.i("UiRecentListFragment","RecentFileAdapter getView " + "" + position);
			View view;
			// New rows are inflated with the layout for their view type and get a ViewHolder;
			// recycled rows match their type because getViewTypeCount reports two types.
			if (convertView == null)
			{
				view = LayoutInflater.from(mContext).inflate(ITEM_VIEW_TYPES[getItemViewType(position)], parent, false);
				view.setTag(new ViewHolder(view));
			}
			else
			{
				view = convertView;
			}
			
			ThumbnailItem item = mItems.get(position);
			int nType = FmFileUtil.getExtType(item.getName());
			int fileTypeResourceId = FmFileUtil.getResID(nType);
			Bitmap ChangedBitmap = null;
			Bitmap tmpBitmap = item.getThumbnail();
			// With no thumbnail yet, a preview is requested unless the file is a guide file, and a
			// placeholder is chosen by extension type; when the preview arrives,
			// OnPrevieBitmapDraw redraws the list.
			if( tmpBitmap == null )
			{
				String thumbNailFilePath = item.getFullPath();
				if(FmFileRecent.getInstance().isGuideFile(mContext, thumbNailFilePath) == false)
				{
					requestThumbnailImage( thumbNailFilePath );
				}
				// placeholder thumbnail by file type until the preview arrives
				switch(nType)
				{
				case 4:
				case 24:
				case 31:
					ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thumbnail_doc);
					break;
				case 18:
				case 19:
				case 26:
					ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thumbnail_slide);
					break;
				case 20:
				case 25:
				case 30:
					ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thumbnail_sheet);
					break;
				case 11:
				case 17:
				case 21:
					ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thumbnail_pdf);
					break;
				// Extension types without a placeholder show no thumbnail.
				default:
					ChangedBitmap = null;
					break;
				}
			}
			else
			{
				// Fits the bitmap to the orientation's fixed size (133x183 portrait, 183x133
				// landscape). The source bitmap is then recycled, unless scaling returned it.
				if (getItemViewType(position) == ITEM_VIEW_TYPE_PORTRAIT)
				{
					ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap, THUMB_PORT_WIDTH, THUMB_PORT_HEIGHT, true);
				}
				else if (getItemViewType(position) == ITEM_VIEW_TYPE_LANDSCAPE)
				{
					ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap, THUMB_LAND_WIDTH, THUMB_LAND_HEIGHT, true);
				}
				if (ChangedBitmap != tmpBitmap)
					tmpBitmap.recycle();
			}
			// When the result is non-null, a later getView on the same item object takes the
			// scaling branch and does not request a preview again.
			item.setThumbnail(ChangedBitmap);
			
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.getThumbnailView().setImageBitmap(item.getThumbnail());
			holder.getTypeView().setImageResource(fileTypeResourceId);
			holder.getNameView().setText(item.getName());

			return view;
		}

		@Override
		public int getItemViewType(int position)
		{
			ThumbnailItem item = mItems.get(position);
			ThumbnailItem.DocType type = item.getType();
			// Presentations and spreadsheets use the landscape layout; every other type uses
			// portrait.
			if (type == ThumbnailItem.DocType.Presentation || type == ThumbnailItem.DocType.Spreadsheet)
			{
				return ITEM_VIEW_TYPE_LANDSCAPE;
			}
			else
			{
				return ITEM_VIEW_TYPE_PORTRAIT;
			}
		}

		@Override
		public int getViewTypeCount()
		{
			return ITEM_VIEW_TYPES.length;
		}

		/**
		 * Every notify first reloads the items from the store, so both the handler refresh and
		 * preview callbacks show current data.
		 */
		@Override
		public void notifyDataSetChanged() 
		{
			refreshData();
			super.notifyDataSetChanged();
		}
		
		@Override
		public void OnPrevieBitmapDraw() 
		{
			CoLog.i("UiRecentListFragment","RecentFileAdapter OnPrevieBitmapDraw ");
			this.notifyDataSetChanged();
		}
		
		/**
		 * Tells FmFileRecent whether a finished preview belongs to one of the shown items by
		 * comparing full paths.
		 */
		@Override
		public boolean isNotify(String previewRequestedFilePath)
		{
			if(mItems != null)
			{
				CoLog.i("UiRecentListFragment","RecentFileAdapter isNotify " + previewRequestedFilePath);
				for (ThumbnailItem v : mItems)
				{
					if (v.getFullPath().equals(previewRequestedFilePath) == true)
						return true;
				}
			}
			
			return false;
		}
		
		public void requestThumbnailImage(String path)
		{
	    	CoLog.i("UiRecentListFragment","RecentFileAdapter requestThumbnailImage " + path);
	    	if (helper == null)
	    		helper = new EvMultiPrevieHelper(mActivity);
	    	
	    	helper.requestPreview(path);
		}
	}
	
	/**
	 * Wraps a row's view and looks up each child view on first access, then caches it for later
	 * binds.
	 */
	private static class ViewHolder
	{
		private View mView;
		private ImageView mThumbnailView;
		private ImageView mTypeView;
		private TextView mNameView;
		
		ViewHolder(View view)
		{
			mView = view;
		}
		
		ImageView getThumbnailView()
		{
			if (mThumbnailView == null)
				mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
			return mThumbnailView;
		}
		
		ImageView getTypeView()
		{
			if (mTypeView == null)
				mTypeView = (ImageView) mView.findViewById(R.id.type);
			return mTypeView;
		}
		
		TextView getNameView()
		{
			if (mNameView == null)
				mNameView = (TextView) mView.findViewById(R.id.name);
			return mNameView;
		}
	}
}

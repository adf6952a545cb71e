/*
 * Binds rows of a MediaStore files cursor to list items that show an icon, a name, a size, a date,
 * a selection checkbox and a favorite star. newView inflates the row layout and attaches a
 * ViewHolder, which finds child views on first use and caches them. bindView reads the path, size
 * and modification columns from the current row and fills that holder. A checkbox click flips the
 * hosting fragment's ListView checked state, which CheckableLinearLayout passes back to the
 * checkbox; a favorite click writes to the FmFavorite singleton and then rebinds the rows.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class MediaStoreAdapter extends CursorAdapter{

	protected UiFileListFragment mFragment;
	
	public MediaStoreAdapter(UiFileListFragment fragment) {
		// Starts with no cursor, so the list stays empty until a loader swaps one in.
		super(fragment.getActivity(), null);
		this.mFragment = fragment;
		// Prepares the favorites database before any bindView call asks FmFavorite whether a path
		// is a favorite.
		FmFavorite.getInstance().createFavoriteDbHelper(fragment.getActivity());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The cast requires the root of the row layout to be a CheckableLinearLayout; the holder
		// goes into the tag so bindView can reuse it when the row is recycled.
		CheckableLinearLayout view = (CheckableLinearLayout) LayoutInflater.from(context).inflate(
				R.layout.file_list_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		// Read on every bind, so a change to the extension setting shows as soon as rows are
		// rebound; the default false hides extensions.
		SharedPreferences pref = context.getSharedPreferences("FmSetting", 0);
		boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension",	false);
		
		// The displayed date comes from the file's own lastModified time, while the DATE_MODIFIED
		// column read here only goes into the favorite record.
		int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
		int dateModifiedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		
		String path = cursor.getString(pathIndex);
		long size = cursor.getLong(sizeIndex);
		long date = cursor.getLong(dateModifiedIndex);
		
		String strFileName = FmFileUtil.getFileName(path);
		String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);
		String extension = FmFileUtil.getFileExtString(path).toLowerCase();
		if(extension!=null){
			extension = extension.toLowerCase();
		}
		String readableSize = FmFileUtil.getSizeString(size);
		String readableDate = "-.-.-.-";

		File oTempFile = new File(path);
		if(oTempFile!=null){
			long nTime = oTempFile.lastModified();
			// Uses the device's locale formats for date and time, joined by a newline so they show
			// on two lines.
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mFragment.getActivity());
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mFragment.getActivity());
			Date dateTime = new Date(nTime);
			readableDate = dateFormat.format(dateTime) + "\n" + timeFormat.format(dateTime);
		}
		
		// The position is captured on each bind, and a recycled row gets a new listener, so a
		// click targets the row currently shown.
		final int position = cursor.getPosition();
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.getCheckBoxHolder().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.getListView().setItemChecked(position, !mFragment.getListView().isItemChecked(position));
			}
		});
		
		holder.getIconView().setImageResource(FmFileIcon.getFileResID(extension));
		holder.getSizeView().setText(readableSize);
		holder.getDateView().setText(readableDate);
		if(bShowFileExt){
			holder.getNameView().setText(strFileName);
		}else{
			holder.getNameView().setText(strFilenameWithoutExt);
		}
		
		// Links the row to its checkbox so isChecked and toggle, which the list view calls, have a
		// child to act on.
		holder.getView().setCheckableChild(holder.getCheckBox());
		
		holder.getFavoriteButton().setActivated(FmFavorite.getInstance().isFavoriteFile(path));
		
		// isFavorite holds the opposite of the star's current state, so submitting this item on
		// click toggles it: an unstarred file is sent as true and a starred one as false.
		final FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
		.path(path)
		.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(path)))
		.isFavorite(Boolean.toString(!holder.getFavoriteButton().isActivated()))
		.size(Long.toString(size))
		.modified(Long.toString(date))
		.title(strFileName)
		.build();
		
		// After the store changes, notifyDataSetChanged rebinds the rows so the star and the
		// prebuilt item match the new state; the listener gets the state read back from the store.
		holder.getFavoriteButtonHolder().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
				MediaStoreAdapter.this.notifyDataSetChanged();
				if (mFragment.getOnFavoriteStateChangeListener() != null) {
					mFragment.getOnFavoriteStateChangeListener().onFavoriteStateChanged(path, FmFavorite.getInstance().isFavoriteFile(path));	
				}
			}
		});
	}

	/**
	 * Caches each child view on its first request, so findViewById runs once per view for each
	 * recycled row.
	 */
	protected static class ViewHolder {
		private CheckableLinearLayout mView;
		private View mCheckBoxHolder;
		private CheckBox mCheckBox;
		private ImageView mIconView;
		private TextView mNameView;
		private TextView mSizeView;
		private TextView mDateView;
		private ImageView mFavoriteButton;
		private View mFavoriteButtonHolder;
		
		public ViewHolder(CheckableLinearLayout view) {
			mView = view;
		}
		
		public CheckableLinearLayout getView() {
			return mView;
		}
		
		public View getCheckBoxHolder() {
			if (mCheckBoxHolder == null) {
				mCheckBoxHolder = mView.findViewById(R.id.check_holder);
			}
			return mCheckBoxHolder;
		}
		
		public CheckBox getCheckBox() {
			if (mCheckBox == null) {
				mCheckBox = (CheckBox) mView.findViewById(R.id.check);
			}
			return mCheckBox;
		}
		
		public ImageView getIconView() {
			if (mIconView == null) {
				mIconView = (ImageView) mView.findViewById(R.id.image);
			}
			return mIconView;
		}
		
		public TextView getNameView() {
			if (mNameView == null) {
				mNameView = (TextView) mView.findViewById(R.id.name);
			}
			return mNameView;
		}
		
		public TextView getSizeView() {
			if (mSizeView == null) {
				mSizeView = (TextView) mView.findViewById(R.id.size);
			}
			return mSizeView;
		}
		
		public TextView getDateView() {
			if (mDateView == null) {
				mDateView = (TextView) mView.findViewById(R.id.date);
			}
			return mDateView;
		}
		
		public ImageView getFavoriteButton() {
			if (mFavoriteButton == null) {
				mFavoriteButton = (ImageView) mView.findViewById(R.id.favorite);
			}
			return mFavoriteButton;
		}
		
		public View getFavoriteButtonHolder() {
			if (mFavoriteButtonHolder == null) {
				mFavoriteButtonHolder = mView.findViewById(R.id.holder_favorite_btn);
			}
			return mFavoriteButtonHolder;
		}
	}
	
	/**
	 * Row root that lets the ListView's choice mode drive the row's checkbox: setChecked looks up
	 * the checkbox by id on each call and stores it, while isChecked and toggle forward to
	 * whichever child was stored last.
	 */
	protected static class CheckableLinearLayout extends LinearLayout implements Checkable {

		private Checkable mCheckablChild;

		public CheckableLinearLayout(Context context) {
			super(context);
		}
		
		public CheckableLinearLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public void setCheckableChild(Checkable child) {
			mCheckablChild = child;
		}

		@Override
		public void setChecked(boolean checked) {
			mCheckablChild = (CheckBox)findViewById(R.id.check);
			mCheckablChild.setChecked(checked);
		}
		
		@Override
		public boolean isChecked() {
			return mCheckablChild.isChecked();
		}
		
		@Override
		public void toggle() {
			mCheckablChild.toggle();
		}
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

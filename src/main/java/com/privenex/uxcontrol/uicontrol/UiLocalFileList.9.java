package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileItemViewWrapper;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileListIndexer;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.thumbnail.ThumbnailResultListener;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;

public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{
    Activity m_oActivity = null;

	UiUnit_GridControl m_oLocalGridList = null;
	FileListAdapter m_oAdapter = null;
	FmFileOperator m_oFileOperator = null;

	boolean m_bShowFileExt = false;
	Toast m_oToast = null;

	private int m_nCheckedCheckBoxCount = 0;
	private FmFavorite m_oFavoriteInstance;

	class FileListAdapter extends UiCustomAdapter<FmFileItem> implements SectionIndexer
	{
		boolean m_bIsKeyboardAccepted = false;

		private FmFileListIndexer mIndexer;
		private int m_nRenamePosition = -1;

		InputMethodManager m_oImm;
		SoftInputResultReceiver m_oInputStatusReceiver;
		CustumedTextWatcher m_oTextWatcher;

		public void checkAllItemsChecked()
		{
			int checkableCount = 0;
			FmFileListData oFmFileList = m_oFileOperator.getFileListData();
			int checkedCount = oFmFileList.getSelectedFileItems().size();
			// The ".." parent entry cannot be checked, so it is left out of the count that "select
			// all" compares against.
			if (oFmFileList.getFileItem(0).m_strName == "..")
				checkableCount = oFmFileList.getCount() -1;
			else if (oFmFileList.getFileItem(0).m_strName != "..")
				checkableCount = oFmFileList.getCount();

			// when all items checkable is same as checked count, set select all title. otherwise not.
			if (checkableCount == checkedCount)
				((ImageView)m_oActivity.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox_all);
			else
				((ImageView)m_oActivity.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox);
		}

		public boolean cancelRenameifprocessing()
		{
			// A null target view means no rename is in progress, so there is nothing to undo.
			if (m_oInputStatusReceiver.getTargetView() == null)
				return false;

			FmFileItemViewWrapper oRenameViewWrapper = (FmFileItemViewWrapper) m_oInputStatusReceiver.getTargetView().getTag();
			// The keyboard is hidden while the rename view is still valid, before the target is
			// cleared below.
			m_oImm.hideSoftInputFromWindow(oRenameViewWrapper.getRenameView().getWindowToken(), 0, m_oInputStatusReceiver);
			oRenameViewWrapper.getNameView().setVisibility(View.VISIBLE);
			oRenameViewWrapper.getRenameView().setVisibility(View.GONE);

        	Configuration config = m_oActivity.getResources().getConfiguration();
        	// The date view is hidden and restored only when the smallest width is exactly 600dp,
        	// matching enterRenameMode.
        	if (config.smallestScreenWidthDp == 600)
        		oRenameViewWrapper.getDateView().setVisibility(View.VISIBLE);

			m_oAdapter.setRenamePosition(-1);
			m_oInputStatusReceiver.setTargetView(null);
			this.m_oOwner.m_bIsRenameProcess = false;
			onEndRenameMode();
			return true;
		}

		public boolean enterRenameMode(View a_oTargetView, boolean a_bShowSoftInputImplicit)
		{
			// Rename is refused while an async operation runs, inside the sync activity, while any
			// checkbox is checked, for a stale position, and for the ".." entry.
			if( FmFileOperatorSync.getAsyncOperation() ) return false;
			if( m_oActivity instanceof FmFileSyncActivity ) return false;
			if( m_nCheckedCheckBoxCount > 0 ) return false;

			if( a_oTargetView == null )
				return false;

			FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) a_oTargetView.getTag();
			if( oWrapper == null )
				return false;

			if( oWrapper.getPosition() >= this.m_oOwner.getCustomAdapter().getCount() )
				return false;

			FmFileItem oFileItem = (FmFileItem)this.m_oOwner.getCustomAdapter().getItem(oWrapper.getPosition());
			if( oFileItem.m_strName == "..") return false;
			onBeginRenameMode();

			// Change to Rename View
			View oRenameView = oWrapper.getRenameView();
			oRenameView.setVisibility(View.VISIBLE);
			oWrapper.getNameView().setVisibility(View.GONE);

        	Configuration config = m_oActivity.getResources().getConfiguration();
        	if (config.smallestScreenWidthDp == 600)
        		oWrapper.getDateView().setVisibility(View.GONE);

			m_nRenamePosition = oWrapper.getPosition();

			// File Name Limit Length Setting
			String result;
			String oFileName = oFileItem.getFileName();
			String oFileExt = oFileItem.m_strExt;

			// File Name Limit Setting
			int limit;
			// A file with an extension gets 59, leaving room for the dot in the overall
			// 60-character name limit.
			if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
				limit = 59;
			else
				limit = 60;

			if (oFileName.length() + oFileExt.length() > limit)
			{
				if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0) {
					// Truncation applies only to files with an extension: the name is cut so that
					// name, dot and extension total 60. With "docx" the name keeps 55 characters.
					// Folders and extension-less names are left as they are.
					result = oFileName.substring(0, 60 - oFileExt.length() - 1);
				}
				else
					result = oFileName;

				// File Name + FileExt view
				if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
					result += "." + oFileExt;

			}
			else
			{
				result = oFileName;

				// File Name + FileExt view
				if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
					result += "." + oFileExt;
			}

			// Tell the TextWatcher the extension length
			if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
				m_oTextWatcher.setExtSize(oFileItem.m_strExt.length() + 1);
			else
				m_oTextWatcher.setExtSize(oFileItem.m_strExt.length());

			// Select File Name except File Ext
			((EditText) oRenameView).setText(result);
			int nDirection = 0;
			// The selection stops before the appended extension only when name plus extension is
			// under the limit. Otherwise the whole text is selected.
			if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0 && oFileName.length() + oFileExt.length() < limit)
				nDirection = oFileName.length();
			else
				nDirection = result.length();

			((EditText) oRenameView).setSelection(0, nDirection);

			// Set Text Properties
			((EditText) oRenameView).setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
			((TextView) oRenameView).setImeOptions(EditorInfo.IME_ACTION_DONE);

			// The target view marks rename as active. cancelRenameifprocessing relies on it, so it
			// must be set before the keyboard is requested.
			m_oInputStatusReceiver.setTargetView(a_oTargetView);
			((EditText) oRenameView).addTextChangedListener(m_oTextWatcher);

			oRenameView.requestFocus();

			if( a_bShowSoftInputImplicit )
				m_oImm.showSoftInput(oRenameView, InputMethodManager.SHOW_IMPLICIT, m_oInputStatusReceiver);
			else
				m_oImm.showSoftInput(oRenameView, 0, m_oInputStatusReceiver);

			this.m_oOwner.m_bIsRenameProcess = true;
			return true;
		}

		public void toggleFavorite(View a_oTargetView)
		{
			if (a_oTargetView == null || a_oTargetView.getVisibility() != View.VISIBLE)
				return;

			//1. File Path
			FmFileItem oItem = (FmFileItem) a_oTargetView.getTag();
			String strFileFullPath = oItem.getAbsolutePath();

			//2. Favorite Button View
			ImageButton oFavoriteBtn = (ImageButton) a_oTargetView.findViewById(R.id.favorite);
			if( null == oFavoriteBtn || oFavoriteBtn.getVisibility() != View.VISIBLE )
				return;

			FavoriteItem oFavoriteItem = new FavoriteItem.Builder().path(oItem.getAbsolutePath())
					.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(oItem.getFullFileName())))
					.size(Long.toString(oItem.m_nSize)).modified(oItem.m_strUpdateTime).title(oItem.getFileName()).build();

			// The stored flag is the inverse of the current state, which makes this a toggle.
			oFavoriteItem.setFavorite(Boolean.toString(m_oFavoriteInstance.isFavoriteFile(oItem.getAbsolutePath()) ? false : true));

			m_oFavoriteInstance.setFavoriteFile(oFavoriteItem);

			// The button icon is taken from the stored favorite state after the update, not from
			// the value just computed.
			if (m_oFavoriteInstance.isFavoriteFile(strFileFullPath))
				oFavoriteBtn.setBackgroundResource(R.drawable.filemanager_list_ico_favorite_pressed);
			else
				oFavoriteBtn.setBackgroundResource(R.drawable.filemanager_list_ico_favorite_normal);
		}

		public int getPositionForSection(int section) {
			return mIndexer.getPositionForSection(section);
		}

		public int getSectionForPosition(int position) {
			return mIndexer.getSectionForPosition(position);
		}

		public Object[] getSections() {
			return mIndexer.getSections();
		}

		class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener
		{
			private View m_oView = null;
			private View m_oPreGestureView = null;
			private boolean m_bShowPress= false;
			private boolean m_bSingleTapUp = false;
			public CustomeGestureDetector()
			{
			}

			public void setEventView(View a_oView)
			{
				m_oView = a_oView;
			}

			public View getEventView()
			{
				return m_oView;
			}

			public boolean IsAvailableViewSelected()
			{
				// This is true only if the event view has stayed the same since onDown recorded
				// it.
				if (m_oView == null || m_oPreGestureView != m_oView)
					return false;
				else
					return true;
			}

			public boolean onDoubleTap(MotionEvent e)
			{
				// Flags 0 rather than SHOW_IMPLICIT. On failure, all gesture state is cleared so a
				// later tap starts fresh.
				boolean bResult = enterRenameMode(m_oView, false);
				if (!bResult) {
					m_oPreGestureView = null;
					m_oView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				}

				m_oPreGestureView = null;

				return bResult;
			}

			/**
			 * This is skipped if onSingleTapUp already selected the item, which prevents a second
			 * selection event for the same tap.
			 */
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if( m_bIsKeyboardAccepted == true )
					return false;

				if (m_oView == null) {
					m_oPreGestureView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				} else if (m_oOwner != null && m_bSingleTapUp == false)
				{
					FmFileItemViewWrapper oWrapper = null;
					oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

					if (oWrapper != null)
					{
						// The view's position may no longer exist in the adapter
						if (oWrapper.getPosition() >= m_oOwner.getCustomAdapter().getCount()) {
							m_oPreGestureView = null;
							m_oView = null;
							m_bSingleTapUp = false;
							m_bShowPress = false;
							return false;
						}

						m_oOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, oWrapper.getPosition());

						m_oPreGestureView = null;
						m_oView = null;
						m_bSingleTapUp = false;
						m_bShowPress = false;
					}
				}

				return false;
			}

			public boolean onDown(MotionEvent e)
			{
				// Snapshots the current view so a later tap can tell whether the touched view
				// changed.
				m_oPreGestureView = m_oView;
				m_bShowPress = false;
				m_bSingleTapUp = false;
				return false;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				return false;
			}

			public void onLongPress(MotionEvent e)
			{
				m_bShowPress = false;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// Scrolling the list abandons any rename in progress.
				if (m_oOwner.m_bIsRenameProcess)
				{
					cancelRenameifprocessing();
				}
				return false;
			}

			public void onShowPress(MotionEvent e)
			{
				m_bShowPress = true;
			}

			/**
			 * This selects immediately only after a show-press, and sets m_bSingleTapUp so the
			 * confirmed-tap callback does not repeat it.
			 */
			public boolean onSingleTapUp(MotionEvent e)
			{
				if( m_bIsKeyboardAccepted == true )
					return false;

				if (m_oView == null) {
					m_oPreGestureView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				} else if (m_oOwner != null && m_bShowPress)
				{
					FmFileItemViewWrapper oWrapper = null;
					oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

					if (oWrapper != null)
					{
						// The view's position may no longer exist in the adapter
						if (oWrapper.getPosition() >= m_oOwner.getCustomAdapter().getCount()) {
							m_oPreGestureView = null;
							m_oView = null;
							m_bSingleTapUp = false;
							m_bShowPress = false;
							return false;
						}

						m_oOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, oWrapper.getPosition());

						m_oPreGestureView = null;
						m_oView = null;
						m_bShowPress = false;
						m_bSingleTapUp = true;
					}
				}

				return false;
			}
		}

		class CustumedTextWatcher implements TextWatcher
		{
			private int m_nLength;
			private int m_nPosition;
			private int m_nMax;
			private int m_nExtSize;

			public CustumedTextWatcher(int a_nMax)
			{
				m_nMax = a_nMax;
			}

			/**
			 * Always resets the max to 60 and ignores the constructor value. With the extension
			 * hidden, the extension plus its dot counts against the limit, so an extension of
			 * "docx" (size 5) leaves 55 characters for the name.
			 */
			public void setExtSize(int size) {
				m_nExtSize = size;

				m_nMax = 60;
				if( !m_bShowFileExt )
					m_nMax -= m_nExtSize;
			}

			/**
			 * There are three bands: over max trims the text and shows the limit message, the last
			 * 10 characters before max show the remaining count, and further below that any
			 * visible toast is dismissed.
			 */
			public void afterTextChanged(Editable s)
			{
				if( m_oToast == null ) {
					m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
				}

				// The watcher recorded where the last edit started and how many characters it
				// added net, so only the overflowing tail of that insertion is removed. For
				// example, with a max of 56, pasting 5 characters at index 10 gives length 58.
				// That deletes indices 13 to 15, keeping the first 3 pasted characters and
				// bringing the length back to 56.
				if (s.length() > m_nMax)
				{
					// delete added text
					s.delete(m_nPosition + (m_nLength - (s.length() - m_nMax)), m_nPosition + m_nLength);

					// toast popup : character limit(Max length)
					String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					// One toast is reused, and it is cancelled before show so the new text
					// replaces the one on screen.
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
				else if (s.length() < m_nMax -10)
				{
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
				}
				else if (s.length() >= m_nMax - 10 && s.length() < m_nMax)
				{
					// toast popup : Under "X" Character can input
					String strToastMsg = String.format((m_oActivity.getText(R.string.filemanager_filename_alert_msg)).toString(), Integer.toString(m_nMax - s.length()));
					m_oToast.setText(strToastMsg);
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
				else if (s.length() == m_nMax)
				{
					// toast popup : Max Length Toast
					String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			/**
			 * Records the edit start and the net characters added, which are negative for
			 * deletions. afterTextChanged uses these to trim an overflow.
			 */
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				m_nPosition = start;
				m_nLength = count - before;
			}
		}

		// Receives the soft keyboard's show/hide results for the rename view.
		public class SoftInputResultReceiver extends ResultReceiver
		{
			View m_oTargetView = null;
			public SoftInputResultReceiver()
			{
				// With a null handler, onReceiveResult runs on an arbitrary thread rather than the
				// UI thread.
				super(null);
			}

			public void setTargetView(View a_oTargetView)
			{
				// A new target is given focus so the keyboard result applies to the rename field.
				m_oTargetView = a_oTargetView;

				if (a_oTargetView != null && a_oTargetView.isFocused() == false)
				{
					a_oTargetView.requestFocus();
				}
			}

			public View getTargetView()
			{
				return m_oTargetView;
			}

			@Override
			protected void onReceiveResult(final int resultCode, Bundle resultData) {

				super.onReceiveResult(resultCode, resultData);
				switch (resultCode) {
				case InputMethodManager.RESULT_SHOWN:
					break;
				case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				{
					break;
				}
				case InputMethodManager.RESULT_HIDDEN:
					break;
				case InputMethodManager.RESULT_UNCHANGED_SHOWN:
					break;
				}
			}
		}

	}

	// thumbnail callback
	private final class ThumbnailListener implements ThumbnailResultListener
	{
		@Override
		public void onCancelLoadingAll(int a_eCallerReqType)
		{
			return;
		}

		@Override
		public void onCancelLoading(int a_eRequestType)
		{
			return;
		}

		/**
		 * Results can arrive after the grid or its adapter is gone, or after the item scrolled
		 * away, so each step checks before touching views.
		 */
		@Override
		public void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_nResult)
		{
			// The grid control may already be gone
			if (m_oLocalGridList == null)
				return;

			GridView oLocalGridView = m_oLocalGridList.getNativeView();
			if (oLocalGridView == null )
				return;

			FileGridAdapter oAdapter = (FileGridAdapter) oLocalGridView.getAdapter();

			if( oAdapter == null )
				return;

			// Wrappers are looked up by file path. A path with no bound view is ignored.
			FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) oAdapter.m_oFileMap.get(a_strFilePath);
			if(oWrapper != null)
			{
				int pos = oWrapper.getPosition();

				// Skip items outside the visible range
				int nTotalItemCnt = oAdapter.getCount();
				CoLog.d("UiLocalFileList", "onLoadThumbnail() : FilePath: "+ a_strFilePath
						+" ,pos: "+ pos + " ,Item Total: "+ nTotalItemCnt + " ,F: "+ oLocalGridView.getFirstVisiblePosition() + " ,L: "+ oLocalGridView.getLastVisiblePosition());
				// Only items currently on screen and still within the adapter are updated.
				if( pos < oLocalGridView.getFirstVisiblePosition() || pos > oLocalGridView.getLastVisiblePosition() || pos > (nTotalItemCnt - 1))
					return;

				// Null, recycled or zero-sized bitmaps are dropped.
				if(	a_oThumbnail == null || (a_oThumbnail != null && (a_oThumbnail.isRecycled() || a_oThumbnail.getWidth() == 0 || a_oThumbnail.getHeight() == 0)))
					return;

				oWrapper.getImageView().setVisibility(View.GONE);
				FmFileItem item = (FmFileItem)oAdapter.getItem(pos);

				int fileType = item.getFileExtType();
				// These types use a frame chosen by orientation. A second group shows the bitmap
				// in the icon view, and everything else uses the landscape frame.
				if(fileType == 24 ||
					fileType == 4 ||
					fileType == 20 ||
					fileType == 25 ||
					fileType == 18 ||
					fileType == 19 ||
					fileType == 17 ||
					fileType == 21 ||
					fileType == 31 ||
					fileType == 30 ||
					fileType == 11)
				{
					int width = a_oThumbnail.getWidth();
					int height = a_oThumbnail.getHeight();
					// Taller-than-wide bitmaps go to the portrait frame, and square ones go to
					// landscape.
					if (width < height)
					{
						oWrapper.getPortThumbBitmap().setImageBitmap(a_oThumbnail);
						oWrapper.getPortThumb().setVisibility(View.VISIBLE);
						oWrapper.getLandThumb().setVisibility(View.GONE);
					}
					else
					{
						oWrapper.getLandThumbBitmap().setImageBitmap(a_oThumbnail);
						oWrapper.getPortThumb().setVisibility(View.GONE);
						oWrapper.getLandThumb().setVisibility(View.VISIBLE);
					}
				}
				else if(fileType == 12 ||
						fileType == 22)
				{
					oWrapper.getImageView().setVisibility(View.VISIBLE);
					oWrapper.getImageView().setImageBitmap(a_oThumbnail);
					oWrapper.getPortThumb().setVisibility(View.GONE);
					oWrapper.getLandThumb().setVisibility(View.GONE);
				}
				else
				{
					oWrapper.getLandThumbBitmap().setImageBitmap(a_oThumbnail);
					oWrapper.getPortThumb().setVisibility(View.GONE);
					oWrapper.getLandThumb().setVisibility(View.VISIBLE);
				}
			}
		}
	}

}

/*
 * Loads image and video thumbnails from the platform media store on a background task.
 * loadThumbnail starts a MediaStoreTask for one path. doInBackground looks up the file's id and
 * media type and builds a bitmap. onPostExecute or onCancelled then reports the outcome on the
 * main thread. Only one task may run at a time, and a flag set by cancelAll tells onCancelled
 * which kind of cancel report to send.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.privenex.PolarisOffice;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;

import java.util.Calendar;

public class MediaThumbnailLoader extends ThumbnailLoader {

	private static final String LOG_TAG = "MediaThumbnailLoader.java";
	
	private MediaStoreTask mTask;

	private long m_nStart = 0;
	
	/**
	 * Set by cancelAll. onCancelled reads it, then resets it together with m_eCancelAllCaller to
	 * REQTYPE_MAX.
	 */
	private boolean m_bCancelAll = false;
	
	private int m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
	
	MediaThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader) {
		super(a_oThumbnailLoader);
	}

	@Override
	public void loadThumbnail(String path) {

		// Starting a second load while a task is still running throws, rather than replacing the
		// running task.
		if (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			throw new IllegalStateException("Cannot load a thumbnail while running");
		}

		m_strFilePath = path;
		CoLog.v( LOG_TAG, "[loadThumbnail]: " + path );
		
		// Use an async task to query the content provider
		mTask = new MediaStoreTask();
		m_nStart = Calendar.getInstance().getTime().getTime();
		mTask.execute(m_strFilePath);
	}

	@Override
	public void cancelLoading(int a_eReqType) {
		
		CoLog.v( LOG_TAG, "[cancelLoading] a_eReqType:" + a_eReqType);
		
		if (mTask != null && a_eReqType == m_nReqType) {
			// cancel(false) does not interrupt doInBackground. The task stops only at its
			// isCancelled checks, and onCancelled then runs instead of onPostExecute.
			mTask.cancel(false);
		}
	}
	
	
	@Override
	public void cancelAll(int a_eCallerReqType) {
		CoLog.v( LOG_TAG, "[cancel All Loading]");
		if (mTask != null) {
			mTask.cancel(false);
		}
		
		m_bCancelAll = true;
		m_eCancelAllCaller = a_eCallerReqType;
		
	}

	@Override
	public int getQueueType() {
		return 1;
	}

	@Override
	public void setTimeOut(int a_nTimeOut) {
		
	}

	
	private class MediaStoreTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String path = params[0];


			if (isCancelled())
				return null;
			
			final Context context = PolarisOffice.getInstance().getApplicationContext();
			final ContentResolver resolver = context.getContentResolver();

			// Column projections
			String[] columns = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE };
			// The file is found by matching its full path against the media store's data column.
			String selection = MediaStore.Files.FileColumns.DATA + " = ?";
			String[] args = { path };
			Uri query = MediaStore.Files.getContentUri("external");

			Cursor cursor = resolver.query(query, columns, selection, args, null);

			// No matching row sets result 0 and returns no bitmap.
			if (cursor.getCount() == 0) {
				cursor.close();
				m_nResult = 0;
				return null;
			}

			cursor.moveToFirst();

			// We found the ID. Deduce the type of file that it is and query
			// the appropriate content provider
			long id = cursor.getLong(cursor.getColumnIndex(columns[0]));
			int type = cursor.getInt(cursor.getColumnIndex(columns[1]));
			cursor.close();

			Bitmap bitmap = null;

			// MINI_KIND: 512 x 384, MICRO_KIND: 96 x 96

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
            options.outWidth = 450;
            options.outHeight = 450;

            if (isCancelled())
				return null;
            
			try {
				// Images are resized from the file itself. Videos use the store's mini thumbnail,
				// decoded at half size through inSampleSize. Any other media type returns null and
				// leaves the result unchanged.
				switch (type) {
				//===================================
				// External Media
				//===================================
				case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
					bitmap = Utils.getResizedImageFromFilePath(path);

                    if(null == bitmap){
                        bitmap = null;
                        m_nResult = 0;
                    }
					break;
                case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, options);
					break;
				}
			} catch (OutOfMemoryError e) {
				// Out of memory sets result -1, while a state error sets result 0. Both return no
				// bitmap.
				m_nResult = -1;
				return null;
			}
			catch( IllegalStateException e ){
				m_nResult = 0;
				return null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			m_oBitmap = result;
			// Result 1 is set only when a bitmap arrived. Otherwise the value set in the
			// background stays.
			if( m_oBitmap != null ){
				m_nResult = 1;
			}
			CoLog.v( LOG_TAG, m_strFilePath + " Complete / Time:" + (Calendar.getInstance().getTime().getTime() - m_nStart) );
			onLoadComplete(m_strFilePath);
			m_strFilePath = null;
		}
		
		@Override
		protected void onCancelled(Bitmap result) {
			// If cancelAll is pending, this cancellation becomes a cancel-all report for the
			// stored caller type. Otherwise it is an ordinary cancel.
			if( m_bCancelAll ){
				onLoadCancelAll(m_eCancelAllCaller);
				m_bCancelAll = false;
				m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
			} else {
				onLoadCancel();
			}
			m_strFilePath = null;
		}
	}

}

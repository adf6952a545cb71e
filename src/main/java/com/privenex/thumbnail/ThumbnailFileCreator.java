package com.privenex.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Create thumbnail files from thumbnail bitmaps.
 */
public class ThumbnailFileCreator {

	private final static String LOG_TAG = "ThumbnailFileCreator.java";

	private final static int LONGEST_DELAYED_TIME 	= 500;
	private final static int SHORTEST_DELAYED_TIME 	= 50;

	/**
	 * This is static and is read each time a save message is posted, so a change through
	 * setDelayedTimeMode applies from the next cycle.
	 */
	private static int m_nDelayedTime = LONGEST_DELAYED_TIME;
	/**
	 * Indexed by E_DELAYED_TIME_FOR_THUMBNAIL_SAVE: SHORT (0) picks 50 ms and LONG (1) picks 500
	 * ms.
	 */
	private static int[] m_nDelayedTimeValues = {SHORTEST_DELAYED_TIME, LONGEST_DELAYED_TIME};

	public interface E_DELAYED_TIME_FOR_THUMBNAIL_SAVE
	{
		int SHORT	= 0;
		int LONG	= 1;
	}

	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	private final static int s_nMinimunStorageSize = 100 * 1024 * 1024;	// 100MB

	/**
	 * Each message saves at most one pooled bitmap and, while running, posts the next message.
	 * This spreads file writes out to one per delay.
	 */
	private Handler	m_oMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			saveThumbnail();
		}
	};

	// Thumbnail filepath and bitmap info.
	public class ThumbnailInfo {
		private String	m_strThumbnailPath;
		private int		m_eReqType;

		// Thumbnail bitmap.
		private Bitmap m_oBitmap;

		ThumbnailInfo(String a_strThumbnailPath, Bitmap a_oBitmap, int a_eReqType) {

			// Thumbnail filepath.
			m_strThumbnailPath = a_strThumbnailPath;

			// It is for understanding which type of thumbnail is rendered for making grid style thumbnail.
			m_eReqType = a_eReqType;

			// A null or zero-sized bitmap leaves m_oBitmap null, and saveThumbnailToFile later
			// rejects it.
			if(a_oBitmap != null && a_oBitmap.getWidth() != 0 && a_oBitmap.getHeight() != 0) {
				synchronized (a_oBitmap) {
					m_oBitmap = a_oBitmap.copy(a_oBitmap.getConfig() != null ? a_oBitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
				}
			}
		}

		public Bitmap getBitmap() { 
			return m_oBitmap;
		}

		public String getThumbnailPath() {
			return m_strThumbnailPath;
		}

		public int getReqType() {
			return m_eReqType;
		}

		public void freeBitmap() {

			if(m_oBitmap != null && !m_oBitmap.isRecycled())
				m_oBitmap.recycle();

			m_oBitmap = null;
		}
	}

	private static final ThumbnailFileCreator m_oThumbnailFileCreatorInstance = new ThumbnailFileCreator();
	
	private HashMap<String, ThumbnailInfo> m_oBitmapPool  = new HashMap<String, ThumbnailInfo>();

	private boolean	m_bExecute = false;

	private ThumbnailFileCreator() {}

	/**
	 * Return the ThumbnailFileCreator instance in the system.
	 * This is used for the singleton instance so that it can be shared from some gateways.
	 * 
	 * @return ThumbnailFileCreator. The ThumbnailFileCreator instance. 
	 */
	public static ThumbnailFileCreator getInstance() {
		return m_oThumbnailFileCreatorInstance;
	}

	/**
	 * Execute and stop process for creating a thumbnail.
	 * 
	 * @param a_bExecute
	 * @return boolean.
	 */
	public boolean executeSavingBitmapToFile (boolean a_bExecute) {

		// Only the change from stopped to running posts a message, so repeated true calls do not
		// start parallel save chains. Passing false makes the next message post nothing, which
		// ends the chain.
		if (m_bExecute == false && a_bExecute == true) {
			m_bExecute = a_bExecute;
			m_oMsgHandler.sendEmptyMessageDelayed(0, m_nDelayedTime);
		}
		else if (m_bExecute == true && a_bExecute == false) {
			m_bExecute = a_bExecute;
		}
		return true;
	}

	/**
	 * Set waiting time to create thumbnail file.
	 * @param a_nDelayTimeMode
	 * 		E_DELAYED_TIME_FOR_THUMBNAIL_SAVE.SHORT
	 * 		E_DELAYED_TIME_FOR_THUMBNAIL_SAVE.LONG
	 */
	public void setDelayedTimeMode(int a_nDelayTimeMode) {
		// Only 0 and 1 are valid. Any other value throws ArrayIndexOutOfBoundsException.
		m_nDelayedTime = m_nDelayedTimeValues[a_nDelayTimeMode];
	}

	/**
	 * Get thumbnail bitmap from bitmap pool.
	 * 
	 * @param a_strFilePath  The file path.
	 * @return Bitmap. Thumbnail bitmap.
	 */
	public Bitmap getThumbnailBitmap(String a_strFilePath) {

		if (m_oBitmapPool == null || m_oBitmapPool.get(a_strFilePath) == null) {
			return null;
		}
		else {
			return m_oBitmapPool.get(a_strFilePath).getBitmap();
		}
	}

	/**
	 * Get request type for making thumbnail.
	 * 
	 * @param a_strFilePath  The file path.
	 * @return int. Request type for making thumbnail.
	 */
	public int getThumbnailBitmapReqType(String a_strFilePath) {

		if(m_oBitmapPool == null)
			return ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;

		else if (m_oBitmapPool.get(a_strFilePath) == null) {
			return ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		}
		else {
			return m_oBitmapPool.get(a_strFilePath).getReqType();
		}
	}

	/**
	 * Save thumbnail bitmap to bitmap pool.
	 * 
	 * @param a_strFilePath  The file path.
	 * @param a_strThumbnailPath Thumbnail file path.
	 * @param a_oBitmap  The bitmap to save.
	 * @param a_nReqType The request type for making grid style thumbnail.
	 * @return boolean. True on successfully. False on failure.
	 */
	public boolean addToBitmapPool(String a_strFilePath, String a_strThumbnailPath, Bitmap a_oBitmap, int a_nReqType){

		ThumbnailInfo oThumbnailInfo = new ThumbnailInfo(a_strThumbnailPath, a_oBitmap, a_nReqType);
		// A second add for the same file path replaces the pending entry, so only the latest
		// bitmap is written.
		m_oBitmapPool.put(a_strFilePath, oThumbnailInfo);

		return true;
	}

	/**
	 * Save the thumbnail bitmap to the thumbnail file.
	 */
	private void saveThumbnail() {

		if(m_bExecute) {

			Set<Map.Entry<String, ThumbnailInfo>> set = m_oBitmapPool.entrySet();
			Iterator<Map.Entry<String, ThumbnailInfo>> oIterator = set.iterator();

			// HashMap iteration order is unspecified, so pooled thumbnails are saved in no
			// particular order.
			if(oIterator.hasNext()) {
				Map.Entry<String, ThumbnailInfo> mapEntry = oIterator.next();
				String strFilePath = mapEntry.getKey();

				// Get a thumbnail bitmap from m_oBitmapPool and remove them
				// from m_oBitmapPool to delete the map instance in the HashMap
				// object. 
				ThumbnailInfo oThumbnailInfo = m_oBitmapPool.remove(strFilePath); 

				// Save the thumbnail bitmap to the file.
				saveThumbnailToFile(oThumbnailInfo.getThumbnailPath(), oThumbnailInfo.getBitmap());

				// free the thumbnail bitmap.
				oThumbnailInfo.freeBitmap();
			}

			// This reschedules even when the pool is empty, so polling continues until
			// executeSavingBitmapToFile(false) is called.
			m_oMsgHandler.sendEmptyMessageDelayed(0, m_nDelayedTime);
		}
	}

	/**
	 * Save thumbnail bitmap to file.
	 * 
	 * @param a_strThumbnailPath  Thumbnail file path.
	 * @param a_oBitmap  The bitmap to save.
	 * @return boolean.  True on successfully. False on failure.
	 */
	private boolean saveThumbnailToFile(String a_strThumbnailPath, Bitmap a_oBitmap) {

		// Returns false without writing when the path is null or empty, or when the bitmap is
		// missing or recycled.
		if(a_strThumbnailPath == null || a_strThumbnailPath.equals("")) {
			return false;
		}

		if(a_oBitmap == null || a_oBitmap.isRecycled()) {
			return false;
		}

		/*
		 * Before saving a_oBitmap to file, check the storage size.
		 * If less than 100MB, do not save a_oBitmap and return false at once.
		*/

		long nAvailableStorage = FmFileUtil.getAvailableSpace("/data/data/com.privenex.PolarisOfficeStdForTablet/gridthumbnails/");
		// Saving is skipped whenever less than 100 MB is free where the folder resides.
		if ( nAvailableStorage < s_nMinimunStorageSize )
		    return false;
		
		File oFolder = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/gridthumbnails/");

		// Create the thumbnail folder if it does not exist yet.
		if (!oFolder.exists())
			oFolder.mkdirs();	

		// Save thumbnail image bitmap to the file.

		FileOutputStream fos;

		try {

			fos = new FileOutputStream(a_strThumbnailPath);	

			// PNG is lossless, so the quality argument 100 has no effect.
			a_oBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			return true;
		}
		catch(FileNotFoundException e) {
			return false;
		}
		catch(IOException e) {
			return false;
		}
	}
}

/*
 * Acts as the single entry point for thumbnail requests. It answers from a cached thumbnail file
 * when the database has one, and otherwise queues work for the loaders held by a shared queue
 * manager. createDbHelper must run first, because until then both requestThumbnail forms return
 * false. Results reach callers through the queue manager's load-complete event. Cancelling empties
 * queues before each of the three loaders is told to stop.
 */
package com.privenex.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.PolarisOffice;
import com.privenex.common.CoLog;

import java.io.File;
import java.util.ArrayList;

public class ThumbnailDbAdapter {
	
	private static final String LOG_TAG = "ThumbnailDbAdapter.java";
	
	private static final int THUMBNAIL_DB_VERSION = 1;
	
	public static final int CANCEL_ON_OTHERS = 103;
    
	private static final ThumbnailDbAdapter m_oDbAdpaterInstance = new ThumbnailDbAdapter();
	private static ThumbnailDbHelper m_oThumbnailDbHelper;
	private static ThumbnailQueueMgr m_oThumbnailQueueMgr;

    /**
     * The first five types follow the ordinals of the request type enum, and the rest count on
     * from gallery. For example, if Gallery had ordinal 4, MYCLIP would be 5, EXPAND_VIEW 6,
     * REQUEST_TIMEOUT 7 and REQTYPE_MAX 8, one past the last real type.
     */
    public interface E_THUMBNAIL_REQ_TYPE {
    	public static final int REQTYPE_DOCUMENTS = DBHelperDefine.RequestType.Documents.ordinal();
		public static final int REQTYPE_SLIDE = DBHelperDefine.RequestType.Slide.ordinal();
		public static final int REQTYPE_SHEET = DBHelperDefine.RequestType.Sheet.ordinal();
		public static final int REQTYPE_PDFNOTE = DBHelperDefine.RequestType.PdfNotes.ordinal();
		public static final int REQTYPE_GALLERY = DBHelperDefine.RequestType.Gallery.ordinal();
		public static final int REQTYPE_MYCLIP = REQTYPE_GALLERY + 1;
		public static final int REQTYPE_EXPAND_VIEW = REQTYPE_MYCLIP + 1;
		public static final int REQTYPE_REQUEST_TIMEOUT = REQTYPE_EXPAND_VIEW + 1;
		public static final int REQTYPE_MAX = REQTYPE_REQUEST_TIMEOUT + 1;
	};
	
	/**
	 * The constructor is private, so only the static instance exists. The shared queue manager is
	 * created once.
	 */
	private ThumbnailDbAdapter() {
		if( m_oThumbnailQueueMgr == null ) {
			m_oThumbnailQueueMgr = new ThumbnailQueueMgr();
		}
	}
	
	public static ThumbnailDbAdapter getInstance() {
		return m_oDbAdpaterInstance;
	}
	
	/**
	 * The helper is built only on the first call, but loaders 0, 1 and 2 are wired to it on every
	 * call.
	 */
	public void createDbHelper(Context a_oContext ) {
		if( m_oThumbnailDbHelper == null ) {
			m_oThumbnailDbHelper = new ThumbnailDbHelper(a_oContext, null, THUMBNAIL_DB_VERSION);
		}
		
		m_oThumbnailQueueMgr.getLoader( 0 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
		m_oThumbnailQueueMgr.getLoader( 1 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
		m_oThumbnailQueueMgr.getLoader( 2 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
	}
	
	public void createQueue(int a_nReqType, int a_nQueueType) {
		m_oThumbnailQueueMgr.createQueue(a_nReqType, a_nQueueType);
	}
	
	public boolean requestThumbnail(int a_eRequestType, String a_strFilePath) {
		if( m_oThumbnailDbHelper == null ) {
			return false;
		}

		// A null thumbnail path means the file has no database record.
		String strThumbnailPath = m_oThumbnailDbHelper.getThumbnailInfo( a_strFilePath );
		CoLog.v( LOG_TAG, "[requestThumbnail] a_eRequestType: " + a_eRequestType + ", a_strFilePath: " + a_strFilePath);
		
		if( strThumbnailPath == null ) { // This file is not in Db. 
			// New work is queued only while no viewer is open, with a timeout value of 2000. If a
			// viewer is open, the request is dropped and the method still returns true.
			if( PolarisOffice.getInstance().getCurrentViewer() == null ) { // Get thumbnail by conversion engine.
				m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, 2000 );
			}
		}
		else {
			// A bitmap the file creator still holds is delivered directly. It is tagged with the
			// request type it was created for, not with a_eRequestType.
			Bitmap oPendingBitmap = ThumbnailFileCreator.getInstance().getThumbnailBitmap( a_strFilePath );
			if( oPendingBitmap != null ) {
				int nReqType = ThumbnailFileCreator.getInstance().getThumbnailBitmapReqType( a_strFilePath );
				m_oThumbnailQueueMgr.sendLoadCompleteEvent( nReqType,
						a_strFilePath,
						oPendingBitmap,
						1 );
			}
			else { 
				File oTempFile = new File( strThumbnailPath );
				if( oTempFile.exists() ) {
					// A cached file that decodes is delivered with result 1 under the caller's
					// request type.
					Bitmap oBitmap = BitmapFactory.decodeFile( strThumbnailPath );
					if( oBitmap != null ) {
						CoLog.v( LOG_TAG, "[requestThumbnail] File exists. decode to bitmap: " + strThumbnailPath );
						m_oThumbnailQueueMgr.sendLoadCompleteEvent( a_eRequestType,
								a_strFilePath,
								oBitmap,
								1 );
					}else {
						// A cached file that will not decode loses its record, but nothing is
						// queued or reported. A later request then finds no record and queues
						// fresh work.
						CoLog.e( LOG_TAG, "Decode File to Bitmap failed.");
						long nID = m_oThumbnailDbHelper.getRecordIdByFilePath( a_strFilePath );
						if( nID >= 0 ) {
							m_oThumbnailDbHelper.deleteRecord( nID );
						}
					}
				}
				else {
					// When the record points to a file that no longer exists, the record is
					// deleted and the file is queued again, but only while no viewer is open.
					if( PolarisOffice.getInstance().getCurrentViewer() == null ) {
						m_oThumbnailDbHelper.deleteRecord( m_oThumbnailDbHelper.getRecordIdByFilePath( a_strFilePath ) );
						m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, 2000 );
					}
				}
			}
		}
		
		// True only means the helper existed, not that a thumbnail was found or queued.
		return true;
	}
		
	/**
	 * Each path goes through the single-path form in list order. An empty list returns true at
	 * once.
	 */
	public boolean requestThumbnail( int a_eRequestType, ArrayList< String > a_arrFilePathList ) {
		
		if( m_oThumbnailDbHelper == null ) {
			return false;
		}
		
		int nListSize = a_arrFilePathList.size();
				
		for( int nIndex = 0; nIndex < nListSize; nIndex++ ) {
			requestThumbnail( a_eRequestType, a_arrFilePathList.get( nIndex ) );
		}
		
		return true;
	}
	
	public void setThumbnailListener(int a_eRequestType, ThumbnailResultListener a_oListener ) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.setThumbnailListner(a_eRequestType, a_oListener);		
		}
	}
	
	/**
	 * Queued requests of this type are dropped first, then each loader is told. The loaders in
	 * this package act only when the type matches their current request.
	 */
	public void cancel(int a_eRequestType) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.emptyQueue(a_eRequestType);
			m_oThumbnailQueueMgr.getLoader( 0 ).cancelLoading(a_eRequestType);
			m_oThumbnailQueueMgr.getLoader( 1 ).cancelLoading(a_eRequestType);
			m_oThumbnailQueueMgr.getLoader( 2 ).cancelLoading(a_eRequestType);
		}
	}
	
	/**
	 * All queues are emptied before the loaders are stopped, and each loader receives the caller's
	 * request type.
	 */
	public void cancelAll( int a_eCallerRequestType ) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.emptyAllQueue();
		}
		m_oThumbnailQueueMgr.getLoader( 0 ).cancelAll(a_eCallerRequestType);
		m_oThumbnailQueueMgr.getLoader( 1 ).cancelAll(a_eCallerRequestType);
		m_oThumbnailQueueMgr.getLoader( 2 ).cancelAll(a_eCallerRequestType);
	}
	
	public void emptyQueue( int a_eRequestType ) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.emptyQueue(a_eRequestType);
		}
	}
	
	public void emptyAllQueue( int a_eCallerRequestType ) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.emptyAllQueue();
		}
	}
	
	public void setQueuePriority( int a_eRequestType, int a_nPriority ) {
		if( m_oThumbnailQueueMgr != null ) {
			m_oThumbnailQueueMgr.setQueuePriority(a_eRequestType, a_nPriority);
		}
	}
	
	public int getQueuePriority( int a_eRequestType ) {
		return m_oThumbnailQueueMgr.getQueuePriority( a_eRequestType );
	}
	
	public void changeQueueUseType(int a_eReqType, int a_eQueueUseType) {
		m_oThumbnailQueueMgr.changeQueueUseType(a_eReqType,a_eQueueUseType);
	}
	
	/**
	 * Returns -1 when no queue manager exists.
	 */
	public int getLowestPriorityValue() {
		if( m_oThumbnailQueueMgr == null ) {
			return -1;
		}
		
		return m_oThumbnailQueueMgr.getLowestPriorityValue();
	}
	
	public boolean modifyThumbnailAfterMovingFile( String a_strOriFilePath, String a_strDestFilePath ) {
		
		// A null or empty source or destination path returns false without touching the database.
		if( a_strOriFilePath == null || a_strOriFilePath.equals("") ) {
			return false;
		}
		
		if( a_strDestFilePath == null || a_strDestFilePath.equals("") ) {
			return false;
		}
		
		m_oThumbnailDbHelper.modifyThumbnailAfterMovingFile( a_strOriFilePath, a_strDestFilePath );
		
		return true;
	}
	
	public boolean modifyThumbnailAfterCopyingFile( String a_strOriFilePath, String a_strDestFilePath ) {
		
		if( a_strOriFilePath == null || a_strOriFilePath.equals("") ) {
			return false;
		}
		
		if( a_strDestFilePath == null || a_strDestFilePath.equals("") ) {
			return false;
		}
		
		m_oThumbnailDbHelper.modifyThumbnailAfterCopyingFile( a_strOriFilePath, a_strDestFilePath );
		
		return true;
	}
	
	/**
	 * Unlike the move and copy forms, this one also returns false when no helper has been created
	 * yet.
	 */
	public boolean modifyThumbnailAfterDeletingFile( String a_strFilePath ) {
		if( m_oThumbnailDbHelper == null ) {
			return false;
		}
		
		if( a_strFilePath == null || a_strFilePath.equals("") ) {
			return false;
		}

		m_oThumbnailDbHelper.modifyThumbnailAfterDeletingFile( a_strFilePath );
		
		return true;
	}

}

package com.privenex.thumbnail;

import android.graphics.Bitmap;

/**
 * Base for the per-file-type loaders that the queue manager drives. Subclasses load one file at a
 * time and report back through the protected on* methods, which forward to the inner listener.
 */
public abstract class ThumbnailLoader {
	
	private static final String LOG_TAG = "ThumbnailLoader.java";
	
	/**
	 * When a load times out, the file is re-queued with its previous timeout plus
	 * ADDITIONAL_TIMED_OUT. It is dropped once that sum would pass THUMBNAIL_MAX_TIME_OUT, so a
	 * load started at 2000 is retried at 3000 and 4000 only.
	 */
	public final static int THUMBNAIL_LOADING_TIMED_OUT = 2000;
	public final static int ADDITIONAL_TIMED_OUT = 1000;
	public final static int THUMBNAIL_MAX_TIME_OUT = 4000;
	
	/**
	 * The manager sets this to the file's original request type before each load, and it is
	 * reported back unchanged in completion and cancel callbacks.
	 */
	protected int m_nReqType;
	protected long m_nStart = 0;
	protected int m_nResult;
	/**
	 * The manager treats a loader as idle only while this is null or empty, so subclasses must
	 * clear it when a load ends or no further file is started.
	 */
	protected String m_strFilePath;
	protected Bitmap m_oBitmap;
	protected static final int THUMBNAIL_WIDTH = 450;
	protected static final int THUMBNAIL_HEIGHT = 450;

	private ThumbnailLoadInnerListner m_oInnerListner;
	private ThumbnailDbQueryListener m_oThumbnailDbQueryListener;
	
	public ThumbnailLoader ( ThumbnailLoadInnerListner a_oThumbnailLoader )
	{
		m_oInnerListner = a_oThumbnailLoader;
	}
	
	public void setThumbnailDbQueryListener( ThumbnailDbQueryListener a_oThumbnailDbQueryListener )
	{
		m_oThumbnailDbQueryListener = a_oThumbnailDbQueryListener;
	}

	public abstract void loadThumbnail ( String a_strFilePath );
	
	public abstract void cancelLoading ( int a_eCallerReqType );
	
	public abstract void cancelAll ( int a_eCallerReqType );
	
	public abstract int getQueueType ();
	
	public void setRequestType ( int a_nReqType )
	{
		m_nReqType = a_nReqType;
	}
	
	public abstract void setTimeOut( int a_nTimeOut );
	
	public String getCurrentLoadFile ()
	{
		return m_strFilePath;
	}
	
	/**
	 * The inner listener is told first, whatever the result. Saving comes afterwards and only for
	 * result 1 with a bitmap that is not recycled.
	 */
	protected void onLoadComplete ( String a_strFilePath )
	{
		if ( m_oInnerListner != null )
		{
			m_oInnerListner.onLoadComplete(m_nReqType, getQueueType(), a_strFilePath, m_oBitmap, m_nResult);
		}
		
		// result 1: thumbnail loaded successfully, so save it to a file
		if ( m_nResult == 1 )
		{
			if ( m_oThumbnailDbQueryListener != null )
			{
				// The saved file is keyed by m_strFilePath, not by the a_strFilePath argument, so
				// the field must still hold the loaded file when this runs.
				String szThumbnailFileName = m_oThumbnailDbQueryListener.OnCreateThumbnailFilePath(
						m_strFilePath);
				
				if ( m_strFilePath != null && szThumbnailFileName != null )
				{
					if ( m_oBitmap != null && !m_oBitmap.isRecycled() )
					{
						ThumbnailFileCreator.getInstance().executeSavingBitmapToFile( true );
						ThumbnailFileCreator.getInstance().addToBitmapPool(m_strFilePath, 
								szThumbnailFileName, m_oBitmap, m_nReqType );
					}
				}
			}
		}
	}
	
	protected void onCancelByTimeOut ( String a_strFilePath , int a_eOriginalReqtype , int a_nPreviousTimeOut )
	{
		if ( m_oInnerListner != null )
		{
			m_oInnerListner.onCancelByTimeOut ( a_strFilePath , a_eOriginalReqtype, a_nPreviousTimeOut );
		}
	}
	
	protected void onLoadCancel ()
	{
		if ( m_oInnerListner != null )
		{
			m_oInnerListner.onCancelLoading ( m_nReqType );
		}
	}
	
	protected void onLoadCancelAll ( int a_eCallerReqType )
	{
		if ( m_oInnerListner != null )
		{
			m_oInnerListner.onCancelAll ( a_eCallerReqType );
		}
	}
	
	public interface ThumbnailDbQueryListener
	{
	/** *******************************************************************
	 * <br>Description	: Listener Interface
	 * @param a_strOriginalFilePath	: 원본 파일 경로
	 * @return thumbnail file path
	 *********************************************************************/
		String OnCreateThumbnailFilePath( String a_strOriginalFilePath );
				
	}
	
	public interface ThumbnailLoadInnerListner
	{
		/** *******************************************************************
		 * <br>Description: load completion event
		 * @param a_nReqType : Thumbnail request type
		 * @param a_nQueueType : Thumbnail queue type
		 * @param a_strFilePath : Full name of the file to load its thumbnail
		 * @param a_oThumbnail : Loaded Thumbnail Bitmap data
		 * @param a_nResult : Result of load thumbnail
		 ************************************************************************/
		void onLoadComplete ( int a_nReqType, int a_nQueueType, String a_strFilePath, Bitmap a_oThumbnail, int a_nResult );
		
		/** *******************************************************************
		 * <br>Description: Time out event
		 * @param a_strFilePath : file to be canceled
		 * @param a_eOriginalReqType : file's original request type
		 * @param a_nPreviousTimeOut : The time previous request had waited
		 ************************************************************************/
		void onCancelByTimeOut ( String a_strFilePath , int a_eOriginalReqType, int a_nPreviousTimeOut );
		
		/** *******************************************************************
		 * <br>Description: cancel current loading work
		 * @param a_nReqType : request type of previous request
		 ************************************************************************/
		void onCancelLoading( int a_nReqType );
		
		/** *******************************************************************
		 * <br>Description: cancel all loading works
		 * @param a_nCallerReqType : request type of sender
		 ************************************************************************/
		void onCancelAll( int a_nCallerReqType );
	}
}

/*
 * Produces document thumbnails by driving a native preview engine. loadThumbnail starts a preview
 * and arms a timeout message. The engine then calls OnGetPreviewBitmap to get a bitmap to draw
 * into, and calls OnExitPreviewMode when it finishes. A per-request id ties each timeout message
 * to the request that armed it. Completion, timeout and cancellation each clear the id and the
 * file path, so one request is never reported twice.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.util.Calendar;

public class DocThumbnailLoader extends ThumbnailLoader implements EvListener.PreviewListener{
	
	private static final String LOG_TAG = "DocThumbnailLoader.java";
	
	ICoEngineInterfacePrev m_oPrevInterface = null;

	private int m_nCurrentRequestId = -1;

	private int m_nReqCount = 1;

	private int m_nTimeOut = 2000;

	/**
	 * Each message's what field is a request id. Only the id that is still current triggers a
	 * timeout, so messages left over from finished requests do nothing.
	 */
	private Handler m_oCancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( m_nCurrentRequestId != -1 && msg.what == m_nCurrentRequestId ) {
				onCancelByTimeOut();
			}
		}
	};
	
	/**
	 * Registers this object as the engine's preview listener, so the bitmap and exit callbacks
	 * arrive here.
	 */
	public DocThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader) {
		super(a_oThumbnailLoader);
		m_oPrevInterface = ICoEngineInterfacePrev.getInterface();
		m_oPrevInterface.ISetPreviewListener(this);
	}
	

	/**
	 * Ends a preview that ran past m_nTimeOut, frees any half-drawn bitmap and reports completion
	 * with result -4. Clearing the path afterwards makes a late OnExitPreviewMode skip its own
	 * report.
	 */
	private void onCancelByTimeOut() {
		m_oPrevInterface.IExitPreview();
		
		CoLog.v( LOG_TAG, "@@@@@[TimeOut]" + m_strFilePath + ", TimeOut_Time: " + m_nTimeOut );
		
		m_nResult = -4;

		if( m_oBitmap != null && m_oBitmap.isRecycled() == false){
			m_oBitmap.recycle();
			m_oBitmap = null;
		}
		m_nCurrentRequestId = -1;
		onLoadComplete(m_strFilePath);
		m_strFilePath = null;
	}
	
	

	@Override
	public void loadThumbnail( String a_szFilePath ) {
		
		m_strFilePath = a_szFilePath;
		
		File oFile = new File( m_strFilePath );

		// An empty file returns with no bitmap and sends no completion report.
		if( oFile != null && oFile.length() == 0) {
			m_oBitmap = null;
			return;
		}
		
		CoLog.v( LOG_TAG, "[Start]" + m_strFilePath );
		m_nStart = Calendar.getInstance().getTime().getTime();
		
		// Each request gets a fresh id. For example, the third request gets 3, so a timeout armed
		// for request 2 no longer matches.
		m_nCurrentRequestId = m_nReqCount++;
		m_oBitmap = null;

		// A zero engine handle ends the request here, before any timeout is armed.
		int handle = m_oPrevInterface.IInitInterfaceHandleAddress();
		if(handle ==0){
			return;
		}
		else{
			m_oPrevInterface.SetInterfaceHandleAddress(handle, null);
		}
		m_oPrevInterface.ISetPreviewListener(this);		
		int nExtType = FmFileUtil.getExtType(m_strFilePath);
		// One group of extension codes gets word-sized previews and another gets slide-sized ones.
		// Any other type starts no preview and arms no timeout.
		switch( nExtType ){
		case 4:
		case 11:
		case 12:
		case 17:
		case 21:
		case 24:
		case 31:
			m_oCancelHandler.sendEmptyMessageDelayed(m_nCurrentRequestId, m_nTimeOut);
			m_oPrevInterface.ISetPreview(UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT, m_strFilePath);
			break;
		case 18:
		case 19:
		case 20:
		case 25:
		case 26:
		case 30:
			m_oCancelHandler.sendEmptyMessageDelayed(m_nCurrentRequestId, m_nTimeOut);
			m_oPrevInterface.ISetPreview(UDM.GRIDVIEW_SLIDE_THUMBNAIL_WIDTH, UDM.GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT, m_strFilePath);
			break;
		}
	}


	@Override
	public void cancelLoading(int a_eReqType) {
		
		if( a_eReqType == m_nReqType) {
			
			CoLog.d( LOG_TAG, "[cancelLoading] ReqType: " + a_eReqType );
			
			m_oPrevInterface.IExitPreview();
			m_nCurrentRequestId = -1;
			
			m_strFilePath = null;
			
			onLoadCancel();
		}
	}
	
	
	@Override
	public void cancelAll(int a_eCallerReqType) {
		CoLog.d( LOG_TAG, "[cancel All Loading] ");
		
		m_oPrevInterface.IExitPreview();
		m_nCurrentRequestId = -1;
		
		m_strFilePath = null;
				
		onLoadCancelAll(a_eCallerReqType);
	}
	
	

	@Override
	public int getQueueType() {
		return 0;
	}

	@Override
	public void setTimeOut(int a_nTimeOut) {
		m_nTimeOut = a_nTimeOut;
	}


	@Override
	public Bitmap OnGetPreviewBitmap(int width, int height) {
		
		// The previous bitmap is recycled before a new one is made. A zero or negative size
		// returns null.
		if( null != m_oBitmap && m_oBitmap.isRecycled() == false){
			m_oBitmap.recycle();
		}
		m_oBitmap = null;
		
		if (0 < width && 0 < height) {
			
			try {
				m_oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}
			catch (OutOfMemoryError e) {
				m_oBitmap = null;
				m_nResult = -1;

				CoLog.e( LOG_TAG, "[OnGetPreviewBitmap] OutOfMemoryError" );
				
				cancelLoading(m_nReqType);
				
				return null;
			}
			
			return m_oBitmap;
		}
		return null;
	}


	@Override
	public void OnDrawPreviewBitmap() {
		
	}
	
	@Override
	public void OnExitPreviewMode(int a_nError) {

		m_nResult = 1;

		CoLog.d( LOG_TAG, "@@@@@[Complete] " + m_strFilePath + " Time: " + (Calendar.getInstance().getTime().getTime() - m_nStart )  );
		CoLog.d( LOG_TAG, "@@@@@[Complete] Result : " + a_nError );
		
		m_nCurrentRequestId = -1;
		
		// A null path means a timeout or cancellation already ended this request, so nothing is
		// reported again.
		if( m_strFilePath != null ) {
			onLoadComplete(m_strFilePath);
			
			m_strFilePath = null;
		}
	}

}

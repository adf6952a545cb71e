/*
 * Produces a thumbnail for a text file by asking a preview renderer for a 450 by 450 bitmap
 * synchronously, then reporting completion through the base loader. Each load gets a request id
 * from a running counter. The id and file path are cleared once the load returns or is cancelled,
 * and a handler ignores timeout messages whose id no longer matches.
 */
package com.privenex.thumbnail;

import android.os.Handler;
import android.os.Message;

import com.privenex.PolarisOffice;
import com.privenex.common.PreviewManager;

import java.util.Calendar;

public class TxtThumbnailLoader extends ThumbnailLoader {
	
	private static final String LOG_TAG 		= TxtThumbnailLoader.class.getSimpleName();
	
	protected static final int THUMBNAIL_WIDTH 	= 450;
	protected static final int THUMBNAIL_HEIGHT = 450;
	
	private int		  			m_nTimeOut				= 2000;
	private int		  			m_nCurrentRequestId 	= -1;
	private int		  			m_nReqCount				= 1;
	
	public TxtThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader)
	{
		super(a_oThumbnailLoader);
	}
	
	public void setTimeOut(int a_nTimeOut)
	{
		m_nTimeOut = a_nTimeOut;
	}
	
	@Override
	public int getQueueType() {
		return 2;
	}
	
	@Override
	public void loadThumbnail(String a_strFilePath)
	{
		m_strFilePath			= a_strFilePath;
		m_nStart				= Calendar.getInstance().getTime().getTime();
		
		// Ids start at 1 and rise by one per load, so the first load gets 1 and the next 2; -1
		// means no load is in progress.
		m_nCurrentRequestId		= m_nReqCount++;
		
		PreviewManager oPreviewManager = new PreviewManager(PolarisOffice.getInstance().getApplicationContext() , a_strFilePath, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, 1);
		m_oBitmap = oPreviewManager.getPreview();
		
		onLoadComplete(m_strFilePath);
		
		m_nCurrentRequestId 	= -1;
		m_strFilePath 			= null;
	}
	
	private Handler	m_oCancelHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// A message sent for an earlier request is dropped because its what value no longer
			// equals the current id.
			if (m_nCurrentRequestId != -1 && msg.what == m_nCurrentRequestId) {
				onCancelByTimeOut();
			}
		}
	};	
	
	private void onCancelByTimeOut()
	{
		if(m_nTimeOut >= 4000) {
			if(m_oBitmap != null && !m_oBitmap.isRecycled())
				m_oBitmap.recycle();
			
			m_oBitmap = null;
		}
		else {
			m_nCurrentRequestId 	= -1;
			m_strFilePath 			= null;	
		}
	}
	
	@Override
	public void cancelLoading(int a_eReqType)
	{
		m_nCurrentRequestId 	= -1;
		m_strFilePath 			= null;	
		onLoadCancel();
	}
	
	@Override
	public void cancelAll(int a_eCallerReqType)
	{
		m_nCurrentRequestId 	= -1;
		m_strFilePath 			= null;	
		onLoadCancelAll(a_eCallerReqType);
	}
}

/*
 * Receives document-engine callbacks for a viewer activity. Load, fail and close events are posted
 * to run on the viewer's handler. Draw callbacks redraw the surface and compare the engine's page
 * index and page count with cached values, so page-change messages are sent only when something
 * moved. Search callbacks become search or replace messages, depending on whether setReplaceMode
 * turned replace mode on. Thumbnails use a two-step protocol: GetThumbnailBitmap allocates the
 * shared bitmap, and OnDrawThumbnailBitmap hands a bitmap built from it to the handler and then
 * frees it.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;
import com.privenex.sheet.UxSheetEditorActivity;

public class ICoDocViewerCB implements 
EvListener.ViewerListener, UDM.USER_DEFINE_MESSAGE, E.EV_ERROR_CODE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_PROGRESS_TYPE, E.EV_RES_STRING_ID, E.EV_UNREDO_ACTION, E.EV_NOTIFY_CODE
{
	private static final String LOG_CAT = "ICoDocViewerCB";
	
	protected UxSurfaceView m_oCoreView = null;
	protected UxDocViewerBase m_oViewer = null;
	protected Bitmap m_oThumbnailBitmap = null;
	
	/**
	 * 1-based page index last reported; MSG_PAGE_CHANGED sends it minus one.
	 */
	private int m_nCurrentPageIndex = 1;
	/**
	 * Scratch value for the engine's index during OnDrawBitmap before it is compared with
	 * m_nCurrentPageIndex.
	 */
	private int m_nTmpPageIndex = 0;
	
	/**
	 * Engine singleton, fetched lazily by whichever method needs it first.
	 */
	private CoCoreFunctionInterface m_oCoreInterface = null;
	
	/**
	 * Set once and never reset here, so MSG_WHOLEPAGE_LOADED is sent at most once per instance.
	 */
	private boolean m_bBGLoadingComplete = false;	// Background Loading Complete Flag
	
	/**
	 * Set and cleared by setReplaceMode, and cleared by OnSearchMode when a replace run ends; it
	 * picks which switch in OnSearchMode runs.
	 */
	private boolean m_bReplaceMode = false;
	private int		m_nReplaceCount = 0;
	
	/**
	 * Starts at 0 and holds the page count last announced with MSG_PAGE_COUNT_CHANGED.
	 */
	private int m_nPageCount;
	
	/**
	 * Delay in milliseconds for the MSG_SEARCH_MOVE message.
	 */
	protected final int DEFAULT_MSG_DELAY_TIME = 300;
	public Context a_aEditor = null;
	protected EvViewerObjectProc m_oObjectHandler = null;
	
	public ICoDocViewerCB(UxSurfaceView a_oView, EvViewerObjectProc a_oObj, Context a_oViewer)
	{
		m_oCoreView = a_oView;
		m_oObjectHandler = a_oObj;
		// Throws ClassCastException unless the context is a UxDocViewerBase.
		m_oViewer = (UxDocViewerBase)a_oViewer;
	}
	
	@Override
	public void OnLoadComplete() 
	{
		// Set before posting, so the flag is already true when onLoadComplete runs on the handler.
		m_oViewer.m_bLoadComplete = true;
		m_oViewer.m_oHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				m_oViewer.onLoadComplete();
			}
		});
	}
	
	@Override
	public void OnLoadFail(final int errorCode) 
	{
		m_oViewer.m_oHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				m_oViewer.onLoadFail(errorCode);
			}
		});
	}
	
	@Override
	public void OnCloseDoc() 
	{
		m_oViewer.m_oHandler.post(new Runnable() {
			@Override
			public void run() 
			{
				m_oViewer.onClosedDocument();
			}
		});
	}
	
	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) 
	{
		// Records the same callback ID that OnDrawBitmap stores for call ID 11 before redrawing;
		// the page arguments are not read.
		m_oCoreView.m_nCallBackID = 11;
		// 이미지 전체를 draw
		m_oCoreView.drawAllContents();
	}

	@Override
	public void OnProgress(int progressType, int nProgressValue) {}

	@Override
	public void OnProgressStart(int progressType) 
	{
		switch(progressType)
        {
            case 1:
            	if (m_oViewer.m_oHandler != null)
            	{
            		// Sets a static flag shared through UxDocEditorBase; both this and the message
            		// are skipped when there is no handler.
            		UxDocEditorBase.g_bProgressFlag = true;
            		m_oViewer.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_SAVING);
            	}
                break;
            default:
                break;
        }
	}
	
	@Override
	public void OnTerminate() 
	{
		CoLog.d(LOG_CAT, "OnTerminate");

		// With a handler, the failure is reported as a message carrying a string resource ID.
		// Without one, this shows a toast, closes the engine and finishes the activity.
		if (m_oViewer.m_oHandler != null)
		{
			int nStrID = R.string.string_err_onterminated;
			m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_LOADINGPROGRESS_ERROR, "ErrorCode", nStrID));
		}
		else
		{
			Toast.makeText(m_oViewer, m_oViewer.getResources().getText(R.string.string_filemanager_web_upload_fail_not_support), Toast.LENGTH_SHORT).show();
			if (m_oCoreInterface == null)
				m_oCoreInterface = CoCoreFunctionInterface.getInstance();
			m_oCoreInterface.closeEngine();
			m_oViewer.finish();
		}
	}
	
	@Override
	public void OnSearchMode(int searchType, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
	{
		CoLog.d(LOG_CAT, "OnSearchMode");
		
		// Replace 를 하고 있는 상태로 들어온 경우.
		if (m_bReplaceMode)
		{
			switch (searchType)
			{
				// Ends a replace run; for example, three type-51 callbacks followed by type 0 send
				// MSG_REPLACEALL_DONE with Count 3, while zero replacements send MSG_SEARCH_FAIL.
				case 0:
					m_bReplaceMode = false;
					if (m_nReplaceCount > 0) {
					    m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_REPLACEALL_DONE, "Count", m_nReplaceCount));
					}
					else {
						m_oViewer.m_oHandler.sendEmptyMessage(MSG_SEARCH_FAIL);
					}
					
					break;
					
				case 2:
				    m_bReplaceMode = false;
				    m_oViewer.m_oHandler.sendEmptyMessage(MSG_SEARCH_NO);
					
					break;

				// Counts one replacement; any type not listed is ignored while in replace mode.
				case 51:
					m_nReplaceCount++;
					break;

				default:
					break;
			}
		}
		
		// Replace 가 아닌 일반적인 경우.
		else
		{
			switch(searchType)
			{
				case 1:
				{
					if (m_oViewer.m_oHandler != null)
					{
				    	m_oViewer.m_oHandler.sendMessageDelayed(
				    			Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_MOVE, "Page move occurred", null), DEFAULT_MSG_DELAY_TIME);
				    }
					break;
				}
	
				case 2:
				{
					m_oViewer.m_bReplaceAll = false;
					if (m_oViewer.m_oHandler != null)
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_NO, "Cannot Search", ""));
					break;
				}
	
				case 3:	
				{
					// The 2000 ms wait message is not sent while a replace-all is running.
					if( !m_oViewer.m_bReplaceAll )
					{
						m_oViewer.m_oHandler.sendEmptyMessageDelayed(MSG_SEARCH_LOADINGPROGRESS_WAIT, 2000);	
					}
					break;					
				}
				case 16:
				{
					if (m_oViewer.m_oHandler != null)
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_END, "Last Word", ""));
					break;					
				}
				
				case 0:
				{
					m_oViewer.m_bReplaceAll = false;
					m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_SEARCH_FAIL, "Fail", ""));
					break;					
				}
				
				case 49:
				{
					m_oViewer.m_bReplaceAll = false;
					if (m_oViewer.m_oHandler != null)
						m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_REPLACEALL_DONE, "Count", nReplaceAllCount));
					break;
				}
				
				case 51:
				    m_oViewer.m_oHandler.sendEmptyMessage(MSG_REPLACEONE_DONE);	
				    break;
		
				default:
				{
					break;
				}
			}
		}
	}
	
	@Override
	public Bitmap GetThumbnailBitmap(int a_nPageNum, int w, int h) 
	{
		// 이전 bitmap이 아직 남아있다면 정리부터한다
		if (m_oThumbnailBitmap != null && !m_oThumbnailBitmap.isRecycled())
			m_oThumbnailBitmap.recycle();
		m_oThumbnailBitmap = null;
		
		// Non-positive sizes return null and leave the field null, so a following
		// OnDrawThumbnailBitmap would throw NullPointerException.
		if(w > 0 && h > 0)
		{
			m_oThumbnailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			return m_oThumbnailBitmap;
		}
		else
			return null;
	}
	
	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) 
	{
		// Requires a prior non-null GetThumbnailBitmap; the original is recycled after the new
		// bitmap is sent, and the field is cleared for the next request.
		if(m_oThumbnailBitmap.getWidth() > 0 && m_oThumbnailBitmap.getHeight() > 0)
		{
			Bitmap oBitmap = Bitmap.createBitmap(m_oThumbnailBitmap);
			Utils.sendThumbnailMessage(m_oViewer.m_oHandler, MSG_THUMBNAIL_UPDATE, nPageNum, oBitmap);
			
			m_oThumbnailBitmap.recycle();
			m_oThumbnailBitmap = null;
		}
	}

	
	
	@Override
	public Bitmap GetBitmap(int w, int h) 
	{
		Bitmap bitmap = null;
		
		try
		{
			// Any exception from the surface is swallowed and null is returned.
			bitmap = m_oCoreView.getBitmap(w, h);
		}
		catch (Exception e){}
		
	    return bitmap;
	}
	
	@Override
	public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap) 
	{	
		// Stored for every call ID, but the page checks below run only for the listed IDs.
		m_oCoreView.m_nCallBackID = a_nCallId;
		
		switch(a_nCallId)
		{
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 45:
			case 50:
			case 60:
			case 61:
			case 263:
			case 264:
			case 284:
			case 773:
			case 1025:
			{
				if (m_oViewer.m_oHandler != null)
				{
					if (m_oCoreInterface == null)
						m_oCoreInterface = CoCoreFunctionInterface.getInstance();

				    if(m_oViewer instanceof UxSheetEditorActivity) {
                        // The sheet index is 0-based and is shifted to match the 1-based page
                        // index; for example, sheet index 2 gives 3, and if the cached value is 1,
                        // MSG_PAGE_CHANGED carries nIndex 2.
                        m_nTmpPageIndex = m_oCoreInterface.getCurrentSheetIndex() + 1;
                    } else {
                        m_nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
                    }
					// 현재 Page Index에 변화가 있는 경우.
					if (m_nTmpPageIndex != m_nCurrentPageIndex || m_nPageCount != m_oCoreInterface.getPageCount())
					{
						// An active crop mode is ended before the page change is reported.
						if (m_oCoreInterface.getIsCropMode())
						{
							m_oViewer.finishImageMaskMode();
						}
						m_nCurrentPageIndex = m_nTmpPageIndex;
						Utils.sendUserMessage(m_oViewer.m_oHandler, MSG_PAGE_CHANGED, "nIndex", m_nCurrentPageIndex - 1);
					}
					
					// Background Loading이 완료되었을 때, 한번만 호출 가능하다
    				if ( !m_bBGLoadingComplete )
    				{
    					// Background Loading이 완료되었는지 알아낸다.
    					if ( m_oCoreInterface.isBGLoadingEnd() )
    					{
    						m_bBGLoadingComplete = true;
	    					m_oViewer.m_oHandler.sendEmptyMessage(MSG_WHOLEPAGE_LOADED);
    					}
    				}
				}
	       		break;
			}
		}
		
        // m_nPageCount starts at 0, so the first draw with pages sends MSG_PAGE_COUNT_CHANGED.
        // Later draws send it whenever the engine's count changes.
        if (m_oCoreInterface == null) {
            m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        }
		
		if (m_oViewer.m_oHandler != null)
		{
    		// This update runs for every call ID; the check inside the switch reads m_nPageCount
    		// but does not change it.
    		if (m_nPageCount != m_oCoreInterface.getPageCount())
    		{
    		    m_nPageCount = m_oCoreInterface.getPageCount();
                m_oViewer.m_oHandler.sendEmptyMessage(MSG_PAGE_COUNT_CHANGED);
    		}    		
		}
		
		m_oCoreView.drawAllContents();	
	}
	
	@Override
	public void OnPrintedCount(int nTotalCount) 
	{
		m_oViewer.getPrintHelper().OnPrintedCount(nTotalCount);
	}

	@Override
	public void OnPrintMode(String strPrintFile) 
	{
		m_oViewer.getPrintHelper().OnPrintMode(strPrintFile);
	}
	
	@Override 
	public void OnTextToSpeachString(String strTTS)
	{
		m_oViewer.OnTextToSpeachString(strTTS);
	}
	
	public void setReplaceMode(boolean a_bMode)
	{
		m_bReplaceMode = a_bMode;
		m_nReplaceCount = 0;
	}
	
	@Override
	public String OnGetResID(int nStrID)
	{
		String strResponse;
		
		// Maps engine string IDs 1 to 3 to slide placeholder texts; any other ID gives null.
		switch (nStrID)
		{
			case 1:
			{
				strResponse = this.m_oViewer.getResources().getString(R.string.string_slide_title_text);
				break;
			}
			case 2:
			{
				strResponse = this.m_oViewer.getResources().getString(R.string.string_slide_subtitle_text);
				break;
			}
			case 3:
			{
				strResponse = this.m_oViewer.getResources().getString(R.string.string_slide_textbox_text);
				break;
			}
			default:
			{
				strResponse = null;
				break;
			}
				
		}
		return strResponse;
	}
	
	@Override
	public void OnNotify(int nNotifyCode) 
    {
        switch (nNotifyCode) 
        {
            case -258:
                // The sheet messages for -258 and -257 are sent only in view mode 2; -21 only sets
                // an error flag.
                if (m_oViewer.getViewMode() == 2)
                    m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_RECALCULATED);
                break;

            case -21:
                m_oViewer.m_bProcessingError = true;
                break;

            case -257:
                if (m_oViewer.getViewMode() == 2)
                    m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_INVALID_RANGE);
                break;

            case -256: {
                m_oViewer.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
                break;
             }

            default:
                break;
        }
	}
	
	public void changeCurrentPageIndex(int a_nIndex)
	{
		// Sets the index OnDrawBitmap compares against; setting it to the engine's current index
		// means the next draw sends no MSG_PAGE_CHANGED.
		m_nCurrentPageIndex = a_nIndex;
	}

	@Override
	public void OnTotalLoadComplete() {}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) 
	{
		// Object points are dropped when no object handler was given.
		if (m_oObjectHandler != null)
			// 객체 핸들러에게 알려준다.
			m_oObjectHandler.setObjectInfo(param);
	}
}

/*
 * Receives document-engine callbacks for an editor activity and turns most of them into messages
 * or posted work on the editor's handler. The constructor casts the given context to
 * UxDocEditorBase, so the context must be one, and that editor and its handler are used directly
 * by most callbacks. Clipboard queries and copy/cut results go to the clipboard helper. Object
 * point arrays go to the object handler. Save and undo/redo results become handler messages.
 */
package com.privenex.common;

import android.content.Context;
import android.os.Message;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;

public class ICoDocEditorCB  implements 
        EvListener.EditorListener, E.EV_ERROR_CODE, UDM.USER_DEFINE_MESSAGE, E, E.EV_UNREDO_ACTION
{	
	private final String LOG_CAT = "ICoDocEditorCB";
	protected UxDocEditorBase m_oEditor = null;
	protected EvObjectProc m_oObjectHandler = null;
	protected EvClipboardHelper m_oClipBoard = null;
	
	public ICoDocEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_oClipBoardHelper)
	{
		// Throws ClassCastException if the context is not a UxDocEditorBase.
		m_oEditor = (UxDocEditorBase)a_context;
		m_oObjectHandler = a_oObj;
		m_oClipBoard = a_oClipBoardHelper;
	}
	
	@Override
	public void OnSaveDoc(int bOk) 
	{
		// Only result 1 counts as success; every other code, including 32 and 48, leaves this
		// true.
		boolean bFailCheck = true;
		
		CoLog.d(LOG_CAT, "OnSaveDoc");
        Message    oMessage = new Message();
        oMessage.what = MSG_SAVE_DOCUMENT_RESULT;
        // arg1 starts as 1, meaning failure, and only case 1 sets it to 0.
        oMessage.arg1 = 1;
        
		switch (bOk)
		{
			case -18:
				CoLog.d(LOG_CAT, "EV_FILE_STORAGE_ERROR = ");
				break;
			case -16:
				CoLog.d(LOG_CAT, "EV_FILE_CREATE_ERROR = ");
				break;
			case -17:
				CoLog.d(LOG_CAT, "EV_FILE_WRITE_ERROR = ");
				break;
			case -1:
				CoLog.d(LOG_CAT, "EV_MEMORY_ERROR = ");
				break;
			case -19:
				CoLog.d(LOG_CAT, "EV_FILE_NOT_MODEFIED = ");
				break;
			case 32:
				CoLog.d(LOG_CAT, "EV_DOCUMENT_TRUNCATED = ");
				break;
			case 48:
			    CoLog.d(LOG_CAT, "EV_REPAIRED_PAGE = ");
			    break;
			case 1:
				CoLog.d(LOG_CAT, "EV_PROCESS_SUCCESS | EV_FILE_NOT_MODEFIED = ");
				oMessage.arg1 = 0;
				bFailCheck = false;
				break;
			default:
				CoLog.d(LOG_CAT, "EV_INTERNAL_ERROR = ");
		}
		
        // Save_All is recorded on every save, and Save_Failed is added on failure; for example,
        // bOk = -17 records both and sends arg1 = 1.
        if(m_oEditor.m_oUserPatternHelper != null) {
            m_oEditor.m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, m_oEditor.getDocType());
            if(bFailCheck)  m_oEditor.m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_Failed, m_oEditor.getDocType());
        }
		m_oEditor.m_oHandler.sendMessage(oMessage);
	}
	
	@Override
	public void OnBookMarkEditorMode()
	{
		CoLog.d(LOG_CAT, "OnBookMarkEditorMode");
	}
	
	@Override
	public void OnEditOrViewMode(int bEditMode, int editModeType)
	{
		CoLog.d(LOG_CAT, "OnEditOrViewMode");
		
		// Schedules MSG_RELOAD_SLIDENOTE 500 ms later, only for doc types 1 or 19 while the view
		// mode is 0; the arguments are not read.
		if ((m_oEditor.getDocType() == 1 || m_oEditor.getDocType() == 19) && m_oEditor.getViewMode() == 0)
		{
			m_oEditor.m_oHandler.sendEmptyMessageDelayed(MSG_RELOAD_SLIDENOTE, 500);
		}
	}
	
	@Override
    public void OnNewDoc(int bOk) 
    {
		CoLog.d(LOG_CAT, "OnNewDoc");
        // The flag is set on the calling thread before onLoadComplete is posted, so it already
        // reads true before that handler runs. bOk is not read.
        m_oEditor.m_bLoadComplete = true;
        m_oEditor.m_oHandler.post(new Runnable() {
            @Override
            public void run() {
                m_oEditor.onLoadComplete();
            }
        });
    }
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) 
	{
		// 객체 핸들러에게 알려준다.
		m_oObjectHandler.setObjectInfo(param);
	}

	@Override
	public void OnHidAction(int hidAction)
	{
	}

	@Override
	public void OnInsertTableMode(int tableResult) 
	{
		CoLog.d(LOG_CAT, "OnInsertTableMode");		
	}

	@Override
	public void OnIMEInsertMode() 
	{
		CoLog.d(LOG_CAT, "OnIMEInsertMode");
	}
	
	@Override
	public void OnUndoOrRedo( int nAction, int nPage1, int nPage2 )
	{
		// Action 0 always sends MSG_LOADINGPROGRESS_END. It also sends MSG_UPDATE_CARET in view
		// modes 1 and 3, and MSG_UPDATE_BOOKMARK only in mode 1. Actions other than 0 to 3 are
		// ignored.
		switch (nAction)
        {
            case 0 :
            {
            	m_oEditor.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
    		    if(m_oEditor.getViewMode() == 1 || m_oEditor.getViewMode() == 3)
    		    {
    		        m_oEditor.m_oHandler.sendEmptyMessage(MSG_UPDATE_CARET);
    		    }
    		    
    		    if(m_oEditor.getViewMode() == 1)
    		        m_oEditor.m_oHandler.sendEmptyMessage(MSG_UPDATE_BOOKMARK);
                break;
            }
            case 1 :
            {
            	Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_ADD, "nIndex", nPage1);
                break;
            }
            case 2 :
            {
            	Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_DEL, "nIndex", nPage1);
                break;
            }
            case 3 :
            {
            	// Only the move action uses nPage2, sent as "nTo" next to nPage1 as "nFrom".
            	Utils.sendUserMessage(m_oEditor.m_oHandler, MSG_THUMBNAIL_UNREDO_MOVE, "nFrom", nPage1, "nTo", nPage2);
                break;
            }
            
        }
	}

	public void OnEditCopyMode() 
	{
		CoLog.d(LOG_CAT, "OnEditCopyMode");
	}

	public void OnEditCutMode() 
	{
		CoLog.d(LOG_CAT, "OnEditCutMode");
	}

	public void OnEditPasteMode() 
	{
		CoLog.d(LOG_CAT, "OnEditPasteMode");
	}

	@Override
	public int hasClipBoardData() 
	{
		CoLog.d(LOG_CAT, "hasClipBoardData");
		// The engine expects 1 or 0 rather than a boolean; m_oClipBoard must be non-null here.
		return (m_oClipBoard.hasText()) ? 1 : 0;
	}

	@Override
	public String getClipBoardData() 
	{
		String strRet = null;
		CoLog.d(LOG_CAT, "getClipBoardData");
		
		CharSequence clipBoardData = m_oClipBoard.getText();
		// Null and empty clipboard text both give null, so the engine never receives an empty
		// string.
		if (clipBoardData != null && clipBoardData.length() != 0)
		{
			strRet = clipBoardData.toString();
		}

		return strRet;
	}

	@Override
	public void setClipBoardData(String strData) 
	{
		CoLog.d(LOG_CAT, "setClipBoardData");
		m_oClipBoard.setText(strData);
	}

	@Override
	public void OnEditCopyCut(int nTarget, int nType, String strHTML, String strText) 
	{
		CoLog.d(LOG_CAT, "OnEditCopyCut");
		if(m_oClipBoard != null)
		{
			m_oClipBoard.OnEditCopyCut(nTarget, nType, strHTML, strText);
		}
	}

	@Override
	public void OnCoreNotify(int nNotifyCode) 
	{
	    // The code is used as an ordinal into EV_CORENOTIFY, so a value outside its range throws
	    // ArrayIndexOutOfBoundsException. Only LIMIT_MULTISELECT shows a toast.
	    switch (E.EV_CORENOTIFY.values()[nNotifyCode]) {
        case LIMIT_MULTISELECT:
            PolarisOffice.showToast(R.string.string_editor_exceed_multiselection, false);
            break;

        default:
            break;
        }
    }
}

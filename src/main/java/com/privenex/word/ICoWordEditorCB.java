/*
 * Relays Word editing-engine callbacks to the Word editor screen. Most of them refresh the toolbar
 * through the status helper taken from the hosting activity. Several also post messages to the
 * inherited editor's handler, either to end a loading progress or to report a failed table
 * operation. The toolbar helper is fetched in the constructor and fetched again only in
 * OnObjectPoints while still null, so every other callback that guards on it does nothing until
 * one of those fetches has succeeded. Memo display is forwarded straight to the activity.
 */
package com.privenex.word;

import android.content.Context;

import com.privenex.common.EvObjectProc;
import com.privenex.common.ICoDocEditorCB;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;

public class ICoWordEditorCB extends ICoDocEditorCB implements EvListener.WordEditorListener
{
    /**
     * Host activity, cast from the Context given to the constructor, so this callback must be
     * built with a UxWordEditorActivity or construction throws ClassCastException.
     */
    UxWordEditorActivity		m_oWordEditor			= null;
    /**
     * May be null after construction; while null, every guarded callback skips its work, including
     * the handler messages it would post.
     */
    UxWordCoreStatusHelper	m_oToolbarUpdater	= null;

    public ICoWordEditorCB(Context a_oContext, EvObjectProc a_oObj, EvClipboardHelper a_oClipboardHelper )
    {
        super( a_oContext, a_oObj, a_oClipboardHelper );

        m_oWordEditor		= (UxWordEditorActivity)a_oContext;
        m_oToolbarUpdater	= (UxWordCoreStatusHelper)m_oWordEditor.getToolBarUpdater();
    }

    @Override
    public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY a_sObjectPointArray ) {

    	// Only this callback retries the fetch, so the first object-point event after the activity
    	// has its updater ready also re-enables the other guarded callbacks.
    	if( m_oToolbarUpdater == null ) {
    		m_oToolbarUpdater	= (UxWordCoreStatusHelper)m_oWordEditor.getToolBarUpdater();
    	}

    	if( m_oToolbarUpdater != null ) {
    		// The base-class handling is skipped too when no updater is available, and otherwise
    		// runs before the toolbar refresh.
    		super.OnObjectPoints( a_sObjectPointArray );
    		//////////////////////////////////////////////////////////////////////////////
    		// Toolbar UI Update
    		//////////////////////////////////////////////////////////////////////////////
    		m_oToolbarUpdater.update();
    	}
    }

    @Override
    public void OnInsertTableMode( int nInsertTableMode )
    {
        if( m_oToolbarUpdater != null ) {
            //////////////////////////////////////////////////////////////////////////////
            // Toolbar UI Update
            //////////////////////////////////////////////////////////////////////////////
            m_oToolbarUpdater.update();
            // The loading-progress end is posted on every call that gets past the guard, whatever
            // the mode.
            m_oEditor.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
            // Modes 1 and 2 post the same extra message; any other mode posts only
            // MSG_LOADINGPROGRESS_END.
            switch( nInsertTableMode )
            {
                case 1:
                    m_oEditor.m_oHandler.sendEmptyMessage( MSG_CREATE_TABLE_FAILED );
                    break;
                case 2:
                    m_oEditor.m_oHandler.sendEmptyMessage( MSG_CREATE_TABLE_FAILED );
                    break;
                default :
                    break;
            }
        }
    }

    @Override
    public void OnIMEInsertMode()
    {
        if( m_oToolbarUpdater != null )
        {
            //////////////////////////////////////////////////////////////////////////////
            // Toolbar UI Update
            //////////////////////////////////////////////////////////////////////////////
            m_oToolbarUpdater.update();
        }
    }

    @Override
    public void OnWordCellInsertMode()
    {
        if( m_oToolbarUpdater != null )
        {
            //////////////////////////////////////////////////////////////////////////////
            // Toolbar UI Update
            //////////////////////////////////////////////////////////////////////////////
            m_oToolbarUpdater.update();
            m_oEditor.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
        }
    }

    @Override
    public void OnWordCellDeleteMode()
    {
        if( m_oToolbarUpdater != null )
        {
            //////////////////////////////////////////////////////////////////////////////
            // Toolbar UI Update
            //////////////////////////////////////////////////////////////////////////////
            m_oToolbarUpdater.update();
            m_oEditor.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
        }
    }

    @Override
    public void OnWordCellSplitMode( int nResult )
    {
        // Unlike the other cell callbacks this one posts without checking the updater, and zero is
        // the only failing result: nResult 0 posts MSG_CREATE_TABLE_FAILED, while 1 posts nothing.
        if( nResult == 0 )
            m_oEditor.m_oHandler.sendEmptyMessage( MSG_CREATE_TABLE_FAILED );
    }

    @Override
    public void OnWordInsertStringMode()
    {
        if( m_oToolbarUpdater != null )
        {
            //////////////////////////////////////////////////////////////////////////////
            // Toolbar UI Update
            //////////////////////////////////////////////////////////////////////////////
            m_oToolbarUpdater.update();
        }
    }

    @Override
    public void OnWordOneSelectCellMode()
    {
        if( m_oToolbarUpdater != null ) {
            m_oToolbarUpdater.update();
        }
    }

    @Override
    public void OnWordMultiSelectCellMode()
    {
        if( m_oToolbarUpdater != null ) {
            m_oToolbarUpdater.update();
        }
    }

    @Override
    public void OnWordPageLayout()				{
    }

    @Override
    public void OnWordMemoViewMode( String strMemo, int nExistDirection, int nLeft, int nTop, int nRight, int nBottom )
    {
        // Passed on unchanged; the text, direction and bounds are interpreted by the activity.
        m_oWordEditor.OnWordMemoViewMode( strMemo, nExistDirection, nLeft, nTop, nRight, nBottom );
    }

}

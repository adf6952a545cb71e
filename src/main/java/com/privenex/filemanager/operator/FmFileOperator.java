/*
 * Base implementation of the file-operation interface that concrete file operators extend: it
 * holds the shared list data, listeners, host activity and root path, and supplies default
 * operations that do nothing and return 1. Callers wire it up with setEventListener,
 * setNotifyUpdateListener and setPropertyListener; onEvent drops events when no listener is set,
 * but onUpdateFolderTree needs its listener. excuteFile turns a file path into an editor or viewer
 * intent, adds recent, guide, new-file and temp-preview extras, and starts it through
 * FmLauncherActivity. It also sorts the shared adapter, shows one reused toast, and routes
 * progress-cancel commands to either the file-copy cancel flag or the unzip singleton.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.Toast;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.slide.UxSlideEditorShowActivity;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.UxPdfViewerActivity;
import com.privenex.viewer.UxViewerActivity;
import com.privenex.word.UxWordEditorActivity;

import java.util.ArrayList;

public abstract class FmFileOperator implements IFmFileOperation, UiUnitView.OnCommandListener
{
    /**
     * Shared list state that the getters, sort and clearFileList read without a null check, so it
     * must be assigned before they are called; only isChangedFileList tolerates null.
     */
    protected FmFileListData    m_oFileListData	    = null;
    protected IEventListener	m_oIEventListener	= null;
    protected IUpdateFolderListListener m_oIUpdateListener	= null;
    protected OnPropertyListener    m_oPropertyListener = null;
    /**
     * Set only by setEventListener; while it is null, onToastMessage shows nothing.
     */
    protected Activity	m_oContext = null;
    /**
     * Root prefix that getReleativePath strips from the current path; with the default "/" the
     * relative path is the whole current path.
     */
    protected String    m_strRootPath = "/";
    protected Menu 	  	m_oMenu	= null;
    protected String 	  	m_oUpdateFolderPath = null;

    /**
     * One Toast is reused, so a new message replaces the text of the previous one instead of
     * queueing behind it.
     */
    private Toast m_ToastMsg = null;

    public int getAdapterMode()
    {
        return m_oFileListData.m_nAdapterMode;
    }

    /**
     * Forwards to the registered listener if one exists, so an event raised before
     * setEventListener is lost.
     */
    public void onEvent( int a_eFileOperation, int a_nIndex, String a_strName )
    {
        if( m_oIEventListener != null )
            m_oIEventListener.onEvent( a_eFileOperation, a_nIndex, a_strName );
    }

    public int onSelectFolder( Activity a_oActivity, String a_strPath )
    {
        return 1;
    }

    /**
     * Keeps the current path from the root's trailing separator up to, but not including, the
     * current path's last character, then adds "/". Example: root "/sdcard/" (length 8) and
     * current "/sdcard/Docs/" (length 13) give substring(7, 12) = "/Docs", returned as "/Docs/".
     * The current path must start with the root and end with a separator; if it is shorter than
     * the root, substring throws.
     */
    public String getReleativePath()
    {
        String strRelativePath = m_oFileListData.m_strCurPath;
        strRelativePath = strRelativePath.substring( m_strRootPath.length() - 1, strRelativePath.length() -1  );
        return strRelativePath + "/";
    }

    public String getCurrentPath() { return m_oFileListData.m_strCurPath; }

    /**
     * In this class the refreshed count is the list's own count, so the result is false unless
     * getRefreshedFileCount is overridden; a null list also yields false.
     */
    public boolean isChangedFileList()
    {
        boolean bChanged = false;
        if( m_oFileListData != null )
        {
            int nOldCount = m_oFileListData.getCount();
            int nNewCount = getRefreshedFileCount();
            bChanged = nOldCount != nNewCount;
        }

        return bChanged;
    }

    public int getRefreshedFileCount()
    {
        return m_oFileListData.getCount();
    }

    public void setEventListener(Activity a_oContext, IEventListener a_oIEventListener)
    {
        m_oContext = a_oContext;
        m_oIEventListener = a_oIEventListener;
    }

    public void setNotifyUpdateListener(IUpdateFolderListListener a_oIUpdateListener)
    {
        m_oIUpdateListener = a_oIUpdateListener;
    }

    public void setPropertyListener(OnPropertyListener a_oPropertyListener)
    {
        m_oPropertyListener	= a_oPropertyListener;
    }

    /**
     * Calls the update listener directly, so setNotifyUpdateListener must have been called first
     * or this throws NullPointerException.
     */
    public boolean onUpdateFolderTree(String a_oUpdateFolderPath)
    {
        return m_oIUpdateListener.onUpdateFolderList(a_oUpdateFolderPath);
    }

    public boolean onUpdateFolderTree(FmFileListData a_listUpdateFolderList)
    {
        return m_oIUpdateListener.onUpdateFolderList(a_listUpdateFolderList);
    }

    public FmFileListData getFileListData() { return m_oFileListData; }
    public void clearFileList() { m_oFileListData.m_oFileAdapter.clearList(); }

    /**
     * Default operations do nothing and report 1; an operator that supports any of them has to
     * override it.
     */
    public void initFileOperatorThreadEvent() {}
    public int makeNewFile(Context a_oContext, String a_strFileName)			{ return 1; }
    public int makeNewFolder(Context a_oContext, String a_strFolderName)		{ return 1; }
    public int rename(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName)	{ return 1; }
    public int renameFolder(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName) { return 1; }
    public int	copy( Context a_oContext, String a_nSrcPath, String a_strDestPath)	{ return 1; }
    public void	paste(){}
    public int	deleteFile(Context a_oContext, FmFileItem a_oFileItem)		{ return 1; }
    public int	refresh(Context a_oContext)									{ return 1; }
    public int 	prepareOverrideFile( Context a_oContext, String a_strFileName ) { return 1; }
    @Override public int	download( String a_strDestName, FmFileItem a_strSrcName, boolean a_bOverWrite ){  return 1; }
    @Override public int	upload()													 {  return 1; }
    @Override public boolean isExist(String fileName) { return false; }
    public int 	upload(String a_strDestName, FmFileItem a_strSrcItem){return 1; }
    @Override public int	updateFileList()											 {  return 1; }

    /**
     * Returns 1 on every path. A missing file is ignored, and types without a case here are passed
     * to FmFileUtil.onViewFile instead of an app activity.
     */
    public int excuteFile( Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, boolean a_bAddRecent, boolean a_bExcuteTempFile )
    {
        if( FmFileUtil.isExist( a_strAbsolutePath ) == false )
            return 1;

        Intent oIntent = null;
        // an extension type of 0 means: detect it from the path
        int nExtType = (a_nExtType == 0) ? FmFileUtil.getExtType(a_strAbsolutePath) : a_nExtType;

        // pick the viewer or editor activity for the extension type
        switch ( nExtType)
        {
            case 4:
                oIntent = new Intent( a_oActivity, UxWordEditorActivity.class );
                oIntent.putExtra( "file_type", 18 );
                break;

            case 11:
                oIntent = new Intent( a_oActivity, UxViewerActivity.class );
                oIntent.putExtra( "file_type", 3 );
                break;

            case 17:
                oIntent = new Intent( a_oActivity, UxPdfViewerActivity.class );
                oIntent.putExtra( "file_type", 6 );
                break;

            case 18:
                oIntent = new Intent( a_oActivity, UxSlideEditorActivity.class );
                oIntent.putExtra( "file_type", 1 );
                break;

            case 19:
                oIntent = new Intent( a_oActivity, UxSlideEditorActivity.class );
                oIntent.putExtra( "file_type", 19 );
                break;

            case 20:
                oIntent = new Intent( a_oActivity, UxSheetEditorActivity.class );
                oIntent.putExtra( "file_type", 5 );
                break;

            case 21:
                oIntent = new Intent( a_oActivity, UxTextEditorActivity.class );
                oIntent.putExtra( "file_type", 12 );
                break;

            case 23:
                // The folder-tree activity gets the path as its start folder and no file_type, so
                // getIntExtra yields -1 below and the empty-file check is skipped.
                oIntent = new Intent( a_oActivity, FmFileTreeListActivity.class );
                oIntent.putExtra( "defaultpath", a_strAbsolutePath );
                break;

            case 24:
                oIntent = new Intent( a_oActivity, UxWordEditorActivity.class );
                oIntent.putExtra( "file_type", 2 );
                break;

            case 25:
                oIntent = new Intent( a_oActivity, UxSheetEditorActivity.class );
                oIntent.putExtra( "file_type", 20 );
                break;

            case 26:
                oIntent = new Intent( a_oActivity, UxSlideEditorShowActivity.class );
                oIntent.putExtra( "file_type", 1 );
                break;

            case 30:
                oIntent = new Intent( a_oActivity, UxViewerActivity.class );
                oIntent.putExtra( "file_type", 38 );
                break;

            case 31:
                oIntent = new Intent( a_oActivity, UxViewerActivity.class );
                oIntent.putExtra( "file_type", 37 );
                break;

            default:
                FmFileUtil.onViewFile( a_oActivity, a_strAbsolutePath );
                return 1;
        }

        // oIntent is never null here because the default case has already returned.
        if( FmFileRecent.getInstance().isGuideFile( a_oActivity, a_strAbsolutePath ) )
            oIntent.putExtra( "guide_file", true );

        // The file is added to the recent list before launch, whatever the target activity later
        // does with it.
        if( a_bAddRecent )
            FmFileRecent.getInstance().addRecentDB(a_oActivity, a_strAbsolutePath);

        // an empty file of an editable type is opened as a new document
        if( FmFileUtil.getFileSize(a_strAbsolutePath) == 0
            && oIntent.getIntExtra("file_type", -1) != -1 )
        {
            // Example: an empty file of extension type 20 gets file_type 5, which is in this set,
            // so the sheet editor receives new_file=true; an empty file of type 11 gets file_type
            // 3, which is not in the set, so it opens without the flag.
            if( oIntent.getIntExtra("file_type", -1) == 5 ||
                oIntent.getIntExtra("file_type", -1) == 1 ||
                oIntent.getIntExtra("file_type", -1) == 2 ||
                oIntent.getIntExtra("file_type", -1) == 20 ||
                oIntent.getIntExtra("file_type", -1) == 39 ||
                oIntent.getIntExtra("file_type", -1) == 19 ||
                oIntent.getIntExtra("file_type", -1) == 18 ||
                oIntent.getIntExtra("file_type", -1) == 12 )
                oIntent.putExtra( "new_file", true );
        }

        oIntent.putExtra( "preview_temp_file", a_bExcuteTempFile );
        oIntent.putExtra( "key_filename", a_strAbsolutePath );

        // The target intent is not started directly: it travels as the "runIntent" extra of a
        // FmLauncherActivity intent, and that launcher decides how to start it.
        Intent oLauncherIntent = new Intent( a_oActivity, FmLauncherActivity.class );
        oLauncherIntent.putExtra( "runIntent", oIntent );
        a_oActivity.startActivity( oLauncherIntent );

        return 1;
    }

    /**
     * Returns 1 when nothing changes and 0 after re-sorting. The field is set before the direction
     * and sortFileList runs last, so the sort uses both new options.
     */
    public int sort(int a_nSortField, boolean a_bAscending)
    {
        // already sorted with the same options
        if (m_oFileListData.m_oFileAdapter.getSortField() == a_nSortField && m_oFileListData.m_oFileAdapter.getIsAscending() == a_bAscending)
            return 1;

        m_oFileListData.m_oFileAdapter.setSortField( a_nSortField );
        if( a_bAscending )
            m_oFileListData.m_oFileAdapter.setAscending();
        else
            m_oFileListData.m_oFileAdapter.setDescending();

        m_oFileListData.m_oFileAdapter.sortFileList();
        return 0;
    }

    /**
     * Reuses the single toast: the first call creates it, later calls only swap its text. A toast
     * that is still showing is cancelled before show, so the new text appears at once.
     */
    public void onToastMessage( String message )
    {
        if( m_oContext == null )
            return;

        if( m_ToastMsg == null )
            m_ToastMsg = Toast.makeText( m_oContext, message, Toast.LENGTH_SHORT );
        else
        {
            m_ToastMsg.setText( message );
        }

        if( m_ToastMsg.getView().isShown() )
        {
            m_ToastMsg.cancel();
        }

        m_ToastMsg.show();
    }

    /**
     * Same as the String overload, but the shown-state check runs only when an existing toast is
     * reused, because a newly made toast has not been shown yet.
     */
    public void onToastMessage( CharSequence message )
    {
        if( m_oContext == null )
            return;

        if( m_ToastMsg == null )
            m_ToastMsg = Toast.makeText( m_oContext, message, Toast.LENGTH_SHORT );
        else
        {
            m_ToastMsg.setText( message );
            if( m_ToastMsg.getView().isShown() )
                m_ToastMsg.cancel();
        }

        m_ToastMsg.show();
    }

    public void onResult( int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode){}

    /**
     * Only eUC_ProgressCancel is handled; all other commands are ignored.
     */
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch( a_eCommand )
        {
            case eUC_ProgressCancel:
            {
                // Delete, copy and move running as the async operation are stopped through the
                // global FmFileUtil cancel flag; any other async command is assumed to be an
                // unzip, so the FmFileUnzip singleton is cancelled instead.
                if( FmFileOperatorSync.getAsyncOperationCommand()  == UiEnum.EUnitCommand.eUC_File_ContextDelete ||
                        FmFileOperatorSync.getAsyncOperationCommand()  == UiEnum.EUnitCommand.eUC_File_ContextCopy ||
                        FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove )
                    FmFileUtil.setCancel(true);
                else
                {
                    FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
                    oFmFileUnzip.Cancel();
                }
            }
            break;
            default:
                break;
        }
    }

    public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder,  FmFileItem a_oUpperFolder){return 0;}
    public FmFileListData getFolderListAt(String strAssignedPath){return null;}

    public void onLocale(){}
    public void setMenu(Menu a_oMenu) { m_oMenu = a_oMenu; };
    public void exitZipPreview(){};
    @Override
    public int getProperty(ArrayList<FmFileItem> a_listFileItem){return 0;}

    /**
     * Clears the property listener, so any later result delivery that reads m_oPropertyListener
     * finds null. The thread itself is not stopped here.
     */
    @Override
    public void cancelPropertyThread()
    {
        m_oPropertyListener	= null;
    }

    /**
     * Reports success without stopping anything; an operator with work to stop must override it.
     */
    @Override
    public boolean cancelAction() { return true; }
    public void onPause(){}
    public void onResume(){}
    public void SexExtStorageMode( boolean bExtStorageExist ){};
    /**
     * Receives the operation, index and name that onEvent forwards.
     */
    public interface IEventListener
    {
        public void onEvent( int a_eFileOperation, int a_nIndex, String a_strName );
    }

    /**
     * Lets an operator ask the folder-tree view to reload a folder by path or by ready list data,
     * or to expand a folder.
     */
    public interface IUpdateFolderListListener
    {
        public boolean onUpdateFolderList(String a_strListPath);
        public boolean onExpandFolder(String a_strSelectFolderPath);
        public boolean onUpdateFolderList(FmFileListData a_listUpdateFolderList);
    }

    /**
     * Receives the property results through setData, with directory and file counts, total size
     * and a time-out flag, followed by onComplete.
     */
    public interface OnPropertyListener
    {
        public void	onComplete();
        public void setData( int a_nDirs, int a_nFiles, long a_nSize, boolean a_bTimeOut );
    }
}

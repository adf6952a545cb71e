/*
 * Drives a cloud-storage file list and its operations on top of FmFileOperator: listing,
 * navigation, new folder, rename, delete, upload, download, property totals and opening a file for
 * viewing. A folder's listing is read from the WebFileManager database when that folder was
 * already navigated; otherwise it is fetched by one FmWebFileOperatorThread, held in a static
 * field and shared by every instance. Each operation points that thread's event listener at the
 * current instance, starts an FmFileProgress and returns at once. The thread later reports through
 * onResult, which advances or ends the batch kept in FmFileOperatorSync and rebuilds or refreshes
 * the list. Viewing a file downloads it into the web temp folder, and updateList then opens the
 * single file found there through excuteFile.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.thread.PropertyThread;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.slide.UxSlideEditorShowActivity;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.UxPdfViewerActivity;
import com.privenex.viewer.UxViewerActivity;
import com.privenex.word.UxWordEditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callback interfaces so that one object receives three kinds of call: the worker
 * thread's results (onResult and the other IWebEventListener methods), the progress dialog's
 * cancel command (onCommand) and property totals (setData). Many request methods return 3 once the
 * work has been handed to the thread, and 1 when nothing was started.
 */
public class FmWebFileOperator extends FmFileOperator implements FmWebFileOperatorThread.IWebEventListener, UiUnitView.OnCommandListener, PropertyThread.OnPropertyDataListener {

    /**
     * Static, so every instance and the static getter see the same worker thread. Whichever
     * instance last called setEventListener or createWebFileOperatorThread receives its callbacks.
     * The constructor and initFileOperatorThreadEvent both reassign this field through
     * createWebFileOperatorThread, which keeps the existing object.
     */
    private static FmWebFileOperatorThread m_oFmWebFileOperatorThread = null;
    /**
     * 클라우드 파일 조작에 대한 Progress
     */
    protected ProgressDialog m_oWebProgress = null;

    private Handler m_oHandler = null;
    

    /**
     * Starts at the root path "/" and takes the adapter mode from the account's current mode. It
     * then binds the shared thread's listener to this instance and creates the temp folder used
     * for viewing, so the folder exists before any file is opened.
     */
    public FmWebFileOperator(Activity a_oContext) {
        m_oContext = a_oContext;
        m_oFileListData = new FmFileListData(a_oContext);
        m_oFileListData.m_nAdapterMode = FmWebStorageAccount.m_nCurrentMode;
        m_oFileListData.m_strCurPath = "/";

        m_oFmWebFileOperatorThread = createWebFileOperatorThread(this);
        initWebTempFolder();
    }
    
    /**
     * Returns whatever thread the last create call left in the static field. The value is null
     * until the first construction or create call.
     */
    public static FmWebFileOperatorThread getWebFileOperatorThread( ) {
        return m_oFmWebFileOperatorThread;
    }

    /**
     * Creates the shared thread only once. Later calls keep the existing thread and only point its
     * listener at the new caller, so a running transfer goes on but reports to the most recent
     * caller. Returns the shared instance in both cases.
     */
    public static FmWebFileOperatorThread createWebFileOperatorThread(FmWebFileOperatorThread.IWebEventListener a_oWebEventListener) {
        if (m_oFmWebFileOperatorThread != null) {
            m_oFmWebFileOperatorThread.setEventListener(a_oWebEventListener);
        }
        else
        {
            m_oFmWebFileOperatorThread = new FmWebFileOperatorThread(a_oWebEventListener);
        }
        return m_oFmWebFileOperatorThread;
    }

    /**
     * Re-attaches this instance as the shared thread's listener, for the case where another
     * operator took the thread over in the meantime.
     */
    @Override
    public void initFileOperatorThreadEvent() {
        m_oFmWebFileOperatorThread = createWebFileOperatorThread(this);
    }

    
    private boolean loginWebStorage(boolean a_bRefresh) {

        return m_oFmWebFileOperatorThread.login(m_oContext, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_strCurrentPW, this.getServiceType(), a_bRefresh);
        
    }

    /**
     * A path that differs from the current one, compared without case, switches folders. The
     * current path is replaced and the folder's file id is looked up in the database; the root
     * uses an empty id. A null path, or the same path, lists again only when the adapter holds no
     * rows, so repeated calls do not duplicate entries. Returns 1 when nothing was listed.
     * Otherwise it returns the result of makeWebFileList: 0 for a listing read from the database,
     * 3 for one fetched in the background.
     */
    @Override
    public int makeFileList(String a_strPath) {
        
        int lnResult = 1;
        // 리스트 목록 갱신
        if (a_strPath != null && a_strPath.compareToIgnoreCase(m_oFileListData.m_strCurPath) != 0) {

            // makeWebFileList appends rows, so the adapter is cleared first.
            m_oFileListData.m_oFileAdapter.clearList();
            m_oFileListData.m_strCurPath = a_strPath;
            FmFileItem oFolderItem = a_strPath.compareToIgnoreCase("/") != 0 ? getFileItem(a_strPath) : null;
            m_oFileListData.m_strFildID = oFolderItem != null ? oFolderItem.m_strFileId : "";

            lnResult = makeWebFileList();
        }
        else
        {
        	if(m_oFileListData.m_oFileAdapter.getCount() == 0)
        		lnResult = makeWebFileList();
        }

        return lnResult;
    }

    /**
     * Passes null so that makeFileList keeps the current folder. The folder is then listed again
     * only if clearFileList left the adapter empty. Always returns 0, whatever the listing
     * produced.
     */
    @Override
    public int updateFileList() {

        clearFileList();
        // 리스트 목록 갱신
        makeFileList(null);

        return 0;
    }

    /**
     * Sends the request with the current folder's file id and path so the thread creates the
     * folder inside it. The check passes only when indexOf("/") is 0 or -1; otherwise 1 is
     * returned and nothing starts. When the request is sent, 3 is returned at once. The outcome
     * arrives later through onResult, where the NEWFOLDER mode refreshes the folder.
     */
    @Override
    public int makeNewFolder(Context a_oContext, String a_strFolderName) {
        int lnResult = 1;
        m_oFmWebFileOperatorThread.setEventListener(this);

        // 폴더 이름에 사용할 수 없는 문자가 포함되어 있는지 검사
        if (a_strFolderName.indexOf("/") <= 0) {
            FmFileProgress.startProgress(0, R.string.string_filemanager_web_make_newfolder, a_strFolderName);
            lnResult = 3;
            m_oFmWebFileOperatorThread.makeNewFolder(a_oContext, m_oFileListData.m_strFildID, m_oFileListData.m_strCurPath, a_strFolderName);
        }

        return lnResult;
    }

    /**
     * Both the old full name and the new name must pass the same "/" check. A new name longer than
     * 60 characters returns -18 before any progress is shown. Only the new name, not a path, goes
     * to the thread, with the folder flag false. For example, renaming "a.txt" to "b.txt" shows
     * the rename progress and returns 3 while the thread works.
     */
    @Override
    public int rename(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
        int lnResult = 1;

        m_oFmWebFileOperatorThread.setEventListener(this);
        // 폴더 이름에 사용할 수 없는 문자가 포함되어 있는지 검사
        if ((a_oOldFileItem.getFullFileName()).indexOf("/") <= 0 && a_strNewName.indexOf("/") <= 0) {

            if ((a_strNewName).length() > 60) {
                lnResult = -18;
            }
            else
            {
                String strNewFilePath = a_strNewName;

                FmFileProgress.startProgress(0, R.string.string_filemanager_web_rename_file_to, a_oOldFileItem.getFullFileName(), a_strNewName);
                lnResult = 3;
                m_oFmWebFileOperatorThread.rename(a_oContext, a_oOldFileItem.m_strFileId, a_oOldFileItem.getFullFileName(), strNewFilePath, false);
            }
        }

        return lnResult;
    }

    /**
     * Uses the same validation and return codes as rename, including -18 above 60 characters. The
     * difference is the last argument of the thread call, which is true here so the item is
     * handled as a folder. The RENAME and RENAME_FOLDER results both end in refresh() inside
     * onResult.
     */
    @Override
    public int renameFolder(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
        int lnResult = 1;

        m_oFmWebFileOperatorThread.setEventListener(this);
        // 폴더 이름에 사용할 수 없는 문자가 포함되어 있는지 검사
        if ((a_oOldFileItem.getFullFileName()).indexOf("/") <= 0 && a_strNewName.indexOf("/") <= 0) {

            if ((a_strNewName).length() > 60) {
                lnResult = -18;
            }
            else
            {
                String strNewFilePath = a_strNewName;

                FmFileProgress.startProgress(0, R.string.string_filemanager_web_rename_file_to, a_oOldFileItem.getFullFileName(), a_strNewName);
                lnResult = 3;
                m_oFmWebFileOperatorThread.rename(a_oContext, a_oOldFileItem.m_strFileId, a_oOldFileItem.getFullFileName(), strNewFilePath, true);
            }
        }

        return lnResult;
    }

    /**
     * Needs at least one item; a null or empty list returns 1 without starting anything. This
     * instance is passed both as the event listener and as the property listener. The totals
     * therefore arrive in setData, and the end arrives in onResult under GET_PROPERTY, which calls
     * the property listener's onComplete.
     */
    @Override
    public int getProperty(ArrayList<FmFileItem> a_listFileItem) {
        int lnResult = 1;

        m_oFmWebFileOperatorThread.setEventListener(this);
        
        if (a_listFileItem != null && a_listFileItem.size() >= 1) {

            lnResult = 3;
            m_oFmWebFileOperatorThread.getProperty(m_oContext, a_listFileItem,this);
        }

        return lnResult;
    }

    /**
     * Central completion callback from the shared thread. The first argument picks one of three
     * paths. A value of 1 means the work finished, and the handling depends on the operation mode.
     * A value of 3 selects the cancel messages and closes the batch. Any other value is handled by
     * error code, and then by mode where needed. Each path that ends a batch calls
     * clearAsyncOperation and DestroyListIterator, so the next request starts from an empty
     * FmFileOperatorSync state. A message chosen along the way is shown once, at the end.
     */
    @Override
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {

        int lnLastIndex = 0;

        String strToastMessage = null;

        if (a_nCallbackResult == 1) {

            // For view and plain download commands the mode switch is skipped. updateList then
            // either rebuilds the list or, while the view command is still recorded, opens the
            // file that landed in the temp folder.
            if ((FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_ViewFile) || (FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_DownloadFile)) {
                updateList();
            }
            else
            {
                switch (a_nOperationMode) {
                    // Clears the batch before calling updateList, because updateList rebuilds only
                    // when getAsyncOperation is false. After the rebuild, the update listener may
                    // take over the folder tree. A true result from onUpdateFolderList stops
                    // there; otherwise the current folder is expanded.
                    case FmFileDefine.Operation.DELETE:

                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileOperatorSync.DestroyListIterator();

                        // 리스트 목록 갱신
                        updateList();

                        if (m_oIUpdateListener != null) {

                            if (m_oIUpdateListener.onUpdateFolderList(m_oFileListData.m_strCurPath) == true) {
                                break;
                            }

                            m_oIUpdateListener.onExpandFolder(m_oFileListData.m_strCurPath);
                        }

                        break;

                    // These modes change only the current folder's contents. The folder is
                    // therefore requested again through refresh(), which shows its own progress
                    // and returns before the new listing arrives.
                    case FmFileDefine.Operation.RENAME:
                    case FmFileDefine.Operation.NEWFOLDER:
                    case FmFileDefine.Operation.RENAME_FOLDER:
                        refresh();

                        break;
                    case FmFileDefine.Operation.UPLOAD: {

                        List<FmFileItem> listProcessingFileList = FmFileOperatorSync.getAsyncOperatorNameList();
                        if ((listProcessingFileList != null) && (listProcessingFileList.size() > 0)) {
                            // The list is read at one below the iterator index, so the iterator
                            // index is treated as pointing past the item just handled. For
                            // example, with three items and an iterator index of 2, element 1 is
                            // read.
                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            lnLastIndex -= 1;

                            listProcessingFileList.get(lnLastIndex).getAbsolutePath();
                        }

                        // With no further item, the batch ends. A summary count is added only for
                        // batches of more than one file. It has the form " : 3/4" when the success
                        // count is 3 and the iterator index is 4. Otherwise the iterator moves on
                        // to the next file.
                        if (FmFileOperatorSync.hasListIteratorNext() == false) {
                            if ((listProcessingFileList != null) && (listProcessingFileList.size() > 1)) {

                                String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                                String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                                strToastMessage = m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessNum + "/" + strCurrentIndex;

                            }
                            else
                            {
                                strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_success);
                                
                            }

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();
                        }
                        else
                        {
                            FmFileOperatorSync.advanceIterator();
                        }
                        // Removes the database rows cached for the current folder, then refresh()
                        // requests the folder again. This runs after every uploaded file, not only
                        // after the last one.
                        WebFileManager.getInstance(m_oContext).deleteWebFiles(FmWebStorageAccount.m_nCurrentServiceType,FmWebStorageAccount.m_strCurrentID, this.getCurrentPath());
                        refresh();
                        break;
                    }
                    // The success is counted before testing for more items, so the summary built
                    // on the last file already includes it.
                    case FmFileDefine.Operation.DOWNLOAD: {

                        List<FmFileItem> listDownFileList = FmFileOperatorSync.getAsyncOperatorNameList();
                        if ((listDownFileList != null) && (listDownFileList.size() > 0)) {
                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            lnLastIndex -= 1;

                            listDownFileList.get(lnLastIndex).getAbsolutePath();
                        }
                        // increase success count
                        FmFileOperatorSync.increaseSuccessCount();

                        // On the last file, the batch is closed and the MTPSyncManager database is
                        // released. This pairs with the createDataBaseInstance call that
                        // download() makes before each transfer.
                        if (FmFileOperatorSync.hasListIteratorNext() == false) {
                            if ((listDownFileList != null) && (listDownFileList.size() > 1)) {

                                String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                                String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                                strToastMessage = m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessNum + "/" + strCurrentIndex;

                            }
                            else
                            {
                                strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_download_success);
                            }


                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();
                            MTPSyncManager.releaseDataBaseInstance();
                            updateList();
                        }
                        else
                        {
                            // Unlike upload, the iterator is not advanced in this branch, and the
                            // database stays open for the following file. The next step is posted
                            // to the handler kept in FmFileOperatorSync, as message 30.
                            Handler oHandler = FmFileOperatorSync.getHandler();
                            if (oHandler != null) {
                                Message oMessage = Message.obtain();
                                // 다음 파일 전송 요청
                                oMessage.what = 30;
                                oMessage.obj = null;

                                oHandler.sendMessage(oMessage);
                            }
                        }

                        break;
                    }
                    // Closes the batch and updates the folder tree the same way as DELETE. The
                    // batch is cleared first so that updateList takes its rebuild branch; then the
                    // tree listener may expand the current folder.
                    case FmFileDefine.Operation.REFERSH:

                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileOperatorSync.DestroyListIterator();

                        // 리스트 목록 갱신
                        updateList();

                        if (m_oIUpdateListener != null) {

                            if (m_oIUpdateListener.onUpdateFolderList(m_oFileListData.m_strCurPath) == true)
                                break;

                            m_oIUpdateListener.onExpandFolder(m_oFileListData.m_strCurPath);
                        }

                        break;
                    // Property work changes no list rows. Only the batch is cleared, and the
                    // property listener is told the totals are complete; the counts themselves
                    // come through setData.
                    case FmFileDefine.Operation.GET_PROPERTY:
                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileOperatorSync.DestroyListIterator();

                        if (m_oPropertyListener != null) {
                            m_oPropertyListener.onComplete();
                        }
                        break;
                    default:
                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileOperatorSync.DestroyListIterator();

                        // 리스트 목록 갱신
                        updateList();

                        break;
                }

            }

        }
        else if (a_nCallbackResult == 3) {

            // Resets the shared cancel flag in WebStorageData before anything else, so it is false
            // again when the next request begins.
            if (WebStorageData.m_bCancel == true)
                WebStorageData.m_bCancel = false;

            // Uploads that already succeeded for some files have changed the folder. In that case
            // the folder is requested again with refresh(); otherwise the list is rebuilt. For
            // example, cancelling the third of five uploads after two successes leads to a
            // refresh. The success count is read inside the switch, before the batch is cleared.
            boolean needtorefresh = false;

            switch (a_nOperationMode) {
                case FmFileDefine.Operation.NONE:
                case FmFileDefine.Operation.RENAME:
                    break;
                case FmFileDefine.Operation.UPLOAD:
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_cancel);
                    if (FmFileOperatorSync.getSuccessCount() > 0) {
                        needtorefresh = true;
                    } 
                    break;
                case FmFileDefine.Operation.DOWNLOAD:
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_download_cancel);
                    break;
                default:
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_network_cancel);
                    break;

            }

            FmFileProgress.stopProgress();

            FmFileOperatorSync.clearAsyncOperation();
            FmFileOperatorSync.DestroyListIterator();

            if (needtorefresh) {
                refresh();
            }
            else
            {
                updateList();
            }

        }
        else
        {

            // Error path. Each case picks a message, stops the progress and usually closes the
            // batch. The cases that fail only one file of a batch move on to the next item while
            // more remain. These are -2 and -8, and -13, -14 and 0 when downloading.
            switch (a_nErrorCode) {
                case -17: // 용량 초과
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail_size_over);
                    FmFileProgress.stopProgress();

                    // Unlike -16 and -15 below, this case rebuilds the list after closing the
                    // batch.
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    // 리스트 목록 갱신
                    updateList();

                    break;

                case -16: // 같은 이름의 파일이 존재
                    strToastMessage = (String)m_oContext.getText(R.string.string_filemanager_file_errmsg_duplication);
                    // Only stops the progress and closes the batch. The list is not rebuilt, so
                    // the previous rows stay on screen.
                    FmFileProgress.stopProgress();
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    break;

                case -15: // 이름 변경 실패
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_rename_fail);
                    // Handled like -16, but with the rename-failure text.
                    FmFileProgress.stopProgress();
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    break;

                case -14:
                case -13:
                case 0:

                    // These three codes share one handler and are split by operation mode. The
                    // message text depends on the code only for uploads and downloads.
                    switch (a_nOperationMode) {
                        case FmFileDefine.Operation.DELETE:
                        case FmFileDefine.Operation.DELETE_FOLDER:
                        case FmFileDefine.Operation.MULTIDELETE:
                            // All three delete modes show the same delete-error text and rebuild
                            // the list; single, folder and multiple deletes are not told apart
                            // here.
                            strToastMessage = (String) m_oContext.getText(R.string.filemanager_file_delete_error_msg);
                            FmFileProgress.stopProgress();
                            FmFileOperatorSync.DestroyListIterator();
                            FmFileOperatorSync.clearAsyncOperation();

                            // 리스트 목록 갱신
                            updateList();

                            break;
                        case FmFileDefine.Operation.UPLOAD: {

                            // Finds the failed file at one below the iterator index, then counts
                            // the failure. The whole batch ends here even if more files remain.
                            // The folder is refreshed when at least one earlier upload succeeded,
                            // so those files appear; otherwise the list is rebuilt.
                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            List<FmFileItem> listUploadFileList = FmFileOperatorSync.getAsyncOperatorNameList();
                            String strProcessingName = null;

                            if ((listUploadFileList != null) && (listUploadFileList.size() > 0)) {
                                lnLastIndex -= 1;
                                strProcessingName = listUploadFileList.get(lnLastIndex).getAbsolutePath();

                            }

                            FmFileOperatorSync.increaseFailCount();
                            // Custom 에러 메시지
                            switch (a_nErrorCode) {
                                case -14:

                                    if (strProcessingName != null) {
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_error_403) + " : " + strProcessingName;
                                    }
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_403);

                                    break;
                                case -13:
                                    if (strProcessingName != null) {
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_error_400) + " : " + strProcessingName;
                                    }
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_400);

                                    break;
                                case 0:
                                    if (strProcessingName != null)
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_upload_fail) + " : " + strProcessingName;
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail);
                                    break;
                                default:
                                    break;
                            }

                            // 업로드에 성공한 파일이 있으면 리프레쉬
                            boolean bFileRefresh = false;

                            if (FmFileOperatorSync.getSuccessCount() > 0) {
                                bFileRefresh = true;
                            }

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            if (bFileRefresh) {
                                refresh();
                            }
                            else
                            {
                                updateList();
                            }
                        }
                            break;
                        // Picks the failure text the same way as upload. Like a successful
                        // download, though, the batch goes on while items remain, by posting
                        // message 30 to the sync handler. On the last item of a batch with more
                        // than one file, a new line with the successes over the iterator index is
                        // appended. For two files with one success it reads " : 1/2". The
                        // MTPSyncManager database is then released.
                        case FmFileDefine.Operation.DOWNLOAD: {

                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            List<FmFileItem> listDownloadFileList = FmFileOperatorSync.getAsyncOperatorNameList();
                            String strProcessingName = null;

                            if ((listDownloadFileList != null) && (listDownloadFileList.size() > 0)) {
                                lnLastIndex -= 1;
                                strProcessingName = listDownloadFileList.get(lnLastIndex).getAbsolutePath();

                            }

                            FmFileOperatorSync.increaseFailCount();
                            // Custom 에러 메시지
                            switch (a_nErrorCode) {
                                case -14:

                                    if (strProcessingName != null) {
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_error_403) + " : " + strProcessingName;
                                    }
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_403);

                                    break;
                                case -13:
                                    if (strProcessingName != null) {
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_error_400) + " : " + strProcessingName;
                                    }
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_400);

                                    break;
                                case 0:

                                    if (strProcessingName != null)
                                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_download_fail) + " : " + strProcessingName;
                                    else
                                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_download_fail);
                                    break;
                                default:
                                    break;
                            }

                            if (FmFileOperatorSync.hasListIteratorNext() == false) {
                                if ((listDownloadFileList != null) && (listDownloadFileList.size() > 1)) {

                                    String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                                    String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                                    strToastMessage += "\n";
                                    strToastMessage += m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessNum + "/" + strCurrentIndex;
                                }

                                FmFileOperatorSync.clearAsyncOperation();
                                FmFileOperatorSync.DestroyListIterator();
                                MTPSyncManager.releaseDataBaseInstance();
                            }
                            else
                            {
                                Handler oHandler = FmFileOperatorSync.getHandler();
                                if (oHandler != null) {
                                    Message oMessage = Message.obtain();
                                    // 다음 파일 전송 요청
                                    oMessage.what = 30;
                                    oMessage.obj = null;

                                    oHandler.sendMessage(oMessage);
                                }
                            }

                            // 리스트 목록 갱신
                            updateList();

                        }
                            break;

                        // A failed refresh shows the general error text and closes the batch
                        // without rebuilding the list.
                        case FmFileDefine.Operation.REFERSH:
                            strToastMessage = (String) m_oContext.getText(R.string.string_errmsg_title_error);
                            FmFileProgress.stopProgress();
                            FmFileOperatorSync.DestroyListIterator();
                            FmFileOperatorSync.clearAsyncOperation();

                            break;

                        // The property listener gets onComplete exactly as on success, and no
                        // message is shown.
                        case FmFileDefine.Operation.GET_PROPERTY:
                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            if (m_oPropertyListener != null) {
                                m_oPropertyListener.onComplete();
                            }
                            break;

                        // Any other mode shows the general error text, closes the batch and
                        // rebuilds the list.
                        default: {
                            strToastMessage = (String) m_oContext.getText(R.string.string_errmsg_title_error);
                            FmFileProgress.stopProgress();
                            FmFileOperatorSync.DestroyListIterator();
                            FmFileOperatorSync.clearAsyncOperation();

                            if (a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) {
                                MTPSyncManager.releaseDataBaseInstance();
                            }

                            // 리스트 목록 갱신
                            updateList();
                        }
                            break;

                    }

                    break;

                case -12: // 연결은 되어 있으나, 일정시간 후 다시 SOCKET TIME OUT 일때

                    // A timeout ends the whole batch for uploads and downloads alike, counting one
                    // failure. Downloads also release the MTPSyncManager database. After the inner
                    // switch, the list is rebuilt for every mode.
                    switch (a_nOperationMode) {
                        case FmFileDefine.Operation.UPLOAD:

                            // increase fail count
                            FmFileOperatorSync.increaseFailCount();

                            strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_socket_timeout);

                            FmFileProgress.stopProgress();

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            break;

                        case FmFileDefine.Operation.DOWNLOAD:

                            FmFileOperatorSync.increaseFailCount();

                            strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_error_socket_timeout);

                            FmFileProgress.stopProgress();

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            MTPSyncManager.releaseDataBaseInstance();

                            break;

                        default:
                            strToastMessage = (String) m_oContext.getText(R.string.string_errmsg_title_error);
                            FmFileProgress.stopProgress();

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            break;

                    }

                    // 리스트 목록 갱신
                    updateList();

                    break;

                case -11:

                    // When no async operation is recorded, the failure is reported at once: the
                    // download-failure text is shown, the progress is stopped and the database
                    // released. Inside a batch, only the failure is counted; the batch is not
                    // cleared here.
                    if (!FmFileOperatorSync.getAsyncOperation()) {
                        // increase fail count
                        FmFileOperatorSync.increaseFailCount();
                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_download_fail);
                        FmFileProgress.stopProgress();
                        MTPSyncManager.releaseDataBaseInstance();
                    }
                    else
                    {
                        FmFileOperatorSync.increaseFailCount();
                    }

                    updateList();

                    break;

                case -10:

                    // Follows the same split as -11 for uploads, without touching the database.
                    // Successful uploads have changed the folder, so the folder is refreshed when
                    // the success count is above zero; otherwise the list is rebuilt.
                    if (!FmFileOperatorSync.getAsyncOperation()) {
                        // increase fail count
                        FmFileOperatorSync.increaseFailCount();
                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail);
                        FmFileProgress.stopProgress();
                    }
                    else
                    {
                        // increase fail count
                        FmFileOperatorSync.increaseFailCount();
                    }

                    if (FmFileOperatorSync.getSuccessCount() > 0) {
                        refresh();
                    }
                    else
                    {
                        updateList();
                    }

                    break;

                case -8: // 파일 형식 지원하지 않음
                    // An unsupported file counts as a failure but does not stop the batch. While
                    // items remain, the iterator advances. On the last item, the batch is closed,
                    // and batches of more than one file get a summary of successes over the
                    // iterator index appended.
                    switch (a_nOperationMode) {
                        case FmFileDefine.Operation.UPLOAD: {

                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            List<FmFileItem> listNotSupportList = FmFileOperatorSync.getAsyncOperatorNameList();
                            String strProcessingName = null;

                            if ((listNotSupportList != null) && (listNotSupportList.size() > 0)) {
                                lnLastIndex -= 1;
                                strProcessingName = listNotSupportList.get(lnLastIndex).getAbsolutePath();

                            }

                            // increase fail count
                            FmFileOperatorSync.increaseFailCount();

                            if (strProcessingName != null) {
                                strToastMessage = m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support) + " : " + strProcessingName;
                            }
                            else
                            {
                                strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support);
                            }

                            if (FmFileOperatorSync.hasListIteratorNext() == false) {
                                if ((listNotSupportList != null) && (listNotSupportList.size() > 1)) {

                                    String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                                    String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                                    strToastMessage += "\n";
                                    strToastMessage += m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessNum + "/" + strCurrentIndex;

                                }

                                FmFileOperatorSync.clearAsyncOperation();
                                FmFileOperatorSync.DestroyListIterator();
                            }
                            else
                            {
                                FmFileOperatorSync.advanceIterator();
                            }

                            // 리스트 목록 갱신
                            updateList();

                        }
                            break;
                        // Follows the same per-item rule for downloads. On the last item it also
                        // releases the MTPSyncManager database.
                        case FmFileDefine.Operation.DOWNLOAD: {

                            lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                            List<FmFileItem> listNotSupportList = FmFileOperatorSync.getAsyncOperatorNameList();
                            String strProcessingName = null;

                            if ((listNotSupportList != null) && (listNotSupportList.size() > 0)) {
                                lnLastIndex -= 1;
                                strProcessingName = listNotSupportList.get(lnLastIndex).getAbsolutePath();

                            }

                            // increase fail count
                            FmFileOperatorSync.increaseFailCount();

                            if (strProcessingName != null) {
                                strToastMessage = m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support) + " : " + strProcessingName;
                            }
                            else
                            {
                                strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail_not_support);
                            }

                            if (FmFileOperatorSync.hasListIteratorNext() == false) {
                                if ((listNotSupportList != null) && (listNotSupportList.size() > 1)) {

                                    String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                                    String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                                    strToastMessage += "\n";
                                    strToastMessage += m_oContext.getText(R.string.string_filemanager_web_download_success) + " : " + strSuccessNum + "/" + strCurrentIndex;

                                }

                                FmFileOperatorSync.clearAsyncOperation();
                                FmFileOperatorSync.DestroyListIterator();
                                MTPSyncManager.releaseDataBaseInstance();
                            }
                            else
                            {
                                FmFileOperatorSync.advanceIterator();
                            }

                            // 리스트 목록 갱신
                            updateList();

                        }
                            break;

                        // Any other mode ends the batch with the general error text and a rebuilt
                        // list.
                        default: {

                            strToastMessage = (String) m_oContext.getText(R.string.string_errmsg_title_error);
                            FmFileProgress.stopProgress();

                            FmFileOperatorSync.clearAsyncOperation();
                            FmFileOperatorSync.DestroyListIterator();

                            // 리스트 목록 갱신
                            updateList();
                        }
                            break;

                    }

                    break;

                case -7:

                    // Shows the wait text, closes the batch and releases the database for every
                    // mode, but leaves the list as it is.
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();

                    FmFileOperatorSync.DestroyListIterator(); 
                    FmFileOperatorSync.clearAsyncOperation();
                    MTPSyncManager.releaseDataBaseInstance();
                    break;

                case -6:

                    // Handled like result 3 of onResult: the cancel flag is reset and the message
                    // depends on the mode. Here, though, the list is always rebuilt, never
                    // refreshed.
                    if (WebStorageData.m_bCancel == true)
                        WebStorageData.m_bCancel = false;

                    switch (a_nOperationMode) {
                        case FmFileDefine.Operation.UPLOAD:
                            strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_cancel);
                            break;
                        case FmFileDefine.Operation.DOWNLOAD:
                            strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_download_cancel);
                            break;
                        default:
                            strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_network_cancel);
                            break;
                    }

                    FmFileProgress.stopProgress();

                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    // 리스트 목록 갱신
                    updateList();

                    break;

                case -5: // 로그인 실패
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_login_fail);
                    // Only stops the progress and sets the message. The async batch and the list
                    // are left unchanged.
                    FmFileProgress.stopProgress();
                    break;

                case -3: // 경로 없음
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail_invalid_path);
                    FmFileProgress.stopProgress();

                    // An invalid path ends the batch for any mode. The database is released only
                    // for downloads.
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    if (a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) {
                        MTPSyncManager.releaseDataBaseInstance();
                    }

                    // 리스트 목록 갱신
                    updateList();

                    break;

                case -2: { // 같은 이름의 파일이 존재

                    // A duplicate name fails only the current file, and the batch goes on with the
                    // next item. On the last item, the successes-over-index summary is added when
                    // the batch had more than one file, for example " : 2/3".
                    List<FmFileItem> listDuplicateFileList = FmFileOperatorSync.getAsyncOperatorNameList();
                    String strProcessingName = null;

                    if ((listDuplicateFileList != null) && (listDuplicateFileList.size() > 0)) {
                        lnLastIndex = FmFileOperatorSync.getIteratorIndex();
                        lnLastIndex -= 1;

                        strProcessingName = listDuplicateFileList.get(lnLastIndex).getAbsolutePath();
                    }

                    // increase fail count
                    FmFileOperatorSync.increaseFailCount();

                    if (strProcessingName != null) {
                        strToastMessage = m_oContext.getText(R.string.string_filemanager_web_upload_fail_duplicate) + " : " + strProcessingName;
                    }
                    else
                    {
                        strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_upload_fail_duplicate);
                    }

                    if (FmFileOperatorSync.hasListIteratorNext() == false) {
                        if ((listDuplicateFileList != null) && (listDuplicateFileList.size() > 1)) {

                            String strSuccessNum = Integer.toString(FmFileOperatorSync.getSuccessCount());
                            String strCurrentIndex = Integer.toString(FmFileOperatorSync.getIteratorIndex());

                            strToastMessage += "\n";
                            strToastMessage += m_oContext.getText(R.string.string_filemanager_web_upload_success) + " : " + strSuccessNum + "/" + strCurrentIndex;

                        }

                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileOperatorSync.DestroyListIterator();
                    }
                    else
                    {
                        FmFileOperatorSync.advanceIterator();
                    }

                    // 리스트 목록 갱신
                    updateList();

                }
                    break;

                case -1: // 네트워크 연결 실패
                    strToastMessage = (String) m_oContext.getText(R.string.string_filemanager_web_network_connection_fail);

                    FmFileProgress.stopProgress();

                    // Ends the batch and rebuilds the list. The database is released only for
                    // downloads, since download() opens it before each transfer.
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    if (a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) {
                        MTPSyncManager.releaseDataBaseInstance();
                    }

                    // 리스트 목록 갱신
                    updateList();

                    break;

                case 2:

                    // Resets the cancel flag and closes the batch, with no message and no list
                    // rebuild. The database is released for downloads.
                    if (WebStorageData.m_bCancel == true)
                        WebStorageData.m_bCancel = false;

                    FmFileProgress.stopProgress();

                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    if (a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) {
                        MTPSyncManager.releaseDataBaseInstance();
                    }

                    break;

                default: // 알수 없는 에러
                    // Any other code shows the general error text, closes the batch and rebuilds
                    // the list.
                    strToastMessage = (String) m_oContext.getText(R.string.string_errmsg_title_error);

                    FmFileProgress.stopProgress();
                    FmFileOperatorSync.clearAsyncOperation();
                    FmFileOperatorSync.DestroyListIterator();

                    if (a_nOperationMode == FmFileDefine.Operation.DOWNLOAD) {
                        MTPSyncManager.releaseDataBaseInstance();
                    }

                    // 리스트 목록 갱신
                    updateList();

                    break;

            }

        }

        // Branches that need no message leave strToastMessage null, so this single check shows at
        // most one toast per callback.
        if (null != strToastMessage) {
            onToastText(strToastMessage);
        }

    }

    @Override
    public int deleteFile(Context a_oContext, FmFileItem a_oFileItem) {
        // A null item deletes the selection kept in FmFileOperatorSync, with a generic progress
        // text. A given item is wrapped in a one-element list, and its web file name is shown.
        // Either way 3 is returned at once, and the result arrives in onResult.
        int lnResult = 3;

        m_oFmWebFileOperatorThread.setEventListener(this);

        if (a_oFileItem == null) {

            List<FmFileItem> a_listFileItemForDelete = FmFileOperatorSync.getSelectedFileItems();
            FmFileProgress.startProgress(0, R.string.string_progress_deleting);
            m_oFmWebFileOperatorThread.delete(a_oContext, a_listFileItemForDelete);
        }
        else
        {
            List<FmFileItem> listFileItem = new ArrayList<FmFileItem>();
            listFileItem.add(a_oFileItem);
            FmFileProgress.startProgress(0, R.string.string_filemanager_web_delete_file, a_oFileItem.getFullFileNameForWeb());
            m_oFmWebFileOperatorThread.delete(a_oContext, listFileItem);
        }

        return lnResult;
    }
    
    /**
     * Ignores the passed context and uses the operator's own.
     */
    @Override
    public int refresh(Context a_oContext) {
        
        return this.refresh();
    }
    
    /**
     * Requests the current folder again with its file id and path. Registering this instance as
     * command listener routes a cancel press on the progress dialog to onCommand. The broadcast
     * context is set before the thread starts. Always returns 3; the list is filled later, after
     * the thread reports back.
     */
    public int refresh(){

    	String path=m_oFileListData.m_strCurPath;
		String fileId=m_oFileListData.m_strFildID;
        FmFileProgress.startProgress(0, R.string.string_filemanager_progress_localfile_refresh_web_filelist);
		FmFileProgress.registerCommandListener(this);
		
		WSDefine.m_oContextForBroadCast = m_oContext;		
		m_oFmWebFileOperatorThread.refresh(m_oContext,fileId,path,m_oFileListData,true);
		return 3;
    }
    
    private void onEndTransfer() {
        FmFileOperatorSync.DestroyListIterator();
        FmFileOperatorSync.clearAsyncOperation();
        FmFileOperator oTargetOperator = FmFileOperatorSync.getAsyncTargetOperator();
        if (oTargetOperator != null) {
            oTargetOperator.updateFileList();
            oTargetOperator.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
        }
    }

    /**
     * A null or empty name falls back to the current iterator item's name under the async
     * operation name. A separator is added between them unless the operation name already ends
     * with "/": "/Docs" and "a.txt" give "/Docs/a.txt". The delete goes to the async target operator,
     * which must be set, but the item is looked up in this operator's list. Always returns 0.
     */
    @Override
    public int prepareOverrideFile(Context a_oContext, String a_strFileName) {

        if (a_strFileName != null && a_strFileName.length() != 0) {
            FmFileOperatorSync.getAsyncTargetOperator().deleteFile(a_oContext, m_oFileListData.getFileItem(a_strFileName));
        }
        else
        {
            String strFolder = FmFileOperatorSync.getAsyncOperationName();
            if (!strFolder.endsWith("/")) {
                strFolder += "/";
            }
            String strTargetFile = strFolder + FmFileUtil.getFileName(FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath());
            FmFileOperatorSync.getAsyncTargetOperator().deleteFile(a_oContext, m_oFileListData.getFileItemWithFullName(strTargetFile));
        }

        return 0;
    }
    
    /**
     * Works in two modes. If either argument is null, the file comes from the current iterator
     * node. The target is then the async operation name, a "/" and the file name, so "/Download"
     * and "a.docx" give "/Download/a.docx". Otherwise the two arguments are used as given. In both
     * modes: an existing target without overwrite returns 5; a target file name over 60 characters
     * returns 6; a refused request returns 1 after closing the batch and the database; a started
     * transfer returns 3.
     */
    @Override
    public int download(String a_strDestName, FmFileItem a_strSrcName, boolean a_bOverWrite) {
        int lnResult = 5;

        if (a_strDestName == null || a_strSrcName == null) {
            String strFileName = FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath();

            if (strFileName != null && strFileName.length() > 0) {
                String strDestPath = null;
                if (a_strDestName == null) {
                    strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(strFileName);
                }
                else
                {
                    strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(a_strDestName);
                }

                // Returns 5 before any database is opened, so nothing has to be released on this
                // path. The progress is stopped, but the batch is left as it is.
                if (!a_bOverWrite) {
                    File orgFile = new File(strDestPath);
                    if (orgFile != null && orgFile.exists()) {
                        FmFileProgress.stopProgress();
                        return lnResult;
                    }
                }

                if (FmFileUtil.getFileName(strDestPath).toString().length() > 60) {
                    FmFileProgress.stopProgress();
                    lnResult = 6;
                }
                else
                {
                    // The MTPSyncManager database is opened before the transfer starts. Each
                    // failure below releases it, and onResult releases it when the batch ends.
                    MTPSyncManager.createDataBaseInstance(m_oContext);
                    FmFileItem oFileItem = new FmFileItem();
                    oFileItem = this.getFileItem(strFileName);
                    if (oFileItem == null) {
                        FmFileOperatorSync.DestroyListIterator();
                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileProgress.stopProgress();
                        MTPSyncManager.releaseDataBaseInstance();
                        lnResult = 1;
                    }
                    else if (downloadbyThread(m_oContext, oFileItem, strDestPath) == 1) {
                        FmFileOperatorSync.DestroyListIterator();
                        FmFileOperatorSync.clearAsyncOperation();
                        FmFileProgress.stopProgress();
                        MTPSyncManager.releaseDataBaseInstance();
                        lnResult = 1;
                    }
                    else
                    {
                        lnResult = 3;
                    }
                }
            }
            else
            {
                // An empty iterator path means there is nothing to download: the batch closes and
                // 0 is returned.
                FmFileProgress.stopProgress();
                FmFileOperatorSync.DestroyListIterator();
                FmFileOperatorSync.clearAsyncOperation();
                lnResult = 0;
            }
        }
        else
        {

            if (!a_bOverWrite) {
                File orgFile = new File(a_strDestName);
                if (orgFile != null && orgFile.exists()) {
                    FmFileProgress.stopProgress();
                    return lnResult;
                }
            }

            if (FmFileUtil.getFileName(a_strDestName).toString().length() > 60) {
                FmFileProgress.stopProgress();
                return 6;
            }

            MTPSyncManager.createDataBaseInstance(m_oContext);
            lnResult = downloadbyThread(m_oContext, a_strSrcName, a_strDestName);
            if (lnResult == 1) {
                FmFileOperatorSync.DestroyListIterator();
                FmFileOperatorSync.clearAsyncOperation();
                FmFileProgress.stopProgress();
                MTPSyncManager.releaseDataBaseInstance();
            }
        }

        return lnResult;

    }

    /**
     * Uploads one item into the folder that getFolderItem resolves from the destination path. Only
     * a request the thread refuses closes the batch and returns 1; otherwise 3 is returned.
     */
    @Override
    public int upload(String a_strDestName, FmFileItem a_strSrcItem) {
        int lnResult = 1;

        if (a_strDestName != null && a_strSrcItem != null) {
            WSDefine.m_oContextForBroadCast = m_oContext;
            FmFileItem upfolderItem = new FmFileItem();
            upfolderItem = this.getFolderItem(a_strDestName);
            ArrayList<FmFileItem> listFileItem = new ArrayList<FmFileItem>();
            listFileItem.add(a_strSrcItem);

            if (uploadbyThread(m_oContext, upfolderItem, listFileItem) == 1) {
                FmFileOperatorSync.DestroyListIterator();
                FmFileOperatorSync.clearAsyncOperation();
                FmFileProgress.stopProgress();
                return lnResult;
            }
        }

        return 3;
    }

    /**
     * Builds the destination from the async operation name and the current iterator node's file
     * name, without doubling the separator at the root. "/" and "a.txt" give "/a.txt"; "/Docs" and
     * "a.txt" give "/Docs/a.txt". getFolderItem on that path resolves the containing folder. The
     * whole selection from FmFileOperatorSync is sent in one request, not only the current node.
     * Returns 3 when the upload starts, 1 when it is refused and 0 when the iterator node has no
     * path.
     */
    @Override
    public int upload() {
        int lnResult = 1;

        String strFileName = null;

        strFileName = FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath();

        if (strFileName != null && strFileName.length() > 0) {
            String strDestPath = null;
            if (FmFileOperatorSync.getAsyncOperationName().equals("/")) {
                // root Folder
                strDestPath = FmFileOperatorSync.getAsyncOperationName() + FmFileUtil.getFileName(strFileName);
            }
            else
            {
                // sub Folder
                strDestPath = FmFileOperatorSync.getAsyncOperationName() + "/" + FmFileUtil.getFileName(strFileName);
            }

            WSDefine.m_oContextForBroadCast = m_oContext;

            FmFileItem upfolderItem = new FmFileItem();
            
            upfolderItem = this.getFolderItem(strDestPath);
            List<FmFileItem> listFileItem = FmFileOperatorSync.getSelectedFileItems();

            ArrayList<FmFileItem> a_listFileItemForUpload = new ArrayList<FmFileItem>();
            
            a_listFileItemForUpload = (ArrayList<FmFileItem>) listFileItem;
            if (uploadbyThread(m_oContext, upfolderItem, a_listFileItemForUpload) == 1) {
                FmFileOperatorSync.DestroyListIterator();
                FmFileOperatorSync.clearAsyncOperation();
                FmFileProgress.stopProgress();
            }
            else
            {
                lnResult = 3;
            }
        }
        else
        {
            FmFileProgress.stopProgress();
            FmFileOperatorSync.DestroyListIterator();
            FmFileOperatorSync.clearAsyncOperation();
            lnResult = 0;
        }
        return lnResult;
    }

    @Override
    public int onSelect(Activity a_oActivity, int a_nIndex) {

        // While a batch is running, no selection is acted on and the wait text is shown instead. A
        // folder row, including the ".." row, navigates. The adapter is cleared, the new path is
        // stored without its trailing separator, the file id is set (empty for the root) and the
        // folder is listed. The tree listener is asked to expand only when the listing came from
        // the database, that is, result 0.
        int lnResult = 1;
        if (FmFileOperatorSync.getAsyncOperation() == true)
        {
            onToastText(m_oContext.getResources().getString(R.string.string_filemanager_webstorage_wait));
        }
        else
        {
            FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
            if (oFileItem != null) {
                if (true == oFileItem.m_bIsFolder) {
                        String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);

                        // getSubFolderPath may return null; nothing happens then and 1 is
                        // returned.
                        if (strNewPath != null) {

                            m_oFileListData.m_oFileAdapter.clearList();
                            m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator(strNewPath);

                            if (oFileItem != null && oFileItem.getAbsolutePath().compareToIgnoreCase("/") != 0) {
                                m_oFileListData.m_strFildID = oFileItem.m_strFileId;
                            }
                            else
                            {
                                m_oFileListData.m_strFildID = "";
                            }

                            lnResult = makeWebFileList();

                            if (lnResult == 0 && m_oIUpdateListener != null) {
                                m_oIUpdateListener.onExpandFolder(strNewPath);
                            }
                        }
                }
                else
                {
                    oFileItem.getAbsolutePath();
                    int lnExtType = 0;

                    lnExtType = oFileItem.m_nExtType;

                    // 압축 파일은 제외
                    if (lnExtType != 23) {

                        // The temp folder is emptied before each view download, because updateList
                        // later opens the first file it finds there. This makes that file the one
                        // downloaded now.
                        FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_TEMP_PATH);
                        String strDestPath = FmFileDefine.WEB_TEMP_PATH + oFileItem.getFullFileNameForWeb();

                        // Recording the view command makes onResult send success to updateList,
                        // whose second branch opens the downloaded file and clears the command.
                        FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_ViewFile, strDestPath, null);
                        FmFileProgress.startProgress(0, R.string.string_filemanager_web_downloading_multi_files, oFileItem.getFullFileName());

                        FmFileProgress.registerCommandListener(this);
                        lnResult = downloadbyThread(m_oContext, oFileItem, strDestPath);
                    }

                }
            }
        }
        return lnResult;
    }

   
    /**
     * Follows the same view flow as selecting a file row. The difference is that the extension
     * type comes from the file name, and the item is looked up in the database by path. If the
     * lookup finds nothing, downloadbyThread returns 1.
     */
    @Override
    public int onSelect(Activity a_oActivity, String a_strPath) {

        int lnResult = 1;

        String strFullPath = a_strPath;
        String strFileName = FmFileUtil.getFileName(strFullPath);

        FmFileItem oFileItem = null;
        
        int lnExtType = FmFileUtil.getExtType(strFileName);

        // 압축 파일은 제외
        if (lnExtType != 23)
        {
            FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_TEMP_PATH);
            String strDestPath = FmFileDefine.WEB_TEMP_PATH + strFileName;
            FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_ViewFile, strDestPath, null);
            FmFileProgress.startProgress(0, R.string.string_filemanager_web_downloading_multi_files, strFileName);
            FmFileProgress.registerCommandListener(this);
            oFileItem = new FmFileItem();
            oFileItem = this.getFileItem(a_strPath);
            lnResult = downloadbyThread(m_oContext, oFileItem, strDestPath);
        }
        return lnResult;

    }

    // 서브 폴더 까지 탐색
    @Override
    public int onSelectFolder(Activity a_oActivity, String a_strPath) {

        // Opens a folder given by path and brings the folder tree to it. The folder item comes
        // from getFolderItem. If the tree listener cannot expand that path directly, the code
        // walks up through getFileItem on each parent path toward the root, collecting the chain
        // with the top folder first. It then updates and expands each folder in order, stopping at
        // the first whose onUpdateFolderList returns false. For a folder at /A/B/C with cached
        // parents, the order is /A, /A/B, /A/B/C. Returns 0 whenever the folder has a path,
        // whatever the listing returned.
        int lnResult = 1;
        FmFileItem oFileItem = null;

        // 현재 경로를 지정
        oFileItem = this.getFolderItem(a_strPath);
        if (oFileItem != null) {

            String Path = oFileItem.getAbsolutePath();

            if (Path != null) {

                FmFileProgress.startTitleProgress();

                m_oFileListData.m_oFileAdapter.clearList();
                m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator(Path);

                clearFileList();

                if (oFileItem != null && oFileItem.getAbsolutePath().compareToIgnoreCase("/") != 0) {
                    m_oFileListData.m_strFildID = oFileItem.m_strFileId;
                }
                else
                {
                    m_oFileListData.m_strFildID = "";
                }

                int result = makeWebFileList();

                if ((result == 0) || (result == 3)) {

                    // 상위 폴더들 중 시작 폴더까지 ExpandGroup 요청 발생
                    if (m_oIUpdateListener != null) {
                        if (!m_oIUpdateListener.onExpandFolder(Path)) {

                            FmFileItem oParent = oFileItem;

                            ArrayList<FmFileItem> itemArray = new ArrayList<FmFileItem>();

                            // The walk also stops when getFileItem finds no cached item for a
                            // parent path.
                            while (oParent != null && !oParent.getAbsolutePath().equals("/")) {

                                itemArray.add(0, oParent);
                                String parentPath = oParent.getPath();
                                oParent = getFileItem(parentPath);
                            }

                            FmFileItem oChildItem = null;

                            for (int nIndex = 0; nIndex < itemArray.size(); nIndex++) {

                                oChildItem = itemArray.get(nIndex);

                                if (m_oIUpdateListener.onUpdateFolderList(oChildItem.getAbsolutePath()) == false) {
                                    break;
                                }
                                m_oIUpdateListener.onExpandFolder(oChildItem.getAbsolutePath());
                            }
                        }
                    }
                }
                lnResult = 0;
            }

        }

        return lnResult;
    }

    /**
     * Returns 3 only when the thread accepts the download; a null item or a refused request
     * returns 1. Rebinding the listener first makes the result reach this instance.
     */
    public int downloadbyThread(Context a_oContext, FmFileItem a_FileItem, String strDestPath) {
        int lnResult = 1;

        if (a_FileItem != null) {
            m_oFmWebFileOperatorThread.setEventListener(this);
           
            if (m_oFmWebFileOperatorThread.download(a_oContext, a_FileItem, strDestPath)) {
                lnResult = 3;
            }
        }
        return lnResult;

    }

    // 웹스토리지에 파일/폴더 아이템 리턴
    public FmFileItem getFileItem(String a_strSrcName) {

        // Looks the item up in the database for the current service type and account, by parent
        // path and name; an empty parent is treated as the root "/". When the plain name finds
        // nothing, a second lookup uses the name from Utils.getFileNameWighPathFromPath. Returns
        // null if neither lookup matches, which isExist and the other callers treat as missing.
        WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);
        FmFileItem oFileItem = null;
        String path = Utils.getPath(a_strSrcName);
        String name = null;

        if(path.length() == 0 || path == null) {
        	path = "/";
        }
		name = Utils.getFileNameFromPath(a_strSrcName);
		oFileItem = oWebDB.getWebFile(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID,
				path, name);
		if (oFileItem == null) {
			name = Utils.getFileNameWighPathFromPath(a_strSrcName);
			oFileItem = oWebDB.getWebFile(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID, path, name);
		}
        return oFileItem;
    }

    // 웹스토리지에 폴더 아이템 리턴
    public FmFileItem getFolderItem(String a_strSrcName) {

        // Applies Utils.getPath twice. The first result is treated as the folder itself; the
        // second splits it into that folder's parent and, through getFileNameFromPath, its name.
        // When the first result is empty, the root is looked up with an empty name.
        WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);

        String path = Utils.getPath(a_strSrcName);
        String name = null;

        if (path.length() == 0 || path == null) {
            path = "/";
            
            name = "";
        } else {
        	String tempPath = path;
            path = Utils.getPath(tempPath);

            if (path.length() == 0 || path == null) {
            	path = "/";
            }
           
            name = Utils.getFileNameFromPath(tempPath);
        }

        FmFileItem item = new FmFileItem();
        item = oWebDB.getWebFolder(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID, path, name);

        return item;
    }


    /**
     * Returns 3 when the thread accepts the upload of the list into the given folder item, and 1
     * otherwise. The folder item is passed on as it comes, including null when getFolderItem found
     * nothing.
     */
    public int uploadbyThread(Context a_oContext, FmFileItem a_oUploadFolderFileItem, ArrayList<FmFileItem> a_listFileItem) {
        int lnResult = 1;

        m_oFmWebFileOperatorThread.setEventListener(this);

        if (m_oFmWebFileOperatorThread.upload(a_oContext, a_oUploadFolderFileItem, a_listFileItem)) {
            lnResult = 3;
        }

        return lnResult;
    }

   
    /**
     * Uses File.mkdir, which creates only the last directory, so the parent of WEB_TEMP_PATH must
     * already exist.
     */
    private void initWebTempFolder() {

        File oNewPathFile = new File(FmFileDefine.WEB_TEMP_PATH);

        if (!oNewPathFile.exists()) {
            oNewPathFile.mkdir();
        }

    }

    /**
     * Returns the absolute path of the first entry File.listFiles gives for the temp folder, or
     * null when the folder is empty or cannot be listed. File.listFiles has no defined order, so
     * this relies on the folder holding only the file just downloaded.
     */
    private String getWebTempFileName() {

        String strTempFilePath = null;

        File oWebTempPathFile = new File(FmFileDefine.WEB_TEMP_PATH);
        File[] fileList = oWebTempPathFile.listFiles();

        if (fileList != null && fileList.length != 0) {
            File file = fileList[0];
            strTempFilePath = file.getAbsolutePath();
        }

        return strTempFilePath;
    }

   

    /**
     * Back navigation works only when row 0 is the ".." entry that makeWebFileList adds for
     * folders other than the root. Selecting it goes through onSelect's folder branch. Otherwise 1
     * is returned.
     */
    @Override
    public int onClrKey(Activity a_oActivity) {
        // List 상단에 ".." 리스트를 가짐.
        FmFileItem oFileItem = m_oFileListData.getFileItem(0);

        if (oFileItem == null || oFileItem.m_strName.compareToIgnoreCase("..") != 0)
        {
            return 1; 
        }
        else
        {
            return onSelect(a_oActivity,0);
        }
    }


    /**
     * Appends rows to the adapter without clearing it. If the database marks the current folder as
     * navigated, the rows are built from the cached entries and a ".." row is added for any folder
     * other than "/". The list is then sorted, the progress stops and 0 is returned. Otherwise a
     * GetList async operation is recorded and cancel presses are routed to onCommand. The thread
     * then fetches the listing into m_oFileListData, and 3 is returned while the progress keeps
     * running.
     */
    public int makeWebFileList() {

        int lnResult = 0;

        // 리스트 목록 갱신
        WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);
        String path;
        int type;
        String userID;
        ArrayList<FmFileItem> tempList;

        type = FmWebStorageAccount.m_nCurrentServiceType;
        userID = FmWebStorageAccount.m_strCurrentID;
        path = m_oFileListData.m_strCurPath;

        String fileId = m_oFileListData.m_strFildID;

        FmFileProgress.startProgress(0, R.string.string_progress_loading_folder, userID);

        // 저장된 목록이 있으면 db에서 읽어오고
        // 저장된 목록이 없으면 서버에서 목록을 요청한다.
        if (oWebDB.isNavigated(type, userID, path)) {
           
            tempList = oWebDB.getWebFiles(type, userID, path);

            if (m_oFileListData.m_strCurPath.compareToIgnoreCase("/") != 0) {
                FmFileItem oFileItem = new FmFileItem();
                oFileItem.m_bIsFolder = true;
                oFileItem.m_nType = 2;
                oFileItem.m_strPath = m_oFileListData.m_strCurPath;
                oFileItem.m_strName = "..";
                oFileItem.m_nExtType = 8;
                oFileItem.m_nUpdateTime = 0L;
                oFileItem.serviceType = m_oFileListData.m_nAdapterMode;
                m_oFileListData.m_oFileAdapter.addList(oFileItem);
            }

            // Cached ".." or nameless entries are skipped, so the only parent row is the one added
            // above. Each row is rebuilt as a fresh item whose path is the current folder. Folders
            // keep their name. Files with no extension but a web extension keep the raw name and
            // take the web extension. All other entries get name and extension through setName.
            for (int i = 0; i < tempList.size(); i++) {
                FmFileItem Item = (FmFileItem) tempList.get(i);

                if (Item.m_strName.equalsIgnoreCase("..") || Item.m_strName.length() == 0)
                    continue;

                FmFileItem oFileItem = new FmFileItem();
                oFileItem.m_bIsFolder = Item.m_bIsFolder;
                oFileItem.m_nType = 2;
                oFileItem.m_strPath = m_oFileListData.m_strCurPath;
                oFileItem.m_nSize = Item.m_nSize;
                oFileItem.m_strName = "..";
                oFileItem.serviceType = m_oFileListData.m_nAdapterMode;

                if (Item.m_bIsFolder) {
                    oFileItem.m_strName = Item.m_strName;
                    oFileItem.m_nExtType = 7;
                }
                else if (Item.m_strExt.length() == 0 && Item.webExt.length() != 0) {
                    oFileItem.m_strName = Item.m_strName;

                    oFileItem.setExtName(Item.webExt);
                }
                else
                {
                    oFileItem.setName(Item.m_strName, Item.m_strExt);
                }

                oFileItem.m_nUpdateTime = Item.m_nUpdateTime;
                oFileItem.m_strFileId = Item.m_strFileId;
                oFileItem.contentSrc = Item.contentSrc;
                oFileItem.webExt = Item.webExt;
                oFileItem.serviceType = Item.serviceType;

                m_oFileListData.m_oFileAdapter.addList(oFileItem);

            }

            m_oFileListData.m_oFileAdapter.sortFileList();
            FmFileProgress.stopProgress();

            lnResult = 0;

        }
        else
        {
            FmFileOperatorSync.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_Web_GetList, null, null);

            FmFileProgress.registerCommandListener(this);
            m_oFmWebFileOperatorThread.getFileList(m_oContext, fileId, path, m_oFileListData, true);

            lnResult = 3;
        }

        return lnResult;
    }

    private int getServiceType() {
        
        return -1;
    }
    
    /**
     * Does one of two things, depending on FmFileOperatorSync. With no async operation recorded,
     * it rebuilds this list from scratch, lets the target operator of the last batch update itself
     * and notifies listeners. If the context is an FmFileSyncActivity, it also updates that
     * activity's local list. With an operation still recorded, it acts only for a view command: it
     * clears that command, stops the progress and opens the file in the temp folder. For any other
     * command it does nothing, which is why callers clear the batch before calling it.
     */
    public void updateList(){
        
       
        if (FmFileOperatorSync.getAsyncOperation() == false)
        {

            m_oFileListData.m_oFileAdapter.clearList();
            makeWebFileList();
            FmFileOperator oTargetOperator = FmFileOperatorSync.getAsyncTargetOperator();
            if (oTargetOperator != null) {
                oTargetOperator.updateFileList();
                oTargetOperator.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
            }

            if (m_oFileListData.m_oFileAdapter.getCount() > 0) {
                m_oFileListData.m_oFileAdapter.sortFileList();
            }

            if (m_oIEventListener != null)
            {
                m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
            }

            if (m_oContext instanceof FmFileSyncActivity) {
                ((FmFileSyncActivity) m_oContext).updateLocalList();
            }
        }
        else
        {
            if (FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_Web_ViewFile)
            {
                if (m_oIEventListener != null)
                {
                    m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_WEB_LIST, 0, null);
                }

                FmFileOperatorSync.clearAsyncOperation();
                FmFileProgress.stopProgress();
                String strTempPath = getWebTempFileName();
                if (strTempPath != null) {
                    excuteFile(m_oContext, strTempPath, 0, false, true);
                }
            }

        }
        
    }
    
    
    /**
     * Maps an extension type to an editor or viewer activity and a file_type extra; a given type
     * of 0 is replaced by the one derived from the path. Any type without a case goes to
     * FmFileUtil.onViewFile and returns 1 at once, without recording a recent entry. The chosen
     * intent is not started directly. It is passed as the runIntent extra of an FmLauncherActivity
     * intent, with web_file set and the path under key_filename. Always returns 1.
     */
    @Override
    public int excuteFile(Activity a_oActivity ,String a_strAbsolutePath,int a_nExtType,boolean a_bAddRecent,boolean a_bExcuteTempFile)
    {
        int lnResult = 1;
        Intent oIntent = null;
        int type = a_nExtType == 0 ? FmFileUtil.getExtType(a_strAbsolutePath) : a_nExtType;
        
                switch (type) {
                    case 4:
                        oIntent = new Intent(a_oActivity, UxWordEditorActivity.class);
                        oIntent.putExtra("file_type", 18);
                        break;
                    case 11:
                        oIntent = new Intent(a_oActivity, UxViewerActivity.class);
                        oIntent.putExtra("file_type", 3);
                        break;
                    case 17:
                        oIntent = new Intent(a_oActivity, UxPdfViewerActivity.class);
                        oIntent.putExtra("file_type", 6);
                        break;
                    case 18:
                        oIntent = new Intent(a_oActivity, UxSlideEditorActivity.class);
                        oIntent.putExtra("file_type", 1);
                        break;
                    case 19:
                        oIntent = new Intent(a_oActivity, UxSlideEditorActivity.class);
                        oIntent.putExtra("file_type", 19);
                        break;
                    case 20:
                        oIntent  = new Intent(a_oActivity, UxSheetEditorActivity.class);
                        oIntent.putExtra("file_type", 5);
                        break;
                    case 25:
                       oIntent = new Intent(a_oActivity, UxSheetEditorActivity.class);
                       oIntent.putExtra("file_type", 20);
                        break;
                    case 21:
                        oIntent = new Intent(a_oActivity, UxTextEditorActivity.class);
                        oIntent.putExtra("file_type", 12);
                        break;    
                    case 24:
                        oIntent = new Intent(a_oActivity, UxWordEditorActivity.class);
                        oIntent.putExtra("file_type", 2);
                        break;
                    case 26:
                        oIntent = new Intent(a_oActivity, UxSlideEditorShowActivity.class);
                        oIntent.putExtra("file_type", 1);
                        break;
                    case 30:
                        oIntent = new Intent(a_oActivity, UxViewerActivity.class);
                        oIntent.putExtra("file_type", 38);
                        break;
                    case 31:
                        oIntent = new Intent(a_oActivity, UxViewerActivity.class);
                        oIntent.putExtra("file_type", 37);
                        break;
                    default:
                        FmFileUtil.onViewFile(a_oActivity, a_strAbsolutePath);
                        return 1;
                }
       
        if (a_bAddRecent)
            FmFileRecent.getInstance().addRecentDB(a_oActivity, a_strAbsolutePath);

        // 빈 파일은 빈 문서로 열 수 있도록 new_file 값 추가
        if (0 == FmFileUtil.getFileSize(a_strAbsolutePath) && -1 != oIntent.getIntExtra("file_type", -1)) {
            // Only file_type values in this list get new_file. For example, extension type 20 maps
            // to file_type 5, so a zero-byte file of that type opens with new_file set.
            if (5 == oIntent.getIntExtra("file_type", -1) ||
                    1 == oIntent.getIntExtra("file_type", -1) ||
                    2 == oIntent.getIntExtra("file_type", -1) ||
                    20 == oIntent.getIntExtra("file_type", -1) ||
                    19 == oIntent.getIntExtra("file_type", -1) ||
                    39 == oIntent.getIntExtra("file_type", -1) ||
                    18 == oIntent.getIntExtra("file_type", -1) ||
                    12 == oIntent.getIntExtra("file_type", -1)) {
                oIntent.putExtra("new_file", true);
                oIntent.putExtra("", a_bExcuteTempFile);
            }
        }
        oIntent.putExtra("web_file", true);
        oIntent.putExtra("key_filename", a_strAbsolutePath);

        Intent oLauncherIntent = new Intent(a_oActivity, FmLauncherActivity.class);
        oLauncherIntent.putExtra("runIntent", oIntent);
        a_oActivity.startActivity(oLauncherIntent);
        lnResult =1;
        

        return lnResult;
    }

	@Override
	public void onInitState() {
		
	}

	@Override
	public void onInitLogin() {
		
	}

	/**
	 * Each message chosen in onResult, and the deleting text from onCommand, goes through here to
	 * the parent's onToastMessage.
	 */
	@Override
	public void onToastText(String a_strMessage) {
		
		onToastMessage(a_strMessage.toString());
		
	}

	@Override
	public void onDownload(String a_strPath) {
		
	}

	/**
	 * Clears the batch before calling updateList so that its rebuild branch runs rather than the
	 * view branch.
	 */
	@Override
	public void onUpdate() {
		FmFileOperatorSync.clearAsyncOperation();
        FmFileOperatorSync.DestroyListIterator();
        updateList();
		
	}
	
	public void onDownloadCancel(){
	
	}

	/**
	 * Handles only the progress-cancel command, and acts on the command recorded in
	 * FmFileOperatorSync. Deletes are not interrupted and only show the deleting text again.
	 * Transfers and view downloads call cancelAction, and a download also releases the
	 * MTPSyncManager database here. Other recorded commands, such as GetList, ignore the cancel.
	 */
	@Override
	public void onCommand(UiUnitView aOView, UiEnum.EUnitCommand aECommand,Object... aAoArgs) {
		
		switch(aECommand)
        {
           
		   case eUC_ProgressCancel:
               
               UiEnum.EUnitCommand oOperation = FmFileOperatorSync.getAsyncOperationCommand();

               if (oOperation == UiEnum.EUnitCommand.eUC_File_ContextDelete) {
                   // 파일 삭제가 취소 되지 않음을 사용자에게 알림.
                   onToastText((String) m_oContext.getText(R.string.string_progress_deleting));
               }
               else if (oOperation == UiEnum.EUnitCommand.eUC_FileDownload || oOperation == UiEnum.EUnitCommand.eUC_FileUpload)
               {
            	   cancelAction();
            
                   if (oOperation == UiEnum.EUnitCommand.eUC_FileDownload)
                       MTPSyncManager.releaseDataBaseInstance();
                  
               }
               else if (oOperation == UiEnum.EUnitCommand.eUC_Web_ViewFile)
               {
            	   cancelAction();
               }

               break;
            
            default:
                
                break;
      }
		
	}
	
    @Override
    public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder) {


        // Lists a folder chosen elsewhere, such as in the tree; a null or non-folder argument
        // returns 1 and changes nothing. The root keeps an empty file id and other folders their
        // own id. makeWebFileList then returns 0 for a listing from the database, or 3 when the
        // listing is fetched.
        int lnResult = 1;

        if (a_oSelectedFolder == null || a_oSelectedFolder.m_bIsFolder == false) {
            return lnResult;
        }

            FmFileProgress.startTitleProgress();

            m_oFileListData.m_oFileAdapter.clearList();

            if (a_oSelectedFolder != null && a_oSelectedFolder.getAbsolutePath().compareToIgnoreCase("/") != 0) {

                m_oFileListData.m_strCurPath = a_oSelectedFolder.getAbsolutePath();
                m_oFileListData.m_strFildID = a_oSelectedFolder.m_strFileId;
            }
            else
            {
                m_oFileListData.m_strCurPath = a_oSelectedFolder.getAbsolutePath();
                m_oFileListData.m_strFildID = "";
            }

            lnResult = makeWebFileList();



        return lnResult;
    }
    
    
    @Override
    public FmFileListData getFolderListAt(String a_strPath) {

        // Builds a separate list holding only the subfolders at a path, read from the database.
        // Each is marked as a folder with the current adapter mode. When the path was never
        // navigated, no such list can be built. In that case it returns this operator's own list
        // data if the path equals the current one ignoring case, and null otherwise, so callers
        // must handle null.
        FmFileListData lstFileList = new FmFileListData(m_oContext);
        // 리스트 목록 갱신
        WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);
        String path;
        int type;
        String userID;
        ArrayList<FmFileItem> tempList;            
        type = FmWebStorageAccount.m_nCurrentServiceType;
        userID = FmWebStorageAccount.m_strCurrentID;
        path = a_strPath;

        if (oWebDB.isNavigated(type, userID, path)) {
            tempList = oWebDB.getWebFiles(type, userID, path);

            for (int i = 0; i < tempList.size(); i++) {
                FmFileItem Item = (FmFileItem) tempList.get(i);

                if (Item.m_bIsFolder == false || Item.m_strName.length() == 0)
                    continue;

                FmFileItem oFileItem = new FmFileItem();
                oFileItem.m_bIsFolder = Item.m_bIsFolder;
                oFileItem.m_nType = 2;
                oFileItem.m_strPath = a_strPath;
                
                oFileItem.m_nSize = Item.m_nSize;
                oFileItem.m_strName = Item.m_strName;
                oFileItem.m_nExtType = 7;
                
                oFileItem.m_nUpdateTime = Item.m_nUpdateTime;
                oFileItem.m_strFileId = Item.m_strFileId;
                oFileItem.serviceType = m_oFileListData.m_nAdapterMode;

                lstFileList.m_oFileAdapter.addList(oFileItem);

            }

            lstFileList.m_oFileAdapter.sortFileList();
        }
        else
        {
            if (m_oFileListData.m_strCurPath.equalsIgnoreCase(a_strPath)){ 
                lstFileList =  m_oFileListData;
            } else lstFileList = null;
        }

        return lstFileList;
    }

    /**
     * True when getFileItem finds the name in the database under either of its two lookups.
     * Entries that were never listed or cached are reported as missing.
     */
    @Override
    public boolean isExist(String fileName) {
        
        return getFileItem(fileName) != null ? true : false;
    }
    
	/**
	 * Receives the totals from the property thread and forwards them with an enable flag. The flag
	 * is false only when the current service type indexes a name in WebStorageAPI's WSNameList
	 * that equals the name compared here, ignoring case. A null list or an index out of range
	 * keeps it true.
	 */
	@Override
	public void setData(int folderCount, int fileCount, long computingSize) {
		 if (m_oPropertyListener != null) {
	            boolean bEnable = true;
	            int lnServiceType = FmWebStorageAccount.m_nCurrentServiceType;
	            String strSerivceName = null;

	            if (WebStorageAPI.getInstance().WSNameList != null && lnServiceType >= 0 && lnServiceType < WebStorageAPI.getInstance().WSNameList.size()) {
	                strSerivceName = WebStorageAPI.getInstance().WSNameList.get(lnServiceType);

	                if (strSerivceName != null && strSerivceName.length() > 0) {
	                    if (strSerivceName.equalsIgnoreCase("Google Docs"))
	                        bEnable = false;
	                }
	            }

	            m_oPropertyListener.setData(folderCount, fileCount, computingSize, bEnable);
	        }
		
	}

	
    /**
     * Cancels the parent's property work, then the shared thread's, since that thread is where
     * getProperty sent the web property request.
     */
    @Override
    public void cancelPropertyThread() {
        
        super.cancelPropertyThread();
        m_oFmWebFileOperatorThread.cancelPropertyThread();
    }
    
    
    /**
     * Shows the refresh progress and closes the storage service for the current service type and
     * account. The returned flag is whatever WebStorageAPI.closeService reports.
     */
    @Override
    public boolean cancelAction() {
    	
    	FmFileProgress.startProgress(0, R.string.string_filemanager_progress_localfile_refresh_web_filelist);
    
    	int nType = FmWebStorageAccount.m_nCurrentServiceType;
    	String Id = FmWebStorageAccount.m_strCurrentID;

		WebStorageAPI storageAPI = WebStorageAPI.getInstance();
		return storageAPI.closeService(m_oContext, nType, Id);
	}

}

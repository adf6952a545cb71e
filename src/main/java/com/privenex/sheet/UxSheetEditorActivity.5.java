package com.privenex.sheet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.IMultiWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView.OnSurfaceChangedListener;
import com.privenex.evengine.E;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper.OnMenuItemSelectListener;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

//*******************************************************************
public class UxSheetEditorActivity extends UxDocEditorBase implements E.EV_VIEW_MODE,
                                            E.EV_SHEET_EDITOR_STATUS,
                                            UDM.USER_DEFINE_MESSAGE,
                                            E.EV_GUI_EVENT,
                                            OnSurfaceChangedListener,
                                            OnMenuItemSelectListener
{
    IMultiWindow mMultiWindow;

    protected UiSheetbar m_oSheetbar;
    public  UiFunctionbar m_oFunctionbar;

    private UiMiniKeyboard m_oMiniCalculator;

    private UxSheetEditorActivity m_oEditor = null;
    
    // functionbar의 미니계산기 호출을 위한 플래그
    protected boolean m_bFunctionProcessing = false;

    private EditText m_etFunction = null;
    private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;
    private LinearLayout m_oSheetCelLayout = null;

    private EditText m_oCellInlineEdit = null;

    private boolean mbFormulaInputByInternalProcess = false;
    /**
     * Start and end of the pending text selection, shared by the formula bar and the inline cell
     * editor.
     */
    private int[] mSelPosition = new int[2];

    /**
     * When set, a successful save-on-close also finishes the multi-window.
     */
    private boolean m_bMultiExit = false;

    /**
     * Builds the UI-thread handler for messages from the sheet engine and this activity. Positive
     * what values are string resource ids shown as toasts; negative values are event codes, and
     * unknown ones are ignored.
     */
    @Override
    protected void createHandler()
    {
        m_oHandler = new Handler() {
            public void handleMessage(Message msg) {

                if (isFinishing()) {  // Activity가 Destroy되는 순간에 message가 들어올 때 Dialog를 show()하려 하면 에러 발생 방지
                    return;
                } else {
                    Bundle oBundle = msg.getData();

                    String szTitle = getResources().getString(R.string.string_progress_app_name_version);
                    String szContent;
                    // The progress dialog is created lazily before the switch so every case can
                    // call it without a null check. Some cases still check anyway.
                    if ( m_oProgressDialog == null )
                    {
                        m_oProgressDialog = new UiProgressDialog(UxSheetEditorActivity.this);
                        m_oProgressDialog.createView(szTitle, false);
                    }

                    switch(msg.what)
                    {
                    // These codes are consumed with no action. Listing them has the same effect as
                    // the default branch, since every code here is negative.
                    case -1296:
                    case -1289:
                    case -517:
                    case -271:
                    case -257:
                        break;
                    case -1301:
                        // The view must be focusable before requestFocus, because Android ignores
                        // focus requests on a non-focusable view.
                        if ( m_oSurfaceView != null && m_oSurfaceView.isFocusable() == false )
                        {
                            m_oSurfaceView.setFocusable(true);
                            m_oSurfaceView.setFocusableInTouchMode(true);
                        }

                        m_oSurfaceView.requestFocus();
                        break;
                    case -1031:
                        m_oSheetCoreStatusHelper.isEditInFieldMode();
                        
                        onChangeImm(false);
                        m_oCoreInterface.sendSheetInputField(0);
                        // 미니 계산기 플래그 초기화
                        m_bFunctionProcessing = false;
                        onSheetViewTouched();

                        // Checking the function bar is queued as its own message, so it runs after
                        // this input-field reset has finished.
                        m_oHandler.sendEmptyMessage(-1030);
                        break;

                    case -1030:
                        CheckFunctionBar();
                        break;

                    case -1027:
                        // Unlike the save and replace progress, recalculation may be cancelled.
                        // The listener is registered each time this case runs, and cancelling
                        // shows a failure toast.
                        m_oProgressDialog.setCancelable(true);
                        m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener(){
                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                if( a_eCommand == EUnitCommand.eUC_ProgressCancel ) {
                                    showToast(getResources().getString(R.string.string_progress_recalculation_failed),
                                                Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        m_oProgressDialog.show(true);
                        break;

                    case -1028:
                        // The toast appears only if the progress dialog was actually showing, so
                        // no completion message shows without a visible recalculation.
                        if( m_oProgressDialog != null && m_oProgressDialog.isShow() )
                        {
                            m_oProgressDialog.show(false);

                            // recalculation complete
                            showToast(R.string.string_progress_recalculation_completed, Toast.LENGTH_SHORT);
                        }
                        break;

                    case -1033:
                        moveCellInlineEdit();
                        break;

                    case -518:
                        // Edit mode 1 hides the cell editing layout along with the function help
                        // popup and the mini calculator, if they are open.
                        if (m_oSheetCoreStatusHelper.m_nEditMode == 1)
                        {
                            m_oSheetCelLayout.setVisibility(View.GONE);

                            if (m_oFunctionbar.getFuncntionHelpPopup() != null) {
                                m_oFunctionbar.getFuncntionHelpPopup().deleteView();
                            }
                            if (m_oMiniCalculator != null) {
                                if (m_oMiniCalculator.isShow()) {
                                    m_oMiniCalculator.show(false);
                                }
                            }
                        }
                        break;
                        
                    case -516:
                        // The field is cleared before the engine is told a character input starts,
                        // then filled with the function name.
                        m_etFunction.setText("");
                        m_oCoreInterface.sheetCharInput();
                        String szFuncName = oBundle.getString("szName");
                        
                        // idx is final because the posted Runnable captures it. For the name
                        // "SUM(" it is 4, which puts the caret after the parenthesis.
                        final int idx = szFuncName.length();
                        mSelPosition[0] = mSelPosition[1] = idx;
                        
                        m_oSheetCoreStatusHelper.setEditMode(16);
                        
                        m_etFunction.requestFocus();
                        m_etFunction.setText(szFuncName);

                        m_oCoreInterface.sendSheetFocusEvent();
                        
                        // The selection is posted instead of set directly, so it runs after this
                        // message and after the focus change and setText have been handled.
                        m_oHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_etFunction.setSelection( idx );
                            }
                        });
                        break;
                    case -521:
                        if (m_oFunctionbar != null)
                            m_oFunctionbar.setEnable(false);
                        break;

                    case -520:
                        // The function bar is re-enabled only on an unprotected sheet. Disabling
                        // it in -521 has no such condition.
                        if (m_oFunctionbar != null && m_oSheetCoreStatusHelper.isProtectSheet() == false)
                            m_oFunctionbar.setEnable(true);
                        break;

                    case -515:
                        
                        // A missing key gives -1 and skips both selections. Each edit box takes
                        // nPos only if it is within its text: for length 5, nPos 5 is applied and
                        // 6 is skipped. mSelPosition is still updated, even to -1.
                        int nPos = oBundle.getInt("nPos", -1);
                        if( nPos >= 0 ) {
                            if (m_etFunction.getText() != null && m_etFunction.getText().length() >= nPos) {
                                m_etFunction.setSelection( nPos );
                            }

                            if (m_oCellInlineEdit.getText() != null && m_oCellInlineEdit.getText().length() >= nPos ) {
                                m_oCellInlineEdit.setSelection( nPos );
                            }
                        }
                        mSelPosition[0] = mSelPosition[1] = nPos;
                        break;
                        
                    /*
                     * 수식바에 포커스 설정
                     */
                    case -514:
                        m_etFunction.requestFocus();
                        break;
                    case -513:
                        if( oBundle != null ) {
                            int nStartPos = oBundle.getInt("nStart", -1);
                            int nEndPos = oBundle.getInt("nEnd", -1);
                            // Negative or missing bounds are clamped to 0 before they are stored.
                            if( nStartPos < 0 )
                                nStartPos = 0;
                            if( nEndPos < 0 )
                                nEndPos = 0;
                            
                            mSelPosition[0] = nStartPos;
                            mSelPosition[1] = nEndPos;
                            // The formula bar wins if it has focus or the sheet is in
                            // selection-function mode. Otherwise the inline cell editor is used
                            // only if it has focus.
                            try {
                                if( m_etFunction.isFocused() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() ){
                                    onSetEditSelection(m_etFunction);
                                } else if( m_oCellInlineEdit.isFocused() ) {
                                    onSetEditSelection(m_oCellInlineEdit);
                                }
                            } catch( IllegalAccessError e ) {
                                // If applying the selection fails, the stored range falls back to
                                // 0..0.
                                mSelPosition[0] = mSelPosition[1] = 0;
                            }
                        }
                        break;
                    case -512:
                        if( oBundle != null ) {
                            if ( m_etFunction != null ) {
                                // The flag is raised before either setText call and is not cleared
                                // in this handler. A null cell string empties both edit boxes
                                // instead of being passed to setText.
                                mbFormulaInputByInternalProcess = true;

                                String CellText = oBundle.getString("CellString");
                                if (CellText == null) {
                                    m_etFunction.setText("");
                                    m_oCellInlineEdit.setText("");
                                } else {
                                    m_etFunction.setText(CellText);
                                    m_oCellInlineEdit.setText(CellText);
                                }
                            }
                        }

                        break;

                    case -293:
                        finish();
                        break;

                    case -286:

                        // Reaching the close step only acts during a save-on-close sequence.
                        // Otherwise the message is ignored.
                        if( m_bSavingOnClose )
                        {
                            m_oCoreInterface.closeEngine();
                            finish();
                        }
                        break;

                    case -285:

                        szContent = getResources().getString(R.string.string_progress_pleasewait);

                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    case -270:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        if (msg.arg1 == 0)
                        {
                            showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);
                            // A successful save makes the saved state the new baseline, so the
                            // undo history is reset.
                            m_oCoreInterface.SetResetUndoData();
                            // surface view의 draw가 즉시 일어 나길 원해서
                            m_oSurfaceView.requestLayout();

                            // New and template documents always count as created on their first
                            // successful save. Web, external and ordinary files count only if
                            // saved under another path or if the opened file was deleted. Each
                            // one-shot flag is cleared once it has been consumed.
                            boolean bCreateFile = false;

                            if (m_bNewFile)
                            {
                                m_bNewFile = false;
                                bCreateFile = true;
                            } else if (m_bNewTemplateFile) {
                                m_bNewTemplateFile = false;
                                bCreateFile = true;
                            } else if (m_bWebfile) {
                                m_bWebfile = false;
                                if (! m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile)
                                    bCreateFile = true;
                            } else if (m_bExternalFile) {
                                m_bExternalFile = false;
                                if (! m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile)
                                    bCreateFile = true;
                            } else {
                                if (! m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile)
                                    bCreateFile = true;
                            }

                            if (bCreateFile)
                            {
                                MTPSyncManager.createDataBaseInstance(UxSheetEditorActivity.this);
                                MTPSyncManager.updateFileCreated(m_strSavePath);
                                MTPSyncManager.releaseDataBaseInstance();
                            }


                            if (m_strSavePath != null) {

                                // The copy must run before m_strOpenPath is overwritten on the
                                // next line, because it reads the old path as its source.
                                if (! m_strSavePath.equals(m_strOpenPath))  {
                                    BookClipHelper bookClip = new BookClipHelper();
                                    bookClip.CopyFile(m_strOpenPath, m_strSavePath);
                                }
                                m_strOpenPath = m_strSavePath;

                                setCustomActionBar();
                            }

                            if( m_bSavingOnClose )
                            {
                                m_oCoreInterface.closeEngine();
                                m_bThumbnailSave = false;
                                if(m_bMultiExit){
                                    mMultiWindow.finish();
                                }
                                // Leaves the switch here. The print/send follow-up, the menu
                                // refresh and the clearing of m_strSavePath are all skipped when
                                // saving on close.
                                break;
                            }

                            // Printing and sending after a save are chained through -1299. That
                            // case clears each flag before acting, so neither action repeats on
                            // later saves.
                            if( mbPrintSave || mbSendSave )
                                m_oHandler.sendEmptyMessage( -1299 );

                            invalidateOptionsMenu();
                            
                        }
                        else
                        {
                            showToast(getResources()
                                    .getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
                        }
                        
                        // Runs after both a failed and a successful save. The close-save path
                        // breaks out earlier and leaves m_strSavePath set.
                        m_strSavePath = null;
                        break;

                    case -282:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        if (m_oSheetbar != null)
                            m_oSheetbar.setSelectedSheet(m_oCoreInterface.getCurrentSheetIndex());

                        // The sheet index is zero-based and the page index is one-based, so sheet
                        // 0 syncs as page 1.
                        syncPageIndex((m_oCoreInterface.getCurrentSheetIndex() + 1));
                        // -517 is one of the codes this handler consumes without action.
                        m_oHandler.sendEmptyMessage(-517);
                        break;

                    case -262:
                        if (m_oSheetbar != null) {
                            int nIndex = oBundle.getInt("nIndex");
                            m_oSheetbar.setSelectedSheet(nIndex);
                            
                            // AutoFilter 화면 클리어
                            m_oObjectHandler.setAutoFilterRect(null, 0);
                        }
                        // The sheet-change path null-checks the dialog, unlike the search paths
                        // below.
                        if (m_oProgressDialog != null && m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;

                        m_oHandler.sendEmptyMessage(-517);

                        // On a protected sheet in this view mode, find mode is switched first,
                        // then the notice is queued.
                        if( m_oCoreInterface.isProtectSheet() && getViewMode() == 2) {    // 쓰기 금지 시트이면 안내 메시지 표시
                            if( mFindReplaceActionModeCallback != null )
                                mFindReplaceActionModeCallback.onChangeFindMode();
                            // A string resource id sent as msg.what is positive, so the default
                            // branch shows it as a toast. This is how the protected-sheet notice
                            // reaches the user.
                            m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
                        }

                        refreshOptionsMenu();
                        break;

                    case -273:
                        szContent = getResources().getString(R.string.string_progress_saving);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    case -773:
                    case -772:
                    case -771:
                        if (m_oProgressDialog != null && m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;
                        break;

                    case -267:
                        if ( m_oProgressDialog.isShow() )
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        showToast(getResources()
                                .getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
                        break;
                    case -266:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;

                        showToast(getResources().
                                getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
                        break;
                    case -274:
                        szContent = getResources().getString(R.string.string_progress_replacing);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    case -265:
                        if( m_oProgressDialog.isShow() )
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;
                        showToast(getResources()
                                .getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
                        break;

                    case -277:
                        szTitle = getResources()
                                .getString(R.string.app_name);
                        szContent = getResources()
                                .getString(R.string.string_info_inserting_image);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.show(true);
                        break;

                    case -279:
                    {
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        int nStrId = R.string.string_err_image_insert_fail;
                        // The error dialog replaces m_oMsgDialog, and its only action dismisses
                        // it.
                        m_oMsgDialog = new UiMessageDialog(UxSheetEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                                        getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener(){
                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        break;
                    }

                    case -278:
                    {
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        int nStrId = R.string.string_err_cannot_write_on_sdcard;
                        m_oMsgDialog = new UiMessageDialog(UxSheetEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                                        getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_None, 0);
                        m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener(){
                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        
                        break;
                    }

                    case -532:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        mFindReplaceActionModeCallback.sheetNextFind();
                        break;

                    case -269:
                        m_oCaretHandler.updateCaret();
                        break;

                    case -268: // Keyboard를 표시
                        showIme(true);
                        break;

                    case -1299:
                        if( mbPrintSave )
                        {
                            mbPrintSave = false;
                            UiPrintRangeDialog oPrintRangeDialog = new UiPrintRangeDialog(m_oActivity,
                                    getString(R.string.string_viewer_print_print_range), EUnitStyle.eUS_Dialog2Button);
                            oPrintRangeDialog.createView();
                            oPrintRangeDialog.show(true);
                        }
                        if( mbSendSave )
                        {
                            mbSendSave = false;
                            FmFileUtil.onAttachFile(m_oEditor, m_strOpenPath);
                        }
                        break;

                    case -280:
                        // The current fit mode is applied again so the layout is recomputed. Any
                        // other zoom mode is left unchanged.
                        if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
                        {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
                        }
                        else if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
                        {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
                        }
                        break;

                    case -261:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        if( oBundle != null ) {
                            int nCount = oBundle.getInt("Count", 0);
                            String strMessage;
                            // A count of exactly 100 gets an extra line asking the user to run
                            // replace all again. Zero uses a separate no-replacement string.
                            if (nCount == 0)
                                strMessage = getResources().getString(R.string.string_search_no_replaced);
                            else if (nCount == 100)
                                strMessage = getString(R.string.string_search_replaced, nCount) + "\n"
                                        + getString(R.string.string_text_editor_replace_all_again);
                            else
                                strMessage = getString(R.string.string_search_replaced, nCount);

                            showToast(strMessage, Toast.LENGTH_SHORT);
                        }
                        break;

                    case -260:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        if( oBundle != null ) {
                            // Without an ErrorCode the error title string doubles as the message.
                            // Any command on this dialog closes the engine and finishes the
                            // activity.
                            int nStrId = oBundle.getInt("ErrorCode", -1);
                            if (nStrId == -1)
                                nStrId = R.string.string_errmsg_title_error;

                            m_oMsgDialog = new UiMessageDialog(UxSheetEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                                            getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                            m_oMsgDialog.createView();
                            m_oMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_None, 0);
                            m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener(){
                                @Override
                                public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                    m_oCoreInterface.closeEngine();
                                    finish();
                                }
                            });
                            m_oMsgDialog.show(true);
                        }
                        break;

                    case -259:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;
                        break;

                    default:
                        // Only positive values are treated as string ids, so no event code can
                        // reach showToast by falling through.
                        if (msg.what > 0)
                            showToast(msg.what, Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        };
    }
}

/*
 * Runs the slide editor screen on top of the shared document-editor base class. onCreate wires the
 * slide callback object, the gesture detector and the surface view to the engine, and one Handler
 * built in createHandler turns engine and UI messages into dialogs, toasts, panel updates and menu
 * refreshes. Loading finishes in onLoadComplete or in the MSG_INITIALIZE message. Either path
 * creates the slide note and sets m_bInitialized, which gates the back key. Action-bar buttons are
 * image views tied to menu items by array index. Saving, closing, printing and sending are
 * coordinated through the flags m_bSavingOnClose, mbPrintSave, mbSendSave and m_bMultiExit, which
 * the save-result message reads to decide what happens after a save.
 */
package com.privenex.slide;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.E.EV_VIEW_MODE;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiInsertChartDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiInsertShapeDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideNote;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.word.UiHyperLinkInsertDialog;
import com.privenex.uxcontrol.uicontrol.word.UiInsertTableDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum.ACTIVITY_EXTRATYPE;
import com.privenex.uxcontrol.uiunit.UiEnum.ACTIVITY_EXTRAVALUE;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

/**
 * The activity is its own focus listener for the surface view and its own selection listener for
 * the insert popup. It uses base-class fields such as m_oCoreInterface, m_oHandler,
 * m_oProgressDialog, g_bProgressFlag and the new, web and template file flags.
 */
public class UxSlideEditorActivity extends UxDocEditorBase implements EV_VIEW_MODE, UDM.USER_DEFINE_MESSAGE, OnFocusChangeListener, UiPopupMenuHelper.OnMenuItemSelectListener {
    /**
     * Each constant's ordinal() indexes m_oOptionMenuViews, so this order must match
     * m_arrActionLayoutOptionMenu. INSERT is index 0 and EDIT is index 5, which is R.id.edit.
     */
    public enum ActionMenuType {
        INSERT, SAVE, UNDO, REDO, SLIDESHOW, EDIT
    }

    /**
     * Assigned to this activity in onCreate. It is handed to the gesture detector and to
     * FmFileUtil.onAttachFile where an editor reference is needed.
     */
    private UxSlideEditorActivity m_oEditor = null;
    /**
     * Created in onCreate. Every setListener call in this activity passes it in both the second
     * and fourth slots, the second slot being the editor-callback slot.
     */
    private ICoSlideEditorCB m_oSlideCB = null;
    public UiSlideThumbnailPanel m_oSlidePanel;
    private UiSlideNote m_oSlideNote;
    /**
     * Assigned to this activity in onCreate. It provides the package and class name for the
     * multi-window launcher.
     */
    private Activity m_oContext = null;

    /**
     * Set true in only two places: the success path of onLoadComplete and MSG_INITIALIZE, both
     * after the slide note exists. While it is false, onBackPressed returns without doing
     * anything.
     */
    private boolean m_bInitialized = false;
    /**
     * Set by the 2003-format save when the shortened target path already exists.
     * eUC_File_SaveAsOverwite reads it once the user confirms the overwrite.
     */
    private String m_strOverwritePath = "";

    /**
     * Built on first use by showCloseConfirm and reused after that. onLocale re-applies its title,
     * message and button texts if it is visible during a language change.
     */
    private UiMessageDialog m_oSaveConfirmDialog = null;
    /**
     * Created lazily and shared by the close, print and send save flows. Its fixed extension is
     * cleared after a PDF save and after any failed save.
     */
    private UiFileSaveDialog m_oFileSaveDialog = null;
    /**
     * Read from the engine in onLoadComplete. When true, the viewer gesture detector replaces the
     * editor detector; insert, save, save-as, PDF export and edit are disabled; and find opens in
     * find-only mode.
     */
    private boolean m_bPasswordDoc = false;
    /**
     * Created on the first zoom menu selection from the surface view and reused after that.
     */
    private UiZoomBar m_oZoomBar = null;
    /**
     * Filled in onCreateOptionsMenu. Index i of this array and of m_oOptionMenuViews refer to the
     * same action-bar button.
     */
    private MenuItem[] m_oOptionMenus;
    private ImageView[] m_oOptionMenuViews;
    private GuideRelayoutWindow mGuideDialog = null;
    View mActionContainer = null;
    /**
     * Set only by the multi-window close menu item and cleared by the cancel command. When it is
     * set, closing after a save calls mMultiWindow.finish() instead of finish().
     */
    private boolean m_bMultiExit = false;

    /**
     * Checked for null before the multi-window close item uses it.
     */
    IMultiWindow mMultiWindow;

    /**
     * Menu ids in ActionMenuType order. The drawable and string arrays below are read with the
     * same index, so all three arrays must keep the same length, six, and the same order.
     */
    private int[] m_arrActionLayoutOptionMenu = {
            R.id.insert,
            R.id.save,
            R.id.undo,
            R.id.redo,
            R.id.slideshow,
            R.id.edit};

    /**
     * Icon for each button, by index. The EDIT slot uses the preferences selector drawable.
     */
    private int[] m_arrActionLayoutDrawable = {
            R.drawable.actionbar_ico_insert_selector,
            R.drawable.actionbar_ico_save_selector,
            R.drawable.actionbar_ico_undo_selector,
            R.drawable.actionbar_ico_redo_selector,
            R.drawable.actionbar_ico_slideshow_selector,
            R.drawable.actionbar_ico_preperences_selector};

    /**
     * Tooltip for each button, by index, shown by mLongClickListener when the button is
     * long-pressed.
     */
    private int[] m_arrActionMenuString = {
            R.string.string_common_toolbar_insert,
            R.string.string_common_toolbar_save,
            R.string.string_contextmenu_object_undo,
            R.string.string_contextmenu_object_redo,
            R.string.string_slideeditor_mainmenu_slideshow,
            R.string.string_mainmenu_preference};

    /**
     * Returns the current panel, which may be null before loading and after onLocale drops it.
     */
    public UiSlideThumbnailPanel getThumbnailPanel() {
        return m_oSlidePanel;
    }

    /**
     * Hides the thumbnail panel and calls show(true) on the slide note. Whichever of the two is
     * null is skipped.
     */
    public void showShapePanel() {
        if (m_oSlidePanel != null) {
            m_oSlidePanel.show(false);
        }
        if (m_oSlideNote != null) {
            m_oSlideNote.show(true);
        }
    }

    /**
     * On the first call it creates the panel and shows it. On later calls it toggles the panel's
     * visibility. a_bShow is never read, so callers cannot force a state.
     */
    public void showSlideThumbnailPanel(boolean a_bShow) {
        if (m_oSlidePanel == null) {
            m_oSlidePanel = new UiSlideThumbnailPanel(this);
            m_oSlidePanel.createView();
            m_oSlidePanel.show(true);
        } else {
            m_oSlidePanel.show(!m_oSlidePanel.isVisible());
        }
    }

    /**
     * In this editor the replace bar request only shows the slide note.
     */
    @Override
    public void showReplacebar() {
        if (m_oSlideNote != null) {
            m_oSlideNote.show(true);
        }
    }

    public void showSlidenote() {
        if (m_oSlideNote != null) {
            m_oSlideNote.showSlideNote();
        }
    }

    /**
     * Moves focus to the note and returns true only when the note exists and its note area is
     * visible. A false result leaves focus where it was, so the caller can handle it.
     */
    public boolean focusSlidenote() {
        if (m_oSlideNote != null && m_oSlideNote.isNoteVisible() == true) {
            m_oSlideNote.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Only request code 9, the slide-show activity, is handled here. resultCode and data are
     * ignored, and super runs for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        switch (requestCode) {

            case 9: // slide show
                // Re-registers the editor callbacks before calling the engine again. The slot
                // order matches onCreate, with m_oSlideCB in both editor slots.
                m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);
                // Passes the surface size and the current page index to startSlideShow, with both
                // trailing arguments set to 0.
                m_oCoreInterface.startSlideShow(m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight(), m_oCoreInterface.getCurrentPageIndex(), 0, 0);

                // The panel is given one less than the engine's page index. For example, an engine
                // index of 3 selects panel entry 2.
                if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                    m_oSlidePanel.setCurrentPage(m_oCoreInterface.getCurrentPageIndex() - 1);
                }

                // Repositions the caret once the engine has been set up again.
                m_oCaretHandler.updateCaret();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode is set ahead of super.onCreate. The gesture detector below and the
        // MSG_PAGE_CHANGED case both read it through getViewMode().
        setViewMode(3);
        // The base-class fields used below, such as the core interface, surface view, caret
        // handler and object handler, are read only after super.onCreate returns.
        super.onCreate(savedInstanceState);

        m_oContext = this;
        m_oEditor = this;

        // Editor type 3 is passed to the engine before the callbacks are registered.
        m_oCoreInterface.setEditorType(3);
        // The same object is stored in m_oEditorCB, so base-class code that uses m_oEditorCB
        // reaches the slide callback.
        m_oSlideCB = new ICoSlideEditorCB(this, m_oObjectHandler, m_oClipBoard);
        m_oEditorCB = m_oSlideCB;

        // The detector captures getViewMode() once, here. onLoadComplete replaces it with a viewer
        // detector when the document is password protected.
        m_oGestureDetector = new UxSlideGestureDetector(m_oEditor, m_oSurfaceView, m_oCaretHandler, m_oObjectHandler, getViewMode());
        // The detector is both the touch listener and the surface's gesture handler. Any
        // replacement must set both, as onLoadComplete does.
        m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
        m_oSurfaceView.setGestureHandler(m_oGestureDetector);
        m_oCoreInterface.setListener(m_oViewerCB, m_oEditorCB, null, m_oSlideCB, null, null);
        m_oSurfaceView.setOnFocusChangeListener(this);
        m_oSurfaceView.setObjectHandler(m_oObjectHandler);
        m_oSurfaceView.setOnCreateContextMenuListener(this);
        // Opening is deferred until the surface view reports it is ready, and then the base-class
        // openDocument runs.
        m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
            @Override
            public void onReadyToOpenDocument() {
                openDocument();
            }
        });
        // The free-drawing action mode shares the gesture detector created above, so this line
        // must come after the detector is built.
        mFreeDrawingCallback = new UiFreeDrawingActionModeCallback(this, m_oGestureDetector);

        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        // The title-bar progress is hidden before the base class resumes.
        showTitleProgress(false);
        super.onResume();
    }

    @Override
    protected int getContexResID() {
        return 0;
    }


    @Override
    protected void createHandler() {
        // Every message first makes sure m_oProgressDialog exists, so the cases below can call it
        // without null checks. szTitle starts as the app-version string for each message, and only
        // MSG_IMAGE_PROCESSING replaces it.
        m_oHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Message.getData creates an empty Bundle when none was attached, so oBundle is
                // never null. A missing int key reads as its default value.
                Bundle oBundle = msg.getData();
                String szTitle = getResources().getString(R.string.string_progress_app_name_version);
                if (m_oProgressDialog == null) {
                    m_oProgressDialog = new UiProgressDialog(UxSlideEditorActivity.this);
                    m_oProgressDialog.createView(szTitle, false);
                }

                String szContent;
                switch (msg.what) {
                    // Falls through into the MSG_CHANGE_SLIDE_SHOW case, which only breaks.
                    case MSG_REQUEST_FOCUS_SURFACE:
                        if (m_oSurfaceView != null && m_oSurfaceView.isFocusable() == false) {
                            m_oSurfaceView.setFocusable(true);
                            m_oSurfaceView.setFocusableInTouchMode(true);
                        }

                        // Focus is requested whether or not focusability had to be switched on.
                        m_oSurfaceView.requestFocus();
                    case MSG_CHANGE_SLIDE_SHOW:
                        break;
                    // Each flag is cleared before its action, so a repeated MSG_PROCESS_AFTER_SAVE
                    // does nothing. Both print and send run if both flags are set.
                    case MSG_PROCESS_AFTER_SAVE: // print / send after save
                        if (UxSlideEditorActivity.this.mbPrintSave) {
                            UxSlideEditorActivity.this.mbPrintSave = false;

                            // The print-range dialog is a two-button dialog owned by m_oActivity.
                            // It is shown once per save that set mbPrintSave.
                            UiPrintRangeDialog oPrintRangeDialog = new UiPrintRangeDialog(UxSlideEditorActivity.this.m_oActivity, UxSlideEditorActivity.this.getString(R.string.string_viewer_print_print_range), EUnitStyle.eUS_Dialog2Button);
                            oPrintRangeDialog.createView();
                            oPrintRangeDialog.show(true);
                        }

                        if (UxSlideEditorActivity.this.mbSendSave) {
                            UxSlideEditorActivity.this.mbSendSave = false;
                            // By this point the save-result case has set m_strOpenPath to the
                            // saved path for non-PDF saves, so that file is the one attached.
                            FmFileUtil.onAttachFile(UxSlideEditorActivity.this.m_oEditor, UxSlideEditorActivity.this.m_strOpenPath);
                        }
                        break;
                    case MSG_SLIDE_EDITOR_UI_SHOW:
                        // Replaces any existing panel with a new hidden one. The note is then made
                        // editable and shown if it exists.
                        m_oSlidePanel = new UiSlideThumbnailPanel(UxSlideEditorActivity.this);
                        m_oSlidePanel.createView();
                        m_oSlidePanel.show(false);
                        if (m_oSlideNote != null) {
                            m_oSlideNote.setSlidenoteEditable(true);
                            m_oSlideNote.show(true);
                        }
                        break;
                    case MSG_SLIDE_FIT_WIDTH:
                        m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
                        break;
                    case MSG_SLIDE_THUMNAIL_SHOW:
                        // Shows the panel only if it exists, is hidden, and the engine is not
                        // closing.
                        if (m_oSlidePanel != null && !m_oSlidePanel.isVisible() && !m_oCoreInterface.isCloseEngine()) {
                            m_oSlidePanel.showByEditMode();
                        }
                        break;
                    case MSG_EDIT_MODE:
                        // The mode change uses the current width and height of the document holder
                        // layout, so it needs that layout to be laid out.
                        RelativeLayout docViewLayout = (RelativeLayout) findViewById(R.id.holder_layout_word_document_view);
                        m_oCoreInterface.changeMode(0, docViewLayout.getWidth(), docViewLayout.getHeight(), true);
                        break;
                    case MSG_RELOAD_SLIDENOTE: // 슬라이드 노트 갱신
                        if (m_oSlideNote != null) {
                            m_oSlideNote.reLoadSlidenote();
                        }
                        break;
                    // 썸네일 패널이 보이면 패널에 전달
                    case MSG_THUMBNAIL_UNREDO_MOVE:
                        // When the panel is visible, the message's what and data are copied into a
                        // new message for the panel's own handler. Otherwise only the wait dialog
                        // started by undo or redo is hidden and g_bProgressFlag is cleared, so
                        // menu selections are accepted again.
                        if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            Message oMsg = m_oSlidePanel.m_oUiUpdateHandler.obtainMessage();
                            oMsg.what = msg.what;
                            oMsg.setData(msg.getData());

                            m_oSlidePanel.m_oUiUpdateHandler.sendMessage(oMsg);
                        } else if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                            g_bProgressFlag = false;
                        }
                        break;
                    case MSG_THUMBNAIL_UNREDO_DEL:
                        // Same routing as the case above: forwarded to a visible panel, otherwise
                        // the wait dialog is dismissed and the progress flag cleared.
                        if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            Message oMsg = m_oSlidePanel.m_oUiUpdateHandler.obtainMessage();
                            oMsg.what = msg.what;
                            oMsg.setData(msg.getData());

                            m_oSlidePanel.m_oUiUpdateHandler.sendMessage(oMsg);
                        } else if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                            g_bProgressFlag = false;
                        }
                        break;
                    case MSG_THUMBNAIL_UNREDO_ADD:
                        // Same routing again, for the third undo/redo thumbnail message.
                        if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            Message oMsg = m_oSlidePanel.m_oUiUpdateHandler.obtainMessage();
                            oMsg.what = msg.what;
                            oMsg.setData(msg.getData());

                            m_oSlidePanel.m_oUiUpdateHandler.sendMessage(oMsg);
                        } else if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                            g_bProgressFlag = false;
                        }
                        break;
                    case MSG_FINISH_ACTIVITY:
                        // Ends the activity without closing the engine first.
                        finish();
                        break;
                    case MSG_THUMBNAIL_SAVED:
                        // Acts only during a save that is part of closing: it closes the engine
                        // and finishes. Otherwise the message is ignored.
                        if (m_bSavingOnClose) {
                            m_oCoreInterface.closeEngine();
                            finish();
                        }
                        break;
                    case MSG_LOADINGPROGRESS_WAIT:
                        // A non-cancelable "please wait" dialog. undo and redo post this case
                        // after setting g_bProgressFlag.
                        szContent = getResources().getString(R.string.string_progress_pleasewait);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    case MSG_SEARCH_MOVE:
                        // Hides progress and clears the flag but shows no message.
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        break;
                    case MSG_SYNC_ZOOM_MODE:
                        // Re-applies the engine's zoom mode only when it is fit-whole-page or
                        // fit-width. Any other zoom mode is left as it is.
                        if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE) {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
                        } else if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH) {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
                        }
                        break;
                    case MSG_IMAGE_INSERT_FAIL: // image insert fail
                        // The one-button error dialog's listener only hides it. The editor stays
                        // open after a failed image insert.
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        int nStrId = R.string.string_err_image_insert_fail;
                        m_oMsgDialog = new UiMessageDialog(UxSlideEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error), getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.registerCommandListener(new OnCommandListener() {

                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        break;
                    case MSG_IMAGE_CANNOT_WRITE: // cannot write on sdcard
                        // Same pattern as the image-insert failure, with the cannot-write message.
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        int nStrIdSD = R.string.string_err_cannot_write_on_sdcard;
                        m_oMsgDialog = new UiMessageDialog(UxSlideEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error), getResources().getString(nStrIdSD), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.registerCommandListener(new OnCommandListener() {

                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        break;
                    case MSG_IMAGE_PROCESSING:
                        // This title change affects only this message, because szTitle is a local
                        // variable set again for each message.
                        szTitle = getResources().getString(R.string.app_name);
                        szContent = getResources().getString(R.string.string_info_inserting_image);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.show(true);
                        break;
                    case MSG_LOADINGPROGRESS_REPLACE:
                        // Non-cancelable progress while a replace runs.
                        szContent = getResources().getString(R.string.string_progress_replacing);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    case MSG_LOADINGPROGRESS_SAVING:
                        // Non-cancelable progress while a save runs. MSG_SAVE_DOCUMENT_RESULT
                        // hides it.
                        szContent = getResources().getString(R.string.string_progress_saving);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    case MSG_THUMBNAIL_UPDATE:
                        // With no bitmap, as onDraw posts it, any panel refreshes page nPageIndex
                        // itself, even when hidden. A bitmap is applied only to a visible panel.
                        // Otherwise the title progress is hidden.
                        int nPageIndex = oBundle.getInt("PageIndex");
                        Bitmap oBitmap = (Bitmap) oBundle.getParcelable("Thumbnail");

                        if (oBitmap == null && m_oSlidePanel != null) {
                            m_oSlidePanel.updatePanel(nPageIndex);
                        } else if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            m_oSlidePanel.setThumbnailImage(nPageIndex, oBitmap);
                        } else {
                            showTitleProgress(false);
                        }
                        break;
                    case MSG_WHOLEPAGE_LOADED:
                        // Refreshes every thumbnail, but only when the panel is visible.
                        if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            m_oSlidePanel.updatePanel();
                        }
                        break;
                    case MSG_SAVE_DOCUMENT_RESULT: // save complete
                        // arg1 equal to 0 is the success path. Any other value clears the dialog's
                        // fixed extension and shows the error toast.
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        // The saved file's extension decides the PDF handling. A PDF save leaves
                        // the new, template, web and external flags and m_strOpenPath unchanged,
                        // so the editor keeps its original document.
                        boolean bIsPdfFileSaved = FmFileUtil.getFileExtString(m_strSavePath).equalsIgnoreCase("pdf");

                        if (msg.arg1 == 0) {
                            showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);

                            // Clears the engine's undo history after a successful save.
                            m_oCoreInterface.SetResetUndoData();
                            m_oSurfaceView.requestLayout();

                            // New and template files always update the file database. The other
                            // kinds update it only when the save path differs from the open path
                            // or the opened file was deleted. For example, saving a.pptx back to
                            // a.pptx with m_bDeletedFile false skips the update.
                            if (m_bNewFile) {
                                if (bIsPdfFileSaved == false) {
                                    m_bNewFile = false;
                                }
                                updateDatabase();

                            } else if (m_bNewTemplateFile) {
                                if (bIsPdfFileSaved == false) {
                                    m_bNewTemplateFile = false;
                                }
                                updateDatabase();
                            } else if (m_bWebfile) {
                                if (bIsPdfFileSaved == false) {
                                    m_bWebfile = false;
                                }
                                if (!m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile) {
                                    updateDatabase();
                                }
                            } else if (m_bExternalFile) {
                                if (bIsPdfFileSaved == false) {
                                    m_bExternalFile = false;
                                }
                                if (!m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile) {
                                    updateDatabase();
                                }
                            } else {
                                if (!m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile) {
                                    updateDatabase();
                                }
                            }

                            // After a PDF save, the save dialog's fixed extension is removed.
                            // After a non-PDF save to a new path, BookClipHelper.CopyFile gets the
                            // old and new paths before m_strOpenPath moves to the new path and the
                            // title is refreshed.
                            if (m_strSavePath != null && bIsPdfFileSaved) {
                                if (m_oFileSaveDialog != null) {
                                    m_oFileSaveDialog.setFixedExtension(null);
                                }
                            } else if (m_strSavePath != null) {
                                if (!m_strSavePath.equals(m_strOpenPath)) {
                                    BookClipHelper oBookClipHelper = new BookClipHelper();
                                    oBookClipHelper.CopyFile(m_strOpenPath, m_strSavePath);
                                }
                                m_strOpenPath = m_strSavePath;
                                setCustomActionBar();
                            }

                            // A save started by closing ends here. The thumbnail-save flag is
                            // cleared, the engine is closed, and the window or activity is
                            // finished. The break skips the print, send and menu steps.
                            if (m_bSavingOnClose) {
                                m_oCoreInterface.closeEngine();
                                m_bThumbnailSave = false;
                                m_oCoreInterface.closeEngine();

                                if (m_bMultiExit) {
                                    mMultiWindow.finish();
                                } else {
                                    finish();
                                }
                                break;
                            }
                            // Print or send was requested before saving; MSG_PROCESS_AFTER_SAVE
                            // carries them out now that the file exists on disk.
                            if (mbPrintSave || mbSendSave) {
                                m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);
                            }
                            // Re-prepares the menu so the Save button follows the now-unmodified
                            // state.
                            invalidateOptionsMenu();
                        } else {
                            if (m_oFileSaveDialog != null) {
                                m_oFileSaveDialog.setFixedExtension(null);
                            }
                            showToast(getResources().getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
                        }
                        // Cleared for both outcomes, so every save must set the path again through
                        // setSavePath before its result arrives.
                        m_strSavePath = null;
                        break;
                    case MSG_UPDATE_CARET:
                        m_oCaretHandler.updateCaret();
                        break;
                    case MSG_SHOW_SOFTKEYBOARD:
                        // The keyboard is shown only when updateCaret reports true. Outside touch
                        // mode, focus is also pulled back to the surface if it has left.
                        boolean bResult = m_oCaretHandler.updateCaret();
                        if (bResult) {
                            Utils.showIme(UxSlideEditorActivity.this, m_oSurfaceView);
                        }

                        if (!m_oSurfaceView.isInTouchMode() && !m_oSurfaceView.isFocused()) {
                            m_oSurfaceView.requestFocus();
                        }
                        break;
                    case MSG_SEARCH_FAIL:
                        // Each of the three search-result cases hides progress, clears the flag,
                        // and shows its own toast.
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        showToast(getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
                        break;
                    case MSG_SEARCH_END:
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        showToast(getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
                        break;
                    case MSG_SEARCH_NO:
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        showToast(getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
                        break;
                    case MSG_PAGE_CHANGED:
                        // nIndex reads 0 when the key is missing. The panel follows the page only
                        // in view mode 3 and only while visible. The note follows it whenever the
                        // note exists.
                        int nIndex = oBundle.getInt("nIndex");

                        if (getViewMode() == 3 && m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                            m_oSlidePanel.setCurrentPage(nIndex);
                        }

                        if (m_oSlideNote != null) {
                            m_oSlideNote.setCurrentPage(nIndex);
                        }
                        break;
                    case MSG_REPLACEALL_DONE: // replace all complete
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        // Always true because getData never returns null, so a missing Count reads
                        // as 0 and gives the "none replaced" text.
                        if (oBundle != null) {
                            String strMessage;

                            int nCount = oBundle.getInt("Count", 0);
                            // Count 0 gives the "nothing replaced" text. Exactly 100 appends the
                            // "replace all again" prompt on a second line. Any other count gives
                            // the plain replaced message. For example, 37 gives the replaced
                            // message formatted with 37.
                            if (nCount == 0) {
                                strMessage = getResources().getString(R.string.string_search_no_replaced);
                            } else if (nCount == 100) {
                                strMessage = getString(R.string.string_search_replaced, nCount) + "\n" + getString(R.string.string_text_editor_replace_all_again);
                            } else {
                                strMessage = getString(R.string.string_search_replaced, nCount);
                            }
                            showToast(strMessage, Toast.LENGTH_SHORT);
                        }
                        break;
                    case MSG_LOADINGPROGRESS_ERROR:
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        if (oBundle != null) {
                            // The bundle value is used directly as a string resource id. A missing
                            // key returns -1, which falls back to the error title string.
                            int nErrorCode = oBundle.getInt("ErrorCode", -1);
                            if (nErrorCode == -1) {
                                nErrorCode = R.string.string_errmsg_title_error;
                            }
                            m_oMsgDialog = new UiMessageDialog(UxSlideEditorActivity.this, getResources().getString(R.string.string_errmsg_title_error), getResources().getString(nErrorCode), EUnitStyle.eUS_Dialog1Button);
                            m_oMsgDialog.createView();

                            // The negative button sends no command. The registered listener still
                            // closes the engine and finishes whichever button dismisses the
                            // dialog.
                            m_oMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_None, 0);
                            m_oMsgDialog.registerCommandListener(new OnCommandListener() {

                                @Override
                                public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
                                    m_oCoreInterface.closeEngine();
                                    finish();
                                }
                            });
                            m_oMsgDialog.show(true);
                        }
                        break;
                    case MSG_LOADINGPROGRESS_END:
                        if (m_oProgressDialog.isShow()) {
                            m_oProgressDialog.show(false);
                        }
                        g_bProgressFlag = false;
                        break;
                    case MSG_INITIALIZE: // 툴바 업데이트
                        // The status helper is created here if onLoadComplete did not create it.
                        // Updating it before invalidateOptionsMenu lets undo, redo and save states
                        // reflect the document.
                        if (m_oCoreStatusHelper == null) {
                            m_oCoreStatusHelper = new UxSlideCoreStatusHelper(UxSlideEditorActivity.this, m_oClipBoard, m_oObjectHandler);
                        }
                        m_oCoreStatusHelper.update();
                        invalidateOptionsMenu();

                        // If a print left a different zoom in place, the zoom saved before
                        // printing is restored once and the print state is cleared.
                        if (m_oPrintHelper.isPrint()) {
                            m_oPrintHelper.setPrint(false);
                            m_oCoreInterface.setZoom(m_oPrintHelper.getZoomBeforePrint());
                        }

                        if (m_bProcessingError) {
                            // The missing-object notice has no listener, so the editor continues
                            // after it.
                            m_oMsgDialog = new UiMessageDialog(UxSlideEditorActivity.this, getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info), getResources().getString(R.string.string_err_missed_object), EUnitStyle.eUS_Dialog1Button);
                            m_oMsgDialog.createView();
                            m_oMsgDialog.show(true);
                        }
                        // The slide note is created if it does not exist yet, before
                        // m_bInitialized enables the back key.
                        if (m_oSlideNote == null) {
                            initSlideNote();
                        }
                        m_bInitialized = true;

                        // Progress is hidden last, after initialization has finished.
                        m_oProgressDialog.show(false);
                        break;
                    default:
                        // A positive what that matches no case is treated as a string resource id
                        // and shown as a toast. Zero and negative values are ignored.
                        if (msg.what > 0) {
                            showToast(msg.what, Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The slide note is re-laid out only while its note area is visible.
        if (m_oSlideNote != null && m_oSlideNote.isNoteVisible()) {
            m_oSlideNote.changeOrientation();
        }

        // Re-preparing the menu lets refreshOptionsMenu move Save and Slideshow in or out of the
        // overflow for the new orientation.
        invalidateOptionsMenu();

        if (m_oObjectToastMenu != null && m_oObjectToastMenu.isShow()) {
            m_oObjectToastMenu.onConfigurationChanged();
        }

        if (mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow()) {
            mFindReplaceActionModeCallback.onConfigurationChanged();
        }

        // An open insert popup is dismissed and reopened 500 ms later. openInsertMenu(null) then
        // anchors it to the insert item's action view as it is after the change.
        if (m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow()) {
            m_oinsertPopupMenuHelper.dismiss();
            m_oHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    openInsertMenu(null);
                }
            }, 500);
        }
    }

    @Override
    public void onLocale() {
        // 옵션 메뉴 다시 그리기
        invalidateOptionsMenu();

        // The dialog's visibility is recorded before the other updates, so it can be shown again
        // with texts in the new language.
        boolean bSaveConfirmDialog = false;
        if (m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable()) {
            bSaveConfirmDialog = true;
        }

        if (m_oCoreStatusHelper != null) {
            m_oCoreStatusHelper.update();
        }

        // The panel is hidden and dropped. It is rebuilt later by showSlideThumbnailPanel or
        // MSG_SLIDE_EDITOR_UI_SHOW.
        if (m_oSlidePanel != null) {
            if (m_oSlidePanel.isVisible()) {
                m_oSlidePanel.show(false);
            }

            m_oSlidePanel = null;
        }

        // clearDuplication is called before the texts are set and the dialog is shown again. Its
        // dismiss commands and listener stay as showCloseConfirm set them.
        if (bSaveConfirmDialog) {
            m_oSaveConfirmDialog.clearDuplication();
            m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
            m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
            m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
            m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
            m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
            m_oSaveConfirmDialog.show(true);
        }

        // An active find/replace action mode is finished and started again so it picks up the new
        // language.
        if (mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow()) {
            mFindReplaceActionModeCallback.finish();
            startActionMode(mFindReplaceActionModeCallback);
        }

        if (m_oZoomBar != null && m_oZoomBar.isZoomBarVisible()) {
            m_oZoomBar.getZoomActionModeCallback().onLocale();
        }

        m_oSurfaceView.mHandler.sendEmptyMessage(-294);

        super.onLocale();
    }

    /**
     * Inflates the menu and turns each of the six ids into an image button. Each id must exist in
     * the menu resource with an action view that contains R.id.imageButton.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.slide_editor_activity, menu);

        int length = m_arrActionLayoutOptionMenu.length;
        m_oOptionMenus = new MenuItem[length];
        m_oOptionMenuViews = new ImageView[length];
        for (int i = 0; i < length; ++i) {
            m_oOptionMenus[i] = menu.findItem(m_arrActionLayoutOptionMenu[i]);
            m_oOptionMenuViews[i] = (ImageView) m_oOptionMenus[i].getActionView().findViewById(R.id.imageButton);
            m_oOptionMenuViews[i].setImageResource(m_arrActionLayoutDrawable[i]);
            m_oOptionMenuViews[i].setVisibility(View.VISIBLE);
            // Taps and long-presses on the image view are handled by the listeners below, not by
            // the menu item itself.
            m_oOptionMenuViews[i].setOnClickListener(mClickListener);
            m_oOptionMenuViews[i].setOnLongClickListener(mLongClickListener);
        }
        // The default group stays disabled until m_bLoadComplete is true. onPrepareOptionsMenu
        // enables it later.
        menu.setGroupEnabled(R.id.mainmenu_common_group_default, m_bLoadComplete);

        // Stored for refreshOptionsMenu and openInsertMenu, which read it outside the framework
        // callbacks.
        m_oMenu = menu;

        // Falls back to false, so no menu is shown, when the inflated menu has no visible items.
        return (menu != null && menu.hasVisibleItems())
                ? super.onCreateOptionsMenu(menu) : false;
    }

    /**
     * Finds the MenuItem whose image view was tapped by comparing with each stored view. It then
     * goes through onOptionsItemSelected, so toolbar taps obey the same action-mode and progress
     * guards as menu selections.
     */
    View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem oSelectedItem = null;
            int length = m_arrActionLayoutOptionMenu.length;

            for (int i = 0; i < length; ++i) {
                if (v == (m_oOptionMenuViews[i])) {
                    oSelectedItem = m_oOptionMenus[i];
                }
            }

            onOptionsItemSelected(oSelectedItem);
        }
    };

    /**
     * Shows the button's string as a toast at the top right, 150 pixels from the right edge and at
     * the view's bottom. The insert string is used when no view matches.
     */
    View.OnLongClickListener mLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int nResId = R.string.string_common_toolbar_insert;
            int length = m_arrActionLayoutOptionMenu.length;
            for (int i = 0; i < length; ++i) {
                if (v == (m_oOptionMenuViews[i])) {
                    nResId = m_arrActionMenuString[i];
                }
            }
            Toast oToast = Toast.makeText(m_oActivity, nResId, Toast.LENGTH_SHORT);
            oToast.setGravity(Gravity.RIGHT | Gravity.TOP, (150), v.getBottom());
            oToast.show();
            return true;
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!m_bLoadComplete)
            return false;

        m_oMenu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
        // INSERT is enabled here before refreshOptionsMenu runs, so the password branch there can
        // disable it again.
        m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(true);

        refreshOptionsMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    // 현재 문서 상태에 맞게 옵션 메뉴 활성화 상태를 갱신
    void refreshOptionsMenu() {
        // Safe to call before the menu exists only because m_oMenu is set in onCreateOptionsMenu,
        // which runs before m_bLoadComplete is read as true here.
        if (!m_bLoadComplete)
            return;

        if (m_oCoreStatusHelper != null) {
            // Only a smallest width of exactly 600 dp in portrait moves Save and Slideshow to the
            // overflow. Wider screens and landscape keep them on the bar.
            if ((getResources().getConfiguration().smallestScreenWidthDp == 600) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                m_oMenu.findItem(R.id.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                m_oMenu.findItem(R.id.slideshow).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                m_oMenu.findItem(R.id.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                m_oMenu.findItem(R.id.slideshow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Undo and redo follow the status helper. EDIT is enabled here and disabled again only
            // for password documents.
            m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
            m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(m_oCoreStatusHelper.canRedo());
            m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(true);

            // A preview temp file disables only Save. A password document also disables insert,
            // edit, save-as and PDF export. Otherwise Save is enabled only while the document is
            // modified.
            if (m_bPreviewTempFile) {
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
                m_oMenu.findItem(R.id.save).setEnabled(false);
            } else if (m_bPasswordDoc) {
                m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
                m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);

                m_oMenu.findItem(R.id.save).setEnabled(false);
                m_oMenu.findItem(R.id.save_as).setEnabled(false);
                m_oMenu.findItem(R.id.pdf_export).setEnabled(false);
            } else {

                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper.isModified());
                m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper.isModified());
            }

        }

        // Disabled when the document has one page or fewer. The title offers single-slide view
        // while in continuous mode, and continuous view otherwise.
        m_oMenu.findItem(R.id.single_slide_view).setEnabled(m_oCoreInterface.getPageCount() <= 1 ? false : true);
        m_oMenu.findItem(R.id.single_slide_view).setTitle(m_oCoreInterface.getContinousMode() ? R.string.string_slide_menu_single_slide_view : R.string.string_slideeditor_mainmenu_continuousview);
    }

    @Override
    public void invalidateOptionsMenu() {

        // Prepares the menu at once so button states change without waiting for the framework,
        // then asks the framework to redraw. Before the menu exists only super runs.
        if (m_oMenu != null) {
            onPrepareOptionsMenu(m_oMenu);
        }
        super.invalidateOptionsMenu();
    }

    @Override
    protected void showPropertyEditFragment() {
        // Only one property fragment is shown at a time.
        if (isShowPropertyEditFragment())
            return;

        int nXmlConfigration = -1;
        int nObjectBasetype = m_oObjectHandler.getObjectBaseType();
        boolean bPureImage = m_oObjectHandler.isPureImage();
        boolean bShowIndentUI = true;

        // Chooses the property layout from the object type code. Codes 0 and 3 share the text-mark
        // layout. Codes 2 and 4 use the cell layout when the base type is 1 and the table layout
        // otherwise. Code 7 also hides the indent UI. Code 14 and unlisted codes return without
        // showing anything.
        switch (m_oObjectHandler.getObjectType()) {
            case 0:
                nXmlConfigration = R.xml.slide_textmark_property_configuration;
                break;
            case 2:
            case 4:
                if (nObjectBasetype == 1) {
                    nXmlConfigration = R.xml.slide_table_cell_property_configuration;
                } else {
                    nXmlConfigration = R.xml.slide_table_property_configuration;
                }
                break;
            case 3:
                nXmlConfigration = R.xml.slide_textmark_property_configuration;
                break;
            case 5:
                nXmlConfigration = R.xml.common_image_property_configuration;
                break;
            case 7:
                bShowIndentUI = false;
                nXmlConfigration = R.xml.slide_shape_property_configuration;
                break;
            case 8:
                nXmlConfigration = R.xml.slide_chart_property_configuration;
                break;
            case 9:
                nXmlConfigration = R.xml.common_line_property_configuration;
                break;
            case 10:
                nXmlConfigration = R.xml.common_group_property_configuration;
                break;
            case 15:
                nXmlConfigration = R.xml.common_freeform_property_configuration;
                break;
            case 16:
                nXmlConfigration = R.xml.common_multi_property_configuration;
                break;
            case 14:
            default:
                return;
        }

        // The fragment is created with the chosen XML, the pure-image flag and the indent flag,
        // then shown under a fixed tag.
        UiPropertyEditFragment fragment = UiPropertyEditFragment.newInstance(nXmlConfigration, bPureImage, bShowIndentUI);
        fragment.show(getFragmentManager(), "PropertyEditFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selections are ignored, returning false, while an action mode is active or a progress
        // operation is running. The soft keyboard is hidden before any handled item.
        if (isActionModeEnabled() || g_bProgressFlag) {
            return false;
        }

        Utils.hideIme(this, m_oSurfaceView.getWindowToken());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


            case R.id.start_mw_launcher_split:
                // Starts the multi-window launcher with this activity's own component.
                ComponentName componentName = new ComponentName(m_oContext.getPackageName(),
                        m_oContext.getClass().getName());
                MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
                break;
            case R.id.start_mw_launcher:
                // Acts only when the window is not maximized. The flags make the close
                // confirmation finish the multi-window. Without changes to save, the window is
                // finished at once.
                if (mMultiWindow != null && mMultiWindow.isMaximized() == false) {
                    m_bMultiExit = true;
                    m_bSavingOnClose = true;
                    if (!showCloseConfirm()) mMultiWindow.finish();
                }
                break;
            case R.id.menu_home_mainmenu_help:
            case R.id.menu_localfilelist_mainmenu_help:
                Intent oHelpIntent = new Intent(this, FmHelpActivity.class);
                startActivity(oHelpIntent);
                break;
            case R.id.edit:
                // Editing is refused with a long toast when the status helper reports the property
                // cannot be edited.
                if (!m_oCoreStatusHelper.canEditProperty()) {
                    showToast(R.string.string_panel_edit_disabled, Toast.LENGTH_LONG);
                } else {
                    showPropertyEditFragment();
                }
                break;
            case R.id.zoom:
                if (m_oZoomBar == null) {
                    m_oZoomBar = getSurfaceView().createZoomBar();
                }
                m_oZoomBar.showZoomBar(true);
                break;
            case R.id.save:
                doSave();
                break;
            case R.id.undo:
                // The flag and the wait dialog are set before the engine call. A later handler
                // message, such as the undo/redo thumbnail cases, clears them.
                g_bProgressFlag = true;
                m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_WAIT);
                m_oCoreInterface.unDo();
                break;
            case R.id.redo:
                g_bProgressFlag = true;
                m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_WAIT);
                m_oCoreInterface.reDo();
                break;
            case R.id.insert:
                openInsertMenu(item.getActionView());
                break;
            case R.id.save_as:
                doSaveAs();
                break;
            case R.id.find_replace:
                // 잠금문서는 찾기만 가능
                if (m_bPasswordDoc) {
                    startActionMode(new UiFindActionModeCallback(UxSlideEditorActivity.this));
                } else {
                    startActionMode(mFindReplaceActionModeCallback);
                }
                break;
            case R.id.slideshow:
                // An empty press event is sent to the engine first. The continuous-view flag and
                // zoom ratio are passed to the show, and request code 9 brings control back to
                // onActivityResult.
                m_oCoreInterface.sendEmptyPressEvent();

                Intent oIntent = new Intent(this, UxSlideShowActivity.class);
                oIntent.putExtra(ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);
                oIntent.putExtra("CONTINOUS VIEW", m_oCoreInterface.getContinousMode());
                oIntent.putExtra("ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio());
                startActivityForResult(oIntent, 9);
                break;
            case R.id.pdf_export:
                onPdfExport();
                break;
            case R.id.single_slide_view:
                // Toggles continuous mode and retitles the item from the new mode, using the same
                // titles refreshOptionsMenu uses.
                m_oCoreInterface.setContinousMode(!m_oCoreInterface.getContinousMode());
                item.setTitle(m_oCoreInterface.getContinousMode() ? R.string.string_slide_menu_single_slide_view : R.string.string_slideeditor_mainmenu_continuousview);
                break;
            default:
                break;
        }

        // super runs for every selection that passed the guard, and the method returns true for
        // all of them.
        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onPreparePopupMenu(UiPopupMenuHelper.Menu a_oMenu) {

    }

    @Override
    public void onPopupMenuItemSelected(UiPopupMenuHelper.MenuItem item) {
        // Handles items from the slide insert popup opened by openInsertMenu.
        switch (item.getId()) {
            case R.id.gallery:
                insertGalleryImage(false);
                break;
            case R.id.camera:
                insertCameraImage(false);
                break;
            case R.id.hyperlink:
                UiHyperLinkInsertDialog oHyperLinkInsertDialog = new UiHyperLinkInsertDialog(this);
                // 텍스트 객체가 아니면 링크 텍스트 입력란을 숨김
                if (m_oObjectHandler.getObjectType() != 0 &&
                        m_oObjectHandler.getObjectType() != 3) {
                    oHyperLinkInsertDialog.hideHyperlinkText();
                }
                oHyperLinkInsertDialog.createView();
                oHyperLinkInsertDialog.show(true);
                break;
            case R.id.shape:
                // The panel is hidden first. The shape fragment is added over the document holder
                // under the tag that onBackPressed looks up.
                if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                    m_oSlidePanel.show(false);
                }

                UiInsertShapeDialogFragment fragment = new UiInsertShapeDialogFragment();
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.holder_layout_word_document_view, fragment, "Insert shape")
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.freeform_line:
                // Starts free drawing and redraws the surface so the drawing mode shows at once.
                startActionMode(mFreeDrawingCallback);
                m_oSurfaceView.invalidate();
                break;
            case R.id.table:
                UiInsertTableDialogFragment oTableDialogFragment = new UiInsertTableDialogFragment();
                oTableDialogFragment.show(getFragmentManager(), null);
                break;
            case R.id.chart:
                if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                    m_oSlidePanel.show(false);
                }

                UiInsertChartDialogFragment oChartDialogFragment = new UiInsertChartDialogFragment();
                Bundle oBundle = new Bundle();
                // The PPTChart argument is true for charts inserted from this editor.
                oBundle.putBoolean("PPTChart", true);

                oChartDialogFragment.setArguments(oBundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.holder_layout_word_document_view, oChartDialogFragment, "Insert chart")
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.textbox:
                // The engine inserts the textbox immediately.
                m_oCoreInterface.insertTextbox();

                // The caret and keyboard are updated 500 ms later through MSG_SHOW_SOFTKEYBOARD,
                // once the new textbox exists.
                m_oHandler.sendEmptyMessageDelayed(MSG_SHOW_SOFTKEYBOARD, 500);
                break;
        }
    }

    /**
     * Replaces any existing slide note. Called from onLoadComplete and from the MSG_INITIALIZE
     * message.
     */
    public void initSlideNote() {
        // slide note view
        m_oSlideNote = new UiSlideNote(UxSlideEditorActivity.this);
        m_oSlideNote.createView();
        m_oSlideNote.show(true);
        m_oSlideNote.setSlidenoteEditable(true);
        // Content is loaded last, after the note is shown and made editable.
        m_oSlideNote.reLoadSlidenote();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until m_bInitialized is set.
        if (!m_bInitialized)
            return;

        // Each press handles only the first matching item, in this order: toast menu, visible
        // note, shape fragment, chart fragment, TTS panel, thumbnail panel. Only when none applies
        // does the close path run.
        if (m_oObjectToastMenu != null && m_oObjectToastMenu.isShow()) {
            m_oObjectToastMenu.hideAllWindow();
        } else {
            Fragment insertShapeFragment = getFragmentManager().findFragmentByTag("Insert shape");
            Fragment insertChartFragment = getFragmentManager().findFragmentByTag("Insert chart");
            if (m_oSlideNote != null && m_oSlideNote.isNoteVisible()) {
                m_oSlideNote.show(true);
            } else if (insertShapeFragment != null && insertShapeFragment.isVisible()) {
                getFragmentManager().beginTransaction().remove(insertShapeFragment).commit();
            } else if (insertChartFragment != null && insertChartFragment.isVisible()) {
                getFragmentManager().beginTransaction().remove(insertChartFragment).commit();
            } else if (m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible()) {
                m_oTTSSelectPanel.show(false);
                invalidateOptionsMenu();
            } else if (m_oSlidePanel != null && m_oSlidePanel.isVisible()) {
                m_oSlidePanel.show(false);
            } else {
                // A true result means the save confirmation is showing and onCommand continues the
                // close. Otherwise the engine is closed, the first matching new, template or web
                // flag is cleared, and the web file at the open path is deleted.
                if (!showCloseConfirm()) {
                    m_oCoreInterface.closeEngine();
                    if (m_bNewFile) {
                        m_bNewFile = false;
                    } else if (m_bNewTemplateFile) {
                        m_bNewTemplateFile = false;
                    } else if (m_bWebfile) {
                        m_bWebfile = false;
                        FmFileUtil.deleteFile(m_strOpenPath);
                    } else if (m_bThumbnailSave) {
                        m_bThumbnailSave = false;
                        return;
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {

        switch (a_eCommand) {
            // Dismissing the save dialog cancels any pending print, send or close-after-save.
            case eUC_File_SaveDialog_Dismiss:
                mbPrintSave = false;
                mbSendSave = false;
                m_bSavingOnClose = false;
                break;
            case eUC_File_SaveAs: {
                // The first argument is the full target path. The slide note is saved into the
                // document before the engine saves, and the returned path is kept for the
                // save-result message.
                String strFullPath = new String((String) a_aoArgs[0]);
                if (m_oCoreInterface != null) {
                    saveSlideNote();
                    String setPath = m_oCoreInterface.saveDocumentAs(strFullPath);
                    setSavePath(setPath);
                }
                break;
            }
            case eUC_File_SaveAsOverwite:
                // Saves to the path recorded by the 2003-format flow when the user confirmed the
                // overwrite.
                saveSlideNote();
                String setPath = m_oCoreInterface.saveDocument(m_strOverwritePath);
                setSavePath(setPath);
                break;
            case eUC_Doc_Close_Save_Confirm:
                // An ordinary writable file is saved in place, or through save-as when it is
                // password protected. Guide, new, read-only, template and web files get the save
                // dialog instead.
                if (!isGuideFile() && !m_bNewFile && !isReadOnly() && !isNewTemplateFile() && !isWebFile()) {
                    if (m_oCoreInterface != null) {
                        if (m_bPasswordDoc) {
                            doSaveAs();
                        } else {
                            onSave();
                        }

                    }
                    // Marks the save as part of closing, so the save-complete message
                    // (MSG_SAVE_DOCUMENT_RESULT) closes the engine and ends the activity.
                    m_bSavingOnClose = true;
                } else {
                    // If the save dialog is already showing, nothing is done and m_bSavingOnClose
                    // is not set.
                    if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow()) {
                    } else {
                        if (m_oFileSaveDialog == null) {
                            m_oFileSaveDialog = new UiFileSaveDialog(UxSlideEditorActivity.this, getResources().getConfiguration().orientation);
                        }

                        // Template and web files default to m_strCurrentPath. Other files default
                        // to the folder of the open path.
                        if (isNewTemplateFile() || isWebFile()) {
                            m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                        } else {
                            m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
                        }

                        m_oFileSaveDialog.createView();
                        m_oFileSaveDialog.registerCommandListener(this);
                        m_oFileSaveDialog.show(true);
                        m_bSavingOnClose = true;
                    }
                }
                break;
            case eUC_Doc_Close_Save_No:
                // The engine is always closed. The multi-window is finished only when both
                // multi-window flags are set. After a thumbnail save on an ordinary file the
                // activity stays open; otherwise it finishes.
                m_oCoreInterface.closeEngine();
                if (m_bMultiExit && m_bSavingOnClose) mMultiWindow.finish();
                if (m_bThumbnailSave && !m_bNewFile && !m_bNewTemplateFile && !m_bWebfile) {
                    m_bThumbnailSave = false;
                } else {
                    finish();
                }
                break;
            case eUC_Doc_Close_Save_Cancel:
                // Cancelling the close clears both close flags, so a later save result does not
                // end the activity.
                m_bMultiExit = false;
                m_bSavingOnClose = false;
                break;
            case eUC_Doc_Edit_Print_Save_Confirm:
                // Set before the dialog is shown, so that MSG_SAVE_DOCUMENT_RESULT triggers the
                // print step through MSG_PROCESS_AFTER_SAVE once the save completes.
                mbPrintSave = true;
                if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow()) {
                } else {
                    if (m_oFileSaveDialog == null) {
                        m_oFileSaveDialog = new UiFileSaveDialog(UxSlideEditorActivity.this, getResources().getConfiguration().orientation);
                    }

                    if (isNewTemplateFile()) {
                        m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                    } else {
                        m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
                    }

                    m_oFileSaveDialog.createView();
                    m_oFileSaveDialog.registerCommandListener(this);
                    m_oFileSaveDialog.show(true);
                }
                break;
            // Same as the print flow, but it sets mbSendSave. Here only template files default to
            // m_strCurrentPath; web files use the folder of the open path.
            case eUC_Doc_Edit_Send_Save_Confirm:
                mbSendSave = true;
                if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow()) {
                } else {
                    if (m_oFileSaveDialog == null) {
                        m_oFileSaveDialog = new UiFileSaveDialog(UxSlideEditorActivity.this, getResources().getConfiguration().orientation);
                    }

                    if (isNewTemplateFile()) {
                        m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                    } else {
                        m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
                    }

                    m_oFileSaveDialog.createView();
                    m_oFileSaveDialog.registerCommandListener(this);
                    m_oFileSaveDialog.show(true);
                }
                break;
            case eUC_Save_to_2003_format_Confirm: {

                // A four-character extension is shortened by its last character. For example,
                // /docs/a.pptx becomes /docs/a.ppt. A three-character extension keeps the open
                // path unchanged.
                String szExt = FmFileUtil.getFileExtString(m_strOpenPath);
                String szSavePath = m_strOpenPath;
                if (szExt.length() == 4) {
                    // 확장자의 마지막 문자를 뺀 2003 형식 경로
                    String szTmpFilePath = m_strOpenPath.substring(0, m_strOpenPath.length() - 1);
                    szSavePath = szTmpFilePath;

                    // When the shortened path exists, an overwrite confirmation is shown and the
                    // method returns. Saving then continues through eUC_File_SaveAsOverwite with
                    // m_strOverwritePath.
                    if (FmFileUtil.isExist(szTmpFilePath)) {
                        CoNotification.Confirm(this, UxSlideEditorActivity.this, R.string.string_common_contextmenu_saveas,
                                R.string.string_common_filesave_overwrite,
                                EUnitCommand.eUC_File_SaveAsOverwite);

                        m_strOverwritePath = szTmpFilePath;
                        return;
                    }
                }
                saveSlideNote();
                // Saves to the chosen path after writing the slide note into the document.
                String setPath2003 = m_oCoreInterface.saveDocument(szSavePath);
                setSavePath(setPath2003);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the surface view is handled. Gaining and losing focus both stop the caret timer and
        // finish any action mode.
        if (m_oSurfaceView != null && v == m_oSurfaceView) {
            if (!hasFocus) {
                m_oCaretHandler.setTimerOff();
                finishActionMode();
            } else {
                m_oCaretHandler.setTimerOff();
                finishActionMode();
            }
        }
    }

    @Override
    public void onSave() {
        // The current slide note is written into the document before the base save runs.
        saveSlideNote();
        super.onSave();
    }

    public void saveSlideNote() {
        if (m_oSlideNote != null) {
            m_oSlideNote.saveCurrentSlideNote();
        }
    }

    @Override
    public boolean processKeyShortcutEvent(KeyEvent a_oEvent) {
        boolean bResult = false;
        // Only shortcuts with left Ctrl held reach the switch. Ctrl+M is handled here by clearing
        // the surface focus; every other key goes to the base handler.
        if ((a_oEvent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) != KeyEvent.META_CTRL_LEFT_ON) {

            bResult = super.processKeyShortcutEvent(a_oEvent);
        } else {
            switch (a_oEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_M:
                    m_oSurfaceView.clearFocus();
                    bResult = true;
                    break;
                default:
                    bResult = super.processKeyShortcutEvent(a_oEvent);
            }
        }
        return bResult;
    }

    @Override
    public void sendDummyEvent() {
        // The surface is made focusable again before the base dummy event is sent.
        toolbarDefocus();
        super.sendDummyEvent();
    }

    @Override
    public void toolbarDefocus() {
        m_oSurfaceView.setFocusable(true);
    }

    @Override
    protected void onLoadComplete() {
        // The status helper is created once and shared with MSG_INITIALIZE, which creates it only
        // if it is still null.
        if (m_oCoreStatusHelper == null) {
            m_oCoreStatusHelper = new UxSlideCoreStatusHelper(UxSlideEditorActivity.this, m_oClipBoard, m_oObjectHandler);
        }
        m_oCoreStatusHelper.update();

        // The password state is read before the menu is refreshed, so the refresh already applies
        // the password restrictions.
        m_bPasswordDoc = m_oCoreInterface.isPasswordDoc();
        this.invalidateOptionsMenu();

        if (m_bPasswordDoc) {
            // A password document switches to the viewer detector, which is installed as both
            // touch listener and gesture handler, and the callbacks are registered again.
            m_oGestureDetector = new UxSlideViewerGestureDetector(this, m_oSurfaceView, m_oObjectHandler);
            m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
            m_oSurfaceView.setGestureHandler(m_oGestureDetector);
            m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);
        }

        // On a processing error only the dialog is shown. m_bInitialized stays false, and back
        // presses stay ignored until the MSG_INITIALIZE message sets it.
        if (m_bProcessingError) {
            m_oMsgDialog = new UiMessageDialog(UxSlideEditorActivity.this, getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info), getResources().getString(R.string.string_err_missed_object), EUnitStyle.eUS_Dialog1Button);
            m_oMsgDialog.createView();
            m_oMsgDialog.show(true);
        } else {
            setCustomActionBar();

            initSlideNote();

            // sw600 세로 화면에서는 패널을 닫은 상태로 시작
            m_oSlidePanel = new UiSlideThumbnailPanel(this);
            m_oSlidePanel.createView();
            // The panel is shown unless the smallest width is exactly 600 dp in portrait. For
            // example, a 600 dp portrait screen starts with it hidden, while landscape shows it.
            if (getResources().getConfiguration().smallestScreenWidthDp != 600 || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                m_oSlidePanel.showByEditMode();
            }

            m_bInitialized = true;

            m_oProgressDialog.show(false);

            // The base load-complete step runs last, after the note, panel and m_bInitialized are
            // ready.
            super.onLoadComplete();
        }
    }

    @Override
    public void onChartEditMode() {
        // Opens the chart data sheet as a separate activity.
        Intent oIntent = new Intent(this, UiDataSheetActivity.class);
        startActivity(oIntent);
    }

    @Override
    public void setEvListener() {
        // The same registration that onCreate performs, for the base class to call when callbacks
        // need to be restored.
        m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);
    }

    @Override
    public void onDraw(Canvas canvas, Bitmap content) {
        // Runs only when the current page is marked modified. Other draws post nothing.
        if (m_oCoreInterface.isPageModified(m_oCoreInterface.getCurrentPageIndex())) {

            // 변경된 페이지의 썸네일 갱신을 지연 요청
            m_oHandler.removeMessages(MSG_THUMBNAIL_UPDATE);
            // Pending MSG_THUMBNAIL_UPDATE messages are removed before a new one is posted. A burst
            // of draws on a modified page then yields a single thumbnail refresh, 500 ms after the
            // last such draw.
            Message msg = m_oHandler.obtainMessage();
            msg.what = MSG_THUMBNAIL_UPDATE;
            Bundle oBundle = new Bundle();
            oBundle.putInt("PageIndex", m_oCoreInterface.getCurrentPageIndex());
            // A null thumbnail makes the handler ask the panel to regenerate the page itself.
            oBundle.putParcelable("Thumbnail", null);
            msg.setData(oBundle);

            m_oHandler.sendMessageDelayed(msg, 500);
        }
    }

    public boolean showCloseConfirm() {
        // Returns true only when the status helper exists and reports changes. In that case the
        // three-button dialog is shown and onCommand finishes the close.
        boolean a_bShowConfirm = false;
        if (m_oCoreStatusHelper != null) {
            if (m_oCoreStatusHelper.isModified()) {
                // The dialog is created once. Texts are set again on every call, because onLocale
                // may have replaced them.
                if (m_oSaveConfirmDialog == null) {
                    m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_doc_close_save_confirm_Title),
                            getResources().getString(R.string.string_doc_close_save_confirm_message), EUnitStyle.eUS_Dialog3Button);
                    m_oSaveConfirmDialog.createView();
                } else {
                    m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
                    m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
                }
                m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
                m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
                m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
                // The positive, neutral and negative buttons map to the save, don't-save and
                // cancel commands handled in onCommand.
                m_oSaveConfirmDialog.setPositiveDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
                m_oSaveConfirmDialog.setNeutralDismissCommand(EUnitCommand.eUC_Doc_Close_Save_No, 0);
                m_oSaveConfirmDialog.setNagativeDismissCommand(EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
                m_oSaveConfirmDialog.registerCommandListener(this);
                m_oSaveConfirmDialog.show(true);

                a_bShowConfirm = true;
            }
        }
        return a_bShowConfirm;
    }

    public void openInsertMenu(View a_oAnchor) {
        // Does nothing while the popup is already showing.
        if (m_oinsertPopupMenuHelper == null || !m_oinsertPopupMenuHelper.isShow()) {
            // Without an anchor, the insert item's action view is used. If that view does not
            // exist, no popup opens.
            if (a_oAnchor == null) {
                MenuItem oMenuItem = m_oMenu.findItem(R.id.insert);
                a_oAnchor = oMenuItem != null ? oMenuItem.getActionView() : null;
                if (a_oAnchor == null)
                    return;
            }

            // A new helper is created for each opening, so earlier selections are not kept.
            m_oinsertPopupMenuHelper = new UiPopupMenuHelper(this, a_oAnchor, R.array.slide_insert_menu_items);
            m_oinsertPopupMenuHelper.setOnMenuItemSelectListener(UxSlideEditorActivity.this);
            m_oinsertPopupMenuHelper.show();
        }
    }

    public void updateDatabase() {
        // Records m_strSavePath as created in the file database. It must run before the
        // save-result message clears m_strSavePath.
        MTPSyncManager.createDataBaseInstance(this);
        MTPSyncManager.updateFileCreated(m_strSavePath);
        MTPSyncManager.releaseDataBaseInstance();
    }

    public void onLayoutChanged(Rect rect) {
    }
}

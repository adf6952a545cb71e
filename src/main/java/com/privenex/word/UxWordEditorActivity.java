/*
 * Runs the word-processor editing screen. onCreate connects the engine interface, a word callback
 * object and a gesture detector to the surface view, and then opens the document once the surface
 * view reports it is ready. Menu taps, popup insert items and dialog button commands start engine
 * work. The engine reports results as Handler messages, which drive one shared progress dialog,
 * show search, replace and save results, and close or finish the activity. Closing, printing,
 * sending and multi-window exit share the flags m_bSavingOnClose, mbPrintSave, mbSendSave and
 * m_bMultiExit: a command sets them, and the save-result message reads them to decide what runs
 * next.
 */
package com.privenex.word;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helpers.EvTextToSpeechHelper;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiBookmarkDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiMemoDialog;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastMenu;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.slide.UiInsertShapeDialogFragment;
import com.privenex.uxcontrol.uicontrol.word.UiHyperLinkInsertDialog;
import com.privenex.uxcontrol.uicontrol.word.UiInsertTableDialogFragment;
import com.privenex.uxcontrol.uicontrol.word.UiTextToSpeechPanel;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.UxViewerGestureDetector;

/**
 * Implements UiUnitView.OnCommandListener so the save-confirm and file-save dialogs it creates
 * send their button commands back into onCommand. It implements the popup listener so insert-menu
 * choices reach onPopupMenuItemSelected.
 */
public class UxWordEditorActivity extends UxDocEditorBase implements UiUnitView.OnCommandListener
							, com.privenex.evengine.E.EV_VIEW_MODE, UDM.USER_DEFINE_MESSAGE, View.OnFocusChangeListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
	/**
	 * Multi-window handle. The launcher menu item checks it for null and maximized state. The
	 * close paths call finish on it only when m_bMultiExit is set.
	 */
	IMultiWindow mMultiWindow;

	/**
	 * After onCreate, m_oEditor and m_oContext both refer to this activity.
	 */
	private UxWordEditorActivity m_oEditor 		= null;
	/**
	 * Registered with the core interface as both the second and third listener, and also stored in
	 * the base field m_oEditorCB.
	 */
	private ICoWordEditorCB 	m_oWordCB 		= null;
	private Activity 			m_oContext 		= null;
	private UiZoomBar 			m_oZoomBar;

	/**
	 * Filled in onCreateOptionsMenu with one entry per id in m_arrActionLayoutOptionMenu, at the
	 * same index. They stay null until the menu is first created.
	 */
	private ImageView[] m_oOptionMenuViews;
	private MenuItem[] m_oOptionMenus;

	boolean m_bChangeViewmodeWithRefolwText = false;

	/**
	 * Set to true only on the successful branch of onLoadComplete. Until then onBackPressed
	 * ignores the back key.
	 */
	private boolean m_bInitialized = false;

	private UiMessageDialog m_oSaveConfirmDialog;

	/**
	 * Holds the shortened target path found by eUC_Save_to_2003_format_Confirm when that file
	 * already exists. It is used when the user confirms the overwrite through
	 * eUC_File_SaveAsOverwite.
	 */
	private String m_strOverwritePath = "";
	private UiFileSaveDialog m_oFileSaveDialog = null;
	private UiViewerThumbnailPanel m_oThumbnailPanel = null;

	/**
	 * Read from the engine in onLoadComplete. When true, touch input switches to the viewer
	 * gesture detector, insert, save and edit are disabled, find uses a plain find callback, and
	 * saving on close goes through doSaveAs.
	 */
	private boolean m_bPasswordDoc = false;
	private boolean bIsFullWidthMode = false;

	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;
	/**
	 * Set by the multi-window launcher item and cleared by Cancel. When set, the save-result and
	 * no-save paths also call finish on the multi-window.
	 */
	private boolean m_bMultiExit = false;

	/**
	 * The three arrays are read by the same index, and their order must match ActionMenuType.
	 * refreshOptionsMenu picks views by ordinal: UNDO.ordinal() is 2, which selects R.id.undo, the
	 * undo drawable and the undo label.
	 */
	private int[] m_arrActionLayoutOptionMenu = { R.id.insert, R.id.save, R.id.undo, R.id.redo, R.id.edit };
	private int[] m_arrActionLayoutDrawable = { R.drawable.actionbar_ico_insert_selector,
			R.drawable.actionbar_ico_save_selector,
			R.drawable.actionbar_ico_undo_selector,
			R.drawable.actionbar_ico_redo_selector,
			R.drawable.actionbar_ico_preperences_selector };
	private int[] m_arrActionMenuString = { R.string.string_common_toolbar_insert,
			R.string.string_common_toolbar_save,
			R.string.string_contextmenu_object_undo,
			R.string.string_contextmenu_object_redo,
			R.string.string_mainmenu_preference };

	/**
	 * Maps the tapped image view back to the MenuItem at the same index and forwards it to
	 * onOptionsItemSelected. An action-bar button tap therefore takes the same path, with the same
	 * checks, as choosing the menu item.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			MenuItem oSelectedItem = null;
			for ( int i = 0; i < m_arrActionLayoutOptionMenu.length; ++i )
			{
				if ( v == m_oOptionMenuViews[i] )
				{
					oSelectedItem = m_oOptionMenus[i];
				}
			}
			onOptionsItemSelected(oSelectedItem);
		}
	};

	/**
	 * Shows the label of the long-pressed action button as a short toast. The insert label is the
	 * starting value, and it is replaced when a view matches.
	 */
	View.OnLongClickListener mLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			int nResId = R.string.string_common_toolbar_insert;
			for ( int i = 0; i < m_arrActionLayoutOptionMenu.length; ++i )
			{
				if ( v == m_oOptionMenuViews[i] )
				{
					nResId = m_arrActionMenuString[i];
				}
			}
			// The x offset of 150 and y = v.getBottom() place the toast just below the pressed
			// button's bottom edge.
			Toast oToast = Toast.makeText(m_oActivity, nResId, Toast.LENGTH_SHORT);
			// top | right
			oToast.setGravity(53, 150, v.getBottom());
			oToast.show();
			return true;
		}
	};
	
	/**
	 * Ordinals 0 to 4 index m_oOptionMenuViews. Adding or reordering constants needs the same
	 * change in the three parallel id, drawable and string arrays.
	 */
	public enum ActionMenuType
	{
		INSERT,
		SAVE,
		UNDO,
		REDO,
		EDIT
	}

	/**
	 * UI 관련 사용자 변수
	 */
	public UiBookmarkDialogFragment m_oBookmarkDialog;

	/**
	 * Steps run in order: the view mode is chosen first, then the base setup runs, then the
	 * word-specific callback and gesture detector are built from base-class fields and attached to
	 * the surface view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// - 뷰모드 Setting
		setViewMode(1);
		super.onCreate(savedInstanceState);

		m_oContext = (Activity) this;
		m_oEditor = this;
		m_oCoreInterface.setEditorType(1);
		/* - set callback */
		m_oWordCB = new ICoWordEditorCB(this, m_oObjectHandler, m_oClipBoard);
		m_oEditorCB = m_oWordCB;

		// One detector serves as both the touch listener and the gesture handler. onLoadComplete
		// swaps in a viewer detector for password documents.
		m_oGestureDetector = new UxWordGestureDetector(m_oEditor, m_oSurfaceView, m_oCaretHandler, m_oObjectHandler);

		m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		// The same registration is repeated in onLoadComplete and setEvListener, so the engine
		// always points at m_oViewerCB and m_oWordCB.
		m_oCoreInterface.setListener(m_oViewerCB, m_oWordCB, m_oWordCB, null, null, null);

		m_oSurfaceView.setOnFocusChangeListener(this);

		m_oSurfaceView.setObjectHandler(m_oObjectHandler);
		/* - registery Context Menu */
		m_oSurfaceView.setOnCreateContextMenuListener(this);

		// The document is not opened here. openDocument runs only once the surface view signals
		// that it is ready.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener()
		{
			@Override
			public void onReadyToOpenDocument()
			{
				openDocument();
			}
		});

		/* - 자유곡선 액션 모드 콜백 */
		mFreeDrawingCallback = new UiFreeDrawingActionModeCallback(this, m_oGestureDetector);

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Builds the handler that receives engine and UI messages on the activity's thread. The
	 * progress dialog is created lazily on the first message and then shared by all cases. This is
	 * why the cases that call isShow() without a null check still find a dialog.
	 */
	@Override
	protected void createHandler() {
		m_oHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle args = msg.getData();
				String szTitle = getResources().getString(R.string.string_progress_app_name_version);

				// Every message builds the default title. Case MSG_IMAGE_PROCESSING overrides it
				// with the app name.
				if ( m_oProgressDialog == null ) {
					// Creates the dialog with the default title, not cancelable. Later cases only
					// change its text and visibility.
					m_oProgressDialog = new UiProgressDialog( UxWordEditorActivity.this );
					m_oProgressDialog.createView(szTitle, false );
				}
				String szContent;

				switch (msg.what)
				{
				// close after saving
				case MSG_THUMBNAIL_SAVED:
					// The activity closes here only when the save was started from a close
					// request. Otherwise the message is ignored.
					if ( m_bSavingOnClose )
					{
						m_oCoreInterface.closeEngine();
						finish();
					}
					break;

				// saving progress
				case MSG_LOADINGPROGRESS_SAVING:
					// The saving, replacing and wait progress cases all make the dialog
					// non-cancelable, so the user cannot dismiss it while the engine works.
					szContent = getResources().getString(R.string.string_progress_saving);
					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.setCancelable(false);
					m_oProgressDialog.show(true);
					break;

				// replacing progress
				case MSG_LOADINGPROGRESS_REPLACE:
					szContent = getResources().getString(R.string.string_progress_replacing);
					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.setCancelable(false);
					m_oProgressDialog.show(true);
					break;

				// print or send after saving
				case MSG_PROCESS_AFTER_SAVE:
					// Each flag is cleared before its action runs, so a later save does not print
					// or send again. Both actions can run from one message.
					if (mbPrintSave) {
						mbPrintSave = false;
						UiPrintRangeDialog oPrintRangeDialog = new UiPrintRangeDialog(m_oActivity, getString(R.string.string_viewer_print_print_range),
								UiEnum.EUnitStyle.eUS_Dialog2Button);
						oPrintRangeDialog.createView();
						oPrintRangeDialog.show(true);
					}

					if (mbSendSave) {
						mbSendSave = false;
						// Attaches m_strOpenPath. By this point a successful non-PDF save has
						// already switched it to the saved path.
						FmFileUtil.onAttachFile(m_oEditor, m_strOpenPath);
					}
					break;

				// "please wait" progress
				case MSG_LOADINGPROGRESS_WAIT:
					szContent = getResources().getString(R.string.string_progress_pleasewait);
					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.setCancelable(false);
					m_oProgressDialog.show(true);
					break;

				// thumbnail update
				case MSG_THUMBNAIL_UPDATE:
					// The page's new bitmap goes to the thumbnail panel only while that panel is
					// visible. Otherwise the message just hides the title progress.
					int nPageIndex = args.getInt("PageIndex");
					Bitmap oBitmap = (Bitmap) args.getParcelable("Thumbnail");
					if (m_oThumbnailPanel != null && m_oThumbnailPanel.isVisible()) {
						m_oThumbnailPanel.setThumbnailImage(nPageIndex, oBitmap);
					} else {
						showTitleProgress(false);
					}
					break;

				// Any message that ends an engine task hides the progress dialog and clears
				// g_bProgressFlag, which lets menu selections run again.
				case MSG_SEARCH_MOVE:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					break;

				// save result
				case MSG_SAVE_DOCUMENT_RESULT:
					{
						// The code treats msg.arg1 == 0 as a successful save. Any other value
						// takes the error-toast branch.
						if (m_oProgressDialog.isShow()) {
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;

						// Taken from the target path's extension. For example, "/docs/a.pdf" gives
						// true and "/docs/a.docx" gives false. A PDF export leaves the new,
						// template, web and external flags set, and keeps the document's open
						// path.
						boolean bIsPdfFileSaved = FmFileUtil.getFileExtString(m_strSavePath).equalsIgnoreCase("pdf");

						if (msg.arg1 == 0) {
							showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);
							m_oCoreInterface.SetResetUndoData();
							m_oSurfaceView.requestLayout();
							// New and template files always update the media database after a
							// save. Web, external and ordinary files update it only when the save
							// path differs from the open path, or when the open file was deleted.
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
							} else if (m_bExternalFile ) {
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

							// After a PDF save, the file-save dialog's fixed extension is cleared.
							// After any other save, when the path changed, BookClipHelper.CopyFile
							// is given the old and new paths, then the saved path becomes the open
							// path and the action bar is refreshed.
							if ((m_strSavePath != null) && (bIsPdfFileSaved == true)) {
								if (m_oFileSaveDialog != null) {
									m_oFileSaveDialog.setFixedExtension(null);
								}
							} else {
								if ((m_strSavePath != null)) {
									if (!m_strSavePath.equals(m_strOpenPath)) {
										new BookClipHelper().CopyFile(m_strOpenPath, m_strSavePath);
									}
									m_strOpenPath = m_strSavePath;
									setCustomActionBar();
								}
							}

							// When saving was part of a close, the engine closes and the
							// multi-window finishes if requested. The break here also skips the
							// print/send dispatch, the menu refresh, the clearing of m_strSavePath
							// and the m_bSaveThenExit check below.
							if (m_bSavingOnClose) {
								m_oCoreInterface.closeEngine();
								m_bThumbnailSave = false;
								if (m_bMultiExit)
								{
									mMultiWindow.finish();
								}
								break;
							}
							// A print or send that was waiting for this save runs through message
							// MSG_PROCESS_AFTER_SAVE.
							if (mbPrintSave || mbSendSave) {
								// Sent instead of running print or send inline, so they start
								// after this save-result handling has finished.
								m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);
							}
							invalidateOptionsMenu();
						} else {
							// On failure the fixed extension is also cleared, and the document
							// keeps its current open path.
							if (m_oFileSaveDialog != null) {
								m_oFileSaveDialog.setFixedExtension(null);
							}
							showToast(getResources().getString(R.string.string_common_filesave_resultmsg_error),
									Toast.LENGTH_SHORT);
						}

						// Cleared so the next result does not see an old path. m_bSaveThenExit
						// finishes with RESULT_OK whether or not the save succeeded.
						m_strSavePath = null;

						if (m_bSaveThenExit) {
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
					break;

				// search failed
				case MSG_SEARCH_FAIL:
					// The fail, end and no-match search results share one pattern: hide the
					// progress, clear the busy flag, then show a short toast.
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					showToast(getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
					break;

				// search reached the end
				case MSG_SEARCH_END:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					showToast(getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
					break;

				// nothing found
				case MSG_SEARCH_NO:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					showToast(getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
					break;

				// inserting image progress
				case MSG_IMAGE_PROCESSING:
					// The only case that replaces the default title, here with the app name. It
					// does not call setCancelable, so the last cancelable setting stays in effect.
					szTitle = getResources().getString(R.string.app_name);
					szContent = getResources().getString(R.string.string_info_inserting_image);
					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.show(true);
					break;
					
				// image insert failed
				case MSG_IMAGE_INSERT_FAIL:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					
					int nStrId = R.string.string_err_image_insert_fail;

					// Builds a new one-button error dialog each time. Its listener only hides the
					// dialog, so editing continues.
					m_oMsgDialog = new UiMessageDialog(UxWordEditorActivity.this,
							getResources().getString(R.string.string_errmsg_title_error),
							getResources().getString(nStrId),
							UiEnum.EUnitStyle.eUS_Dialog1Button);
					m_oMsgDialog.createView();
					m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None,0);
					m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
						
						@Override
						public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							m_oMsgDialog.show(false);
						}
					});
					m_oMsgDialog.show(true);
					
					break;

				// cannot write on sd card
				case MSG_IMAGE_CANNOT_WRITE:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					int nStrId2 = R.string.string_err_cannot_write_on_sdcard;

					// Same dialog pattern as the image-insert failure, with the write-failure
					// message.
					m_oMsgDialog = new UiMessageDialog(UxWordEditorActivity.this,
							getResources().getString(R.string.string_errmsg_title_error),
							getResources().getString(nStrId2),
							UiEnum.EUnitStyle.eUS_Dialog1Button);
					m_oMsgDialog.createView();
					m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None,0);
					m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
						@Override
						public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							m_oMsgDialog.show(false);
						}
					});
					m_oMsgDialog.show(true);
					break;
					
				// replace finished
				case MSG_REPLACEALL_DONE:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					if (args != null) {
						// Count picks the message. For 0, the no-replaced string is shown. For
						// exactly 100, the replaced count plus a second line from the
						// replace-all-again string. For any other value, such as 37, only the
						// replaced string with 37. With no args, no toast is shown.
						int nCount = args.getInt("Count", 0); // value
						String strMessage;
						if (nCount == 0) {
							strMessage = getResources().getString(R.string.string_search_no_replaced);
						} else if (nCount == 100) {
							strMessage = getString(R.string.string_search_replaced, nCount) + "\n"
									+ getString(R.string.string_text_editor_replace_all_again);
						} else {
							strMessage = getString(R.string.string_search_replaced, nCount);
						}
						showToast(strMessage, Toast.LENGTH_SHORT);
					}
					break;
					
				// open error
				case MSG_LOADINGPROGRESS_ERROR:
					if (m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					if (args != null) { // work for exception
						// A missing ErrorCode defaults to -1, which is replaced by the generic
						// error-title string used as the message text. Otherwise the value is used
						// as a string resource id.
						int nErrCode = args.getInt("ErrorCode", -1); // value
						if (nErrCode == -1) {
							nErrCode = R.string.string_errmsg_title_error;
						}
						m_oMsgDialog = new UiMessageDialog(
								UxWordEditorActivity.this,
								getResources().getString(R.string.string_errmsg_title_error),
								getResources().getString(nErrCode),
								UiEnum.EUnitStyle.eUS_Dialog1Button);
						m_oMsgDialog.createView();
						m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None,0);
						// Any command from this dialog closes the engine and finishes the
						// activity, so a load error always ends the screen once the dialog reports
						// back.
						m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
							@Override
							public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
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
					
				case MSG_THUMBNAIL_UNREDO_MOVE:
				case MSG_THUMBNAIL_UNREDO_DEL:
				case MSG_THUMBNAIL_UNREDO_ADD:
					// Unlike the other cases, these three undo/redo thumbnail results check the
					// dialog for null before hiding it.
					if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
						m_oProgressDialog.show(false);
					}
					g_bProgressFlag = false;
					break;
					
				// "please wait" progress while a task is running
				case MSG_SEARCH_LOADINGPROGRESS_WAIT:
					// Shown only while g_bProgressFlag is still set. If the task has already
					// finished and cleared the flag, this message shows nothing.
					if (g_bProgressFlag) {
						szContent = getResources().getString(R.string.string_progress_pleasewait);
						m_oProgressDialog.setProgressText(szTitle, szContent);
						m_oProgressDialog.setCancelable(false);
						m_oProgressDialog.show(true);
					}
					break;
					
				// reapply fit view mode
				case MSG_SYNC_ZOOM_MODE:
					// Re-applies the current fit mode, whole page or width, so the layout is
					// recomputed for the current size. Other zoom modes are left unchanged.
					if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE) {
						m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
					} else if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH) {
						m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
					}				
					break;

				// hide bookmark panel
				case MSG_WORD_VIEWER_UI_SHOW:
					// Drops the bookmark dialog reference even when it was not visible, so the
					// next showBookmarkPanel builds a new one.
					if ( m_oBookmarkDialog != null )
					{
						HideBookmarkPanel();
						m_oBookmarkDialog = null;
					}
					m_oSurfaceView.setShowPathInfo(true);
					break;

				case MSG_BOOKMARK_PANEL_SHOW:
					showBookmarkPanel(UiEnum.EUnitStyle.eUS_Bookmark);
					break;

				case MSG_BOOKCLIP_PANEL_SHOW:
					showBookmarkPanel(UiEnum.EUnitStyle.eUS_Bookclip);
					break;
				
				// text to speech string
				case MSG_TTS_STRING:
					// Text-to-speech text is dropped unless the panel exists and is on screen.
					if ( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
					{
						String szTTS = args.getString("TTS_String");
						m_oTTSSelectPanel.speechString(szTTS);
					}
					break;

				// enable surface view
				case MSG_REQUEST_FOCUS_SURFACE:
					// Makes the surface view focusable again before asking for focus, because
					// requestFocus has no effect on a view that cannot take focus.
					if( m_oSurfaceView != null ) {
						if( !m_oSurfaceView.isFocusable() ){
							m_oSurfaceView.setFocusable(true);
							m_oSurfaceView.setFocusableInTouchMode(true);
						}
					}
					m_oSurfaceView.requestFocus();
					break;

				// update caret
				case MSG_UPDATE_CARET:
					m_oCaretHandler.updateCaret();
					break;

				// update caret and show the soft keyboard
				case MSG_SHOW_SOFTKEYBOARD:
					// The soft keyboard opens only when the caret update succeeded and no
					// hardware keyboard is attached.
					boolean bResult = m_oCaretHandler.updateCaret();
					// showSoftInput is called only when the configuration reports no hardware
					// keys.
					if (bResult == true) {
						InputMethodManager Imm = (InputMethodManager)m_oEditor.getSystemService(Context.INPUT_METHOD_SERVICE);
						if( m_oEditor.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS ) {
							Imm.showSoftInput(m_oSurfaceView, 0);
						}
					}
					break;

				case MSG_FINISH_ACTIVITY :
					finish();
					break;
				
				default:
					// Any other positive message code is shown as a toast string resource id. Zero
					// and negative codes are ignored.
					if ( msg.what > 0 )
						showToast(msg.what,Toast.LENGTH_SHORT);
					break;
				}
			}
		};
	}

	public void onLayoutChanged( Rect rect )
	{
	}
	
	/**
	 * Dismisses only a visible dialog. A hidden dialog keeps its reference, so callers that need a
	 * new dialog set m_oBookmarkDialog to null themselves, as onLocale and showShapePanel do.
	 */
	@Override
	public void HideBookmarkPanel()
	{
		if ( m_oBookmarkDialog != null && m_oBookmarkDialog.isVisible() )
		{
			m_oBookmarkDialog.dismiss();
			m_oBookmarkDialog = null;
		}
	}

	/**
	 * Creates the dialog on first use. A hidden existing dialog is shown again and its edit text
	 * is reset. A dialog already on screen is left as it is.
	 */
	public void showBookmarkPanel(UiEnum.EUnitStyle a_eBookmarkStyle) {
		if ( m_oBookmarkDialog == null )
		{
			m_oBookmarkDialog = new UiBookmarkDialogFragment(this);
			m_oBookmarkDialog.show(getFragmentManager(), "bookmark fragment dialog");
		}
		else if ( m_oBookmarkDialog.isVisible() == false )
		{
			m_oBookmarkDialog.show(getFragmentManager(), "bookmark fragment dialog");
			m_oBookmarkDialog.initBookmarkEditText();
		}
	}
	
    /**
     * Opening the shape panel closes any bookmark panel and drops its reference.
     */
    public void showShapePanel()
    {
    	if ( m_oBookmarkDialog != null )
		{
			HideBookmarkPanel();
			m_oBookmarkDialog = null;
		}
    }

	/**
	 * After a rotation or size change, the menu is rebuilt and the open TTS panel, object toast
	 * menu and find/replace bar adjust themselves.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		invalidateOptionsMenu();
		
		if ( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
		{
            m_oTTSSelectPanel.changeOrientation();
		}
		
		if ( m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() ) {
            m_oObjectToastMenu.onConfigurationChanged();
        }

		if ( mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow() ) {
		    mFindReplaceActionModeCallback .onConfigurationChanged();
        }

		// An open insert popup is dismissed and reopened 500 ms later with a null anchor.
		// openInsertMenu then anchors it to the insert item's current action view.
		if ( m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow() ) {
		    m_oinsertPopupMenuHelper.dismiss();

            m_oHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openInsertMenu(null);
                }
            },500);
        }
	}

	/**
	 * Reloads text after a language change. Whether the save-confirm dialog was visible is
	 * recorded before anything else changes, so it can be reshown with the new strings.
	 */
	@Override
	public void onLocale()
	{
		invalidateOptionsMenu();
		
		boolean bShowSaveConfirmDialog = false;
		if ( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable() )
			bShowSaveConfirmDialog = true;

		if ( m_oCoreStatusHelper != null )
			m_oCoreStatusHelper.update();

		if ( m_oBookmarkDialog != null )
		{
			if ( m_oBookmarkDialog.isVisible() )
			{
				HideBookmarkPanel();
			}
			m_oBookmarkDialog = null;
		}

		// Only the texts are reset here. The button commands set by showCloseConfirm are not
		// touched.
		if ( bShowSaveConfirmDialog )
		{
			m_oSaveConfirmDialog.clearDuplication();
			m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_doc_close_save_confirm_Title ) );
			m_oSaveConfirmDialog.setTextMessage( getResources().getString( R.string.string_doc_close_save_confirm_message ) );
			m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
			m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
			m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );
			m_oSaveConfirmDialog.show(true);
		}

		// The find/replace and free-drawing action modes are finished and started again so their
		// bars are built with the new language.
		if( mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow() )
		{
			mFindReplaceActionModeCallback.finish();
			startActionMode(mFindReplaceActionModeCallback);
		}

		if( mFreeDrawingCallback != null && mFreeDrawingCallback.isShow() )
		{
			mFreeDrawingCallback.finish();
			startActionMode(mFreeDrawingCallback);
		}
		
		if ( m_oZoomBar != null && m_oZoomBar.isZoomBarVisible() )
		{
		    m_oZoomBar.getZoomActionModeCallback().onLocale();
		}

		super.onLocale();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected int getContexResID()
	{
		return 0;
	}

	/**
	 * Inflates the menu and gives each of the five action items an image button from its action
	 * view, with a drawable and both listeners. Each of those items must have an action view
	 * containing R.id.imageButton.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		getMenuInflater().inflate(R.menu.word_editor_activity, menu);
		
		m_oOptionMenus = new MenuItem[m_arrActionLayoutOptionMenu.length];
		m_oOptionMenuViews = new ImageView[m_arrActionLayoutOptionMenu.length];
		
		for ( int i = 0; i < m_arrActionLayoutOptionMenu.length; ++i )
		{
			m_oOptionMenus[i] = menu.findItem(m_arrActionLayoutOptionMenu[i]);
			m_oOptionMenuViews[i] = (ImageView)m_oOptionMenus[i].getActionView().findViewById(R.id.imageButton);
			m_oOptionMenuViews[i].setImageResource( m_arrActionLayoutDrawable[i] );
			m_oOptionMenuViews[i].setVisibility( View.VISIBLE );
			m_oOptionMenuViews[i].setOnClickListener( mClickListener );
			m_oOptionMenuViews[i].setOnLongClickListener( mLongClickListener );
		}
		
		// The TTS item is made visible only when text-to-speech supports the current document
		// type.
		if (EvTextToSpeechHelper.isSupportTTS(m_nDocType) == true)
		{
			menu.findItem(R.id.tts).setVisible(true);
		}
		
		// The default group stays disabled until loading completes. m_oMenu is kept for
		// refreshOptionsMenu and openInsertMenu.
		menu.setGroupEnabled(R.id.default_group, m_bLoadComplete);
		m_oMenu = menu;
		return true;
	}

	/**
	 * Before loading completes it returns false, so Android shows no options menu. After loading
	 * it enables the default group and insert, then recomputes item states.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean bResult;
		
		if( m_bLoadComplete == false )
		{
			bResult = false;
		}
		else
		{
			menu.setGroupEnabled(R.id.default_group, true);
			m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(true);
			refreshOptionsMenu();
			bResult = super.onPrepareOptionsMenu(menu);
		}
		
		return bResult;
	}

	/**
	 * Recomputes item states from the status helper. A preview temp file disables only Save. A
	 * password document disables insert, save, edit, Save As, PDF export and page layout.
	 * Otherwise Save follows isModified.
	 */
	void refreshOptionsMenu() {
		if (m_bLoadComplete == false)
			return;
		
		if (m_oCoreStatusHelper != null)
		{
			// Save moves to the overflow menu only when the smallest screen width is exactly 600
			// dp and the device is in portrait.
			if (getResources().getConfiguration().smallestScreenWidthDp == 600 &&
					getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				m_oMenu.findItem(R.id.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else {
				m_oMenu.findItem(R.id.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
			m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(m_oCoreStatusHelper.canRedo());

			m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled( true );
			
			if( m_bPreviewTempFile )
			{
				m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
				m_oMenu.findItem(R.id.save).setEnabled(false);
			}
			else if ( m_bPasswordDoc )
			{
				m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
				m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
				m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);

				
				m_oMenu.findItem(R.id.save).setEnabled(false);
				m_oMenu.findItem(R.id.save_as).setEnabled(false);
				m_oMenu.findItem(R.id.pdf_export).setEnabled(false);
				m_oMenu.findItem(R.id.page_layout).setEnabled(false);
			}
			else
			{
				m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper.isModified());
				m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper.isModified());
			}
		}

		boolean bIsReflowMode = m_oCoreInterface.isReflowTextMode();
		m_oMenu.findItem(R.id.reflow_text).setChecked(bIsReflowMode);

		m_oMenu.findItem(R.id.full_width_view).setChecked(isFullWidthMode());
		setFullwidthMode(isFullWidthMode());

		// Reflow text mode also disables Save As, PDF export, page layout, full-width view and
		// memo, whatever the earlier checks set.
		if ( bIsReflowMode )
		{
			m_oMenu.findItem(R.id.save_as).setEnabled(false);
			m_oMenu.findItem(R.id.pdf_export).setEnabled(false);
			m_oMenu.findItem(R.id.page_layout).setEnabled(false);
			m_oMenu.findItem(R.id.full_width_view).setEnabled(false);
			m_oMenu.findItem(R.id.memo).setEnabled(false);
		}

		// The memo item's title shows the opposite of the engine's current memo visibility, either
		// hide or view.
		m_oMenu.findItem(R.id.memo).setTitle( m_oCoreInterface.getMemoSettingVisible() ? R.string.string_contextmenu_object_hide_memo : R.string.string_contextmenu_object_view_memo );
	}
	
	/**
	 * Does nothing if a property editor is already shown. Otherwise it maps the selected object
	 * type to a property XML layout. For example, type 9 gives the line configuration. Types 2 and
	 * 4 give the cell layout when the base type is 1 and the table layout otherwise. Unlisted
	 * types return without showing anything.
	 */
	@Override
	protected void showPropertyEditFragment() {
		if (isShowPropertyEditFragment() == false)
        {
        	int nObjectType = m_oObjectHandler.getObjectType();
        	int nObjectBasetype = m_oObjectHandler.getObjectBaseType();
        	boolean bPureImage = m_oObjectHandler.isPureImage();
        	boolean bIndent = true;
        	
        	int nXmlConfigration;
            switch ( nObjectType )
            {
            case 0:					// 글상자
            	nXmlConfigration = R.xml.word_text_property_configuration;
            	break;
            case 2:					// 표
            case 4:
            	if ( nObjectBasetype == 1 )
            	{
            		nXmlConfigration = R.xml.word_table_cell_property_configuration;
            	}else{
            		nXmlConfigration = R.xml.word_table_property_configuration;
            	}
            	break;
            case 14:			// 차트전용 그림개체
            	nXmlConfigration = R.xml.common_chartimage_property_configuration;
            	break;
            case 5:				// 그림개체
            	nXmlConfigration = R.xml.common_image_property_configuration;
            	break;
            case 9:					// 라인 (화살표,선)
            	nXmlConfigration = R.xml.common_line_property_configuration;
            	break;
            case 7:				// 도형 (도형 ex) RECTANGLE ...)
            	nXmlConfigration = R.xml.word_shape_property_configuration;
            	break;
            case 15:				// 사용자 정의
            	nXmlConfigration = R.xml.common_freeform_property_configuration;
            	break;
            case 3:
            	nXmlConfigration = R.xml.word_textmark_property_configuration;
            	break;
            case 10:
            	nXmlConfigration = R.xml.common_group_property_configuration;
            	break;
            case 16:
            	nXmlConfigration = R.xml.common_multi_property_configuration;
            	break;
            default:
            	return;
            }
            
            UiPropertyEditFragment fragment = UiPropertyEditFragment.newInstance( nXmlConfigration, bPureImage, bIndent );
            fragment.show( getFragmentManager(), "PropertyEditFragment" );
        }
	}

	/**
	 * Ignores selections and returns false while an action mode is active or g_bProgressFlag is
	 * set. Otherwise it hides the IME, handles the item, and always passes the item to super as
	 * well.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult = true;
		
		if ( isActionModeEnabled() || g_bProgressFlag == true )
		{
			bResult = false;
		}
		else
		{
			// - IME 제어
			Utils.hideIme(this, m_oSurfaceView.getWindowToken());
			
			switch (item.getItemId()) {
			// Starts the multi-window launcher with this activity's own component.
			case R.id.start_mw_launcher_split :
				ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
				MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
				break;
			case R.id.start_mw_launcher: // launcher
				// Acts only when the window is not maximized. When the document is unmodified,
				// showCloseConfirm returns false and the window finishes at once. Otherwise the
				// confirm dialog's commands decide what happens.
				if (mMultiWindow != null && !mMultiWindow.isMaximized()) {
					m_bMultiExit = true;
					m_bSavingOnClose = true;
					if (!showCloseConfirm()) {
						mMultiWindow.finish();
					}
				}
				break;
							
			case android.R.id.home:
				onBackPressed();
				break;
				
			case R.id.menu_localfilelist_mainmenu_help:
			case R.id.menu_home_mainmenu_help:
				{
					Intent oHelpIntent = new Intent ( this , FmHelpActivity.class );
					startActivity(oHelpIntent);
				}
				break;
				
			case R.id.edit:
				{
					// Editing properties first requires the status helper's permission. Otherwise
					// a long toast is shown.
					if ( m_oCoreStatusHelper.canEditProperty() == false )
					{
						showToast(R.string.string_panel_edit_disabled,Toast.LENGTH_LONG);
					}
					else
					{
						showPropertyEditFragment();
					}
				}
				break;
				
			case R.id.zoom:
				// The zoom bar is created once from the surface view and reused afterwards.
				if ( m_oZoomBar == null )
				{
					m_oZoomBar = getSurfaceView().createZoomBar();
				}
				m_oZoomBar.showZoomBar(true);
				break;
			case R.id.save:
				doSave();
				break;
			case R.id.undo:
				// The busy flag is set and a wait message queued before the engine call. The wait
				// case shows its progress unconditionally, and a later result message hides it and
				// clears the flag.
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
					// Password documents get a new plain find callback each time. Other documents
					// reuse mFindReplaceActionModeCallback.
					if ( m_bPasswordDoc )
					{
						startActionMode( new UiFindActionModeCallback(this) );
					}
					else
					{
						startActionMode(mFindReplaceActionModeCallback);
					}
					break;
			case R.id.pdf_export:
				onPdfExport();
				break;
				case R.id.page_layout:
					Intent oIntent = new Intent(this, UiWordPageLayoutActivity.class);
					this.startActivity(oIntent);
					break;
				case R.id.full_width_view: {
					// The engine call runs on every tap, in both directions. The item's check
					// state and bIsFullWidthMode are toggled together.
					m_oCoreInterface.setNoMarginViewMode();
					boolean slideshowMode = !item.isChecked();
					item.setChecked(slideshowMode);
					setFullwidthMode(item.isChecked());
				}
				break;

				case R.id.reflow_text:
					g_bProgressFlag = true;
					m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_WAIT);
					m_oCoreInterface.setReflowTextMode();
					// The item's check is toggled after the engine call. Switching reflow on
					// disables full-width view, and switching it off enables it again.
					boolean bIsReflowModeChecked = item.isChecked();
					item.setChecked(!bIsReflowModeChecked);
					if (bIsReflowModeChecked == false) {
						m_oMenu.findItem(R.id.full_width_view).setEnabled(false);
					} else
						m_oMenu.findItem(R.id.full_width_view).setEnabled(true);
					break;

				case R.id.memo: {
					boolean memoVisible = m_oCoreInterface.getMemoSettingVisible();
					// Passes 1 to show memos when they are hidden and 0 to hide them when they are
					// visible.
					m_oCoreInterface.setMemoviewVisible(0, memoVisible ? 0 : 1, 0);
				}
				break;
				case R.id.tts :
					// A new TTS panel is built each time the item is chosen.
					m_oTTSSelectPanel = new UiTextToSpeechPanel(this, false);
					m_oTTSSelectPanel.show(true);
					m_oTTSSelectPanel.initialize();
					break;
				default:
					break;
			}
			
			super.onOptionsItemSelected(item);
		}
		
		return bResult;
	}

	public void setFullwidthMode(boolean bool) {
		bIsFullWidthMode = bool;
	}

	public boolean isFullWidthMode() {
		return bIsFullWidthMode;
	}

	@Override
	public void onPreparePopupMenu(UiPopupMenuHelper.Menu menu) {

	}

	/**
	 * Handles the insert popup. A picture object (type 5) hides the hyperlink-text field in the
	 * hyperlink dialog.
	 */
	@Override
	public void onPopupMenuItemSelected(UiPopupMenuHelper.MenuItem item) {
		switch(item.getId())
		{
		case R.id.gallery:
			insertGalleryImage(false);
			break;
		case R.id.camera:
			insertCameraImage(false);
			break;
		case R.id.hyperlink:
			UiHyperLinkInsertDialog oHyperLinkInsertDialog = new UiHyperLinkInsertDialog( this );
			// picture object
			if ( 5 == m_oObjectHandler.getObjectType() )
			{
				oHyperLinkInsertDialog.hideHyperlinkText();
			}
			oHyperLinkInsertDialog.createView();
			oHyperLinkInsertDialog.show(true);
			break;
		case R.id.shape: //shape
			UiInsertShapeDialogFragment oInsertShapeDialogFragment = new UiInsertShapeDialogFragment();

			// The shape picker is added under the tag "Insert shape" with a back-stack entry.
			// onBackPressed looks up this tag to remove it.
			getFragmentManager().beginTransaction()
					.add(R.id.holder_layout_word_document_view, oInsertShapeDialogFragment, "Insert shape")
					.addToBackStack(null)
					.commit();
			break;
		case R.id.freeform_line: // freeform/line
			startActionMode(mFreeDrawingCallback);
			m_oSurfaceView.invalidate();
			break;
		case R.id.table:
			UiInsertTableDialogFragment oInsertTableDialogFragment = new UiInsertTableDialogFragment();
			oInsertTableDialogFragment.show( getFragmentManager(), null );
			break;

		case R.id.bookmark:
			showBookmarkPanel(UiEnum.EUnitStyle.eUS_Bookmark);
			break;
		}
	}

	/*------------------------------
	 * Launch / Status Control Interface
	 -------------------------------*/
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * Does nothing until loading has succeeded. Back first closes the topmost open item in order:
     * object toast menu, bookmark panel, shape picker, TTS panel. Only when none is open does it
     * go on to close the document.
     */
    @Override
    public void onBackPressed() {
		Fragment insertShapeFragment = getFragmentManager().findFragmentByTag("Insert shape");

		if ( m_bInitialized )
		{
			if ( m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() )
			{
				m_oObjectToastMenu.hideAllWindow();
			}
			else if ( m_oBookmarkDialog != null && m_oBookmarkDialog.isVisible() )
			{
				HideBookmarkPanel();
			}
			else if( insertShapeFragment != null && insertShapeFragment.isVisible() ){
				getFragmentManager().beginTransaction().remove(insertShapeFragment).commit();
			}
			else if ( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
			{
				// The TTS panel is finalized before it is hidden, and the menu is invalidated so
				// onPrepareOptionsMenu runs again.
				m_oTTSSelectPanel.finalize();
				m_oTTSSelectPanel.show(false);
				invalidateOptionsMenu();		//    force onPrepareOptionsMenu
			}
			else if ( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
			{
				m_oTTSSelectPanel.show(false);
				invalidateOptionsMenu();		//    force onPrepareOptionsMenu
			}
			else{
				// Reached only when no save prompt was needed. A web file's temporary copy is
				// deleted. A pending thumbnail save clears its flag and returns without leaving
				// the activity.
				if (showCloseConfirm() == false) {
					m_oCoreInterface.closeEngine();
					if( m_bNewFile )
					{
						m_bNewFile = false;
					}
					else if( m_bNewTemplateFile )
					{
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
	
	/**
	 * Receives the button commands of the save-confirm, file-save and overwrite dialogs and turns
	 * them into save, close or cancel actions.
	 */
	@Override
	public void onCommand(UiUnitView a_oView,
			UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand) 
		{
			// Dismissing the file-save dialog cancels any print, send or close that was waiting
			// for the save.
			case eUC_File_SaveDialog_Dismiss:
				mbPrintSave = false;
				mbSendSave  = false;
				m_bSavingOnClose = false;
				break;
			case eUC_File_SaveAs:
			{
				// arg 0 is the full target path chosen in the dialog. Whatever saveDocumentAs
				// returns is passed to setSavePath, and the outcome arrives later as
				// MSG_SAVE_DOCUMENT_RESULT.
				String strFullPath = new String( (String)a_aoArgs[0] );
				
				if( m_oCoreInterface != null ) {
					setSavePath(m_oCoreInterface.saveDocumentAs( strFullPath ));
				}
			}
			break;

			case eUC_File_SaveAsOverwite:
				setSavePath(m_oCoreInterface.saveDocument(m_strOverwritePath));
				break;

			case eUC_Doc_Close_Save_Confirm:
				// Guide, new, read-only, template and web files need the file-save dialog. Its
				// default folder is the current path for templates and web files, and the open
				// file's folder otherwise. A dialog already on screen is not opened again.
				if ( isGuideFile() || m_bNewFile || isReadOnly() || isNewTemplateFile() || isWebFile() ) {
					if ( m_oFileSaveDialog == null || ( m_oFileSaveDialog != null && !m_oFileSaveDialog.isShow() ) ) {
						if ( m_oFileSaveDialog == null )  {
							m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
						}
						if( isNewTemplateFile() || isWebFile() ) {
							m_oFileSaveDialog.setDefaultSavePath( m_strCurrentPath );
						} else {
							m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath) );
						}

						m_oFileSaveDialog.createView();
						m_oFileSaveDialog.registerCommandListener( this );
						m_oFileSaveDialog.show(true);
						// Set only when the dialog is actually shown. The MSG_SAVE_DOCUMENT_RESULT
						// handler then closes after the save result.
						m_bSavingOnClose = true;
					}
				} else {
					// Other files are saved in place, or through Save As for password documents.
					// m_bSavingOnClose lets the save result close the activity.
					if( m_oCoreInterface != null )  {
						if (m_bPasswordDoc)  {
							doSaveAs();
						}
						else {
							onSave();
						}
					}
					m_bSavingOnClose = true;
				}
				break;
			case eUC_Doc_Close_Save_Cancel:
				// Cancel clears both the multi-window exit and the close-after-save request, so
				// the editor stays open.
				m_bMultiExit = false;
				m_bSavingOnClose = false;
				break;
			case eUC_Doc_Close_Save_No:
				// Closes without saving. A pending thumbnail save on an ordinary existing file
				// only clears its flag and does not finish. Every other case finishes the
				// activity.
				m_oCoreInterface.closeEngine();

				if ( m_bSavingOnClose && m_bMultiExit) {
					mMultiWindow.finish();
				}
				if( m_bThumbnailSave &&
						!m_bNewFile &&
						!m_bNewTemplateFile &&
						!m_bWebfile )
				{
					m_bThumbnailSave = false;
				}
				else {
					finish();
				}
				break;
			case eUC_Doc_Edit_Print_Save_Confirm:
				// The print request waits for the save result. The MSG_SAVE_DOCUMENT_RESULT handler
				// sends MSG_PROCESS_AFTER_SAVE when it arrives.
				mbPrintSave = true;
					// Opens or reuses the file-save dialog with the template's current path or the
					// open file's folder as its default.
					if ( m_oFileSaveDialog == null || ( m_oFileSaveDialog != null && !m_oFileSaveDialog.isShow() ) )
				{
					if ( m_oFileSaveDialog == null )
						m_oFileSaveDialog = new UiFileSaveDialog( this, getResources().getConfiguration().orientation );
						if( isNewTemplateFile() )
						{
							m_oFileSaveDialog.setDefaultSavePath( m_strCurrentPath );
						}
						else
						{
							m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath) );
						}

						m_oFileSaveDialog.createView();
					m_oFileSaveDialog.registerCommandListener( this );
					m_oFileSaveDialog.show(true);
				}
				break;
			case eUC_Doc_Edit_Send_Save_Confirm:
				// Same flow as printing, but MSG_PROCESS_AFTER_SAVE then attaches the saved file
				// for sending.
				mbSendSave = true;
					if ( m_oFileSaveDialog == null || ( m_oFileSaveDialog != null && !m_oFileSaveDialog.isShow() ) ) {
						if ( m_oFileSaveDialog == null )
							m_oFileSaveDialog = new UiFileSaveDialog( this, getResources().getConfiguration().orientation );
						if( isNewTemplateFile() )
						{
							m_oFileSaveDialog.setDefaultSavePath( m_strCurrentPath );
						}
						else
						{
							m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath) );
						}

						m_oFileSaveDialog.createView();
					m_oFileSaveDialog.registerCommandListener( this );
					m_oFileSaveDialog.show(true);
				}
				break;
			case eUC_Save_to_2003_format_Confirm: {
   				String szExt = FmFileUtil.getFileExtString(m_strOpenPath);
				String szSavePath = m_strOpenPath;
				// A four-character extension is shortened by one character. For example,
				// "/d/a.docx" becomes "/d/a.doc". When that file exists, an overwrite confirm is
				// shown and the break returns before saving. Otherwise the shortened path is
				// saved, and any other extension length saves to the open path.
				if ( szExt.length() == 4 )  {
					String szTmpFilePath = m_strOpenPath.substring( 0, m_strOpenPath.length()-1 );
					if ( FmFileUtil.isExist( szTmpFilePath) )  {
        				CoNotification.Confirm(this, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAsOverwite );
        				m_strOverwritePath = szTmpFilePath;
        				break;
					}
					szSavePath = szTmpFilePath;
				}
				setSavePath(m_oCoreInterface.saveDocument(szSavePath));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Forwards the engine's speech text to the TTS panel when one exists, without checking whether
	 * it is visible.
	 */
	@Override
	protected void OnTextToSpeachString(String strTTS) {
		if ( m_oTTSSelectPanel != null )
		{
			m_oTTSSelectPanel.speechString( strTTS );
		}
	}

    /**
     * When the surface view loses focus, or gains it while a non-text object (type other than 0)
     * is selected, the caret timer stops and any action mode ends.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if( m_oSurfaceView != null && v == m_oSurfaceView )
        {
            if( hasFocus == false )
            {
                m_oCaretHandler.setTimerOff();
                finishActionMode();
            }
            else
            {
                // any object other than text
                if( m_oObjectHandler.getObjectType() != 0 )
                {
                    m_oCaretHandler.setTimerOff();
                    finishActionMode();
                }
            }
        }
    }
	
	@Override
	public boolean processKeyShortcutEvent(KeyEvent a_oEvent)
	{
		boolean bProcess = true;
	
		// The switch runs only when bit 0x2000 of the meta state is set. Within it only M is
		// handled here, and every other key, with or without that bit, goes to the base class.
		if ( (a_oEvent.getMetaState() & 0x2000) == 8192 )
		{
			switch ((int)a_oEvent.getKeyCode())
			{
			// Ctrl + M
			case KeyEvent.KEYCODE_M:
				m_oSurfaceView.clearFocus();
				break;
			default:
				bProcess = super.processKeyShortcutEvent(a_oEvent);
				break;
			}
		}
		else
		{
			bProcess = super.processKeyShortcutEvent(a_oEvent);			
		}
		
		return bProcess;
	}

	@Override
	public void sendDummyEvent()
	{
		// The surface view is made focusable before the base dummy event runs.
		toolbarDefocus();
		super.sendDummyEvent();
	}
	
	@Override
	public void toolbarDefocus()
	{
		m_oSurfaceView.setFocusable(true);
	}
	
	/**
	 * Shows the three-button save prompt only when the document is modified. It returns true when
	 * shown and false when the status helper is missing or nothing changed, in which case callers
	 * close directly. The buttons send eUC_Doc_Close_Save_Confirm, eUC_Doc_Close_Save_No or
	 * eUC_Doc_Close_Save_Cancel to onCommand.
	 */
	public boolean showCloseConfirm() {
		boolean bShowConfirm = false;
		if ( m_oCoreStatusHelper != null && m_oCoreStatusHelper.isModified()) {
			// The dialog is created once. Later calls only refresh its title and message before
			// the buttons are set again.
			if ( m_oSaveConfirmDialog == null )  {
				m_oSaveConfirmDialog = new UiMessageDialog( this, getResources().getString( R.string.string_doc_close_save_confirm_Title ),
						getResources().getString( R.string.string_doc_close_save_confirm_message ), UiEnum.EUnitStyle.eUS_Dialog3Button );
				m_oSaveConfirmDialog.createView();
			}
			else {
				m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_doc_close_save_confirm_Title ) );
				m_oSaveConfirmDialog.setTextMessage( getResources().getString( R.string.string_doc_close_save_confirm_message ) );
			}

			m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
			m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
			m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );
			m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0);
			m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			m_oSaveConfirmDialog.registerCommandListener( this );
			m_oSaveConfirmDialog.show(true);
			bShowConfirm = true;
		}
		return bShowConfirm;
	}

	/**
	 * Does nothing while a popup is showing. A null anchor is replaced by the insert item's action
	 * view, and if that is also missing the menu is not opened. A new popup helper is built on
	 * each call.
	 */
	public void openInsertMenu(View a_oAnchor)
	{
		if ( m_oinsertPopupMenuHelper == null || m_oinsertPopupMenuHelper.isShow() == false)  {
			if ( a_oAnchor == null )  {
				MenuItem oMenuItem = m_oMenu.findItem(R.id.insert);
				if ( oMenuItem != null ) {
                    a_oAnchor = oMenuItem.getActionView();
                }
				if ( a_oAnchor == null ) {
                    return;
                }
			}
			m_oinsertPopupMenuHelper = new UiPopupMenuHelper( this, a_oAnchor, R.array.word_insert_menu_items );
			m_oinsertPopupMenuHelper.setOnMenuItemSelectListener(this);
			m_oinsertPopupMenuHelper.show();
		}
	}

	/**
	 * Opens a memo dialog for the given text, placed by the given left, top, right and bottom
	 * values.
	 */
	public void OnWordMemoViewMode(String strMemo, int nExistDirection, int nLeft, int nTop, int nRight, int nBottom) {
		UiMemoDialog oUiMemoDialog = new UiMemoDialog(this);
		oUiMemoDialog.create(strMemo, nLeft, nTop, nRight, nBottom);
	}

	/**
	 * Creates the word status helper once and refreshes it. Password documents swap to the viewer
	 * gesture detector and register the listeners again. If a processing error occurred, only an
	 * information dialog is shown: m_bInitialized stays false, the progress dialog stays up and
	 * super.onLoadComplete is not called.
	 */
	@Override
	protected void onLoadComplete() {
		if ( m_oCoreStatusHelper == null )
		{
			m_oCoreStatusHelper = new UxWordCoreStatusHelper(this, m_oClipBoard, m_oObjectHandler);
		}
		m_oCoreStatusHelper.update();

		m_bPasswordDoc = m_oCoreInterface.isPasswordDoc();
		invalidateOptionsMenu();

		if ( m_bPasswordDoc )
		{
			m_oGestureDetector = new UxViewerGestureDetector( this, m_oSurfaceView);
			m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
			m_oSurfaceView.setGestureHandler( m_oGestureDetector);
			m_oCoreInterface.setListener(m_oViewerCB, m_oWordCB, m_oWordCB, null, null, null);
		}
		
		if ( m_oMenu != null )
		{
			m_oMenu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		}

		if ( m_bProcessingError )
		{
			m_oMsgDialog = new UiMessageDialog( this, 
					getResources().getString( R.string.string_sheet_contextmenu_insert_function_category_info ),
					getResources().getString( R.string.string_err_missed_object ),
					UiEnum.EUnitStyle.eUS_Dialog1Button );
			m_oMsgDialog.createView();
			m_oMsgDialog.show(true);
		}
		else
		{
			setCustomActionBar();

            if(m_bNewFile || m_bNewTemplateFile) {
                // New and template documents call BookClipHelper.DeleteFile on the open path.
                // After 500 ms the caret is updated with the soft keyboard and the surface view is
                // made focusable again.
                new BookClipHelper().DeleteFile(m_strOpenPath);
                // update caret with soft keyboard, then enable the surface view
                m_oHandler.sendEmptyMessageDelayed(MSG_SHOW_SOFTKEYBOARD, 500);
                m_oHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_SURFACE, 500);
            }

			m_bInitialized = true;

			// Hides the progress dialog before the base completion step runs.
			m_oProgressDialog.show(false);

			super.onLoadComplete();
		}
	}


    @Override
    public void setEvListener() {
        // Registers the same viewer and word callbacks as onCreate.
        m_oCoreInterface.setListener(m_oViewerCB, m_oWordCB, m_oWordCB, null, null, null);
    }
	
	@Override
	public void openObjectToastMenu() 
	{
		// chart image object
		if (m_oObjectHandler.getObjectType() == 14)
		{
			// Chart-image objects (type 14) get this class's own toast menu with the chart-image
			// button set, and the instance is created once. All other types use the base menu.
			if ( m_oObjectToastMenu == null )
			{
				m_oObjectToastMenu = new UiObjectToastMenu( this,
						m_oObjectHandler );				
			}
			m_oObjectToastMenu.create( getViewMode(),
					UiObjectToastButtons.SelectType.CHARTIMAGE.ordinal());
			m_oObjectToastMenu.show(true);			
		}
		else
		{
			super.openObjectToastMenu();
		}
	}

	public void updateDatabase()
	{
		// Records m_strSavePath as a created file in the MTP database. It runs from the
		// save-result handler before m_strSavePath is cleared, and the instance is released
		// afterwards.
		MTPSyncManager.createDataBaseInstance(this);
		MTPSyncManager.updateFileCreated(m_strSavePath);
		MTPSyncManager.releaseDataBaseInstance();
	}
}

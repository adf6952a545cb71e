package com.privenex.sheet;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.common.UiCoreEventListener;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.UxSurfaceView.OnSurfaceChangedListener;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper.OnMenuItemSelectListener;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiInsertChartDialogFragment;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetInsertCellDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetSortDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.UxViewerGestureDetector;

	/**
	 * Sheet editor screen. It keeps the cell inline editor and the function bar text the same and
	 * colours formula arguments while they are typed.
	 *
	 * Sheet editor screen. It maps keyboard input in the cell and function edit fields to sheet
	 * input-field codes and handles the action-bar option buttons.
	 *
	 * UxSheetEditorActivity
	 * CoreSheetEditor, View를 실행하는 Activity
	 *
	 * Sheet editor activity: menu state handling, formula bar and inline cell text updates,
	 * the close-save dialog and the insert popup menu.
	 */
	public class UxSheetEditorActivity extends UxDocEditorBase implements
		E.EV_VIEW_MODE, E.EV_SHEET_EDITOR_STATUS,
		UDM.USER_DEFINE_MESSAGE, E.EV_GUI_EVENT, UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
	
	

	/**
	 * Editor callback created in onCreate. It is passed to setListener in two argument slots and
	 * also stored as the base class's m_oEditorCB.
	 */
	ICoSheetEditorCB	m_oSheetCB = null;
	/**
	 * Fetched lazily by onChangeImm and by the function edit's long-click handler, so it can still
	 * be null before either has run.
	 */
	private InputMethodManager m_oImm;

	/**
	 * Multi-window handle. When m_bMultiExit is set, the close paths in onOptionsItemSelected,
	 * MSG_SAVE_DOCUMENT_RESULT and eUC_Doc_Close_Save_No call finish on it.
	 */
	IMultiWindow mMultiWindow;
	private UiAutoFilterDlg m_oAutoFilterDlg;
	/**
	 * Set to this activity in onCreate. The split-launcher menu case uses it for the package and
	 * class names.
	 */
	private Activity m_oContext;
	private UiMiniKeyboard m_oMiniCalculator;
	private ImageView m_oSheetbarIndicator;
	/**
	 * Set to this activity in onCreate so that the anonymous listeners and the message handler can
	 * reach the editor's handler and methods.
	 */
	private UxSheetEditorActivity m_oEditor = null;

	protected UiSheetbar		m_oSheetbar;
	public UiFunctionbar		m_oFunctionbar;
	protected UiFunctionsDialog	mFunctionDlg;
	
	/**
	 * Filled in onCreateOptionsMenu in the same order as m_arrActionLayoutOptionMenu and indexed
	 * by ActionMenuType ordinals, so that order and the enum must stay aligned.
	 */
	private ImageView[] m_oOptionMenuViews;	// ActionBar에 있는 메뉴.

	//ICS_Action
	private MenuItem[] m_oOptionMenus;
	/**
	 * Created on the first call to showCloseConfirm and reused later. onLocale rewrites its texts
	 * if it is visible when the language changes.
	 */
	private UiMessageDialog m_oSaveConfirmDialog;

    /**
     * True while a formula is being entered. When it is set, CheckFunctionBar swaps the sheet bar
     * for the mini calculator, refreshOptionsMenu disables the menus, moveCellInlineEdit sends
     * focus to the function bar, and Enter commits the input instead of moving between fields.
     */
    protected boolean m_bFunctionProcessing = false;

	/**
	 * Set only at the end of a successful onLoadComplete. Until then CheckFunctionBar returns at
	 * once and onBackPressed ignores the key.
	 */
	private boolean m_bInitialized = false;

	/**
	 * The function bar's edit text. InitFunctionBar takes it from UiFunctionbar, and
	 * initCellInlineEdit falls back to getFunctionEditText if it is still null.
	 */
	private EditText m_etFunction = null;

	/**
	 * Sheet-typed alias of m_oCoreStatusHelper, assigned in onLoadComplete. It is null before
	 * loading completes, and most edit-mode checks go through it.
	 */
	private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;

	/**
	 * Target path remembered by eUC_Save_to_2003_format_Confirm when the shortened file name
	 * already exists. eUC_File_SaveAsOverwite saves to it after the user confirms.
	 */
	private String m_strOverwritePath = "";

	private UiFileSaveDialog m_oFileSaveDialog = null;
	
	/**
	 * Container holding the inline editor. moveCellInlineEdit positions it over the cell with
	 * padding, and onSheetViewTouched and edit mode 1 hide it.
	 */
	private LinearLayout m_oSheetCelLayout = null;
	private LinearLayout m_oSheetSubCellLayout = null;
	
	private EditText m_oCellInlineEdit = null;
	
	/**
	 * Width bounds computed in makeCellRect. The minimum is the cell width, and the maximum runs
	 * from the cell's left edge to the display width.
	 */
	private int m_nMinCellInlineEditWidth = 0;
	private int m_nMaxCellInlineEditWidth = 0;
	
	
	private EV.SHEET_CELL_INFO m_oCellInfo = null;
	/**
	 * Current orientation, updated in onConfigurationChanged. makeCellRect and onSurfaceChanged
	 * compare it with m_nBeforeOrientationState to detect a rotation.
	 */
	private int m_nOrientationState = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Orientation that makeCellRect last sized the inline editor for. Only makeCellRect updates
	 * it, so onSurfaceChanged sees a mismatch until the editor is sized again.
	 */
	private int m_nBeforeOrientationState = 0;
	
	private EV.SHEET_FORMAT_INFO m_oSheetFormatInfo = null;
	/**
	 * Set when DEL is pressed. onTextChanged then reloads mSelPosition from the focused edit,
	 * because the start+count value it would store does not match a deletion, and clears the flag.
	 */
	private boolean m_bDeleteBackSpace = false;
	
	// Colors given in turn to the arguments of a formula
	private int m_nFormulaColorTable[] = {
            -16758529,
            -16743936,
            -6553394,
            -8126464,
            -16724175,
            -39680,
            -3276644
	};	

	/**
	 * Set just before text is written programmatically (MSG_SHEET_ETFUNCTION_CHANGED,
	 * OnSetFormulaFieldText). onTextChanged then keeps mSelPosition and skips sheetCharInput, so
	 * core-supplied text is not sent back to the core, and afterwards clears the flag.
	 */
	private boolean mbFormulaInputByInternalProcess = false;
	
	/**
	 * Read from the core in onLoadComplete. It switches to the viewer gesture detector, disables
	 * insert, save and save-as, uses a plain find action mode, and routes the close-save
	 * confirmation to doSaveAs.
	 */
	private boolean m_bPasswordDoc = false;
	
	/**
	 * Created on the first call of makeFunctionAutoCompleteList that needs it. Several focus and
	 * touch paths hide it.
	 */
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;

	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;
	/**
	 * Set in beforeTextChanged to start + after - 1, the index of the last character being
	 * inserted. Typing one character at index 9 gives 9. makeFunctionHelpDlgList uses it as the
	 * end bound when counting argument commas.
	 */
	private int m_nCurrentInputPosition = 0;
	/**
	 * Cache of the last function that makeFunctionHelpDlgList found, together with its format
	 * string in the next field, so the name lists are searched again only when the typed name
	 * changes.
	 */
	private String m_strLastFuncName = null;
	private String m_strLastFuncFormat = null;
	/**
	 * Set after moveCellInlineEdit requests a layout. The inline editor's touch listener returns
	 * it, so touches are consumed until the next layout change clears it.
	 */
	private boolean m_bEditLayoutProcess = false;
	/**
	 * Function chosen from the auto-complete list, set through setLastSelectedFunction. While the
	 * inline text still contains it, the list stays hidden, and it is reset to empty once the text
	 * no longer contains it.
	 */
	private String m_strLastSelectedFunction = "";
	protected UiCoreEventListener m_oEventListener = null;
	private UiZoomBar m_oZoomBar = null;

	/**
	 * Remembered selection [start, end] shared by both edits. The focus and key handlers save it,
	 * and onSetEditSelection or MSG_SHEET_ETFUNCTION_SELECTION restore it on whichever edit gains
	 * focus.
	 */
	private int[] mSelPosition = new int[2];

    /**
     * Set when the multi-window exit menu starts a close, so the close-save handlers also finish
     * the multi-window. Cancelling the close dialog clears it.
     */
    private boolean m_bMultiExit = false;
	
	/**
	 * Shared by the inline editor and the function edit. On gaining focus it decides whether a
	 * formula is in progress, disables the menus and restores the saved selection. On losing focus
	 * it pushes the text to the core, saves the selection and re-enables the menus.
	 */
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean bHasFocus) 
		{
			if (bHasFocus) 
			{
				
				// A non-empty field disables the fx (function picker) button. The carriage-return
				// button is enabled only while one of the edits has focus.
				if(m_etFunction.getText().length() > 0)m_oFunctionbar.setFxButtonEnable(false);
				m_oFunctionbar.setCarriageRetButtonnEnable(true);
				
		    	// A formula detected by GetFunctionStatus turns on function processing. The queued
		    	// MSG_SHEET_CHECK_FUNCTION_BAR then swaps in the mini calculator and disables the
		    	// menus.
		    	if (GetFunctionStatus() == true && m_bFunctionProcessing == false)
		    		m_bFunctionProcessing = true;
		    			
		    	if (m_bFunctionProcessing == true)
		    		m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
				
		    	// A selected column of -1, which refreshOptionsMenu and CheckFunctionBar also
		    	// treat as a reason to disable the function bar, only hides the keyboard and does
		    	// nothing else.
		    	if ( m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 ){
					onChangeImm(false);
				}else if(v.getId() == R.id.sheet_cell_inline_edit) 
				{
					OnDisableAllMenu();
					
					// Picking a range for a function while the inline editor takes focus switches
					// to edit mode 8, the same mode a click on the inline editor sets.
					if(m_oSheetCoreStatusHelper.isSelectionFunctionMode())
						m_oSheetCoreStatusHelper.setEditMode(8);
					
					// The focus event is sent only when focus came from a key or trackball and not
					// from a touch.
					if(!m_oCellInlineEdit.isInTouchMode()) 
						m_oCoreInterface.sendSheetFocusEvent();

					// The saved selection is restored only if both ends are positive, ordered and
					// inside the inline text. It is sent as a message so it is applied after the
					// focus change has finished rather than inside this callback.
					if ( mSelPosition[1] > 0 && mSelPosition[0] > 0 &&
								mSelPosition[1] >= mSelPosition[0] &&
								m_oCellInlineEdit.getText().length() >= mSelPosition[1] )
						Utils.sendUserMessage( m_oEditor.getHandler(), MSG_SHEET_ETFUNCTION_SELECTION, "nStart", mSelPosition[0], "nEnd", mSelPosition[1]);

					m_etFunction.setMaxLines(2);
				}
		    	else
		    	{
	    			OnDisableAllMenu();

		    		// The function edit took focus outside a formula. Unless the inline editor is
		    		// already in mode 8, makeCellEdit(false) copies the bar text into it without
		    		// moving focus, and the mode becomes 4.
		    		if(m_bFunctionProcessing == false)
		    		{
		    			if(m_oSheetCoreStatusHelper.getEditMode() != 8)
		    				makeCellEdit(false);
		    			
		    			m_oSheetCoreStatusHelper.setEditMode(4);
		    		}

		    		m_etFunction.setMaxLines(2);
		    		m_oCoreInterface.sendSheetFocusEvent();
		    		
		    		// Unlike the inline branch, the text length is not checked here.
		    		// onSetEditSelection clamps the end position to the text length instead.
		    		if ( mSelPosition[1] > 0 && mSelPosition[0] > 0 &&
		    				mSelPosition[1] >= mSelPosition[0] )
						Utils.sendUserMessage( m_oEditor.getHandler(), MSG_SHEET_ETFUNCTION_SELECTION, "nStart", mSelPosition[0], "nEnd", mSelPosition[1]);
		    		
		    		m_oCoreInterface.sheetCharInput();
	    		}
					
								
			} else {
				

				m_oFunctionbar.setCarriageRetButtonnEnable(false);
				
				
				// Losing focus: sheetCharInput passes the current text to the core. Outside a
				// formula the caret range is saved in mSelPosition and the menus come back.
				if(v.getId() == R.id.sheet_cell_inline_edit)
				{
					
					m_oCoreInterface.sheetCharInput();
					
					if(m_bFunctionProcessing == false)
					{
						mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
						mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
						
						OnEnableMenu();
					}
					// The auto-complete list is tied to the inline editor, so it is hidden when
					// that editor loses focus.
					if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible()){
						m_oFunctionAutoCompletePopup.show(false);
					}
				}
				else
				{
		    		
					m_oCoreInterface.sheetCharInput();
					
					m_etFunction.setMaxLines(2);
					
					
					if(m_bFunctionProcessing == false)
					{
						mSelPosition[0] = m_etFunction.getSelectionStart();
						mSelPosition[1] = m_etFunction.getSelectionEnd();
						
						OnEnableMenu();
					}
				}
				
	    		// While a formula is being entered the keyboard is hidden once neither edit holds
	    		// focus.
	    		if(GetFunctionStatus())
				{
	    			m_oImm.hideSoftInputFromWindow(m_oCellInlineEdit.getWindowToken(), 0);
				}
	    		
				m_etFunction.setMaxLines(2);
			}
			
		}
		
	};
	
	/**
	 * Attached to both edits. beforeTextChanged notices when the leading '=' is deleted and tracks
	 * the insert position. onTextChanged copies the text to the other edit and, for a formula,
	 * colours each argument in the function edit.
	 */
	TextWatcher mTextListener = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

			if (s.length() > 0) {
				// This matches deleting exactly one character, the leading '=', at index 0. The
				// edit leaves formula mode: function processing ends, the text goes to the core
				// and the edit mode returns to 4.
				if (s.charAt(0) == '=' && start == 0 && after == 0 && count == 1) {
					mSelPosition[0] = 0;
					m_bFunctionProcessing = false;
					m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
					m_bDeleteBackSpace = false;
					m_oCoreInterface.sheetCharInput();
					m_oSheetCoreStatusHelper.setEditMode(4);
				} else if( s.charAt(0) != '=' ){
					m_bFunctionProcessing = false;
					m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
				}
				
				// For example, pasting 3 characters at index 5 gives 5 + 3 - 1 = 7. A pure
				// deletion (after 0) gives start - 1.
				m_nCurrentInputPosition = start + after - 1;
				
				// While the argument help popup is shown and characters are removed (after <
				// count), the popup is dropped if no '(' exists in the text as it was before the
				// edit.
				if( m_oFunctionbar.getFuncntionHelpPopup() != null && m_oFunctionbar.getFuncntionHelpPopup().isShowFunctionPopup() )
				{
					if(after < count)
					{
						boolean isDelete = true;
						for (int i = 0; i < s.length(); i++) {
							if (s.charAt(i) == '(') {
								isDelete = false;
								break;
							}
						}
						if (isDelete)
							m_oFunctionbar.getFuncntionHelpPopup().deleteView();
						
						return;
					}
				}
				
			} else {
				// Clearing the field also ends formula entry.
				m_bFunctionProcessing = false;
				m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
								
			// Work is done only when the two edits differ. Copying into the other edit fires this
			// watcher again, but the texts then match, so the mirroring does not loop.
			if( m_etFunction.getText().toString().compareTo( m_oCellInlineEdit.getText().toString() ) != 0 )
			{							
				// Typing in the inline editor copies the text to the function bar, puts the caret
				// at the end there and updates the auto-complete list.
				if(m_oCellInlineEdit.isFocused())
				{
					m_etFunction.setText(m_oCellInlineEdit.getText().toString());
					int nLength = m_etFunction.length();
					m_etFunction.setSelection(nLength);
					makeFunctionAutoCompleteList();
					if(!mbFormulaInputByInternalProcess){
						// The caret is remembered just after the inserted text: typing one
						// character at index 3 stores 4 for both ends.
						mSelPosition[0] = mSelPosition[1] = start + count;
					}
					
				}
				else if(m_etFunction.isFocused())
				{
					// Typing in the function bar copies the text to the inline editor and updates
					// the argument help popup instead of the auto-complete list.
					m_oCellInlineEdit.setText(m_etFunction.getText().toString());								
					
					if(!mbFormulaInputByInternalProcess){
						mSelPosition[0] = mSelPosition[1] = start + count;
					}
					
					makeFunctionHelpDlgList();
				}

				// For a formula, function processing is switched on if an edit is focused, and the
				// arguments of the function edit's text are coloured.
				if (GetFunctionStatus() == true) 
				{
					if ((m_etFunction.isFocused() || m_oCellInlineEdit.isFocused()) && m_bFunctionProcessing == false)
						m_bFunctionProcessing = true;
					
					if (m_bFunctionProcessing == true)
						m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);

					// The spans are set directly on the function edit's Editable, so only the
					// function bar shows the colours.
					Spannable span = m_etFunction.getText();

					int nStart = 0;
					int nEnd = 0;
					int nIndex = 0;
					int nTextLength = 0;
					
					nTextLength = m_etFunction.getText().toString().length();

					// Color each argument of the formula, starting after '(' if there is one
					nStart = m_etFunction.getText().toString().indexOf('(');
					// With a '(' the colouring starts just after it. For "=SUM(A1,B2)" (length
					// 11): '(' is at 4, so the first segment is 5..7 ("A1") up to the ','; then
					// from 8 no separator is found, the end becomes 11, trimmed to 10 because the
					// last ')' is at 10, giving "B2".
					if (nStart != -1 && nStart != m_etFunction.getText().toString().length()) 
					{
						nStart++;
						// FunctionColorIndex gives the next '+', '-', '*', '/' or ',' at or after
						// nStart, or -1 when none is left; -1 means the last segment runs to the
						// end of the text.
						nEnd = FunctionColorIndex(nStart);

						while (nStart < nTextLength) 
						{
							if (nEnd == -1) 
							{
								nEnd = nTextLength;
								
								if (m_etFunction.getText().toString().indexOf(')') != -1 && m_etFunction.getText().toString().lastIndexOf(')') == nTextLength - 1)
									nEnd--;
								
								if (nStart != nEnd)
								{
									// The index wraps modulo 7, the size of m_nFormulaColorTable,
									// so the eighth argument reuses the first colour.
									span.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nIndex % 7]), nStart, nEnd, span.SPAN_EXCLUSIVE_EXCLUSIVE);
									nIndex++;
								}
								break;
							}
							// Adjacent separators, as in "=A1,,B1", give an empty segment, which
							// is skipped without using up a colour.
							if (nStart < nEnd) 
							{
								span.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nIndex % 7]), nStart, nEnd, span.SPAN_EXCLUSIVE_EXCLUSIVE);
								nIndex++;
							}
							nStart = nEnd + 1;
							nEnd = FunctionColorIndex(nStart);
						}

					} 
					else 
					{
						// Without '(' the colouring starts at 1 to skip the '='. For "=A1+B1":
						// segment 1..3 ("A1") ends at '+', then 4..6 ("B1") runs to the end. A
						// trailing ')' is not trimmed in this branch.
						nStart = 1;
						nEnd = FunctionColorIndex(nStart);

						while (nStart < nTextLength) 
						{
							if (nEnd == -1) 
							{
								nEnd = nTextLength;
								
								if (nStart != nEnd)
								{
									span.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nIndex % 7]), nStart, nEnd, span.SPAN_EXCLUSIVE_EXCLUSIVE);
									nIndex++;
								}
								break;
							}
							
							if (nStart < nEnd)
							{
								span.setSpan(new ForegroundColorSpan(m_nFormulaColorTable[nIndex % 7]), nStart, nEnd, span.SPAN_EXCLUSIVE_EXCLUSIVE);
								nIndex++;
							}
							
							nStart = nEnd + 1;
							nEnd = FunctionColorIndex(nStart);
						}
					}
					
					// After a backspace the selection is read back from whichever edit has focus.
					// With neither focused the caret is put at the end of the function text.
					if(m_bDeleteBackSpace)
					{
						if(m_oCellInlineEdit.isFocused()){
							mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
							mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
						}else if(m_etFunction.isFocused()){
							mSelPosition[0] = m_etFunction.getSelectionStart();
							mSelPosition[1] = m_etFunction.getSelectionEnd();
						}else{
							mSelPosition[0] = m_etFunction.getText().length();
							mSelPosition[1] = m_etFunction.getText().length();
						}
						m_bDeleteBackSpace = false;
					}
					
					// Only text typed by the user is sent to the core. Text the core wrote through
					// the internal flag just has the flag cleared here.
					if(!mbFormulaInputByInternalProcess){
						m_oCoreInterface.sheetCharInput();
					}else {
						mbFormulaInputByInternalProcess = false;
					}
				} else {
					// When the text is not a formula the flag is also cleared, so it never
					// outlives the programmatic write it was set for.
					mbFormulaInputByInternalProcess = false;
				}
			}
			else if ( isEditingCell() && m_etFunction.getText().length() > 0 )
				m_oFunctionbar.setFxButtonEnable(false);
		}
		
		
	};

    /**
     * Menu item ids for the action-bar buttons. This array, the drawable array and the label array
     * are parallel and follow ActionMenuType's order: insert, save, undo, redo, edit.
     */
    private int[] m_arrActionLayoutOptionMenu =
            {
                    R.id.insert,
                    R.id.save,
                    R.id.undo,
                    R.id.redo,
                    R.id.edit,
            };

    /**
     * Icon for each action-bar button, at the same index as its menu id.
     */
    private int[] m_arrActionLayoutDrawable =
            {
                    R.drawable.actionbar_ico_insert_selector,
                    R.drawable.actionbar_ico_save_selector,
                    R.drawable.actionbar_ico_undo_selector,
                    R.drawable.actionbar_ico_redo_selector,
                    R.drawable.actionbar_ico_preperences_selector,
            };
    /**
     * Label shown by the long-click toast, at the same index as its menu id.
     */
    private int[] m_arrActionMenuString =
            {
                    R.string.string_common_toolbar_insert,
                    R.string.string_common_toolbar_save,
                    R.string.string_contextmenu_object_undo,
                    R.string.string_contextmenu_object_redo,
                    R.string.string_mainmenu_preference,
            };
    /**
     * Maps a tapped action-bar image back to its MenuItem by position and routes it through
     * onOptionsItemSelected, the same path as a normal menu selection.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            MenuItem oSelectedItem = null;
            int[] arrSize = {m_arrActionLayoutOptionMenu.length};
            for (int i=0; i<arrSize[0]; i++) {
                if (v==m_oOptionMenuViews[i]){
                    oSelectedItem = m_oOptionMenus[i];
                }
            }
            onOptionsItemSelected(oSelectedItem);
        }
    };

    /**
     * Shows the button's label as a short toast near the top right, 150 px in from the right edge
     * and level with the button's bottom. The insert label is the default when no view matches.
     */
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v)
        {
            Toast t=null;
            int nResId = R.string.string_common_toolbar_insert;
            final int[] arrSize = {m_arrActionLayoutOptionMenu.length};
            for (int i=0; i<arrSize[0];i++)
            {
                if(v==m_oOptionMenuViews[i]){
                    nResId = m_arrActionMenuString[i];
                }
            }
            t = Toast.makeText(m_oActivity, nResId, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.TOP | Gravity.RIGHT, 150, v.getBottom());
            t.show();
            return true;
        }
    };
    /**
     * Shared by both edits. On key down it turns Enter, arrows and Tab into sheetInputField codes
     * for the core (0 for Enter, 2 to 6 for moves). On key up it handles F2 and Escape. Returning
     * false passes the key on to the edit.
     */
    View.OnKeyListener mKeylistener_enter =  new View.OnKeyListener()     {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)     {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode)
                {
                    // DEL only records the backspace for the TextWatcher and then falls to the
                    // final return false, so the edit still deletes the character.
                    case KeyEvent.KEYCODE_DEL:
                        m_bDeleteBackSpace = true;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // Key events from device id -1 or 0 take this branch. Any other device
                        // goes to the else branch, which also handles Ctrl+Enter.
                        if (event.getDeviceId() == -1 || event.getDeviceId() == 0)
                        {
                            // While a function is being entered, Enter commits the input with code
                            // 0 and closes the keyboard instead of moving focus. The flag is
                            // cleared before message MSG_SHEET_CHECK_FUNCTION_BAR is sent, so a
                            // handler reading it sees false.
                            if (m_bFunctionProcessing)
                            {
                                onChangeImm(false);
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oHandler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        onSheetViewTouched();
                                    }
                                });
                                m_bFunctionProcessing = false;

                                m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
                                return true;
                            }

                            // Outside a formula, Enter in the inline editor sends code 0 and keeps
                            // focus there. The selection is saved first so the focus handler can
                            // restore it.
                            if (m_oCellInlineEdit.isFocused())
                            {
                                mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
                                mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oCellInlineEdit.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else if ((m_oSheetCoreStatusHelper.m_nEditMode & 4) != 0)
                            {
                                mSelPosition[0] = m_etFunction.getSelectionStart();
                                mSelPosition[1] = m_etFunction.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else
                            {
                                // With neither edit active, the first Enter starts editing in the
                                // function bar with the caret at 0 and edit mode 4.
                                m_etFunction.setSelection(0,0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                                m_oSheetCoreStatusHelper.setEditMode(4);
                            }
                            return true;
                        }
                        else
                        {
                            // Ctrl+Enter on a hardware keyboard inserts a line break into the cell
                            if ((event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
                            {
                                // The newline is appended at the end of the text, not at the
                                // caret, and the caret is then moved after it.
                                Editable texts = m_oCellInlineEdit.getEditableText();
                                char enter = '\n';
                                texts.append(enter);
                                m_oCellInlineEdit.setText(texts.toString());
                                m_oCellInlineEdit.setSelection(texts.length());
                                return true;
                            }

                            // Other keyboards commit a formula and move between the edits the same
                            // way as the branch above.
                            if (m_bFunctionProcessing)
                            {
                                onChangeImm(false);
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oHandler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        onSheetViewTouched();
                                    }
                                });
                                m_bFunctionProcessing = false;

                                m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
                                return true;
                            }

                            if (m_oCellInlineEdit.isFocused())
                            {
                                mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
                                mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_oCellInlineEdit.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else if ((m_oSheetCoreStatusHelper.m_nEditMode & 4) != 0)
                            {
                                mSelPosition[0] = m_etFunction.getSelectionStart();
                                mSelPosition[1] = m_etFunction.getSelectionEnd();
                                m_oCoreInterface.sendSheetInputField(0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                            }
                            else
                            {
                                m_etFunction.setSelection(0,0);
                                m_etFunction.requestFocus();
                                m_oCoreInterface.sendSheetFocusEvent();
                                m_oSheetCoreStatusHelper.setEditMode(4);
                            }
                            return true;
                        }

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    {
                        // Only leave the input when the caret is already at its start
                        if (v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getSelectionStart() > 0)
                            return false;
                        if (v.getId() == R.id.sheet_function_edit && m_etFunction.getSelectionStart() > 0)
                            return false;

                        // Code 5 moves left. In column 0 code 6 is sent instead, the same code
                        // onOptionsItemSelected, onPause and toggleInlineCellMode use to end
                        // editing.
                        if(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == 0)
                        {
                            m_oCoreInterface.sendSheetInputField(6);
                        }else
                        {
                            m_oCoreInterface.sendSheetInputField(5);
                        }

                        // onSheetViewTouched is posted, so it runs on a later pass of the UI loop
                        // after this key event has returned.
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    {
                        // Only leave the input when the caret is already at its end
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getSelectionEnd() < m_oCellInlineEdit.getText().length())
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getSelectionEnd() < m_etFunction.getText().length())
                            return false;

                        // At the end of the text the right arrow sends code 3, the same code Tab
                        // sends.
                        m_oCoreInterface.sendSheetInputField(3);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    // Tab always leaves the field with code 3, wherever the caret is.
                    case KeyEvent.KEYCODE_TAB:
                    {
                        m_oCoreInterface.sendSheetInputField(3);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    // The down arrow moves between wrapped lines until the caret is on the last
                    // line, then sends code 2.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    {
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getLayout().getLineForOffset(m_oCellInlineEdit.getSelectionStart()) < m_oCellInlineEdit.getLineCount()-1)
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getLayout().getLineForOffset(m_etFunction.getSelectionStart()) < m_etFunction.getLineCount()-1)
                            return false;

                        m_oCoreInterface.sendSheetInputField(2);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                    }
                    // The up arrow leaves only from the first line. Row 0 sends code 6, other rows
                    // send code 4, the same pattern as the left arrow.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    {
                        if(v.getId() == R.id.sheet_cell_inline_edit && m_oCellInlineEdit.getLayout().getLineForOffset(m_oCellInlineEdit.getSelectionStart()) > 0)
                            return false;
                        if(v.getId() == R.id.sheet_function_edit && m_etFunction.getLayout().getLineForOffset(m_etFunction.getSelectionStart()) > 0)
                            return false;

                        if(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nRow1 == 0)
                        {
                            m_oCoreInterface.sendSheetInputField(6);
                        }else
                        {
                            m_oCoreInterface.sendSheetInputField(4);
                        }

                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;

                    }
                }
            }
            else if (event.getAction() == KeyEvent.ACTION_UP)
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_F2:
                        if (toggleInlineCellMode())
                            return true;
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                        m_oCoreInterface.sendSheetInputField(1);
                        m_oHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                onSheetViewTouched();
                            }
                        });
                        return true;
                }
            }
            return false;
        }
    };



	/**
	 * The focus listener queues MSG_SHEET_ETFUNCTION_SELECTION through this handler so the
	 * selection is applied after the focus change.
	 */
	public Handler getHandler()
	{
		return m_oHandler;
	}

	// get a function edit text
	public EditText getFunctionEditText()
	{
		return m_oFunctionbar != null ? m_oFunctionbar.getFunctionEdit() : null;
	}

	@Override
	public UxCoreStatusHelper getToolBarUpdater()
	{
		// Returns the base-class helper, which onLoadComplete sets to a UxSheetCoreStatusHelper.
		return m_oCoreStatusHelper;
	}

	public UiMiniKeyboard getMiniCaculator()
	{
		return m_oMiniCalculator;
	}

	public EditText getCellInlineEditText()
	{
		return m_oCellInlineEdit;
	}

	/**
	 * The field itself is returned, not a copy, so a caller that writes to it changes the
	 * selection the edits restore.
	 */
	public int[] getSelPosition()
	{
		return mSelPosition;
	}

	/**
	 * Returns the smallest index at or after nIndex of '+', '-', '*', '/' or ',', or -1 if none
	 * occurs. Each test replaces the result when it is -1 or the new index is smaller and not -1.
	 * For "=A1*B2+C3" from 1: '+' gives 6, '-' is -1 and keeps 6, '*' gives 3, and the result is
	 * 3.
	 */
	public int FunctionColorIndex(int nIndex)
	{
		int nResultIndex = m_etFunction.getText().toString().indexOf('+', nIndex);
		int nTempIndex = m_etFunction.getText().toString().indexOf('-', nIndex);
		if (nResultIndex == -1 || (nResultIndex > nTempIndex && nTempIndex != -1))
		{
			nResultIndex = nTempIndex;
		}

		nTempIndex = m_etFunction.getText().toString().indexOf('*', nIndex);
		if (nResultIndex == -1 || (nResultIndex > nTempIndex && nTempIndex != -1))
		{
			nResultIndex = nTempIndex;
		}

		nTempIndex = m_etFunction.getText().toString().indexOf('/', nIndex);
		if (nResultIndex == -1 || (nResultIndex > nTempIndex && nTempIndex != -1))
		{
			nResultIndex = nTempIndex;
		}

		nTempIndex = m_etFunction.getText().toString().indexOf(',', nIndex);
		if (nResultIndex == -1 || (nResultIndex > nTempIndex && nTempIndex != -1))
		{
			nResultIndex = nTempIndex;
		}

		return nResultIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// View mode 2 is set before the base onCreate runs. moveCellInlineEdit,
		// openObjectToastMenu and MSG_PAGE_CHANGED test getViewMode() == 2 for editing behaviour.
		setViewMode(2);
		super.onCreate(savedInstanceState);
		m_oContext = this;
		m_oEditor = this;
		m_oCoreInterface.setEditorType(2);

		// The viewer and sheet-editor callbacks are built before setListener registers them. The
		// sheet callback fills two listener slots and also serves as the base class's editor
		// callback.
		m_oViewerCB = new ICoSheetViewerCB( m_oSurfaceView, this );
		m_oSheetCB = new ICoSheetEditorCB(this, m_oObjectHandler, m_oClipBoard);
		m_oEditorCB = m_oSheetCB;
		m_oEventListener = new UiCoreEventListener(this);
		// Touches on the surface go to the sheet gesture detector. onLoadComplete replaces it with
		// a viewer detector for password documents.
		m_oGestureDetector = new UxSheetGestureDetector(m_oEditor, m_oSurfaceView, m_oEventListener, m_oCaretHandler, m_oObjectHandler);
		m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		m_oSurfaceView.setObjectHandler(m_oObjectHandler);
		m_oCoreInterface.setListener(m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		// The document is opened only when the surface reports it is ready.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
			@Override
			public void onReadyToOpenDocument() {
				openDocument();
			}
		});

		m_oSheetCelLayout = (LinearLayout)findViewById(R.id.sheetCellEdit);
		m_oSheetSubCellLayout = (LinearLayout)findViewById(R.id.sheetSubCellEdit);
		// Both orientation fields start equal, so the first makeCellRect and onSurfaceChanged do
		// not treat startup as a rotation.
		m_nOrientationState = getResources().getConfiguration().orientation;
		m_nBeforeOrientationState = m_nOrientationState;

		// The function bar must exist first: initCellInlineEdit attaches the shared listeners to
		// m_etFunction as well as to the inline editor.
		InitFunctionBar();
		initCellInlineEdit();
		initMiniCalculator();
		initSheetBar();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		m_oSheetbarIndicator = (ImageView)findViewById(R.id.sheetbar_view_tab_indicator);
	}
	/**
	 * Shows or hides the keyboard for whichever edit has focus. The inline editor shows it only in
	 * touch mode when asked and otherwise hides it; the function edit is handled only in touch
	 * mode; with neither focused nothing happens.
	 */
	public void onChangeImm(boolean showStatus)
	{
		if(m_oImm == null)
			m_oImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (m_oCellInlineEdit.isFocused())
		{
			if(m_oCellInlineEdit.isInTouchMode() && showStatus)
				m_oImm.showSoftInput(m_oCellInlineEdit, 0);
			else
				m_oImm.hideSoftInputFromWindow(m_oCellInlineEdit.getWindowToken(), 0);
		}
		else if(m_etFunction.isInTouchMode() && m_etFunction.isFocused())
		{
			if(showStatus)
				m_oImm.showSoftInput(m_etFunction, 0);
			else
				m_oImm.hideSoftInputFromWindow(m_etFunction.getWindowToken(), 0);
		}
	}

	/**
	 * Applies mSelPosition to the given edit, clamping the end to the text length. For {5, 9} on 7
	 * characters the selection becomes 5..7. Negative positions are skipped, and a start beyond
	 * the text throws IndexOutOfBoundsException, which resets both ends to 0.
	 */
	public void onSetEditSelection(EditText edit){
		if(edit != null){
			if(mSelPosition[1] >= 0 && mSelPosition[0] >= 0){
				if(edit.length() < mSelPosition[1]){
					mSelPosition[1] = edit.length();
				}
				try{
					edit.setSelection(mSelPosition[0], mSelPosition[1]);
				}catch (IllegalAccessError e){
					mSelPosition[1] = mSelPosition[0] = 0;
				}catch (IndexOutOfBoundsException e){
					mSelPosition[1] = mSelPosition[0] = 0;
				}
			}
		}
	}

	@Override
	public void finish() {
		// Unregisters the surface-change listener that onLoadComplete registered, before the
		// activity finishes.
		m_oSurfaceView.removeOnSurfaceChangedListener(this);
		super.finish();

	}

	/**
	 * True when the function bar text starts with '=' and the current cell format's wFormat is not
	 * 8. It also refreshes m_oSheetFormatInfo as a side effect. An empty field gives false.
	 */
	public boolean GetFunctionStatus()
	{
		m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		return ((m_etFunction.getText().toString().length() != 0) && m_etFunction.getText().toString().charAt(0) == '=' && m_oSheetFormatInfo.wFormat != 8);
	}

	/**
	 * Looks up the inline editor and gives it and the function edit the shared focus, text and key
	 * listeners.
	 */
	private void initCellInlineEdit()
	{
		m_oCellInlineEdit = (EditText)findViewById(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setSingleLine(false);

		// Every focus direction points back at the editor itself, so arrow keys never move focus
		// away; the key listener decides what the arrows do instead.
		m_oCellInlineEdit.setNextFocusUpId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusLeftId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusRightId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusDownId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// consume all drag events on the inline edit
		m_oCellInlineEdit.setOnDragListener( new View.OnDragListener(){
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return true;
			}

		});

		// on focus change listener
		m_oCellInlineEdit.setOnFocusChangeListener(mFocusChangeListener);
		m_oCellInlineEdit.addTextChangedListener(mTextListener);
		// A click on the inline editor selects edit mode 8 and a click on the function edit
		// selects mode 4. The focus and Enter handlers branch on these two values.
		m_oCellInlineEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_oSheetCoreStatusHelper.setEditMode(8);
			}
		});

		if (m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();

		m_etFunction.setOnFocusChangeListener(mFocusChangeListener);
		m_etFunction.addTextChangedListener(mTextListener);

		m_etFunction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_oSheetCoreStatusHelper.setEditMode(4);
			}
		});

		// While a relayout started by moveCellInlineEdit is pending the touch is consumed, so taps
		// do not reach the editor before it has moved.
		m_oCellInlineEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return m_bEditLayoutProcess;
			}
		});

		m_oCellInlineEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		m_oCellInlineEdit.setImeOptions(1342177280);
		m_etFunction.setOnKeyListener(mKeylistener_enter);
		m_oCellInlineEdit.setOnKeyListener(mKeylistener_enter);

		// Any layout pass of the editor ends the pending relayout and lets touches through again.
		m_oCellInlineEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				m_bEditLayoutProcess = false;
			}
		});
	}

	public void setLastSelectedFunction(String a_strLastSelectedFunction)
	{
		m_strLastSelectedFunction = a_strLastSelectedFunction;

	}

	/**
	 * Drives the function-name auto-complete list from the inline editor's text. It is hidden for
	 * fewer than 2 characters, for text not starting with '=', and once a '(' has been typed, when
	 * the argument help takes over.
	 */
	public void makeFunctionAutoCompleteList()
	{

		String strFuncName = m_oCellInlineEdit.getText().toString();
		int nTextSize = m_oCellInlineEdit.getText().length();
		if(nTextSize < 2)
		{
			if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible())
			{
				m_oFunctionAutoCompletePopup.show(false);
			}
		}
		else if(strFuncName.charAt(0) != '=')
		{
			if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible())
			{
				m_oFunctionAutoCompletePopup.show(false);
			}
		}
		else if(strFuncName.contains("("))
		{
			if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible())
			{
				m_oFunctionAutoCompletePopup.show(false);
			}

			makeFunctionHelpDlgList();

		}
		else
		{

			if(m_strLastSelectedFunction.length() == 0)
			{
				// The text after '=' is the prefix to match: "=SU" searches for "SU".
				strFuncName = strFuncName.substring(1, nTextSize);

				Rect oRect = new Rect();
				m_oCellInlineEdit.getGlobalVisibleRect(oRect);

				if(m_oFunctionAutoCompletePopup == null)
				{
					m_oFunctionAutoCompletePopup = new UiFunctionAutoCompleteList(this);
					m_oFunctionAutoCompletePopup.createView(oRect, strFuncName);
				}
				else
				{
					m_oFunctionAutoCompletePopup.updateListData(oRect, strFuncName);
				}


				// Any argument help popup is removed so it and the auto-complete list are not
				// shown together.
				if(m_oFunctionbar.getFuncntionHelpPopup() != null)
				{
					m_oFunctionbar.getFuncntionHelpPopup().deleteView();
				}

				m_oFunctionAutoCompletePopup.show(true);
			}
			else if(!strFuncName.contains(m_strLastSelectedFunction))
			{
				m_strLastSelectedFunction = "";

				strFuncName = strFuncName.substring(1, nTextSize);

				Rect oRect = new Rect();
				m_oCellInlineEdit.getGlobalVisibleRect(oRect);

				if(m_oFunctionAutoCompletePopup == null)
				{
					m_oFunctionAutoCompletePopup = new UiFunctionAutoCompleteList(this);
					m_oFunctionAutoCompletePopup.createView(oRect, strFuncName);
				}
				else
				{
					m_oFunctionAutoCompletePopup.updateListData(oRect, strFuncName);

				}

				if(m_oFunctionbar.getFuncntionHelpPopup() != null)
				{
					m_oFunctionbar.getFuncntionHelpPopup().deleteView();
				}

				m_oFunctionAutoCompletePopup.show(true);
			}
			else
			{
				if(m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible())
				{
					m_oFunctionAutoCompletePopup.show(false);
				}
			}
		}
	}

	/**
	 * Shows help for the argument under the cursor. It takes the name between '=' and the first
	 * '(', looks up its format string, counts the commas typed after '(' to get the argument
	 * index, finds that argument's span in the format, and asks the help popup to draw it.
	 */
	public void makeFunctionHelpDlgList()
	{
		// nothing to do while the function dialog is shown
		if(m_oFunctionbar.getFunctionDlg() != null &&
				m_oFunctionbar.getFunctionDlg().isShow() == true)
			return;

		String strFuncName = m_oCellInlineEdit.getText().toString();
		int nTextSize = m_oCellInlineEdit.getText().length();
		int nFunctionEndPos = strFuncName.indexOf('(');
		// check empty
		if(nTextSize == -1 || nFunctionEndPos == -1 || m_nCurrentInputPosition < 1)
			return ;

		String strFunctionName = strFuncName.substring(0, nFunctionEndPos);
		// check empty function name
		if(strFunctionName == null || strFunctionName.length() == 0 || strFunctionName.charAt(0) != '=')
			return ;

		strFunctionName = strFuncName.substring(1, nFunctionEndPos);

		String[] func_Names = null;
		String[] func_formats = null;
		int nFoundIndex = -1;
		String strFinalFuncName = null, strFinalFuncFormat = null;

		// The name lists are searched only when the typed name differs from the cached one,
		// ignoring case. Otherwise the cached name and format are reused.
		if(m_strLastFuncName == null ||  m_strLastFuncName.equalsIgnoreCase(strFunctionName) == false)
		{
			mFunctionDlg = m_oFunctionbar.getFunctionDlg();
			if(mFunctionDlg != null)
			{
				func_Names = mFunctionDlg.getFunctionNameList();
				func_formats = mFunctionDlg.getFunctionFormatList();
			}

			// The resource arrays are the fallback when the function dialog gives no lists. Names
			// and formats are matched by index, so the two arrays must have the same order.
			if(func_Names == null || func_formats == null)
			{
				func_Names = getResources().getStringArray(R.array.function_all);
				func_formats = getResources().getStringArray(R.array.function_all_format);
			}

			for (int i = 0; i < func_Names.length; i++)
			{
				if (func_Names[i].equalsIgnoreCase(strFunctionName))
				{
					nFoundIndex = i;
					break;
				}
			}

			if (nFoundIndex == -1)
				return ;

			strFinalFuncName = func_Names[nFoundIndex];
			strFinalFuncFormat = func_formats[nFoundIndex];
		}
		else
		{
			strFinalFuncName = m_strLastFuncName;
			strFinalFuncFormat = m_strLastFuncFormat;
		}

		// count the commas between the opening parenthesis and the cursor
		int nNumberOfCursors = 0;
		// Typing "2" into "=SUM(A1,B" makes the insert position 9. Then substring(4, 9) is
		// "(A1,B", which holds one comma, so the second argument is highlighted.
		int nRightChar = nFunctionEndPos;
		String strSubString = strFuncName.substring(nRightChar, m_nCurrentInputPosition);

		for (int i=0; i< strSubString.length(); i++)
		{
			if (strSubString.charAt(i) == ',')
			{
				nNumberOfCursors++;
			}
		}

		// For the same function with no comma typed, the popup is kept as already drawn.
		if (strFinalFuncName.equalsIgnoreCase(m_strLastFuncName) && nNumberOfCursors <= 0)
			return ;

		int nBeginPos = 0;
		int nEndPos = 0;
		int nFormatIndex = -1;
		char cBeginChar = ',';
		char cEndChar1 = ',';
		char cEndChar2 = ')';

		// With zero commas the search looks for '(' and starts the counter at -1, so the first '('
		// brings it to 0. Otherwise the nth ',' is found. For format "F(a,b)" with one comma, the
		// ',' at 3 gives a begin of 4, and the ')' at 5 gives an end of 4, the inclusive span of
		// "b".
		if( nNumberOfCursors == 0 )
		{
			cBeginChar = '(';
			nFormatIndex = -1;
		}
		else
		{
			nFormatIndex = 0;
		}

		for (int i = 0; i < strFinalFuncFormat.length(); i++)
		{
			if (strFinalFuncFormat.charAt(i) == cBeginChar)
			{
				nFormatIndex++;
				if (nFormatIndex == nNumberOfCursors)
				{
					nBeginPos = i+1;
					break;
				}
			}
		}

		// When more commas were typed than the format has, the counter never reaches the target
		// and nothing is drawn. If no ',' or ')' follows the begin position, nEndPos stays 0.
		if (nFormatIndex >= nNumberOfCursors)
		{
			for (int i = nBeginPos; i < strFinalFuncFormat.length(); i++)
			{
				char cCurChar = strFinalFuncFormat.charAt(i);
				if (cCurChar == cEndChar1 || cCurChar == cEndChar2)
				{
					nEndPos = i-1;
					break;
				}
			}

			m_strLastFuncName 	= strFinalFuncName;
			m_strLastFuncFormat = strFinalFuncFormat;

			// The last argument is 1 when the inline editor has focus and 0 otherwise.
			if(m_oCellInlineEdit != null && m_oCellInlineEdit.isFocused())
				m_oFunctionbar.getFuncntionHelpPopup().drawPopup(m_strLastFuncFormat, nBeginPos, nEndPos, 1);
			else
				m_oFunctionbar.getFuncntionHelpPopup().drawPopup(m_strLastFuncFormat, nBeginPos, nEndPos, 0);
		}
	}

	public UiFunctionbar getFunctionBar()
	{
		return m_oFunctionbar;
	}
	/**
	 * bar에 있는 m_oCellInlineEdit 제공
	 */
	public EditText getSheetinlineEdit()
	{
		return m_oCellInlineEdit;
	}

	@Override
	protected int getContexResID() {
		return 0;
	}

    @Override
    protected void createHandler()
    {
        // Every core-to-UI notification goes through this handler. Messages that arrive while the
        // activity is finishing are dropped. The progress dialog is created on the first message
        // handled, so every case below can use it.
        m_oHandler = new Handler() {
            public void handleMessage(Message msg) {

                if (isFinishing()) {  // Activity가 Destroy되는 순간에 message가 들어올 때 Dialog를 show()하려 하면 에러 발생 방지
                    return;
                } else {
                    Bundle oBundle = msg.getData();

                    String szTitle = getResources().getString(R.string.string_progress_app_name_version);
                    String szContent;
                    if ( m_oProgressDialog == null )
                    {
                        m_oProgressDialog = new UiProgressDialog(UxSheetEditorActivity.this);
                        m_oProgressDialog.createView(szTitle, false);
                    }

                    switch(msg.what)
                    {
                    // These codes are consumed without action; MSG_SEARCH_MOVE and
                    // MSG_PAGE_CHANGED send MSG_SHEET_PROTECTION_CHANGED here.
                    case MSG_SHEET_VIEWER_UI_SHOW:
                    case MSG_SHEET_EDITOR_UI_SHOW:
                    case MSG_SHEET_PROTECTION_CHANGED:
                    case MSG_WHOLEPAGE_LOADED:
                    case MSG_INITIALIZE:
                        break;
                    // The surface may have been made non-focusable elsewhere, so it is made
                    // focusable again before focus is requested.
                    case MSG_REQUEST_FOCUS_SURFACE:
                        if ( m_oSurfaceView != null && m_oSurfaceView.isFocusable() == false )
                        {
                            m_oSurfaceView.setFocusable(true);
                            m_oSurfaceView.setFocusableInTouchMode(true);
                        }

                        m_oSurfaceView.requestFocus();
                        break;
                    case MSG_SHEET_FUNTION_CONFIRM:
                        m_oSheetCoreStatusHelper.isEditInFieldMode();
                        
                        onChangeImm(false);
                        // A confirmed formula is committed with code 0 before function processing
                        // is cleared, then the function bar state is refreshed.
                        m_oCoreInterface.sendSheetInputField(0);
                        // 미니 계산기 플래그 초기화
                        m_bFunctionProcessing = false;
                        onSheetViewTouched();

                        m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
                        break;

                    case MSG_SHEET_CHECK_FUNCTION_BAR:
                        CheckFunctionBar();
                        break;

                    // Shown by the recalculate menu before the core call. The dialog can be
                    // cancelled, and cancelling only shows a failure toast.
                    case MSG_SHEET_RECALCULATING:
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

                    case MSG_SHEET_RECALCULATED:
                        // The completion toast appears only if the recalculation progress dialog
                        // was still open.
                        if( m_oProgressDialog != null && m_oProgressDialog.isShow() )
                        {
                            m_oProgressDialog.show(false);

                            // recalculation complete
                            showToast(R.string.string_progress_recalculation_completed, Toast.LENGTH_SHORT);
                        }
                        break;

                    case MSG_SURFACE_CHANGED:
                        moveCellInlineEdit();
                        break;

                    case MSG_SHEET_EDITMODE_CHANGED:
                        // Edit mode 1, which onSheetViewTouched and cancelInputEdit set, hides the
                        // inline cell layout, the argument help popup and the mini calculator.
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
                        
                    case MSG_SHEET_INSERT_FUNCTION:
                        // Inserting a function clears the field, tells the core, and sets edit
                        // mode 16. Setting the name while the function edit has focus mirrors it
                        // into the inline editor. The caret is placed at the end of the name in a
                        // posted runnable, after the text change has settled; "SUM(" puts it at 4.
                        m_etFunction.setText("");
                        m_oCoreInterface.sheetCharInput();
                        String szFuncName = oBundle.getString("szName");
                        
                        final int idx = szFuncName.length();
                        mSelPosition[0] = mSelPosition[1] = idx;
                        
                        m_oSheetCoreStatusHelper.setEditMode(16);
                        
                        m_etFunction.requestFocus();
                        m_etFunction.setText(szFuncName);

                        m_oCoreInterface.sendSheetFocusEvent();
                        
                        m_oHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_etFunction.setSelection( idx );
                            }
                        });
                        break;
                    case MSG_SHEET_ETFUNCTION_DISABLE:
                        if (m_oFunctionbar != null)
                            m_oFunctionbar.setEnable(false);
                        break;

                    case MSG_SHEET_ETFUNCTION_ENABLE:
                        // The function bar is re-enabled only on an unprotected sheet. Disabling
                        // it in MSG_SHEET_ETFUNCTION_DISABLE has no such condition.
                        if (m_oFunctionbar != null && m_oSheetCoreStatusHelper.isProtectSheet() == false)
                            m_oFunctionbar.setEnable(true);
                        break;

                    case MSG_SHEET_ET_SET_CURSOR_POS:
                        
                        // A position is applied to each edit only if that edit's text is long
                        // enough. A missing nPos is still stored as -1, which onSetEditSelection
                        // skips.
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
                    case MSG_SHEET_ETFUNCTION_REQ_FOCUS:
                        m_etFunction.requestFocus();
                        break;
                    case MSG_SHEET_ETFUNCTION_SELECTION:
                        if( oBundle != null ) {
                            // Negative positions are clamped to 0, and the selection goes to the
                            // function edit when it is focused or a range is being picked,
                            // otherwise to the inline editor.
                            int nStartPos = oBundle.getInt("nStart", -1);
                            int nEndPos = oBundle.getInt("nEnd", -1);
                            if( nStartPos < 0 )
                                nStartPos = 0;
                            if( nEndPos < 0 )
                                nEndPos = 0;
                            
                            mSelPosition[0] = nStartPos;
                            mSelPosition[1] = nEndPos;
                            try {
                                if( m_etFunction.isFocused() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() ){
                                    onSetEditSelection(m_etFunction);
                                } else if( m_oCellInlineEdit.isFocused() ) {
                                    onSetEditSelection(m_oCellInlineEdit);
                                }
                            } catch( IllegalAccessError e ) {
                                mSelPosition[0] = mSelPosition[1] = 0;
                            }
                        }
                        break;
                    case MSG_SHEET_ETFUNCTION_CHANGED:
                        if( oBundle != null ) {
                            if ( m_etFunction != null ) {
                                // Core-supplied cell text sets the internal flag before writing,
                                // so the TextWatcher neither moves mSelPosition nor sends the text
                                // back through sheetCharInput.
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

                    case MSG_FINISH_ACTIVITY:
                        finish();
                        break;

                    case MSG_THUMBNAIL_SAVED:

                        // This runs only during a close-save, and then it closes the engine and
                        // the activity.
                        if( m_bSavingOnClose )
                        {
                            m_oCoreInterface.closeEngine();
                            finish();
                        }
                        break;

                    case MSG_LOADINGPROGRESS_WAIT:

                        szContent = getResources().getString(R.string.string_progress_pleasewait);

                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    case MSG_SAVE_DOCUMENT_RESULT:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        // arg1 of 0 means the save succeeded. The undo history is reset and the
                        // surface relaid out.
                        if (msg.arg1 == 0)
                        {
                            showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);
                            m_oCoreInterface.SetResetUndoData();
                            // surface view의 draw가 즉시 일어 나길 원해서
                            m_oSurfaceView.requestLayout();

                            boolean bCreateFile = false;

                            // The new file is reported to the media sync database when the
                            // document was new or from a template, or when it was saved to another
                            // path or its original file was deleted.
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

                                // When saved under another path, the helper copies data from the
                                // old path to the new one before the new path becomes the open
                                // path and the action bar title is rebuilt.
                                if (! m_strSavePath.equals(m_strOpenPath))  {
                                    BookClipHelper bookClip = new BookClipHelper();
                                    bookClip.CopyFile(m_strOpenPath, m_strSavePath);
                                }
                                m_strOpenPath = m_strSavePath;

                                setCustomActionBar();
                            }

                            // During a close-save the engine is closed and processing stops here,
                            // so the print or send steps and the menu refresh below are skipped.
                            if( m_bSavingOnClose )
                            {
                                m_oCoreInterface.closeEngine();
                                m_bThumbnailSave = false;
                                if(m_bMultiExit){
                                    mMultiWindow.finish();
                                }
                                break;
                            }

                            // Printing and sending after a save are chained through
                            // MSG_PROCESS_AFTER_SAVE. That case clears each flag before acting, so
                            // neither action repeats on later saves.
                            if( mbPrintSave || mbSendSave )
                                m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );

                            invalidateOptionsMenu();
                            
                        }
                        else
                        {
                            showToast(getResources()
                                    .getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
                        }
                        
                        // Cleared after every result, success or error, so the next save needs a
                        // new path.
                        m_strSavePath = null;
                        break;

                    case MSG_SEARCH_MOVE:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        if (m_oSheetbar != null)
                            m_oSheetbar.setSelectedSheet(m_oCoreInterface.getCurrentSheetIndex());

                        // The core index is 0-based and the page index is 1-based, so sheet 0 is
                        // page 1.
                        syncPageIndex((m_oCoreInterface.getCurrentSheetIndex() + 1));
                        // MSG_SHEET_PROTECTION_CHANGED is one of the codes this handler consumes
                        // without action.
                        m_oHandler.sendEmptyMessage(MSG_SHEET_PROTECTION_CHANGED);
                        break;

                    case MSG_PAGE_CHANGED:
                        if (m_oSheetbar != null) {
                            int nIndex = oBundle.getInt("nIndex");
                            m_oSheetbar.setSelectedSheet(nIndex);
                            
                            // AutoFilter 화면 클리어
                            m_oObjectHandler.setAutoFilterRect(null, 0);
                        }
                        if (m_oProgressDialog != null && m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;

                        m_oHandler.sendEmptyMessage(MSG_SHEET_PROTECTION_CHANGED);

                        if( m_oCoreInterface.isProtectSheet() && getViewMode() == 2) {    // 쓰기 금지 시트이면 안내 메시지 표시
                            if( mFindReplaceActionModeCallback != null )
                                mFindReplaceActionModeCallback.onChangeFindMode();
                            // The message code is a string resource id; the default case shows any
                            // positive code as a toast.
                            m_oHandler.sendEmptyMessage(R.string.string_errmsg_cannot_modified_protect_sheet);
                        }

                        refreshOptionsMenu();
                        break;

                    case MSG_LOADINGPROGRESS_SAVING:
                        szContent = getResources().getString(R.string.string_progress_saving);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    // These messages only close the progress dialog and clear the busy flag that
                    // undo and redo set.
                    case MSG_THUMBNAIL_UNREDO_MOVE:
                    case MSG_THUMBNAIL_UNREDO_DEL:
                    case MSG_THUMBNAIL_UNREDO_ADD:
                        if (m_oProgressDialog != null && m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;
                        break;

                    case MSG_SEARCH_FAIL:
                        if ( m_oProgressDialog.isShow() )
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        showToast(getResources()
                                .getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
                        break;
                    case MSG_SEARCH_END:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;

                        showToast(getResources().
                                getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
                        break;
                    case MSG_LOADINGPROGRESS_REPLACE:
                        szContent = getResources().getString(R.string.string_progress_replacing);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;

                    case MSG_SEARCH_NO:
                        if( m_oProgressDialog.isShow() )
                            m_oProgressDialog.show(false);

                        g_bProgressFlag = false;
                        showToast(getResources()
                                .getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
                        break;

                    case MSG_IMAGE_PROCESSING:
                        // Image insertion uses the app name as title instead of the version title
                        // built above.
                        szTitle = getResources()
                                .getString(R.string.app_name);
                        szContent = getResources()
                                .getString(R.string.string_info_inserting_image);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        m_oProgressDialog.show(true);
                        break;

                    case MSG_IMAGE_INSERT_FAIL:
                    {
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        int nStrId = R.string.string_err_image_insert_fail;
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

                    case MSG_IMAGE_CANNOT_WRITE:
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

                    case MSG_REPLACEONE_DONE:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        // After one replacement the search continues to the next match.
                        mFindReplaceActionModeCallback.sheetNextFind();
                        break;

                    case MSG_UPDATE_CARET:
                        m_oCaretHandler.updateCaret();
                        break;

                    case MSG_SHOW_SOFTKEYBOARD: // Keyboard를 표시
                        showIme(true);
                        break;

                    case MSG_PROCESS_AFTER_SAVE:
                        // Each flag is cleared before its action runs, so a later save does not
                        // repeat the print dialog or the attach step.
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

                    case MSG_SYNC_ZOOM_MODE:
                        // The current fit mode is applied again so the view is recomputed for the
                        // same mode.
                        if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
                        {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
                        }
                        else if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
                        {
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
                        }
                        break;

                    case MSG_REPLACEALL_DONE:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        if( oBundle != null ) {
                            int nCount = oBundle.getInt("Count", 0);
                            String strMessage;
                            // A count of 0 shows a "nothing replaced" message. A count of exactly
                            // 100 adds a second line suggesting another replace-all. Any other
                            // count shows only the number.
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

                    case MSG_LOADINGPROGRESS_ERROR:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        if( oBundle != null ) {
                            // The bundle's ErrorCode is used as a string resource id, with the
                            // error title as fallback. Confirming the dialog closes the engine and
                            // the activity.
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

                    case MSG_LOADINGPROGRESS_END:
                        if (m_oProgressDialog.isShow())
                            m_oProgressDialog.show(false);
                        g_bProgressFlag = false;
                        break;

                    default:
                        // Any other positive code is shown as a toast through showToast, which
                        // here receives a string resource id.
                        if (msg.what > 0)
                            showToast(msg.what, Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        };
    }

	public void onConfigurationChanged( Configuration newConfig )
	{
		// The new orientation is stored before the menu is invalidated and the base class runs, so
		// later makeCellRect and onSurfaceChanged calls see a rotation.
		m_nOrientationState = newConfig.orientation;
		invalidateOptionsMenu();

		super.onConfigurationChanged(newConfig);

		if( m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() )
			m_oObjectToastMenu.onConfigurationChanged();

		if(mFindReplaceActionModeCallback!=null && mFindReplaceActionModeCallback.isShow())
			mFindReplaceActionModeCallback.onConfigurationChanged();

		if( m_oSheetbar != null ) {
			m_oSheetbar.dissmissPopupButton();
		}

		// reopen the insert menu once the new layout is in place
		if (m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow()) {
			// The insert popup is dismissed and reopened 500 ms later with a null anchor, so
			// openInsertMenu anchors it to the action view after the new layout.
			m_oinsertPopupMenuHelper.dismiss();
			m_oHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openInsertMenu(null);
				}
			}, 500);
		}
	}

	/**
	 * Reloads the text that depends on the locale: the menu, the status helper, the function bar,
	 * the texts of an open close-save dialog, an open find action mode (restarted) and an open
	 * zoom bar.
	 */
	public void onLocale()
	{
		invalidateOptionsMenu();

		boolean bSaveConfirmDialog = false;
		if( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable() )
			bSaveConfirmDialog = true;

		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();

		if (m_oFunctionbar != null) {
			m_oFunctionbar.onLocale();
		}

		if( bSaveConfirmDialog )
		{
			m_oSaveConfirmDialog.clearDuplication();
			m_oSaveConfirmDialog.setTitle( getResources().getString(R.string.string_doc_close_save_confirm_Title) );
			m_oSaveConfirmDialog.setTextMessage( getResources().getString( R.string.string_doc_close_save_confirm_message) );
			m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
			m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
			m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );

			m_oSaveConfirmDialog.show(true);

		}
		if(mFindReplaceActionModeCallback!=null && mFindReplaceActionModeCallback.isShow())
		{
			mFindReplaceActionModeCallback.finish();
			startActionMode(mFindReplaceActionModeCallback);
		}

		if( m_oZoomBar != null && m_oZoomBar.isZoomBarVisible() )
			m_oZoomBar.getZoomActionModeCallback().onLocale();

		super.onLocale();
	}

	protected void initSheetBar()
	{
		// The sheet bar is created once and shown on every call.
		if( m_oSheetbar == null ){
			m_oSheetbar = new UiSheetbar( this, false );
			m_oSheetbar.createView();
		}
		m_oSheetbar.show( true );
	}

	protected void initMiniCalculator()
	{
		// The mini calculator is created once. CheckFunctionBar shows it only during formula
		// entry.
		if (m_oMiniCalculator == null)
		{
			m_oMiniCalculator = new UiMiniKeyboard(m_oEditor);
			m_oMiniCalculator.createView();
		}
	}

	protected void InitFunctionBar()
	{
		if(m_oFunctionbar == null )
		{
			// The function bar starts hidden; onLoadComplete shows it once the document has
			// loaded.
			m_oFunctionbar = new UiFunctionbar( this );
			m_oFunctionbar.createView();
		}

		m_oFunctionbar.show( false, false );

		m_etFunction = m_oFunctionbar.getFunctionEdit();
		m_etFunction.setSingleLine(false);
		m_etFunction.setMaxLines(2);

		int nInputType = 0;
		nInputType |= InputType.TYPE_CLASS_TEXT;

		m_etFunction.setInputType(nInputType);
		// The flags remove the keyboard's Enter action and full-screen extract UI, so Enter
		// reaches the key listener as a key event.
		m_etFunction.setImeOptions( EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI );

		m_etFunction.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				// A long press on the focused field returns false so the edit's own long-click
				// handling goes ahead. Otherwise the press only focuses the field and opens the
				// keyboard.
				if( v.hasFocus() )
					return false; //has a focus
				else
				{
					m_etFunction.requestFocus();
					m_oCoreInterface.sendSheetFocusEvent();
					if(m_oImm == null)
						m_oImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m_oImm.showSoftInput( m_etFunction, InputMethodManager.SHOW_IMPLICIT );
					return true;
				}
			}
		});

		m_etFunction.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			public boolean onEditorAction( TextView arg0, int arg1, KeyEvent arg2 )
			{
				// The keyboard's Next action moves focus from the function bar to the inline
				// editor.
				if(arg1 == EditorInfo.IME_ACTION_NEXT )
				{
					m_oCellInlineEdit.requestFocus();
					return true;
				}

				return false;
			}
		});

		// The carriage-return button stays off until the shared focus listener enables it.
		m_oFunctionbar.setCarriageRetButtonnEnable(false);
	}

	/**
	 * A long press during cell editing or range picking is passed to the core as a hit event,
	 * after switching to edit mode 16 for range picking and mode 2 otherwise.
	 */
	public void onLongPress( int a_nPosX, int a_nPosY )
	{
		// if a cell is edit mode using hit event.
		if( m_oSheetCoreStatusHelper.isSheetEditMode() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
		{
			if(m_oSheetCoreStatusHelper.isSelectionFunctionMode())
				m_oSheetCoreStatusHelper.setEditMode( 16 );
			else
				m_oSheetCoreStatusHelper.setEditMode( 2 );

			m_oCoreInterface.sendHidLongEvent(a_nPosX,a_nPosY);
		}
	}

	/**
	 * On an unprotected sheet, starts inline editing: it styles and focuses the inline editor,
	 * positions it over the cell and notifies the core. A protected sheet only shows a toast.
	 */
	public void onSheetEditFocus()
	{
		// start cell editing unless a function selection, find or sheet rename is in progress
		if( m_etFunction == null || m_oSheetCoreStatusHelper.isSelectionFunctionMode() || mFindeStatus || m_oSheetbar.isRenameMode()) return;
		if( m_oCoreInterface.isProtectSheet() == false ) {
			makeCellEdit(true);
			moveCellInlineEdit();
			m_oCoreInterface.sendSheetFocusEvent();
		} else {
			showToast( getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT );
		}
	}
	
	/**
	 * Returns control to the sheet. During formula entry or range picking the edits stay active,
	 * and the caret range is sent to the core only if it moved. Otherwise edit mode becomes 1 and
	 * the surface takes focus. In both cases the inline cell layout and the auto-complete list are
	 * hidden.
	 */
	public void onSheetViewTouched( )
	{

		if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_bFunctionProcessing )
		{
			if(m_oCellInlineEdit != null && m_oCellInlineEdit.isFocused() &&
					(mSelPosition[0] != m_oCellInlineEdit.getSelectionStart() || mSelPosition[1] != m_oCellInlineEdit.getSelectionEnd()))
			{
				mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
				mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
				m_oCoreInterface.sheetCharInput();
			}
			else if (m_etFunction != null && m_etFunction.isFocused() &&
					(mSelPosition[0] != m_etFunction.getSelectionStart() || mSelPosition[1] != m_etFunction.getSelectionEnd()))
			{
				mSelPosition[0] = m_etFunction.getSelectionStart();
				mSelPosition[1] = m_etFunction.getSelectionEnd();
				m_oCoreInterface.sheetCharInput();
			}
			onChangeImm(false);
		}
		else
		{
			m_oSheetCoreStatusHelper.setEditMode( 1 );
			onChangeImm(false);
			if(!m_oSurfaceView.isFocusable()){
				m_oSurfaceView.setFocusable(true);
				m_oSurfaceView.setFocusableInTouchMode(true);
			}
			// The surface does not take focus while the find or replace field has it, so a touch
			// on the sheet does not pull focus from the find bar.
			if(mFindReplaceActionModeCallback==null || (mFindReplaceActionModeCallback != null && (!mFindReplaceActionModeCallback.isShow() || !mFindReplaceActionModeCallback.isFindReplaceEditTextFocused())))
			m_oSurfaceView.requestFocus();
		}
		// If Cell Layout is Visible, hide cell layout
		m_oSheetCelLayout.setVisibility( View.GONE );

		if( m_oFunctionAutoCompletePopup != null && m_oFunctionAutoCompletePopup.isVisible() )
			m_oFunctionAutoCompletePopup.show( false );
	}

	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// Returning false before the document has loaded keeps the options menu from being shown.
		if( m_bLoadComplete == false )
			return false;

		refreshOptionsMenu();
		return super.onPrepareOptionsMenu( menu );
	}

	void refreshOptionsMenu()
	{
		if( m_bLoadComplete == false )
			return;

		// The save item moves to the overflow menu only when the smallest width is exactly 600 dp
		// in portrait; at 720 dp, or in landscape, it stays on the bar.
		if( getResources().getConfiguration().smallestScreenWidthDp == 600 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			m_oMenu.findItem( R.id.save ).setShowAsAction( MenuItem.SHOW_AS_ACTION_NEVER );
		}
		else
		{
			m_oMenu.findItem( R.id.save ).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		}

		//Check Protected Sheet Mode
		boolean sheetProtected = m_oCoreInterface.isProtectSheet();

		// Protection comes first, then formula entry, then the normal menu state. A selected
		// column of -1 also disables the function bar and its OK button.
		if( sheetProtected )
		{
			OnProtectedMenu();
		}
		else
		{
			if( m_bFunctionProcessing )
				OnDisableAllMenu();
			else
				OnEnableMenu();
		}

		if( m_oFunctionbar != null )
		{
			if( m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 )
			{
				m_oFunctionbar.setEnable(false);
				m_oFunctionbar.getOkBtn().setEnabled(false);
			}
		}
	}

	/**
	 * Freeze is always offered when the sheet is already frozen or the object type is 11 or 12. It
	 * is never offered for types other than 1. For type 1 it is refused when the cell info is
	 * missing or every active and selected range coordinate is 0.
	 */
	private boolean isFreezeAvailable()
	{
		boolean b = true;

		if( m_oCoreInterface.isFreezeSheet() || m_oObjectHandler.getObjectType() == 11 || m_oObjectHandler.getObjectType() == 12 )
			return true;

		if( m_oObjectHandler.getObjectType() != 1 )
			return false;
		else
		{
			EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
			if( oCellInfo == null )
				b = false;
			else if( oCellInfo.tActiveRange.nRow1 == 0 && oCellInfo.tActiveRange.nCol1 == 0
					&& oCellInfo.tActiveRange.nRow2 == 0 && oCellInfo.tActiveRange.nCol2 == 0
					&& oCellInfo.tSelectedRange.nRow1 == 0 && oCellInfo.tSelectedRange.nCol1 == 0
					&& oCellInfo.tSelectedRange.nRow2 == 0 && oCellInfo.tSelectedRange.nCol2 == 0 )
				b = false;
		}

		return b;
	}

	public boolean onCreateOptionsMenu( Menu oMenu )
	{
		// Every menu item named in m_arrActionLayoutOptionMenu must have an action view containing
		// R.id.imageButton. That image receives the icon and the click and long-click listeners.
		getMenuInflater().inflate( R.menu.sheet_editor_activity, oMenu );

	      //Add ICS ActionBar Support menu item, imageView  {
      	int nActionMenuCnt = m_arrActionLayoutOptionMenu.length;

      	m_oOptionMenus = new MenuItem[nActionMenuCnt];
      	m_oOptionMenuViews = new ImageView[nActionMenuCnt];

      	for( int i=0; i<nActionMenuCnt; i++ )
      	{
      		m_oOptionMenus[i] = oMenu.findItem( m_arrActionLayoutOptionMenu[i] );
      		m_oOptionMenuViews[i] = (ImageView)m_oOptionMenus[i].getActionView().findViewById( R.id.imageButton );
      		m_oOptionMenuViews[i].setImageResource( m_arrActionLayoutDrawable[i] );
      		m_oOptionMenuViews[i].setVisibility(View.VISIBLE);
      		m_oOptionMenuViews[i].setOnClickListener( mClickListener );
      		m_oOptionMenuViews[i].setOnLongClickListener( mLongClickListener );
      	}
	    // } ICS ActionBar
		m_oMenu = oMenu;
		// The default menu group stays disabled until the document has loaded.
		m_oMenu.setGroupEnabled( R.id.mainmenu_common_group_default, m_bLoadComplete );

		return super.onCreateOptionsMenu( oMenu );
	}

	public void invalidateOptionsMenu()
	{
		// onPrepareOptionsMenu is called directly so the button enable states are updated at once,
		// before the base class schedules its own refresh.
		if( m_oMenu != null )
			onPrepareOptionsMenu( m_oMenu );
		super.invalidateOptionsMenu();
	}

	@Override
	protected void showPropertyEditFragment()
	{
		// A second property panel is not opened while one is showing. Object types without a
		// configuration return without opening anything.
		if( isShowPropertyEditFragment() )	// already open
			return;

		int nXmlConfigration = 0;
		switch ( m_oObjectHandler.getObjectType() )
		{
			// cell selections
			case 1:
			case 11:
			case 12:
				nXmlConfigration = R.xml.sheet_cell_property_configuration;
				break;
			// chart
			case 8:
				nXmlConfigration = R.xml.sheet_chart_property_configuration;
				break;
			default:
				return;
		}

		UiPropertyEditFragment Fragment = UiPropertyEditFragment.newInstance( nXmlConfigration, false, true );

		Fragment.show( getFragmentManager(), "PropertyEditFragment" );
	}

	//Option Menu Item Selected
	public boolean onOptionsItemSelected( MenuItem item)
	{
		// Processing Event Finished..receive Block..
		if( g_bProgressFlag == true || isActionModeEnabled())
			return false;

		// Menu actions are ignored while an operation is busy or an action mode is open. Before
		// the action, the keyboard is hidden and any cell or formula edit is committed with code
		// 6.
		Utils.hideIme( this, m_oSurfaceView.getWindowToken() );

		if( m_oCellInlineEdit != null && m_etFunction != null )
		{
			if( m_oCellInlineEdit.isFocused() || m_etFunction.isFocused() ||  m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
			{
				m_oCoreInterface.sendSheetInputField( 6 );
				onSheetViewTouched();
			}
		}

		// add switch menu
		switch( item.getItemId() )
		{
			case android.R.id.home:
					onBackPressed();
		   	        break;
           	// Opens the multi-window launcher for this same activity class.
           	case R.id.start_mw_launcher_split:
           		ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
           		MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
           		break;
           	case R.id.start_mw_launcher:
				// The multi-window exit runs only when the window is not maximised. With no
				// unsaved changes the window finishes at once; otherwise the close-save dialog's
				// commands finish it.
				if (mMultiWindow != null && !mMultiWindow.isMaximized()) {
					m_bMultiExit = true;
					m_bSavingOnClose = true;
					if (showCloseConfirm() == false) {
						mMultiWindow.finish();
					}
				}
				break;
           	case R.id.menu_home_mainmenu_help:
       		{
        		Intent oHelpIntent = new Intent( this, FmHelpActivity.class );
        		startActivity( oHelpIntent );
       		}
				break;

			case R.id.edit:
				if( !m_oCoreStatusHelper.canEditProperty() )
					showToast( R.string.string_panel_edit_disabled, Toast.LENGTH_LONG );
				else
					showPropertyEditFragment();
				break;
			case R.id.zoom:
			{
				if( m_oZoomBar == null )
					m_oZoomBar = getSurfaceView().createZoomBar();

				m_oZoomBar.showZoomBar(true);
			}
				break;

			case R.id.save:
				doSave();
				break;
			case R.id.undo:
			{
				// Undo and redo set the busy flag and show the wait dialog before the core call,
				// and clear the auto-filter overlay.
				g_bProgressFlag = true;
				m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_WAIT);
				m_oCoreInterface.unDo();
				m_oObjectHandler.setAutoFilterRect(null , 0);
			}
				break;
			case R.id.redo:
			{
				g_bProgressFlag = true;
				m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_WAIT);
				m_oCoreInterface.reDo();
				m_oObjectHandler.setAutoFilterRect( null , 0 );
			}
				break;
			case R.id.insert :
				openInsertMenu(item.getActionView());
				break;
			case R.id.save_as:
				doSaveAs();
				break;
			case R.id.find_replace:
				if(m_bPasswordDoc){
					startActionMode(new UiFindActionModeCallback(this));
				}else{
					startActionMode(mFindReplaceActionModeCallback);
				}
				break;
			case R.id.protect_sheet:
				// The sheet bar receives the protection state as it was before setSheetProtection
				// toggles it.
				if( m_oSheetbar != null )
					m_oSheetbar.setSheetEditable( m_oCoreInterface.isProtectSheet(), m_oCoreInterface.getSheetInfo().nCurrentSheetIndex );
				m_oCoreInterface.setSheetProtection();
				item.setChecked(m_oCoreInterface.isProtectSheet());
				refreshOptionsMenu();
				break;
			case R.id.freeze_frame:
				m_oCoreInterface.setFixFrame();
				item.setChecked( m_oCoreInterface.isFreezeSheet() );
				break;
			case R.id.recalculate:
				m_oHandler.sendEmptyMessage( MSG_SHEET_RECALCULATING );
				m_oCoreInterface.recalculate();
				break;
			case R.id.sort:
				UiSheetSortDlg oSheetSortDlg = new UiSheetSortDlg( this );
				oSheetSortDlg.createView();
		 		break;
			case R.id.filter:
				// The filter state is read before toggling. If it was off and is still off
				// afterwards, a toast says the filter was not applied. If it was on, the filter
				// overlay is cleared and the sheet redrawn.
				boolean IsSheetFilter	= m_oCoreInterface.getIsSheetFilterEnable();
				m_oCoreInterface.setSheetFilter();

				if(IsSheetFilter == false)
				{
					if (!m_oCoreInterface.getIsSheetFilterEnable())
					{
						showToast( getString( R.string.string_auto_filter_not_applied), Toast.LENGTH_SHORT );
					}
				}
				else
				{
					m_oObjectHandler.setAutoFilterRect(null, 0);
					m_oSurfaceView.drawAllContents();
				}
				break;
			}
		// The base handler runs for every item, but this method reports the item handled in all
		// cases.
		super.onOptionsItemSelected(item);
		return true;
	}
    
    /**
     * Discards the current input: function processing ends, the keyboard is hidden, edit mode
     * becomes 1 and code 1 is sent before the sheet bar and normal state return.
     */
    private void cancelInputEdit()
    {
        m_bFunctionProcessing = false;

        showIme(false);
        m_oSheetCoreStatusHelper.setEditMode(1);
        m_oCoreInterface.sendSheetInputField(1);
        
        m_oSheetbar.show(true);
        
        m_oHandler.sendEmptyMessage(MSG_SHEET_CHECK_FUNCTION_BAR);
        onSheetViewTouched();
    }
    
    @Override
    public void onPreparePopupMenu(UiPopupMenuHelper.Menu a_oMenu)
    {
    }
    
    /**
     * Handles the insert popup. For cells, object type 11 inserts a row and type 12 a column
     * directly; any other selection opens the insert-cell dialog.
     */
    @Override
    public void onPopupMenuItemSelected(UiPopupMenuHelper.MenuItem a_oItem)
    {
        switch(a_oItem.getId())
        {
            case R.id.gallery:
                insertGalleryImage(false);
                break;
                
            case R.id.camera:
                insertCameraImage(false);
                break;
                
            case R.id.cells:
            {
                if(m_oObjectHandler.getObjectType() == 11)
                    m_oCoreInterface.insertRow(false);
                else if(m_oObjectHandler.getObjectType() == 12)
                    m_oCoreInterface.insertColumn(true);
                else
                {
                    UiSheetInsertCellDialog oInsertCellDialog = new UiSheetInsertCellDialog(this);
    
                    oInsertCellDialog.show();
                }
                break;
            }
                
            case R.id.row:
            {
                m_oCoreInterface.insertRow(false);
                break;
            }
                
            case R.id.column:
            {
                m_oCoreInterface.insertColumn(false);
                break;
            }
                
            case R.id.chart:
            {
                // The chart dialog is added with the tag "Insert chart", which onBackPressed looks
                // up to close it.
                UiInsertChartDialogFragment oChartDialogFragment = new UiInsertChartDialogFragment();
                    getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, oChartDialogFragment, "Insert chart").addToBackStack(null).commit();
                }
                break;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back does one thing per press, in this order: close the object toast menu, end a sheet
        // rename, cancel cell or formula input, remove the chart dialog, and finally close the
        // document, asking to save first if it was modified.
        if(m_bInitialized == true)
        {
            if(m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() == true)
            {
                m_oObjectToastMenu.hideAllWindow();
            } else if(m_oSheetbar.isRenameMode() == true) {
                m_oSheetbar.endRenameEditMode();
            } else {
                Fragment oChartDialogFragment = getFragmentManager().findFragmentByTag("Insert chart");
                if(m_oSheetCoreStatusHelper.isEditInFieldMode() == true || m_bFunctionProcessing == true || m_oSheetCoreStatusHelper.getEditMode() == 8)
                {
                    cancelInputEdit();
                } else if(oChartDialogFragment != null && oChartDialogFragment.isVisible() == true){
                    getFragmentManager().beginTransaction().remove(oChartDialogFragment).commit();
                } else if (showCloseConfirm() == false) {
                	m_oCoreInterface.closeEngine();
                	
                	// A new or template document just clears its flag. A web file is deleted
                	// before closing. A pending thumbnail save returns without finishing the
                	// activity.
                	if(true == m_bNewFile)
                	{
                		m_bNewFile = false;
                	}
                	else if(true == m_bNewTemplateFile)
                	{
                		m_bNewTemplateFile = false;
                	}
                	else if( true == m_bWebfile )
                	{
                		m_bWebfile = false;
                		FmFileUtil.deleteFile(m_strOpenPath);
                	}
                	else if( m_bThumbnailSave )
                	{
                		m_bThumbnailSave = false;
                		return;
                	}
                	
                	super.onBackPressed();
                }
            }   
        }
    }
    
    @Override
    public void onPause()
    {
        // Leaving the screen commits any open cell or formula edit with code 6 and returns focus
        // to the sheet.
        if(m_oSheetCoreStatusHelper != null && m_oCellInlineEdit != null && m_etFunction != null)
        {
            if(m_oCellInlineEdit.isFocused() == true || m_etFunction.isFocused() == true || m_oSheetCoreStatusHelper.isSelectionFunctionMode() == true)
            {
                m_oCoreInterface.sendSheetInputField(6);
                onSheetViewTouched();
            }
        }
        
        super.onPause();
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        // Receives commands from this activity's dialogs: save dialogs, the close-save
        // confirmation and the overwrite confirmation.
        switch (a_eCommand)
        {
            case eUC_SheetToolbarDisable:
                if(m_oSurfaceView.isFocused() == false)
                {
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                break;

            case eUC_SheetToolbarEnable:
                if(m_oSheetCoreStatusHelper != null && m_oSheetCoreStatusHelper.isSelectionFunctionMode() == false && m_oSheetCoreStatusHelper.isProtectSheet() == false)
                    m_oSheetCoreStatusHelper.update();
                break;

            case eUC_File_SaveDialog_Dismiss:
                // Dismissing the save dialog cancels every pending follow-up: printing, sending
                // and closing.
                mbPrintSave = false;
                mbSendSave = false;
                m_bSavingOnClose = false;
                break;

            case eUC_File_SaveAs:
            {
                // The first argument is the full path chosen in the save dialog; the path returned
                // by the core becomes the save path.
                String strFullPath = new String((String)a_aoArgs[0]);
                if(m_oCoreInterface != null)
                {
                    setSavePath(m_oCoreInterface.saveDocumentAs(strFullPath));
                }
                break;
            }

            case eUC_File_SaveAsOverwite:
                setSavePath(m_oCoreInterface.saveDocument(m_strOverwritePath));
                break;

            case eUC_Doc_Close_Save_Confirm:
                {
                    // Documents without a path that can be written in place get the save dialog.
                    // Either branch sets m_bSavingOnClose, which case eUC_Doc_Close_Save_No checks.
                    if(isGuideFile() == true || m_bNewFile == true || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bNewFile == true)
                    {
                        // A second save dialog is not opened while one is shown. Template and web
                        // documents default to the current folder; others default to the folder of
                        // the opened file.
                        if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
                            break;
                        
                        if(m_oFileSaveDialog == null)
                            m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                        
                        if(isNewTemplateFile() || isWebFile() )
                            m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                        else 
                            m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));

                        m_oFileSaveDialog.createView();
                        m_oFileSaveDialog.registerCommandListener(this);
                        m_oFileSaveDialog.show(true);

                        m_bSavingOnClose = true;
                    }
                    else
                    {
                        if(m_oCoreInterface != null)
                        {
                            if(m_bPasswordDoc)
                                doSaveAs();
                            else
                                onSave();
                        }
                        
                        m_bSavingOnClose = true;
                    }
                }
                break;

            case eUC_Doc_Close_Save_No:
                // "Don't save" closes the engine at once. During a multi-window exit the window is
                // finished as well.
                m_oCoreInterface.closeEngine();
                
                if(m_bMultiExit && m_bSavingOnClose)
                    mMultiWindow.finish();
                
                // For an existing document with a pending thumbnail save, the activity stays open
                // so that MSG_THUMBNAIL_SAVED can finish it.
                if(true == m_bThumbnailSave && false == m_bNewFile && false == m_bNewTemplateFile && false == m_bWebfile)
                {
                    m_bThumbnailSave = false;
                    
                    break;
                }
                
                finish();
                    
                break;

            case eUC_Doc_Close_Save_Cancel:
                // Cancelling the close keeps the document open and clears both exit flags.
                m_bMultiExit = false;
                m_bSavingOnClose = false;
                break;

            case eUC_Doc_Edit_Print_Save_Confirm:
                // The print flag is set before the save dialog opens. MSG_PROCESS_AFTER_SAVE opens
                // the print range dialog after the save, and dismissing the dialog clears the
                // flag.
                mbPrintSave = true;
                
                if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() == true)
                    break;
                
                if(m_oFileSaveDialog == null)
                    m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                
                if(isNewTemplateFile())
                    m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                else
                    m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));
                m_oFileSaveDialog.createView();
                m_oFileSaveDialog.registerCommandListener(this);
                m_oFileSaveDialog.show(true);
                break;

            case eUC_Doc_Edit_Send_Save_Confirm:
                // Same flow as print: the flag makes MSG_PROCESS_AFTER_SAVE attach the saved file
                // for sending.
                mbSendSave = true;
                
                if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() == true)
                    break;
                
                if(m_oFileSaveDialog == null)
                    m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation);
                
                if(isNewTemplateFile())
                    m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
                else
                    m_oFileSaveDialog.setDefaultSavePath(Utils.getPath( m_strOpenPath ));
                m_oFileSaveDialog.createView();
                m_oFileSaveDialog.registerCommandListener(this);
                m_oFileSaveDialog.show(true);
                break;

            case eUC_Save_to_2003_format_Confirm:
                // A four-letter extension is cut by one character, so "a.xlsx" gives "a.xls". If
                // that file exists, the user confirms the overwrite, and case eUC_File_SaveAsOverwite then saves to
                // the remembered path.
                String szSavePath = m_strOpenPath;
                // Only extensions of exactly four characters are shortened; others keep the opened
                // path unchanged.
                if(FmFileUtil.getFileExtString(m_strOpenPath).length() == 4)
                {
                    String szTmpFilePath = m_strOpenPath.substring(0, m_strOpenPath.length()-1);

                    if(FmFileUtil.isExist(szTmpFilePath))
                    {
                        CoNotification.Confirm(this, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAsOverwite);
                        m_strOverwritePath = szTmpFilePath;
                        break;
                    }
                    szSavePath = szTmpFilePath;
                }
                // Otherwise the document is saved to that path, or over the path it was opened from
                // when its extension has no 2003 form.
                setSavePath( m_oCoreInterface.saveDocument( szSavePath ) );
                break;
                
            default:
                break;
        }
    }

    public void syncPageIndex(int a_nIndex)
    {
        // Page changes also clear the auto-filter overlay, which belongs to the previous sheet.
        m_oViewerCB.changeCurrentPageIndex(a_nIndex);
        m_oObjectHandler.setAutoFilterRect(null, 0);
    }

    /**
     * Copies the function bar text into the inline editor, but only when cellInlineEditStyle could
     * style it. With isCell true the editor also takes focus in edit mode 8.
     */
    protected void makeCellEdit(Boolean isCell)
    {
        getSurfaceView().cancelPerformLongClick();
        if(cellInlineEditStyle())
        {
            m_oCellInlineEdit.setText(m_etFunction.getText().toString());
            if(isCell == true)
            {
                m_oSheetCoreStatusHelper.setEditMode(8);
                m_oCellInlineEdit.requestFocus();
            }
        }
    }

    /**
     * Styles the inline editor like the current cell and returns true, but only when the cell has
     * a non-zero font or fill colour. It limits input to 1024 characters, resets the paint flags
     * before adding bold, underline, strike-through and anti-aliasing, and uses white when the
     * fill colour is 0.
     */
    protected boolean cellInlineEditStyle()
    {
        boolean bReturn = false;
        android.text.InputFilter rl = new android.text.InputFilter.LengthFilter(1024);
        m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
        if(m_oSheetFormatInfo.dwFontColor != 0 || m_oSheetFormatInfo.dwFillColor != 0)
        {
            m_oCellInlineEdit.setPaintFlags(0);
            m_oCellInlineEdit.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
            m_oCellInlineEdit.setFilters(new InputFilter[] {rl});
            if(m_oSheetFormatInfo.bBold != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            if(m_oSheetFormatInfo.bUnderLine != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if(m_oSheetFormatInfo.bStrikeout != 0)
                m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if(m_oSheetFormatInfo.bItalic != 0)
                m_oCellInlineEdit.setTypeface(m_oCellInlineEdit.getTypeface(), Typeface.ITALIC);
            m_oCellInlineEdit.setPaintFlags(m_oCellInlineEdit.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            m_oCellInlineEdit.setTextColor(m_oSheetFormatInfo.dwFontColor);
            if(m_oSheetFormatInfo.dwFillColor == 0)
                m_oCellInlineEdit.setBackgroundColor(Color.WHITE);
            else
                m_oCellInlineEdit.setBackgroundColor(m_oSheetFormatInfo.dwFillColor);
            makeCellRect(false);
            m_oCellInlineEdit.setPadding(0, 0, 0, 0);

            bReturn = true;
        }
        return bReturn;
    }

    /**
     * Sizes the inline editor from the active cell. For zoom 100 and core font size 10 the text
     * size is 100/100 * 10 * 2.5 = 25. The width is the cell width + 2 and the height the cell
     * height + 5, widened to the edit text range when that extends further right.
     */
    protected void makeCellRect(boolean a_bMove)
    {
        int line = 2;
        m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
        m_oCellInfo = m_oCoreInterface.getSheetCellInfo();

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int nCurrentZoomRatio = m_oCoreInterface.getCurrentZoomRatio();

        float nCoreFontSize = m_oSheetFormatInfo.nFontSize;
        Float nFontSize = (float) (((float)nCurrentZoomRatio / 100) * nCoreFontSize * 2.5);
        m_oCellInlineEdit.setTextSize(nFontSize.intValue());

        int nInlineEditWidth    = m_oCellInfo.tActiveRange.nRight - m_oCellInfo.tActiveRange.nLeft + 2;
        int nInlineEditHeight   = m_oCellInfo.tActiveRange.nBottom - m_oCellInfo.tActiveRange.nTop + 5;

        if(m_oCellInfo.tEditTextRange.nRight > m_oCellInfo.tActiveRange.nRight)
            nInlineEditWidth = m_oCellInfo.tEditTextRange.nRight - m_oCellInfo.tEditTextRange.nLeft + 2;

        if(nInlineEditWidth < 0)
            nInlineEditWidth = 0;
        if(nInlineEditHeight < 0)
            nInlineEditHeight = 0;

        m_nMinCellInlineEditWidth = nInlineEditWidth;
        m_nMaxCellInlineEditWidth = display.getWidth() - m_oCellInfo.tActiveRange.nLeft + 2;

        // Wrapped cells keep the editor to the cell width. Other cells may grow up to the
        // display's right edge.
        if(m_oSheetFormatInfo.bWrap)
            m_oCellInlineEdit.setMaxWidth(m_nMinCellInlineEditWidth);
        else
            m_oCellInlineEdit.setMaxWidth(m_nMaxCellInlineEditWidth);

        m_oCellInlineEdit.setMinimumWidth(m_nMinCellInlineEditWidth);
        m_oCellInlineEdit.setMinimumHeight(nInlineEditHeight);

        // The fixed size is reset when not moving, when the editor is empty, or after a rotation,
        // so typed text keeps the width moveCellInlineEdit measured for it.
        if(a_bMove == false || m_oCellInlineEdit.length() == 0 || m_nBeforeOrientationState != m_nOrientationState)
        {
            m_nBeforeOrientationState = m_nOrientationState;

            m_oCellInlineEdit.setWidth(nInlineEditWidth);
            m_oCellInlineEdit.setHeight(nInlineEditHeight);
        }

        m_oCellInlineEdit.setSingleLine(false);
        int nLine = 0;
        if(nFontSize.intValue() > 0)
            nLine = nInlineEditHeight / (nFontSize.intValue() + (nCurrentZoomRatio / 10));
        if(nLine <= 0)
            nLine = line;

        m_oCellInlineEdit.setLines(nLine);

        // Unwrapped cells allow at least 2 lines, or more when the computed line count is larger.
        if(!m_oSheetFormatInfo.bWrap)
        {
            if(nLine > line)
                line = nLine;
            m_oCellInlineEdit.setMaxLines(line);
        }
    }

    /**
     * Places the inline editor over the active cell in edit view mode, but only while one of the
     * edits is focused. During formula entry it only moves focus to the function bar.
     */
    public void moveCellInlineEdit()
    {
        if(m_oCellInlineEdit == null || m_etFunction == null)
            return;
        
        if(m_bFunctionProcessing)
            m_etFunction.requestFocus();
        else
        {
            if(getViewMode() == 2)
            {
                if(m_oCellInlineEdit.isFocused() == false && m_etFunction.isFocused() == false)
                    return;
    
                m_oCellInfo = m_oCoreInterface.getSheetCellInfo();
    
                int nHeight = m_oCellInfo.tActiveRange.nBottom - m_oCellInfo.tActiveRange.nTop + 5;
                    
                makeCellRect(true);
                
                int nLeft;
                int nTop;
                
                // An active range whose left or top is 1 or less is not used; the selected range's
                // corner is used instead.
                if(m_oCellInfo.tActiveRange.nLeft > 1 && m_oCellInfo.tActiveRange.nTop > 1)
                {
                    nLeft = m_oCellInfo.tActiveRange.nLeft;
                    nTop = m_oCellInfo.tActiveRange.nTop;
                }
                else
                {
                    nLeft = m_oCellInfo.tSelectedRange.nLeft;
                    nTop = m_oCellInfo.tSelectedRange.nTop;
                }
                
                // The layout is offset 4 px up and left of the cell for the 2 px border. Left 120
                // and top 40 give padding 116 and 36; values of 4 or less are used as they are.
                m_oSheetCelLayout.setPadding(nLeft > 4 ? nLeft - 4 : nLeft, nTop > 4 ? nTop - 4 : nTop, 0, 0);
                m_oSheetSubCellLayout.setPadding(2, 2, 2, 2);
    
                m_oSheetCelLayout.setVisibility(View.VISIBLE);
    
                if(m_oSheetFormatInfo.bWrap == false)
                {
                    // Unwrapped text sets the editor width to the measured width of its text, so
                    // the editor fits what is typed.
                    int nWidth = (int)m_oCellInlineEdit.getPaint().measureText(m_oCellInlineEdit.getText().toString());
                    m_oCellInlineEdit.setWidth(nWidth);
                }
                
                m_oCellInlineEdit.setHeight(nHeight);
                    
                m_oSheetCelLayout.requestLayout();
    
                // Touches on the editor are consumed until the layout listener sees the relayout
                // finish.
                m_bEditLayoutProcess = true;
            }
        }
    }
    
    public void setIndicatorX(float a_nX)
    {
        // The indicator is drawn 5 px left of the requested x.
        m_oSheetbarIndicator.setX(a_nX-5);
    }
    
    public void showSheetbarIndicator(boolean a_bShow)
    {
        if(a_bShow == true)
            m_oSheetbarIndicator.setVisibility(View.VISIBLE);
        else
            m_oSheetbarIndicator.setVisibility(View.GONE);
    }
    
    @Override
    public boolean processKeyShortcutEvent(KeyEvent a_oEvent)
    {
        boolean a_bResult = false;
        
        // Ctrl+M clears focus from the sheet surface. All other shortcuts go to the base class.
        if((a_oEvent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
        {
            switch(a_oEvent.getKeyCode())
            {
                case KeyEvent.KEYCODE_M:
                    m_oSurfaceView.clearFocus();
                    a_bResult = true;
                    break;
                default:
                    a_bResult = super.processKeyShortcutEvent(a_oEvent);
                    break;
            }
        }
        else
        {
            a_bResult = super.processKeyShortcutEvent(a_oEvent);
        }
            
        return a_bResult;
    }
        
    @Override
    public void sendDummyEvent()
    {
        toolbarDefocus();
        super.sendDummyEvent();
    }
    
    @Override
    public void toolbarDefocus()
    {
        m_oSurfaceView.setFocusable(true);
    }
	
	@Override
	protected void onLoadComplete() {
        // The sheet status helper is created once and also stored under its sheet type for the
        // edit-mode calls in this class.
        if ( m_oCoreStatusHelper == null )
        {
            m_oCoreStatusHelper = new UxSheetCoreStatusHelper( this , m_oClipBoard, m_oObjectHandler);
            m_oSheetCoreStatusHelper = (UxSheetCoreStatusHelper)m_oCoreStatusHelper;
        }
        m_bPasswordDoc = m_oCoreInterface.isPasswordDoc();
        invalidateOptionsMenu();

        // Password documents switch to the viewer gesture detector and register the callbacks
        // again.
        if (m_bPasswordDoc) {
            m_oGestureDetector = new UxViewerGestureDetector( this, m_oSurfaceView);
            m_oSurfaceView.setOnTouchListener( m_oGestureDetector );
            m_oSurfaceView.setGestureHandler( m_oGestureDetector );
            m_oCoreInterface.setListener( m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
        }
        // After a processing error only an error dialog is shown, and the rest of the setup,
        // including m_bInitialized, is skipped.
        if(m_bProcessingError)
		{
            m_oMsgDialog = new UiMessageDialog(this, this.getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info),
    				this.getResources().getString(R.string.string_err_missed_object), UiEnum.EUnitStyle.eUS_Dialog1Button);
            m_oMsgDialog.createView();
            m_oMsgDialog.show(true);
		}
        else
        {
            setCustomActionBar();

            // New and template documents delete the file at the opened path and request surface
            // focus after 500 ms.
            if(m_bNewFile) {
        		new BookClipHelper().DeleteFile(m_strOpenPath);
        		m_oHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_SURFACE, 500);
        	}
        	
        	//templete 새문서
        	if(m_bNewTemplateFile) {
        		new BookClipHelper().DeleteFile(m_strOpenPath);
        		m_oHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS_SURFACE, 500);
        	}
        	m_oFunctionbar.show( true, false );
            
            // The sheet bar starts editable for all sheets (-1) before it is built.
            m_oSheetbar.setSheetEditable(true, -1);
            m_oSheetbar.constructSheetbar();
            
            m_oFunctionbar.toggleOkBtnCarriageReturnBtn(false);
            
            m_oSurfaceView.setOnSurfaceChangedListener(this);
            
            // Initialisation is marked done before the progress dialog is hidden and the base
            // completion runs, so function-bar checks triggered from here run in full.
            m_bInitialized = true;
            
            m_oProgressDialog.show(false);
            
            m_oCellInfo = m_oCoreInterface.getSheetCellInfo();
            super.onLoadComplete();
        }
	}
	
	/**
	 * Opens the auto-filter dialog at the selection's top-left corner, only on an unprotected
	 * sheet and only when no filter dialog is already visible.
	 */
	public void onAutoFiltered(int a_nCount, String[] a_szfilterObjArr, int a_nFocusedIndex, boolean[] a_baCheckedItemArr){
		
		if( !m_oCoreInterface.isProtectSheet() ) {
			if( m_oAutoFilterDlg == null || m_oAutoFilterDlg.isVisible() == false ) {
				m_oAutoFilterDlg = new UiAutoFilterDlg( this, a_szfilterObjArr, a_nFocusedIndex, a_baCheckedItemArr );
				m_oAutoFilterDlg.createView();
				Rect oRect = m_oObjectHandler.getSelectionRect();
				
				m_oAutoFilterDlg.setPosition(oRect.left, oRect.top);
				m_oAutoFilterDlg.show(true);
				
			}
		}
	}
	
	/**
	 * Used during input. Every button and editing menu item is disabled, except undo, which
	 * follows canUndo.
	 */
	public void OnDisableAllMenu()
	{
		m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
        m_oMenu.findItem(R.id.save).setEnabled(false);
        m_oMenu.findItem(R.id.save_as).setEnabled(false);
		m_oMenu.findItem(R.id.find_replace).setEnabled(false);
		m_oMenu.findItem(R.id.protect_sheet).setEnabled(false);
		m_oMenu.findItem(R.id.freeze_frame).setEnabled(false);
		m_oMenu.findItem(R.id.recalculate).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
		m_oMenu.findItem(R.id.filter).setEnabled(false);
		m_oMenu.findItem(R.id.zoom).setEnabled(false);
	}

	/**
	 * Used when no cell is selected. Insert, undo, redo, edit, filter and sort are disabled, and
	 * edit comes back for object type 8.
	 */
	public void OnDisableMenu()
	{
		m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
		m_oMenu.findItem(R.id.filter).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
		
		if(m_oObjectHandler.getObjectType() == 8)
		{
			m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(true);
		}
	}
	
	/**
	 * Restores the normal menu. Edit is enabled for object types 1, 11, 12 and 8. Save is disabled
	 * for preview temp files and password documents and otherwise follows isModified. Find is
	 * enabled only for cell object types. Without a status helper only the function bar line at
	 * the end runs.
	 */
	public void OnEnableMenu()
	{
		int objecttype = m_oObjectHandler.getObjectType();

        if ( m_oCoreStatusHelper != null )
        {
        	m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(true);
            m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(m_oCoreStatusHelper.canUndo());
            m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(m_oCoreStatusHelper.canRedo());

            // the edit menu is available only for these object types
            objecttype = m_oObjectHandler.getObjectType();
       		if(objecttype == 1 
                    || objecttype == 11 
                    || objecttype == 12
                    || objecttype == 8) {

                m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(true);
            } else {
            	m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
            }

            if (m_bPreviewTempFile)
            {
            	m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
            	m_oMenu.findItem(R.id.save).setEnabled(false);
            }
            else if (m_bPasswordDoc)
            {
            	m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(false);
                
                m_oMenu.findItem(R.id.save).setEnabled(false);
            }
            else
            {
                m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper.isModified());
        		m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper.isModified());
            }
            
            
            //recalculate

            m_oMenu.findItem(R.id.recalculate).setEnabled(true);

    		m_oMenu.findItem(R.id.sort).setEnabled( m_oSheetCoreStatusHelper.canSort() );

    		m_oMenu.findItem(R.id.protect_sheet).setChecked(m_oCoreInterface.isProtectSheet());	
            m_oMenu.findItem(R.id.protect_sheet).setEnabled(m_oCoreInterface.isProtectSheet() == false);
            
    		m_oMenu.findItem(R.id.freeze_frame).setChecked(m_oCoreInterface.isFreezeSheet());	
    		m_oMenu.findItem(R.id.freeze_frame).setEnabled(isFreezeAvailable());

    		m_oMenu.findItem(R.id.filter).setChecked( m_oCoreInterface.getIsSheetFilterEnable() );	
    		// Filtering needs a selected column, so a column of -1 disables it.
    		m_oMenu.findItem(R.id.filter).setEnabled(m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 > -1 );
    		
    		//save as
            if(m_bPasswordDoc)
            	m_oMenu.findItem(R.id.save_as).setEnabled(false);
            else
            	m_oMenu.findItem(R.id.save_as).setEnabled(true);
      
			if(objecttype == 1 || objecttype == 11 || objecttype == 12 )
				m_oMenu.findItem(R.id.find_replace).setEnabled(true);
			else
				m_oMenu.findItem(R.id.find_replace).setEnabled(false);
			
			m_oMenu.findItem(R.id.zoom).setEnabled(true);
		}

        // The function bar is enabled only when neither edit is focused and the object type is
        // neither 8 nor 5.
        if( isEditingCell() == false && objecttype != 8 && objecttype != 5 )
        	m_oFunctionbar.setEnable( true );
        
	}
	
	/**
	 * State for a protected sheet: every editing action is disabled and protect is shown as
	 * checked. Save follows isModified, so changes made before protection can still be saved.
	 */
	public void OnProtectedMenu()
	{
        m_oOptionMenuViews[ActionMenuType.INSERT.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.SAVE.ordinal()].setEnabled(m_oCoreStatusHelper != null && m_oCoreStatusHelper.isModified());
        m_oOptionMenuViews[ActionMenuType.UNDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.REDO.ordinal()].setEnabled(false);
        m_oOptionMenuViews[ActionMenuType.EDIT.ordinal()].setEnabled(false);
        
        if(m_bPasswordDoc)
        	m_oMenu.findItem(R.id.save_as).setEnabled(false);
        
        m_oMenu.findItem(R.id.save).setEnabled(m_oCoreStatusHelper != null && m_oCoreStatusHelper.isModified());
        m_oMenu.findItem(R.id.recalculate).setEnabled(false);
		m_oMenu.findItem(R.id.sort).setEnabled(false);
        
		m_oMenu.findItem(R.id.protect_sheet).setChecked(true);
		
		m_oMenu.findItem(R.id.freeze_frame).setChecked(m_oCoreInterface.isFreezeSheet());	
		m_oMenu.findItem(R.id.freeze_frame).setEnabled(false);

		m_oMenu.findItem(R.id.filter).setChecked(m_oCoreInterface.getIsSheetFilterEnable()==true?true:false);	
		m_oMenu.findItem(R.id.filter).setEnabled(false);

		if(m_oFunctionbar != null)
		{
			m_oFunctionbar.setEnable(false);
		}
		
	}


    /**
     * Sets the function bar and menus from the current state, in this order: not initialised does
     * nothing, then protected sheet, then formula entry (mini calculator shown), then no column
     * selected, then ordinary cells, and finally object types 8 or 5, which clear and disable the
     * fx edit.
     */
    public void CheckFunctionBar()
    {
    	if(m_bInitialized == false)
    		return;
    	
    	if(m_oCoreInterface.isProtectSheet())
    	{
            m_oFunctionbar.setEnable(false);
            OnProtectedMenu();
            invalidateOptionsMenu();
    	}
    	else if( m_bFunctionProcessing)
    	{
			m_oSheetbar.show(false);
			m_oMiniCalculator.show(true);
			m_oFunctionbar.toggleOkBtnCarriageReturnBtn(true);
			
    		OnDisableAllMenu();
    	}
    	else if( m_oFunctionbar != null && 
    			 m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 &&
    			 m_oObjectHandler.getObjectType() != 8 &&
    			 m_oObjectHandler.getObjectType() != 5)
        {	
            m_oFunctionbar.setEnable(false);
            OnDisableMenu();
        }
        else if(m_oObjectHandler.getObjectType() != 8 &&
        		m_oObjectHandler.getObjectType() != 5)
        {	
			m_oMiniCalculator.show(false); 
			m_oSheetbar.show(true);
            m_oFunctionbar.toggleOkBtnCarriageReturnBtn(false);
            OnEnableMenu();
        }
        else
        {
        	m_oFunctionbar.setEnable(false);
        	m_oFunctionbar.clearFxEdit();
        	
            OnEnableMenu();
        }
    }

	/**
	 * Writes core text into both edits. The internal flag is set only for non-null text; null
	 * clears both edits without it.
	 */
	public void OnSetFormulaFieldText(String s)
	{
		if(m_etFunction != null)
		{
			String CellText = s;
			if (CellText == null)
			{
				m_etFunction.setText("");
				
				m_oCellInlineEdit.setText("");
			}
			else
			{
				mbFormulaInputByInternalProcess = true;
				
				m_etFunction.setText(CellText);
				
				m_oCellInlineEdit.setText(CellText);
			}
		}
	}
	/**
	 * Stores the clamped range and applies it to the function edit when it is focused or a range
	 * is being picked, otherwise to the focused inline editor.
	 */
	public void OnSetFormulaFieldSelection(int start, int end)
	{
		if( m_oFunctionbar == null || m_oCellInlineEdit == null || m_oSheetCoreStatusHelper == null)
		{
			return;
		}
		
		int BeginOffset = start;
		int EndOffset = end;
		
		if (start < 0)
		{
			BeginOffset = 0;
		}
		if (end < 0)
		{
			EndOffset = 0;
		}

		mSelPosition[0] = BeginOffset;
		mSelPosition[1] = EndOffset;
		try
		{
			if( m_etFunction.isFocused() || m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
			{
				onSetEditSelection(m_etFunction); 
			}
			else if(m_oCellInlineEdit.isFocused())
			{
				onSetEditSelection(m_oCellInlineEdit); 
			}
		}
		catch(IllegalAccessError e)
		{
			mSelPosition[0] = mSelPosition[1] = 0;
		}
	}

	/**
	 * True when either the function edit or the inline editor has focus.
	 */
	private boolean isEditingCell(){
		if (m_oFunctionbar != null)
		{
			if (m_oCellInlineEdit != null && (m_oFunctionbar.getFunctionEdit().isFocused() || m_oCellInlineEdit.isFocused()))
				return true;	
		}
		
		return false;
	}

    @Override
	public void setEvListener()
	{
		// Registers the same listeners as onCreate, for when the base class needs them set again.
		m_oCoreInterface.setListener( m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null );
	}
    
    @Override
	public void openObjectToastMenu() {

		// The object toast menu does not open on a protected sheet in edit mode, during formula
		// entry, or while the auto-filter dialog is visible.
		if( (getViewMode() == 2 && m_oCoreInterface.isProtectSheet()) || m_bFunctionProcessing)
			return;
		
		else if( m_oAutoFilterDlg != null && m_oAutoFilterDlg.isVisible() )
				return;

		else{
			super.openObjectToastMenu();
		}

	}
    
	public void onLayoutChanged(Rect r) {
	}
    
    

	/**
	 * A surface change after a rotation ends any edit that is showing with code 6, so the inline
	 * editor is not left at its old position.
	 */
	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth,int a_nHeight) 
	{	
	
		if(m_nBeforeOrientationState != m_nOrientationState
				&& m_oCellInlineEdit != null && m_etFunction != null)
		{
			if(m_oSheetCoreStatusHelper.isSelectionFunctionMode() || m_oSheetCelLayout.getVisibility() != View.GONE)
			{
				m_oCoreInterface.sendSheetInputField(6);
				
				onSheetViewTouched();
			}	
		
		}
	}
	
	/**
	 * Toggles between editing and the sheet for F2. A focused inline editor commits and returns to
	 * the sheet. Otherwise focus passes through the function edit first, whose focus handler can
	 * copy the bar text into the inline editor, and then lands on the inline editor. A disabled
	 * function bar blocks the toggle.
	 */
	public boolean toggleInlineCellMode()
	{
		if (!m_etFunction.isEnabled())
			return false;

		if (m_oCellInlineEdit.isFocused()) {
			m_oCoreInterface.sendSheetInputField(6);
			onSheetViewTouched();
		} else {
			m_etFunction.requestFocus();
			m_oCellInlineEdit.requestFocus();
		}

		return true;
	}

	/**
	 * Returns false when nothing is modified, so callers close directly. Otherwise it shows the
	 * three-button dialog mapped to the save, no-save and cancel commands handled in onCommand,
	 * and returns true.
	 */
	public boolean showCloseConfirm() {
		
		if( m_oCoreStatusHelper == null || !m_oCoreStatusHelper.isModified())
			return false;
		
		if( m_oSaveConfirmDialog == null ){
			m_oSaveConfirmDialog = new UiMessageDialog(this, this.getResources().getString(R.string.string_doc_close_save_confirm_Title),
					this.getResources().getString(R.string.string_doc_close_save_confirm_message), UiEnum.EUnitStyle.eUS_Dialog3Button);
			m_oSaveConfirmDialog.createView();
		}else {
			m_oSaveConfirmDialog.setTitle(this.getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(this.getResources().getString(R.string.string_doc_close_save_confirm_message));
		}
		
		m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
		m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
		m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
		m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
		m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0);
		m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
		m_oSaveConfirmDialog.registerCommandListener(this);
		m_oSaveConfirmDialog.show(true);
		return true;
	}
	
	/**
	 * Does nothing while the popup is open. A null anchor is replaced by the insert item's action
	 * view, and without one the popup is not shown. A new helper is built each time.
	 */
	public void openInsertMenu(View a_oAnchor) {

		if (m_oinsertPopupMenuHelper != null && m_oinsertPopupMenuHelper.isShow()) {
			return;
		}

		if (a_oAnchor == null) {
			MenuItem oMenuItem = m_oMenu.findItem(R.id.insert);
			if (oMenuItem != null) {
				a_oAnchor = oMenuItem.getActionView();
			}

			if (a_oAnchor == null) {
				return;
			}
		}

		m_oinsertPopupMenuHelper = new UiPopupMenuHelper(this, a_oAnchor, R.array.sheet_insert_menu_items );
		m_oinsertPopupMenuHelper.setOnMenuItemSelectListener(this);
		m_oinsertPopupMenuHelper.show();
	}

	/**
	 * Ordinals index m_oOptionMenuViews, so the constants must keep the order of
	 * m_arrActionLayoutOptionMenu.
	 */
	public enum ActionMenuType 
	{		
		INSERT,
		SAVE,
		UNDO,
		REDO,
		EDIT
	}}

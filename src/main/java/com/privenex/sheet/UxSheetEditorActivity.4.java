package com.privenex.sheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UiCoreEventListener;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;

/**
 *
 * UxSheetEditorActivity
 * CoreSheetEditor, View를 실행하는 Activity
 *
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements
		com.privenex.evengine.E.EV_VIEW_MODE,
		com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS,
		UDM.USER_DEFINE_MESSAGE,
		com.privenex.evengine.E.EV_GUI_EVENT,
		UxSurfaceView.OnSurfaceChangedListener,
		UiPopupMenuHelper.OnMenuItemSelectListener
{
	private Activity				m_oContext;
	private UiFunctionAutoCompleteList	m_oFunctionAutoCompletePopup;
	public UiFunctionbar			m_oFunctionbar;
	private UiMiniKeyboard			m_oMiniCalculator;
	private UxSheetEditorActivity	m_oEditor	= null;
	ICoSheetEditorCB m_oSheetCB		= null;
	private EditText				m_etFunction = null;

	private UxSheetCoreStatusHelper	m_oSheetCoreStatusHelper = null;

	private LinearLayout			m_oSheetCelLayout = null;
	private LinearLayout			m_oSheetSubCellLayout = null;
	private EditText				m_oCellInlineEdit = null;

	private int						m_nOrientationState = 0;
	private int						m_nBeforeOrientationState = 0;
	private EV.SHEET_FORMAT_INFO	m_oSheetFormatInfo = null;

	private int						m_nCurrentInputPosition = 0;

	private String 					m_strLastFuncName = null;
	private String 					m_strLastFuncFormat = null;
	private boolean					m_bEditLayoutProcess = false;
	private String m_strLastSelectedFunction = "";
	protected UiFunctionsDialog 	mFunctionDlg;
	protected UiCoreEventListener 	m_oEventListener = null;
	private int[]					mSelPosition = {0, 0};

	private ImageView m_oSheetbarIndicator;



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

	public int[] getSelPosition()
	{
		return mSelPosition;
	}

	/**
	 * Returns the index of the first '+', '-', '*', '/' or ',' at or after nIndex in the function
	 * edit text, or -1 if none follows. For "=A1+B2*3" with nIndex 4 the result is 6, the '*'.
	 */
	public int FunctionColorIndex(int nIndex)
	{
		int nResultIndex = m_etFunction.getText().toString().indexOf('+', nIndex);
		int nTempIndex = m_etFunction.getText().toString().indexOf('-', nIndex);
		// Take the new candidate when nothing has been found yet, or when it exists and lies
		// earlier than the current result.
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
		setViewMode(2);
		super.onCreate(savedInstanceState);
		m_oContext = this;
		m_oEditor = this;
		m_oCoreInterface.setEditorType(2);

		m_oViewerCB = new ICoSheetViewerCB( m_oSurfaceView, this );
		m_oSheetCB = new ICoSheetEditorCB(this, m_oObjectHandler, m_oClipBoard);
		m_oEditorCB = m_oSheetCB;
		m_oEventListener = new UiCoreEventListener(this);
		m_oGestureDetector = new UxSheetGestureDetector(m_oEditor, m_oSurfaceView, m_oEventListener, m_oCaretHandler, m_oObjectHandler);
		m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		m_oSurfaceView.setObjectHandler(m_oObjectHandler);
		// The sheet editor callback fills two listener slots, and m_oEditorCB above is the same
		// object.
		m_oCoreInterface.setListener(m_oViewerCB, m_oSheetCB, null, null, m_oSheetCB, null);
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		// The document opens only when the surface reports it is ready, not directly from
		// onCreate.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
			@Override
			public void onReadyToOpenDocument() {
				openDocument();
			}
		});

		m_oSheetCelLayout = (LinearLayout)findViewById(R.id.sheetCellEdit);
		m_oSheetSubCellLayout = (LinearLayout)findViewById(R.id.sheetSubCellEdit);
		// Both orientation fields start equal, so no orientation change is seen right after
		// creation.
		m_nOrientationState = getResources().getConfiguration().orientation;
		m_nBeforeOrientationState = m_nOrientationState;

		// The function bar must be set up before the inline edit, because initCellInlineEdit reads
		// m_etFunction through getFunctionEditText, which returns null while m_oFunctionbar is
		// unset.
		InitFunctionBar();
		initCellInlineEdit();
		initMiniCalculator();
		initSheetBar();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		m_oSheetbarIndicator = (ImageView)findViewById(R.id.sheetbar_view_tab_indicator);
	}

	private InputMethodManager m_oImm;
	/**
	 * The inline edit is checked first, so it wins if both edits claim focus. It hides the
	 * keyboard outside touch mode even when showStatus is true. If neither edit is focused,
	 * nothing happens.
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
	 * Negative positions leave the selection untouched. The end is clamped to the text length, but
	 * the start is not, so a start past the end throws and both positions reset to 0.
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
		m_oSurfaceView.removeOnSurfaceChangedListener(this);
		super.finish();

	}

	public boolean GetFunctionStatus()
	{
		m_oSheetFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		// The length check guards charAt(0). This also refreshes m_oSheetFormatInfo as a side
		// effect.
		return ((m_etFunction.getText().toString().length() != 0) && m_etFunction.getText().toString().charAt(0) == '=' && m_oSheetFormatInfo.wFormat != 8);
	}

	private void initCellInlineEdit()
	{
		m_oCellInlineEdit = (EditText)findViewById(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setSingleLine(false);

		// All four directions point back to the inline edit, so arrow keys never move focus out of
		// it.
		m_oCellInlineEdit.setNextFocusUpId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusLeftId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusRightId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setNextFocusDownId(R.id.sheet_cell_inline_edit);
		m_oCellInlineEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// consume all drag events on the inline edit
		m_oCellInlineEdit.setOnDragListener( new View.OnDragListener(){
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Returning true accepts every drag event, so drags end here.
				return true;
			}

		});

		// on focus change listener
		m_oCellInlineEdit.setOnFocusChangeListener(mFocusChangeListener);
		m_oCellInlineEdit.addTextChangedListener(mTextListener);
		m_oCellInlineEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_oSheetCoreStatusHelper.setEditMode(8);
			}
		});

		if (m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();

		// Both edits share one focus listener and one text listener.
		m_etFunction.setOnFocusChangeListener(mFocusChangeListener);
		m_etFunction.addTextChangedListener(mTextListener);

		m_etFunction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_oSheetCoreStatusHelper.setEditMode(4);
			}
		});

		m_oCellInlineEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touches are swallowed while a layout pass is pending. The layout listener below
				// clears the flag.
				return m_bEditLayoutProcess;
			}
		});

		m_oCellInlineEdit.setInputType(1);
		m_oCellInlineEdit.setImeOptions(1342177280);
		m_etFunction.setOnKeyListener(mKeylistener_enter);
		m_oCellInlineEdit.setOnKeyListener(mKeylistener_enter);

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
	 * The list is hidden for text shorter than two characters, text not starting with '=', or text
	 * containing '('. In the '(' case the argument help is shown instead. Otherwise the list is
	 * filtered by the text after '=', so "=SU" filters by "SU".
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


				// The help popup is removed so only one popup is visible at a time.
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

		// The name lookup is skipped when the name matches the last one found, ignoring case.
		if(m_strLastFuncName == null ||  m_strLastFuncName.equalsIgnoreCase(strFunctionName) == false)
		{
			mFunctionDlg = m_oFunctionbar.getFunctionDlg();
			if(mFunctionDlg != null)
			{
				func_Names = mFunctionDlg.getFunctionNameList();
				func_formats = mFunctionDlg.getFunctionFormatList();
			}

			// The fallback arrays are read as parallel lists, so the name and format at one index
			// belong together.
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
		int nRightChar = nFunctionEndPos;
		String strSubString = strFuncName.substring(nRightChar, m_nCurrentInputPosition);

		for (int i=0; i< strSubString.length(); i++)
		{
			if (strSubString.charAt(i) == ',')
			{
				nNumberOfCursors++;
			}
		}

		// Same function and still on the first argument means the popup already shows the right
		// span.
		if (strFinalFuncName.equalsIgnoreCase(m_strLastFuncName) && nNumberOfCursors <= 0)
			return ;

		int nBeginPos = 0;
		int nEndPos = 0;
		int nFormatIndex = -1;
		char cBeginChar = ',';
		char cEndChar1 = ',';
		char cEndChar2 = ')';

		// The first argument starts after '(', so the count starts at -1 and the '(' brings it to
		// 0. A later argument n starts after the n-th comma.
		if( nNumberOfCursors == 0 )
		{
			cBeginChar = '(';
			nFormatIndex = -1;
		}
		else
		{
			nFormatIndex = 0;
		}

		// For the format "SUM(number1,number2)" and one comma, the comma at 11 gives nBeginPos 12
		// and the ')' at 19 gives nEndPos 18, marking "number2" with an inclusive end.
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

		// When the format has fewer separators than the argument index, nothing is drawn and the
		// cached name and format stay unchanged.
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

}

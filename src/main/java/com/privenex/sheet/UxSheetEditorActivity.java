package com.privenex.sheet;

import android.app.Activity;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UiCoreEventListener;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionAutoCompleteList;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionbar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiMiniKeyboard;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;

	/**
	 * Sheet editor screen. It keeps the cell inline editor and the function bar text the same and
	 * colours formula arguments while they are typed.
	 */
	public class UxSheetEditorActivity extends UxDocEditorBase implements
		E.EV_VIEW_MODE, E.EV_SHEET_EDITOR_STATUS,
		UDM.USER_DEFINE_MESSAGE, E.EV_GUI_EVENT, UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
	
	

	ICoSheetEditorCB	m_oSheetCB = null;
	private InputMethodManager m_oImm;

	IMultiWindow mMultiWindow;
	private UiAutoFilterDlg m_oAutoFilterDlg;
	private Activity m_oContext;
	private UiMiniKeyboard m_oMiniCalculator;
	private ImageView m_oSheetbarIndicator;
	private UxSheetEditorActivity m_oEditor = null;

	protected UiSheetbar		m_oSheetbar;
	public UiFunctionbar		m_oFunctionbar;
	protected UiFunctionsDialog	mFunctionDlg;
	
	private ImageView[] m_oOptionMenuViews;
	private MenuItem[] m_oOptionMenus;
	private UiMessageDialog m_oSaveConfirmDialog;

	protected boolean m_bFunctionProcessing = false;

	private boolean m_bInitialized = false;

	private EditText m_etFunction = null;

	private UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;

	private String m_strOverwritePath = "";

	private UiFileSaveDialog m_oFileSaveDialog = null;
	
	private LinearLayout m_oSheetCelLayout = null;
	private LinearLayout m_oSheetSubCellLayout = null;
	
	private EditText m_oCellInlineEdit = null;
	
	private int m_nMinCellInlineEditWidth = 0;
	private int m_nMaxCellInlineEditWidth = 0;
	
	
	private EV.SHEET_CELL_INFO m_oCellInfo = null;
	
	private int m_nOrientationState = 0;
	private int m_nBeforeOrientationState = 0;
	
	private EV.SHEET_FORMAT_INFO m_oSheetFormatInfo = null;
	/**
	 * Set on backspace so the next formula change saves the current caret.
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

	private boolean mbFormulaInputByInternalProcess = false;
	
	private boolean m_bPasswordDoc = false;
	
	private UiFunctionAutoCompleteList m_oFunctionAutoCompletePopup;

	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;
	private int m_nCurrentInputPosition = 0;
	private String m_strLastFuncName = null;
	private String m_strLastFuncFormat = null;
	private boolean m_bEditLayoutProcess = false;
	private String m_strLastSelectedFunction = "";
	protected UiCoreEventListener m_oEventListener = null;
	private UiZoomBar m_oZoomBar = null;

	/**
	 * Selection saved when a field loses focus: [0] is the start and [1] is the end. It is
	 * restored on the next focus.
	 */
	private int[] mSelPosition = new int[2];
	private boolean m_bMultiExit = false;
	
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean bHasFocus) 
		{
			if (bHasFocus) 
			{
				
				if(m_etFunction.getText().length() > 0)m_oFunctionbar.setFxButtonEnable(false);
				m_oFunctionbar.setCarriageRetButtonnEnable(true);
				
		    	// A cell that already holds a formula puts the editor into function processing as
		    	// soon as it gets focus.
		    	if (GetFunctionStatus() == true && m_bFunctionProcessing == false)
		    		m_bFunctionProcessing = true;
		    			
		    	if (m_bFunctionProcessing == true)
		    		m_oHandler.sendEmptyMessage(-1030);
				
		    	// When the first column of the selected range is -1, the keyboard is switched off
		    	// and no edit starts.
		    	if ( m_oCoreInterface.getSheetCellInfo().tSelectedRange.nCol1 == -1 ){
					onChangeImm(false);
				}else if(v.getId() == R.id.sheet_cell_inline_edit) 
				{
					OnDisableAllMenu();
					
					if(m_oSheetCoreStatusHelper.isSelectionFunctionMode())
						m_oSheetCoreStatusHelper.setEditMode(8);
					
					if(!m_oCellInlineEdit.isInTouchMode()) 
						m_oCoreInterface.sendSheetFocusEvent();

					// The saved selection is restored only if both ends are above 0, start is not
					// after end, and the end fits in the inline text.
					if ( mSelPosition[1] > 0 && mSelPosition[0] > 0 &&
								mSelPosition[1] >= mSelPosition[0] &&
								m_oCellInlineEdit.getText().length() >= mSelPosition[1] )
						Utils.sendUserMessage( m_oEditor.getHandler(), -513, "nStart", mSelPosition[0], "nEnd", mSelPosition[1]);

					m_etFunction.setMaxLines(2);
				}
		    	else
		    	{
	    			OnDisableAllMenu();

		    		if(m_bFunctionProcessing == false)
		    		{
		    			// Edit mode 8 skips makeCellEdit. Either way, the mode ends as 4.
		    			if(m_oSheetCoreStatusHelper.getEditMode() != 8)
		    				makeCellEdit(false);
		    			
		    			m_oSheetCoreStatusHelper.setEditMode(4);
		    		}

		    		m_etFunction.setMaxLines(2);
		    		m_oCoreInterface.sendSheetFocusEvent();
		    		
		    		if ( mSelPosition[1] > 0 && mSelPosition[0] > 0 &&
		    				mSelPosition[1] >= mSelPosition[0] )
						Utils.sendUserMessage( m_oEditor.getHandler(), -513, "nStart", mSelPosition[0], "nEnd", mSelPosition[1]);
		    		
		    		m_oCoreInterface.sheetCharInput();
	    		}
					
								
			} else {
				

				m_oFunctionbar.setCarriageRetButtonnEnable(false);
				
				
				if(v.getId() == R.id.sheet_cell_inline_edit)
				{
					
					m_oCoreInterface.sheetCharInput();
					
					// The selection is saved and menus come back only outside function processing.
					// During formula entry the previous selection is kept.
					if(m_bFunctionProcessing == false)
					{
						mSelPosition[0] = m_oCellInlineEdit.getSelectionStart();
						mSelPosition[1] = m_oCellInlineEdit.getSelectionEnd();
						
						OnEnableMenu();
					}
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
				
	    		if(GetFunctionStatus())
				{
	    			// The soft keyboard is hidden on focus loss only while the cell holds a
	    			// formula.
	    			m_oImm.hideSoftInputFromWindow(m_oCellInlineEdit.getWindowToken(), 0);
				}
	    		
				m_etFunction.setMaxLines(2);
			}
			
		}
		
	};
	
	TextWatcher mTextListener = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

			if (s.length() > 0) {
				// Only the deletion of a single leading '=' at index 0 ends formula entry. The
				// flags and edit mode reset here, before the text changes.
				if (s.charAt(0) == '=' && start == 0 && after == 0 && count == 1) {
					mSelPosition[0] = 0;
					m_bFunctionProcessing = false;
					m_oHandler.sendEmptyMessage(-1030);
					m_bDeleteBackSpace = false;
					m_oCoreInterface.sheetCharInput();
					m_oSheetCoreStatusHelper.setEditMode(4);
				} else if( s.charAt(0) != '=' ){
					m_bFunctionProcessing = false;
					m_oHandler.sendEmptyMessage(-1030);
				}
				
				// This is the index of the last inserted character. Typing one character at 5
				// gives 5; deleting one at 5 gives 4.
				m_nCurrentInputPosition = start + after - 1;
				
				if( m_oFunctionbar.getFuncntionHelpPopup() != null && m_oFunctionbar.getFuncntionHelpPopup().isShowFunctionPopup() )
				{
					// A deletion that leaves no '(' in the text removes the function help view.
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
				m_bFunctionProcessing = false;
				m_oHandler.sendEmptyMessage(-1030);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
								
			// Setting one field from the other makes their texts equal. If this watcher runs again
			// for that change, this check stops the copy from repeating.
			if( m_etFunction.getText().toString().compareTo( m_oCellInlineEdit.getText().toString() ) != 0 )
			{							
				if(m_oCellInlineEdit.isFocused())
				{
					m_etFunction.setText(m_oCellInlineEdit.getText().toString());
					int nLength = m_etFunction.length();
					m_etFunction.setSelection(nLength);
					makeFunctionAutoCompleteList();
					if(!mbFormulaInputByInternalProcess){
						// For user typing, the saved selection collapses to the end of the
						// inserted text.
						mSelPosition[0] = mSelPosition[1] = start + count;
					}
					
				}
				else if(m_etFunction.isFocused())
				{
					m_oCellInlineEdit.setText(m_etFunction.getText().toString());								
					
					if(!mbFormulaInputByInternalProcess){
						mSelPosition[0] = mSelPosition[1] = start + count;
					}
					
					makeFunctionHelpDlgList();
				}

				if (GetFunctionStatus() == true) 
				{
					if ((m_etFunction.isFocused() || m_oCellInlineEdit.isFocused()) && m_bFunctionProcessing == false)
						m_bFunctionProcessing = true;
					
					if (m_bFunctionProcessing == true)
						m_oHandler.sendEmptyMessage(-1030);

					Spannable span = m_etFunction.getText();

					int nStart = 0;
					int nEnd = 0;
					int nIndex = 0;
					int nTextLength = 0;
					
					nTextLength = m_etFunction.getText().toString().length();

					// Color each argument of the formula, starting after '(' if there is one
					nStart = m_etFunction.getText().toString().indexOf('(');
					if (nStart != -1 && nStart != m_etFunction.getText().toString().length()) 
					{
						nStart++;
						nEnd = FunctionColorIndex(nStart);

						while (nStart < nTextLength) 
						{
							// A -1 from FunctionColorIndex means no further end was found, so the
							// rest of the text is coloured as one last range.
							if (nEnd == -1) 
							{
								nEnd = nTextLength;
								
								if (m_etFunction.getText().toString().indexOf(')') != -1 && m_etFunction.getText().toString().indexOf(')') == nTextLength)
									nEnd--;
								
								if (nStart != nEnd)
								{
									// The seven colours are used in turn, so the eighth argument
									// gets the first colour again.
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
							// The next range starts one character past the end just found.
							nStart = nEnd + 1;
							nEnd = FunctionColorIndex(nStart);
						}

					} 
					else 
					{
						// With no '(' found, colouring starts at index 1, so the first character
						// is never coloured.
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
					
					// After a backspace, the selection is saved from whichever field has focus. If
					// neither has focus, the caret is put at the end of the text.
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
					
					// An internal change skips one sheetCharInput call, and the flag is cleared so
					// the next change is treated as user input.
					if(!mbFormulaInputByInternalProcess){
						m_oCoreInterface.sheetCharInput();
					}else {
						mbFormulaInputByInternalProcess = false;
					}
				} else {
					mbFormulaInputByInternalProcess = false;
				}
			}
			else if ( isEditingCell() && m_etFunction.getText().length() > 0 )
				m_oFunctionbar.setFxButtonEnable(false);
		}
		
		
	};
}

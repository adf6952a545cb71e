/*
 * Receives the spreadsheet engine's editor callbacks and turns them into actions on the sheet
 * editor activity. These actions are edit-mode changes on the status helper, messages posted to
 * the activity's handler, alignment of the inline cell editor, and reads and writes of the formula
 * field. The activity, its function EditText, its inline cell EditText and the status helper are
 * cached in fields. The views and helper are fetched again whenever they are still null, because
 * they may not exist yet when this object is built. Many callbacks only log, and the system time
 * and date callbacks return null.
 */
package com.privenex.sheet;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.EvObjectProc;
import com.privenex.common.ICoDocEditorCB;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.EvListener;

public class ICoSheetEditorCB extends ICoDocEditorCB implements EvListener.SheetEditorListener, 
																com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS, com.privenex.evengine.E.EV_VIEW_MODE,
																com.privenex.evengine.E.EV_EDITMODETYPE,
																UDM.USER_DEFINE_MESSAGE, com.privenex.evengine.E.EV_SHEET_FORMAT
{
	private final String LOG_CAT = "ICoSheetEditorCB";
	
	private UxSheetEditorActivity m_oEditor;
	private int m_nErrMsgId;
	
	private EditText m_etFunction;
	private EditText m_oCellInlineEdit;
	
	private UxSheetCoreStatusHelper m_oUpdater;
	private CoCoreFunctionInterface	  m_oCoreInterface;
	
	
	public ICoSheetEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_ClipBoardHelper)
	{
		super(a_context, a_oObj, a_ClipBoardHelper);
		m_oEditor = null;
		m_nErrMsgId = -1;
		m_etFunction = null;
		m_oCellInlineEdit = null;
		m_oUpdater = null;
		m_oCoreInterface = null;
		
		// The context must be the sheet editor activity, or this cast throws ClassCastException;
		// the helper and core interface come from it and may still be null here.
		m_oEditor = (UxSheetEditorActivity)a_context;
		m_oUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
		m_oCoreInterface = m_oEditor.getCoreInterface();
	}

	
	@Override
	public void OnSheetFunction(int a_nStatus, int a_bServerFunctionOK, int a_nServerErrorCode)
	{
		CoLog.d(LOG_CAT, "OnSheetFunction");
		if(m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();
		if(m_oCellInlineEdit == null)
			m_oCellInlineEdit = m_oEditor.getCellInlineEditText();
		// 함수 입력 중 다른 Cell을 누루거나 입력완료 하였을때 결과 값을 받게 된다.
		// 결과 처리를 한다.
		
		// 함수 입력 중
		if( a_nStatus == 16  )
		{
			// Status 16 forces edit mode 16, whatever text field currently has focus.
			setEditMode( 16 );
			// 오류 발생 함수 인 경우 
			if( a_bServerFunctionOK > 0 && a_nServerErrorCode > 0 )
			{
				m_nErrMsgId = R.string.string_errmsg_invalid_formula;
				sendMessageToActivity(m_nErrMsgId);
				// After the invalid-formula message is queued, the back action is sent to the
				// activity.
				m_oEditor.onBackPressed();
			}
		}
		//Function Editor가 focus되어 있는 경우 
		else if((m_etFunction != null && m_etFunction.isFocused()) || (m_oCellInlineEdit != null && m_oCellInlineEdit.isFocused()))
		{
			setEditMode(4);
		}
		else
		{
			setEditMode(1);
		}
	}

	@Override
	public void OnSheetEdit(int nUndo, int nRedo)
	{
		CoLog.d(LOG_CAT, "OnSheetEdit");
	}

	@Override
	public void OnSheetProtection(int a_nProtect)
	{
		CoLog.d(LOG_CAT, "OnSheetProtection");
		switch(a_nProtect)
		{
			// Only -5 and 1 are handled; any other protection result is ignored without a message.
			case -5:
			{
				m_nErrMsgId = R.string.string_errmsg_change_protection_with_password;
				sendMessageToActivity(m_nErrMsgId);
				break;
			}
			case 1:
				m_oEditor.m_oHandler.sendEmptyMessage(MSG_SHEET_PROTECTION_CHANGED);
				break;
		}
	}

	@Override
	public void OnSheetSort(int a_nSort)
	{
		CoLog.d(LOG_CAT, "OnSheetSort");
	}

	@Override
	public void OnSheetFocus()
	{
		CoLog.d(LOG_CAT, "OnSheetFocus");
		if(m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();
		// Each missing piece ends the call early, so nothing is aligned until the activity, both
		// fields and the format info exist.
		if(m_etFunction == null)
			return;
		
		if(m_oCellInlineEdit == null)
			m_oCellInlineEdit = m_oEditor.getCellInlineEditText();
		if(m_oCellInlineEdit == null)
			return;
		
		if(m_oUpdater == null)
			m_oUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oUpdater == null || m_oUpdater.m_sFormatInfo == null)
			return;
		
		// With only a default branch, every format value takes the same path.
		switch(m_oUpdater.m_sFormatInfo.wFormat)
		{
			default:
				int nHAlign = m_oUpdater.m_sFormatInfo.wHorizontalAlignment;
				int nVAlign = m_oUpdater.m_sFormatInfo.wVerticalAlignment;
				
				// [NOTE] EditBox에서 긴 문자열 입력 시 커서를 끝으로 보내기 위해서 Gravity를 변경
				//		  단, EditText 여부에 따라서 왼쪽, 오른쪽의 문제가 있어서 Alignment에 따른 Gravity를 직접 설정함
				switch(nHAlign)
				{
					case 265:
						if(nVAlign == 269)
							m_oCellInlineEdit.setGravity(Gravity.LEFT | Gravity.TOP);
						else	if(nVAlign == 270)
							m_oCellInlineEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						else	if(nVAlign == 271)
							m_oCellInlineEdit.setGravity(Gravity.LEFT | Gravity.BOTTOM);
						break;
					case 266:
						if(nVAlign == 269)
							m_oCellInlineEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						else	if(nVAlign == 270)
							m_oCellInlineEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						else	if(nVAlign == 271)
							m_oCellInlineEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
						break;
					case 267:
						if(nVAlign == 269)
							m_oCellInlineEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
						else	if(nVAlign == 270)
							m_oCellInlineEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						else	if(nVAlign == 271)
							m_oCellInlineEdit.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
						break;
				}
				m_oEditor.cellInlineEditStyle();
				
				// In edit mode 8 only the input method is shown; the function-field line limit,
				// the editor move and the selection reset are skipped.
				if(m_oUpdater.getEditMode() == 8)
				{
					m_oEditor.onChangeImm(true);
					return;
				}
				
				if(m_oUpdater.isSelectionFunctionMode() )
					setEditMode(4);
				
				// The function field may wrap to two lines while a cell is being edited.
				m_etFunction.setSingleLine(false);
				m_etFunction.setMaxLines(2);
				m_oEditor.onChangeImm(true);
				m_oEditor.moveCellInlineEdit();
				
				// The selection is set only when the inline editor already holds focus.
				if(m_oCellInlineEdit.isFocused())
					m_oEditor.onSetEditSelection(m_oCellInlineEdit);
				break;
		}
	}

	@Override
	public void OnSheetInputField(int a_nInputField, int a_nMode)
	{
		// Only input field 1 is handled; the cursor-position message with position 0 is sent
		// before the edit mode changes.
		if( a_nInputField == 1)
		{
			Utils.sendUserMessage(m_oEditor.getHandler(), MSG_SHEET_ET_SET_CURSOR_POS, "nPos", 0);
			if(a_nMode == 1)
				setEditMode(1);
			
			else if(a_nMode == 6)
				setEditMode(1);
			
			// 그 외
			else
			{
				// SELECTION FUNCTION일 경우에는 EDIT_MODE를 변경하지 않음
				if(m_oUpdater == null)
					m_oUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
				// In selection function mode the edit mode is kept and only the input method is
				// closed; otherwise mode 4 is set.
				if(m_oUpdater != null && m_oUpdater.isSelectionFunctionMode() )
					m_oEditor.onChangeImm(false);
				else
					setEditMode(4);
			}
		}
	}


	@Override
	public void OnSheetChart(int nStatus)
	{
		CoLog.d(LOG_CAT, "OnSheetChart");
	}

	@Override
	public void OnSheetMemoNavigate(int a_nStatus)
	{
	}

	@Override
	public void OnSetNameBoxText(String a_szText)
	{
		CoLog.d(LOG_CAT, "OnSetNameBoxText");
	}

	@Override
	public String OnGetSystemTime(int nHour, int nMinute, double nSecond)
	{
		CoLog.d(LOG_CAT, "OnGetSystemTime");
		return null;
	}

	@Override
	public String OnGetSystemDate(int nYear, int nMonth, int nDay)
	{
		CoLog.d(LOG_CAT, "OnGetSystemDate");
		return null;
	}

	@Override
	public String OnGetFormulaFieldText()
	{
		// The inline editor is read only while it has focus; otherwise the function field is read.
		// Either may still be null if no earlier callback cached it, and the result is then null.
		String szText = null;
		if(m_oCellInlineEdit != null && m_oCellInlineEdit.isFocused())
			szText = m_oCellInlineEdit.getText().toString();
		else if(m_etFunction != null)
			szText = m_etFunction.getText().toString();
		
		if(szText == null)
			szText = null;
		return szText;
	}

	@Override
	public void OnSetFormulaFieldText(String a_szText)
	{
		CoLog.d(LOG_CAT, "OnSetFormulaFieldText");
		// Formula text is passed on only in view mode 2; in any other mode the text from the
		// engine is dropped.
		if(m_oEditor.getViewMode() != 2)
			return;
		
		m_oEditor.OnSetFormulaFieldText(a_szText);
	}

	@Override
	public int[] OnGetFormulaFieldSelection()
	{
		CoLog.d(LOG_CAT, "OnGetFormulaFieldSelection");
		// Outside view mode 2, or without a function field, the engine gets the range {0, 0}.
		if(m_oEditor.getViewMode() != 2)
			return new int[2];
		
		if(m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();
		if(m_etFunction == null)
			return new int[2];
		
		return m_oEditor.getSelPosition();
	}

	@Override
	public void OnSetFormulaFieldSelection(int a_nStart, int a_nEnd)
	{
		CoLog.d(LOG_CAT, "OnSetFormulaFieldSelection");
		if(m_oEditor.getViewMode() != 2)
			return;
		
		if(m_etFunction == null)
			m_etFunction = m_oEditor.getFunctionEditText();
		if(m_etFunction == null)
			return;
		
		m_oEditor.OnSetFormulaFieldSelection(a_nStart, a_nEnd);
	}

	@Override
	public int[] OnGetSheetScrollIInfo()
	{
		CoLog.d(LOG_CAT, "OnGetSheetScrollIInfo");
		return null;
	}

	@Override
	public void OnSetSheetScrollIInfo(int nValue, int nMin,
									  int nMax, int nSize, int bHorizontal)
	{
		CoLog.d(LOG_CAT, "OnSetSheetScrollIInfo");
	}

	
	/**
	 * Does nothing when no status helper can be found, so callers cannot tell if the mode changed.
	 */
	public void setEditMode(int a_nMode)
	{
		CoLog.d(LOG_CAT, "setEditMode");
		if(m_oUpdater == null)
			m_oUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oUpdater == null)
			return;
		
		m_oUpdater.setEditMode(a_nMode);
	}
	
	private void sendMessageToActivity(int a_nMsg)
	{
		CoLog.d(LOG_CAT, "sendMessageToActivity");
		m_oEditor.getHandler().sendEmptyMessage(a_nMsg);
	}
	
	@Override
	public void OnSheetAutoFilterMenu(final int nFocusedIndex, final String[] filterObjArr, final boolean[] nFixedItem,
										    final boolean[] nCheckedItem, final int nCount)
	{
		// The arguments are final so the Runnable can capture them; the filter menu is opened
		// later on the activity handler's thread rather than inside the engine callback.
		m_oEditor.getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEditor.onAutoFiltered(nCount, filterObjArr, nFocusedIndex, nCheckedItem);
			}
		});
	}
	
	@Override
	public void OnSheetAutoFilterIndexCellRect(int[] a_aRects, int a_nCount)
	{
		// The rectangles go to the object handler inherited from the base callback class.
		m_oObjectHandler.setAutoFilterRect(a_aRects, a_nCount);
	}
}

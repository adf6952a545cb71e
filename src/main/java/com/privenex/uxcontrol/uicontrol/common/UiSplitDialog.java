/*
 * Runs the cell-split dialog. A keypad view types into one of two number fields, columns and rows,
 * and the field being edited is tracked as the current edit. A text watcher on each field keeps
 * its value between 1 and a limit that updateMaxData derives from SPLIT_MAX_CELL, the number of
 * selected cells and the other field's value. It also enables OK only while selected cells times
 * rows times columns is between 1 and SPLIT_MAX_CELL. OK passes both values to the core's
 * separateCell and closes the dialog.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

/**
 * 셀분할 다이얼로그
 */
public class UiSplitDialog extends StyleableDialog implements View.OnClickListener, DialogInterface.OnClickListener
{
	
	UxDocViewerBase m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;
	private int m_nMaxEditTextLength = 0;
	private int m_nMinEditTextLength = 1;
	/**
	 * Selected cell count, read from the core once in the constructor, so later selection changes
	 * are not seen by an open dialog.
	 */
	private int m_nselectCell = 0;
	private final int SPLIT_MAX_CELL = 50;
	/**
	 * Upper limit for the field being edited, rewritten by updateMaxData before each check in the
	 * watcher.
	 */
	public int n_MaxData = SPLIT_MAX_CELL;

	/** 열분할 에디트 */
	private EditText m_oEditColumn;
	/** 행분할 에디트 */
	private EditText m_oEditRow;

	/** 열/행 분할선택된 에디트 */
	private EditText m_oCurrentEdit;
	
	/** 키패드 */
	UiKeyPadView m_oKeyPad;

	/**
	 * 셀분할 다이얼로그 
	 */
	public UiSplitDialog(UxDocViewerBase a_oParent)
	{
		super(a_oParent, R.style.Polaris_Panel);
		m_oActivity = a_oParent;
		m_oCoreInterface = m_oActivity.getCoreInterface();
		m_nselectCell = m_oCoreInterface.GetApplyCellCount();
	}

	/**
	 * Dialog Create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setView(R.layout.dialog_split);
		setTitle(R.string.string_word_cellsplit); 
		setButton(BUTTON_POSITIVE, m_oActivity.getText(R.string.string_common_button_ok), this, null);
		setButton(BUTTON_NEGATIVE, m_oActivity.getText(R.string.string_common_button_cancel), this, null);
		
		// setLayout takes a fixed width in pixels, while the height follows the content.
		getWindow().setLayout(295, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().getAttributes().dimAmount = 0.6f;	// 다이얼로그 Dim값 설정
		super.onCreate(savedInstanceState);

 		// 소프트 키패드가 자동으로 뜨지 않게 설정
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
 		
 		// 열분할 에디트 
 		m_oEditColumn = (EditText)findViewById(R.id.edittext_column);
 		
			m_oEditColumn.addTextChangedListener(new SplitTextWatcher());
			m_oEditColumn.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View a_oView, MotionEvent a_oEvent)
				{

					// Clearing the input type on release keeps the soft keyboard from opening, so
					// typing goes through the keypad; the event is still passed to the EditText so
					// caret and click handling work as usual.
					if (a_oEvent.getAction() == MotionEvent.ACTION_UP)
					{
						// 소프트 키보드 대신 키패드로 입력받도록 입력 타입을 없앤다.
						changeCurrentEdit(m_oEditColumn);
						m_oEditColumn.setInputType(InputType.TYPE_NULL);
						return m_oEditColumn.onTouchEvent(a_oEvent);
					}
					else
					{
						return m_oEditColumn.onTouchEvent(a_oEvent);
					}
				}
			});
			
			m_oEditColumn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View a_oView)
				{
					changeCurrentEdit(m_oEditColumn);
					// Posted so it runs after the touch that cleared the input type has been
					// handled; it restores numeric input, and an empty field gets "0", which the
					// watcher then raises to 1 through its leading-zero check.
					m_oEditColumn.post(new Runnable() {
						@Override
						public void run()
						{
							m_oEditColumn.setInputType(InputType.TYPE_CLASS_NUMBER);
							if(m_oEditColumn.getText() == null || m_oEditColumn.getText().length() == 0)
								m_oEditColumn.append("0");
							m_oEditColumn.selectAll();
						}
					});				}
			});
			
			m_oEditColumn.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View a_oView)
				{
					changeCurrentEdit(m_oEditColumn);
					if(m_oEditColumn.getText() == null || m_oEditColumn.getText().length() == 0)
						m_oEditColumn.append("0");
					m_oEditColumn.selectAll();
					
					// Returning true consumes the long press, so the EditText's own long-press
					// handling does not run.
					return true;
				}
			});
			
		// The column field starts fully selected and current, matching the keypad target set at
		// the end of onCreate.
		m_oEditColumn.setSelection(0, m_oEditColumn.getText().length());
		m_oCurrentEdit = m_oEditColumn;		
		
		// 행분할 에디트 
 		m_oEditRow = (EditText)findViewById(R.id.edittext_row); 
 		
			m_oEditRow.addTextChangedListener(new SplitTextWatcher());
			m_oEditRow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View a_oView, MotionEvent a_oEvent)
				{
					if (a_oEvent.getAction() == MotionEvent.ACTION_UP)
					{
						// 소프트 키보드 대신 키패드로 입력받도록 입력 타입을 없앤다.
						changeCurrentEdit(m_oEditRow);
						m_oEditRow.setInputType(InputType.TYPE_NULL);
						return m_oEditRow.onTouchEvent(a_oEvent);
					}
					else
					{
						return m_oEditRow.onTouchEvent(a_oEvent);
					}
				}
			});
			
			m_oEditRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View a_oView)
				{
					changeCurrentEdit(m_oEditRow);
					m_oEditRow.post(new Runnable() {
						@Override
						public void run()
						{
							m_oEditRow.setInputType(InputType.TYPE_CLASS_NUMBER);
							if(m_oEditRow.getText() == null || m_oEditRow.getText().length() == 0)
								m_oEditRow.append("0");
							m_oEditRow.selectAll();
						}
					});					
				}
			});
			
			m_oEditRow.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View a_oView)
				{
					changeCurrentEdit(m_oEditRow);
					if(m_oEditRow.getText() == null || m_oEditRow.getText().length() == 0)
						m_oEditRow.append("0");
					m_oEditRow.selectAll();

					return true;
				}
			});
			
 		// 키패드 
 		m_oKeyPad = (UiKeyPadView)findViewById(R.id.ui_keypad_view);
 		// The keypad starts on the column field; changeCurrentEdit moves it when the other field
 		// is touched.
 		m_oKeyPad.setEditText(m_oEditColumn);
 		m_oKeyPad.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
	}
	
	/**
	 * 언어 변경 시 타이틀을 다시 설정한다.
	 */
	public void onLocale()
	{
		setTitle(R.string.string_word_cellsplit);
	}
	
	/**
	 * Replaces the whole text with the given value, which makes the watcher run again on the new
	 * text. Select-all is posted so it runs after the edit finishes, and the next keypad press
	 * then overwrites the value.
	 */
	private void editTextUpdate(Editable a_oStr, int a_oneditTextLength)
	{
		int oldStr =  Integer.parseInt(a_oStr.toString());
		
		if(oldStr == 0)
		    a_oStr.replace(0, a_oStr.length(), Integer.toString(a_oneditTextLength));
		else
		    a_oStr.replace(0, a_oStr.length(), Integer.toString(a_oneditTextLength));
		m_oCurrentEdit.post(new Runnable() {
			@Override
			public void run()
			{
				m_oCurrentEdit.selectAll();
			}
		});
	}
		
	/**
	 * Limit for the current field, derived so the other field's value still fits. Example: 2
	 * selected cells gives 50/2 = 25; with rows 5, columns 2 and the current field (columns) at 2,
	 * the limit is 25 / ((5*2)/2) = 5, and 2*5*5 = 50.
	 */
	private void updateMaxData() {
		n_MaxData = SPLIT_MAX_CELL / m_nselectCell;
		
		// More selected cells than SPLIT_MAX_CELL makes the first division 0, so the limit is set
		// to the minimum of 1 instead.
		if(m_nselectCell > SPLIT_MAX_CELL) {
			n_MaxData = m_nMinEditTextLength;
		}
		else if(m_oEditColumn.getText().toString().equals("") && m_oEditRow.getText().toString().equals("")) {
			;
		}
		else if(m_oEditColumn.getText().toString().equals("") || m_oEditRow.getText().toString().equals("")) {
			// Only when the current field is the empty one is the limit divided by the other
			// field's value, e.g. 25 / 5 = 5 for rows 5; otherwise it stays at 25.
			if(m_oCurrentEdit.getText().toString().equals("")) {
				if(m_oEditColumn.getText().toString().equals("")) {
					n_MaxData = n_MaxData / Integer.parseInt(m_oEditRow.getText().toString());
				} else {
					n_MaxData = n_MaxData / Integer.parseInt(m_oEditColumn.getText().toString());	
				}
			} 
		}
		else {
			int nRow = Integer.parseInt(m_oEditRow.getText().toString());
			int nColumn = Integer.parseInt(m_oEditColumn.getText().toString());
			int nCurrent = Integer.parseInt(m_oCurrentEdit.getText().toString());
			
			// A zero in either field would zero the product, so a zero row becomes 1 and the
			// column is set to 1.
			if(nRow * nColumn == 0) {
				if(nRow == 0) { 
					nRow = m_nMinEditTextLength;
				}
				nColumn = m_nMinEditTextLength;
			}
			
			if(nCurrent == 0) {
				nCurrent = m_nMinEditTextLength;
			}
			
			n_MaxData = n_MaxData / ((nRow * nColumn) / nCurrent); 
		}
	}
	
	/**
	 * Example: with 2 selected cells, rows 5 and columns 5 give 50 and OK is enabled; columns 6
	 * give 60 and it is disabled. An empty field counts as 0, which also disables it.
	 */
	private void updatePositiveButton() {
		int nRow = 0;
		int nColumn = 0;
		
		if(m_oEditRow.getText().length() != 0) {
			nRow = Integer.parseInt(m_oEditRow.getText().toString());
		}
		if(m_oEditColumn.getText().length() != 0) {
			nColumn = Integer.parseInt(m_oEditColumn.getText().toString());
		}
		
		int nApplyCell = m_nselectCell * nRow * nColumn;
		if(nApplyCell > SPLIT_MAX_CELL || nApplyCell == 0) {
			setButtonEnable(BUTTON_POSITIVE, false);
		} else {
			setButtonEnable(BUTTON_POSITIVE, true);
		}
		
	}
	
	class SplitTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			// An empty field is allowed while typing; only the button state and the limit are
			// refreshed.
			if ( s == null || s.length() == 0 )
			{
				updatePositiveButton();
				updateMaxData();
				return;
			}

			// Read from resources on first use; zero means not loaded yet.
			if(m_nMaxEditTextLength==0)
				m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_split_object_size);
			String szStr = s.toString();
			
			try{
			    int nSplitCell  = Integer.parseInt(szStr);
			    
				updateMaxData();
			    
			    // A value above the limit is replaced by the limit, and a toast shows the allowed
			    // range from 1 to the limit.
			    if(nSplitCell > n_MaxData) {
				    Utils.popupInputLimitationToast(m_oActivity, m_nMinEditTextLength, n_MaxData);				    
					editTextUpdate(s, n_MaxData);
				}
			    
			    // nSplitCell is the value parsed before any replacement. Zero or a leading zero
			    // resets the field to 1, so "07" becomes 1 and not 7.
			    if(nSplitCell < m_nMinEditTextLength || s.toString().charAt(0) == '0') {
					editTextUpdate(s, m_nMinEditTextLength);
					Utils.popupInputLimitationToast(m_oActivity, m_nMinEditTextLength, n_MaxData);	
				}
			    
			}catch (NumberFormatException e){
				// Text that does not parse as an int, such as a number too long for int, becomes
				// "0". That edit runs the watcher again, and the leading-zero check turns it into
				// 1.
				s.clear();
				s.append("0");
				m_oCurrentEdit.post(new Runnable() {
					@Override
					public void run()
					{
					   m_oCurrentEdit.selectAll();
					}
				});
			}
		    updatePositiveButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if(m_nMaxEditTextLength==0)
				m_nMaxEditTextLength = m_oActivity.getResources().getInteger(R.integer.max_edit_length_split_object_size);

			if(m_oCurrentEdit.getText().toString() != null && m_oCurrentEdit.getText().toString().length() == 0) {
							}
		}
		
	}
	
	/**
	 * current EditText를 변경한다.
	 * @param a_oEdit
	 */
	private void changeCurrentEdit(EditText a_oEdit)
	{
		// Text is selected only when the field changes, so a repeated touch on the same field
		// keeps its selection.
		if(m_oCurrentEdit != a_oEdit)
		{
			a_oEdit.selectAll();
		}
		
		m_oCurrentEdit = a_oEdit;
		m_oKeyPad.setEditText(a_oEdit);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE :
			int nRow = 0;
			int nColumn = 0;		
			
			// An empty field is sent as 0, although the button stays disabled while either field
			// is empty.
			if(m_oEditRow.getText().length() != 0) {
				nRow = Integer.parseInt(m_oEditRow.getText().toString());
			}
			if(m_oEditColumn.getText().length() != 0) {
				nColumn = Integer.parseInt(m_oEditColumn.getText().toString());
			}

			m_oCoreInterface.separateCell(nRow, nColumn);
			dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE :
			dismiss();
			break;
		default :
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}

}

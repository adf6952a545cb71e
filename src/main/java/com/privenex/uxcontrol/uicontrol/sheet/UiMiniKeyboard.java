/*
 * Turns a row of image buttons into a small keyboard for the sheet editor's function bar. Each
 * button inserts a spaced operator or comma at the caret, or deletes text, and afterwards the
 * caret is placed and its position is sent to the activity handler. createView inflates the
 * layout, routes all six buttons to this one listener and adds the keyboard to the bottom holder.
 * Call createView before isShow.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.sheet.UxSheetEditorActivity;

/**
 * MiniKeyboard 관련 Class
 */
public class UiMiniKeyboard implements View.OnClickListener{
	
	/**
	 * Cast to UxSheetEditorActivity in the constructor and in onClick, so any other activity type
	 * fails with a ClassCastException.
	 */
	private UxDocViewerBase m_oActivity;
	/**
	 * May still be null when the object is built, so onClick fetches it again on every click.
	 */
	EditText m_oFunctionBarEditText;
	
	LinearLayout m_oHolder;
	/**
	 * Bottom container from the activity layout; show and isShow act on this whole container, not
	 * only on m_oHolder.
	 */
	LinearLayout m_oLinearLayout;
	ImageButton m_oBtnAdd;
	ImageButton m_oBtnSubtract;
	ImageButton m_oBtnMultiply;
	ImageButton m_oBtnDivide;
	ImageButton m_oBtnAddComma;
	ImageButton m_oBtnDeleteText;
	
	public UiMiniKeyboard(UxDocViewerBase a_oActivity) {
		m_oActivity = a_oActivity;
		m_oFunctionBarEditText = ((UxSheetEditorActivity)m_oActivity).getFunctionEditText();
	}
	
	public void createView() {
		m_oLinearLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_bottom);
		m_oHolder = (LinearLayout)m_oActivity.getLayoutInflater().inflate(R.layout.sheet_mini_keyboard, null);
		
		m_oBtnAdd = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_add);
		m_oBtnAdd.setOnClickListener(this);
		m_oBtnSubtract = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_subtract);
		m_oBtnSubtract.setOnClickListener(this);
		m_oBtnMultiply = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_multiply);
		m_oBtnMultiply.setOnClickListener(this);
		m_oBtnDivide = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_divide);
		m_oBtnDivide.setOnClickListener(this);
		m_oBtnAddComma = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_add_comma);
		m_oBtnAddComma.setOnClickListener(this);
		m_oBtnDeleteText = (ImageButton)m_oHolder.findViewById(R.id.imagebtn_delete_text);
		m_oBtnDeleteText.setOnClickListener(this);
		
		// Each call adds another inflated keyboard to the same container.
		m_oLinearLayout.addView(m_oHolder);
	}
	
	/**
	 * 
	  * @brief MiniKeyboard를 show/hide 한다.
	 */
	public void show( boolean show ){
		// GONE rather than INVISIBLE, so the hidden container takes no layout space.
		int nVisibility = show? View.VISIBLE : View.GONE;
		if( m_oLinearLayout != null ) {
			m_oLinearLayout.setVisibility( nVisibility );
		}
	}
	
	/**
	 * 
	  * @brief MiniKeyboard를 실행 중인지 확인한다.
	 */
	public boolean isShow() {
		// m_oLinearLayout is only set by createView, so this throws if called before it.
		return (m_oLinearLayout.getVisibility()!=View.GONE);
	}

	@Override
	public void onClick(View v) {
		m_oFunctionBarEditText = ((UxSheetEditorActivity)m_oActivity).getFunctionEditText();
		
		//editText 등록전 클릭시 리턴
		if( null == m_oFunctionBarEditText )			return;
		
		//현재 커서가 있는 위치 얻기...
		int nCurrentSelPos = m_oFunctionBarEditText.getSelectionEnd();
		int nChangeSelPos = 0;					// 선택이 변경될 시작 위치
		
		switch (v.getId()) {
		case R.id.imagebtn_add:
			// Example: text "A1" with the caret at 2 becomes "A1 + ", and the caret target is 2 +
			// 3 = 5.
			m_oFunctionBarEditText.getEditableText().insert(nCurrentSelPos, " + ");
			nChangeSelPos = nCurrentSelPos +  " + ".length();
			break;
		case R.id.imagebtn_subtract:
			m_oFunctionBarEditText.getEditableText().insert(nCurrentSelPos, " - ");
			nChangeSelPos = nCurrentSelPos +  " - ".length();
			break;
		case R.id.imagebtn_multiply:
			m_oFunctionBarEditText.getEditableText().insert(nCurrentSelPos, " * ");
			nChangeSelPos = nCurrentSelPos +  " * ".length();
			break;
		case R.id.imagebtn_divide:
			m_oFunctionBarEditText.getEditableText().insert(nCurrentSelPos, " / ");
			nChangeSelPos = nCurrentSelPos +  " / ".length();
			break;
		case R.id.imagebtn_add_comma:
			m_oFunctionBarEditText.getEditableText().insert(nCurrentSelPos, " , ");
			nChangeSelPos = nCurrentSelPos +  " , ".length();
			break;
		case R.id.imagebtn_delete_text:
			Editable strText = m_oFunctionBarEditText.getText();
			// With the caret or selection end at 0, nothing is deleted and nChangeSelPos stays 0.
			if ( strText.length() >= 1 && nCurrentSelPos >=1 ) {
				//선택 된 값이 있을시
				if ( m_oFunctionBarEditText.getSelectionStart() != m_oFunctionBarEditText.getSelectionEnd() ) {
					strText.delete(m_oFunctionBarEditText.getSelectionStart(), m_oFunctionBarEditText.getSelectionEnd());
				}
				//아닐시
				else {
					// Example: "SUM(A1" with the caret at 6 loses the "1", and the caret ends at
					// 5.
					strText.delete(nCurrentSelPos - 1, nCurrentSelPos);
				}
				// After the delete the selection has collapsed, so its start is the new caret
				// position.
				nChangeSelPos = m_oFunctionBarEditText.getSelectionStart();
			}
			break;
		// Leaves nChangeSelPos at 0, which would move the caret to the start.
		default:
			break;
		}
		
		//editText 최대 길이값 얻어오기
		if (m_oFunctionBarEditText.getText().toString().length() <= nChangeSelPos) {
			// Clamps the target so setSelection never gets an index past the text end.
			nChangeSelPos = m_oFunctionBarEditText.getText().toString().length();
		}
		/** Selection 조정.*/
		m_oFunctionBarEditText.setSelection(nChangeSelPos);

		/** Activity 핸들러로 변경된 선택 위치 전달. */
		Utils.sendUserMessage(((UxSheetEditorActivity)m_oActivity).getHandler(), UDM.USER_DEFINE_MESSAGE.MSG_SHEET_ET_SET_CURSOR_POS, "nPos", nChangeSelPos);
	}
	
}

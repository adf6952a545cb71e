/*
 * Puts a number field and a keypad view in a styled dialog and returns the confirmed value through
 * a callback. The constructor fixes the title, start value, range and keypad button type. onCreate
 * builds the content and wires the field to the keypad, and onClick parses, clamps and reports the
 * value on OK. setFormatter only affects the start text, so it must be called before the dialog is
 * created.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UiKeyPadView;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

/**
 * Number entry through the on-screen keypad (R.layout.dialog_custom_input_keypad: an EditText
 * R.id.edit and a UiKeyPadView R.id.ui_keypad_view). The field starts with the given value, shown
 * through the formatter when one is set. OK reports the typed number, clamped to the range given
 * at construction; an empty or unreadable entry reports nothing.
 */
public class UiCustomInputKeypadDialog extends StyleableDialog implements DialogInterface.OnClickListener
{
	public interface UiCustomInputKeypadDialogListener
	{
		public void onValueChanged(float a_nValue);
	}
	
	private final int m_nTitleId;
	private final UiCustomInputKeypadDialogListener m_oListener;
	private final float m_fValue;
	private final float m_fMinValue;
	private final float m_fMaxValue;
	private final UiHorizontalNumberPicker.UniversialButtonType m_eButtonType;
	/**
	 * Null means the start value is shown with Float.toString, so 5 becomes "5.0".
	 */
	private UiHorizontalNumberPicker.Formatter m_oFormatter = null;
	
	private EditText m_oEdit = null;
	
	public UiCustomInputKeypadDialog(Context a_oContext, int a_nTitleId, UiCustomInputKeypadDialogListener a_oListener,
			float a_fValue, float a_fMinValue, float a_fMaxValue, UiHorizontalNumberPicker.UniversialButtonType a_eButtonType)
	{
		super(a_oContext, R.style.Polaris_Panel);
		m_nTitleId = a_nTitleId;
		m_oListener = a_oListener;
		m_fValue = a_fValue;
		m_fMinValue = a_fMinValue;
		m_fMaxValue = a_fMaxValue;
		m_eButtonType = a_eButtonType;
	}
	
	public void setFormatter(UiHorizontalNumberPicker.Formatter a_oFormatter)
	{
		m_oFormatter = a_oFormatter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setView(R.layout.dialog_custom_input_keypad);
		if( m_nTitleId != 0 )
			setTitle(m_nTitleId);
		setButton(BUTTON_POSITIVE, getContext().getText(R.string.string_common_button_ok), this, null);
		setButton(BUTTON_NEGATIVE, getContext().getText(R.string.string_common_button_cancel), this, null);
		super.onCreate(savedInstanceState);
		
		// The keypad supplies the input, so the soft keyboard stays hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		m_oEdit = (EditText)findViewById(R.id.edit);
		// TYPE_NULL keeps the system keyboard from editing the field, leaving the keypad as the
		// source of input.
		m_oEdit.setInputType(InputType.TYPE_NULL);
		// OK must be able to parse this text as a float; a formatted start text with other
		// characters, left unchanged, makes OK report nothing.
		m_oEdit.setText(m_oFormatter != null ? m_oFormatter.format(m_fValue) : Float.toString(m_fValue));
		m_oEdit.selectAll();
		
		UiKeyPadView oKeyPad = (UiKeyPadView)findViewById(R.id.ui_keypad_view);
		oKeyPad.setEditText(m_oEdit);
		oKeyPad.setUniversialButtonType(m_eButtonType);
	}
	
	@Override
	public void onClick(DialogInterface a_oDialog, int a_nWhich)
	{
		// Cancel, a missing listener or a dialog that was never created report nothing.
		if( a_nWhich != BUTTON_POSITIVE || m_oListener == null || m_oEdit == null )
			return;
		
		float fValue;
		try
		{
			fValue = Float.parseFloat(m_oEdit.getText().toString());
		}
		catch( NumberFormatException e )
		{
			return;
		}
		
		// Clamps to the range: with 1 to 10, "12.5" reports 10, "0.2" reports 1 and "4" reports 4.
		// An empty field has already failed parsing above.
		if( fValue < m_fMinValue )
			fValue = m_fMinValue;
		if( fValue > m_fMaxValue )
			fValue = m_fMaxValue;
		m_oListener.onValueChanged(fValue);
	}
}

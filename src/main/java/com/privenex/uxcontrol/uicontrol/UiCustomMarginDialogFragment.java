package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.Utils;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.word.UiWordPageLayoutPreView;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Custom page margins of the word page layout. The four margins are kept in mm, as the page layout
 * preview keeps them, and edited in cm with one decimal (R.layout.dialog_custom_margin). OK sends
 * eUC_Custom_Margin with left, top, right and bottom as Integers (mm); Cancel, back or a touch
 * outside send eUC_Custom_Margin_Cancel.
 * 
 * The dialog does not know the paper chosen next to it, so a margin pair is refused when it would
 * not leave room on the smallest page side there is (A5, 14.8 cm): left + right and top + bottom
 * must each stay below it, whatever paper and orientation are applied. OK is disabled while a
 * value is unreadable or a pair is too large, and a toast gives the allowed range.
 */
public class UiCustomMarginDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	private static final String ARG_LEFT = "left";
	private static final String ARG_TOP = "top";
	private static final String ARG_RIGHT = "right";
	private static final String ARG_BOTTOM = "bottom";
	
	/** The smallest page side, in mm; each margin pair must stay below it. */
	private static final int MAX_MARGIN_PAIR = Math.round(UiWordPageLayoutPreView.PAGE_SIZE_A5_WIDTH * 10);
	
	private UiUnitView.OnCommandListener m_oListener = null;
	private boolean m_bClickedToShow = false;
	private boolean m_bApplied = false;
	
	private EditText m_oEditLeft;
	private EditText m_oEditTop;
	private EditText m_oEditRight;
	private EditText m_oEditBottom;
	
	/**
	 * Margins in mm.
	 */
	public static UiCustomMarginDialogFragment newInstance(int a_nLeft, int a_nTop, int a_nRight, int a_nBottom)
	{
		UiCustomMarginDialogFragment oFragment = new UiCustomMarginDialogFragment();
		Bundle oArgs = new Bundle();
		oArgs.putInt(ARG_LEFT, a_nLeft);
		oArgs.putInt(ARG_TOP, a_nTop);
		oArgs.putInt(ARG_RIGHT, a_nRight);
		oArgs.putInt(ARG_BOTTOM, a_nBottom);
		oFragment.setArguments(oArgs);
		return oFragment;
	}
	
	public void setListener(UiUnitView.OnCommandListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	/**
	 * True from show until the dialog is closed, so a second tap does not open another one.
	 */
	public boolean isClickedToShow()
	{
		return m_bClickedToShow;
	}
	
	@Override
	public void show(FragmentManager a_oManager, String a_strTag)
	{
		m_bClickedToShow = true;
		super.show(a_oManager, a_strTag);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View oView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_margin, null);
		m_oEditLeft = (EditText)oView.findViewById(R.id.edittext_margin_left);
		m_oEditTop = (EditText)oView.findViewById(R.id.edittext_margin_top);
		m_oEditRight = (EditText)oView.findViewById(R.id.edittext_margin_right);
		m_oEditBottom = (EditText)oView.findViewById(R.id.edittext_margin_bottom);
		
		Bundle oArgs = getArguments();
		m_oEditLeft.setText(toCmText(oArgs.getInt(ARG_LEFT)));
		m_oEditTop.setText(toCmText(oArgs.getInt(ARG_TOP)));
		m_oEditRight.setText(toCmText(oArgs.getInt(ARG_RIGHT)));
		m_oEditBottom.setText(toCmText(oArgs.getInt(ARG_BOTTOM)));
		
		final StyleableDialog oDialog = new StyleableDialog(getActivity(), R.style.Polaris_Panel);
		oDialog.setTitle(R.string.dialog_custom_margin);
		oDialog.setView(oView);
		oDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getText(R.string.string_common_button_ok), this, null);
		oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getText(R.string.string_common_button_cancel), this, null);
		
		TextWatcher oWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				boolean bValid = isValid(true);
				oDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, bValid);
			}
		};
		m_oEditLeft.addTextChangedListener(oWatcher);
		m_oEditTop.addTextChangedListener(oWatcher);
		m_oEditRight.addTextChangedListener(oWatcher);
		m_oEditBottom.addTextChangedListener(oWatcher);
		oDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, isValid(false));
		
		return oDialog;
	}
	
	@Override
	public void onClick(DialogInterface a_oDialog, int a_nWhich)
	{
		if( a_nWhich != DialogInterface.BUTTON_POSITIVE || isValid(false) == false )
			return;
		
		m_bApplied = true;
		if( m_oListener != null )
		{
			m_oListener.onCommand(null, EUnitCommand.eUC_Custom_Margin,
					Integer.valueOf(toMm(m_oEditLeft)), Integer.valueOf(toMm(m_oEditTop)),
					Integer.valueOf(toMm(m_oEditRight)), Integer.valueOf(toMm(m_oEditBottom)));
		}
	}
	
	@Override
	public void onDismiss(DialogInterface a_oDialog)
	{
		super.onDismiss(a_oDialog);
		m_bClickedToShow = false;
		// Every close other than an accepted OK is a cancel, so the caller restores its choice.
		if( m_bApplied == false && m_oListener != null )
			m_oListener.onCommand(null, EUnitCommand.eUC_Custom_Margin_Cancel);
		m_bApplied = false;
	}
	
	/**
	 * Every field holds a number of 0 or more and each pair leaves room on the page.
	 * a_bToast shows the allowed range when a pair is too large.
	 */
	private boolean isValid(boolean a_bToast)
	{
		int nLeft = toMm(m_oEditLeft);
		int nTop = toMm(m_oEditTop);
		int nRight = toMm(m_oEditRight);
		int nBottom = toMm(m_oEditBottom);
		if( nLeft < 0 || nTop < 0 || nRight < 0 || nBottom < 0 )
			return false;
		
		if( nLeft + nRight >= MAX_MARGIN_PAIR || nTop + nBottom >= MAX_MARGIN_PAIR )
		{
			if( a_bToast )
				Utils.popupInputLimitationToast(getActivity(), 0, (MAX_MARGIN_PAIR - 1) / 10.0f);
			return false;
		}
		return true;
	}
	
	private static String toCmText(int a_nMm)
	{
		return String.valueOf(a_nMm / 10.0f);
	}
	
	/**
	 * The field's cm value in mm, rounded; -1 when it is empty, unreadable or negative.
	 */
	private static int toMm(EditText a_oEdit)
	{
		try
		{
			float fCm = Float.parseFloat(a_oEdit.getText().toString().trim());
			if( fCm < 0 || Float.isNaN(fCm) || Float.isInfinite(fCm) )
				return -1;
			return Math.round(fCm * 10);
		}
		catch( NumberFormatException e )
		{
			return -1;
		}
	}
}

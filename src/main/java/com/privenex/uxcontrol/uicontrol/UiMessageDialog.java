package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Message box: a title, a message (R.id.dialog_common_label_message in
 * R.layout.frame_dialog_message) and the buttons of its style (eUS_Dialog1Button: positive,
 * eUS_Dialog2Button: positive and negative, eUS_Dialog3Button: positive, neutral and negative,
 * eUS_Dialog1CancelButton: negative only, eUS_DialogNoButton: none). A button closes the dialog and
 * sends its dismiss command to the registered listener, eUC_DialogPositiveDismiss,
 * eUC_DialogNeutralDismiss or eUC_DialogNegativeDismiss unless another command was set; the back
 * key counts as the negative button. The command's view argument is null and its arguments are the
 * ones given with the command.
 */
public class UiMessageDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	private static final String LOG_CAT = "UiMessageDialog";
	
	protected Context m_oContext;
	protected StyleableDialog m_oDialog = null;
	protected EUnitStyle m_eStyle;
	/** Content layout; it must hold R.id.dialog_common_label_message when a message is shown. */
	protected int m_nContentLayoutId = R.layout.frame_dialog_message;
	protected View m_oContentView = null;
	
	private CharSequence m_szTitle;
	private CharSequence m_szMessage;
	private CharSequence m_szPositiveText = null;
	private CharSequence m_szNeutralText = null;
	private CharSequence m_szNegativeText = null;
	
	private EUnitCommand m_ePositiveCommand = EUnitCommand.eUC_DialogPositiveDismiss;
	private EUnitCommand m_eNeutralCommand = EUnitCommand.eUC_DialogNeutralDismiss;
	private EUnitCommand m_eNegativeCommand = EUnitCommand.eUC_DialogNegativeDismiss;
	private Object[] m_aoPositiveArgs = new Object[0];
	private Object[] m_aoNeutralArgs = new Object[0];
	private Object[] m_aoNegativeArgs = new Object[0];
	
	protected UiUnitView.OnCommandListener m_oCommandListener = null;
	
	public UiMessageDialog(Context a_oContext, CharSequence a_szTitle, CharSequence a_szMessage, EUnitStyle a_eStyle)
	{
		m_oContext = a_oContext;
		m_szTitle = a_szTitle;
		m_szMessage = a_szMessage;
		m_eStyle = a_eStyle;
		setDefaultButtonText(a_eStyle);
	}
	
	/**
	 * Builds the native dialog. Texts and commands set before or after this call are both applied.
	 */
	public void createView()
	{
		m_oDialog = new StyleableDialog(m_oContext, R.style.Theme_Polaris_StyleableDialog);
		m_oDialog.setOnCancelListener(this);
		
		m_oContentView = LayoutInflater.from(m_oContext).inflate(m_nContentLayoutId, null);
		m_oDialog.setView(m_oContentView);
		onCreateContent(m_oContentView);
		
		applyTitle();
		applyMessage();
		applyButtons();
	}
	
	/**
	 * Called once the content view exists, for subclasses with their own content layout.
	 */
	protected void onCreateContent(View a_oContentView)
	{
	}
	
	/**
	 * Called for the positive button before its command is sent. Returning false sends nothing;
	 * the dialog closes either way.
	 */
	protected boolean onPositive()
	{
		return true;
	}
	
	public void show(boolean a_bShow)
	{
		if( m_oDialog == null )
			createView();
		
		if( a_bShow )
		{
			if( m_oDialog.isShowing() == false )
				m_oDialog.show();
		}
		else if( m_oDialog.isShowing() )
		{
			m_oDialog.dismiss();
		}
	}
	
	public boolean isVisiable()
	{
		return m_oDialog != null && m_oDialog.isShowing();
	}
	
	public void setTitle(CharSequence a_szTitle)
	{
		m_szTitle = a_szTitle;
		applyTitle();
	}
	
	public void setTextMessage(CharSequence a_szMessage)
	{
		m_szMessage = a_szMessage;
		applyMessage();
	}
	
	public void setPositiveText(int a_nTextId)
	{
		m_szPositiveText = m_oContext.getText(a_nTextId);
		applyButtons();
	}
	
	public void setNeutralText(int a_nTextId)
	{
		m_szNeutralText = m_oContext.getText(a_nTextId);
		applyButtons();
	}
	
	public void setNagativeText(int a_nTextId)
	{
		m_szNegativeText = m_oContext.getText(a_nTextId);
		applyButtons();
	}
	
	public void setPositiveDismissCommand(EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		m_ePositiveCommand = a_eCommand;
		m_aoPositiveArgs = a_aoArgs;
	}
	
	public void setNeutralDismissCommand(EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		m_eNeutralCommand = a_eCommand;
		m_aoNeutralArgs = a_aoArgs;
	}
	
	public void setNagativeDismissCommand(EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		m_eNegativeCommand = a_eCommand;
		m_aoNegativeArgs = a_aoArgs;
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	/**
	 * Reloads the default button texts of a_eStyle (the dialog's own style when null) in the
	 * current locale. The caller sets title and message again itself.
	 */
	public void onLocale(EUnitStyle a_eStyle)
	{
		if( a_eStyle != null )
			m_eStyle = a_eStyle;
		setDefaultButtonText(m_eStyle);
		applyTitle();
		applyMessage();
		applyButtons();
	}
	
	/**
	 * Closes the native dialog that is showing, so the next show(true) brings up one dialog only,
	 * built again with the texts set in between.
	 */
	public void clearDuplication()
	{
		if( m_oDialog != null )
		{
			m_oDialog.setOnCancelListener(null);
			if( m_oDialog.isShowing() )
				m_oDialog.dismiss();
			m_oDialog = null;
		}
	}
	
	@Override
	public void onClick(DialogInterface a_oDialog, int a_nWhich)
	{
		switch( a_nWhich )
		{
		case DialogInterface.BUTTON_POSITIVE:
			sendCommand(m_ePositiveCommand, m_aoPositiveArgs);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			sendCommand(m_eNeutralCommand, m_aoNeutralArgs);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			sendCommand(m_eNegativeCommand, m_aoNegativeArgs);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface a_oDialog)
	{
		sendCommand(m_eNegativeCommand, m_aoNegativeArgs);
	}
	
	private void sendCommand(EUnitCommand a_eCommand, Object[] a_aoArgs)
	{
		CoLog.d(LOG_CAT, "command " + a_eCommand);
		if( m_oCommandListener != null && a_eCommand != null )
			m_oCommandListener.onCommand(null, a_eCommand, a_aoArgs);
	}
	
	private void setDefaultButtonText(EUnitStyle a_eStyle)
	{
		m_szPositiveText = null;
		m_szNeutralText = null;
		m_szNegativeText = null;
		if( a_eStyle == null )
			return;
		
		switch( a_eStyle )
		{
		case eUS_Dialog1Button:
			m_szPositiveText = m_oContext.getText(R.string.string_common_button_ok);
			break;
		case eUS_Dialog2Button:
			m_szPositiveText = m_oContext.getText(R.string.string_common_button_ok);
			m_szNegativeText = m_oContext.getText(R.string.string_common_button_cancel);
			break;
		case eUS_Dialog3Button:
			m_szPositiveText = m_oContext.getText(android.R.string.yes);
			m_szNeutralText = m_oContext.getText(android.R.string.no);
			m_szNegativeText = m_oContext.getText(R.string.string_common_button_cancel);
			break;
		case eUS_Dialog1CancelButton:
			m_szNegativeText = m_oContext.getText(R.string.string_common_button_cancel);
			break;
		default:
			break;
		}
	}
	
	private void applyTitle()
	{
		if( m_oDialog != null )
			m_oDialog.setTitle(m_szTitle);
	}
	
	private void applyMessage()
	{
		if( m_oContentView == null )
			return;
		
		TextView oMessageView = (TextView)m_oContentView.findViewById(R.id.dialog_common_label_message);
		if( oMessageView != null )
		{
			oMessageView.setText(m_szMessage);
			oMessageView.setVisibility(m_szMessage == null ? View.GONE : View.VISIBLE);
		}
	}
	
	private void applyButtons()
	{
		if( m_oDialog == null )
			return;
		
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_szPositiveText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface a_oDialog, int a_nWhich)
			{
				if( onPositive() )
					UiMessageDialog.this.onClick(a_oDialog, a_nWhich);
			}
		}, null);
		m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, m_szNeutralText, this, null);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, m_szNegativeText, this, null);
	}
}

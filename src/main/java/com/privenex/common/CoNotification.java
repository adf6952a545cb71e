/*
 * Shows error dialogs with one button and confirmation dialogs with two buttons through
 * UiMessageDialog. A title or message id of 0 is replaced with a default error or confirm
 * resource. Each call saves the dialog kind, resource ids, extra string and button style in static
 * fields, then replaces m_oMsgDialog with the new dialog, so only the latest dialog is tracked.
 * onLocale later uses that saved record to rebuild the text from resources after a language
 * change. For this reason messages are kept as resource ids plus an extra string, not as finished
 * text. The overloads with a listener connect the dialog's dismiss commands to that listener.
 */
package com.privenex.common;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class CoNotification {

	/**
	 * These kinds are read only by onLocale. Its switch treats the first four the same way and
	 * gives the format and append kinds their own message rebuilding.
	 */
	public static final int TYPE_NONE 			= 0;
	public static final int ONLY_TITLE 			= 1;
	public static final int ONLY_MESSAGE 		= 2;
	public static final int TITLE_MESSAGE 		= 3;
	public static final int TITLE_MESSAGE_FORMATSTRING 	= 4;
	public static final int TITLE_MESSAGE_ADDSTRING 	= 5;

	/**
	 * Holds the latest dialog shown; showing a new one replaces this reference, so earlier dialogs
	 * are no longer tracked.
	 */
	private static UiMessageDialog m_oMsgDialog;
	private static int m_nDialogType;
	private static int m_nTitleId;
	private static int m_nMessageId;
	/**
	 * Holds the format argument for TITLE_MESSAGE_FORMATSTRING or the appended text for
	 * TITLE_MESSAGE_ADDSTRING. The other kinds leave it as it was.
	 */
	private static String m_strFormatString;
	private static UiEnum.EUnitStyle m_nButtonType;

	/**
	 * 에러 알림 팝업 (FLAG:에러)
	 */
	public static void Error( final Activity a_oActivity, int a_nTitleId, int a_nMsgId ) {
		m_nDialogType	= TITLE_MESSAGE;

		// For example, Error(activity, 0, id) shows the default error title with the given
		// message.
		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 에러 알림 팝업 (FLAG:에러, 메세지:리소스 메세지)
	 */
	public static void Error(final Activity a_oActivity, int a_nMsgId)
	{
		m_nDialogType	= ONLY_MESSAGE;

		m_nTitleId = R.string.string_errmsg_title_error;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 에러 알림 팝업 (FLAG:에러, 메세지:문자열)
	 */
	public static void Error(final Activity a_oActivity, String nMsg)
	{
		m_nDialogType	= ONLY_MESSAGE;

		m_nTitleId = R.string.string_errmsg_title_error;

		// A literal string is stored with message id 0, so onLocale keeps that text instead of
		// reloading a resource.
		if ( nMsg == null )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = 0;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		// A non-null string is shown as given; null falls back to the default error message.
		CharSequence strMessage = ( nMsg == null ) ? a_oActivity.getText(m_nMessageId) : nMsg;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), strMessage, m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 일반 에러 알림 팝업 (FLAG:에러, 메세지:에러메세지)
	 */
	public static void Error( final Activity a_oActivity ) {
		m_nDialogType	= TYPE_NONE;

		m_nTitleId		= R.string.string_errmsg_title_error;
		m_nMessageId	= R.string.string_common_msg_dialog_message_error;
		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;

		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 에러 알림 팝업 (FLAG:에러)
	 */
	public static void Error( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, UiEnum.EUnitCommand a_nCommand ) {
		m_nDialogType	= TITLE_MESSAGE;

		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();
		// When the single button is pressed, the given command is sent to the registered listener
		// as the dialog closes.
		m_oMsgDialog.setPositiveDismissCommand( a_nCommand, 0 );
		m_oMsgDialog.registerCommandListener( a_oCommandListener );
		m_oMsgDialog.show(true);
	}

	/**
	 * 일반 에러 알림 팝업 (FLAG:에러, 메세지:리소스 메세지)
	 */
	public static void Error( final Activity a_oActivity, int a_nTitleId, int a_nMsgId, String a_strFormat ) {
		m_nDialogType	= TITLE_MESSAGE_FORMATSTRING;

		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		m_strFormatString = a_strFormat;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		// The message resource is used as a format pattern with a single argument. For example,
		// the pattern "Cannot open %s" with "a.doc" gives "Cannot open a.doc".
		String strMessage = String.format( a_oActivity.getString( m_nMessageId ), m_strFormatString );

		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), strMessage, m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 일반 에러 알림 팝업 (FLAG:에러, 메세지:에러메세지+추가문자열)
	 */

	public static void Error( final Activity a_oActivity, int a_nTitleId, int a_nMsgId, CharSequence a_strAddString ) {
		m_nDialogType	= TITLE_MESSAGE_ADDSTRING;

		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		// a_strAddString must not be null, because toString is called on it.
		m_strFormatString = a_strAddString.toString();

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		// The extra text is appended directly with no separator, so the resource string must
		// supply any spacing.
		String strMessage = a_oActivity.getString( m_nMessageId ) + m_strFormatString;

		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), strMessage, m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}

	/**
	 * 확인 팝업 (FLAG:확인, 메세지:확인)
	 */
	public static void Confirm( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, UiEnum.EUnitCommand a_nCommand ) {
		m_nDialogType	= TYPE_NONE;

		m_nTitleId		= R.string.string_common_msg_dialog_title_confirm;
		m_nMessageId	= R.string.string_common_msg_dialog_message_confirm;
		// Confirmations use the two-button style, unlike every Error overload.
		m_nButtonType 	= UiEnum.EUnitStyle.eUS_Dialog2Button;

		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand( a_nCommand, 0 );
		m_oMsgDialog.registerCommandListener( a_oCommandListener);
		m_oMsgDialog.show(true);
	}

	/**
	 * 확인 팝업 (FLAG:확인, 메세지:리소스 메세지)
	 */
	public static void Confirm( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, int a_nMsgId, UiEnum.EUnitCommand a_nCommand ) {
		m_nDialogType	= ONLY_MESSAGE;

		m_nTitleId = R.string.string_common_msg_dialog_title_confirm;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();

		m_oMsgDialog.setPositiveDismissCommand( a_nCommand, 0 );
		m_oMsgDialog.registerCommandListener( a_oCommandListener );
		m_oMsgDialog.show(true);
	}

	/**
	 * 확인 팝업
	 */
	public static void Confirm( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, UiEnum.EUnitCommand a_nCommand ) {
		m_nDialogType	= TITLE_MESSAGE;

		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();

		m_oMsgDialog.setPositiveDismissCommand( a_nCommand, 0 );
		m_oMsgDialog.registerCommandListener( a_oCommandListener);

		m_oMsgDialog.show(true);
	}

	/**
	 * 확인 팝업
	 */
	public static void Confirm( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, int a_nTitleId, int a_nMsgId, UiEnum.EUnitCommand positiveCmd, UiEnum.EUnitCommand negativeCmd )
	{
		m_nDialogType	= TITLE_MESSAGE;

		if ( a_nTitleId == 0 )
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		else
			m_nTitleId = a_nTitleId;

		if ( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		else
			m_nMessageId = a_nMsgId;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), a_oActivity.getText(m_nMessageId), m_nButtonType );
		m_oMsgDialog.createView();

		m_oMsgDialog.setPositiveDismissCommand( positiveCmd, 0 );
		// With this overload, both buttons send their own command to the listener.
		m_oMsgDialog.setNagativeDismissCommand( negativeCmd, 0 );
		m_oMsgDialog.registerCommandListener( a_oCommandListener);

		m_oMsgDialog.show(true);
	}

	/**
	 * 확인 팝업
	 */
	public static void Confirm( final Activity a_oActivity, final UiUnitView.OnCommandListener a_oCommandListener, int a_nTitleId, int a_nFormatMsgId, String a_strFormatString, UiEnum.EUnitCommand positiveCmd, UiEnum.EUnitCommand negativeCmd ) {
		m_nDialogType	= TITLE_MESSAGE_FORMATSTRING;

		// The conditions are the reverse of the other overloads, but the result is the same: 0
		// selects the default confirm title and message.
		if ( a_nTitleId != 0 )
			m_nTitleId = a_nTitleId;
		else
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;

		if ( a_nFormatMsgId != 0 )
			m_nMessageId = a_nFormatMsgId;
		else
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;

		m_strFormatString = a_strFormatString;

		m_nButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		String strMessage = String.format( a_oActivity.getString( m_nMessageId ), m_strFormatString );

		m_oMsgDialog = new UiMessageDialog( a_oActivity, a_oActivity.getText(m_nTitleId), strMessage, m_nButtonType );
		m_oMsgDialog.createView();

		m_oMsgDialog.setPositiveDismissCommand( positiveCmd, 0 );

		// eUC_None means no negative command is set, so only the positive button reports a
		// command.
		if(negativeCmd != UiEnum.EUnitCommand.eUC_None)
			m_oMsgDialog.setNagativeDismissCommand(negativeCmd, 0);

		m_oMsgDialog.registerCommandListener( a_oCommandListener);

		m_oMsgDialog.show(true);
	}

	public static void onLocale ( final Activity a_oActivity ) {
		// Text is refreshed only when a dialog exists and is visible.
		if ( m_oMsgDialog != null && m_oMsgDialog.isVisiable() ) {

			// TYPE_NONE, ONLY_TITLE, ONLY_MESSAGE and TITLE_MESSAGE all reload title and message
			// the same way. A message without a resource id is kept as it is.
			switch(m_nDialogType){

			case TYPE_NONE:
			case ONLY_TITLE:
			case ONLY_MESSAGE:
			case TITLE_MESSAGE:

				m_oMsgDialog.setTitle( a_oActivity.getText( m_nTitleId ) );
				// A message id of 0 means a literal string was shown, so the current text is left
				// unchanged.
				if ( m_nMessageId != 0 )
					m_oMsgDialog.setTextMessage( a_oActivity.getText( m_nMessageId ) );

				break;

			case TITLE_MESSAGE_FORMATSTRING:
				String strMessage = null;

				m_oMsgDialog.setTitle( a_oActivity.getText( m_nTitleId ) );
				// With no saved argument, the raw resource string is shown without formatting.
				if(m_strFormatString != null){

					strMessage =  String.format( a_oActivity.getString(m_nMessageId), m_strFormatString );
				} else{

					strMessage = a_oActivity.getString(m_nMessageId);
				}
				m_oMsgDialog.setTextMessage( strMessage );

				break;

			case TITLE_MESSAGE_ADDSTRING:
				String strAddMsg = null;

				m_oMsgDialog.setTitle( a_oActivity.getText( m_nTitleId ) );

				if(m_strFormatString != null){

					strAddMsg = a_oActivity.getString(m_nMessageId) +m_strFormatString;
				} else{

					strAddMsg = a_oActivity.getString(m_nMessageId);
				}
				m_oMsgDialog.setTextMessage(strAddMsg);
				break;
			}
			// The dialog's own refresh receives the saved button style.
			m_oMsgDialog.onLocale( m_nButtonType );
		}
	}
}

/*
 * Builds a two-field link dialog filled from the core's GetHyperLinkInfo, rechecks on every text
 * change that the trimmed target is not empty to enable OK, and on OK passes text and target to
 * the core's insertHyperText. hideHyperlinkText must come before createView, which reads the flag
 * once to hide the text row; insertHyperlink reads it again. show and onCommand use the dialog and
 * fields that createView builds, so createView must run first.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

/**
 * Inserts a hyperlink at the selection, or edits the one there: the text shown and the link
 * target (R.layout.frame_dialog_word_hyperlinkinsert, fields in R.id.holder_edit_word_hyperlinkinsert_text
 * and R.id.holder_edit_word_hyperlinkinsert_url). Both start with the current link, if any. OK is
 * enabled only with a target; with an empty text the target is shown as the text. For pictures and
 * shapes the text row (R.id.holder_edit_word_hyperlinkinsert_text_linearview) is hidden and the
 * link only gets a target.
 */
public class UiHyperLinkInsertDialog implements UiUnitView.OnCommandListener
{
	private final UxDocEditorBase m_oActivity;
	private final CoCoreFunctionInterface m_oCoreInterface;
	/**
	 * When true, the text is sent exactly as held by its hidden field, without the fallback to the
	 * target.
	 */
	private boolean m_bHideText = false;
	
	private UiUnit_Dialog m_oDialog = null;
	private UiUnit_Edit m_oTextEdit = null;
	private UiUnit_Edit m_oUrlEdit = null;
	
	public UiHyperLinkInsertDialog(UxDocEditorBase a_oActivity)
	{
		m_oActivity = a_oActivity;
		m_oCoreInterface = a_oActivity.getCoreInterface();
	}
	
	/**
	 * Call before createView.
	 */
	public void hideHyperlinkText()
	{
		m_bHideText = true;
	}
	
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_word_hyperlinkinsert);
		m_oDialog.setTitle(R.string.string_word_hyperlinkinsert);
		m_oDialog.registerCommandListener(this);
		
		// A null result leaves both fields empty, so OK starts disabled.
		EV.HYPERLINK_INFO oInfo = m_oCoreInterface.GetHyperLinkInfo();
		
		m_oTextEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oTextEdit.setHint(R.string.string_word_hyperlinkinsert_text_hint);
		m_oTextEdit.setMaxEditSize(m_oActivity.getResources().getInteger(R.integer.max_edit_length_hyperlink_text));
		if( oInfo != null && oInfo.szHyperText != null )
			m_oTextEdit.setText(oInfo.szHyperText);
		m_oDialog.addComponent(R.id.holder_edit_word_hyperlinkinsert_text, m_oTextEdit);
		
		m_oUrlEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oUrlEdit.setHint(R.string.string_word_hyperlinkinsert_url_hint);
		m_oUrlEdit.setMaxEditSize(m_oActivity.getResources().getInteger(R.integer.max_edit_length_hyperlink_url));
		m_oUrlEdit.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		if( oInfo != null && oInfo.szHyperLink != null )
			m_oUrlEdit.setText(oInfo.szHyperLink);
		m_oDialog.addComponent(R.id.holder_edit_word_hyperlinkinsert_url, m_oUrlEdit);
		
		if( m_bHideText )
			m_oDialog.getNativeView().findViewById(R.id.holder_edit_word_hyperlinkinsert_text_linearview).setVisibility(View.GONE);
		
		// Sets the starting state of OK: a prefilled target enables it at once.
		updatePositiveButton();
	}
	
	public void show(boolean a_bShow)
	{
		if( a_bShow )
			m_oDialog.showWithKeypad(true);
		else
			m_oDialog.show(false);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_AfterTextChange:
			// Either field's change rechecks the target, so OK follows typing without waiting for
			// OK to be pressed.
			updatePositiveButton();
			break;
		case eUC_DialogPositiveDismiss:
			// The link is inserted before the dialog hides, while the fields still hold their
			// text.
			insertHyperlink();
			m_oDialog.show(false);
			break;
		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			break;
		default:
			break;
		}
	}
	
	private String getUrl()
	{
		// Trimmed, so a target of only spaces counts as empty.
		return m_oUrlEdit.getText().toString().trim();
	}
	
	private void updatePositiveButton()
	{
		m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, getUrl().length() > 0);
	}
	
	private void insertHyperlink()
	{
		String strUrl = getUrl();
		if( strUrl.length() == 0 )
			return;
		
		String strText = m_oTextEdit.getText().toString();
		// With the text row shown and blank text, the trimmed target becomes the text; non-blank
		// text is sent untrimmed, e.g. " Home " stays " Home ".
		if( m_bHideText == false && strText.trim().length() == 0 )
			strText = strUrl;
		m_oCoreInterface.insertHyperText(strText, strUrl);
	}
}

package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

/**
 * Progress dialog with a cancel button. The plain form (R.layout.frame_dialog_common_progressbar)
 * shows a spinning bar and a message (R.id.common_progressbar_textbox); the horizontal form
 * (R.layout.frame_dialog_common_horizontal_progressbar) shows a bar
 * (R.id.holder_common_horizontal_progressbar) with two text lines
 * (R.id.common_horizontal_progressbar_text_1 and _2). The cancel button and the back key close the
 * dialog and send eUC_ProgressCancel to the registered listener; while the dialog is not
 * cancelable the cancel button is hidden and the back key does nothing.
 */
public class UiProgressDialog implements UiUnitView.OnCommandListener
{
	protected Activity m_oActivity;
	protected UiUnit_Dialog m_oDialog = null;
	protected boolean m_bHorizontal = false;
	protected UiUnitView.OnCommandListener m_oCommandListener = null;
	/** The cancel button, shown only while the dialog is cancelable. */
	protected UiUnitView m_oButton = null;
	
	private boolean m_bCancelable = true;
	private boolean m_bNoTitle = false;
	
	public UiProgressDialog(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}
	
	public void createView(CharSequence a_szTitle, boolean a_bHorizontal)
	{
		createView(a_szTitle, a_bHorizontal, false);
	}
	
	/**
	 * a_bNoTitle: a small dialog with the message only; titles given later are ignored.
	 */
	public void createView(CharSequence a_szTitle, boolean a_bHorizontal, boolean a_bNoTitle)
	{
		m_bHorizontal = a_bHorizontal;
		m_bNoTitle = a_bNoTitle;
		
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog1CancelButton,
				a_bHorizontal ? R.layout.frame_dialog_common_horizontal_progressbar : R.layout.frame_dialog_common_progressbar);
		m_oDialog.registerCommandListener(this);
		
		View oCancelButton = m_oDialog.getNativeDialog().findViewById(R.id.negativeButton);
		if( oCancelButton != null )
		{
			m_oButton = new UiUnitView(m_oActivity);
			m_oButton.setNativeView(oCancelButton);
		}
		
		if( a_bNoTitle )
		{
			View oTitle = m_oDialog.getNativeDialog().findViewById(R.id.title);
			if( oTitle != null )
				oTitle.setVisibility(View.GONE);
		}
		else
		{
			m_oDialog.setTitle(a_szTitle);
		}
		
		setCancelable(m_bCancelable);
		relocalButton();
	}
	
	public void setTitle(CharSequence a_szTitle)
	{
		if( m_oDialog != null && m_bNoTitle == false && a_szTitle != null )
			m_oDialog.setTitle(a_szTitle);
	}
	
	/**
	 * Sets the title (when not null) and the message; in the horizontal form the message is the
	 * first text line.
	 */
	public void setProgressText(CharSequence a_szTitleText, CharSequence a_szProgressText)
	{
		setTitle(a_szTitleText);
		TextView oTextView = findTextView(m_bHorizontal ? R.id.common_horizontal_progressbar_text_1 : R.id.common_progressbar_textbox);
		if( oTextView != null )
			oTextView.setText(a_szProgressText);
	}
	
	/**
	 * Sets the two text lines of the horizontal form. A null line is hidden.
	 */
	public void setHorizonProgressText(CharSequence a_szText_1, CharSequence a_szText_2)
	{
		setLine(R.id.common_horizontal_progressbar_text_1, a_szText_1);
		setLine(R.id.common_horizontal_progressbar_text_2, a_szText_2);
	}
	
	public void setProgress(int a_nProgressStatus)
	{
		ProgressBar oBar = getHorizontalBar();
		if( oBar != null )
			oBar.setProgress(a_nProgressStatus);
	}
	
	public void setProgressMax(int a_nMax)
	{
		ProgressBar oBar = getHorizontalBar();
		if( oBar != null )
			oBar.setMax(a_nMax);
	}
	
	public void setIndeterminate(boolean a_bIndeterminate)
	{
		ProgressBar oBar = getHorizontalBar();
		if( oBar != null )
			oBar.setIndeterminate(a_bIndeterminate);
	}
	
	public void setCancelable(boolean a_bCancelable)
	{
		m_bCancelable = a_bCancelable;
		if( m_oDialog != null )
			m_oDialog.getNativeDialog().setCancelable(a_bCancelable);
		if( m_oButton != null )
			m_oButton.show(a_bCancelable);
	}
	
	public void setCanceledOnTouchOutside(boolean a_bCancel)
	{
		if( m_oDialog != null )
			m_oDialog.getNativeDialog().setCanceledOnTouchOutside(a_bCancel);
	}
	
	/**
	 * Sets the cancel button's text again, e.g. after a locale change.
	 */
	public void relocalButton()
	{
		if( m_oButton != null && m_oButton.getNativeView() instanceof Button )
			((Button)m_oButton.getNativeView()).setText(R.string.string_common_button_cancel);
	}
	
	public String getResourceName(int a_nResId)
	{
		return m_oActivity.getString(a_nResId);
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	public void show(boolean a_bShow)
	{
		if( m_oDialog == null )
			return;
		
		m_oDialog.show(a_bShow);
		if( m_oButton != null )
			m_oButton.show(a_bShow && m_bCancelable);
	}
	
	public boolean isShow()
	{
		return m_oDialog != null && m_oDialog.isVisible();
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_DialogNegativeDismiss:
			show(false);
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_ProgressCancel, a_aoArgs);
			break;
		default:
			break;
		}
	}
	
	private ProgressBar getHorizontalBar()
	{
		if( m_oDialog == null || m_bHorizontal == false )
			return null;
		return (ProgressBar)m_oDialog.getNativeDialog().findViewById(R.id.holder_common_horizontal_progressbar);
	}
	
	private TextView findTextView(int a_nId)
	{
		if( m_oDialog == null )
			return null;
		return (TextView)m_oDialog.getNativeDialog().findViewById(a_nId);
	}
	
	private void setLine(int a_nId, CharSequence a_szText)
	{
		TextView oTextView = findTextView(a_nId);
		if( oTextView != null )
		{
			oTextView.setText(a_szText);
			oTextView.setVisibility(a_szText == null ? View.GONE : View.VISIBLE);
		}
	}
}

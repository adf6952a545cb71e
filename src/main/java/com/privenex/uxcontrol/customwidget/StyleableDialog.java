package com.privenex.uxcontrol.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

/**
 * Alert-style dialog whose frame layout comes from the theme (attribute styleableDialogLayout of
 * R.styleable.StyleableDialog; R.layout.alert_dialog_holo when the theme gives none). The frame
 * shows the title (R.id.alertTitle in R.id.topPanel), the content view (R.id.custom in
 * R.id.customPanel) and up to three buttons (R.id.button1 positive, R.id.button2 negative,
 * R.id.button3 neutral in R.id.buttonPanel). A button click first calls its listener (and sends its
 * message), then dismisses the dialog, as an AlertDialog does.
 */
public class StyleableDialog extends Dialog
{
	private static final int[] BUTTON_WHICH = { BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL };
	private static final int[] BUTTON_IDS = { R.id.button1, R.id.button2, R.id.button3 };
	
	private CharSequence m_szTitle = null;
	private View m_oView = null;
	private int m_nViewLayoutId = 0;
	
	private final CharSequence[] m_arrButtonText = new CharSequence[3];
	private final DialogInterface.OnClickListener[] m_arrButtonListener = new DialogInterface.OnClickListener[3];
	private final Message[] m_arrButtonMessage = new Message[3];
	private final boolean[] m_arrButtonEnabled = { true, true, true };
	
	private boolean m_bCreated = false;
	
	public StyleableDialog(Context a_oContext, int a_nTheme)
	{
		super(a_oContext, a_nTheme);
		// The frame draws its own title. Requested here, before anything can create the window's
		// decor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Sets the content view shown below the title. Replaces a layout set through setView(int).
	 */
	public void setView(View a_oView)
	{
		m_oView = a_oView;
		m_nViewLayoutId = 0;
		if( m_bCreated )
			applyContentView();
	}
	
	/**
	 * Sets the content by layout; it is inflated when the dialog is created.
	 */
	public void setView(int a_nLayoutResId)
	{
		m_oView = null;
		m_nViewLayoutId = a_nLayoutResId;
		if( m_bCreated )
			applyContentView();
	}
	
	@Override
	public void setTitle(CharSequence a_szTitle)
	{
		m_szTitle = a_szTitle;
		super.setTitle(a_szTitle);
		if( m_bCreated )
			applyTitle();
	}
	
	@Override
	public void setTitle(int a_nTitleId)
	{
		setTitle(getContext().getText(a_nTitleId));
	}
	
	/**
	 * a_nWhich is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. A button without text stays
	 * hidden. a_oMessage, when given, is sent (a copy) on click.
	 */
	public void setButton(int a_nWhich, CharSequence a_szText, DialogInterface.OnClickListener a_oListener, Message a_oMessage)
	{
		int nIndex = indexOf(a_nWhich);
		if( nIndex < 0 )
			throw new IllegalArgumentException("Button does not exist");
		
		m_arrButtonText[nIndex] = a_szText;
		m_arrButtonListener[nIndex] = a_oListener;
		m_arrButtonMessage[nIndex] = a_oMessage;
		if( m_bCreated )
			applyButtons();
	}
	
	/**
	 * Enables or disables one button. The state is kept for a button not created yet.
	 */
	public void setButtonEnable(int a_nWhich, boolean a_bEnable)
	{
		int nIndex = indexOf(a_nWhich);
		if( nIndex < 0 )
			return;
		
		m_arrButtonEnabled[nIndex] = a_bEnable;
		Button oButton = getButton(a_nWhich);
		if( oButton != null )
			oButton.setEnabled(a_bEnable);
	}
	
	/**
	 * Returns the button, or null before the dialog is created.
	 */
	public Button getButton(int a_nWhich)
	{
		int nIndex = indexOf(a_nWhich);
		if( nIndex < 0 || m_bCreated == false )
			return null;
		
		return (Button)findViewById(BUTTON_IDS[nIndex]);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		TypedArray oArray = getContext().obtainStyledAttributes(R.styleable.StyleableDialog);
		int nLayoutId = oArray.getResourceId(R.styleable.StyleableDialog_styleableDialogLayout, R.layout.alert_dialog_holo);
		oArray.recycle();
		
		setContentView(nLayoutId);
		m_bCreated = true;
		
		applyTitle();
		applyContentView();
		applyButtons();
	}
	
	private void applyTitle()
	{
		TextView oTitleView = (TextView)findViewById(R.id.alertTitle);
		if( oTitleView != null )
			oTitleView.setText(m_szTitle);
		
		// Without a title the whole title area, divider included, is hidden.
		int nVisibility = TextUtils.isEmpty(m_szTitle) ? View.GONE : View.VISIBLE;
		View oTopPanel = findViewById(R.id.topPanel);
		if( oTopPanel != null )
			oTopPanel.setVisibility(nVisibility);
		else if( oTitleView != null )
			oTitleView.setVisibility(nVisibility);
	}
	
	private void applyContentView()
	{
		View oView = m_oView;
		FrameLayout oCustom = (FrameLayout)findViewById(R.id.custom);
		if( oCustom == null )
			return;
		
		oCustom.removeAllViews();
		if( oView == null && m_nViewLayoutId != 0 )
		{
			oView = LayoutInflater.from(getContext()).inflate(m_nViewLayoutId, oCustom, false);
			m_oView = oView;
		}
		
		View oCustomPanel = findViewById(R.id.customPanel);
		if( oView != null )
		{
			if( oView.getParent() instanceof ViewGroup )
				((ViewGroup)oView.getParent()).removeView(oView);
			
			oCustom.addView(oView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if( oCustomPanel != null )
				oCustomPanel.setVisibility(View.VISIBLE);
		}
		else if( oCustomPanel != null )
		{
			oCustomPanel.setVisibility(View.GONE);
		}
	}
	
	private void applyButtons()
	{
		boolean bAnyButton = false;
		for( int nIndex = 0; nIndex < BUTTON_IDS.length; nIndex++ )
		{
			Button oButton = (Button)findViewById(BUTTON_IDS[nIndex]);
			if( oButton == null )
				continue;
			
			if( m_arrButtonText[nIndex] == null )
			{
				oButton.setVisibility(View.GONE);
				continue;
			}
			
			bAnyButton = true;
			final int nWhich = BUTTON_WHICH[nIndex];
			oButton.setText(m_arrButtonText[nIndex]);
			oButton.setVisibility(View.VISIBLE);
			oButton.setEnabled(m_arrButtonEnabled[nIndex]);
			oButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onButtonClick(nWhich);
				}
			});
		}
		
		View oButtonPanel = findViewById(R.id.buttonPanel);
		if( oButtonPanel != null )
			oButtonPanel.setVisibility(bAnyButton ? View.VISIBLE : View.GONE);
	}
	
	private void onButtonClick(int a_nWhich)
	{
		int nIndex = indexOf(a_nWhich);
		if( m_arrButtonListener[nIndex] != null )
			m_arrButtonListener[nIndex].onClick(this, a_nWhich);
		if( m_arrButtonMessage[nIndex] != null )
			Message.obtain(m_arrButtonMessage[nIndex]).sendToTarget();
		
		dismiss();
	}
	
	private static int indexOf(int a_nWhich)
	{
		for( int nIndex = 0; nIndex < BUTTON_WHICH.length; nIndex++ )
		{
			if( BUTTON_WHICH[nIndex] == a_nWhich )
				return nIndex;
		}
		return -1;
	}
	
	/**
	 * Collects title, content and buttons, then creates the dialog with the builder's theme.
	 */
	public static class Builder
	{
		private final Context m_oContext;
		private final int m_nTheme;
		private CharSequence m_szTitle = null;
		private View m_oView = null;
		private CharSequence m_szPositiveText = null;
		private DialogInterface.OnClickListener m_oPositiveListener = null;
		private CharSequence m_szNegativeText = null;
		private DialogInterface.OnClickListener m_oNegativeListener = null;
		
		public Builder(Context a_oContext, int a_nTheme)
		{
			m_oContext = a_oContext;
			m_nTheme = a_nTheme;
		}
		
		public Builder setTitle(int a_nTitleId)
		{
			m_szTitle = m_oContext.getText(a_nTitleId);
			return this;
		}
		
		public Builder setTitle(CharSequence a_szTitle)
		{
			m_szTitle = a_szTitle;
			return this;
		}
		
		public Builder setView(View a_oView)
		{
			m_oView = a_oView;
			return this;
		}
		
		public Builder setPositiveButton(int a_nTextId, DialogInterface.OnClickListener a_oListener)
		{
			m_szPositiveText = m_oContext.getText(a_nTextId);
			m_oPositiveListener = a_oListener;
			return this;
		}
		
		public Builder setNegativeButton(int a_nTextId, DialogInterface.OnClickListener a_oListener)
		{
			m_szNegativeText = m_oContext.getText(a_nTextId);
			m_oNegativeListener = a_oListener;
			return this;
		}
		
		public StyleableDialog create()
		{
			StyleableDialog oDialog = new StyleableDialog(m_oContext, m_nTheme);
			if( m_szTitle != null )
				oDialog.setTitle(m_szTitle);
			if( m_oView != null )
				oDialog.setView(m_oView);
			if( m_szPositiveText != null )
				oDialog.setButton(BUTTON_POSITIVE, m_szPositiveText, m_oPositiveListener, null);
			if( m_szNegativeText != null )
				oDialog.setButton(BUTTON_NEGATIVE, m_szNegativeText, m_oNegativeListener, null);
			return oDialog;
		}
	}
}

package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import java.util.ArrayList;

/**
 * Dialog unit. The style picks the dialog frame (title, R.id.content, buttons) and theme; the
 * native view is the content placed in R.id.content. The positive and negative buttons and a
 * cancel only send eUC_DialogPositiveDismiss / eUC_DialogNegativeDismiss: the listener decides
 * whether to close. A component that sends a dismiss command closes the dialog itself (for
 * example a list that picked an item).
 */
public class UiUnit_Dialog extends UiUnitViewContainer
{
	// Dialogs currently shown, for closeAllDialogs.
	private static final ArrayList<UiUnit_Dialog> s_oShownDialogs = new ArrayList<UiUnit_Dialog>();
	
	private Dialog		m_oDialog;
	private View		m_oFrameView;
	private ViewGroup	m_oContentHolder;
	private View		m_oPositiveButton;
	private View		m_oNegativeButton;
	
	public UiUnit_Dialog(Activity a_oActivity, EUnitStyle a_eStyle, int a_nLayoutId)
	{
		super(a_oActivity);
		
		int nTheme = R.style.Dialog;
		int nFrameLayoutId = R.layout.frame_dialog_common_default_layout;
		switch( a_eStyle )
		{
		case eUS_DialogNoButton:
			nTheme = R.style.DialogWithoutFooter;
			nFrameLayoutId = R.layout.frame_dialog_common_default_nobutton_layout;
			break;
		case eUS_DialogContextMenu:
			nTheme = R.style.Context;
			nFrameLayoutId = R.layout.frame_context_common_default_layout;
			break;
		case eUS_DialogContextMenuNoTitle:
			nTheme = R.style.ContextNoTitle;
			nFrameLayoutId = R.layout.frame_context_common_notitle_layout;
			break;
		case eUS_DialogContextMenuButton:
			nTheme = R.style.ContextButton;
			nFrameLayoutId = R.layout.frame_context_common_default_layout_button;
			break;
		case eUS_DialogSpinner:
		case eUS_DialogSpinnerButton:
		case eUS_DialogSpinnerDropDown:
		case eUS_DialogSpinnerFontDropDown:
		case eUS_DialogSpinnerGridDropDown:
			nTheme = R.style.ContextSpinner;
			nFrameLayoutId = R.layout.frame_context_common_without_title;
			break;
		default:
			break;
		}
		
		m_oDialog = new Dialog(m_oActivity, nTheme);
		// The frame draws its own title.
		m_oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_oFrameView = m_oActivity.getLayoutInflater().inflate(nFrameLayoutId, null);
		m_oDialog.setContentView(m_oFrameView);
		m_oContentHolder = (ViewGroup)m_oFrameView.findViewById(R.id.content);
		
		m_oPositiveButton = m_oFrameView.findViewById(R.id.positiveButton);
		m_oNegativeButton = m_oFrameView.findViewById(R.id.negativeButton);
		
		if( m_oPositiveButton != null )
		{
			m_oPositiveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onCommand(UiUnit_Dialog.this, EUnitCommand.eUC_DialogPositiveDismiss);
				}
			});
			if( a_eStyle == EUnitStyle.eUS_Dialog1CancelButton )
				m_oPositiveButton.setVisibility(View.GONE);
		}
		
		if( m_oNegativeButton != null )
		{
			m_oNegativeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onCommand(UiUnit_Dialog.this, EUnitCommand.eUC_DialogNegativeDismiss);
				}
			});
			if( a_eStyle == EUnitStyle.eUS_Dialog1Button )
				m_oNegativeButton.setVisibility(View.GONE);
		}
		
		// Back key and outside touch count as the negative answer. The dialog is already closed.
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				s_oShownDialogs.remove(UiUnit_Dialog.this);
				onCommand(UiUnit_Dialog.this, EUnitCommand.eUC_DialogNegativeDismiss);
			}
		});
		
		if( a_nLayoutId != 0 )
		{
			setNativeView(m_oActivity.getLayoutInflater().inflate(a_nLayoutId, m_oContentHolder, false));
		}
	}
	
	public Dialog getNativeDialog()
	{
		return m_oDialog;
	}
	
	/**
	 * Puts the view into the frame's content area, in place of the previous content view.
	 */
	@Override
	public void setNativeView(View a_oView)
	{
		if( m_oContentHolder != null )
		{
			View oOldView = getNativeView();
			if( oOldView != null && oOldView.getParent() == m_oContentHolder )
			{
				m_oContentHolder.removeView(oOldView);
			}
			
			ViewParent oParent = a_oView.getParent();
			if( oParent instanceof ViewGroup )
			{
				((ViewGroup)oParent).removeView(a_oView);
			}
			m_oContentHolder.addView(a_oView);
		}
		super.setNativeView(a_oView);
	}
	
	/**
	 * Holders are searched in the content view first, then in the whole dialog frame.
	 */
	@Override
	protected View findHolder(int a_nHolderId)
	{
		View oHolder = super.findHolder(a_nHolderId);
		if( oHolder == null )
		{
			oHolder = m_oFrameView.findViewById(a_nHolderId);
		}
		return oHolder;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		super.onCommand(a_oView, a_eCommand, a_aoArgs);
		
		if( a_oView != this )
		{
			switch( a_eCommand )
			{
			case eUC_DialogPositiveDismiss:
			case eUC_DialogNeutralDismiss:
			case eUC_DialogNegativeDismiss:
				show(false);
				break;
			default:
				break;
			}
		}
	}
	
	public void setTitle(CharSequence a_szTitle)
	{
		TextView oTitleView = (TextView)m_oFrameView.findViewById(R.id.title);
		if( oTitleView != null )
		{
			oTitleView.setText(a_szTitle);
		}
		else
		{
			m_oDialog.setTitle(a_szTitle);
		}
	}
	
	public void setTitle(int a_nStringId)
	{
		setTitle(m_oActivity.getText(a_nStringId));
	}
	
	/**
	 * a_nWhich is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public void setButtonEnabled(int a_nWhich, boolean a_bEnabled)
	{
		View oButton = null;
		if( a_nWhich == DialogInterface.BUTTON_POSITIVE )
			oButton = m_oPositiveButton;
		else if( a_nWhich == DialogInterface.BUTTON_NEGATIVE )
			oButton = m_oNegativeButton;
		
		if( oButton != null )
			oButton.setEnabled(a_bEnabled);
	}
	
	@Override
	public void show(boolean a_bShow)
	{
		if( a_bShow )
		{
			if( m_oDialog.isShowing() == false )
			{
				m_oDialog.show();
			}
			if( s_oShownDialogs.contains(this) == false )
			{
				s_oShownDialogs.add(this);
			}
		}
		else
		{
			s_oShownDialogs.remove(this);
			if( m_oDialog.isShowing() )
			{
				m_oDialog.dismiss();
			}
		}
	}
	
	/**
	 * Like show, but showing also opens the soft keyboard (for dialogs with an edit field).
	 */
	public void showWithKeypad(boolean a_bShow)
	{
		if( a_bShow )
		{
			m_oDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		show(a_bShow);
	}
	
	@Override
	public boolean isVisible()
	{
		return m_oDialog.isShowing();
	}
	
	/**
	 * Closes every dialog unit that is showing, e.g. before an activity goes away.
	 */
	public static void closeAllDialogs()
	{
		ArrayList<UiUnit_Dialog> oDialogs = new ArrayList<UiUnit_Dialog>(s_oShownDialogs);
		for( UiUnit_Dialog oDialog : oDialogs )
		{
			oDialog.show(false);
		}
		s_oShownDialogs.clear();
	}
}

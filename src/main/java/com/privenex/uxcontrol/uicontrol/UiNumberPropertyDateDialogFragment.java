/*
 * Lets the user pick one of nine date formats and hands the chosen CELL_FORMAT_DATE_TYPE to the
 * core interface. DATE_MAP links each radio button ID to a date type. restore checks the button
 * for the core's current type. apply writes back the checked button's type only when OK is pressed
 * with an OK listener set. Widgets are found in onCreateDialog and filled in onActivityCreated,
 * and a change of locale closes the dialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.UserClasses.CELL_FORMAT_DATE_TYPE;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener;

import java.util.Locale;

public class UiNumberPropertyDateDialogFragment extends DialogFragment implements OnShowListener
{
	/**
	 * Key -1 stands for DATETYPE_DATE_COMBINED. An unchecked group reads back as combined, and
	 * restoring combined calls check(-1), which clears every button.
	 */
	private static final SparseArray<CELL_FORMAT_DATE_TYPE> DATE_MAP;
	
	static
	{
		DATE_MAP = new SparseArray<UserClasses.CELL_FORMAT_DATE_TYPE>();
		
		DATE_MAP.append( R.id.yyyy_mm_dd	 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1 );
		DATE_MAP.append( R.id.mm_dd_yyyy	 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2 );
		DATE_MAP.append( R.id.mm_dd			 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3 );
		DATE_MAP.append( R.id.dd_mmm_yy		 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4 );
		DATE_MAP.append( R.id.dd_mmm			 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5 );
		DATE_MAP.append( R.id.mmm_yy		 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6 );
		DATE_MAP.append( R.id.mmmm_yy		 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7 );
		DATE_MAP.append( R.id.mmmm_dd_yyyy		 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8 );
		DATE_MAP.append( R.id.dd_mmmm_yyyy	 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_9 );
		DATE_MAP.append( -1					 , CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED );
	}
	
	private CoCoreFunctionInterface mCoreInterface;
	private RadioGroup mDateRadioGroup;
	/**
	 * When unset, OK skips apply, so the chosen format never reaches the core.
	 */
	private OnDismissListener mOkListener;
	/**
	 * Called without a null check from onShow and onDismiss, so it must be set before the dialog
	 * is shown.
	 */
	private SubFragmentStateChangeListener mFragmentStateChangeListener;
	/**
	 * Baseline for onConfigurationChanged, recorded in onActivityCreated.
	 */
	private Locale m_oLocaleType = null;	
	
	@Override
	public Dialog onCreateDialog( Bundle a_oSavedInstanceState )
	{
		View oContentView = LayoutInflater.from( getActivity() ).inflate( R.layout.frame_fragment_sheet_format_date, new FrameLayout( getActivity() ), false );
		mDateRadioGroup = (RadioGroup) oContentView.findViewById( R.id.date );
		
		StyleableDialog oDialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
			.setTitle( R.string.string_sheet_contextmenu_format_numbers_date ).setView( oContentView )
			.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface a_oDialog, int a_nWhich )
				{
					if ( mOkListener != null )
					{
						apply();
						
						mOkListener.onDismiss( a_oDialog );
					}
				}
			} )
			.setNegativeButton( android.R.string.cancel, null )
			.create();
		
		// Width is 216 * 1.5 = 324 pixels; height wraps the content.
		oDialog.getWindow().setLayout( (int) ( 216 * 1.5f ), WindowManager.LayoutParams.WRAP_CONTENT );
		oDialog.getWindow().getAttributes().dimAmount = 0f;
		oDialog.setOnShowListener( this );
		
		return oDialog;
	}
	
	@Override
	public void onActivityCreated( Bundle a_oSavedInstanceState )
	{
		super.onActivityCreated( a_oSavedInstanceState );
		
		Dialog oDialog = getDialog();
		oDialog.getWindow().setGravity( Gravity.TOP | Gravity.RIGHT );
		// With right gravity, x is measured from the right edge, so the dialog sits one edit-panel
		// width in from it; y puts it 68 pixels below the action bar.
		oDialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
		oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;
		oDialog.getWindow().setLayout( (int) ( 216 * 1.5f ), WindowManager.LayoutParams.WRAP_CONTENT );
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		// The radio group has no change listener, so restore only moves the check and nothing
		// reaches the core until OK.
		restore();
		m_oLocaleType = this.getResources().getConfiguration().locale;
	}
	
	public void setOnOkListener( OnDismissListener a_oListener )
	{
		mOkListener = a_oListener;
	}
	
	public void setFragmentStateChangeListener( SubFragmentStateChangeListener a_oListener )
	{
		mFragmentStateChangeListener = a_oListener;
	}

	@Override
	public void onShow( DialogInterface a_oDialog )
	{
		mFragmentStateChangeListener.onShow( a_oDialog );
	}
	
	@Override
	public void onDismiss( DialogInterface a_oDialog )
	{
		mFragmentStateChangeListener.onDismiss( a_oDialog );
		
		super.onDismiss( a_oDialog );
	}
	
	private void restore()
	{
		CELL_FORMAT_DATE_TYPE eDateType = mCoreInterface.getFormatDateInfo();
		// The core must report a type present in DATE_MAP: indexOfValue returns -1 for any other
		// value, and keyAt needs a valid index.
		int nDateTypeIndex = DATE_MAP.indexOfValue( eDateType );
		
		mDateRadioGroup.check( DATE_MAP.keyAt( nDateTypeIndex ) );
	}
	
	private void apply()
	{
		// With no button checked, the ID is -1 and DATETYPE_DATE_COMBINED is sent.
		CELL_FORMAT_DATE_TYPE eDateType = DATE_MAP.get( mDateRadioGroup.getCheckedRadioButtonId() );
		
		mCoreInterface.setFormatDateInfo( eDateType );
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// The first configuration only records the locale. Only a switch to a different locale
		// dismisses the dialog.
		if( m_oLocaleType == null )
			m_oLocaleType = newConfig.locale;
		else if( !m_oLocaleType.equals( newConfig.locale ) )
		{
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
	}
	
	private void onLocale()
	{
		// Posting defers dismiss until the configuration callback has returned.
		new Handler().post( new Runnable()
		{
			@Override
			public void run()
			{
				dismiss();
			}
		} );
	}
}

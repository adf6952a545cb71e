/*
 * Lets the user pick a currency symbol, a number of decimal places and a negative-number style,
 * and hands the choice to the core interface as a CellFormatCurrencyInfo. Two static SparseArrays
 * translate between radio button IDs and enum values. restore reads the core's current info and
 * checks the matching buttons. apply, the negative-style listener and the OK button each build a
 * new info from the widgets. Widgets are looked up in onCreateDialog and set up in
 * onActivityCreated, so that lifecycle order must hold, and a change of locale closes the dialog.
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
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.UserClasses.CELL_FORMAT_CURRENCY_TYPE;
import com.privenex.common.UserClasses.CELL_FORMAT_NEGATIVE_TYPE;
import com.privenex.common.UserClasses.CellFormatCurrencyInfo;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener;

import java.util.Locale;

public class UiNumberPropertyCurrencyDialogFragment extends DialogFragment implements OnShowListener
{
	/**
	 * Key -1 stands for the combined type. An unchecked group returns -1 from
	 * getCheckedRadioButtonId, so it reads back as NEGATIVE_COMBINED, and restoring
	 * NEGATIVE_COMBINED calls check(-1), which clears the group.
	 */
	private static final SparseArray<CELL_FORMAT_NEGATIVE_TYPE> NEGATIVE_NUMBER_PRESENTATION_MAP;
	/**
	 * There is no -1 key here, so when no symbol is checked, get returns null for m_eCurrency.
	 */
	private static final SparseArray<CELL_FORMAT_CURRENCY_TYPE> CURRENCY_MAP;
	
	static
	{
		NEGATIVE_NUMBER_PRESENTATION_MAP = new SparseArray<UserClasses.CELL_FORMAT_NEGATIVE_TYPE>();
		
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( -1							 , CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED );
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored_bracket, CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED );
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.bracket		 , CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK );
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored		 , CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED );
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.sign			 , CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK );
		NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored_sign	 , CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED );
		
		CURRENCY_MAP = new SparseArray<UserClasses.CELL_FORMAT_CURRENCY_TYPE>();
		
		CURRENCY_MAP.append( R.id.none, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE );
		CURRENCY_MAP.append( R.id.usd , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD  );
		CURRENCY_MAP.append( R.id.krw , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW  );
		CURRENCY_MAP.append( R.id.gbp , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP  );
		CURRENCY_MAP.append( R.id.eur , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR  );
		CURRENCY_MAP.append( R.id.jpy , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY  );
		CURRENCY_MAP.append( R.id.cny , CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY  );
	}
	
	/**
	 * When unset, OK skips apply entirely, so the symbol and decimal choices never reach the core.
	 */
	private OnDismissListener mOkListener;
	private CoCoreFunctionInterface mCoreInterface;
	private UiHorizontalNumberPicker mDecimalPlacesNumberPicker;
	private RadioGroup mSymbolRadioGroup;
	private RadioGroup mNegativeNumbersRadioGroup;
	/**
	 * Called without a null check from onShow and onDismiss, so it must be set before the dialog
	 * is shown.
	 */
	private SubFragmentStateChangeListener mFragmentStateChangeListener;
	
	/**
	 * Last seen locale, the baseline onConfigurationChanged compares against to detect a language
	 * change.
	 */
	private Locale m_oLocaleType = null;	
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		// The throwaway FrameLayout is passed with attachToRoot false, so the root's layout
		// parameters are resolved without attaching the view.
		View oContentView = LayoutInflater.from( getActivity() ).inflate( R.layout.frame_fragment_sheet_format_currency, new FrameLayout( getActivity() ), false );
		mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker) oContentView.findViewById( R.id.decimal_places_numberpicker );
		mSymbolRadioGroup = (RadioGroup) oContentView.findViewById( R.id.symbol );
		mNegativeNumbersRadioGroup = (RadioGroup) oContentView.findViewById( R.id.negative_numbers );
		
		StyleableDialog oDialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
			.setTitle( R.string.string_sheet_contextmenu_format_numbers_currency ).setView( oContentView )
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
		
		oDialog.getWindow().setLayout( UDM.NUMBERS_SUBPANEL_WIDTH, UDM.NUMBERS_SUBPANEL_HEIGHT );
		oDialog.getWindow().getAttributes().dimAmount = 0f;
		// Overwrites the height field after setLayout: 330 * 1.5 = 495 minus the action bar height
		// plus 2, e.g. 495 - 72 + 2 = 425 for a 72-pixel bar.
		oDialog.getWindow().getAttributes().height = (int) ( 330 * 1.5f ) - getActivity().getActionBar().getHeight() + 2;
		oDialog.setOnShowListener( this );
		
		return oDialog;
	}
	
	@Override
	public void onActivityCreated( Bundle a_oSavedInstanceState )
	{
		super.onActivityCreated( a_oSavedInstanceState );
		
		Dialog oDialog = getDialog();
		// With right gravity, x is an offset from the right edge, so the dialog sits one
		// edit-panel width in from it, and 68 pixels below the action bar.
		oDialog.getWindow().setGravity( Gravity.TOP | Gravity.RIGHT );
		oDialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
		oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;
		// mCoreInterface is first assigned here, so restore and the listeners depend on this
		// running before they do.
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		mDecimalPlacesNumberPicker.setMinValue( 0 );
		mDecimalPlacesNumberPicker.setMaxValue( 30 );
		mDecimalPlacesNumberPicker.setStep( 1 );
		mDecimalPlacesNumberPicker.UpdateValues();
		mDecimalPlacesNumberPicker.setFormatter( new Formatter()
		{
			@Override
			public String format( float a_fValue )
			{
				// Values are shown as whole numbers, so 2.0 displays as 2.
				return Integer.toString( (int) a_fValue );
			}
		} );
		mDecimalPlacesNumberPicker.setTitleId( R.string.string_common_toolbar_decimalpoint );
		mDecimalPlacesNumberPicker.setUniversialButtonType( UniversialButtonType.None );
		m_oLocaleType = this.getResources().getConfiguration().locale;
		
		// restore runs before the listener below is attached, so checking the restored buttons
		// sends nothing to the core.
		restore();

		mNegativeNumbersRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( RadioGroup a_oRadioGroup, int a_nCheckedId )
			{
				// Each change of negative style sends the whole current selection to the core at
				// once, not only on OK, and Cancel does not undo it.
				CellFormatCurrencyInfo oInfo = new CellFormatCurrencyInfo();
				oInfo.m_eCurrency = CURRENCY_MAP.get( mSymbolRadioGroup.getCheckedRadioButtonId() );
				oInfo.m_nPointerIndex = (int) mDecimalPlacesNumberPicker.getValue();
				oInfo.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get( mNegativeNumbersRadioGroup.getCheckedRadioButtonId() );
				
				mCoreInterface.setFormatCurrencyInfo( oInfo );
			}
		} );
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
		// The state listener is told before the framework's own dismissal runs.
		mFragmentStateChangeListener.onDismiss( a_oDialog );
		
		super.onDismiss( a_oDialog );
	}
	
	private void restore()
	{
		// The core must report types present in both maps: indexOfValue returns -1 for any other
		// value, and keyAt needs a valid index.
		CellFormatCurrencyInfo oInfo = mCoreInterface.getFormatCurrencyInfo();
		
		// For example, CURRENCY_EUR is found in CURRENCY_MAP and mapped back to R.id.eur, which is
		// then checked.
		int nSymbolIndex = CURRENCY_MAP.indexOfValue( oInfo.m_eCurrency );
		int nNegativeNumberIndex = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( oInfo.m_eNegativeType );
		
		mDecimalPlacesNumberPicker.setValue( oInfo.m_nPointerIndex );
		mSymbolRadioGroup.check( CURRENCY_MAP.keyAt( nSymbolIndex ) );
		mNegativeNumbersRadioGroup.check( NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt( nNegativeNumberIndex ) );
	}
	
	private void apply()
	{
		CellFormatCurrencyInfo oInfo = new CellFormatCurrencyInfo();
		// Same fields as the listener's update, but this runs only when OK is pressed with an OK
		// listener set.
		oInfo.m_nPointerIndex = (int) mDecimalPlacesNumberPicker.getValue();
		oInfo.m_eCurrency = CURRENCY_MAP.get( mSymbolRadioGroup.getCheckedRadioButtonId() );
		oInfo.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get( mNegativeNumbersRadioGroup.getCheckedRadioButtonId() );
		
		mCoreInterface.setFormatCurrencyInfo( oInfo );
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// The first configuration only records the locale. Only a switch to a different locale
		// closes the dialog; other configuration changes are ignored.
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
		// The Handler is bound to the calling thread's looper, so dismiss runs after this
		// configuration callback returns instead of inside it.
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

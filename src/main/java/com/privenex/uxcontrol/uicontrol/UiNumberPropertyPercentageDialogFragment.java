/*
 * Shows a percentage-format panel that holds only a decimal-places picker. When the activity is
 * created, restore fills the picker from the core's percentage info. onShow then replaces that
 * value with the decimal places from the sheet format info. OK writes the picker value back to the
 * core before notifying the OK listener. Picker changes reach the core only through OK, and Cancel
 * writes nothing. Show and dismiss events go to the state-change listener, and a change of locale
 * closes the panel.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyPercentageDialogFragment extends DialogFragment implements DialogInterface.OnShowListener
{
    private UiHorizontalNumberPicker mDecimalPlacesNumberPicker;
    private CoCoreFunctionInterface mCoreInterface;
    private DialogInterface.OnDismissListener mOkListener;
    private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

    private Locale m_oLocaleType = null;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        View dialogView = LayoutInflater.from( getActivity() ).inflate( R.layout.frame_fragment_sheet_format_percentage, new FrameLayout( getActivity() ), false );
        mDecimalPlacesNumberPicker = ( UiHorizontalNumberPicker )dialogView.findViewById( R.id.decimal_places_numberpicker );

        StyleableDialog dialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
                .setTitle( R.string.string_sheet_contextmenu_format_numbers_percent )
                .setView( dialogView )
                .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        // apply runs only when an OK listener is set, so with no listener OK
                        // changes nothing in the core.
                        if( mOkListener != null )
                        {
                            apply();
                            mOkListener.onDismiss( dialog );
                        }
                    }
                } )
                .setNegativeButton( android.R.string.cancel, null )
                .create();

        // 324 px wide, WRAP_CONTENT high. The height set after this overrides it: 497 minus the
        // action bar height, e.g. 441 px for a 56 px bar.
        dialog.getWindow().setLayout( UDM.NUMBERS_SUBPANEL_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.getWindow().getAttributes().dimAmount = 0;
        dialog.getWindow().getAttributes().height = 495 - getActivity().getActionBar().getHeight() + 2;
        dialog.setOnShowListener( this );

        return dialog;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );


        Dialog dialog = getDialog();
        // With a top-right anchor, x clears the edit panel width and y is the action bar height
        // plus 68, e.g. 124 for a 56 px bar.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
        dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;

        // Must be set before restore and apply, since both of them go through it.
        mCoreInterface = CoCoreFunctionInterface.getInstance();

        // Allows 0 to 30 decimal places in steps of 1. UpdateValues is called only after the
        // bounds are set.
        mDecimalPlacesNumberPicker.setMinValue( 0 );
        mDecimalPlacesNumberPicker.setMaxValue( 30 );
        mDecimalPlacesNumberPicker.setStep( 1 );
        mDecimalPlacesNumberPicker.UpdateValues();

        mDecimalPlacesNumberPicker.setFormatter( new UiHorizontalNumberPicker.Formatter()
        {
            @Override
            public String format( float value )
            {
                // The label alone: the value truncated to an int, e.g. 3.0 shows "3". This
                // formatter sends nothing to the core.
                return Integer.toString( ( int )value );
            };
        });
        mDecimalPlacesNumberPicker.setTitleId( R.string.string_common_toolbar_decimalpoint );
        mDecimalPlacesNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );

        // restore relies on the picker range set above. The locale is recorded after restore, for
        // use by onConfigurationChanged.
        restore();
        m_oLocaleType = getResources().getConfiguration().locale;
    }

    @Override
    public void onShow( DialogInterface arg0 )
    {
        EV.SHEET_FORMAT_INFO oFormatInfo = mCoreInterface.getSheetFormatInfo();
        // Overrides the value restore set, so the panel opens showing the sheet's current decimal
        // places.
        mDecimalPlacesNumberPicker.setValue( oFormatInfo.wDecimalPlaces );

        mFragmentStateChangeListener.onShow( arg0 );
    }

    @Override
    public void onDismiss( DialogInterface arg0 )
    {
        // The listener is called without a null check, so setFragmentStateChangeListener must be
        // called before the dialog is shown.
        mFragmentStateChangeListener.onDismiss( arg0 );

        super.onDismiss( arg0 );
    }

    public void setOnOkListener( DialogInterface.OnDismissListener listener )
    {
        mOkListener = listener;
    }

    public void setFragmentStateChangeListener( UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener listener )
    {
        mFragmentStateChangeListener = listener;
    }

    private void restore()
    {
        int nPercentage = mCoreInterface.getFormatPercentageInfo();
        mDecimalPlacesNumberPicker.setValue( nPercentage );
    }

    private void apply()
    {
        // getValue returns a float, and the cast truncates it, e.g. 2.0 becomes 2.
        int nResult = (int)mDecimalPlacesNumberPicker.getValue();
        mCoreInterface.setFormatPercentInfo( nResult );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // The first configuration seen only records the locale. A later change of locale closes
        // the panel.
        if( m_oLocaleType == null)
        {
            m_oLocaleType = newConfig.locale;
        }
        else if( m_oLocaleType.equals( newConfig.locale ) == false)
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

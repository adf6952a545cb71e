/*
 * Shows a number-format panel with a decimal-places picker, a separator slide toggle and a
 * negative-number style radio group, and previews edits live. Both the picker formatter and the
 * radio listener push a complete CellFormatNumberInfo to the core on each change. restore reads
 * the current format, fills the controls and keeps that info as rollbackInfo. OK writes the
 * controls once more, while the Cancel button and onCancel write rollbackInfo back.
 * onActivityCreated must run first, since it fetches mCoreInterface and installs the listeners
 * before calling restore.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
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
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyNumberDialogFragment extends DialogFragment implements DialogInterface.OnShowListener
{
    /**
     * Maps radio ids to negative-number styles. restore looks entries up by value, while apply and
     * the listeners look them up by key, so each style should appear only once.
     */
    private static final SparseArray< UserClasses.CELL_FORMAT_NEGATIVE_TYPE > NEGATIVE_NUMBER_PRESENTATION_MAP = new SparseArray<>();

    static
    {
        NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored_bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED );
        NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK );
        NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED );
        NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.colored_sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED );
        NEGATIVE_NUMBER_PRESENTATION_MAP.append( R.id.sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK );
    }

    private UiHorizontalNumberPicker                                           mDecimalPlacesNumberPicker;
    private UiSlideButton                                      mUseCommaSeparatorToggleButton;
    private RadioGroup                                                         mNegativeNumbersRadioGroup;
    private CoCoreFunctionInterface mCoreInterface;
    private DialogInterface.OnDismissListener                                  mOkListener;
    private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

    /**
     * The format read by restore when the panel opens. rollback resends it, so Cancel undoes the
     * live previews.
     */
    private UserClasses.CellFormatNumberInfo rollbackInfo;

    private Locale m_oLocaleType = null;

    /**
     * A value of -1 in either field selects the default top-right placement in onCreateDialog.
     */
    private int m_nParentX = -1;
    private int m_nParentY = -1;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        View dialogView = LayoutInflater.from( getActivity() ).inflate( R.layout.frame_fragment_sheet_format_number, new FrameLayout( getActivity() ), false );
        mDecimalPlacesNumberPicker = ( UiHorizontalNumberPicker )dialogView.findViewById( R.id.decimal_places_numberpicker );
        mUseCommaSeparatorToggleButton = ( UiSlideButton )dialogView.findViewById( R.id.use_comma_separator_togglebutton );
        mNegativeNumbersRadioGroup = ( RadioGroup )dialogView.findViewById( R.id.negative_numbers );

        StyleableDialog dialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
                .setTitle( R.string.string_sheet_contextmenu_format_numbers_number )
                .setView( dialogView )
                .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        if( mOkListener != null )
                        {
                            // Even with live previews running, apply sends one final info built
                            // from all three controls before the listener runs.
                            apply();
                            mOkListener.onDismiss( dialog );
                        }
                    }
                } )
                .setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        // Rollback happens whether or not a listener is set; only the notification
                        // depends on the listener.
                        rollback();
                        if( mOkListener != null )
                        {
                            mOkListener.onDismiss( dialog );
                        }
                    }
                } )
                .create();

        // With both parent coordinates set, the panel sits one sub-panel width left of the
        // parent's x, at the parent's y. Otherwise it uses the same top-right offsets that
        // onActivityCreated sets again later, and those later values are the ones in effect once
        // the activity is created.
        if( m_nParentX != -1 && m_nParentY != -1 )
        {
            dialog.getWindow().getAttributes().x = m_nParentX - UDM.NUMBERS_SUBPANEL_WIDTH;
            dialog.getWindow().getAttributes().y = m_nParentY;
        }
        else
        {
            dialog.getWindow().setGravity( Gravity.TOP | Gravity.RIGHT );
            dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
            dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;
        }

        dialog.getWindow().setLayout( UDM.NUMBERS_SUBPANEL_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.getWindow().getAttributes().dimAmount = 0;
        // Replaces the WRAP_CONTENT height from setLayout with a fixed 497 px minus the action bar
        // height, so a 56 px bar gives 441 px.
        dialog.getWindow().getAttributes().height = 495 - getActivity().getActionBar().getHeight() + 2;
        dialog.setOnShowListener( this );

        return dialog;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );


        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
        // x clears the edit panel, and y is the action bar height plus 68, e.g. 124 for a 56 px
        // bar.
        dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;

        mCoreInterface = CoCoreFunctionInterface.getInstance();
        m_oLocaleType = getResources().getConfiguration().locale;

        // Decimal places run from 0 to 30 in steps of 1, and UpdateValues is called only after all
        // three of these are set.
        mDecimalPlacesNumberPicker.setMinValue( 0 );
        mDecimalPlacesNumberPicker.setMaxValue( 30 );
        mDecimalPlacesNumberPicker.setStep( 1 );
        mDecimalPlacesNumberPicker.UpdateValues();

        mDecimalPlacesNumberPicker.setFormatter( new UiHorizontalNumberPicker.Formatter()
        {
            @Override
            public String format( float value )
            {
                // Besides producing the label, each format call rebuilds the info from the current
                // controls and sends it to the core. This is what makes picker changes preview
                // live.
                UserClasses.CellFormatNumberInfo info = new UserClasses.CellFormatNumberInfo();
                // An opened toggle means no separator. restore sets the toggle with the same
                // inversion, so a round trip preserves m_bDelimiter.
                info.m_bDelimiter = !mUseCommaSeparatorToggleButton.isOpened();
                info.m_nPointerIndex = ( int ) mDecimalPlacesNumberPicker.getValue();
                info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get( mNegativeNumbersRadioGroup.getCheckedRadioButtonId() );
                mCoreInterface.setFormatNumberInfo( info );

                // The label is the value truncated to an int, e.g. 2.0 gives "2".
                return Integer.toString( ( int )value );
            };
        });
        mDecimalPlacesNumberPicker.setTitleId( R.string.string_common_toolbar_decimalpoint );
        mDecimalPlacesNumberPicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );

        mNegativeNumbersRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId )
            {
                // Builds the same info as the formatter, so a radio change previews together with
                // the current decimal places and separator.
                UserClasses.CellFormatNumberInfo info = new UserClasses.CellFormatNumberInfo();
                info.m_bDelimiter = !mUseCommaSeparatorToggleButton.isOpened();
                info.m_nPointerIndex = ( int ) mDecimalPlacesNumberPicker.getValue();
                info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get( mNegativeNumbersRadioGroup.getCheckedRadioButtonId() );
                mCoreInterface.setFormatNumberInfo( info );
            }
        } );

        // restore runs after the listeners are installed. So when checking the saved radio button
        // changes the selection, the listener sends the restored info to the core.
        restore();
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
        UserClasses.CellFormatNumberInfo info = mCoreInterface.getFormatNumberInfo();

        // The slot of the saved style in the map; keyAt below turns it back into the radio id.
        int nIndex = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue( info.m_eNegativeType );

        mDecimalPlacesNumberPicker.setValue( info.m_nPointerIndex );
        // Inverted to match apply: a stored delimiter leaves the toggle closed.
        mUseCommaSeparatorToggleButton.setOpened( !info.m_bDelimiter );
        mNegativeNumbersRadioGroup.check( NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt( nIndex ) );

        // Kept as the value to restore if the panel is cancelled.
        rollbackInfo = info;
    }

    private void apply()
    {
        UserClasses.CellFormatNumberInfo info = new UserClasses.CellFormatNumberInfo();
        info.m_nPointerIndex = ( int ) mDecimalPlacesNumberPicker.getValue();
        info.m_bDelimiter = !mUseCommaSeparatorToggleButton.isOpened();
        info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get( mNegativeNumbersRadioGroup.getCheckedRadioButtonId() );

        mCoreInterface.setFormatNumberInfo( info );
    }

    private void rollback()
    {
        mCoreInterface.setFormatNumberInfo( rollbackInfo );
    }

    @Override
    public void onShow( DialogInterface arg0 )
    {
        // Once the panel is shown, the picker takes its decimal places from the sheet format info,
        // replacing the value restore set from the number format info.
        EV.SHEET_FORMAT_INFO oFormatInfo = mCoreInterface.getSheetFormatInfo();
        mDecimalPlacesNumberPicker.setValue( oFormatInfo.wDecimalPlaces );

        mFragmentStateChangeListener.onShow( arg0 );
    }

    @Override
    public void onCancel( DialogInterface arg0 )
    {
        // Back or an outside touch cancels the panel, so the previews are undone before the base
        // class dismisses it.
        rollback();

        super.onCancel( arg0 );
    }

    @Override
    public void onDismiss( DialogInterface arg0 )
    {
        mFragmentStateChangeListener.onDismiss( arg0 );

        super.onDismiss( arg0 );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // The first configuration seen only records the locale. A later one with a different
        // locale closes the panel.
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
        // Posted so that dismiss runs after onConfigurationChanged returns, on this thread's
        // looper.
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

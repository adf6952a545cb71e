/*
 * Shows a fraction-format panel in which each radio button stands for one fraction type. When the
 * activity is created, the type currently held by the core interface is pre-selected. OK writes
 * the chosen type back and then notifies the OK listener. onCreateDialog builds and sizes the
 * window, and onActivityCreated positions it and then calls restore, so mCoreInterface and the
 * radio group are both set before restore or apply run. Show and dismiss events are passed on to
 * the state-change listener, and a change of locale closes the panel.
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
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyFractionDialogFragment extends DialogFragment implements DialogInterface.OnShowListener
{
    /**
     * Maps radio-button view ids to fraction types. restore looks entries up by value and apply
     * looks them up by key, so each type should appear only once.
     */
    private static final SparseArray< UserClasses.CELL_FORMAT_FRACTION_TYPE > FRACTION_MAP = new SparseArray<>();

    static
    {
        FRACTION_MAP.append( R.id.up_to_1_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT );
        FRACTION_MAP.append( R.id.up_to_2_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT );
        FRACTION_MAP.append( R.id.up_to_3_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT );
        FRACTION_MAP.append( R.id.by_2, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2 );
        FRACTION_MAP.append( R.id.by_4, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4 );
        FRACTION_MAP.append( R.id.by_8, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8 );
        FRACTION_MAP.append( R.id.by_16, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16 );
        FRACTION_MAP.append( R.id.by_10, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10 );
        FRACTION_MAP.append( R.id.by_100, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100 );
        // Key -1 is what RadioGroup reports when no button is checked, so apply turns "nothing
        // selected" into the combined type. In the other direction, restore passes -1 to check,
        // which clears the selection.
        FRACTION_MAP.append( -1, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED );
    }

    private RadioGroup                                                         mFractionRadioGroup;
    private CoCoreFunctionInterface mCoreInterface;
    private DialogInterface.OnDismissListener                                  mOkListener;
    private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

    private Locale m_oLocaleType = null;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        View dialogView = LayoutInflater.from( getActivity() ).inflate( R.layout.frame_fragment_sheet_format_fraction, new FrameLayout( getActivity() ), false );

        mFractionRadioGroup = ( RadioGroup )dialogView.findViewById( R.id.fraction );

        StyleableDialog dialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
                .setTitle( R.string.string_sheet_contextmenu_format_numbers_fraction )
                .setView( dialogView )
                .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        // apply runs only when an OK listener is set, so with no listener OK
                        // writes nothing to the core. The listener is called after the write, so
                        // it sees the new type.
                        if( mOkListener != null )
                        {
                            apply();
                            mOkListener.onDismiss( dialog );
                        }
                    }
                } )
                .setNegativeButton( android.R.string.cancel, null )
                .create();

        // The panel is 324 px wide. With WRAP_CONTENT the height follows the content.
        // dimAmount 0 leaves the screen behind undimmed.
        dialog.getWindow().setLayout( UDM.NUMBERS_SUBPANEL_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.getWindow().getAttributes().dimAmount = 0;
        // Registers this fragment so that its onShow forwards the show event to the state-change
        // listener.
        dialog.setOnShowListener( this );

        return dialog;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );


        Dialog dialog = getDialog();
        // With a top-right anchor, x and y become offsets from that corner: x clears the edit
        // panel width, and y sits 2 + 66 px below the action bar height, e.g. 124 for a 56 px bar.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
        dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;

        // The core interface and locale are captured here, before restore reads the current type
        // from the core.
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        m_oLocaleType = getResources().getConfiguration().locale;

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

    @Override
    public void onShow( DialogInterface arg0 )
    {
        // Forwarded without a null check, so setFragmentStateChangeListener must be called before
        // the dialog is shown.
        mFragmentStateChangeListener.onShow( arg0 );
    }

    @Override
    public void onDismiss( DialogInterface arg0 )
    {
        // The state-change listener is notified before the base class tears down the fragment.
        mFragmentStateChangeListener.onDismiss( arg0 );

        super.onDismiss( arg0 );
    }

    private void restore()
    {
        UserClasses.CELL_FORMAT_FRACTION_TYPE type = mCoreInterface.getFormatFractionInfo();

        // indexOfValue finds the map slot whose type matches the current core value, and keyAt
        // turns that slot back into the radio id to check.
        int nIndex = FRACTION_MAP.indexOfValue( type );
        mFractionRadioGroup.check( FRACTION_MAP.keyAt( nIndex ) );
    }

    private void apply()
    {
        // An unchecked group yields id -1, which maps to the combined type through the -1 entry.
        UserClasses.CELL_FORMAT_FRACTION_TYPE type = FRACTION_MAP.get( mFractionRadioGroup.getCheckedRadioButtonId() );
        mCoreInterface.setFormatFractionInfo( type );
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
        // dismiss is posted rather than called directly, so it runs on a later pass of this
        // thread's looper, after the configuration callback has returned.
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

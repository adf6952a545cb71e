/*
 * Shows a dialog for choosing an opaque RGB color. It combines a picker view, a preview swatch and
 * three read-only red, green and blue fields whose values are entered through a numeric keypad
 * dialog. onCreateDialog builds the views, and onActivityCreated, which runs after it, loads the
 * default color into them. Picker changes and keypad entries both pass through setColor, which
 * keeps mColor, the swatch and the fields in step; keypad entries are also pushed back to the
 * picker. Pressing OK reports mColor to the listener, and a locale change closes the dialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiColorPickerView;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog;

import java.util.Locale;

/**
 * Serves as the click listener for the three channel fields and as the keypad's value listener.
 */
public class UiColorPickerDialogFragment extends DialogFragment implements View.OnClickListener, UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener {

    public static final String TAG = "color picker";

    /**
     * Receives the color only when OK is pressed with a changed color; it may be null.
     */
    protected OnColorChangeListener mOnColorChangeListener;

    /**
     * Argument color with alpha forced to 0xFF, compared with mColor on OK.
     */
    private int             mDefaultColor;
    private UiColorPickerView  mColorPickerView;
    private View            mColorView;
    private EditText        mEditRed;
    private EditText        mEditGreen;
    private EditText        mEditBlue;

    private UiCustomInputKeypadDialog   mInputKeypad;
    /**
     * Field last tapped; onValueChanged reads its id to decide which channel the keypad value
     * replaces.
     */
    private EditText            mCurText;

    private int mColor;

    /**
     * Captured in onActivityCreated so onConfigurationChanged can tell whether the locale really
     * changed.
     */
    private Locale m_oLocaleType = null;

    /**
     * The color travels in the arguments bundle rather than a field, so it is still readable after
     * the fragment is recreated.
     */
    public static UiColorPickerDialogFragment newInstance(int defaultColor) {
        Bundle bundle = new Bundle();
        bundle.putInt("defaultColor", defaultColor);

        UiColorPickerDialogFragment f = new UiColorPickerDialogFragment();
        f.setArguments(bundle);

        return f;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing a parent with attachToRoot false gives the root layout params without attaching
        // it anywhere.
        View frame = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_common_color_picker, new FrameLayout(getActivity()), false);
        mColorPickerView = (UiColorPickerView) frame.findViewById(R.id.color_picker);
        mColorView = frame.findViewById(R.id.color);

        mColorPickerView.setOnColorChangedListener(new UiColorPickerView.OnColorChangedListener(){
            @Override
            public void onColorChanged(int color) {
                setColor(color);
            }});

        StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
        .setTitle(R.string.string_sheet_contextmenu_format_numbers_percent).setView(frame)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // Reports only when the color differs from the default, so OK without a change
            // notifies nothing; the negative button has no listener and simply closes the dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Color selected
                if (mOnColorChangeListener != null && mDefaultColor != mColor)
                    mOnColorChangeListener.onColorChanged(mColor);
                UiColorPickerDialogFragment.this.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, null).create();

        // The content behind the dialog stays undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(UDM.COLORPICKER_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);

        mColorPickerView = (UiColorPickerView) frame.findViewById(R.id.color_picker);
        mColorView = frame.findViewById(R.id.color);

        mEditRed = (EditText)frame.findViewById(R.id.color_edit_red);
        mEditGreen = (EditText)frame.findViewById(R.id.color_edit_green);
        mEditBlue = (EditText)frame.findViewById(R.id.color_edit_blue);

        mEditRed.setOnClickListener(this);
        mEditGreen.setOnClickListener(this);
        mEditBlue.setOnClickListener(this);

        // Without focus the fields never open the soft keyboard; a tap goes to onClick, which
        // opens the keypad instead.
        mEditRed.setFocusable(false);
        mEditGreen.setFocusable(false);
        mEditBlue.setFocusable(false);

        mColorPickerView.setOnColorChangedListener(new UiColorPickerView.OnColorChangedListener(){
            @Override
            public void onColorChanged(int color) {
                setColor(color);
            }});
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        m_oLocaleType = getResources().getConfiguration().locale;

        // When shown as a dialog, the window is pinned top-right, shifted left by
        // UDM.EDIT_PANEL_WIDTH and, if an action bar exists, placed below it plus a fixed offset.
        if (getShowsDialog()) {
            Dialog dialog = getDialog();
            String dlgTitle = getResources().getString(R.string.string_panel_font_color_picker);
            dialog.setTitle(dlgTitle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);

            dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;

            if( getActivity().getActionBar() != null )
                dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;
        }

        mDefaultColor = getArguments().getInt("defaultColor");
        // Example: an argument of 0x00336699 becomes 0xFF336699, so the color is always opaque.
        mDefaultColor = mDefaultColor | 0xff000000;
        mColorPickerView.setColor(mDefaultColor);
        setColor(mDefaultColor);
    }

    public int getColor() {
        return mColor;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    /**
     * Single place that updates the current color, the swatch and the three decimal channel fields
     * together.
     */
    private void setColor(int color) {
        mColor = color;
        mColorView.setBackgroundColor(color);

        mEditRed.setText(Integer.toString(Color.red(mColor)));
        mEditGreen.setText(Integer.toString(Color.green(mColor)));
        mEditBlue.setText(Integer.toString(Color.blue(mColor)));
    }

    /**
     * %08x pads to eight hex digits including alpha, e.g. 0xFF336699 gives "#FF336699".
     */
    private String getColorStringFromValue(int color) {
        return String.format("#%08x", color).toUpperCase();
    }

    @Override
    public void onClick(View v) {
        if( v != null ) {
            // A null view keeps the previously tapped field as the target.
            mCurText = (EditText)v;
        }
        // The field holds a decimal written by setColor, so it parses as the keypad's starting
        // value.
        float nValue = Float.parseFloat(mCurText.getText().toString());

        // Shows keypad values as whole numbers by truncating the fraction.
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {
            @Override
            public String format(float value) {
                return Integer.toString((int) value);
            }
        };

        // Limits input to the 0 to 255 channel range; the result comes back through
        // onValueChanged.
        mInputKeypad = new UiCustomInputKeypadDialog( getActivity(), R.string.string_panel_font_color_picker, this, nValue,
                0, 255, UiHorizontalNumberPicker.UniversialButtonType.None );
        mInputKeypad.setFormatter( oFormatter );
        mInputKeypad.show();
    }

    @Override
    public void onValueChanged(float value) {
        // The cast truncates, e.g. 127.9 becomes 127.
        int nValue = (int)value;

        int nRed = Color.red(mColor);
        int nGreen = Color.green(mColor);
        int nBlue = Color.blue(mColor);

        int nId = mCurText.getId();
        // Only the tapped channel is replaced and the other two come from mColor; e.g. mColor
        // 0xFF336699 with green set to 255 gives Color.rgb(0x33, 0xFF, 0x99) = 0xFF33FF99, with
        // alpha again 0xFF.
        switch(nId){
            case R.id.color_edit_red: nRed = nValue; break;
            case R.id.color_edit_green: nGreen = nValue; break;
            case R.id.color_edit_blue: nBlue = nValue; break;
        }

        int nNewColor = Color.rgb(nRed, nGreen, nBlue);
        setColor(nNewColor);
        // Moves the picker to match the keypad entry, since the keypad bypasses it.
        mColorPickerView.setColor(nNewColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // With no recorded locale the new one is only stored; the dialog closes only when a
        // recorded locale differs.
        if (m_oLocaleType == null)
            m_oLocaleType = newConfig.locale;
        else {
            if (!m_oLocaleType.equals(newConfig.locale)) {
                m_oLocaleType = newConfig.locale;

                onLocale();
            }
        }
    }

    /**
     * Posting to a Handler defers dismiss to a later message on this thread's looper, so it runs
     * after onConfigurationChanged has returned.
     */
    private void onLocale() {
        // Close the dialog after a locale change
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }

        });
    }

    /**
     * Callback the host sets through setOnColorChangeListener to receive the confirmed opaque
     * color.
     */
    public interface OnColorChangeListener
    {
        /**
         * Called when the color is selected.
         * @param color the selected color
         */
        void onColorChanged(int color);
    }
}

/*
 * Colour picker dialog for freehand drawing that stores the starting colour in its arguments; when
 * shown as a dialog, it is titled, closes on outside touch and sits at the top right under the
 * action bar.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiFreeDrawingColorPickerDialogFragment extends UiColorPickerDialogFragment {

    public static UiColorPickerDialogFragment newInstance(int defaultColor) {
        // Delegates to newInstance_2, which returns the subclass type.
        return newInstance_2(defaultColor);
    }

    public static UiFreeDrawingColorPickerDialogFragment newInstance_2(int defaultColor) {
        Bundle args = new Bundle();
        args.putInt("defaultColor", defaultColor);

        UiFreeDrawingColorPickerDialogFragment fragment = new UiFreeDrawingColorPickerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

        if (getShowsDialog()) {
            Dialog dialog = getDialog();
            String sDlgTitle = getResources().getString(R.string.string_panel_font_color_picker);
            dialog.setTitle(sDlgTitle);
            dialog.setCanceledOnTouchOutside(true);

            dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
            // With right gravity, x is an offset from the right edge; y is the action bar height
            // plus 2 so the dialog sits below the bar.
            dialog.getWindow().getAttributes().x = 277;
            dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight()+2;
        }
    }

}

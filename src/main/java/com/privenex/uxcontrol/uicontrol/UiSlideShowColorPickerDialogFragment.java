/*
 * Color picker dialog for slide shows: the factory puts the default color into the arguments under
 * "defaultColor" for the base UiColorPickerDialogFragment. Once the activity exists, the dialog,
 * if shown as one, gets a title, closes on an outside tap and is anchored bottom-left with a
 * 290-pixel x offset.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiSlideShowColorPickerDialogFragment extends UiColorPickerDialogFragment {
	/**
	 * Returns the subclass through the base type, so callers get this dialog's placement.
	 */
	public static UiColorPickerDialogFragment newInstance(final int defaultColor ) { return newInstance_2(defaultColor); };
	
	public static UiSlideShowColorPickerDialogFragment newInstance_2(final int defaultColor ) {
		Bundle arg = new Bundle();
		arg.putInt("defaultColor", defaultColor);
		UiSlideShowColorPickerDialogFragment fragment = new UiSlideShowColorPickerDialogFragment();
		fragment.setArguments(arg);
		
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getShowsDialog()) {
			Dialog dlg = getDialog();
			
			String dlgTitle = getResources().getString(R.string.string_panel_font_color_picker);
			dlg.setTitle(dlgTitle);
			dlg.setCanceledOnTouchOutside(true);
			dlg.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
			dlg.getWindow().getAttributes().x = 290;
		}
	}
}

/*
 * Lets the user pick how many decimal places the scientific cell format uses, and writes the count
 * back through the shared core interface when OK is pressed. onCreateDialog builds the view and
 * the window. onActivityCreated then places the window, sets up the picker and loads the stored
 * count. onShow then overwrites the picker with the current sheet format's decimal places. The
 * state-change listener is told of every show and dismiss, so it must be set before the dialog
 * appears.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.evengine.EV;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyScientificDialogFragment  extends DialogFragment implements
	DialogInterface.OnShowListener {
	private UiHorizontalNumberPicker mDecimalPlacesNumberPicker;

	private DialogInterface.OnDismissListener mOkListener;
	private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

	private CoCoreFunctionInterface mCoreInterface;


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// A throwaway FrameLayout is passed only so the root's layout params resolve; attachToRoot
		// is false because setView places the view.
		View dialogContainer = LayoutInflater.from(getActivity()).inflate(
			R.layout.frame_fragment_sheet_format_percentage, new FrameLayout(getActivity()), false);

		mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker)dialogContainer
			.findViewById(R.id.decimal_places_numberpicker);

		Dialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
			.setTitle(R.string.string_sheet_contextmenu_format_numbers_scientific)
			.setView(dialogContainer)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The count is written only when an OK listener is registered; without one the
					// dialog just closes. Cancel has no listener and closes without writing
					// anything.
					if (mOkListener != null) {
						apply();
						mOkListener.onDismiss(dialog);
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create();

		dialog.getWindow().setLayout(UDM.NUMBERS_SUBPANEL_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().dimAmount = 0;
		// Height shrinks by the action bar height; for example a 56 px bar gives 495 - 56 + 2 =
		// 441.
		dialog.getWindow().getAttributes().height = 495 - 
				getActivity().getActionBar().getHeight() + 2;
		dialog.setOnShowListener(this);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		dialog.getWindow().getAttributes().x = UDM.EDIT_PANEL_WIDTH;
		// With top-right gravity, x is an offset from the right edge by the edit panel width, and
		// y sits below the action bar; a 56 px bar gives y = 56 + 2 + 66 = 124.
		dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;

		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mDecimalPlacesNumberPicker.setMinValue(0.0f);
		mDecimalPlacesNumberPicker.setMaxValue(30.0f);
		mDecimalPlacesNumberPicker.setStep(1.0f);
		mDecimalPlacesNumberPicker.UpdateValues();

		// The picker works in floats, so the label truncates to an integer: 2.0 shows as 2.
		mDecimalPlacesNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float value) {
				return Integer.toString((int) value);
			}
		});

		mDecimalPlacesNumberPicker.setTitleId(R.string.string_common_toolbar_decimalpoint);
		mDecimalPlacesNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		// restore reads through mCoreInterface, so it must run after getInstance above.
		restore();

		m_oLocaleType = getResources().getConfiguration().locale;
	}

	public void setOnOkListener(DialogInterface.OnDismissListener listener) {
		mOkListener = listener;
	}

	public void setFragmentStateChangeListener(UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener listener) {
		mFragmentStateChangeListener = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// This runs after restore, so the value the user sees comes from the sheet format info,
		// not from getFormatScientificInfo.
		EV.SHEET_FORMAT_INFO oFormatInfo = mCoreInterface.getSheetFormatInfo();
		mDecimalPlacesNumberPicker.setValue(oFormatInfo.wDecimalPlaces);
		mFragmentStateChangeListener.onShow(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mFragmentStateChangeListener.onDismiss(dialog);
		super.onDismiss(dialog);
	}

	private void restore() {
		int restore = mCoreInterface.getFormatScientificInfo();
		mDecimalPlacesNumberPicker.setValue(restore);
	}

	private void apply() {
		// The cast truncates the float value, so 3.0 becomes 3.
		int decimalCount = (int)mDecimalPlacesNumberPicker.getValue();
		mCoreInterface.setFormatScientificInfo(decimalCount);
	}

	private Locale m_oLocaleType = null;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The first call only records a locale when none is stored; after that the dialog closes
		// only when the locale really differs.
		if( m_oLocaleType == null )
		{
			m_oLocaleType = newConfig.locale;
		}
		else
		{
			if( !m_oLocaleType.equals( newConfig.locale ) )
			{
				m_oLocaleType = newConfig.locale;
				onLocale();
			}
		}
	}

	private void onLocale()
	{
		// Dismissal is posted to this thread's message queue, so it runs after the configuration
		// callback has returned.
		new Handler().post( new Runnable() {
			public void run()
			{
				dismiss();
			}
		});
	}
}

/*
 * Lets the user pick one of several time cell formats with a radio group, and stores the choice
 * through the shared core interface when OK is pressed. TIME_MAP translates in both directions
 * between radio button ids and format types. restore checks the button for the stored type, and
 * apply reads the checked button back into a type. Show and dismiss are forwarded to the
 * state-change listener. A locale change closes the dialog.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyTimeDialogFragment extends DialogFragment implements
	DialogInterface.OnShowListener{
	/**
	 * Key -1 is what RadioGroup reports when no button is checked, so an empty selection stands
	 * for TIME_TYPE_TIME_COMBINED in both directions.
	 */
	private static final SparseArray<UserClasses.CELL_FORMAT_TIME_TYPE> TIME_MAP;
	static {
		TIME_MAP = new SparseArray<UserClasses.CELL_FORMAT_TIME_TYPE>(); 
		TIME_MAP.append(R.id.hh_mm, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1);
		TIME_MAP.append(R.id.hh_mm_ss, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2);
		TIME_MAP.append(R.id.hh_mm_aa, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3);
		TIME_MAP.append(R.id.hh_mm_ss_aa, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4);
		TIME_MAP.append(-1, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED);
	}

	private RadioGroup mTimeRadioGroup;

	private DialogInterface.OnDismissListener mOkListener;
	private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

	private CoCoreFunctionInterface mCoreInterface;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View dialogContainer = LayoutInflater.from(getActivity()).inflate(
				R.layout.frame_fragment_sheet_format_time, new FrameLayout(getActivity()), false);

		mTimeRadioGroup = (RadioGroup)dialogContainer.findViewById(R.id.time);

		Dialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
		.setTitle(R.string.string_sheet_contextmenu_format_numbers_time)
		.setView(dialogContainer)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without an OK listener the selection is discarded; Cancel also closes without
				// applying.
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
		// A 56 px action bar gives 495 - 56 + 2 = 441.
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
		// y places the window below the action bar: a 56 px bar gives 56 + 2 + 66 = 124.
		dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + 66;
	
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oLocaleType = getResources().getConfiguration().locale;
		// Runs after mCoreInterface is fetched, since restore reads the stored type through it.
		restore();
	}

	public void setOnOkListener(DialogInterface.OnDismissListener listener) {
		mOkListener = listener;
	}

	public void setFragmentStateChangeListener(UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener listener) {
		mFragmentStateChangeListener = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		mFragmentStateChangeListener.onShow(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mFragmentStateChangeListener.onDismiss(dialog);
		super.onDismiss(dialog);
	}

	private void restore() {
		UserClasses.CELL_FORMAT_TIME_TYPE restore = mCoreInterface.getFormatTimeInfo();	
		// indexOfValue compares by reference, which holds for enum constants. For the combined
		// type the key is -1, and check(-1) clears the group.
		int restoreIndex = TIME_MAP.indexOfValue(restore);
		mTimeRadioGroup.check(TIME_MAP.keyAt(restoreIndex));
	}

	private void apply() {
		// With nothing checked the id is -1 and maps to the combined type; an id missing from the
		// map yields null.
		UserClasses.CELL_FORMAT_TIME_TYPE apply = TIME_MAP.get(mTimeRadioGroup.getCheckedRadioButtonId());
		mCoreInterface.setFormatTimeInfo(apply);
	}

	private Locale m_oLocaleType = null;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only a change from a known locale to a different one closes the dialog; the first call
		// just records it.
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
		// Posting defers dismiss until the configuration callback has finished.
		new Handler().post( new Runnable() {
			public void run()
			{
				dismiss();
			}
		});
	}
}

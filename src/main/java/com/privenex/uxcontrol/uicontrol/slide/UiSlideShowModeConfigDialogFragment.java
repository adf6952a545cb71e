/*
 * Configures the pen color for slideshow marker or pointer mode on top of the free-drawing config
 * fragment. newInstance packs the mode, anchor view id, color, width and opacity into the
 * arguments, and the dialog appears as an undimmed bubble at the bottom left, offset from the
 * anchor view. Marker mode keeps the color picker button and marker settings. Pointer mode hides
 * them and puts every pointer color in one grid row. A picked color is passed to mListener, and in
 * marker mode it is also shown in the stroke preview.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.slide.UxSlideShowActivity.SlideshowMode;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment.OnColorChangeListener;
import com.privenex.uxcontrol.uicontrol.UiSlideShowColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;

public class UiSlideShowModeConfigDialogFragment extends UiFreeDrawingConfigFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener, OnColorChangeListener
{
	public static final String TAG = "SlideShowModeConfig";

	private SlideshowMode mMode;

	/**
	 * The mode is stored as its ordinal and decoded with SlideshowMode.values(), so this only
	 * works while the enum order stays the same.
	 */
	public static UiSlideShowModeConfigDialogFragment newInstance(SlideshowMode mode, int anchorViewId, int color, int width, int opacity)
	{
		Bundle args = new Bundle();

		args.putInt("mode", mode.ordinal());
		args.putInt("anchor", anchorViewId);
		args.putInt("color", color);
		args.putInt("width", width);
		args.putInt("opacity", opacity);

		UiSlideShowModeConfigDialogFragment fragment = new UiSlideShowModeConfigDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Request a window without title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the dialog to be cancelable when touched outside
		dialog.setCanceledOnTouchOutside(true);
		// Get and set window properties
		final Window dialogWindow = dialog.getWindow();
		// Clear the background dim
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Set window background as bubble
		dialogWindow.setBackgroundDrawableResource(R.drawable.slide_btn_popup_bg);
		// Place the dialog at the bottom left
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Set the dialog to being placed around the drawing mode button
		dialogWindow.getAttributes().x = 13;

		return dialog;
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		// mMode is decoded before the superclass call, so it is already set if initializePenColors
		// runs from there.
		mMode = SlideshowMode.values()[getArguments().getInt("mode")];

		super.onActivityCreated(savedInstanceState);

		Window window = getDialog().getWindow();
		setupAnchor(getArguments().getInt("anchor"));

		if (mMode == SlideshowMode.MARKER)
		{
			window.setLayout(UDM.SLIDESHOW_CONFIG_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			m_oColorPickerButton.setVisibility(View.GONE);
			m_oMarkerSettingView.setVisibility(View.GONE);
			TypedArray pointerColors = getResources().obtainTypedArray(R.array.slideshow_pointer_colors);
			// One column per pointer color puts all of them on a single row.
			mPenColorGrid.setNumColumns(pointerColors.length());
			pointerColors.recycle();
			window.setLayout(UDM.SLIDESHOW_POINTER_CONFIG_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Offsets the bubble from the anchor: y is the anchor's visible height plus 10, and x is its
	 * right edge minus its visible width. For example, right 200 with visible width 60 gives x =
	 * 140.
	 */
	private void setupAnchor(int anchorViewId)
	{
		View anchor = getActivity().findViewById(anchorViewId);
		Rect anchorRect = new Rect();
		anchor.getGlobalVisibleRect(anchorRect);

		if (getDialog() != null)
		{
			getDialog().getWindow().getAttributes().y = anchorRect.height() + 10;
			getDialog().getWindow().getAttributes().x = anchor.getRight() - anchorRect.width();
		}
	}

	@Override
	protected void initializePenColors()
	{
		final int currentColor = getArguments().getInt("color");

		TypedArray a;
		if (mMode == SlideshowMode.MARKER)
			a = getResources().obtainTypedArray(R.array.slideshow_pen_colors);
		else
			a = getResources().obtainTypedArray(R.array.slideshow_pointer_colors);

		int currentColorPosition = 0;

		// Colors come from the array for the current mode, with -1700081 used for entries that
		// cannot be read. The entry equal to the passed color is checked; if none matches,
		// position 0 is checked.
		mColors = new int[a.length()];
		for (int index = 0; index < a.length(); index++)
		{
			mColors[index] = a.getColor(index, -1700081);

			if (mColors[index] == currentColor)
				currentColorPosition = index;
		}
		a.recycle();

		mPenColorGrid.setAdapter(new PenColorAdapter());
		mPenColorGrid.setItemChecked(currentColorPosition, true);
		m_oStrokePreveiw.setCurColor(currentColor);
		mPenColorGrid.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The adapter's items are color ints, so the item is unboxed directly.
		int color = (Integer) parent.getItemAtPosition(position);

		if (mListener != null)
			mListener.onColorChanged(color);

		// Only marker mode redraws the stroke preview.
		if (mMode == SlideshowMode.MARKER)
			m_oStrokePreveiw.setCurColor(color);
	}

	@Override
	public void onClick(View arg0)
	{
		boolean bHandled = false;

		// Only the color picker button is handled here. It opens the slideshow color picker seeded
		// with the preview color and sends the result back to this fragment; every other click
		// goes to the superclass.
		switch (arg0.getId())
		{
			case R.id.color_picker_button:
				UiSlideShowColorPickerDialogFragment fragment = UiSlideShowColorPickerDialogFragment.newInstance_2(m_oStrokePreveiw.getCurColor());
				fragment.setOnColorChangeListener(this);
				fragment.show(super.getActivity().getFragmentManager(), "color picker");
				bHandled = true;
				break;
		}

		if (!bHandled)
			super.onClick(arg0);
	}

}

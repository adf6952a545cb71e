/*
 * A small transparent popup of radio buttons for choosing the slideshow mode: view, pointer or
 * marker. MODE_MAP links each radio button id to its mode and is used in both directions. The mode
 * passed to newInstance is checked first, and the next checked change reports the new mode to the
 * listener and dismisses the dialog.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.slide.UxSlideShowActivity.SlideshowMode;

public class UiSlideShowModeDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener
{
	public static final String TAG = "slideshow mode";
	
	/**
	 * Maps radio button ids to modes; indexOfValue gives the reverse lookup from mode to id.
	 */
	private static final SparseArray<SlideshowMode> MODE_MAP;
	
	static {
		MODE_MAP = new SparseArray<SlideshowMode>();
		MODE_MAP.put(R.id.default_mode, SlideshowMode.VIEW);
		MODE_MAP.put(R.id.pointer_mode, SlideshowMode.POINTER);
		MODE_MAP.put(R.id.marker_mode, SlideshowMode.MARKER);
	}

    private SlideshowMode mCurrentMode;
    private OnModeChangeListener mListener;
    private RadioGroup mModeRadioGroup;
    
    public static UiSlideShowModeDialogFragment newInstance(SlideshowMode currentMode)
    {
    	Bundle args = new Bundle();
    	args.putInt("mode", currentMode.ordinal());
    	UiSlideShowModeDialogFragment fragment = new UiSlideShowModeDialogFragment();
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
		// Set window background as transparent
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		return dialog;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mModeRadioGroup = (RadioGroup) inflater.inflate(R.layout.frame_fragment_slide_slideshow_mode, container, false);
		return mModeRadioGroup;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		mCurrentMode = SlideshowMode.values()[getArguments().getInt("mode")];
		
		// The initial check is made before the listener is attached, so showing the current mode
		// does not report a change or dismiss the dialog.
		mModeRadioGroup.check(MODE_MAP.keyAt(MODE_MAP.indexOfValue(mCurrentMode)));
		mModeRadioGroup.setOnCheckedChangeListener(this);
	}
	
    public void setOnModeChangeListener(OnModeChangeListener l)
    {
    	mListener = l;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		SlideshowMode mode = MODE_MAP.get(checkedId);
		// Choosing the mode already in use, or having no listener, only dismisses the dialog.
		if (mListener != null && mCurrentMode != mode)
			mListener.onModeChanged(mode);
		dismiss();
	}

    /**
     * Receives the newly chosen slideshow mode.
     */
    public interface OnModeChangeListener 
    {
        public void onModeChanged(SlideshowMode mode);
    }
}

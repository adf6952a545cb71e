/*
 * Shows a small dialog for setting up free drawing strokes: a grid of preset colors, a button to a
 * full color picker, pen and highlighter modes, and a width slider, all mirrored in a stroke
 * preview. The starting color, width and opacity come in through newInstance's arguments bundle
 * and are read back once the activity is created. Each change updates the preview and, when a
 * listener has been set, is reported through OnConfigurationChangeListener. Colors chosen in the
 * picker come back through onColorChanged and take the same path.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiStrokePreview;

public class UiFreeDrawingConfigFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener, UiColorPickerDialogFragment.OnColorChangeListener{

	public static final String TAG = "Free Drawing";

	protected GridView mPenColorGrid;

    protected int[] mColors;
    
    protected UiStrokePreview m_oStrokePreveiw;
    protected LinearLayout m_oMarkerSettingView;
	private SeekBar m_oWidthSeekbar;
	private ImageButton m_ohighlighterModeButton;
	protected UiFreeDrawingConfigFragment.OnConfigurationChangeListener mListener;
	private ImageButton m_oPenModeButton;
	protected Button m_oColorPickerButton;
	
	/**
	 * Fallback ARGB color, used for any entry of the pen color array that cannot be read as a
	 * color.
	 */
	public final static int DEFAULT_COLOR = 0xFFE60F0F;
	/**
	 * Fixed opacities for the two modes; a stored opacity under 100 is shown as highlighter mode
	 * when the dialog opens.
	 */
	public final static int PEN_MODE_OPACITY = 100;
	public final static int HIGHLIGHTER_MODE_OPACITY = 50;
	
	/**
	 * Receives each setting as it changes. Opacity is also sent once during setup, and width is
	 * sent when the slider takes its starting value.
	 */
	public interface OnConfigurationChangeListener {
		public void onColorChanged(int color);
		public void onOpacityChanged(int opacity);
		public void onWidthChanged(int width);
	}
	
	/**
	 * Packs the starting values under the keys color, width and opacity. The initialize methods
	 * read them back through getArguments, so the fragment has to be built here for those keys to
	 * exist.
	 */
	public static UiFreeDrawingConfigFragment newInstance(int color, int nWidth, int nOpacity) {

		Bundle args = new Bundle();
		args.putInt("color", color);
		args.putInt("width", nWidth);
		args.putInt("opacity", nOpacity);

		UiFreeDrawingConfigFragment fragment = new UiFreeDrawingConfigFragment();
		fragment.setArguments(args);
		return fragment;
	}

	
    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        // No title and no dimming behind the dialog; a touch outside dismisses it, and it is
        // pinned to the top-right corner.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(R.drawable.slide_btn_popup_bg);
        // With TOP gravity the y attribute is an offset down from the top edge, so the dialog sits
        // 2 px below the action bar when there is one.
        if(getActivity().getActionBar() != null){
             dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2;
        }
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        return dialog;
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frame_fragment_slide_slideshow_mode_config, container, false);
        mPenColorGrid = (GridView) view.findViewById(R.id.pen_colors);
        m_oStrokePreveiw =  (UiStrokePreview) view.findViewById(R.id.stroke_preview);
        m_oMarkerSettingView = (LinearLayout) view.findViewById(R.id.marker_setting);

        m_oWidthSeekbar = (SeekBar) view.findViewById(R.id.zoom_seekbar);
        m_oPenModeButton = (ImageButton) view.findViewById(R.id.slide_pen_btn);
        m_ohighlighterModeButton = (ImageButton) view.findViewById(R.id.slide_highlighter_btn);
        m_oColorPickerButton = (Button) view.findViewById(R.id.color_picker_button);
        
        return view;
    }


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Width is fixed at 277 px and height wraps the content. The initializers then run in
		// order; the colors come first, which fills mColors before the grid's adapter reads it.
		final int nDialogWidth = 277;
		getDialog().getWindow().setLayout(nDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		initializePenColors();
		initializeMarkerControl();
		initializePenModeControl();
		initializeWidthSeekbarControl();
	}

	protected void initializePenColors() {

	    int currentColor = getArguments().getInt("color");
	    int currentColorPosition = 0;
	    
	    //리소스의 pen color 목록을 가져온다.
        TypedArray colorArray = getResources().obtainTypedArray(R.array.slideshow_pen_colors);
        mColors = new int[colorArray.length()];
        // Each entry is compared with the current color. With duplicates the last match wins. If
        // nothing matches, position 0 is checked while the preview still shows the current color.
        for (int index = 0; index < colorArray.length(); index++) {
            mColors[index] = colorArray.getColor(index, DEFAULT_COLOR);
            if(mColors[index] == currentColor){
                currentColorPosition = index;
            }
        }
        // The TypedArray must be recycled once it has been read; mColors already holds every value
        // taken from it.
        colorArray.recycle();
        mPenColorGrid.setAdapter(new PenColorAdapter());
        mPenColorGrid.setItemChecked(currentColorPosition, true);
        m_oStrokePreveiw.setCurColor(currentColor);
        mPenColorGrid.setOnItemClickListener(this);
	}
	
	protected void initializeMarkerControl() {

		// Shows the picker button and the marker settings, then redraws the preview with the color
		// set just before.
		m_oColorPickerButton.setVisibility( View.VISIBLE );
		m_oMarkerSettingView.setVisibility( View.VISIBLE );
		m_oStrokePreveiw.updatePreview();
	}

	protected void initializePenModeControl(){

        m_oPenModeButton.setOnClickListener(this);
        m_ohighlighterModeButton.setOnClickListener(this);
        m_oColorPickerButton.setOnClickListener(this);

        int nOpacity = getArguments().getInt("opacity");
        // Opacity below 100 selects highlighter mode, and 100 or more selects pen mode; for
        // example, 50 selects the highlighter button. The stored value goes to the preview
        // unchanged either way.
        if(nOpacity < 100){
            m_ohighlighterModeButton.setSelected(true);
            m_oStrokePreveiw.setOpacity(nOpacity);
        }else{
            m_oPenModeButton.setSelected(true);
            m_oStrokePreveiw.setOpacity(nOpacity);
        }

        // The listener hears this starting opacity only if it was set before onActivityCreated
        // ran.
        if ( mListener != null )
            mListener.onOpacityChanged(nOpacity);
	    
	}
	
	protected void initializeWidthSeekbarControl(){
		
		// The slider runs from 0 to 40, but widths below 2 are raised to 2 before they reach the
		// preview and the listener. Dragging to 0 or 1 therefore reports 2, while the thumb stays
		// where it is.
		m_oWidthSeekbar.setMax(40);

        m_oWidthSeekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

            int nProgress = 0;

            @Override
            public void onStopTrackingTouch( SeekBar a_oSeekBar ) {
            }

            @Override
            public void onStartTrackingTouch( SeekBar a_oSeekBar ) {
            }

            @Override
            public void onProgressChanged( SeekBar a_oSeekBar, int a_nProgress, boolean a_bIsFromUser ) {

            	nProgress = a_nProgress;
            	
            	if(nProgress < 2){
                	nProgress = 2;
            	}
            	
            	m_oStrokePreveiw.setPenSize(nProgress);
            	if(mListener != null){
                    mListener.onWidthChanged(nProgress);
            	}
            }
        });
        
        //PenWidth를 가져온다.
        final Handler handler = new Handler();
        // Setting the starting width is posted to the current thread's queue, so it runs after
        // onActivityCreated returns. When that setProgress call changes the progress, it fires
        // onProgressChanged, which updates the preview and passes the starting width to the
        // listener.
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                int nWidth = getArguments().getInt("width");
                if(nWidth < 2){
                    nWidth = 2;
                }
                m_oWidthSeekbar.setProgress(nWidth);
            }
        });
	}

    /*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {

		// The grid's adapter returns an Integer, which unboxes to the ARGB value of the tapped
		// swatch.
		int color = (Integer) parent.getItemAtPosition(position);

		if ( mListener != null ) {
			mListener.onColorChanged(color);
		}

		m_oStrokePreveiw.setCurColor(color);
	}

	public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
		mListener = listener;
	}

    @Override
    public void onClick(final View view ) {

        switch (view.getId()) {
            case R.id.color_picker_button: {

                // The picker opens on the preview's current color and reports the chosen color
                // back through onColorChanged below.
                UiFreeDrawingColorPickerDialogFragment oFragment = UiFreeDrawingColorPickerDialogFragment.newInstance_2(m_oStrokePreveiw.getCurColor() );
                oFragment.setOnColorChangeListener(this);
                oFragment.show( super.getActivity().getFragmentManager(), "color picker");
            }
                break;
                
            case R.id.slide_pen_btn:
                // Pen and highlighter are exclusive: each branch selects one button, clears the
                // other and applies that mode's fixed opacity.
                m_oPenModeButton.setSelected(true);
                m_ohighlighterModeButton.setSelected(false);
                m_oStrokePreveiw.setOpacity(PEN_MODE_OPACITY);
                if ( mListener != null ) {
                    mListener.onOpacityChanged(PEN_MODE_OPACITY);
                }
                break;
                
            case R.id.slide_highlighter_btn:
                m_oPenModeButton.setSelected(false);
                m_ohighlighterModeButton.setSelected(true);
                m_oStrokePreveiw.setOpacity(HIGHLIGHTER_MODE_OPACITY);
                if ( mListener != null ) {
                    mListener.onOpacityChanged(HIGHLIGHTER_MODE_OPACITY);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Serves mColors to the grid. Item ids are positions, and each row, recycled when possible, is
     * a swatch whose color child takes the color as its background.
     */
    public class PenColorAdapter extends BaseAdapter {

        public int getCount() {
            return mColors.length;
        }

        public Integer getItem(int position) {
            return mColors[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	
            View view = convertView;

            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.slideshow_pen_color_item, parent, false);
            }

            view.findViewById(R.id.color).setBackgroundColor(mColors[position]);

            return view;
        }
    }

    @Override
	public void onColorChanged ( int a_nColor ) {

        if ( mListener != null ) {
            mListener.onColorChanged(a_nColor);
        }

        m_oStrokePreveiw.setCurColor(a_nColor);
	}

}

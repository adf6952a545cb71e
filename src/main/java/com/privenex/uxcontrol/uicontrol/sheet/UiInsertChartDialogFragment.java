/*
 * Shows a panel for inserting a chart: a grid of chart types, plus a style button that opens a
 * second pop-up grid of six style thumbnails. Shown as a dialog, a tap on a type inserts a chart
 * at once. Embedded in the layout, a long press also starts a drag, and dropping on the editor
 * surface inserts the chart there. Both insert paths turn the type grid position into type, bar
 * and dimension through INFO_TABLE, and turn the style index shared with the pop-up into a style
 * through SHAPE_STYLE_MAP. The "PPTChart" argument chooses between a slide chart property and a
 * sheet chart property.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.ChartBarType;
import com.privenex.common.CoCoreFunctionInterface.ChartDimension;
import com.privenex.common.CoCoreFunctionInterface.ChartProperty;
import com.privenex.common.CoCoreFunctionInterface.ChartStyle;
import com.privenex.common.CoCoreFunctionInterface.ChartType;
import com.privenex.common.CoCoreFunctionInterface.SlideChartProperty;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

public class UiInsertChartDialogFragment extends DialogFragment implements OnItemClickListener, OnItemLongClickListener{

    public static final String TAG = "Insert chart";
	// [*]----------------------------------------------------------------------------------------------------------------------------------------------------------
	// member
	// [*]----------------------------------------------------------------------------------------------------------------------------------------------------------
	private StyleableDialog styledialog;
	/**
	 * Set to true by onConfigurationChanged and never cleared by this class.
	 */
	public boolean m_bIsOrientationChanged = false;
	/**
	 * Drawable ids loaded from the style_chart array, indexed by style position; both the style
	 * pop-up cells and the style icon read them.
	 */
	private int[] m_nResourceIds;
	/**
	 * Read from the "PPTChart" argument; when true, inserts build a SlideChartProperty, and a drop
	 * also passes its coordinates.
	 */
	private boolean m_bPptChart = false;
	private ImageView m_oStyleIcon;
	private LinearLayout mStyleArea;
	private GridView mTypeGridView;
	private CoCoreFunctionInterface mCoreInterface;
	/**
	 * Position chosen in the style pop-up, starting at 0, which maps to Style2 through
	 * SHAPE_STYLE_MAP.
	 */
	private int mChartStyleIndex;

	/**
	 * Maps style grid position to ChartStyle in an order that is not the enum order: position 0
	 * gives Style2 and 1 gives Style1; a key outside 0..5 would make get return null.
	 */
	private static final SparseArray<ChartStyle> SHAPE_STYLE_MAP;

	static {
		SHAPE_STYLE_MAP = new SparseArray<ChartStyle>();
		SHAPE_STYLE_MAP.put(0, ChartStyle.Style2);
		SHAPE_STYLE_MAP.put(1, ChartStyle.Style1);
		SHAPE_STYLE_MAP.put(2, ChartStyle.Style4);
		SHAPE_STYLE_MAP.put(3, ChartStyle.Style3);
		SHAPE_STYLE_MAP.put(4, ChartStyle.Style5);
		SHAPE_STYLE_MAP.put(5, ChartStyle.Style6);
	}

	private static class ChartInfo {
		private ChartType mType = ChartType.NoDefined;
		private ChartBarType mBarType = ChartBarType.Standard;
		private ChartDimension mDimension = ChartDimension.Dimension2D;
		public ChartInfo(ChartType aType, ChartBarType aBarType, ChartDimension aDimension) {
			mType = aType;
			mBarType = aBarType;
			mDimension = aDimension;
		}
	}

	/**
	 * Indexed directly by the type grid position in both tap and drop inserts, so entry n is what
	 * the cell at position n inserts; for example, position 3 gives a stacked 3D column chart. A
	 * position past the 18 entries would throw.
	 */
	private static final ChartInfo INFO_TABLE [] = {
		new ChartInfo(ChartType.Column,		ChartBarType.Cluster,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Column,		ChartBarType.Cluster,	ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Column,		ChartBarType.Stack,		ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Column,		ChartBarType.Stack,		ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Line,		ChartBarType.Cluster,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Line,		ChartBarType.Cluster,	ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Pie,		ChartBarType.Standard,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Pie,		ChartBarType.Standard,	ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Bar,		ChartBarType.Cluster,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Bar,		ChartBarType.Cluster,	ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Bar,		ChartBarType.Stack,		ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Bar,		ChartBarType.Stack,		ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Area,		ChartBarType.Stack,		ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Area,		ChartBarType.Stack,		ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Scatter,	ChartBarType.Standard,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Surface,	ChartBarType.Standard,	ChartDimension.Dimension3D),
		new ChartInfo(ChartType.Doughnut,	ChartBarType.Standard,	ChartDimension.Dimension2D),
		new ChartInfo(ChartType.Radar,		ChartBarType.Standard,	ChartDimension.Dimension2D),
	};

	/**
	 * Runs after a creation method has stored mStyleArea and mTypeGridView, so it can wire
	 * listeners onto them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dialog mode: no dimming, closes on an outside touch, and is pinned top-right just below
		// the action bar.
		if (this.getShowsDialog()) {
			Dialog dialog = getDialog();
			dialog.setTitle(R.string.string_sheet_chartinsert);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			dialog.getWindow().getAttributes().width =  UDM.CHART_PANEL_WIDTH;
			dialog.getWindow().getAttributes().height = UDM.CHART_SUBPANEL_HEIGHT;
			// The offset is the action bar height plus 2 px, so a 48 px bar gives y = 50.
			dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight()+2;
		} else {
			// Embedded mode: shows the top panel and right-aligns the view; the cast assumes the
			// parent is a RelativeLayout.
			getView().findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams)getView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			//set chart type drag event listener
			getView().requestFocus();
			// Long-press dragging is enabled only in embedded mode, after focus is taken so that
			// the focus listener from onCreateView can dismiss the panel once focus moves away.
			mTypeGridView.setOnItemLongClickListener(this);

			// set chart insert position listener(base on drag & drop event)
			if ( getActivity() instanceof UxDocEditorBase ) {
				// The surface view receives the drag listener only when the host is a
				// UxDocEditorBase; onDestroyView removes it again.
				UxDocEditorBase oActivity = (UxDocEditorBase)getActivity();
				OnDragListener oEventHandler = new ChartDragListener();
				oActivity.getSurfaceView().setOnDragListener(oEventHandler);
			}
		}
		// Must be set before any tap or drop, since both paths call insertChart on it.
		mCoreInterface = CoCoreFunctionInterface.getInstance();

		mStyleArea.setOnClickListener(new OnStyleAreaClickListener());

		// type
		TableStyleAdaptor oAdaptor = new TableStyleAdaptor(getActivity());
		mTypeGridView.setAdapter(oAdaptor);
		mTypeGridView.setOnItemClickListener(this);

		// Without arguments, m_bPptChart stays false and inserts use ChartProperty.
		if( getArguments() != null )
		{
			m_bPptChart = getArguments().getBoolean("PPTChart", false);
		}
	}

	/**
	 * Builds the dialog around the sheet layout and keeps references to the style area, style icon
	 * and type grid for onActivityCreated.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
	    View view = inflater.inflate(R.layout.frame_fragment_sheet_insert_chart, new FrameLayout(getActivity()), false);
	    StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel).
	    		setTitle(R.string.string_sheet_contextmenu_format_numbers_percent).setView(view).create();

	    mStyleArea = (LinearLayout)view.findViewById(R.id.style);
		m_oStyleIcon = (ImageView)view.findViewById(R.id.style_icon);

	    mTypeGridView = (GridView)view.findViewById(R.id.type);

	    // Loads style image ids now so the pop-up and the icon can index them later.
	    makeStlyeResouce(R.array.style_chart);

		return dialog;
	}

	/**
	 * Builds the embedded view from the slide layout and stores the same view references as
	 * onCreateDialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_slide_insert_chart, new FrameLayout(getActivity()), false);
		//Workaround. Once grid viewer contains focus, it steal focus and not return
		//We mark this layout focusable and block its descendants so the focus stays on this layout
		view.setFocusableInTouchMode( true );
		((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Losing focus dismisses the panel, so a tap elsewhere closes it.
		view.setOnFocusChangeListener( new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if( !hasFocus )
				{
					dismiss();
				}
			}
		});
	    mStyleArea = (LinearLayout)view.findViewById(R.id.style);
		m_oStyleIcon = (ImageView)view.findViewById(R.id.style_icon);

	    mTypeGridView = (GridView)view.findViewById(R.id.type);

	    makeStlyeResouce(R.array.style_chart);
		return view;
	}

	/**
	 * Clears the surface drag listener set in embedded mode, so drags on the surface stop reaching
	 * this fragment once its view is gone.
	 */
	@Override
	public void onDestroyView() {
		if ( !this.getShowsDialog() && getActivity() instanceof UxDocEditorBase ) {
			((UxDocEditorBase)getActivity()).getSurfaceView().setOnDragListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {
		super.onConfigurationChanged(aNewConfig);
		m_bIsOrientationChanged = true;
	}

	/**
	 * Copies every resource id from the typed array, falling back to transparent for entries
	 * without one; recycle returns the TypedArray after reading.
	 */
	public void makeStlyeResouce(int array){
    	TypedArray resources = getActivity().getResources().obtainTypedArray(array);
    	m_nResourceIds = new int[resources.length()];
    	for(int i = 0; i < resources.length(); i++){
    		m_nResourceIds[i] = resources.getResourceId(i, android.R.color.transparent);
    	}
    	resources.recycle();
	}

	/**
	 * Tap insert: the position selects the INFO_TABLE entry and mChartStyleIndex the style, then
	 * the panel closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if( !m_bPptChart ) {
			ChartProperty oChartProperty = new ChartProperty();
			ChartInfo info = INFO_TABLE[position];
			oChartProperty.eChartType = info.mType;
			oChartProperty.eBarType = info.mBarType;
			oChartProperty.eDimension = info.mDimension;
			oChartProperty.eChartStyle = SHAPE_STYLE_MAP.get(mChartStyleIndex);
			mCoreInterface.insertChart(oChartProperty);
		} else {
			// The slide property uses eStyleID for the style; no coordinates are set here, unlike
			// the drop path.
			SlideChartProperty oChartProperty = new SlideChartProperty();
			ChartInfo info = INFO_TABLE[position];
			oChartProperty.eChartType = info.mType;
			oChartProperty.eBarType = info.mBarType;
			oChartProperty.eDimension = info.mDimension;
			oChartProperty.eStyleID = SHAPE_STYLE_MAP.get(mChartStyleIndex);
			mCoreInterface.insertChart(oChartProperty);
		}

		dismiss();
	}

	/**
	 * Opens the style pop-up beside the panel and lets the user change mChartStyleIndex.
	 */
	private final class OnStyleAreaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
		    View view = inflater.inflate(R.layout.frame_dialog_common_insert_shape_style, new FrameLayout(getActivity()), false);

			// A new pop-up is built only when none exists or the last one is hidden, so repeated
			// taps don't stack dialogs.
			if(styledialog == null || styledialog.isShowing() == false){
				styledialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel).
						setTitle(R.string.change_style).setView(view).create();
				styledialog.getWindow().setLayout(UDM.CHART_SUBPANEL_WIDTH, LayoutParams.WRAP_CONTENT);
				styledialog.getWindow().getAttributes().dimAmount = 0;
				styledialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
				// x equals the panel width, placing the pop-up to its side; y adds 2 + 44 + 22 px
				// to the action bar height.
				styledialog.getWindow().getAttributes().x = getView().getWidth();
			    styledialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight()+2+44+22;
			    styledialog.setCanceledOnTouchOutside(true);
			    styledialog.show();

			    GridView styleGridView = (GridView)styledialog.findViewById(R.id.grid);
			    // Cells are 64x64 ImageViews, reused when possible, and the current style cell is
			    // marked activated.
			    styleGridView.setAdapter(new BaseAdapter(){

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ImageView view = (ImageView)convertView;
						if (view == null) {
							view = new ImageView(getActivity());
							view.setLayoutParams(new GridView.LayoutParams(64,64));
						}

						view.setScaleType(ImageView.ScaleType.FIT_XY);
						view.setImageResource(m_nResourceIds[position]);
						view.setActivated(position == mChartStyleIndex);

						return view;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return position;
					}

					@Override
					public int getCount() {
						// Fixed at six, matching the six keys of SHAPE_STYLE_MAP; m_nResourceIds
						// needs at least six entries.
						return 6;
					}
			    });
			    styleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Stores the index read by later inserts and shows the chosen thumbnail on
						// the style icon.
						mChartStyleIndex = position;
						m_oStyleIcon.setImageResource(m_nResourceIds[position]);
						notifyStyleChange();
						styledialog.dismiss();
					}

			    });

			    styledialog.show();
			}
		}
	}

	/**
	 * Supplies the type grid images from the chart_type array through the base adaptor.
	 */
	private class TableStyleAdaptor extends RadioGridImageArrayAdaptor {

		public TableStyleAdaptor(final Activity a_oActivity) {
			super(a_oActivity, R.array.chart_type, 3);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled cell when given one; m_arrResID comes from the base adaptor.
			CheckableLinearLayout oView = (CheckableLinearLayout)view;
			if(oView == null) {
				oView = (CheckableLinearLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
			}

			ImageView oView2 = (ImageView)oView.findViewById(R.id.image);
			oView2.setImageDrawable(m_arrResID[position]);
			oView2.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return oView;
		}
	}

	private void notifyStyleChange() {
	}

	/**
	 * Label placed on the drag's ClipData; the drag listener accepts only drags carrying it.
	 */
	private static final String CLIP_LABEL_CHART = "chart";

	/**
	 * Starts a drag whose local state is the grid position as an Integer; returning true consumes
	 * the long press so no tap insert follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		view.setPressed(false); // item 눌렀을 때 배경 제거

		// The Intent is empty; the chart type travels in the local state, not in the clip.
		ClipData clip = ClipData.newIntent(CLIP_LABEL_CHART, new Intent());
		view.startDrag(clip, new DragShadowBuilder( view ) {

			@Override
			public void onProvideShadowMetrics(Point shadowSize,
					Point shadowTouchPoint) {
				super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
				// Moves the touch point to the shadow's bottom-right corner, so a 100x80 shadow is
				// held at (100, 80) and sits above-left of the finger.
				shadowTouchPoint.set(shadowSize.x, shadowSize.y);
			}

		}, getTableId(parent.getAdapter(), position), 0);

		return true;
	}
	/**
	 * Reads the adapter's item id; the drop path uses it as the INFO_TABLE index.
	 */
	private int getTableId(Adapter adapter, int position) {
		return (int)adapter.getItemId(position);
	}

	/**
	 * Attached to the editor surface in embedded mode, where it turns a drop into a chart insert.
	 */
	private class ChartDragListener implements OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean bConsume = false;

			switch (event.getAction()) {
			// Accepts only drags labelled "chart" and fades the panel to 30% opacity; for any
			// other drag it returns false, and Android then sends this view no more events for
			// that drag.
			case DragEvent.ACTION_DRAG_STARTED:{
				if ( event.getClipDescription() != null && event.getClipDescription().getLabel() != null &&
						event.getClipDescription().getLabel().equals(CLIP_LABEL_CHART)) {
					getView().setAlpha(0.3f);
					bConsume = true;
				}
				break;
			}
			// Returning true keeps these drag events coming to this listener.
			case DragEvent.ACTION_DRAG_ENTERED:
			case DragEvent.ACTION_DRAG_EXITED:
				bConsume = true;
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				bConsume = true;
				break;
			case DragEvent.ACTION_DROP:
				// The local state is the position given by getTableId, and x and y are in surface
				// view coordinates.
				int type = (Integer)event.getLocalState();
				int x = (int) event.getX();
				int y = (int) event.getY();
				// The sheet path ignores the drop point; only the slide path passes nX and nY.
				if (!m_bPptChart) {
					ChartProperty oChartProperty = new ChartProperty();
					ChartInfo info = INFO_TABLE[type];
					oChartProperty.eChartType = info.mType;
					oChartProperty.eBarType = info.mBarType;
					oChartProperty.eDimension = info.mDimension;
					oChartProperty.eChartStyle = SHAPE_STYLE_MAP.get(mChartStyleIndex);
					mCoreInterface.insertChart(oChartProperty);
				} else {
					SlideChartProperty oChartProperty = new SlideChartProperty();
					ChartInfo info = INFO_TABLE[type];
					oChartProperty.eChartType = info.mType;
					oChartProperty.eBarType = info.mBarType;
					oChartProperty.eDimension = info.mDimension;
					oChartProperty.nX = x;
					oChartProperty.nY = y;
					oChartProperty.eStyleID = SHAPE_STYLE_MAP.get(mChartStyleIndex);
					mCoreInterface.insertChart(oChartProperty);
				}

				bConsume = true;
				break;
			// Closes the panel when the drag ends, whether or not a drop happened.
			case DragEvent.ACTION_DRAG_ENDED:
				dismiss();
				bConsume = true;
				break;
			}

			return bConsume;
		}

	}
}

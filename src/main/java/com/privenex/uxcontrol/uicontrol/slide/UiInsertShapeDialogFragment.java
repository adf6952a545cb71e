/*
 * Shows a shape picker, either as a dialog pinned under the action bar or embedded on the right of
 * a RelativeLayout, with one grid per shape category and a style chooser. A tap on a grid cell
 * inserts that shape with the current style at the core's default place. A long press starts a
 * drag whose local state is the shape id. ShapeDragListener, attached to the editor's surface view
 * in onActivityCreated and detached in onDestroy, turns a drop into a positioned insert.
 * mShapeStyle is shared between the style sub-dialog, which writes it, and the insert path, which
 * reads it.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

public class UiInsertShapeDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final String TAG = "Insert shape";
	private static final String CLIP_LABEL_SHAPE = "shape";
	
	private CoCoreFunctionInterface mCoreInterface;
	private GridView mLineGridView;
	private GridView mBasicGridView;
	private GridView mBlockArrowGridView;
	private GridView mFlowChartGridView;
	private GridView mStarBannerGridView;
	private GridView mCommentGridView;
	private LinearLayout mStyleArea;
	private ImageView mStyleImageView;
	
	private int mShapeStyle;
	
	/**
	 * Public flag raised by onConfigurationChanged; this class never clears it.
	 */
	public boolean m_bIsOrientationChanged = false;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_fragment_slide_insert_shape, container, false);
        view.setFocusableInTouchMode(true);
        ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if(!hasFocus) {
        			dismiss();
        		}
        	}
        });
        
		mStyleArea = (LinearLayout) view.findViewById(R.id.style);
		mLineGridView = (GridView) view.findViewById(R.id.line);
		mBasicGridView = (GridView) view.findViewById(R.id.basic);
		mBlockArrowGridView = (GridView) view.findViewById(R.id.block_arrow);
		mFlowChartGridView = (GridView) view.findViewById(R.id.flow_chart);
		mStarBannerGridView = (GridView) view.findViewById(R.id.star_banner);
		mCommentGridView = (GridView) view.findViewById(R.id.comment);
		mStyleImageView = (ImageView) view.findViewById(R.id.style_icon);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Gives the root focus at start, so the dismiss-on-focus-loss listener has focus to lose.
		getView().requestFocus();
		if(getShowsDialog() == true) {
			Dialog dialog = getDialog();
			dialog.setTitle(R.string.string_common_insertshape);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			// Offsets the top-right gravity downward by the action bar height so the panel opens
			// just below the bar.
			dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
		}
		else {
			// When embedded, the layout's own title area stands in for the dialog title. The cast
			// requires the parent to be a RelativeLayout.
			getView().findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams)getView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mStyleArea.setOnClickListener(new OnStyleAreaClickListener());
		// Each grid gets its own pair of parallel resource arrays: icons for display and shape ids
		// for insertion. This fragment handles both click and long click for every grid.
		mLineGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_line_drawable_ids, R.array.shape_line_ids));
		mLineGridView.setOnItemClickListener(this);
		mLineGridView.setOnItemLongClickListener(this);
		mBasicGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_basic_drawable_ids, R.array.shape_basic_ids));
		mBasicGridView.setOnItemClickListener(this);
		mBasicGridView.setOnItemLongClickListener(this);
		mBlockArrowGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_block_arrow_drawable_ids, R.array.shape_block_arrow_ids));
		mBlockArrowGridView.setOnItemClickListener(this);
		mBlockArrowGridView.setOnItemLongClickListener(this);
		mFlowChartGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_flow_chart_drawable_ids, R.array.shape_flow_chart_ids));
		mFlowChartGridView.setOnItemClickListener(this);
		mFlowChartGridView.setOnItemLongClickListener(this);
		mStarBannerGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_star_banner_drawable_ids, R.array.shape_star_banner_ids));
		mStarBannerGridView.setOnItemClickListener(this);
		mStarBannerGridView.setOnItemLongClickListener(this);
		mCommentGridView.setAdapter(new ShapeAdapter(getActivity(), R.array.shape_comment_drawable_ids, R.array.shape_comment_ids));
		mCommentGridView.setOnItemClickListener(this);
		mCommentGridView.setOnItemLongClickListener(this);
		if(getActivity() instanceof UxDocEditorBase) {
			UxDocEditorBase inputHandler = (UxDocEditorBase) getActivity();
			// The surface view is the drop target. onDestroy removes this listener again so the
			// view keeps no reference to a destroyed fragment.
			inputHandler.getSurfaceView().setOnDragListener(new ShapeDragListener());
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		m_bIsOrientationChanged = true;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onDestroy() {
		if(getActivity() instanceof UxDocEditorBase) {
			((UxDocEditorBase) getActivity()).getSurfaceView().setOnDragListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are boxed shape ids, so the cell's own id argument, which is only
		// its position, is not used.
		int shapeId = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
		// (0, 0) tells insertShape to let the core choose the location.
		insertShape(shapeId, 0, 0);
	}
	

	public void insertShape(int shapeId, int nPosX, int nPosY) {

		// (0, 0) is the sentinel for no position, so a drop exactly at the surface's top-left
		// corner also takes the unpositioned call. The panel closes after every insert.
		if(nPosX == 0 && nPosY == 0) {
			mCoreInterface.insertShape(shapeId, getSelectedShapeStyleEnum());
		}
		else {
			mCoreInterface.insertShape(shapeId, nPosX, nPosY, getSelectedShapeStyleEnum());
		}
		dismiss();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the pressed highlight so the cell does not stay pressed while the drag is in
		// progress.
		view.setPressed(false);
		
		// The clip label is what ShapeDragListener checks on DRAG_STARTED. The shape id travels as
		// local state, which is only visible to views of this same activity.
		view.startDrag(ClipData.newIntent(CLIP_LABEL_SHAPE, new Intent())
				, new View.DragShadowBuilder(view) {
					@Override
					public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
						super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
						// Puts the touch point at the shadow's bottom-right corner, so the shadow
						// is drawn up and to the left of the finger.
						shadowTouchPoint.set(shadowSize.x, shadowSize.y);
					}
				}
				, getShapeId(parent.getAdapter(), position), 0);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	private void notifyStyleChange() {
		setSelectedShapeStyleImage();
	}
	
	private int getShapeId(Adapter adapter, int position) {
		return (Integer) adapter.getItem(position);
	}
	
	private void setSelectedShapeStyleImage() {
		// mShapeStyle starts at 0, which falls to the default here and shows style 01.
		// getSelectedShapeStyleEnum maps the same 0 to None, so the icon and the inserted style
		// differ until a style is picked.
		int nImageID = R.drawable.panel_shape_style_01;
		
		switch(mShapeStyle) {
		case 1: nImageID = R.drawable.panel_shape_style_01; break;
		case 2: nImageID = R.drawable.panel_shape_style_02; break;
		case 3: nImageID = R.drawable.panel_shape_style_03; break;
		case 4: nImageID = R.drawable.panel_shape_style_04; break;
		case 5: nImageID = R.drawable.panel_shape_style_05; break;
		case 6: nImageID = R.drawable.panel_shape_style_06; break;
		case 7: nImageID = R.drawable.panel_shape_style_07; break;
		case 8: nImageID = R.drawable.panel_shape_style_08; break;
		case 9: nImageID = R.drawable.panel_shape_style_09; break;
		case 10: nImageID = R.drawable.panel_shape_style_10; break;
		case 11: nImageID = R.drawable.panel_shape_style_11; break;
		case 12: nImageID = R.drawable.panel_shape_style_12; break;
		case 13: nImageID = R.drawable.panel_shape_style_13; break;
		case 14: nImageID = R.drawable.panel_shape_style_14; break;
		case 15: nImageID = R.drawable.panel_shape_style_15; break;
		case 16: nImageID = R.drawable.panel_shape_style_16; break;
		case 17: nImageID = R.drawable.panel_shape_style_17; break;
		case 18: nImageID = R.drawable.panel_shape_style_18; break;
		default: break;
		}
		
		mStyleImageView.setImageResource(nImageID);

	}
	/**
	 * Maps the 1-based style number to its enum. For example, picking the third style cell stores
	 * 3, which gives Style_C here and panel_shape_style_03 in the icon. Any value outside 1 to 18
	 * gives None.
	 */
	private CoCoreFunctionInterface.ShapeStyle getSelectedShapeStyleEnum() {
		CoCoreFunctionInterface.ShapeStyle style ;
		switch(mShapeStyle) {
			case 1: style = CoCoreFunctionInterface.ShapeStyle.Style_A; break;
			case 2: style = CoCoreFunctionInterface.ShapeStyle.Style_B; break;
			case 3: style = CoCoreFunctionInterface.ShapeStyle.Style_C; break;
			case 4: style = CoCoreFunctionInterface.ShapeStyle.Style_D; break;
			case 5: style = CoCoreFunctionInterface.ShapeStyle.Style_E; break;
			case 6: style = CoCoreFunctionInterface.ShapeStyle.Style_F; break;
			case 7: style = CoCoreFunctionInterface.ShapeStyle.Style_G; break;
			case 8: style = CoCoreFunctionInterface.ShapeStyle.Style_H; break;
			case 9: style = CoCoreFunctionInterface.ShapeStyle.Style_I; break;
			case 10: style = CoCoreFunctionInterface.ShapeStyle.Style_J; break;
			case 11: style = CoCoreFunctionInterface.ShapeStyle.Style_K; break;
			case 12: style = CoCoreFunctionInterface.ShapeStyle.Style_L; break;
			case 13: style = CoCoreFunctionInterface.ShapeStyle.Style_M; break;
			case 14: style = CoCoreFunctionInterface.ShapeStyle.Style_N; break;
			case 15: style = CoCoreFunctionInterface.ShapeStyle.Style_O; break;
			case 16: style = CoCoreFunctionInterface.ShapeStyle.Style_P; break;
			case 17: style = CoCoreFunctionInterface.ShapeStyle.Style_Q; break;
			case 18: style = CoCoreFunctionInterface.ShapeStyle.Style_R; break;
			default: style= CoCoreFunctionInterface.ShapeStyle.None;
		}
		return style;
	}
	
	/**
	 * Holds parallel icon and shape-id arrays. The count comes from the id array, so getView needs
	 * an icon entry at every id position.
	 */
	private static class ShapeAdapter extends BaseAdapter {
		private Context mContext;
		private int[] mDrawableIds;
		private int[] mShapeIds;
		public ShapeAdapter(Context context, int drawableArrayResourceId, int shapeIdArrayResourceId) {
			mContext = context;
			TypedArray ta = context.getResources().obtainTypedArray(drawableArrayResourceId);
			int length = ta.length();
			mDrawableIds = new int[length];
			for (int index = 0; index < ta.length(); index++) {
				// An entry that is not a resource reference falls back to the generic shape icon.
				mDrawableIds[index] = ta.getResourceId(index, R.drawable.shape_cube_word);
			}
			ta.recycle();
			mShapeIds = context.getResources().getIntArray(shapeIdArrayResourceId);
		}

		@Override
		public int getCount() {
			return mShapeIds.length;
		}

		@Override
		public Integer getItem(int position) {
			return mShapeIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when there is one. Every cell is a plain ImageView.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(mContext);
			}
			view.setImageResource(mDrawableIds[position]);
			return view;
		}
	}
	
	private final class OnStyleAreaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The throwaway FrameLayout parent lets the inflater apply the layout's own layout
			// params without attaching the view.
			final View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_dialog_common_insert_shape_style, new FrameLayout(getActivity()), false);
			
			final StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
					.setTitle(R.string.change_style)
					.setView(view)
					.create();
			
			// 244 px wide, WRAP_CONTENT height.
			dialog.getWindow().setLayout(UDM.SHAPE_SUBPANEL_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().getAttributes().dimAmount = 0.f;
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			// With right gravity, x is measured from the right edge, so shifting by this
			// fragment's width places the style dialog just to the left of the panel.
			dialog.getWindow().getAttributes().x = getView().getWidth();
			dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2/* +2 하니 margin 집계 된다 */
					+ 66; /*dialog의 title 높이*/
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			// The grid is looked up only after show(), from the dialog's installed content.
			GridView styleGridView = (GridView) dialog.findViewById(R.id.grid);
			styleGridView.setAdapter(new ShapeStyleAdapter(getActivity(), R.array.shape_style_drawable_ids, R.array.shape_style_ids));
			styleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions are 0-based while style numbers start at 1, matching the switch
					// cases above. Picking a style updates the icon and closes only this
					// sub-dialog; the shape panel stays open.
					mShapeStyle = position + 1;
					notifyStyleChange();
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Same parallel-array pattern as ShapeAdapter. Its ids only set the count, since the click
	 * handler derives the style from the position.
	 */
	private static class ShapeStyleAdapter extends BaseAdapter {
		private Context mContext;
		private int[] mDrawableIds;
		private int[] mShapeIds;
		
		public ShapeStyleAdapter(Context context, int drawableArrayResourceId, int shapeIdArrayResourceId) {
			mContext = context;
			TypedArray ta = context.getResources().obtainTypedArray(drawableArrayResourceId);
			int length = ta.length();
			mDrawableIds = new int[length];
			for (int index = 0; index < ta.length(); index++) {
				mDrawableIds[index] = ta.getResourceId(index, R.drawable.panel_shape_style_01);
			}
			ta.recycle();
			mShapeIds = context.getResources().getIntArray(shapeIdArrayResourceId);
		}

		@Override
		public int getCount() {
			return mShapeIds.length;
		}

		@Override
		public Object getItem(int position) {
			return mShapeIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(mContext);
			}
			view.setImageResource(mDrawableIds[position]);
			return view;
		}
	}
	
	private class ShapeDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean handled = false;

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Accepts only drags labelled as shapes. Returning false for other drags means
				// this listener gets no further events for them, including the drop. The panel
				// fades while a shape drag is in progress.
				if (event.getClipDescription() != null && event.getClipDescription().getLabel() != null && event.getClipDescription().getLabel().equals(CLIP_LABEL_SHAPE)) {
					getView().setAlpha(0.3f);
					handled = true;
				}
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				handled = true;
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				handled = true;
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				handled = true;
				break;
			case DragEvent.ACTION_DROP:
				// Local state is the boxed shape id passed to startDrag. The coordinates are in
				// the surface view's own space.
				int shapeId = (Integer) event.getLocalState();
				int nPosX = (int) event.getX();
				int nPosY = (int) event.getY();
				
				// insertShape dismisses the panel, and DRAG_ENDED below dismisses again.
				// DRAG_ENDED also covers drags released outside the surface.
				insertShape(shapeId, nPosX, nPosY);

				handled = true;
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				dismiss();
				handled = true;
				break;
			default:
				break;
			}
			return handled;
		}
	}
}

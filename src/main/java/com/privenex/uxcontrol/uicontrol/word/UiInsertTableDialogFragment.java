/*
 * Shows a dialog for choosing the row count, column count and style of a new table, then inserts
 * the table through the core interface when OK is pressed. Two number pickers and a UiTableView
 * preview stay in step both ways: a picker change resizes the preview, and a change in the preview
 * sets the pickers. A style area opens a second dialog with a grid of style images, and a choice
 * there updates mTableStyle and the icon. onCreateDialog builds the views, onActivityCreated
 * places the window and fetches the core interface, and onShow resets both pickers to 2.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiTableView;

public class UiInsertTableDialogFragment extends DialogFragment implements
		DialogInterface.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener,
		UiTableView.OnTableChangeListener, DialogInterface.OnShowListener {

	/**
	 * The starting preview size, matched by the literal 2s that onShow puts in the pickers.
	 */
	private static final int DEFAULT_COLUMN = 2;
	private static final int DEFAULT_ROW = 2;

	/**
	 * Maps a TableStyle ordinal to the icon shown in the style area, for Style_1 to Style_6.
	 */
	private static final SparseIntArray STYLE_TO_ID_MAP;
	private static final UiHorizontalNumberPicker.Formatter INTEGER_FORMATTTER;
	static {
		STYLE_TO_ID_MAP = new SparseIntArray();
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_1.ordinal(),
				R.drawable.ico_insert_table_style_01);
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_2.ordinal(),
				R.drawable.ico_insert_table_style_02);
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_3.ordinal(),
				R.drawable.ico_insert_table_style_03);
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_4.ordinal(),
				R.drawable.ico_insert_table_style_04);
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_5.ordinal(),
				R.drawable.ico_insert_table_style_05);
		STYLE_TO_ID_MAP.append(CoCoreFunctionInterface.TableStyle.Style_6.ordinal(),
				R.drawable.ico_insert_table_style_06);

		// Truncates picker values for display, so 3.7 is shown as "3".
		INTEGER_FORMATTTER = new UiHorizontalNumberPicker.Formatter() {

			@Override
			public String format(float a_value) {
				return Integer.toString((int) a_value);
			}
		};
	}

	private View mView;
	private LinearLayout mStyleArea;
	private ImageView mStyleImageView;

	private UiHorizontalNumberPicker mColumnNumberPicker;
	private UiHorizontalNumberPicker mRowNumberPicker;
	private UiTableView mTableView;

	private CoCoreFunctionInterface mCoreInterface;

	/**
	 * This is the style inserted if the style grid is never used.
	 */
	private CoCoreFunctionInterface.TableStyle mTableStyle = CoCoreFunctionInterface.TableStyle.Style_1;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Inflated without a parent because the dialog supplies the container through setView.
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.frame_fragment_word_insert_table, null);

		// sub view
		mStyleArea = (LinearLayout) mView.findViewById(R.id.style);
		mStyleArea.setOnClickListener(new OnStyleAreaClickListener());
		mStyleImageView = (ImageView) mView.findViewById(R.id.style_icon);

		mColumnNumberPicker = (UiHorizontalNumberPicker) mView
				.findViewById(R.id.column_numberpicker);
		mRowNumberPicker = (UiHorizontalNumberPicker) mView
				.findViewById(R.id.row_numberpicker);
		mTableView = (UiTableView) mView.findViewById(R.id.tableview);

		// set up numberpicker
		mColumnNumberPicker.setMinValue(UDM.TABLE_MIN_COLS);
		mColumnNumberPicker.setMaxValue(UDM.TABLE_MAX_COLS);
		mColumnNumberPicker.setFormatter(INTEGER_FORMATTTER);
		mColumnNumberPicker.setOnValueChangedListener(this);
		mColumnNumberPicker.UpdateValues();

		mRowNumberPicker.setMinValue(UDM.TABLE_MIN_ROWS);
		mRowNumberPicker.setMaxValue(UDM.TABLE_MAX_ROWS);
		mRowNumberPicker.setFormatter(INTEGER_FORMATTTER);
		mRowNumberPicker.setOnValueChangedListener(this);
		mRowNumberPicker.UpdateValues();
		// set defaultr column,row values in table view
		mTableView.setColumnRow(DEFAULT_COLUMN, DEFAULT_ROW);
		mTableView.setOnTableChangeListener(this);

		// The OK button calls this fragment's onClick, which performs the insert.
		StyleableDialog dialog = new StyleableDialog.Builder(getActivity(),
				R.style.Polaris_Panel).setTitle(R.string.string_word_tableinsert)
				.setView(mView)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();

		// Each time the dialog appears, onShow resets both pickers.
		dialog.setOnShowListener(this);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(true);
		// Removes the dimming and places the window at the top right, 2 px below the action bar,
		// so an action bar 56 px tall gives y = 58.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		dialog.getWindow().getAttributes().width = UDM.INSERTTABLE_WIDTH;
		dialog.getWindow().getAttributes().height = UDM.INSERTTABLE_HEIGHT;
		dialog.getWindow().getAttributes().y = getActivity().getActionBar()
				.getHeight() + 2;

		// Assigned here rather than in onCreateDialog, and onClick uses it, so OK is expected only
		// after the activity has been created.
		mCoreInterface = CoCoreFunctionInterface.getInstance();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// insertTable takes rows before columns, the reverse of setColumnRow's order.
		mCoreInterface.insertTable((int) mRowNumberPicker.getValue(),
				(int) mColumnNumberPicker.getValue(), mTableStyle);
	}

	@Override
	public void onValueChange(UiHorizontalNumberPicker a_numberPicker,
			float a_oldValue, float a_newValue) {
		// Reads both pickers whichever one changed, so the preview always reflects both current
		// values.
		mTableView.setColumnRow((int) mColumnNumberPicker.getValue(),
				(int) mRowNumberPicker.getValue());
	}

	@Override
	public void onTableChanged(int a_column, int a_row) {
		// The reverse direction of the sync: a size chosen in the preview is copied into the
		// pickers.
		mColumnNumberPicker.setValue(a_column);
		mRowNumberPicker.setValue(a_row);
	}

	private void notifyStyleChange() {
		// Looks up the icon by the style's ordinal in STYLE_TO_ID_MAP.
		mStyleImageView.setImageResource(STYLE_TO_ID_MAP.get(mTableStyle
				.ordinal()));
	}

	@Override
	public void onShow(DialogInterface a_dialog) {
		mColumnNumberPicker.setValue(2.f);
		mRowNumberPicker.setValue(2.f);
	}

	private final class OnStyleAreaClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A temporary FrameLayout with attachToRoot false lets the layout parameters resolve
			// without attaching the view.
			View view = LayoutInflater
					.from(getActivity())
					.inflate(
							R.layout.frame_dialog_insert_table_style,
							new FrameLayout(getActivity()), false);

			final StyleableDialog dialog = new StyleableDialog.Builder(
					getActivity(), R.style.Polaris_Panel).setTitle(
					R.string.change_style).setView(view).create();

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setLayout(UDM.INSERTTABLE_SUBPANEL_WIDTH, UDM.INSERTTABLE_SUBPANEL_HEIGHT);
			dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
			// With RIGHT gravity, x is an offset from the right edge, so a main dialog 400 px wide
			// puts this panel's right edge 400 px from the screen's right, just to its left.
			dialog.getWindow().getAttributes().x = getDialog().getWindow()
					.getDecorView().getWidth();
			// Action bar height plus 2 matches the main dialog's top, and 66 more lowers this
			// panel below it.
			dialog.getWindow().getAttributes().y = getActivity()
					.getActionBar().getHeight()
					+ 2
					+ 66;
			dialog.setCanceledOnTouchOutside(true);

			GridView styleGridView = (GridView) view.findViewById(R.id.grid);
			styleGridView.setAdapter(new TableStyleAdapter(getActivity(),
					R.array.table_style_drawable_ids));
			styleGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid position is shifted by one into TableStyle.values(), so
							// grid item 0 selects the constant at index 1.
							mTableStyle = CoCoreFunctionInterface.TableStyle.values()[position + 1];
							notifyStyleChange();
							dialog.dismiss();
						}
					});

			dialog.show();
		}
	}

	/**
	 * Supplies the style grid with drawable IDs read once from a typed-array resource.
	 */
	private static class TableStyleAdapter extends BaseAdapter {

		private int[] mDrawableIds;
		private Context mContext;

		public TableStyleAdapter(Context a_context,
				int a_drawableArrayResourceId) {
			mContext = a_context;

			TypedArray ta = a_context.getResources().obtainTypedArray(
					a_drawableArrayResourceId);
			mDrawableIds = new int[ta.length()];
			for (int i = 0; i < ta.length(); i++) {
				// Entries that hold no resource fall back to panel_shape_style_01.
				mDrawableIds[i] = ta.getResourceId(i,
						R.drawable.panel_shape_style_01);
			}
			// The TypedArray is recycled once its IDs are copied into the int array.
			ta.recycle();
		}

		@Override
		public int getCount() {
			return mDrawableIds.length;
		}

		@Override
		public Object getItem(int a_position) {
			return mDrawableIds[a_position];
		}

		@Override
		public long getItemId(int a_position) {
			return a_position;
		}

		@Override
		public View getView(int a_position, View a_convertView,
				ViewGroup a_parent) {

			// Reuses a recycled ImageView when the grid offers one, and creates a new one
			// otherwise.
			ImageView view = (ImageView) a_convertView;
			if (view == null) {
				view = new ImageView(mContext);
			}

			view.setImageResource(mDrawableIds[a_position]);

			return view;
		}
	}
}

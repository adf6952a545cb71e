/*
 * A color palette widget that combines a preset grid loaded from a color array resource, an
 * optional grid of recent colors kept in SharedPreferences, and a button that opens a color picker
 * dialog. Grid clicks and dialog results go through setColor, which notifies the listener, appends
 * the color to the stored recent list and re-checks the matching cell; setSelectIfPossible only
 * re-checks. Both grids draw through ColorAdapter, which takes its cells from a ColorStrategy: a
 * fixed preset array, or a recent list parsed again from preferences on every refresh.
 * setPreferenceColors with the recent flag set must run before any selection, because the checking
 * and storing code expects the recent grid to exist.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;

import java.util.ArrayList;

public class UiColorPaletteView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, UiColorPickerDialogFragment.OnColorChangeListener {

	/**
	 * All palettes share this one preferences file; the keys below keep their recent lists apart.
	 */
	static private final String PREFERENCES_RECENT_COLORS = "recentColors";

	/**
	 * Slot numbers map to keys as 0 font, 1 highlight, 2 fill, 3 line, 4 shape line, 5 table fill
	 * and 6 table line, in both updateRecentColorsIfNeeded and RecentColorStrategy.refresh.
	 */
	static private final String PREFERENCE_FONT_COLORS				= "fontColors";
	static private final String PREFERENCE_FILL_COLORS				= "fillColors";
	static private final String PREFERENCE_FONT_HIGHLIGHT_COLORS	= "fontHighlightColors";
	static private final String PREFERENCE_LINE_COLORS				= "lineColors";
	static private final String PREFERENCE_SHAPE_LINE_COLORS		= "shapeLineColors";
	static private final String PREFERENCE_TABLE_LINE_COLORS		= "tableLineColors";
	static private final String PREFERENCE_TABLE_FILL_COLORS		= "tableFillColors";
	/**
	 * Per palette: its setPreferenceColors call decides the key this instance reads and writes.
	 * Only 0–6 map to a key.
	 */
	private       int 	PREFERENCE_POSITION = -1;

	/**
	 * Caps both the stored list and the number of recent cells shown.
	 */
	static private final int MAX_RECENT_COLOR_COUNT = 6;

	public interface OnColorChangedListener {
		void OnColorChanged(UiColorPaletteView view, int nColor);
	}

	OnColorChangedListener m_oListener = null;
	GridView m_oGridRecent = null;
	GridView m_oGridPreset = null;
	Button m_oBtnPicker = null;
	CoCoreFunctionInterface m_oCoreInterface = null;

	/**
	 * Styled attribute 0 chooses the background preset array. It also lets color 0 be matched,
	 * since getView draws 0 as the transparent cell.
	 */
	Boolean m_bTypeItemsForBackGround = false;
	private int m_nCurrentColor = 0;

	private Context m_oContext = null;
	private View	m_oView = null;

	public UiColorPaletteView(Context context) {
		this(context, null);
	}

	public UiColorPaletteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiColorPaletteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPalletteView);
		m_bTypeItemsForBackGround = typedArray.getBoolean(0, false);
		typedArray.recycle();

		m_oContext = context;

		// Inflated without attaching so the root can be cast and searched first; it is added to
		// this layout at the end of the constructor.
		m_oView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_widget_color_palette, this, false);

		m_oGridPreset = (GridView) m_oView.findViewById(R.id.preset_color_grid);
		m_oBtnPicker = (Button) m_oView.findViewById(R.id.color_picker_button);

		if( !m_bTypeItemsForBackGround ){
			m_oGridPreset.setAdapter(new ColorAdapter(context, new PresetColorStrategy(context, R.array.preset_fore_colors)));
		}else{
			m_oGridPreset.setAdapter(new ColorAdapter(context, new PresetColorStrategy(context, R.array.preset_back_colors)));
		}

		m_oGridPreset.setOnItemClickListener(this);
		m_oBtnPicker.setOnClickListener(this);

		addView(m_oView);
	}

	/**
	 * 스타일 프로파일 등을 설정하거나 업데이트할때 팔레트의 선택값을 갱신한다.
	 *
	 * @param nColor
	 * ARGB색상도 지원
	 */
	public void setSelectIfPossible(int nColor) {
		m_nCurrentColor = nColor;
		checkColorsInGridView();
	}

	private void checkColorsInGridView() {
		Utils.clearChoice(m_oGridRecent);
		Utils.clearChoice(m_oGridPreset);

		// In a foreground palette, color 0 leaves both grids unchecked and stores nothing.
		if (m_nCurrentColor != 0 || m_bTypeItemsForBackGround) {
			boolean bResult = false;
			boolean bExistColor = false;

			for (int i = 0 ; i < m_oGridPreset.getCount() ; i++) {
				int color = (Integer)m_oGridPreset.getItemAtPosition(i);

				if (color == m_nCurrentColor) { // argb matched
					m_oGridPreset.setItemChecked(i, true);
					bResult = true;

					// A preset match still shows the recent grid when it has entries, undoing the
					// hide that onItemClick applies while the grid is empty.
					if (m_oGridRecent.getCount() > 0) {
						m_oGridRecent.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			// Presets are matched first, then recents. If neither holds the color, the first
			// preset is checked, the listener is told, the color is stored if it can be, and
			// matching runs again once the updated recent grid holds it.
			if (!bResult) {
				for (int i = 0 ; i < m_oGridRecent.getCount() ; i++) {
					int color = (Integer) m_oGridRecent.getItemAtPosition(i);

					if (color == m_nCurrentColor) { // argb matched
						bExistColor = true;

						m_oGridRecent.setItemChecked(i, true);
						break;
					}
				}

				if (!bExistColor) {
					// 기존 팔레트에도 변경된 색상이 없을 경우에 대한 처리
					m_oGridPreset.setItemChecked(0, true);

					if (null != m_oListener) {
						m_oListener.OnColorChanged(this, m_nCurrentColor);
					}
					m_oGridRecent.setVisibility(View.VISIBLE);

					updateRecentColorsIfNeeded();
					// The second pass runs only when the color was actually stored. It then finds
					// the color in the recent grid and stops, so there is no endless recursion; an
					// unmapped slot stores nothing and skips the second pass.
					if (((ColorAdapter) m_oGridRecent.getAdapter()).hasColor(m_nCurrentColor)) {
						checkColorsInGridView();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the clicked grid is cleared before setColor checks the match again; a preset click
		// also hides a recent grid that is still empty.
		int color = (Integer) parent.getItemAtPosition(position);

		if (parent.getId() == R.id.recent_color_grid) {
			Utils.clearChoice(m_oGridRecent);
		} else if (parent.getId() == R.id.preset_color_grid) {
			Utils.clearChoice(m_oGridPreset);

			if (m_oGridRecent.getCount() == 0) {
				m_oGridRecent.setVisibility(View.GONE);
			}
		}

		setColor(color);
	}

	@Override
	public void onColorChanged(int nColor) {
		// A dialog result may match either grid, so both are cleared.
		Utils.clearChoice(m_oGridRecent);
		Utils.clearChoice(m_oGridPreset);

		setColor(nColor);
	}

	/**
	 * The listener is told before the color is stored and checked, so it sees the new color even
	 * when storing is skipped.
	 */
	private void setColor(int nColor) {
		m_nCurrentColor = nColor;

		if (m_oListener != null) {
			m_oListener.OnColorChanged(this, m_nCurrentColor);
		}

		updateRecentColorsIfNeeded();
		checkColorsInGridView();
	}

	public void setOnColorChangedListener(OnColorChangedListener a_oListener) {
		m_oListener = a_oListener;
	}

	/**
	 * The slot must be set before the recent adapter is built, because the RecentColorStrategy
	 * constructor calls refresh, which reads it. With a_bRecent false, m_oGridRecent stays
	 * unassigned.
	 */
	public void setPreferenceColors(int a_nPosition, boolean a_bRecent){

		PREFERENCE_POSITION = a_nPosition;

		if(a_bRecent){
			m_oGridRecent = (GridView) m_oView.findViewById(R.id.recent_color_grid);
			m_oGridRecent.setAdapter(new ColorAdapter(m_oContext,new RecentColorStrategy(m_oContext, m_bTypeItemsForBackGround)));
			m_oGridRecent.setOnItemClickListener(this);

			if(m_oGridRecent.getCount() == 0) {
				m_oGridRecent.setVisibility(View.GONE);
			}
		}
	}

	private void updateRecentColorsIfNeeded() {
		ColorAdapter adapter = (ColorAdapter) m_oGridRecent.getAdapter();

		// A color already in the recent list is not moved or stored twice, and 0 is never stored.
		if ( adapter.hasColor(m_nCurrentColor) || m_nCurrentColor == 0) {
			return;
		}

		SharedPreferences p = getContext().getSharedPreferences(PREFERENCES_RECENT_COLORS, Context.MODE_PRIVATE);
		String s = null;

		if(PREFERENCE_POSITION == 0){

			s = p.getString(PREFERENCE_FONT_COLORS, null);

		}else if(PREFERENCE_POSITION == 1){

			s = p.getString(PREFERENCE_FONT_HIGHLIGHT_COLORS, null);

		}else if(PREFERENCE_POSITION == 2){

			s = p.getString(PREFERENCE_FILL_COLORS, null);

		}else if(PREFERENCE_POSITION == 3){

			s = p.getString(PREFERENCE_LINE_COLORS, null);

		}else if(PREFERENCE_POSITION == 4){

			s = p.getString(PREFERENCE_SHAPE_LINE_COLORS, null);

		}else if(PREFERENCE_POSITION == 5){

			s = p.getString(PREFERENCE_TABLE_FILL_COLORS, null);

		}else if(PREFERENCE_POSITION == 6){

			s = p.getString(PREFERENCE_TABLE_LINE_COLORS, null);

		}

		// Stored as 8 hex digits including alpha, so 0xFF00FF00 becomes "#ff00ff00;".
		String color = String.format("%08x", m_nCurrentColor);

		final String prefix = "#";
		final String delimiter = ";";

		if (s == null) {
			s = prefix + color + delimiter;
		} else {
			String[] split = s.split(delimiter);

			// String.split drops the trailing empty string, so "#a;#b;" counts as 2 entries.
			if ( split.length < MAX_RECENT_COLOR_COUNT) {
				s += prefix + color + delimiter;
			} else {
				// When full, the oldest entry, everything up to the first ';', is dropped and the
				// new color is appended: with six entries from a to f, adding g leaves b through
				// g.
				s = s.substring(s.indexOf(delimiter) + 1) + prefix + color + delimiter;
			}
		}

		SharedPreferences.Editor e = p.edit();

		if(PREFERENCE_POSITION == 0){

			e.putString(PREFERENCE_FONT_COLORS, s);

		}else if(PREFERENCE_POSITION == 1){

			e.putString(PREFERENCE_FONT_HIGHLIGHT_COLORS, s);

		}else if(PREFERENCE_POSITION == 2){

			e.putString(PREFERENCE_FILL_COLORS, s);

		}else if(PREFERENCE_POSITION == 3){

			e.putString(PREFERENCE_LINE_COLORS, s);

		}else if(PREFERENCE_POSITION == 4){

			e.putString(PREFERENCE_SHAPE_LINE_COLORS, s);

		}else if(PREFERENCE_POSITION == 5){

			e.putString(PREFERENCE_TABLE_FILL_COLORS, s);

		}else if(PREFERENCE_POSITION == 6){

			e.putString(PREFERENCE_TABLE_LINE_COLORS, s);

		}

		// apply updates the in-memory preferences at once, so the refresh triggered on the next
		// line already reads the new string.
		e.apply();

		// The adapter's override reloads the recent strategy before the grid redraws.
		adapter.notifyDataSetChanged();
	}


	/*
	 * 아래는 팔레트구현을 위한 코드
	 */

	private static class ColorAdapter extends BaseAdapter {

		private Context mContext;
		private ColorStrategy mStrategy;

		public ColorAdapter(Context context, ColorStrategy strategy) {
			mContext = context;
			mStrategy = strategy;
		}

		@Override
		public int getCount() {
			return mStrategy.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns a boxed Integer, which the palette casts back when it reads a cell.
			return mStrategy.getColor(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (CheckableFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_widget_gridview_color_item, parent, false);
			}

			ImageView oButton = (ImageView)convertView.findViewById(R.id.color);
			int nColor = mStrategy.getColor(position);
			// Color 0 is drawn with the transparent drawable instead of a plain background color.
			if( nColor ==  0)
				oButton.setBackgroundResource(R.drawable.color_palette_color_transparent);
			else
				oButton.setBackgroundColor(nColor);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			mStrategy.refresh();
			super.notifyDataSetChanged();
		}

		public boolean hasColor(int color) {
			return mStrategy.hasColor(color);
		}
	}

	/**
	 * Abstraction of actual color information which is backend of ColorAdapter.
	 *
	 */
	private static interface ColorStrategy {

		public int getCount();
		public int getColor(int position);
		public boolean hasColor(int color);
		public void refresh();
	}

	private static class PresetColorStrategy implements ColorStrategy {

		private int[] mColors;

		public PresetColorStrategy(Context context, int presetColorArrayResrouceId) {
			TypedArray array = context.getResources().obtainTypedArray(presetColorArrayResrouceId);

			mColors = new int[array.length()];

			for (int i = 0 ; i < array.length() ; i++) {
				// An entry that is not a color reads as 0, which the grid then shows as
				// transparent.
				mColors[i] = array.getColor(i, 0); // argb
			}

			array.recycle();
		}

		@Override
		public int getCount() {
			return mColors.length;
		}

		@Override
		public int getColor(int position) {
			return mColors[position];
		}

		@Override
		public boolean hasColor(int color) {
			boolean b = false;

			for (int c : mColors) {
				if (c == color) {
					b = true;
					break;
				}
			}
			return b;
		}

		@Override
		public void refresh() {
			// do nothing
		}
	}

	/**
	 * Non-static so that refresh can read the outer instance's PREFERENCE_POSITION.
	 */
	private class RecentColorStrategy implements ColorStrategy {

		private ArrayList<Integer> mColors = new ArrayList<Integer>(MAX_RECENT_COLOR_COUNT);
		private SharedPreferences mPreferences;

		public RecentColorStrategy(Context context, boolean a_bForBG) {
			mPreferences = context.getSharedPreferences(PREFERENCES_RECENT_COLORS, Context.MODE_PRIVATE);
			refresh();
		}

		@Override
		public int getCount() {
			return mColors.size();
		}

		@Override
		public int getColor(int position) {
			return mColors.get(position);
		}

		@Override
		public boolean hasColor(int color) {
			boolean b = false;

			for (int c : mColors) {
				if (c == color) {
					b = true;
					break;
				}
			}
			return b;
		}

		@Override
		public void refresh() {
			String s = null;

			if(PREFERENCE_POSITION == 0){

				s = mPreferences.getString(PREFERENCE_FONT_COLORS, null);

			}else if(PREFERENCE_POSITION == 1){

				s = mPreferences.getString(PREFERENCE_FONT_HIGHLIGHT_COLORS, null);

			}else if(PREFERENCE_POSITION == 2){

				s = mPreferences.getString(PREFERENCE_FILL_COLORS, null);

			}else if(PREFERENCE_POSITION == 3){

				s = mPreferences.getString(PREFERENCE_LINE_COLORS, null);

			}else if(PREFERENCE_POSITION == 4){

				s = mPreferences.getString(PREFERENCE_SHAPE_LINE_COLORS, null);

			}else if(PREFERENCE_POSITION == 5){

				s = mPreferences.getString(PREFERENCE_TABLE_FILL_COLORS, null);

			}else if(PREFERENCE_POSITION == 6){

				s = mPreferences.getString(PREFERENCE_TABLE_LINE_COLORS, null);

			}


			// With no stored string, the current list is kept as it is rather than cleared.
			if (s != null) {
				String[] splitArray = s.split(";");

				// At most six entries are read from the front of the stored list. Because the
				// newest is stored last, "#a;#b;#c;" is listed as c, b, a.
				int count = MAX_RECENT_COLOR_COUNT;

				if (count > splitArray.length) {
					count = splitArray.length;
				}

				mColors.clear();

				// newest colors are stored last, so list them first
				for (int i = count - 1 ; i >= 0 ; i--) {
					mColors.add(new Integer(Color.parseColor(splitArray[i])));
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// The dialog opens on the current color and sends its result back through onColorChanged;
		// the cast requires this view to be hosted in an Activity context.
		UiColorPickerDialogFragment dialog = UiColorPickerDialogFragment.newInstance(m_nCurrentColor);
		dialog.setOnColorChangeListener(this);
		dialog.show(((Activity)getContext()).getFragmentManager(), "color picker");
	}
}

/*
 * Lets the user set the font size with a number picker limited to 6–72 pt or a grid of preset
 * sizes read from a resource array. Both controls send the size to the core and keep each other in
 * step. A grid item is checked only when the picker value exactly matches a preset. onCreate fills
 * the values first and then attaches the listeners and sets m_bInitialized, so the initial
 * setValue is not sent to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.Arrays;

public class UiPanelFontSizePropertyEditPage extends UiPropertyEditPage implements UiHorizontalNumberPicker.OnValueChangeListener, AdapterView.OnItemClickListener
{
	private static final int FONT_SIZE_MIN = 6;
	private static final int FONT_SIZE_MAX = 72;
	private GridView mSizeGrid;
	private UiHorizontalNumberPicker mSizePicker;
	private FontSizeGridViewAdapter mGridAdapter;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_font_size, container, false );
		mSizeGrid = (GridView) view.findViewById( R.id.size_grid );
		// Five is the items-per-row count that getView uses to pick left, center and right
		// backgrounds. It should equal the grid's column count for the row ends to look right.
		mGridAdapter = new FontSizeGridViewAdapter( 5 );
		mSizeGrid.setAdapter( mGridAdapter );
		mSizeGrid.setDrawSelectorOnTop( true );
		mSizeGrid.setSelector( android.R.color.transparent );
		

		mSizePicker = (UiHorizontalNumberPicker) view.findViewById( R.id.size_picker );

		mSizePicker.setUnit("pt");
		mSizePicker.setMinValue(FONT_SIZE_MIN) ;
		mSizePicker.setMaxValue(FONT_SIZE_MAX) ;
		mSizePicker.UpdateValues( ) ;

		// Rounds the picker's float value for display, for example 11.6 shows as "12".
		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter( ) {
			@Override
			public String format(float value) 
			{
				return Integer.toString( Math.round( value ) );
			}
		};
		mSizePicker.setFormatter( oFormatter );
		return view;
	}


	@Override
	public void onCreate( )
	{
		int fontSize = getCoreInterface().getFontInfo( ).nFontSize;
		mSizePicker.setValue( fontSize );
		
		// Only an exact preset match has a grid position. A size not in the array gives a negative
		// result, and then any currently checked cell is unchecked.
		int gridViewPosition = mGridAdapter.getItemPosition( fontSize );
		if( gridViewPosition < 0 )
		{
			int nPosition = mSizeGrid.getCheckedItemPosition( );
			if( nPosition >= 0 && nPosition < mSizeGrid.getCount( ) )
				mSizeGrid.setItemChecked( nPosition, false );
		}
		else
			mSizeGrid.setItemChecked( gridViewPosition, true );

		mSizePicker.setTitleId( R.string.string_panel_font_fontsize );
		mSizePicker.setUniversialButtonType( UiHorizontalNumberPicker.UniversialButtonType.None );
		mSizePicker.setOnValueChangedListener( this );
		mSizeGrid.setOnItemClickListener( this );
		super.m_bInitialized = true;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View v, int position, long id )
	{
		if( position == -1 ) return;
		
		// The adapter returns boxed ints from the resource array, so this cast unboxes the preset
		// size.
		int size = (Integer)parent.getItemAtPosition( position );
		getCoreInterface().setFontSize(size);
		mSizePicker.setValue(size);
	}
	
	
	@Override
	public void onValueChange(UiHorizontalNumberPicker picker, float oldVal, float newVal)
	{
		// Ignores changes made while onCreate is filling the picker.
		if( super.m_bInitialized == false ) return;
		
		// The float value is truncated to int, so 12.9 is sent as 12.
		getCoreInterface().setFontSize((int)newVal);
		int gridViewPosition = mGridAdapter.getItemPosition( (int)newVal );
		if( gridViewPosition < 0 ) 
		{
			int nPosition = mSizeGrid.getCheckedItemPosition( );
			if( nPosition >= 0 && nPosition < mSizeGrid.getCount( ) )
				mSizeGrid.setItemChecked( nPosition, false );
		}
		else
			mSizeGrid.setItemChecked( gridViewPosition, true );
	}
	
	private class FontSizeGridViewAdapter extends BaseAdapter
	{

		private int m_nItemCountInRow = 0;
		/**
		 * Loaded when the adapter is built, which needs the page to be attached to an activity by
		 * the time onCreateView runs.
		 */
		private int[] mSizes = getActivity().getResources( ).getIntArray( R.array.word_font_size );
		public FontSizeGridViewAdapter ( int a_nItemCountInRow )
		{
			m_nItemCountInRow = a_nItemCountInRow;
		}

		@Override
		public int getCount( )
		{
			return mSizes.length;
		}

		@Override
		public Object getItem( int position )
		{
			return mSizes[position];
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			
			CheckedTextView view = (CheckedTextView)convertView;
			if( view == null )
				view = (CheckedTextView)LayoutInflater.from(getActivity( )).inflate( R.layout.custom_widget_gridview_text_item, parent, false );
			view.setText( Integer.toString(mSizes[position]) );

			// Column = position % items per row. With 5 per row, position 5 gives 0 (left), 9
			// gives 4 (right) and 7 gives 2 (center).
			if( ( position%m_nItemCountInRow ) == 0 )
				view.setBackgroundResource( R.drawable.select_btn01_left_radiogrid );
			else if( ( position%m_nItemCountInRow ) == ( m_nItemCountInRow - 1 ) )
				view.setBackgroundResource( R.drawable.select_btn01_right_radiogrid );
			else
				view.setBackgroundResource( R.drawable.select_btn01_center_radiogrid );

			return view;
		}
		
		public int getItemPosition( int size )
		{
			// Binary search needs word_font_size to be sorted in ascending order. It returns a
			// negative value when the size is absent, which callers treat as "no preset".
			return Arrays.binarySearch( mSizes, 0, mSizes.length, size );
		}

	}


}

/*
 * Lists the core's font faces, each row drawn in its own typeface, and applies the tapped face.
 * onCreateView must run first: it loads the face list, sets the adapter and gives the list a fixed
 * 312-pixel width and a height computed for every row. onCreate then checks the row whose name
 * equals the current face and attaches the click handler. The handler passes the row position to
 * setFontFace, so rows must stay in the order getFontFaceList returned.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.ArrayList;

public class UiPanelFontTypePropertyEditPage extends UiPropertyEditPage
{
	ArrayList<String> m_oFontLists = null;
	private ListView m_olvFontList;
	
	final int COMMON_LIST_DIVIDER_HEIGHT 			= 1;			// divider height
	final int COMMON_LIST_HEIGHT 					= 41;			// list height
	final int COMMON_LIST_TOP_MARGIN 				= 2;			// top margin of list
	final int COMMON_LIST_BOTTOM_MARGIN 			= 2;			// bottom margin of list
	
	@Override
	public void onCreate( )
	{
		CoCoreFunctionInterface.FontInfo oFontInfo = getCoreInterface().getFontInfo();

		// Checks only the first exact, case-sensitive name match; if nothing matches, no row is
		// checked.
		for( int i=0; i<m_oFontLists.size(); i++ )
		{
			if( m_oFontLists.get( i ).compareTo( oFontInfo.szFontFace ) == 0 )
			{
				m_olvFontList.setItemChecked( i, true );
				break;
			}
		}
		
		m_olvFontList.setOnItemClickListener( new AdapterView.OnItemClickListener( )
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// 폰트 타이프를 변경한다.
				getCoreInterface().setFontFace( position );
			}
		} );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container ) 
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_font_type, container, false );
		m_olvFontList = (ListView)view.findViewById( R.id.list );
		
		m_oFontLists = getCoreInterface().getFontFaceList();
		int nListViewHeight = calculateListviewHeight( m_oFontLists.size() );
		
		m_olvFontList.setAdapter( new FontListAdaptor( getActivity() , R.layout.custom_widget_font_type_listitem, m_oFontLists ) );
		// The height fits every row, so the list shows all faces at once rather than scrolling
		// within a shorter box.
		m_olvFontList.setLayoutParams( new LinearLayout.LayoutParams( 312, nListViewHeight ) );
		
		return view;
	}
	
	/********************************************************************************
	 * Adaptor class
	 ********************************************************************************/
	
	
	class FontListAdaptor extends ArrayAdapter<String>
	{
		public FontListAdaptor( Context context, int textViewResourceId, ArrayList<String> objects )
		{
			super( context, textViewResourceId, objects );
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View oView;
			if( convertView == null )
			{
				// Rows are inflated without a parent, and recycled rows are reused as they are.
				oView = LayoutInflater.from( getContext() ).inflate( R.layout.custom_widget_font_type_listitem, null, false );
				convertView = oView;
			}
			oView = convertView;

			CheckedTextView oTextView = (CheckedTextView)oView.findViewById( R.id.text1 );
			oTextView.setText( getItem( position ) );
			// Typeface.create looks the face up by its family name, so each row previews its own
			// font.
			oTextView.setTypeface( Typeface.create( getItem( position ), Typeface.NORMAL ) );
			oTextView.setHeight( COMMON_LIST_HEIGHT );

			// Position 0 is tested first, so a one-font list gets the top background.
			if( position == 0 ) 
				oView.setBackgroundResource( R.drawable.panel_list_top_selector );
			else if( position == m_oFontLists.size( ) - 1 ) 
				oView.setBackgroundResource( R.drawable.panel_list_bottom_selector );
			else
				oView.setBackgroundResource( R.drawable.panel_list_middle_selector );

			return convertView;
		}
	}

	private int calculateListviewHeight( int a_nFontCount ) 
	{
		// Sum of row heights, dividers between rows, and top and bottom margins. For 3 fonts: 3*41
		// + 2*1 + 2 + 2 = 129. For 0 fonts the result is 0, not the 4 the margins alone would
		// give.
		return ( a_nFontCount == 0 ) ? 0 : 
				( a_nFontCount * COMMON_LIST_HEIGHT + ( a_nFontCount - 1 ) * COMMON_LIST_DIVIDER_HEIGHT 
				+ COMMON_LIST_TOP_MARGIN + COMMON_LIST_BOTTOM_MARGIN );
	}
}

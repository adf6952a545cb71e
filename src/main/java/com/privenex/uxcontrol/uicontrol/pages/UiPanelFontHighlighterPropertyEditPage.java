/*
 * Shows a color palette for the highlight (background) color and sends the picked color to the
 * core. onCreateView registers the listener, and onCreate then preselects the current background
 * color.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFontHighlighterPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener
{
	private UiColorPaletteView m_oPaletteView;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_font_highlight, container, false );
		m_oPaletteView = (UiColorPaletteView)view.findViewById( R.id.paletteview );
		m_oPaletteView.setOnColorChangedListener( this );
		m_oPaletteView.setPreferenceColors( 1, true );
		
		return view;
	}
	
	@Override
	public void onCreate( )
	{
		CoCoreFunctionInterface.FontInfo oInfo = getCoreInterface().getFontInfo( );
		// Unlike the font color page, the stored background color is used as is, with no mapping
		// of 0 to a different value.
		m_oPaletteView.setSelectIfPossible( oInfo.nBGColor );
	}
	
	@Override
	public void OnColorChanged( UiColorPaletteView oView, int nSelColor )
	{
		// -9999 leaves the font color unchanged
		getCoreInterface().setFontColor( -9999, nSelColor );
		m_oPaletteView.setPreferenceColors( 1, false );
	}
}

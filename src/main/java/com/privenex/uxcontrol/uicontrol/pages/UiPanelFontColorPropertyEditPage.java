/*
 * Shows a color palette for the text color and sends the picked color to the core. onCreateView
 * must run before onCreate, which uses the palette it found. onCreate preselects the current font
 * color before it registers this page as the listener, so that preselection never reaches
 * OnColorChanged through it.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFontColorPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener
{
	private UiColorPaletteView m_oPalatteFontColor = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_font_color, container, false );
		
		m_oPalatteFontColor = (UiColorPaletteView)view.findViewById( R.id.paletteview );
		m_oPalatteFontColor.setPreferenceColors( 0, true );
		
		return view;
	}
	
	@Override
	public void onCreate( )
	{
		CoCoreFunctionInterface.FontInfo oInfo = getCoreInterface().getFontInfo( );
		int nFG = oInfo.nFontColor;
		// A stored 0 is shown as opaque black, so a core value of 0 selects the same swatch as
		// 0xFF000000.
		if( nFG == 0 )
			nFG = 0xFF000000;

		m_oPalatteFontColor.setSelectIfPossible(nFG);
		m_oPalatteFontColor.setOnColorChangedListener( this );
	}
	
	@Override
	public void OnColorChanged( UiColorPaletteView oView, int nSelColor )
	{
		// -9999 leaves the background color unchanged
		getCoreInterface().setFontColor( nSelColor, -9999 );
		m_oPalatteFontColor.setPreferenceColors( 0, false );
	}
}

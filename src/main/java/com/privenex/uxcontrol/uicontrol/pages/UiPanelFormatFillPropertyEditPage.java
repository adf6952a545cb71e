/*
 * Edits a fill colour through a palette: the selected shape's colour for word and slide documents,
 * or the selected cells' fill for sheets. onCreate and onRefresh both read the current colour by
 * document type and pass it to the palette. A palette change writes the colour to the shape or
 * fills the cells through the core. For any other document type, reads use colour 0 and changes
 * are not applied.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.objects.Shape;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

public class UiPanelFormatFillPropertyEditPage extends UiPropertyEditPage implements UiColorPaletteView.OnColorChangedListener
{
	private UiColorPaletteView m_oPaletteView;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_common_property_shape_format_fill, container, false );

		m_oPaletteView = (UiColorPaletteView)view.findViewById( R.id.palette );
			m_oPaletteView.setOnColorChangedListener(this);
			// Registered before onCreate, so the listener is in place before the initial colour is
			// selected.
			m_oPaletteView.setPreferenceColors(2, true);
		return view;
		
	}

	@Override
	public void onCreate()
	{
		// Stays 0 when the document type matches neither branch.
		int color = 0;
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			Shape shape = getCoreInterface().getSelectedShape();
			color = shape.getFillColor();
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			UserClasses.FillBorderInfo oInfo = getCoreInterface().getFillBorderStylesForSheet();
			color = oInfo.nFillColor;
		}

		m_oPaletteView.setSelectIfPossible(color);
	}

	@Override
	public void OnColorChanged( UiColorPaletteView oView, int nSelColor )
	{
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			// Word and slide change the shape object returned by the core, while sheets go through
			// fillCellColor.
			Shape shape = getCoreInterface().getSelectedShape();
			shape.setFillColor(nSelColor);
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			getCoreInterface().fillCellColor(nSelColor);
		}

		// Called with false after every change, whereas onCreateView passes true.
		m_oPaletteView.setPreferenceColors(2, false);
	}

	@Override
	public void onRefresh()
	{
		// The base refresh runs first, and the palette is then reloaded so that it follows a
		// selection that changed elsewhere.
		super.onRefresh();

		updateUI();
	}

	private void updateUI()
	{
		int color = 0;
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			Shape shape = getCoreInterface().getSelectedShape();
			color = shape.getFillColor();
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			UserClasses.FillBorderInfo oInfo = getCoreInterface().getFillBorderStylesForSheet();
			color = oInfo.nFillColor;
		}

		m_oPaletteView.setSelectIfPossible(color);
	}
}

/*
 * Edits the border of the selected shape, or of the selected cells in a sheet, through a width
 * radio group, a dash-style radio group and a color palette. updateUI reads the current color,
 * width and style and checks the matching controls, both on onCreate and on each onRefresh. It
 * sets m_bUpdateUI while it runs so the check events it causes are ignored by onCheckedChanged.
 * User changes go to the selected Shape for word and slide documents, and for sheets the width and
 * color go to the UiCellInfo singleton.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.objects.Shape;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelShapeFormatLinePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener, UiColorPaletteView.OnColorChangedListener
{
	/**
	 * Maps the three width buttons to thickness 0, 5 and 45; updateUI relies on these same values
	 * and on the buttons being the group's first three children in that order.
	 */
	private static final SparseArray<Integer>	BORDER_THICKNESS_MAP = new SparseArray<Integer>();
	/**
	 * Dash buttons 1 to 5 map in order to border styles; updateUI checks the same ids from the
	 * style it reads.
	 */
	private static final SparseArray<Shape.BorderStyle>	BORDER_STYLE_MAP = new SparseArray<Shape.BorderStyle>();
	
	static {
		
		BORDER_THICKNESS_MAP.append( R.id.btn_width_no, 	0			);
		BORDER_THICKNESS_MAP.append( R.id.btn_width_normal, 5			);
		BORDER_THICKNESS_MAP.append( R.id.btn_width_thick, 	45			);

		BORDER_STYLE_MAP.append( R.id.btn_dash1, Shape.BorderStyle.SOLID );
		BORDER_STYLE_MAP.append( R.id.btn_dash2, Shape.BorderStyle.DOTTED );
		BORDER_STYLE_MAP.append( R.id.btn_dash3, Shape.BorderStyle.DASHED );
		BORDER_STYLE_MAP.append( R.id.btn_dash4, Shape.BorderStyle.DASH_DOTTED );
		BORDER_STYLE_MAP.append( R.id.btn_dash5, Shape.BorderStyle.DASH_DOUBLE_DOTTED );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = inflater.inflate( R.layout.frame_page_word_property_format_shape_line, container, false );
		
		m_oGrpWidth = (RadioGroup)oView.findViewById( R.id.grp_width );
		m_oGrpWidth.setOnCheckedChangeListener( this );
		
		m_oPaletteView = (UiColorPaletteView)oView.findViewById( R.id.paletteview );
		m_oPaletteView.setOnColorChangedListener( this );
		m_oPaletteView.setPreferenceColors( 4, true );
		
		m_oGrpDash = (RadioGroup)oView.findViewById( R.id.grp_dash );
		m_oGrpDash.setOnCheckedChangeListener( this );
		
		return oView;
	}
	
	RadioGroup m_oGrpWidth = null;
	UiColorPaletteView m_oPaletteView = null;
	RadioGroup m_oGrpDash = null;
	/**
	 * True while updateUI is checking buttons, so onCheckedChanged does not write back the values
	 * it just read.
	 */
	private boolean	m_bUpdateUI = false;
	
	@Override
	public void onCreate()
	{
		// Relies on onCreateView having already assigned both groups and the palette.
		updateUI();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if( m_bUpdateUI == false )
		{
			Shape oShape = getCoreInterface().getSelectedShape();
			
			switch( group.getId() )
			{
			case R.id.grp_width:
				
				// Width goes to the shape for word and slide and to UiCellInfo for sheets; other
				// document types write nothing.
				if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
				{
					oShape.setBorderThickness( BORDER_THICKNESS_MAP.get(checkedId) );
				}
				else if( getType() == UDM.DocumentType.SHEET )
				{
					UiCellInfo.getInstance().setBorderThick( BORDER_THICKNESS_MAP.get(checkedId) );
				}
				break;
				
			case R.id.grp_dash:
				
				// The dash style is always written to the selected shape, in sheets too.
				oShape.setBorderStyle( BORDER_STYLE_MAP.get(checkedId) );
				break;
				
			}
		}
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor)
	{
		// Color follows the same split by document type as width.
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			Shape oShape = getCoreInterface().getSelectedShape();
			oShape.setBorderColor( nSelColor );
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			UiCellInfo.getInstance().setBorderColor( nSelColor );
		}
		
		// After a user pick the palette preferences are refreshed with false, instead of the true
		// used at creation.
		m_oPaletteView.setPreferenceColors( 4, false );
	}
	
	@Override
	public void onRefresh()
	{
		super.onRefresh();
		
		updateUI();
	}

	private void updateUI()
	{
		m_bUpdateUI = true;
		
		int nColor = 0;
		int nWidth = 0;
		Shape.BorderStyle nBorder = Shape.BorderStyle.SOLID;
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			Shape oShape = getCoreInterface().getSelectedShape();
			nColor = oShape.getBorderColor();
			nWidth = oShape.getBorderThickness();
			nBorder = oShape.getBorderStyle();
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			// In a sheet the color comes from the sheet fill-border info and the width from
			// getFillBorderStyles, while the dash style still comes from the selected shape.
			UserClasses.FillBorderInfo oInfo = getCoreInterface().getFillBorderStylesForSheet();
			nColor = oInfo.nBColor;
			nWidth = getCoreInterface().getFillBorderStyles().nBorderThickness;
			
			Shape oShape = getCoreInterface().getSelectedShape();
			nBorder = oShape.getBorderStyle();
		}
		
		m_oPaletteView.setSelectIfPossible( nColor );
		// Only the three mapped widths select a button; e.g. a width of 20 leaves the previous
		// check in place.
		if( nWidth == 0 )
			m_oGrpWidth.check( m_oGrpWidth.getChildAt(0).getId() );
		else if( nWidth == 5 )
			m_oGrpWidth.check( m_oGrpWidth.getChildAt(1).getId() );
		else if( nWidth == 45 )
			m_oGrpWidth.check( m_oGrpWidth.getChildAt(2).getId() );
		// Keeps UiCellInfo's width in step with what was read, since the check events above are
		// suppressed.
		if( getType() == UDM.DocumentType.SHEET ) UiCellInfo.getInstance().setBorderThick( nWidth );
		
		
		// Any style outside the five mapped ones clears the dash group.
		if( nBorder == Shape.BorderStyle.SOLID )
			m_oGrpDash.check( R.id.btn_dash1 );
		else if( nBorder == Shape.BorderStyle.DOTTED )
			m_oGrpDash.check( R.id.btn_dash2 );
		else if( nBorder == Shape.BorderStyle.DASHED )
			m_oGrpDash.check( R.id.btn_dash3 );
		else if( nBorder == Shape.BorderStyle.DASH_DOTTED )
			m_oGrpDash.check( R.id.btn_dash4 );
		else if( nBorder == Shape.BorderStyle.DASH_DOUBLE_DOTTED )
			m_oGrpDash.check( R.id.btn_dash5 );
		else
			m_oGrpDash.clearCheck();
			
		m_bUpdateUI = false;

	}
}

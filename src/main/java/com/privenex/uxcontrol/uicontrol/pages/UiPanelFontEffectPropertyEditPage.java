/*
 * Mirrors the core's font flags and enums in checkboxes and two radio groups, and writes each
 * change back to the core. onCreateView finds the widgets and onCreate fills them from a FontInfo
 * snapshot. onCreate hides the options the current document type lacks. It sets m_bInitialized and
 * only then registers the listeners. Each handler re-reads FontInfo from the core, changes one
 * field and hands the whole object back through setFontInfo.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFontEffectPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	CheckBox m_oCheckBold = null;
	CheckBox m_oCheckItalic = null;
	CheckBox m_oCheckUnderLine = null;
	CheckBox m_oCheckStrike = null;
	CheckBox m_oCheckOutline = null;
	RadioGroup m_oGrpCubicEffect = null;
	RadioGroup m_oGrpPosition = null;
	/**
	 * Snapshot used only to set the initial widget states in onCreate; the handlers fetch a fresh
	 * FontInfo on every change instead.
	 */
	CoCoreFunctionInterface.FontInfo m_oFontInfo = null;
	LinearLayout m_oCubicEffrectLayout = null;
	LinearLayout m_oPositionLayout = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View oView = inflater.inflate( R.layout.frame_page_word_property_font_effect, container, false );
		
		m_oCheckBold = (CheckBox)oView.findViewById( R.id.bold );
		m_oCheckItalic = (CheckBox)oView.findViewById( R.id.italic );
		m_oCheckUnderLine = (CheckBox)oView.findViewById( R.id.underline );
		m_oCheckStrike = (CheckBox)oView.findViewById( R.id.strike );
		m_oCheckOutline = (CheckBox)oView.findViewById( R.id.outline );
		
		m_oGrpCubicEffect = (RadioGroup)oView.findViewById( R.id.cubic_effect );
		m_oGrpPosition = (RadioGroup)oView.findViewById( R.id.position );
		
		m_oCubicEffrectLayout = (LinearLayout)oView.findViewById( R.id.cubic_effect_layout );
		m_oPositionLayout = (LinearLayout)oView.findViewById( R.id.position_layout );
		
		return oView; 
	}
	
	@Override
	public void onCreate( ) 
	{
		m_oFontInfo = getCoreInterface().getFontInfo();
		
		if( m_oFontInfo.bBold )		m_oCheckBold.setChecked( true );
		if( m_oFontInfo.bItalic )	m_oCheckItalic.setChecked( true );
		if( m_oFontInfo.bOutline )	m_oCheckOutline.setChecked( true );
		if( m_oFontInfo.bStrikeout )m_oCheckStrike.setChecked( true );
		if( m_oFontInfo.bUnderLine )m_oCheckUnderLine.setChecked( true );
		
		// Position radion group
		
		m_oGrpPosition.clearCheck( );
		// The child index is the enum's offset from Normal, so the position radio buttons must
		// appear in the same order as the FontPosition constants, starting at Normal.
		m_oGrpPosition.check( m_oGrpPosition.getChildAt( m_oFontInfo.ePosition.ordinal( ) - CoCoreFunctionInterface.FontPosition.Normal.ordinal( ) ).getId( ) );
		
		// Cubic Effect Radion Group..
		m_oGrpCubicEffect.clearCheck( );
		// Same offset rule as the position group: the relief radio buttons must follow the
		// FontRelief constants, starting at None.
		m_oGrpCubicEffect.check( m_oGrpCubicEffect.getChildAt( m_oFontInfo.eRelirf.ordinal( ) - CoCoreFunctionInterface.FontRelief.None.ordinal( ) ).getId( ) );
		
		if( getType( ) == UDM.DocumentType.SHEET )
		{	// Sheet: no outline, cubic effect or position options
			// With outline gone, strike takes the right-end background so the row of buttons still
			// ends in a right-end shape.
			m_oCheckOutline.setVisibility( View.GONE );
			m_oCheckStrike.setBackgroundResource( R.drawable.select_btn01_right );
			m_oCubicEffrectLayout.setVisibility( View.GONE );
			m_oPositionLayout.setVisibility( View.GONE );
		}
		else if( getType( ) == UDM.DocumentType.SLIDE )
		{	// Slide: no outline or cubic effect options
			m_oCheckOutline.setVisibility( View.GONE );
			m_oCheckStrike.setBackgroundResource( R.drawable.select_btn01_right );
			m_oCubicEffrectLayout.setVisibility( View.GONE );
			// For this core document type strike is hidden as well, so underline gets the
			// right-end background instead.
			if( getCoreInterface( ).getDocumentType( ) == 1 )
			{
				m_oCheckStrike.setVisibility( View.GONE );
				m_oCheckUnderLine.setBackgroundResource( R.drawable.select_btn01_right );
			}
		}
		
		// Set before the listeners are attached; onCheckedChanged ignores events until this flag
		// is true.
		super.m_bInitialized = true;
		
		// Listeners are attached only after the initial setChecked and check calls, so filling the
		// widgets is not written back to the core.
		m_oCheckBold.setOnClickListener( this );
		m_oCheckItalic.setOnClickListener( this );
		m_oCheckUnderLine.setOnClickListener( this );
		m_oCheckStrike.setOnClickListener( this );
		m_oCheckOutline.setOnClickListener( this );
		m_oGrpCubicEffect.setOnCheckedChangeListener( this );
		m_oGrpPosition.setOnCheckedChangeListener( this );
	}
	
	@Override
	public void onClick( View oView )
	{
		// A view that is not a CheckBox leaves bChecked false, and an id outside the switch still
		// sends the unchanged FontInfo to the core.
		int nViewId = oView.getId( );
		boolean bChecked = false;
		
		if( oView instanceof CheckBox )
			bChecked = ( (CheckBox)oView ).isChecked( );
		
		CoCoreFunctionInterface.FontInfo oInfo = getCoreInterface().getFontInfo( );
		switch( nViewId ) 
		{
		case R.id.bold:
			oInfo.bBold = bChecked;
			break;
        case R.id.italic:
        	oInfo.bItalic = bChecked;
        	break;
        case R.id.underline:
        	oInfo.bUnderLine = bChecked;
        	break;
        case R.id.strike:
        	oInfo.bStrikeout = bChecked;
        	break;
        case R.id.outline:
        	oInfo.bOutline = bChecked;
        	break;
		}
		getCoreInterface().setFontInfo( oInfo );
	}
	
	@Override
	public void onCheckedChanged( RadioGroup oGroup, int nCheckedId )
	{
		// Guards against radio events that fire before onCreate has finished filling the groups.
		if( m_bInitialized == false ) return;
		
		CoCoreFunctionInterface.FontInfo oInfo = getCoreInterface().getFontInfo( );
		
		// A checked id that matches no case, such as the -1 a cleared group reports, leaves the
		// field unchanged but still calls setFontInfo.
		switch( oGroup.getId( ) )
		{
		case R.id.cubic_effect:
			switch( nCheckedId )
			{
			case R.id.none:
				oInfo.eRelirf = CoCoreFunctionInterface.FontRelief.None;
				break;
			case R.id.emboss:
				oInfo.eRelirf = CoCoreFunctionInterface.FontRelief.Emboss;
				break;
			case R.id.engrave:
				oInfo.eRelirf = CoCoreFunctionInterface.FontRelief.Engrave;
				break;
			}
			break;
			
		case R.id.position:
			switch( nCheckedId )
			{
			case R.id.normal:
				oInfo.ePosition = CoCoreFunctionInterface.FontPosition.Normal;
				break;
			case R.id.superscript:
				oInfo.ePosition = CoCoreFunctionInterface.FontPosition.SuperScript;
				break;
			case R.id.subscript:
				oInfo.ePosition = CoCoreFunctionInterface.FontPosition.SubScript;
				break;
			}
			break;
		}
		
		getCoreInterface().setFontInfo( oInfo );
	}
}

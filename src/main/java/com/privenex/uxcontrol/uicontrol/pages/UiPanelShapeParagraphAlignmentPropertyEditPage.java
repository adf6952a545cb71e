/*
 * Shows the horizontal paragraph alignment of the current selection as a radio group and sends the
 * user's choice to setParagraphAlign. onCreate reads the current mode, from sheet alignment info
 * for sheets or from paragraph info otherwise. It checks the matching button before attaching the
 * listener, so this first check is not written back.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/*****************************************************************************
 * 
 * 				Shape - Paragraph 설정 Panel
 *         
 *****************************************************************************/

public class UiPanelShapeParagraphAlignmentPropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Child positions in grp_alignment_horizontal; setCurrentAlignMode picks a button by index, so
	 * these must follow the layout's button order.
	 */
	private static int	HALIGN_LEFT = 0;
	private static int	HALIGN_CENTER = 1;
	private static int	HALIGN_RIGHT = 2;
	private static int	HALIGN_JUSTIFY = 3;
	
	RadioGroup m_oGrpHorizontal = null;

	@Override
	public void onCreate()
	{
		// Needs onCreateView to have run first so that m_oGrpHorizontal is set.
		setCurrentAlignMode();
		m_oGrpHorizontal.setOnCheckedChangeListener( this );
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView = inflater.inflate( R.layout.frame_page_word_property_shape_paragraph_alignment, container, false);

		m_oGrpHorizontal = (RadioGroup) oView.findViewById( R.id.grp_alignment_horizontal );
		m_oGrpHorizontal.setMinimumHeight( 50 );
		
		return oView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		CoCoreFunctionInterface oCoreInterface = getCoreInterface();
		
		switch( group.getId() )
		{
		case R.id.grp_alignment_horizontal:
			
			// An unmapped checked id, or -1 from a cleared group, sends None.
			CoCoreFunctionInterface.AlignMode oHAlign = CoCoreFunctionInterface.AlignMode.None;
			
			switch( checkedId )
			{
			case R.id.halign_left:		oHAlign = CoCoreFunctionInterface.AlignMode.HLeft;		break;
			case R.id.halign_center:	oHAlign = CoCoreFunctionInterface.AlignMode.HCenter;	break;
			case R.id.halign_right:		oHAlign = CoCoreFunctionInterface.AlignMode.HRight;		break;
			case R.id.halign_justfy: 	oHAlign = CoCoreFunctionInterface.AlignMode.HJustfy;	break;
			}
			
			oCoreInterface.setParagraphAlign( oHAlign );
			break;
		}
	}
	
	private void setCurrentAlignMode()
	{
		CoCoreFunctionInterface.AlignMode nHAlign = CoCoreFunctionInterface.AlignMode.None;
		if( getType() == UDM.DocumentType.SHEET )
		{
			CoCoreFunctionInterface.AlignMode[] aryAlign = getCoreInterface().getSheetAlignmentInfo();
			// Only the first element of the sheet alignment array is used as the horizontal mode.
			nHAlign = aryAlign[0];

		}
		else
		{
			CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo(); 
			nHAlign = oInfo.eHAlignMode;
		}
		
		// Modes at or below None in ordinal order leave the group unchecked.
		if( nHAlign.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() )
		{
			int nSelectItem = -1;
			// Ordinals 2 to 5 map to the left, right, center and justify positions; any other
			// ordinal keeps -1 and nothing is checked.
			switch( nHAlign.ordinal() )
			{
			case 2:	nSelectItem = HALIGN_LEFT;		break;
			case 3:	nSelectItem = HALIGN_RIGHT;		break;
			case 4:	nSelectItem = HALIGN_CENTER;	break;
			case 5:	nSelectItem = HALIGN_JUSTIFY;	break;
			}
	
			if( nSelectItem != -1 )
				m_oGrpHorizontal.check( m_oGrpHorizontal.getChildAt(nSelectItem).getId() );
		}
	}
}

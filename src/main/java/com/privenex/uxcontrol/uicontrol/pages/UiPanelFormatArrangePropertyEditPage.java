/*
 * Shows the arrange page, with radio groups for order, text wrapping, horizontal, vertical and
 * other alignment, and sends every checked change to one listener. Each group gets its listener in
 * onCreateView as soon as it is found, and onCreate sets no initial selection. The listener first
 * chooses a branch by the group's view id and then switches on the checked button id inside that
 * branch.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelFormatArrangePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * The groups are assigned in onCreateView; none of them is read again after its listener is
	 * attached.
	 */
	RadioGroup m_oGrpOrder			= null;
	RadioGroup m_oGrpTextWrapping	= null;
	RadioGroup m_oHAlign			= null;
	RadioGroup m_oVAlign			= null;
	RadioGroup m_oOAlign			= null;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_format_arrange, container, false );

		// The listener is attached right after each lookup, which throws a NullPointerException if
		// the layout lacks one of these ids.
		this.m_oGrpOrder = (RadioGroup)view.findViewById( R.id.grp_order );
			this.m_oGrpOrder.setOnCheckedChangeListener( this );

		this.m_oGrpTextWrapping = (RadioGroup)view.findViewById( R.id.grp_textwrapping );
			this.m_oGrpTextWrapping.setOnCheckedChangeListener( this );

		this.m_oHAlign = (RadioGroup)view.findViewById( R.id.grp_halign );
			this.m_oHAlign.setOnCheckedChangeListener( this );

		this.m_oVAlign = (RadioGroup)view.findViewById( R.id.grp_valign );
			this.m_oVAlign.setOnCheckedChangeListener( this );

		this.m_oOAlign = (RadioGroup)view.findViewById( R.id.grp_other_align );
			this.m_oOAlign.setOnCheckedChangeListener( this );

		return view;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId )
	{
		// The outer switch keys on the group's view id, so the five groups share this one
		// callback; a group with any other id matches no case.
		switch( group.getId() )
		{
			case R.id.grp_order:
				switch( checkedId )
				{
					default:
						break;
				}
				break;

			case R.id.grp_textwrapping:
				switch( checkedId )
				{
					default:
						break;
				}
				break;

			case R.id.grp_halign:
				switch( checkedId )
				{
					default:
						break;
				}
				break;

			case R.id.grp_valign:
				switch( checkedId )
				{
					default:
						break;
				}
				break;

			case R.id.grp_other_align:
				switch( checkedId )
				{
					default:
						break;
				}
				break;
		}
	}

}

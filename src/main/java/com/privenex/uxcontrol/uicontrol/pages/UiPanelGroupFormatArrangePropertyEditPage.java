/*
 * Moves the selected object within the z-order using four buttons: to the top, forward, backward
 * and to the bottom. ORDER_MAP maps each button id to a FrameOrderType. onCreateView attaches this
 * page to every touchable view in the button group, and onClick looks up the clicked id and passes
 * the type to setObjectZOrder.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelGroupFormatArrangePropertyEditPage extends UiPropertyEditPage
											implements View.OnClickListener
{
	/**
	 * SparseArray.get returns null for an id that is not in the map, so each clickable view in the
	 * group needs an entry here.
	 */
	private static final SparseArray<CoCoreFunctionInterface.FrameOrderType> ORDER_MAP = new SparseArray<CoCoreFunctionInterface.FrameOrderType>();
	static
	{
		ORDER_MAP.append(R.id.btn_order_top, CoCoreFunctionInterface.FrameOrderType.Forward_At_Most);
		ORDER_MAP.append(R.id.btn_order_front, CoCoreFunctionInterface.FrameOrderType.Forward);
		ORDER_MAP.append(R.id.btn_order_back, CoCoreFunctionInterface.FrameOrderType.BackWard);
		ORDER_MAP.append(R.id.btn_order_bottom, CoCoreFunctionInterface.FrameOrderType.Backward_At_Most);
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_common_property_group_format_arrange, container, false);
		
		View orderButtonGroup = view.findViewById(R.id.order_btn_group);
		// getTouchables collects every touchable descendant, so any button added to the group
		// receives this listener automatically.
		for( View touchable : orderButtonGroup.getTouchables() )
		{
			touchable.setOnClickListener(this);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View v)
	{
		getCoreInterface().setObjectZOrder(ORDER_MAP.get(v.getId()));
	}	
}

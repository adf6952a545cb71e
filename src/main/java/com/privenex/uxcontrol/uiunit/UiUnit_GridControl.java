package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.GridView;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

import java.util.Iterator;
import java.util.List;

/**
 * Grid counterpart of UiUnit_ListControl: a GridView whose item clicks and long clicks are sent
 * as the mapped commands with the position as argument. Items are bound with
 * UiUnit_ListControl.Adapter, or with a UiCustomAdapter set through setCustomAdapter.
 */
public class UiUnit_GridControl extends UiUnitView
{
	private List<Item>	m_oItemList;
	protected boolean	m_bIsKeyEventAccepted = false;
	
	/**
	 * a_nItemLayoutId is the layout of one cell. A null list leaves the grid without an adapter.
	 */
	@SuppressWarnings("unchecked")
	public UiUnit_GridControl(Activity a_oActivity, int a_nItemLayoutId, List<Item> a_oItemList)
	{
		super(a_oActivity, a_nItemLayoutId);
		
		if( a_oItemList != null )
		{
			m_oItemList = a_oItemList;
			// Every Item is a UiUnit_ListControl.Item, and the adapter only reads the list.
			List<UiUnit_ListControl.Item> oItems = (List<UiUnit_ListControl.Item>)(List<?>)a_oItemList;
			getNativeView().setAdapter(new UiUnit_ListControl.Adapter(m_oActivity, a_nItemLayoutId, oItems));
		}
	}
	
	/**
	 * The id is the cell layout, which the adapter inflates; the native view is a new GridView.
	 */
	@Override
	protected void createNativeView(int a_nItemLayoutId)
	{
		GridView oGridView = new GridView(m_oActivity)
		{
			@Override
			public boolean performItemClick(View view, int position, long id)
			{
				// With keyboard events accepted, every item click is sent even without a mapped
				// eUE_ItemSelected event.
				if( m_bIsKeyEventAccepted && getOnItemClickListener() == null && isItemEnabled(position) )
				{
					onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_ItemSelect, position);
				}
				return super.performItemClick(view, position, id);
			}
		};
		oGridView.setCacheColorHint(0);
		setNativeView(oGridView);
	}
	
	@Override
	public GridView getNativeView()
	{
		return (GridView)super.getNativeView();
	}
	
	public void setKeyboardEventAccepted(boolean a_bAccept)
	{
		m_bIsKeyEventAccepted = a_bAccept;
	}
	
	private boolean isItemEnabled(int a_nPosition)
	{
		return m_oItemList == null || m_oItemList.get(a_nPosition).m_bIsEnable;
	}
	
	@Override
	protected void constructEvent()
	{
		Iterator<EUnitEvent> iterator = m_oEventMap.keySet().iterator();
		while( iterator.hasNext() )
		{
			EUnitEvent eUnitEvent = iterator.next();
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			
			switch( eUnitEvent )
			{
			case eUE_ItemSelected:
				getNativeView().setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> a_oAdapter, View a_oView, int a_nPosition, long a_lId)
					{
						if( isItemEnabled(a_nPosition) )
						{
							onCommand(UiUnit_GridControl.this, eUnitCommand, a_nPosition);
						}
					}
				});
				break;
				
			case eUE_ItemLongClicked:
				getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> a_oAdapter, View a_oView, int a_nPosition, long a_lId)
					{
						onCommand(UiUnit_GridControl.this, eUnitCommand, a_nPosition);
						return true;
					}
				});
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Called by a custom adapter whose cells handle their own touches. Events without a command
	 * set through setGestureEvent are ignored.
	 */
	public void handleEventFromAdapter(EUnitEvent a_eUnitEvent, int a_nPosition)
	{
		EUnitCommand eUnitCommand = m_oGestureEventMap.get(a_eUnitEvent);
		if( eUnitCommand == null )
			return;
		
		switch( a_eUnitEvent )
		{
		case eUE_ItemSelected:
			if( isItemEnabled(a_nPosition) )
			{
				onCommand(this, eUnitCommand, a_nPosition);
			}
			break;
		case eUE_LongClick:
		case eUE_DoubleClick:
			onCommand(this, eUnitCommand, a_nPosition);
			break;
		default:
			break;
		}
	}
	
	public void setCustomAdapter(UiCustomAdapter<?> a_oCustomAdapter)
	{
		getNativeView().setAdapter(null);
		m_oItemList = null;
		getNativeView().setAdapter(a_oCustomAdapter);
	}
	
	public UiCustomAdapter<?> getCustomAdapter()
	{
		return (UiCustomAdapter<?>)getNativeView().getAdapter();
	}
	
	public ListAdapter getAdapter()
	{
		return getNativeView().getAdapter();
	}
	
	public UiCustomAdapter<?> getGridAdapter()
	{
		return getCustomAdapter();
	}
	
	/**
	 * A grid cell: the list item with name, optional comment and image.
	 */
	public static class Item extends UiUnit_ListControl.Item
	{
		public Item(String a_strName, String a_strComment, int a_nImageResourceId)
		{
			super(a_strName, a_strComment, a_nImageResourceId);
		}
	}
}

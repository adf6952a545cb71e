/*
 * Backs a list, drag-and-drop list or grid control with an ArrayAdapter whose rows are inflated
 * from one layout resource and then recycled. Each constructor stores the layout id and one owner,
 * and the other two owner fields stay null until a setOwner call fills them. getView inflates only
 * when the framework passes no recycled view, and it returns the row without binding any item
 * data.
 */
package com.privenex.uxcontrol.uiunit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class UiCustomAdapter<T> extends ArrayAdapter<T>
{	
    /**
     * The same layout id is also handed to ArrayAdapter's constructor.
     */
    protected int m_nItemViewResourceId;
    
    protected UiUnit_ListControl m_oOwner;
    public UiUnit_DndListControl m_oDndOwner; //drag&drop listcontrol
    protected UiUnit_GridControl m_oGridOwner;
    
    /**
     * Each constructor sets only its own owner field, so an adapter built here has null in
     * m_oDndOwner and m_oGridOwner until setOwner is called.
     */
    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_ListControl a_oOwner)
	{
		super(a_oContext, a_nItemViewResourceId, a_oItemList);
		m_nItemViewResourceId = a_nItemViewResourceId;
		m_oOwner = a_oOwner;
	}
    
    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_DndListControl a_oOwner)
	{
		super(a_oContext, a_nItemViewResourceId, a_oItemList);
		m_nItemViewResourceId = a_nItemViewResourceId;
		m_oDndOwner = a_oOwner;
	}
    
    
    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_GridControl a_oOwner)
	{
		super(a_oContext, a_nItemViewResourceId, a_oItemList);
		m_nItemViewResourceId = a_nItemViewResourceId;
		m_oGridOwner = a_oOwner;
	}

    // setOwner - 오너 변경 시 사용
    public void setOwner(UiUnit_ListControl a_oOwner)
    {
    	m_oOwner = a_oOwner;
    }
    
    public void setOwner(UiUnit_DndListControl a_oOwner)
    {
    	m_oDndOwner = a_oOwner;
    }
    
    public void setOwner(UiUnit_GridControl a_oOwner)
    {
    	m_oGridOwner = a_oOwner;
    }
    
    // 레이아웃을 매번 생성하지 않고 convertView가 없을 때만 생성하여
    // 레이아웃을 재활용할 수 있도록 함
    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
    	if(convertView == null)
    	{
		    LayoutInflater oInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Passing parent with attachToRoot false gives the row layout params from the parent
		    // but leaves attaching the row to the list view.
		    convertView = oInflater.inflate(m_nItemViewResourceId, parent, false);
    	}
		
	    return convertView;
	}
}

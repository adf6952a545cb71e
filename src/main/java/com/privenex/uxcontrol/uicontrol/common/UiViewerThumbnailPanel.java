package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;

import java.util.ArrayList;

/**
 * Page thumbnails of a document, listed in the left panel holder (R.id.holder_panel_common_left);
 * tapping one displays that page. Thumbnails are asked from the core one page at a time and arrive
 * through setThumbnailImage. PageItem.m_nIndex and list positions are 0-based, the page numbers of
 * setThumbnailImage and getThumbNail 1-based.
 */
public class UiViewerThumbnailPanel
{
	/**
	 * One page of a thumbnail list.
	 */
	public static class PageItem
	{
		/** 0-based page index. */
		public int m_nIndex;
		/** Null until the core has drawn the page. */
		public Bitmap m_oThumbnail;
		public boolean m_bSelected = false;
		/** Set after a drag-and-drop move, so the next bind plays the move animation once. */
		public boolean m_bMoved = false;
		
		public PageItem(int a_nIndex, Bitmap a_oThumbnail)
		{
			m_nIndex = a_nIndex;
			m_oThumbnail = a_oThumbnail;
		}
	}
	
	private final UxDocViewerBase m_oActivity;
	private final CoCoreFunctionInterface m_oCoreInterface;
	private final ArrayList<PageItem> m_oItems = new ArrayList<PageItem>();
	private final ListView m_oListView;
	private final ThumbnailAdapter m_oAdapter = new ThumbnailAdapter();
	private boolean m_bShow = false;
	
	public UiViewerThumbnailPanel(UxDocViewerBase a_oActivity)
	{
		m_oActivity = a_oActivity;
		m_oCoreInterface = a_oActivity.getCoreInterface();
		
		m_oListView = new ListView(a_oActivity);
		m_oListView.setAdapter(m_oAdapter);
		m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_lId)
			{
				m_oCoreInterface.setDisplayPage(a_nPosition);
			}
		});
	}
	
	/**
	 * Showing lists every page and starts loading the missing thumbnails.
	 */
	public void show(boolean a_bShow)
	{
		ViewGroup oHolder = (ViewGroup)m_oActivity.findViewById(R.id.holder_panel_common_left);
		oHolder.removeAllViews();
		m_bShow = a_bShow;
		
		if( a_bShow )
		{
			for( int nIndex = m_oItems.size(); nIndex < m_oCoreInterface.getPageCount(); nIndex++ )
				m_oItems.add(new PageItem(nIndex, null));
			m_oAdapter.notifyDataSetChanged();
			
			oHolder.addView(m_oListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			oHolder.setVisibility(View.VISIBLE);
			requestNextThumbnail();
		}
		else
		{
			oHolder.setVisibility(View.GONE);
			m_oActivity.showTitleProgress(false);
		}
	}
	
	public boolean isVisible()
	{
		return m_bShow;
	}
	
	/**
	 * Receives the thumbnail of 1-based page a_nPage, then asks for the next missing one. Pages
	 * outside the list are ignored.
	 */
	public void setThumbnailImage(int a_nPage, Bitmap a_oBitmap)
	{
		if( a_nPage >= 1 && a_nPage <= m_oItems.size() )
		{
			m_oItems.get(a_nPage - 1).m_oThumbnail = a_oBitmap;
			m_oAdapter.notifyDataSetChanged();
		}
		requestNextThumbnail();
	}
	
	private void requestNextThumbnail()
	{
		if( m_bShow )
		{
			for( PageItem oItem : m_oItems )
			{
				if( oItem.m_oThumbnail == null )
				{
					m_oActivity.showTitleProgress(true);
					m_oCoreInterface.getThumbNail(oItem.m_nIndex + 1, false);
					return;
				}
			}
		}
		m_oActivity.showTitleProgress(false);
	}
	
	private class ThumbnailAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return m_oItems.size();
		}
		
		@Override
		public PageItem getItem(int a_nPosition)
		{
			return m_oItems.get(a_nPosition);
		}
		
		@Override
		public long getItemId(int a_nPosition)
		{
			return a_nPosition;
		}
		
		@Override
		public View getView(int a_nPosition, View a_oConvertView, ViewGroup a_oParent)
		{
			View oView = a_oConvertView;
			if( oView == null )
				oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_listcontrol_word_thumbnail_listitem, a_oParent, false);
			
			PageItem oItem = getItem(a_nPosition);
			((ImageView)oView.findViewById(R.id.thumbnail)).setImageBitmap(oItem.m_oThumbnail);
			((TextView)oView.findViewById(R.id.index_depth_1)).setText(String.valueOf(oItem.m_nIndex + 1));
			return oView;
		}
	}
}

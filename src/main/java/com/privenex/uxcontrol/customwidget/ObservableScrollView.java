package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position to an OnScrollListener. Scrolling by
 * the arrow and page keys can be turned off, so the keys go to the focused content instead.
 */
public class ObservableScrollView extends ScrollView
{
	public interface OnScrollListener
	{
		public void onScrollChanged(ObservableScrollView scrollView);
	}
	
	private OnScrollListener m_oScrollListener = null;
	private boolean m_bScrollByKeyEvent = true;
	
	public ObservableScrollView(Context a_oContext)
	{
		super(a_oContext);
	}
	
	public ObservableScrollView(Context a_oContext, AttributeSet a_oAttrs)
	{
		super(a_oContext, a_oAttrs);
	}
	
	public ObservableScrollView(Context a_oContext, AttributeSet a_oAttrs, int a_nDefStyle)
	{
		super(a_oContext, a_oAttrs, a_nDefStyle);
	}
	
	public void setOnScrollListener(OnScrollListener a_oListener)
	{
		m_oScrollListener = a_oListener;
	}
	
	public void setScrollByKeyEvent(boolean a_bScroll)
	{
		m_bScrollByKeyEvent = a_bScroll;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if( m_oScrollListener != null )
			m_oScrollListener.onScrollChanged(this);
	}
	
	@Override
	public boolean executeKeyEvent(KeyEvent a_oEvent)
	{
		if( m_bScrollByKeyEvent == false )
			return false;
		return super.executeKeyEvent(a_oEvent);
	}
}

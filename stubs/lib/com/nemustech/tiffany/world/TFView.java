/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): the view a TFWorld is
 * shown on. A plain View that draws the world on its canvas and hands it its touches and size.
 * As over a GL surface, the view's own background is drawn on top of the world's picture.
 */
package com.nemustech.tiffany.world;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TFView extends View
{
	private TFWorld m_oWorld = null;

	public TFView( Context a_oContext )
	{
		super( a_oContext );
	}

	public TFView( Context a_oContext, AttributeSet a_oAttrs )
	{
		super( a_oContext, a_oAttrs );
	}

	void setWorld( TFWorld a_oWorld )
	{
		m_oWorld = a_oWorld;
	}

	@Override
	public void draw( Canvas a_oCanvas )
	{
		if( m_oWorld != null )
			m_oWorld.draw( a_oCanvas, getWidth(), getHeight() );
		super.draw( a_oCanvas );
	}

	@Override
	protected void onSizeChanged( int a_nWidth, int a_nHeight, int a_nOldWidth, int a_nOldHeight )
	{
		super.onSizeChanged( a_nWidth, a_nHeight, a_nOldWidth, a_nOldHeight );
		if( m_oWorld != null )
			m_oWorld.onViewSizeChanged( a_nWidth, a_nHeight );
	}

	@Override
	public boolean onTouchEvent( MotionEvent a_oEvent )
	{
		if( m_oWorld != null && m_oWorld.onTouch( a_oEvent ) )
			return true;
		return super.onTouchEvent( a_oEvent );
	}
}

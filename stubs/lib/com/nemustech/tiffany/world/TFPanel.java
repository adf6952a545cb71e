/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): a flat rectangular model
 * that joins a holder when made. Its size is in world units; the holder scales it to the view.
 */
package com.nemustech.tiffany.world;

import android.graphics.RectF;

public class TFPanel extends TFModel
{
	final float m_fWidth;
	final float m_fHeight;
	/** Where the panel was last drawn, in view pixels; empty when it was not drawn. */
	final RectF m_oScreenRect = new RectF();
	/** Distance from the head slot, in slots, when last drawn. */
	float m_fSlotDistance;

	public TFPanel( TFSimpleHolder a_oHolder, float a_fWidth, float a_fHeight )
	{
		m_fWidth = a_fWidth;
		m_fHeight = a_fHeight;
		a_oHolder.addPanel( this );
	}

	/** Turns the panel to face the viewer. The flat stand-in draws every panel facing the viewer. */
	public void setFaceFront( boolean a_bFaceFront )
	{
	}

	/** Mirror image under the panel; the flat stand-in draws none. */
	public void setBeautyReflection( boolean a_bReflection )
	{
	}

	/** Whether the panel's back shows when turned away; the flat stand-in never turns panels. */
	public void setBackFaceVisibility( boolean a_bVisible )
	{
	}
}

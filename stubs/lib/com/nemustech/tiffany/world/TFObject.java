/*
 * Stand-in for the 3D GL carousel library's world objects (com.nemustech.tiffany.world): the base
 * of everything placed in a TFWorld. This stand-in draws flat with a plain View, so objects are
 * laid out by their holder instead of by a 3D position.
 */
package com.nemustech.tiffany.world;

public class TFObject
{
	/** Places the object in the 3D world. The flat stand-in lays objects out itself and ignores the place. */
	public void locate( float a_fX, float a_fY, float a_fZ )
	{
	}

	/** Turns the object in the 3D world. The flat stand-in draws every object facing the viewer. */
	public void look( float a_fYaw, float a_fPitch )
	{
	}
}

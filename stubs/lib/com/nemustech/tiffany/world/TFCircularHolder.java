/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): a holder whose panels sit
 * on a ring. The flat stand-in lays them out in a horizontal row around the head panel.
 */
package com.nemustech.tiffany.world;

public class TFCircularHolder extends TFSimpleHolder
{
	/** a_fRadius is the ring's radius in world units; the flat row spaces panels by their own width. */
	public TFCircularHolder( float a_fRadius )
	{
		super( false );
	}
}

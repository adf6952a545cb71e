/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): a holder whose panels sit
 * on a line going back from the head panel. The flat stand-in lays them out in a vertical column.
 */
package com.nemustech.tiffany.world;

public class TFLinearHolder extends TFSimpleHolder
{
	/** a_fInterval is the spacing along the line in world units; the flat column spaces panels by their own height. */
	public TFLinearHolder( float a_fInterval )
	{
		super( true );
	}
}

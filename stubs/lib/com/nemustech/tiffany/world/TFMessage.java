/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): an error reported to a
 * TFWorld.OnErrorListener, identified by its code.
 */
package com.nemustech.tiffany.world;

public class TFMessage
{
	/** An image could not be loaded for lack of memory. */
	public static final int OUT_OF_MEMORY = 5;

	private final int m_nCode;

	public TFMessage( int a_nCode )
	{
		m_nCode = a_nCode;
	}

	public int toInt()
	{
		return m_nCode;
	}
}

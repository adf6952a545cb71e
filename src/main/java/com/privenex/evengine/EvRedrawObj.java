/*
 * Queued task whose doTask makes the native engine redraw through IReDraw.
 */
package com.privenex.evengine;

class EvRedrawObj extends EvTaskObj
{
	EvRedrawObj( EvNative a_Native )
	{
		super( a_Native );
	}
	@Override
	void doTask()
	{
		Native.IReDraw();
	}
}

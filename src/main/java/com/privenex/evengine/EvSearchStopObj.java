/*
 * Task whose doTask runs the native ISearchStop call, which takes no arguments.
 */
package com.privenex.evengine;

class EvSearchStopObj extends EvTaskObj
{
	EvSearchStopObj( EvNative a_Native )
	{
		super( a_Native );
	}
	@Override
	void doTask()
	{
		Native.ISearchStop();
	}
}

/*
 * Abstract task for the screen capture mode; a concrete subclass must implement doTask.
 */
package com.privenex.evengine;

abstract class EvScreenCaptureModeOnOffObj extends EvTaskObj
{
	EvScreenCaptureModeOnOffObj( EvNative a_Native )
	{
		super( a_Native );
	}
	@Override
	abstract void doTask();
}

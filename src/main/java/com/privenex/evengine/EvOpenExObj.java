/*
 * Abstract engine task that holds only the native handle; a subclass must implement doTask.
 */
package com.privenex.evengine;

abstract class EvOpenExObj extends EvTaskObj
{
	EvOpenExObj( EvNative a_Native )
	{
		super( a_Native );
	}
	@Override
	abstract void doTask();
}

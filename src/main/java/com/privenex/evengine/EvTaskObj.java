/*
 * Base class for queued engine commands: each subclass gets the native handle through this
 * constructor and defines doTask to act on it.
 */
package com.privenex.evengine;

abstract class EvTaskObj
{
	protected EvNative Native;
	
	EvTaskObj( EvNative a_Native )
	{
		Native = a_Native;
	}
	abstract void doTask();
}

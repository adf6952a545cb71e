/*
 * Abstract text-play task; a concrete subclass must implement doTask to run it.
 */
package com.privenex.evengine;

abstract class EvTextPlayObj extends EvTaskObj
{	
	EvTextPlayObj( EvNative a_Native
			, int a_ePlayType, int a_bAction, int a_nSYPos, int a_nEYPos )
	{
		super( a_Native );
	}
	@Override
	abstract void doTask();
}

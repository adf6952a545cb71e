/*
 * Task whose doTask runs the native IRemoveAllBookMark call, which takes no arguments.
 */
package com.privenex.evengine;

class EvRemoveAllBookMarkObj extends EvTaskObj
	{
		EvRemoveAllBookMarkObj( EvNative a_Native )
		{
			super( a_Native );
		}
		@Override
		void doTask()
		{
			Native.IRemoveAllBookMark();
		}
	}

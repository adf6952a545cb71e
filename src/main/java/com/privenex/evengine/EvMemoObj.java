/*
 * Abstract memo task for the native engine; a concrete subclass must implement doTask to run it.
 */
package com.privenex.evengine;

abstract class EvMemoObj extends EvTaskObj
	{
		EvMemoObj( EvNative a_Native, int a_eMemoType, String a_sText
				, int a_nSelIndex, int a_nXpos , int a_nYpos, int a_nIconW, int a_nIconH )
		{
			super( a_Native );
		}
		@Override
		abstract void doTask();
	}

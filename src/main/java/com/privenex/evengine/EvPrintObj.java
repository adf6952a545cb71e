/*
 * Abstract print task for the native engine; a concrete subclass must implement doTask.
 */
package com.privenex.evengine;

abstract class EvPrintObj extends EvTaskObj
{
	EvPrintObj( EvNative a_Native
			, int a_ePaperType, int a_nStartPage, int a_nEndPage, String a_sFilePath )
	{
		super( a_Native );
	}
	@Override
	abstract void doTask();
}

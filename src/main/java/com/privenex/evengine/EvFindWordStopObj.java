package com.privenex.evengine;

/** @ EvFindWordStopObj
 *	@desc	Word Search 기능
 *	@remark  void IFindWordStop();
 */
class EvFindWordStopObj extends EvTaskObj{
	
 	/**
 	 * Takes no arguments; doTask only forwards IFindWordStop to the native engine.
 	 */
 	EvFindWordStopObj( EvNative a_Native
										) {
		super(a_Native);			
	}

	@Override
	void doTask() 
	{
		super.Native.IFindWordStop();
	}	
}

package com.privenex.evengine;

/** @ EvCancelObj
 * 호출 Native, void ICancel();
 */
class EvCancelObj extends EvTaskObj 
{
	/**
	 * Takes no arguments; doTask only forwards ICancel to the native engine.
	 */
	EvCancelObj(EvNative a_Native) { super(a_Native); }

	@Override
	void doTask() { super.Native.ICancel(); }
    
}

package com.privenex.evengine;

/** @ EvFinalizeObj
 *	@desc	Engine 정리
 *	@remark  void IFinalize();
 */
class EvFinalizeObj extends EvTaskObj {

	/**
	 * Takes no arguments; doTask only forwards IFinalize to the native engine.
	 */
	EvFinalizeObj( EvNative a_Native ) { super(a_Native); }

	@Override
	void doTask() { super.Native.IFinalize();	}

	
}

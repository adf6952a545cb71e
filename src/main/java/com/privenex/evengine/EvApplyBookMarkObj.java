package com.privenex.evengine;

/** @ EvApplyBookMarkObj
 *	 BookMark 적용, Argument가 존재하지 않음.
 * 	 void IApplyBookMark();
 */
class EvApplyBookMarkObj extends EvTaskObj{	

	/**
	 * Takes no arguments; doTask only forwards IApplyBookMark to the native engine.
	 */
	EvApplyBookMarkObj(EvNative a_Native) {
		super(a_Native);
	}

	@Override
	void doTask() {
		super.Native.IApplyBookMark();
	}

	
}

package com.privenex.evengine;

/** @ EvCloseObj
 * 문서를 Close한다.
 * @argument :  none
 * @return : none
 */
class EvCloseObj extends EvTaskObj
{
	
	/**
	 * Takes no arguments; doTask forwards IClose on the native reference.
	 */
	EvCloseObj(EvNative a_Native) {
		super(a_Native);
	}

	@Override
	void doTask() 	{
		Native.IClose();
	}
}

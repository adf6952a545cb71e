package com.privenex.evengine;

/** @ EvBookMarkOnOffObj
 *	@desc	show/hide bookmark view
 * 	@param	show/hide
 *  @remark  void IBookMarkOnOff(int a_bOn);
 */
class EvBookMarkOnOffObj extends EvTaskObj {
	/**
	 * Passed as an int flag rather than a boolean, matching the native signature.
	 */
	private int m_bOn;
	
	EvBookMarkOnOffObj(EvNative a_Native
							, int a_bOn
					){
		super(a_Native);		
		m_bOn = a_bOn;
	}

	@Override
	void doTask() {
		super.Native.IBookMarkOnOff(m_bOn);		
	}

}

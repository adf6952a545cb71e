package com.privenex.evengine;

/** @ EvGetProperties
 *	@desc	문서의 속성을 가져오는 Command
 *	@param	a_Properties - 넘겨줄 객체
 *	@remark  void IGetProperties(PROPERTIES PROPERTIES);
 *	@return : none
 */
class EvGetProperties extends EvTaskObj {
	
	/**
	 * Holds the caller's instance, not a copy, so the caller sees whatever IGetProperties writes
	 * into it.
	 */
	EV.PROPERTIES m_Properties;
	
 	EvGetProperties(EvNative a_Native, EV.PROPERTIES a_Properties ) {
		super(a_Native);
		m_Properties = a_Properties;
	}

	@Override
	void doTask() {
		super.Native.IGetProperties(m_Properties);
	}
	
}

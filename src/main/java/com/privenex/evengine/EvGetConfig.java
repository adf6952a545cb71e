package com.privenex.evengine;

/** @ EvGetConfig
 *	@desc	설정 정보를 가져오는 Command
 *	@param	a_ConfigInfo - 넘겨줄 객체
 *	@remark  void IGetConfig(CONFIG_INFO a_ConfigInfo);
 *	@return : none
 */
class EvGetConfig extends EvTaskObj{
	
	/**
	 * Holds the caller's instance, not a copy, so the caller sees whatever IGetConfig writes into
	 * it.
	 */
	private EV.CONFIG_INFO m_ConfigInfo;
 	EvGetConfig(EvNative a_Native
								, EV.CONFIG_INFO a_ConfigInfo 
								) {
		super(a_Native);
		m_ConfigInfo = a_ConfigInfo; 
	}

	@Override
	void doTask() {
		super.Native.IGetConfig(m_ConfigInfo);
	}
}

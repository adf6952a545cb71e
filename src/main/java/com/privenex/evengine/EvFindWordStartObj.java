package com.privenex.evengine;

/** @ EvFindWordStartObj
 *	@desc	Word Search 기능
 *	@remark  void IFindWordStart(int a_nXpos, int a_nYpos);
 */
class EvFindWordStartObj extends EvTaskObj {
	/**
	 * The start position is fixed at construction and forwarded unchanged to IFindWordStart.
	 */
	private int m_nXpos;
	private int m_nYpos;
	
	EvFindWordStartObj( EvNative a_Native
		, int a_nXpos
		, int a_nYpos )
	{
		super(a_Native);
		m_nXpos = a_nXpos;
		m_nYpos = a_nYpos;
	}

	@Override
	void doTask() 
	{
		super.Native.IFindWordStart(m_nXpos, m_nYpos);
					
	}

	
}

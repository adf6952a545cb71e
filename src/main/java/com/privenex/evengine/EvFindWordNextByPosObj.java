package com.privenex.evengine;

/** @ EvFindWordNextByPosObj
 *	@desc	Word Search 기능
 *	@remark  void IFindWordNextByPos(int a_nXpos, int a_nYpos);
 */
class EvFindWordNextByPosObj extends EvTaskObj {
	/**
	 * The position is fixed at construction and forwarded unchanged to IFindWordNextByPos.
	 */
	private int m_nXpos;
	private int m_nYpos;
	
	EvFindWordNextByPosObj( EvNative a_Native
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
		super.Native.IFindWordNextByPos(m_nXpos, m_nYpos);
					
	}

	
}

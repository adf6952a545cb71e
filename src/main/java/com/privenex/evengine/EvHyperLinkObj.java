package com.privenex.evengine;

/** @ EvHyperLinkObj
 *	@desc	HyperLink 시작 start
 *	@remark  void IHyperLink(int a_eType, int a_nXPos, int a_nYPos);
 */
class EvHyperLinkObj extends EvTaskObj {
	private int m_eType;
	private int m_nXPos;
	private int m_nYPos;
	
	/**
	 * Type and position are captured at construction and passed to IHyperLink in that order.
	 */
	EvHyperLinkObj( EvNative a_Native
		,int a_eType
		, int a_nXPos
		, int a_nYPos
		) { 
		super(a_Native);
		m_eType = a_eType;
		m_nXPos = a_nXPos;
		m_nYPos = a_nYPos;
	}

	@Override
	void doTask() { 
		super.Native.IHyperLink(m_eType, m_nXPos, m_nYPos);			
	}

	
}

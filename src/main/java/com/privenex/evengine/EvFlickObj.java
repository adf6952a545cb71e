package com.privenex.evengine;

/** @ EvFlickObj
 *	@desc	Flick	
 *	@param	a_nVelocityX - x방향 속도
 *			a_nVelocityY - y방향 속도			
 *	@remark  void IFlick(int a_nVelocityX, int a_nVelocityY);
 */
class EvFlickObj extends EvTaskObj {

	/**
	 * Velocities are ints captured at construction and passed to IFlick unchanged.
	 */
	private int m_nVelocityX;
	private int m_nVelocityY;
	
 	EvFlickObj( EvNative a_Native
								, int a_nVelocityX
								, int a_nVelocityY ) {
		super(a_Native);
		m_nVelocityX = a_nVelocityX;
		m_nVelocityY = a_nVelocityY;
	}

	@Override
	void doTask() {
		super.Native.IFlick(m_nVelocityX, m_nVelocityY);
		}

	
}

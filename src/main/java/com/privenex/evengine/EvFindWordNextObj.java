package com.privenex.evengine;

/** @ EvFindWordNextObj
 *	@desc	Word Search 기능
 *	@remark  void IFindWordNext(int a_bDirUp);
 */
class EvFindWordNextObj extends EvTaskObj {
	/**
	 * The direction is an int flag, as the native signature takes it.
	 */
	private int m_bDirUp;
	
	EvFindWordNextObj( EvNative a_Native
		, int a_bDirUp )
	{
		super(a_Native);
		m_bDirUp = a_bDirUp;
	}

	@Override
	void doTask() 
	{
		super.Native.IFindWordNext(m_bDirUp);			
	}

	
}

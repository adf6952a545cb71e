package com.privenex.evengine;

/** @ EvChangeScreenObj
*	@desc	화면의 해상도를 전송하기 위해서.
*	@param	a_bLandScape - ScreenFormat, LandScape 인가
*			a_nWidth - 가로
*			a_nHeight - 세로 
*	@remark  void IChangeScreen( int a_bLandScape, int a_nWidth, int a_nHeight, int, int );
*/
class EvChangeScreenObj extends EvTaskObj{	
	/**
	 * The arguments are captured at construction, so doTask forwards the same values whenever it
	 * runs.
	 */
	private int m_bLandScape;
	private int m_nWidth;
	private int m_nHeight ;
	
	EvChangeScreenObj( EvNative a_Native
							, int bLandScape
							, int a_nWidth
							, int a_nHeight
						) {
		super( a_Native );
		
		m_bLandScape = bLandScape;
		m_nWidth = a_nWidth;
		m_nHeight = a_nHeight;
	}

	@Override
	void doTask() {		
		// The last two native arguments are always 0 here.
		super.Native.IChangeScreen( m_bLandScape, m_nWidth, m_nHeight, 0, 0 );
	}
}

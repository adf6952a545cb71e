package com.privenex.evengine;

/** @ EvChangeViewMode
*	@desc	View Mode를 변경하기 위해서 호출한다.
*	@param	a_EEV_VIEW_MODE - MODE
*			a_nWidth - 가로
*			a_nHeight - 세로 
*			a_bDraw - 그릴것인가
*	@remark  void IChangeViewMode ( int EEV_VIEW_MODE, int nWidth, int nHeight, int bDraw);
*/
class EvChangeViewMode extends EvTaskObj{	
	  
	/**
	 * Package-private fields, unlike the private fields in sibling task objects, so they can be
	 * changed before doTask runs.
	 */
	int EEV_VIEW_MODE; 
	int nWidth; 
	int nHeight;
	int bDraw;

	EvChangeViewMode( EvNative a_Native
							, int a_EEV_VIEW_MODE
							, int a_nWidth
							, int a_nHeight
							, int a_bDraw
						) {
		super( a_Native );
		
		EEV_VIEW_MODE = a_EEV_VIEW_MODE;
		nWidth = a_nWidth;
		nHeight = a_nHeight;
		bDraw = a_bDraw;
		
	}

	@Override
	void doTask() {		
		// bDraw is an int flag forwarded unchanged, in the native parameter order.
		super.Native.IChangeViewMode( EEV_VIEW_MODE, nWidth, nHeight, bDraw );
		
	}

	
}

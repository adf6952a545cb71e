/*
 * Bundles every zoom parameter (type, scale, start and end coordinates, key, step flag and an
 * optional zoom centre) and replays them all in one ISetZoom call when doTask runs.
 */
package com.privenex.evengine;

class EvSetZoomObj extends EvTaskObj
{
	private int m_eZoomType;
	private int m_nScale;
	private int m_nSx;
	private int m_nSy;
	private int m_nEx;
	private int m_nEy;
	private int m_eKey;
	private int m_bStep;
	/**
	 * An int flag that travels just ahead of the centre X and Y values it is paired with.
	 */
	private int m_bHaveZoomCenter;
	private int m_nZoomCenterX;
	private int m_nZoomCenterY;
	
	EvSetZoomObj( EvNative a_Native
					, int a_eZoomType
					, int a_nScale
					, int a_nSx, int a_nSy
					, int a_nEx, int a_nEy
					, int a_eKey
					, int a_bStep
					, int a_bHaveZoomCenter
					, int a_nZoomCenterX, int a_nZoomCenterY )
	{
		super( a_Native );
		m_eZoomType = a_eZoomType;
		m_nScale = a_nScale;
		m_nSx = a_nSx;
		m_nSy = a_nSy;
		m_nEx = a_nEx;
		m_nEy = a_nEy;
		m_eKey = a_eKey;
		m_bStep = a_bStep;
		m_bHaveZoomCenter = a_bHaveZoomCenter;
		m_nZoomCenterX = a_nZoomCenterX;
		m_nZoomCenterY = a_nZoomCenterY;
	}
	@Override
	void doTask()
	{
		// The arguments go in constructor order; because all eleven are plain ints, a swap would
		// still compile but would send the wrong values.
		Native.ISetZoom( m_eZoomType
				, m_nScale
				, m_nSx, m_nSy, m_nEx, m_nEy
				, m_eKey
				, m_bStep
				, m_bHaveZoomCenter
				, m_nZoomCenterX, m_nZoomCenterY );
	}
}

/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): a holder that lines up
 * its panels along one axis and keeps one content item at the front (the head item). Panel i shows
 * content item i; dragging and move animations shift the head item. The flat stand-in draws the
 * head panel in the middle of the view and the others beside it, smaller the further away.
 */
package com.nemustech.tiffany.world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TFSimpleHolder extends TFObject
{
	private static final float PANEL_FILL = 0.7f;		// share of the view's cross size the largest panel takes
	private static final float SLOT_GAP = 1.1f;			// slot length as a multiple of the largest panel
	private static final float SCALE_STEP = 0.15f;		// size lost per slot away from the head
	private static final float MIN_SCALE = 0.5f;
	private static final float DEFAULT_DECELERATION = 5.0f;	// items per second squared

	protected TFWorld mWorld = null;
	protected boolean mWraparound = false;

	private final boolean m_bVertical;
	private final ArrayList<TFPanel> m_aPanels = new ArrayList<TFPanel>();
	private final ArrayList<TFPanel> m_aDrawOrder = new ArrayList<TFPanel>();
	private TFContentProvider<?> m_oProvider = null;
	private int m_nHeadItemIndex = 0;
	/** How far, in slots, the head has moved on toward the next item (-0.5 .. 0.5). */
	private float m_fHeadOffset = 0f;
	private float m_fDeceleration = DEFAULT_DECELERATION;
	/** Length of one slot in view pixels at the last draw; 0 before anything was drawn. */
	private float m_fSlotPixels = 0f;
	private final MoveAnimation m_oMoveAnimation = new MoveAnimation();

	protected TFSimpleHolder( boolean a_bVertical )
	{
		m_bVertical = a_bVertical;
	}

	public void attachTo( TFWorld a_oWorld )
	{
		if( mWorld != null && mWorld != a_oWorld )
			detachFrom( mWorld );
		mWorld = a_oWorld;
		a_oWorld.addHolder( this );
		TFWorld.requestRender();
	}

	public void detachFrom( TFWorld a_oWorld )
	{
		if( mWorld != a_oWorld )
			return;
		m_oMoveAnimation.stop();
		a_oWorld.removeHolder( this );
		mWorld = null;
		TFWorld.requestRender();
	}

	public TFWorld getWorld()
	{
		return mWorld;
	}

	/** Unbinds the content from every panel and forgets the provider. */
	public void clearHolderBindings()
	{
		m_oProvider = null;
		for( TFPanel oPanel : m_aPanels )
		{
			oPanel.deleteAllImageResource();
			oPanel.setItemIndex( -1 );
		}
	}

	/** Binds the provider's items to the panels, item i to panel i, now and for panels added later. */
	public void setItemProvider( TFContentProvider<?> a_oProvider )
	{
		m_oProvider = a_oProvider;
		for( int i = 0; i < m_aPanels.size(); i++ )
			bindPanel( i );
	}

	public void setEndlessMode( boolean a_bEndless )
	{
		mWraparound = a_bEndless;
	}

	/** Deceleration of animated head changes (setHeadItemIndex with animation), in items per second squared. */
	public void setDeceleration( float a_fDeceleration )
	{
		m_fDeceleration = a_fDeceleration;
	}

	public int getHeadItemIndex()
	{
		return m_nHeadItemIndex;
	}

	/**
	 * Brings item a_nIndex to the front: wrapped into range in endless mode, clamped otherwise. With
	 * a_bAnimate and a world to show it, the panels glide there and slow down at a_nIndex.
	 */
	public void setHeadItemIndex( int a_nIndex, boolean a_bAnimate )
	{
		int nCount = getItemCount();
		if( nCount == 0 )
			a_nIndex = 0;
		else if( mWraparound )
			a_nIndex = ((a_nIndex % nCount) + nCount) % nCount;
		else
			a_nIndex = Math.max( 0, Math.min( a_nIndex, nCount - 1 ) );

		float fDistance = a_nIndex - m_nHeadItemIndex - m_fHeadOffset;
		if( !a_bAnimate || mWorld == null || fDistance == 0f || m_fDeceleration <= 0f )
		{
			m_oMoveAnimation.stop();
			m_nHeadItemIndex = a_nIndex;
			m_fHeadOffset = 0f;
			TFWorld.requestRender();
			return;
		}
		// v^2 = 2ad, so the glide comes to rest after fDistance items.
		float fDeceleration = m_fDeceleration / 1000000f;
		float fVelocity = (float) Math.sqrt( 2f * fDeceleration * Math.abs( fDistance ) );
		m_oMoveAnimation.start( fDistance > 0 ? fVelocity : -fVelocity, fDeceleration, a_nIndex );
	}

	public MoveAnimation getMoveAnimation()
	{
		return m_oMoveAnimation;
	}

	/** Number of content items, 0 without a provider. */
	protected int getItemCount()
	{
		return m_oProvider == null ? 0 : m_oProvider.getItemCount();
	}

	/**
	 * Moves the panels by a_fStep slots (positive brings later items forward). Each time the move
	 * passes half a slot the head item changes through scrollHeadItemIndex; where that refuses, the
	 * panels stop at the current head.
	 */
	protected void moveHeadModelStep( float a_fStep )
	{
		m_fHeadOffset += a_fStep;
		while( m_fHeadOffset >= 0.5f )
		{
			if( scrollHeadItemIndex( 1, true ) == 0 )
			{
				m_fHeadOffset = 0f;
				m_oMoveAnimation.halt();
				break;
			}
			m_fHeadOffset -= 1f;
		}
		while( m_fHeadOffset <= -0.5f )
		{
			if( scrollHeadItemIndex( -1, true ) == 0 )
			{
				m_fHeadOffset = 0f;
				m_oMoveAnimation.halt();
				break;
			}
			m_fHeadOffset += 1f;
		}
		TFWorld.requestRender();
	}

	/**
	 * Moves the head item a_nOffset items on (negative: back), wrapping in endless mode and
	 * stopping at the ends otherwise. Returns the offset actually moved.
	 */
	protected int scrollHeadItemIndex( int a_nOffset, boolean a_bNotify )
	{
		int nCount = getItemCount();
		if( nCount == 0 )
			return 0;
		if( !mWraparound )
		{
			int nNext = Math.max( 0, Math.min( m_nHeadItemIndex + a_nOffset, nCount - 1 ) );
			a_nOffset = nNext - m_nHeadItemIndex;
		}
		for( int i = 0; i < Math.abs( a_nOffset ); i++ )
			shiftObjectsSingleSlot( a_nOffset > 0 ? 1 : -1, a_bNotify );

		if( a_nOffset != 0 && mWorld != null )
			TFWorld.requestRender();
		return a_nOffset;
	}

	/**
	 * Shifts the panels one slot: a_nDirection 1 brings the next item to the front, -1 the previous
	 * one, wrapping around the item count. a_bNotify says whether head-change listeners hear of it;
	 * the stand-in has none.
	 */
	protected void shiftObjectsSingleSlot( int a_nDirection, boolean a_bNotify )
	{
		int nCount = getItemCount();
		if( nCount == 0 )
			return;
		m_nHeadItemIndex = ((m_nHeadItemIndex + a_nDirection) % nCount + nCount) % nCount;
	}

	/** A finger went down on a_oModel (null: on no panel). */
	protected void onTouchDown( TFModel a_oModel, float a_fX, float a_fY )
	{
	}

	/** The finger moved from start to end within a_nTickPassed ms; the panels follow it along the holder's axis. */
	protected void onTouchDrag( TFModel a_oModel, float a_fStartX, float a_fStartY, float a_fEndX, float a_fEndY, int a_nTickPassed )
	{
		if( m_fSlotPixels <= 0f )
			return;
		float fDeviation = m_bVertical ? a_fStartY - a_fEndY : a_fStartX - a_fEndX;
		moveHeadModelStep( fDeviation / m_fSlotPixels );
	}

	/** The finger went up; unless a move animation was started the panels then settle on the head. */
	protected void onTouchUp( TFModel a_oModel, float a_fX, float a_fY )
	{
	}

	void addPanel( TFPanel a_oPanel )
	{
		m_aPanels.add( a_oPanel );
		bindPanel( m_aPanels.size() - 1 );
	}

	private void bindPanel( int a_nIndex )
	{
		TFPanel oPanel = m_aPanels.get( a_nIndex );
		oPanel.setItemIndex( a_nIndex );
		if( m_oProvider != null )
			m_oProvider.applyContent( oPanel, a_nIndex );
	}

	/** Drops a partial move so the head panel sits in its slot. */
	void settle()
	{
		m_fHeadOffset = 0f;
		TFWorld.requestRender();
	}

	void draw( Canvas a_oCanvas, int a_nWidth, int a_nHeight, Paint a_oPaint )
	{
		m_aDrawOrder.clear();
		float fAcross = 0f;
		float fAlong = 0f;
		for( TFPanel oPanel : m_aPanels )
		{
			oPanel.m_oScreenRect.setEmpty();
			if( !oPanel.isVisible() )
				continue;
			fAcross = Math.max( fAcross, m_bVertical ? oPanel.m_fWidth : oPanel.m_fHeight );
			fAlong = Math.max( fAlong, m_bVertical ? oPanel.m_fHeight : oPanel.m_fWidth );
		}
		int nCount = getItemCount();
		if( fAcross <= 0f || nCount == 0 )
			return;

		float fUnit = (m_bVertical ? a_nWidth : a_nHeight) * PANEL_FILL / fAcross;	// pixels per world unit
		m_fSlotPixels = fAlong * fUnit * SLOT_GAP;
		for( TFPanel oPanel : m_aPanels )
		{
			int nItem = oPanel.getItemIndex();
			if( !oPanel.isVisible() || nItem < 0 || nItem >= nCount || oPanel.getDrawnImage( 0 ) == null )
				continue;
			float fSlot = nItem - m_nHeadItemIndex - m_fHeadOffset;
			if( mWraparound )
				fSlot -= nCount * Math.round( fSlot / nCount );
			float fScale = Math.max( MIN_SCALE, 1f - SCALE_STEP * Math.abs( fSlot ) );
			float fHalfW = oPanel.m_fWidth * fUnit * fScale / 2f;
			float fHalfH = oPanel.m_fHeight * fUnit * fScale / 2f;
			float fCenterX = a_nWidth / 2f + (m_bVertical ? 0f : fSlot * m_fSlotPixels);
			float fCenterY = a_nHeight / 2f + (m_bVertical ? fSlot * m_fSlotPixels : 0f);
			oPanel.m_oScreenRect.set( fCenterX - fHalfW, fCenterY - fHalfH, fCenterX + fHalfW, fCenterY + fHalfH );
			if( !oPanel.m_oScreenRect.intersects( 0, 0, a_nWidth, a_nHeight ) )
			{
				oPanel.m_oScreenRect.setEmpty();
				continue;
			}
			oPanel.m_fSlotDistance = Math.abs( fSlot );
			m_aDrawOrder.add( oPanel );
		}
		// Far panels first, so the head panel is drawn on top.
		Collections.sort( m_aDrawOrder, new Comparator<TFPanel>()
		{
			@Override
			public int compare( TFPanel a_oLeft, TFPanel a_oRight )
			{
				return Float.compare( a_oRight.m_fSlotDistance, a_oLeft.m_fSlotDistance );
			}
		} );
		for( TFPanel oPanel : m_aDrawOrder )
		{
			Bitmap oBitmap = oPanel.getDrawnImage( 0 );
			a_oCanvas.drawBitmap( oBitmap, null, oPanel.m_oScreenRect, a_oPaint );
		}
	}

	/** The topmost panel drawn at (a_fX, a_fY), or null. */
	TFPanel findPanelAt( float a_fX, float a_fY )
	{
		for( int i = m_aDrawOrder.size() - 1; i >= 0; i-- )
		{
			TFPanel oPanel = m_aDrawOrder.get( i );
			if( oPanel.m_oScreenRect.contains( a_fX, a_fY ) )
				return oPanel;
		}
		return null;
	}

	/**
	 * Glides the panels: starts at a velocity (slots per ms, positive toward later items) and slows
	 * by a deceleration (slots per ms squared) until it stops, then settles on the head item and
	 * reports the end to the world's effect-finish listener.
	 */
	public class MoveAnimation implements Runnable
	{
		private static final long FRAME_MS = 16L;

		private float m_fVelocity;
		private float m_fDeceleration;
		private int m_nTargetIndex = -1;
		private long m_lLastTick;
		private boolean m_bRunning = false;

		public void startMoveAnimation( float a_fVelocity, float a_fDeceleration )
		{
			start( a_fVelocity, a_fDeceleration, -1 );
		}

		void start( float a_fVelocity, float a_fDeceleration, int a_nTargetIndex )
		{
			stop();
			m_fVelocity = a_fVelocity;
			m_fDeceleration = a_fDeceleration;
			m_nTargetIndex = a_nTargetIndex;
			if( a_fVelocity == 0f || a_fDeceleration <= 0f )
			{
				finish();
				return;
			}
			if( mWorld == null )
			{
				// Nothing shows the glide, so jump to where it would stop.
				float fDistance = a_fVelocity * a_fVelocity / (2f * a_fDeceleration);
				moveHeadModelStep( a_fVelocity > 0 ? fDistance : -fDistance );
				finish();
				return;
			}
			m_bRunning = true;
			m_lLastTick = SystemClock.uptimeMillis();
			mWorld.postDelayed( this, FRAME_MS );
		}

		@Override
		public void run()
		{
			if( !m_bRunning )
				return;
			long lNow = SystemClock.uptimeMillis();
			float fElapsed = Math.max( 1L, lNow - m_lLastTick );
			m_lLastTick = lNow;

			float fSpeed = Math.abs( m_fVelocity );
			float fTime = Math.min( fElapsed, fSpeed / m_fDeceleration );
			float fNewSpeed = fSpeed - m_fDeceleration * fTime;
			float fStep = (fSpeed + fNewSpeed) / 2f * fTime;
			float fSign = m_fVelocity > 0 ? 1f : -1f;
			m_fVelocity = fSign * fNewSpeed;
			moveHeadModelStep( fSign * fStep );

			if( m_fVelocity == 0f || fNewSpeed <= 0f )
				finish();
			else if( mWorld != null )
				mWorld.postDelayed( this, FRAME_MS );
			else
				m_bRunning = false;
		}

		/** Ends the glide where it is, without reporting it. */
		void stop()
		{
			m_bRunning = false;
			if( mWorld != null )
				mWorld.removeCallbacks( this );
		}

		/** Makes a running glide end at its next frame (the panels hit an end). */
		void halt()
		{
			m_fVelocity = 0f;
		}

		boolean isRunning()
		{
			return m_bRunning;
		}

		private void finish()
		{
			m_bRunning = false;
			if( m_nTargetIndex >= 0 )
				m_nHeadItemIndex = m_nTargetIndex;
			m_nTargetIndex = -1;
			settle();
			if( mWorld != null )
				mWorld.notifyEffectFinish( TFSimpleHolder.this );
		}
	}
}

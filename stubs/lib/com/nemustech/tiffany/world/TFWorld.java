/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): the scene that holders
 * attach to and a TFView shows. No GL and no 3D: the world draws its background image and its
 * holders' panels flat on the view's canvas, turns the view's touches into holder touch calls and
 * reports taps on a panel, view size changes, finished move animations and image errors to the
 * listeners the app sets.
 */
package com.nemustech.tiffany.world;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.privenex.common.CoLog;

import java.util.ArrayList;

public class TFWorld
{
	private static final String TAG = "TFWorld";

	public interface OnSelectListener
	{
		/** a_oModel was tapped on face a_nIndex (0 is the front). */
		public boolean onSelected( TFModel a_oModel, int a_nIndex );
	}

	public interface OnViewSizeChangeListener
	{
		public void onViewSizeChanged( int a_nWidth, int a_nHeight );
	}

	public interface OnEffectFinishListener
	{
		/** A move animation of a_oObject came to its end. */
		public void onEffectFinish( TFObject a_oObject );
	}

	public interface OnErrorListener
	{
		public void handleError( TFMessage a_oError );
	}

	/** The image drawn behind everything, in slot 0, stretched over the view. */
	public static class TFBackground extends TFModel
	{
	}

	/** Worlds currently shown on a view, for requestRender. */
	private static final ArrayList<TFWorld> s_aShownWorlds = new ArrayList<TFWorld>();

	private final ArrayList<TFSimpleHolder> m_aHolders = new ArrayList<TFSimpleHolder>();
	private final TFBackground m_oBackground = new TFBackground();
	private final Handler m_oHandler = new Handler( Looper.getMainLooper() );
	private final Paint m_oPaint = new Paint( Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG );
	private TFView m_oView = null;
	private boolean m_bPaused = false;

	private OnSelectListener m_oSelectListener = null;
	private OnViewSizeChangeListener m_oViewSizeChangeListener = null;
	private OnEffectFinishListener m_oEffectFinishListener = null;
	private OnErrorListener m_oErrorListener = null;

	// Touch in progress
	private TFSimpleHolder m_oTouchHolder = null;
	private TFPanel m_oTouchPanel = null;
	private float m_fDownX, m_fDownY, m_fLastX, m_fLastY;
	private long m_lLastTime;
	private boolean m_bMoved;

	/** The arguments size the 3D space (width, height, depth); the flat stand-in fits everything to the view instead. */
	public TFWorld( float a_fWidth, float a_fHeight, float a_fDepth )
	{
	}

	public void setSelectListener( OnSelectListener a_oListener )
	{
		m_oSelectListener = a_oListener;
	}

	public void setViewSizeChangeListener( OnViewSizeChangeListener a_oListener )
	{
		m_oViewSizeChangeListener = a_oListener;
	}

	public void setEffectFinishListener( OnEffectFinishListener a_oListener )
	{
		m_oEffectFinishListener = a_oListener;
	}

	public void setOnErrorListener( OnErrorListener a_oListener )
	{
		m_oErrorListener = a_oListener;
	}

	/** GL alpha blending of panels; the flat canvas always blends bitmaps by their alpha. */
	public void setBlendingMode( boolean a_bBlending )
	{
	}

	/** A GL surface that lets the views behind it show; the flat view is transparent wherever nothing is drawn. */
	public void setTranslucentMode( boolean a_bTranslucent )
	{
	}

	public void printWorldState()
	{
		CoLog.d( TAG, "holders=" + m_aHolders.size() + " paused=" + m_bPaused
				+ " view=" + (m_oView == null ? "none" : m_oView.getWidth() + "x" + m_oView.getHeight()) );
	}

	/** Shows the world on a_oView, which must be a TFView. */
	public void show( View a_oView )
	{
		m_oView = (TFView) a_oView;
		m_oView.setWorld( this );
		synchronized( s_aShownWorlds )
		{
			if( !s_aShownWorlds.contains( this ) )
				s_aShownWorlds.add( this );
		}
		// A view that already has its size will not report it again.
		final int nWidth = m_oView.getWidth();
		final int nHeight = m_oView.getHeight();
		if( nWidth > 0 && nHeight > 0 )
		{
			m_oHandler.post( new Runnable()
			{
				@Override
				public void run()
				{
					onViewSizeChanged( nWidth, nHeight );
				}
			} );
		}
		m_oView.invalidate();
	}

	/** Stops drawing, touches and move animations until resume. */
	public void pause()
	{
		m_bPaused = true;
		for( TFSimpleHolder oHolder : new ArrayList<TFSimpleHolder>( m_aHolders ) )
		{
			oHolder.getMoveAnimation().stop();
			oHolder.settle();
		}
		m_oTouchHolder = null;
		if( m_oView != null )
			m_oView.invalidate();
	}

	public void resume()
	{
		m_bPaused = false;
		if( m_oView != null )
			m_oView.invalidate();
	}

	public boolean isPaused()
	{
		return m_bPaused;
	}

	/** Ends the world: its holders are detached and it leaves its view. */
	public void stop()
	{
		clearEventQueue();
		for( TFSimpleHolder oHolder : new ArrayList<TFSimpleHolder>( m_aHolders ) )
			oHolder.detachFrom( this );
		synchronized( s_aShownWorlds )
		{
			s_aShownWorlds.remove( this );
		}
		if( m_oView != null )
		{
			m_oView.setWorld( null );
			m_oView.invalidate();
			m_oView = null;
		}
		m_oTouchHolder = null;
	}

	public TFBackground getBackground()
	{
		return m_oBackground;
	}

	/**
	 * Decodes resource a_nResId as the background image, replacing (and freeing) the one decoded
	 * before. Running out of memory is reported as TFMessage.OUT_OF_MEMORY.
	 */
	public void setBackgroundImageResource( Resources a_oResources, int a_nResId )
	{
		Bitmap oBitmap;
		try
		{
			oBitmap = BitmapFactory.decodeResource( a_oResources, a_nResId );
		}
		catch( OutOfMemoryError e )
		{
			reportError( TFMessage.OUT_OF_MEMORY );
			return;
		}
		if( oBitmap == null )
			return;
		Bitmap oOld = m_oBackground.getFaceImage( 0 );
		m_oBackground.setImageResource( 0, oBitmap );
		if( oOld != null && oOld != oBitmap )
			oOld.recycle();
	}

	/** Drops the world's pending events: queued frames of move animations stop where they are. */
	public void clearEventQueue()
	{
		for( TFSimpleHolder oHolder : m_aHolders )
			oHolder.getMoveAnimation().stop();
		m_oHandler.removeCallbacksAndMessages( null );
	}

	/** Asks every shown world to draw again. Safe from any thread. */
	public static void requestRender()
	{
		synchronized( s_aShownWorlds )
		{
			for( TFWorld oWorld : s_aShownWorlds )
			{
				TFView oView = oWorld.m_oView;
				if( oView != null )
					oView.postInvalidate();
			}
		}
	}

	void addHolder( TFSimpleHolder a_oHolder )
	{
		if( !m_aHolders.contains( a_oHolder ) )
			m_aHolders.add( a_oHolder );
	}

	void removeHolder( TFSimpleHolder a_oHolder )
	{
		m_aHolders.remove( a_oHolder );
		if( m_oTouchHolder == a_oHolder )
			m_oTouchHolder = null;
	}

	void postDelayed( Runnable a_oRunnable, long a_lDelay )
	{
		m_oHandler.postDelayed( a_oRunnable, a_lDelay );
	}

	void removeCallbacks( Runnable a_oRunnable )
	{
		m_oHandler.removeCallbacks( a_oRunnable );
	}

	void notifyEffectFinish( TFObject a_oObject )
	{
		if( m_oEffectFinishListener != null )
			m_oEffectFinishListener.onEffectFinish( a_oObject );
	}

	private void reportError( int a_nCode )
	{
		CoLog.e( TAG, "error " + a_nCode );
		if( m_oErrorListener != null )
			m_oErrorListener.handleError( new TFMessage( a_nCode ) );
	}

	void onViewSizeChanged( int a_nWidth, int a_nHeight )
	{
		if( m_oViewSizeChangeListener != null )
			m_oViewSizeChangeListener.onViewSizeChanged( a_nWidth, a_nHeight );
	}

	void draw( Canvas a_oCanvas, int a_nWidth, int a_nHeight )
	{
		if( m_bPaused )
			return;
		Bitmap oBackground = m_oBackground.getDrawnImage( 0 );
		if( oBackground != null )
			a_oCanvas.drawBitmap( oBackground, null, new Rect( 0, 0, a_nWidth, a_nHeight ), m_oPaint );
		for( TFSimpleHolder oHolder : m_aHolders )
			oHolder.draw( a_oCanvas, a_nWidth, a_nHeight, m_oPaint );
	}

	/**
	 * A touch on the view. It goes to the holder whose panel is under the finger (else the last
	 * attached holder) as onTouchDown, onTouchDrag per move and onTouchUp. A touch that never
	 * moved past the touch slop and started on a panel is a tap and selects that panel.
	 */
	boolean onTouch( MotionEvent a_oEvent )
	{
		if( m_bPaused )
			return false;
		float fX = a_oEvent.getX();
		float fY = a_oEvent.getY();

		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
		{
			m_oTouchHolder = null;
			m_oTouchPanel = null;
			for( int i = m_aHolders.size() - 1; i >= 0 && m_oTouchPanel == null; i-- )
			{
				m_oTouchPanel = m_aHolders.get( i ).findPanelAt( fX, fY );
				if( m_oTouchPanel != null )
					m_oTouchHolder = m_aHolders.get( i );
			}
			if( m_oTouchHolder == null && !m_aHolders.isEmpty() )
				m_oTouchHolder = m_aHolders.get( m_aHolders.size() - 1 );
			if( m_oTouchHolder == null )
				return false;
			m_fDownX = m_fLastX = fX;
			m_fDownY = m_fLastY = fY;
			m_lLastTime = a_oEvent.getEventTime();
			m_bMoved = false;
			m_oTouchHolder.getMoveAnimation().stop();
			m_oTouchHolder.onTouchDown( m_oTouchPanel, fX, fY );
			return true;
		}
		case MotionEvent.ACTION_MOVE:
		{
			if( m_oTouchHolder == null )
				return false;
			int nSlop = ViewConfiguration.get( m_oView.getContext() ).getScaledTouchSlop();
			if( Math.hypot( fX - m_fDownX, fY - m_fDownY ) > nSlop )
				m_bMoved = true;
			long lTime = a_oEvent.getEventTime();
			m_oTouchHolder.onTouchDrag( m_oTouchPanel, m_fLastX, m_fLastY, fX, fY, (int) (lTime - m_lLastTime) );
			m_fLastX = fX;
			m_fLastY = fY;
			m_lLastTime = lTime;
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			if( m_oTouchHolder == null )
				return false;
			TFSimpleHolder oHolder = m_oTouchHolder;
			TFPanel oPanel = m_oTouchPanel;
			m_oTouchHolder = null;
			m_oTouchPanel = null;
			oHolder.onTouchUp( oPanel, fX, fY );
			if( !oHolder.getMoveAnimation().isRunning() )
				oHolder.settle();
			if( a_oEvent.getActionMasked() == MotionEvent.ACTION_UP && !m_bMoved && oPanel != null && m_oSelectListener != null )
				m_oSelectListener.onSelected( oPanel, 0 );
			return true;
		}
		}
		return m_oTouchHolder != null;
	}
}

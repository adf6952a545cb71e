package com.privenex.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's surface of a SurfaceView (window manager and compositor), which
 * Robolectric leaves out: once the view is laid out in its window the holder's callbacks hear
 * surfaceCreated and surfaceChanged with the view's size (again on a new size), surfaceDestroyed
 * when it leaves the window; lockCanvas hands a canvas on a bitmap of that size, and the window's
 * drawing shows what was last posted where the view stands. Registered in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView m_oView;

	private final DeviceSurfaceHolder m_oHolder = new DeviceSurfaceHolder();
	private ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener = null;

	@Implementation
	protected SurfaceHolder getHolder() {
		return m_oHolder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				m_oHolder.resize(m_oView.getWidth(), m_oView.getHeight());
			}
		};
		m_oView.getViewTreeObserver().addOnGlobalLayoutListener(m_oLayoutListener);
	}

	@Implementation
	protected void onDetachedFromWindow() {
		if( m_oLayoutListener != null )
			m_oView.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
		m_oLayoutListener = null;
		m_oHolder.destroy();
	}

	@Implementation
	protected void dispatchDraw(Canvas a_oCanvas) {
		if( m_oHolder.m_oPosted != null )
			a_oCanvas.drawBitmap(m_oHolder.m_oPosted, 0, 0, null);
	}

	/** The bitmap last posted to the surface, or null before the first post. */
	public Bitmap getPostedBitmap() {
		return m_oHolder.m_oPosted;
	}

	/** How many canvases the app has posted to the surface. */
	public int getPostCount() {
		return m_oHolder.m_nPosts;
	}

	private class DeviceSurfaceHolder implements SurfaceHolder {
		private final Set<Callback> m_oCallbacks = new LinkedHashSet<>();
		private int m_nWidth = 0;
		private int m_nHeight = 0;
		private boolean m_bCreated = false;
		private Bitmap m_oBuffer = null;
		private Bitmap m_oPosted = null;
		private int m_nPosts = 0;

		void resize(int a_nWidth, int a_nHeight) {
			if( a_nWidth <= 0 || a_nHeight <= 0 || (m_bCreated && a_nWidth == m_nWidth && a_nHeight == m_nHeight) )
				return;
			m_nWidth = a_nWidth;
			m_nHeight = a_nHeight;
			if( !m_bCreated ) {
				m_bCreated = true;
				for( Callback oCallback : callbacks() )
					oCallback.surfaceCreated(this);
			}
			for( Callback oCallback : callbacks() )
				oCallback.surfaceChanged(this, PixelFormat.RGB_565, a_nWidth, a_nHeight);
		}

		void destroy() {
			if( !m_bCreated )
				return;
			m_bCreated = false;
			for( Callback oCallback : callbacks() )
				oCallback.surfaceDestroyed(this);
		}

		private Callback[] callbacks() {
			return m_oCallbacks.toArray(new Callback[0]);
		}

		@Override public void addCallback(Callback a_oCallback) { m_oCallbacks.add(a_oCallback); }
		@Override public void removeCallback(Callback a_oCallback) { m_oCallbacks.remove(a_oCallback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int a_nType) { }
		@Override public void setFixedSize(int a_nWidth, int a_nHeight) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int a_nFormat) { }
		@Override public void setKeepScreenOn(boolean a_bScreenOn) { }

		@Override
		public Canvas lockCanvas() {
			if( !m_bCreated )
				return null;
			m_oBuffer = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888);
			if( m_oPosted != null )
				new Canvas(m_oBuffer).drawBitmap(m_oPosted, 0, 0, null);
			return new Canvas(m_oBuffer);
		}

		@Override
		public Canvas lockCanvas(Rect a_oDirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas a_oCanvas) {
			m_oPosted = m_oBuffer;
			m_nPosts++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, m_nWidth, m_nHeight);
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}

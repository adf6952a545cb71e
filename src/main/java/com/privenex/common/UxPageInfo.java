/*
 * Draws a transient overlay on the surface view: a badge showing "current / total" pages or the
 * zoom percentage, plus rounded scroll bars whose geometry comes from the engine's scroll info.
 * setPageInfoTimer maps an engine callback id to an overlay kind, turns the scroll bar on and
 * starts a Timer whose PageInfoTask fades the bar, clears the overlay state after 1500 ms and asks
 * the view to redraw. onDraw reads mPageInfoType, mbScrollbar and mScrollBarAlpha, which the timer
 * thread writes. Timer replacement and teardown are serialized on the instance lock.
 */
package com.privenex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

import java.util.Timer;
import java.util.TimerTask;

public class UxPageInfo implements E.EDVA_PAGE_INFO_TYPE, E.EV_GUI_EVENT, E.EV_EDITMODETYPE, E.EV_DOCEXTENSION_TYPE {
	// 0 = none, 1 = page number, 2 = zoom ratio
	protected int mPageInfoType = 0;
	/**
	 * Non-null while an overlay cycle is running; each task compares it with its own timer to
	 * detect that it has been replaced.
	 */
	protected Timer mPageInfoTimer = null;	
	
	protected final int mInitialScrollBarAlpha = 230;
	/**
	 * Lowered toward 0 by the timer task and reset to 230 whenever a new PageInfoTask is built.
	 */
	protected int mScrollBarAlpha = mInitialScrollBarAlpha;
	protected boolean mbScrollbar = false;
	/**
	 * Scroll bar geometry in canvas pixels; the margin is kept on every edge and the thickness is
	 * reserved in the opposite bar's track.
	 */
	protected final float mScrollBarThickness = 10.0f;
	protected final float mScrollBarMinSize = 30.0f;
	protected final float mScrollBarMargin = 4.0f;

	ICoEngineInterface m_oEngineInterface = null;
	UxSurfaceView m_oSurfaceView = null;
	private Bitmap m_oBackground = null;
	private CoCoreFunctionInterface m_oCoreInterface = null;
	/**
	 * Top offset of the badge: 13 by default, 38 after setSheetIndicator.
	 */
	private int m_nIndicatorPosition = 13;
	private boolean m_bShowPageInfo = true;

	private OnDrawScrollbarListener mOnDrawScrollbarListener;
	
	UxPageInfo(UxSurfaceView a_oView, ICoEngineInterface a_oInterface) {		
		m_oEngineInterface = a_oInterface;
		m_oSurfaceView = a_oView;

		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		oOptions.inDither = true;
		oOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		m_oBackground = BitmapFactory.decodeResource(m_oSurfaceView.getResources(), R.drawable.pagenumber_bg, oOptions);

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
	}

	/**
	 * Stops the timer but leaves mPageInfoType and mbScrollbar as they are, so the current overlay
	 * stays drawn until the next trigger.
	 */
	public synchronized void killPageInfoTimer() {
		if( mPageInfoTimer != null ) {
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
		}	
	}
	
	// Maps an engine callback id to the kind of info overlay to show
	protected int getPageInfoType( int nCallBackID ) {
		int pageInfoType = 0;
		
		// For document types 5 and 20, only the zoom ids produce an overlay and page-number ids
		// map to 0.
		if( m_oSurfaceView.m_nDocType != 5 && m_oSurfaceView.m_nDocType != 20 ) {
			switch ( nCallBackID ) {
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 27:
			case 61:
			case 284:
				pageInfoType = 1;
				break;
		
			case 14:
			case 16:
			case 17:
			case 18:
			case 19:
				pageInfoType = 2;
				break;
			}
		} else {
			switch ( nCallBackID ) {
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					pageInfoType = 2;
				break;
			}
		}
		
		return pageInfoType;
	}

	/**
	 * Ids mapping to 0 leave all state untouched. Otherwise a running timer is cancelled first, so
	 * its task sees a different mPageInfoTimer and returns, then a fresh task restarts the 1500 ms
	 * cycle.
	 */
	public synchronized void setPageInfoTimer( int nCallBackID ) {
		
		int pageInfoType = getPageInfoType( nCallBackID );
		
		if( pageInfoType != 0 ) {
			if( mPageInfoTimer != null ) {
				mPageInfoTimer.cancel();
				mPageInfoTimer = null;
				setPageInfoType( 0 );
			}
			mbScrollbar = true;
			setPageInfoType( pageInfoType );
		
			if( mPageInfoTimer == null ) {
				mPageInfoTimer = new Timer();
				mPageInfoTimer.schedule( new PageInfoTask(System.currentTimeMillis()), 0, 1500 );
			}	
		}
	}

	protected void setPageInfoType( int pageInfoType ) {
		mPageInfoType = pageInfoType;
	}
	
	public void onDraw(Canvas canvas, Bitmap content) {
		// The page-number badge is hidden in reflow text mode, and the zoom badge is hidden after
		// showPageInfo(false).
		if (			
				( mPageInfoType == 1 && !m_oCoreInterface.isReflowTextMode() ) ||
				( m_bShowPageInfo && mPageInfoType == 2 )
			) {
			
			EV.CONFIG_INFO ConfigInfo = m_oEngineInterface.IGetConfig();
	
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
			RectF bgRect; 
	
			// In both modes the badge's right edge sits 9 pixels inside the view's right edge,
			// with its top at m_nIndicatorPosition.
			if( mPageInfoType == 2 ) {	
				bgRect = new RectF ( 
								m_oSurfaceView.getWidth() - m_oBackground.getWidth() - 9, 
								(float)m_nIndicatorPosition, 
								(float)m_oSurfaceView.getWidth() - 9, 
								(float)m_oBackground.getHeight() + m_nIndicatorPosition 
				);	
			} else {
				bgRect = new RectF ( 
								m_oSurfaceView.getWidth() - m_oBackground.getWidth() - 9, 
								(float)m_nIndicatorPosition, 
								(float)m_oSurfaceView.getWidth()- 9, 
								(float)m_oBackground.getHeight() + m_nIndicatorPosition 
				);	
			}				
	
			Typeface defaultTypeFace = Typeface.defaultFromStyle (Typeface.NORMAL);
			canvas.drawBitmap(m_oBackground, bgRect.left, bgRect.top, paint);
			
			// SRC makes the text pixels replace the background's pixels, alpha included, instead
			// of blending with them.
			paint.setXfermode ( new PorterDuffXfermode ( PorterDuff.Mode.SRC ) );
			paint.setColor( Color.WHITE );
			paint.setTextSize( 20 );
			paint.setTextAlign( Paint.Align.CENTER );
			paint.setTypeface ( defaultTypeFace );
			
			Paint.FontMetrics fm = paint.getFontMetrics();
	
			float x = bgRect.left + bgRect.width() / 2;
			// Centres the text vertically: ascent is negative, so ascent -18 and descent 5 move
			// the baseline 6.5 below the rect's middle.
			float y = bgRect.top + bgRect.height() / 2 - (fm.ascent + fm.descent) / 2;

			String pageInfo;
			
			if( mPageInfoType == 1 )	{
				// For example "3 / 12" for pages, or "150%" for zoom.
				pageInfo = Integer.toString(ConfigInfo.nCurPage) + " / " + Integer.toString(ConfigInfo.nTotalPages);		
			} else {
				pageInfo = Integer.toString(ConfigInfo.nZoomRatio) + "%";
			}
			canvas.drawText(pageInfo, x, y, paint);
		}
		
		if( mbScrollbar ) {
			RectF hor = new RectF();
			RectF ver = new RectF();
			
			// The listener sees both rects before they are drawn, including -1 placeholders for
			// absent bars.
			getScrollBarRect(hor, ver);
			if (mOnDrawScrollbarListener != null) {
				mOnDrawScrollbarListener.onDrawScrollbar(hor, ver);
			}
			drawScrollBar(canvas, hor, ver);
		}
	}
	
	public void getScrollBarRect(RectF a_oHor, RectF a_oVer) {	
		EV.SCROLLINFO_EDITOR screenInfo = m_oEngineInterface.IGetScrollInfo_Editor();

		// Slide mode without continuous scrolling: treat the document as a stack of equal-height pages
		if (m_oEngineInterface.mEditorMode == 3 && !CoCoreFunctionInterface.getInstance().getContinousMode()) {
			int total = CoCoreFunctionInterface.getInstance().getPageCount();
			// Example: page height 800 with 10 pages gives 8000, and page index 3 gives a position
			// of 1600.
			int curHeight = screenInfo.nHeight * total;
			int curPosY = screenInfo.nHeight * (CoCoreFunctionInterface.getInstance().getCurrentPageIndex() - 1);
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nCurPosX, curPosY, screenInfo.nWidth, curHeight);

		} else {
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nCurPosX, screenInfo.nCurPosY, screenInfo.nWidth, screenInfo.nHeight);
		}
	}
	
	/**
	 * Thumb start is proportional to scroll position over document size, and thumb length to view
	 * size over document size. Example: view height 1000 gives a track from 4 to 986 (982 long);
	 * with doc 4000 and y 1000 the thumb starts at 249.5 and is 245.5 tall. A bar that is not
	 * needed is set to (-1,-1,-1,-1).
	 */
	protected final void getScrollBarRect(RectF h, RectF v, float x, float y, float docWidth, float docHeight) {
		RectF screenRect = new RectF(0, 0, m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight());

		// The horizontal bar appears only when reflow state is 0.
		if (docWidth > screenRect.width() && m_oEngineInterface.EV().getConfigInfo().nReflowState == 0) {
			RectF scrollBarHOutline = new RectF(mScrollBarMargin, mScrollBarMargin, screenRect.right - mScrollBarMargin - mScrollBarThickness, screenRect.bottom - mScrollBarMargin);

			float horizentalSx = scrollBarHOutline.left + scrollBarHOutline.width() * x / docWidth;
			float horizentalSy = scrollBarHOutline.bottom - mScrollBarThickness;
			float horizentalWidth = scrollBarHOutline.width() * screenRect.width() / docWidth;
			if (horizentalWidth < mScrollBarMinSize) {
				horizentalWidth = mScrollBarMinSize;
			}
			// The clamp keeps at least mScrollBarMinSize of the thumb inside the track; it uses
			// the minimum size, not the computed width.
			if (horizentalSx + mScrollBarMinSize > scrollBarHOutline.right) {
				horizentalSx = scrollBarHOutline.right - mScrollBarMinSize;
			}
			h.set(horizentalSx, horizentalSy, horizentalSx + horizentalWidth, horizentalSy + mScrollBarThickness);

		} else {
			h.set(-1, -1, -1, -1);
		}
		
		if (docHeight > screenRect.height()) {
			RectF scrollBarVOutline = new RectF(mScrollBarMargin, mScrollBarMargin, screenRect.right - mScrollBarMargin, screenRect.bottom - mScrollBarMargin - mScrollBarThickness);

			float verticalSx = scrollBarVOutline.right - mScrollBarThickness;
			float verticalSy = scrollBarVOutline.top + scrollBarVOutline.height() * y / docHeight;
			float verticalHeight = scrollBarVOutline.height() * screenRect.height() / docHeight;
			if (verticalHeight < mScrollBarMinSize) {
				verticalHeight = mScrollBarMinSize;
			}
			if (verticalSy + mScrollBarMinSize > scrollBarVOutline.bottom) {
				verticalSy = scrollBarVOutline.bottom - mScrollBarMinSize;
			}
			v.set(verticalSx, verticalSy, verticalSx + mScrollBarThickness, verticalSy + verticalHeight);

		} else {
			v.set(-1, -1, -1, -1);
		}		
	}
	
	/**
	 * The horizontal rect is always drawn. The vertical one is drawn only with a listener, which
	 * must be a UxPageScroller or the cast throws.
	 */
	protected void drawScrollBar(Canvas canvas, RectF hor, RectF ver) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setAlpha(mScrollBarAlpha);
		canvas.drawRoundRect(hor, 5, 5, paint);
		if (mOnDrawScrollbarListener != null) {
			canvas.drawRoundRect(ver, 5, 5, paint);
			
			UxPageScroller oPageScroller = (UxPageScroller)mOnDrawScrollbarListener;
			oPageScroller.setScrollRect(ver);
		}
	}
	
	public void setSheetIndicator() {
		m_nIndicatorPosition = 38;
	}
	
	
	public void showPageInfo( boolean a_bShow ) {
		m_bShowPageInfo = a_bShow;
	}
	
	
	/**
	 * Runs every 1500 ms from time 0. Ticks earlier than 650 ms after start do nothing, and the
	 * tick at or after 1500 ms ends the cycle.
	 */
	class PageInfoTask extends TimerTask {
		protected final long mInfoInterval = 1500;
		protected final long mScrollBarInterval = 650;
		protected final long mAnimInterval = 200;
		protected final float mMinusRatio = 1.15f;

		long mStartTime;
		final Timer mTimer = mPageInfoTimer;

		PageInfoTask(long startTime) {
			super();
			mStartTime = startTime;
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}
		
		@Override
		public void run() {

			long diffTime = System.currentTimeMillis() - mStartTime;

			if (diffTime >= mScrollBarInterval) {
				synchronized (UxPageInfo.this) {
				// A replaced or cancelled cycle exits here without touching shared state.
				if (mTimer != mPageInfoTimer) {
					return;
				}
				if (diffTime >= mInfoInterval) {
	
					mScrollBarAlpha = 0;
					
					mPageInfoTimer.cancel();
					mPageInfoTimer = null;
					mbScrollbar = false;					
					setPageInfoType( 0 );
				} else if (diffTime > mScrollBarInterval && diffTime < mScrollBarInterval + mAnimInterval) {
					// Fade the scroll bar out
					mScrollBarAlpha = (int) (mInitialScrollBarAlpha - (diffTime - mScrollBarInterval) * mMinusRatio);
				} else {
					mScrollBarAlpha = 0;
				}
				}

				// The redraw runs outside the lock. A NullPointerException cancels only this
				// task's own timer and leaves mbScrollbar and the overlay type set.
				try {
					m_oSurfaceView.drawAllContents();
					
				} catch ( NullPointerException e) {
					synchronized (UxPageInfo.this) {
					if( mPageInfoTimer != null && mPageInfoTimer == mTimer ) {
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
					}
					}						
				}
			}	
		}
	}
	
	public void setOnDrawScrollbarListener(OnDrawScrollbarListener l) {
		mOnDrawScrollbarListener = l;
	}
	
	/**
	 * Receives the rects before drawing; a value of -1 marks a bar that is not shown.
	 */
	public interface OnDrawScrollbarListener {
		public void onDrawScrollbar(RectF horizontal, RectF vertical);
	}
}

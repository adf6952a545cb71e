/*
 * A surface view laid over a slideshow that handles touch in pointer, marker and eraser modes and
 * passes touches through in view mode. In pointer mode it keeps a smoothed path and a colored
 * pointer image locally and paints them over a slide bitmap, erasing the trail three seconds after
 * the finger lifts. In marker and eraser modes it draws nothing itself and forwards pen positions
 * and touch actions to the core engine, switching the engine's pen mode while a hardware eraser
 * tool is in contact.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.slide.UxSlideShowActivity.SlideshowMode;

import java.lang.reflect.Method;

public class PaintBoardView extends SurfaceView implements SurfaceHolder.Callback {
	
	private final int		AMETA_ERASER_ON			= 0x04000000;
	private final int		AMETA_SIDE_SWITCH_ON 	= 0x08000000;
	
	private final int 		TOOL_TYPE_ERASER			= 0x00000004;
	/**
	 * Translates touch actions into the core engine's action codes: down to 0, move to 1, and both
	 * up and cancel to 2.
	 */
	private static final SparseIntArray UI_TO_CORE_EVENT_MAP;
	
	/** Core Event */
	private ICoEngineInterface			mEvInterface = null;
	private CoCoreFunctionInterface		mCoreInterface = null;
	
	/** Message Handler */
	private Handler mHandler;
	private Runnable mTrailEater;
	
	/** UI Drawable Images */
	private final SparseArray<Drawable> mColorToDrawableMap;
	private Drawable					mPointerDrawable;
	
	/** UI Elements */
    private Paint mPaint;
	private Path mPath;
	private float mLastMoveX;
	private float mLastMoveY;
	private boolean mMoving;
	
	
	/** Marker Attr */
	private int mMarkerWidth;
	private int mMarkerColor;
	private int mMarkerOpacity;
	
	/** General Attr */
	private Bitmap mSlideBitmap;
	private SurfaceHolder mSurfaceHolder;
	private SlideshowMode mMode;
	
	/**
	 * Scratch buffers for batched pen positions, reused on every move event; onTouchEvent fills
	 * them only when fewer than 100 history points arrive, well within their 256 slots.
	 */
	private int[] m_nX = new int[256];
	private int[] m_nY = new int[256];
	
	private static final int DEFAULT_WIDTH_FOR_MARKER	= 2;
    private static final int DEFAULT_OPACITY			= 100;
    private static final int DEFAULT_WIDTH_FOR_POINTER	= 2;
    private static final int DEFAULT_COLOR				= 0xFFE60F0F;
	
	static { // Event mapping
		UI_TO_CORE_EVENT_MAP = new SparseIntArray();

		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_DOWN, 0);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_MOVE, 1);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_UP, 2);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_CANCEL, 2);
	}
	
	public PaintBoardView( Context context, AttributeSet attrs){
		super( context, attrs );
		
		mEvInterface = ICoEngineInterface.getInterface();
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mHandler = new Handler();
		mColorToDrawableMap = new SparseArray<Drawable>();
		
		mMarkerWidth = DEFAULT_WIDTH_FOR_MARKER;
		mMarkerColor = DEFAULT_COLOR;
		mMarkerOpacity = DEFAULT_OPACITY;
		
		mSlideBitmap = null;
		mSurfaceHolder = null;
		
		m_nX = new int[256];
		m_nY = new int[256];
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mMode = SlideshowMode.VIEW;
		
		mPaint = new Paint( Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );
		mPaint.setStyle( Paint.Style.STROKE );
		mPaint.setStrokeJoin( Paint.Join.ROUND );
		mPaint.setStrokeCap( Paint.Cap.ROUND );
		mPaint.setColor( DEFAULT_COLOR );
		mPaint.setStrokeWidth( DEFAULT_WIDTH_FOR_POINTER );
		
		mPath = new Path();
		
		// Pointer images are keyed by exact ARGB color, so setPenColor finds an image only for one
		// of these five values.
		mColorToDrawableMap.append(DEFAULT_COLOR, getResources().getDrawable(R.drawable.pointer_red) );
		mColorToDrawableMap.append(0xFFFFCC00, getResources().getDrawable(R.drawable.pointer_yellow) );
		mColorToDrawableMap.append(0xFF44A000, getResources().getDrawable(R.drawable.pointer_green) );
		mColorToDrawableMap.append(0xFF005DD1, getResources().getDrawable(R.drawable.pointer_blue) );
		mColorToDrawableMap.append(0xFFA500DB, getResources().getDrawable(R.drawable.pointer_purple) );
		
		mPointerDrawable = mColorToDrawableMap.get(DEFAULT_COLOR);

		//default setting
		mCoreInterface.setSlideShowPenColor(DEFAULT_COLOR);
		mCoreInterface.setSlideShowPenSize(DEFAULT_WIDTH_FOR_MARKER);
		mCoreInterface.setSlideShowOpacity(mMarkerOpacity);
				
		// Erases the pointer trail after the pointer has been lifted
		mTrailEater = new Runnable() {
			
			@Override
			public void run() {
				mPath.reset();
				draw();
			}
		};
		

	}
	
	/**
	 * Returns the width of whichever mode is active: the paint stroke for pointer, the stored
	 * marker width for marker, and 0 for view or eraser.
	 */
	public int getPenWidth() {
		if ( mMode == SlideshowMode.POINTER )
			return (int) mPaint.getStrokeWidth();
		else if ( mMode == SlideshowMode.MARKER )
			return mMarkerWidth;
		
		return 0;
	}

	/**
	 * Applies only to the active mode, so the mode must be set first; in view or eraser mode the
	 * call does nothing.
	 */
	public void setPenWidth( int width ) {
		if ( mMode == SlideshowMode.POINTER ) {
			mPaint.setStrokeWidth( width );
		}
		else if ( mMode == SlideshowMode.MARKER ) {
			mCoreInterface.setSlideShowPenSize(width);
			mMarkerWidth = width;
		}
	}
	
	public int getPenColor() {
		if ( mMode == SlideshowMode.POINTER ) {
			return mPaint.getColor();
		}
		else if ( mMode == SlideshowMode.MARKER )
			return mMarkerColor;
		
		return 0;
	}
	
	public int getOpacity() {
		return mMarkerOpacity;
	}
	
	/**
	 * In pointer mode the pointer image is swapped along with the stroke color; in marker mode the
	 * color goes to the core and is remembered for getPenColor.
	 */
	public void setPenColor ( int color ) {
		if ( mMode == SlideshowMode.POINTER ) {
			mPaint.setColor( color );
			mPointerDrawable = mColorToDrawableMap.get( color );
		}
		else if ( mMode == SlideshowMode.MARKER ) {
			mCoreInterface.setSlideShowPenColor(color);
			mMarkerColor = color;
		}
	}
	
	/**
	 * Opacity is applied only in marker mode; in other modes both the stored value and the core
	 * are left unchanged.
	 */
	public void setOpacity ( int a_nOpacity ) {
		if ( mMode == SlideshowMode.MARKER ) {
			mCoreInterface.setSlideShowOpacity(a_nOpacity);
			mMarkerOpacity = a_nOpacity;
		}
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		
		if ( mMode == SlideshowMode.VIEW ) {
			return false;
		}
		
		final float x = event.getX();
		final float y = event.getY();
		
		if ( mMode == SlideshowMode.POINTER ) {
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				clear();
				
				mPath.moveTo( x, y );
				mLastMoveX = x;
				mLastMoveY = y;
				mMoving = true;
			
				break;
			case MotionEvent.ACTION_MOVE:
				// Small moves are skipped: a segment is added only when the finger has moved at
				// least 4 pixels on either axis since the last kept point.
				final float dX = Math.abs( x - mLastMoveX );
				final float dY = Math.abs( y - mLastMoveY );
				if ( dX >= 4 || dY >= 4 ) {
					// Each segment is a quadratic curve with the previous point as control and the
					// midpoint as end, which smooths the stroke; moving from (10,10) to (20,30)
					// gives a curve ending at (15,20), and (20,30) becomes the next control point.
					mPath.quadTo( mLastMoveX, mLastMoveY, ( x + mLastMoveX ) / 2, ( y + mLastMoveY ) / 2 );
					mLastMoveX = x;
					mLastMoveY = y;
				}
				
				break;
			case MotionEvent.ACTION_UP:
				// The tail is closed to the last kept point and the trail erase is scheduled; a
				// new touch down calls clear, which cancels that pending erase.
				mPath.lineTo( mLastMoveX, mLastMoveY );
				mMoving = false;
				mHandler.postDelayed( mTrailEater, 3000 );
				
				break;
			}
			
			draw();
		}
		else if ( mMode == SlideshowMode.MARKER || mMode == SlideshowMode.ERASER ) {

			int x1 = (int)event.getX();
			int y1 = (int)event.getY();
			int action = event.getAction();
			
			if(action == MotionEvent.ACTION_DOWN) {
				if(ishardwareErasekey(event) == true)
					sethardwarePenMode(2);
			}
			
			if(action == MotionEvent.ACTION_MOVE) {
				 final int historySize = event.getHistorySize();
				 // Batched history points go to the engine in one call; a batch of 100 or more is
				 // not forwarded here, and only the current point is sent below.
				 if((historySize > 0) && (historySize < 100)) {
					 for (int i = 0; i < historySize; i++) {
						 m_nX[i] = (int)event.getHistoricalX(i);
						 m_nY[i] = (int)event.getHistoricalY(i);
					 }
                                                        
					 mEvInterface.ISetPenPosition(m_nX, m_nY, historySize);                 
				 }
                                                  
				 else if(historySize == 0) {
					 m_nX[0] = (int)event.getX();
					 m_nY[0] = (int)event.getY();
                                                          
					 mEvInterface.ISetPenPosition(m_nX, m_nY, 1);
				 }
			}
			
			// Every mapped action, MOVE included, is also sent once with the current point.
			int coreAction = UI_TO_CORE_EVENT_MAP.get(event.getAction(), -1);
			if (coreAction >= 0)
				mEvInterface.IHIDAction(coreAction, x1, y1, 0);
			
			if(action == MotionEvent.ACTION_UP) {
				// When the eraser tool lifts, the engine's pen mode is set back to the current
				// mode's ordinal, undoing the switch to mode 2 made on touch down.
				if(ishardwareErasekey(event) == true)
					sethardwarePenMode(mMode.ordinal());
			}
		}
		else {
			return false;
		}
		
		return true;
	}
	

	public SlideshowMode getMode() {
		return mMode;
	}

	public void setMode( SlideshowMode mode ) {
		mMode = mode;
		
		this.clear();
	}

	/**
	 * Cancels any pending trail erase before emptying the path, so a delayed erase cannot wipe a
	 * newer trail.
	 */
	public void clear() {
		mHandler.removeCallbacks(mTrailEater);
		mPath.reset();
		draw();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	/**
	 * Returns the same bitmap that draw copies onto the surface, recreating it as RGB_565 only
	 * when the requested size differs, so pixels written into it appear on the next draw.
	 */
	public Bitmap getSlideBitmap(int width, int height) {
		this.createSlideBitmap(width, height);
		return mSlideBitmap;
	}
	
	private void createSlideBitmap(int width, int height){
		if(mSlideBitmap == null){
			mSlideBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
		else if (mSlideBitmap.getWidth() != width || mSlideBitmap.getHeight() != height)
			mSlideBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);		
	}
	
	/**
	 * Draws only once a slide bitmap exists and the surface yields a canvas; it paints the slide,
	 * then in pointer mode the path and the pointer image on top.
	 */
	public void draw(){
		synchronized ( mSurfaceHolder ){
			Canvas canvas = mSurfaceHolder.lockCanvas();
			if(canvas != null && mSlideBitmap != null){
				canvas.drawBitmap(mSlideBitmap, 0, 0, null);
							
				if( mMode == SlideshowMode.POINTER ) {
					if( mPath.isEmpty() == false ) {
						canvas.drawPath(mPath, mPaint);
						int[] stateSet;
						
						if ( mMoving )
							stateSet = PRESSED_ENABLED_STATE_SET;
						
						else 
							stateSet = EMPTY_STATE_SET;
						
						mPointerDrawable.setState( stateSet );
						
						// The image is centered on the last kept point, so a 40 by 40 image at
						// (100,100) gets bounds from (80,80) to (120,120).
						final int halfWidth = mPointerDrawable.getIntrinsicWidth()  / 2;
						final int halfHeight = mPointerDrawable.getIntrinsicHeight() / 2;
						
						mPointerDrawable.setBounds(	(int)mLastMoveX - halfWidth,
													(int)mLastMoveY - halfHeight,
													(int)mLastMoveX + halfWidth,
													(int)mLastMoveY + halfHeight );
						mPointerDrawable.draw( canvas );
					}
				}
				
				mSurfaceHolder.unlockCanvasAndPost(canvas);
				
			}
		}
	}
	
	public void sethardwarePenMode(int nMode) {
		mCoreInterface.setPenMode(nMode);
    }
	
	/**
	 * Returns true only when the first pointer is the stylus eraser; on newer platforms any
	 * reflection failure yields false.
	 */
	public boolean ishardwareErasekey(MotionEvent event) {
		int metastate = 0;
		boolean eraserkeyPress = false;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// getToolType is looked up by reflection to stay compatible with older SDKs
				Method getToolTypeMethod = event.getClass().getMethod("getToolType" , int.class);
				Object toolType = getToolTypeMethod.invoke(event, 0);
				int eType =  ((Integer) toolType).intValue();
				
				if (eType == TOOL_TYPE_ERASER) {
					eraserkeyPress = true;
				}
			} catch(Exception e) {
				return false;
			}
			
		} else {
			metastate = event.getMetaState();
			if ((metastate&AMETA_ERASER_ON) == AMETA_ERASER_ON) {
				eraserkeyPress = true;
			}
		}
		
		return eraserkeyPress;
	}
}

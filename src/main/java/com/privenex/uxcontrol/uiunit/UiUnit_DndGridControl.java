/*
 * Wraps a GridView so the user can drag one item across it and drop it. On touch-down over an
 * item, onInterceptTouchEvent copies that item into a bitmap and startDragging shows it in a
 * floating window through WindowManager. onTouchEvent then moves that window, tracks the hovered
 * position and reports changes to the drag listener. On up or cancel it removes the window and
 * reports the drop. Drag handling runs only while at least one listener is set and mDragView is
 * non-null.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.List;

public class UiUnit_DndGridControl extends UiUnit_GridControl
{
	public UiUnit_DndGridControl(Activity a_oActivity, int a_nResourceId, List<Item> a_oItemList)
	{
		super(a_oActivity, a_nResourceId, a_oItemList);
	}
	
	@Override
	protected void createNativeView(int a_nResourceId)
	{
		// The grid uses eight columns, with 14 pixels between columns and 10 pixels between rows;
		// a cache color hint of 0 keeps the scroll cache transparent.
		setNativeView(new DndGridView(m_oActivity));
		getNativeView().setCacheColorHint(0);
		getNativeView().setNumColumns(8);
		getNativeView().setHorizontalSpacing(14);
		getNativeView().setVerticalSpacing(10);
	}

	@Override
	public DndGridView getNativeView() 
	{
		return (DndGridView)super.getNativeView();
	}

	
	public void setGestureDetector(GestureDetector a_oGetureDetector)
	{
		getNativeView().setGestureDetector(a_oGetureDetector);
	}
	

	/**
	 * Returns the position where the last drag started. The value is still there after the drop.
	 */
	public int getSelectItemPos() 
	{
	
		return getNativeView().getFirstPos();
	}
	
	public interface RemoveListener
	{
		public void remove(int position);
	}

	
	public interface DropListener
	{
		public void drop(int from, int to);
	}

	public interface DragListener
	{
		public void drag(int from, int to);
	}
	
	/**
	 * item_pos is the position where the drag started, and x_pos and y_pos are raw screen
	 * coordinates of the release.
	 */
	public interface DropCoordinateListener
	{
		public void drop(View owner, int item_pos, int x_pos, int y_pos);
	}

	public class DndGridView extends GridView	
	{
		private int[] mDragPoint;		// 래그시 터치위치 (아이템 내부에서의 좌표)
		/**
		 * Raw screen coordinate minus grid-local coordinate of the touch, which is the grid's
		 * offset on screen; the floating window is placed in screen space from it.
		 */
		private int[] mCoordOffset;
		
		/**
		 * Floating image shown in the window manager; it is non-null only while a drag is in
		 * progress, and onTouchEvent uses that to decide whether to handle the drag.
		 */
		private ImageView mDragView;
		
		private int mDragPos;			// 현재 드래그가 위치한 아이템 위치
		private int mFirstDragPos;		// 처음 선택한 아이템 위치
		
		private WindowManager.LayoutParams	mWindowParams;
		private WindowManager mWindowManager;
		
		// 드래그가 시작된 아이템 구별을 위한 Bitmap
		private Bitmap mDragBitmap;
	
		private DropListener mDropListener;
		private DragListener mDragListener;
		private DropCoordinateListener mDropCoordinateListener;
		
		private GestureDetector mGestureDetector;

		private Context mContext;

		/**
		 * Reused by the hit tests and on release so they do not allocate a Rect on each call.
		 */
		private Rect mTempRect = new Rect();
		
		public DndGridView(Context context)
		{
			super(context);
			mContext = context;
			mDragPoint = new int[2];
			mCoordOffset = new int[2];
		}
		
		public void setGestureDetector(GestureDetector a_oGetureDetector)
		{
			mGestureDetector = a_oGetureDetector;
		}
		
		

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
		{
			// With no listener set, touches pass straight to GridView and no drag can start.
			if (mDragListener != null || mDropListener != null || mDropCoordinateListener != null )
			{
				switch (ev.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						int x = (int) ev.getX();
						int y = (int) ev.getY();
						
						int itemnum = pointToPosition(x, y);
						
						if (itemnum != AdapterView.INVALID_POSITION) 
						{
							// 래그될 이미지 뷰에 그림 그리고 등등하게 좌표 설정등..
							ViewGroup item = (ViewGroup )getChildAt(itemnum - getFirstVisiblePosition());
							
							// Example: a touch at x=130 on an item whose left edge is 100 gives a
							// drag point of 30; a rawX of 330 gives an offset of 200, so
							// startDragging places the window at 130-30+200=300, which is the
							// item's left edge on screen.
							mDragPoint[0] = x - item.getLeft();
							mDragPoint[1] = y - item.getTop();
							mCoordOffset[0] = ((int)ev.getRawX()) - x;
							mCoordOffset[1] = ((int)ev.getRawY()) - y;
							
							if(( x > getLeft() + item.getLeft() && x < getLeft() + item.getRight()) && ( y > item.getTop() && y < item.getBottom()))
							{
								item.setDrawingCacheEnabled(true);							
								
								Bitmap bitmap = Bitmap.createBitmap((item.getDrawingCache()));
								startDragging(bitmap, x, y);
								mDragPos = itemnum;
								mFirstDragPos = mDragPos;
								
								// Returning false leaves the gesture with the grid, so the
								// following events reach onTouchEvent, where the drag is moved.
								return false;
							}
							else
							{
								mDragView = null;
							}
						}						
						break;
					}
				}
			}
			
			return super.onInterceptTouchEvent(ev);			
		}
		
		private int myPointToPosition(int x, int y) 
	    {
	        // Scans children from last to first and turns a child index into an adapter position
	        // by adding the first visible position.
	        Rect frame = mTempRect;
	        final int count = getChildCount();
	        
	        for (int i = count - 1; i >= 0; i--) 
	        {
	            final View child = getChildAt(i);
	            child.getHitRect(frame);
	            
	            if (frame.contains(x, y)) 
	            {
	                return getFirstVisiblePosition() + i;
	            }
	        }
	        
	        return INVALID_POSITION;
	    }

		private int getItemForPosition(int x, int y)
		{
			int pos = myPointToPosition(x, y);
			
			// Positions at or before the start of the drag move up by one. Example: with
			// mFirstDragPos 5, pointing at 3 yields 4 and pointing at 7 yields 7. INVALID_POSITION
			// stays as it is.
			if (pos >= 0 && pos <= mFirstDragPos) 
			{
				pos += +1;
			}
			
			return pos;
		}

		private void unExpandViews() 
		{
			// Walks the children until getChildAt returns null even after a layout pass, and
			// clears the pressed state on each child's image.
			for (int i = 0;; i++) 
			{
				View v = getChildAt(i);
				
				if (v == null) 
				{
					layoutChildren();
					v = getChildAt(i);
					
					if (v == null) 
					{
						break;
					}
				}

				ImageView oImage = (ImageView)v.findViewById( R.id.image );
	        	if( oImage != null ) 
	        	{
	        		oImage.setPressed(false);
	        	}
			}
		}

		private void doExpansion()
		{
			// Highlights the image of the item where the drag started. The child is found by
			// mFirstDragPos minus the first visible position.
			ImageView oImage = (ImageView)getChildAt(mFirstDragPos - getFirstVisiblePosition()).findViewById( R.id.image );
        	if( oImage != null ) 
        	{
        		oImage.setPressed(true);
        	}
		}
		
		
		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			if( mGestureDetector != null )
			{
				// The gesture detector sees every event, whether or not a drag is active.
				mGestureDetector.onTouchEvent(ev);
			}
			
			if ((mDragListener != null || mDropListener != null || mDropCoordinateListener != null ) && mDragView != null)
			{
				int action = ev.getAction(); 
				switch (action)
				{
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						Rect r = mTempRect;
						mDragView.getDrawingRect(r);
						// stopDragging runs before the listeners are called and nulls mDragView,
						// so later events fall through to GridView.
						stopDragging();

						if (mDropListener != null && mDragPos >= 0 && mDragPos < getCount())
						{
							// The drop listener gets both the start position and the current
							// position, but only when the current position is inside the adapter's
							// range.
							mDropListener.drop(mFirstDragPos, mDragPos);
						}
						
						if (mDropCoordinateListener != null && mFirstDragPos >= 0 && mFirstDragPos < getCount())
						{
							mDropCoordinateListener.drop(this, mFirstDragPos, (int)ev.getRawX(), (int)ev.getRawY());
						}
						
						unExpandViews();
						break;
					}

					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					{
						int x = (int) ev.getX();
						int y = (int) ev.getY();
						dragView(x, y);
						int itemnum = getItemForPosition(x, y);
						
						if (itemnum >= 0)
						{
							// On ACTION_DOWN the drag listener is told even if the position has
							// not changed. On a move it is called only when the position changes,
							// with the old position first and before mDragPos is updated.
							if (action == MotionEvent.ACTION_DOWN || itemnum != mDragPos)
							{
								if (mDragListener != null)
								{
									mDragListener.drag(mDragPos, itemnum);
								}
								
								mDragPos = itemnum;
								doExpansion();
							}
						}
						break;
					}
				}
				// Every event handled during a drag is consumed, so GridView does not scroll or
				// select while an item is dragged.
				return true;
			}
			return super.onTouchEvent(ev);
		}

		private void startDragging(Bitmap bm, int x, int y)
		{
			// Clears any earlier floating view and bitmap first, so only one drag window exists at
			// a time.
			stopDragging();

			mWindowParams = new WindowManager.LayoutParams();
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			mWindowParams.x = x - mDragPoint[0] + mCoordOffset[0];
			mWindowParams.y = y - mDragPoint[1] + mCoordOffset[1];
			
			// The window is 1.5 times the item's size; for example, a 100x80 bitmap gives a
			// 150x120 window.
			mWindowParams.height = (int) (bm.getHeight() * 1.5);
			mWindowParams.width = (int) (bm.getWidth() * 1.5);
			
			// Because the window is not touchable and not focusable, touches go on reaching the
			// grid underneath while the image floats.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			mWindowParams.windowAnimations = 0;

			ImageView v = new ImageView(mContext);
			int backGroundColor = mContext.getResources().getColor(android.R.color.transparent);
			v.setBackgroundColor(backGroundColor);
			v.setImageBitmap(bm);
			// The bitmap is kept so that stopDragging can recycle it.
			mDragBitmap = bm;
			
			mWindowManager = (WindowManager) mContext.getSystemService("window");
			mWindowManager.addView(v, mWindowParams);
			mDragView = v;
		}

		private void dragView(int x, int y)
		{
			// Uses the same formula as startDragging, so the floating image keeps the finger at
			// the same point inside the item.
			mWindowParams.x = x - mDragPoint[0] + mCoordOffset[0];
			mWindowParams.y = y - mDragPoint[1] + mCoordOffset[1];

			int[] a_anLocation = new int[2];
		    getLocationInWindow(a_anLocation);
				    
			mWindowManager.updateViewLayout(mDragView, mWindowParams);
		}

		private void stopDragging()
		{
			if (mDragView != null)
			{
				WindowManager wm = (WindowManager) mContext.getSystemService("window");
				wm.removeView(mDragView);
				// The drawable is cleared before the bitmap is recycled below, so the view no
				// longer refers to it.
				mDragView.setImageDrawable(null);
				mDragView = null;
			}
			
			if (mDragBitmap != null)
			{
				mDragBitmap.recycle();
				mDragBitmap = null;
			}
		}
		
		
		public void setDragListener(DragListener l)
		{
			mDragListener = l;
		}

		public void setDropListener(DropListener l)
		{
			mDropListener = l;
		}
		
		public void setDropCoordinateListener(DropCoordinateListener l)
		{
			mDropCoordinateListener = l;
		}
		
		public int getFirstPos()
		{
			return mFirstDragPos;
		}
	}
}

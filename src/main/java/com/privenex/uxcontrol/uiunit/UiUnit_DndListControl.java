package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;

import java.util.List;

/**
 * List control whose rows can be dragged vertically in a floating window and dropped on another
 * row. A drag is started from a long click through DndListView.onFakeInterceptTouchEvent, and the
 * drop is reported to the DropListener as (from, to) positions.
 */
public class UiUnit_DndListControl extends UiUnit_ListControl
{
	// Set by the owner to allow drags started from a long click.
	public boolean m_bIsActiveLongClickDrag = false;
	// Set by the owner while a drag started by a long click is in progress.
	public boolean m_bIsStartDrag = false;
	
	public UiUnit_DndListControl(Activity a_oActivity, int a_nContainerId, List<Item> a_oItemList)
	{
		super(a_oActivity, a_nContainerId, a_oItemList);
	}
	
	@Override
	protected void createNativeView(int a_nContainerId)
	{
		DndListView oListView = new DndListView(m_oActivity);
		oListView.setCacheColorHint(0);
		oListView.setDrawingCacheEnabled(false);
		oListView.setSelector(android.R.color.transparent);
		setNativeView(oListView);
	}
	
	@Override
	public DndListView getNativeView()
	{
		return (DndListView)super.getNativeView();
	}
	
	public interface DropListener
	{
		public void drop(int from, int to);
	}
	
	/**
	 * While a drag window exists the list takes over the touch stream: moves track the row under
	 * the finger and the release drops there.
	 */
	public class DndListView extends ListView
	{
		private ImageView					m_oDragView;
		private Bitmap						m_oDragBitmap;
		private WindowManager				m_oWindowManager;
		private WindowManager.LayoutParams	m_oWindowParams;
		
		private int							m_nDragPointY;		// touch y inside the dragged row
		private int							m_nCoordOffsetY;	// list top on the screen
		private int							m_nDragPos;			// row under the finger
		private int							m_nFirstDragPos;	// row where the drag started
		
		private DropListener				m_oDropListener;
		
		public DndListView(Context a_oContext)
		{
			super(a_oContext);
		}
		
		public void setDropListener(DropListener a_oListener)
		{
			m_oDropListener = a_oListener;
		}
		
		@Override
		public boolean performItemClick(View view, int position, long id)
		{
			if( m_bIsKeyEventAccepted && !m_bIsRenameProcess )
			{
				List<Item> oItems = getItemList();
				if( oItems == null || oItems.get(position).m_bIsEnable )
				{
					onCommand(UiUnit_DndListControl.this, EUnitCommand.eUC_ItemSelect, position);
				}
			}
			return super.performItemClick(view, position, id);
		}
		
		/**
		 * Starts dragging row a_nPosition as if the list had got a touch down there. a_nX and
		 * a_nY are the touch inside the touched view, a_nRawY its screen y. Only ACTION_DOWN is
		 * handled, and only while long-click drags are active.
		 */
		public void onFakeInterceptTouchEvent(int a_nAction, int a_nX, int a_nY, int a_nRawY, int a_nPosition)
		{
			if( a_nAction != MotionEvent.ACTION_DOWN || m_bIsActiveLongClickDrag == false )
				return;
			
			View oItem = getChildAt(a_nPosition - getFirstVisiblePosition());
			if( oItem == null )
				return;
			
			int[] anItemLocation = new int[2];
			int[] anListLocation = new int[2];
			oItem.getLocationOnScreen(anItemLocation);
			getLocationOnScreen(anListLocation);
			
			m_nDragPointY = a_nRawY - anItemLocation[1];
			m_nCoordOffsetY = anListLocation[1];
			
			oItem.setDrawingCacheEnabled(true);
			Bitmap oCache = oItem.getDrawingCache();
			if( oCache == null )
				return;
			Bitmap oBitmap = Bitmap.createBitmap(oCache);
			oItem.setDrawingCacheEnabled(false);
			
			startDragging(oBitmap, anItemLocation[0], a_nRawY - m_nCoordOffsetY);
			m_nDragPos = a_nPosition;
			m_nFirstDragPos = a_nPosition;
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
		{
			if( m_oDragView != null )
				return true;
			return super.onInterceptTouchEvent(ev);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			if( m_oDragView == null )
				return super.onTouchEvent(ev);
			
			switch( ev.getAction() )
			{
			case MotionEvent.ACTION_UP:
			{
				stopDragging();
				if( m_oDropListener != null && m_nDragPos >= 0 && m_nDragPos < getCount() )
				{
					m_oDropListener.drop(m_nFirstDragPos, m_nDragPos);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				stopDragging();
				break;
				
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			{
				int y = (int)ev.getY();
				dragView(y);
				// The row is looked up at the list's horizontal centre, so only the height counts.
				int nPos = pointToPosition(getWidth() / 2, y);
				if( nPos != INVALID_POSITION )
				{
					m_nDragPos = nPos;
				}
				break;
			}
			}
			return true;
		}
		
		private void startDragging(Bitmap a_oBitmap, int a_nScreenX, int a_nY)
		{
			stopDragging();
			
			m_oWindowParams = new WindowManager.LayoutParams();
			m_oWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			m_oWindowParams.x = a_nScreenX;
			m_oWindowParams.y = a_nY - m_nDragPointY + m_nCoordOffsetY;
			m_oWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			m_oWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window lets touches through, so the list keeps getting the moves.
			m_oWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			m_oWindowParams.format = PixelFormat.TRANSLUCENT;
			m_oWindowParams.windowAnimations = 0;
			
			ImageView oView = new ImageView(getContext());
			oView.setImageBitmap(a_oBitmap);
			m_oDragBitmap = a_oBitmap;
			
			m_oWindowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			m_oWindowManager.addView(oView, m_oWindowParams);
			m_oDragView = oView;
		}
		
		private void dragView(int a_nY)
		{
			m_oWindowParams.y = a_nY - m_nDragPointY + m_nCoordOffsetY;
			m_oWindowManager.updateViewLayout(m_oDragView, m_oWindowParams);
		}
		
		/**
		 * Removes the drag window, if any, without reporting a drop.
		 */
		public void stopDragging()
		{
			if( m_oDragView != null )
			{
				m_oWindowManager.removeView(m_oDragView);
				m_oDragView.setImageDrawable(null);
				m_oDragView = null;
			}
			
			if( m_oDragBitmap != null )
			{
				m_oDragBitmap.recycle();
				m_oDragBitmap = null;
			}
		}
	}
}

/*
 * Shows a floating action bar over a text selection in the document viewer, plus a secondary popup
 * reached through its More button. create stores the editor and selection types, inflates the main
 * layout and fills it with buttons. Those buttons are chosen from a byte table indexed by function
 * type and document column. show then computes a screen position from the selection handles, picks
 * a background and animation that match where the bar sits, and starts a 2000 ms auto-hide timer.
 * Every button carries its FunctionType ordinal as a tag, which one shared click listener maps
 * back to an action; the More window is rebuilt each time it is opened.
 */
package com.privenex.viewer.control;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvViewerObjectProc;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.viewer.UxViewerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewerToastPopup {

	/**
	 * Ordinals of these constants are the values stored in column 0 of the table and in button
	 * tags, so reordering the constants changes which label a button shows and which action it
	 * triggers.
	 */
	public enum FunctionType
	{
		COPY(R.string.string_contextmenu_object_copy)

		,SHARE(R.string.string_contextmenu_object_share)
		
		,GOOGLE_SEARCH(R.string.string_contextmenu_object_google)
		
		,WIKI_SEARCH(R.string.string_contextmenu_object_wikipedia)

		,MORE(R.string.string_contextmenu_object_more)
		;

		/**
		 * String resource id used as the button label.
		 */
		private int mTextId;

		private FunctionType(int nTextId)
		{
			mTextId = nTextId;
		}

		public int getTextId()
		{
			return mTextId;
		}

		/**
		 * Narrows the ordinal to a byte so it fits the byte table; this holds while the enum has
		 * fewer than 128 constants.
		 */
		public byte toByte()
		{
			return (byte)ordinal();
		}
	}

	// [0] : 기능 타입, [1..5] : 문서 타입별 표시 여부(1 = 표시)
	static final byte[][] mTextBlockTable = new byte[][]{
	/* COPY           */ { FunctionType.COPY.toByte(),          1,           1,           1,           1,           1,},
    /* SHARE     	   */ { FunctionType.SHARE.toByte(),         1,           0,           1,           1,           1,},
    /* GOOGLE_SEARCH     	   */ { FunctionType.GOOGLE_SEARCH.toByte(),         1,           0,           1,           1,           1,},
    /* WIKI_SEARCH     	   */ { FunctionType.WIKI_SEARCH.toByte(),         1,           0,           1,           1,           1,},
    
	};
	
	/**
	 * Each selection kind pairs a function table with how many leading rows go on the main bar.
	 * TEXT_BLOCK puts one row (COPY) on the bar, leaves the remaining three rows for the More
	 * popup, and asks for a More button.
	 */
	public enum SelectType
	{
		TEXT_BLOCK(mTextBlockTable, 1, true );

		boolean mMoreButton = false;

		byte[][] mFunctionTable;

		/**
		 * Count of leading table rows shown directly on the bar; rows from this index onward
		 * belong to the More popup.
		 */
		int mVisibleFunctionLength;

		SelectType(byte[][] functionTable, int nMoreFunctionLength, boolean bMoreButton)
		{
			mFunctionTable = functionTable;

			mVisibleFunctionLength = nMoreFunctionLength;

			mMoreButton = bMoreButton;
		}

		/**
		 * Scans only the first mVisibleFunctionLength rows, keeping the column-0 function type of
		 * each row whose entry in column nDocType is 1; nDocType must be a valid column, 0 to 5
		 * for this table. For TEXT_BLOCK with column 5 this yields [0], the COPY ordinal.
		 */
		public ArrayList<Integer> getFunctionList(int nDocType)
		{
			ArrayList<Integer> functionList = new ArrayList<Integer>();

			for(int i = 0; i < mVisibleFunctionLength; ++i)	//표기되는 버튼개수
			{	
				if(mFunctionTable[i][nDocType] == 1)
				{
					functionList.add((int)mFunctionTable[i][0]);
				}
			}

			return functionList;
		}

		/**
		 * Scans the rows after the visible ones. With four rows and one visible, rows 1 to 3 are
		 * checked; in column 5 all are 1, giving the SHARE, GOOGLE_SEARCH and WIKI_SEARCH
		 * ordinals.
		 */
		public ArrayList<Integer> getMoreFunctionList(int nDocType)
		{
			int nMoreFunctionLength = mFunctionTable.length - mVisibleFunctionLength;

			ArrayList<Integer> moreFunctionList = new ArrayList<Integer>();

			for(int i = 0; i < nMoreFunctionLength; ++i)	//More 팝업에 표기되는 버튼개수
			{	
				if(mFunctionTable[mVisibleFunctionLength + i][nDocType] == 1)
				{
					moreFunctionList.add((int)mFunctionTable[mVisibleFunctionLength + i][0]);
				}
			}

			return moreFunctionList;
		}

		public byte[][] getFunctionTable()
		{
			return mFunctionTable;
		}

		public boolean hasMoreButton()
		{
			return mMoreButton;
		}
	};
	
	/**
	 * m_oLayout holds the main bar's buttons; after createMorePopupWindow runs, m_oLayoutMore and
	 * m_oMoreLayout reference the same More layout.
	 */
	protected LinearLayout m_oLayout = null;
	protected LinearLayout m_oLayoutMore = null;
	protected LinearLayout m_oMoreLayout = null;
	private final UxViewerActivity m_Parent;
	/**
	 * m_oPopupWindow hosts the main bar; m_oPopupMoreWindow receives what
	 * createMorePopupWindow(LinearLayout) returns, which is either m_oMorePopupWindow or null.
	 */
	protected PopupWindow m_oPopupWindow = null;
	protected PopupWindow m_oPopupMoreWindow = null;
	protected PopupWindow m_oMorePopupWindow =null; 
	/**
	 * Editor type, translated into a table column by convertDocType.
	 */
	private int m_nEditorType = 0;
	/**
	 * Index into SelectType.values(), read each time buttons are built.
	 */
	private int m_nSelectType = 0;
	/**
	 * Height of the selection-handle drawable, added when the bar flips below the end handle.
	 */
	private int TEXT_SEL_BTN_HEIGHT = 0;
	private PopupStyle m_oPopupStyle = null;
	private EvViewerObjectProc m_oObjectHandler = null;
	/**
	 * Posts the auto-hide runnable; m_oShowRunnable is created once and reused so the dismiss
	 * listener can cancel exactly that callback.
	 */
	private Handler m_oTimer;
	private Runnable m_oShowRunnable;
	final int POPUPTOAST_DELAY_TIME = 2000;
	private CoCoreFunctionInterface mCoreInterface;
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the auto-hide
	 * runs on that thread.
	 */
	public ViewerToastPopup(UxViewerActivity parent, EvViewerObjectProc a_oObjectHandler)
	{
		m_Parent = parent;
		m_oPopupStyle = new PopupStyle();
		m_oObjectHandler = a_oObjectHandler;
		TEXT_SEL_BTN_HEIGHT = m_Parent.getResources().getDrawable(R.drawable.touch_txtselection_top_pressed).getIntrinsicHeight();
		m_oTimer = new Handler();
		mCoreInterface = m_Parent.getCoreInterface();
	}
	
	/**
	 * Only records the types; buttons are built from these values later, when the windows are
	 * created.
	 */
	public boolean initButtons(int a_nEditorType, int a_nSelectType)
	{
		m_nEditorType = a_nEditorType;
		m_nSelectType = a_nSelectType;
		
		return true;
	}

	/**
	 * Stores the types, inflates the main layout and builds its buttons through createPopupWindow,
	 * then wires each child to the shared click listener. Returns true when at least one child is
	 * enabled.
	 */
	public boolean create(int a_nEditorType, int a_nSelectType)
	{
		initButtons(a_nEditorType, a_nSelectType);

		m_oLayout = (LinearLayout)View.inflate(m_Parent, R.layout.toast_menu_popup, null);
		
		m_oPopupWindow = createPopupWindow(m_oLayout);
		
		// 미팝업을 포함해서 처리상태값을 알아낸다	
		int i ,nChildCount = m_oLayout.getChildCount();
		int  nEnableChildCount = 0;	// 현재 상태에서 사용 가능한 자식의 갯수
		// Listeners are attached here rather than in constructPopupButtons, so the buttons must
		// already be children of m_oLayout when this loop runs.
		for( i = 0; i < nChildCount; ++i ) {
			View oChildView = m_oLayout.getChildAt(i);
			if (oChildView instanceof View) {
				oChildView.setOnClickListener(m_oMenuClickListener);

				if ( oChildView.isEnabled() )
					++nEnableChildCount;
			}
		}

		return nEnableChildCount != 0;
	}
	/**
	 * Repeats the main bar's steps for the More popup, with a fresh layout and window each call,
	 * so buttons from an earlier opening are not reused.
	 */
	private boolean createMorePopupWindow()
	{
		m_oLayoutMore = (LinearLayout)View.inflate(m_Parent, R.layout.toast_menu_popup_more, null);

		m_oPopupMoreWindow= createMorePopupWindow(m_oLayoutMore);


		// 미팝업을 포함해서 처리상태값을 알아낸다	
		int i ,nChildCount = m_oLayoutMore.getChildCount();
		int  nEnableChildCount = 0;	// 현재 상태에서 사용 가능한 자식의 갯수
		for( i = 0; i < nChildCount; ++i ) {
			View oChildView = m_oLayoutMore.getChildAt(i);
			if (oChildView instanceof View) {
				oChildView.setOnClickListener(m_oMenuClickListener);

				if ( oChildView.isEnabled() )
					++nEnableChildCount;
			}
		}

		return nEnableChildCount != 0;
	}
	/**
	 * Dismisses a previous window that is still showing before its reference is overwritten.
	 * Returns null when constructPopupButtons finds nothing to add.
	 */
	public PopupWindow createPopupWindow(LinearLayout a_oLayout)
	{
		m_oLayout = a_oLayout;

		if (m_oPopupWindow != null && m_oPopupWindow.isShowing()){

			m_oPopupWindow.dismiss();
		}

		m_oPopupWindow = new PopupWindow(m_oLayout);
		m_oPopupWindow.setClippingEnabled(true);
		m_oPopupWindow.setFocusable(false);
		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(m_Parent.getResources()));
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		// An ACTION_DOWN whose coordinates fall outside the window (negative, or beyond its width
		// or height) dismisses it. Returning false lets every event continue to normal handling,
		// so taps inside still reach the buttons.
		m_oPopupWindow.setTouchInterceptor(new View.OnTouchListener() 
		{

			@Override
			public boolean onTouch(View a_oView, MotionEvent a_oMotionEvent)
			{
				if( ( a_oMotionEvent.getAction() == MotionEvent.ACTION_DOWN )
						&& ( (a_oMotionEvent.getX() < 0 || a_oMotionEvent.getY() < 0) || a_oMotionEvent.getX() > m_oPopupWindow.getWidth() || a_oMotionEvent.getY() > m_oPopupWindow.getHeight() ) )
				{
					m_oPopupWindow.setFocusable(false);
					m_oPopupWindow.setTouchable(true);
					m_oPopupWindow.setOutsideTouchable(true);
					m_oPopupWindow.dismiss();
				}

				return false;
			}

		});

		return !constructPopupButtons() ? null : m_oPopupWindow;
	}

	/**
	 * Shared by the buttons of both windows. It hides both windows, maps the Integer tag back to a
	 * FunctionType by ordinal and passes the same tag to the activity's setMoreMenu. MORE opens
	 * the More popup, and each of the other four types calls copy().
	 */
	private View.OnClickListener m_oMenuClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View a_oView)
		{
			// Because both windows are hidden first, opening More afterwards starts with no window
			// visible.
			hideAllWindow();

			FunctionType eFunctionType = FunctionType.values()[((Integer)a_oView.getTag()).intValue()];
			m_Parent.setMoreMenu(((Integer)a_oView.getTag()).intValue());
			switch(eFunctionType)
			{
			 case MORE :
				 showMorePopup(true);
				 break;
				 
			 case COPY :
			 case SHARE :
			 case GOOGLE_SEARCH:
			 case WIKI_SEARCH:
				 copy();
				 break;
			default:
				break;
			}
		}
	};

	/**
	 *   토스트 팝업의 위치 스타일(수평/수직 비트 플래그)
	 */
	public class PopupStyle
	{
		 /**
		  * Horizontal flags occupy the bits 0x07 and vertical flags the bits 0x18, so one value of
		  * each can be combined in m_nPopupStyle.
		  */
		 static final int LEFT              = 0x01;
		 static final int HORIZONTAL_CENTER = 0x04;
		 static final int RIGHT             = 0x02;
		 static final int BOTTOM            = 0x08;
		 static final int TOP               = 0x10;

		private int m_nPopupStyle;
		
		public PopupStyle()
		{
			initSytle();
		}
		
		/**
		 * The default is TOP|HORIZONTAL_CENTER, 0x14; show resets to this before each placement.
		 */
		public void initSytle()
		{
			m_nPopupStyle = TOP | HORIZONTAL_CENTER;
		}

		/**
		 * Accepts only values up to HORIZONTAL_CENTER, keeps the vertical bits and ORs in the new
		 * horizontal one. Example: 0x14 with LEFT becomes 0x10|0x01 = 0x11.
		 */
		public void setHorizontal(int nStyle)
		{
			if(nStyle <= HORIZONTAL_CENTER)
			{
				m_nPopupStyle = m_nPopupStyle & 0x18;
				m_nPopupStyle = m_nPopupStyle | nStyle;
			}
		}

		/**
		 * @category set Popup vertical Style
		 * @param int style (BOTTOM, TOP)
		 */
		public void setVertical(int nStyle)
		{
			// Accepts BOTTOM or TOP, clears the vertical bits by masking with 0x07 and sets the
			// new one, so 0x14 with BOTTOM becomes 0x04|0x08 = 0x0C.
			if(nStyle >= BOTTOM)
			{
				m_nPopupStyle = m_nPopupStyle & 0x07;
				m_nPopupStyle = m_nPopupStyle | nStyle;
			}
		}
		public int getHorizontalStyle()
		{
			return m_nPopupStyle & 0x07;
		}

		/**
		 * @category get Popup vertical Style
		 * @param int style(BOTTOM, TOP)
		 */
		public int getVerticalStyle()
		{
			return m_nPopupStyle & 0x18;
		}

		public int getStyle()
		{
			return m_nPopupStyle;
		}
	}

	/**
	 * Computes the main bar's screen position for a text selection and sets the style that
	 * initBackgroundResource turns into an arrow direction. Measuring first gives the popup's size
	 * before it is shown.
	 */
	private Point initLineMarkingPopupLocation()
	{
		m_oLayout.measure(0, 0);
		RelativeLayout oSurfaceLayout = (RelativeLayout) m_Parent.findViewById(R.id.holder_layout_word_document_view);
		int[] location = new int[2];
		oSurfaceLayout.getLocationOnScreen(location);
		
		int nSurfaceLeft = location[0];
		int nSurfaceTop = location[1];
		int nPopupWidth = m_oLayout.getMeasuredWidth();
		int nHeight = m_oLayout.getMeasuredHeight();

		Point nStartPos = m_oObjectHandler.getTextSBarPosition();
		Point nEndPos = m_oObjectHandler.getTextEBarPosition();
		int nDist = m_oObjectHandler.getTextBarStartHeight();
		// Centers the bar over the midpoint between the start and end bars. For example, start x
		// 100, end x 300, surface left 0 and width 120 give 100 + 100 − 60 = 140.
		int nPopupLeft = nStartPos.x + nSurfaceLeft+ ((nEndPos.x - nStartPos.x) / 2) - (nPopupWidth / 2);
		int nPopupTop = 0;
		boolean bSelectedWithTopBtn = false;
		
		// nDist becomes the smaller of the two bar heights.
		if(nDist > m_oObjectHandler.getTextBarEndHeight())
			nDist = m_oObjectHandler.getTextBarEndHeight();
		
		// Decides which handle was touched by comparing the touch y with the start and end control
		// y positions; a tie counts as the end handle.
		if(Math.abs(m_oObjectHandler.getTouchPosition().y - m_oObjectHandler.getObjCtrlSPosition().y) < Math.abs(m_oObjectHandler.getTouchPosition().y  - m_oObjectHandler.getObjCtrlEPosition().y) )
			bSelectedWithTopBtn = true;
		
		// A vertical gap of at least nDist means the selection spans lines, and the bar sits above
		// whichever handle was touched; otherwise it sits above the start control.
		if( (nEndPos.y - nStartPos.y) >= nDist)
		{
			if(bSelectedWithTopBtn == true)
				nPopupTop = m_oObjectHandler.getObjCtrlSPosition().y - nHeight;
			else
				nPopupTop = nEndPos.y - nHeight;
		}
		else
		{
			nPopupTop = m_oObjectHandler.getObjCtrlSPosition().y - nHeight;
		}

		// popup Y 위치를 상대좌표 -> 절대좌표로 변환한다.
		nPopupTop += nSurfaceTop;
		
		// Positive when the bar would extend past the surface's right edge.
		int nRightOver = nPopupLeft + m_oLayout.getMeasuredWidth() - oSurfaceLayout.getRight();
		int pObjectSPointX = m_oObjectHandler.getObjCtrlSPosition().x;
		int oSizeX = m_oObjectHandler.getObjCtrlSize().x;
		int pObjectEPointX = m_oObjectHandler.getObjCtrlEPosition().x;

		// When there is no room above the surface, the bar flips below. It goes under the start
		// bar when the top handle was used, otherwise under the end control plus the handle
		// drawable height.
		if(nPopupTop < nSurfaceTop )
		{
			m_oPopupStyle.setVertical(PopupStyle.BOTTOM);
			if(bSelectedWithTopBtn == true)
				nPopupTop = m_oObjectHandler.getTextSBarPosition().y + m_oObjectHandler.getTextBarStartHeight() + nSurfaceTop;
			else
				nPopupTop = m_oObjectHandler.getObjCtrlEPosition().y + TEXT_SEL_BTN_HEIGHT + nSurfaceTop;
		}
		else
		{	
			m_oPopupStyle.setVertical(PopupStyle.TOP);
		}
		
		// Left overflow clamps the bar to the surface's left edge. When the selection ends before
		// the bar's half width, the arrow goes left and the bar shifts right by the start x. If
		// neither branch applies, the horizontal style keeps its reset value.
		if (nPopupLeft < nSurfaceLeft) {
			nPopupLeft = nSurfaceLeft;
			int nMidPoint = m_oLayout.getMeasuredWidth() * 1 / 2;
			if( pObjectEPointX < nMidPoint)
			{
				m_oPopupStyle.setHorizontal(PopupStyle.LEFT);
				nPopupLeft += pObjectSPointX;
			}
			else if(pObjectEPointX >= nMidPoint && pObjectSPointX <= nMidPoint)
			{
				m_oPopupStyle.setHorizontal(PopupStyle.HORIZONTAL_CENTER);
			}
			
		} else if (nRightOver > 0) {
			// Midpoint of the bar once it has been shifted back inside the right edge.
			int nMidPoint  = (nPopupLeft-nRightOver) + m_oLayout.getMeasuredWidth() * 1 / 2;
			if(pObjectSPointX > nMidPoint)
			{
				m_oPopupStyle.setHorizontal(PopupStyle.RIGHT);
				// With the arrow on the right, the extra shift aligns the bar's right edge with
				// the object's end plus its width, capped at the surface's right. For example,
				// right 1000, end 700 and size 100 give a predicted right of 800, so the shift
				// grows by 200.
				int nPreDictedRight = Math.min(pObjectEPointX + oSizeX, oSurfaceLayout.getRight());
				
				nRightOver += oSurfaceLayout.getRight()- nPreDictedRight;
			}
			else if(pObjectEPointX >= nMidPoint && pObjectSPointX <= nMidPoint)
			{
				m_oPopupStyle.setHorizontal(PopupStyle.HORIZONTAL_CENTER);
			}
			
			nPopupLeft -= nRightOver;
		}
		return new Point(nPopupLeft, nPopupTop);
	}

	
	/**
	 * Places the More popup at the last touch point. For base type 0 it flips left when it would
	 * pass the surface width, and moves up by its own height and then down by the caret height
	 * when it would pass the surface bottom. Only y gets the surface's screen offset there, while
	 * other types offset both x and y.
	 */
	private Point initMorePopupLocation(LinearLayout targetView)
	{
		targetView.measure(0, 0);
		RelativeLayout oSurfaceLayout = (RelativeLayout) m_Parent.findViewById(R.id.holder_layout_word_document_view);
		int[] nSurfaceLocation = new int[2];
		oSurfaceLayout.getLocationOnScreen(nSurfaceLocation);

		Point oSurfaceLocation = new Point(nSurfaceLocation[0], nSurfaceLocation[1]);

		Point oPopupPosition = m_oObjectHandler.getTouchPosition();

		int nPopupWidth = targetView.getMeasuredWidth();
		int nPopupHeight = targetView.getMeasuredHeight();

		Point point;
		if(m_oObjectHandler.getObjectBaseType() == 0)
		{
			if(oPopupPosition.x + nPopupWidth > oSurfaceLayout.getWidth())
				oPopupPosition.x -= nPopupWidth;

			if(oPopupPosition.y + nPopupHeight > oSurfaceLayout.getMeasuredHeight()+oSurfaceLocation.y)
			{
				oPopupPosition.y -= nPopupHeight;
				EV.CARET_INFO caretInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor();
				oPopupPosition.y += caretInfo.nHeight;
			}

			point = new Point( oPopupPosition.x ,oPopupPosition.y+oSurfaceLocation.y);
		}
		else
		{
			if(m_oObjectHandler.getObjectBaseType() == 3)
			{
				m_oObjectHandler.getTextSBarPosition();
				m_oObjectHandler.getTextEBarPosition();
			}
			point = new Point( oPopupPosition.x +oSurfaceLocation.x ,oPopupPosition.y+oSurfaceLocation.y);
		}
		return point;
	}
	
	/**
	 * A position is computed only for object base type 3; for any other type the method returns
	 * without showing. The order matters: the style is reset, the location is chosen (which sets
	 * the style), and then background and size are applied from that style before showAtLocation.
	 */
	public void show(boolean a_bShow)
	{
		
		if(a_bShow)
		{
			LinearLayout oMainLayout = (LinearLayout)m_Parent.findViewById(R.id.frame_activity_word_editor);
			Point popupPoint = null;
			
			m_oPopupStyle.initSytle();
			
			if(m_oObjectHandler.getObjectBaseType() == 3)
				popupPoint = initLineMarkingPopupLocation();
			if(popupPoint == null)
				return;
			initBackgroundResource();
			m_oPopupWindow.showAtLocation(oMainLayout, Gravity.NO_GRAVITY, popupPoint.x, popupPoint.y);
			// The dismiss listener cancels the pending auto-hide so a stale timer cannot close a
			// later showing.
			m_oPopupWindow.setOnDismissListener(m_oDismissListener);
			setToastPopupTimer();			
		}
		else 
		{
			hidePopupWindow();
			
			if( m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() )
				m_oPopupMoreWindow.dismiss();
		}
	}

	/**
	 * Showing hides the main bar and rebuilds the More window; if that window has no buttons,
	 * m_oPopupMoreWindow is null and nothing is shown. Hiding calls dismiss directly, so a More
	 * window must have been created first.
	 */
	public void showMorePopup(boolean a_bShow)
	{
		Point popupPoint = null;

		if(a_bShow)
		{
			LinearLayout oMainLayout = (LinearLayout)m_Parent.findViewById(R.id.frame_activity_word_editor);

			hidePopupWindow();

			createMorePopupWindow();

			popupPoint = initMorePopupLocation(m_oLayoutMore);

			if ( m_oPopupMoreWindow != null )
				m_oPopupMoreWindow.showAtLocation(oMainLayout,Gravity.NO_GRAVITY, popupPoint.x,popupPoint.y);
		}
		else
		{
			m_oPopupMoreWindow.dismiss();
		}

	}


	/**
	 * Configures the More window like the main one. After buttons are added it measures the layout
	 * and sets width and height explicitly, since a PopupWindow built from only a content view
	 * starts with zero size.
	 */
	public PopupWindow createMorePopupWindow(LinearLayout a_oMoreLayout)
	{
		m_oMoreLayout = a_oMoreLayout;

		m_oMorePopupWindow = new PopupWindow(m_oMoreLayout);
		m_oMorePopupWindow.setClippingEnabled(true);
		m_oMorePopupWindow.setFocusable(false);
		m_oMorePopupWindow.setOutsideTouchable(true);
		m_oMorePopupWindow.setBackgroundDrawable(new BitmapDrawable(m_Parent.getResources()));
		m_oMorePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

			m_oMorePopupWindow.setTouchInterceptor(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View a_oView, MotionEvent a_oMotionEvent)
				{
					if( ( a_oMotionEvent.getAction() == MotionEvent.ACTION_DOWN )
							&& ( (a_oMotionEvent.getX() < 0 || a_oMotionEvent.getY() < 0) || a_oMotionEvent.getX() > m_oMorePopupWindow.getWidth() || a_oMotionEvent.getY() > m_oMorePopupWindow.getHeight() ) )
					{
						m_oMorePopupWindow.setFocusable(false);
						m_oMorePopupWindow.setTouchable(true);
						m_oMorePopupWindow.setOutsideTouchable(true);
						m_oMorePopupWindow.dismiss();
					}

					return false;
				}

			});

		if ( !constructMorePopupButtons() ) {
			return null;

		} else {
			m_oMoreLayout.measure(0, 0);

			int nWidth = m_oMoreLayout.getMeasuredWidth();
			int nHeight = m_oMoreLayout.getMeasuredHeight();

			m_oMorePopupWindow.setWidth(nWidth);
			m_oMorePopupWindow.setHeight(nHeight);

			return m_oMorePopupWindow;
		}

    }

	
	/**
	 * Adds one button per More-list entry, labelled from the enum and tagged with its ordinal for
	 * the click listener. Returns false on an empty list, so the caller returns no window.
	 */
	public boolean constructMorePopupButtons()
	{
		ArrayList<Integer> oMoreButtonList = getButtonTypeList(SelectType.values()[m_nSelectType].getMoreFunctionList(convertDocType()));
		
		if ( oMoreButtonList != null && oMoreButtonList.size() > 0 )
		{
			Iterator<Integer> oIterator = oMoreButtonList.iterator();
			
			for ( int nIndex = 0; nIndex < oMoreButtonList.size(); ++nIndex )
			{
				int nFunctionType = oIterator.next().intValue();
				Button oButton = (Button)View.inflate(m_Parent, R.layout.toast_more_popup_buttons, null);
				oButton.setText(getTextResID(nFunctionType));
				oButton.setTag(nFunctionType);

				m_oMoreLayout.addView(oButton);
			}
			
		}
		else
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Chooses each button's layout by position. A lone button with no More uses the single layout,
	 * index 0 uses the left layout, and the last button uses the right layout when no More
	 * follows; the others use the middle layout. For TEXT_BLOCK in the viewer, COPY gets the left
	 * layout and MORE the right one.
	 */
	public boolean constructPopupButtons()
	{
		ArrayList<Integer> oButtonList = getButtonTypeList(SelectType.values()[m_nSelectType].getFunctionList(convertDocType()));
		ArrayList<Integer> oMoreButtonList = getButtonTypeList(SelectType.values()[m_nSelectType].getMoreFunctionList(convertDocType()));
		boolean bMoreButton = SelectType.values()[m_nSelectType].hasMoreButton();
		
		// Building continues when there is at least one bar button or a More button is requested.
		if ( oButtonList.size() >= 1 || bMoreButton )
		{
			Iterator<Integer> oIterator = oButtonList.iterator();
			
			int nButtonSize = oButtonList.size();
			
			for ( int nIndex = 0; nIndex < nButtonSize; ++nIndex )
			{
				int nFunctionType = oIterator.next().intValue();
				Button oButton;
				
				if ( nButtonSize == 1 && bMoreButton == false )
				{
					oButton = (Button)View.inflate(m_Parent, R.layout.toast_menu_single_button, null);
				}
				else if ( nIndex == 0 )
				{
					oButton = (Button)View.inflate(m_Parent, R.layout.toast_menu_left_buttons, null);
				}
				else if ( nIndex == nButtonSize-1 && bMoreButton == false )
				{
					oButton = (Button)View.inflate(m_Parent, R.layout.toast_menu_right_buttons, null);
				}
				else
				{
					oButton = (Button)View.inflate(m_Parent, R.layout.toast_menu_buttons, null);
				}
				oButton.setText(getTextResID(nFunctionType));
				oButton.setTag(nFunctionType);

				m_oLayout.addView(oButton);
			}
			
			// The More button is added only when the More list is non-empty, even if hasMoreButton
			// is true.
			if ( bMoreButton && oMoreButtonList.isEmpty() == false )
			{
				Button oButton = (Button)View.inflate(m_Parent, R.layout.toast_menu_right_buttons, null);
				oButton.setText(getTextResID(FunctionType.MORE.ordinal()));
				oButton.setTag(FunctionType.MORE.ordinal());

				m_oLayout.addView(oButton);
			}
			
		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 * 함수기능 : 체크되어 있는 버튼 id 를 얻어온다.
	 * @return	: 버튼 id 
	 */
	public ArrayList<Integer> getButtonTypeList(ArrayList<Integer> functionList)
	{
		// Returns a new list holding the same entries, so later changes to it leave the source
		// list untouched.
		ArrayList<Integer> aszButtons = new ArrayList<Integer>();

		for(Integer i : functionList)
			aszButtons.add(i);
		
		if(aszButtons.size() == 0)
		{
		}
		
		return aszButtons;
	}
	
	/**
	 * Maps an ordinal back to its label resource; an ordinal outside the enum throws.
	 */
	private int getTextResID(int a_nFunctionType)
	{
		return FunctionType.values()[a_nFunctionType].getTextId();
	}
	
	public class DocumentType
	{
		/**
		 * Column of the function tables used for the viewer.
		 */
		public static final int VIEWER = 5;
	}
	
	/**
	 * Editor type 0 maps to column 5, and any other type yields column 0.
	 */
	private int convertDocType()
	{
		int nDocType = 0;
		
		switch(m_nEditorType)
		{
		case 0:
			nDocType = DocumentType.VIEWER;
			break;
		}

		return nDocType;
	}
	
	/**
	 * True while either the main bar or the More window is on screen.
	 */
	public boolean isShow()
	{
		return (   	m_oPopupWindow != null &&  m_oPopupWindow.isShowing() 
				|| m_oPopupMoreWindow != null &&  m_oPopupMoreWindow.isShowing()  );
	}
	
	/**
	 * Positions were computed from the old layout, so both windows are hidden on a configuration
	 * change.
	 */
	public void onConfigurationChanged()
	{
		hideAllWindow();
	}

	private PopupWindow.OnDismissListener m_oDismissListener =  new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			if(m_oShowRunnable != null)
				m_oTimer.removeCallbacks(m_oShowRunnable);
		}
	};


	public void hideAllWindow()
	{
		hidePopupWindow();
		
		if( m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() )
			m_oPopupMoreWindow.dismiss();
	}

	private void hidePopupWindow() {
		if ( m_oPopupWindow != null && m_oPopupWindow.isShowing() ) {
			m_oPopupWindow.dismiss();
		}
	}

	/**
	 * Picks a background and animation for one of the six TOP/BOTTOM by LEFT/CENTER/RIGHT
	 * combinations. It then measures after setting the background and sizes the window from that
	 * measurement.
	 */
	private void initBackgroundResource() {
		int nBackground = 0;
		int nAnimationStyle = 0;
		switch (m_oPopupStyle.getStyle()) {
		case (PopupStyle.TOP | PopupStyle.LEFT):
			nBackground = R.drawable.popuptoast_bg_up_left;
			nAnimationStyle = R.style.toast_lefttop_animation;
			break;
		case (PopupStyle.TOP | PopupStyle.HORIZONTAL_CENTER):
			nBackground = R.drawable.popuptoast_bg_up_center;
			nAnimationStyle = R.style.toast_centertop_animation;
			break;
		case (PopupStyle.TOP | PopupStyle.RIGHT):
			nBackground = R.drawable.popuptoast_bg_up_right;
			nAnimationStyle = R.style.toast_righttop_animation;
			break;
		case (PopupStyle.BOTTOM | PopupStyle.LEFT):
			nBackground = R.drawable.popuptoast_bg_down_left;
			nAnimationStyle = R.style.toast_leftbottom_animation;
			break;
		case (PopupStyle.BOTTOM | PopupStyle.HORIZONTAL_CENTER):
			nBackground = R.drawable.popuptoast_bg_down_center;
			nAnimationStyle = R.style.toast_centerbottom_animation;
			break;
		case (PopupStyle.BOTTOM | PopupStyle.RIGHT):
			nBackground = R.drawable.popuptoast_bg_down_right;
			nAnimationStyle = R.style.toast_rightbottom_animation;
			break;
		}
		 
		m_oLayout.setBackgroundResource(nBackground);
		
		m_oPopupWindow.setAnimationStyle(nAnimationStyle);
		
		m_oLayout.measure(0, 0);
		
		m_oPopupWindow.setWidth(m_oLayout.getMeasuredWidth());
		m_oPopupWindow.setHeight(m_oLayout.getMeasuredHeight());
	}

	/**
	 * Posts a hide after POPUPTOAST_DELAY_TIME (2000 ms) that only dismisses the main bar and is
	 * skipped when the activity is finishing.
	 */
	private void setToastPopupTimer()
	{
		if(m_oShowRunnable == null)
		{
			m_oShowRunnable = new Runnable()
			{
				public void run()
				{
					if( !m_Parent.isFinishing() )
						hidePopupWindow();
				}
			};
		}

		m_oTimer.postDelayed( m_oShowRunnable, POPUPTOAST_DELAY_TIME );
	}
	
	/**
	 * Delegates to the core interface obtained in the constructor.
	 */
	private void copy()
	{
		mCoreInterface.copy();
	}

}

/*
 * Shows a row of buttons in a PopupWindow near a given point on an anchor view and reports which
 * button was pressed for a given item index. Builder collects the settings, create inflates the
 * layout, makes the popup and adds one button per text id, and show places and shows it. create
 * must run before show, since show uses the popup, layout and PopupStyle that create makes. For
 * each show, PopupStyle records whether the popup sits above or below the point and left, centre
 * or right of it, which picks the background and animation.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.ArrayList;
import java.util.Iterator;

public class UiToastButton
{
	/**
	 * Gets the builder's item index and the pressed button's position. The shown click handler
	 * ignores the returned value.
	 */
	public interface IUiToastButtonClickListener
	{
		public boolean onClick(int a_nItemIndex, int a_nButtonIndex);
	}
	
	public static class Builder
	{
		private final Activity	m_oActivity;
		private final int		m_nButtonLayoutResourceId;
		private final View		m_oParent;
		/**
		 * -1 means not set; position values are used as-is in show, so they should be set before
		 * showing.
		 */
		private int 			m_nItemIndex 					= -1;		
		private int 			m_nPositionX 					= -1;
		private int 			m_nPositionY 					= -1;
		private Rect			m_oFixedRect					= null;
		private int 			m_nButtonCount 					= 0;
		private ArrayList<Integer>	m_listButtonTextResourceId 		= null;
		private IUiToastButtonClickListener	m_oButtonClickListener 	= null;

		public Builder(Activity a_oParent, int a_nButtonLayoutResourceId, View a_oForAnchor)
		{
			m_oActivity 				= a_oParent;
			m_nButtonLayoutResourceId 	= a_nButtonLayoutResourceId;
			m_oParent 					= a_oForAnchor;
		}

		/**
		 * The context must be an Activity, or the cast throws ClassCastException.
		 */
		public Builder(Context a_oParent, int a_nButtonLayoutResourceId, View a_oForAnchor)
		{
			m_oActivity 				= (Activity)a_oParent;
			m_nButtonLayoutResourceId 	= a_nButtonLayoutResourceId;
			m_oParent 					= a_oForAnchor;
		}
		
		public Builder index(int a_nItemIndex)
		{
			m_nItemIndex = a_nItemIndex;

			return this;
		}

		public Builder position(int a_nPositionX, int nPositionY)
		{
			m_nPositionX = a_nPositionX;
			m_nPositionY = nPositionY;

			return this;
		}

		public Builder fixedRect(Rect a_oRect)
		{
			m_oFixedRect = a_oRect;

			return this;
		}

		/**
		 * The list must hold at least a_nButtonCount ids; constructPopupButtons reads exactly that
		 * many.
		 */
		public Builder button(int a_nButtonCount, ArrayList<Integer> a_listButtonTextResourceId)
		{
			m_nButtonCount 				= a_nButtonCount;
			m_listButtonTextResourceId 	= a_listButtonTextResourceId;

			return this;
		}

		public Builder registerListener(IUiToastButtonClickListener a_oListener)
		{
			m_oButtonClickListener = a_oListener;

			return this;
		}
		
		public UiToastButton build()
		{
			return new UiToastButton(this);
		}
		
	}

	private final 	Activity		m_oActivity;
	private final 	int				m_nButtonLayoutResourceId;
	private final 	View			m_oParent;
	private final 	int 			m_nItemIndex;
	private 		int 			m_nPositionX;
	private 		int 			m_nPositionY;
	private final	Rect			m_oFixedRect;
	private final 	int 			m_nButtonCount;
	private final	ArrayList<Integer>	m_listButtonTextResourceId;
	private final 	IUiToastButtonClickListener	m_oButtonClickListener;

	private PopupWindow 	m_oPopupWindow;
	private PopupStyle 		m_oPopupStyle;
	private LinearLayout 	m_oLayout;

	private UiToastButton(Builder a_oBuilder)
	{
		m_oActivity 					= a_oBuilder.m_oActivity;
		m_nButtonLayoutResourceId 		= a_oBuilder.m_nButtonLayoutResourceId;
		m_oParent 						= a_oBuilder.m_oParent;
		m_nItemIndex 					= a_oBuilder.m_nItemIndex;
		m_nPositionX 					= a_oBuilder.m_nPositionX;
		m_nPositionY 					= a_oBuilder.m_nPositionY;
		m_oFixedRect 					= a_oBuilder.m_oFixedRect;
		m_nButtonCount 					= a_oBuilder.m_nButtonCount;
		m_listButtonTextResourceId 		= a_oBuilder.m_listButtonTextResourceId;
		m_oButtonClickListener 			= a_oBuilder.m_oButtonClickListener;
	}

	/**
	 * Changes the point for the next show; a popup already on screen is not moved.
	 */
	public void position(int a_nPositionX, int a_nPositionY)
	{
		m_nPositionX = a_nPositionX;
		m_nPositionY = a_nPositionY;
	}

	/**
	 * Each call inflates a fresh layout and popup, so buttons from an earlier call are not added
	 * twice.
	 */
	public void create()
	{
		m_oLayout = (LinearLayout)View.inflate(m_oActivity, m_nButtonLayoutResourceId, null);

		if(m_oPopupWindow != null && m_oPopupWindow.isShowing() == true)
			m_oPopupWindow.dismiss(); 						// 이미 팝업이 출력되어 있으면 창 없앰

		m_oPopupWindow = new PopupWindow(m_oLayout);		// LayOut을 담을 PopUpWindow 생성
		m_oPopupWindow.setClippingEnabled(true);			// 화면 벗어나지 않게
		// Without focus and with INPUT_METHOD_NOT_NEEDED, the window below keeps key input and the
		// soft keyboard is left alone.
		m_oPopupWindow.setFocusable(false);
		m_oPopupWindow.setOutsideTouchable(true);

		// 메뉴 및 아이템 클릭후 메뉴를 닫지 않고 백키 클릭시에도 메뉴가 바로 소멸
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		m_oPopupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			public boolean onTouch(View a_oView, MotionEvent a_oEvent)
			{
				// Down 이벤트가 팝업 영역 밖에서 발생하면 팝업을 닫는다.
				if(a_oEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(a_oEvent.getX() < 0 || a_oEvent.getY() < 0 ||
							a_oEvent.getX() > m_oPopupWindow.getWidth() ||
							a_oEvent.getY() > m_oPopupWindow.getHeight())
					{
						m_oPopupWindow.setFocusable(false);
						m_oPopupWindow.setTouchable(true);
						m_oPopupWindow.setOutsideTouchable(true);
						m_oPopupWindow.dismiss();
					}
				}
				// Returning false lets the popup handle every touch as usual, including touches on
				// the buttons.
				return false;
			}
		});

		constructPopupButtons();
		m_oPopupStyle = new PopupStyle();			
	}

	/**
	 * Popup Button의 좌, 중, 우 레이아웃 정의 (자식 레이아웃)
	 * @see toast_menu_left_buttons.xml
	 * @see toast_menu_buttons.xml
	 * @see toast_menu_right_buttons.xml
	 * 
	 */
	public boolean constructPopupButtons()
	{
		// Buttons go left to right in list order, and each takes the next text id.
		Iterator<Integer> oIterator = m_listButtonTextResourceId.iterator();
		for(int i = 0; i < m_nButtonCount; i++ ){

			int nButtonText = (Integer)oIterator.next();	// 버튼의 수만큼 List의 value 값 저장...
			Button oButton;

			// The first button uses the left layout and the last the right one. With a single
			// button only the left layout is used; with two, left and right.
			if( i == 0 ){
				oButton = (Button)View.inflate(m_oActivity, R.layout.toast_menu_left_buttons, null);
			}
			else if(i == m_nButtonCount-1)
			{
				oButton = (Button)View.inflate(m_oActivity, R.layout.toast_menu_right_buttons, null);
			}
			else{
				oButton = (Button)View.inflate(m_oActivity, R.layout.toast_menu_buttons, null);
			}

			oButton.setText(nButtonText);		// 버튼이 가지는 textID 설정
			// The tag carries the button's position, which the click handler passes on as the
			// button index.
			oButton.setTag(i);					// 버튼에 Tag 설정 (Index 값을 지적)
			// 버튼의 리스너 생성
			oButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View button)
			    {
			    	// The listener must be registered before a button is clicked. The popup closes
			    	// after the callback returns, whatever it returns.
			    	m_oButtonClickListener.onClick(m_nItemIndex, (Integer)button.getTag());

					if ( m_oPopupWindow != null && m_oPopupWindow.isShowing() )
						m_oPopupWindow.dismiss();
			    }
			});
			m_oLayout.addView(oButton);	// 팝업 LayOut에 버튼을 넣어준다.

		}
		return true;
	}

	/**
	 * Order matters: the style is reset to centre and top, then initPopupLocation picks the side,
	 * and initBackgroundResource sets the popup size that the nX calculation reads.
	 */
	public void show(boolean a_bVisible)
	{
		if ( a_bVisible )
		{
			int[] nLocation = new int[2];
			m_oParent.getLocationOnScreen(nLocation);
			
			// With both offsets zeroed, nX and nY come only from the stored position.
			nLocation[0] = 0;
			nLocation[1] = 0;
						
			m_oPopupStyle.initSytle();
			initPopupLocation(); 
			initBackgroundResource();

			// Centres the popup on the point, e.g. x 500 and width 200 give 400. A negative result
			// is clamped to 0 when showing.
			int nX = m_nPositionX+nLocation[0]-m_oPopupWindow.getWidth()/2;
			int nY = m_nPositionY+nLocation[1];
			// Above the point, the popup is raised by the fixed rect's height plus its own height;
			// e.g. y 400, rect height 40 and popup height 60 give 300. The fixed rect must be set
			// for this case.
			if ( m_oPopupStyle.getVerticalStyle() == PopupStyle.TOP )
				nY -= m_oFixedRect.height()+m_oPopupWindow.getHeight();
				
			m_oPopupWindow.showAtLocation(m_oParent, Gravity.NO_GRAVITY, nX>0?nX:0, nY);
		}
		else
		{
			if ( m_oPopupWindow != null && m_oPopupWindow.isShowing() )
				m_oPopupWindow.dismiss();
		}
	}

	/**
	 * Picks the background and animation for each of the six vertical and horizontal pairs, then
	 * sizes the popup to the layout.
	 */
	private void initBackgroundResource()
	{
		int nPopupHStyle = m_oPopupStyle.getHorizontalStyle();
		int nPopupVStyle = m_oPopupStyle.getVerticalStyle();

		if(nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.LEFT)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_down_left);
			m_oPopupWindow.setAnimationStyle(R.style.toast_leftbottom_animation);
		}
		else if(nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.HORIZONTAL_CENTER)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_down_center);
			m_oPopupWindow.setAnimationStyle(R.style.toast_centerbottom_animation);
		}
		else if(nPopupVStyle == PopupStyle.BOTTOM && nPopupHStyle == PopupStyle.RIGHT)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_down_right);
			m_oPopupWindow.setAnimationStyle(R.style.toast_rightbottom_animation);
		}
		else if(nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.LEFT)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_up_left);
			m_oPopupWindow.setAnimationStyle(R.style.toast_lefttop_animation);
		}
		else if(nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.HORIZONTAL_CENTER)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_up_center);
			m_oPopupWindow.setAnimationStyle(R.style.toast_centertop_animation);
		}
		else if(nPopupVStyle == PopupStyle.TOP && nPopupHStyle == PopupStyle.RIGHT)
		{
			m_oLayout.setBackgroundResource(R.drawable.popuptoast_bg_up_right);
			m_oPopupWindow.setAnimationStyle(R.style.toast_righttop_animation);
		}
		
		//실제 layout 크기를 구해서 팝업에 설정한다.
		m_oLayout.measure( 0, 0 );
		m_oPopupWindow.setWidth(m_oLayout.getMeasuredWidth());
		m_oPopupWindow.setHeight(m_oLayout.getMeasuredHeight());
	}

	/**
	 * measure(0, 0) uses unspecified specs, so the layout reports the size its content wants.
	 */
	private void initPopupLocation()
	{
		// Popup 메뉴 출력 위치를 결정한다.
		m_oLayout.measure(0, 0);	//LayOut이 Show되기 전에 Size를 알아내기 위해서 호출

		int nParentBottom = m_oParent.getBottom();
		// This is the layout height just measured above.
		int nPopupHeight = m_oLayout.getMeasuredHeight();
		
		// 팝업이 부모 아래쪽을 벗어나면 위쪽에 출력
		if ( m_nPositionY+nPopupHeight > nParentBottom )			
			m_oPopupStyle.setVertical(PopupStyle.TOP);
		else 
			m_oPopupStyle.setVertical(PopupStyle.BOTTOM);

		// Example: with a parent 900 wide on a display 1200 wide, x below 300 is LEFT, x above 900
		// is RIGHT, and anything between keeps HORIZONTAL_CENTER from initSytle.
		if ( m_nPositionX < m_oParent.getWidth()/3 )
			m_oPopupStyle.setHorizontal(PopupStyle.LEFT);
		else if ( m_nPositionX > m_oActivity.getWindowManager().getDefaultDisplay().getWidth()-m_oParent.getWidth()/3)
			m_oPopupStyle.setHorizontal(PopupStyle.RIGHT);
	}

	public class PopupStyle
	{
		/**
		 * Bit flags: bits 0 to 2 hold the horizontal side and bits 3 and 4 the vertical side, so
		 * one of each fits in m_nPopupStyle.
		 */
		static final int LEFT 				= 1 << 0;
		static final int RIGHT 				= 1 << 1;
		static final int HORIZONTAL_CENTER 	= 1 << 2;
		static final int BOTTOM 			= 1 << 3;
		static final int TOP 				= 1 << 4;

		private int m_nPopupStyle;

		public PopupStyle()
		{
			initSytle();
		}

		public void initSytle()
		{
			m_nPopupStyle = HORIZONTAL_CENTER|TOP;
		}

		public void setHorizontal(int a_nStyle)
		{
			// Only horizontal flags, 4 or less, are accepted; the old horizontal bits are cleared
			// and the vertical bits kept.
			if ( HORIZONTAL_CENTER >= a_nStyle )
			{
				m_nPopupStyle &= (BOTTOM|TOP);
				m_nPopupStyle |= a_nStyle;
			}
		}

		public void setVertical(int a_nStyle)
		{
			// Only vertical flags, 8 or more, are accepted; the horizontal bits are kept.
			if ( BOTTOM <= a_nStyle )
			{
				m_nPopupStyle &= (LEFT|RIGHT|HORIZONTAL_CENTER);
				m_nPopupStyle |= a_nStyle;
			}
		}

		public int getHorizontalStyle()
		{
			return (m_nPopupStyle&(LEFT|RIGHT|HORIZONTAL_CENTER));
		}

		public int getVerticalStyle()
		{
			return (m_nPopupStyle&(BOTTOM|TOP));
		}
	}
}

package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UxDocEditorBase;

/**
 * PopupIndicator를 표시해 주는 Layout
 */

public class UiPopupIndicator extends FrameLayout {
	
	//======================================================//
	//	Member Variable
	//======================================================//	
	View m_oView = null;
	/**
	 * Floating size indicator shown next to the shape being edited, above it when there is room.
	 */
	private TextView m_oTextView = null;
	int nRotationImageHeight;
	Rect m_oRectParent = null;
	Rect m_oRectView = null;
	
	/**
	 * Pixel gap between the shape and the indicator.
	 */
	private final int SPACING = 35;
	private final int MIN_WIDTH = 225;	
	
	UxDocEditorBase m_oEditor = null;
	
	//======================================================//	
	//	Constructor	
	//======================================================//
	/**
	 * Constructor
	 * @param context
	 */
	public UiPopupIndicator(Context context) {
		super(context);
		
		initControl(context);
		// m_oEditor stays null for other contexts, and reLocateView dereferences it; setText only
		// works inside a UxDocEditorBase.
		if(context instanceof UxDocEditorBase)
			m_oEditor = (UxDocEditorBase)context;
	}
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public UiPopupIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initControl(context);
		if(context instanceof UxDocEditorBase)
			m_oEditor = (UxDocEditorBase)context;
	}
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public UiPopupIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	
		initControl(context);
		if(context instanceof UxDocEditorBase)
			m_oEditor = (UxDocEditorBase)context;
	}
	
	//======================================================//
	//	[Section] Init Control	
	//======================================================//	
	/**
	 * to create the indicator text view
	 * @param a_oContext
	 */
	private void initControl(Context a_oContext) {
		
		//rotation image height 받아오기
		BitmapDrawable oRotationImage;
		// Assumes the drawable is a bitmap. Its height reserves room above the shape for the
		// rotation handle.
		oRotationImage = (BitmapDrawable)PolarisOffice.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.touch_rotation_normal);
		nRotationImageHeight = oRotationImage.getBitmap().getHeight();
		
		m_oTextView = new TextView(a_oContext);
		
		m_oTextView.setBackgroundResource(R.drawable.size_indicator_bg);
		m_oTextView.setGravity(Gravity.CENTER);
		m_oTextView.setMinWidth(MIN_WIDTH);
		m_oTextView.setPadding(12, 0, 12, 0);
		m_oTextView.setTextSize(20);
		m_oTextView.setHeight(48);
		m_oTextView.setTextColor(Color.rgb(48,56,61));
		m_oTextView.setShadowLayer(1, 1, 1, 0xFFFFFFFF);
		addView(m_oTextView);
	}


	/**
	 * 부모객체(shape)의 rect
	 * @param a_oRect
	 */
	public void setParentRect(Rect a_oRect) {
		// Must be called before setText, which reads this rect through reLocateView.
		m_oRectParent = a_oRect;		
	}


	/**
	 * 부모객체(shape)의 x좌표, y좌표를 구해 자신의 x좌표, y좌표를 재설정한다.<br/>
	 * 
	 * indicator의 너비가 shape의 너비와 비슷할 경우 <br/>
	 * top공간 부족 -> left공간 부족 -> right 공간 부족 -> bottom으로 보낸다.<br/>
	 */
	private void reLocateView() {
		
		Rect oRectEditor =  m_oEditor.getSurfaceRect();
		
		//x좌표, y좌표 설정
		int nPosCenterX = (m_oRectParent.left + m_oRectParent.right) / 2 + oRectEditor.left;
		// Width and height are 0 before the first layout, so the first placement can be off.
		int nHalfWidthView = this.getWidth() / 2;
		int nPosX = nPosCenterX - nHalfWidthView;
		
		//이동할 수 있는 공간 확인
		int nTopDistance = (m_oRectParent.top - nRotationImageHeight) - SPACING;
		int nLeftDistance = (oRectEditor.left + m_oRectParent.left) - SPACING;
		int nRightDistance = oRectEditor.right - (m_oRectParent.right + SPACING);
		
		int nViewHeight = this.getHeight();
		int nViewWidth = this.getWidth();
		
		//top 공간이 있으면 top으로 이동, 없으면 left->right 순으로 이동
		int nIndicatorLeftOverSize = nHalfWidthView - ((m_oRectParent.right - m_oRectParent.left) / 2);
		int nPosY;
		
		// Goes above only if it fits in height and the overhang fits on both sides. Otherwise it
		// goes left, then right, then below.
		if(nTopDistance > nViewHeight && nLeftDistance > nIndicatorLeftOverSize && nRightDistance > nIndicatorLeftOverSize) {
			nPosY = nTopDistance - nViewHeight;
		}
		else if(nLeftDistance > nViewWidth) {
			nPosX = nLeftDistance - nViewWidth;
            if(nTopDistance > nViewHeight)
                nPosY = m_oRectParent.top;
            else
                nPosY = m_oRectParent.bottom - nViewHeight;
		}
		else if(nRightDistance > nViewWidth) {
			nPosX = oRectEditor.left + m_oRectParent.right + SPACING;
			if(nTopDistance > nViewHeight)
				nPosY = m_oRectParent.top;
			else
				nPosY = m_oRectParent.bottom - nViewHeight;
		}
		else {
			nPosY = m_oRectParent.bottom + SPACING;
		}

		setX(nPosX);
		setY(nPosY);
	}
	
	//======================================================//
	//	[Section] Setting Indicator		
	//======================================================//	
	/**
	 * 정보(text)_설정
	 * @param a_szText
	 */
	public void setText(String a_szText) {
		
		// Null or empty text keeps the previous text, but the view is still relocated.
		if ( a_szText != null && a_szText.length() > 0 ) {
		    m_oTextView.setText(a_szText);
		}	
		reLocateView();
	}
	/**
	 * 정보 표시 여부 설정
	 * @param a_bShow
	 */
	public void show(boolean a_bShow) {
				
		if ( a_bShow ) {
			setVisibility(0);
		}
		else {
			// 4 is INVISIBLE, so the view keeps its layout space; 0 above is VISIBLE.
			setVisibility(4);
		}
			

	}
}

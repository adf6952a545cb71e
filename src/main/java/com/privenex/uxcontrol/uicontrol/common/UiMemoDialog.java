/*
 * Shows a memo's text in a popup next to an area of the document view. create builds the popup,
 * stores the area's edges and calls show. show asks getDialogPosition for a spot relative to the
 * document view, then shifts it by that view's on-screen location. The popup takes no focus and
 * accepts touches outside it.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocEditorBase;

/**
 * memo 팝업 
 *
 */
public class UiMemoDialog {
	
	protected PopupWindow m_oPopupWindow;
	protected LinearLayout m_oLayout;	
	protected CoCoreFunctionInterface m_oCoreInterface;
	protected UxDocEditorBase m_oActivity;
	private int m_nPopupLeft = 500;
	private int m_nPopupTop;
	
	/**
	 * 생성자
	 */
	public UiMemoDialog( UxDocEditorBase a_oActivity ) {
		m_oActivity = a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();
	}
	
	/**
	 * Edges of the memo's area, saved by create and read by getDialogPosition; only the right and
	 * top edges affect the position.
	 */
	private int m_nLeft, m_nTop, m_nRight, m_nBottom;
	
	/**
	 * memo 내용 설정
	 * @param a_strMemoText
	 * @param nLeft 페이지내 위치 x축 좌표
	 * @param nTop 페이지내 위치에 대한 y축 좌표
	 * @param nRight
	 * @param nBottom
	 */
	public boolean create( String a_strMemoText, int nLeft, int nTop, int nRight, int nBottom) {

		m_oLayout = (LinearLayout)View.inflate(m_oActivity, R.layout.frame_dialog_memo, null);
		m_oPopupWindow = new PopupWindow( m_oLayout );
		m_oPopupWindow.setClippingEnabled(true);
		m_oPopupWindow.setFocusable(false);
		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(m_oActivity.getResources()));
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Null or empty text leaves the layout's own text in place.
		if( a_strMemoText != null && a_strMemoText.length() > 0 ) {
		    TextView oMemoTextView = (TextView)m_oLayout.findViewById( R.id.dialog_memo_text );
	        oMemoTextView.setText(a_strMemoText);
		}
		
		m_nLeft = nLeft;
		m_nTop = nTop;
		m_nRight = nRight;
		m_nBottom = nBottom;
		
        return show();
	}
	
	public boolean show() {
		final Point oPos = getDialogPosition();
		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(R.id.frame_activity_word_editor);

		int[] location = new int[2];
		RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById( R.id.holder_layout_word_document_view );
		// Adding the on-screen location turns the view-relative position into screen coordinates,
		// which showAtLocation with NO_GRAVITY expects.
		oSurfaceLayout.getLocationOnScreen( location );
		
		
		m_oPopupWindow.setWidth( (int)(m_oActivity.getResources().getDimension(R.dimen.dialog_memo_width)) );
		m_oPopupWindow.setHeight((int)(m_oActivity.getResources().getDimension(R.dimen.dialog_memo_height)));
		m_oPopupWindow.showAtLocation( oMainLayout, Gravity.NO_GRAVITY, oPos.x + location[0], oPos.y + location[1]  );
		return true;
	}	
	
	public Point getDialogPosition() {
		Point oDialogPos = new Point();
		RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById( R.id.holder_layout_word_document_view );
		LinearLayout layout = (LinearLayout)m_oActivity.findViewById(R.id.frame_activity_word_editor);

		int nDialogWidth = (int) m_oActivity.getResources().getDimension(R.dimen.dialog_memo_width);
		int nDialogHeight = (int) m_oActivity.getResources().getDimension(R.dimen.dialog_memo_height);
		
		//x에 다이얼로그 넓이의 5/4를 더한 것이 오른쪽 바운더리보다 크면 오른쪽 바운더리에서 다이얼로그 넓이의 5/4를 뺀 것을 x로 설정한다
		oDialogPos.x = m_nRight + 18;	
		// The check uses integer math. For a 400 px wide popup, 400*5/4 gives 500. With a right
		// edge of 900 and a document view whose right is 1200, 1400 is over the limit, so x
		// becomes 700 instead of 918.
		if (m_nRight + nDialogWidth * 5/4 > oSurfaceLayout.getRight()) {			
			oDialogPos.x = oSurfaceLayout.getRight() - nDialogWidth * 5/4;
		}
		
		//y가 아래쪽 바운더리보다 크면 다이얼로그 높이를 뺀 것을 y로 설정한다
		oDialogPos.y = m_nTop;
		// The popup is lifted just enough for its bottom to meet the document view's bottom.
		if (m_nTop + nDialogHeight > oSurfaceLayout.getBottom()) {			
			oDialogPos.y = oSurfaceLayout.getBottom() - nDialogHeight;
		}
		
		// Both coordinates are then kept at 10 or more, and this rule wins over the edge rules
		// when the popup is larger than the space available.
		if ( oDialogPos.x < 10 ) 
			oDialogPos.x = 10;
		
		if ( oDialogPos.y < 10 )
			oDialogPos.y = 10;
			
		return oDialogPos;
	}
}

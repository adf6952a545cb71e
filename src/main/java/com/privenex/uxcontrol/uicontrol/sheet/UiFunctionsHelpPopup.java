/*
 * Shows a floating help window over the sheet editor through WindowManager, with part of the help
 * text in bold and a button that closes it. drawPopup removes any window still attached, inflates
 * the layout, inserts a text view and attaches the window. In inline-cell mode the text view's
 * size callback computes the window's size and position beside the inline cell editor, and a
 * global layout listener applies them with updateViewLayout. deleteView detaches the window, and
 * isShowFunctionPopup reports whether one is attached.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.sheet.UxSheetEditorActivity;

public class UiFunctionsHelpPopup {

	private UxSheetEditorActivity m_oActivity;
	EditText m_oInlineCellEdit;
	
	private ImageButton m_oImageBtn;
	private TextView	m_oTextView;
	
	public static final int DEFAULT_MODE = 0;
	public static final int INLINE_CELL_MODE = 1;
	
	int 		   m_nDrawMode 		 = DEFAULT_MODE;
	/**
	 * Set by the text view's size callback and cleared once the layout listener has pushed the new
	 * size and position to the window.
	 */
	Boolean 	   m_bAfterViewSizeChanged = false;
	Rect 		   m_oSurfaceRect;
	View 		   m_oView;
	int			   m_nNumberOfViews  	 = 2;
	int			   m_nCount				 = 0;
	
	//for window manager
	private WindowManager.LayoutParams mWindowParams;
	private WindowManager mWindowManager;
	
	public UiFunctionsHelpPopup( UxSheetEditorActivity a_oActivity ) {
		m_oActivity   = a_oActivity;
		m_oInlineCellEdit = m_oActivity.getSheetinlineEdit();
		m_oSurfaceRect = new Rect();
		// Captured once here, so inline placement stays bounded by where the surface view was at
		// construction time.
		m_oActivity.getSurfaceView().getGlobalVisibleRect( m_oSurfaceRect );
	}
	
	public void drawPopup( String a_strStringToDraw, final int a_nStartPos, final int a_nEndPos, int a_nMode ) {
		deleteView();
		m_nDrawMode = a_nMode;
		LayoutInflater li = (LayoutInflater)m_oActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		m_oView = li.inflate( R.layout.popup_function_help, null );
		LinearLayout oHolder = (LinearLayout)m_oView.findViewById( R.id.holder_function_popup );
		
		m_oTextView = new TextView( m_oActivity ) {
        	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
        	{
        		super.onSizeChanged(w, h, oldw, oldh);
        		// Default mode keeps the fixed x and y that drawPopup assigned.
        		if( m_nDrawMode == INLINE_CELL_MODE ) {
        			Rect oRect = new Rect();
        			m_oInlineCellEdit.getGlobalVisibleRect(oRect);
        			int nImageBtnWidth  = m_oImageBtn.getMeasuredWidth();
        			int nImageBtnHeight = m_oImageBtn.getMeasuredHeight();
        			// Width is text width plus button width plus 25. Height is the taller of text
        			// plus 4 or button plus 5, e.g. w=200, h=30, button 40x40 gives 265 by 45.
        			if ( w > 0 && nImageBtnWidth > 0 ) {
        				mWindowParams.width   = w + nImageBtnWidth + 25;
            			mWindowParams.height  =  h > nImageBtnHeight ? h + 4: nImageBtnHeight + 5;
        			}
        			
        			// Aligns with the cell editor's left edge unless that would cross the
        			// surface's right edge, in which case it right-aligns, e.g. left 900, width
        			// 265, right 1000 gives x=735.
        			if( (oRect.left + mWindowParams.width) < m_oSurfaceRect.right ) {
        				mWindowParams.x = oRect.left;
        			} else {
        				mWindowParams.x = m_oSurfaceRect.right - mWindowParams.width;
        			}
        			
        			// Goes below the cell editor if it fits inside the surface, otherwise directly
        			// above it.
        			if( (oRect.bottom + mWindowParams.height) < m_oSurfaceRect.bottom ) {
        				mWindowParams.y = oRect.bottom;
        			} else {
        				mWindowParams.y = oRect.top - mWindowParams.height;
        			}
        			
        			m_bAfterViewSizeChanged = true;
        		}
        			
        	}
        };
        m_oTextView.setText( a_strStringToDraw, TextView.BufferType.EDITABLE);
        m_oTextView.setBackgroundResource(android.R.color.transparent);
        
        // bold setSpan 설정
        StyleSpan oStyle = new StyleSpan(android.graphics.Typeface.BOLD);
        // The span end is exclusive, so +1 makes a_nEndPos inclusive. getEditableText is non-null
        // only because the text was set as EDITABLE.
        m_oTextView.getEditableText().setSpan( oStyle, a_nStartPos, a_nEndPos+1, 0 );

        LinearLayout.LayoutParams oLinearLayout = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,
	        		 																ViewGroup.LayoutParams.WRAP_CONTENT );
        oLinearLayout.gravity = Gravity.CENTER_VERTICAL;
        oLinearLayout.leftMargin = 6;
        // Index 0 places the text before the holder's other children.
        oHolder.addView( m_oTextView, 0, oLinearLayout );
        
        m_oImageBtn = (ImageButton)m_oView.findViewById( R.id.btn_delete_popup );
        m_oImageBtn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) 
			{
				deleteView();
			}
		});

        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        if( a_nMode == DEFAULT_MODE ) {
        	mWindowParams.x = 64; // hard coding.. 
        	mWindowParams.y = m_oActivity.getActionBar().getHeight() + 46;
        }
        
        // Not focusable, so input focus stays with the editor. Not touch-modal, so touches outside
        // the popup reach the windows behind it.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;

        mWindowManager = (WindowManager) m_oActivity.getSystemService(Context.WINDOW_SERVICE);
        m_oView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Counts layout passes. The computed params are applied only when the count equals
				// m_nNumberOfViews after a size change, and the counter then resets.
				m_nCount++;
				if( m_nDrawMode == INLINE_CELL_MODE && m_bAfterViewSizeChanged ) {
					if( m_nCount == m_nNumberOfViews ) {
						mWindowManager.updateViewLayout( m_oView, mWindowParams );
						m_bAfterViewSizeChanged = false;
						m_nCount = 0;
					}
				}				
			}
		} );
        // Resets the counter so passes from this new view start from zero.
        m_nCount = 0;
        mWindowManager.addView( m_oView, mWindowParams ); 
	}
	
	/**
	 * A second call does nothing because m_oView is already null, which also makes
	 * isShowFunctionPopup return false.
	 */
	public void deleteView() {
		if ( m_oView != null ) {
			mWindowManager.removeView( m_oView );
			m_oView = null;
		}
	}
	
	public boolean isShowFunctionPopup() {
		return m_oView != null;
	}	
}

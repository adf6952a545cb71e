/*
 * Builds the drag shadow for file drags: a fixed 543 by 70 pixel image made of a background
 * bitmap, a title string and the number of dragged items. The constructor loads the title and
 * bitmap once. The framework then asks for metrics and calls onDrawShadow on a canvas of that
 * size.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;

public final class FmFileDragShadowBuilder extends View.DragShadowBuilder
{
	private Bitmap			m_oIcon;		
	private String 			m_strName;
	/**
	 * Number drawn right-aligned near the shadow's right end.
	 */
	private int				m_nItemCount;
	
	// ------------------------------------------------------------------------
	//		Constructor.
	// ------------------------------------------------------------------------
	public FmFileDragShadowBuilder( Context context, FmFileItem fileItem, int nItemCount )
	{
		super();
		
		m_strName = (String)context.getText( R.string.string_filemanager_drag_shadow_title ); 
		m_oIcon = BitmapFactory.decodeResource( context.getResources(), R.drawable.filemanager_movefile_bg );
		m_nItemCount = nItemCount;
	}
	
	// ------------------------------------------------------------------------
	//		DragShadowBuilder implements 
	// ------------------------------------------------------------------------
	@Override
	public void onDrawShadow( Canvas canvas ) 
	{
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );

		// setColor(WHITE) replaces the alpha set just before, and setAlpha(255) then keeps it
		// opaque, so the bitmap is drawn at full opacity.
		paint.setAlpha( 127 );
		paint.setColor( Color.WHITE ); 
		paint.setAlpha( 255 );
    	
		canvas.drawBitmap( m_oIcon, 0f, 0f, paint );
		
		TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize( 18 );
		
		// The title is cut with an ellipsis to fit 400 pixels at size 18. Drawn from x 60, it ends
		// by about x 460, left of the count, which ends at x 508.
		String strName = TextUtils.ellipsize(m_strName, textPaint, 400, TextUtils.TruncateAt.END).toString();
        canvas.drawText( strName, 60f, 35f, textPaint );
        
        textPaint.setTextAlign( Paint.Align.RIGHT );
        textPaint.setTextSize( 22 );
        
        canvas.drawText( String.valueOf( m_nItemCount ), 508f, 35f, textPaint );
	}

	// ------------------------------------------------------------------------
	//		DragShadowBuilder implements 
	// ------------------------------------------------------------------------
	private final static int SHADOW_WIDTH = 543;
	private final static int SHADOW_HEIGHT = 70;
	
	@Override
	public void onProvideShadowMetrics( Point shadowSize, Point shadowTouchPoint ) 
	{
		shadowSize.set( SHADOW_WIDTH, SHADOW_HEIGHT );
		// A touch point at the bottom-left corner (0, 70) puts the shadow above and to the right
		// of the finger.
		shadowTouchPoint.set( 0, SHADOW_HEIGHT );
	}
}

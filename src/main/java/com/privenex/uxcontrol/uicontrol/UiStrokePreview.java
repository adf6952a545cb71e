/*
 * ImageView that previews a pen stroke by drawing a fixed curve with the current width, color and
 * opacity. The path and paint are built once in the constructor. Each setter updates the paint and
 * calls updatePreview, which draws into a new 263x68 bitmap and shows it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UiStrokePreview  extends ImageView {
	
	private Path m_oPreviewPath = null;
	
	private Paint m_oPaint = null;
	private Canvas m_oCanvas = null;
	
	private int m_nPenSize = 10;
	private int m_nCurColor = 0xFFFF0000;
	private int m_nOpacity = 100;
	
	
	public UiStrokePreview(Context context) {
		this(context, null);
	}	
	
	public UiStrokePreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiStrokePreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPreview();
		initPaintandCanvas();
	}
	
	private void initPreview() {
		m_oPreviewPath = new Path();
		m_oPreviewPath.reset();
		
		// The curve runs from (32,30) to (238,30), with one control point above the midline and
		// one below, giving an S-shaped sample stroke inside the 263x68 bitmap.
		m_oPreviewPath.moveTo(32, 30);
		m_oPreviewPath.cubicTo(110, 0, 140, 80, 238, 30);
	}
	
	private void initPaintandCanvas() {
		m_oPaint = new Paint();
		m_oPaint.setStrokeCap(Paint.Cap.ROUND);
		m_oPaint.setAntiAlias(true);
		m_oCanvas = new Canvas();
	}
	
	public void updatePreview() {
		// A new bitmap on each call, so the previous stroke is never drawn over.
		Bitmap bmp = Bitmap.createBitmap(263, 68, Bitmap.Config.ARGB_8888);		
		
		m_oPaint.setStrokeWidth(m_nPenSize);
		m_oPaint.setStyle(Paint.Style.STROKE);
		
		m_oCanvas.setBitmap(bmp);
		m_oCanvas.drawPath(m_oPreviewPath, m_oPaint);
		
		setImageBitmap(bmp);
		invalidate();
	}
	
	public void setCurColor(int color) {
		m_nCurColor = color;
		
		m_oPaint.setColor(m_nCurColor);
		
		// Opacity is a percentage mapped to alpha, so 50 gives 127.5, which truncates to 127;
		// setColor takes its alpha from the color, so the opacity is applied again here.
		float  nAlpha = 255.0f * (m_nOpacity/100.0f);
		m_oPaint.setAlpha((int)nAlpha);
		updatePreview();
	}
	public int getCurColor() { return m_nCurColor; }
	
	public void setPenSize(int penSize) {
		m_nPenSize = penSize;
		m_oPaint.setStrokeWidth(m_nPenSize);
		updatePreview();
	}
	
	public void setOpacity(int opacity) {
		m_nOpacity = opacity;	
		
		float  nAlpha = 255.0f * (m_nOpacity/100.0f);	
		m_oPaint.setAlpha((int)nAlpha);
		updatePreview();
	}
}

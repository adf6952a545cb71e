/*
 * Keeps the picked color as one HSV triple that touch handling writes and drawing reads.
 * onSizeChanged splits the view into the square and the bar and builds both shaders. The square's
 * shader depends on the hue, so it is rebuilt whenever the hue changes, through setColor or a drag
 * in the bar. A touch that starts in one part keeps editing that part while the finger moves, even
 * outside it, with values clamped to that part's edges. Before the first layout the rectangles are
 * empty, so nothing is drawn and touches are refused.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV color picker: a saturation/value square on the left (saturation grows to the right, value
 * upwards) and a hue bar on the right (red at the top). Touching or dragging in either part picks
 * a color and reports it, fully opaque, to OnColorChangedListener; setColor only moves the
 * markers.
 */
public class UiColorPickerView extends View
{
	public interface OnColorChangedListener
	{
		public void onColorChanged(int color);
	}
	
	private static final int TRACK_NONE = 0;
	private static final int TRACK_SV = 1;
	private static final int TRACK_HUE = 2;
	
	/**
	 * Hue in degrees below 360, saturation and value in 0..1; the start value is white.
	 */
	private final float[] m_arrHsv = { 0f, 0f, 1f };
	private OnColorChangedListener m_oListener = null;
	/**
	 * Which part the current gesture edits: set at ACTION_DOWN and cleared on up or cancel. While
	 * it is TRACK_NONE, pick ignores moves.
	 */
	private int m_nTracking = TRACK_NONE;
	
	private final Paint m_oSvPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_oHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_oMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_oSvRect = new RectF();
	private final RectF m_oHueRect = new RectF();
	/**
	 * Pixels per dp, used to scale the gap, the bar width, the marker radius and the strokes.
	 */
	private final float m_fDensity;
	
	public UiColorPickerView(Context a_oContext)
	{
		this(a_oContext, null);
	}
	
	public UiColorPickerView(Context a_oContext, AttributeSet a_oAttrs)
	{
		this(a_oContext, a_oAttrs, 0);
	}
	
	public UiColorPickerView(Context a_oContext, AttributeSet a_oAttrs, int a_nDefStyle)
	{
		super(a_oContext, a_oAttrs, a_nDefStyle);
		m_fDensity = a_oContext.getResources().getDisplayMetrics().density;
		m_oMarkerPaint.setStyle(Paint.Style.STROKE);
		m_oMarkerPaint.setStrokeWidth(2 * m_fDensity);
		m_oMarkerPaint.setColor(Color.WHITE);
	}
	
	public void setOnColorChangedListener(OnColorChangedListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	public void setColor(int a_nColor)
	{
		Color.colorToHSV(a_nColor, m_arrHsv);
		updateSvShader();
		invalidate();
	}
	
	public int getColor()
	{
		return Color.HSVToColor(m_arrHsv);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		float fGap = 8 * m_fDensity;
		float fHueWidth = 24 * m_fDensity;
		// Example: a view 300 px wide with no padding at density 2 gets a gap of 16 and a bar 48
		// wide, so the square spans 0..236 and the bar 252..300.
		m_oSvRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight() - fHueWidth - fGap, h - getPaddingBottom());
		m_oHueRect.set(m_oSvRect.right + fGap, m_oSvRect.top, w - getPaddingRight(), m_oSvRect.bottom);
		
		// Seven stops, from hue 360 down to 0 in 60-degree steps, make the hue fall from top to
		// bottom, as pick and the marker in onDraw assume.
		int[] arrHues = new int[7];
		for( int nIndex = 0; nIndex < arrHues.length; nIndex++ )
			arrHues[nIndex] = Color.HSVToColor(new float[] { 360f - nIndex * 60f, 1f, 1f });
		m_oHuePaint.setShader(new LinearGradient(0, m_oHueRect.top, 0, m_oHueRect.bottom, arrHues, null, Shader.TileMode.CLAMP));
		updateSvShader();
	}
	
	private void updateSvShader()
	{
		if( m_oSvRect.isEmpty() )
			return;
		
		int nHueColor = Color.HSVToColor(new float[] { m_arrHsv[0], 1f, 1f });
		Shader oSaturation = new LinearGradient(m_oSvRect.left, 0, m_oSvRect.right, 0, Color.WHITE, nHueColor, Shader.TileMode.CLAMP);
		Shader oValue = new LinearGradient(0, m_oSvRect.top, 0, m_oSvRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		// Multiplying the vertical white-to-black gradient by the horizontal white-to-hue one
		// gives white at the top left, the pure hue at the top right and black along the bottom.
		m_oSvPaint.setShader(new ComposeShader(oValue, oSaturation, PorterDuff.Mode.MULTIPLY));
	}
	
	@Override
	protected void onDraw(Canvas a_oCanvas)
	{
		super.onDraw(a_oCanvas);
		if( m_oSvRect.isEmpty() )
			return;
		
		a_oCanvas.drawRect(m_oSvRect, m_oSvPaint);
		a_oCanvas.drawRect(m_oHueRect, m_oHuePaint);
		
		float fRadius = 5 * m_fDensity;
		// Saturation maps to x and inverted value to y. Example: s=0.5 and v=0.25 in a 236 by 200
		// square at the origin put the marker at (118, 150).
		float fX = m_oSvRect.left + m_arrHsv[1] * m_oSvRect.width();
		float fY = m_oSvRect.top + (1f - m_arrHsv[2]) * m_oSvRect.height();
		a_oCanvas.drawCircle(fX, fY, fRadius, m_oMarkerPaint);
		
		float fHueY = m_oHueRect.top + (1f - m_arrHsv[0] / 360f) * m_oHueRect.height();
		a_oCanvas.drawRect(m_oHueRect.left, fHueY - 2 * m_fDensity, m_oHueRect.right, fHueY + 2 * m_fDensity, m_oMarkerPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent a_oEvent)
	{
		float fX = a_oEvent.getX();
		float fY = a_oEvent.getY();
		
		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			if( m_oSvRect.contains(fX, fY) )
				m_nTracking = TRACK_SV;
			else if( m_oHueRect.contains(fX, fY) )
				m_nTracking = TRACK_HUE;
			else
				return false;
			// Stops a scrolling parent from taking over the drag once a part has been hit.
			getParent().requestDisallowInterceptTouchEvent(true);
			pick(fX, fY);
			return true;
		case MotionEvent.ACTION_MOVE:
			pick(fX, fY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_nTracking = TRACK_NONE;
			return true;
		default:
			return super.onTouchEvent(a_oEvent);
		}
	}
	
	private void pick(float a_fX, float a_fY)
	{
		if( m_nTracking == TRACK_SV )
		{
			m_arrHsv[1] = clamp((a_fX - m_oSvRect.left) / m_oSvRect.width());
			m_arrHsv[2] = 1f - clamp((a_fY - m_oSvRect.top) / m_oSvRect.height());
		}
		else if( m_nTracking == TRACK_HUE )
		{
			// Inverted so the top is hue 360, then capped below 360, the upper bound of the range
			// that colorToHSV yields. Example: a touch 25% down the bar gives 270.
			m_arrHsv[0] = Math.min(359.99f, 360f * (1f - clamp((a_fY - m_oHueRect.top) / m_oHueRect.height())));
			// The square's gradient uses the hue, so it must follow the new hue.
			updateSvShader();
		}
		else
		{
			return;
		}
		
		invalidate();
		// Called after every touch-driven pick, even when a move leaves the color unchanged.
		if( m_oListener != null )
			m_oListener.onColorChanged(getColor());
	}
	
	private static float clamp(float a_fValue)
	{
		return Math.max(0f, Math.min(1f, a_fValue));
	}
}

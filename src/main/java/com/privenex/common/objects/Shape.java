/*
 * Shape keeps a local copy of one drawing object's attributes, taken from the engine's attribute
 * record, and pushes changes back through the shared core interface. Each setter updates its
 * cached field and then calls apply with a bit mask that names the attribute being changed, while
 * every cached value is still sent along. Arrow styles for both line ends share one packed
 * integer, and border style and thickness interact, so several setters change more than their own
 * field.
 */
package com.privenex.common.objects;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.EV;

public class Shape {
	
	/** native value */
	private int m_nFillColor;
	private int m_nGradient;
	private int m_nBorderColor;
	private int m_nBorderThickness;
	private int m_nBorderStyle;
	private int m_nArrowStyle;
	private int m_nWidth;
	private int m_nHeight;
	private int m_nRate;
	private int m_nShapeStyle;
	private int m_nTransparencyPen;
	private CoCoreFunctionInterface m_oCoreInterface;

	Shape() {

	}

	public Shape(EV.BWP_GRAP_ATTR_INFO coreInfo) {
		m_nFillColor = coreInfo.nFillColor;
		m_nGradient = coreInfo.nGradient;
		m_nBorderColor = coreInfo.nBorderColor;
		m_nBorderThickness = coreInfo.nBorderThickness;
		m_nBorderStyle = coreInfo.nBorderStyle;
		// A border style of 0 is stored with thickness 0, so getBorderThickness reports no border
		// and setBorderStyle will not apply until a thickness is set.
		if (m_nBorderStyle == 0)
		{
			m_nBorderThickness = 0;
		}
		m_nArrowStyle = coreInfo.nArrowType;
		m_nWidth = coreInfo.nWidth;
		m_nHeight = coreInfo.nHeight;
		m_nRate = coreInfo.nRate;
		m_nShapeStyle = coreInfo.nShapeStyle;
		m_nTransparencyPen = coreInfo.nTransparencyPen;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
	}

	public CoCoreFunctionInterface.ShapeStyle getStyle()
	{
		// The native value is used as an ordinal, so a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		return CoCoreFunctionInterface.ShapeStyle.values()[m_nShapeStyle];
	}
	
	public void setStyle(CoCoreFunctionInterface.ShapeStyle style)
	{
		m_nShapeStyle = style.ordinal();
		// The style goes to the core through its own call rather than through apply and an
		// attribute mask.
		m_oCoreInterface.setShapeStyle(style);
	}

	public int getFillColor()
	{
		return m_nFillColor;
	}
	
	public void setFillColor(int color)
	{
		m_nFillColor = color;
		// a transparent fill color applies a different attribute mask
		if (m_nFillColor == 0)
		{
			apply(2); 
		}
		else
		{
			apply(1); 
		}		
	}

	public int getBorderColor()
	{
		return m_nBorderColor;
	}

	public void setBorderColor(int color)
	{
		m_nBorderColor = color;
		apply(16);
	}

	public int getBorderThickness()
	{
		return m_nBorderThickness;
	}

	public void setBorderThickness(int nThick)
	{
		m_nBorderThickness = nThick;
		if (m_nTransparencyPen != 255)
			m_nTransparencyPen = 255;
		// Setting the thickness also forces pen transparency to 255, and the mask combines the
		// thickness bit 0x20 with 0x8000, which carries that transparency.
		apply(0x8020);
	}

	public BorderStyle getBorderStyle()
	{
		return convertBorderStyleNativeToUi(m_nBorderStyle);
	}

	public void setBorderStyle(BorderStyle borderStyle)
	{
		m_nBorderStyle = convertBorderStyleUiToNative(borderStyle);
		// With zero thickness the new style is only cached; it reaches the core with the next
		// apply call from any setter.
		if (m_nBorderThickness != 0)
		{
			apply(64);
		}
	}

	public void setArrowStartStyle(ArrowStyle arrowStyle)
	{
		setArrowStyle(arrowStyle, true);
	}

	public void setArrowEndStyle(ArrowStyle arrowStyle)
	{
		setArrowStyle(arrowStyle, false);
	}

	public void setArrowStyle(ArrowStyle arrowStyle, boolean start)
	{
		int nMask = 0xfff0;
		int nAttributeMask = 0;
		// The start arrow lives in the low nibble (codes 1, 2, 4, 8) and the end arrow in the next
		// four bits (16 to 128); nMask keeps the other end's bits. Example: 0x21 (start ARROW, end
		// TRIANGLE) with end set to CIRCLE gives (0x21 & 0x0f) | 128 = 0x81.
		if(start) {
			nMask = 0xfff0;
			nAttributeMask = 0x800;
		} else {
			nMask = 0x000f;
			nAttributeMask = 0x1000;
		}
		m_nArrowStyle = (m_nArrowStyle & nMask) | convertArrowStyleUiToNative(arrowStyle, start);
		apply(nAttributeMask);
	}

	public ArrowStyle getArrowStartStyle()
	{
		return getArrowStyle(true);
	}

	public ArrowStyle getArrowEndStyle()
	{
		return getArrowStyle(false);
	}

	public ArrowStyle getArrowStyle(boolean start)
	{
		// For the end arrow, 0x81 masked with 0xfff0 gives 128, which reads as CIRCLE; any bits
		// above 0xff make the value unknown and it reads as NORMAL.
		int nArrowStyle = m_nArrowStyle & (start ? 0x000f : 0xfff0);
		return convertArrowStyleNativeToUi(nArrowStyle);
	}

	private void apply(int mask) {
		// The final true is passed on every call; the mask alone selects which attribute changes.
		m_oCoreInterface.setShapeObjectAttribute(mask, m_nFillColor, m_nGradient, m_nBorderColor, m_nBorderThickness, m_nBorderStyle, m_nWidth, m_nHeight, m_nArrowStyle, m_nRate, m_nTransparencyPen, true);
	}

	private BorderStyle convertBorderStyleNativeToUi(int a_nBorderStyle) {
		BorderStyle eBorderStyle;
		switch (a_nBorderStyle) {
		case 0xF:
			eBorderStyle = BorderStyle.SOLID;
			break;
		case 4:
			eBorderStyle = BorderStyle.DOTTED;
			break;
		case 3:
			eBorderStyle = BorderStyle.DASHED;
			break;
		case 9:
			eBorderStyle = BorderStyle.DASH_DOTTED;
			break;
		case 11:
			eBorderStyle = BorderStyle.DASH_DOUBLE_DOTTED;
			break;
		// Unknown native codes, including 0, read as SOLID.
		default:
			eBorderStyle = BorderStyle.SOLID;
			break;
		}
		return eBorderStyle;
	}

	private int convertBorderStyleUiToNative(BorderStyle a_eBorderStyle) {
		int nNativeBorderStyle;
		switch (a_eBorderStyle) {
		case SOLID:
			nNativeBorderStyle = 0xF;
			break;
		case DOTTED:
			nNativeBorderStyle = 4;
			break;
		case DASHED:
			nNativeBorderStyle = 3;
			break;
		case DASH_DOTTED:
			nNativeBorderStyle = 9;
			break;
		case DASH_DOUBLE_DOTTED:
			nNativeBorderStyle = 11;
			break;
		default:
			nNativeBorderStyle = 0xF;
			break;
		}
		return nNativeBorderStyle;
	}

	private ArrowStyle convertArrowStyleNativeToUi(int a_nArrowStyle) {
		ArrowStyle eArrowStyle;
		switch (a_nArrowStyle) {
		// Start and end codes map to the same style, so one method serves both ends; 0 and
		// unlisted values give NORMAL.
		case 1:
		case 16:
			eArrowStyle = ArrowStyle.ARROW;
			break;
		case 2:
		case 32:
			eArrowStyle = ArrowStyle.TRIANGLE;
			break;
		case 4:
		case 64:
			eArrowStyle = ArrowStyle.DIAMOND;
			break;
		case 8:
		case 128:
			eArrowStyle = ArrowStyle.CIRCLE;
			break;
		default:
			eArrowStyle = ArrowStyle.NORMAL;
			break;
		}

		return eArrowStyle;
	}

	private int convertArrowStyleUiToNative(ArrowStyle a_eArrowStyle, boolean a_bStart) {
		int nNativeArrowStyle = 0;
		if (a_bStart)
		{
			switch (a_eArrowStyle) {
			case ARROW:
				nNativeArrowStyle = 1;
				break;
			case TRIANGLE:
				nNativeArrowStyle = 2;
				break;
			case DIAMOND:
				nNativeArrowStyle = 4;
				break;
			case CIRCLE:
				nNativeArrowStyle = 8;
				break;
			// NORMAL keeps 0, which clears that end's bits when merged in setArrowStyle.
			case NORMAL:
				break;
			default:
				nNativeArrowStyle = 0;
				break;
			}
		}
		else
		{
			switch (a_eArrowStyle) {
			case ARROW:
				nNativeArrowStyle = 16;
				break;
			case TRIANGLE:
				nNativeArrowStyle = 32;
				break;
			case DIAMOND:
				nNativeArrowStyle = 64;
				break;
			case CIRCLE:
				nNativeArrowStyle = 128;
				break;
			case NORMAL:
				break;
			default:
				nNativeArrowStyle = 0;
				break;
			}
		}
		
		return nNativeArrowStyle;
	}

	public static class BorderThickness {
		public static final int NONE = 0;
		public static final int NORMAL = 5;
		public static final int BOLD = 45;
	}

	public enum BorderStyle {
		SOLID, DOTTED, DASHED, DASH_DOTTED, DASH_DOUBLE_DOTTED
	}

	public enum ArrowStyle {
		NORMAL, ARROW, TRIANGLE, DIAMOND, CIRCLE
	}
}

/*
 * Holds one shared set of border settings (color, thickness and style, as plain ints) in a single
 * instance created when the class loads, so every caller of getInstance reads and writes the same
 * values.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

public class UiCellInfo {

	private static UiCellInfo mSheetCellInfo = new UiCellInfo(); // 클래스 로드 시 객체를 생성합니다.

	public static UiCellInfo getInstance() { // getInstance()를 이용해 인스턴스를 참조할수 있습니다.
		if (mSheetCellInfo == null)
			mSheetCellInfo = new UiCellInfo();
		return mSheetCellInfo;
	}

	int m_nBorderColor;
	int m_nBorderThickness;
	int m_nBorderStyle;

	public void setBorderColor(int nColor) {
		m_nBorderColor = nColor;
	}

	public void setBorderThick(int nThickness) {
		m_nBorderThickness = nThickness;
	}

	public int getBorderColor() {
		return m_nBorderColor;
	}

	public int getBorderThick() {
		return m_nBorderThickness;
	}

	public void setBorderStyle(int nStyle) {
		m_nBorderStyle = nStyle;
	}

	public int getBorderStyle() {
		return m_nBorderStyle;
	}
}

/*
 * Builds a small on-screen preview of a word-processor page and redraws it as the user picks
 * margins, column count, paper type and orientation. The view inflates its layout once at
 * construction and keeps references to its child views; every public setter then changes those
 * children directly. setMargin writes the centimetre labels and sizes the margin strips. setPaper
 * and setPageOrientation store a height-to-width ratio and an orientation flag, then call
 * updatePreview, which resizes the paper frame only once the view has a non-zero size, so it must
 * be called again after the first layout pass.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.WordMarginType;
import com.privenex.common.CoCoreFunctionInterface.WordPageOrientation;
import com.privenex.common.CoCoreFunctionInterface.WordPaperType;

/**
 * Compound view whose margin, paper and orientation state lives in plain fields, so the last
 * choice survives even when a redraw is skipped.
 */
public class UiWordPageLayoutPreView extends LinearLayout {

	/**
	 * Margin presets in the same units setMargin takes; for example 20 shows as "2.0cm" and draws
	 * a 40-pixel strip.
	 */
	public static final int MARGIN_DEFAULT_LEFT = 20;
	static final int MARGIN_DEFAULT_TOP = 20;
	static final int MARGIN_DEFAULT_RIGHT = 20;
	static final int MARGIN_DEFAULT_BOTTOM = 20;

	public static final int MARGIN_NARROW_LEFT = 10;
	static final int MARGIN_NARROW_TOP = 10;
	static final int MARGIN_NARROW_RIGHT = 10;
	static final int MARGIN_NARROW_BOTTOM = 10;
	
	public static final int MARGIN_BOLDER_LEFT = 30;
	static final int MARGIN_BOLDER_TOP = 30;
	static final int MARGIN_BOLDER_RIGHT = 30;
	static final int MARGIN_BOLDER_BOTTOM = 30;
	
	/**
	 * Long side divided by short side: 29.7 / 21.0 is about 1.414 for the A series, and 27.9 /
	 * 21.6 is about 1.292 for Letter.
	 */
	public static final float PAGE_RATIO_A345 = 1.414f;
	public static final float PAGE_RATIO_LETTER = 1.292f;
	
	/**
	 * Paper sizes in centimetres, matching the text that setPaper writes into the size labels.
	 */
	public static final float PAGE_SIZE_LETTER_WIDTH = 21.6f;
	public static final float PAGE_SIZE_LETTER_HEIGHT = 27.9f;
	
	public static final float PAGE_SIZE_A3_WIDTH = 29.7f;
	public static final float PAGE_SIZE_A3_HEIGHT = 42.0f;

	public static final float PAGE_SIZE_A4_WIDTH = 21.0f;
	public static final float PAGE_SIZE_A4_HEIGHT = 29.7f;
	
	public static final float PAGE_SIZE_A5_WIDTH = 14.8f;
	public static final float PAGE_SIZE_A5_HEIGHT = 21.0f;
	
	Context m_oContext = null;
	TextView m_tvMarginLeft = null;
	TextView m_tvMarginTop = null;
	TextView m_tvMarginRight = null;
	TextView m_tvMarginBottom = null;
	LinearLayout m_llColumnOne = null;
	LinearLayout m_llColumnTwo = null;
	LinearLayout m_llColumnThree = null;	
	LinearLayout m_llSpacingOne = null;
	LinearLayout m_llSpacingTwo = null;
	
	FrameLayout m_llOrientation = null;
	LinearLayout m_llVerticalIndicator = null;
	LinearLayout m_llHorizontalIndicator = null;
	TextView m_tvPageSizeVertical = null;
	TextView m_tvPageSizeHorizontal = null;
	LinearLayout m_llLeftTop = null;
	LinearLayout m_llRightTop = null;
	LinearLayout m_llLeftMiddle = null;
	LinearLayout m_llRightMiddle = null;
	LinearLayout m_llLeftBottom = null;
	LinearLayout m_llRightBottom = null;
	LinearLayout m_llTop = null;
	LinearLayout m_llBottom = null;
	
	int m_nMarginLeft = MARGIN_DEFAULT_LEFT;
	int m_nMarginTop = MARGIN_DEFAULT_TOP;
	int m_nMarginRight = MARGIN_DEFAULT_RIGHT;
	int m_nMarginBottom = MARGIN_DEFAULT_BOTTOM;
	
	/**
	 * Ratio used by updatePreview: multiplied by the height in landscape and divided into it in
	 * portrait.
	 */
	float m_nPaperRatio = PAGE_RATIO_A345;
	/**
	 * True means portrait; setPageOrientation sets it.
	 */
	boolean m_bVertical = true;
	
	boolean m_bFirstRun = true;

	public UiWordPageLayoutPreView(Context context) {
		super(context);
		m_oContext = context;
		initControls();
	}

	public UiWordPageLayoutPreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_oContext = context;
		initControls();
	}

	public UiWordPageLayoutPreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_oContext = context;
		initControls();
	}
	
	/**
	 * The layout is inflated without attaching and then added, so it becomes the only child of
	 * this LinearLayout. setMargin must stay after every lookup, because it reads the layout
	 * params of the strip views found above.
	 */
	private void initControls() {
		LayoutInflater inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View oView = inflater.inflate(R.layout.view_word_page_layout, this, false);
		addView(oView);
		m_llOrientation = (FrameLayout)oView.findViewById(R.id.page_layout_paper);
		m_tvMarginLeft = (TextView)oView.findViewById(R.id.tv_margin_left);
		m_tvMarginTop = (TextView)oView.findViewById(R.id.tv_margin_top);
		m_tvMarginRight = (TextView)oView.findViewById(R.id.tv_margin_right);
		m_tvMarginBottom = (TextView)oView.findViewById(R.id.tv_margin_bottom);
		m_llColumnOne = (LinearLayout)oView.findViewById(R.id.ll_column_one);
		m_llColumnTwo = (LinearLayout)oView.findViewById(R.id.ll_column_two);
		m_llColumnThree = (LinearLayout)oView.findViewById(R.id.ll_column_three);	
		m_llSpacingOne = (LinearLayout)oView.findViewById(R.id.ll_spacing_one);
		m_llSpacingTwo = (LinearLayout)oView.findViewById(R.id.ll_spacing_two);
		m_llVerticalIndicator = (LinearLayout)oView.findViewById(R.id.page_layout_paper_vertical_indicator);
		m_llHorizontalIndicator = (LinearLayout)oView.findViewById(R.id.page_layout_paper_horizontal_indicator);		
		m_tvPageSizeVertical = (TextView)oView.findViewById(R.id.page_layout_paper_size_vertical);
		m_tvPageSizeHorizontal = (TextView)oView.findViewById(R.id.page_layout_paper_size_horizontal);
		m_llTop = (LinearLayout)oView.findViewById(R.id.page_layout_top);
		m_llBottom = (LinearLayout)oView.findViewById(R.id.page_layout_bottom);
		m_llLeftTop = (LinearLayout)oView.findViewById(R.id.page_layout_left_top);
		m_llRightTop = (LinearLayout)oView.findViewById(R.id.page_layout_right_top);		
		m_llLeftMiddle = (LinearLayout)oView.findViewById(R.id.page_layout_left_middle);
		m_llRightMiddle = (LinearLayout)oView.findViewById(R.id.page_layout_right_middle);
		m_llLeftBottom = (LinearLayout)oView.findViewById(R.id.page_layout_left_bottom);
		m_llRightBottom = (LinearLayout)oView.findViewById(R.id.page_layout_right_bottom);
		
		setMargin(MARGIN_DEFAULT_LEFT, MARGIN_DEFAULT_TOP, MARGIN_DEFAULT_RIGHT, MARGIN_DEFAULT_BOTTOM);	

	}
	
	/**
	 * Counts outside 1 to 3 return early and leave the current column display unchanged.
	 */
	public void setColumn(int a_nColumn){
		if(a_nColumn < 1 || a_nColumn > 3)
			return;
		
		if(a_nColumn == 1){
			setSingleColumn();
		}
		else if(a_nColumn == 2){
			setDoubleColumn();
		}
		else
			setTripleColumn();
	}
	
	/**
	 * Maps each preset to its four values; an enum constant not listed here changes nothing.
	 */
	public void setMargin(WordMarginType a_eType){
		switch(a_eType){
		case Basic:
			setMargin(MARGIN_DEFAULT_LEFT, MARGIN_DEFAULT_TOP, MARGIN_DEFAULT_RIGHT, MARGIN_DEFAULT_BOTTOM);
			break;
		case Narrow:
			setMargin(MARGIN_NARROW_LEFT, MARGIN_NARROW_TOP, MARGIN_NARROW_RIGHT, MARGIN_NARROW_BOTTOM);
			break;
		case Wide:
			setMargin(MARGIN_BOLDER_LEFT, MARGIN_BOLDER_TOP, MARGIN_BOLDER_RIGHT, MARGIN_BOLDER_BOTTOM);
			break;
		}
	}
	
	/**
	 * Example: nLeft = 25 shows "2.5cm" and makes each of the three left strips 50 pixels wide.
	 */
	public void setMargin(int nLeft, int nTop, int nRight, int nBottom){
		
		// margins are given in mm; the preview draws each margin at twice its value
		m_nMarginLeft = nLeft;
		m_nMarginTop = nTop;
		m_nMarginRight = nRight;
		m_nMarginBottom = nBottom;
		
		// Dividing by 10.0f turns millimetres into a float string, so 10 becomes "1.0cm".
		m_tvMarginLeft.setText(String.valueOf(m_nMarginLeft / 10.0f) + "cm");
		m_tvMarginTop.setText(String.valueOf(m_nMarginTop / 10.0f) + "cm");
		m_tvMarginRight.setText(String.valueOf(m_nMarginRight / 10.0f) + "cm");
		m_tvMarginBottom.setText(String.valueOf(m_nMarginBottom / 10.0f) + "cm");
		
		// The strip sizes are pixel values in the layout params, so the drawn margins do not scale
		// with screen density.
		LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams)m_llTop.getLayoutParams();
		oParams.height = nTop * 2;
		m_llTop.setLayoutParams(oParams);
		
		// bottom margin
		oParams = (LinearLayout.LayoutParams)m_llBottom.getLayoutParams();
		oParams.height = nBottom * 2;
		m_llBottom.setLayoutParams(oParams);
		
		// left margin
		oParams = (LinearLayout.LayoutParams)m_llLeftTop.getLayoutParams();
		oParams.width = nLeft * 2;
		m_llLeftTop.setLayoutParams(oParams);

		oParams = (LinearLayout.LayoutParams)m_llLeftMiddle.getLayoutParams();
		oParams.width = nLeft * 2;
		m_llLeftMiddle.setLayoutParams(oParams);	
		
		oParams = (LinearLayout.LayoutParams)m_llLeftBottom.getLayoutParams();
		oParams.width = nLeft * 2;
		m_llLeftBottom.setLayoutParams(oParams);

		// right margin
		oParams = (LinearLayout.LayoutParams)m_llRightTop.getLayoutParams();
		oParams.width = nRight * 2;
		m_llRightTop.setLayoutParams(oParams);
		
		oParams = (LinearLayout.LayoutParams)m_llRightMiddle.getLayoutParams();
		oParams.width = nRight * 2;
		m_llRightMiddle.setLayoutParams(oParams);
		
		oParams = (LinearLayout.LayoutParams)m_llRightBottom.getLayoutParams();
		oParams.width = nRight * 2;
		m_llRightBottom.setLayoutParams(oParams);
	}
	
	public void setPageOrientation(WordPageOrientation a_eOrientation){
		// Any orientation other than Portrait is drawn as landscape.
		m_bVertical = (a_eOrientation == WordPageOrientation.Portrait) ? true : false;
		updatePreview();
	}
	
	/**
	 * Only Letter gets its own ratio; A3, A4, A5 and any other type share 1.414, so the shape
	 * matches within the A series and only the labels differ. A type missing from the checks below
	 * keeps the previous labels.
	 */
	public void setPaper(WordPaperType a_ePaper){
		if(a_ePaper == WordPaperType.Letter)
			m_nPaperRatio = PAGE_RATIO_LETTER;
		else
			m_nPaperRatio = PAGE_RATIO_A345;
			
		// aspect ratio 은 동일하지만 실제 obj 의 크기가 다르기 때문에 page size 를 교체한다. 
		if(a_ePaper == WordPaperType.Letter){
			m_tvPageSizeVertical.setText("27.9 cm");
			m_tvPageSizeHorizontal.setText("21.6 cm");
		}
		if(a_ePaper == WordPaperType.A3){
			m_tvPageSizeVertical.setText("42.0 cm");
			m_tvPageSizeHorizontal.setText("29.7 cm");			
		}
		if(a_ePaper == WordPaperType.A4){
			m_tvPageSizeVertical.setText("29.7 cm");
			m_tvPageSizeHorizontal.setText("21.0 cm");			
		}
		if(a_ePaper == WordPaperType.A5){
			m_tvPageSizeVertical.setText("21.0 cm");
			m_tvPageSizeHorizontal.setText("14.8 cm");						
		}
			
		updatePreview();
	}
	
	/**
	 * Sizes the paper frame from a fixed maximum height instead of from this view's size. If the
	 * view has not been laid out yet, the method returns early and the stored ratio and
	 * orientation wait for the next call.
	 */
	public void updatePreview(){
		LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams)m_llOrientation.getLayoutParams();
		int nDialogWidth = getWidth();
		int nDialogHeight = getHeight();
		
		if((nDialogHeight == 0 || nDialogWidth == 0)){
			return;
		}
		
		int nWidth;
		int nHeight;	

		// getDimension returns pixels as a float, and the cast truncates the fraction.
		int nMaxHeight_Land = (int)m_oContext.getResources().getDimension(R.dimen.word_page_layout_land_maxheight);
		int nMaxHeight_Port = (int)m_oContext.getResources().getDimension(R.dimen.word_page_layout_port_maxheight);
		// Landscape: with a 200-pixel maximum and A4, the width is 200 * 1.414 = 282.8, truncated
		// to 282.
		nHeight = nMaxHeight_Land;
		nWidth = (int)(nHeight * m_nPaperRatio);
		
		if(m_bVertical){
			// PortRait
			nHeight = nMaxHeight_Port;
			// Portrait: a 300-pixel maximum with Letter gives 300 / 1.292 = 232.2, truncated to
			// 232. The int is divided by the float ratio, so the division is done in floating
			// point.
			nWidth = (int)(nHeight * 1 / m_nPaperRatio);
		}
			
		oParams.width = nWidth;			
		oParams.height = nHeight;
		m_llOrientation.setLayoutParams(oParams);
		
		// The size indicators follow the frame, so the vertical label spans the page height and
		// the horizontal label spans its width.
		oParams = (LinearLayout.LayoutParams)m_llVerticalIndicator.getLayoutParams();
		oParams.height = nHeight;
		m_llVerticalIndicator.setLayoutParams(oParams);
		
		oParams = (LinearLayout.LayoutParams)m_llHorizontalIndicator.getLayoutParams();
		oParams.width = nWidth;
		m_llHorizontalIndicator.setLayoutParams(oParams);
	}
	
	/**
	 * Column one is never hidden by these helpers, so at least one column always shows. Spacers
	 * are shown only between visible columns.
	 */
	private void setSingleColumn(){
		m_llColumnTwo.setVisibility(View.GONE);
		m_llColumnThree.setVisibility(View.GONE);
		
		m_llSpacingOne.setVisibility(View.GONE);
		m_llSpacingTwo.setVisibility(View.GONE);		
	}
	
	/**
	 * Two columns need the first spacer only.
	 */
	private void setDoubleColumn(){
		m_llColumnTwo.setVisibility(View.VISIBLE);
		m_llColumnThree.setVisibility(View.GONE);
		
		m_llSpacingOne.setVisibility(View.VISIBLE);
		m_llSpacingTwo.setVisibility(View.GONE);
	}
	
	/**
	 * Three columns need both spacers.
	 */
	private void setTripleColumn(){
		m_llColumnTwo.setVisibility(View.VISIBLE);
		m_llColumnThree.setVisibility(View.VISIBLE);
		
		m_llSpacingOne.setVisibility(View.VISIBLE);
		m_llSpacingTwo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each getter returns the last value given to setMargin, in the same units that were passed
	 * in.
	 */
	public int getMarginLeft(){
		return m_nMarginLeft;
	}
	
	public int getMarginTop(){
		return m_nMarginTop;
	}
	
	public int getMarginRight(){
		return m_nMarginRight;
	}
	
	public int getMarginBottom(){
		return m_nMarginBottom;
	}
	
}

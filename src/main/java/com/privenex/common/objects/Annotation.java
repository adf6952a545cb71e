package com.privenex.common.objects;

import android.graphics.RectF;

import com.privenex.common.CoCoreFunctionInterface;

/**
 * Annotation Class.<br><br>
 * Annotation class provides annotation functions.<br>
 * (ex. go to annotation..)
 */
public class Annotation {

	/**
	 * Annotation Type.
	 */
	public enum Type{
	}

	private int   mPageNumber;
	private int   mIndex;
	private int   mType;
	private RectF mRect;
	private String mText;

	/**
	 * The rectangle is rebuilt from the four edges, so later changes to the caller's floats do not
	 * reach this object.
	 */
	public Annotation(int pageNumber, int index, int type, float left, float top, float right, float bottom, String text)
	{
		mPageNumber = pageNumber;
		mIndex      = index;
		mType       = type;
		mRect       = new RectF(left, top, right, bottom);
		mText = text;
	}

	/**
	 * Get annotation's page number
	 * @return Page number
	 */
	public int getPageNumber()
	{
		return mPageNumber;
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * Get annotation's rectangle on the page
	 * @return RectF of annotation
	 */
	public RectF getRect()
	{
		// Returns the stored RectF itself, so changing it also changes what goTo, clear and
		// getPDFAnnotRectForView send.
		return mRect;
	}

	public String getText()
	{
		return mText;
	}

	/**
	 * Go to annotation
	 */
	public void goTo()
	{
		// goTo and clear both call gotoAnnotation and differ only in the first argument.
		CoCoreFunctionInterface.getInstance().gotoAnnotation(0, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom);
	}
	public void clear()
	{
		CoCoreFunctionInterface.getInstance().gotoAnnotation(3, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom);
	}

	/**
	 * Edges are cast to int, truncating toward zero (10.7 becomes 10). The core fills the
	 * 4-element array, and unwritten slots stay 0.
	 */
	public int[] getPDFAnnotRectForView(){
		int[] pointarray = new int[4];
		CoCoreFunctionInterface.getInstance().getPDFAnnotRectForView(mType, mPageNumber, (int)mRect.left, (int)mRect.top, (int)mRect.right, (int)mRect.bottom, pointarray );
    	return pointarray;
	}

}

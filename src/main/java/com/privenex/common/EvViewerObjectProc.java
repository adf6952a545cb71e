/*
 * Tracks the engine's current text selection in a viewer and draws it as translucent rectangles
 * over the marked text plus start and end handle images. setObjectInfo copies range points, object
 * size and up to 100 marking rectangles from an engine object into an inner OBJECT_TEXTMARK_INFO
 * and derives handle and bar positions from them; unsetObjetInfo resets that state.
 * checkTextMarkPoint hit-tests a touch against the handles and records which one is pressed.
 * drawObjectProc then paints from this shared state according to the viewer's search or selection
 * mode. EvObjectProcfinalize nulls the viewer, view and mark info, so it must be the last call.
 */
package com.privenex.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

import java.util.Arrays;

public class EvViewerObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE
{

	private UxDocViewerBase 		m_oViewer			= null;
	private OBJECT_TEXTMARK_INFO	mTextMarkInfo		= null;
	private View 					mView				= null;
	private Point					mStartRangePoint	= new Point(0,0);
	private Point					mEndRangePoint		= new Point(0,0);
	/**
	 * Public, but written only by setObjectInfo and unsetObjetInfo.
	 */
	public	Point					mObjectSize			= new Point(0,0);

	private Point					m_nTouchPos			= new Point();

	/**
	 * 3 for a text object, 0 when nothing is set or the type is not handled.
	 */
	private int						mBaseType			= 0;
	/**
	 * Which handle the last touch-down hit: 0 none, 1 start, 2 end; drawSelectionTextMark picks
	 * pressed images from it.
	 */
	private int						mSelectedImage		= 0;

	EvViewerObjectProc(UxDocViewerBase a_oEditor, View view, int a_nEditMode)
	{
		m_oViewer = a_oEditor;
		mTextMarkInfo = new OBJECT_TEXTMARK_INFO();
		mView	 = view;

	}

	public void EvObjectProcfinalize()
	{
		mTextMarkInfo		= null;
		mView				= null;
		m_oViewer			= null;
	}

	/**
	 * Resets every derived value to zero so drawing and hit-testing act as if nothing is selected.
	 */
	public void unsetObjetInfo()
	{
		mTextMarkInfo.SetInit();
		mStartRangePoint.set(0, 0);
		mEndRangePoint.set(0, 0);
		mObjectSize.set(0, 0);
		mBaseType = 0;
		mSelectedImage = 0;
	}

	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object)
	{
		if(object == null)
		{
			unsetObjetInfo();
		}else
		{
			// Only the low 12 bits carry the type, so a value of 0x1003 masks to 3 and is treated
			// as text.
			int obj_type = object.ptObjRange.nObjectType & 0x00000FFF;

			mBaseType = GetObjectBaseType(obj_type);

			// only text objects (type 3) are handled
			if(3 != obj_type)
				unsetObjetInfo();
			else
			{
				mStartRangePoint.set(object.ptObjRange.startPoint.x, (int)object.ptObjRange.startPoint.y);
				mEndRangePoint.set(object.ptObjRange.endPoint.x, (int)object.ptObjRange.endPoint.y);
				mObjectSize.set(object.ptObjRange.sObjectSize.x, (int)object.ptObjRange.sObjectSize.y);

				int rect_count = object.ptObjRange.nMarkingRectCount;
				// The count is capped at 100 so the engine writes at most 400 shorts, four per
				// rectangle, into the fixed array; its return value becomes the drawn count. For
				// example, 150 reported rectangles request 400 shorts.
				if(rect_count > 0)
				{
					if(rect_count > mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT)
						rect_count = mTextMarkInfo.MAX_OBJECT_TEXTRECT_COUNT;
					mTextMarkInfo.nTextRectCount = ICoEngineInterface.getInterface().IGetTextMarkRectInfo(mTextMarkInfo.mTextRectInfos, rect_count*4); // l, t, r, b per rect
				}
				else
					mTextMarkInfo.nTextRectCount = 0;

				// 선택모드의 선 관련 document point
				int selTop = (int)mStartRangePoint.y;
				int selBottome = (int)mEndRangePoint.y;
				// With start (100, 200) the top handle image sits at (80, 161), 20 px left and 39
				// px up. The end image sits 3 px above the end point's y.
				mTextMarkInfo.startImageLeftTop.set(mStartRangePoint.x - 20, selTop-39);
				mTextMarkInfo.endImageLeftTop.set(mEndRangePoint.x , selBottome-3);
				mTextMarkInfo.startBarLeftTop.set(mStartRangePoint.x, selTop-12);
				// The end bar starts at the second control point's y and is shifted left by its 3
				// px width; ptObjPoint must hold at least two entries.
				mTextMarkInfo.endBarLeftTop.set(mEndRangePoint.x - mTextMarkInfo.nBarWidth, object.ptObjPoint[1].point.y);

				// The start bar runs from 12 px above selTop down to the first control point;
				// selTop 200 and point y 230 give top 188 and height 42.
				mTextMarkInfo.startBarHeight = (int)object.ptObjPoint[0].point.y - selTop + 12;
				mTextMarkInfo.endBarHeight = selBottome - (int)object.ptObjPoint[1].point.y + 12;
			}
		}
	}

	/**
	 * Only masked type 3 maps to itself; every other type yields base type 0.
	 */
	private int GetObjectBaseType(int type)
	{
		int nBaseType = 0;

		switch(type & 0x00000FFF)
		{
			case 3:
				nBaseType = 3;
				break;
			default:
				break;
		}
		return nBaseType;
	}

	public int getObjectBaseType()
	{
		return mBaseType;
	}

	/**
	 * Only a touch-down changes state when the base type is nonzero. Each hit box is the 42 px
	 * image grown by 4 px on every side, a 50 px square. The start box is tested first, so it wins
	 * where the boxes overlap, and a down outside both clears the pressed handle.
	 */
	public void checkTextMarkPoint(int x, int y, Boolean bDown)
	{
		if(mBaseType == 0)
		{
			mSelectedImage = 0;
		}else
		{
			Rect sDrawRect = new Rect(0,0,0,0);
			Rect sSRect, sERect;
			if(bDown)
			{
				sSRect =	new Rect(	mTextMarkInfo.startImageLeftTop.x - 4,
												mTextMarkInfo.startImageLeftTop.y - 4,
												mTextMarkInfo.startImageLeftTop.x + mTextMarkInfo.imagePointSize+4,
												mTextMarkInfo.startImageLeftTop.y + mTextMarkInfo.imagePointSize+4);
				sERect = new Rect(	mTextMarkInfo.endImageLeftTop.x - 4,
												mTextMarkInfo.endImageLeftTop.y - 4,
												mTextMarkInfo.endImageLeftTop.x + mTextMarkInfo.imagePointSize+4,
												mTextMarkInfo.endImageLeftTop.y + mTextMarkInfo.imagePointSize+4);

				if(sSRect.contains(x,y)){
					mSelectedImage = 1;
					sDrawRect.set(sSRect);
				}else if(sERect.contains(x,y)){
					mSelectedImage = 2;
					sDrawRect.set(sERect);
				}else
				{
					if(mSelectedImage >= 1)
						mSelectedImage = 0;
				}
			}
		}
		return;
	}

	/**
	 * Search mode takes precedence over selection mode; when neither is on, nothing is drawn.
	 */
	public void drawObjectProc(Canvas canvas)
	{
		if(m_oViewer.getSearchMode())
		{
			drawBaseTextMark(canvas);
		}
		else if(m_oViewer.getSelectionMode())
		{
			drawSelectionTextMark(canvas);
		}
	}
	/**
	 * Search highlights use alpha 127, stronger than the 77 used for selection, and are drawn
	 * whatever the base type.
	 */
	private void drawBaseTextMark(Canvas canvas)
	{
		if(mTextMarkInfo == null)
			return;

		Paint textMarkPaint = new Paint();
		textMarkPaint.setARGB(127, 0, 143, 225);
		textMarkPaint.setStyle(Paint.Style.FILL);

		// Rectangle i reads indices i*4 to i*4+3 as left, top, right and bottom, so rectangle 2
		// uses indices 8 to 11.
		for(int i = 0; i < mTextMarkInfo.nTextRectCount; i++)
		{
			short l = mTextMarkInfo.mTextRectInfos[i*4];
			short t =  mTextMarkInfo.mTextRectInfos[i*4 + 1];
			short r =  mTextMarkInfo.mTextRectInfos[i*4 + 2];
			short b = mTextMarkInfo.mTextRectInfos[i*4 + 3];
			canvas.drawRect(l, t, r, b, textMarkPaint);
		}
	}
	private void drawSelectionTextMark(Canvas canvas)
	{
		if(mTextMarkInfo == null)
			return;

		if(mBaseType == 3)
		{
			Paint textMarkPaint = new Paint();
			textMarkPaint.setARGB(77, 0, 143, 225);
			textMarkPaint.setStyle(Paint.Style.FILL);

			for(int i = 0; i < mTextMarkInfo.nTextRectCount; i++)
			{
				short l = mTextMarkInfo.mTextRectInfos[i*4];
				short t =  mTextMarkInfo.mTextRectInfos[i*4 + 1];
				short r =  mTextMarkInfo.mTextRectInfos[i*4 + 2];
				short b = mTextMarkInfo.mTextRectInfos[i*4 + 3];
				canvas.drawRect(l, t, r, b, textMarkPaint);
			}

			// The four handle images are decoded on every draw and recycled at the end, so none is
			// kept between frames.
			Resources resources = mView.getResources();
			Bitmap TopNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_top_normal);
			Bitmap TopPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_top_pressed);
			Bitmap BottomNormalBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_bottom_normal);
			Bitmap BottomPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.touch_txtselection_bottom_pressed);

			if(mSelectedImage == 1)
			{
				canvas.drawBitmap(TopPressedBitmap, mTextMarkInfo.startImageLeftTop.x, mTextMarkInfo.startImageLeftTop.y, null);
				canvas.drawBitmap(BottomNormalBitmap, mTextMarkInfo.endImageLeftTop.x, mTextMarkInfo.endImageLeftTop.y, null);
			}
			else if(mSelectedImage == 2)
			{
				canvas.drawBitmap(TopNormalBitmap, mTextMarkInfo.startImageLeftTop.x, mTextMarkInfo.startImageLeftTop.y, null);
				canvas.drawBitmap(BottomPressedBitmap, mTextMarkInfo.endImageLeftTop.x, mTextMarkInfo.endImageLeftTop.y, null);
			}
			else
			{
				canvas.drawBitmap(TopNormalBitmap, mTextMarkInfo.startImageLeftTop.x, mTextMarkInfo.startImageLeftTop.y, null);
				canvas.drawBitmap(BottomNormalBitmap, mTextMarkInfo.endImageLeftTop.x, mTextMarkInfo.endImageLeftTop.y, null);
			}

			TopNormalBitmap.recycle();
			TopPressedBitmap.recycle();
			BottomNormalBitmap.recycle();
			BottomPressedBitmap.recycle();
		}
	}

	/**
	 * The constants fix the rectangle array at 400 shorts, and the handle size that
	 * checkTextMarkPoint's hit boxes are built from.
	 */
	private class OBJECT_TEXTMARK_INFO{
		public final int nBarWidth = 3;
		public final int imagePointSize = 42;
		public final int MAX_OBJECT_TEXTRECT_COUNT = 100;
		public int nTextRectCount = 0;
		public short mTextRectInfos[] = new short[MAX_OBJECT_TEXTRECT_COUNT*4];
		public Point startImageLeftTop = new Point(0,0);
		public Point endImageLeftTop = new Point(0,0);
		public Point startBarLeftTop = new Point(0,0);
		public Point endBarLeftTop = new Point(0,0);
		public int startBarHeight = 0;
		public int endBarHeight = 0;

		/**
		 * Zeroes all positions, heights and the count, and also clears the array so stale
		 * rectangles are gone.
		 */
		public void SetInit()
		{
			this.startImageLeftTop.set(0, 0);
			this.endImageLeftTop.set(0, 0);
			this.startBarLeftTop.set(0, 0);
			this.endBarLeftTop.set(0, 0);
			this.startBarHeight = 0;
			this.endBarHeight = 0;
			this.nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);
		}
	};

	public void setTouchPosition(int a_nX, int a_nY)
	{
		m_nTouchPos.set(a_nX, a_nY);
		return;
	}

	/**
	 * Returns the stored Point itself, so later setTouchPosition calls change what the caller
	 * holds.
	 */
	public Point getTouchPosition()
	{
		return m_nTouchPos;
	}
	/**
	 * These getters also hand out the live Points, which setObjectInfo and unsetObjetInfo
	 * overwrite in place.
	 */
	public Point getObjCtrlSPosition(){
		return mTextMarkInfo.startImageLeftTop;
	}
	public Point getObjCtrlEPosition(){
		return mTextMarkInfo.endImageLeftTop;
	}
	public Point getObjCtrlSize(){
		return mObjectSize;
	}
	public Point getTextSBarPosition(){
		return mTextMarkInfo.startBarLeftTop;
	}
	public Point getTextEBarPosition(){
		return mTextMarkInfo.endBarLeftTop;
	}
	public int getTextBarStartHeight(){
		return mTextMarkInfo.startBarHeight;
	}
	public int getTextBarEndHeight(){
		return mTextMarkInfo.endBarHeight;
	}

}

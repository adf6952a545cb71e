/*
 * Tracks the object currently selected in a document editor and paints its selection marks and
 * handles on a canvas. An engine selection record comes in through setObjectInfo, which masks the
 * type and maps it to a base type. It resets the per-type info when that base type changes and
 * tells Observable listeners when the range or editing start has moved. It then copies the record
 * into the single OBJECT_INFO and the matching cell, rect, text, line or multi info object.
 * drawObjectProc paints from that stored state, checkObjectPoint records which handle a touch hit,
 * and the getters answer hit tests and positions from the same state. EvObjectProcfinalize must be
 * the last call, because it drops references the other methods use.
 */
package com.privenex.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.sheet.UxSheetCoreStatusHelper;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;

/**
 * Extends Observable so that listeners are told, through setChanged and notifyObservers in
 * setObjectInfo, when a selected object's range or editing start point moves. The three
 * implemented interfaces only bring in engine constants.
 */
public class EvObjectProc extends Observable implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE
{

	/**
	 * Holds the common data for the current selection: raw and base type, range, size, editing and
	 * clip points, frame id, and which handle is pressed. Every drawing and hit-test method
	 * branches on its mBaseType.
	 */
	private OBJECT_INFO mObjectInfo = null;

	/**
	 * Per-kind detail objects are created once in the constructor and reused. unsetObjetInfo
	 * resets only the one that matches the old base type.
	 */
	private OBJECT_TEXT_INFO mTextInfo = null;
	private OBJECT_RECT_INFO mRectInfo = null;
	private OBJECT_LINE_INFO mLineInfo = null;
	private OBJECT_CELL_INFO mCellInfo = null;
	private OBJECT_MULTI_INFO mMultiInfo = null;
	private OBJECT_CARET_INFO mCaretInfo = null;
	/**
	 * Cell rectangles for the sheet auto-filter buttons, filled by setAutoFilterRect. While this
	 * is null, drawObjectProc skips the filter buttons.
	 */
	private Rect[] mAutoFilterInfo = null;

	/**
	 * The hosting view supplies the Resources used to decode handle bitmaps and, in edit mode 2,
	 * the context that checkPopupShow casts.
	 */
	private View mView = null;
	
	/**
	 * Last touch-down position, set by setTouchDownPosition. A filter button whose rect contains
	 * it is drawn pressed. The start value (-1,-1) lies outside any rect with nonnegative
	 * coordinates.
	 */
	private Point mTouchDown = new Point(-1, -1);
	/**
	 * drawObjectProc draws nothing while this pen mode is 1 or 2.
	 */
	private int mSavedPenMode = 0;

	// find bar 에서 사용하는 mode 값
	private boolean mfindMode = false;
	
	/**
	 * Popup that shows position, size or angle while an object is being edited. updateIndicator
	 * returns at once while this is null.
	 */
	private UiPopupIndicator m_oIndicator = null;
	/**
	 * Last action code, exposed by getCurrentAction. updateIndicator sets it to the editing kind,
	 * and a later drawObjectProc may overwrite it with a pressed handle or controller value.
	 */
	private int m_nCurrentAction = 0;
	private int m_nEditMode = 0;
	/**
	 * Touch position used as the selection start and end when no editable object is selected, and
	 * as the x of the text selection end point.
	 */
	private Point m_nTouchPos = new Point();
	private UxDocEditorBase m_oEditor = null;
	/**
	 * When an unusable object is selected while this is true, setObjectInfo asks the editor to
	 * leave multi-selection mode and clears this flag.
	 */
	boolean m_bMultiSelectionMode = false;
	public static final int NONE = 0;
	public static final int FIRST_SELECTE = 1;
	public static final int SECOND_SELECTE = 2;
	public static final int SELECT_MOVE = 3;
	/**
	 * Selection step computed by setObjectInfo: SECOND_SELECTE when the same object and range
	 * arrive again, FIRST_SELECTE otherwise. drawObjectProc sets it back to NONE for any base type
	 * it does not draw.
	 */
	int mState = NONE;
	
	/**
	 * Builds every per-kind info object up front, so setObjectInfo and the draw code can
	 * dereference them without null checks. The slots in mMultiInfo.mMultiItems stay null until
	 * SetInit or setData fills them.
	 */
	EvObjectProc(UxDocEditorBase a_oEditor, View view, int a_nEditMode)
	{
		m_oEditor    = a_oEditor;
		m_nEditMode  = a_nEditMode;
		
		mObjectInfo = new OBJECT_INFO();
		mTextInfo = new OBJECT_TEXT_INFO();
		mRectInfo = new OBJECT_RECT_INFO();
		mLineInfo = new OBJECT_LINE_INFO();
		mCellInfo = new OBJECT_CELL_INFO();
		mMultiInfo = new OBJECT_MULTI_INFO();
		mCaretInfo = new OBJECT_CARET_INFO();

		mView = view;
	}
	
	public void setMultiSelectionMode(boolean a_bTrue)
	{
		m_bMultiSelectionMode = a_bTrue;
	}
	
	/**
	 * Drops the editor, view, indicator and info references. It must be the last call on this
	 * instance, because almost every other method dereferences mObjectInfo and the per-kind info
	 * objects.
	 */
	public void EvObjectProcfinalize()
	{
		mObjectInfo = null;
		mTextInfo = null;
		mRectInfo = null;
		mLineInfo = null;
		mCellInfo = null;
		mView = null;
		m_oIndicator = null;
		m_oEditor    = null;
	}

	/**
	 * Resets the detail object that belongs to the old base type, then the shared OBJECT_INFO, so
	 * stale handle positions are never drawn for a different kind of object. Base type 0 resets
	 * only OBJECT_INFO.
	 */
	public void unsetObjetInfo()
	{
		// 3 is text, 2 is rect, 4 is line, 1 is cell, 5 is multi and 6 is caret, judging by which
		// detail object each case resets.
		switch( mObjectInfo.mBaseType )
		{
			case 3:
				mTextInfo.SetInit();
				break;
			case 2:
				mRectInfo.SetInit();
				break;
			case 4:
				mLineInfo.SetInit();
				break;
			case 1:
				mCellInfo.SetInit();
				break;
			case 5:
				// There is no break here, so a multi reset falls through and also resets the caret
				// info under case 6.
				mMultiInfo.SetInit();
				// multi일때는 caret도 설정한다.
			case 6:
				mCaretInfo.SetInit();
				break;				
		}
		// OBJECT_INFO.SetInit leaves nFrameId, the clip points and bPureImage untouched.
		mObjectInfo.SetInit();
	}
	
	/**
	 * Posts the callback to the editor's handler instead of calling it directly, so the editor
	 * hears about the multi-selection count on that handler's thread.
	 */
	private void notifyMultiSelectionChange()
	{
		m_oEditor.m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);				
			}});
	}
	
	/**
	 * Returns the raw eEditing value saved by the most recent setObjectInfo call, kept even when
	 * the base type turned out to be 0.
	 */
	public int getObjEditingMode()
	{
		return m_nEditingMode;
	}
	
	private int m_nEditingMode = 0;
	/**
	 * Applies one engine selection record. The steps run in this order because each compares the
	 * new record with the state left by the previous call: reset on kind change, notify on
	 * movement, decide first or second selection, then overwrite the shared info and fill the
	 * per-kind detail. A null record just clears the selection.
	 */
	public void setObjectInfo( final EV.EDITOR_OBJECT_POINTARRAY object)
	{
		if( object == null )
		{
			unsetObjetInfo();
			return;
		}
				
		// The low 12 bits are the object type. Higher bits are flags: for cell type 2, bit 12
		// marks the region handle as selected. For example, 0x1002 gives type 2 with that flag
		// set.
		int nObjectType = object.ptObjRange.nObjectType & 0xFFF;
		int nBaseType = GetObjectBaseType( nObjectType );
		
		// Stored before any early return, so getObjEditingMode reflects this record even when the
		// object is not editable.
		m_nEditingMode = object.ptObjRange.eEditing;
		
		// multi 객체
		if( object.nMultiObj > 1 )
		{
			// More than one object makes this a multi selection, whatever the first object's type.
			// It uses base type 5 and object type 0x010, the value that isIncludedObjectType and
			// isGroupInMulti test for.
			nBaseType   = 5;
			nObjectType = 0x010;  //multi 객체 형식 임시 값,
		}
		
		//객체가 선택은 되었지만 그 객체가 편집 불가능한 객체!
		if(  (nBaseType == 0 ))
		{
			// Base type 0 means the object cannot be edited here. Its state is cleared. Outside
			// multi-selection mode, processing goes on with base type 0, so the range is still
			// stored but no per-kind detail is filled.
			unsetObjetInfo();
			// Finishing multi-selection mode is posted to the handler. The flag is cleared at
			// once, so a second unusable record arriving before the post runs does not post again.
			if ( m_bMultiSelectionMode )
			{
				m_oEditor.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						m_oEditor.finishMultiSelectionMode();
					}});
				m_bMultiSelectionMode = false;
				return;
			}
		}
		
		// 이전에 있던 객체와 다른 종류의 객체인 경우 이전 객체 정보를 초기화한다.
		if( mObjectInfo.mBaseType != nBaseType)
		{
			// In multi-selection mode, a drop from several objects to fewer than two is reported
			// directly with the new count, before the reset below zeroes mMultiInfo.nObjectCount.
			if ( m_bMultiSelectionMode )
			{
				if ( mMultiInfo.nObjectCount > 1 && object.nMultiObj < 2 )
					m_oEditor.onMultiSelectionChanged(object.nMultiObj);
			}
			// After this reset mObjectInfo.mBaseType is 0, so the second-selection test below
			// cannot match a kind change unless the new base type is also 0.
			unsetObjetInfo();
		}
		
		// 객체의 위치나 편집점이 바뀌면 observer에게 알린다.
		if( nBaseType != 0 && nBaseType != 6 )
		{
			// Compares the previous stored points with the incoming ones, so it must run before
			// the assignments further down. Base types 0 and 6 never notify.
			if( !mObjectInfo.startRangePoint.equals(object.ptObjRange.startPoint)
				|| !mObjectInfo.endRangePoint.equals(object.ptObjRange.endPoint) 
				|| !mObjectInfo.editStartPoint.equals(object.ptObjRange.editingStartPoint) )
			{
				
				// Observable only delivers notifyObservers after setChanged, so both calls are
				// needed for listeners to see the move.
				setChanged();
				notifyObservers();
			}
		}
		
		// 같은 frame, 같은 범위의 객체면 두 번째 선택으로 본다.
		if( mObjectInfo.nFrameId == object.ptObjRange.nFrameID  && mObjectInfo.mBaseType == nBaseType && 
			mObjectInfo.startRangePoint.equals(object.ptObjRange.startPoint) 
			&& mObjectInfo.endRangePoint.equals(object.ptObjRange.endPoint) )
		{
			// Same frame, same kind and the same range means the user picked the object that was
			// already selected.
			mState = SECOND_SELECTE;
		}
		else if ( mObjectInfo.mBaseType ==  4 
			&& mLineInfo.startPoint.equals(object.ptObjRange.startPoint) 
			&& mLineInfo.endPoint.equals(object.ptObjRange.endPoint) )
		{
			// A line whose stored end points equal the new range counts as a second selection even
			// when the frame or range test above failed.
			mState = SECOND_SELECTE;
		}
		else
			mState = FIRST_SELECTE;
		
		
		// From here on the previous state is overwritten. Every comparison against the old
		// selection must stay above this point.
		mObjectInfo.mObjectType 	= nObjectType;
		mObjectInfo.mBaseType 		= nBaseType;
		mObjectInfo.startRangePoint.set(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
		mObjectInfo.endRangePoint.set(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
		mObjectInfo.sObjectSize.set(object.ptObjRange.sObjectSize.x, object.ptObjRange.sObjectSize.y);
		mObjectInfo.eEditing = object.ptObjRange.eEditing;
		mObjectInfo.editStartPoint.set(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
		mObjectInfo.editEndPoint.set(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);
		mObjectInfo.clipStartPoint.set(object.clipStart.x, object.clipStart.y);
		mObjectInfo.clipEndPoint.set(object.clipEnd.x, object.clipEnd.y);
		// The engine sends int flags, and any nonzero value counts as true.
		mObjectInfo.bClipEnable = (object.bClipEnable == 0)? false : true;
		mObjectInfo.bPureImage = (object.bPureImage == 0)? false : true;
		mObjectInfo.nFrameId = object.ptObjRange.nFrameID;
		
		// Fills the detail object for the new kind. Base types 0 and 6 have no case, so only the
		// shared info above changes for them.
		switch ( nBaseType )
		{
			case 1:
				// The cell selection box is the object range itself. isCellObjMarkArea and
				// isPointInObject read it.
				mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
				mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
				
				// Each cell object type fills a different set of handle points from ptObjPoint.
				// The cases assume the engine sent enough entries for the indexes they read.
				switch ( nObjectType )
				{
				case 1:
					// Type 1 has only the region handle. Its entry's own type 4 switches the
					// handle to the auto-fill bitmaps in drawObjectProc.
					mCellInfo.RegionPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
					if(object.ptObjPoint[0].nObjectType == 4) 
						mCellInfo.bAutoFill = true;
					else
						mCellInfo.bAutoFill = false;
					break;
				case 2:
					// Type 2 places the region handle at the bottom-right of the selection. The
					// right and bottom handles come from the first two point entries.
					mCellInfo.RegionPoint.set( mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
					// With no point entries, the right and bottom handles are parked at
					// (-100,-100), away from the visible area, so they are neither drawn on screen
					// nor hit by checkObjectPoint near the sheet.
					if( object.nObjPointCnt != 0 )
						mCellInfo.RightPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
					else
						mCellInfo.RightPoint.set(-100, -100);
					if( object.nObjPointCnt != 0 )
						mCellInfo.BottomPoint.set( object.ptObjPoint[1].point.x, object.ptObjPoint[1].point.y);
					else
						mCellInfo.BottomPoint.set(-100, -100);
					
					// Bit 12 of the unmasked type pre-selects handle 3, which drawObjectProc shows
					// pressed.
					if( (object.ptObjRange.nObjectType & (1<<12)) != 0 )
						mObjectInfo.mSelectedImage = 3;
										
					// The marking rects are read from the engine into a fixed short buffer of 600
					// rects with 4 shorts each. The request is capped so the engine never writes
					// past the buffer. For example, 750 rects are cut to 600, which asks for 2400
					// shorts.
					int nRectCnt = object.ptObjRange.nMarkingRectCount; 
					if( nRectCnt > 0 )
					{
						if( nRectCnt > mCellInfo.MAX_OBJECT_CELLRECT_COUNT )
							nRectCnt = mCellInfo.MAX_OBJECT_CELLRECT_COUNT;
						
						// The engine's return value becomes the rect count that drawObjectProc
						// loops over, four shorts per rect: left, top, right, bottom.
						mCellInfo.nCellRectCount = ICoEngineInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos, nRectCnt*4);
					}
					else
						mCellInfo.nCellRectCount = 0;

					break;
				case 11:
					mCellInfo.BottomPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
					break;
				case 12:
					mCellInfo.RightPoint.set( object.ptObjPoint[0].point.x, object.ptObjPoint[0].point.y);
					break;
				}
				break;
			case 2:
				// The controller value says which rect handle the engine is operating.
				// drawObjectProc uses it to pick pressed bitmaps, and checkObjectPoint copies it
				// into mSelectedImage.
				mRectInfo.controller = object.ptObjRange.eController;
				// 0xFF is treated as no controller, so none of the controller ranges tested in
				// drawObjectProc match it.
				if( mRectInfo.controller == 0xFF )
					mRectInfo.controller = 0;
				mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
				// eEditing 0 and 3 draw the rect at the object range, and 1 and 2 draw it at the
				// live editing range. Only 3 takes the editing angle instead of the stored
				// rotation, so the frame turns with the rotation in progress.
				if( mObjectInfo.eEditing == 0 )
				{
    				mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
    				mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
    				mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
				}
				else if( mObjectInfo.eEditing == 1 )
				{
					mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
					mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
					mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
				}
				else if( mObjectInfo.eEditing == 2 )
				{
					mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
					mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
					mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
				}
				else if( mObjectInfo.eEditing == 3 )
				{
					mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
					mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
					mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
				}
				break;
			case 3:
				// Handle and bar positions are derived from the range end points and nBarWidth
				// (3). For example, a start point of (100,200) puts the start handle image at
				// (80,161) and the start bar top at (100,188).
				int nSBarTop = mObjectInfo.startRangePoint.y;
				int nEBarTop = mObjectInfo.endRangePoint.y;

				// The start image sits 39 pixels (13 bar widths) above the start point and 20
				// pixels to its left. The end image sits 3 pixels above the end point.
				mTextInfo.startImageLeftTop.set( mObjectInfo.startRangePoint.x - 20, nSBarTop - mTextInfo.nBarWidth * 13 );
				mTextInfo.endImageLeftTop.set( mObjectInfo.endRangePoint.x, nEBarTop - mTextInfo.nBarWidth );
				mTextInfo.startBarLeftTop.set( mObjectInfo.startRangePoint.x, nSBarTop - mTextInfo.nBarWidth * 4 );
				mTextInfo.endBarLeftTop.set( mObjectInfo.endRangePoint.x - mTextInfo.nBarWidth, object.ptObjPoint[1].point.y );

				// Each bar spans from its anchor to the matching point entry, padded by 12 pixels.
				// With start y 200 and ptObjPoint[0].y 230 the start bar is 42 high.
				mTextInfo.startBarHeight = object.ptObjPoint[0].point.y - nSBarTop + mTextInfo.nBarWidth * 4;
				mTextInfo.endBarHeight = nEBarTop - object.ptObjPoint[1].point.y + mTextInfo.nBarWidth * 4;
				// A first point entry of type 0 hides the bars. mIsDrawBar is then false until the
				// next reset, and drawObjectProc paints the text marks more opaque in its place.
				if( object.ptObjPoint[0].nObjectType == 0 )	
					mTextInfo.mIsDrawBar = false;

				// Same capping as for cells, with a limit of 100 rects, or 400 shorts.
				int nTextRectCnt = object.ptObjRange.nMarkingRectCount;
				if( nTextRectCnt > 0 )
				{
					if( nTextRectCnt > mTextInfo.MAX_OBJECT_TEXTRECT_COUNT )
						nTextRectCnt = mTextInfo.MAX_OBJECT_TEXTRECT_COUNT;
					
					mTextInfo.nTextRectCount = ICoEngineInterface.getInterface().IGetTextMarkRectInfo(mTextInfo.mTextRectInfos, nTextRectCnt*4);
				}
				else
					mTextInfo.nTextRectCount = 0;

				break;
			case 4:
				// Line end points come straight from the range because they keep direction, while
				// the shared range below is normalised to a box.
				mLineInfo.startPoint.set( object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y ); 
				mLineInfo.endPoint.set( object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y );

				// The shared range becomes the bounding box of the line, so isPointInObject and
				// getSelectionRect work with it. For example, a line from (50,10) to (10,40) gives
				// a range of (10,10) to (50,40).
				mObjectInfo.startRangePoint.set( Math.min( mLineInfo.startPoint.x, mLineInfo.endPoint.x ),
								  Math.min( mLineInfo.startPoint.y, mLineInfo.endPoint.y ) );
				mObjectInfo.endRangePoint.set( Math.max( mLineInfo.startPoint.x, mLineInfo.endPoint.x ),
								  Math.max( mLineInfo.startPoint.y, mLineInfo.endPoint.y ) );

				mLineInfo.startEditingPoint.set( object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y );
				mLineInfo.endEditingPoint.set( object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y );

				mLineInfo.editRotateAngle = object.ptObjRange.nEditingAngle;			
				mLineInfo.rotateAngle = object.ptObjRange.nRotateAngle;
				
				//회전 정보가 있을 경우. --> 핸들러는 회전하지 않도록 하고 좌표는 회전시킨다.
				if( mLineInfo.rotateAngle != 0 )
				{
					// The centre uses integer division before it becomes a PointF, so odd sums
					// round toward zero. The bounding box above was taken before this rotation and
					// stays in unrotated coordinates.
					PointF pC = new PointF( (mLineInfo.startPoint.x + mLineInfo.endPoint.x)/2, (mLineInfo.startPoint.y + mLineInfo.endPoint.y)/2 );
					PointF stP = new PointF( mLineInfo.startPoint );
					PointF enP = new PointF( mLineInfo.endPoint );

					stP = getRotatePoint( stP, pC, mLineInfo.rotateAngle );
					enP = getRotatePoint( enP, pC, mLineInfo.rotateAngle );
					// The rotated floats are truncated back to int points, which checkObjectPoint
					// and drawObjectProc use for the end handles.
					mLineInfo.startPoint.x = (int)stP.x;

					mLineInfo.startPoint.y = (int)stP.y;
					mLineInfo.endPoint.x = (int)enP.x;
					mLineInfo.endPoint.y = (int)enP.y;
				}
				
				//회전 정보가 있을 경우. --> 핸들러는 회전하지 않도록 하고 좌표는 회전시킨다.
				if( mLineInfo.editRotateAngle != 0 )
				{
					// Same rotation for the editing end points, around their own midpoint, using
					// the editing angle instead of the stored angle.
					PointF pC = new PointF( (mLineInfo.startEditingPoint.x + mLineInfo.endEditingPoint.x)/2, (mLineInfo.startEditingPoint.y + mLineInfo.endEditingPoint.y)/2 );
					PointF stP = new PointF( mLineInfo.startEditingPoint );
					PointF enP = new PointF( mLineInfo.endEditingPoint );

					stP = getRotatePoint( stP, pC, mLineInfo.editRotateAngle );
					enP = getRotatePoint( enP, pC, mLineInfo.editRotateAngle );
					mLineInfo.startEditingPoint.x = (int)stP.x;
					mLineInfo.startEditingPoint.y = (int)stP.y;
					mLineInfo.endEditingPoint.x = (int)enP.x;
					mLineInfo.endEditingPoint.y = (int)enP.y;
				}
				break;
			case 5:
				
				// The old count is kept so a change can be reported after the new items are read.
				int nMultiObjCount  = mMultiInfo.nObjectCount; 
				mMultiInfo.nObjectCount = object.nMultiObj;
				mMultiInfo.eEditing     = object.ptObjRange.eEditing;
				// Only 10 item slots exist. With 14 selected objects, just the first 10 are read
				// and drawn, and the reported count is 10.
				if( mMultiInfo.nObjectCount > mMultiInfo.MAX_OBJECT_MULTIITEM_INFO )
					mMultiInfo.nObjectCount = mMultiInfo.MAX_OBJECT_MULTIITEM_INFO;
				
				// One 12-int buffer is reused for every item: type, start x y, end x y, edit start
				// x y, edit end x y, angle, edit angle, rotation flag, in the order
				// OBJECT_MULTIITEM_INFO.setData reads them.
				int[] pointarray = new int[12];
				for( int n=0; n<mMultiInfo.nObjectCount; n++ )
				{
					// Items are fetched by index from the engine, one call per selected object.
					ICoEngineInterface.getInterface().IGetMultiSelectPointInfo( n, pointarray );
					mMultiInfo.setData( n, pointarray );
				}
				// multi 객체 수가 바뀌면 알린다.
				if( nMultiObjCount != mMultiInfo.nObjectCount )
					m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
				break;
		}
		
		// Runs for every non-null record, including unusable ones, so the popup always tracks the
		// latest editing state.
		updateIndicator(object);
	}

	/**
	 * Paints the current selection from stored state only and has no engine side effects apart
	 * from reading sheet info. It bails out early in pen modes 1 and 2 and in find mode. Handle
	 * bitmaps are decoded on every call and recycled before returning.
	 */
	public void drawObjectProc(Canvas canvas)
	{
		// While these modes are active no selection, handles or filter buttons are drawn at all.
		if (mSavedPenMode == 2 || mSavedPenMode == 1 || mfindMode)
			return;
		
		// A non-null value records that canvas.save was called, so every exit path after this
		// point must call canvas.restore exactly once.
		Rect saveClipRect = null;
		// With clipping on, all marks are confined to the engine's clip box, for example the
		// visible part of a frame.
		if( mObjectInfo.bClipEnable )
		{
			saveClipRect = canvas.getClipBounds();
			canvas.save();
			canvas.clipRect(mObjectInfo.clipStartPoint.x, mObjectInfo.clipStartPoint.y, 
								mObjectInfo.clipEndPoint.x, mObjectInfo.clipEndPoint.y);
		}

		// The view's resources decode every handle and button bitmap below.
		Resources resources = mView.getResources();
		
		// Filter buttons are drawn before the protected-sheet check, so they still show on a
		// protected sheet.
		if(mAutoFilterInfo != null)			//이 위치에서 자동 필터를 그린다
		{
			drawSheetAutoFilter(canvas, resources);
		}
		
		// The sheet info of the current sheet is refreshed on each draw to learn whether it is
		// protected.
		ICoEngineInterface oEngineInterface = ICoEngineInterface.getInterface();
		EV.SHEET_INFO oInfo = oEngineInterface.EV().getSheetInfo(); 
		oEngineInterface.IGetSheetInfo(oInfo, oEngineInterface.IGetCurrentSheetIndex());
		
		// A protected sheet shows no selection handles. The saved clip is restored before the
		// early return to keep save and restore paired.
		if(oInfo.bProtectSheet != 0) {
			if( saveClipRect != null )
				canvas.restore();
			return;
		}
			
		// Each base type has its own drawing branch. Base types 0 and 6 land in default, which
		// only resets mState.
		switch( mObjectInfo.mBaseType )
		{
			case 1:
			{
				// All six cell handle bitmaps are decoded whichever object type is drawn, and all
				// are recycled after the inner switch.
				Bitmap bitmapRightBottomNormal	= BitmapFactory.decodeResource(resources,R.drawable.touch_scale_oneway_normal);
				Bitmap bitmapRightBottomPress	= BitmapFactory.decodeResource(resources,R.drawable.touch_scale_oneway_pressed);
				Bitmap bitmapRegionNormal   	= BitmapFactory.decodeResource(resources,R.drawable.touch_scale_normal);
				Bitmap bitmapRegionPress   		= BitmapFactory.decodeResource(resources,R.drawable.touch_scale_pressed);
				Bitmap bitmapAutoNormal   		= BitmapFactory.decodeResource(resources,R.drawable.touch_add_normal);
				Bitmap bitmapAutoPress   		= BitmapFactory.decodeResource(resources,R.drawable.touch_add_pressed);
		
				switch( mObjectInfo.mObjectType )
				{
					// Type 1 shows one handle at RegionPoint, centred by subtracting half of
					// pointImageSize (35 / 2 = 17).
					case 1:   // 셀의 영역 마킹
						// A pressed handle (3) always draws. The normal region handle draws only
						// when RegionPoint is beyond x 40 and y 33. The auto-fill variant is not
						// limited that way.
						int nHalfPoint = mCellInfo.pointImageSize / 2;
						if( mObjectInfo.mSelectedImage == 3  )
						{
							if(mCellInfo.bAutoFill)
								canvas.drawBitmap(bitmapAutoPress, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
							else
								canvas.drawBitmap(bitmapRegionPress, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
						}
						else
						{
							if(mCellInfo.bAutoFill)
								canvas.drawBitmap(bitmapAutoNormal, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
							else if( (mCellInfo.RegionPoint.x > 40) && (mCellInfo.RegionPoint.y > 33) )
							{
								canvas.drawBitmap(bitmapRegionNormal, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
							}
						}
						break;
								
					// Type 2 fills each marking rect with a translucent blue, then draws the
					// right, bottom and region handles, each pressed when mSelectedImage is 1, 2
					// or 3 in turn.
					case 2:   // 영역을 감싼 사각 객체
						// A new Paint is built on every draw. Alpha 77 of 255 keeps the cells
						// readable under the mark.
						Paint paintMarkRect = new Paint();
						paintMarkRect.setARGB(77, 0, 143, 225);
						paintMarkRect.setStyle(Paint.Style.FILL);
		
						int nLeft = 0, nTop = 0, nRight = 0, nBottom = 0;
						
						// Rects come four shorts at a time from the buffer filled in
						// setObjectInfo, limited by the count returned by the engine.
						for(int i=0; i<mCellInfo.nCellRectCount; i++)
						{
							nLeft   = mCellInfo.mCellRectInfos[i*4 + 0];
							nTop    = mCellInfo.mCellRectInfos[i*4 + 1];
							nRight  = mCellInfo.mCellRectInfos[i*4 + 2];
							nBottom = mCellInfo.mCellRectInfos[i*4 + 3];
							
							canvas.drawRect(nLeft, nTop, nRight, nBottom, paintMarkRect);
						}
						
						// The handle positions were stored by setObjectInfo, and checkObjectPoint
						// tests the same positions, so drawing and hit testing agree.
						nHalfPoint = mCellInfo.pointImageSize / 2;
						if( mObjectInfo.mSelectedImage == 1 )
						{
							canvas.drawBitmap(bitmapRightBottomPress, mCellInfo.RightPoint.x-nHalfPoint, mCellInfo.RightPoint.y-nHalfPoint, null);
						}
						else
						{
							canvas.drawBitmap(bitmapRightBottomNormal, mCellInfo.RightPoint.x-nHalfPoint, mCellInfo.RightPoint.y-nHalfPoint, null);
						}
                       
						if( mObjectInfo.mSelectedImage == 2  )
						{
							canvas.drawBitmap(bitmapRightBottomPress, mCellInfo.BottomPoint.x-nHalfPoint, mCellInfo.BottomPoint.y-nHalfPoint, null);
						}
						else
						{
							canvas.drawBitmap(bitmapRightBottomNormal, mCellInfo.BottomPoint.x-nHalfPoint, mCellInfo.BottomPoint.y-nHalfPoint, null);
						}
						
						if( mObjectInfo.mSelectedImage == 3 )
						{
							canvas.drawBitmap(bitmapRegionPress, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
						}
						else
						{
							canvas.drawBitmap(bitmapRegionNormal, mCellInfo.RegionPoint.x-nHalfPoint, mCellInfo.RegionPoint.y-nHalfPoint, null);
						}
						
						break;
					// Type 11 draws only the bottom handle. A bottom point of exactly (40,33)
					// draws nothing.
					case 11:
						// This break leaves the inner switch only, so the bitmaps are still
						// recycled below.
						if( mCellInfo.BottomPoint.x ==40 && mCellInfo.BottomPoint.y == 33)
							break;
						nHalfPoint = mCellInfo.pointImageSize / 2;
						if( mObjectInfo.mSelectedImage == 2 )
						{
							canvas.drawBitmap(bitmapRightBottomPress, mCellInfo.BottomPoint.x-nHalfPoint, mCellInfo.BottomPoint.y-nHalfPoint, null);
						}
						else
						{
							canvas.drawBitmap(bitmapRightBottomNormal, mCellInfo.BottomPoint.x-nHalfPoint, mCellInfo.BottomPoint.y-nHalfPoint, null);
						}
						break;
					// Type 12 mirrors type 11 for the right handle, with the same skip at exactly
					// (40,33).
					case 12:
						if( mCellInfo.RightPoint.x ==40 && mCellInfo.RightPoint.y == 33)
							break;
						nHalfPoint = mCellInfo.pointImageSize / 2;
						if( mObjectInfo.mSelectedImage == 1 )
						{
							canvas.drawBitmap(bitmapRightBottomPress, mCellInfo.RightPoint.x-nHalfPoint, mCellInfo.RightPoint.y-nHalfPoint, null);
						}
						else
						{
							canvas.drawBitmap(bitmapRightBottomNormal, mCellInfo.RightPoint.x-nHalfPoint, mCellInfo.RightPoint.y-nHalfPoint, null);
						}
						break;
				}
				
				// Decoded bitmaps are recycled right after drawing because each call decodes fresh
				// copies.
				bitmapRightBottomNormal.recycle();
				bitmapRightBottomPress.recycle();
				bitmapRegionNormal.recycle();
				bitmapRegionPress.recycle();
				bitmapAutoNormal.recycle();
				bitmapAutoPress.recycle();
				// A pressed handle becomes the current action. With no handle pressed, the value
				// set by updateIndicator stays.
				if( mObjectInfo.mSelectedImage > 0 )
					m_nCurrentAction = mObjectInfo.mSelectedImage;
				break;
			}
			case 2:
			{
				// The rect corners go clockwise from top-left: pSP top-left, pEP top-right, pBP
				// bottom-right, pEP2 bottom-left.
				PointF pSP = new PointF( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
				PointF pEP = new PointF( mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
				PointF pBP = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
				PointF pEP2 = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );
				// The rotate handle sits 47 pixels above the middle of the top edge.
				PointF pRP = new PointF( (pSP.x+pEP.x)/2, pSP.y - (47) );

				// All corners and the rotate handle turn around the rect centre. For example,
				// angle 90 on a rect from (0,0) to (100,50) moves the top-left corner from (0,0)
				// to (75,-25).
				if( mRectInfo.rotateAngle != 0 )
				{
					// pEP.y is the top and pBP.y is the bottom, so this is the true centre of the
					// unrotated rect.
					PointF pC = new PointF( (pSP.x+pEP.x)/2, (pBP.y+pEP.y)/2 );

					pSP = getRotatePoint( pSP, pC, mRectInfo.rotateAngle );
					pEP = getRotatePoint( pEP, pC, mRectInfo.rotateAngle );
					pBP = getRotatePoint( pBP, pC, mRectInfo.rotateAngle );
					pEP2 = getRotatePoint( pEP2, pC, mRectInfo.rotateAngle );
		
					pRP = getRotatePoint( pRP, pC, mRectInfo.rotateAngle );
				}

				// Edge midpoints are taken after rotation, so the side handles follow the rotated
				// edges.
				PointF p100 = new PointF( (pSP.x+pEP.x)/2, (pSP.y+pEP.y)/2 );
				PointF p101 = new PointF( (pEP.x+pBP.x)/2, (pEP.y+pBP.y)/2 );
				PointF p102 = new PointF( (pBP.x+pEP2.x)/2, (pBP.y+pEP2.y)/2 );
				PointF p103 = new PointF( (pEP2.x+pSP.x)/2, (pEP2.y+pSP.y)/2 );

				// Object type 5 gets a slightly stronger fill, alpha 64 against 48.
				Paint paintFill = new Paint();
				paintFill.setStyle(Paint.Style.FILL);
				if( mObjectInfo.mObjectType == 5 )
					paintFill.setARGB(64, 119, 181, 240);
				else
					paintFill.setARGB(48, 119, 181, 240);
					
				// A closed path is filled instead of a Rect so that a rotated frame is filled
				// correctly.
				Path path = new Path();
                
                path.setFillType(Path.FillType.WINDING);
                path.moveTo(pSP.x, pSP.y);          
                path.lineTo(pEP.x, pEP.y);          
                path.lineTo(pBP.x, pBP.y);          
                path.lineTo(pEP2.x, pEP2.y);        
                path.lineTo(pSP.x, pSP.y);  
                path.close();        
                canvas.drawPath(path, paintFill);
                
                // The outline is drawn as four separate lines over the fill.
                Paint paint = new Paint();
                paint.setColor( 0xFF1B80C7 );
                paint.setStrokeWidth(1);
                canvas.drawLine( pSP.x, pSP.y, pEP.x, pEP.y, paint );
                canvas.drawLine( pEP.x, pEP.y, pBP.x, pBP.y, paint );
                canvas.drawLine( pBP.x, pBP.y, pEP2.x, pEP2.y, paint );
                canvas.drawLine( pEP2.x, pEP2.y, pSP.x, pSP.y, paint );
                
                // The stem to the rotate handle is drawn only outside edit mode 2, with rotation
                // enabled, and for object types other than 14.
                if( m_nEditMode != 2 && mRectInfo.bRotationEnabled != 0 &&
                		mObjectInfo.mObjectType != 14 )
            	{
                	paint.setColor( 0xFF5A767C );
                	canvas.drawLine( p100.x, p100.y, pRP.x, pRP.y, paint );
                }
                

                // Corner handles show pressed while the controller is 6 to 9 or while the rect is
                // being moved, as set in checkObjectPoint.
                Bitmap bitmapEdgeNormal = BitmapFactory.decodeResource(resources,mRectInfo.edgeImageNormal);
                Bitmap bitmapEdgePress  = BitmapFactory.decodeResource(resources,mRectInfo.edgeImagePress);
                // Half of controlIamgeSize (35) centres each handle image on its point.
                int nImgSize = mRectInfo.controlIamgeSize / 2;

                if( (mRectInfo.controller > 5 
                	&& mRectInfo.controller < 10 )
                	|| mRectInfo.mIsMove )
                {
                    canvas.drawBitmap(bitmapEdgePress, pSP.x-nImgSize, pSP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgePress, pEP.x-nImgSize, pEP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgePress, pBP.x-nImgSize, pBP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgePress, pEP2.x-nImgSize, pEP2.y-nImgSize, null);
                }
                else
                {
                    canvas.drawBitmap(bitmapEdgeNormal, pSP.x-nImgSize, pSP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgeNormal, pEP.x-nImgSize, pEP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgeNormal, pBP.x-nImgSize, pBP.y-nImgSize, null);
                    canvas.drawBitmap(bitmapEdgeNormal, pEP2.x-nImgSize, pEP2.y-nImgSize, null);
                }
              
                
                // Side handles show pressed while the controller is 2 to 5 or during a move.
                Bitmap bitmapMidNormal = BitmapFactory.decodeResource(resources,mRectInfo.midImageNormal);
                Bitmap bitmapMidPress  = BitmapFactory.decodeResource(resources,mRectInfo.midImagePress);
                if( (mRectInfo.controller > 1 
                	&& mRectInfo.controller < 6 )
                	|| mRectInfo.mIsMove )
                {
                	// Unrotated frames draw the side bitmaps as they are. Rotated frames use
                	// ctrlBitmapRotate so the bitmaps turn with the edges.
                	if( mRectInfo.rotateAngle == 0 )
                	{
	                    canvas.drawBitmap(bitmapMidPress, p100.x-nImgSize, p100.y-nImgSize, null);
	                    canvas.drawBitmap(bitmapMidPress, p101.x-nImgSize, p101.y-nImgSize, null);
	                    canvas.drawBitmap(bitmapMidPress, p102.x-nImgSize, p102.y-nImgSize, null);
	                    canvas.drawBitmap(bitmapMidPress, p103.x-nImgSize, p103.y-nImgSize, null);
                	}
                	else
                	{
                		ctrlBitmapRotate( canvas, bitmapMidPress, p100, p101, p102, p103 );
                	}
                }
                else
                {
                	if( mRectInfo.rotateAngle == 0 )
                	{
	                	canvas.drawBitmap(bitmapMidNormal, p100.x-nImgSize, p100.y-nImgSize, null);
	                	canvas.drawBitmap(bitmapMidNormal, p101.x-nImgSize, p101.y-nImgSize, null);
	                	canvas.drawBitmap(bitmapMidNormal, p102.x-nImgSize, p102.y-nImgSize, null);
	                	canvas.drawBitmap(bitmapMidNormal, p103.x-nImgSize, p103.y-nImgSize, null);
	                }
	                else
	                {
	                	ctrlBitmapRotate( canvas, bitmapMidNormal, p100, p101, p102, p103 );
	                }

                }
       
                // Unlike the stem above, the rotate handle does not depend on the edit mode.
                if( mRectInfo.bRotationEnabled != 0 && mObjectInfo.mObjectType != 14 )
            	{
                	// Controller 10 shows the rotate handle pressed.
                	if( mRectInfo.controller == 10 )
                	{
                		Bitmap bitmapRotatePress = BitmapFactory.decodeResource(resources,mRectInfo.rotateImagePress);
                		canvas.drawBitmap( bitmapRotatePress, pRP.x-nImgSize, pRP.y-nImgSize, null );
                		bitmapRotatePress.recycle();
                	}
                	else
                	{
                		Bitmap bitmapRotateNormal = BitmapFactory.decodeResource(resources,mRectInfo.rotateImageNormal);
                		canvas.drawBitmap( bitmapRotateNormal, pRP.x-nImgSize, pRP.y-nImgSize, null );
                		bitmapRotateNormal.recycle();
                	}
                }

               
                bitmapEdgeNormal.recycle();
				bitmapEdgePress.recycle();
				bitmapMidNormal.recycle();
				bitmapMidPress.recycle();
				// The rect controller becomes the current action whenever one is active.
				if( mRectInfo.controller > 0 )
					m_nCurrentAction = mRectInfo.controller;
				break;
			}
			case 3:
			{
				// Without bars, the text mark is drawn at alpha 127 instead of 77, so the
				// selection stays visible with no handles.
				Paint paintTextMark = new Paint();
				if(mTextInfo.mIsDrawBar)
					paintTextMark.setARGB(77, 0, 143, 225);
				else
					paintTextMark.setARGB(127, 0, 143, 225);
				paintTextMark.setStyle(Paint.Style.FILL);

				// Each marking rect from setObjectInfo is filled, four shorts per rect.
				for(int i=0; i<mTextInfo.nTextRectCount; i++)
				{
					int nLeft   = mTextInfo.mTextRectInfos[i*4 + 0];
					int nTop    = mTextInfo.mTextRectInfos[i*4 + 1];
					int nRight  = mTextInfo.mTextRectInfos[i*4 + 2];
					int nBottom = mTextInfo.mTextRectInfos[i*4 + 3];
					
					canvas.drawRect(nLeft, nTop, nRight, nBottom, paintTextMark);
				}
				
				// The bar handle bitmaps are drawn at the image positions computed in
				// setObjectInfo, which checkObjectPoint also tests.
				if(mTextInfo.mIsDrawBar)
				{
					Bitmap TopNormalBitmap    = BitmapFactory.decodeResource(resources,R.drawable.touch_txtselection_top_normal);
					Bitmap TopPressedBitmap   = BitmapFactory.decodeResource(resources,R.drawable.touch_txtselection_top_pressed);
					Bitmap BottomNormalBitmap  = BitmapFactory.decodeResource(resources,R.drawable.touch_txtselection_bottom_normal);
					Bitmap BottomPressedBitmap = BitmapFactory.decodeResource(resources,R.drawable.touch_txtselection_bottom_pressed);
				
					// Only the touched handle is shown pressed.
					if( mObjectInfo.mSelectedImage == 1)
					{
						canvas.drawBitmap(TopPressedBitmap, mTextInfo.startImageLeftTop.x, mTextInfo.startImageLeftTop.y, null);
						canvas.drawBitmap(BottomNormalBitmap, mTextInfo.endImageLeftTop.x, mTextInfo.endImageLeftTop.y, null);
					}
					else if( mObjectInfo.mSelectedImage == 2 )
					{
						canvas.drawBitmap(TopNormalBitmap, mTextInfo.startImageLeftTop.x, mTextInfo.startImageLeftTop.y, null);
						canvas.drawBitmap(BottomPressedBitmap, mTextInfo.endImageLeftTop.x, mTextInfo.endImageLeftTop.y, null);
					}
					else
					{
						canvas.drawBitmap(TopNormalBitmap, mTextInfo.startImageLeftTop.x, mTextInfo.startImageLeftTop.y, null);
						canvas.drawBitmap(BottomNormalBitmap, mTextInfo.endImageLeftTop.x, mTextInfo.endImageLeftTop.y, null);
					}
					TopNormalBitmap.recycle();
					TopPressedBitmap.recycle();
					BottomNormalBitmap.recycle();
					BottomPressedBitmap.recycle();
				}
				// As for cells, a pressed text handle becomes the current action.
				if( mObjectInfo.mSelectedImage > 0 )
					m_nCurrentAction = mObjectInfo.mSelectedImage;
				break;
			}
			case 4:
			{
				// Both line end handles use the same normal and pressed bitmaps as the rect
				// corners.
				Bitmap normalBitmap = BitmapFactory.decodeResource(resources,R.drawable.touch_scale_normal);
				Bitmap selectBitmap = BitmapFactory.decodeResource(resources,R.drawable.touch_scale_pressed);
				Point pt_sta = new Point();
				Point pt_end = new Point();
				
				// Outside editing, the handles sit at the line's rotated end points. While
				// editing, they sit at the rotated editing points.
				if( mObjectInfo.eEditing == 0 )
				{
					pt_sta.set( mLineInfo.startPoint.x, mLineInfo.startPoint.y );
					pt_end.set( mLineInfo.endPoint.x, mLineInfo.endPoint.y );
				}
				else
				{
					pt_sta.set( mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y );
					pt_end.set( mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y );
				}
				
				Paint linepaint_edit;
				// A guide line is drawn only while eEditing is 2.
				if( mObjectInfo.eEditing == 2 )
				{
					linepaint_edit = new Paint();
					linepaint_edit.setColor( 0xFF1B80C7 );
					linepaint_edit.setStrokeWidth(1);
					canvas.drawLine( pt_sta.x, pt_sta.y,pt_end.x, pt_end.y, linepaint_edit );
				}
				
				// Handle 1 is the start end and handle 2 the end end, matching the hit boxes in
				// checkObjectPoint.
				if( mObjectInfo.mSelectedImage == 1)
					canvas.drawBitmap(selectBitmap, pt_sta.x-mLineInfo.pointImageSize/2, pt_sta.y-mLineInfo.pointImageSize/2, null);
				else
					canvas.drawBitmap(normalBitmap, pt_sta.x-mLineInfo.pointImageSize/2, pt_sta.y-mLineInfo.pointImageSize/2, null);
				if( mObjectInfo.mSelectedImage == 2)
					canvas.drawBitmap(selectBitmap, pt_end.x-mLineInfo.pointImageSize/2, pt_end.y-mLineInfo.pointImageSize/2, null);
				else
					canvas.drawBitmap(normalBitmap, pt_end.x-mLineInfo.pointImageSize/2, pt_end.y-mLineInfo.pointImageSize/2, null);
				
				// Both bitmaps are recycled because they are decoded again on the next draw.
				normalBitmap.recycle();
				selectBitmap.recycle();
				if( mObjectInfo.mSelectedImage > 0 )
					m_nCurrentAction = mObjectInfo.mSelectedImage;
				break;
			}
			case 5:
			{
				// Each selected item gets its own frame, fill and handles, built the same way as
				// the single rect case but from the item's own points and angle.
				for (int i=0; i<mMultiInfo.nObjectCount; i++)
				{				
					Point startPoint, endPoint; 
					int nRotateAngle;
					int nMultiObjectType = mMultiInfo.mMultiItems[i].mObjectType;
					
					// eEditing 1 draws every item at its editing range. Other values use the
					// stored range.
					if(mMultiInfo.eEditing == 1 )
					{
						startPoint = mMultiInfo.mMultiItems[i].editStartPoint;
						endPoint = mMultiInfo.mMultiItems[i].editEndPoint;
					}
					else
					{
						startPoint = mMultiInfo.mMultiItems[i].startRangePoint;
						endPoint = mMultiInfo.mMultiItems[i].endRangePoint;						
					}
					
					// eEditing 3 uses each item's editing angle so that all frames turn during the
					// rotation in progress.
					if( mMultiInfo.eEditing == 3 )
						nRotateAngle = mMultiInfo.mMultiItems[i].editRotateAngle;
					else
						nRotateAngle = mMultiInfo.mMultiItems[i].rotateAngle;
					
		            // Corner order and the 47 pixel rotate handle offset match the single rect
		            // branch.
		            PointF pSP = new PointF( startPoint.x, startPoint.y );
		            PointF pEP = new PointF( endPoint.x, startPoint.y );
		            PointF pBP = new PointF( endPoint.x, endPoint.y );
		            PointF pEP2 = new PointF( startPoint.x, endPoint.y );
		            PointF pRP = new PointF( (pSP.x+pEP.x)/2, pSP.y - (47) );
		        	
		            if( nRotateAngle != 0 )
		            {
		        	    // Each item turns around its own centre, not around the group's centre.
		        	    PointF pC = new PointF( (pSP.x+pEP.x)/2, (pBP.y+pEP.y)/2 );

		        	    pSP = getRotatePoint( pSP, pC, nRotateAngle );
		        	    pEP = getRotatePoint( pEP, pC, nRotateAngle );
		        	    pBP = getRotatePoint( pBP, pC, nRotateAngle );
		        	    pEP2 = getRotatePoint( pEP2, pC, nRotateAngle );

		        	    pRP = getRotatePoint( pRP, pC, nRotateAngle );
		            }
		        	    
		            // Side handle points are taken after rotation, like in the rect branch.
		            PointF p100 = new PointF( (pSP.x+pEP.x)/2, (pSP.y+pEP.y)/2 );
		            PointF p101 = new PointF( (pEP.x+pBP.x)/2, (pEP.y+pBP.y)/2 );
		            PointF p102 = new PointF( (pBP.x+pEP2.x)/2, (pBP.y+pEP2.y)/2 );
		            PointF p103 = new PointF( (pEP2.x+pSP.x)/2, (pEP2.y+pSP.y)/2 );
	
		            Paint paintFill = new Paint();
		            paintFill.setStyle(Paint.Style.FILL);
		            if( nMultiObjectType == 5 )
		        	    paintFill.setARGB(64, 119, 181, 240);
		            else
		        	    paintFill.setARGB(48, 119, 181, 240);
	        		
		            Path path = new Path();
	                
	                path.setFillType(Path.FillType.WINDING);
	                path.moveTo(pSP.x, pSP.y);          
	                path.lineTo(pEP.x, pEP.y);          
	                path.lineTo(pBP.x, pBP.y);          
	                path.lineTo(pEP2.x, pEP2.y);        
	                path.lineTo(pSP.x, pSP.y);  
	                path.close();        
	                canvas.drawPath(path, paintFill);
	                
	                Paint paint = new Paint();
	                paint.setColor( 0xFF1B80C7 );
	                paint.setStrokeWidth(1);
	                canvas.drawLine( pSP.x, pSP.y, pEP.x, pEP.y, paint );
	                canvas.drawLine( pEP.x, pEP.y, pBP.x, pBP.y, paint );
	                canvas.drawLine( pBP.x, pBP.y, pEP2.x, pEP2.y, paint );
	                canvas.drawLine( pEP2.x, pEP2.y, pSP.x, pSP.y, paint );
                
	                // The rotation flag is read from the shared rect info rather than the item's
	                // own bRotationEnabled. Item types 8, 4 and 14 never get the stem.
	                if( m_nEditMode != 2 && mRectInfo.bRotationEnabled != 0  &&
	                		nMultiObjectType != 8 && nMultiObjectType != 4 && nMultiObjectType != 14 )
		            {
		        	    paint.setColor( 0xFF5A767C );
		        	    canvas.drawLine( p100.x, p100.y, pRP.x, pRP.y, paint );
		            }
                
		            // In multi mode, handle pressed state comes only from eEditing, not from a
		            // controller or a touch hit.
		            int nImgSize = mRectInfo.controlIamgeSize / 2;

		            Bitmap bitmapEdgeNormal = BitmapFactory.decodeResource(resources,mRectInfo.edgeImageNormal);
		            Bitmap bitmapEdgePress  = BitmapFactory.decodeResource(resources,mRectInfo.edgeImagePress);
		            // eEditing 1 shows all corner and side handles of every item pressed.
		            if( mMultiInfo.eEditing == 1 )
		            {
		        	    canvas.drawBitmap(bitmapEdgePress, pSP.x-nImgSize, pSP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgePress, pEP.x-nImgSize, pEP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgePress, pBP.x-nImgSize, pBP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgePress, pEP2.x-nImgSize, pEP2.y-nImgSize, null);
		            }
		            else
		            {
		        	    canvas.drawBitmap(bitmapEdgeNormal, pSP.x-nImgSize, pSP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgeNormal, pEP.x-nImgSize, pEP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgeNormal, pBP.x-nImgSize, pBP.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapEdgeNormal, pEP2.x-nImgSize, pEP2.y-nImgSize, null);
		            }
              
                
		            Bitmap bitmapMidNormal = BitmapFactory.decodeResource(resources,mRectInfo.midImageNormal);
		            Bitmap bitmapMidPress  = BitmapFactory.decodeResource(resources,mRectInfo.midImagePress);
		            if( mMultiInfo.eEditing == 1 )
		            {
		        	    canvas.drawBitmap(bitmapMidPress, p100.x-nImgSize, p100.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidPress, p101.x-nImgSize, p101.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidPress, p102.x-nImgSize, p102.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidPress, p103.x-nImgSize, p103.y-nImgSize, null);
		            }
		            else
		            {
		        	    canvas.drawBitmap(bitmapMidNormal, p100.x-nImgSize, p100.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidNormal, p101.x-nImgSize, p101.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidNormal, p102.x-nImgSize, p102.y-nImgSize, null);
		        	    canvas.drawBitmap(bitmapMidNormal, p103.x-nImgSize, p103.y-nImgSize, null);
		            }

		            bitmapEdgeNormal.recycle();
		            bitmapEdgePress.recycle();
		            bitmapMidNormal.recycle();
		            bitmapMidPress.recycle();

		            // The same conditions as the stem decide whether a rotate handle is drawn. It
		            // shows pressed while eEditing is 3.
		            if( m_nEditMode != 2 && mRectInfo.bRotationEnabled != 0 &&
		            		nMultiObjectType != 8 && nMultiObjectType != 4 && nMultiObjectType != 14 )
	                {
		                if( mMultiInfo.eEditing == 3 )
		                {
		                	Bitmap bitmapRotatePress = BitmapFactory.decodeResource(resources,mRectInfo.rotateImagePress);
		                	canvas.drawBitmap( bitmapRotatePress, pRP.x-nImgSize, pRP.y-nImgSize, null );
		                	bitmapRotatePress.recycle();
		                }
		                else
		                {
		                	Bitmap bitmapRotateNormal = BitmapFactory.decodeResource(resources,mRectInfo.rotateImageNormal);
		                	canvas.drawBitmap( bitmapRotateNormal, pRP.x-nImgSize, pRP.y-nImgSize, null );
		                	bitmapRotateNormal.recycle();
		                }
		            }

					// In multi mode, the editing kind becomes the current action.
					if( mMultiInfo.eEditing > 0 )
						m_nCurrentAction = mMultiInfo.eEditing;
				}
				break;		
			}
		// Any base type without a drawing branch, including 0 and 6, clears the selection step.
		default:
			mState = NONE;
			break;
		}
		
		// Pairs with the canvas.save made when clipping was enabled.
		if( saveClipRect != null )
			canvas.restore();
	}
	
    /**
     * Draws one filter button per stored cell rect, right-aligned and vertically centred in the
     * cell. Buttons whose cell centre falls in the header area, or whose right-edge midpoint lies
     * outside the canvas clip, are skipped.
     */
    private void drawSheetAutoFilter(Canvas canvas, Resources resources)
    {
        int nResourcesIdPressed = R.drawable.sheet_btn_filter_more_pressed;
        int nResourcesIdNormal = R.drawable.sheet_btn_filter_more_normal;
        
		// Null entries are skipped, so a partly filled array is tolerated.
		for(Rect oRect : mAutoFilterInfo)
        {
        	if(oRect == null)
        	    continue;
        	
        	// The anchor is the midpoint of the cell's right edge. When it lies outside the
        	// current clip the button would not be visible, so nothing is decoded.
        	if(! (canvas.getClipBounds().contains(oRect.right, oRect.bottom-((oRect.bottom-oRect.top)/2) )))
        		continue;
        	
    		Bitmap moreBtnPressed = BitmapFactory.decodeResource(resources, nResourcesIdPressed);
    		Bitmap moreBtnNormal = BitmapFactory.decodeResource(resources, nResourcesIdNormal);
    		Bitmap drawImage = null;
            
        	// The button under the last touch-down is drawn pressed.
        	if(oRect.contains(mTouchDown.x, mTouchDown.y))
        		drawImage = moreBtnPressed;
        	else
        		drawImage = moreBtnNormal;
        	
        	// The first test reduces to the cell's top and the second to its horizontal centre.
        	// For example, a cell from (30,40) to (70,60) has centre x 50, which is at least 39,
        	// so it is drawn.
        	if( (oRect.bottom - (oRect.bottom - oRect.top)) < HEADER_COLUMN_HEIGHT
        		|| (oRect.right -  (oRect.right- oRect.left)/2) < HEADER_ROW_WIDTH )
        	{
        		moreBtnPressed.recycle();
        		moreBtnNormal.recycle();
        		continue;
        	}
        	
        	// When the cell is wider and taller than the bitmap, it is drawn unscaled,
        	// right-aligned and centred vertically on the cell.
        	if( (oRect.width() > moreBtnNormal.getWidth()) && (oRect.height() > moreBtnNormal.getHeight()) )
        		canvas.drawBitmap(drawImage, 
	        		oRect.right - moreBtnNormal.getWidth(), 
	        		oRect.bottom - (oRect.bottom - oRect.top) / 2 - moreBtnNormal.getHeight() / 2, 
	        		null);
        	else
        	{
        		// Otherwise the bitmap is scaled into a box ending at the cell's right edge. A
        		// cell narrower than the bitmap starts the box at the cell's left, and a short
        		// cell makes a square box as wide as the cell is high.
        		int nLeft = oRect.right - moreBtnNormal.getWidth();
        		if( oRect.width() < moreBtnNormal.getWidth() )
            		nLeft = oRect.left;
        		else if( ( oRect.bottom - oRect.top ) < moreBtnNormal.getHeight() )
            		nLeft = oRect.right - (oRect.bottom - oRect.top);

        		// The left edge moves one fifth of the way from nLeft toward the right edge. For
        		// example, right 100 and nLeft 80 give a left of 84.
        		canvas.drawBitmap(drawImage, null,new Rect( 
            			(oRect.right- nLeft) / 5+ nLeft ,oRect.top, oRect.right, oRect.bottom), null);
        		
        	}
        	drawImage.recycle();
        	moreBtnPressed.recycle();
        	moreBtnNormal.recycle();
        }	
    }

	/**
	 * Records which handle a touch hit in mSelectedImage, or clears it on release, for
	 * drawObjectProc to show pressed. For rects it only sets or clears the move flag. bDown is
	 * compared with true, so a null Boolean fails on unboxing.
	 */
	public void checkObjectPoint( int x, int y, Boolean bDown )
	{
		// Rects always take the engine's controller as the selected image, and an unusable
		// selection clears it before any test.
		switch( mObjectInfo.mBaseType )
		{
			case 0:
				mObjectInfo.mSelectedImage = 0;
				break;
			case 2:
				mObjectInfo.mSelectedImage = mRectInfo.controller;
				break;
		}
		// This rect is filled with the hit handle's box but is not read later in the method.
		Rect sDrawRect = new Rect( 0, 0, 0, 0 );

		// Only the start handle is tested when the start and end boxes overlap, because it is
		// checked first.
		if( mObjectInfo.mBaseType == 3 )
		{
			if( bDown == true )
			{
				// Each text handle box is the 42 pixel image plus a 4 pixel margin (42 / 10) on
				// every side. An image at (80,161) gives a box from (76,157) to (126,207).
				Rect sSRect = new Rect(	mTextInfo.startImageLeftTop.x - (mTextInfo.imagePointSize/10),
										mTextInfo.startImageLeftTop.y - (mTextInfo.imagePointSize/10),
										mTextInfo.startImageLeftTop.x + mTextInfo.imagePointSize + (mTextInfo.imagePointSize/10),
										mTextInfo.startImageLeftTop.y + mTextInfo.imagePointSize + (mTextInfo.imagePointSize/10) );
				Rect sERect = new Rect(	mTextInfo.endImageLeftTop.x - (mTextInfo.imagePointSize/10),
										mTextInfo.endImageLeftTop.y - (mTextInfo.imagePointSize/10),
										mTextInfo.endImageLeftTop.x + mTextInfo.imagePointSize + (mTextInfo.imagePointSize/10),
										mTextInfo.endImageLeftTop.y + mTextInfo.imagePointSize + (mTextInfo.imagePointSize/10) );
				
				if( sSRect.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 1;
					sDrawRect.set(sSRect);
				}
				else if( sERect.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 2;
					sDrawRect.set(sERect);
				}
			}
			else
			{
				// Releasing the touch clears any handle selection, so the pressed look ends with
				// the gesture.
				if( mObjectInfo.mSelectedImage >= 1 )
					mObjectInfo.mSelectedImage = 0;
			}
		}
		else if( mObjectInfo.mBaseType == 4 )
		{
			// Line and cell handles are hit within half the 35 pixel image plus 5, which gives a
			// 22 pixel reach from the handle centre.
			int nImgSize = mLineInfo.pointImageSize / 2;
			nImgSize += 5;
			
			if( bDown == true )
			{
				// The boxes centre on the rotated end points stored by setObjectInfo, where
				// drawObjectProc also draws the handles when not editing.
				Rect sSRect = new Rect( mLineInfo.startPoint.x-nImgSize, mLineInfo.startPoint.y-nImgSize,
										mLineInfo.startPoint.x+nImgSize, mLineInfo.startPoint.y+nImgSize );
				Rect sERect = new Rect( mLineInfo.endPoint.x-nImgSize, mLineInfo.endPoint.y-nImgSize,
										mLineInfo.endPoint.x+nImgSize, mLineInfo.endPoint.y+nImgSize );
				
				if( sSRect.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 1;
					sDrawRect.set(sSRect);
				}
				else if( sERect.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 2;
					sDrawRect.set(sERect);
				}
			}
			else
			{
				if( mObjectInfo.mSelectedImage >= 1 )
					mObjectInfo.mSelectedImage = 0;
			}
		}
		else if( mObjectInfo.mBaseType == 1 )
		{
			// Cell handles are tested in the order right, bottom, region, so the first match wins
			// when boxes overlap.
			int nImgSize = mCellInfo.pointImageSize / 2;
			nImgSize += 5;
			
			if( bDown == true )
			{
				// Parked handles at (-100,-100) get boxes far off the visible sheet area, so
				// touches near the sheet never hit them.
				Rect slineRight = new Rect( mCellInfo.RightPoint.x-nImgSize, mCellInfo.RightPoint.y-nImgSize,
										   mCellInfo.RightPoint.x+nImgSize, mCellInfo.RightPoint.y+nImgSize );
				
				Rect slineBottom = new Rect( mCellInfo.BottomPoint.x-nImgSize, mCellInfo.BottomPoint.y-nImgSize,
										mCellInfo.BottomPoint.x+nImgSize, mCellInfo.BottomPoint.y+nImgSize );
				
				Rect sRegionRect = new Rect( mCellInfo.RegionPoint.x-nImgSize, mCellInfo.RegionPoint.y-nImgSize,
						   mCellInfo.RegionPoint.x+nImgSize, mCellInfo.RegionPoint.y+nImgSize );
				
				if( slineRight.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 1;
					sDrawRect.set(slineRight);
				}
				else if( slineBottom.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 2;
					sDrawRect.set(slineBottom);
				}
				else if( sRegionRect.contains( x, y ) == true )
				{
					mObjectInfo.mSelectedImage = 3;
					sDrawRect.set(sRegionRect);
				}	
			}
			else
			{
				if( mObjectInfo.mSelectedImage >= 1 )
					mObjectInfo.mSelectedImage = 0;
			}
		}
		else if( mObjectInfo.mBaseType == 2 )
		{
			// The move area is the rect shrunk by 22 pixels on each side, which keeps touches on
			// the edge handles from counting as moves. For example, (0,0) to (100,100) gives
			// (22,22) to (78,78).
			int nImgSize = mRectInfo.controlIamgeSize / 2;
			nImgSize += 5;
			
			if( bDown == true )
			{
				// The shrunk box uses the unrotated range even when the frame is drawn rotated.
				// For rects narrower than 44 pixels it is empty and never contains a point.
				Rect sCRect = new Rect( mRectInfo.startRangePoint.x+nImgSize, mRectInfo.startRangePoint.y+nImgSize,
										   mRectInfo.endRangePoint.x-nImgSize, mRectInfo.endRangePoint.y-nImgSize );
				
				if( sCRect.contains( x, y ) == true )
				{
					// The move flag only draws all handles pressed in drawObjectProc. The flag is
					// cleared on the next release.
					mRectInfo.mIsMove = true;
				}
			}
			else
				mRectInfo.mIsMove = false;
		}
	}
	
	/**
	 * Maps a masked object type to the base type that selects the detail object and draw branch.
	 * Unknown types give 0, which setObjectInfo treats as not editable. For example, 9 gives 4
	 * (line) and 0x1002 gives 1.
	 */
	private int GetObjectBaseType( int nObjectType )
	{
		int nBaseType = 0;
		
		// Masking again here makes the method safe for callers that pass the raw type with flag
		// bits.
		switch( nObjectType & 0xFFF )
		{
			case 1:
			case 2:
			case 11:
			case 12:
				nBaseType = 1;
				break;
				
			case 3: 
				nBaseType = 3;
				break;
				
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 10: 
			case 13: 
			case 14: 
			case 15:

				nBaseType = 2;
				break;
			
			case 9: 
				nBaseType = 4;
				break;
				
			default:
				nBaseType = 0;
				break;
		}
		
		return nBaseType;
	}

	/**
	 * Reports whether a point lies in the cell selection box. It is true only while a cell object
	 * type (1, 2, 11 or 12) is selected.
	 */
	public boolean isCellObjMarkArea( int x, int y )
	{
		boolean isMarkArea = false;
		
		switch( mObjectInfo.mObjectType )
		{
			case 1:
			case 2:
			case 11:
			case 12:
				// Rect.contains excludes the right and bottom edges, so a touch exactly on the end
				// point is outside.
				Rect rRect = new Rect( mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y,
									   mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y );

				if( rRect.contains( x, y ) == true )
				{
					isMarkArea = true;
				}
				break;
			default:
				break;
		}
		
		return isMarkArea;
	}

	public int getObjectType()
	{
		return mObjectInfo.mObjectType;
	}

	public int getObjectBaseType()
	{
		return mObjectInfo.mBaseType;
	}
	
	/**
	 * Returns the live Point, so a caller that changes it changes the stored selection.
	 */
	public Point getObjectSize()
	{
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * Rotates pt around center by angle degrees with the standard 2D rotation. With y pointing
	 * down on screen, a positive angle turns clockwise.
	 */
	public static PointF getRotatePoint( PointF pt, PointF center, int angle )
	{
        float dx = pt.x - center.x;
        float dy = pt.y - center.y;
        // Degrees are converted to radians, since Math.sin and Math.cos take radians.
        double nRadian = Math.PI * angle / 180;
        
        PointF p = new PointF();
        // For example, pt (10,0) around (0,0) at 90 degrees gives x 0 and y 10, so the point moves
        // from right of the centre to below it.
        p.x = (float)(center.x + ( (dx * Math.cos(nRadian)) - (dy * Math.sin(nRadian)) ));
        p.y = (float)(center.y + ( (dx * Math.sin(nRadian)) + (dy * Math.cos(nRadian)) )); 

        return p;
	}

	/**
	 * Exposes the live shared info. Callers that want a snapshot should use its clone.
	 */
	public OBJECT_INFO getObjectInfo()
	{
		return mObjectInfo;
	}

	public OBJECT_RECT_INFO getRectInfo()
	{
		return mRectInfo;
	}
	
	/**
	 * Returns the union box of all multi items, or an empty rect when the selection is not multi.
	 * For example, items (10,10)-(20,20) and (5,15)-(30,25) give (5,10)-(30,25).
	 */
	public Rect getMultiSelectRect()
	{
		Rect rect = new Rect(0,0,0,0);
		
		if( mObjectInfo.mBaseType == 5 )
		{
			for(int i=0; i<mMultiInfo.nObjectCount; i++)
			{
				// The first item seeds the box so the zero start rect never widens the union.
				if( i==0 )
					rect.set(mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y,
							mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[i].endRangePoint.y);
				else
				{
					// Only start points can extend left and top and only end points can extend
					// right and bottom, which assumes each item's start is its top-left.
					if(mMultiInfo.mMultiItems[i].startRangePoint.x < rect.left)
						rect.left = mMultiInfo.mMultiItems[i].startRangePoint.x;

					if(mMultiInfo.mMultiItems[i].startRangePoint.y < rect.top)
						rect.top = mMultiInfo.mMultiItems[i].startRangePoint.y;
					
					if(mMultiInfo.mMultiItems[i].endRangePoint.x > rect.right)
						rect.right = mMultiInfo.mMultiItems[i].endRangePoint.x;
					
					if(mMultiInfo.mMultiItems[i].endRangePoint.y > rect.bottom)
						rect.bottom = mMultiInfo.mMultiItems[i].endRangePoint.y;
				}
			}
		}
		return rect;
	}
	
	
	/**
	 * Only single rect objects report an angle. Lines, cells, text and multi selections give 0.
	 */
	public int getRotateAngle()
	{
		int nRotateAngle = 0;
		if( mObjectInfo.mBaseType == 2 )
			nRotateAngle = mRectInfo.rotateAngle;
		return nRotateAngle;
	}

	public boolean isPointInObject( Point pt )
	{
		return isPointInObject( pt.x, pt.y );
	}

	/**
	 * Hit-tests a point against the current selection by base type. Base type 6 and unmatched cell
	 * types return false.
	 */
	public boolean isPointInObject( int x, int y )
	{
        Rect rect = new Rect();

		// Every base type uses unrotated boxes, so a rotated rect is tested against its unrotated
		// range.
		switch( mObjectInfo.mBaseType )
		{
			case 1:
				switch( mObjectInfo.mObjectType )
				{
					case 1:
						// All four cell types test the selection box widened by half the handle
						// image (17 pixels) on each side, so handles sitting on the edge still
						// count.
						rect.set( mCellInfo.startSelectPoint.x-mCellInfo.pointImageSize/2, mCellInfo.startSelectPoint.y-mCellInfo.pointImageSize/2, 
								  mCellInfo.endSelectPoint.x+mCellInfo.pointImageSize/2, mCellInfo.endSelectPoint.y+mCellInfo.pointImageSize/2); 
						if( rect.contains(x, y) == true )
							return true;
						else
							return false;
		
					case 2:
						rect.set( mCellInfo.startSelectPoint.x-mCellInfo.pointImageSize/2, mCellInfo.startSelectPoint.y-mCellInfo.pointImageSize/2, 
								  mCellInfo.endSelectPoint.x+mCellInfo.pointImageSize/2, mCellInfo.endSelectPoint.y+mCellInfo.pointImageSize/2);
						if( rect.contains(x, y) == true )
							return true;
						else
							return false;
					case 11:
						rect.set( mCellInfo.startSelectPoint.x-mCellInfo.pointImageSize/2, mCellInfo.startSelectPoint.y-mCellInfo.pointImageSize/2, 
								  mCellInfo.endSelectPoint.x+mCellInfo.pointImageSize/2, mCellInfo.endSelectPoint.y+mCellInfo.pointImageSize/2);
						if( rect.contains(x, y) == true )
							return true;
						else
							return false;
					case 12:
						rect.set( mCellInfo.startSelectPoint.x-mCellInfo.pointImageSize/2, mCellInfo.startSelectPoint.y-mCellInfo.pointImageSize/2, 
								  mCellInfo.endSelectPoint.x+mCellInfo.pointImageSize/2, mCellInfo.endSelectPoint.y+mCellInfo.pointImageSize/2);
						if( rect.contains(x, y) == true )
							return true;
						else
							return false;
				}
				break;	
			case 2:
				// The rect case uses the range chosen by eEditing in setObjectInfo, so during
				// editing it tests the live editing range.
				rect.set( mRectInfo.startRangePoint.x,
						  mRectInfo.startRangePoint.y,
				  		  mRectInfo.endRangePoint.x,
				  		  mRectInfo.endRangePoint.y );
				if( rect.contains(x, y) == true )
					return true;
				else
					return false;

			case 3:

				// Text is tested from the start bar's x to the end bar's x, across the range's y
				// span. For a multi-line selection the end bar can lie left of the start bar,
				// which makes the box empty.
				int nSBarTop = mObjectInfo.startRangePoint.y;
				int nEBarTop = mObjectInfo.endRangePoint.y;
				rect.set( mTextInfo.startBarLeftTop.x,
						  nSBarTop,
						  mTextInfo.endBarLeftTop.x,
						  nEBarTop);

				if( rect.contains(x, y) == true )
					return true;
				else
					return false;
			
			case 4:
				// Lines test their bounding box, set up in setObjectInfo from min and max of the
				// end points.
				rect.set( mObjectInfo.startRangePoint.x,
						  mObjectInfo.startRangePoint.y,
						  mObjectInfo.endRangePoint.x,
						  mObjectInfo.endRangePoint.y );
				if( rect.contains(x, y) == true )
					return true;
				else
					return false;
			case 5:
			{
				// Only the first item's rect is tested. A point inside any other multi item
				// returns false.
				for(int i=0; i<mMultiInfo.nObjectCount; i++)
				{
					if( i==0 )
					{
						rect.set( mMultiInfo.mMultiItems[i].startRangePoint.x,
								  mMultiInfo.mMultiItems[i].startRangePoint.y,
								  mMultiInfo.mMultiItems[i].endRangePoint.x,
								  mMultiInfo.mMultiItems[i].endRangePoint.y );
						if( rect.contains(x, y) == true )
						{
							return true;
						}
					}
				}
				break;
			}
		}		
		return false;
	}
	
	/**
	 * The popup is optional. Without it, updateIndicator does nothing.
	 */
	public void setIndicator(UiPopupIndicator a_oIndicator)
	{
		m_oIndicator = a_oIndicator;
	}
	
	/**
	 * Returns whichever of updateIndicator or drawObjectProc last set the action.
	 */
	public int getCurrentAction()
	{
		return m_nCurrentAction;
	}
	
	public Point getEditingObjectSize()
	{
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * Fills the popup with position, size or angle text for the current editing kind, and shows it
	 * only while editing. Values are in document units: fScale is on-screen pixels per unit of
	 * object size.
	 */
	private void updateIndicator(EV.EDITOR_OBJECT_POINTARRAY a_oObject)
	{
		// Without a popup, m_nCurrentAction is also left unchanged here.
		if( m_oIndicator == null )
		{
			return;
		}
		
		EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE oRange = a_oObject.ptObjRange;
		Point endPoint  = oRange.endPoint;
		Point staPoint  = oRange.startPoint;
		int nObjectType = oRange.nObjectType;
		Point oSize = oRange.sObjectSize;
		Point fromPagePoint = oRange.startPointFromPage;
		Point editingStart = oRange.editingStartPoint;
		Point editingEnd = oRange.editingEndPoint;
		int nRotate = a_oObject.ptObjRange.nEditingAngle;
		
		// Stays empty for eEditing 0 and unknown kinds, so the popup text is cleared while it is
		// hidden.
		String szText = "";
		String temp_s;
		int temp_i;
		
		// Screen width over document width of the object. For example, 200 pixels on screen for a
		// size of 1000 gives 0.2. A size x of 0 does not throw, since this is float division, and
		// it gives Infinity or NaN.
		float fScale = (float)(endPoint.x - staPoint.x) / (float)oSize.x;
		
		// 1 shows X and Y, 2 shows W and H (or L for object type 9), and 3 shows the angle.
		switch( oRange.eEditing )
		{
			case 1 :
				
				// This equals the page position plus the on-screen offset converted back to units.
				// For example, page x 300, fScale 0.5, start x 100 and editing start 120 give (150
				// - 100 + 120) / 0.5 = 340, which shows as 34.0.
				temp_i = (int)((fromPagePoint.x * fScale - staPoint.x + editingStart.x) / fScale);
				temp_s = Float.toString( temp_i / 10.0f );
				szText = "X : "+ temp_s + "cm ";

				temp_i = (int)((fromPagePoint.y * fScale - staPoint.y + editingStart.y) / fScale);
				temp_s = Float.toString( temp_i / 10.0f );
				szText += "Y : "+ temp_s + "cm";
				break;
				
			case 2:
				// The raw type is compared here, not the masked one, so a type 9 with flag bits
				// takes the width and height path.
				if (nObjectType == 9)
				{
					int x_len = editingEnd.x - editingStart.x;
					int y_len = editingEnd.y - editingStart.y;
					// The line length is the Euclidean distance between the editing end points.
					// For example, a 30 by 40 drag gives 50, then 250 at fScale 0.2, which shows
					// as 25.0.
					int line_len = (int)Math.pow( Math.pow(x_len,2) + Math.pow(y_len,2), 0.5);
					
					temp_i = (int)(line_len / fScale);
					temp_s = Float.toString( temp_i / 10.0f );
					szText = "L : "+ temp_s + "cm";
				}
				else
				{
					// Width and height are the editing box size in units, shown in tenths. For
					// example, 100 pixels at fScale 0.2 give 500, which shows as 50.0.
					temp_i = (int)((editingEnd.x - editingStart.x) / fScale);
					temp_s = Float.toString( temp_i / 10.0f );
					szText = "W : "+ temp_s + "cm ";

					temp_i = (int)((editingEnd.y - editingStart.y) / fScale);
					temp_s = Float.toString( temp_i / 10.0f );
					szText += " H : "+ temp_s + "cm";
				}
				break;
				
			case 3:
				// The editing angle is shown as a whole number followed by the sign U+00BA.
				szText = Integer.toString(nRotate) + "\u00BA";
				break;
		}
		
		
		// The popup is placed relative to the editing box, even when it is about to be hidden.
		m_oIndicator.setParentRect( new Rect( editingStart.x, editingStart.y, editingEnd.x, editingEnd.y ) );
		m_oIndicator.setText( szText );
		
		// eEditing 0 means no editing is in progress, so the popup hides.
		if( oRange.eEditing == 0 )
			m_oIndicator.show(false);
		else
			m_oIndicator.show(true);
		
		// Set after the popup update, so the action reflects the editing kind until drawObjectProc
		// sees a pressed handle.
		m_nCurrentAction = oRange.eEditing;
	}
	
	//주어진 타입과 일치하는게 있는지 확인한다. multi 객체의 경우 포함된 것에서 확인
	public boolean isIncludedObjectType(int n)
	{
		boolean b = false;
		
		// The null check covers calls after EvObjectProcfinalize, which nulls mObjectInfo.
		if( mObjectInfo != null )
		{
			if( mObjectInfo.mObjectType == n  )
			{
				b = true;
			}
			//현재 선택된 객체가 multi인 경우 multi 객체가 포함된 객체 type 가져와서 대조
			else if( (mObjectInfo.mObjectType == 0x010/* multi */
					|| mObjectInfo.mObjectType == 10 )
					&& mMultiInfo != null )
			{
				// Scans the slots up to nObjectCount, stopping at the first empty one. Type 10 is
				// searched the same way as the multi value.
				for(int i=0; i<mMultiInfo.nObjectCount; i++)
				{
					// 비어 있는 항목에서 검색을 멈춘다.
					if( mMultiInfo.mMultiItems[i] == null || mMultiInfo.mMultiItems[i].mObjectType == 0  )
						break;
					if (mMultiInfo.mMultiItems[i].mObjectType == n)
					{
						b = true;
						break;
					}
				} // for
			}
		}
		return b;
	}
	
	//multi 객채인 경우 그 안에 배열의 객체가 그룹형식인지 여부
	public boolean isGroupInMulti()
	{
		boolean b = false;
		
		// Only the multi value 0x010 is checked here, and each slot up to nObjectCount is read, so
		// those slots must already have been created by SetInit or setData.
		if( mObjectInfo.mObjectType == 0x010/* multi */  )
		{
			for(int i=0; i<mMultiInfo.nObjectCount; i++)
			{
				// Type 10 marks an item as a group here, the same value isIncludedObjectType
				// treats like a multi selection.
				if (mMultiInfo.mMultiItems[i].mObjectType == 10  )
				{
					b = true;
					break;
				}
			}
		}

		return b;
	}
	
	/**
	 * Comes from the engine's bPureImage flag on the last record. OBJECT_INFO.SetInit does not
	 * clear it.
	 */
	public boolean isPureImage()
	{
		return mObjectInfo.bPureImage;
	}
	
	/**
	 * Returns a new Point, so callers may change it freely. Text (3) and caret (6) use the range
	 * start, no object (0) uses the last touch, and anything else gives (0,0).
	 */
	public Point getSelectionStartPoint()
	{
		Point oPoint;
		
		switch(mObjectInfo.mBaseType)
		{
			case 3:
			case 6:
				oPoint = new Point(mObjectInfo.startRangePoint);
				break;
				
			case 0:
				// With nothing selected, start and end both come from the last touch position.
				oPoint = new Point(m_nTouchPos);
				break;
				
			default:
				oPoint = new Point( 0, 0 );
				break;
		}
		
		return oPoint;
	}
	
	/**
	 * For text, x is always the touch x and only y is chosen, so the end point follows the finger
	 * horizontally.
	 */
	public Point getSelectionEndPoint()
	{
		Point oPoint;
		
		switch(mObjectInfo.mBaseType)
		{
			case 3:
			case 6:
				// nDist is the shorter of the two bar heights, used as roughly one line's height.
				int nDist = mTextInfo.startBarHeight;
				if( nDist > mTextInfo.endBarHeight )
					nDist = mTextInfo.endBarHeight;
				// When the bars are at least that far apart vertically, the end bar's top is used.
				// Otherwise the start image's top is used. For example, bars 30 apart with heights
				// 42 and 40 fall back to the start image.
				if( (mTextInfo.endBarLeftTop.y - mTextInfo.startBarLeftTop.y) >= nDist )				
					oPoint = new Point(m_nTouchPos.x, mTextInfo.endBarLeftTop.y);
				else
					oPoint = new Point(m_nTouchPos.x, mTextInfo.startImageLeftTop.y);
				
				break;
			
			case 0:
			{
				oPoint = new Point(m_nTouchPos);
				break;
			}
			
			default:
				oPoint = new Point( 0, 0 );
				break;
		}
		
		return oPoint;
	}
	
	/**
	 * Cell, rect, line and multi selections return the shared range. For lines it is the bounding
	 * box and for multi it is whatever the first record set. Text, caret and none give an empty
	 * rect.
	 */
	public Rect getSelectionRect()
	{
		Rect oRect;
		
		switch(mObjectInfo.mBaseType)
		{
			case 1:
			case 2:
			case 4:
			case 5:
				oRect = new Rect(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, 
								mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
				break;
				
			default:
				oRect = new Rect();
				break;
		}
		
		return oRect;
	}

	/**
	 * Holds up to 10 items of a multi selection, filled by setObjectInfo through the engine's
	 * per-index point query.
	 */
	public class OBJECT_MULTI_INFO
	{
		/**
		 * Fixed capacity, and setObjectInfo clamps the engine's count to it.
		 */
		public final int MAX_OBJECT_MULTIITEM_INFO = 10;
		
		public int nObjectCount      = 0;
		/**
		 * Slots start null. SetInit creates all of them, while setData only creates the slot it
		 * writes.
		 */
		public OBJECT_MULTIITEM_INFO[] mMultiItems = new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];
		public int eEditing = 0;
		/**
		 * Creates any missing slot before resetting it, so all 10 slots are non-null after this
		 * runs.
		 */
		public void SetInit()
		{
			nObjectCount = 0;
			eEditing = 0;
			for( int i=0; i<MAX_OBJECT_MULTIITEM_INFO; i++ )
			{
				if( mMultiItems[i] == null )
					mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
				mMultiItems[i].SetInit();
			}
		}
		
		// multi 객체
		public void setData( int index, int[] pointarry )
		{
			// Out-of-range indexes are ignored without error.
			if( index >= 0 && index < MAX_OBJECT_MULTIITEM_INFO )
			{
				if( mMultiItems[index] == null )
					mMultiItems[index] = new OBJECT_MULTIITEM_INFO();
				mMultiItems[index].setData( pointarry );
			}
		}
	}

	/**
	 * One item of a multi selection, decoded from the 12-int engine buffer.
	 */
	public class OBJECT_MULTIITEM_INFO
	{
		public int mObjectType              = 0;
		public Point startRangePoint		= new Point( 0, 0 );
		public Point endRangePoint			= new Point( 0, 0 );
		public Point editStartPoint			= new Point( 0, 0 );
		public Point editEndPoint			= new Point( 0, 0 );
		public int rotateAngle				= 0;
		public int editRotateAngle			= 0;
		public int bRotationEnabled			= 0;
		
		public void SetInit()
		{
			mObjectType = 0;
			startRangePoint.set( 0, 0 );
			endRangePoint.set( 0, 0 );
			editStartPoint.set( 0, 0 );
			editEndPoint.set( 0, 0 );
			rotateAngle = 0;
			editRotateAngle = 0;
			bRotationEnabled = 0;
		}
		
		/**
		 * Reads the fixed layout: type, start, end, edit start, edit end, angle, edit angle,
		 * rotation flag.
		 */
		public void setData( int[] pointarry )
		{
			// Java assertions are off by default, so a shorter array fails on the indexing below
			// instead, and a longer one is accepted with its extra entries ignored.
			assert(pointarry.length == 12);
			mObjectType = pointarry[0];
			startRangePoint.set( pointarry[1], pointarry[2] );
			endRangePoint.set(   pointarry[3], pointarry[4] );
			editStartPoint.set(  pointarry[5], pointarry[6] );
			editEndPoint.set(    pointarry[7], pointarry[8] );
			rotateAngle    = pointarry[9];
			editRotateAngle= pointarry[10];
			bRotationEnabled =pointarry[11];
		}
	}
	
	/**
	 * The shared selection state of the outer class. A reference is also handed out by
	 * getObjectInfo, so its fields are read from outside as well.
	 */
	public class OBJECT_INFO
	{
		public int mObjectType				= 0;
		public int mBaseType				= 0;
		public int mSelectedImage			= 0;
		public Point startRangePoint		= new Point( 0, 0 );
		public Point endRangePoint			= new Point( 0, 0 );
		public Point sObjectSize			= new Point( 0, 0 );
		public Point editStartPoint		    = new Point();
		public Point editEndPoint			= new Point();
		public Point clipStartPoint			= new Point();
		public Point clipEndPoint			= new Point();
		public boolean bClipEnable			= false;
		public boolean bPureImage			= false;  // 순수 그림 객체인지
		/**
		 * Editing kind from the engine: 0 none, and 1, 2 and 3 take the move, resize and rotate
		 * paths in the draw and indicator code.
		 */
		public int eEditing					= 0;
	
		/**
		 * Starts at -1 and is only overwritten by setObjectInfo. SetInit leaves it unchanged.
		 */
		public int nFrameId                 = -1;		// 각 객체 구분위한 값
		
		/**
		 * Clears the type, handle and geometry fields but not the clip fields, bPureImage or
		 * nFrameId.
		 */
		public void SetInit()
		{
			mObjectType = 0;
			mBaseType = 0;
			mSelectedImage = 0;
			startRangePoint.set( 0, 0 );
			endRangePoint.set( 0, 0 );
			sObjectSize.set( 0, 0 );
			editStartPoint.set( 0, 0 );
			editEndPoint.set( 0, 0 );
			eEditing = 0;
		}
		
		/**
		 * object 정보가 같은지 비교
		 * 기본 정보만 비교
		 */
		public boolean compare( OBJECT_INFO a_oObjectInfo )
		{
			// Compares identity and placement only. Edit points, clip data, eEditing and
			// bPureImage are ignored, so two infos that differ only in an in-progress edit still
			// compare equal.
			if( a_oObjectInfo != null
				&& mObjectType == a_oObjectInfo.mObjectType
				&& mBaseType == a_oObjectInfo.mBaseType
				&& mSelectedImage == a_oObjectInfo.mSelectedImage
				&& startRangePoint.x == a_oObjectInfo.startRangePoint.x
				&& startRangePoint.y == a_oObjectInfo.startRangePoint.y
				&& endRangePoint.x == a_oObjectInfo.endRangePoint.x
				&& endRangePoint.y == a_oObjectInfo.endRangePoint.y
				&& sObjectSize.x == a_oObjectInfo.sObjectSize.x
				&& sObjectSize.y == a_oObjectInfo.sObjectSize.y 
				&& nFrameId == a_oObjectInfo.nFrameId)
			{
				return true;
			}
			
			return false;
		}
		
		/**
		 * 현재 object info를 복사.
		 */
		@Override
		public OBJECT_INFO clone()
		{
			// Copies into fresh Points, so the clone does not share mutable state with this
			// instance.
			OBJECT_INFO oObjectInfo = new OBJECT_INFO();
			
			oObjectInfo.mObjectType = mObjectType;
			oObjectInfo.mBaseType = mBaseType;
			oObjectInfo.mSelectedImage = mSelectedImage;
			oObjectInfo.startRangePoint.set( startRangePoint.x, startRangePoint.y );
			oObjectInfo.endRangePoint.set( endRangePoint.x, endRangePoint.y );
			oObjectInfo.sObjectSize.set( sObjectSize.x, sObjectSize.y );
			oObjectInfo.editStartPoint.set( editStartPoint.x, editStartPoint.y );
			oObjectInfo.editEndPoint.set( editEndPoint.x, editEndPoint.y );
			oObjectInfo.clipStartPoint.set( clipStartPoint.x, clipStartPoint.y );
			oObjectInfo.clipEndPoint.set( clipEndPoint.x, clipEndPoint.y );
			oObjectInfo.bClipEnable = bClipEnable;
			oObjectInfo.bPureImage = bPureImage;
			oObjectInfo.eEditing = eEditing;
			oObjectInfo.nFrameId = nFrameId;
			
			return oObjectInfo;
		}
		
	}

	/**
	 * Text selection geometry: the handle image and bar positions computed in setObjectInfo and
	 * the marking rect buffer filled by the engine.
	 */
	private class OBJECT_TEXT_INFO
	{
		/**
		 * nBarWidth (3) scales every bar and image offset in setObjectInfo. imagePointSize (42) is
		 * the hit-box size in checkObjectPoint.
		 */
		public final int nBarWidth				= 3;
		public final int imagePointSize			= 42;
		
		public final int MAX_OBJECT_TEXTRECT_COUNT	= 100;
						
		public int nTextRectCount			= 0;
		/**
		 * Four shorts per rect (left, top, right, bottom), sized for the 100 rect cap.
		 */
		public short mTextRectInfos[]		= new short[MAX_OBJECT_TEXTRECT_COUNT*4];
		
		/**
		 * These Points are returned directly by the getObjCtrl and getText getters, so callers see
		 * later updates.
		 */
		public Point startImageLeftTop 		= new Point(0, 0);
		public Point endImageLeftTop		= new Point(0, 0);
		public Point startBarLeftTop		= new Point(0, 0);
		public Point endBarLeftTop			= new Point(0, 0);
		public int startBarHeight			= 0;
		public int endBarHeight				= 0;
		/**
		 * True by default. setObjectInfo can only turn it off, and SetInit turns it back on.
		 */
		public boolean mIsDrawBar			= true;

		/**
		 * Zeroes the whole rect buffer as well as the count, so stale marks cannot leak into a
		 * smaller later selection.
		 */
		public void SetInit()
		{
			startImageLeftTop.set( 0, 0 );
			endImageLeftTop.set( 0, 0 );
			startBarLeftTop.set( 0, 0 );
			endBarLeftTop.set( 0, 0 );
			startBarHeight = 0;
			endBarHeight = 0;
			nTextRectCount = 0;
			Arrays.fill(mTextRectInfos, (short)0);
			mIsDrawBar = true;
		}
	}

	/**
	 * Rect frame state: the range chosen by the editing kind, the angle, the active engine
	 * controller and the move flag from touch tests. Its drawable ids also serve the multi
	 * selection drawing.
	 */
	public class OBJECT_RECT_INFO
	{
		/**
		 * Handle image size in pixels. Half of it centres bitmaps, and half plus 5 sizes the move
		 * exclusion border.
		 */
		public final int controlIamgeSize		= 35;

		/**
		 * Drawable ids for normal and pressed handle images, decoded fresh on each draw.
		 */
		public final int edgeImageNormal		= R.drawable.touch_scale_normal;
		public final int edgeImagePress		= R.drawable.touch_scale_pressed;
		public final int midImageNormal		= R.drawable.touch_scale_oneway_normal;
		public final int midImagePress			= R.drawable.touch_scale_oneway_pressed;
		public final int rotateImageNormal	= R.drawable.touch_rotation_normal;
		public final int rotateImagePress		= R.drawable.touch_rotation_pressed;

		public Point startRangePoint		= new Point( 0, 0 );
		public Point endRangePoint			= new Point( 0, 0 );
		public int rotateAngle				= 0;
		/**
		 * Engine controller value, with 0xFF turned into 0. drawObjectProc tests the ranges 2 to
		 * 5, 6 to 9 and the value 10.
		 */
		public int controller				= 0;
		public int bRotationEnabled			= 0;
		/**
		 * Set while a touch-down lands inside the rect's inner area and cleared on release.
		 */
		public boolean mIsMove				= false;
		
		public OBJECT_RECT_INFO()
		{
		}
		/**
		 * Resets the rotation flag too, so a multi selection drawn right after a reset shows no
		 * rotate handles until a rect record sets it again.
		 */
		public void SetInit()
		{
			startRangePoint.set( 0, 0 );
			endRangePoint.set( 0, 0 );
			rotateAngle = 0;
			controller = 0;
			bRotationEnabled = 0;
			mIsMove = false;
		}
	}

	/**
	 * Line end points in screen space. Both pairs are rotated in setObjectInfo when their angle is
	 * nonzero.
	 */
	private class OBJECT_LINE_INFO
	{
		public final int pointImageSize			= 35;
		
		/**
		 * After rotation these are the handle centres for both drawing and hit testing.
		 */
		public Point startPoint		= new Point( 0, 0 );
		public Point endPoint			= new Point( 0, 0 );
		
		/**
		 * Used in place of the end points for handle drawing while eEditing is not 0.
		 */
		public Point startEditingPoint		= new Point( 0, 0 );
		public Point endEditingPoint		= new Point( 0, 0 );
		public int rotateAngle				= 0;
		public int editRotateAngle				= 0;
		
		public void SetInit()
		{	
			startPoint.set( 0, 0 );
			endPoint.set( 0, 0 );
			startEditingPoint.set( 0, 0 );
			endEditingPoint.set( 0, 0 );
		}
	}

	/**
	 * Cell selection state: the selection box, the handle points for right, bottom and region, the
	 * auto-fill flag and the marking rect buffer.
	 */
	private class OBJECT_CELL_INFO
	{
		public final int pointImageSize				= 35;
		
		public Point startSelectPoint			= new Point( 0, 0 );
		public Point endSelectPoint			= new Point( 0, 0 );
		public Point BottomPoint				= new Point( 0, 0 );
		public Point RightPoint				= new Point( 0, 0 );
		public Point RegionPoint				= new Point( 0, 0 );
		/**
		 * Set only for cell type 1, when the first point entry has type 4. It selects the
		 * auto-fill bitmaps.
		 */
		public boolean bAutoFill 				= false;

		/**
		 * Rect cap for the cell marks. setObjectInfo clamps the engine's count to it before
		 * requesting data.
		 */
		public final int MAX_OBJECT_CELLRECT_COUNT		= 600;
		
		public int nCellRectCount			= 0;
		/**
		 * Four shorts per rect, 2400 in all for 600 rects.
		 */
		public short mCellRectInfos[]		= new short[MAX_OBJECT_CELLRECT_COUNT*4];
		
		public void SetInit()
		{
			startSelectPoint.set( 0, 0 );
			endSelectPoint.set( 0, 0 );
			RightPoint.set( 0, 0 );
			BottomPoint.set( 0, 0 );
			RegionPoint.set( 0, 0 );
			bAutoFill = false;
			nCellRectCount   = 0;
			Arrays.fill(mCellRectInfos, (short)0);
		}
	}
	
	/**
	 * Caret points that are reset when a caret or multi selection is cleared. Nothing in this
	 * class reads them.
	 */
	private class OBJECT_CARET_INFO
	{
		public Point caretStartPoint		= new Point( 0, 0 );
		public Point caretEndPoint			= new Point( 0, 0 );
		public Point indicatorPoint		= new Point( 0, 0 );
		
		public void SetInit()
		{
			caretStartPoint.set( 0, 0 );
			caretEndPoint.set( 0, 0 );
			indicatorPoint.set( 0, 0 );
		}
	}
	
	/**
	 * Returns the live Point, so a caller changing it also changes the selection start and end
	 * fallback.
	 */
	public Point getTouchPosition()
	{
		return m_nTouchPos;
	}
	
	/**
	 * Used by getSelectionStartPoint and getSelectionEndPoint, which fall back to it when no
	 * object is selected.
	 */
	public void setTouchPosition(int a_nX, int a_nY)
	{
		m_nTouchPos.set(a_nX, a_nY);
	}
	
	/**
	 * These accessors return live Points from the text info, updated in place by each text record.
	 */
	public Point getObjCtrlSPosition() {
		return mTextInfo.startImageLeftTop;
	}
	
	public Point getObjCtrlEPosition() {
		return mTextInfo.endImageLeftTop;
	}
	
	public Point getObjCtrlSize() {
		return mObjectInfo.sObjectSize;
	}
	
	public Point getTextSBarPosition() {
		return mTextInfo.startBarLeftTop;
	}
	
	public Point getTextEBarPosition() {
		return mTextInfo.endBarLeftTop;
	}
	
	public int getTextBarStartHeight() {
		return mTextInfo.startBarHeight;
	}
	
	public int getTextBarEndHeight() {
		return mTextInfo.endBarHeight;
	}
	
	/**
	 * Expects four ints per rect (left, top, right, bottom), so a_aRects must hold at least 4 *
	 * a_nCount values. A count of 0 turns filter drawing off.
	 */
	public void setAutoFilterRect(int[] a_aRects, int a_nCount) 
	{
		// Setting the field to null makes drawObjectProc skip drawSheetAutoFilter entirely.
		if( a_nCount == 0 )
		{
			mAutoFilterInfo = null;
		}
		else
		{
			// The old array's slots are cleared before a new array replaces it.
			if(mAutoFilterInfo != null)
			{
				Arrays.fill(mAutoFilterInfo, null);
			}
			
			int nIndex = 0;
			// A new array of exactly a_nCount rects is built on each call, so its length always
			// matches the last count.
			mAutoFilterInfo = new Rect[a_nCount];
			for (int i = 0; i < a_nCount; i++)
			{
				// nIndex runs four per rect. For example, rect 2 reads entries 8 to 11.
				int nLeft   = a_aRects[nIndex++];
				int nTop    = a_aRects[nIndex++];
				int nRight  = a_aRects[nIndex++];
				int nBottom = a_aRects[nIndex++];
				
				mAutoFilterInfo[i] = new Rect(nLeft, nTop, nRight, nBottom);
			}
		}
	}
	
	/**
	 * Only records the point. The next drawObjectProc uses it to draw a filter button pressed.
	 */
	public void setTouchDownPosition(int nX, int nY)
	{
		mTouchDown.x = nX;
		mTouchDown.y = nY;
	}
	
	/**
	 * Already capped at 10 by setObjectInfo.
	 */
	public int getMultiObjCount()
	{
		return mMultiInfo.nObjectCount;
	}
	
	/**
	 * Builds new Rects from the stored item ranges, so the list can be changed without affecting
	 * this object.
	 */
	public ArrayList<Rect> getMultiObjRects()
	{
		ArrayList<Rect> oRect = new ArrayList<Rect>();
		
		for(int i=0; i<mMultiInfo.nObjectCount; i++)
		{
			oRect.add(new Rect(mMultiInfo.mMultiItems[i].startRangePoint.x, mMultiInfo.mMultiItems[i].startRangePoint.y, 
							mMultiInfo.mMultiItems[i].endRangePoint.x, mMultiInfo.mMultiItems[i].endRangePoint.y));
		}
		
		return oRect;
	}
	
	/**
	 * 셀 선택 기능 부분에선 arrow버튼이 노출 되지 않도록 한다
	 */
	public boolean checkPopupShow()
	{
		// Only edit mode 2 can suppress the popup, and then the view's context must be the sheet
		// editor activity, or the casts fail.
		if( m_nEditMode == 2 )
		{
			// The toolbar updater reports whether a cell selection function is running. While one
			// is, the popup arrow is not shown.
			UxSheetCoreStatusHelper oToolbarUpdater = (UxSheetCoreStatusHelper)((UxSheetEditorActivity)mView.getContext()).getToolBarUpdater();
			if(oToolbarUpdater.isSelectionFunctionMode() )
			{
				return false;
			}
		}
		return true;
	}
	
	public boolean isMultiselectionMode()
	{
		return m_bMultiSelectionMode;
	}
	
	/**
	 * Resets the selection step to NONE without touching the stored object.
	 */
	public void clearSelectedObject()
	{
		mState = 0;
	}
	
	/**
	 * Returns NONE, FIRST_SELECTE or SECOND_SELECTE as last set by setObjectInfo, drawObjectProc
	 * or clearSelectedObject.
	 */
	public int getState()
	{
		return mState;
	}
	
	/**
	 * Pen modes 1 and 2 suppress all selection drawing in drawObjectProc.
	 */
	public void setPenMode(int nMode)
	{
		mSavedPenMode = nMode;
	}

	/**
	 * While find mode is on, drawObjectProc draws nothing, including filter buttons.
	 */
	public void setFindMode(boolean a_find)
	{
		mfindMode = a_find;
	}
	
	/**
	 * Draws a handle bitmap turned to the rect angle at four edge midpoints. The angle comes from
	 * mRectInfo, not from a parameter.
	 */
	public void ctrlBitmapRotate( Canvas canvas, Bitmap ctrlBitmap, PointF p10, PointF p11, PointF p12, PointF p13 )
	{
		Matrix matrix = new Matrix();
		// Rotating around the bitmap centre keeps the image centred on its point after the
		// transform.
		matrix.setRotate(mRectInfo.rotateAngle, ctrlBitmap.getWidth()/2, ctrlBitmap.getHeight()/2);
		// The rotated bitmap is larger than the source for angles that are not multiples of 90, so
		// its own width is measured below instead of the fixed handle size.
		Bitmap bitmap = Bitmap.createBitmap( ctrlBitmap, 0, 0, ctrlBitmap.getWidth(), 
				ctrlBitmap.getHeight(), matrix, true);
		
		// Half of the rotated width centres the image on each midpoint. It is used for both axes
		// because the rotated bounds of a square image stay square.
		int nImgSize = bitmap.getWidth() / 2;
		canvas.drawBitmap(bitmap, p10.x-nImgSize, p10.y-nImgSize, null);
		canvas.drawBitmap(bitmap, p11.x-nImgSize, p11.y-nImgSize, null);
		canvas.drawBitmap(bitmap, p12.x-nImgSize, p12.y-nImgSize, null);
		canvas.drawBitmap(bitmap, p13.x-nImgSize, p13.y-nImgSize, null);
		// Recycles only a new copy. The source belongs to the caller, which recycles it itself
		// after drawing.
		if( bitmap != ctrlBitmap )
			bitmap.recycle();

	}
	
	/**
	 * Filter buttons whose cell centre x is below 39 or whose top is above 32 are skipped.
	 */
	private static final int HEADER_ROW_WIDTH			= 39;
	private static final int HEADER_COLUMN_HEIGHT		= 32;
	
}

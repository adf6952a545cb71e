/*
 * Moves a linear strip of models with vertical drags and turns a quick release into a fling
 * animation with a capped speed and a small deceleration. It also keeps a row of dot ImageViews in
 * the activity in step with the head item index. onTouchDown clears the drag accumulators.
 * onTouchDrag moves the head model and sums up larger moves with their elapsed ticks, and
 * onTouchUp turns those sums into a velocity. The head index is clamped to the thumbnail count,
 * which setThumbnailCount clamps to the maximum, so setMaxThumbnailCount has to be called first.
 */
package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.nemustech.tiffany.world.TFLinearHolder;
import com.nemustech.tiffany.world.TFModel;
import com.nemustech.tiffany.world.TFWorld;

public class TFCustomLinearHolder extends TFLinearHolder {
	
	private String TAG = "TFCustomLinearHolder";
	/**
	 * Activity whose layout holds the navi_portrait dot views that getImageView looks up.
	 */
	private Activity		m_oActivity;
	/**
	 * Number of thumbnails with content; it is the upper bound for the head index in
	 * setHeadItemIndex and onTouchUp.
	 */
	private int 			m_nThumbnailCount;
	/**
	 * Number of dot views drawn by the navigator loops; getImageView maps only indexes 0 to 13, so
	 * the loops assume this is at most 14.
	 */
	private int 			m_nMaxThumbnailCount;
	private boolean			bOriginScrollMode = false;
	
	// 스크롤 감속(deceleration)을 줄이고 (초가속&초감속을 방지),
	// 기준 이상 움직인 직후 터치를 떼면 그때까지의 손가락 속도로 startMoveAnimation() 한다.
	
	private final float DECELERATION = 0.00005f;
	
	private final float THRESHOLD_DRAG = 5f;			//  사용자가 더 이상 감지할 수 없는 화면 움직임
	private final long THRESHOLD_FLICK_TICK = 50; 	//  속도를 계산해 startMoveAnimation을 호출하기까지 holding 시간
	
	private final float FACTOR_INITIAL_SPEED = 0.05f; 		// flick 후 터치를 떼기 바로 직전의 손가락 속도를 이 값만큼 감안한다. 즉 이 값에 따라 초가속.
	private final float MAX_INITIAL_SPEED = 0.01f; 			// 초기 속도의 최대값.
	private final float FACTOR_DRAGGING = 100f; 			// 사용자 손가락 움직임을 공간에 반영하는 비율
	
	/**
	 * Uptime at touch-down, or at the last drag step that moved more than THRESHOLD_DRAG pixels.
	 */
	private long mHoldStartTick;
	/**
	 * Sum of the larger drag deltas in one direction, in pixels; positive when the finger moves
	 * up.
	 */
	private float mAccumulatedDeviation;
	/**
	 * Sum of tickPassed for the same drag steps that were added to mAccumulatedDeviation.
	 */
	private float mDragTime;
	
	
	public TFCustomLinearHolder(float interval, Activity a_oContext) {
		super(interval);
		m_oActivity = a_oContext;
	}
	
	
	
	/**
	 * Returns null for any index outside 0 to 13, because no case matches.
	 */
	public ImageView getImageView(int a_nItemIndex)
	{
		ImageView ivNavi = null;
		
		// Sub Navigator ImageView
		switch (a_nItemIndex) {
		case 0:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_01); break;
		case 1:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_02); break;
		case 2:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_03); break;
		case 3:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_04); break;
		case 4:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_05); break;
		case 5:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_06); break;
		case 6:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_07); break;
		case 7:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_08); break;
		case 8:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_09); break;
		case 9:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_10); break;
		case 10:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_11); break;
		case 11:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_12); break;
		case 12:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_13); break;
		case 13:
			ivNavi = (ImageView) m_oActivity.findViewById(R.id.navi_portrait_14); break;
		}
		
		return ivNavi;
	}
	
	/**
	 * 스크롤 모드에 따라 Original 또는 Tablet용 sub-Navigator를 설정한다.
	 */
	public void setNavigator(int a_nItemIndex)
	{
		if( bOriginScrollMode )
			setOriginalNavigator(a_nItemIndex);
		else
			setCorrectAmountOfDocumentNavigator(a_nItemIndex);
	}
	
	/**
	 * sub-Navigator Original.
	 * @param a_nItemIndex
	 */
	private void setOriginalNavigator(int a_nItemIndex)
	{
		int i;
		
		ImageView ivNavi;
		// index 계산 전
		for (i = 0; i < a_nItemIndex; i++) {
			ivNavi = getImageView(i);
			ivNavi.setImageResource(R.drawable.home_navi_normal);
		}
		
		// index에 따라 포커스 대체
		
		if (a_nItemIndex >= 14)
			ivNavi = getImageView(a_nItemIndex - 1);
		else
			ivNavi = getImageView(a_nItemIndex);
		
		ivNavi.setImageResource(R.drawable.home_navi_selected_big);
		
		// index 계산 후 
		int dot_count = 0;
		for (i = a_nItemIndex + 1; i < m_nMaxThumbnailCount; i++) {
			
			dot_count++;
			
			ivNavi = getImageView(i);
			
			if( dot_count <= 5 )
				ivNavi.setImageResource(R.drawable.home_navi_selected_small);
			else
				ivNavi.setImageResource(R.drawable.home_navi_normal);
		}
	}
	
	/**
	 * sub-Navigator. Tablet에서 사용되는 새로운 Navigator.
	 * @param a_nItemIndex
	 */
	private void setCorrectAmountOfDocumentNavigator(int a_nItemIndex)
	{
		int i;
		
		ImageView ivNavi;
		// Example with count 3, maximum 14 and index 1: slots 0 and 2 are small, slot 1 is big,
		// and slots 3 to 13 are normal. An index at or past the count leaves no dot big.
		for (i = 0; i < m_nThumbnailCount; i++) {
			ivNavi = getImageView(i);
			
			// index에 따라 포커스 대체
			if(i == a_nItemIndex)
				ivNavi.setImageResource(R.drawable.home_navi_selected_big);
			else
				ivNavi.setImageResource(R.drawable.home_navi_selected_small);
		}
		
		for (i = m_nThumbnailCount; i < m_nMaxThumbnailCount; i++) {
			ivNavi = getImageView(i);			
			ivNavi.setImageResource(R.drawable.home_navi_normal);
		}
	}
	
	@Override
	protected void onTouchDown(TFModel selectedModel, float x, float y) {
		
		// Resetting here means a fling can only come from drag steps of the current touch.
		mHoldStartTick = SystemClock.uptimeMillis();
		mDragTime = 0f;
		mAccumulatedDeviation = 0f;
	}

	
	@Override
	protected void onTouchUp(TFModel selectedModel, float x, float y) {
		
		// A fling happens only if some larger drag was recorded and the last one came less than 50
		// ms before release; otherwise the head stays where the drags left it.
		if( mDragTime > 0f && (SystemClock.uptimeMillis() - mHoldStartTick) < THRESHOLD_FLICK_TICK ){
			
			// The velocity is 0.05 times pixels per millisecond. For example, 120 px over 30 ms
			// gives 0.2, which exceeds 0.01, so it is capped at 0.01 and the navigator index moves
			// by one.
			float velocity = FACTOR_INITIAL_SPEED * mAccumulatedDeviation / mDragTime ;
			int a_nItemIndex = getHeadItemIndex();
			// Only capped flings move the navigator index by one slot; slower flings redraw it at
			// the current head index.
			if( Math.abs(velocity) > MAX_INITIAL_SPEED ){
				
				velocity = (velocity > 0) ? MAX_INITIAL_SPEED : -MAX_INITIAL_SPEED;
				if ( velocity > 0  )
				{
					a_nItemIndex++;
				}
				else if ( velocity < 0)
				{
					a_nItemIndex--;
				}
				
				// Correct Navigator If an index exceeds the number of thumbnail.
				if (a_nItemIndex >= 0)
				{
					if( a_nItemIndex >= m_nThumbnailCount - 1 )
						a_nItemIndex = m_nThumbnailCount - 1 ;
				}
				else
					a_nItemIndex = 0;
			}
			
			// The animation starts with either the capped or the uncapped velocity.
			getMoveAnimation().startMoveAnimation(velocity, DECELERATION);	
			setNavigator(a_nItemIndex);
		}
	}

	
	@Override
	protected void onTouchDrag(TFModel selectedModel, float start_x,
			float start_y, float end_x, float end_y, int tickPassed) {
		
		float deviation  = start_y - end_y;
		// The navigator is drawn from the head index before this step is applied.
		setNavigator( getHeadItemIndex() );
		// Dividing by 100 turns 50 px into a step of 0.5, and an upward drag of 100 px or more is
		// held to 0.9; negative steps pass uncapped, so -150 px gives -1.5.
		if( deviation / FACTOR_DRAGGING < 1 )
			moveHeadModelStep( deviation / FACTOR_DRAGGING );
		else 
			moveHeadModelStep( 0.9f );
		
		long currentTick = SystemClock.uptimeMillis();
		
		// 움직임이 기준 이상일 때, 현재 tick time을 기억 // 기준 이상 움직인 시간과 움직인 양을 누적
		if( Math.abs(deviation) > THRESHOLD_DRAG ){
			
			mHoldStartTick = SystemClock.uptimeMillis();
			
			// 진행 방향이 같을 때
			if( mAccumulatedDeviation * deviation >= 0 ){
				mAccumulatedDeviation =  mAccumulatedDeviation + deviation;
				mDragTime += tickPassed;
			}
			else{ // 방향이 달라질 경우 다시 기억
				mDragTime = tickPassed;
				mAccumulatedDeviation = deviation;
			}
		}
		// 기준 이하보다 적게 움직인 시간이 얼마인지 체크
		else if( ( currentTick - mHoldStartTick ) > THRESHOLD_FLICK_TICK ){
			mDragTime = 0f;
			mAccumulatedDeviation = 0f;
		}
	}

	/**
	 * Shifts one slot at a time toward the target and returns the clamped step. It returns 0
	 * without moving when going back from index 0, or going forward (step 0 included) from the
	 * last thumbnail.
	 */
	@Override
	protected int scrollHeadItemIndex(int step, boolean a_bNotify) {
		int distance = 0;
		
		int HeadItemIndex = getHeadItemIndex();
		HeadItemIndex += step;
		
		// 첫장이거나 마지막 장이면 작업을 취하지 않는다.
		if (step < 0) {
			if (getHeadItemIndex() == 0)
				return distance;
			
			// Without wraparound the step is clamped to the first item; for example, head 2 with
			// step -5 becomes step -2.
			if (!mWraparound && HeadItemIndex < 0) {
				step = -getHeadItemIndex();
			}
			
			for (int i = 0; i < -step; i++) {
				shiftObjectsSingleSlot(-1, a_bNotify);
			}
		} else {
			if (getHeadItemIndex() == m_nThumbnailCount - 1)
				return distance;
			
			// The forward clamp uses getItemCount(), while the early return above uses
			// m_nThumbnailCount; for example, 10 items, head 7 and step 5 give step 2.
			if (!mWraparound && getItemCount() <= HeadItemIndex) {
				step = getItemCount() - 1 - getHeadItemIndex();
			}
			
			for (int i = 0; i < step; i++) {
				shiftObjectsSingleSlot(1, a_bNotify);
			}
		}
		
		// A render is requested only after forward shifts.
		if (step > 0 && mWorld != null)
			TFWorld.requestRender();
		
		return step;
	}
	
	/**
	 * index를 썸네일 범위 안으로 맞춘 뒤 설정하고 Navigator를 갱신한다.
	 */
	@Override
	public void setHeadItemIndex(int itemIndex, boolean notify) {
		
		// A negative index becomes 0 and an index past the last thumbnail becomes the last one;
		// with a count of 0, only the negative clamp applies.
		if( itemIndex < 0 ) itemIndex = 0;
		else if( itemIndex >= m_nThumbnailCount && m_nThumbnailCount > 0 ) itemIndex = m_nThumbnailCount-1;
		
		CoLog.d( "tiffany", "setHeadItemIndex : " + itemIndex );
		
		super.setHeadItemIndex(itemIndex, notify);
		setNavigator(itemIndex);
	}
	
	public void setThumbnailCount(int a_nThumbnailCount)
	{
		// The count is clamped to the current maximum, so it depends on setMaxThumbnailCount
		// having been called before.
		if (a_nThumbnailCount > m_nMaxThumbnailCount)
			m_nThumbnailCount = m_nMaxThumbnailCount;
		else
			m_nThumbnailCount = a_nThumbnailCount;
	}
	
	
	public void setMaxThumbnailCount(int a_nCount)
	{
		m_nMaxThumbnailCount = a_nCount;
	}

}

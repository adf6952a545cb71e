/*
 * Circular 3D holder that adds its own drag and flick handling, clamped scrolling and a row of
 * navigator dots drawn in up to fourteen ImageViews of the activity. Each drag step moves the head
 * model by its distance divided by FACTOR_DRAGGING, and large steps in one direction add up
 * distance and time. A touch-up within THRESHOLD_FLICK_TICK of the last large step turns that sum
 * into a capped flick and moves the dots to the expected head index. The head index is kept within
 * 0 to m_nThumbnailCount-1. setThumbnailCount caps against the maximum, so setMaxThumbnailCount
 * must be called first.
 */
package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.nemustech.tiffany.world.TFCircularHolder;
import com.nemustech.tiffany.world.TFModel;
import com.nemustech.tiffany.world.TFWorld;

public class TFCustomCircularHolder extends TFCircularHolder {

	final private float DECELERATION = 0.00005f;
	final private float THRESHOLD_DRAG = 5.f;			/* 터치 후 튕겨도 되는 DRAG 거리.*/
	final private long THRESHOLD_FLICK_TICK = 50L;
	final private float FACTOR_INITIAL_SPEED = .05f;	/* 튕길 때 맨 처음 속도. 드래그로 넘어온 속도를 factor 만큼 줄임.*/
	final private float MAX_INITIAL_SPEED = .01f;		/* 드래그 속도를 받아서 튕길 때 속도. FACTOR_INITIAL_SPEED 를 곱한 값이 저 값을 넘으면 저 값으로 초기화.*/
	final private float FACTOR_DRAGGING = 300.0f;		/* 드래그 속도. 낮을 수록 손가락대로 많이 이동*/

	private float mDragTime;
	private float mAccumulatedDeviation;
	private long mHoldStartTick;
	private boolean bOriginScrollMode = false;

	private int m_nThumbnailCount;
	private int m_nMaxThumbnailCount;
	private Activity m_oActivity;

	public TFCustomCircularHolder( float radius, Activity a_oContext ) {
		super( radius );
		m_oActivity = a_oContext;
	}

	/**
	 * Maps indices 0 to 13 onto the fourteen navigator views; any other index returns null.
	 */
	public ImageView getImageView(int aItemIndex){
		ImageView ivNavi = null;

		switch(aItemIndex){
		case 0:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_01 );
			break;
		case 1:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_02 );
			break;
		case 2:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_03 );
			break;
		case 3:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_04 );
			break;
		case 4:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_05 );
			break;
		case 5:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_06 );
			break;
		case 6:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_07 );
			break;
		case 7:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_08 );
			break;
		case 8:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_09 );
			break;
		case 9:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_10 );
			break;
		case 10:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_11 );
			break;
		case 11:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_12 );
			break;
		case 12:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_13 );
			break;
		case 13:
			ivNavi = (ImageView)m_oActivity.findViewById( R.id.navi_landscape_14 );
			break;
		default:
			break;
		}
		return ivNavi;
	}


	public void setNavigator(int aItemIndex) {

		// The flag starts false and nothing in this class changes it, so the document-count layout
		// is the one used.
		if(bOriginScrollMode){
			setOriginalNavigator(aItemIndex);
		}
		else{
			setCorrectAmountOfDocumentNavigator(aItemIndex);
		}
	}

	/**
	 * Shows a big dot at the index, small selected dots for the two on each side, and normal dots
	 * beyond them. For index 4 with a maximum of 8: 0 and 1 normal, 2 and 3 small, 4 big, 5 and 6
	 * small, 7 normal.
	 */
	private void setOriginalNavigator(int aItemIndex) {

		int i;

		for(i=0; i<aItemIndex; i++){

			ImageView ivNavi = getImageView(i);

			if(i>=aItemIndex-2){
				ivNavi.setImageResource(R.drawable.home_navi_selected_small);
			}
			else{
				ivNavi.setImageResource(R.drawable.home_navi_normal);
			}
		}

		ImageView ivNavi;
		// At or past the thumbnail count, the big dot goes one place to the left.
		if(aItemIndex>=m_nThumbnailCount) {
			ivNavi = getImageView(aItemIndex-1);
		}
		else {
			ivNavi = getImageView(aItemIndex);
		}
		ivNavi.setImageResource(R.drawable.home_navi_selected_big);

		int dot_count = 0;
		for(i=aItemIndex+1; i<m_nMaxThumbnailCount; i++){
			dot_count++;
			ivNavi = getImageView(i);

			if(dot_count<=2){
				ivNavi.setImageResource(R.drawable.home_navi_selected_small);
			}
			else{
				ivNavi.setImageResource(R.drawable.home_navi_normal);
			}
		}
	}

	/**
	 * Dots for real thumbnails are small selected with the head shown big, and unused slots up to
	 * the maximum are normal. For example, with a count of 5, a maximum of 8 and index 2: dots 0,
	 * 1, 3 and 4 small, 2 big, and 5 to 7 normal.
	 */
	private void setCorrectAmountOfDocumentNavigator(int aItemIndex) {
		int i;

		for (i = 0; i < m_nThumbnailCount; i++) {

			ImageView ivNavi = getImageView(i);

			if( i == aItemIndex) {
				ivNavi.setImageResource(R.drawable.home_navi_selected_big);
			} else {
				ivNavi.setImageResource(R.drawable.home_navi_selected_small);
			}

		}
		for (i = m_nThumbnailCount; i < m_nMaxThumbnailCount; i++) {

			ImageView ivNavi = getImageView(i);
			ivNavi.setImageResource(R.drawable.home_navi_normal);
		}

	}

	@Override
	protected void onTouchDown( TFModel selectedModel, float x,float y ) {
		// Each new touch starts with no accumulated drag, so a flick cannot carry over from an
		// earlier gesture.
		mHoldStartTick = SystemClock.uptimeMillis();
		mDragTime = 0;
		mAccumulatedDeviation = 0;
	}

	@Override
	protected void onTouchUp( TFModel selectedModel, float end_x, float end_y ) {
		if( mDragTime > 0 ) {
			// A flick needs the last large drag step to be under 50 ms old; a pause before lifting
			// cancels it.
			if( SystemClock.uptimeMillis() - mHoldStartTick < THRESHOLD_FLICK_TICK ) {
				// deviation is start_x minus end_x, so a leftward swipe is positive. For example,
				// 120 px over 60 ms gives 0.05 * 2 = 0.1, which is above 0.01 and is capped to
				// 0.01, moving the head one item forward.
				float velocity = FACTOR_INITIAL_SPEED * mAccumulatedDeviation / mDragTime;

				int newHeadItemIndex = getHeadItemIndex();
				if( Math.abs(velocity) > MAX_INITIAL_SPEED ) {
					if( velocity > 0 ) {
						velocity = MAX_INITIAL_SPEED;
					}
					else {
						velocity = -MAX_INITIAL_SPEED;
					}

					if( velocity > 0 ) {
						newHeadItemIndex += 1;
					}
					else if( velocity < 0 ) {
						newHeadItemIndex -= 1;
					}

					// Keeps the expected index between 0 and m_nThumbnailCount-1 for the dot
					// update. Below the cap, the animation runs at the raw speed and the dots stay
					// on the current head.
					if( newHeadItemIndex >= 0 ) {
						if( newHeadItemIndex >= m_nThumbnailCount -1) {
							newHeadItemIndex = m_nThumbnailCount -1;
						}
					}
					else {
						newHeadItemIndex = 0;
					}

				}
				getMoveAnimation().startMoveAnimation( velocity, DECELERATION );

				setNavigator(newHeadItemIndex);
			}
		}
	}

	@Override
	protected void onTouchDrag( TFModel selectedModel, float start_x, float start_y, float end_x, float end_y, int tickPassed ) {
		float deviation = start_x - end_x;

		setNavigator(getHeadItemIndex());
		moveHeadModelStep( deviation / FACTOR_DRAGGING );
		long currentTick = SystemClock.uptimeMillis();

		// Steps of 5 px or less count as jitter and neither add to the flick nor refresh the hold
		// tick.
		if( Math.abs( deviation ) > THRESHOLD_DRAG ) {
			mHoldStartTick = SystemClock.uptimeMillis();

			// A product of zero or more means the same sign, including the first step when nothing
			// has built up yet.
			if( mAccumulatedDeviation * deviation >= 0 ) {	// same direction
				mAccumulatedDeviation += deviation;
				mDragTime += tickPassed;
			}
			else {											// opposite direction, so reinitialize!!
				mDragTime = tickPassed;
				mAccumulatedDeviation = deviation;
			}
		}
		else if(( currentTick - mHoldStartTick ) > THRESHOLD_FLICK_TICK ) {
			mDragTime = 0;
			mAccumulatedDeviation = 0;
		}
	}

	@Override
	protected int scrollHeadItemIndex( int offset, boolean callListener ){

		int curHeadItemIndex = getHeadItemIndex();
		int nextHeadItemIndex = curHeadItemIndex + offset;
		int adjustedOffset;
		// left
		if ( offset < 0) {
			// Scrolling left from the first item does nothing, even with wraparound on.
			if( curHeadItemIndex == 0) {
				return 0;
			}
			else if( !mWraparound && nextHeadItemIndex < 0) {
				// Without wraparound the shift is cut at item 0; from head 2 an offset of -5
				// shifts two slots and returns -2.
				adjustedOffset = -curHeadItemIndex;
			}
			else {
				adjustedOffset = offset;
			}

			for (int i = 0; i < -adjustedOffset; i++) {
				shiftObjectsSingleSlot( -1, callListener );
			}
		}
		// right
		else {
			// An offset of 0 also comes here and shifts nothing. The last thumbnail blocks
			// scrolling right.
			if( curHeadItemIndex == m_nThumbnailCount-1 ) {
				return 0;
			}
			else if( !mWraparound && getItemCount() <= nextHeadItemIndex) {
				// Without wraparound the shift is cut at the last item of the provider; from head
				// 3 with 6 items, an offset of 5 becomes 2.
				adjustedOffset = getItemCount() - 1 - getHeadItemIndex();
			}
			else {
				adjustedOffset = offset;
			}

			for (int i = 0; i < adjustedOffset; i++) {
				shiftObjectsSingleSlot( 1, callListener );
			}
		}

		// A render is requested only for a positive shift.
		if ( adjustedOffset > 0 && mWorld != null ) {
			TFWorld.requestRender();
		}
		return adjustedOffset;
	}

	@Override
	public void setHeadItemIndex( int index, boolean forceAnimation) {
		// With a thumbnail count of 0, only the lower bound applies.
		if( index < 0) {
			index = 0;
		}
		else if( index >= m_nThumbnailCount && m_nThumbnailCount > 0) {
			index = m_nThumbnailCount -1;
		}
		CoLog.d("tiffany", "setHeadItemIndex : " + index);
		super.setHeadItemIndex(index, forceAnimation);
		setNavigator(index);
	}

	/**
	 * For example, with a maximum of 14 a count of 20 is stored as 14; if the maximum is still 0,
	 * every count stored is 0.
	 */
	public void setThumbnailCount( int a_nCount ) {
		if( a_nCount > m_nMaxThumbnailCount) {
			m_nThumbnailCount = m_nMaxThumbnailCount;
		}
		else {
			m_nThumbnailCount = a_nCount;
		}
	}

	public void setMaxThumbnailCount( int count ) {
		m_nMaxThumbnailCount = count;
	}
}

/*
 * Draws a fast-scroll track, thumb and page-number overlay on the right edge of a UxSurfaceView,
 * and turns drags of the thumb into engine scrolls or page changes. The host calls
 * onDrawScrollbar, which runs onScroll. onScroll shows the bar when the document has at least
 * three pages and schedules a ScrollFade. The fade runnable switches to STATE_EXIT, and draw then
 * slides and fades the thumb out, reposting invalidations until alpha reaches 0 and the state
 * returns to STATE_NONE. Touch input goes through onInterceptTouchEvent and onTouchEvent, which
 * move the shared mVerRectF that draw, setPosScroll and getPageNumberByPosition all read.
 */
package com.privenex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

public class UxPageScroller implements UxPageInfo.OnDrawScrollbarListener {

    /**
     * These states are ordered: onInterceptTouchEvent treats any value above STATE_NONE as shown,
     * so new states must keep that order.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ENTER = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_DRAGGING = 3;
    private static final int STATE_EXIT = 4;

    /**
     * onScroll compares getPageCount() - 1 against this, so the bar appears only for documents of
     * three or more pages.
     */
    private static int MIN_PAGES = 2;
    /**
     * Drawable state sets applied to the track and thumb at the start of a drag and after release,
     * switching their pressed look.
     */
    private static final int[] PRESSED_ENABLED_STATE_SET = new int[] {
            android.R.attr.state_pressed, android.R.attr.state_enabled };
    private static final int[] ENABLED_STATE_SET = new int[] { android.R.attr.state_enabled };

    private UxSurfaceView mView;
    private ICoEngineInterface mEngineInterface;

    private Drawable mThumbDrawable; // Thumb Image
    private Drawable mTrackDrawable; // Track Image
    private Drawable mOverlayDrawable; // Overlay Image

    private int mThumbW; // Thumb Size
    private int mTrackW; // Track Size
    private int mOverlayW; // Overlay Size
    private int mOverlayH; // Overlay Size

    /**
     * Top of the thumb's touch area used by isPointInside; computeThumbY updates it, but onScroll
     * skips that call while dragging.
     */
    private int mThumbY; // Thumb Y-position

    /**
     * isPointInside uses these minimums so the touch target never shrinks below them, even when
     * mThumbH is smaller.
     */
    private int mMinThumbH; // Thumb minimum height
    private int mMinThumbW; // Thumb minimum width
    /**
     * computeThumbY replaces this with the scroll rect's height when that is above 30 px and the
     * document is taller than the view.
     */
    private int mThumbH; // Thumb Height

    private ScrollFade mScrollFade; // Fade Effect
    private int mState; // scroll state

    private Paint mPaint; // Paint
    private RectF mOverlayPos;

    // 유동적으로 변하는(스크린 방향에 따라) top, bottom 값은 setScrollRect()로 설정됨.
    private RectF mVerRectF = null;

    /**
     * Runs ScrollFade on the thread that built this object; setState and onTouchEvent cancel and
     * repost it.
     */
    private Handler mHandler;
    private boolean mScrollCompleted;
    /**
     * True when mTotalPage is at least MIN_PAGES; recomputed only when the page count changes.
     */
    private boolean mLongList;
    /**
     * Starts at -1 so the first onScroll with a different count recomputes mLongList; a page count
     * of 0 matches it and leaves mLongList false.
     */
    private int mTotalPage = -1;
    /**
     * Last drag position sent to the engine by setPosScroll; -1 until the first scroll, and used
     * to skip moves under 10 px.
     */
    private int mFinalPos;
    /**
     * Set when thumb bounds were changed (new drawable or fade slide), so the next onScroll
     * restores them with resetThumbPos.
     */
    private boolean mChangedBounds;

    /**
     * mView must be assigned before init, which reads its size and may call computeThumbY.
     */
    public UxPageScroller(Context context, UxSurfaceView view, ICoEngineInterface engineInterface) {
        mHandler = new Handler();
        mView = view;
        this.mEngineInterface = engineInterface;
        init(context);
    }

    /**
     * NONE cancels a pending fade and redraws the whole view. Entering VISIBLE from another state
     * restores full thumb bounds and alpha, then, like DRAGGING, cancels any pending fade so the
     * bar stays. The new state is stored only after these steps.
     */
    public void setState(int state) {
        switch (state) {
        case STATE_NONE:
            mHandler.removeCallbacks(mScrollFade);
            mView.postInvalidate();
            break;
        case STATE_VISIBLE:
            if (mState != STATE_VISIBLE) {
                resetThumbPos();
            }
            // fall through
        case STATE_DRAGGING:
            mHandler.removeCallbacks(mScrollFade);
            break;
        case STATE_EXIT:
            final int viewWidth = mView.getWidth();
            // Invalidates only the thumb column at the right edge so the first fade frame is
            // drawn.
            mView.postInvalidate(viewWidth - mThumbW, mThumbY, viewWidth, mThumbY + mThumbH);
            break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Undoes the slide and fade applied in draw's EXIT branch by putting the thumb back at the
     * right edge at full size and ALPHA_MAX.
     */
    private void resetThumbPos() {
        final int viewWidth = mView.getWidth();
        mThumbDrawable.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH);
        /*
         * If the setAlpha feature is not implemented in the {@Link
         * android.graphics.Drawable} this method has no effect.
         */
        mThumbDrawable.setAlpha(ScrollFade.ALPHA_MAX);
    }

    /**
     * Thumb width and height start at the resource minimums; mChangedBounds makes the next
     * onScroll apply them via resetThumbPos.
     */
    private void useThumbDrawable(Context c, Drawable drawable) {
        mThumbDrawable = drawable;
        mMinThumbW = c.getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_width);
        mThumbW = mMinThumbW;
        mMinThumbH = c.getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_height);
        mThumbH = mMinThumbH;
        // make changes to bounds
        mChangedBounds = true;
    }

    /**
     * Sets up the overlay text paint as white, centred and half the overlay height tall, and
     * starts in STATE_NONE.
     */
    private void init(Context context) {
        final Resources res = context.getResources();
        useThumbDrawable(context, context.getResources().getDrawable(R.drawable.fastscroll_thumb_holo));
        mOverlayDrawable = res.getDrawable(R.drawable.fastscroll_label_right_holo_light);
        mTrackDrawable = res.getDrawable(R.drawable.fastscroll_track_holo_light);
        mScrollCompleted = true;
        mOverlayW = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_overlay_width);
        mOverlayH = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_overlay_height);
        mTrackW = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_track_width);

        // State
        mOverlayPos = new RectF();
        mScrollFade = new ScrollFade();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mOverlayH / 2);
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mVerRectF = new RectF();
        mFinalPos = -1;

        // computeThumbY clamps against the view height, so it runs here only if the view already
        // has a size; otherwise the first onScroll computes it.
        if (mView.getWidth() > 0 && mView.getHeight() > 0) {
            computeThumbY();
        }
        mState = STATE_NONE;
    }

    boolean isVisible() {
        return mState != STATE_NONE;
    }

    void stop() {
        setState(STATE_NONE);
    }

    /**
     * The track fills mVerRectF. Thumb bounds start at y 0, so the thumb is drawn with the canvas
     * shifted down by the rect's top and shifted back afterwards.
     */
    public void draw(Canvas canvas) {
        if (mState == STATE_NONE) {
            return;
        }
        final RectF verScrollRect = mVerRectF;
        final UxSurfaceView view = mView;
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();

        // -1 marks that no fade is running; only the EXIT branches read alpha.
        int alpha = -1;
        if (mState == STATE_EXIT) {
            final ScrollFade escrollFade = mScrollFade;
            alpha = escrollFade.getAlpha();
            // The thumb stays at its alpha for the first half of the fade, then fades twice as
            // fast: at alpha 80 it is drawn with 160.
            if (alpha < ScrollFade.ALPHA_MAX / 2) {
                mThumbDrawable.setAlpha(alpha * 2);
            }
            // Slides the thumb right in step with alpha: at 104 (half of 208) left is viewWidth -
            // mThumbW/2, and at 0 the thumb is past the edge.
            int left = viewWidth - (mThumbW * alpha) / ScrollFade.ALPHA_MAX;
            mThumbDrawable.setBounds(left, 0, viewWidth, (int) verScrollRect.height());
            // The slide altered the bounds, so the next onScroll must reset them.
            mChangedBounds = true;
        }

        mTrackDrawable.setBounds((int) verScrollRect.left, (int) verScrollRect.top, (int) verScrollRect.right,
                (int) verScrollRect.bottom);
        mTrackDrawable.draw(canvas);
        final int thumbTop = (int) verScrollRect.top;
        canvas.translate(0, thumbTop);
        mThumbDrawable.draw(canvas);
        canvas.translate(0, -thumbTop);

        // While dragging, the overlay is centred vertically on the scroll rect; its left and right
        // come from onTouchEvent.
        if (mState == STATE_DRAGGING) {
            final RectF pos = mOverlayPos;
            final Paint paint = mPaint;
            final float descent = paint.descent();
            pos.top = mVerRectF.top + (mVerRectF.height()) / 2 - mOverlayH / 2;
            pos.bottom = pos.top + mOverlayH;

            if (mOverlayDrawable != null) {
                mOverlayDrawable.setBounds((int) pos.left, (int) pos.top, (int) pos.right, (int) pos.bottom);
            }
            mOverlayDrawable.draw(canvas);

            // Draw the page number for the current thumb position, centred in
            // the overlay
            final String text = Integer.toString(getPageNumberByPosition() + 1);
            paint.measureText(text);
            // Shows the 0-based page index plus one, 10 px left of centre and lowered by a quarter
            // of the overlay height minus the font descent.
            canvas.drawText(text, (int) ((pos.left + pos.right) / 2 - 10), (int) (pos.bottom + pos.top) / 2
                    + mOverlayH / 4 - descent, paint);
        } else if (mState == STATE_EXIT) {
            // Fade finished: STATE_NONE cancels the runnable and triggers one more redraw, which
            // returns at once.
            if (alpha == 0) {
                setState(STATE_NONE);
            } else {
                // Keeps the fade animating: each frame invalidates the thumb column so draw runs
                // again with a lower alpha.
                view.postInvalidate(viewWidth - mThumbW, (int) verScrollRect.top, viewWidth, (int) verScrollRect.top
                        + (int) verScrollRect.height());
            }
        }
    }

    /**
     * Stores the caller's RectF by reference, so drags in onTouchEvent move that same object.
     */
    public void setScrollRect(RectF scrollRect) {
        mVerRectF = scrollRect;
    }

    /**
     * Scrolls the engine only when the position first reaches the top (0) or bottom (viewHeight)
     * edge, or has moved at least 10 px since the last sent position.
     */
    private void setPosScroll(int finalPos, int viewHeight) {
        if ((finalPos == 0 || finalPos == viewHeight) ? mFinalPos != finalPos : Math.abs(mFinalPos - finalPos) >= 10) {
            /*
             * Scale the position in the view to the scrollable range of the
             * document and scroll by the difference to the current position.
             */
            EV.SCROLLINFO_EDITOR si = mEngineInterface.IGetScrollInfo_Editor();
            final int core_height = (int) mVerRectF.height();
            // The scroll range is the document height minus the rect's height; nothing happens if
            // the document fits.
            int scrollmax = si.nHeight - core_height;
            if (scrollmax > 0) {
                int oldIndex = si.nCurPosY;
                // Maps the drag position linearly onto that range. With nHeight 5000, rect height
                // 200 and viewHeight 1200, finalPos 300 gives 4800 * 300 / 1200 = 1200, and the
                // engine is scrolled by 1200 minus nCurPosY.
                int newIndex = (int) (((double) scrollmax * finalPos) / viewHeight);
                mEngineInterface.IScroll(6, -1, 0, newIndex - oldIndex, 0);
                // Recorded only after a real scroll, so small moves keep adding up against the
                // last sent position.
                mFinalPos = finalPos;
                mView.postInvalidate();
            }
        }
    }

    /*
     * 스크롤바의 위치에 따라 Thumb의 Y축 위치를 기억해 놓는다. 문서 높이가 화면보다 크면
     * Thumb의 높이를 스크롤바 높이에 맞춘다.
     */
    private void computeThumbY() {

        final UxSurfaceView view = mView;
        final int viewHeight = view.getHeight();

        EV.SCROLLINFO_EDITOR scrollinfo = mEngineInterface.IGetScrollInfo_Editor();
        float documentHeight = scrollinfo.nHeight;
        float documentTop = scrollinfo.nCurPosY;

        // In page mode the document height covers all pages
        if (mEngineInterface.mEditorMode == 3
                && !CoCoreFunctionInterface.getInstance().getContinousMode()) {
            int total_pages = CoCoreFunctionInterface.getInstance().getPageCount();
            // In editor mode 3 without continuous mode, the height becomes one page's height times
            // the page count.
            documentHeight = scrollinfo.nHeight * total_pages;
            documentTop = scrollinfo.nHeight * (CoCoreFunctionInterface.getInstance().getCurrentPageIndex() - 1);
        }

        // mThumbY starts at the rect's top. The value half a thumb higher, clamped to [0,
        // viewHeight - mThumbH], replaces it only if the two differ by more than 2 px: top 100
        // with mThumbH 60 gives 70, which is used.
        mThumbY = (int) mVerRectF.top;
        int temp = mThumbY - mThumbH / 2;
        if (temp < 0) {
            temp = 0;
        } else if (temp + mThumbH > viewHeight) {
            temp = viewHeight - mThumbH;
        }
        if (Math.abs(mThumbY - temp) > 2) {
            mThumbY = temp;
        }

        RectF screenRect = new RectF(0, 0, mView.getWidth(), mView.getHeight());
        // When the document is taller than the view, the thumb is stretched to the scroll rect's
        // height if that is above 30 px; otherwise its size is kept.
        if (documentHeight > screenRect.height()) {

            int thumbH = (int) mVerRectF.height();
            if (thumbH > 30) {
                mThumbDrawable.setBounds(mView.getWidth() - mThumbW, 0, mView.getWidth(), thumbH);
                mThumbH = thumbH;
            }
        }
    }

    /**
     * Keeps the thumb pinned to the new right edge at its current size.
     */
    void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mThumbDrawable != null) {
            mThumbDrawable.setBounds(w - mThumbW, 0, w, mThumbH);
        }
    }

    void onScroll() {
        // Page count minus one, so two pages give 1, which is below MIN_PAGES and hides the bar.
        final int totalpages = CoCoreFunctionInterface.getInstance().getPageCount() - 1;

        if (mTotalPage != totalpages) {
            mTotalPage = totalpages;
            mLongList = mTotalPage >= MIN_PAGES;
        }

        if (!mLongList) {
            if (mState != STATE_NONE) {
                setState(STATE_NONE);
            }
            return;
        }
        // Skipped while dragging so computeThumbY does not move or resize the thumb under the
        // finger.
        if (totalpages > 0 && mState != STATE_DRAGGING) {
            computeThumbY();
            if (mChangedBounds) {
                resetThumbPos();
                mChangedBounds = false;
            }
        }
        mScrollCompleted = true;
        // A drag keeps its state; the fade is scheduled only when the drag ends.
        if (mState == STATE_DRAGGING) {
            return;
        }
        // Every scroll shows the bar and schedules the fade 1.5 s later; a pending fade is removed
        // first by setState, so only the latest one runs.
        setState(STATE_VISIBLE);
        mHandler.postDelayed(mScrollFade, 1500);
    }

    private void cancelFling() {
        // Cancel the list fling
        MotionEvent cancelFling = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // A synthetic ACTION_CANCEL ends the view's own gesture handling once the thumb takes over
        // the touch.
        mView.onTouchEvent(cancelFling);
        cancelFling.recycle();
    }

    /**
     * When the bar is shown, a down on the thumb enters STATE_DRAGGING and claims the gesture;
     * every other event passes through.
     */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState > STATE_NONE) {
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (isPointInside(ev.getX(), ev.getY())) {
                    setState(STATE_DRAGGING);
                    return true;
                }
            }
        }
        return false;
    }

    boolean onTouchEvent(MotionEvent me) {
        if (mState == STATE_NONE) {
            return false;
        }
        final int action = me.getAction();
        // A down outside the thumb falls through to return false, so the view handles it.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isPointInside(me.getX(), me.getY())) {
                setState(STATE_DRAGGING);
                mTrackDrawable.setState(PRESSED_ENABLED_STATE_SET);
                mThumbDrawable.setState(PRESSED_ENABLED_STATE_SET);
                cancelFling();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Release returns to STATE_VISIBLE, restores the unpressed drawable states and
            // schedules the fade 1 s later.
            if (mState == STATE_DRAGGING) {
                setState(STATE_VISIBLE);
                final Handler handler = mHandler;
                handler.removeCallbacks(mScrollFade);
                handler.postDelayed(mScrollFade, 1000);
                mTrackDrawable.setState(ENABLED_STATE_SET);
                mThumbDrawable.setState(ENABLED_STATE_SET);
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mState == STATE_DRAGGING) {
                final int viewHeight = mView.getHeight();
                int finalPos = (int) me.getY();
                // Moves the scroll rect so its top follows the finger while keeping its height.
                mVerRectF.bottom = finalPos + mVerRectF.height();
                mVerRectF.top = finalPos;
                final int viewWidth = mView.getWidth();
                final RectF pos = mOverlayPos;
                // The overlay sits directly left of the thumb and is clamped vertically to stay
                // inside the view.
                pos.left = viewWidth - mThumbW - mOverlayW;
                pos.right = pos.left + mOverlayW;
                pos.top = mVerRectF.top + (mVerRectF.height()) / 2;
                pos.bottom = pos.top + mOverlayH;
                if (pos.top < 0) {
                    pos.top = 0;
                    pos.bottom = pos.top + mOverlayH;
                } else if (pos.bottom > viewHeight) {
                    pos.top = viewHeight - mOverlayH;
                    pos.bottom = viewHeight;
                }
                /*
                 * In page mode, show the page corresponding to the current
                 * thumb position; otherwise scroll the document.
                 */
                if (mEngineInterface.mEditorMode == 3
                        && !CoCoreFunctionInterface.getInstance().getContinousMode()) {
                    // Page mode switches the displayed page to the one under the thumb; other
                    // modes scroll the engine by position.
                    CoCoreFunctionInterface.getInstance().setDisplayPage(getPageNumberByPosition());
                    mView.postInvalidate();
                } else {
                    setPosScroll((int) mVerRectF.top, viewHeight);
                }
                return true;
            }
        }
        return false;
    }

    private int getPageNumberByPosition() {

        final int viewHeight = mView.getHeight();
        // Maps the rect's top over its travel range to a page index. With viewHeight 1000, rect
        // height 100 and 10 pages (mTotalPage 9), top 450 gives 0.5 * 10 = 5, and top 900 gives
        // 10, which is capped to 9.
        int PagePos = (int) ((mVerRectF.top / (viewHeight - mVerRectF.height())) * (mTotalPage + 1));
        if (PagePos > mTotalPage)
            PagePos = mTotalPage;
        return PagePos;
    }

    /**
     * Hit test on the right mMinThumbW pixels, vertically from mThumbY over the larger of mThumbH
     * and mMinThumbH.
     */
    boolean isPointInside(float x, float y) {
        int nHight = mThumbH;
        if (mMinThumbH > nHight) {
            nHight = mMinThumbH;
        }
        return x > mView.getWidth() - mMinThumbW && y >= mThumbY && y <= mThumbY + nHight;
    }

    /**
     * The first run after being posted switches to STATE_EXIT and records the start time; from
     * then on draw keeps the animation going by invalidating until getAlpha reaches 0.
     */
    public class ScrollFade implements Runnable {

        static final int ALPHA_MAX = 208;
        static final long FADE_DURATION = 200;
        long mStartTime;
        long mFadeDuration;

        void startFade() {
            mFadeDuration = FADE_DURATION;
            mStartTime = SystemClock.uptimeMillis();
            setState(STATE_EXIT);
        }

        int getAlpha() {
            if (getState() != STATE_EXIT) {
                return ALPHA_MAX;
            }
            final long now = SystemClock.uptimeMillis();
            if (now > mStartTime + mFadeDuration) {
                return 0;
            }
            // Linear fade from ALPHA_MAX to 0 over mFadeDuration: 100 ms in gives 208 - 100 * 208
            // / 200 = 104.
            int alpha = (int) (ALPHA_MAX - ((now - mStartTime) * ALPHA_MAX) / mFadeDuration);
            CoLog.v("UxPageScroller", "Alpha: " + alpha);
            return alpha;
        }

        @Override
        public void run() {
            // A run outside EXIT starts the fade; a later run during EXIT only redraws or ends it.
            if (getState() != STATE_EXIT) {
                startFade();
                return;
            }
            if (getAlpha() > 0) {
                mView.postInvalidate();
            } else {
                setState(STATE_NONE);
            }
        }
    }

    /**
     * Listener callback; both rects are ignored and onScroll does the work.
     */
    @Override
    public void onDrawScrollbar(RectF hScrollRect, RectF vScrollRect) {
        onScroll();
    }
}

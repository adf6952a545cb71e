/*
 * Makes the editor caret blink on a UxSurfaceView by polling the engine's caret info. A Timer runs
 * DrawCaretTask every 600 ms; each run flips the caret flag and redraws the whole view. CaretOnOff
 * starts the timer when the engine reports a caret and no timer is running, and stops it when the
 * caret is gone. The constructor and updateCaret both go through CaretOnOff. TimerOff erases the
 * caret and redraws before it cancels the timer.
 */
package com.privenex.common;

import android.graphics.Paint;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

import java.util.Timer;
import java.util.TimerTask;

public class EvCaretTask implements E.EV_EDIT_CURSOR_MODE {

    protected Paint mPaint;
    protected boolean mbCursor = false;
    protected Timer mCaretTimer = null;
    protected ICoEngineInterface m_oEngineInterface = null;
    private boolean m_bCursorEnable = false;
    UxSurfaceView m_oView = null;

    EvCaretTask(UxSurfaceView surfaceView) {
        m_oView = surfaceView;
        m_oEngineInterface = ICoEngineInterface.getInterface();
        CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());
    }

    protected synchronized void TimerOn() {
        if (mCaretTimer == null)
            mCaretTimer = new Timer();

        synchronized (mCaretTimer) {
            if (mCaretTimer != null)
                mCaretTimer.schedule(new DrawCaretTask(), 600, 600);
        }
    }

    public void TimerOff() {
        if (mCaretTimer != null) {
            synchronized (this) {
                if (mCaretTimer != null) {
                    // 커서 지우기
                    mbCursor = false;
                    m_oView.setCaret(mbCursor);
                    m_oView.drawAllContents();

                    // 타이머 중지
                    mCaretTimer.cancel();
                    mCaretTimer = null;
                }
            }
        }
    }

    /**
     * Returns true when a caret is showing. If no timer is running and bCaret is 1, the timer
     * starts and the result is true. If a timer is running and bCaret is 1, the result is true.
     * Otherwise a running timer is stopped and the result is false.
     */
    boolean CaretOnOff(EV.CARET_INFO caretInfo) {
        // 커서 Show 일 경우
        if (mCaretTimer == null) {
            if (caretInfo.bCaret == 1) {
                m_bCursorEnable = true;
                TimerOn();
                return true;
            }
        }
        // 커서Hide 일 경우
        else {
            if (caretInfo.bCaret == 1)
                return true;

            m_bCursorEnable = false;
            TimerOff();
        }

        return false;
    }

    public boolean updateCaret() {
        return CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());        
    }
    
    public void setTimerOff() {
        m_bCursorEnable = false;
        TimerOff();
    }
    
    public boolean isCaretEnable() {
        return m_bCursorEnable;
    }
    
    class DrawCaretTask extends TimerTask {

        @Override
        public void run() {
            EV.CARET_INFO caretInfo = m_oEngineInterface.IGetCaretInfo_Editor();
            if (caretInfo.bCaret == 1) {
                // Flips the blink state; setCaret then draws the caret or leaves it out.
                mbCursor = (mbCursor == false) ? true : false;

                // A caret with zero width or height ends blinking. The path through TimerOff
                // leaves m_bCursorEnable true, while the no-caret path through setTimerOff clears
                // it.
                if (caretInfo.nWidth > 0 && caretInfo.nHeight > 0) {
                    m_oView.setCaret(mbCursor);
                    m_oView.drawAllContents();
                } else {
                    EvCaretTask.this.TimerOff();
                }
            } else {
                EvCaretTask.this.setTimerOff();
            }
        }
    }   
}

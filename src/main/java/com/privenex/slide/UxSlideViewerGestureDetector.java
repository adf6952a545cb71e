package com.privenex.slide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.EvObjectProc;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.E;
import com.privenex.evengine.E.EV_CHAR_INPUT;
import com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE;
import com.privenex.evengine.E.EV_HID_ACTION;
import com.privenex.evengine.E.EV_VKEYS;
import com.privenex.viewer.UxViewerGestureDetector;

/**
 * <pre>
 * 슬라이드 다큐먼트 뷰어 제스쳐 처리 클래스
 * Override touch event for slide form
 * 
 * </pre>
 */

public class UxSlideViewerGestureDetector extends UxViewerGestureDetector implements
        E, EV_EDIT_OBJECT_TYPE, EV_CHAR_INPUT, EV_VKEYS, EV_HID_ACTION
{

    private int m_nLastDragAction = 0;
    protected EvObjectProc mEvObjectProc = null;

    private boolean m_bIgnoreTouch = false;
    protected UxDocEditorBase m_oEditor = null;

    
    /**
     * <pre>
     * 생성자
     * </pre>
     * @param context
     * @param oziView
     * @param a_oObject
     */
    public UxSlideViewerGestureDetector(Context context, View oziView, EvObjectProc a_oObject)
    {
        super(context, oziView);
        // The context must be a UxDocEditorBase, otherwise this cast throws ClassCastException.
        m_oEditor = (UxDocEditorBase) context;
        mEvObjectProc = a_oObject;
    }

    /**
     * <pre>
     * 단일 터치 다운 처리
     * Touch Down Action
     * </pre>
     * @param e 터치 정보
     * @return
     */
    @Override
    protected boolean onSingleTouchDownProc(MotionEvent e)
    {
        // Recorded on every down, before the gesture status is checked.
        mEvObjectProc.setTouchDownPosition((int) e.getX(), (int) e.getY());

        // In status 5 a down sends nothing to the engine. The matching up still sends its action.
        if (m_nGestureStatus == 5)
        {
            return true;
        }

        int nX1 = 0;
        int nY1 = 0;
        // Only a down from the idle status 0 starts a gesture and moves to status 1.
        if (m_nGestureStatus == 0)
        {
            nX1 = (int) (e.getX());
            nY1 = (int) (e.getY());

            m_nGestureStatus = 1;
            // Control points get the down action before the hit test
            if ((mEvObjectProc).getObjectBaseType() == 2)
            {
                m_oNativeInterface.IHIDAction(0, nX1, nY1, 0);
                mEvObjectProc.checkObjectPoint(nX1, nY1, true);
            }
            else
            {
                mEvObjectProc.checkObjectPoint(nX1, nY1, true);
                m_oNativeInterface.IHIDAction(0, nX1, nY1, 0);
            }

            m_nLastDragAction = 0;
        }

        return true;
    }

    /**
     * <pre>
     * 단일 터치 업 처리
     * Touch Up Action
     * </pre>
     * @param e 터치 정보
     * @return
     */
    @Override
    protected boolean onSingleTouchUpProc(MotionEvent e)
    {
        int nX1 = (int) (e.getX());
        int nY1 = (int) (e.getY());

        if (m_nGestureStatus == 1)
        {
            m_oNativeInterface.IHIDAction(2, nX1, nY1, 0);
            if (m_nLastDragAction > 0)
            {
                m_nLastDragAction = 0;
            }
        }
        else if (m_nGestureStatus == 5)
        {
            m_oNativeInterface.IHIDAction(2, nX1, nY1, 0);
        }

        // Every up returns the detector to status 0, whatever status it was in.
        m_nGestureStatus = 0;

        return true;
    }

    /**
     * <pre>
     *  단일 터치 드래그 처리
     * Single Touch Drag Action
     * </pre>
     * 
     * @param e1 터치 포인트1
     * @param e2 터치 포인트2
     * @param distanceX X축 이동 거리
     * @param distanceY Y축 이동 거리
     * @return boolean
     */
    @Override
    protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        if (m_bIgnoreTouch)
            return true;
        else if (m_nGestureStatus == 4)
        {
            m_nGestureStatus = 1;

            mEvObjectProc.checkObjectPoint((int) e2.getX(), (int) e2.getY(), true);
            m_oNativeInterface.IHIDAction(0, (int) e2.getX(), (int) e2.getY(), 0);
            m_nLastDragAction = 0;
        }
        else if (m_nGestureStatus == 1 || 
                m_nGestureStatus == 5)
        {
            m_oNativeInterface.IHIDAction(1, (int) e2.getX(), (int) e2.getY(), 0);

            m_nLastDragAction = mEvObjectProc.getCurrentAction();
        }

        // Any drag closes an open toast menu.
        if(m_oEditor.isToastMenuAvailable())
            m_oEditor.dismissToastMenu();
        
        updateCaretPos(true, true);

        return true;
    }
}

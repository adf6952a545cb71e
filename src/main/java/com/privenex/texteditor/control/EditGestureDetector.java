/*
 * Turns touch gestures on an EditCtrl into fling scrolling, caret moves, selection changes, popup
 * display and opening the soft keyboard. onDown records whether the touch stopped a running fling,
 * and onSingleTapConfirmed consumes that flag so the tap that halts a fling does nothing else. In
 * TTS or find mode a single tap changes nothing and a double tap is ignored. onScroll drags
 * whichever selection handle EditCtrl reports as held.
 */
package com.privenex.texteditor.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener {
    EditCtrl m_Edit = null;
    /**
     * Set in onDown when the touch stopped a fling; cleared by the next confirmed single tap.
     */
    private boolean m_bAfterFling = false;

    public EditGestureDetector( EditCtrl aEdit ) {
        m_Edit = aEdit;
    }

    @Override
    public boolean onDown( MotionEvent evt ) {
        m_bAfterFling = false;
        if( !m_Edit.isFlingFinished() ) {
            m_Edit.stopFling();
            m_bAfterFling = true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp( MotionEvent evt ) {
        return false;
    }

    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
        // Velocity is negated before flickProcess: an upward fling of -1200 px/s becomes 1200.
        m_Edit.flickProcess( (int)-velocityY );

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed( MotionEvent evt ) {
        boolean onCtrlsBack = false;

        if( m_bAfterFling ) {
            onCtrlsBack = m_bAfterFling = false;
        } else {
            // In TTS or find mode the tap leaves selection and caret alone and returns true.
            if( m_Edit.getTTSMode() || m_Edit.getFindMode() ) {
                onCtrlsBack = true;
            } else {
                int nSelectStart = m_Edit.getSelectionStart();
                int nSelectEnd = m_Edit.getSelectionEnd();
                if( nSelectEnd - nSelectStart > 0 ) {
                    // Tapping on a selection handle keeps the selection and shows popup state 0;
                    // tapping elsewhere collapses it to the tapped offset.
                    if( m_Edit.isFitTouchSelectionStart( (int)evt.getX(), (int)evt.getY() ) ||
                            m_Edit.isFitTouchSelectionEnd( (int)evt.getX(), (int)evt.getY() ) ) {

                        m_Edit.setToastPopupState( 0 );
                        m_Edit.showToastPopup( evt.getX(), evt.getY() );
                    } else {
                        m_Edit.setSelection( m_Edit.getTouchOffset( (int)evt.getX(), (int)evt.getY() ) );
                    }

                } else {
                    // With no selection the tap places the caret, shows popup state 1 and opens
                    // the keyboard.
                    m_Edit.setSelection( m_Edit.getTouchOffset( (int)evt.getX(), (int)evt.getY() ) );
                    // open keyboard
                    m_Edit.setToastPopupState( 1 );
                    m_Edit.showToastPopup( evt.getX(), evt.getY() );
                    m_Edit.showSoftKeyboard();
                }
            }
        }

        return onCtrlsBack;
    }

    @Override
    public boolean onDoubleTap( MotionEvent evt ) {
        if( !m_Edit.getTTSMode() && !m_Edit.getFindMode() ) {
            m_Edit.setSelectWord( (int)evt.getX(), (int)evt.getY() );
            // An empty word selection uses popup state 1, a non-empty one state 0.
            if( m_Edit.getSelectionEnd() == m_Edit.getSelectionStart() ) {
                m_Edit.setToastPopupState( 1 );
            } else {
                m_Edit.setToastPopupState( 0 );
            }
            m_Edit.showToastPopup( evt.getX(), evt.getY() );
        }

        return true;
    }

    @Override
    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
        int nSelectStart = m_Edit.getSelectionStart();
        int nSelectEnd = m_Edit.getSelectionEnd();

        if( nSelectEnd - nSelectStart > 0 ) {
            if( m_Edit.isSelStartDown() ) {
                // The start handle is measured 21 px plus half a line below the finger, the end
                // handle the same distance above, then clamped so start stays before end: with end
                // 50 and a touch offset of 55, start becomes 49.
                nSelectStart = m_Edit.getTouchOffset( (int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2 );
                nSelectStart = ( nSelectStart >= nSelectEnd ) ? nSelectEnd-1 : nSelectStart;
                m_Edit.setSelection( nSelectStart, nSelectEnd );
            } else if( m_Edit.isSelEndDown() ) {
                nSelectEnd = m_Edit.getTouchOffset( (int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2 );
                nSelectEnd = ( nSelectEnd <= nSelectStart ) ? nSelectStart+1 : nSelectEnd;
                m_Edit.setSelection( nSelectStart, nSelectEnd );
            }
        } else {
            nSelectStart = m_Edit.getSelectionStart();
            // With no selection only a held end handle moves the caret; a held start handle does
            // nothing.
            if( m_Edit.isSelEndDown() ) {
                nSelectEnd = m_Edit.getTouchOffset( (int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2 );
                m_Edit.setSelection( nSelectEnd );
            }
        }

        return false;
    }

}

/*
 * Wraps a PopupWindow tied to a parent view to show a small popup near a touch point. A content
 * view must be set first; showToastPopup does nothing without it. A touch outside the popup
 * dismisses it directly, while dismiss() posts a message so the handler closes it on the thread
 * that built this object.
 */
package com.privenex.texteditor.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class ToastPopup {
    private final PopupWindow m_PopupWnd;
    private View m_ContentView;
    private final View m_Parent;
    private Handler m_handler;

    public ToastPopup( View a_Parent ) {
        m_Parent = a_Parent;
        m_PopupWnd = new PopupWindow(m_Parent.getContext());

        // A Handler made with no looper argument uses the constructing thread's looper; dismissing
        // through it moves the call onto that thread, and a NullPointerException from dismiss is
        // ignored.
        m_handler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    m_PopupWnd.dismiss();
                } catch ( NullPointerException e ) {
                }
            }
        };

        // ACTION_OUTSIDE reaches this listener because showToastPopup makes the window
        // outside-touchable; returning true consumes that touch.
        m_PopupWnd.setTouchInterceptor( new OnTouchListener() {
            public boolean onTouch( View v, MotionEvent event ) {
                if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                    m_PopupWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setContentView( View contentView ) {
        m_ContentView = contentView;
        m_PopupWnd.setContentView( contentView );
    }

    public void setContentView( int layoutResID ) {
        LayoutInflater inflator = (LayoutInflater) m_Parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView( inflator.inflate(layoutResID, null) );
    }

    public void setOnDismissListener( PopupWindow.OnDismissListener l ) {
        m_PopupWnd.setOnDismissListener( l );
    }

    /**
     * Popup size and touch settings are reapplied on every call, so they hold whichever content
     * view is current.
     */
    public void showToastPopup( int nType, int x, int y ) {
        if( m_ContentView != null ) {
            m_PopupWnd.setBackgroundDrawable( new BitmapDrawable( m_Parent.getContext().getResources() ) );
            m_PopupWnd.setWidth( LayoutParams.WRAP_CONTENT );
            m_PopupWnd.setHeight( LayoutParams.WRAP_CONTENT );
            m_PopupWnd.setTouchable(true);
            m_PopupWnd.setFocusable(false);
            m_PopupWnd.setOutsideTouchable(true);

            m_ContentView.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
            m_ContentView.measure( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );

            // Type 0 uses parent coordinates, type 1 drops down from the parent view; both sit 40
            // px below y. Other types show nothing.
            switch( nType ) {
            case 0 : m_PopupWnd.showAtLocation( m_Parent, Gravity.NO_GRAVITY, x, y+40 ); break;
            case 1 : m_PopupWnd.showAsDropDown( m_Parent, x, y+40 ); break;
            }
        }
    }

    /**
     * Only queues the dismissal, so it can be called from any thread; the popup closes when the
     * handler's looper processes message 0.
     */
    public void dismiss() {
        m_handler.sendEmptyMessage(0);
    }
}

/*
 * Turns touch gestures, pen samples, key events and input-method text changes from one view into
 * calls on the native editing interface and the object processor. It also keeps the input method's
 * selection in step with the native caret. Gesture callbacks drive the state in m_nGestureStatus:
 * a fresh down sets 1, a double tap sets 5, a long press sets 6, and every single touch up resets
 * it to 0; drag and up choose their native pointer calls from that value. onTextChanged compares
 * new input-method text with the previous composing text in m_szPrevText to work out what to
 * insert and how many backspaces to send, then updateCaretPos reports the native caret back
 * through InputMethodManager. Tap handlers refresh the hyperlink and memo flags that the public
 * getters return, and the key handlers map keyboard shortcuts onto core and editor commands.
 */
package com.privenex.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.EV;

import java.lang.reflect.Method;

public class UxEditorGestureDetector extends UxBaseGestureDetector implements com.privenex.evengine.E,
        com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE, com.privenex.evengine.E.EV_CHAR_INPUT,
        com.privenex.evengine.E.EV_VKEYS, com.privenex.evengine.E.EV_HID_ACTION
{
    private final String LOG_CAT = "UxEditorGestureDetector";
    
    
    /**
     * Decided once at each multi-touch down: when true, every drag and the next up of that
     * multi-touch gesture are consumed here instead of reaching the base detector.
     */
    private boolean         m_bIgnoreMultiEvent = false;
    
    int index = 0;
    
    /**
     * Caret value last passed to InputMethodManager.updateSelection as selEnd. On the next full
     * refresh it is compared with the native column to decide whether an extra reset selection is
     * sent first.
     */
    int mSavedCaretPos = 0;
    
    
    protected EvCaretTask m_oCaretTask = null;
    protected EvObjectProc mEvObjectProc = null;
    
    
    /**
     * Composing text seen by the previous onTextChanged call. It is null before any input and ""
     * after a commit. The composing branch measures its diff against this length, so it must be
     * updated after every insert.
     */
    protected String m_szPrevText = null;
    protected UxDocEditorBase m_oEditor = null;
    
    /**
     * The context is cast to UxDocEditorBase, so a context of any other type throws
     * ClassCastException here. Most handlers use the caret task and object processor without a
     * null check; only onFlingProc and onPenEvent test mEvObjectProc.
     */
    public UxEditorGestureDetector( Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObject )
    {
        super( context, view );
        m_oEditor = (UxDocEditorBase) context;
        m_oCaretTask = a_oCaret;
        mEvObjectProc = a_oObject;
    }
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this detector; that thread must have one. Only the single message code below
     * is acted on; every message is still passed to the base handleMessage.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            switch( msg.what )
            {
                case -0x10C:
                    // This message shows the soft keyboard through showIme.
                    showIme( true );
                    break;
            }

            super.handleMessage( msg );
        }
    };
    
    // 멀티터치 이벤트를 보내는 조건이 맞는지 검사한다.
    //  - 객체 편집모드이면 멀티터치 이벤트를 보내지 말아야 한다.
    public boolean isPossibleToSendMultiTouch()
    {
        // The result is true unless the object editing mode is 1, 2 or 3 and no single touch up
        // has happened yet. Traced examples: mode 2 before a single touch up gives false, mode 2
        // after one gives true, and mode 0 gives true either way.
        boolean bCondition = false;
        
        int nEditingMode = mEvObjectProc.getObjEditingMode();
        
        if( nEditingMode == 1 || nEditingMode == 2 || 
            nEditingMode == 3 )
        {
            // 객체 편집 모드일때는 Multi touch 조건을 충족시키지 않는다.
            bCondition = false;
        }
        else
        {
            // 객체 편집 모드가 아닌경우 Multi touch 조건을 충족.
            bCondition = true;
        }
        
        // single touch up 이 끝난 상태이면 객체 편집모드이더라도 멀티터치 이벤트 전송을 막지 않는다.
        boolean bDidSingleTouchUp = m_oNativeInterface.didSingleTouchUp();
        
        // A completed single touch up overrides the editing-mode result and always allows
        // multi-touch.
        bCondition = bDidSingleTouchUp ? true : bCondition;
        
        return bCondition;
    }
    
    /**
     * When the check fails, the down is consumed and the ignore flag is set, so the base detector
     * never sees this gesture's down, moves or up.
     */
    @Override
    protected boolean onMultiTouchDownProc( MotionEvent e )
    {
        // 멀티 터치 조건이 맞지 않으면 이후 멀티 터치 이벤트를 무시
        if( isPossibleToSendMultiTouch() == false )
        {
            m_bIgnoreMultiEvent = true;
            return true;
        }
        else
        {
            m_bIgnoreMultiEvent = false;
            return super.onMultiTouchDownProc( e );
        }
    };
    

    @Override
    protected boolean onMultiTouchUpProc( MotionEvent e )
    {
        // The flag is cleared on up so that the next multi-touch gesture is judged afresh.
        if( m_bIgnoreMultiEvent )
        {
            m_bIgnoreMultiEvent = false;
            return true;
        }
        
        return super.onMultiTouchUpProc( e );
    }

    @Override
    protected boolean onMultiTouchDragProc( MotionEvent e )
    {
        // The flag is not cleared here, so every move of an ignored gesture is swallowed until its
        // up.
        if( m_bIgnoreMultiEvent )
        {
            return true;
        }
        return super.onMultiTouchDragProc( e );
    }
    
    /**
     * Object action reported during the last drag move. It is reset to 0 on a fresh down, on a
     * status-4 restart, when a single touch up hits an object of type 3, and when a fling is
     * consumed.
     */
    private int m_nLastDragAction = 0;
    
    /**
     * Set and cleared by Alt key down/up. While set, onKeyDown leaves DEL unhandled so that
     * onKeyUp can treat Alt+DEL as undo.
     */
    protected boolean m_bAltPressed = false;
    protected boolean m_bShiftPressed = false;
    /**
     * While true, single and double tap confirmations skip selection, hyperlink and caret work,
     * and long press does not change the gesture status.
     */
    protected boolean m_bSearchMode = false;
    /**
     * These three hyperlink fields are refreshed together on a status-1 single touch up and on
     * both tap confirmations. The name and URL are non-null only while m_bHyperLink is true.
     */
    protected boolean m_bHyperLink = false;
    protected String m_strHyperlinkName = null;
    protected String m_strHyperlinkUrl = null;
    
    @Override
    protected boolean onSingleTouchDownProc( MotionEvent e )
    {
      // The touch-down position is stored before the status checks, so it is recorded even when a
      // double tap is in progress.
      mEvObjectProc.setTouchDownPosition( (int)e.getX(), (int)e.getY() );
      
      // Status 5 means a double click is already under way, so a new button down is not sent and
      // the double click's press stays open until the next up.
      if( m_nGestureStatus == 5 )
      {
          return true;
      }
      
      // Only status 0 starts a press. Any other status keeps its current gesture and only records
      // the position.
      if( m_nGestureStatus == 0 )
      {
          int nX = (int)e.getX();
          int nY = (int)e.getY();
          
          m_nGestureStatus = 1;
          
          boolean bCharObject = false;
          
          // The order of the two calls depends on the object base type: for type 2 the native
          // button down goes first and the hit test follows; for other types the hit test runs
          // first.
          if(mEvObjectProc.getObjectBaseType() == 2)
          {
      		bCharObject = true;
          }
        // HID action 0 : button down
        if( bCharObject )
        {
            m_oNativeInterface.IHIDAction( 0, nX, nY, ( 0 ) );
            mEvObjectProc.checkObjectPoint( nX, nY, true );
        }
        else
        {
            mEvObjectProc.checkObjectPoint( nX, nY, true );

            m_oNativeInterface.IHIDAction( 0, nX, nY, ( 0 ) );
            
        }
        m_nLastDragAction = 0;
      }
  
      return true;
    }

    @Override
    protected boolean onSingleTouchDragProc( MotionEvent e1, MotionEvent e2,  float distanceX, float distanceY )
    {
        // When m_bIgnoreTouch is set, the whole drag is consumed without any native call.
        if( m_bIgnoreTouch == false )
        {
            // Status 4 restarts a press at the current drag point: a hit test and a native button
            // down, returning the gesture to status 1.
            if( m_nGestureStatus == 4 )  
            {
                m_nGestureStatus = 1;
                
                mEvObjectProc.checkObjectPoint( (int)e2.getX(), (int)e2.getY(), true );               
                
                m_oNativeInterface.IHIDAction( 0, (int)e2.getX(), (int)e2.getY(), 0 );
                m_nLastDragAction = 0;
            }        
            else if( m_nGestureStatus == 1 || m_nGestureStatus == 5 )
            {
                // HID action 1 : move
                m_oNativeInterface.IHIDAction( 1, (int)e2.getX(), (int)e2.getY(), 0 );
                m_nLastDragAction = mEvObjectProc.getCurrentAction();
            }
            
            if( m_oEditor.isToastMenuAvailable() == true )
                m_oEditor.dismissToastMenu();
            
            // Every drag that is not ignored triggers a full caret refresh, including restarting
            // input when there is editable content.
            updateCaretPos( true, true );
        }
        
        return true;
    }

    @Override
    protected boolean onSingleTouchUpProc( MotionEvent e )
    {
        // In TTS mode the up returns at once, so m_nGestureStatus, the touch position and the
        // caret are left as they were.
        if( m_oEditor.m_oTTSSelectPanel != null && m_oEditor.m_oTTSSelectPanel.getTTSMode() )
            return true;
        
        CoLog.d( LOG_CAT, "onSingleTouchUp mTouchState =" + m_nGestureStatus );
        
        int nX = (int)e.getX();
        int nY = (int)e.getY(); 
        
        // -1, -1 marks that no touch is down any more.
        mEvObjectProc.setTouchDownPosition(-1, -1);
    
        // A plain press (status 1) sends the native button up first. Only then does it read
        // hyperlink info and run the release hit test with false, so both reflect the press that
        // just ended.
        if( m_nGestureStatus == 1 )
        {
            // HID action 2 : button up
            m_oNativeInterface.IHIDAction( 2, nX, nY, 0 );
            
            EV.HYPERLINK_INFO oLinkInfo = m_oNativeInterface.IGetHyperLinkInfo_Editor();
            if( oLinkInfo != null && oLinkInfo.bUse == 1 && oLinkInfo.szHyperLink != null && oLinkInfo.szHyperLink.length() > 0 )
            {
                m_bHyperLink = true;
                m_strHyperlinkName = oLinkInfo.szHyperText;
                m_strHyperlinkUrl = oLinkInfo.szHyperLink;
            }
            else
            {
                m_bHyperLink = false;
                m_strHyperlinkName = null;
                m_strHyperlinkUrl = null;
            }
            
            mEvObjectProc.checkObjectPoint( nX, nY, false );
            // Object type 3 opens the long-click menu at the release point, except in free-draw
            // mode.
            if( mEvObjectProc.getObjectType() == 3 )
            {
                m_nLastDragAction = 0;
                mEvObjectProc.setTouchPosition( nX, nY );
                if( m_bFreeDrawMode == false )
                    m_oView.performLongClick();
            }
            else
            {
                if( m_nLastDragAction > 0 )// 마지막 Action이 있는경우 
                {
                    m_nLastDragAction = 0;
                }
            }
        }
        else if( m_nGestureStatus == 3 )
        {
        	
        }
        else if( m_nGestureStatus == 5 )
        {
            // Status 5 closes the double click's press with a native button up; the double click
            // itself was sent in onDoubleTapProc.
            m_oNativeInterface.IHIDAction( 2, nX, nY, 0 );
            
        }
        
        // This shared tail runs for every status: it refreshes the caret, ends the gesture by
        // resetting the status to 0, and calls ISetMemoView.
        updateCaretPos( true, true );
        
        m_nGestureStatus = 0;
        m_oNativeInterface.ISetMemoView( 1, 0, 0);
        
        return true;
    }

    @Override
    protected boolean onFlingProc( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        boolean bConsumed = false;
        
        // With no object processor the fling is reported as not consumed.
        if( mEvObjectProc != null )
        {
            // While an object action is in progress the fling is consumed without scrolling.
            // Otherwise the keyboard is hidden, a hit test runs at the fling's start point, and
            // the base detector handles the fling.
            if( mEvObjectProc.getCurrentAction() > 0 )
            {
                m_nLastDragAction = 0;
                bConsumed = true;
            }
            else
            {
                showIme( false );
                
                mEvObjectProc.checkObjectPoint( (int)e1.getX(), (int)e1.getY(), false );
                
                bConsumed = super.onFlingProc( e1, e2, velocityX, velocityY );
            }
        }
        
        return bConsumed;
    }

    @Override
    public boolean onDoubleTapProc( MotionEvent e )
    {
        CoLog.d( LOG_CAT, "onDoubleTap" );
        
        // HID action 3 : double click
        m_oNativeInterface.IHIDAction( 3, (int)e.getX(), (int)e.getY(), 0 );
        m_nGestureStatus = 5;
        
        return false; 
    }

    @Override
    protected boolean onDoubleTapComfirmedProc( MotionEvent e1 )
    {
        // In free-draw, TTS or search mode the double tap is consumed with no object or caret
        // work.
        if( m_bFreeDrawMode == true || ( m_oEditor.m_oTTSSelectPanel != null && m_oEditor.m_oTTSSelectPanel.getTTSMode() ) || m_bSearchMode == true )
        {
            // free mode시에 객체 선택 동작 처리할 필요 없음.
            return true;
        }
        
        // Types 5 and 8 enter image-mask and chart editing. Every other type toggles the caret and
        // refreshes the hyperlink and memo flags.
        switch (mEvObjectProc.getObjectType())
        {
            case 5:
            	m_oEditor.onImageMaskMode();
                break;
            case 8:
                 m_oEditor.onChartEditMode();
                 break;
            default: // 그외객체.
            {
                // 하이퍼링크 정보 저장
                EV.HYPERLINK_INFO oLinkInfo = m_oNativeInterface.IGetHyperLinkInfo_Editor();
                if( oLinkInfo != null && oLinkInfo.bUse == 1 && oLinkInfo.szHyperLink != null && oLinkInfo.szHyperLink.length() > 0 )
                {
                    m_bHyperLink = true;
                    m_strHyperlinkName = oLinkInfo.szHyperText;
                    m_strHyperlinkUrl = oLinkInfo.szHyperLink;
                }
                else
                {
                    m_bHyperLink = false;
                    m_strHyperlinkName = null;
                    m_strHyperlinkUrl = null;
                }
                
                EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
                // CaretOnOff's result decides whether the keyboard is shown. For object type 3 the
                // keyboard is left as it is.
                boolean bShowIme = m_oCaretTask.CaretOnOff( oInfo );
                
                if( mEvObjectProc.getObjectType() != 3 )
                    showIme( bShowIme );
                
                // The long-click menu is anchored at the caret when the keyboard is shown. For
                // type 3 without a shown keyboard it is anchored at the tap point instead.
                if( bShowIme || mEvObjectProc.getObjectType() == 3 )
                {
                    if( bShowIme )
                        mEvObjectProc.setTouchPosition( oInfo.nX, oInfo.nY );
                    else
                        mEvObjectProc.setTouchPosition( (int)e1.getX(), (int)e1.getY() );

                    m_oView.performLongClick();
                }
                
                // Outside view mode 2, the memo flag is the 0x40000 bit of nStatusOP, and a null
                // info counts as unset; for example nStatusOP 0x40001 gives true. In view mode 2
                // the flag is true only for object types 1 or 2 that have non-empty comment text.
                if( m_oEditor.getViewMode() != 2 )
                {
                    EV.BWP_OP_INFO oMemoInfo = m_oNativeInterface.IGetBWPOpInfo_Editor();
                    if( oMemoInfo == null || ( oMemoInfo.nStatusOP & 0x40000 ) != 0x40000 )
                        m_bMemoText = false;
                    else
                        m_bMemoText = true;
                }
                else
                {
                    if( mEvObjectProc.getObjectType() == 1 || mEvObjectProc.getObjectType() == 2 )
                    {
                        String szMemoText = m_oNativeInterface.IGetCommentText();
                        if ( szMemoText == null || szMemoText.length() <= 0 )
                            m_bMemoText = false;
                        else
                            m_bMemoText = true;
                    }
                    else
                    {
                        m_bMemoText = false;
                    }
                }
            }
        }
        
        return true;
    }

    @Override
    public boolean onSingleTapConfirmedProc( MotionEvent e )
    {
        // free mode시에 객체 선택 동작 처리할 필요 없음.
        if( m_bFreeDrawMode == true )
            return true;
        
        // In search mode a tap only hides the keyboard and stops the caret timer; hyperlink and
        // memo flags keep their previous values.
        if( m_bSearchMode == true )
        {
            showIme( false );
            m_oCaretTask.TimerOff();
        }
        else
        {
            // 하이퍼링크 정보 저장
            EV.HYPERLINK_INFO oLinkInfo = m_oNativeInterface.IGetHyperLinkInfo_Editor();
            if( oLinkInfo != null && oLinkInfo.bUse == 1 && oLinkInfo.szHyperLink != null && oLinkInfo.szHyperLink.length() > 0 )
            {
                m_bHyperLink = true;
                m_strHyperlinkName = oLinkInfo.szHyperText;
                m_strHyperlinkUrl = oLinkInfo.szHyperLink;
            }
            else
            {
                m_bHyperLink = false;
                m_strHyperlinkName = null;
                m_strHyperlinkUrl = null;
            }
            
            // Same memo rule as the double tap: the 0x40000 bit outside view mode 2, and comment
            // text for types 1 and 2 in view mode 2.
            if( m_oEditor.getViewMode() != 2 )
            {
                EV.BWP_OP_INFO oInfo = m_oNativeInterface.IGetBWPOpInfo_Editor();
                if( oInfo == null || ( oInfo.nStatusOP & 0x40000 ) != 0x40000 )
                    m_bMemoText = false;
                else
                    m_bMemoText = true;
            }
            else
            {
                if( mEvObjectProc.getObjectType() == 1 || mEvObjectProc.getObjectType() == 2 )
                {
                    String szMemoText = m_oNativeInterface.IGetCommentText();
                    if ( szMemoText == null || szMemoText.length() <= 0 )
                        m_bMemoText = false;
                    else
                        m_bMemoText = true;
                }
                else 
                {
                    m_bMemoText = false;
                }
            }
            
            // Only object type 0 can raise the keyboard. For any other type bShowIme stays false,
            // so the keyboard is hidden unless the view mode is 2.
            boolean bShowIme = false;
            if( mEvObjectProc.getObjectType() == 0 )
            {
                // 캐럭 On/Off
                EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
                bShowIme = m_oCaretTask.CaretOnOff( oInfo );
                if( bShowIme == true )
                {
                    mEvObjectProc.setTouchPosition( oInfo.nX, oInfo.nY );
                    m_oView.performLongClick();
                }
            }
            else if( mEvObjectProc.getState() == 2 )
            {
                mEvObjectProc.setTouchPosition( (int)e.getX(), (int)e.getY() );
                m_oView.performLongClick();
            }
            else if( mEvObjectProc.getState() == 1 )
            {
                mEvObjectProc.getObjectType();
            }
            if( m_oEditor.getViewMode() != 2 )
                showIme( bShowIme );
            
        	// Every tap outside search mode ends the editor's action mode, whatever was hit.
        	m_oEditor.finishActionMode();    
        }
        
        return true;
    }

    public void onLongPressProc( MotionEvent e )
    {
        if( ( m_oEditor.m_oTTSSelectPanel != null && m_oEditor.m_oTTSSelectPanel.getTTSMode() ) || m_bSearchMode == true )
            return;
        
        // Status 6 makes later drags send no native moves; the following up runs only the shared
        // tail.
        m_nGestureStatus = 6;
    }
 
    protected final void showIme( boolean show )
    {
    	if( show == true )
        {
            Utils.showIme( m_oView.getContext(), m_oView );
        }
    	else
    	{
    	    Utils.hideIme( m_oView.getContext(), m_oView.getWindowToken() );
    	}
    }
    
    public boolean finishComposingText()
    {
        // Commits any pending composition. Returns true even when nothing was pending.
        sendEmptyCommit();
        return true;
    }
    
    public void onTextChanged( boolean bComposing, CharSequence text, int start, int before, int count )
    {
        EV.CARET_INFO oCaretInfo = m_oNativeInterface.IGetCaretInfo_Editor();
        // Caret states 0 and 7 drop the input-method change entirely, and m_szPrevText is left
        // unchanged.
        if( oCaretInfo.bCaret == 0 || oCaretInfo.bCaret == 7 )            
            return;
        
        int endPos = text.length();

        String strText = text.toString();
        
        // A change that leaves the text empty and removed nothing only commits whatever
        // composition is pending.
        if( endPos == 0 && before == 0 )
        {
            sendEmptyCommit();
        }
        else
        {
            // Committed text: with before 0 the whole text is inserted with second argument 1, the
            // value sendEmptyCommit also uses. Otherwise it is inserted with 0 and then followed
            // by an empty insert with 1. Either way the pending composition is reset to "".
            if( bComposing == false )
            {
                if( before == 0 )
                {
                    m_oNativeInterface.IInsertString( strText, 1, 0, strText.length() );

                    // caret pos를 잘 반영하였는지 체크.
                    updateCaretPos( true, false );
                }
                else
                {
                    m_oNativeInterface.IInsertString( strText, 0, 0, strText.length() );
                    m_oNativeInterface.IInsertString( strText, 1, 0, 0 );
                }
                
                m_szPrevText = "";
            }
            else
            {
                // Composing text is diffed against the previous composition. compPos is where the
                // changed part starts, and compLen is how many characters were added (positive) or
                // dropped (negative).
                int prevPos;
                if( m_szPrevText != null )
                {
                    prevPos = m_szPrevText.length();
                }
                else
                {
                    prevPos = 0;
                }
                int compPos = prevPos - before;
                int compLen = count - before;
                
                // Same length: the text from compPos on is resent. Example: previous "abc", before
                // 3, count 3 gives compPos 0, so all of "abc" is resent at 0.
                if( compLen == 0 )
                {
                    // A negative start means more was replaced than the previous composition held.
                    // Example: previous length 1 and before 3 give compPos -2, so two backspaces
                    // are sent and the rest is taken from 0.
                    if( compPos < 0 )
                    {
                        sendBackspaces( Math.abs( compPos ) );
                        compPos = 0;
                    }
                    strText = text.subSequence(compPos, endPos ).toString();
                }
                else if( compLen > 0 )
                {
                    // strCompare1 is the previous text without its last character and strCompare2
                    // is the new text without its last two. They match only when the text grew by
                    // one and the earlier characters are the same.
                    String strCompare1 = "";
                    String strCompare2 = strText;
                    if( prevPos > 0 )
                        strCompare1 = m_szPrevText.substring(0, prevPos - 1 );
                    if( endPos > 1 )
                        strCompare2 = strText.substring(0, endPos - 2 );
                    // Example: previous "ab", before 2, count 3, new "abc". Then compPos is 0 and
                    // compLen is 1; "a" equals "a", so compPos becomes 2. The last-character check
                    // finds 'b' on both sides, and strText becomes "c", inserted at 2.
                    if( strCompare2.compareTo( strCompare1 ) == 0 )
                    {
                        compPos = endPos - 1;
                        if( endPos - prevPos == 1 )
                        {
                            // last Char check :
                            if( endPos >= 2 && m_szPrevText != null && m_szPrevText.length() > 0 )
                            {
                                int nCode1 = Character.codePointAt( m_szPrevText, m_szPrevText.length() - 1 );
                                int nCode2 = Character.codePointAt( strText, endPos - 2 );
                                // If the previous last character differs from the new
                                // second-to-last one, it was replaced too, so the insert starts
                                // one earlier and covers two characters. Example: "ab" to "axc"
                                // gives compPos 1 and strText "xc".
                                if( nCode1 != nCode2 )
                                {
                                    --compPos;
                                    ++compLen;
                                }
                            }
                        }
                        else
                        {
                            // When the length grew by more than one, the insert starts at the end
                            // of the previous text, and strText is still the last compLen
                            // characters.
                            compPos = prevPos;
                        }
                        strText = text.subSequence( endPos - compLen, endPos ).toString();
                    }
                    else
                    {
                        // When the prefix changed, everything from compPos to the end is resent.
                        strText = text.subSequence( compPos, endPos ).toString();
                    }
                }
                else if( compLen < 0 )
                {
                    // 삭제키 하나 누를 경우
                    if( compPos < 0 )
                    {
                        sendBackspaces( Math.abs( compPos ) );
                        compPos = 0;
                    }
                    strText = text.subSequence( compPos, endPos ).toString();
                }

                // The composing path passes 0 as the second argument and compPos as the third,
                // unlike the commit path, which passes 1 and 0.
                m_oNativeInterface.IInsertString( strText, 0, compPos, strText.length() );

                // caret pos를 잘 반영하였는지 체크.
                updateCaretPos( false, false );
                // The full new text is stored so that the next composing change diffs against it.
                m_szPrevText = text.toString();
            }
        }
    }
    
    /**
     * Sends a_nCount backspaces at the caret, after the caret move (5) that precedes them.
     */
    private void sendBackspaces( int a_nCount )
    {
        m_oNativeInterface.ICaretMove( 5, false, false );
        // A count of zero or less sends only the caret move. Example: a count of 2 sends two
        // ICharInsert(2, 8) calls.
        while( a_nCount > 0 )
        {
            // backspace
            m_oNativeInterface.ICharInsert( 2, 8 );
            --a_nCount;
        }
    }
    
    public void updateCaretPos( boolean softOnly, boolean bConvertAll )
    {
        InputMethodManager imm = (InputMethodManager)m_oEditor.getSystemService( Context.INPUT_METHOD_SERVICE );
        // Nothing is reported unless this view is the active input-method target.
        if( imm == null || imm.isActive( m_oView ) == false )
            return;
        
        EV.CARET_POS ev_caretPos = m_oNativeInterface.IGetCaretPos();
        // The native paragraph is made 1-based and placed in front of the column's decimal digits.
        // Example: nParaPos 2 and nColPos 45 give 3 and a multiplier of 100, so caretPos is 345
        // when bConvertAll is true and 45 otherwise. A column of 0 counts as one digit, so the
        // multiplier is 10.
        int ev_paraPos = ev_caretPos.nParaPos + 1;
        int ev_colPos = ev_caretPos.nColPos;    
        String str_colPos= Integer.toString(ev_colPos);
        int length = str_colPos.length();  

        int ciper = 1;
        for (int i=0;i<length;i++) 
            {         
                ciper *= 10; 
            } 

        int paraPos = 0;
        if( bConvertAll == true )
            paraPos = ev_paraPos * ciper;
        int caretPos = paraPos + ev_colPos;
        
        Editable content = m_oView.getEditableText();
       
        // A full refresh resets the composing background colour. With non-empty content it sends a
        // zero selection with no composing region first when the saved value equals the column,
        // then restarts input so that the keyboard drops its state.
        if( softOnly == true && bConvertAll == true )
        {
        	m_oNativeInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 1, -1);
            if(content.length() > 0)
            {
                if(mSavedCaretPos == ev_colPos)
                {
                    imm.updateSelection(m_oView, 0, 0, -1, -1);
                }
                imm.restartInput( m_oView );    
            }
        }

        CoLog.v( LOG_CAT, "updateCaretPos ev_paraPos=" + ev_paraPos + " ev_colPos=" + ev_colPos + " paraPos=" + paraPos );
        
        int selStart = caretPos;
        int selEnd = caretPos;
        int candStart = -1;
        int candEnd = -1;
        
        // With bConvertAll and existing content, the editable is cleared and the pending
        // composition committed, so the input method starts from the native caret.
        if( content.length() > 0 && bConvertAll == true )
        {
            m_oView.clearEditable();
            sendEmptyCommit();
        }
        
        if( content.length() > 0 )
        {
            // While composing, the candidate region ends at the caret and starts
            // composing-span-end characters before it. Example: caretPos 45 and span end 3 give
            // candidates 42 to 45.
            if( softOnly == false ) // composing
            {   
                candEnd = EvInputConnection.getComposingSpanEnd( content );
                candStart = selEnd - candEnd;
                
                candEnd = selEnd;
            }
        }
        
        mSavedCaretPos = selEnd;
        
        
        CoLog.v( LOG_CAT,  "updateCaretPos selStart=" + selStart + " candStart=" + candStart + " candEnd=" + candEnd );
        
        // Candidate values of -1 tell InputMethodManager that there is no composing region.
        imm.updateSelection( m_oView, selStart, selEnd, candStart, candEnd );
    }
    
    public void sendEmptyCommit()
    {
        // Only a non-empty pending composition sends the empty commit, so repeated calls after one
        // commit send nothing more.
        if( m_szPrevText != null && m_szPrevText.length() > 0 )
        {
            m_szPrevText = "";
            m_oNativeInterface.IInsertString( "", 1, 0, 0 );
        }
    }

    public boolean onKeyDown( int keyCode, KeyEvent event )
    {   
        // Returns true only for keys consumed here. DEL with Alt held, and Shift+FORWARD_DEL,
        // return false so that onKeyUp can handle them as undo and cut.
        boolean bShiftPressed = event.isShiftPressed();    
        
        switch( keyCode )
        {
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                m_bAltPressed = true;
                return true;

            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                m_bShiftPressed = true;
                return true;
                
            // With the caret enabled, Tab triggers a full caret refresh. Otherwise focus is
            // cleared from the surface view.
            case KeyEvent.KEYCODE_TAB :
                if( m_oCaretTask.isCaretEnable() == true )
                    updateCaretPos( true, true );
                else
                    m_oEditor.getSurfaceView().clearFocus();// keyboard interface 처리를 위함.

                return true;
                
            case KeyEvent.KEYCODE_DEL :
                if( m_bAltPressed == true )
                    break;
                
                // backspace
                m_oNativeInterface.ICharInsert( 2, 8 );
                m_oCaretTask.updateCaret();
                
                updateCaretPos( true, false );
                return true;

            case KeyEvent.KEYCODE_FORWARD_DEL:
                if( bShiftPressed == false )
                {
                    // delete
                    m_oNativeInterface.ICharInsert( 2, 46 );                
                    m_oCaretTask.updateCaret();
    
                    updateCaretPos( true, false );
                    return true;
                }
                break;
                
            // Key code 221 pastes through the clipboard helper when one exists, and is consumed
            // whether or not it does.
            case 221 :
                if( EvClipboardHelper.getInstance() != null )
                    EvClipboardHelper.getInstance().doPaste( false );               
                return true;
        }
        
        return false;
    }

    public boolean onKeyUp( int keyCode, KeyEvent event )
    {            
        // Shortcuts act on key release and read modifiers from the event itself, not from the
        // tracked Alt and Shift fields. Cases that break fall through to return false.
        boolean bAltPressed = event.isAltPressed();
        boolean bCtrlPressed = event.isCtrlPressed();
        boolean bShiftPressed = event.isShiftPressed(); 
        
        int nSelectedObjectType =  mEvObjectProc.getObjectType();        

        UxCoreStatusHelper oCoreStatusHelper = m_oEditor.getToolBarUpdater();
        
        switch( keyCode )
        {
        case KeyEvent.KEYCODE_A:
            if( bCtrlPressed == true )
            {
                m_oCoreInterface.selectAll();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_B:
            if( bCtrlPressed == true )
            {
                CoCoreFunctionInterface.FontInfo oInfo = m_oCoreInterface.getFontInfo();
                
                oInfo.bBold = true;
                m_oCoreInterface.setFontInfo( oInfo );
                return true;
            }
            break;
        case KeyEvent.KEYCODE_C:
            if( bCtrlPressed == true )
            {
                if( oCoreStatusHelper.canCopyCut() == true )
                {
                    m_oCoreInterface.copy();
                    return true;
                }
            }
            break;
        case KeyEvent.KEYCODE_D:
            if( bAltPressed == true )
            {
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                oController.show( false );
                return true;
            }
            break;
        case KeyEvent.KEYCODE_E:
            // Ctrl+E makes the surface view focusable, focuses it and sends a dummy event; like
            // Alt+E, it still returns false after acting.
            if( bCtrlPressed == true )
            {            	
                if( m_oEditor.getSurfaceView() != null )
                {
                    m_oEditor.getSurfaceView().setFocusable( true );
                    m_oEditor.getSurfaceView().requestFocus();
                    
                    m_oEditor.sendDummyEvent();
                }
            }
            else if( bAltPressed == true )
            {
                m_oEditor.showPropertyEditFragment();
            }
            break;
            
        case KeyEvent.KEYCODE_H:
            if( bCtrlPressed == true || bAltPressed == true )
            {
                m_oEditor.openHelpPage();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_I:
            if( bCtrlPressed == true )
            {
                CoCoreFunctionInterface.FontInfo oInfo = m_oCoreInterface.getFontInfo();
                
                oInfo.bItalic = true;
                m_oCoreInterface.setFontInfo( oInfo );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_M:
            if( bCtrlPressed == true )
            {
                // Ctrl+M clears focus from the surface view and returns false. The Ctrl+M down was
                // already consumed in onKeyDownPreIme.
                m_oEditor.getSurfaceView().clearFocus();
                break;
            }
            if( bAltPressed == true )
            {
                // Options Menu.
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                oController.showMoreMenu();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_P:
            if( bAltPressed == true )
            {
            	m_oEditor.exportPDFFormat();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_R:
            if( bAltPressed == true && nSelectedObjectType == 7 )
            {
                m_oCoreInterface.setObjectTextEdit();
                m_oCaretTask.updateCaret();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_S:
            // Ctrl+Shift+S always saves as. Plain Ctrl+S saves only when saving is allowed, but is
            // consumed either way.
            if( bCtrlPressed == true )
            {
                if( bShiftPressed == true )
                {
                    m_oEditor.doSaveAs();
                    return true;
                }
                
                if( oCoreStatusHelper.canSave() ) 
                    m_oEditor.doSave();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_U:
            if( bCtrlPressed == true )
            {
                CoCoreFunctionInterface.FontInfo oInfo = m_oCoreInterface.getFontInfo();
                
                oInfo.bUnderLine = true;
                m_oCoreInterface.setFontInfo( oInfo );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_V:
            if( bCtrlPressed == true )
            {
                if( oCoreStatusHelper.canPaste() ) 
                {
                    m_oEditor.pasteDelayed();
                    return true;
                }
            }
            break;
            
        case KeyEvent.KEYCODE_X:
            if( bCtrlPressed == true )
            {
                if( oCoreStatusHelper.canCopyCut() ) 
                {                    
                    m_oCoreInterface.cut();
                    return true;
                }
            }
            break;
        
        case KeyEvent.KEYCODE_Y:
            if( bCtrlPressed == true )
            {
                if( oCoreStatusHelper.canRedo() ) 
                {
                    m_oCoreInterface.reDo();
                    return true;
                }
            }
            break;
        
        case KeyEvent.KEYCODE_Z:
            if( bCtrlPressed == true )
            {
                if( oCoreStatusHelper.canUndo() ) 
                {
                    m_oCoreInterface.unDo();
                    return true;
                }
            }
            break;

        // Ctrl+Shift+Comma and Ctrl+Shift+Period change the font size by one point from the
        // current value, with no range check here.
        case KeyEvent.KEYCODE_COMMA:
            if( bCtrlPressed == true && bShiftPressed == true )
            {
                int nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
                m_oCoreInterface.setFontSize( nFontSize - 1 );
                return true;
            }
            break;

        case KeyEvent.KEYCODE_PERIOD:
            if( bCtrlPressed == true && bShiftPressed == true )
            {
                int nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
                m_oCoreInterface.setFontSize( nFontSize + 1 );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            m_bAltPressed = false;
            return true;

        case KeyEvent.KEYCODE_SHIFT_LEFT:
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            m_bShiftPressed = false;
            return true;

        case KeyEvent.KEYCODE_SPACE:
            if( bCtrlPressed == true )
            {
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                oController.show( false );
                return true;
            }
            // Alt+Space undoes when undo is possible, and is consumed either way.
            if( bAltPressed == true )
            {
                if( oCoreStatusHelper.canUndo() ) 
                    m_oCoreInterface.unDo();
                return true;
            }
            break;

        case KeyEvent.KEYCODE_ENTER:
            // Shift+Enter sends a native caret move and consumes the key; its down was consumed in
            // onKeyDownPreIme.
            if( bShiftPressed == true )
            {
                m_oNativeInterface.ICaretMove( 1, false, false );
                return true;
            }
            // Without Shift, Enter opens the object toast menu for type 13 and starts text editing
            // for type 7; any other type is not consumed.
            if( nSelectedObjectType == 13 )
            {
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                oController.show( true );
                return true;
            }
            else if( nSelectedObjectType == 7 )
            {
                m_oCoreInterface.setObjectTextEdit();
                m_oCaretTask.updateCaret();
                return true;
            }
            break;

        case KeyEvent.KEYCODE_DEL:
            if( bAltPressed == true && oCoreStatusHelper.canUndo() )
            {
                m_oCoreInterface.unDo();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_PAGE_UP:
            // Ctrl with Page Up, Page Down, Home and End maps to IMovePage codes 1, 3, 0 and 5
            // respectively.
            if( bCtrlPressed == true )
            {
                m_oNativeInterface.IMovePage( 1, 0 );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_PAGE_DOWN:
            if( bCtrlPressed == true )
            {
                m_oNativeInterface.IMovePage( 3, 0 );
                return true;
            }
            break;

        case KeyEvent.KEYCODE_FORWARD_DEL:
            if( bShiftPressed == true && oCoreStatusHelper.canCopyCut() )
            {
                m_oCoreInterface.cut();
                return true;
            }
            break;
            
        // The left Meta key is consumed only when the toast menu reports that it was shown.
        case KeyEvent.KEYCODE_META_LEFT:
            {
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                if( oController.show(true) == true )
                    return true;
            }
            break;
            
        case KeyEvent.KEYCODE_MOVE_HOME:
            if( bCtrlPressed == true )
            {
                m_oNativeInterface.IMovePage( 0, 0 );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_MOVE_END:
            if( bCtrlPressed == true )
            {
                m_oNativeInterface.IMovePage( 5, 0 );
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_F1:
            m_oEditor.openHelpPage();
            return true;

        case KeyEvent.KEYCODE_F2:
            if( nSelectedObjectType == 7 )
            {  
                m_oCoreInterface.setObjectTextEdit();
                m_oCaretTask.updateCaret();
                return true;
            }
            break;
            
        case KeyEvent.KEYCODE_F12:
            m_oEditor.doSaveAs();
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onKeyDownPreIme( int a_nKeyCode, KeyEvent a_oEvent )
    {
        boolean bShiftPressed = a_oEvent.isShiftPressed();
        
        switch( a_nKeyCode )
        {
        // Ctrl+M and Shift+Enter downs are consumed before the input method sees them; their
        // actions run in onKeyUp.
        case KeyEvent.KEYCODE_M : 
            {
                if( a_oEvent.isCtrlPressed() == true )
                {
                    return true;
                }
            }
            break;

        case KeyEvent.KEYCODE_ENTER :
            {
                if( bShiftPressed == true )
                    return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onKeyUpPreIme( int a_nKeyCode, KeyEvent a_oEvent )
    {
        boolean bComsumed = false;
        
        boolean bCtrlPressed = a_oEvent.isCtrlPressed();
        
        switch( a_nKeyCode )
        {
        // Ctrl+Space up is handled before the input method and shows the object toast menu, as
        // onKeyUp's Ctrl+Space does.
        case KeyEvent.KEYCODE_SPACE:
            if( bCtrlPressed == true )
            {
                UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
                oController.show( false );
                bComsumed = true;
            }
        break;
        }
        
        return bComsumed;
    }

    @Override
    public boolean onKeyShortcut( int a_nKeyCode, KeyEvent a_oEvent )
    {
        // Shortcuts are handed to the editor. onKeyShortcutProc below returns false for every key.
        return m_oEditor.processKeyShortcutEvent( a_oEvent );
    }
    
    @Override
    protected boolean onKeyShortcutProc( int a_nKeyCode, KeyEvent a_oEvent )
    {
        return false;
    }
    
    /**
     * Returns the value stored by the last tap or status-1 touch up, not a fresh native query.
     */
    public String getHyperlinkName()
    {
        return m_strHyperlinkName;
    }
    
    public String getHyperlinkURL()
    {
        return m_strHyperlinkUrl;
    }
    
    public boolean isHyperlink()
    {
        return m_bHyperLink;
    }
    
    public boolean isPhoneNumber()
    {
        // Unlike the cached hyperlink fields, this reads native link info on each call, accepts
        // any non-zero bUse, and is true when the link contains "tel:" anywhere.
        EV.HYPERLINK_INFO oLinkInfo = m_oNativeInterface.IGetHyperLinkInfo_Editor();
        if( oLinkInfo != null && oLinkInfo.bUse != 0 && oLinkInfo.szHyperLink != null && oLinkInfo.szHyperLink.length() > 0 )
            return oLinkInfo.szHyperLink.contains( "tel:" );
        else
            return false;
    }
    
    private EvObjectProc.OBJECT_INFO m_oLastSelectedObject = null;
    protected boolean m_bPhoneNumber = false;
    protected boolean m_bMemoText = false;
    
    public boolean isMemoText()
    {
        return m_bMemoText;
    }
    
    public boolean hasSelected()
    {
        // True while a last selected object is stored.
        return m_oLastSelectedObject != null ? true : false; 
    }
    
    private boolean             m_bIgnoreTouch = false;
    
    /**
     * Tested against the event meta state before Ice Cream Sandwich. From that version on, the
     * tool type is compared with TOOL_TYPE_ERASER instead.
     */
    private final int AMETA_ERASER_ON = 0x04000000;
    private final int AMETA_SIDE_SWITCH_ON = 0x08000000;
    private final int TOOL_TYPE_ERASER = 0x00000004;     // MotionEvent.TOOL_TYPE_ERASER

    /**
     * Reused buffers for pen sample coordinates. onPenEvent fills at most 99 entries per move.
     */
    private int [] m_nX = new int [256];
    private int [] m_nY = new int [256];
    private final int MEMO_CONTENT_MODE = 1;
    
    public boolean onPenEvent(MotionEvent event) 
    {
        // Returns false only when the native interface, the object processor or the buffers are
        // null; every other event is consumed.
        if(m_oNativeInterface == null || mEvObjectProc == null)
            return false;

        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN)
        {
            // An eraser tool switches native pen mode to 2 without changing mSavedPenMode, so the
            // saved mode can be restored on up.
            if(ishardwareErasekey(event))
            {
                sethardwarePenMode(2);
            }
        
            // A saved mode of 0 is promoted to memo-content mode on the first down.
            if(mSavedPenMode == 0) mSavedPenMode = MEMO_CONTENT_MODE;
            
            m_oNativeInterface.IHIDAction(0, (int)event.getX(), (int)event.getY(), 0);
        }
        
        if (mSavedPenMode == MEMO_CONTENT_MODE)
        {
            if(m_nX == null || m_nY == null)    return false;
            
            if(action == MotionEvent.ACTION_MOVE )
            {
                int N = event.getHistorySize();
                
                // Historical samples are sent as one batch; the event's current point is not added
                // when there are any. A move with 100 or more historical samples sends nothing.
                // Example: 3 samples fill indices 0 to 2 and pass a count of 3.
                if (N > 0 && N < 100)
                {
                    for(int j = 0; j < N; j++)
                    {
                        m_nX[j] = (int)event.getHistoricalX(j);
                        m_nY[j] = (int)event.getHistoricalY(j);
                    }
                    m_oNativeInterface.ISetPenPosition(m_nX, m_nY, N);
                }
                else if(N == 0)
                {
                    m_nX[0] = (int)event.getX();
                    m_nY[0] = (int)event.getY();
                    m_oNativeInterface.ISetPenPosition(m_nX, m_nY, 1);
                }
            }
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            // Outside memo-content mode a pen move is forwarded as an ordinary native pointer
            // move.
            m_oNativeInterface.IHIDAction(1, (int)event.getX(), (int)event.getY(), 0);
        }
        
        if(action == MotionEvent.ACTION_UP)
        {
            m_oNativeInterface.IHIDAction( 2, (int)event.getX(), (int)event.getY(), 0 );
            
            // After the native button up, the eraser case restores the saved pen mode.
            if(ishardwareErasekey(event))
            {
                sethardwarePenMode(mSavedPenMode);
            }
        }
        
        return true;
    }
    
    public int getPenMode() 
    {
        return mSavedPenMode;
    }
    
    /**
     * Updates the native engine, the saved mode and the object processor together.
     * sethardwarePenMode below changes only the native engine.
     */
    public void setPenMode(int nMode)
    {
        m_oNativeInterface.ISetPenMode(nMode);
        mSavedPenMode = nMode;
        mEvObjectProc.setPenMode(nMode);
    }
    
    public void sethardwarePenMode(int nMode) 
    {
        m_oNativeInterface.ISetPenMode(nMode);
    }
    public boolean ishardwareErasekey(MotionEvent event) 
    {
        // Only pointer index 0 is checked. getToolType is called through reflection, and any
        // failure there counts as not an eraser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
        {
            try 
            {
                Method getToolTypeMethod = event.getClass().getMethod("getToolType", Integer.TYPE);
                Object ret = getToolTypeMethod.invoke(event, 0);
                int n = ((Integer)ret).intValue();
                if(n == TOOL_TYPE_ERASER)
                    return true;
            } 
            catch(Exception e) 
            {
                return false;
            }
        } 
        else 
        {
            int metastate = event.getMetaState();
            if((metastate & AMETA_ERASER_ON) == AMETA_ERASER_ON)
                return true;
        }
    
        return false;
    }
    
}

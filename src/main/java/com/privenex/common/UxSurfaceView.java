/*
 * Shows a page image that the engine renders into an off-screen RGB_565 bitmap, and passes
 * keyboard, IME and touch input back to the engine and a gesture detector. The surface callbacks
 * size that bitmap. The first nonzero surfaceChanged paints it white and asks the open listener to
 * open the document. Later changes recreate it, tell the engine the new screen size and notify
 * surface listeners. Every invalidate variant draws at once by locking the holder's canvas and
 * running onDraw, which stacks the bitmap, an inverted caret, object overlays, page info and the
 * page scroller. Typed text lands in a hidden Editable whose ChangeWatcher forwards composing
 * highlights to the engine and hands each change to the gesture detector, clearing the buffer
 * after a commit.
 */
package com.privenex.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UxSurfaceView extends SurfaceView implements SurfaceHolder.Callback, E.EV_EDITMODETYPE, E.EV_GUI_EVENT
{
    static final boolean USE_RENDER_THREAD = false;

    private final String LOG_CAT = "UxSurfaceView";

    private OpenDocumentListener m_oOpenListener = null;
    
    /**
     * Attached to m_oEditable over its whole range. It reports composing highlight spans to the
     * engine and passes each text change to the gesture detector.
     */
    protected ChangeWatcher m_oChangeWatcher; 
    protected Canvas m_oCanvas;
    protected ICoEngineInterface m_EvInterface;
    
    /**
     * Set true only by getBitmap. While it is false, a nonzero surfaceChanged is treated as the
     * first layout and fires onReadyToOpenDocument instead of telling the engine about a screen
     * change.
     */
    protected boolean m_bSurfaceCreated = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; drawAllContents draws nothing while it is
     * false.
     */
    protected boolean m_bSurfaceAlived = false;
    
    protected boolean m_bNewFile = false;
    protected int m_nNewPptType = 0;
    protected String m_strFilePath;
    /**
     * Document type code set by setDocType, -1 until then. onDraw uses the values 5 and 20, and 3,
     * 37 and 6, to pick which object handler draws.
     */
    public int m_nDocType = -1;
    /**
     * Last nonzero surface size recorded by the resize path of surfaceChanged, zero until then.
     * getBitmap compares against it, and mHandler sends it to the engine again.
     */
    protected int m_nWidth = 0;
    protected int m_nHeight = 0;
    protected SurfaceHolder m_oSurfaceHolder;
    /**
     * Off-screen page image handed out by getBitmap and copied to the surface by onDraw.
     * resetBitmap recycles it before every reallocation.
     */
    protected Bitmap m_oBitmap = null;
    protected UxGestureDetector m_oGestureDetector = null;
    /**
     * Passed to the page-info timer on each draw and then reset to 0xffff, so a value set here is
     * used by one draw only.
     */
    public int m_nCallBackID = 0xffff;
    
    protected int m_nEvEditModeType = 0;
    private boolean m_bDialogPopup = false;
    
    /**
     * When true, onDraw paints the caret by redrawing the pixels under it through the inverting
     * paint; setCaret keeps it false while a dialog popup is flagged.
     */
    private boolean m_bDrawCaret = false;
    private Paint m_oPaint = null;
    private Bitmap m_oCursorBitmap = null;
    private EV.CARET_INFO m_oCaretInfo = null;
    private EvObjectProc m_oObjectHandler = null;
    private EvViewerObjectProc m_oViewerObjectHandler = null;    
    private UxPageInfo m_oPageInfo = null;
    private UxDocViewerBase m_oActivity = null;
    
	protected Editable m_oEditable = null;
    protected EvInputConnection m_oInputconnection = null;
    protected KeyListener m_oKeyListener = null;
    
    /**
     * True while the Editable holds IME composing text. Once it turns false, onTextChanged passes
     * the change on and then empties the buffer.
     */
    protected boolean m_bComposing = true;
    protected CharSequence m_szCompText  = null;
    protected int m_nCompLen = 0;
    /**
     * Set by clearEditable so that the onTextChanged caused by Editable.clear is swallowed instead
     * of reaching the gesture detector.
     */
    protected boolean m_bEditableClear = false;
    /**
     * Set by onKeyDown for up, down, Tab and Enter, so that the text change those keys cause
     * counts as finished rather than composing; onKeyUp resets it.
     */
    protected boolean m_bKeyProc = false;
    /**
     * True while an Alt key is held; AltKeyFilter then drops every insertion.
     */
    protected boolean m_bAltPressed = false;
       
    protected String m_szTempPath = null;
    protected String m_szBookMarkPath = null;
    
    /**
     * Filled by onSpanRemoved when a BackgroundColorSpan leaves the Editable; the next
     * beforeTextChanged consumes the range once and clears the flag.
     */
    protected boolean mbRemoveBColor = false;
    protected int mRemoveBColorS;
    protected int mRemoveBColorE;
    /**
     * Set when text is deleted while both the selection end and the removed span's end minus one
     * are 0; the next change with the selection past 0 resets the engine's composing colors and
     * clears it.
     */
    protected boolean mbDeletedFirstPos = false;    
	private boolean m_bSearchMode = false;
	
    protected final int GESTURE_NONE        = 0;
    protected final int GESTURE_DRAG        = 1;
    protected final int GESTURE_PINCH_ZOOM  = 2;
    protected final int GESTURE_FLING       = 3;
    protected final int GESTURE_LATE_DRAG   = 4;
    protected final int GESTURE_DOUBLE_TAP  = 5;
    protected final int GESTURE_LONG_PRESS  = 6;
    protected final int GESTURE_SINGLE_UP   = 7;
    
    private UiZoomBar m_oZoomBar = null;
    private UxPageScroller mPageScroller;
    
    /**
     * Notified in insertion order by the resize path of surfaceChanged.
     */
    private ArrayList<OnSurfaceChangedListener> m_oSurfaceChangedListeners = new ArrayList<OnSurfaceChangedListener>();
    
    public interface OpenDocumentListener
    {
        public abstract void onReadyToOpenDocument();
    }
    
    public void setOnSurfaceChangedListener(OnSurfaceChangedListener a_oListener)
    {
        // contains uses equals, so a listener that is already present is not added again and is
        // notified once per change.
        if( m_oSurfaceChangedListeners.contains(a_oListener) == false )
            m_oSurfaceChangedListeners.add(a_oListener);
    }
    
    public void removeOnSurfaceChangedListener(OnSurfaceChangedListener a_oListener)
    {
        // indexOf gives -1 for an unknown listener, so removing one that was never added does
        // nothing.
        int nPos = m_oSurfaceChangedListeners.indexOf(a_oListener);
        if( nPos >= 0 && nPos < m_oSurfaceChangedListeners.size() )
        {
            m_oSurfaceChangedListeners.remove(nPos);
        }
    }
        
    public interface OnSurfaceChangedListener
    {
        public abstract void onSurfaceChanged(boolean isLandScape, int nWidth, int nHeight);
    }
    
    public void setOpenDocumentListener(OpenDocumentListener a_oListener)
    {
        m_oOpenListener = a_oListener;
    }
    
    private final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private Handler m_oObjectToastHandler = new Handler();
    /**
     * Calls the superclass method directly so that the delayed long click does not pass through
     * the override below and reschedule itself.
     */
    private Runnable m_oObjectToastRunnable = new Runnable()
    {
        public void run()
        {
            UxSurfaceView.super.performLongClick();
        }
    };
    private Timer m_oObjectToastTimer = null;

    // The real long click is delayed by the double tap timeout so a double tap can cancel it.
    @Override
    public boolean performLongClick()
    {
        // Only the latest request may fire, so an earlier pending timer is cancelled. A new Timer
        // is built each time because a cancelled java.util.Timer refuses further schedules.
        if(m_oObjectToastTimer != null)
            m_oObjectToastTimer.cancel();
        
        m_oObjectToastTimer = new Timer();
        m_oObjectToastTimer.schedule( new TimerTask() {
            public void run()
            {
                // The TimerTask runs on the timer's own thread; posting to the handler moves the
                // long click onto the thread that constructed this view.
                m_oObjectToastHandler.post(m_oObjectToastRunnable);
            }
        }, DOUBLE_TAP_TIMEOUT );
        
        // Reports the long click as handled right away, although the real one runs only after the
        // delay.
        return true;
    }
    
    /**
     * Cancels a pending delayed long click, also one the timer has already posted. Does nothing if
     * none was ever scheduled.
     */
    public void cancelPerformLongClick()
    {
        if(m_oObjectToastTimer != null)
            m_oObjectToastTimer.cancel();
        m_oObjectToastHandler.removeCallbacks(m_oObjectToastRunnable);
    }
    
    public UxSurfaceView(Context context)
    {
        this(context, null);
    }

    public UxSurfaceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UxSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // The context must be a UxDocViewerBase; any other context fails this cast and the view
        // cannot be built.
        m_oActivity = (UxDocViewerBase)context;
        
        m_EvInterface = ICoEngineInterface.getInterface();
        
        m_oSurfaceHolder = getHolder();
        
        m_oSurfaceHolder.addCallback(this);
                
        m_oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // Inverts the colors under the caret
        ColorMatrix cm = new ColorMatrix(new float[] { 
                -1, 0, 0, 0, 255, 
                0, -1, 0, 0, 255, 
                0, 0, -1, 0, 255, 
                0, 0, 0, 1, 0 
        });
        m_oPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        m_oPageInfo = new UxPageInfo(this, m_EvInterface);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);
        
        if(m_oEditable == null )
        {
        	// Hidden, empty buffer that the IME edits, with the cursor at 0. AltKeyFilter is
        	// installed so that Alt chords insert nothing.
        	m_oEditable = Editable.Factory.getInstance().newEditable("");
        	Selection.setSelection( m_oEditable, 0);
        	InputFilter[] filters = new InputFilter[] { new AltKeyFilter() };
        	m_oEditable.setFilters( filters );
        }
        // Non-autotext listener with sentence capitalisation; the key handlers apply it to
        // m_oEditable, and its edits then reach ChangeWatcher.
        m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        
        int len = m_oEditable.length();
        if (m_oEditable instanceof Spannable) {

            Spannable sp = (Spannable)m_oEditable;
            // Removes any ChangeWatcher already on the buffer, so a single watcher sees each
            // change.
            ChangeWatcher[] watchers = sp.getSpans(0, sp.length(), ChangeWatcher.class);

            for (ChangeWatcher watcher: watchers)
                sp.removeSpan(watcher);

            if( m_oChangeWatcher == null )
                m_oChangeWatcher = new ChangeWatcher();

            // High priority so the watcher is notified before other spans
            sp.setSpan(m_oChangeWatcher, 0, len,
                    (100 << Spannable.SPAN_PRIORITY_SHIFT) |
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // TextKeyListener is also a SpanWatcher, so attaching it as a span lets it follow
            // changes to the buffer.
            if (m_oKeyListener != null) {
                sp.setSpan(m_oKeyListener, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public UiZoomBar getZoomBar()
    {
        return m_oZoomBar;
    }
    
    public UiZoomBar createZoomBar()
    {
        // Created lazily and kept, so repeated calls return the same zoom bar.
        if( m_oZoomBar == null )
        {
            m_oZoomBar = new UiZoomBar(m_oActivity);
            m_oZoomBar.createView();
        }
        return m_oZoomBar;
    }
    
    /**
     * The engine's render target. The cached bitmap is returned while its size matches; otherwise
     * it is reallocated. Returns null for a nonpositive size or when allocation runs out of
     * memory, and in that case the old bitmap has already been recycled. Example: cached
     * 1080x1920, call with 1920x1080, recorded size 1080x1920: a screen-change message is queued,
     * the old bitmap is recycled and a new 1920x1080 one is returned.
     */
    public Bitmap getBitmap( int aScreenWidth, int aScreenHeight ) throws Exception
    {
        if( m_bSurfaceCreated == false )
        {
            // The first request marks the surface as created, so later nonzero surfaceChanged
            // calls take the resize path.
            m_bSurfaceCreated = true;
        }
       
        if( m_oBitmap == null || m_oBitmap.getWidth() != aScreenWidth || m_oBitmap.getHeight() != aScreenHeight )
        {
            if( aScreenWidth <= 0 || aScreenHeight <= 0 )
                return null;

            // The message is handled later on mHandler's thread, so the engine is told the
            // recorded surface size after this call has returned rather than during it.
            if( m_nWidth != aScreenWidth || m_nHeight != aScreenHeight )
            {
                mHandler.sendEmptyMessage(MSG_CHANGE_DRAW_START);
            }
            
            resetBitmap();
            try
            {
                // RGB_565 takes two bytes per pixel and has no alpha; 1080x1920 needs 4,147,200
                // bytes.
                m_oBitmap = Bitmap.createBitmap( aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565 );
            }
            catch (OutOfMemoryError e)
            {
                return null;
            }
        }
        return m_oBitmap;
    }
    
    /**
     * Draws on the calling thread. The canvas is locked under the holder's monitor, and
     * NullPointerException and IllegalArgumentException from locking or drawing are swallowed. The
     * finally block posts any canvas it obtained, so the surface is never left locked.
     */
    public void drawAllContents()
    {
        Canvas oCanvas = null;
        try
        {
            synchronized (m_oSurfaceHolder)
            {
                oCanvas = m_oSurfaceHolder.lockCanvas();
                if( oCanvas != null && m_bSurfaceAlived == true )
                {
                    onDraw(oCanvas);
                }
            }
        }
        catch( NullPointerException e )
        {
        }
        catch( IllegalArgumentException e )
        {
        }
        finally
        {
            if (oCanvas != null)
            {
                m_oSurfaceHolder.unlockCanvasAndPost(oCanvas);
            }
        }
    }
    
    /**
     * Each invalidate variant ignores its dirty area and redraws the whole surface at once on the
     * calling thread.
     */
    @Override
    public void invalidate()
    {
        drawAllContents();
    }
    
    @Override
    public void invalidate(int l, int t, int r, int b)
    {
        drawAllContents();
    }
    
    @Override
    public void invalidate(Rect dirty)
    {
        drawAllContents();
    }

    /**
     * Layers are drawn in order: page bitmap, caret, object overlay, page info, scroller, so each
     * later layer covers the earlier ones. Any exception is printed and dropped, and
     * drawAllContents still posts whatever was drawn.
     */
    protected void onDraw(Canvas canvas)
    {
        try
        {        	
            if(m_oBitmap == null || m_oBitmap.isRecycled() == true ){
                return;
            }

            if (isSkipDrawByPrinting()) {
                return;
            }
            
            canvas.drawBitmap(m_oBitmap, 0, 0, null);
            if (m_bDrawCaret)
            {
                    // Fetched fresh on every draw and kept, so getCaretPosX and getCaretPosY
                    // report the last caret drawn. The clipping below edits this object's width,
                    // height and nY in place, but leaves nX alone.
                    m_oCaretInfo = m_EvInterface.IGetCaretInfo_Editor();
                    int nCaretX = m_oCaretInfo.nX+1;
                    // Clip the caret rectangle to the bitmap bounds
                    if( nCaretX < 0 )
                    {
                        m_oCaretInfo.nWidth += nCaretX;
                        nCaretX = 0;
                    }
                    if( (nCaretX + m_oCaretInfo.nWidth) > m_oBitmap.getWidth() )
                    {
                        m_oCaretInfo.nWidth -= (nCaretX + m_oCaretInfo.nWidth) - m_oBitmap.getWidth();
                        nCaretX = m_oBitmap.getWidth() - m_oCaretInfo.nWidth;
                    }
                    if( m_oCaretInfo.nY < 0 )
                    {
                        m_oCaretInfo.nHeight += m_oCaretInfo.nY;
                        m_oCaretInfo.nY = 0;
                    }
                    if( (m_oCaretInfo.nY + m_oCaretInfo.nHeight) > m_oBitmap.getHeight() )
                    {
                        m_oCaretInfo.nHeight -= (m_oCaretInfo.nY + m_oCaretInfo.nHeight) - m_oBitmap.getHeight();
                        m_oCaretInfo.nY = m_oBitmap.getHeight() - m_oCaretInfo.nHeight;
                    }
                    
                    try
                    {
                        // Copies the pixels under the caret and draws them back through the
                        // inverting paint. If clipping leaves a zero or negative size,
                        // createBitmap throws and the caret stays off until setCaret turns it on
                        // again.
                        m_oCursorBitmap = Bitmap.createBitmap( m_oBitmap, nCaretX, m_oCaretInfo.nY,
                                                               m_oCaretInfo.nWidth, m_oCaretInfo.nHeight );
                        canvas.drawBitmap(m_oCursorBitmap, nCaretX, m_oCaretInfo.nY, m_oPaint);
                    }
                    catch( IllegalArgumentException e )
                    {
                        m_bDrawCaret = false;
                    }
            }
            else
            {
                // Frees the caret copy once the caret is off.
                if( null != m_oCursorBitmap )
                {
                    m_oCursorBitmap.recycle();
                    m_oCursorBitmap = null;
                }
            }
            
            
            // For types 5 and 20, the object handler draws unless search mode is on, and the
            // activity's onDraw is not called.
            if( m_nDocType == 5 || m_nDocType == 20) 
            {
                if( null != m_oObjectHandler && m_bSearchMode == false )
                    m_oObjectHandler.drawObjectProc(canvas);
            }
            else if( null != m_oObjectHandler)
            {
                // For other types, the handler draws only when the engine reports an object type
                // above 0 or caret mode 2, or when the handler's own object type is 2. The
                // activity then draws over the canvas in every case.
                EV.BWP_OP_INFO oInfo = m_EvInterface.IGetBWPOpInfo_Editor();                
                if(oInfo.nObjectType > 0 ||
                   oInfo.nCaretMode == 2 ||
                   m_oObjectHandler.getObjectType() == 2){
                    m_oObjectHandler.drawObjectProc(canvas);
                }
                m_oActivity.onDraw(canvas, m_oBitmap);
            }
            else if( null != m_oViewerObjectHandler 
                    && (m_nDocType == 3
                    || m_nDocType == 37 
                    || m_nDocType == 6) )
            {
                m_oViewerObjectHandler.drawObjectProc(canvas);
            }
            // Consumes the pending callback ID on every frame.
            setPageInfoTimer();
            m_oPageInfo.onDraw(canvas, m_oBitmap);
            
            if( mPageScroller != null )
            {
                mPageScroller.draw(canvas);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Types other than 5 and 20 get a new page scroller, which is registered as page info's
     * scrollbar listener; each call builds a fresh one. Types 5 and 20 get the sheet indicator and
     * leave any earlier scroller in place.
     */
    public void setDocType(int a_nDocType)
    {
        m_nDocType = a_nDocType;
        if( m_nDocType != 5 && m_nDocType != 20)
        {
            mPageScroller = new UxPageScroller(getContext(), this, m_EvInterface);
            m_oPageInfo.setOnDrawScrollbarListener(mPageScroller);
        }
        else
        {
            m_oPageInfo.setSheetIndicator();
        }
    }

    /**
     * Special keys are handled in the switch. Anything that reaches the end goes to the key
     * listener, which edits the hidden buffer, then to the gesture detector, then to the
     * superclass. Returns true when the listener or the detector handled the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        CoLog.v(LOG_CAT, "onKeyDown");

        if(!isEnabled())
            return super.onKeyDown(keyCode, event);
        
        m_bKeyProc = false;
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    	   	switch( keyCode )
    	   	{
    	   		case KeyEvent.KEYCODE_ALT_LEFT :
    	   		case KeyEvent.KEYCODE_ALT_RIGHT :
    	   			// Falls through on purpose, so Alt is also sent to the gesture detector like
    	   			// Shift, paging and Home/End.
    	   			m_bAltPressed = true;
    	   		case KeyEvent.KEYCODE_SHIFT_LEFT :
    	   		case KeyEvent.KEYCODE_SHIFT_RIGHT :
    	   		case KeyEvent.KEYCODE_PAGE_UP :
    	   		case KeyEvent.KEYCODE_PAGE_DOWN :
    	   		case KeyEvent.KEYCODE_MOVE_HOME :
    	   		case KeyEvent.KEYCODE_MOVE_END :
    	      	 	// With no detector these keys leave the switch and take the generic path
    	      	 	// below.
    	      	 	if( m_oGestureDetector != null )
    	       		    return m_oGestureDetector.onKeyDown( keyCode, event );
    	      	 	break;
    	   		case KeyEvent.KEYCODE_DPAD_LEFT :
    	   			// Shift with an arrow changes the selection, so the caret is hidden and the
    	   			// toast menu dismissed.
    	   			if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0){
    	   				m_bDrawCaret = false;
    	   				m_oActivity.dismissToastMenu();
    	   			}
    	   			break;
    	   		case KeyEvent.KEYCODE_DPAD_RIGHT :
    	   			if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0){
    	   				m_bDrawCaret = false;
    	   				m_oActivity.dismissToastMenu();
    	   			}
    	   			break;
    	   		case KeyEvent.KEYCODE_DPAD_UP :
    	   		case KeyEvent.KEYCODE_DPAD_DOWN :
    	   			if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0){ 
	   					m_bDrawCaret = false;
	   					m_oActivity.dismissToastMenu();
	   				}
    	   			m_bKeyProc = true;
    	   			break;
	            case KeyEvent.KEYCODE_DEL :
    	        case KeyEvent.KEYCODE_FORWARD_DEL :
    	        	// Delete keys first end composition, which empties the buffer. The key
    	        	// listener is consulted only if text remains; otherwise the gesture detector
    	        	// sees the key, its result is ignored and the superclass decides.
    	        	finishComposingText();
    	        	if( m_oEditable.length() > 0 && m_oKeyListener != null)
    	        	{
    	                CoLog.e(LOG_CAT, "mInput.onKeyDown1");
    	        		 if( m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event) == true )
    					 {
        	                CoLog.e(LOG_CAT, "mInput.onKeyDown2");
    						return true;
    					 }
    	        	}
                    if( null != m_oGestureDetector )
                        m_oGestureDetector.onKeyDown( keyCode, event );
                    return super.onKeyDown(keyCode, event);
            	case KeyEvent.KEYCODE_TAB :
            	case KeyEvent.KEYCODE_ENTER :
                    if( null != m_oGestureDetector )
                        m_oGestureDetector.onKeyDown( keyCode, event );
    	   			if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0){ 
	   					m_bDrawCaret = false;
	   					m_oActivity.dismissToastMenu();
	   				}
    	   			m_bKeyProc = true;
            		break;
    	    }
    	}
       	// The key listener gets the first chance. If it declines, the gesture detector is tried,
       	// and the superclass handles the key only if the detector also declines or is missing.
       	if( m_oKeyListener != null && m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event) == true )
		{
            CoLog.e(LOG_CAT, "mInput.onKeyDown3");
		}
        else if( null != m_oGestureDetector )
        {
            if( m_oGestureDetector.onKeyDown( keyCode, event ) == false )
        	    return super.onKeyDown(keyCode, event);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        
        return true;
    }
    
    /**
     * Mirrors onKeyDown: special keys first, then the key listener, then the gesture detector
     * (whose result is ignored here), then the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        CoLog.v(LOG_CAT, "onKeyUp");
        
        if(!isEnabled())
            return super.onKeyUp(keyCode, event);
        
    	if(event.getAction() == KeyEvent.ACTION_UP){
            switch( keyCode )
            {
            case KeyEvent.KEYCODE_ALT_LEFT : 
            case KeyEvent.KEYCODE_ALT_RIGHT :
                // Falls through on purpose, so releasing Alt clears the flag and is also passed to
                // the gesture detector.
                m_bAltPressed = false;
            case KeyEvent.KEYCODE_SHIFT_LEFT :
            case KeyEvent.KEYCODE_SHIFT_RIGHT :
            case KeyEvent.KEYCODE_PAGE_UP :
            case KeyEvent.KEYCODE_PAGE_DOWN :
            case KeyEvent.KEYCODE_MOVE_HOME :
            case KeyEvent.KEYCODE_MOVE_END :
                if( null != m_oGestureDetector )
                    return m_oGestureDetector.onKeyUp( keyCode, event );
                break;
            case KeyEvent.KEYCODE_DEL :
                if( m_oEditable.length() > 0 && m_oKeyListener != null )
	        	{
    	                CoLog.e(LOG_CAT, "mInput.onKeyUp1");
	        		 if( m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event) == true )
					 {
    	                 CoLog.e(LOG_CAT, "mInput.onKeyUp2");
						return true;
					 }
	        	}
    	        if( null != m_oGestureDetector )
    	        {
    	            m_oGestureDetector.onKeyUp( keyCode, event );
    	        }
    	        return super.onKeyUp(keyCode, event);            	
            default:
                break;
            }
    	}
    	if( m_oKeyListener != null )
    	{
			// A key release ends the key-driven state set by onKeyDown before the listener sees
			// the release.
			m_bKeyProc = false;
    		if( m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event) == true )
			{
    	        CoLog.e(LOG_CAT, "mInput.onKeyUp3");
				return true;
			}
    	}

    	if( null != m_oGestureDetector )
    	{
    	    m_oGestureDetector.onKeyUp( keyCode, event );
    	}
	    
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Lets the gesture detector see key presses and releases before the IME does; a true result
     * stops the IME from receiving them.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {        
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if( m_oGestureDetector != null && m_oGestureDetector.onKeyDownPreIme(event.getKeyCode(), event))
                return true;
        }
        else if(event.getAction() == KeyEvent.ACTION_UP){
            if( m_oGestureDetector != null && m_oGestureDetector.onKeyUpPreIme(event.getKeyCode(), event))
                return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private class ChangeWatcher implements TextWatcher, SpanWatcher{
    	public ChangeWatcher()
    	{

    	}

         /**
          * Reports a just-removed highlight span to the engine. tt is the span end minus one,
          * forced to -1 unless both it and the selection end are 0. Example: span 0..1 removed
          * with the selection at 0 sends 0; span 2..5 sends -1. With nothing pending, a
          * single-character replacement at the start sends 0 when the selection end is 0 and -1
          * when it is 1.
          */
         public void beforeTextChanged(CharSequence buffer, int start, 
                                       int before, int after) {
                // Fetches the engine interface again if it has been lost.
                if (m_EvInterface == null)
                    m_EvInterface = ICoEngineInterface.getInterface(); 
                 
                int t = Selection.getSelectionEnd(buffer);
                
                if (mbRemoveBColor)
                {
                    mbRemoveBColor = false;
                    int tt = mRemoveBColorE-1;
                    CoLog.e(LOG_CAT, "beforeTextChanged t="+t+" tt="+tt);
                    if (t > 0 || tt > 0)
                        tt = -1;
                    
                    if (t == 0 && tt == 0 && before > after) {
                        mbDeletedFirstPos = true;
                    }
                    CoLog.i(LOG_CAT, "beforeTextChanged1 t="+t+" tt="+tt);
                    m_EvInterface.ISetCompBackColor(mRemoveBColorS, mRemoveBColorE, 0, 0, -1, -1, 0, 0, tt);
                } else {
                    CoLog.e(LOG_CAT, "beforeTextChanged t="+t);
                    if (t > 0 && mbDeletedFirstPos) {
                        CoLog.i(LOG_CAT, "beforeTextChanged1 t="+t);
                        mbDeletedFirstPos =false;
                        m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                    } else if (mbDeletedFirstPos == false) {
                        if (t == 0 &&  start == 0 && before == 1 && after == 1)
                            m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, 0);
                        else if (t == 1 &&  start == 0 && before == 1 && after == 1) {
                            m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
                        }
                    }
                }
       }

         public void afterTextChanged(Editable buffer) 
         {
             CoLog.e(LOG_CAT, "afterTextChanged");
         }

         /**
          * Forwards up to two background spans, with their ranges, colors and the selection end,
          * to the engine; other span counts send nothing. Example: one span 0..3 with color c and
          * the selection at 3 sends (0, 3, 0, 0, c, -1, 1, 0, 3).
          */
         public void onTextChanged(CharSequence text, int start, int before, int count) 
         {
             // Pass the composing text background spans on to the engine
             if (text instanceof Spannable)
             {
                 Spannable sp = (Spannable)text;
                 BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
                 int spancount = bspans.length;
                 
                 int[] vs = new int[spancount];
                 int[] ve = new int[spancount];
                 int[] vc = new int[spancount];
                 
                 for (int i = 0; i < spancount; i++) {
                     vs[i] = sp.getSpanStart(bspans[i]);
                     ve[i] = sp.getSpanEnd  (bspans[i]);
                     vc[i] = bspans[i].getBackgroundColor();
                 }
                 
                 int t = Selection.getSelectionEnd(sp);
                 
                 if (m_EvInterface == null) {
                     m_EvInterface = ICoEngineInterface.getInterface();
                 }
                 
                 if (spancount == 2) {
                     m_EvInterface.ISetCompBackColor(vs[0], ve[0], vs[1], ve[1], vc[0], vc[1], 1, 0, t);
                 } else if (spancount == 1) {
                     m_EvInterface.ISetCompBackColor(vs[0], ve[0], 0, 0, vc[0], -1, 1, 0, t);
                 }
             }
             
             // A change caused by an up, down, Tab or Enter key is treated as committed.
             if (m_bKeyProc == true)
                 m_bComposing = false;
             
        	 // A change caused by clearEditable only resets the flag. Any other change goes to the
        	 // gesture detector, and a committed one then empties the buffer; the nested
        	 // onTextChanged that fires is swallowed by the flag.
        	 if(m_bEditableClear == false)
        	 {
                 m_oGestureDetector.onTextChanged(m_bComposing, text, start, before, count);
                 if( m_bComposing == false )
                 {
                	 clearEditable();
                 }
        	 }
        	 else
        	 {
        		 m_bEditableClear = false;
        	 }
    	}

		@Override
		public void onSpanAdded(Spannable buf, Object what, int s, int e) {

		}

		@Override
		public void onSpanChanged(Spannable buf, Object what, int s, int e, int st, int en) {

		}

		/**
		 * Only background span removals are recorded; the next beforeTextChanged consumes them.
		 */
		@Override
		public void onSpanRemoved(Spannable buf, Object what, int s, int e) {
			if (what instanceof BackgroundColorSpan) {
			    mbRemoveBColor = true;
			    mRemoveBColorS = s;
			    mRemoveBColorE = e;
			}
		}

    }

    public Editable getEditableText()
    {
      CoLog.v(LOG_CAT, "getEditableText");
      return m_oEditable;
    }
    
    /**
     * Clears only a nonempty buffer. Clearing an empty one fires no change, and the flag would
     * then swallow the next real edit.
     */
    public void clearEditable()
    {
    	CoLog.v(LOG_CAT, "clearEditable");
    	if(m_oEditable.length() > 0 )
    	{
    		m_bEditableClear = true;
    		m_oEditable.clear();
    	}
    }

    public InputConnection getInputConnection()
    {
    	CoLog.v(LOG_CAT, "getInputConnection");
      return m_oInputconnection;
    }
    
    public void updateCaretPos()
    {
        if( m_oGestureDetector != null )
            m_oGestureDetector.updateCaretPos(true, true);
    }
    
    /**
     * Returns false when no gesture detector is set; the buffer is emptied either way.
     */
    public boolean finishComposingText()
    {
        CoLog.v(LOG_CAT, "finishComposingText");
        clearEditable();
    	return m_oGestureDetector != null ?  m_oGestureDetector.finishComposingText() : false;    	
    }

    /**
     * Makes the IME drop its state and ask again through onCreateInputConnection.
     */
    public void restartInput()
    {
        CoLog.v(LOG_CAT, "restartInput");
        InputMethodManager Imm = (InputMethodManager)getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
        if(Imm!=null)
        {
           Imm.restartInput(this);
        }
    }
    
    /**
     * Records the composing text and length and marks the buffer as composing, so the next change
     * is passed on without clearing the buffer.
     */
    public void setComposingText(CharSequence text, int nlen)
    {
        CoLog.v(LOG_CAT, "setComposingText");
        m_szCompText = text;
        m_nCompLen = nlen;      
        m_bKeyProc = false;
        m_bComposing = true;
        
    }

    /**
     * Ignores its arguments; it only ends composition, so the next onTextChanged empties the
     * buffer.
     */
    public void commitText(CharSequence text, int nlen)
    {
        CoLog.v(LOG_CAT, "commitText");
        m_bComposing =false;    
    }
    
    @Override
    public boolean onCheckIsTextEditor()
    {
        CoLog.v(LOG_CAT, "onCheckIsTextEditor");
        return true;
    }
    
    /**
     * One connection is built and reused by every later call. The flags ask for ASCII input, no
     * enter action and no full-screen extract editor, with sentence-capitalised text and the
     * selection taken from the hidden buffer.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        CoLog.v(LOG_CAT, "onCreateInputConnection");
        if(m_oInputconnection == null)
        {
            m_oInputconnection = new EvInputConnection(this);
        }        
        
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_FORCE_ASCII |
                              EditorInfo.IME_FLAG_NO_ENTER_ACTION |
                              EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                              EditorInfo.IME_ACTION_NONE;
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT |
                           InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

        outAttrs.initialSelStart = Selection.getSelectionStart(m_oEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(m_oEditable);
         
        return m_oInputconnection;
    }

    public void setDialogPopup(boolean a_bDialogPopup)
    {
        m_bDialogPopup = a_bDialogPopup;
    }
    
    /**
     * While a dialog popup is flagged, every request is turned into caret off.
     */
    public void setCaret(boolean a_bDrawCaret)
    {
        
        if( m_bDialogPopup == false )
        {
            m_bDrawCaret = a_bDrawCaret;
        }
        else
        {
            m_bDrawCaret = false;
        }
        
    }
    
    public void setObjectHandler(EvObjectProc a_oObject)
    {        
        
        m_oObjectHandler = a_oObject;
    }
    
    public void setViewerObjHandler(EvViewerObjectProc a_oObject)
    {        
        
        m_oViewerObjectHandler = a_oObject;
    }
    
    /**
     * Zero sizes are ignored. The dialog flag is forced on for the duration, so setCaret calls
     * made meanwhile cannot turn the caret on; the earlier value is restored at the end.
     */
    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        CoLog.d(LOG_CAT, "surfaceChanged format=" + format + " width=" + width + " height=" + height );
        
        if( width != 0 && height != 0 )
        {
            boolean bFlag = m_bDialogPopup;
            m_bDialogPopup = true;
            // First layout: a white bitmap is painted straight to the surface, then the open
            // listener is called, so it must be set before the first nonzero surface change.
            if( m_bSurfaceCreated == false )
            {
                resetBitmap();
                
                m_oBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
                m_oBitmap.eraseColor( android.graphics.Color.WHITE );
                Canvas oCanvas = null;
                try
                {
                    oCanvas = holder.lockCanvas();
                    if( oCanvas != null )
                    {
                        oCanvas.drawBitmap( m_oBitmap, 0, 0, null );
                    }
                }
                finally
                {
                    if( oCanvas != null )
                    {
                        holder.unlockCanvasAndPost( oCanvas );
                    }
                }
                
                m_oOpenListener.onReadyToOpenDocument();
            }
            else
            {
                // The view's own draw pass is skipped; frames reach the surface only through
                // drawAllContents.
                setWillNotDraw(true);

                resetBitmap();
                m_oBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
                
                boolean bLandscape = false;
                Resources resources = this.getResources();
                // Landscape is reported as 1 to the engine and as true to listeners; every other
                // orientation counts as portrait.
                if( resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
                    bLandscape = !bLandscape;
                }

                // The size is recorded before the engine and listeners are told, so getBitmap and
                // mHandler see the new values.
                m_nWidth = width;
                m_nHeight = height;
                m_EvInterface.IChangeScreen( (bLandscape ? 1 : 0), width, height );

                for( OnSurfaceChangedListener oListener : m_oSurfaceChangedListeners )
                    oListener.onSurfaceChanged(bLandscape, width, height);
            }
          
            // Removes the background so it does not cover the surface, drops any object selection,
            // and redraws with the new bitmap.
            this.setBackgroundResource( 0 );
            if( m_oObjectHandler != null )
                m_oObjectHandler.clearSelectedObject();
            
            drawAllContents();
            
            m_bDialogPopup = bFlag;
            
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder )
    {
        CoLog.d(LOG_CAT, "surfaceCreated");
        m_bSurfaceAlived = true;
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        CoLog.d(LOG_CAT, "surfaceDestroyed");
        // Stops the page-info timer and frees the bitmap; drawing stops until surfaceCreated, and
        // the next getBitmap call reallocates.
        m_oPageInfo.killPageInfoTimer();
        resetBitmap();
        m_bSurfaceAlived = false;
    }
    
    public void setGestureHandler(UxGestureDetector a_oGestureDetector)
    {
        m_oGestureDetector = a_oGestureDetector;
    }
    
    /**
     * Uses the pending callback ID once and then restores the 0xffff default.
     */
    public void setPageInfoTimer()
    {
        m_oPageInfo.setPageInfoTimer(m_nCallBackID);
        m_nCallBackID = 0xffff;
    }
    
    public final KeyListener getKeyListener() {
        return m_oKeyListener;
    }
    
    /**
     * Maps cut, copy and paste to X, C and V key-down events and lets the activity handle them as
     * shortcuts; any other ID returns false, and the result is false when there is no activity.
     */
    public boolean onTextContextMenuItem(int id) {
        KeyEvent event = null;
        boolean consumed = false;
        switch (id) {
            case android.R.id.cut:
                event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X);
                break;
            case android.R.id.copy:
                event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C);
                break;
            case android.R.id.paste:
                event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V);
                break;
            default:
                return false;
        }
        if (m_oActivity != null && event != null) {
            consumed = m_oActivity.processKeyShortcutEvent(event);
        }
        return consumed;
    }
    
    public void setSearchMode(boolean a_bSearchMode)
    {
        m_bSearchMode = a_bSearchMode;
    }
    
    private static final int MSG_CHANGE_DRAW = -294;
    private static final int MSG_CHANGE_DRAW_START = -283;
    /**
     * Runs on the thread that constructed this view. Both cases send the last recorded surface
     * size and orientation to the engine again, and do nothing before a size has been recorded.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) 
            {
                case MSG_CHANGE_DRAW_START :
                    {
                        if (m_nWidth != 0 && m_nHeight != 0) 
                        {
                            boolean bLandscape = false;
                            Resources resources = UxSurfaceView.this.getResources();
                            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                bLandscape = !bLandscape;
                            }
                            
                            m_EvInterface.IChangeScreen((bLandscape ? 1 : 0), m_nWidth, m_nHeight);
                        }
                        break;
                    }
                case MSG_CHANGE_DRAW :
                    {
                        if (m_nWidth != 0 && m_nHeight != 0) 
                        {
                            boolean bLandscape = false;
                            Resources resources = UxSurfaceView.this.getResources();
                            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                bLandscape = !bLandscape;
                            }
                            
                            // Unlike the start case, this one reports the width two pixels wider
                            // than recorded.
                            m_EvInterface.IChangeScreen((bLandscape ? 1 : 0), (m_nWidth+2), m_nHeight);
                        }
                        break;
                    }
            }
            super.handleMessage(msg);
        }
    };
    
    // Swallows text input while an Alt key is held down
    private class AltKeyFilter implements InputFilter
    {
        public AltKeyFilter() {}
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Returning "" replaces the inserted text with nothing; null keeps the insertion as it
            // is.
            if( m_bAltPressed == true )
                return "";
            return null;
        }
    }
    
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // The gesture detector is asked first; the superclass handles the shortcut only if it
        // declines.
        return m_oGestureDetector.onKeyShortcut(keyCode, event) ? true : super.onKeyShortcut(keyCode, event);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The page scroller exists only for document types other than 5 and 20.
        if (mPageScroller != null) {
            mPageScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The page scroller sees each touch first; a touch it consumes never reaches this view's
        // listeners or the gesture handling.
        if (mPageScroller != null && mPageScroller.onTouchEvent(event)) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public boolean isCaretOn() {
        return m_bDrawCaret;
    }
    
    /**
     * -1 until a caret has been drawn. X is the engine's unclipped value, while Y may have been
     * clipped by onDraw.
     */
    public int getCaretPosX() {
        return m_oCaretInfo == null ? -1 : m_oCaretInfo.nX;
    }
    
    public int getCaretPosY() {
        return m_oCaretInfo == null ? -1 : m_oCaretInfo.nY;
    }
    
    public void setShowPathInfo(boolean a_bShowPageInfo)
    {
        if(m_oPageInfo != null)
            m_oPageInfo.showPageInfo(a_bShowPageInfo);
    }

    /**
     * While printing, drawing is skipped when the stored orientation is 0 or equals the current
     * one. Example: stored ORIENTATION_LANDSCAPE with the device now in portrait draws; stored 0
     * always skips.
     */
    private boolean isSkipDrawByPrinting() {
        boolean isSkipDraw = false;

        if (m_oActivity.isPrint()) {
            int beforePortraitState = m_oActivity.getPrintBeforeOrientationState();
            int currentOrientation = this.getResources().getConfiguration().orientation;

            if (0 == beforePortraitState || beforePortraitState == currentOrientation) {
                isSkipDraw = true;
            }
        }
        return isSkipDraw;
    }
    
    /**
     * Callers assign a new bitmap right after this, or leave it null until getBitmap.
     */
    private void resetBitmap()
    {
        if( m_oBitmap != null )
        {
            m_oBitmap.recycle();
            m_oBitmap = null;
        }
    }
    
}

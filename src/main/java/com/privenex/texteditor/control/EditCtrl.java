/*
 * Edits a text file split into blocks of BLOCK_SIZE characters, keeping at most three blocks in
 * the EditText at a time: the previous, the current and the next block. m_nBlockStartOffset and
 * m_nBlockEndOffset mark where the current block sits in that window. changedText maps each edit
 * from a view offset to a block and in-block offset, records it in the CommandManager for undo,
 * and applies it to the TextBufferManager. Scrolling, arrow keys and caret moves past a bound swap
 * in a neighbouring block and rebuild the window through addBoundBlockText. Opening runs on a
 * worker thread and restores a caret kept in a text-info file, and the view draws its own
 * selection, handles, caret handle and TTS underline and offers cut, copy, paste, share and search
 * popups. initialize must run before editing, touch or block calls, and the m_bEnableInsert and
 * m_bEnableScroll flags let programmatic text and scroll changes skip the next changedText or
 * onScrollChanged handling.
 */
package com.privenex.texteditor.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.texteditor.manager.CommandManager;
import com.privenex.texteditor.manager.TextBufferManager;
import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EditCtrl extends EditText implements EvClipboardHelper.OnClipboardPasteListener
{
	/**
	 * Message code handled by m_oHandler. setReadInfo sends the literal 0 and the popup timer
	 * sends this constant, so both reach the same branch.
	 */
	private static final int SHOW_KEYBOARD = 0;
	/**
	 * Caret store: each entry is a file path, then the two-digit length of the caret digits, then
	 * the caret digits. setReadInfo reads it, and checkTextInfo and saveTextInfo rewrite it.
	 */
	private static final String TEXT_INFO_FILE = "/sdcard/textinfo.dat";
	public static final int BLOCK_SIZE = 15000; // 1 block - 15,000 characters
	private static final int DEFAULT_FONT_SIZE = 0;
	/**
	 * flickProcess ignores velocities whose magnitude is below this value.
	 */
	private static final int FLING_RESTRICT_VELOCITY = 1000;
	
	/**
	 * Handle image size and extra touch slack that isFitTouchSelectionStart and
	 * isFitTouchSelectionEnd use to build hit boxes larger than the drawn handle.
	 */
	public static final int SIZE_SELECTIONIMAGE_HEIGHT = 43;
	public static final int SIZE_SELECTIONIMAGE_WIDTH = 25;
	public static final int SIZE_TOUCH_OVERSCOPE_H = 60;
	public static final int SIZE_TOUCH_OVERSCOPE_V = 40;
	/**
	 * Width of the handle bar built by getSelectBoundRect; the handle images are placed relative
	 * to it with a one-pixel adjustment.
	 */
	public static final int TOUCH_TEXTSELECTION_BAR_WIDTH = 3;
	public static final int TOUCH_TEXTSELECTION_IMAGE_SIZE = 42;
	/**
	 * Vertical overlap between a handle image and its line edge. getSelectBoundRect extends the
	 * bars by this amount and the draw code subtracts it back.
	 */
	public static final int TOUCH_TEXTSELECTION_MARGIN = 15;
	
	/**
	 * Created in initialize. It only reacts to SHOW_KEYBOARD, by marking the keyboard shown and
	 * requesting it.
	 */
	private Handler m_oHandler;
	
	private boolean m_bTTSMode = false;
	private boolean m_bFindMode = false;
	/**
	 * One-based index of the block that lies between m_nBlockStartOffset and m_nBlockEndOffset in
	 * the view text.
	 */
	private int m_nCurBlock = 1;
	/**
	 * Dirty flag. The font and theme setters set it directly, while setChanged guards its own
	 * changes.
	 */
	private boolean m_bChanged = false;
	/**
	 * When false, the next changedText call records nothing and sets the flag back to true. Block
	 * loads and addBoundBlockText clear it before changing the text, so that text is not fed into
	 * the buffer as a user edit.
	 */
	private boolean m_bEnableInsert = true;
	/**
	 * Set after the next or previous block loads. changeBlock refuses the opposite direction while
	 * the flag is set and clears both flags once a scroll triggers neither load, so one scroll
	 * cannot bounce between blocks.
	 */
	private boolean m_bNextBlockLoad = false;
	private boolean m_bPreBlockLoad = false;
	
	/**
	 * Holds TOASTPOPUP_CUT_COPY or TOASTPOPUP_PASTE; it picks the popup width and which buttons
	 * stay visible.
	 */
	private int m_nToastPopupState = 0;
	
	/**
	 * Per-button size used to estimate the popup width: four buttons in the cut/copy state and two
	 * in the paste state.
	 */
	private static final int TOASTPOPUP_BUTTON_WIDTH = 89;
	private static final int TOASTPOPUP_BUTTON_HEIGHT = 85;
	
	/**
	 * Placement types returned by getToastPopupType and mapped to backgrounds in setToastPopupBg;
	 * MORE is used only for the more panel.
	 */
	private static final int TOASTPOPUP_TYPE_UP_LEFT = 0; 
	private static final int TOASTPOPUP_TYPE_UP_CENTER = 1;
	private static final int TOASTPOPUP_TYPE_UP_RIGHT = 2;
	private static final int TOASTPOPUP_TYPE_DOWN_LEFT = 3;
	private static final int TOASTPOPUP_TYPE_DOWN_CENTER = 4;
	private static final int TOASTPOPUP_TYPE_DOWN_RIGHT = 5;
	private static final int TOASTPOPUP_TYPE_MORE = 6;
	
	public static final int TOASTPOPUP_CUT_COPY = 0;
	public static final int TOASTPOPUP_PASTE = 1;
	
	public static final int TYPE_POPUPWINDOW_TOAST = 0;
	public static final int TYPE_POPUPWINDOW_FINDNREPLACE = 1;
	
	private static final String URL_PREFIX_WIKI = "http://";
	private static final String URL_INFIX_WIKI = ".wikipedia.org/wiki/";
	private TextView m_textTTS;
	private TextView m_textShare;
	private TextView m_textBaidoSearch;
	private TextView m_textGoogleSearch;
	private TextView m_textWikiSearch;
	
	private static final int SEARCH_BY_GOOGLE = 0;
	private static final int SEARCH_BY_WIKI = 1;
	private static final int SEARCH_BY_BAIDO = 2;
	private static final String BAIDU_SEARCH_QUERY = "http://baidu.mobi/s?vit=union&from=124l&word=";
	
	/**
	 * TTS range in view offsets, drawn as an underline by drawTTSSelection; an empty range draws
	 * nothing.
	 */
	private int m_nTTSStart = 0;
	private int m_nTTSEnd = 0;
	
	/**
	 * Bounds of the current block inside the view text, recomputed by setCurBlockBound. The start
	 * is 0 or BLOCK_SIZE, and the end is BLOCK_SIZE, 2 * BLOCK_SIZE or length().
	 */
	private int m_nBlockStartOffset = 0;
	private int m_nBlockEndOffset = 0;

	/**
	 * When false, the next onScrollChanged call is ignored and the flag is re-armed. This keeps
	 * the scrollTo calls made while swapping blocks from starting another block change.
	 */
	private boolean m_bEnableScroll = true;
	
	private boolean m_bSelStartDown = false;
	private boolean m_bSelEndDown = false;
	/**
	 * Only showSoftKeyboard sets this, and drawCursor needs it to draw the caret handle.
	 */
	private boolean m_bShowCursor = false;
	/**
	 * Updated by showSoftKeyboard, hideSoftKeyboard and PasteProgress; drawCursor draws the caret
	 * handle only while it is true.
	 */
	private boolean m_bShowSoftKeyboard = true;
	/**
	 * Guessed in onSizeChanged from the change in height; the popup timer uses it to bring the
	 * keyboard back.
	 */
	private boolean m_bIsShowImm = false;
	
	private UxTextEditorActivity m_ActParent = null;
	private CommandManager m_UndoRedoMgr = null;
	private GestureDetector m_GestureDetector = null;
	
	private EvClipboardHelper m_oClipboardHelper = null;
	
	private boolean m_bSearchMode = false;
	
	/**
	 * One-based index into the supported detectable charsets, where 0 means UTF-8. initialize
	 * reads it when it builds the buffer manager.
	 */
	private int m_nEncoding = 1;
	
	/**
	 * Raw screen position of the last release on the More button; showMorePanel places its popup
	 * there.
	 */
	private float m_touchX = 0;
	private float m_touchY = 0;
	
	private TextBufferManager m_BufferManager = null;
	
	/**
	 * Last scroll Y seen by onScrollChanged or set by a block load; flickProcess starts flings
	 * from it.
	 */
	private int m_nScrollY = 0;
	private Scroller m_Scroller = null;
	
	/**
	 * Handler bound to the thread that builds the view; the worker threads post their UI updates
	 * through it.
	 */
	private Handler m_handler = new Handler();
	
	private Point m_nTouchPos = new Point(-1,-1);

	/**
	 * Set when a touch lands during a running fling. The next move after the scroller finishes
	 * re-seeds the scroller at m_nFlickStopPos.
	 */
	private boolean m_bFlickbStart = false;
	private int m_nFlickStopPos = 0;
	
	private UxSurfaceView.OnSurfaceChangedListener mSurfaceChangeListener = null;
	
	/**
	 * Orientation last seen by onSizeChanged; a change in it tells a rotation apart from a
	 * keyboard resize.
	 */
	protected int m_nOrientation = 0;
	
	/**
	 * True while an open, paste or buffer worker runs. changedText and changeBlock do nothing
	 * meanwhile.
	 */
	private boolean m_bLoadingProgress = false;
	
	private boolean m_bIsChineseTarget = false;
	
	public boolean touch = false;
	
	/**
	 * Only this constructor builds the gesture detector itself; the other two rely on initialize
	 * to do it.
	 */
	public EditCtrl(Context context) 
	{
		super(context);
		
		// newInfo() reads m_ActParent, which only initialize() sets, so it is not called here.
		
		setEventListener();
	}
	
	public EditCtrl(Context context, AttributeSet attrs) 
	{
    	super(context, attrs); 
    }
 
    public EditCtrl(Context context, AttributeSet attrs, 
                       int defStyle) 
    {
        super(context, attrs, defStyle); 
    }
    
    public void setTouchPos(float a_nX, float a_nY)
    {
    	m_nTouchPos.set((int)a_nX, (int)a_nY);
    }
    
    public boolean getSearchMode()
    {
    	return m_bSearchMode;
    }
    
    /**
     * The encoding is only stored here. initialize is what reads m_nEncoding, so a change made
     * after initialize does not rebuild the buffer manager.
     */
    public void setEditPreference(int a_nFontSize, UiTextEditorTheme a_oTheme, int a_nEncoding)
    {
    	setFontSize(a_nFontSize);
    	setTheme(a_oTheme);
    	m_nEncoding = a_nEncoding;
    }
    
	/**
	 * Resets to an empty document in block 1 with the parent's preferred font, theme and encoding.
	 * m_bChanged is cleared after setFontSize and setTheme because both of them set it; clearing
	 * it earlier would leave a new document marked as changed. Needs initialize first for
	 * m_ActParent and m_UndoRedoMgr.
	 */
	public void newInfo()
	{
		setFontSize(m_ActParent.getPrefFontSize());
		setTheme(m_ActParent.getPrefTheme());
		m_nEncoding = m_ActParent.getPrefEncoding();
		
		setSelection(0);
		m_bChanged = false;
		setText("");
		setCurBlock(1);
		
		m_UndoRedoMgr.clearCommand();
		
		m_bIsChineseTarget = TargetModelFeature.isChineseTarget();
	}
	
	/**
	 * Must run before any editing, touch or block call, since it creates the clipboard helper,
	 * undo manager, buffer manager, scroller and keyboard handler.
	 */
	public void initialize(UxTextEditorActivity actParent)
	{
		m_oClipboardHelper = new EvClipboardHelper(actParent, 12);
		m_oClipboardHelper.setClipboardPasteListenr(this);
		
		m_ActParent = actParent;
		m_UndoRedoMgr = new CommandManager(this);
		
		m_nOrientation = getContext().getResources().getConfiguration().orientation;
		
		setEventListener();
		
		setHighlightColor(0xFFFFFFFF);
		
		// The detector's charsets are filtered to those this runtime supports, then m_nEncoding
		// picks one by one-based index, with 0 keeping UTF-8. For example, m_nEncoding 3 picks the
		// third supported entry. With the field's initial value of 1, the first entry is used
		// unless setEditPreference ran before.
		String strCharset = "UTF-8";
		int nEncoding = m_nEncoding;
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		ArrayList<String> availableCharsetList = new ArrayList<String>();
		for(int i=0; i<encodingItems.length; ++i)
		{
			if(Charset.isSupported(encodingItems[i]))
			    availableCharsetList.add(encodingItems[i]);
		}
		
		if(nEncoding != 0)
			strCharset = availableCharsetList.get(nEncoding-1);
		m_BufferManager = new TextBufferManager(strCharset);
		
		m_Scroller = new Scroller(getContext());
		setScroller(m_Scroller);
		
		m_oHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				if (msg.what == SHOW_KEYBOARD) {
					setShowSoftKeyBoard(true);
					showSoftKeyboard();
				}
			}
		};
	}

	/**
	 * A new detector is built on each call, so initialize replaces the one made by the
	 * one-argument constructor. EditGestureDetector receives this view to call back into.
	 */
	private void setEventListener()
	{
		// note : GestureDetector Event Listener
		m_GestureDetector = new GestureDetector( new EditGestureDetector(this) );
	}
	
	/**
	 * Marks handle drags and catches running flings, then gives the gesture detector the first
	 * pick. An unconsumed event goes to EditText unless a handle is being dragged, so the platform
	 * selection does not move. ACTION_UP is never passed to super, which skips EditText's own tap
	 * handling on release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		CoLog.d("onTouchEvent", "Action:" + evt.getAction());
		
		if(evt.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The start handle counts only when a selection exists. The end handle doubles as the
			// caret handle, so it is tested even for an empty selection.
			if(getSelectionEnd() - getSelectionStart() > 0 && isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()))
				m_bSelStartDown = true;
			
			if(isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY()))
				m_bSelEndDown = true;
			
			// A touch during a fling remembers where the fling currently is.
			if (!m_Scroller.isFinished()) {
				m_bFlickbStart = true;
				m_nFlickStopPos = m_Scroller.getCurrY();
			}
		}				
		else if(evt.getAction() == MotionEvent.ACTION_UP)
		{
			m_bSelStartDown = false;
			m_bSelEndDown = false;
		}
		else if (evt.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Once the fling has ended, a zero-distance startScroll pins the scroller at the
			// remembered position.
			if (m_Scroller.isFinished() && m_bFlickbStart) {
				m_Scroller.startScroll(0, m_nFlickStopPos, 0, 0);
				m_bFlickbStart = false;
			}
		}

		boolean bRet = m_GestureDetector.onTouchEvent(evt);
		
		if(!bRet)
		{
			if(m_bSelStartDown || m_bSelEndDown)
				bRet = true;
			else
			{
				if(evt.getAction() != MotionEvent.ACTION_UP)
					bRet = super.onTouchEvent(evt);
				else
				{
		    		getSelectionEnd();
		    		getSelectionStart();
				}
			}
		}
		
		return bRet;
	}
	
	/**
	 * Empty override, so no context menu items are added.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu)
	{
		
	}


	/**
	 * A Ctrl+M key-down is consumed before the input method sees it; every other key passes on.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event){
		
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_M:
					if ( event.isCtrlPressed() )
						return true;
					break;
			}
		}
		
		return super.dispatchKeyEventPreIme(event);
	}
	
	/**
	 * Arrow keys at the edges of the view text swap in a neighbouring block before normal
	 * handling, and Tab inserts a tab character at the caret. Key code 221 starts a paste and
	 * returns false without reaching EditText.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		
		KeyEvent keyEvent = event;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Offset 0 is the top of the whole window; the previous block loads only when the
			// current block is not block 1.
			if(getSelectionStart() == 0)
			{
				if(getCurBlock() != 1)
					loadPreBlock();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The caret is compared with the fixed offset BLOCK_SIZE, not with m_nBlockEndOffset.
			if(getSelectionStart() == BLOCK_SIZE)
			{
				if(getCurBlock() != getBlockCount())
					loadNextBlock();
			}
			break;	
		case KeyEvent.KEYCODE_TAB:
		{
			getText().insert(getSelectionStart(), String.format("%c", 0x09));
			break;
		}
		case 221:
		{
			PasteProgress 
				paste = new PasteProgress();
			paste.start();
			
			return result;
		}
		default:
			break;
		}
		
		result = super.onKeyDown(keyCode, keyEvent);

		return result;
	}
	
	/**
	 * Any caret or selection move redraws, because the custom highlight and handles drawn in
	 * onDraw depend on the selection.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{
		invalidate();
	}
	
	/**
	 * Draws in layers over the platform text: highlight, handles, caret handle, then TTS
	 * underline. Each helper does nothing for an empty range.
	 */
	@Override
	protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawSelection(canvas);
        drawSelectBound(canvas);
        drawCursor(canvas);
        drawTTSSelection(canvas);
    }
	
	public void setFindMode(boolean a_bFindMode)
	{
		m_bFindMode = a_bFindMode;
	}
	
	public boolean getFindMode()
	{
		return m_bFindMode;
	}
	
	public void setTTSMode(boolean a_bTTSMode)
	{
		m_bTTSMode = a_bTTSMode;
	}
	
	public boolean getTTSMode()
	{
		return m_bTTSMode;
	}
	
	/**
	 * Builds the rectangle of the bar at the selection start or end, in content coordinates with
	 * top and left padding added. The start bar grows up by TOUCH_TEXTSELECTION_MARGIN and the end
	 * bar grows down by it. The start bar on the first line, and the end bar on the last of
	 * several lines while scrolled, shift back by the margin because their handles flip to the
	 * other side of the line.
	 */
	private Rect getSelectBoundRect(boolean bStart)
	{
		Rect rectRet = new Rect();
		int nSelect = 0;
		
		if(bStart)
			nSelect = getSelectionStart();
		else
			nSelect = getSelectionEnd();
		
		// Example: line top 100, line bottom 130, top padding 10. The start bar runs from 95 to
		// 140, and the end bar from 110 to 155.
		rectRet.top = getLineTopForOffset(nSelect, true);
		rectRet.bottom = getLineBottomForOffset(nSelect, true);
		rectRet.left = (int)getLayout().getPrimaryHorizontal(nSelect);
		rectRet.right = rectRet.left + TOUCH_TEXTSELECTION_BAR_WIDTH;
		
		if(bStart)
			rectRet.top -= TOUCH_TEXTSELECTION_MARGIN;
		else
			rectRet.bottom += TOUCH_TEXTSELECTION_MARGIN;
		
		int  paddingLeft = getTotalPaddingLeft();
		rectRet.offset(paddingLeft, 0);
		
		if(bStart)
		{
			if(getLayout().getLineForOffset(getSelectionStart()) == 0)
			{
				rectRet.top += TOUCH_TEXTSELECTION_MARGIN;
				rectRet.bottom += TOUCH_TEXTSELECTION_MARGIN;
			}
		}
		else
		{
			Rect rect = new Rect();
			getDrawingRect(rect);
			// getDrawingRect's top equals the vertical scroll, so rect.top != 0 means the view is
			// scrolled. drawSelectBound, drawCursor and isFitTouchSelectionEnd repeat this
			// three-part test, and all of them must stay in step with it.
			if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 && rect.top != 0)
			{
				rectRet.top -= TOUCH_TEXTSELECTION_MARGIN;
				rectRet.bottom -= TOUCH_TEXTSELECTION_MARGIN;
			}
		}
				
		return rectRet;
	}
	
	/**
	 * Draws both handles only for a non-empty selection, using the pressed images for both while
	 * either handle is dragged. The four images are decoded on every draw and recycled only after
	 * all drawBitmap calls.
	 */
	private void drawSelectBound(Canvas canvas)
	{
		int nSelStart = getSelectionStart();
		int nSelEnd = getSelectionEnd();
		
		if(nSelEnd - nSelStart > 0)
		{
			canvas.save();
			Rect rectStart = getSelectBoundRect(true);
			Rect rectEnd = getSelectBoundRect(false);
			
			Bitmap TopNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_top_normal);
			Bitmap TopPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_top_pressed);
			Bitmap BottomNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_bottom_normal);
			Bitmap BottomPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_bottom_pressed);
			

			if(!m_bSelStartDown && !m_bSelEndDown)
			{
				// selection starts on the first line: draw the handle flipped below the line
				if(getLayout().getLineForOffset(getSelectionStart()) == 0)
				{
					// Flipped start handle: rectStart.bottom - margin is the line bottom, so the
					// image hangs below the line. The x value puts the image's right edge on the
					// bar.
					canvas.drawBitmap(makeReverseBitmap(TopNormalBitmap), rectStart.left - TopNormalBitmap.getWidth() + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectStart.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					// rectStart.top - height + margin equals the line top minus the image height,
					// so the image ends exactly at the line top.
					canvas.drawBitmap(TopNormalBitmap, rectStart.left - TopNormalBitmap.getWidth() + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectStart.top - TopNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				
				Rect rect = new Rect();
				getDrawingRect(rect);
				if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 && rect.top != 0)
				{
					// For the end handle, top - height + margin ends the flipped image at the line
					// top, and bottom - margin in the normal case is the line bottom, so the image
					// hangs below the line.
					canvas.drawBitmap(makeReverseBitmap(BottomNormalBitmap), rectEnd.left - TOUCH_TEXTSELECTION_BAR_WIDTH + 1, rectEnd.top - BottomNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					canvas.drawBitmap(BottomNormalBitmap, rectEnd.left - TOUCH_TEXTSELECTION_BAR_WIDTH + 1, rectEnd.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
			}
			else
			{
				if(getLayout().getLineForOffset(getSelectionStart()) == 0)
				{
					canvas.drawBitmap(makeReverseBitmap(TopPressedBitmap), rectStart.left - TopPressedBitmap.getWidth() + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectStart.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					canvas.drawBitmap(TopPressedBitmap, rectStart.left - TopPressedBitmap.getWidth() + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectStart.top - TopPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				
				Rect rect = new Rect();
				getDrawingRect(rect);
				if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 && rect.top != 0)
				{
					canvas.drawBitmap(makeReverseBitmap(BottomPressedBitmap), rectEnd.left - TOUCH_TEXTSELECTION_BAR_WIDTH + 1, rectEnd.top - BottomPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					canvas.drawBitmap(BottomPressedBitmap, rectEnd.left - TOUCH_TEXTSELECTION_BAR_WIDTH + 1, rectEnd.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
			}
			
			TopNormalBitmap.recycle();
			TopPressedBitmap.recycle();
			BottomNormalBitmap.recycle();
			BottomPressedBitmap.recycle();
			canvas.restore();
		}
	}
	
	/**
	 * Returns a new bitmap mirrored top to bottom; the source bitmap is not changed.
	 */
	private Bitmap makeReverseBitmap(Bitmap src)  
	{
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);   // vertical flip
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}
	
	/**
	 * Fills the selection line by line in content coordinates. A one-line selection is one
	 * rectangle. Otherwise the first line runs from the start x to the width minus the left
	 * padding, middle lines span the full text width, and the last line stops at the end x.
	 */
	private void drawSelection(Canvas canvas)
	{
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();
		
		if(nEnd - nStart > 0)
		{
			canvas.save();
			int nStartLine = getLayout().getLineForOffset(nStart);
			int nEndLine = getLayout().getLineForOffset(nEnd);
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Paint paint = new Paint();
			paint.setColor(0x4DD56108);
			
			Rect rect = new Rect();
			
			if(nStartLine == nEndLine)
			{
				rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;
			
				canvas.drawRect(rect, paint);
			}
			else
			{
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					if(nLine == nStartLine)
					{
						rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						rect.left = paddingLeft;
						rect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						rect.left = paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					rect.top = getLayout().getLineTop(nLine) + paddingTop;
					rect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
					canvas.drawRect(rect, paint);
				}
			}
			
			canvas.restore();
		}
	}
	
	/**
	 * Draws the caret handle centred under the caret when nothing is selected, the keyboard flag
	 * is set and showSoftKeyboard has run. On the last of several lines while scrolled, the handle
	 * goes above the line instead. The pressed image is used while the end handle, which acts as
	 * the caret handle here, is dragged.
	 */
	private void drawCursor(Canvas canvas)
	{
		int nSelStart = getSelectionStart();
		int nSelEnd = getSelectionEnd();
		boolean isLastLine = false;
		
		Rect rect = new Rect();
		getDrawingRect(rect);
		
		if(nSelEnd - nSelStart == 0)
		{
			if(getLayout().getLineForOffset(getSelectionStart()) == getLineCount() - 1 && getLineCount() != 1 && rect.top != 0)
			{
				isLastLine = true;
			}
			else
				isLastLine = false;
		}
		
		if((nSelEnd - nSelStart == 0) && isShowSoftKey() && m_bShowCursor)
		{
			canvas.save();
			Rect rectCursor = getSelectBoundRect(false);
		
			Bitmap CenterNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_center_bottom_normal);
			Bitmap CenterPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texteditor_touch_txtselection_center_bottom_pressed);

			if(!m_bSelEndDown)
			{
				if(isLastLine)
				{
					// rectCursor is the end-bar rectangle, so top - height + margin ends the image
					// at the line top, and bottom - margin below is the line bottom.
					canvas.drawBitmap(CenterNormalBitmap, rectCursor.left - CenterNormalBitmap.getWidth() / 2 + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectCursor.top - CenterNormalBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					canvas.drawBitmap(CenterNormalBitmap, rectCursor.left - CenterNormalBitmap.getWidth() / 2 + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectCursor.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
			}
			else
			{
				
				if(isLastLine)
				{
					canvas.drawBitmap(CenterPressedBitmap, rectCursor.left - CenterPressedBitmap.getWidth() / 2 + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectCursor.top - CenterPressedBitmap.getHeight() + TOUCH_TEXTSELECTION_MARGIN, null);
				}
				else
				{
					canvas.drawBitmap(CenterPressedBitmap, rectCursor.left - CenterPressedBitmap.getWidth() / 2 + TOUCH_TEXTSELECTION_BAR_WIDTH - 1, rectCursor.bottom - TOUCH_TEXTSELECTION_MARGIN, null);
				}
			}
			
			CenterNormalBitmap.recycle();
			CenterPressedBitmap.recycle();
			canvas.restore();
		}
	}
	
	/**
	 * Underlines the TTS range with 2-pixel lines at each line bottom, split by line in the same
	 * way as drawSelection.
	 */
	private void drawTTSSelection(Canvas canvas)
	{
		int nStart = getTTSSelectStart();
		int nEnd = getTTSSelectEnd();
		
		if(nEnd - nStart > 0)
		{
			canvas.save();
			
			int nStartLine = getLayout().getLineForOffset(nStart);
			int nEndLine = getLayout().getLineForOffset(nEnd);
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
			
			Paint paint = new Paint();
			paint.setColor(0xFFDE0000);
			paint.setStrokeWidth(2);
			
			if(nStartLine == nEndLine)
			{
				int nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				int nEX = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				int nY = getLayout().getLineBottom(nStartLine) + paddingTop;
				canvas.drawLine(nSX, nY, nEX, nY, paint);
			}
			else
			{
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					int nSX = 0;
					int nEX = 0;
					if(nLine == nStartLine)
					{
						nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						nEX = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						nSX = paddingLeft;
						nEX = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						nSX = paddingLeft;
						nEX = getWidth() - paddingLeft;
					}
					int nY = getLayout().getLineBottom(nLine) + paddingTop;
					canvas.drawLine(nSX, nY, nEX, nY, paint);
				}
			}
			
			// Invalidating from inside onDraw schedules another draw, so the view keeps redrawing
			// while the TTS range is non-empty.
			invalidate();
			canvas.restore();
		}
	}
	
	/**
	 * Each user scroll passes its signed vertical delta to changeBlock, positive when scrolling
	 * down. A scroll caused by a block load is skipped once through m_bEnableScroll.
	 */
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		if(!m_bEnableScroll)
		{
			m_bEnableScroll = true;
			return;
		}
		
		m_nScrollY = t;
		
		int nForce1 = t - oldt;
		
		changeBlock(nForce1);
	}
	
	/**
	 * Derives the current block's place in the view text from m_nCurBlock and length(), so it must
	 * run after the window text is complete. Block 1 starts at 0; later blocks start at
	 * BLOCK_SIZE, after one full previous block. The end is one block further on, or length() for
	 * the last block. Example: block 3 of 5 gives 15000 to 30000, and block 5 of 5 with a
	 * 4000-character tail gives 15000 to 19000.
	 */
	private void setCurBlockBound()
	{
		if(m_nCurBlock != 1)
		{
			m_nBlockStartOffset = BLOCK_SIZE;
			
			if(m_nCurBlock != m_BufferManager.getBlockCount())
				m_nBlockEndOffset = 2 * BLOCK_SIZE;
			else
				m_nBlockEndOffset = length();
		}
		else
		{
			m_nBlockStartOffset = 0;
			
			if(m_nCurBlock != m_BufferManager.getBlockCount())
				m_nBlockEndOffset = BLOCK_SIZE;
			else
				m_nBlockEndOffset = length();
		}
	}

	/**
	 * Loads the next block when scrolling down past the current block's bottom, and the previous
	 * one when scrolling up above its top. Both happen only when the buffer manager holds no
	 * pending change and no load is running.
	 */
	public void changeBlock(int nDirection)
	{
		Rect visibleRect = new Rect();
		this.getDrawingRect(visibleRect);
		
		// The block edges are converted to content pixels, including top padding, and compared
		// with the visible rectangle. A load starts when the view scrolls past the block's last
		// line or above its first line.
		int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
		int nBlockBottom = getLineBottomForOffset(m_nBlockEndOffset, true);
		
		if(nDirection > 0 
				&& visibleRect.bottom > nBlockBottom 
				&& m_nCurBlock < m_BufferManager.getBlockCount() 
				&& !m_bPreBlockLoad)
		{
			if(!getBufferChanged() && !getLoadingProgress())
			{
				loadNextBlock();
			}
		}
		else if(nDirection < 0 
				 && visibleRect.top < nBlockTop 
				 && m_nCurBlock > 1 
				 && !m_bNextBlockLoad)
		{
			if(!getBufferChanged() && !getLoadingProgress())
			{
				loadPreBlock();
			}
		}
		else
		{
			m_bNextBlockLoad = false;
			m_bPreBlockLoad = false;
		}
	}
	
	/**
	 * Runs the buffer manager's load for the current block; the worker threads call it off the UI
	 * thread.
	 */
	public void loadBuffer()
	{
		
		m_BufferManager.loadBuffer(m_nCurBlock);
	}
	
	public boolean getBufferChanged()
	{
		return m_BufferManager.getBufferChanged();
	}
	
	
	/**
	 * Ignored for an untouched empty document: the flag changes only if it is already set, the
	 * text is non-empty or undo history exists. The undo/redo menu refresh is skipped in TTS and
	 * search modes.
	 */
	public void setChanged(boolean bChanged)
	{
		if(m_bChanged || getText().length() != 0 || hasAnyUndoRedo() )
		{
			m_bChanged = bChanged;
			
			if( !m_ActParent.getTtsMode() && !m_ActParent.getSearchMode() )
			{
				m_ActParent.updateUndoRedoOptionMenu();
			}
		}
	}
	
	
	public boolean hasAnyUndoRedo()
	{
		boolean result = false;
		
		if( m_UndoRedoMgr.hasMoreRedo() || m_UndoRedoMgr.hasMoreUndo() )
			result = true;
		
		return result;
	}
	
	
	public boolean isChanged()
	{
		return m_bChanged;
	}

	
	/**
	 * Opens strFilePath in the background. A caret saved for this path gives the block and the
	 * in-block caret; otherwise the editor resets to an empty block 1. The worker fills the buffer
	 * manager and loads the block, then the UI thread places the text, caret and neighbouring
	 * blocks.
	 */
	public void setReadInfo(String strFilePath, String strEncoding)
	{
		String strTextInfo = "";	

		// Any read failure leaves the info text empty, which only means there is no saved caret.
		try
		{
			File file = new File(TEXT_INFO_FILE);
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
			if(in == null)
				throw new FileNotFoundException();
			if(file.isDirectory())
				throw new IOException();
			
			// Sized by the file length in bytes, which for UTF-8 is never less than the character
			// count.
			CharBuffer charBuf = CharBuffer.allocate((int)file.length());
			in.read(charBuf);
			charBuf.flip();
			strTextInfo = charBuf.toString();
			
			in.close();
			
		}catch(Exception e)
		{}
		
		int nCurCaretPos = 0;
		int nEntry = findTextInfoEntry(strTextInfo, strFilePath);
		if(nEntry != -1)
		{
			// entry: file path + 2-digit length + caret position
			int end = nEntry;
			end += strFilePath.length();
			// Example: the entry a.txt0531234 gives length 5 and caret 31234, so the block is
			// 31234 / 15000 + 1 = 3 and the in-block caret is 1234.
			int index = Integer.parseInt(strTextInfo.substring(end, end+2));
			end += 2;
			
			nCurCaretPos = Integer.parseInt(strTextInfo.substring(end, end + index));
			end += index;
			// setCurBlock computes bounds against the text shown now; the UI step calls
			// setCurBlockBound again once the real text is in place.
			setCurBlock(nCurCaretPos / BLOCK_SIZE + 1);
			nCurCaretPos %= BLOCK_SIZE;
		}
		else
		{
			newInfo();
			setCurBlock(1);
		}
		
		m_BufferManager.setLoadingEncoding(strEncoding);
		
		// The constructor runs on the calling thread. It shows a cancelable dialog whose cancel
		// finishes the activity, and raises the loading flag that blocks edits and block changes
		// until the posted UI step clears it.
		class OpenProgress extends Thread
		{		
			private int nCurCaretPos;
			private String strFilePath;
			private ProgressDialog pd;
			
			OpenProgress(int nCurCaretPos, String strFilePath)
			{
				super();
				this.nCurCaretPos = nCurCaretPos;
				this.strFilePath = strFilePath;
				String displayPath = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
				pd = ProgressDialog.show(getContext(), displayPath, getContext().getResources().getString(R.string.string_progress_loading));
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(true);
				pd.setOnCancelListener( new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						((UxTextEditorActivity)getContext()).finish();
					}
				});
				setLoadingProgress(true);
			}
			
			@Override
			public void run()
			{
				try
				{
					// The file work stays on this worker thread; only the posted runnable touches
					// the view.
					m_BufferManager.initBufferFromFile(strFilePath);
					// A kept caret in a block the file no longer has (it became shorter since) is
					// not used.
					if(m_nCurBlock > m_BufferManager.getBlockCount())
					{
						setCurBlock(1);
						nCurCaretPos = 0;
					}
					m_BufferManager.loadBuffer(m_nCurBlock);
				}
				catch(NegativeArraySizeException e)
				{
					return;
				}
				
				m_handler.post(new Runnable()
				{
					public void run()
					{
						String strBlockText = m_BufferManager.getBlockText(m_nCurBlock);
						
						// The flag stays true only when the file opens into an empty last block
						// with the caret at 0. In every other case the next changedText call is
						// skipped, so setText is not recorded as an edit.
						if(nCurCaretPos == 0 && m_nCurBlock == m_BufferManager.getBlockCount() && strBlockText.equals(""))
							m_bEnableInsert = true;
						else
							m_bEnableInsert = false;
							
						setText(strBlockText);
						
						if(nCurCaretPos == 0)
							setSelection(0);
						
						// The caret is set within the bare block text, before addBoundBlockText
						// adds the neighbours around it. A caret past the end of the block (the file
						// became shorter since) is not used.
						if(nCurCaretPos <= strBlockText.length())
							setSelection(nCurCaretPos);
						// The neighbouring blocks are added after the caret is placed. The bounds
						// are recomputed last because they depend on the final length.
						addBoundBlockText(m_nCurBlock);
						setCurBlockBound();
						pd.dismiss();
						// Clears the dirty flag once the text is in place; the guard in setChanged
						// passes when the text is non-empty or the flag was already set.
						setChanged(false);
						setLoadingProgress(false);
						
						// The literal 0 is SHOW_KEYBOARD, so the keyboard is requested 300 ms
						// after the text appears.
						m_oHandler.sendEmptyMessageDelayed(0, 300);
					}
				});
			}
		}
		
		OpenProgress opent = new OpenProgress(nCurCaretPos, strFilePath);
		opent.start();
	}
	
	/**
	 * Returns where the entry for strFilePath begins in strTextInfo, or -1. The match must start
	 * the text or follow a complete entry, and be followed by a valid caret field.
	 */
	private static int findTextInfoEntry(String strTextInfo, String strFilePath)
	{
		for(int i = strTextInfo.indexOf(strFilePath); i != -1; i = strTextInfo.indexOf(strFilePath, i + 1))
		{
			boolean bStart = (i == 0);
			// Looks back for a caret field ending exactly at i: a field starting at i - 2 - n with
			// length 2 + n, for n from 1 to 99. Example: in b.txt011a.txt0531234, the match at 8
			// follows 011, a field at 5 of length 3, so it is accepted. A match inside a longer
			// path, such as a.txt inside xa.txt, is rejected.
			for(int n = 1; !bStart && n <= 99 && i - 2 - n >= 0; n++)
				bStart = getCaretFieldLen(strTextInfo, i - 2 - n) == 2 + n;
			if(bStart && getCaretFieldLen(strTextInfo, i + strFilePath.length()) > 0)
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the length of a "2-digit length + caret" field at nPos, or -1 if there is none.
	 */
	private static int getCaretFieldLen(String str, int nPos)
	{
		if(nPos < 0 || nPos + 2 > str.length() || !str.substring(nPos, nPos + 2).matches("\\d\\d"))
			return -1;
		int nLen = Integer.parseInt(str.substring(nPos, nPos + 2));
		// A zero length or a body that is not all digits is rejected. Example: 0531234 at position
		// 0 returns 7.
		if(nLen == 0 || nPos + 2 + nLen > str.length() || !str.substring(nPos + 2, nPos + 2 + nLen).matches("\\d+"))
			return -1;
		return 2 + nLen;
	}
	
	/**
	 * Compares the characters that replaced the old `before` range with the buffer and writes over
	 * the buffer only when they differ. A typed-over range therefore reaches the buffer and the
	 * undo history as a replace.
	 */
	private void checkBeforeDiff(CharSequence s, int start, int before)
	{
		CharSequence strBefore = s.subSequence(start, start+before);
		String strBufBefore = getSubBufferText(m_nCurBlock, start, start+before);

		if(strBufBefore.compareTo(strBefore.toString()) != 0)
			replaceBuffer(m_nCurBlock, start, start+before, strBefore.toString());
	}
	
	/**
	 * Only the characters past the replaced prefix are inserted: count - before of them, at view
	 * offset start + before. Example: start 10, before 2, count 5 replaces 10..12, then inserts 3
	 * characters at 12. Afterwards, a text that outgrew the current block's room either loads the
	 * next block or, for an oversized window, is rebuilt with the caret kept.
	 */
	public void insertText(CharSequence s, int start, int before, int count)
	{
		checkBeforeDiff(s, start, before);
		CharSequence strInsert = s.subSequence(start+before, start+count);
		
		insertBuffer(m_nCurBlock, start + before, count-before, strInsert.toString());

		if(getText().length() > m_nBlockStartOffset + BLOCK_SIZE)
		{
			// Example for block 2 with block start 15000: the checks start once the text exceeds
			// 30000 characters, and a caret at 30000 or later loads block 3.
			if(getSelectionStart() > m_nBlockStartOffset + BLOCK_SIZE - 1)
			{
				loadNextBlock();
			}
			else if(length() > m_nBlockEndOffset + 2 * BLOCK_SIZE)
			{
				int nSlection = getSelectionStart();
				loadBlock(m_nCurBlock);
				setSelection(nSlection);
			}
		}
	}

	/**
	 * Performs the same window swap as loadPreBlock() but does not refresh the undo/redo menu.
	 */
	public void loadPreBlock(boolean bShowTitle)
	{
		m_bEnableInsert = false;
		int nScrollY = getScrollY();
		int nSelection = getSelectionEnd() - m_nBlockStartOffset;
		
		setText(m_BufferManager.getBlockText(m_nCurBlock - 1));
		
		addBoundBlockText(m_nCurBlock - 1);
		setCurBlock(m_nCurBlock - 1);

		nSelection += m_nBlockEndOffset;
		setSelection(m_nBlockEndOffset);
		int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
		m_bEnableScroll = false;
		scrollTo(0, nScrollY + nBlockTop);
		m_nScrollY = nScrollY + nBlockTop;
		m_bPreBlockLoad = true;
	}
	
	/**
	 * The removed text, view range start + count to start + before, is read from the buffer before
	 * deleting so that the undo command can restore it. Example: start 10, before 5, count 2
	 * removes 12..15. A caret above the block start loads the previous block; a window shrunk
	 * below the block end is rebuilt.
	 */
	public void deleteText(CharSequence s, int start, int before, int count)
	{
		String strRemove = getSubBufferText(m_nCurBlock, start+count, start+before);
		deleteBuffer(m_nCurBlock, start+count, start+before, strRemove);
		
		if(getSelectionStart() < m_nBlockStartOffset)
		{
			loadPreBlock(false);
		}
		else if(length() < m_nBlockEndOffset)
		{
			int nSlection = getSelectionStart();
			loadBlock(m_nCurBlock);
			setSelection(nSlection);
		}
	}
	
	public void setLoadingProgress(boolean bLoadingProgress)
	{
		m_bLoadingProgress = bLoadingProgress;
	}
	
	public boolean getLoadingProgress()
	{
		return m_bLoadingProgress;
	}
	
	/**
	 * Deferred edit used when the pending changes would reach BLOCK_SIZE. The constructor, on the
	 * UI thread, shows a non-cancelable dialog and raises the loading flag. run reloads the
	 * current block in the buffer manager off the UI thread, then on the UI thread drops the flag
	 * before applying the insert or delete.
	 */
	private class ChangeBufferProgress extends Thread
	{
		private ProgressDialog pd = null;
		private CharSequence s = null;
		private boolean insert = true;
		private int start;
		private int before;
		private int count;
		
		ChangeBufferProgress(boolean bInsert, CharSequence cs, int nStart, int nBefore, int nCount)
		{
			super();
			insert = bInsert;
			s = cs;
			start = nStart;
			before = nBefore;
			count = nCount;
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			loadBuffer();
			
			m_handler.post(new Runnable()
			{
				public void run()
				{
					pd.dismiss();
					setLoadingProgress(false);
					
					if(insert)
						insertText(s, start, before, count);
					else
						deleteText(s, start, before, count);
				}
			});
		}
	}
	
	/**
	 * Same as ChangeBufferProgress, but with no edit to apply afterwards.
	 */
	private class LoadBufferProgress extends Thread
	{
		private ProgressDialog pd = null;
		
		LoadBufferProgress()
		{
			super();
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			loadBuffer();
			
			m_handler.post(new Runnable()
			{
				public void run()
				{
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	
	/**
	 * Removes this path's entry from the info file and rewrites the whole file only when an entry
	 * was found. A read error leaves nothing to remove.
	 */
	private void checkTextInfo(String strFilePath)
	{
			String strTextInfo = "";
			
			try
			{
				File file = new File(TEXT_INFO_FILE);
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
				if(in == null)
					throw new Exception();
				if(file.isDirectory())
					throw new Exception();
				
				CharBuffer charBuf = CharBuffer.allocate((int)file.length());
				in.read(charBuf);
				charBuf.flip();
				strTextInfo = charBuf.toString();
				
				in.close();
				
			}catch(Exception e)
			{}

			// remove the existing entry of this file
			int nEntry = findTextInfoEntry(strTextInfo, strFilePath);
			if(nEntry != -1)
			{
				// An entry spans the path, 2 length digits and the caret digits; for example,
				// a.txt0531234 covers 5 + 2 + 5 = 12 characters from nEntry.
				int nHeaderSize = nEntry;
				nHeaderSize += strFilePath.length();
				int nCaretPosLen = Integer.parseInt(strTextInfo.substring(nHeaderSize, nHeaderSize + 2));
				nHeaderSize += 2 + nCaretPosLen;
				strTextInfo = strTextInfo.substring(0, nEntry) + strTextInfo.substring(nHeaderSize);
				
				try
				{
					BufferedWriter out = new BufferedWriter(new FileWriter(TEXT_INFO_FILE, false));
					out.write(strTextInfo);
					out.close();
				}catch(Exception e){}
			}
	}
	
	/**
	 * Removes the old entry, then appends a new one, so repeated saves replace the entry for this
	 * path as long as the old one is found. The caret is stored as an absolute file offset.
	 * Example: block 3, view caret 16234 and block start 15000 give 1234 + 30000 = 31234, written
	 * as 05 followed by 31234. Write failures are swallowed.
	 */
	public void saveTextInfo(String strFilePath)
	{	
		checkTextInfo(strFilePath);
		
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(TEXT_INFO_FILE, true));
			
			// entry: file path + 2-digit length + caret position
			String strCaretPos = String.format("%d", getSelectionStart() - m_nBlockStartOffset + (m_nCurBlock-1) * BLOCK_SIZE);
			String strHeader = strFilePath + String.format("%02d", strCaretPos.length()) + strCaretPos ;
			out.write(strHeader);
			out.close();
		}catch(Exception e){}
	}
	
	/**
	 * Saving clears the undo history. False when the file could not be written.
	 */
	public boolean saveProcess(String strFileName, boolean bSave, boolean bDeleteBuf)
	{
		boolean bSaved = m_BufferManager.processSave(strFileName, bSave, bDeleteBuf);
		// The history is cleared whatever bSaved returns.
		m_UndoRedoMgr.clearCommand();
		return bSaved;
	}
	
	public int getCurBlock()
	{
		return m_nCurBlock;
	}
	
	/**
	 * Always recomputes the bounds, so it must be called after the window text is in place.
	 */
	public void setCurBlock(int nCurBlock)
	{
		m_nCurBlock = nCurBlock;
		
		setCurBlockBound();
	}
	
	public int getBlockCount()
	{
		return m_BufferManager.getBlockCount();
	}
	
	/**
	 * Rebuilds the window around nBlock, with the caret set to 0 before the neighbours are added.
	 * Both load flags are set so that changeBlock does not load again at once in either direction,
	 * and the undo/redo menu is refreshed.
	 */
	public void loadBlock(int nBlock)
	{
		m_bEnableInsert = false;
		
		setText(m_BufferManager.getBlockText(nBlock));
		
		setSelection(0);
		
		addBoundBlockText(nBlock);
		setCurBlock(nBlock);
		
		m_bNextBlockLoad = true;
		m_bPreBlockLoad = true;
		
		m_ActParent.updateUndoRedoOptionMenu();
	}
	
	/**
	 * Moves the window one block down, so the current block becomes the previous one. The scroll
	 * is taken relative to the current block's top and reapplied, since that block becomes the top
	 * of the new text. A caret already in the next-block region keeps its offset from the old
	 * block end (example: end 30000, caret 30500 gives 500); otherwise it goes to 0. The TTS range
	 * collapses because its view offsets no longer apply.
	 */
	public void loadNextBlock()
	{
		m_bEnableInsert = false;
		
		int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
		int nScrollY = getScrollY() - nBlockTop;
		int nSelection = 0;
		if(getSelectionStart() > m_nBlockEndOffset)
			nSelection = getSelectionStart() - m_nBlockEndOffset;

		setText(m_BufferManager.getBlockText(m_nCurBlock + 1));
		
		if(nSelection < BLOCK_SIZE)
			setSelection(nSelection);
		
		m_bEnableScroll = false;
		scrollTo(0, nScrollY);
		m_nScrollY = nScrollY;
		
		addBoundBlockText(m_nCurBlock + 1);
		setCurBlock(m_nCurBlock + 1);
		setTTSSelection(getSelectionStart(), getSelectionStart());
		m_bNextBlockLoad = true;
		
		m_ActParent.updateUndoRedoOptionMenu();
	}
	
	/**
	 * Moves the window one block up, so the current block becomes the next one. The caret goes to
	 * the new block end, which is where the formerly current block starts. The scroll grows by the
	 * top of the new block start, so that the same lines stay on screen after a block is
	 * prepended.
	 */
	public void loadPreBlock()
	{		
		m_bEnableInsert = false;
		int nScrollY = getScrollY();
		int nSelection = getSelectionEnd() - m_nBlockStartOffset;
		
		setText(m_BufferManager.getBlockText(m_nCurBlock - 1));
		
		addBoundBlockText(m_nCurBlock - 1);
		setCurBlock(m_nCurBlock - 1);

		nSelection += m_nBlockEndOffset;
		setSelection(m_nBlockEndOffset);
		int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
		m_bEnableScroll = false;
		scrollTo(0, nScrollY + nBlockTop);
		m_nScrollY = nScrollY + nBlockTop;
		m_bPreBlockLoad = true;
		
		m_ActParent.updateUndoRedoOptionMenu();
	}

	/**
	 * Entry point for text changes. It is skipped once after a programmatic change and entirely
	 * while a load runs. Equal counts mean a replace, growth means an insert and shrinkage means a
	 * delete. When the pending change length plus this change reaches BLOCK_SIZE, the edit goes
	 * through ChangeBufferProgress. Example: 14990 pending plus 20 inserted gives 15010, so the
	 * threaded path is taken.
	 */
	public void changedText(CharSequence s, int start, int before, int count) 
	{
		if(m_bEnableInsert)
		{
			if(!getLoadingProgress())
			{
				setChanged(true);
				// Recomputes the bounds because the edit may have changed length(), which the last
				// block's end offset follows.
				setCurBlock(m_nCurBlock);
				
				if(count == before)
				{
					String strInsert = getText().toString().substring(start, start+count);
					replaceBuffer(m_nCurBlock, start, start+count, strInsert);
				}
				else if(count > before)
				{			
					if(m_BufferManager.getBufferChangedLen() + (count-before) >= BLOCK_SIZE)
					{
						ChangeBufferProgress change = new ChangeBufferProgress(true, s, start, before, count);
						change.start();
					}
					else
					{
						insertText(s, start, before, count);
					}
				}
				else
				{
					if(m_BufferManager.getBufferChangedLen() + (before-count) >= BLOCK_SIZE)
					{
						ChangeBufferProgress change = new ChangeBufferProgress(false, s, start, before, count);
						change.start();
					}
					else
					{
						deleteText(s, start, before, count);
					}
				}
			}
		}
		
		else
		{
			m_bEnableInsert = true;
		}
	}
	
	/**
	 * The size is in points. m_bChanged is set directly, bypassing the guard in setChanged.
	 */
	public void setFontSize(int nFontSize)
	{
		setTextSize(TypedValue.COMPLEX_UNIT_PT, nFontSize);
		m_bChanged = true;
	}

	public void setFontColor(int textColor)
	{
		setTextColor(textColor);
		m_bChanged = true;
	}
	
	/**
	 * Picks the background for the theme and the orientation stored in m_nOrientation, and sets
	 * the text colour through setFontColor. It then reapplies the padding from dimension resources
	 * and marks the document changed.
	 */
	public void setTheme(UiTextEditorTheme a_eTheme)
	{
		boolean bLand;
		
		if ( m_nOrientation == Configuration.ORIENTATION_LANDSCAPE )
			bLand = true;
		else
			bLand = false;
		
		switch( a_eTheme )
		{
		case LightGray :	
			if ( bLand )
				setBackgroundResource(R.drawable.text_editor_landscape_bg01);
			else
				setBackgroundResource(R.drawable.text_editor_portrait_bg01);
			
			setFontColor(0xFF3A3939);
			break;
			
		case Yellow :
			if ( bLand )
				setBackgroundResource(R.drawable.text_editor_landscape_bg02);
			else
				setBackgroundResource(R.drawable.text_editor_portrait_bg02);
			
			setFontColor(0xFF3A3939);
			break;
			
		case Black :
			if ( bLand )
				setBackgroundResource(R.drawable.text_editor_landscape_bg03);
			else
				setBackgroundResource(R.drawable.text_editor_portrait_bg03);
			
			setFontColor(0xFFC4C4C4);
			break;
		}
		
		int	nLeftRight	= (int) this.getContext().getResources().getDimension(R.dimen.text_editor_margin_leftright);
		int	nTop		= (int) this.getContext().getResources().getDimension(R.dimen.text_editor_margin_top);
		int	nBottom		= (int) this.getContext().getResources().getDimension(R.dimen.text_editor_margin_bottom);
		
		setPadding(nLeftRight,nTop,nLeftRight,nBottom);
		
		m_bChanged = true;
	}
	
	public int undo()
	{
		return m_UndoRedoMgr.undo();
	}
	
	public int redo()
	{
		return m_UndoRedoMgr.redo();
	}
	
	/**
	 * Turns an absolute document position into a block and an in-block offset. Example: 31234
	 * loads block 3, whose start offset is 15000, and puts the caret at 1234 + 15000 = 16234.
	 */
	public void undoRedoViewProcess(int nPos)
	{
		loadBlock( nPos/BLOCK_SIZE + 1  );
		setSelection( nPos%BLOCK_SIZE + m_nBlockStartOffset );
	}
	
	public boolean hasMoreUndo()
	{
		return m_UndoRedoMgr.hasMoreUndo();
	}
	
	public boolean hasMoreRedo()
	{
		return m_UndoRedoMgr.hasMoreRedo();
	}
	
	public void setToastPopupState(int nToastPopupState)
	{
		m_nToastPopupState = nToastPopupState;
	}
	
	public Activity getActParent(){
		return m_ActParent;
	}
	
	/**
	 * Chooses where the edit popup goes and writes its screen position into pos. The width is 356
	 * px in the cut/copy state or 178 px in the paste state. A selection taller than the view
	 * minus one popup height centres the popup. A selection reaching into the bottom band of one
	 * popup height puts it above; otherwise it goes below.
	 */
	private int getToastPopupType(int[] pos)
	{
		int nWidth = 0;
		int nHeight = TOASTPOPUP_BUTTON_HEIGHT;
		
		switch(m_nToastPopupState)
		{
			case TOASTPOPUP_CUT_COPY:
				nWidth = TOASTPOPUP_BUTTON_WIDTH * 4;
			 break;
			
			case TOASTPOPUP_PASTE:
				nWidth = TOASTPOPUP_BUTTON_WIDTH * 2;
			 break;
		}
		
		int location[] = new int[2];
		this.getLocationOnScreen(location);
		
		Rect rectSelect = getSelectionRect();
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		int nPosX = 0;
		int nPopupType = 0;
		
		// selection rectangle relative to the visible area
		nPosX = rectSelect.left + rectSelect.width() / 2;
		rectSelect.bottom -= rectVisible.top;
		rectSelect.top -= rectVisible.top;
		
		// selection taller than the free space: popup in the middle of the view
		if(this.getHeight() - nHeight < rectSelect.height())
		{
			pos[0] = ( getWidth() - nWidth ) / 2;
			// Horizontally centred, with y at half the view height plus the view's top on screen.
			pos[1] = getHeight() / 2 + location[1];
			nPopupType = TOASTPOPUP_TYPE_DOWN_CENTER;
		}
		// no room below the selection: popup above it
		else if(this.getHeight() - nHeight < rectSelect.bottom)
		{
			pos[0] = nPosX - nWidth / 2;
			pos[1] = rectSelect.top - nHeight + location[1];
			
			// Example: in an 800 px view with the cut/copy popup, a quarter width is 89, so a
			// centre at x 50 gives UP_LEFT and one at 760, which is above 711, gives UP_RIGHT.
			if(nWidth / 4 > nPosX)
			{
				nPopupType = TOASTPOPUP_TYPE_UP_LEFT;
			}
			else if(getWidth() - nWidth / 4 < nPosX)
			{
				nPopupType = TOASTPOPUP_TYPE_UP_RIGHT;
			}
			else
			{
				nPopupType = TOASTPOPUP_TYPE_UP_CENTER;
			}

		}
		else
		{
			pos[0] = nPosX - nWidth / 2;
			pos[1] = rectSelect.bottom + location[1];
			
			// Below the selection, the left and right types are swapped compared with above.
			// setToastPopupBg swaps the drawables back, so a selection near the left edge gets a
			// left background in both cases.
			if(nWidth / 4 > nPosX)
			{
				nPopupType = TOASTPOPUP_TYPE_DOWN_RIGHT;
			}
			else if(getWidth() - nWidth / 4 < nPosX)
			{
				nPopupType = TOASTPOPUP_TYPE_DOWN_LEFT;
			}
			else
			{
				nPopupType = TOASTPOPUP_TYPE_DOWN_CENTER;
			}
		}

		return nPopupType;
	}
	
	/**
	 * Inflates the popup and places it through getToastPopupType, then sets its background, button
	 * handlers and auto-dismiss timer. The paste-only popup in a centre position is shifted right
	 * by a fixed 38 px.
	 */
	public void showToastPopup(float pX, float pY){

		LayoutInflater inflater = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastPopupView = inflater.inflate(R.layout.te_toastpopup, null);
		
		ToastPopup toastEditPopup = new ToastPopup(this);
		toastEditPopup.setContentView(toastPopupView);
	
		int[] popupPos = new int[2];
		
		int nPopupType = getToastPopupType(popupPos);
		if(m_nToastPopupState == TOASTPOPUP_PASTE && (nPopupType == TOASTPOPUP_TYPE_DOWN_CENTER || nPopupType == TOASTPOPUP_TYPE_UP_CENTER))
			toastEditPopup.showToastPopup(0, popupPos[0] + 38, popupPos[1]);
		else
			toastEditPopup.showToastPopup(0, popupPos[0], popupPos[1]);
		
		setToastPopupBg(toastPopupView, nPopupType);
		setToastPopupEventListener(toastEditPopup, toastPopupView);
		setToastPopupTimer(toastEditPopup);
	}
	
	private void setToastPopupBg(View toastPopupView, int nPopupType)
	{
		switch(nPopupType)
		{
		case TOASTPOPUP_TYPE_UP_LEFT:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_up_left);
			break;
			
		case TOASTPOPUP_TYPE_UP_CENTER:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_up_center);
			break;
			
		case TOASTPOPUP_TYPE_UP_RIGHT:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_up_right);
			break;
			
		case TOASTPOPUP_TYPE_DOWN_LEFT:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_down_right);
			break;
			
		case TOASTPOPUP_TYPE_DOWN_CENTER:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_down_center);
			break;
			
		case TOASTPOPUP_TYPE_DOWN_RIGHT:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_popuptoast_bg_down_left);
			break;
			
		case TOASTPOPUP_TYPE_MORE:
			toastPopupView.setBackgroundResource(R.drawable.text_editor_toast_more_popup_bg);
			break;
		}
	}
	
	/**
	 * Sizes each label, decides visibility, and wires press feedback and actions. Each width is
	 * the larger of the measured text plus two paddings and 57 px plus two paddings, then one more
	 * padding is added. Example with a 6 px padding: a 40 px word gives max(52, 69) + 6 = 75.
	 */
	private void setToastPopupEventListener(final ToastPopup toastPopup, final View toastPopupView)
	{
		final TextView tvCut = (TextView)toastPopupView.findViewById(R.id.tvCut);
		final TextView tvCopy = (TextView)toastPopupView.findViewById(R.id.tvCopy);
		final TextView tvPaste = (TextView)toastPopupView.findViewById(R.id.tvPaste);
		final TextView tvMore = (TextView)toastPopupView.findViewById(R.id.tvMore);
		
		final ImageView ivCut = (ImageView)toastPopupView.findViewById(R.id.ivCut);
		final ImageView ivCopy = (ImageView)toastPopupView.findViewById(R.id.ivCopy);
		final ImageView ivPaste = (ImageView)toastPopupView.findViewById(R.id.ivPaste);

		int textWidth = TOASTPOPUP_BUTTON_WIDTH - 32;
		int padding = (int) Utils.dipToPx(getContext(), 5.67f);
        int cutWidth = (int)((TextView)toastPopupView.findViewById(R.id.tvCut)).getPaint().measureText(getContext().getResources().getString(R.string.string_contextmenu_object_cut))
			+ padding*2;
        int copyWidth = (int)((TextView)toastPopupView.findViewById(R.id.tvCopy)).getPaint().measureText(getContext().getResources().getString(R.string.string_contextmenu_object_copy))
			+ padding*2;
        int pasteWidth = (int)((TextView)toastPopupView.findViewById(R.id.tvPaste)).getPaint().measureText(getContext().getResources().getString(R.string.string_contextmenu_object_paste))
			+ padding*2;
        int moreWidth = (int)((TextView)toastPopupView.findViewById(R.id.tvMore)).getPaint().measureText(getContext().getResources().getString(R.string.string_contextmenu_object_more))
			+ padding*2;

        textWidth += padding * 2;
        if( cutWidth > textWidth)
        	tvCut.setWidth( cutWidth + padding);
        else
        	tvCut.setWidth( textWidth + padding);
        if(copyWidth > textWidth)
        	tvCopy.setWidth( copyWidth + padding);
        else
        	tvCopy.setWidth( textWidth + padding);
        if(pasteWidth > textWidth)
        	tvPaste.setWidth( pasteWidth + padding);
        else
        	tvPaste.setWidth( textWidth + padding);
        if(moreWidth > textWidth)
        	tvMore.setWidth( moreWidth + padding);
        else
        	tvMore.setWidth( textWidth + padding);
        
		// With no selection, only Paste can remain visible.
		if(getSelectionEnd() - getSelectionStart() == 0){
			tvMore.setVisibility(View.GONE);
			tvCut.setVisibility(View.GONE);
			tvCopy.setVisibility(View.GONE);
		}
		else 
		{
			tvMore.setVisibility(View.VISIBLE);
			tvCut.setVisibility(View.VISIBLE);
			tvCopy.setVisibility(View.VISIBLE);
			tvPaste.setVisibility(View.VISIBLE);
		}

		try
		{
			// An empty clipboard, or a null result that throws NullPointerException, hides Paste.
			// In the paste-only state the popup is then closed, since it would have no buttons.
			if(m_oClipboardHelper.getText().toString().equals(""))
			{
				tvPaste.setVisibility(View.GONE);
				ivPaste.setVisibility(View.GONE);
				
				if(m_nToastPopupState == TOASTPOPUP_PASTE)
					toastPopup.dismiss();
			}
		}
		catch(NullPointerException e)
		{
			tvPaste.setVisibility(View.GONE);
			ivPaste.setVisibility(View.GONE);
			
			if(m_nToastPopupState == TOASTPOPUP_PASTE)
				toastPopup.dismiss();
		}

		// This switch runs last and overrides the choices above. In the paste state the paste icon
		// is hidden while the label stays, unless the clipboard was empty.
		switch(m_nToastPopupState)
		{
			case TOASTPOPUP_CUT_COPY:
				tvCut.setVisibility(View.VISIBLE);
				ivCut.setVisibility(View.VISIBLE);
				tvCopy.setVisibility(View.VISIBLE);
				ivCopy.setVisibility(View.VISIBLE);
				tvMore.setVisibility(View.VISIBLE);
			 break;
			
			case TOASTPOPUP_PASTE:
				tvCut.setVisibility(View.GONE);
				ivCut.setVisibility(View.GONE);
				tvCopy.setVisibility(View.GONE);
				ivCopy.setVisibility(View.GONE);
				tvMore.setVisibility(View.GONE);
				ivPaste.setVisibility(View.GONE);
			 break;
		}
		
		// Each button shows a selected background on press, and on release dismisses the popup
		// before running its action.
		tvCut.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {
				
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					tvCut.setBackgroundResource(R.drawable.text_editor_popuptoast_left_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					tvCut.setBackgroundColor(Color.TRANSPARENT);
					toastPopup.dismiss();
					onCut();
					break;
				}
				return true;
			}
		});
		
		tvCopy.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {
				
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					tvCopy.setBackgroundResource(R.drawable.text_editor_popuptoast_center_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					tvCopy.setBackgroundColor(Color.TRANSPARENT);
					toastPopup.dismiss();
					onCopy();
					break;
				}
				return true;
			}
		});
		
		tvPaste.setOnTouchListener(new View.OnTouchListener(){
			ProgressDialog pd = null;

			public boolean onTouch(View view, MotionEvent evt) {
				
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					tvPaste.setBackgroundResource(R.drawable.text_editor_popuptoast_left_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					tvPaste.setBackgroundColor(Color.TRANSPARENT);
					
					toastPopup.dismiss();
					
                	// The dismiss runnable is posted right away, so this dialog closes on the next
                	// turn of the UI thread; PasteProgress shows its own dialog as well.
                	pd = new ProgressDialog(getContext());
                	pd.setTitle(getResources().getString(R.string.string_contextmenu_object_paste));
                	pd.setMessage(getResources().getString(R.string.string_contextmenu_object_paste) + "...");
                	pd.setCancelable(false);
                	pd.setCanceledOnTouchOutside(false);
                	pd.show();
                	
                	PasteProgress paste = new PasteProgress();
					paste.start();
					
					m_handler.post(new Runnable(){
						public void run(){
							pd.dismiss();
						}
					});
					break;
				}
				return true;
			}
		});
		
		tvMore.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {
				
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					tvMore.setBackgroundResource(R.drawable.text_editor_popuptoast_right_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					tvMore.setBackgroundColor(Color.TRANSPARENT);
					toastPopup.dismiss();
					m_touchX = evt.getRawX();
					m_touchY = evt.getRawY();
					onMore();
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * The timer fires after 1000 ms and posts a dismiss 1000 ms later, so the popup closes about
	 * two seconds after it appears. If the keyboard was up, it is requested again 50 ms after
	 * that. The timer cancels itself so that its thread ends after the single run.
	 */
	private void setToastPopupTimer(final ToastPopup toastPopup){
		
		final Timer timer = new Timer();
		final int DELAY_DISMISS = 1000;
		
		timer.schedule(new TimerTask(){
			
			@Override
			public void run()
				{
				m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if ( m_bIsShowImm )
						{
							m_oHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 50);
						}
			        	toastPopup.dismiss();
					}
				}, DELAY_DISMISS);
				timer.cancel();
			}
		}, DELAY_DISMISS);
	}
	
	/**
	 * Tests whether a touch in view coordinates falls on the highlighted selection. The point is
	 * moved into content coordinates by adding the scroll from getDrawingRect, and the rectangles
	 * match those drawn by drawSelection.
	 */
	public boolean isFitSelectText(float pX, float pY)
	{
		boolean bFit = false;
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();
		
		if(nEnd - nStart > 0)
		{
			int nStartLine = getLayout().getLineForOffset(nStart);
			int nEndLine = getLayout().getLineForOffset(nEnd);
			
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
		
			Rect rectSelect = new Rect();
			
			if(nStartLine == nEndLine)
			{	
				rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rectSelect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rectSelect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rectSelect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;
				
				if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY))
					bFit = true;
			}
			else
			{
				for(int nLine = nStartLine; nLine <= nEndLine; nLine++)
				{
					if(nLine == nStartLine)
					{
						rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					}
					else if(nLine == nEndLine)
					{
						rectSelect.left = paddingLeft;
						rectSelect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					}
					else
					{
						rectSelect.left = paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					}
					rectSelect.top = getLayout().getLineTop(nLine) + paddingTop;
					rectSelect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
					
					if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY))
					{
						bFit = true;
						break;
					}
				}
			}
		}
		
		return bFit;
	}
	
	/**
	 * Bounding box from the start line top and start x to the end line bottom and end x. sort()
	 * fixes the box when a later end line has an x left of the start x.
	 */
	private Rect getSelectionRect()
	{
		int nSelectStart = getSelectionStart();
		int nSelectEnd = getSelectionEnd();
		
		Rect rectSelect = new Rect();
		
		rectSelect.top = getLineTopForOffset(nSelectStart, true);
		
		rectSelect.left = (int)getLayout().getPrimaryHorizontal(nSelectStart);
		
		rectSelect.bottom = getLineBottomForOffset(nSelectEnd, true);
		rectSelect.right = (int)getLayout().getPrimaryHorizontal(nSelectEnd);
		
		int paddingLeft = getTotalPaddingLeft();
		
		rectSelect.offset(paddingLeft, 0);
		
		rectSelect.sort();
		
		return rectSelect;

	}
	
	/**
	 * Copies the selection to the clipboard helper, then deletes it from the view text.
	 */
	private void onCut()
	{
		String strSelected = getText().toString().substring(getSelectionStart(), getSelectionEnd());
		if(strSelected != null)
			this.m_oClipboardHelper.setText(strSelected);
						
		getText().delete(getSelectionStart(), getSelectionEnd());
		
	}
	
	private void onCopy()
	{
		String strSelected = getText().toString().substring(getSelectionStart(), getSelectionEnd());
		if(strSelected != null)
			this.m_oClipboardHelper.setText(strSelected);
		
	}
	
	private void onMore()
	{		
		showMorePanel();
	}
	
	/**
	 * Shows the more panel 40 px above the last More release. Chinese targets get a layout with a
	 * Baidu entry in place of the web-search entry. The TTS, share and Wikipedia entries are wired
	 * in both layouts.
	 */
	public void showMorePanel()
	{
		LayoutInflater inflater = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int nLayoutId;
		if ( m_bIsChineseTarget == true ) 
		{
			nLayoutId = R.layout.te_morepopup_china;
		} else {
			nLayoutId = R.layout.te_morepopup;
		}
		View morePopupView = inflater.inflate(nLayoutId, null);
		
		final ToastPopup morePopup = new ToastPopup(this);
		morePopup.setContentView(morePopupView);
		morePopup.showToastPopup(0, (int)m_touchX - (morePopupView.getWidth() / 2), (int)m_touchY - 40);
			
		m_textTTS = (TextView)morePopupView.findViewById(R.id.tvTTS);
		m_textShare = (TextView)morePopupView.findViewById(R.id.tvShare);
		if(m_bIsChineseTarget)
			m_textBaidoSearch = (TextView)morePopupView.findViewById(R.id.tvBaidoSearch);
		else
			m_textGoogleSearch = (TextView)morePopupView.findViewById(R.id.tvGoogleSearch);
		
		m_textWikiSearch = (TextView)morePopupView.findViewById(R.id.tvWikiSearch);
		
		m_textTTS.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					m_textTTS.setBackgroundResource(R.drawable.text_editor_toast_more_popup_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					m_textTTS.setBackgroundColor(Color.TRANSPARENT);
					morePopup.dismiss();
					m_ActParent.onTTS();
					break;
				}
				return true;
			}
		});
		
		m_textShare.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {
				switch(evt.getAction()){
					
				case MotionEvent.ACTION_DOWN:
					m_textShare.setBackgroundResource(R.drawable.text_editor_toast_more_popup_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					m_textShare.setBackgroundColor(Color.TRANSPARENT);
					morePopup.dismiss();
					onShare();
					break;
				}
				return true;
			}
		});
		
		if(m_bIsChineseTarget)
		{
			m_textBaidoSearch.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View view, MotionEvent evt) {
					switch(evt.getAction()){
						
					case MotionEvent.ACTION_DOWN:
						m_textBaidoSearch.setBackgroundResource(R.drawable.text_editor_toast_more_popup_selected);
						break;
						
					case MotionEvent.ACTION_UP:
						m_textBaidoSearch.setBackgroundColor(Color.TRANSPARENT);
						morePopup.dismiss();
						onSearch(getText().toString().substring(getSelectionStart(), getSelectionEnd()), SEARCH_BY_BAIDO);
						break;
					}
					return true;
				}
			}); 
		}
		else
		{
			m_textGoogleSearch.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View view, MotionEvent evt) {
					switch(evt.getAction()){
						
					case MotionEvent.ACTION_DOWN:
						m_textGoogleSearch.setBackgroundResource(R.drawable.text_editor_toast_more_popup_selected);
						break;
						
					case MotionEvent.ACTION_UP:
						m_textGoogleSearch.setBackgroundColor(Color.TRANSPARENT);
						morePopup.dismiss();
						onSearch(getText().toString().substring(getSelectionStart(), getSelectionEnd()), SEARCH_BY_GOOGLE);
						break;
					}
					return true;
				}
			});

		}
		
		m_textWikiSearch.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent evt) {

				switch(evt.getAction()){
				case MotionEvent.ACTION_DOWN:
					m_textWikiSearch.setBackgroundResource(R.drawable.text_editor_toast_more_popup_selected);
					break;
					
				case MotionEvent.ACTION_UP:
					m_textWikiSearch.setBackgroundColor(Color.TRANSPARENT);
					morePopup.dismiss();
					onSearch(getText().toString().substring(getSelectionStart(), getSelectionEnd()), SEARCH_BY_WIKI);
					break;
				}

				return true;
			}
		});
		
		setToastPopupBg(morePopupView, TOASTPOPUP_TYPE_MORE);
	}
	
	
	/**
	 * Sends the selection as plain text through a chooser; an empty selection sends the intent
	 * without text.
	 */
	private void onShare()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
		String strSelected = getText().toString().substring(getSelectionStart(), getSelectionEnd());
		if(strSelected != null && strSelected.length() > 0)
			intent.putExtra(Intent.EXTRA_TEXT, strSelected);
		if(m_ActParent instanceof UxTextEditorActivity)
		{
			m_ActParent.startActivity(Intent.createChooser(intent, "Share"));
		}
	}
	
	/**
	 * Dispatches a search for the selected text: a web-search intent, a Wikipedia page in the
	 * locale's language, or a Baidu query URL.
	 */
	private void onSearch(String searchStr, int searchType)
	{
		switch(searchType)
		{
			case SEARCH_BY_GOOGLE:
			{
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, searchStr);
				getContext().startActivity(intent);
				
				break;
			}
			
			case SEARCH_BY_WIKI :
			{
				// Only the language part of the locale is used, as the Wikipedia subdomain.
				String locale = getContext().getResources().getConfiguration().locale.getLanguage();
				if (locale == null) {
					locale = "en"; // fall back to English
				}				
				
				Uri uri = Uri.parse(buildLookupUrl(searchStr, locale));
				Intent it  = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(it);
				
				break;
			}
			
			case SEARCH_BY_BAIDO :
			{
				if(searchStr == null || searchStr.length() < 1)
					break;
				
				// The query is appended unencoded. When the default charset is not UTF-8, the
				// URL's bytes in that charset are read back as UTF-8.
				String szUrl = BAIDU_SEARCH_QUERY + searchStr;
				Charset oCharset = Charset.defaultCharset();
				String szCharset = null;
				szCharset = oCharset.displayName();
				
				String szUtf8Url = null;
				if(!szCharset.equals("UTF-8"))
				{
					try {
						szUtf8Url = new String(szUrl.getBytes(Charset.defaultCharset()),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}else
				{
					szUtf8Url = szUrl;
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUtf8Url));
				getContext().startActivity(intent);

				break;
			}
			default :
				break;
		}
		
		
	}

	/**
	 * URLEncoder uses form encoding, which turns spaces into +, so every + is rewritten to %20 for
	 * a path segment. A literal plus is already encoded as %2B and is unaffected. Example: hello
	 * world becomes hello%20world. Returns null if the encoding throws.
	 */
	private String buildLookupUrl(String select, String lang) {
		String m_strTargetLanguage = lang;
		String m_strLookupWord = select;
		
		String m_strLookupUrl = null;
		try {
			m_strLookupUrl = URL_PREFIX_WIKI + m_strTargetLanguage + URL_INFIX_WIKI + URLEncoder.encode(m_strLookupWord, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return m_strLookupUrl;
	}
	
	/**
	 * Collapses the TTS range to the start of the first visible line.
	 */
	public void setTTSStartSelection()
	{
		int paddingTop = getTotalPaddingTop();
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		int nLine = getLayout().getLineForVertical(rectVisible.top + paddingTop);
		int nLineStart = getLayout().getLineStart(nLine);
		
		m_nTTSStart = nLineStart;
		m_nTTSEnd = nLineStart;
	}
	
	public void setTTSSelection(int nStart, int nEnd)
	{
		m_nTTSStart = nStart;
		m_nTTSEnd = nEnd;
	}
	
	public int getTTSSelectStart()
	{
		return m_nTTSStart;
	}
	
	public int getTTSSelectEnd()
	{
		return m_nTTSEnd;
	}
	
	/**
	 * Selects the word under the touch, bounded by spaces and newlines. Example: in "ab cd\nef"
	 * with the touch at offset 4, the previous space is at 2 and the next newline at 5, so 3..5
	 * ("cd") is selected. At offset 0 no separator is found before, so the selection starts at 0.
	 */
	public void setSelectWord(int nPx, int nPy)
	{
		int nPos = getTouchOffset(nPx, nPy);
		
		getText().length();
		
		int nEnterPos = getText().toString().lastIndexOf("\n", nPos - 1);
		
		int nStart = getText().toString().lastIndexOf(" ", nPos - 1);
		
		if(nEnterPos > nStart)
			nStart = nEnterPos;
		
		nEnterPos = getText().toString().indexOf("\n", nPos);
		
		int nEnd = getText().toString().indexOf(" ", nPos);
		
		if(nEnd == -1)
			nEnd = getText().length();
		
		if(nEnterPos < nEnd && nEnterPos != -1)
			nEnd = nEnterPos;
		
		setSelection(nStart+1, nEnd);
	}

	/**
	 * Converts a touch in view coordinates to a text offset by adding the scroll and removing the
	 * padding before asking the layout.
	 */
	public int getTouchOffset(int nPx, int nPy)
	{
		int paddingTop = getTotalPaddingTop();
		int paddingLeft = getTotalPaddingLeft();
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		int nLine = getLayout().getLineForVertical(rectVisible.top + nPy - paddingTop);
		
		return getLayout().getOffsetForHorizontal(nLine, rectVisible.left + nPx - paddingLeft);
	}
	
	/**
	 * Builds a hit box around the start handle, widened by the overscope slack. Its left is the
	 * bar left minus 12 minus 60, its width 85 and its height 83. On the first line the box lies
	 * below the bar, matching the flipped handle; otherwise its bottom meets the line top.
	 */
	public boolean isFitTouchSelectionStart(int nPx, int nPy)
	{
		boolean bFit = false;
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		Rect rectStart = getSelectBoundRect(true);
		
		Rect rectTouchSelection = new Rect();
		rectTouchSelection.left = rectStart.left - SIZE_SELECTIONIMAGE_WIDTH / 2 - SIZE_TOUCH_OVERSCOPE_H;
		
		if(getLayout().getLineForOffset(getSelectionStart()) == 0)
		{
			rectTouchSelection.top = rectStart.bottom;
		}
		else
		{
			rectTouchSelection.top = rectStart.top - SIZE_SELECTIONIMAGE_HEIGHT + TOUCH_TEXTSELECTION_MARGIN - SIZE_TOUCH_OVERSCOPE_V;
		}
		
		rectTouchSelection.right = rectTouchSelection.left + SIZE_SELECTIONIMAGE_WIDTH + SIZE_TOUCH_OVERSCOPE_H;
		rectTouchSelection.bottom = rectTouchSelection.top + SIZE_SELECTIONIMAGE_HEIGHT + SIZE_TOUCH_OVERSCOPE_V;
		
		if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
			bFit = true;
		
		return bFit;
	}
	
	/**
	 * Its left is the bar left minus 72 and its right the bar right plus 72, so it is 147 px wide
	 * around the 3 px bar. Vertically it starts 40 px above the bar bottom, or above the line when
	 * on the last line while scrolled.
	 */
	public boolean isFitTouchSelectionEnd(int nPx, int nPy)
	{
		boolean bFit = false;
		
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		
		Rect rectEnd = getSelectBoundRect(false);
		
		Rect rectTouchSelection = new Rect();
		rectTouchSelection.left = rectEnd.left - SIZE_SELECTIONIMAGE_WIDTH / 2 - SIZE_TOUCH_OVERSCOPE_H;
		
		Rect rect = new Rect();
		getDrawingRect(rect);
		if(getLayout().getLineForOffset(getSelectionEnd()) == getLineCount() - 1 && getLineCount() != 1 && rect.top != 0)
		{
			rectTouchSelection.top = rectEnd.top - SIZE_SELECTIONIMAGE_HEIGHT + TOUCH_TEXTSELECTION_MARGIN - SIZE_TOUCH_OVERSCOPE_V;
		}
		else
		{
			rectTouchSelection.top = rectEnd.bottom - SIZE_TOUCH_OVERSCOPE_V;
		}
		
		rectTouchSelection.right = rectEnd.right + SIZE_SELECTIONIMAGE_WIDTH / 2 + SIZE_TOUCH_OVERSCOPE_H;		
		rectTouchSelection.bottom = rectTouchSelection.top + SIZE_SELECTIONIMAGE_HEIGHT + SIZE_TOUCH_OVERSCOPE_V;

		
		if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
			bFit = true;
		
		return bFit;
	}
	
	public boolean isSelStartDown()
	{
		return m_bSelStartDown;
	}
	
	public boolean isSelEndDown()
	{
		return m_bSelEndDown;
	}
	
	/**
	 * Clears the keyboard flag before the request, so drawCursor stops drawing the caret handle
	 * even if hiding fails.
	 */
	public boolean hideSoftKeyboard()
	{
		boolean result = false;
		
		try
		{
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        if(imm != null)
	        {
	        	m_bShowSoftKeyboard = false;
			    result = imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Sets both flags before the request. Nothing in this class clears m_bShowCursor afterwards.
	 */
	public boolean showSoftKeyboard()
	{
		boolean result = false;
		
		try
		{
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	        if(imm != null)
	        {
	        	m_bShowSoftKeyboard = true;
	        	m_bShowCursor = true;
	    		result = imm.showSoftInput(this, 0, null);
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}
	
	public boolean isShowSoftKey()
	{
		return m_bShowSoftKeyboard;
	}
	
	public void setShowSoftKeyBoard(boolean bShow)
	{
		m_bShowSoftKeyboard = bShow;
	}
	
	public boolean isTexteditorInstance()
	{
		boolean result = false;
		
		if( m_ActParent instanceof UxTextEditorActivity)
			result = true;
		
		return result;
	}
	
	/**
	 * Maps a view range to a block and in-block range, records it for undo and replaces it in the
	 * buffer manager. A range is placed by its start alone. Example in block 3 (15000 to 30000):
	 * 31000 maps to block 4 offset 1000, 500 to block 2 offset 500, and 20000 to block 3 offset
	 * 5000. An empty range does nothing.
	 */
	public void replaceBuffer(int nBlock, int nStartOffset, int nEndOffset, String strReplace)
	{
		if(nStartOffset != nEndOffset)
		{
			// Below the block start, the previous block is used with unchanged offsets, since that
			// block begins the view text.
			if(nStartOffset < m_nBlockStartOffset)
				nBlock--;
			else if(nStartOffset > m_nBlockEndOffset)
			{
				nBlock++;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else
			{
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			
			m_UndoRedoMgr.replaceCommand(nBlock, strReplace, nStartOffset, nEndOffset - nStartOffset, false);
			m_BufferManager.replaceMemBuffer(strReplace, nBlock, nStartOffset, nEndOffset);
		}
		
		
	}
	
	/**
	 * Uses the same mapping as replaceBuffer for a single offset. An offset equal to the block end
	 * stays in the current block, at its end. This runs even when nLen is 0.
	 */
	public void insertBuffer(int nBlock, int nOffset, int nLen, String strInsert)
	{		
		if(nOffset < m_nBlockStartOffset)
			nBlock--;
		else if(nOffset > m_nBlockEndOffset)
		{
			nBlock++;
			nOffset -= m_nBlockEndOffset;
		}
		else
			nOffset -= m_nBlockStartOffset;
		
		m_UndoRedoMgr.addCommand(nBlock, strInsert, nOffset, nLen, false);
			
		m_BufferManager.insertMemBuffer(strInsert, nBlock, nOffset);
	}
	
	/**
	 * Same mapping as replaceBuffer; the undo command is flagged as a deletion, and an empty range
	 * does nothing.
	 */
	public void deleteBuffer(int nBlock, int nStartOffset, int nEndOffset, String strRemove)
	{
		if(nStartOffset != nEndOffset)
		{
			if(nStartOffset < m_nBlockStartOffset)
				nBlock--;
			else if(nStartOffset > m_nBlockEndOffset)
			{
				nBlock++;
				nStartOffset -= m_nBlockEndOffset;
				nEndOffset -= m_nBlockEndOffset;
			}
			else
			{
				nStartOffset -= m_nBlockStartOffset;
				nEndOffset -= m_nBlockStartOffset;
			}
			
			m_UndoRedoMgr.addCommand(nBlock, strRemove, nStartOffset, nEndOffset - nStartOffset, true);
				
			m_BufferManager.deleteMemBuffer(nBlock, nStartOffset, nEndOffset);
		}
		
		
	}
	
	/**
	 * Reads buffer text for a view range with the same block mapping; an empty range returns ""
	 * without touching the buffer.
	 */
	public String getSubBufferText(int nBlock, int nStartOffset, int nEndOffset)
	{
		if(nStartOffset == nEndOffset)
			return "";
		
		if(nStartOffset < m_nBlockStartOffset)
			nBlock--;
		else if(nStartOffset > m_nBlockEndOffset)
		{
			nBlock++;
			nStartOffset -= m_nBlockEndOffset;
			nEndOffset -= m_nBlockEndOffset;		
		}
		else
		{
			nStartOffset -= m_nBlockStartOffset;
			nEndOffset -= m_nBlockStartOffset;
		}
		
		return m_BufferManager.getSubBufferText(nBlock, nStartOffset, nEndOffset);
	}
	
	/**
	 * Builds the window text for nBlock straight from the buffer: the previous block whole, the
	 * current block whole or at its last-block length, and the next block likewise. A block
	 * outside 1..count gives "".
	 */
	public String getBlockBufferText(int nBlock)
	{
		int nStartOffset = 0;
		int nEndOffset = 0;
		
		String strBlockBuffer = "";
		
		if((nBlock < 1) || (nBlock > this.getBlockCount()))
			return strBlockBuffer;
		
		//Block
		nStartOffset = 0;
		if(nBlock != getBlockCount()) // not the last block
			nEndOffset = BLOCK_SIZE;
		else
			nEndOffset = m_BufferManager.getLastBlockLen(true);
		strBlockBuffer = m_BufferManager.getSubBufferText(nBlock, nStartOffset, nEndOffset);
		
		//Pre-Block
		if(nBlock > 1)
		{
			nStartOffset = 0;
			nEndOffset = BLOCK_SIZE;
			strBlockBuffer = m_BufferManager.getSubBufferText(nBlock-1, nStartOffset, nEndOffset) + strBlockBuffer;
		}
		
		//Next-Block
		if(nBlock < m_BufferManager.getBlockCount())
		{
			nStartOffset = 0;
			if(nBlock + 1 != getBlockCount())
				nEndOffset = BLOCK_SIZE;
			else
				nEndOffset = m_BufferManager.getLastBlockLen(true);
			strBlockBuffer += m_BufferManager.getSubBufferText(nBlock+1, nStartOffset, nEndOffset);
		}
		
		return strBlockBuffer;
	}
	
	/**
	 * Works in block-relative offsets, with no view mapping. Undo gets a delete of strText and an
	 * insert of strReplace at the same offset.
	 */
	public void replaceSubBuffer(int nBlock, int nStartOffset, int nEndOffset, String strText, String strReplace)
	{
		if(nStartOffset == nEndOffset)
			return;
		
		m_bChanged = true;
		
		m_UndoRedoMgr.addCommand(nBlock, strText, nStartOffset, strText.length(), true);
		m_UndoRedoMgr.addCommand(nBlock, strReplace, nStartOffset, strReplace.length(), false);
		
		m_BufferManager.replaceMemBuffer(strReplace, nBlock, nStartOffset, nEndOffset);
	}
	
	/**
	 * Changes the buffer only; no undo command is recorded.
	 */
	public void insertSubBuffer(int nBlock, int nOffset, String strInsert)
	{
		m_BufferManager.insertMemBuffer(strInsert, nBlock, nOffset);
	}
	
	/**
	 * Changes the buffer only; an empty range is ignored and no undo command is recorded.
	 */
	public void deleteSubBuffer(int nBlock, int nStartOffset, int nEndOffset)
	{
		if(nStartOffset == nEndOffset)
			return;
		
		if(nStartOffset != nEndOffset)
			m_BufferManager.deleteMemBuffer(nBlock, nStartOffset, nEndOffset);
	}
	
	/**
	 * Completes the window around nBlock by prepending the previous block and appending the next,
	 * leaving previous + current + next as setCurBlockBound assumes. Both flags are cleared so
	 * that the insertion is not recorded as an edit and its scroll does not change blocks. The
	 * selection is saved and restored around the append.
	 */
	public void addBoundBlockText(int nBlock)
	{
		if(nBlock > 1)
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText(nBlock - 1));
		}
		
		if(nBlock < m_BufferManager.getBlockCount())
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			
			int nStartPos = getSelectionStart();
			int nEndPos = getSelectionEnd();
			
			getText().append(m_BufferManager.getBlockText(nBlock + 1));
			
			setSelection(nStartPos, nEndPos);
		}
	}
	
	/**
	 * The constructor, on the UI thread, shows a dialog and raises the loading flag. run hides the
	 * keyboard on the UI thread and schedules the clipboard paste 100 ms later. The dialog and
	 * flag are dropped at once, so both are down by the time doPaste runs.
	 */
	private class PasteProgress extends Thread
	{
		private ProgressDialog pd = null;
		
		PasteProgress()
		{
			super();
			pd = new ProgressDialog(getContext());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.string_contextmenu_object_paste) + "...");
			pd.show();
			
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			setShowSoftKeyBoard(false);
			
			m_handler.post(new Runnable()
			{
				public void run()
				{
					hideSoftKeyboard();
					
					m_handler.postDelayed(new Runnable()
					{
						public void run()
						{
							m_oClipboardHelper.doPaste(false);
						}
					}, 100);
					
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	
	public int getBlockHeight()
	{
		int nHeight = 0;
		
		if(length() < BLOCK_SIZE)
			nHeight = getLayout().getLineForOffset(length()) * getLineHeight();
		else
		{
			int nBlockHeight = getLayout().getLineForOffset(BLOCK_SIZE) * getLineHeight();
			nHeight = nBlockHeight * (getBlockCount() - 1);
			
			if(m_nCurBlock == getBlockCount())
				nHeight += (getLayout().getLineForOffset(length()) - getLayout().getLineForOffset(BLOCK_SIZE)) * getLineHeight();
			else if(m_nCurBlock == getBlockCount() - 1)
				nHeight += (getLayout().getLineForOffset(length()) - getLayout().getLineForOffset(m_nBlockEndOffset)) * getLineHeight();
			else
				nHeight += nBlockHeight;
		}
		
		return nHeight;
	}
	
	/**
	 * Converts the view's scroll into a document-wide position using the per-block height. From
	 * block 2 on, the text starts with block cur - 1, so cur - 2 whole blocks lie above it.
	 * Example: block 4, 6000 px per block, scroll 500 gives 12500. Returns -1 when the window is
	 * no longer than one block.
	 */
	public int getScrollPos(int nScroll)
	{
		int nPos;
		
		if(m_nCurBlock == 1)
			nPos = nScroll;
		else
		{
			if(length() <= BLOCK_SIZE)
				nPos = -1;
			else
			{
				int nHeight = getLayout().getLineForOffset(BLOCK_SIZE) * getLineHeight();
				nPos = (m_nCurBlock-2) * nHeight + nScroll;
			}
		}
		
		return nPos;
	}
	
	/**
	 * Flings vertically from m_nScrollY, bounded by the first line top and by the last line bottom
	 * minus the view height less its vertical padding. Example: last bottom 5000, height 800,
	 * padding 40 gives a maximum of 4240.
	 */
	public void flickProcess(int velocityY)
	{
		if (Math.abs( velocityY ) >= FLING_RESTRICT_VELOCITY )
		{
			int nMinY = getLineTopForOffset(0, false);
			int nMaxY = getLineBottomForOffset(this.length(), false);
			int nPadding = getTotalPaddingTop() + getTotalPaddingBottom();
			nMaxY -= this.getHeight() - (nPadding);
			
			m_Scroller.fling(0, m_nScrollY, 0, velocityY, 0, 0, nMinY, nMaxY);
		}
	}
	
	/**
	 * Gives the top of the offset's line, plus top padding when asked. The bottom variant below
	 * also adds only top padding, since both return content coordinates shifted by the text's top
	 * inset.
	 */
	private int getLineTopForOffset(int nOffset, boolean bPadding)
	{
		int nLine = getLayout().getLineForOffset(nOffset);
		int nLineTop = getLayout().getLineTop(nLine);
		
		if(bPadding)
		{
			int paddingTop = getTotalPaddingTop();
			nLineTop += paddingTop;
		}
		
		return nLineTop;
	}
	
	private int getLineBottomForOffset(int nOffset, boolean bPadding)
	{
		int nLine = getLayout().getLineForOffset(nOffset);
		int nLineBottom = getLayout().getLineBottom(nLine);
		
		if(bPadding)
		{
			int paddingTop = getTotalPaddingTop();
			nLineBottom += paddingTop;
		}
		
		return nLineBottom;
	}
	
	public boolean isFlingFinished()
	{
		return m_Scroller.isFinished();
	}
	
	public void stopFling()
	{
		m_Scroller.abortAnimation();
	}
	
	/**
	 * Without a rotation, a height change beyond 180 px updates the keyboard guess. A rotation
	 * only records the new orientation. The surface listener receives the orientation and size
	 * either way.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(m_nOrientation == m_ActParent.getResources().getConfiguration().orientation )
		{
			// a large height change without rotation means the soft keypad was shown or hidden
			if( Math.abs( oldh-h ) > 180 )
			{
				if( h > oldh )
					m_bIsShowImm = false;	// hide keypad
				else if( h < oldh )
					m_bIsShowImm = true;	// show keypad
			}
		}
		else
			m_nOrientation = m_ActParent.getResources().getConfiguration().orientation;
		
		
		if( mSurfaceChangeListener != null){
			
			boolean bIsPortraitMode = ( m_nOrientation==Configuration.ORIENTATION_PORTRAIT ) ? true : false;
			
			mSurfaceChangeListener.onSurfaceChanged(bIsPortraitMode, w, h);
		}
	}
	
	public void setOnSurfaceChangeListener(UxSurfaceView.OnSurfaceChangedListener surfaceChangeListener){
		
		mSurfaceChangeListener = surfaceChangeListener;
	}
	
	public void removeSurfaceChangeListener(){
		
		mSurfaceChangeListener = null;
	}
	
	/**
	 * Consumes long clicks so that EditText's default long-click handling does not run.
	 */
	@Override 
	public boolean performLongClick() {
		
		return true;
	}
	
	public int getBlockStartOffset()
	{
		return m_nBlockStartOffset;
	}
	
	public int getBlockEndOffset()
	{
		return m_nBlockEndOffset;
	}

	/**
	 * Replaces the selection with the pasted text: it deletes first, then inserts at the collapsed
	 * caret.
	 */
	@Override
	public void OnClipboardPasted(String a_strPaste){
		
		getText().delete(getSelectionStart(), getSelectionEnd());
		getText().insert(getSelectionStart(), a_strPaste);
	}
	
	public EvClipboardHelper getClipboardHelper(){
		
		return m_oClipboardHelper;
	}
	
	public String getBlockText(int nBlock)
	{
		return m_BufferManager.getBlockText(nBlock);
	}
	
	public void setUnicodeCharset(boolean bSetUnicode)
	{
		m_BufferManager.setUnicodeCharset(bSetUnicode);
	}
	
	public void setUndoOneAction(boolean bOneAction)
	{
		m_UndoRedoMgr.setOneAction(bOneAction);
	}
	
	public boolean getEnableInsert()
	{
		return m_bEnableInsert;
	}
	
	/**
	 * Themes handled by setTheme; each one picks a background pair and a text colour.
	 */
	public enum UiTextEditorTheme{
		
		LightGray,
		Yellow,
		Black;
	}
	
	
	public interface OnErrorListener
	{
		public void onError(int a_nError);
	}
	
	public interface OnActionEventListener
	{
		public static final int EVENT_UPDATE_UNDOREDO		= 0;
		
		public void onActionEvent(int a_nEvent);
	}
}

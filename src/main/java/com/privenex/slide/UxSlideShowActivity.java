/*
 * Runs a full-screen slide show on top of the document engine. On create it reads intent extras to
 * pick the starting slide, starts the engine's slide show at display size and enters VIEW mode.
 * Touches on the paint board go through a GestureDetector: in VIEW mode, taps and long horizontal
 * flings change slides, and in the other modes drags and taps are forwarded to the paint board as
 * strokes. setMode and refreshEraseButtonState call each other and keep the core pen mode, the
 * button bar and the erase buttons consistent, falling back to MARKER when no pen data exists.
 * Leaving asks whether to keep drawn pen data (password documents discard it), resets pen
 * defaults, and onDestroy restores the continuous-view and zoom values passed in the intent.
 */
package com.privenex.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.SlidePenMode;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModeConfigDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowModeDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UxSlideShowActivity extends Activity implements View.OnClickListener
{

    /**
     * User-facing modes: VIEW navigates between slides, while POINTER, MARKER and ERASER forward
     * drags and taps to the paint board.
     */
    public enum SlideshowMode
    {
        VIEW, POINTER, MARKER, ERASER
    }

    /**
     * Every mode has an entry, so unboxing the lookup in setMode never meets null; in the shown
     * code only the MARKER icon is applied, to the pen button.
     */
    private static final Map<SlideshowMode, Integer> MODE_ICON_MAP = new HashMap<SlideshowMode, Integer>();
    /**
     * VIEW and POINTER both send SlidePenMode.None to the core, so only MARKER and ERASER change
     * the core pen state.
     */
    private static final Map<SlideshowMode, SlidePenMode> MODE_UI_TO_CORE_MAP = new HashMap<SlideshowMode, SlidePenMode>();
    /**
     * Minimum horizontal travel, in pixels of getX difference, for a VIEW-mode fling to change
     * slides: dx of -350 goes to the next slide, -299 is ignored, and +300 goes to the previous
     * one.
     */
    private static final int FLING_DISTANCE_THRESHOLD = 300;

    static
    {
        MODE_ICON_MAP.put(SlideshowMode.VIEW, R.drawable.slide_ico_slide_selector);
        MODE_ICON_MAP.put(SlideshowMode.POINTER, R.drawable.slide_ico_pointer_selector);
        MODE_ICON_MAP.put(SlideshowMode.MARKER, R.drawable.slide_ico_pen_selector);
        MODE_ICON_MAP.put(SlideshowMode.ERASER, R.drawable.slide_ico_eraser_selector);

        MODE_UI_TO_CORE_MAP.put(SlideshowMode.VIEW, SlidePenMode.None);
        MODE_UI_TO_CORE_MAP.put(SlideshowMode.POINTER, SlidePenMode.None);
        MODE_UI_TO_CORE_MAP.put(SlideshowMode.MARKER, SlidePenMode.Ink);
        MODE_UI_TO_CORE_MAP.put(SlideshowMode.ERASER, SlidePenMode.Erase);
    }
    
    private CoCoreFunctionInterface mCoreInterface;
    private ICoEngineInterface mEvInterface;

    private PaintBoardView mPaintBoard;

    private View m_oSlideButtonContainer;
    private ImageButton m_oViewModeButton;
    private ImageButton m_oPointerModeButton;
    private ImageButton m_oPenModeButton;
    private ImageButton m_oEraseButton;
    private ImageButton m_oEraseAllButton;

    private AlertDialog m_oAlertDialog = null;

    /**
     * Starts null, so the first setMode(VIEW) in onCreate passes the "mode changed" guard and runs
     * in full.
     */
    private SlideshowMode mMode;
    /**
     * True while a drag is being forwarded to the paint board; set by onScroll and cleared when
     * the touch listener sees UP or CANCEL.
     */
    private boolean mScrolling;

    private GestureDetector m_oGestureDetector;
    private Bitmap m_oSlideBitmap = null;

    private int m_nTotalPage = 0;
    /**
     * Set to 1 for a first-slide start and otherwise taken from the core; nextSlide compares it
     * with m_nTotalPage, so both must use the core's page numbering.
     */
    private int m_nCurrentPage = 0;
    /**
     * Last locale seen in onConfigurationChanged; it starts null, so the first configuration
     * change always counts as a locale change.
     */
    private Locale m_oLocaleType = null;

    @Override
    protected void onDestroy()
    {
        // The caller's continuous-view flag and zoom ratio are pushed back to the core here,
        // defaulting to false and 20 when the extras are absent; the key strings must match the
        // sender's exactly.
        boolean continousmode = getIntent().getBooleanExtra("CONTINOUS VIEW", false);
        int zoomratio = getIntent().getIntExtra("ZOOMRATIO", 20);
        mCoreInterface.setContinousMode(continousmode);
        mCoreInterface.setZoom(zoomratio);
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slide_show);
        setTitle(getString(R.string.string_slide_subtoolbar_slideshow_title));

        // Both interfaces must be set before the initialize calls, because initializeEngine uses
        // both of them.
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        mEvInterface = ICoEngineInterface.getInterface();

        initializeGestureDetector();
        initializePaintBoard();
        initializeEngine();
        initializeUi();

        // setMode touches the paint board, the button container and the erase buttons, so it must
        // come after initializePaintBoard and initializeUi.
        setMode(SlideshowMode.VIEW);
        refreshModeButtonState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // On a locale change, an existing save dialog is dismissed and rebuilt so its title,
        // message and buttons are loaded in the new language.
        if (m_oLocaleType == null || !m_oLocaleType.equals(newConfig.locale))
        {
            m_oLocaleType = newConfig.locale;
            if (m_oAlertDialog != null)
            {
                m_oAlertDialog.dismiss();
                askMarkerDrawingSave();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    // ////////////////////////////////////////////////////////////////////////////////////

    private void initializeGestureDetector()
    {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
        {
            // A private copy of the last tap's up event, kept because the framework reuses the
            // event it passes in; onSingleTapConfirmed uses it to end a dot stroke.
            private MotionEvent mSingleTapUpEvent;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // In VIEW mode the scroll is left unhandled (false), so dragging draws nothing.
                boolean bIgnoreTouch = false;
                if(mMode == SlideshowMode.VIEW)
                    return bIgnoreTouch;

                // The first scroll of a drag replays the down event e1 to open a stroke, and each
                // scroll then feeds e2 as a move; the stroke is closed by the UP or CANCEL handled
                // in the paint board's touch listener.
                if(!mScrolling)
                {
                    mScrolling = true;
                    mPaintBoard.onTouchEvent(e1);
                }
                mPaintBoard.onTouchEvent(e2);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                if (mSingleTapUpEvent != null)
                    mSingleTapUpEvent.recycle();
                // The previous copy is recycled above before it is replaced, so only one copy is
                // held at a time.
                mSingleTapUpEvent = MotionEvent.obtain(e);
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // Move to next slide
                if (mMode == SlideshowMode.VIEW)
                    nextSlide();
                else
                {
                    // Draw a dot on the current slide
                    mPaintBoard.onTouchEvent(e);
                    // The down event e together with the saved up event forms a zero-length
                    // stroke, i.e. a dot; afterwards the erase buttons are refreshed because pen
                    // data may now exist.
                    mPaintBoard.onTouchEvent(mSingleTapUpEvent);
                    refreshEraseButtonState();
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // Double taps are consumed with no action; with the double-tap listener set, those
                // taps are not reported as confirmed single taps, so they neither change slides
                // nor draw.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if(mMode == SlideshowMode.VIEW)
                {
                    float dx = e2.getX() - e1.getX();
                    // Passes when |dx| >= 300. A leftward swipe (dx < 0) advances, a rightward one
                    // goes back; in other modes flings do nothing.
                    if(!(Math.abs(dx) < FLING_DISTANCE_THRESHOLD))
                    {
                        if(dx < 0)
                            nextSlide();
                        else
                            previousSlide();
                    }
                }

                return true;
            }
        };

        m_oGestureDetector = new GestureDetector(this, gestureListener);
        m_oGestureDetector.setOnDoubleTapListener(gestureListener);
    }

    private void initializePaintBoard()
    {
        mPaintBoard = (PaintBoardView) findViewById(R.id.paintboard);
        mPaintBoard.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // A finished or cancelled stroke ends the scroll drawing
                if(mScrolling && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) )
                {
                    // Clearing the flag before forwarding the end event means the next drag opens
                    // a new stroke with its own down event in onScroll.
                    mScrolling = false;
                    mPaintBoard.onTouchEvent(event);
                    refreshEraseButtonState();
                }
                else
                    m_oGestureDetector.onTouchEvent(event);
                // Every event is consumed here, so the paint board only receives touches that this
                // listener or the gesture callbacks forward to it.
                return true;
            }
        });
    }

    private void initializeEngine()
    {
        // The viewer listener below supplies the engine's render bitmap and redraw callback; it
        // must be registered before the slide show starts.
        mEvInterface.ISetListener(m_oViewerListener, null, null, m_oPptEditorListener, null, null);

        /*
         * Initialize current slide number
         */
        Intent intent = getIntent();
        // The slideshow-type extra must be present, because equals is called on it; a value
        // matching neither constant leaves m_nCurrentPage at 0.
        String slideshowType = intent.getStringExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW);
        if (slideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST))
        {
            m_nCurrentPage = 1;
        }
        else if (slideshowType.equals(UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT))
        {
            m_nCurrentPage = mCoreInterface.getCurrentPageIndex();
        }
        
        // The full default display size sizes both the engine screen and the slide show, to match
        // the full-screen window set in onCreate.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();

        mEvInterface.IChangeScreen(1, width, height);
        mCoreInterface.startSlideShow(width, height, m_nCurrentPage, 0, 0);

        // The page count is read only after startSlideShow, once the core is in slide-show state.
        m_nTotalPage = mCoreInterface.getPageCount();
    }

    private void initializeUi()
    {
        m_oSlideButtonContainer = findViewById(R.id.slide_button_container);

        m_oViewModeButton = (ImageButton) findViewById(R.id.view_mode_button);
        m_oViewModeButton.setOnClickListener(this);

        m_oPointerModeButton = (ImageButton) findViewById(R.id.pointer_mode_button);
        m_oPointerModeButton.setOnClickListener(this);
        m_oPenModeButton = (ImageButton) findViewById(R.id.pen_mode_button);
        m_oPenModeButton.setOnClickListener(this);

        m_oEraseButton = (ImageButton) findViewById(R.id.erase_button);
        m_oEraseButton.setOnClickListener(this);

        m_oEraseAllButton = (ImageButton) findViewById(R.id.erase_all_button);
        m_oEraseAllButton.setOnClickListener(this);

        findViewById(R.id.previous_slide_button).setOnClickListener(this);
        findViewById(R.id.next_slide_button).setOnClickListener(this);
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Internal
    // ////////////////////////////////////////////////////////////////////////////////////

    private void setMode(SlideshowMode mode)
    {
        // The guard makes repeated calls no-ops and ends the mutual recursion with
        // refreshEraseButtonState. For example, setMode(ERASER) with no pen data sets ERASER,
        // refresh calls setMode(MARKER), that refresh calls setMode(MARKER) again, which returns
        // here, and the final mode is MARKER.
        if (mode != mMode)
        {
            mMode = mode;
            mCoreInterface.setSlideShowPenMode(MODE_UI_TO_CORE_MAP.get(mode));
            mPaintBoard.setMode(mode);

            // The slide button bar is visible in every mode except VIEW.
            m_oSlideButtonContainer.setVisibility((mMode == SlideshowMode.VIEW) ? View.GONE : View.VISIBLE);
            refreshEraseButtonState();

            // Of the modes that reach this point, only MARKER changes the pen button icon: the
            // highlighter icon when opacity is not 100, otherwise the mode's normal icon.
            if (mode != SlideshowMode.ERASER)
            {
                int nIcon = MODE_ICON_MAP.get(mode);

                if (mode == SlideshowMode.MARKER && mPaintBoard.getOpacity() != 100)
                    m_oPenModeButton.setImageResource(R.drawable.slide_ico_highlighter_selector);
                else if (mode == SlideshowMode.MARKER)
                    m_oPenModeButton.setImageResource(nIcon);
            }
        }
    }

    private void showModeSelector()
    {
        Fragment existingFragment = getFragmentManager().findFragmentByTag("slideshow mode");
        if (existingFragment == null)
        {
            if (mMode == SlideshowMode.ERASER)
            {
                m_oEraseButton.setEnabled(false);
                setMode(SlideshowMode.MARKER);
            }

            UiSlideShowModeDialogFragment dlgFragment = UiSlideShowModeDialogFragment.newInstance(mMode);
            dlgFragment.setOnModeChangeListener(new UiSlideShowModeDialogFragment.OnModeChangeListener()
            {
                public void onModeChanged(SlideshowMode mode)
                {
                    setMode(mode);
                }
            });
            dlgFragment.show(getFragmentManager(), null);
        }
    }

    private void showModeConfig()
    {
        // VIEW opens nothing. ERASER switches back to MARKER without a dialog. POINTER and MARKER
        // open the config dialog anchored on their own button.
        if (mMode != SlideshowMode.VIEW)
        {
            if (mMode == SlideshowMode.ERASER)
            {
                m_oEraseButton.setSelected(false);
                setMode(SlideshowMode.MARKER);
            } 
            else
            {

                Fragment fragment = getFragmentManager().findFragmentByTag("SlideShowModeConfig");
                // A config fragment that still exists but is not visible does not block opening a
                // new one.
                if (fragment == null || fragment.isVisible() == false)
                {
                    UiSlideShowModeConfigDialogFragment dlg = UiSlideShowModeConfigDialogFragment.newInstance(mMode,
                            (mMode == SlideshowMode.POINTER) ? m_oPointerModeButton.getId() : m_oPenModeButton.getId(), mPaintBoard.getPenColor(), mPaintBoard.getPenWidth(), mPaintBoard.getOpacity());

                    dlg.setOnConfigurationChangeListener(new UiFreeDrawingConfigFragment.OnConfigurationChangeListener()
                    {
                        public void onWidthChanged(int width)
                        {
                            mPaintBoard.setPenWidth(width);
                        }

                        public void onColorChanged(int color)
                        {
                            mPaintBoard.setPenColor(color);
                        }

                        public void onOpacityChanged(int opacity)
                        {
                            mPaintBoard.setOpacity(opacity);
                            // Only MARKER swaps the icon: opacity 50 shows the highlighter icon
                            // and 100 shows the pen icon, matching the rule in setMode.
                            if (mMode == SlideshowMode.MARKER && opacity != 100)
                                m_oPenModeButton.setImageResource(R.drawable.slide_ico_highlighter_selector);
                            else if (mMode == SlideshowMode.MARKER && opacity == 100)
                                m_oPenModeButton.setImageResource(R.drawable.slide_ico_pen_selector);
                        }
                    });
                    dlg.show(getFragmentManager(), "SlideShowModeConfig");
                }
            }
        }
    }

    private void nextSlide()
    {
        // Leave the slide show after the last slide
        if(m_nTotalPage == m_nCurrentPage && mCoreInterface.IsLastSlideShow())
        {
            // Leaving goes through onBackPressed, so the last slide gets the same save prompt and
            // pen reset as the back key.
            onBackPressed();
            return;
        }
         
        if(mMode == SlideshowMode.MARKER)
        {
            // MARKER mode advances with ISlideShowPlay(2) and goes back with ISlideShowPlay(1);
            // every other mode uses IFlick with +1 or -1.
            mEvInterface.ISlideShowPlay(2);
        }
        else
        {
            mEvInterface.IFlick(1, 0);

        }
        
        // The page is read back from the core rather than incremented, so m_nCurrentPage follows
        // whatever the engine actually shows.
        m_nCurrentPage = mCoreInterface.getCurrentPageIndex();
    }

    private void previousSlide()
    {
        if(mMode == SlideshowMode.MARKER)
        {
            mEvInterface.ISlideShowPlay(1);
        }
        else
        {
            mEvInterface.IFlick(-1, 0);

        }
        m_nCurrentPage = mCoreInterface.getCurrentPageIndex();
    }

    private void refreshEraseButtonState()
    {
        // Erase buttons are shown only in MARKER and ERASER and enabled only while the core has
        // pen data; without data the eraser is deselected and the mode falls back to MARKER.
        if(mMode==SlideshowMode.MARKER || mMode==SlideshowMode.ERASER)
        {
            m_oEraseButton.setVisibility(View.VISIBLE);
            m_oEraseAllButton.setVisibility(View.VISIBLE);
            if(mCoreInterface.getSlideShowPenDataAvailable())
            {
                m_oEraseAllButton.setEnabled(true);
                m_oEraseButton.setEnabled(true);
            }
            else
            {
                m_oEraseAllButton.setEnabled(false);
                m_oEraseButton.setSelected(false);
                m_oEraseButton.setEnabled(false);
                setMode(SlideshowMode.MARKER);
            }
            // In MARKER the eraser toggle is always deselected, keeping it in step with the mode.
            if(mMode == SlideshowMode.MARKER)
                m_oEraseButton.setSelected(false);
            
        }
        else
        {
            m_oEraseButton.setVisibility(View.GONE);
            m_oEraseAllButton.setVisibility(View.GONE);
            
            if(mMode==SlideshowMode.ERASER)
            {
                m_oEraseButton.setSelected(false);
                setMode(SlideshowMode.MARKER);
            }
        }
    }

    private void refreshModeButtonState()
    {
        // ERASER leaves these three selections unchanged; the erase button keeps its own selected
        // state.
        if(mMode == SlideshowMode.VIEW)
        {
            m_oViewModeButton.setSelected(true);
            m_oPointerModeButton.setSelected(false);
            m_oPenModeButton.setSelected(false);
        }
        else if(mMode == SlideshowMode.POINTER)
        {
            m_oViewModeButton.setSelected(false);
            m_oPointerModeButton.setSelected(true);
            m_oPenModeButton.setSelected(false);
        }
        else if(mMode == SlideshowMode.MARKER)
        {
            m_oViewModeButton.setSelected(false);
            m_oPointerModeButton.setSelected(false);
            m_oPenModeButton.setSelected(true);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Click Listener
    // ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.previous_slide_button:
            previousSlide();
            break;
        case R.id.next_slide_button:
            nextSlide();
            break;
        case R.id.view_mode_button:
            setMode(SlideshowMode.VIEW);
            showModeConfig();
            refreshModeButtonState();
            break;
        case R.id.pointer_mode_button:
            setMode(SlideshowMode.POINTER);
            // v.isSelected() still reflects the state before refreshModeButtonState, so the first
            // tap on the pointer button only selects it, and a second tap while it is selected
            // opens the config dialog.
            if (v.isSelected())
                showModeConfig();
            refreshModeButtonState();
            break;
        case R.id.pen_mode_button:
            setMode(SlideshowMode.MARKER);
            if (v.isSelected())
                showModeConfig();
            refreshModeButtonState();
            break;
        case R.id.erase_all_button:
            // After all pen data is cleared, the refresh disables both erase buttons and drops
            // ERASER back to MARKER.
            mCoreInterface.ISetClearAllPen();
            refreshEraseButtonState();
            break;
        case R.id.erase_button:
            // The erase button toggles between ERASER and MARKER, and its selected state records
            // which one is active.
            if(!m_oEraseButton.isSelected())
            {
                m_oEraseButton.setSelected(true);
                setMode(SlideshowMode.ERASER);
            }
            else{
                m_oEraseButton.setSelected(false);
                setMode(SlideshowMode.MARKER);
            }
            break;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Finalization
    // ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed()
    {
        // Password documents discard pen data without asking. Other documents with pen data show
        // the save dialog and return, and that dialog then finishes the activity.
        if (!mCoreInterface.isPasswordDoc())
        {
            if (mCoreInterface.getSlideShowPenDataAvailable() == true)
            {
                askMarkerDrawingSave();
                return;
            }
        }
        else
            mCoreInterface.deleteSlideShowPenData();

        // Pen size, color and opacity are reset to defaults in the core before leaving.
        mCoreInterface.setSlideShowPenSize(0);
        mCoreInterface.setSlideShowPenColor(Color.BLACK);
        mCoreInterface.setSlideShowOpacity(100);
        finish();
    }

    @Override
    public void finish()
    {
        // Switching to VIEW sends SlidePenMode.None to the core on every exit path; the result is
        // always RESULT_OK.
        setMode(SlideshowMode.VIEW);
        this.setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Up and left go back; down, right and Enter advance; any other key goes to the default
        // handling.
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_LEFT:
            previousSlide();
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_ENTER:
            nextSlide();
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void askMarkerDrawingSave()
    {
        DialogInterface.OnClickListener oLinstener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // "No" deletes the pen data and "OK" keeps it; both then reset pen defaults and
                // finish.
                if (which == DialogInterface.BUTTON_NEGATIVE) // delete annotation
                    mCoreInterface.deleteSlideShowPenData();

                // save annotation or none
                mCoreInterface.setSlideShowPenSize(0);
                mCoreInterface.setSlideShowPenColor(Color.BLACK);
                mCoreInterface.setSlideShowOpacity(100);

                finish();
            }
        };

        AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(UxSlideShowActivity.this);

        oDialogBuilder.setTitle(R.string.string_slide_subtoolbar_slideshow_title);
        oDialogBuilder.setMessage(R.string.string_slide_subtoolbar_slideshow_content);
        oDialogBuilder.setPositiveButton(android.R.string.ok, oLinstener);
        oDialogBuilder.setNegativeButton(android.R.string.no, oLinstener);

        // Kept in a field so onConfigurationChanged can dismiss and rebuild the dialog after a
        // locale change.
        m_oAlertDialog = oDialogBuilder.create();
        m_oAlertDialog.show();
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // Listener
    // ////////////////////////////////////////////////////////////////////////////////////

    private EvListener.ViewerListener m_oViewerListener = new EvListener.ViewerListenerAdapter()
    {
        @Override
        public Bitmap GetBitmap(int nWidth, int nHeight)
        {
            // The engine renders slides into a bitmap supplied by the paint board, at the size it
            // requests.
            return mPaintBoard.getSlideBitmap(nWidth, nHeight);
        }

        @Override
        public void OnDrawBitmap(int nCallId, int bShowAutomap)
        {
            // Called when the engine has drawn a frame, so the paint board redraws with the new
            // bitmap.
            mPaintBoard.draw();
        }

        @Override
        public String OnGetResID(int nType)
        {
            return "";
        }

    };

    /**
     * An adapter with no overrides, passed to ISetListener as the editor listener.
     */
    private EvListener.PptEditorListener m_oPptEditorListener = new EvListener.PptEditorListenerAdapter()
    {
    };
}

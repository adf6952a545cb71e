/*
 * Shows the recently used files as a 3D strip of panels on the home screen, using a TFWorld scene
 * with a circular holder in landscape and a linear holder in portrait. createView builds the world
 * and the first holder, and each holder build calls createThumbnails, which loads the recent items
 * and paints one bitmap per panel slot for an ImageProvider to feed to the holder. The item list,
 * the bitmap list, the holder and the layout rectangles are shared state. They are rebuilt on
 * orientation change, on resume and when previews become ready. onPause recycles the bitmaps, so
 * onResume must repaint them before the world resumes. A touch pick or the Enter key opens the
 * head item through the file operator, and getInstance keeps one instance per Activity.
 */
package com.privenex.filemanager.tiffany;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.nemustech.tiffany.world.TFMessage;
import com.nemustech.tiffany.world.TFModel;
import com.nemustech.tiffany.world.TFObject;
import com.nemustech.tiffany.world.TFPanel;
import com.nemustech.tiffany.world.TFSimpleHolder;
import com.nemustech.tiffany.world.TFView;
import com.nemustech.tiffany.world.TFWorld;

import java.util.ArrayList;

public class UiTiffanyHome implements TFWorld.OnSelectListener, TFWorld.OnViewSizeChangeListener, TFWorld.OnEffectFinishListener, View.OnKeyListener, TFWorld.OnErrorListener, FmFileRecent.OnPreviewBitmapDraw, View.OnFocusChangeListener {
	private Activity m_oActivity = null;
	/**
	 * Created once in the constructor from the file domain with mode 0; it opens files and, on
	 * pause, stops local observing.
	 */
	private final FmFileOperator m_oFileOperator;
	private TFWorld		m_oTFWorld;
	private TFView		m_oTFView;
	/**
	 * Current panel holder, either a TFCustomCircularHolder or a TFCustomLinearHolder; it is
	 * replaced on every rebuild, and casts elsewhere follow whichever builder ran last.
	 */
	private TFSimpleHolder	m_oHolder;
    /**
     * Wraps m_oThumbnails; callers make a new provider after every createThumbnails because the
     * bitmap list has been refilled.
     */
    private ImageProvider   m_oImageProvider;
	
	// m_oHander message 종류
	private final int ORIENTATION_CHANGE = 1;
	private final int OUT_OF_MEMORY = 2;
	private final int ORIENTATION_CHANGE_DELAY	= 500;
    /**
     * Text size and line gap used by drawText; createThumbnails sets them to 21 and 26 before any
     * name is painted.
     */
    private int     m_nFontSize;
    private int     m_nLineSpace;
    
    /**
     * Last orientation seen; it picks the arrange method in onResume and the touch axis in the
     * navigator listener.
     */
    private int m_nOrientation;
    
    /**
     * Recent items from FmFileRecent; null before the first createThumbnails and after
     * thumbnailClear, so most readers check for null.
     */
    private ArrayList<ThumbnailItem> m_oThumbnailItems			= null;
    /**
     * Painted panel bitmaps in slot order; thumbnailClear recycles every one of them, so none may
     * be drawn after a clear.
     */
    private ArrayList<Bitmap> m_oThumbnails							= null;
    /**
     * Layout geometry in bitmap pixels for the panel background, favorite badge, icon and preview
     * areas, set per orientation in createThumbnails.
     */
    private Rect m_oThumbnailRect									= null;
    private Rect m_oFavoriteRect									= null;
    private Rect m_oIconRect										= null;
    private Rect m_oWordDummySrcRect								= null;
    private Rect m_oWordThumbnailSrcRect							= null;
    private Rect m_oWordThumbnailDestRect							= null;
    private Rect m_oSlideDummySrcRect								= null;
    private Rect m_oSlideThumbnailSrcRect							= null;
    private Rect m_oSlideThumbnailDestRect							= null;
    private Rect m_oPdfThumbnailSrcRect								= null;
    private Point m_oBitmapSize										= null;
    /**
     * Baseline anchor of the file name; drawText centres one or two lines on it.
     */
    private Point m_oTextPoint										= null;
    /**
     * Panel background drawable, reused for every thumbnail with its bounds reset each time.
     */
    private Drawable m_oBackground									= null;
    
    LinearLayout m_oLandTiffany;
    LinearLayout m_oPortTiffany;
    
    /**
     * Created on the first preview request and kept; onSelected cancels its downloads and
     * OnPrevieBitmapDraw checks whether its requests are done.
     */
    private EvMultiPrevieHelper helper = null;
	private boolean updateOnce = true;
    /**
     * True while the focus frame is drawn; onKey uses it so the first arrow or tab only shows the
     * frame.
     */
    private boolean backgroundFocued = false;
    /**
     * Runs on the thread that created this object; it defers holder rebuilds, the memory warning
     * and the background removal until the current callback has returned.
     */
    @SuppressLint("HandlerLeak")
	Handler m_oHander = new Handler()
    {
    	// Dispatches on the message code; other codes are ignored.
    	public void handleMessage(Message a_oMsg)
		{
			// Rebuild: the old holder is unbound and taken off the world before a new one is
			// created and attached.
			if(a_oMsg.what == ORIENTATION_CHANGE)
			{
				// Orientation is read again here because the message is handled after the
				// configuration change.
				m_nOrientation = m_oActivity.getResources().getConfiguration().orientation;
				if(m_oHolder != null)
				{
					m_oHolder.clearHolderBindings();
					
					if ( m_oTFWorld != null && m_oHolder.getWorld() != null)
						m_oHolder.detachFrom(m_oTFWorld);
				}
					// Square and undefined orientations fall back to the circular holder; only
					// portrait uses the linear one.
					switch(m_nOrientation)
					{
						case Configuration.ORIENTATION_LANDSCAPE:
						case Configuration.ORIENTATION_SQUARE:
						case Configuration.ORIENTATION_UNDEFINED:
							createCircularHolder();
							break;
					
						case Configuration.ORIENTATION_PORTRAIT:
							createLinearHolder();
							break;
					}
			}
			else if(a_oMsg.what == OUT_OF_MEMORY)
			{
				// Memory failure: the holder is taken off the world so its panels stop drawing,
				// then a long toast shows the error string.
				if( m_oTFWorld != null && m_oHolder.getWorld() != null)
					m_oHolder.detachFrom(m_oTFWorld);
		    		
	    		Toast.makeText(m_oActivity, m_oActivity.getString(R.string.string_err_onterminated_app_main), Toast.LENGTH_LONG).show();
			}
		}
    }; 
    
    /**
     * Latch set by handleError so the memory message is posted only once; nothing in this class
     * resets it.
     */
    private boolean m_bOutOfMemory = false;
    /**
     * True while the GL view still shows a static drawable; onViewSizeChanged clears it one second
     * after a size change.
     */
    private boolean m_bTiffanyViewBackground = false;
    
    /**
     * Expects an Activity whose layout already contains the recent-files frame. It registers for
     * preview callbacks and inflates the panel layout into that frame, but createView must still
     * be called before the world exists.
     */
    public UiTiffanyHome (Activity a_oContext)
    {
    	m_oActivity			= a_oContext;
        m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, 0);
        
        // preview library로 call back 설정
        FmFileRecent.getInstance().addPreviewBitmapDrawObject(this);
        
        // The inflated layout is added as a child of this frame, so all later view lookups go
        // through m_oViewHolder.
        m_oViewHolder = (LinearLayout) m_oActivity.findViewById(R.id.frame_activity_home_recent);
        View.inflate(m_oActivity, R.layout.frame_activity_filemanager_tiffany_layout, m_oViewHolder);
        
        // The two orientation containers are looked up now so the holder builders can toggle them.
        initlayout();
    }
    
    LinearLayout m_oViewHolder;
    // init view
    public void initlayout()
    {
    	// Both containers exist at once; each holder builder shows one and hides the other.
    	m_oLandTiffany = (LinearLayout) m_oViewHolder.findViewById(R.id.frame_activity_tiffany_land);
    	m_oPortTiffany = (LinearLayout) m_oViewHolder.findViewById(R.id.frame_activity_tiffany_port);
    }
    
    /**
     * Must run after construction; it sets m_oTFWorld, which the handler, onResume and onDestroy
     * test for null.
     */
    public final void createView()
    {
    	m_oTFWorld = new TFWorld(1.6f, 1.6f, 9.0f);
    	m_nOrientation = m_oActivity.getResources().getConfiguration().orientation;
    	// All four world listeners point back here, so size changes, finished effects, picks and
    	// errors all arrive in this class.
    	m_oTFWorld.setViewSizeChangeListener(this);
    	m_oTFWorld.setBlendingMode(true);
    	m_oTFWorld.setTranslucentMode(true);
    	m_oTFWorld.printWorldState();
    	m_oTFWorld.setEffectFinishListener(this);
    	m_oTFWorld.setSelectListener(this);
    	m_oTFWorld.setOnErrorListener(this);
    	
    	// The bitmap list must exist before the holder builder runs, since createThumbnails adds
    	// to it.
    	m_oThumbnails = new ArrayList<Bitmap>();
    	// Only landscape picks the circular holder here, whereas the handler also uses it for
    	// square and undefined orientations.
    	if (m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    		createCircularHolder();
    	}
    	else
    	{
    		createLinearHolder();
    	}
    	
    	// The GL surface comes from the inflated layout; key and focus listeners are attached to
    	// it.
    	m_oTFView	= (TFView) m_oViewHolder.findViewById(R.id.glsurfaceview);
    	if(m_oTFView != null)
    	{
    		m_oTFView.setOnKeyListener(this);
    		// A static drawable covers the surface until the world draws; the flag tells
    		// onViewSizeChanged to remove it later.
    		m_oTFView.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.home_bg_tiffany));
    		m_bTiffanyViewBackground = true;
            // Rendering starts only after a holder is already attached to the world.
            m_oTFWorld.show(m_oViewHolder.findViewById(R.id.glsurfaceview));
    	}
    	
    	m_oTFView.setOnFocusChangeListener(this);
    }
    
    
    // recent thumbnail 개수
    public int getThumbnailCount(){
    	// Precondition: items must be loaded, because the list is null before createThumbnails and
    	// after thumbnailClear.
    	return m_oThumbnailItems.size();
    }
    
    
    // 현재 방향에 맞는 tiffany 레이아웃을 보여주고 holder 재생성을 요청함
    public final void handleOrientationChange()
    {
    	// Only the containers and the view background switch here; the holder itself is rebuilt
    	// later by the handler, which reads the orientation again.
    	if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
    	{
    		m_oTFView.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.home_bg_tiffany));
    		m_oLandTiffany.setVisibility(View.GONE);
    		m_oPortTiffany.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		m_oTFView.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.home_bg_tiffany));
    		m_oLandTiffany.setVisibility(View.VISIBLE);
    		m_oPortTiffany.setVisibility(View.GONE);
    	}
    	
    	// Set again so the next size change removes the drawable set above.
    	m_bTiffanyViewBackground = true;
    	// Posted rather than run directly, so the rebuild happens on a later pass of the message
    	// loop.
    	Message oMsg = new Message();
		oMsg.what = ORIENTATION_CHANGE;
		m_oHander.sendMessage(oMsg);
    }
    
    // This methods is example for creating and initializing a circular holder.
    public final void createCircularHolder()
    {
    	// Ring size and position come from dimension resources, so each screen configuration can
    	// place it differently.
    	float nWidth	= m_oActivity.getResources().getDimension(R.dimen.home_circularholder_width);
    	float nHorizontal =  m_oActivity.getResources().getDimension(R.dimen.home_circularholder_locate_x);
		float nVertical = m_oActivity.getResources().getDimension(R.dimen.home_circularholder_locate_y);
		float nDepth = m_oActivity.getResources().getDimension(R.dimen.home_circularholder_locate_z); // This is depth value
		
    	m_oHolder = new TFCustomCircularHolder(nWidth, m_oActivity); // for customizing
		m_oHolder.locate(nHorizontal, nVertical, nDepth);
		
    	m_oHolder.setEndlessMode(true);
    	
		// The holder is attached before thumbnails are painted; its provider is set only after the
		// bitmap list has been refilled.
		m_oHolder.attachTo(m_oTFWorld);
    	
		// Refills both m_oThumbnailItems and m_oThumbnails; the provider below wraps the refilled
		// bitmap list.
		createThumbnails();
    	
        m_oImageProvider = new ImageProvider(m_oThumbnails);
        m_oHolder.setItemProvider(m_oImageProvider);
        
        m_oHolder.setDeceleration(5.0f);
        
        // Set the number of panels you want.
        for (int i = 0; i < 14; ++i)
        {
        	TFPanel oPanel = new TFPanel(m_oHolder, 0.9f, 1.2f); // Set Size 
   		    oPanel.setFaceFront(false); // true would make a panel front to user.
   		    oPanel.setBeautyReflection(false);
   		    oPanel.setBackFaceVisibility(false); // If you want an image not to show up
		}
      
		// 보이지 않는 dummy panel
		for (int i = 0; i < 10; ++i)
		{
	    	// Ten tiny hidden panels bring the total to 24, the same number of bitmaps that
	    	// createThumbnails paints.
	    	TFPanel oPanel = new TFPanel(m_oHolder, 0.1f, 0.1f); // Set Size 
	    	oPanel.setFaceFront(false); // true would make a panel front to user.
		   	oPanel.setBackFaceVisibility(false); // If you want an image not to show up
		   	oPanel.setVisibility(false);
		}
		
		// The head goes to the middle item before the counts below are set.
		arrangeCircPanel();
       	
       	// Tells the custom holder how many real items fill the 14 visible slots and starts its
       	// navigator at the middle; with 7 items that is 7 / 2 = 3.
       	if(m_oThumbnailItems != null)
       	{
	       	((TFCustomCircularHolder)m_oHolder).setMaxThumbnailCount(14);
	       	((TFCustomCircularHolder)m_oHolder).setThumbnailCount(m_oThumbnailItems.size());
	       	((TFCustomCircularHolder)m_oHolder).setNavigator(m_oThumbnailItems.size()/2); 
       	}
		
		// Shows the landscape container now that the ring exists.
		m_oLandTiffany.setVisibility(View.VISIBLE);
		m_oPortTiffany.setVisibility(View.GONE);

    }
    
   
    // 가운데 항목을 head item으로 설정
    public final void arrangeCircPanel()
    {
        if (m_oThumbnailItems != null)
        {
	        int nThumbnailCount = m_oThumbnailItems.size();
	        // Integer halving: 5 items give head 2, 4 items give head 2, and 0 items give head 0.
	        int nHeadItem = nThumbnailCount / 2;
            m_oHolder.setHeadItemIndex(nHeadItem, false);
        }
    }
    
    /**
     * Number of visible panels; the linear holder and the touch navigator also use it, the latter
     * to size each slot.
     */
    private static final int m_nPanelCount_Land = 14; // The number of panels for Tiffany    
    /**
     * Hidden filler panels added after the visible ones in both holders.
     */
    private static final int m_nDummyPanel = 10;
    
    /**
     * Builds the portrait strip the same way as the ring, but it is not endless, its panels face
     * the user, and its navigator starts at the first item.
     */
    public final void createLinearHolder()
    {
    	// The locate_x, locate_y and locate_z dimensions feed locate, and the look dimension feeds
    	// look, whatever the local variable names suggest.
    	float nWidth	= m_oActivity.getResources().getDimension(R.dimen.home_linearholder_locate_x);
    	float nHorizontal =  m_oActivity.getResources().getDimension(R.dimen.home_linearholder_locate_y);
		float nVertical = m_oActivity.getResources().getDimension(R.dimen.home_linearholder_locate_z);
		float nDepth = m_oActivity.getResources().getDimension(R.dimen.home_linearholder_look);

    	m_oHolder = new TFCustomLinearHolder(25.0f, m_oActivity);
    	m_oHolder.locate(nWidth, nHorizontal, nVertical);
    	m_oHolder.look(0.0f, nDepth);
    	
    	m_oHolder.setEndlessMode(false); // {false | true}
    	
		m_oHolder.attachTo(m_oTFWorld);
        
		createThumbnails();
    	
        m_oImageProvider = new ImageProvider(m_oThumbnails);

        m_oHolder.setItemProvider(m_oImageProvider);
        
        // Visible panels use m_nPanelCount_Land, the same 14 as the ring.
        for (int i = 0; i < m_nPanelCount_Land; ++i)
        {
        	TFPanel oPanel = new TFPanel(m_oHolder, 0.9f, 1.1f); // Set Size
        	oPanel.setBeautyReflection(true);
        	oPanel.setFaceFront(true); // true는 패널을 마주 보게 함.
		}
        
		for (int i = 0; i < m_nDummyPanel; ++i)
		{
	    	TFPanel oPanel = new TFPanel(m_oHolder, 0.1f, 0.1f); // Set Size 
		   	oPanel.setFaceFront(false); // true would make a panel front to user.
		   	oPanel.setBackFaceVisibility(false); // If you want an image not to show up
		   	oPanel.setVisibility(false);
		}
		// Same counts as the ring, but the navigator starts at index 0 to match a head on the
		// first item.
		if(m_oThumbnailItems != null)
		{
			((TFCustomLinearHolder)m_oHolder).setMaxThumbnailCount(m_nPanelCount_Land);
			((TFCustomLinearHolder)m_oHolder).setThumbnailCount(m_oThumbnailItems.size());
			((TFCustomLinearHolder)m_oHolder).setNavigator(0);
		}
		
		m_oLandTiffany.setVisibility(View.GONE);
		m_oPortTiffany.setVisibility(View.VISIBLE);
    }
    
    /**
     * Used by onResume in portrait; with no items, the head is left where it was.
     */
    public final void arrangeLinearPanel()
    {
    	if(m_oThumbnailItems != null)
    	{
	         int nThumbnailCount = m_oThumbnailItems.size();
	         if(nThumbnailCount > 0)
	        	 m_oHolder.setHeadItemIndex(0, false);
    	}
    }
    
    /* TFWorld.OnSelectListener callback for selected model */
    @Override
    public final boolean onSelected(TFModel a_oModel, int a_nIndex)
    {
		// The item index comes from the picked model, while a_nIndex from the listener must be 0
		// for the pick to open anything.
		int nIndex = a_oModel.getItemIndex();
		if(m_oThumbnailItems!=null && nIndex<m_oThumbnailItems.size() )
		{
			// A nonzero listener index is refused before any preview downloads are cancelled.
			if (a_nIndex != 0)
			{
				return false;
			}
			
			/* for performance cancel all download request */
			if(helper != null)
			{
				// Pending preview downloads are dropped before the file opens.
				helper.cancelAll();
			}
			
			excuteFile(nIndex);
		}
    	// Always returns false, whether or not a file was opened.
    	return false; 
    }
    
    /**
	 * 선택된 index file excute
	 * @param a_nIndex
	 */
	public final void excuteFile(int a_nIndex)
	{
		// Ignores indexes outside the item list and null entries, so the key and touch paths may
		// pass any head index.
		if(a_nIndex >= 0 && m_oThumbnailItems != null && a_nIndex < m_oThumbnailItems.size())
		{
				if(m_oThumbnailItems.get(a_nIndex) == null)
					return;
			
				// The type passed to the operator is derived from the name part of the full path.
				String strFilePath = m_oThumbnailItems.get(a_nIndex).getFullPath();
				String strFileName = FmFileUtil.getFileName(strFilePath);
				int nType = FmFileUtil.getExtType(strFileName);
		        m_oFileOperator.excuteFile(m_oActivity, strFilePath, nType, true, false);
		        
		}
	}
    
    /**
     * Acts only when the world was paused by onPause. The holder is detached, its recycled bitmaps
     * are repainted, the head is rearranged, and the holder is reattached with fresh counts before
     * the world resumes.
     */
    public final void onResume()
    {
    	if (m_oTFWorld != null && m_oTFWorld.isPaused())
    	{
			if (m_oHolder.getWorld() != null)
				m_oHolder.detachFrom(m_oTFWorld);
			
			// Turn recycled images to unrecycled.
            createThumbnails();
            // A fresh provider wraps the repainted list before the holder is reattached.
            m_oImageProvider = new ImageProvider(m_oThumbnails);
            m_oHolder.setItemProvider(m_oImageProvider);
			// The arrange step follows the stored orientation, while the count block below checks
			// the holder's class.
			if ( m_nOrientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				arrangeCircPanel();
			}
			else
			{
				arrangeLinearPanel();
			}
			
			m_oHolder.attachTo(m_oTFWorld);
			
			// resume 시 header index 값 재설정
			if(m_oThumbnailItems != null)
	    	{
				// Counts follow the holder's actual class, so they match the holder in use even if
				// the orientation changed.
				if(m_oHolder instanceof TFCustomCircularHolder)
				{
			       	((TFCustomCircularHolder)m_oHolder).setMaxThumbnailCount(14);
			       	((TFCustomCircularHolder)m_oHolder).setThumbnailCount(m_oThumbnailItems.size());
			       	((TFCustomCircularHolder)m_oHolder).setNavigator(m_oThumbnailItems.size()/2); 
				}
				else
				{
					((TFCustomLinearHolder)m_oHolder).setMaxThumbnailCount(m_nPanelCount_Land);
					((TFCustomLinearHolder)m_oHolder).setThumbnailCount(m_oThumbnailItems.size());
					((TFCustomLinearHolder)m_oHolder).setNavigator(0);
				}
	    	}
			m_oTFWorld.resume();
    	}    	
    }
    
    /**
     * Afterwards the bitmaps are recycled and the item list is null, so only onResume or a rebuild
     * may use them.
     */
    public final void onPause()
    {
		// Observing stops only when the operator is local in both its mode and its class.
		if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oFileOperator instanceof FmLocalFileOperator)
			((FmLocalFileOperator) m_oFileOperator).stopObserving();
		
    	if (m_oTFWorld != null)
    		m_oTFWorld.pause();
    	
        // Clearing after the pause releases bitmap memory while the screen is in the background.
        thumbnailClear();
    }
    
    /**
     * Releases the world and every held object, unregisters the preview callback and removes all
     * queued handler work, including posted rebuilds and background removals.
     */
    public final void onDestroy()
    {
    	if (m_oTFWorld != null)
    	{
			TFWorld.TFBackground	oBackground	= m_oTFWorld.getBackground();
			if (oBackground != null)
			{
				// The face image is fetched after deleteAllImageResource and recycled if still
				// present.
				oBackground.deleteAllImageResource();
				final Bitmap oBitmap	= oBackground.getFaceImage(0);
				if (oBitmap != null)
				{
					oBitmap.recycle();
				}
			}
    		// The world is stopped and nulled, so onResume skips its body afterwards.
    		m_oTFWorld.stop();
    		m_oTFWorld	= null;
    	}
    	m_oActivity = null;
    	m_oHolder = null;
    	m_oThumbnailItems = null;
        m_oThumbnailRect = null;
        m_oFavoriteRect = null;
        m_oIconRect = null;
        m_oWordDummySrcRect = null;
        m_oWordThumbnailSrcRect = null;
        m_oWordThumbnailDestRect = null;
        m_oSlideDummySrcRect = null;
        m_oSlideThumbnailSrcRect = null;
        m_oSlideThumbnailDestRect = null;
        m_oPdfThumbnailSrcRect = null;
        m_oBitmapSize = null;
        m_oTextPoint = null;
        m_oBackground = null;
        m_oImageProvider = null;
        
        // preview library로 call back 설정 해제
        FmFileRecent.getInstance().removePreviewBitmapDrawObject(this);
        m_oHander.removeCallbacksAndMessages(null);
        // Clears the singleton only if it still points at this object, so a newer instance made
        // for another Activity stays.
        if (mUiTiffanyHome == this)
            mUiTiffanyHome = null;
    }
    
    /**
     * Called by the world when the surface size changes. It schedules removal of the static view
     * background, sets the world's background image and records the orientation.
     */
    @Override
	public final void onViewSizeChanged(int nWidth, int nHeight)
	{
		// The current orientation is read from the configuration rather than from the stored
		// field.
		final int nOrientation = m_oActivity.getResources().getConfiguration().orientation;
		
		m_oActivity.getWindowManager().getDefaultDisplay().getWidth();
		// Both branches post the same runnable: either way the static drawable is removed one
		// second later so the world's own background shows.
		if(m_bTiffanyViewBackground == true)
		{
			if(m_oThumbnailItems!=null && !m_oThumbnailItems.isEmpty()){
				m_oHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oTFView.setBackgroundResource(0);
						m_bTiffanyViewBackground = false;
				}}, 1000);
			}else{
				m_oHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oTFView.setBackgroundResource(0);
						m_bTiffanyViewBackground = false;
				}}, 1000);
			}
		}
		// Portrait and landscape use the same image; other orientations leave the world background
		// unchanged.
		switch(nOrientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				m_oTFWorld.setBackgroundImageResource(m_oActivity.getResources(), R.drawable.home_bg_tiffany);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				m_oTFWorld.setBackgroundImageResource(m_oActivity.getResources(), R.drawable.home_bg_tiffany);
				break;
		}
    
		if(m_nOrientation != nOrientation)
		{
			m_nOrientation = nOrientation;
		}
	}
    
    
	/**
	 * Finished effects are only logged.
	 */
	@Override
	public final void onEffectFinish(TFObject a_oObject)
	{		
		CoLog.i("UiTiffanyHome", "onEffectFinish");
	}
    
    ////////////////////////////////////////////////////////////////////////////////////////////
	///
	//	Thumbnail 생성
	//
	/**
	 * -Thumbnail 생성하기 위해 기본 정보 및 이미지 생성
	 */
	public final void createThumbnails()
	{

		// Recycles the old bitmaps and drops the old items first, so the provider that callers
		// build next wraps only the new list.
		thumbnailClear();
		
	    // Loads a limited list of recent items; if it is null or empty, nothing else is set and
	    // the bitmap list stays empty.
	    m_oThumbnailItems = FmFileRecent.getInstance().getLimitedItems(m_oActivity);
	    
		if(m_oThumbnailItems!=null && !m_oThumbnailItems.isEmpty())
		{
			// Orientation is refreshed so the geometry matches the screen at paint time.
			m_nOrientation = m_oActivity.getResources().getConfiguration().orientation;
			m_oBackground = m_oActivity.getResources().getDrawable(R.drawable.home_tiffany_bg);
			
			// A portrait panel is 432 by 506 pixels and a landscape one 290 by 375; the rects
			// place the favorite badge, file icon, name baseline and preview areas inside it.
			if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
			{
				m_oThumbnailRect = new Rect(0, 0, 431, 505);
				m_oFavoriteRect = new Rect(10, 8, 64, 62);
				m_oIconRect = new Rect(12, 403, 102, 493);
				m_oTextPoint = new Point(100, 453);
				m_oWordDummySrcRect = new Rect(0, 0, UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT);
				m_oWordThumbnailSrcRect = new Rect(0, 0, 240, 340);
				m_oWordThumbnailDestRect = new Rect(72, 23, 335, 374);
				m_oSlideDummySrcRect = new Rect(0, 0, UDM.GRIDVIEW_SLIDE_THUMBNAIL_WIDTH, UDM.GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT);
				m_oSlideThumbnailSrcRect = new Rect(0, 0, 450, 337);
				m_oSlideThumbnailDestRect = new Rect(21, 74, 403, 341);
				m_oPdfThumbnailSrcRect = new Rect(0, 0, 330, 250);
				m_oBitmapSize = new Point(432, 506);
			}
			else
			{
				m_oThumbnailRect = new Rect(0, 0, 290, 375);
				m_oFavoriteRect = new Rect(10, 8, 46, 44);
				m_oIconRect = new Rect(12, 299, 76, 363);
				m_oTextPoint = new Point(81, 339);
				m_oWordDummySrcRect = new Rect(0, 0, UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT);
				m_oWordThumbnailSrcRect = new Rect(0, 0, 240, 340);
				m_oWordThumbnailDestRect = new Rect(49, 23, 242, 284);
				m_oSlideDummySrcRect = new Rect(0, 0, UDM.GRIDVIEW_SLIDE_THUMBNAIL_WIDTH, UDM.GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT);
				m_oSlideThumbnailSrcRect = new Rect(0, 0, 450, 337);
				m_oSlideThumbnailDestRect = new Rect(15, 55, 276, 248);
				m_oPdfThumbnailSrcRect = new Rect(0, 0, 330, 250);
				m_oBitmapSize = new Point(290, 375);
			}
			
			// Font size and line gap are the same in both orientations.
			m_nFontSize = 21;
			m_nLineSpace = 26;
			
	     	// Always tries 24 slots, one per panel in either holder; slots past the item count get
	     	// an unpainted bitmap, so provider indexes line up with panels.
	     	for (int i=0; i<24; i++) 
	     	{
	     		makeThumbnailImage(i);
	     	}
		}
	}

	/**
	 * -Thumbnail 이미지 생성
	 * @param a_nIndex
	 */
	private void makeThumbnailImage(int a_nIndex)
	 {
		// ARGB_4444 uses 2 bytes per pixel, so a 432 by 506 portrait panel takes 437,184 bytes. If
		// allocation fails, the slot is skipped and the list ends up shorter.
		Bitmap oThumbnailBitmap = null;
		try{
			oThumbnailBitmap = Bitmap.createBitmap(m_oBitmapSize.x, m_oBitmapSize.y, Bitmap.Config.ARGB_4444);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }	
		
		Bitmap thumbBitmap = null;
        if (oThumbnailBitmap != null)
        {
        	// Indexes past the item count skip painting and add the bitmap as created.
        	if(a_nIndex < m_oThumbnailItems.size())
        	{
	            Canvas oCan = new Canvas(oThumbnailBitmap);
	            
	            // The shared background gets the slot bounds and full opacity before each draw.
	            m_oBackground.setBounds(m_oThumbnailRect);
	            m_oBackground.setAlpha(255);
	            m_oBackground.draw(oCan);
	            
	            // The extension type from the item name drives the placeholder and rect choices
	            // below.
	            String strFileName = m_oThumbnailItems.get(a_nIndex).getName();
	            int nType = FmFileUtil.getExtType(strFileName);
	            
	            Paint oPainter = new Paint();
	            oPainter.setAntiAlias(true);
	
	            // A cached preview image is looked up by the item's numeric id; a null decode
	            // means none has been cached yet.
	            thumbBitmap = BitmapFactory.decodeFile("/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/"
	            		+ Integer.toString(m_oThumbnailItems.get(a_nIndex).m_nId) + ".png");
				
				// thumbnail dummy 처리
				// 1. thumbnail dummy 사용 여부 check
				// 2. thumbnail bitmap 핸들 얻기: dummy 일때 해당 파일의 확장자에 따른 dummy 리소스 설정, 아닐 경우 thumbnail bitamp 생성
				boolean bDummy = false;
				if(thumbBitmap == null)	// dummy 를 사용할 경우
				{
					String thumbNailFilePath = m_oThumbnailItems.get(a_nIndex).getFullPath();
					// Guide files are never sent for preview; other items are requested, and
					// OnPrevieBitmapDraw repaints when previews arrive.
					if(FmFileRecent.getInstance().isGuideFile(m_oActivity, thumbNailFilePath ) == false)
			    	{ 
				    	requestThumbnailImage(thumbNailFilePath); 
					}
	
			    	int resId;
			        // Extension type codes map in groups of three to one of four placeholder
			        // drawables.
			        switch(nType)
			        {
			        	case 4:
			        	case 24:
			        	case 31:
				            resId = R.drawable.home_default_thumbnail_doc;
				        break;
				        
				        case 11:
				        case 17:
				        case 21:
				        	resId = R.drawable.home_default_thumbnail_pdf;
				        break;
				        
				        case 18:
				        case 19:
				        case 26:
				            resId = R.drawable.home_thumbnail_sampledoc_slide;
				        break;
				        
			        	case 20:
			        	case 25:
			        	case 30:
			        		resId = R.drawable.home_default_thumbnail_sheet;
				        break;
		
				        // Types with no placeholder add the bitmap with only its background and
				        // return, so every index keeps its own image.
				        default:
				        	// The preview request above is still sent, but the icon, the name and
				        	// the favorite badge are not drawn for these slots.
				        	m_oThumbnails.add(oThumbnailBitmap);
				        	return;
			        }
		            
		            bDummy = true;
		            thumbBitmap = BitmapFactory.decodeResource(m_oActivity.getResources(), resId);  
				}
				
				// 3. get scaling rect
				Rect oSrcRect = null;
				// The destination defaults to the word-style area, which the remaining placeholder
				// types keep.
				Rect oDestRect = m_oWordThumbnailDestRect;
				
				// For placeholders, both the slide group and the sheet group use the slide source
				// and destination; all other types use the word-style source.
				if(bDummy)	// recent file dummy thumbnail(file type icon) 사용 
				{
			        if(	nType == 18 || nType == 19 || nType == 26 )
					{
			            oSrcRect = m_oSlideDummySrcRect;
			            oDestRect = m_oSlideThumbnailDestRect;
			        }
			        else if(nType == 25 || nType == 20 || nType == 30)
			        {
			        	oSrcRect = m_oSlideDummySrcRect;
			            oDestRect = m_oSlideThumbnailDestRect;
			        }
			        else		
			        	oSrcRect = m_oWordDummySrcRect;
				}
				else
				{
					// For real previews, the source rect chooses the part of the cached image to
					// draw; type 17 chooses by aspect ratio below.
					if(nType == 18 || nType == 19 || nType == 26 )
			        {
                         oSrcRect = m_oSlideThumbnailSrcRect;
                         oDestRect = m_oSlideThumbnailDestRect;
			        }
			        else if(nType == 25 || nType == 20 || nType == 30)
			        {
			        	oSrcRect = m_oSlideDummySrcRect;
			            oDestRect = m_oSlideThumbnailDestRect;
			        }
                    else if ( nType == 17)
                    {
                        // Wider-than-tall images use the wide source with the slide area; others
                        // use the word-style source and area.
                        if ( thumbBitmap.getWidth() > thumbBitmap.getHeight())
                        {
                            oSrcRect = m_oPdfThumbnailSrcRect;
                            oDestRect = m_oSlideThumbnailDestRect;
                        }
                        else
                        {
                            oSrcRect = m_oWordThumbnailSrcRect;
                            oDestRect = m_oWordThumbnailDestRect;
                        }
                    }
					else
					{
                        oSrcRect = m_oWordThumbnailSrcRect;
                        oDestRect = m_oWordThumbnailDestRect;
					}
				}
				
				// 4. draw
	        	oCan.drawBitmap(thumbBitmap, oSrcRect, oDestRect, oPainter); 
				// The decoded image is recycled right after drawing, since only the painted panel
				// keeps its pixels.
				thumbBitmap.recycle();  // unused bitmap
				
				// 즐겨찾기 표시 
		        drawFavorite(oCan, m_oThumbnailItems.get(a_nIndex).getFullPath());	            
	            // icon 이미지 표시
		        drawIcon(oCan, strFileName);

	            // text 이미지 표시
	            drawText(oCan, strFileName);
        	}
            // Painted panels and, on paths that skip painting, blank ones are appended in index
            // order.
            m_oThumbnails.add(oThumbnailBitmap);
        }
    }
	
	/**
	 * icon 이미지 표시
	 * @param a_oCanvas
	 * @param a_strFileName
	 */
	private void drawIcon(Canvas a_oCanvas, String a_strFileName)
	{
        // The icon resource comes from the extension type and is drawn in m_oIconRect.
        int nType = FmFileUtil.getExtType(a_strFileName);
        int resId = FmFileUtil.getResID( nType );
        
        Drawable icon = m_oActivity.getResources().getDrawable(resId);
        icon.setBounds(m_oIconRect);
        icon.draw(a_oCanvas);
	}

	/**
	 * favorite 표시 
	 * @param a_oCanvas
	 * @param a_strFileName
	 */
	private void drawFavorite(Canvas a_oCanvas, String a_strFileName)
	{
		// The badge background and its icon share one rect and are drawn in that order, so the
		// icon sits on top.
		if(FmFavorite.getInstance().isFavoriteFile(a_strFileName) )
        {
        	Drawable favoriteBG = m_oActivity.getResources().getDrawable(R.drawable.home_thumbnail_bg_favorite);
        	favoriteBG.setBounds(m_oFavoriteRect);
        	favoriteBG.draw(a_oCanvas);
        	
        	Drawable favorite = m_oActivity.getResources().getDrawable(R.drawable.home_thumbnail_ico_favorite);
        	favorite.setBounds(m_oFavoriteRect);
        	favorite.draw(a_oCanvas);
        }
	}
	
	/**
	 * text 표시
	 * @param a_oCanvas
	 * @param a_strString
	 */
	private void drawText(Canvas a_oCanvas, String a_strString)
	{
        // The name follows the file-extension setting; with it off, the extension is cut off
        // before measuring.
        String strString = a_strString;
        SharedPreferences pref = m_oActivity.getSharedPreferences("FmSetting", 0);
		boolean isShowFileExtension = pref.getBoolean("fm_setting_file_extension", false);
		if(isShowFileExtension == false && strString != null )
		{
			strString = FmFileUtil.getFilenameWithoutExt(strString);
		}
		
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(m_nFontSize);
        textPaint.setAntiAlias(true);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextScaleX(1.28f); 
        
        float fTextLength = textPaint.measureText(strString);
       
        // Available width is the bitmap width minus the text x minus a 20 pixel margin: 432 - 100
        // - 20 = 312 in portrait and 290 - 81 - 20 = 189 in landscape.
        final int nTextBoxSize = m_oBitmapSize.x - m_oTextPoint.x - 20;
        
        // Names narrower than the box are drawn once on the baseline.
        if(fTextLength < nTextBoxSize)
        {
            a_oCanvas.drawText(strString, m_oTextPoint.x, m_oTextPoint.y, textPaint);
        }
        else if(fTextLength < nTextBoxSize*2)
        {
            // Up to two box widths, the name splits where breakText stops, with lines half a line
            // gap above and below: y 440 and 466 around the portrait baseline 453.
            int nBreakNum = textPaint.breakText(strString, true, nTextBoxSize, null);
            
            a_oCanvas.drawText(strString.substring(0, nBreakNum), 
                    m_oTextPoint.x, m_oTextPoint.y - m_nLineSpace / 2, textPaint);
            
            a_oCanvas.drawText(strString.substring(nBreakNum), 
                    m_oTextPoint.x, m_oTextPoint.y + m_nLineSpace / 2, textPaint);            
        }
        else
        {
            // Longer names keep the first split line and shorten the second so it fits with a
            // trailing ellipsis.
            int nBreakNum = textPaint.breakText(strString, true, nTextBoxSize, null);
            
            String strFirstString = strString.substring(0, nBreakNum);
            String strSecondString = strString.substring(nBreakNum);
            
            a_oCanvas.drawText(strFirstString, m_oTextPoint.x, m_oTextPoint.y - m_nLineSpace / 2, textPaint);
            {
	        	float nEllipSize = textPaint.measureText("...");
	
	            // nRebreakNum starts as how much of the first line fits beside the ellipsis and
	            // serves as the default length of the second line.
	            int nRebreakNum = textPaint.breakText(strFirstString, true, nTextBoxSize - nEllipSize, null);
	            
	            // When the remainder is no longer than that default, the loop grows a prefix one
	            // character at a time and keeps the longest one whose width fits beside the
	            // ellipsis.
	            if(strSecondString.length() <= nRebreakNum)
				{
		            // "..."과 함께 들어갈 수 있는 두 번째 줄 길이 계산
					int nRemoveCount = 1;
		    		while(strSecondString.length() > nRemoveCount)
		    		{		
		    			float nTextEllipSize = textPaint.measureText(strSecondString, 0, nRemoveCount);	
						if(nTextBoxSize - nEllipSize < nTextEllipSize)
						{			
				    		break;
						}
						nRebreakNum = nRemoveCount;
						nRemoveCount++;
		    		}
				}
	            
	    		// The drawn prefix is capped at the remainder length minus one, so the ellipsis
	    		// always follows a cut.
	    		if(strSecondString.length() <= nRebreakNum)
				{
	    			nRebreakNum = strSecondString.length() - 1;
	    		}
	    			
	    		// Example: if only 4 characters of the remainder "report" fit beside the ellipsis,
	    		// "repo..." is drawn on the lower line.
	    		a_oCanvas.drawText(strSecondString.substring(0, nRebreakNum) + "...", 
	        			m_oTextPoint.x, m_oTextPoint.y + m_nLineSpace / 2, textPaint);
            }
        }
    
	}

	/**
	 * - 사용된 모든 recent 항목 clear
	 */
	public final void thumbnailClear() 
	{
        // Every bitmap is recycled before the list is emptied, so any provider still wrapping it
        // must be replaced before drawing.
        if (m_oThumbnails != null){
        	int nIndex = m_oThumbnails.size();
        	for(int i=0; i<nIndex; i++){
        		m_oThumbnails.get(i).recycle();
        	}
        	m_oThumbnails.clear();
        }
        // The item list is emptied and nulled; readers see null until createThumbnails reloads it.
        if (m_oThumbnailItems != null)
        {
            m_oThumbnailItems.clear();
            m_oThumbnailItems = null;
        }
	}
	/**
	 * Handles keys only for the GL view: the arrows move the head item along the axis of the
	 * current layout, and Enter opens it on release. The return value says whether the key was
	 * consumed.
	 */
	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) 
	{
        boolean nResult = false;
		// Keys from other views return false untouched.
		if( view.getId() == R.id.glsurfaceview )
        {
	    	boolean bLandscape = false;
			if( m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
	    		bLandscape = true;
			}
			else
				bLandscape = false;
	    	if( event.getAction() == KeyEvent.ACTION_DOWN)
	        {
	    		// focus 표시가 없으면 방향키/tab 입력 시 focus 표시만 함
	    		if( (keycode == KeyEvent.KEYCODE_DPAD_UP || keycode == KeyEvent.KEYCODE_DPAD_DOWN ||
	    			keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_DPAD_RIGHT ||
	    			keycode == KeyEvent.KEYCODE_TAB) && !backgroundFocued && view.isFocused() )
	    		{
	    			// The frame is drawn by calling the focus handler directly, and the key is
	    			// consumed without moving the head.
	    			onFocusChange(view, true);
	    			return true;
	    		}
	    		
	            switch( keycode)
	            {
	            case KeyEvent.KEYCODE_DPAD_UP:
	            {
	            	// Up and down act only in portrait and move the head one step within 0 to
	            	// count minus 1; at either end the key is not consumed.
	            	if( !bLandscape )
	            	{
						if( m_oThumbnailItems != null && m_oHolder != null)
						{
							int currentIndex = m_oHolder.getHeadItemIndex();
							
							if(currentIndex > 0)
							{
								currentIndex--;
								m_oHolder.setHeadItemIndex(currentIndex, true);
								nResult = true;
								break;
							}
						}
	            	}
					break;
	            }
	            
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	            {
	            	if( !bLandscape )
	            	{

						if( m_oThumbnailItems != null && m_oHolder != null)
						{
			                final int nMaxCount = m_oThumbnailItems.size();
							int currentIndex = m_oHolder.getHeadItemIndex();
							if(currentIndex < nMaxCount - 1)
							{
								currentIndex++;
								m_oHolder.setHeadItemIndex(currentIndex, true);
								nResult = true;
								break;
							}
						}
	            	}
					break;
	            }
	            
	            // Left and right act only in landscape and are always consumed there; left stops
	            // at 0, and right adds one while the index is below the item count.
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	            {
					if( bLandscape )
					{
						if( m_oThumbnailItems != null && m_oHolder != null)
						{
							int currentIndex = m_oHolder.getHeadItemIndex();
							if(currentIndex > 0)
							{
								currentIndex--;
							}
							
							m_oHolder.setHeadItemIndex(currentIndex, true);
						}
						nResult = true;
						break;
            		}
					break;
	            }
	            
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	            {
            		if( bLandscape )
            		{
            			if( m_oThumbnailItems != null && m_oHolder != null)
						{
			                final int nMaxCount = m_oThumbnailItems.size();
							int currentIndex = m_oHolder.getHeadItemIndex();
							if(currentIndex < nMaxCount)
							{
								currentIndex++;
							}
							
							m_oHolder.setHeadItemIndex(currentIndex, true);
						}
						nResult = true;
            			break;
            		}
					
					break;
	            }
	            
	            } // switch( nKey)
	        } // if( event.getAction() == KeyEvent.ACTION_DOWN)
			else if( event.getAction() == KeyEvent.ACTION_UP)
	        {
	            switch( keycode)
	            {
	            // Enter opens the head item on key release; excuteFile ignores an index outside
	            // the list.
	            case KeyEvent.KEYCODE_ENTER:
	            {
	            	if( m_oHolder != null)
	            	{
	            		int nIndex = m_oHolder.getHeadItemIndex();
	            		excuteFile(nIndex);
	            	}
					nResult = true;
					break;
	            }
	            
	            }
	        } // else if( event.getAction() == KeyEvent.ACTION_UP)
        } // if( view.getId() == R.id.glsurfaceview )
		return nResult;
	}

	/**
	 * Only error value 5 is handled: the world's event queue is cleared and the OUT_OF_MEMORY
	 * message is posted after 300 ms, once per instance.
	 */
	@Override
	public void handleError(TFMessage a_oError) 
	{
		switch(a_oError.toInt())
		{
			case 5:
			{
				if(m_bOutOfMemory == false)
				{
					m_bOutOfMemory = true;
					Message oMsg = new Message();
					oMsg.what = OUT_OF_MEMORY;
					m_oTFWorld.clearEventQueue();
					m_oHander.sendMessageDelayed(oMsg, 300);
				}
				break;
			}
		}
	}
	 
	// singleton instance
	private static volatile UiTiffanyHome mUiTiffanyHome = null;
	/**
	 * Double-checked locking on a volatile field. A new instance is made when none exists or when
	 * aCtx differs from the kept instance's Activity.
	 */
	static public UiTiffanyHome getInstance(Activity aCtx)
	{
        // Comparing the stored Activity means a recreated Activity gets a fresh instance that
        // inflates its own layout; the old instance is not destroyed here.
        if (mUiTiffanyHome == null || mUiTiffanyHome.m_oActivity != aCtx) 
        {
            synchronized (UiTiffanyHome.class) 
            {
                if (mUiTiffanyHome == null || mUiTiffanyHome.m_oActivity != aCtx)
                {
					mUiTiffanyHome = new UiTiffanyHome(aCtx);
                }
            }
        }
         return mUiTiffanyHome;
	}	
	
	/**
	 * Preview-ready callback from FmFileRecent: it repaints every thumbnail and swaps in a new
	 * provider when no helper exists or all its requests are done, so one repaint covers a batch
	 * of previews.
	 */
	@Override
	public void OnPrevieBitmapDraw() {
		
		if(updateOnce == false || helper == null || helper.isAllrequsetDone())
		{
			createThumbnails();
            m_oImageProvider = new ImageProvider(m_oThumbnails);
            m_oHolder.setItemProvider(m_oImageProvider);
		}
	}

	/**
	 * Tells the preview library whether a finished preview path belongs to one of the shown items;
	 * returns false once the list has been cleared.
	 */
	@Override
	public boolean isNotify(String previewRequestedFilePath) {
		if (m_oThumbnailItems != null)
		{
			for (ThumbnailItem oItem : m_oThumbnailItems)
			{
				if (oItem.getFullPath().equals(previewRequestedFilePath))
				{
					return true;	
				}
			}
		}
		
		return false;
	}

	/**
	 * The helper is created on first use and reused for every later request.
	 */
	public void requestThumbnailImage(String path)
	{
    	if(helper == null)
    		helper = new EvMultiPrevieHelper(m_oActivity);
    	helper.requestPreview(path);
	}

	/**
	 * Shows an orientation-specific focus frame on the GL view when focus is gained and removes it
	 * when focus is lost; in landscape the outer frame gets the plain background both ways.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
    	int current_orientation = m_oActivity.getResources().getConfiguration().orientation;
		if(hasFocus)
		{
		    if( current_orientation == Configuration.ORIENTATION_LANDSCAPE )
		    {
		    	m_oTFView.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.home_bg_tiffany_landscape_focus));
	    		if(m_oViewHolder != null)
	    			m_oViewHolder.setBackgroundResource(R.drawable.home_bg_tiffany);
		    }
		    else
		    {
	    		m_oTFView.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.home_bg_tiffany_portrait_focus));
			}
		}	
		else
		{
	    	if(current_orientation == Configuration.ORIENTATION_LANDSCAPE )
	    	{
	    		m_oTFView.setBackgroundResource(0);
	    		if(m_oViewHolder!=null)
	    			m_oViewHolder.setBackgroundResource(R.drawable.home_bg_tiffany);	    		
	    	}
	    	else
	    		m_oTFView.setBackgroundResource(0);		
		}
		// Recorded last so onKey sees the new state on the next key press.
		backgroundFocued = hasFocus;
	}

	/**
	 * Maps a touch along the navigator view to a head index by splitting the view into 14 equal
	 * slots: vertically in portrait, horizontally otherwise.
	 */
	private View.OnTouchListener m_oNavigatorTouchListener = new View.OnTouchListener()
	{
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int nTouchPosition, nNaviSize, nTiffItemIndex;
			if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
			{
				nTouchPosition = (int)event.getY();
				// Example: a 700 pixel tall view gives slots of 700 / 14 = 50, so a touch at y 130
				// selects index 2.
				nNaviSize = v.getHeight()/(m_nPanelCount_Land);
				nTiffItemIndex = nTouchPosition / nNaviSize;
				
			}
			else
			{
				nTouchPosition = (int)event.getX();
				nNaviSize = v.getWidth()/(m_nPanelCount_Land);
				nTiffItemIndex = nTouchPosition / nNaviSize;
			}
			
			// Only move events set the head, without animation; every event is reported as
			// consumed.
			switch(event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					m_oHolder.setHeadItemIndex(nTiffItemIndex, false);
					break;
			}
			return true;
		}
	};
	
}

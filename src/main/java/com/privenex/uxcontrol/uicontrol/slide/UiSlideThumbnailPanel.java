/*
 * Keeps a drawer of slide thumbnails in step with the document core. It builds the list view,
 * mirrors slide add, delete, duplicate and move both for user actions here and for core undo or
 * redo messages, and fetches thumbnail bitmaps lazily. m_oItems is the list shared with
 * ThumbnailAdapter, so each change to it is followed by notifyDataSetChanged. List positions and
 * PageItem.m_nIndex are zero-based, while core page numbers, message indexes and queue entries are
 * one-based. Thumbnails come through a queue of page numbers that m_oUiUpdateHandler drains one
 * request at a time, and setCurrentPage, addQueue and the scroll listener fill it. createView must
 * run before show, the commands or any handler message that touches the list.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel.PageItem;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_DndListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_Drawer;
import com.privenex.uxcontrol.uiunit.UiUnit_ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One object plays several roles: gesture listener (fed by the list's touch listener), drop target
 * for dragged rows, scroll and key listener of the list, and click listener for the duplicate and
 * delete toast buttons. The implemented interfaces supply the unqualified MSG_ constants used
 * below.
 */
public class UiSlideThumbnailPanel extends GestureDetector.SimpleOnGestureListener  implements UiUnitView.OnCommandListener,UiUnit_DndListControl.DropListener, UDM.USER_DEFINE_MESSAGE, AbsListView.OnScrollListener, UiToastButton.IUiToastButtonClickListener, View.OnKeyListener {

    UiEnum.EUnitStyle m_eStyle;
    /**
     * Set by the constructor, so it refers to the most recently created panel.
     */
    public static UiSlideThumbnailPanel m_oThis;
    protected UxDocViewerBase m_oActivity;
    /**
     * Static so that the static ThumbnailAdapter's long-click handler can check for
     * password-protected documents; each new panel overwrites it in its constructor.
     */
    protected static CoCoreFunctionInterface m_oCoreInterface;
    protected UiUnit_Drawer m_oDrawer;


    public UiUnit_DndListControl m_oListControl;

    private LinearLayout m_oHolderLayout;
    /**
     * Rows in list order, each with m_oThumbnail null until a bitmap arrives; the insert, delete
     * and move paths keep each item's m_nIndex equal to its position.
     */
    ArrayList<PageItem> m_oItems;
    private ThumbnailAdapter m_oAdapter;
    /**
     * Static because ThumbnailAdapter, a static nested class, plays it on moved rows; loaded in
     * createView.
     */
    public static Animation m_oSlideMoveAnimation;
    private Animation m_oIncomingAnimation;
    private Animation m_oOutgoingAnimation;
    private UiSlideInsertDialog m_oSlideInsertDialog;
    private UiUnit_ImageButton m_oAddSlideButton;

    boolean mbOperateThread = false;

    /**
     * All list changes from the core arrive here. Message MSG_THUMBNAIL_LOADING drives the
     * thumbnail queue one page at a time: setThumbnailImage posts MSG_THUMBNAIL_LOADING again after
     * each result, so the queue drains until empty.
     */
    public final Handler m_oUiUpdateHandler = new Handler()
    {
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
            // draw the thumbnail of a single page
            case MSG_NOTIFYUPDATE:
                {
                    // nIndex goes straight to the core here, bypassing the queue and the range
                    // checks used elsewhere.
                    int nPageIndex  = msg.getData().getInt("nIndex");

                    m_oCoreInterface.getThumbNail( nPageIndex, true );
                }
                break;
            // load the next queued thumbnail
            case MSG_THUMBNAIL_LOADING:
                if ( m_anThumbnailLoadingQueue.size() > 0 )
                {
                    // Title progress stays on while entries remain and is turned off by the
                    // message that finds the queue empty.
                    m_oActivity.showTitleProgress( true );
                    // Taking from the front is what lets addQueueSingle put a page ahead of the
                    // scroll window.
                    int nIndex = (Integer) m_anThumbnailLoadingQueue.remove(0);
                    m_oCoreInterface.getThumbNail( nIndex, true );
                }
                else
                {
                    m_oActivity.showTitleProgress( false );
                }
                break;

            // append items for pages that are not listed yet
            case MSG_THUMBNAIL_CHECKCOUNT:
                // Skipped before the list is first filled; the open paths fill an empty list
                // themselves.
                if ( m_oCoreInterface == null || m_oItems == null || m_oItems.size() == 0 )
                    break;
                int totalCount = m_oCoreInterface.getPageCount();
                // Only appends: with 10 rows and 12 core pages, placeholders go to positions 10
                // and 11, while a list longer than the page count is left as is.
                if (m_oItems.size() != totalCount)
                {
                    int nAddCount = m_oItems.size();
                    for ( int i = nAddCount; i < totalCount; i++)
                    {
                        m_oItems.add(new PageItem(i, null));
                    }

                    m_oAdapter.notifyDataSetChanged();
                }
                break;

            // slide moved
            case MSG_THUMBNAIL_UNREDO_MOVE:
                {
                    Bundle oBundle = msg.getData();
                    int nPageFrom = oBundle.getInt( "nFrom" ) - 1; // 넘어오는 Index는 1이 첫페이지
                    int nPageTo    = oBundle.getInt( "nTo" ) - 1;

                    // Returns from handleMessage, so no MSG_LOADINGPROGRESS_END is sent for a move
                    // onto the same page.
                    if(nPageFrom == nPageTo)
                        return;

                    // Both positions must already exist in the list for an in-place move.
                    if(m_oItems.size() > nPageFrom && m_oItems.size() > nPageTo)
                    {
                        moveThumbnail(nPageFrom, nPageTo);
                        // If the moved item carries the selected flag, the check mark follows it
                        // to nPageTo.
                        if ( m_oItems.get(nPageTo).m_bSelected )
                        {
                            setCurrentPage( nPageTo );
                        }
                        m_oActivity.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );

                    }
                    else
                    {
                        // An out-of-range index means the list no longer matches the core, so
                        // every row is rebuilt as a placeholder and thumbnails are refetched
                        // around the current page.
                        m_oItems.clear();
                        int nCnt = m_oCoreInterface.getPageCount();
                        PageItem oItem;
                        for ( int i = 0; i < nCnt; i++ )
                        {
                            oItem = new PageItem( i, null );
                            m_oItems.add( oItem );
                        }

                        m_oAdapter.notifyDataSetChanged();
                        addQueue( m_oCoreInterface.getCurrentPageIndex() );
                        m_oActivity.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
                        m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
                    }
                }
                break;
            // slide removed
            case MSG_THUMBNAIL_UNREDO_DEL:
                {
                    int nPageIndex  = msg.getData().getInt( "nIndex" );
                    // Read before the removal, while it still describes the list as it was.
                    int nCheckedPageIndex = m_oListControl.getNativeView().getCheckedItemPosition();
                    // nIndex is one-based, so row nIndex-1 is removed and each later row moves
                    // down one index.
                    if ( m_oItems != null && m_oItems.size() > nPageIndex - 1 )
                    {
                        PageItem oItem = null;

                        m_oItems.remove(nPageIndex-1);

                        for ( int i = nPageIndex-1; i < m_oItems.size(); i++ )
                        {
                            oItem = m_oItems.get( i );
                            oItem.m_nIndex--;
                        }
                        m_oAdapter.notifyDataSetChanged();
                    }

                    // If the removed page was the checked one and not the first, the page before
                    // it is shown and checked: nIndex 3 with checked row 2 shows row 1. Removing
                    // page 1 leaves the check where it was.
                    if ( nPageIndex != 1 && nPageIndex == nCheckedPageIndex+1 )
                    {
                        m_oCoreInterface.setDisplayPage( nPageIndex-2 );
                        setCurrentPage( nPageIndex-2 );
                    }
                    m_oActivity.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
                }
                break;

            // slide added
            case MSG_THUMBNAIL_UNREDO_ADD:
            {
                int nPageIndex  = msg.getData().getInt( "nIndex" );
                // Using >= lets nIndex-1 equal the size, which appends the new slide at the end.
                if ( m_oItems != null && m_oItems.size() >= nPageIndex - 1 )
                {
                    PageItem oItem = null;
                    m_oItems.add( nPageIndex -1, new PageItem( nPageIndex -1, null ) );

                    // Rows after the inserted one, from position nIndex on, move up one index.
                    for ( int i = nPageIndex; i < m_oItems.size(); i++ )
                    {
                        oItem = m_oItems.get( i );
                        oItem.m_nIndex++;
                    }

                    m_oAdapter.notifyDataSetChanged();
                    // nIndex is the new slide's one-based page number, so its thumbnail is fetched
                    // before anything else queued.
                    addQueueSingle( nPageIndex );
                    m_oActivity.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
                    m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
                }
                else
                    m_oActivity.m_oHandler.sendEmptyMessage( MSG_LOADINGPROGRESS_END );
                }
                break;
            }
        }
    };

    boolean m_bThumbnailCreateComplete  = false;
    boolean m_bUpdateSingleThumbnail    = false;

    int m_nLastThumbnail = 1;

    /**
     * Binds PageItem rows to list item views; being static, it reaches panel state only through
     * the static fields m_oCoreInterface and m_oSlideMoveAnimation.
     */
    static class ThumbnailAdapter extends UiCustomAdapter<PageItem>  {

        /**
         * Holds the adapter itself because inside the anonymous long-click listener in getView,
         * this would refer to the listener, not the adapter.
         */
        ThumbnailAdapter m_oListAdapter = null;
        Context m_oContext;
        int m_nIndex;
        int m_nRawY;
        int m_nX;
        int m_nY;

        public ThumbnailAdapter( Context a_oContext, int a_nItemViewResourceId, List<PageItem> a_oItemList, UiUnit_DndListControl a_oOwner )
        {
            super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner );

            m_oContext = a_oContext;
            // m_oDndOwner is the list control handed to super; long-click drag and keyboard events
            // are switched on there for every row.
            m_oDndOwner.m_bIsActiveLongClickDrag = true;

            m_oDndOwner.setKeyboardEventAccepted( true );
            m_oListAdapter = this;
        }

        public View getView( final int position, View convertView, ViewGroup parent )
        {
            // The base adapter creates or recycles the row view, so everything below re-applies
            // bitmap, check state and background that a recycled view may still carry.
            View view = super.getView(position, convertView, parent);

            final PageItem oItem = getItem( position );

            RadioButton oButton = (RadioButton) view.findViewById( R.id.slide_thumbnail_dndicon );
            // A null m_oThumbnail still gives a BitmapDrawable, so an unloaded page shows an empty
            // button until its bitmap arrives and the adapter is notified.
            oButton.setButtonDrawable( new BitmapDrawable( m_oContext.getResources(), oItem.m_oThumbnail ) );
            oButton.setTag(oItem);
            oButton.setFocusable(false);
            oButton.setClickable(true);

            // The check state comes from the list's single-choice state, not from PageItem, so
            // setItemChecked in the panel is what marks the current slide.
            final boolean bIsThisChecked	= m_oDndOwner.getNativeView().isItemChecked( position );
            oButton.setChecked( bIsThisChecked);

            // A tap goes to the slide, a tap on the current one offers duplicate and delete, a
            // long press starts dragging it (ThumbnailClickListener, ThumbnailTouchListener,
            // ThumbnailLongClickListener).
            oButton.setOnClickListener( new ThumbnailClickListener( this ) );

            oButton.setOnTouchListener( new ThumbnailTouchListener( this ) );

            oButton.setOnLongClickListener( new View.OnLongClickListener() {
                public boolean onLongClick( View v ) {
                    // Password-protected documents return true, consuming the long press so the
                    // drag listener is never reached.
                    if(m_oCoreInterface.isPasswordDoc())
                    {
                        return true;
                    }

                    return new ThumbnailLongClickListener( m_oListAdapter ).onLongClick( v );
                }
            });

            // The selected and normal backgrounds go on the parent of thumbnail_background, and
            // only when that view and its parent exist in the row layout.
            if ( bIsThisChecked )
            {
                LinearLayout oThumbnailBG = (LinearLayout) view.findViewById( R.id.thumbnail_background );
                if ( oThumbnailBG != null )
                {
                    if( oThumbnailBG.getParent() != null)
                        ((ViewGroup) oThumbnailBG.getParent()).setBackgroundResource( R.drawable.slide_thumbnail_thumbbg_landscape_selected );
                }
            }
            else
            {
                LinearLayout oThumbnailBG = (LinearLayout) view.findViewById( R.id.thumbnail_background );
                if ( oThumbnailBG != null )
                {
                    if( oThumbnailBG.getParent() != null)
                        ((ViewGroup) oThumbnailBG.getParent()).setBackgroundResource( R.drawable.slide_thumbnail_thumbbg_landscape_normal );
                }
            }

            TextView oTextView = (TextView) view.findViewById(R.id.index_depth_1 );
            // Both labels show the one-based page number, so m_nIndex 0 reads as 1.
            oTextView.setText( String.valueOf( oItem.m_nIndex + 1 ) );

            oTextView = (TextView) view.findViewById( R.id.index_depth_2 );
            oTextView.setText( String.valueOf(oItem.m_nIndex + 1) );

            // m_bMoved is set by drop; clearing it here plays the move animation once, on the
            // first bind after the drop.
            if(oItem.m_bMoved)
            {
                view.startAnimation( m_oSlideMoveAnimation );
                oItem.m_bMoved = false;
            }

            return view;
        }
    }
    private GestureDetector m_oGestureDetector          = null;
    private ArrayList<Integer> m_anThumbnailLoadingQueue    = null;
    /**
     * Plain handler on the creating thread, used to post panel open and close work so it runs
     * after the current event finishes.
     */
    Handler m_oHandler = new Handler();

    /**
     * Set by onFling; cleared by onDown and when the list's scrolling goes idle.
     */
    boolean m_bFlingEvent = false;

    public UiSlideThumbnailPanel(UxDocViewerBase a_oActivity  )
    {
        m_oActivity = a_oActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
        // This object is the detector's listener, so onDown and onFling below receive the events
        // passed on by the list's touch listener.
        m_oGestureDetector      = new GestureDetector( this );
        m_anThumbnailLoadingQueue   = new ArrayList<Integer>();

        m_oThis = this;
    }

    /**
     * Builds the drawer and list and replaces whatever holder_panel_common_left contained with it;
     * the list starts empty and is filled when the panel is opened.
     */
    public void createView( )
    {
        m_oDrawer = new UiUnit_Drawer( m_oActivity, R.layout.frame_panel_slide_thumbnail );
        // The same list object is handed to the adapter, so later edits to m_oItems reach the view
        // once notifyDataSetChanged is called.
        m_oItems = new ArrayList<PageItem>();

        m_oListControl = new UiUnit_DndListControl( m_oActivity, 0, null );

        m_oAdapter = new ThumbnailAdapter( m_oActivity, R.layout.frame_listcontrol_slide_thumbnail_listitem, m_oItems, m_oListControl );

        m_oListControl.setCustomAdapter( m_oAdapter );
        // Single choice makes the checked position the current slide, which the add, delete and
        // duplicate paths read through getCheckedItemPosition.
        m_oListControl.getNativeView().setChoiceMode( AbsListView.CHOICE_MODE_SINGLE );
        m_oListControl.getNativeView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

        m_oDrawer.addComponent( R.id.holder_listcontrol_word_thumbnail, m_oListControl );
        m_oDrawer.registerCommandListener( this );

        m_oListControl.getNativeView().setDropListener( this );

        // Password-protected documents get no add-slide button.
        if( m_oCoreInterface.isPasswordDoc() == false)
        {
            LinearLayout oAddButtonLayout = (LinearLayout) m_oDrawer.getNativeView().findViewById(R.id.holder_button_addslide );
            m_oAddSlideButton = new UiUnit_ImageButton( m_oActivity, R.drawable.slide_thumbnail_list_add_bg_selector );
            m_oAddSlideButton.setEvent(UiEnum.EUnitEvent.eUE_Click, UiEnum.EUnitCommand.eUC_SlideTypeSelect);
            m_oAddSlideButton.registerCommandListener(this);
            m_oAddSlideButton.setImage(R.drawable.slide_thumbnail_list_add_icon_selector);
            oAddButtonLayout.addView( m_oAddSlideButton.getNativeView(), new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ));
        }



        m_oHolderLayout = (LinearLayout) m_oActivity.findViewById(R.id.holder_panel_common_left);
        m_oHolderLayout.removeAllViews();
        m_oHolderLayout.addView(m_oDrawer.getNativeView(), new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );

        LinearLayout oHandleHolderLayout = (LinearLayout) m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle_holder );
        oHandleHolderLayout.setVisibility( View.VISIBLE );

        Button oButton = (Button) m_oActivity.findViewById( R.id.holder_button_thumbnailview_handle );
        oButton.setVisibility( View.VISIBLE );

        m_oIncomingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_incoming_animation);
        m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_outgoing_animation);
        m_oSlideMoveAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_move_animation);

        m_oOutgoingAnimation.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}



            @Override
            public void onAnimationEnd(Animation animation)
            {
                m_oDrawer.show( false );
                m_oActivity.showTitleProgress( false );
            }
        });

        m_oListControl.getNativeView().setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector only observes. onDown and onFling return the base result, which is
                // false for SimpleOnGestureListener, so the list still scrolls and handles taps
                // itself.
                return m_oGestureDetector.onTouchEvent(event);
            }
        });

        m_oListControl.getNativeView().setOnScrollListener( this );

        m_oListControl.getNativeView().setOnKeyListener( this );
    }

	/**
	 * Acts only when visibility actually changes. Opening checks the core's current page,
	 * converted from one-based, and closing goes through eUC_LeftPanelClose.
	 */
	public void show(boolean a_bShow)
    {
        if (a_bShow && !m_oDrawer.isVisible())
        {
            setCurrentPage( m_oCoreInterface.getCurrentPageIndex()-1 );
            m_oDrawer.show(a_bShow);
            m_oHolderLayout.setVisibility( View.VISIBLE );
        }
        else if(!a_bShow && m_oDrawer.isVisible())
        {
            onCommand( null, EUnitCommand.eUC_LeftPanelClose );
        }
	}
	
	/**
	 * Performs the same steps as eUC_LeftPanelOpen, posted to m_oHandler so they run after the
	 * current event.
	 */
	public void showByEditMode() {

		m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);

		m_oHandler.post(new Runnable(){
			@Override
			public void run() {
				show( true );
				setOtherPanelClose();
				PageItem oItem = null;
		    	// Appends placeholders for pages the core has beyond the list; with 3 rows and 5
		    	// pages, positions 3 and 4 are added.
		    	for(int i = m_oItems.size(); i< m_oCoreInterface.getPageCount(); i++)
		    	{
		    		oItem = new PageItem( i, null );
		    		m_oItems.add( oItem );
		    	}
		    	m_oAdapter.notifyDataSetChanged();
		    	
		    	// setCurrentPage queues the current page and posts an immediate
		    	// MSG_THUMBNAIL_LOADING unless m_bChangeEditMode is set. The queue is then cleared
		    	// and refilled by addQueue starting at that same page, so the posted message takes
		    	// from the refilled queue and the delayed one follows 1000 ms later.
		    	setCurrentPage(m_oCoreInterface.getCurrentPageIndex()-1);		    	
		    	
		    	// 현재 진행 중이던 Thumbnail 생성 작업 멈춤
		    	if(m_anThumbnailLoadingQueue.size() > 0)
		    		m_anThumbnailLoadingQueue.clear();
		    	
		    	// 현재 페이지 부터 Thumbnail 작성
		    	addQueue( m_oCoreInterface.getCurrentPageIndex() );
		    	m_oUiUpdateHandler.sendEmptyMessageDelayed( MSG_THUMBNAIL_LOADING, 1000 );
	        }
	      });
	}
	
	public boolean isVisible()
	{
		// Null-safe so it can be called before createView has built the drawer.
		return m_oDrawer == null ? false : m_oDrawer.isVisible();
	}

    /**
     * Goes through the handler, so the count check runs on the handler's thread after messages
     * already pending.
     */
    public void updatePanel()
    {
        m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_CHECKCOUNT );
    }

    /**
     * a_nIndex is passed on to the core unchanged for an immediate thumbnail request, without the
     * queue.
     */
    public void updatePanel( int a_nIndex )
    {
        Utils.sendUserMessage( m_oUiUpdateHandler, MSG_NOTIFYUPDATE, "nIndex", a_nIndex );
    }

    /**
     * Called by the list control when a dragged row is released, with zero-based positions;
     * dropping a row onto itself does nothing.
     */
    public void drop(int from, int to)
    {
        if(from != to)
        {
            moveThumbnail(from, to);
            // Flagged after the move, so the flag lands on the item now at to, which getView
            // animates once.
            m_oItems.get(to).m_bMoved = true;

            // The list is updated first, and the core's moveSlide receives the same zero-based
            // positions.
            m_oCoreInterface.moveSlide(from, to);
            setCurrentPage(to);
        }
    }

    /**
     * Renumbers first and moves second, so m_nIndex again equals each row's position. Moving 4 to
     * 1: row 4 gets index 1, rows 1 to 3 become 2 to 4, then the item is removed at 4 and inserted
     * at 1. Moving 1 to 3: row 1 gets 3 and rows 2 and 3 become 1 and 2. Both positions must be
     * valid.
     */
    private void moveThumbnail(int from, int to)
    {
        // shift the page indexes between the two positions, then move the item
        if(from > to)
        {
            m_oItems.get(from).m_nIndex = to;
            for(int i = to; i < from; i++)
            {
                m_oItems.get(i).m_nIndex++;
            }
        }
        else
        {
            m_oItems.get(from).m_nIndex = to;
            for(int i = from+1; i <= to; i++)
            {
                m_oItems.get(i).m_nIndex--;
            }
        }

        UiViewerThumbnailPanel.PageItem oItem = m_oItems.remove(from);
        m_oItems.add(to, oItem);
        m_oAdapter.notifyDataSetChanged();
    }

    /**
     * Removes at most one fragment per call, looked up by tag; when both are visible, only the
     * shape one is removed.
     */
    public void setOtherPanelClose() {
		Fragment itsFragment1 = m_oActivity.getFragmentManager().findFragmentByTag( "Insert shape" );
		Fragment itsFragment2 = m_oActivity.getFragmentManager().findFragmentByTag( "Insert chart" );
		if( itsFragment1 != null && itsFragment1.isVisible()){
			m_oActivity.getFragmentManager().beginTransaction().remove( itsFragment1 ).commit();
		}else if( itsFragment2 != null && itsFragment2.isVisible()){
			m_oActivity.getFragmentManager().beginTransaction().remove( itsFragment2 ).commit();
		}
	}

    /**
     * Handles commands from the drawer, the add button and the slide insert dialog. a_oView is not
     * read, which is why show can pass null.
     */
    @Override
    public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
    {
        switch ( a_eCommand )
        {
            case eUC_ItemSelect:
            {
                // The first argument is the zero-based position to scroll to and display.
                int nPageIndex = (Integer) a_aoArgs[0];
                m_oListControl.getNativeView().smoothScrollToPosition( nPageIndex );
                m_oCoreInterface.setDisplayPage( nPageIndex );
            }
            break;

            case eUC_SlideTypeSelect:
                // A new dialog is created on each request and registered with this panel as its
                // command listener; setThumbnailImage forwards master-size bitmaps to the latest
                // one.
                m_oSlideInsertDialog = new UiSlideInsertDialog( m_oActivity );
                m_oSlideInsertDialog.registerCommandListener( this );
                m_oSlideInsertDialog.show( true );
                break;

            case eUC_SlideAdd:
            {
                int nSlideType = (Integer) a_aoArgs[0];
                // The new slide goes right after the checked row: with row 2 checked, rows from 3
                // on are renumbered up and a placeholder with index 3 is inserted at 3.
                int nPageIndex = m_oListControl.getNativeView().getCheckedItemPosition();
                m_oCoreInterface.insertSlide( nSlideType );

                for ( int i = nPageIndex+1; i < m_oItems.size(); i++ )
                {
                    PageItem oItem = null;
                    oItem = m_oItems.get( i );
                    oItem.m_nIndex++;
                }
                PageItem oItem = new PageItem( nPageIndex+1, null );

                m_oItems.add( nPageIndex+1, oItem );
                m_oAdapter.notifyDataSetChanged();

                m_oCoreInterface.setDisplayPage( nPageIndex );
                m_oCoreInterface.setDisplayPage( nPageIndex+1 );
                setCurrentPage( nPageIndex + 1 );
                // nPageIndex+2 is the new slide's one-based page number; setCurrentPage above
                // already queued the same number, so the contains check keeps a single entry.
                addQueueSingle( nPageIndex+2 );

                m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
            }
            break;

            case eUC_SlideDelete:
            {
                // The last remaining slide is never deleted.
                if ( m_oItems.size() > 1 )
                {
                    int nPageIndex = m_oListControl.getNativeView().getCheckedItemPosition();
                    m_oCoreInterface.deleteSlide();

                    for ( int i = nPageIndex+1; i < m_oItems.size(); i++ )
                    {
                        PageItem oItem = null;
                        oItem = m_oItems.get( i );
                        oItem.m_nIndex--;
                    }
                    m_oItems.remove( nPageIndex );
                    m_oAdapter.notifyDataSetChanged();

                    // The list is now one shorter. If the deleted row was the last one, the
                    // previous row becomes current; otherwise the row that moved into its place
                    // does. Deleting row 4 of 5 selects row 3, and deleting row 1 of 5 selects the
                    // new row 1.
                    if ( nPageIndex == m_oItems.size() )
                    {
                        m_oCoreInterface.setDisplayPage( nPageIndex -1 );
                        setCurrentPage( nPageIndex - 1 );
                    }
                    else
                    {
                        m_oCoreInterface.setDisplayPage( nPageIndex );
                        setCurrentPage( nPageIndex );
                    }
                }
            }
            break;

            case eUC_SlideDuplicate:
            {
                int nPageIndex = m_oListControl.getNativeView().getCheckedItemPosition();
                m_oCoreInterface.duplicateSlide();

                for ( int i = nPageIndex+1; i < m_oItems.size(); i++ )
                {
                    PageItem oItem = null;
                    oItem = m_oItems.get( i );
                    oItem.m_nIndex++;
                }
                PageItem oItem = new PageItem( nPageIndex+1, null );

                // The copy starts with an immutable RGB_565 copy of the source bitmap, so the row
                // is not blank while the request that setCurrentPage queues for it is pending.
                PageItem oSrcItem = m_oItems.get(nPageIndex);
                if ( oSrcItem.m_oThumbnail != null )
                    oItem.m_oThumbnail = oSrcItem.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);

                m_oItems.add( nPageIndex+1, oItem );
                m_oAdapter.notifyDataSetChanged();

                m_oCoreInterface.setDisplayPage( nPageIndex + 1 );
                setCurrentPage( nPageIndex + 1 );
            }
            break;

            case eUC_LeftPanelOpen:
            {
                // Same steps as showByEditMode, posted the same way.
                m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
                
                m_oHandler.post(new Runnable(){
    				@Override
    				public void run() {
				    	show( true );
				    	setOtherPanelClose();
				    	PageItem oItem = null;
				    	for(int i = m_oItems.size(); i< m_oCoreInterface.getPageCount(); i++)
				    	{
				    		oItem = new PageItem( i, null );
				    		m_oItems.add( oItem );
				    	}
				    	m_oAdapter.notifyDataSetChanged();
				    	
				    	setCurrentPage(m_oCoreInterface.getCurrentPageIndex()-1);
				    	
				    	
				    	// 현재 진행 중이던 Thumbnail 생성 작업 멈춤
				    	if(m_anThumbnailLoadingQueue.size() > 0)
				    		m_anThumbnailLoadingQueue.clear();
				    	
				    	// 현재 페이지 부터 Thumbnail 작성
				    	addQueue( m_oCoreInterface.getCurrentPageIndex() );
				    	m_oUiUpdateHandler.sendEmptyMessageDelayed( MSG_THUMBNAIL_LOADING, 1000 );
			        }
                });
            }
            break;

            case eUC_LeftPanelClose:
            {
                // Closing is also posted, so it happens after the command returns; the thumbnail
                // queue is left untouched.
                m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);

                m_oHandler.post(new Runnable(){
        			@Override
                    public void run()
                    {
                        m_oHolderLayout.setVisibility( View.GONE );
                        m_oDrawer.show( false );
                        m_oActivity.showTitleProgress( false );
        		     }
                });
            }
            break;
        }
	}

    /**
     * a_nIndex is a zero-based list position. Checking the row marks it current for the adapter,
     * and a_nIndex+1 is placed at the front of the queue so that page's thumbnail comes first.
     */
    public void setCurrentPage( int a_nIndex )
    {
        m_oListControl.getNativeView().setItemChecked( a_nIndex, true );
        m_oListControl.getNativeView().smoothScrollToPosition( a_nIndex );
        addQueueSingle(  a_nIndex + 1 );

        // When m_bChangeEditMode is set, this one start of loading is delayed 1500 ms and the flag
        // is reset.
        if(m_bChangeEditMode)
        {
            m_oUiUpdateHandler.sendEmptyMessageDelayed( MSG_THUMBNAIL_LOADING, 1500 );
            m_bChangeEditMode = false;
        }
        else
        {
            m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
        }
    }

    /**
     * a_nIndex is a one-based page number, and a_oBitmap must be non-null because its width is
     * read first.
     */
    public void setThumbnailImage( int a_nIndex, Bitmap a_oBitmap )
    {
        // A bitmap exactly SLIDE_MASTERIMAGE_WIDTH wide is taken as a master image for the insert
        // dialog. It does not advance the queue, and it is dropped when no dialog has been opened.
        if( a_oBitmap.getWidth() == UDM.SLIDE_MASTERIMAGE_WIDTH)
        {
            if( m_oSlideInsertDialog != null )
            {
                m_oSlideInsertDialog.setMasterImage(a_oBitmap);
            }
        }
        else
        {
            // Pages outside the current list are ignored, but MSG_THUMBNAIL_LOADING is still posted
            // so the queue keeps moving.
            if ( m_oItems.size() > a_nIndex - 1 )
            {
                PageItem oItem = m_oItems.get( a_nIndex - 1 );
                oItem.m_oThumbnail = a_oBitmap;
                m_oItems.set( a_nIndex - 1, oItem );
                m_oAdapter.notifyDataSetChanged();
            }

            m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
        }
    }

    /**
     * Read and cleared by setCurrentPage.
     */
    boolean m_bChangeEditMode = false;


    /**
     * Used by the delete toast button and the forward-delete key with a zero-based position. It
     * keeps at least one slide, ignores positions at or past the end, and otherwise reselects like
     * eUC_SlideDelete.
     */
    public void slidePageDelete(int a_nPosition)
    {
        if ( m_oItems.size() > 1 && a_nPosition < m_oItems.size())
        {
            m_oCoreInterface.deleteSlide();

            for ( int i = a_nPosition +1; i < m_oItems.size(); i++ )
            {
                m_oItems.get(i).m_nIndex--;
            }
            m_oItems.remove( a_nPosition );
            m_oAdapter.notifyDataSetChanged();

            if ( a_nPosition == m_oItems.size() )
            {
                m_oCoreInterface.setDisplayPage( a_nPosition - 1 );
                setCurrentPage( a_nPosition - 1 );
            }
            else
            {
                m_oCoreInterface.setDisplayPage( a_nPosition );
                setCurrentPage( a_nPosition );
            }
        }
    }

    /**
     * Follows eUC_SlideDuplicate but for a given row, which must exist because it is read to copy
     * its bitmap.
     */
    public void slidePageDuplicate(int a_nPosition)
    {
        m_oCoreInterface.duplicateSlide();

        for ( int i = a_nPosition +1; i < m_oItems.size(); i++ )
        {
            m_oItems.get(i).m_nIndex++;
            
        }
        PageItem oItem = new PageItem( a_nPosition+1, null );

        PageItem oSrcItem = m_oItems.get(a_nPosition);
        if ( oSrcItem.m_oThumbnail != null )
            oItem.m_oThumbnail = oSrcItem.m_oThumbnail.copy(Bitmap.Config.RGB_565, false);
        m_oItems.add( a_nPosition+1, oItem );
        m_oAdapter.notifyDataSetChanged();

        m_oCoreInterface.setDisplayPage( a_nPosition );
        m_oCoreInterface.setDisplayPage( a_nPosition + 1 );
        setCurrentPage( a_nPosition + 1 );
    }
    @Override
    public boolean onDown(MotionEvent e)
    {
        // Each new touch clears the fling flag.
        m_bFlingEvent = false;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
    	boolean bResult = super.onFling(e1, e2, velocityX, velocityY);

        // Only vertical speed counts; a magnitude above 718 in either direction sets the flag.
        if ( Math.abs( velocityY ) > 718 )
        {
            m_bFlingEvent = true;
        }
        return bResult;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		switch(scrollState)
		{
        	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        		if(m_bFlingEvent)
                    m_bFlingEvent = false;
        		
        		// When scrolling stops, pending requests for pages scrolled past are dropped and
        		// the queue is rebuilt around the first visible row.
        		if(m_anThumbnailLoadingQueue.size() > 0 )
            		m_anThumbnailLoadingQueue.clear();

            	addQueue( m_oListControl.getNativeView().getFirstVisiblePosition() +1 ); // index로 들어오기 때문에 +1
            	
            	m_oUiUpdateHandler.sendEmptyMessage( MSG_THUMBNAIL_LOADING );
	           	break;
		}
	}

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Returns the holder layout, which is null until createView has run.
     */
    public View getNativeView()
    {
        return m_oHolderLayout;
    }

    /**
     * a_nCurPage is a one-based page number. The window runs from a_nCurPage minus
     * SLIDE_THUMB_PREV_COUNT to a_nCurPage plus SLIDE_THUMB_NEXT_COUNT, clamped to 1 and the
     * core's page count; pages that already have a bitmap are skipped.
     */
    public void  addQueue( int a_nCurPage )
    {
        if(m_oItems.size() == 0)
            return;

        int nMinPage = a_nCurPage - UDM.SLIDE_THUMB_PREV_COUNT;

        if (nMinPage <= 1)
            nMinPage = 1;

        int nMaxPage = a_nCurPage + UDM.SLIDE_THUMB_NEXT_COUNT;

        if (nMaxPage > m_oCoreInterface.getPageCount())
            nMaxPage = m_oCoreInterface.getPageCount();

        // The current page and the ones after it are queued first, then the earlier ones, both in
        // ascending order. Entries are appended without a duplicate check.
        for ( int i = a_nCurPage; i <= nMaxPage; i++ )
        {
            // m_oItems is read at i-1 up to the core's page count, so the list must be at least
            // that long.
            if ( m_oItems.get(i - 1).m_oThumbnail == null )
                m_anThumbnailLoadingQueue.add( i );
        }

        // For a_nCurPage 1, nMinPage is 1 and this loop adds nothing.
        for ( int i = nMinPage; i < a_nCurPage; i++ )
        {
            if ( m_oItems.get(i - 1).m_oThumbnail == null )
                m_anThumbnailLoadingQueue.add( i );
        }
    }

    /**
     * Puts a one-based page number at the head of the queue, even when its thumbnail is already
     * loaded. A page already queued keeps its place and is not moved forward.
     */
    public void addQueueSingle(int a_nPage) {

        if ( !m_anThumbnailLoadingQueue.contains(a_nPage) )
        {
            m_anThumbnailLoadingQueue.add( 0, a_nPage );
        }
    }

    /**
     * Toast button 0 duplicates and button 1 deletes row itemIndex; any other button does nothing,
     * and the click is always reported as handled.
     */
    @Override
    public boolean onClick(int itemIndex, int buttonIndex)
    {
        switch ( buttonIndex )
        {
            case 0:
                slidePageDuplicate(itemIndex);
                break;
            case 1:
                slidePageDelete( itemIndex );
                break;
        }

        return true;
    }

    /**
     * Acts only on key-up from the list itself, and only while some row has keyboard selection.
     * The selected position (focus) and the checked position (current slide) can differ, and each
     * shortcut uses one or the other.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean bIsEventConsumed = false;

        if (v.getId() == m_oListControl.getNativeView().getId())
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                int nPos = m_oListControl.getNativeView().getSelectedItemPosition();

                if (nPos != -1)
                {
                    boolean bIsCtrlKey = event.isCtrlPressed();

                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_FORWARD_DEL: {
                            // Forward delete removes the checked slide, not the selected one.
                            slidePageDelete( m_oListControl.getNativeView().getCheckedItemPosition() );
                            bIsEventConsumed = true;
                            break;
                        }

                        // move the checked slide to the selected position
                        case KeyEvent.KEYCODE_V: {
                            if (bIsCtrlKey )
                            {
                                // As in drop, the list is updated before the core, and the moved
                                // slide becomes current at nPos.
                                int nFrom = m_oListControl.getNativeView().getCheckedItemPosition();
                                moveThumbnail(nFrom, nPos);
                                m_oCoreInterface.moveSlide(nFrom, nPos);
                                setCurrentPage(nPos);

                                bIsEventConsumed = true;
                            }
                            break;
                        }

                        case KeyEvent.KEYCODE_X: {
                            if (bIsCtrlKey )
                            {
                                // Ctrl+X only makes the selected row current; setItemChecked is
                                // called directly, so nothing is queued.
                                m_oCoreInterface.setDisplayPage( nPos );
                                m_oListControl.getNativeView().setItemChecked( nPos, true );
                                bIsEventConsumed = true;
                            }
                            break;
                        }

                        case KeyEvent.KEYCODE_D: {
                            if (bIsCtrlKey )
                            {
                                // Ctrl+D duplicates the checked slide and makes the copy current.
                                slidePageDuplicate( m_oListControl.getNativeView().getCheckedItemPosition() );
                                bIsEventConsumed = true;

                            }
                            break;
                        }
                    }
                }
            }
        }

        return bIsEventConsumed;
    }
}

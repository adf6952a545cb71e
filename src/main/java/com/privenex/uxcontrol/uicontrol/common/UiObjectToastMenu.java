/*
 * Builds and places the floating toast menu shown over a document selection, plus its "more" menu
 * and its sub-menu. create() picks the button set, inflates the layout and wires every child to
 * one click listener; show() then computes a screen position from the caret, the text-selection
 * bars or the selection rectangle, picks a matching arrow background and schedules an auto-hide.
 * Button clicks go to a PopupToastController, and its Observable callback comes back through
 * update(), which opens the sub-menu or the "more" menu. Notifications from the EvObjectProc hide
 * the main popup. The PopupStyle flags set during positioning are read afterwards to choose the
 * background and animation, so positioning must run first.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.sheet.UxSheetCoreStatusHelper;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.SelectType;

import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of both the controller and the object handler in the constructor, so
 * finish() must be called to unregister it.
 */
public class UiObjectToastMenu implements Observer
{
    /**
     * Gap in pixels between the bottom of the selection rectangle and the top of the popup when
     * initPopupLocation places the popup below the object.
     */
    static final int OBJECT_DEFAULT_BOTTOM_MARGIN = 20;
    
    //----------------------------------------------------------------------------------------------
    // WP Popup Offset 
    //----------------------------------------------------------------------------------------------
    static final int POPUP_INDICATOR_RIGHT_OFFSET = 31;
    /**
     * Subtracted from or added to the caret x in initCaretPopupLocation when the popup is pinned
     * left or right, so that the offset edge art stays near the caret instead of the popup's own
     * edge.
     */
    static final int POPUP_INDICATOR_LEFT_OFFSET = 26;

    /**
     * show() does nothing while multi-selection already holds exactly this many objects of object
     * type 16.
     */
    static final int OBJECT_SELECT_LIMIT_COUNT = 10;

    /**
     * Bit flags that record where the popup sits relative to its anchor. Bits 1, 2 and 4 are
     * horizontal and bits 8 and 16 are vertical, and the combined value selects the background and
     * animation in initBackgroundResource.
     */
    public class PopupStyle
    {
        static final int LEFT = 1;
        static final int RIGHT = 2;
        static final int HORIZONTAL_CENTER = 4;
        
        static final int BOTTOM = 8;
        static final int TOP = 16;
        
        /**
         * After the constructor or initSytle, this holds one horizontal bit and one vertical bit,
         * and each setter replaces only its own group.
         */
        private int m_nPopupStyle;
     
        public PopupStyle()
        {
            initSytle();
        }
        
        public void initSytle()
        {
            // Default value is 16 | 4 = 20. Placement code that never decides a side leaves that
            // side at this value.
            m_nPopupStyle = TOP | HORIZONTAL_CENTER;
        }
        
        public void setHorizontal(int nStyle)
        {
            // Only values up to 4 are accepted, so a vertical flag passed here is ignored.
            // Example: with 20 (TOP | CENTER), setHorizontal(LEFT) clears bit 4 and gives 16 | 1 =
            // 17.
            if( HORIZONTAL_CENTER >= nStyle )
            {
                m_nPopupStyle &= (TOP | BOTTOM);
                m_nPopupStyle |= nStyle;
            }
        }
        
        public void setVertical(int nStyle)
        {
            // Only values of 8 or more are accepted. Example: with 20, setVertical(BOTTOM) keeps 4
            // and gives 4 | 8 = 12.
            if( BOTTOM <= nStyle )
            {
                m_nPopupStyle &= (LEFT | RIGHT | HORIZONTAL_CENTER);
                m_nPopupStyle |= nStyle;
            }
        }
        
        public int getHorizontalStyle()
        {
            return m_nPopupStyle & (LEFT | RIGHT | HORIZONTAL_CENTER);
        }
        
        public int getVerticalStyle()
        {
            return m_nPopupStyle & (TOP | BOTTOM);
        }
        
        public int getStyle()
        {
            return m_nPopupStyle;
        }        
    }
    
    /**
     * The three windows and their layouts are replaced with fresh instances by create(),
     * createMorePopupWindow() and popupSubMenu() each time those run. They stay null until then,
     * which is why the hide paths check for null.
     */
    protected PopupWindow m_oPopupWindow;
    protected PopupWindow m_oPopupMoreWindow;
    protected PopupWindow m_oPopupSubWindow;
    protected LinearLayout m_oLayout;
    protected LinearLayout m_oLayoutMore;
    protected LinearLayout m_oLayoutSub;
    protected UxDocEditorBase m_oActivity;
    private PopupStyle m_oPopupStyle;
    protected UiObjectToastButtons m_oToastButtons;

    private EvObjectProc m_oObjectHandler;
    /**
     * Receives each button's Integer tag through excute(), and notifies this object back through
     * update().
     */
    protected PopupToastController mController;
    
    /**
     * Intrinsic height of the selection-handle drawable. initLineMarkingPopupLocation adds it to
     * the end-control y when it pushes the popup below the end handle.
     */
    private int TEXT_SEL_BTN_HEIGHT = 0; 

    /**
     * The Handler and runnable auto-hide the main popup POPUPTOAST_DELAY_TIME ms (2000) after each
     * show.
     */
    private Handler m_oTimer;
    private Runnable m_oShowRunnable;
    final int POPUPTOAST_DELAY_TIME = 2000;

    public UiObjectToastMenu( UxDocEditorBase a_oActivity, EvObjectProc a_oObjHandler )
    {
        m_oActivity = a_oActivity;
        m_oPopupStyle = new PopupStyle();
        m_oToastButtons = new UiObjectToastButtons( a_oActivity );
        m_oObjectHandler = a_oObjHandler;
        
        // Read once at construction, so a later change to the drawable resource is not picked up
        // by an existing instance.
        TEXT_SEL_BTN_HEIGHT = m_oActivity.getResources().getDrawable(R.drawable.touch_txtselection_top_pressed).getIntrinsicHeight();
        mController = new PopupToastController( a_oActivity );
        
        mController.addObserver( this );
        m_oObjectHandler.addObserver( this );
        
        // A no-argument Handler binds to the constructing thread's Looper, so construction must
        // happen on a thread that has one, normally the UI thread.
        m_oTimer = new Handler();
    }
        
    /**
     * Must run before show(), because show() uses m_oLayout and m_oPopupWindow built here. It
     * first maps the caller's select type to a multi variant when the current selection needs one.
     * It then builds the buttons, inflates the menu and attaches the shared listener to every
     * child. It returns false when no child is enabled, so the caller can skip showing an empty
     * menu.
     */
    public boolean create( int a_nEditorType, int a_nSelectType )
    {
        // The editor type 2 path casts the toolbar updater to UxSheetCoreStatusHelper, so it
        // throws ClassCastException if the activity supplies another updater type.
        if ( a_nEditorType == 2 )
        {
            UxSheetCoreStatusHelper oSheetStateHelper = (UxSheetCoreStatusHelper)m_oActivity.getToolBarUpdater();
            if ( SelectType.SHEET_COLUMN.ordinal() == a_nSelectType )
            {
                if ( !oSheetStateHelper.isSingleColumn() )
                    a_nSelectType = SelectType.SHEET_COLUMN_MULTI.ordinal();
            }
            else if ( SelectType.SHEET_ROW.ordinal() == a_nSelectType )
            {
                if ( !oSheetStateHelper.isSingleRow() )
                    a_nSelectType = SelectType.SHEET_ROW_MULTI.ordinal();
            }
            else if ( SelectType.SHEET_CELL.ordinal() == a_nSelectType )
            {
                if ( !oSheetStateHelper.isSingleCell() )
                    a_nSelectType = SelectType.SHEET_CELL_MULTI.ordinal();
            }
            else if ( SelectType.TABLE_CELL.ordinal() == a_nSelectType )
            {
                // Unlike the column, row and cell cases, which switch when the selection is not
                // single, TABLE_CELL switches to the multi variant when the helper reports that
                // the cells can be merged.
                if ( oSheetStateHelper.canMergeCells() )
                    a_nSelectType = SelectType.TABLE_CELL_MULTI.ordinal();
            }
            else if ( SelectType.CHART.ordinal() == a_nSelectType )
            {
                // In this branch CHART is always replaced, with no state check.
                a_nSelectType = SelectType.SHEET_CHART.ordinal();
            }
        }
        else
        {
            // In every other editor, only TABLE_CELL can change, and only when bit 0x100 of the
            // engine's cell status is set.
            int nCellStatus = m_oActivity.getCoreInterface().getBWPCellStatusInfo();
            if( SelectType.TABLE_CELL.ordinal() == a_nSelectType &&
                ( (nCellStatus & 0x100) != 0 ) )
            {
                a_nSelectType = SelectType.TABLE_CELL_MULTI.ordinal();
            }
        }
        
        // The buttons are built for the adjusted select type, not for the value the caller passed.
        m_oToastButtons.initButtons( a_nEditorType, a_nSelectType );
        
        m_oLayout = (LinearLayout)View.inflate( m_oActivity, R.layout.toast_menu_popup, null);
        m_oPopupWindow = m_oToastButtons.createPopupWindow( m_oLayout );
        
        // Every child gets the click listener, but only enabled children are counted. Example:
        // three children with one enabled gives nShowTab = 1, so create returns true.
        int cnt = m_oLayout.getChildCount();
        int nShowTab = 0;
        
        for ( int i = 0 ; i < cnt ; i++ )
        {
            View oChildView = m_oLayout.getChildAt( i );
            if ( oChildView instanceof View )
            {
                oChildView.setOnClickListener( m_oMenuClickListener );
                if ( oChildView.isEnabled() )
                    nShowTab++;
            }
        }

        return !( nShowTab == 0 );
    }

    /**
     * Hides the soft keyboard, then inflates a new "more" layout each call. The counting rule
     * matches create(): it returns false only when no child is enabled.
     */
    private boolean createMorePopupWindow()
    {
        m_oActivity.showIme( false );

        m_oLayoutMore = (LinearLayout)View.inflate( m_oActivity, R.layout.toast_menu_popup_more, null); 
        m_oPopupMoreWindow = m_oToastButtons.createMorePopupWindow( m_oLayoutMore );
        
        int cnt = m_oLayoutMore.getChildCount();
        int nShowTab = 0;
        
        for ( int i = 0 ; i < cnt ; i++ )
        {
            View oChildView = m_oLayoutMore.getChildAt( i );
            if ( oChildView instanceof View )
            {
                oChildView.setOnClickListener( m_oMenuClickListener );
                if ( oChildView.isEnabled() )
                    nShowTab++;
            }
        }
        
        return !( nShowTab == 0 );
    }
    
    /**
     * Shared by all three menus. It dismisses every window before dispatching. It reads the
     * clicked view's tag as an Integer, so each child must carry an Integer tag, or the cast or
     * unboxing throws.
     */
    private View.OnClickListener m_oMenuClickListener = new View.OnClickListener(){

        @Override
        public void onClick( View a_oView )
        {
            hideAllWindow(); 
            mController.excute((( Integer) a_oView.getTag()).intValue(), m_oToastButtons.getSelectType() );
        }
    };
    
    /**
     * Builds the sub-menu for the function type. Only the children of the inner content layout are
     * wired and counted, not the outer layout. If none is enabled it returns false before hiding
     * anything, so the current menus stay visible.
     */
    private boolean popupSubMenu( int a_nFunctionType )
    {
        m_oLayoutSub = (LinearLayout)View.inflate( m_oActivity, R.layout.toast_menu_popup_sub, null);
        m_oPopupSubWindow = m_oToastButtons.createSubPopupWindow( m_oLayoutSub, a_nFunctionType );
        
        LinearLayout oContentView = (LinearLayout)m_oLayoutSub.findViewById( R.id.toast_menuitem_popup_sub_content );

        int cnt = oContentView.getChildCount();
        int nShowTab = 0;

        for ( int i = 0 ; i < cnt ; i++ )
        {
            View oChildView = oContentView.getChildAt( i );
            if ( oChildView instanceof View )
            {
                oChildView.setOnClickListener( m_oMenuClickListener );
                if ( oChildView.isEnabled() )
                    nShowTab++;
            }
        }

        if ( nShowTab == 0 )
            return false;
        
        // 다른 팝업메뉴 다 감추고, Touch Down지점에 Sub popup을 표시한다.
        hidePopupWindow();
        // Dismisses the "more" window too, so the sub-menu is the only menu left on screen.
        if( m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() )
            m_oPopupMoreWindow.dismiss();
        
        int[] nPoint = new int[2];
        RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);
        LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.frame_activity_word_editor);
        oSurfaceLayout.getLocationOnScreen( nPoint );
        
        // The sub-menu reuses the "more" positioning rules, which start from the handler's touch
        // position.
        Point oPopupPoint = initMorePopupLocation( m_oLayoutSub );
        m_oPopupSubWindow.showAtLocation( oMainLayout,
                Gravity.NO_GRAVITY, oPopupPoint.x, oPopupPoint.y );

        return true;
    }
    
    /**
     * Centers the popup horizontally on the caret. The result's x is made absolute by adding the
     * surface's screen x, and its y is already absolute in both branches.
     */
    private Point initCaretPopupLocation()
    {
        EV.CARET_INFO caretInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor();

        int nPopupTop = caretInfo.nY;
        int nPopupLeft = caretInfo.nX;
        // The layout must be measured before getMeasuredWidth and getMeasuredHeight return usable
        // values.
        m_oLayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        RelativeLayout oSurfaceView = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);

        int[] nPoint = new int[2];
        Point nSurfaceCoordinate = new Point();
        oSurfaceView.getLocationOnScreen( nPoint );
        nSurfaceCoordinate.x = nPoint[0];
        nSurfaceCoordinate.y = nPoint[1];

        int nPopupWidth = m_oLayout.getMeasuredWidth();
        nPopupLeft -= nPopupWidth / 2;

        // The caret's y is compared with the surface's screen top. Example: surface top 100, caret
        // y 40 and caret height 30 place the popup below the caret at 40 + 30 + 100 = 170.
        // Otherwise the popup's bottom sits at the caret's top, at caret y + 100 - measured
        // height.
        if ( nPopupTop < nSurfaceCoordinate.y )
        {
            m_oPopupStyle.setVertical( PopupStyle.BOTTOM );
            nPopupTop = caretInfo.nY + caretInfo.nHeight + nSurfaceCoordinate.y;
        }
        else
        {
            m_oPopupStyle.setVertical( PopupStyle.TOP );
            nPopupTop = caretInfo.nY + nSurfaceCoordinate.y - m_oLayout.getMeasuredHeight();
        }

        // A popup width of 200 with the caret x at 900 on a surface 1000 wide gives 900 + 100 >
        // 1000. That chooses RIGHT, with left = 900 - 200 + 31 = 731, and then the surface x is
        // added on return.
        if ( nPopupLeft < nSurfaceCoordinate.x )
        {
            m_oPopupStyle.setHorizontal( PopupStyle.LEFT );
            nPopupLeft = caretInfo.nX - POPUP_INDICATOR_LEFT_OFFSET;
        }
        else
        {
            if ( caretInfo.nX + (nPopupWidth / 2) > oSurfaceView.getWidth() )
            {
                m_oPopupStyle.setHorizontal( PopupStyle.RIGHT );
                nPopupLeft = caretInfo.nX - nPopupWidth + POPUP_INDICATOR_RIGHT_OFFSET;
            }
            else
            {
                m_oPopupStyle.setHorizontal( PopupStyle.HORIZONTAL_CENTER );
            }
        }

        return new Point( nSurfaceCoordinate.x + nPopupLeft, nPopupTop );
    }
    
    /**
     * Positions the popup for a text selection that has start and end bars. It centers the popup
     * on the midpoint of the two bar x values, and takes the smaller of the two bar heights as the
     * vertical threshold.
     */
    private Point initLineMarkingPopupLocation()
    {
        m_oLayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);

        int[] location = new int[2];
        oSurfaceLayout.getLocationOnScreen( location );

        int nSurfaceLeft = location[0];
        int nSurfaceTop = location[1];
        
        int nPopupWidth = m_oLayout.getMeasuredWidth();
        int nHeight = m_oLayout.getMeasuredHeight();

        Point nStartPos = m_oObjectHandler.getTextSBarPosition( );
        Point nEndPos = m_oObjectHandler.getTextEBarPosition( );
        int nDist = m_oObjectHandler.getTextBarStartHeight( );
        
        if ( nDist > m_oObjectHandler.getTextBarEndHeight() )
            nDist  = m_oObjectHandler.getTextBarEndHeight();

        int nPopupTop, nPopupLeft;
        nPopupLeft = nStartPos.x + nSurfaceLeft + ( ( nEndPos.x - nStartPos.x ) / 2 ) - ( nPopupWidth / 2 );

        boolean bSelectedWithTopBtn = false;
        // The selection counts as dragged from the top handle when the touch y is strictly closer
        // to the start control than to the end control. On a tie, the end handle wins.
        if ( Math.abs( m_oObjectHandler.getTouchPosition().y - m_oObjectHandler.getObjCtrlSPosition().y) 
                < Math.abs( m_oObjectHandler.getTouchPosition().y - m_oObjectHandler.getObjCtrlEPosition().y ) )
        {
            bSelectedWithTopBtn = true;
        }
        
        // When the bars are at least nDist apart vertically, the popup goes above the handle that
        // was dragged. Otherwise it goes above the start control. Example: popup height 80 and
        // start-control y 300 give 220 before the surface top is added.
        if( nEndPos.y - nStartPos.y >= nDist )
        {
            if( bSelectedWithTopBtn )
                nPopupTop = m_oObjectHandler.getObjCtrlSPosition().y - nHeight;
            else
                nPopupTop = nEndPos.y - nHeight;
        }
        else
            nPopupTop = m_oObjectHandler.getObjCtrlSPosition().y - nHeight;
           
        nPopupTop += nSurfaceTop;
        
        // Overflow past the surface's right edge. It is measured against getRight(), which is in
        // the parent's coordinates, while nPopupLeft already includes the screen x.
        int nRightOver = m_oLayout.getMeasuredWidth() + nPopupLeft - oSurfaceLayout.getRight();
        int pObjectSPointX = m_oObjectHandler.getObjCtrlSPosition().x;
        int oSizeX = m_oObjectHandler.getObjCtrlSize().x;
        int pObjectEPointX = m_oObjectHandler.getObjCtrlEPosition().x;
        
        //----------------------------------------------------------------------------------------------
        // POPUP이 위로 넘칠때 (BELOW)
        //----------------------------------------------------------------------------------------------
        if ( nPopupTop < nSurfaceTop )
        {
            m_oPopupStyle.setVertical( PopupStyle.BOTTOM );
            if( bSelectedWithTopBtn )
                nPopupTop = m_oObjectHandler.getTextSBarPosition().y + m_oObjectHandler.getTextBarStartHeight() + nSurfaceTop;
            else
                nPopupTop = m_oObjectHandler.getObjCtrlEPosition().y + TEXT_SEL_BTN_HEIGHT + nSurfaceTop;
        }
        else
        {
            m_oPopupStyle.setVertical( PopupStyle.TOP );
        }
        
        //----------------------------------------------------------------------------------------------
        // POPUP이 왼쪽으로 넘칠때 - 선택된 개체영역의 중심값보다 Popup의 중심값이 왼쪽에 위치할 때 (  LEFT  )
        //----------------------------------------------------------------------------------------------
        if ( nPopupLeft < nSurfaceLeft  )
        {
            // The popup is clamped to the surface's left edge, and the object's end x is compared
            // with half the popup width. LEFT also shifts the popup right by the object's start x.
            // If neither condition matches, the default CENTER stays.
            nPopupLeft = nSurfaceLeft;
            int nMidPoint = m_oLayout.getMeasuredWidth() * 1 / 2;
            
            if( pObjectEPointX < nMidPoint )
            {
                m_oPopupStyle.setHorizontal( PopupStyle.LEFT );
                nPopupLeft += pObjectSPointX;
            }
            else if( (pObjectEPointX >= nMidPoint) && (pObjectSPointX <= nMidPoint) )
                m_oPopupStyle.setHorizontal( PopupStyle.HORIZONTAL_CENTER );
        }
        //----------------------------------------------------------------------------------------------
        // POPUP이 오른쪽으로 넘칠때 - 선택된 개체영역의 중심값보다 Popup의 중심값이 우측에 위치할 때 ( RIGHT )
        //----------------------------------------------------------------------------------------------
        else if( nRightOver > 0 )
        {
            // Midpoint of the popup after it has been pulled back inside the right edge.
            int nMidPoint = ( nPopupLeft - nRightOver ) + ( m_oLayout.getMeasuredWidth() * 1 / 2 );
            
            if( pObjectSPointX > nMidPoint )
            {
                m_oPopupStyle.setHorizontal( PopupStyle.RIGHT );

                // When RIGHT is chosen, the shift grows by the space between the surface right and
                // the object's predicted right. Example: right edge 1000, end x 700 and size 100
                // give a predicted right of 800, which adds 200 to the shift.
                int nPreDictedRight= Math.min( pObjectEPointX + oSizeX, oSurfaceLayout.getRight() );
                nRightOver = nRightOver + ( oSurfaceLayout.getRight() - nPreDictedRight );
            }
            else if( (pObjectEPointX >= nMidPoint) && (pObjectSPointX <= nMidPoint) )
                m_oPopupStyle.setHorizontal( PopupStyle.HORIZONTAL_CENTER );
            
            nPopupLeft -= nRightOver;
        }
        
        return new Point( nPopupLeft, nPopupTop );
    }
    
    /**
     * Positions the popup for a selected object. It starts 20 px below the selection rectangle,
     * centered on it, and flips above if the bottom of the popup would pass the surface's bottom.
     */
    private Point initPopupLocation()
    {
        m_oLayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);

        int[] location = new int[2];
        oSurfaceLayout.getLocationOnScreen( location );

        int nSurfaceLeft = location[0];
        int nSurfaceTop = location[1];
        int nSurfaceRight = nSurfaceLeft + oSurfaceLayout.getWidth();
        int nSurfaceBottom = nSurfaceTop + oSurfaceLayout.getHeight();
        
        final Rect oObjectRect = m_oObjectHandler.getSelectionRect( );
        int nPopupWidth = m_oLayout.getMeasuredWidth();
        int nPopupHeight = m_oLayout.getMeasuredHeight();

        int nPopupTop = oObjectRect.bottom + nSurfaceTop + OBJECT_DEFAULT_BOTTOM_MARGIN;
        int nPopupLeft = oObjectRect.left + nSurfaceLeft + ((oObjectRect.right - oObjectRect.left)/2) - (nPopupWidth/2);
        
        //----------------------------------------------------------------------------------------------
        // POPUP이 아래로 넘칠때 (ABOVE)
        //----------------------------------------------------------------------------------------------
        m_oPopupStyle.setVertical( PopupStyle.BOTTOM );
        if ( nPopupTop + nPopupHeight > nSurfaceBottom )
        {
            // 개체의 bottom이 Surface 아래로 벗어나면 Surface 하단으로 제한
            if( (oObjectRect.bottom + nSurfaceTop) > nSurfaceBottom )
                oObjectRect.bottom = nSurfaceBottom - nSurfaceTop;

            // After the flip, the popup's bottom sits at the rectangle's vertical middle. Example:
            // top 100, bottom 300, surface top 50 and popup height 80 give 100 + 50 + 100 - 80 =
            // 170.
            nPopupTop = oObjectRect.top + nSurfaceTop + ((oObjectRect.bottom - oObjectRect.top)/2) - nPopupHeight;
            m_oPopupStyle.setVertical( PopupStyle.TOP );
        }
        
        //----------------------------------------------------------------------------------------------
        // POPUP이 오른쪽으로 넘칠때 - 선택된 개체영역의 중심값보다 Popup의 중심값이 우측에 위치할 때 ( RIGHT )
        //----------------------------------------------------------------------------------------------
        if ( nPopupLeft + nPopupWidth > nSurfaceRight  )
        {
            // Pulls the popup left until its right edge meets the surface's right edge. The arrow
            // style changes to RIGHT only if the popup's middle then lies left of the object's
            // left edge.
            nPopupLeft -= ( nPopupLeft + nPopupWidth ) - nSurfaceRight;
            
            int nMidPoint = nPopupLeft + (nPopupWidth/2) ;
            if(  nMidPoint < ( oObjectRect.left + nSurfaceLeft ) )
                m_oPopupStyle.setHorizontal( PopupStyle.RIGHT );
        }
        //----------------------------------------------------------------------------------------------
        // POPUP이 왼쪽으로 넘칠때 - 선택된 개체영역의 중심값보다 Popup의 중심값이 왼쪽(좌측)에 위치할 때 (  LEFT  )
        //----------------------------------------------------------------------------------------------
        else if( nPopupLeft < nSurfaceLeft )
        {
            // The popup's left becomes the surface's left. The arrow style changes to LEFT only if
            // the popup's middle then lies right of the object's right edge.
            nPopupLeft += nSurfaceLeft - nPopupLeft;
            
            //선택된 개체영역의 중심값이 Popup의 중심값이 왼쪽에 있을때
            int nMidPoint = nPopupLeft + (nPopupWidth/2) ;
            if(  nMidPoint > ( oObjectRect.right + nSurfaceLeft ) )
                m_oPopupStyle.setHorizontal( PopupStyle.LEFT );
        }
        
        return new Point( nPopupLeft, nPopupTop );
    }

    /**
     * Positions the "more" menu or the sub-menu, starting from the handler's touch position and
     * modifying the Point that getTouchPosition returns. Object type 0 keeps the popup beside the
     * touch point. Other types use the text bars (type 3) or the selection rectangle as the range,
     * and only a sheet activity moves the popup relative to that range.
     */
    private Point initMorePopupLocation( LinearLayout targetView )
    {
        targetView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );

        RelativeLayout oSurfaceLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);

        // RelativeLayout's coordinate.
        int[] nSurfaceLocation = new int[2];
        oSurfaceLayout.getLocationOnScreen( nSurfaceLocation );

        Point oSurfaceLocation = new Point( nSurfaceLocation[0], nSurfaceLocation[1] );

        // Popup's coordinate.
        Point oPopupPosition = m_oObjectHandler.getTouchPosition();
        
        int nPopupWidth = targetView.getMeasuredWidth();
        int nPopupHeight = targetView.getMeasuredHeight();
        
        Point point;
        
        if ( m_oObjectHandler.getObjectType() == 0 )
        {
            // Example: touch x 900, popup width 200 and surface width 1000 move the popup left to
            // x = 700.
            if ( oPopupPosition.x + nPopupWidth > oSurfaceLayout.getWidth() )
                oPopupPosition.x -= nPopupWidth;
            
            // When the popup would pass the surface's bottom, it moves up by its own height and
            // then down by the caret height.
            if ( oPopupPosition.y + nPopupHeight > oSurfaceLayout.getMeasuredHeight() + oSurfaceLocation.y )
            {
                oPopupPosition.y -= nPopupHeight;
                EV.CARET_INFO caretInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor();
                oPopupPosition.y += caretInfo.nHeight;
            }
            point = new Point( oPopupPosition.x,
                               oPopupPosition.y + oSurfaceLocation.y );
        }
        else 
        {
            Point startPoint;
            Point endPoint;
            
            if ( m_oObjectHandler.getObjectType() == 3 )
            {
                startPoint = m_oObjectHandler.getTextSBarPosition();
                endPoint = m_oObjectHandler.getTextEBarPosition();
            }
            else
            {
                Rect selectedRect = m_oObjectHandler.getSelectionRect();
                startPoint = new Point( selectedRect.left, selectedRect.top );
                endPoint = new Point( selectedRect.right, selectedRect.bottom );
            }
            
            if ( m_oActivity instanceof UxSheetEditorActivity )
            {
                // In the sheet editor, the popup goes right of the range if there is room,
                // otherwise left of it. If neither side has room, it is centered on the range and
                // set above or below it, so it does not cover the cells.
                boolean bNeedRecalcHeight = false;

                // Cell 영역을 가리지 않을 충분한 공간이 있으면,  cell 영역을 벗어나서 위치 설정.
                if (oSurfaceLayout.getMeasuredWidth()+oSurfaceLocation.x - endPoint.x > nPopupWidth)
                    oPopupPosition.x = endPoint.x;
                else if (startPoint.x - oSurfaceLocation.x > nPopupWidth)
                    oPopupPosition.x = startPoint.x - nPopupWidth;
                else
                {
                    bNeedRecalcHeight = true;
                    oPopupPosition.x = startPoint.x + (endPoint.x - startPoint.x)/2;
                }

                if (bNeedRecalcHeight)
                {
                    if (startPoint.y-oSurfaceLocation.y > nPopupHeight)
                        oPopupPosition.y = startPoint.y - nPopupHeight;
                    else
                        oPopupPosition.y = endPoint.y;
                }
                else
                    oPopupPosition.y = startPoint.y;

                // Popup이 Surface 위로 벗어나지 않도록 보정
                if ( oPopupPosition.y < 0 )
                    oPopupPosition.y = 0;
            }
                        
            // Outside the sheet editor, these object types keep the raw touch position and only
            // gain the surface offset.
            point = new Point( oPopupPosition.x + oSurfaceLocation.x,
                               oPopupPosition.y + oSurfaceLocation.y );
        }
        
        return point;
    }

    /**
     * Also closes the popup when called with false. A true call returns early, without showing
     * anything, in crop mode or when type-16 multi-selection has reached
     * OBJECT_SELECT_LIMIT_COUNT. The location method is chosen from the handler's object type.
     */
    public void show(boolean a_bShow)
    {
        // 개체 선택시 10개 이하로 설정
        if( m_oObjectHandler.getObjectType() == 16 
                && m_oObjectHandler.getMultiObjCount() == OBJECT_SELECT_LIMIT_COUNT 
                && m_oObjectHandler.isMultiselectionMode())
        {
            return;
        }
        
        if( m_oActivity.getCoreInterface().getIsCropMode() )
            return ;
        
        if ( a_bShow == true )
        {
            LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.frame_activity_word_editor);
            Point popupPoint;

            // Resets the style first, because each location method sets only the sides it decides
            // on. Any side it leaves alone must fall back to TOP | CENTER rather than to the last
            // show's value.
            m_oPopupStyle.initSytle();
            
            if ( m_oObjectHandler.getObjectType() == 3 )
            {
                popupPoint = initLineMarkingPopupLocation();
            }
            else if ( m_oObjectHandler.getObjectType() == 0 )
            {
                int nSelectedType = m_oToastButtons.getSelectType();
                int nEditorType = m_oToastButtons.getEditorType();
                // With editor type 3 and no selection, the raw touch position is used as the
                // screen position, with no surface offset and no style change.
                if ( (SelectType.NONE.ordinal() == nSelectedType) && 
                        (3 == nEditorType) )
                {
                    popupPoint = m_oObjectHandler.getTouchPosition();
                }
                else
                {
                    popupPoint = initCaretPopupLocation();
                }
            }
            else 
            {
                popupPoint = initPopupLocation();
            }
            
            //----------------------------------------------------------------------------------------------
            //- Background Resource
            //----------------------------------------------------------------------------------------------
            initBackgroundResource();
            //----------------------------------------------------------------------------------------------
            
            m_oPopupWindow.showAtLocation( oMainLayout, Gravity.NO_GRAVITY, popupPoint.x, popupPoint.y );
            // The listener cancels the pending auto-hide, so a popup dismissed early does not
            // leave a stale timer running.
            m_oPopupWindow.setOnDismissListener( m_oDismissListener );
            
            // Every show schedules the auto-hide again.
            setToastPopupTimer();
        }
        else
        {
            // The hide path dismisses the main and "more" windows but leaves a visible sub-menu
            // open.
            hidePopupWindow();
            
            if( m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() )
                m_oPopupMoreWindow.dismiss();
        }
    }
    
    /**
     * When the "more" menu has no enabled item, this returns before hiding the main popup, so the
     * main popup stays on screen.
     */
    public void showMorePopup( boolean a_bShow )
    {
        if( a_bShow )
        {
            LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.frame_activity_word_editor);
            Point popupPoint;
            
            if( !createMorePopupWindow() )
                return;
            hidePopupWindow();
            popupPoint = initMorePopupLocation( m_oLayoutMore );

            if( m_oPopupMoreWindow != null )
                m_oPopupMoreWindow.showAtLocation( oMainLayout, Gravity.NO_GRAVITY, popupPoint.x, popupPoint.y );
        }
        else
        {
            if( m_oPopupMoreWindow != null )
                m_oPopupMoreWindow.dismiss();
        }
    }
    
    /**
     * True while any of the three windows is on screen.
     */
    public boolean isShow()
    {
        return ( m_oPopupWindow != null && m_oPopupWindow.isShowing() )
                || (m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() ) 
                || ( m_oPopupSubWindow != null && m_oPopupSubWindow.isShowing() );
    }
    
    public int getSelectType( )
    {
        return m_oToastButtons.getSelectType();
    }
    
    /**
     * Popup positions are screen coordinates computed at show time and are never recomputed, so
     * all windows are closed instead.
     */
    public void onConfigurationChanged()
    {
        hideAllWindow();
    }

    public void hideAllWindow()
    {
        hidePopupWindow();
        if( m_oPopupMoreWindow != null && m_oPopupMoreWindow.isShowing() )
            m_oPopupMoreWindow.dismiss();
        if( m_oPopupSubWindow != null && m_oPopupSubWindow.isShowing() )
            m_oPopupSubWindow.dismiss();
    }
    
    private void hidePopupWindow()
    {
        if ( m_oPopupWindow != null && m_oPopupWindow.isShowing() )
            m_oPopupWindow.dismiss();
    }

    public void enableObjectState( int a_nObjectState, boolean a_nEnable )
    {
        m_oToastButtons.enableObjectState( a_nObjectState, a_nEnable );
   }

    /**
     * Maps each of the six valid style combinations to a background and an animation. Any other
     * value leaves both resource ids at 0.
     */
    private void initBackgroundResource()
    {
        int nBackground = 0;
        int nAnimationStyle = 0;
        switch( m_oPopupStyle.getStyle() )
        {
        case PopupStyle.BOTTOM | PopupStyle.LEFT:
            nBackground = R.drawable.popuptoast_bg_down_left;
            nAnimationStyle = R.style.toast_leftbottom_animation;
            break;   
        case PopupStyle.BOTTOM | PopupStyle.RIGHT:
            nBackground = R.drawable.popuptoast_bg_down_right;
            nAnimationStyle = R.style.toast_rightbottom_animation;
            break;
        case PopupStyle.BOTTOM | PopupStyle.HORIZONTAL_CENTER:
            nBackground = R.drawable.popuptoast_bg_down_center;
            nAnimationStyle = R.style.toast_centerbottom_animation;
            break;
        case PopupStyle.TOP | PopupStyle.LEFT:
            nBackground = R.drawable.popuptoast_bg_up_left;
            nAnimationStyle = R.style.toast_lefttop_animation;
            break;   
        case PopupStyle.TOP | PopupStyle.RIGHT:
            nBackground = R.drawable.popuptoast_bg_up_right;
            nAnimationStyle = R.style.toast_righttop_animation;
            break;
        case PopupStyle.TOP | PopupStyle.HORIZONTAL_CENTER:
            nBackground = R.drawable.popuptoast_bg_up_center;
            nAnimationStyle = R.style.toast_centertop_animation;
            break;
        }
        m_oLayout.setBackgroundResource( nBackground );
        m_oPopupWindow.setAnimationStyle( nAnimationStyle );
        
        // Re-measured after the background is set, so the window's width and height include any
        // size the new background adds.
        m_oLayout.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        m_oPopupWindow.setWidth( m_oLayout.getMeasuredWidth() );
        m_oPopupWindow.setHeight( m_oLayout.getMeasuredHeight() );
    }

    /**
     * For controller notifications, the action index is mapped to a FunctionType. INSERT, DELETE,
     * CLEAR and REPLACE open the sub-menu, MORE opens the "more" menu, and other actions do
     * nothing here. Any notification from the object handler hides only the main popup.
     */
    @Override
    public void update( Observable observer, Object arg1 )
    {
        if ( observer instanceof PopupToastController )
        {
            int nAction = mController.getAction();
            // An action index outside FunctionType's range makes this throw
            // ArrayIndexOutOfBoundsException.
            FunctionType eFunctionType = FunctionType.values()[nAction];
            switch( eFunctionType )
            {
                case INSERT:
                case DELETE:
                case CLEAR:
                case REPLACE:
                    popupSubMenu( nAction );
                    break;
                    
                case MORE:
                    showMorePopup( true );
                    break;
            }
        }
        else if ( observer instanceof EvObjectProc )
        {
            hidePopupWindow();
        }
    }

    /**
     * The runnable is created once and reused, because removeCallbacks in the dismiss listener can
     * only cancel this same instance.
     */
    private void setToastPopupTimer()
    {
        if( m_oShowRunnable == null )
        {
            m_oShowRunnable = new Runnable()
            {
                public void run()
                {
                    // Skips the dismiss while the activity is finishing.
                    if(  !m_oActivity.isFinishing() )
                        hidePopupWindow();
                }
            };
        }
        
        m_oTimer.postDelayed( m_oShowRunnable, POPUPTOAST_DELAY_TIME );
    }

    /**
     * Removes this object from both observables it joined in the constructor. After that,
     * controller actions and object-handler changes no longer reach update().
     */
    public void finish()
    {
        if ( mController != null )
            mController.deleteObserver( this );
        if ( m_oObjectHandler != null )
            m_oObjectHandler.deleteObserver( this );
        
    }

    /**
     * Cancels any pending auto-hide posts of the shared runnable when the main popup is dismissed.
     */
    private PopupWindow.OnDismissListener m_oDismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            if( m_oShowRunnable != null )
                m_oTimer.removeCallbacks( m_oShowRunnable );
        }
    };
}

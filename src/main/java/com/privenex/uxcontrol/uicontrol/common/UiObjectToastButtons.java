/*
 * Builds the floating button bar shown over a selection in the editor, along with its overflow
 * ("more") popup and the sub-popups opened from some commands. Each SelectType pairs a static byte
 * table with the number of leading rows that belong on the main bar. Column 0 of each row holds a
 * FunctionType ordinal, and the remaining columns hold 0/1 flags per document type; convertDocType
 * chooses the flag column from the editor type. initButtons must run first to store the editor and
 * selection types. The three create methods then fill caller-supplied layouts with buttons tagged
 * by function ordinal, filtered through isEnableFunction, checkVisiable and checkEnable.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.EV;
import com.privenex.sheet.UxSheetCoreStatusHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * State is shared across calls: the editor and selection types from initButtons, the memo,
 * hyperlink and phone-number flags from enableObjectState, and the most recent layout and popup of
 * each kind. Each create call overwrites the matching pair of fields.
 */
public class UiObjectToastButtons
{
    /*************************************************************************************************************
     * Class for Enum
     *************************************************************************************************************/
    /**
     * <pre>
     * this enum used to get String Resources ID
     * 사용법:
     *  1. enum 추가하기.( COPY( R.string.xxx) )
     *  2. SelectType의 해당 함수 테이블에 함수추가하기.
     * </pre>
     */
    public enum FunctionType
    {
        /**
         * Each constant's ordinal is the value stored in column 0 of every function table and in
         * every button tag. Inserting or reordering constants therefore changes what every table
         * row and tag means. The order here runs from COPY = 0 to SELECT_CELL = 64.
         */
        COPY                    (R.string.string_contextmenu_object_copy),
        CUT                     (R.string.string_contextmenu_object_cut),
        PASTE                   (R.string.string_contextmenu_object_paste),
        FORMAT_COPY             (R.string.string_contextmenu_object_format_copy),
        FORMAT_PASTE            (R.string.string_contextmenu_object_format_paste),
        MEMO                    (R.string.string_contextmenu_object_memo),
        RUN_HYPERLINK           (R.string.string_contextmenu_object_run_hyperlink),
        EDIT_HYPERLINK          (R.string.string_contextmenu_object_edit_hyperlink),
        REMOVE_HYPERLINK        (R.string.string_contextmenu_object_remove_hyperlink),
        CALL                    (R.string.string_contextmenu_object_call),
        SMS                     (R.string.string_contextmenu_object_sms),
        ADD_CONTACT             (R.string.string_contextmenu_object_addcontact),
        TTS                     (R.string.string_contextmenu_object_tts),
        SHARE                   (R.string.string_contextmenu_object_share),
        GOOGLE_SEARCH           (R.string.string_contextmenu_object_google),
        WIKI_SEARCH             (R.string.string_contextmenu_object_wikipedia),
        BAIDO_SEARCH            (R.string.string_contextmenu_object_baido),
        REPLACE                 (R.string.string_contextmenu_object_replace),
        RESIZE                  (R.string.string_contextmenu_object_resize),
        ROTATE                  (R.string.string_contextmenu_object_retate),
        MASK                    (R.string.string_contextmenu_object_mask),
        DATA_SHEET              (R.string.string_contextmenu_object_data_sheet),
        DISTRIBUTE_ROWS         (R.string.string_contextmenu_object_distribute_rows),
        DISTRIBUTE_COLUMNS      (R.string.string_contextmenu_object_distribute_columns),
        SELECT_ALL_CELLS        ( R.string.string_contextmenu_object_select_all_cells),
        DELETE                  (R.string.string_contextmenu_object_delete),
        INSERT                  (R.string.string_contextmenu_object_insert),
        SPLIT                   ( R.string.string_contextmenu_object_split),
        SELECT_ROWS             (R.string.string_contextmenu_object_select_rows),
        SELECT_COLUMNS          (R.string.string_contextmenu_object_select_columns),
        MERGE                   (R.string.string_contextmenu_object_merge),
        BRING_FORWARD           (R.string.string_contextmenu_object_slide_forward),
        SEND_FORWARD            (R.string.string_contextmenu_object_slide_backward),
        PASTE_VALUE             (R.string.string_contextmenu_object_paste_value),
        FILTER                  (R.string.string_contextmenu_object_filter),
        CLEAR                   (R.string.string_contextmenu_object_clear),
        HIDE_COLUMNS            (R.string.string_contextmenu_object_hide_columns),
        AUTOFIT_COLUMNS         (R.string.string_contextmenu_object_autoFit_columns_width),
        COLUMNS_WIDTH           (R.string.string_contextmenu_object_column_width),
        HIDE_ROWS               (R.string.string_contextmenu_object_hide_rows),
        AUTOFIT_ROWS            (R.string.string_contextmenu_object_autoFit_row_height),
        ROW_HEIGHT              (R.string.string_contextmenu_object_row_height),
        UNHIDE_COLUMNS          (R.string.string_contextmenu_object_unhide_columns),
        UNHIDE_ROWS             (R.string.string_contextmenu_object_unhide_rows),
        GROUP                   (R.string.string_contextmenu_object_group),
        UNGROUP                 (R.string.string_contextmenu_object_ungroup),
        SUB_INSERT_LEFT         (R.string.string_toast_submenu_insert_left),
        SUB_INSERT_RIGHT        (R.string.string_toast_submenu_insert_right),
        SUB_INSERT_ABOVE        (R.string.string_toast_submenu_insert_above),
        SUB_INSERT_BELOW        (R.string.string_toast_submenu_insert_below),
        SUB_REPLACE_CAMERA      (R.string.string_word_subtoolbar_insert_camera),
        SUB_REPLACE_GALLARY     (R.string.string_toast_submenu_replace_gallary),
        /**
         * Its text id is 0, which is not a string resource, so a button for this constant cannot
         * be labelled through getTextResID.
         */
        SUB_REPLACE_GOOGLE      (0),
        MULTI_SELECT            (R.string.string_object_multi_select),
        INSERT_IMAGE_GALLERY    (R.string.string_object_insert_gallery),
        INSERT_IMAGE_CAMERA     (R.string.string_object_insert_camera),
        SUB_DELETE_ROWS         (R.string.string_sheet_contextmenu_delete_cells_row),
        SUB_DELETE_COLUMNS      (R.string.string_sheet_contextmenu_delete_cells_column),
        SUB_DELETE_SHIFT_UP     (R.string.string_sheet_contextmenu_delete_cells_shiftup),
        SUB_DELETE_SHIFT_LEFT   (R.string.string_sheet_contextmenu_delete_cells_shiftleft),
        SUB_CLEAR_ALL           (R.string.string_sheet_contextmenu_format_clear_all),
        SUB_CLEAR_CONTENT       (R.string.string_sheet_contextmenu_format_clear_content),
        SUB_CLEAR_FORMAT        (R.string.string_sheet_contextmenu_format_clear_format),
        /**
         * MORE is never listed in a table; constructPopupButtons appends it directly when the
         * overflow list is not empty.
         */
        MORE                    (R.string.string_contextmenu_object_more),
        SELECT_CELL             (R.string.string_inlinepopup_selectcell);

        /**
         * String resource id used as the label of any button or sub-popup item for this function.
         */
        private int m_nTextId;

        FunctionType( int _TextId ) { m_nTextId = _TextId; }

        public int getTextId()  { return m_nTextId; }

        /**
         * Used to build the table rows, which store ordinals as bytes. The cast wraps above 127,
         * so the constant count must stay under 128 for column 0 to read back correctly as an int.
         */
        public byte toByte()
        {
            return (byte)ordinal();
        }
    }

    /**
     * The m_nSelectType field holds an ordinal of this enum. Each constant names its function
     * table, how many leading rows go on the main bar, and whether a MORE button may follow them.
     * Several constants share one table, for example CHART and SHEET_CHART.
     */
    public enum SelectType
    {
        /*************************************************************************************************************
         * [Indentifier]        [Function Table]    [Visible Function Length]    [More Popup Visiable]
         *************************************************************************************************************/
        TEXT_CURSOR             ( mTextCursorTable,         1 ,     true    ),
        /**
         * Example: mTextBlockTable has 17 rows, so with 3 visible rows CUT, COPY and PASTE are
         * main-bar candidates and rows 3 to 16 are overflow candidates.
         */
        TEXT_BLOCK              ( mTextBlockTable,          3,      true    ),
        TEXT_BLOCK_CHINA        ( mTextBlockTable_China,    3,      true    ),
        IMAGE                   ( mImageTable,              3,      true    ),
        SHAPE                   ( mShapeTable,              3 ,     true    ),
        CHART                   ( mChartTable,              3,      true    ),
        /**
         * Uses the same rows as CHART but never gets a MORE button, so only the first three chart
         * rows can appear.
         */
        SHEET_CHART             ( mChartTable,              3,      false   ),
        TABLE                   ( mTableTable,              3,      true    ),
        TABLE_MULTI             ( mTableMultiTable,         3,      false   ),
        TABLE_CELL              ( mTableCellTable,          3,      true  ),
        TABLE_CELL_MULTI        ( mTableCellMultiTable,     3,      true  ),
        MULTI                   ( mMultiSelectObjectTable,  3,      true    ),
        MULTI_WITH_CHART        ( mMultiSelectObjectWithChartTable,3,       true    ),
        MULTI_WITH_TABLE        ( mMultiSelectObjectWithTableTable,3,       false    ),
        GROUP                   ( mGroupWithImageTable,     3 ,     true    ),
        GROUP_WITH_CHART        ( mGroupWithChartTable,     3,      true    ),
        SHEET_CELL              ( mSheetCellTable,          3,      true    ),
        SHEET_CELL_MULTI        ( mSheetCellMultiTable,     3,      true    ),
        SHEET_ROW               ( mSheetRowTable,           3,      true    ),
        SHEET_ROW_MULTI         ( mSheetRowMultiTable,      3,      true    ),
        SHEET_COLUMN            ( mSheetColumnTable,        3,      true    ),
        SHEET_COLUMN_MULTI      ( mSheetColumnMultiTable,   3,      true    ),
        /**
         * With no table and zero visible rows, getFunctionList loops zero times and returns an
         * empty list without reading the table.
         */
        TEXT_BOX                ( null,                     0,      false   ),
        LINE                    ( mShapeLine,               3 ,     true    ),
        /**
         * mNone has a single PASTE row, and only its SLIDE flag is set, so this type can show at
         * most a PASTE button, and only in the slide editor.
         */
        NONE                    ( mNone,                    1,      false   ),
        /**
         * Visible length 2 equals the row count of mSubBtnReplace, so both replace entries sit on
         * the main bar and nothing is left for overflow.
         */
        IMAGE_FRAME             ( mSubBtnReplace,           2,      false   ),
        CHARTIMAGE              ( mChartImageTable,         3,      true    )
        ;

        /**
         * Shared static table, one row per function: column 0 is the FunctionType ordinal, columns
         * 1 to 5 are the DocumentType flags.
         */
        byte[][]    mFunctionTable;
        /**
         * Number of leading table rows that are main-bar candidates; rows from this index onward
         * feed the overflow list. It must not exceed the table's row count, or getFunctionList
         * reads past the end.
         */
        int         mVisibleFunctionLength;
        /**
         * Only allows a MORE button; constructPopupButtons also requires a non-empty overflow list
         * before adding one.
         */
        boolean     mMoreButton = false;

        /**
         * The second argument is stored as the visible length, even though its parameter name says
         * more.
         */
        SelectType( byte[][] _functionTable, int _moreFunctionLength, boolean _isMoreBtn )
        {
            mFunctionTable = _functionTable;
            mVisibleFunctionLength = _moreFunctionLength;
            mMoreButton = _isMoreBtn;
        }

        /**
         * Keeps, in table order, the function ordinals of the visible prefix rows whose flag in
         * column docType is 1. Example: TEXT_BLOCK with docType SHEET (2) has CUT, COPY and PASTE
         * all flagged 1, giving [1, 0, 2]. The result follows table order, not ordinal order. The
         * list is unfiltered; getButtonTypeList applies the run-time checks afterward.
         */
        public ArrayList<Integer> getFunctionList( int docType )
        {
            ArrayList<Integer> functionList = new ArrayList<Integer>();
            for ( int i = 0; i < mVisibleFunctionLength; i++)
            {
                if (mFunctionTable[i][docType] == 1 )
                    functionList.add((int)mFunctionTable[i][0] );
            }
            return functionList;
        }

        /**
         * Same selection rule as getFunctionList, applied to the rows after the visible prefix.
         * Example: TEXT_BLOCK with 17 rows and 3 visible scans rows 3 to 16. In SHEET every one of
         * those rows has flag 0, so the result is empty and no MORE button is added. In DOCUMENT
         * all 14 rows are flagged 1.
         */
        public ArrayList<Integer> getMoreFunctionList( int docType )
        {
            int moreFunctionLength = mFunctionTable.length - mVisibleFunctionLength;
            ArrayList<Integer> moreFunctionList = new ArrayList<Integer>();
            for ( int i = 0; i < moreFunctionLength; i++)
            {
                if (mFunctionTable[mVisibleFunctionLength + i][docType] == 1 )
                    moreFunctionList.add((int)mFunctionTable[mVisibleFunctionLength + i][0] );
            }
            return moreFunctionList;
        }

        /**
         * Returns the shared static array itself, so writing through it changes the table for
         * every SelectType that uses it.
         */
        public byte[][] getFunctionTable()
        {
            return mFunctionTable;
        }

        // MORE 버튼 visible/gone 여부
        public boolean hasMoreButton()
        {
            return mMoreButton;
        }
    }

    /**
     * Ordinal of a SelectType. Every construct method indexes SelectType.values() with it, so a
     * value outside 0..26 throws.
     */
    private int m_nSelectType;
    /**
     * Raw editor type from initButtons. convertDocType maps it to a table column, while
     * isEnableFunction compares it directly with DocumentType.SHEET, DocumentType.DOCUMENT and the
     * literal 1.
     */
    private int m_nEditorType;
    /**
     * Column indices into each table row, matching the header order {function, DOCUMENT, SHEET,
     * SLIDE, TEXT, VIEWER}. ERROR shares index 0 with the function-id column.
     */
    public class DocumentType
    {
        public static final int ERROR   = 0;
        public static final int DOCUMENT= 1;
        public static final int SHEET   = 2;
        public static final int SLIDE   = 3;
        public static final int TEXT    = 4;
        public static final int VIEWER  = 5;
    }

    /**
     * The activity is the source of inflation context, resources, the core interface, the status
     * helpers, the clipboard and the object handler, so it must be non-null before any create or
     * check call.
     */
    public UiObjectToastButtons( UxDocEditorBase a_oActivity )
    {
        m_oActivity = a_oActivity;
    }

    /*************************************************************************************************************
     * init
     *************************************************************************************************************/
    public boolean initButtons( int nEditorType, int nSelectType  )
    {
        // Only stores the two values and always returns true. Call it before any create or
        // construct method, because they all read these fields.
        m_nEditorType = nEditorType;
        m_nSelectType = nSelectType;
        return true;
    }

    /**
     * Keys for enableObjectState. Only MEMO, HYPERLINK and PHONE_NUMBER have a case there, so
     * FILTER and MERGED_CELL are ignored.
     */
    public class ObjectState
    {
        public static final int MEMO            = 0;
        public static final int HYPERLINK       = 1;
        public static final int PHONE_NUMBER    = 2;
        public static final int FILTER          = 3;
        public static final int MERGED_CELL     = 4;
    }

    /*************************************************************************************************************
     * createPopupWindow
     *************************************************************************************************************/
    protected LinearLayout m_oLayout;
    /**
     * Overflow layout passed to createMorePopupWindow; constructMorePopupButtons adds its buttons
     * here.
     */
    protected LinearLayout m_oMoreLayout;
    /**
     * Sub-popup layout. It must contain the title text view and the content container that
     * createSubPopupWindow and constructSubPopupButtons look up.
     */
    protected LinearLayout m_oSubLayout;

    /**
     * Main bar popup. createPopupWindow dismisses it if it is still showing before replacing it.
     */
    protected PopupWindow m_oPopupWindow;
    /**
     * Replaced on every createMorePopupWindow call without dismissing the previous instance.
     */
    protected PopupWindow m_oMorePopupWindow;
    /**
     * Replaced on every createSubPopupWindow call without dismissing the previous instance.
     */
    protected PopupWindow m_oSubPopupWindow;

    protected UxDocEditorBase m_oActivity;

    /**
     * Wraps the caller's layout in a non-focusable popup that needs no input method, so focus and
     * the soft keyboard stay with the document. It adds buttons through constructPopupButtons and
     * returns null when that reports nothing to show. Unlike the more and sub variants, it does
     * not set a width or height.
     */
    public PopupWindow createPopupWindow( LinearLayout oLayout )
    {
        m_oLayout = oLayout;
        if( m_oPopupWindow != null && m_oPopupWindow.isShowing() )
        {
            m_oPopupWindow.dismiss();
        }

        // The single-view PopupWindow constructor starts with zero width and height, so the caller
        // must size this window before showing it.
        m_oPopupWindow = new PopupWindow( m_oLayout );
        m_oPopupWindow.setClippingEnabled( true );
        m_oPopupWindow.setFocusable( false );

        m_oPopupWindow.setOutsideTouchable( true );

        // Gives the window a non-null, empty background drawable built from the activity's
        // resources.
        BitmapDrawable oBackgroundDrawable = new BitmapDrawable( m_oActivity.getResources() );
        m_oPopupWindow.setBackgroundDrawable( oBackgroundDrawable );
        m_oPopupWindow.setInputMethodMode( PopupWindow.INPUT_METHOD_NOT_NEEDED );

        m_oPopupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                // A press outside the window's own bounds dismisses it. Example: on a 300x80
                // popup, a press at x = -4 or y = 95 dismisses, while a press at (150, 40) does
                // not. Returning false lets the event continue to the buttons.
                if( event.getAction() == MotionEvent.ACTION_DOWN && ( event.getX() < 0 || event.getY() < 0 || event.getX() > m_oPopupWindow.getWidth() || event.getY() > m_oPopupWindow.getHeight() ) )
                {
                    m_oPopupWindow.setFocusable( false );
                    m_oPopupWindow.setTouchable( true );
                    m_oPopupWindow.setOutsideTouchable( true );
                    m_oPopupWindow.dismiss();
                }
                return false;
            }
        } );

        // When there is nothing to show, the caller gets null, but m_oPopupWindow still refers to
        // the new, empty window.
        if( !constructPopupButtons() )
            return null;

        return m_oPopupWindow ;
    }

    public PopupWindow createMorePopupWindow( LinearLayout moreLayout )
    {
        // Same popup setup as the main bar, except the window is sized from the measured layout
        // before it is returned.
        m_oMoreLayout = moreLayout;

        m_oMorePopupWindow = new PopupWindow( m_oMoreLayout );
        m_oMorePopupWindow.setClippingEnabled( true );
        m_oMorePopupWindow.setFocusable(false);

        m_oMorePopupWindow.setOutsideTouchable( true );
        BitmapDrawable oBackgroundDrawable = new BitmapDrawable( m_oActivity.getResources() );
        m_oMorePopupWindow.setBackgroundDrawable( oBackgroundDrawable );
        m_oMorePopupWindow.setInputMethodMode( PopupWindow.INPUT_METHOD_NOT_NEEDED );

        m_oMorePopupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                if( event.getAction() == MotionEvent.ACTION_DOWN && ( event.getX() < 0 || event.getY() < 0 || event.getX() > m_oMorePopupWindow.getWidth() || event.getY() > m_oMorePopupWindow.getHeight() ) )
                {
                    m_oMorePopupWindow.setFocusable( false );
                    m_oMorePopupWindow.setTouchable( true );
                    m_oMorePopupWindow.setOutsideTouchable( true );
                    m_oMorePopupWindow.dismiss();
                }
                return false;
            }
        } );

        // An empty overflow list makes this return null without sizing the window.
        if( !constructMorePopupButtons() )
            return null;

        // Measure specs of 0 are UNSPECIFIED with size 0, so the layout reports its natural size,
        // which then becomes the popup size. The buttons must be added first or the measured size
        // would not include them.
        m_oMoreLayout.measure(0, 0);
        int nPopupWidth = m_oMoreLayout.getMeasuredWidth();
        int nPopupHeight = m_oMoreLayout.getMeasuredHeight();

        m_oMorePopupWindow.setWidth( nPopupWidth );
        m_oMorePopupWindow.setHeight( nPopupHeight );

        return m_oMorePopupWindow;
    }

    /*************************************************************************************************************
     * createSubPopupWindow
     *************************************************************************************************************/
    public PopupWindow createSubPopupWindow( LinearLayout oSubLayout, int nFunctionType )
    {
        // nFunctionType is the parent function's ordinal. REPLACE, DELETE, INSERT and CLEAR choose
        // both the title and the sub table; any other value gets the error title from
        // getTitleTextResID.
        m_oSubLayout = oSubLayout;

        m_oSubPopupWindow = new PopupWindow( m_oSubLayout );
        m_oSubPopupWindow.setClippingEnabled( true );
        m_oSubPopupWindow.setFocusable(false);

        m_oSubPopupWindow.setOutsideTouchable( true );
        BitmapDrawable oBackgroundDrawable = new BitmapDrawable( m_oActivity.getResources() );
        m_oSubPopupWindow.setBackgroundDrawable( oBackgroundDrawable );
        m_oSubPopupWindow.setInputMethodMode( PopupWindow.INPUT_METHOD_NOT_NEEDED );

        m_oSubPopupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                if( event.getAction() == MotionEvent.ACTION_DOWN && ( event.getX() < 0 || event.getY() < 0 || event.getX() > m_oSubPopupWindow.getWidth() || event.getY() > m_oSubPopupWindow.getHeight() ) )
                {
                    m_oSubPopupWindow.setFocusable( false );
                    m_oSubPopupWindow.setTouchable( true );
                    m_oSubPopupWindow.setOutsideTouchable( true );
                    m_oSubPopupWindow.dismiss();
                }
                return false;
            }
        } );

        //title text set
        TextView oTitleText = (TextView) m_oSubLayout.findViewById( R.id.toast_menuitem_popup_sub_title_text );

        // The title is set before the buttons are built, so it stays set even when construction
        // fails and null is returned.
        oTitleText.setText( getTitleTextResID( nFunctionType ) );
        if( !constructSubPopupButtons(nFunctionType) )
            return null;

        // Measured after the items are added so the popup fits every visible item, each of which
        // has the fixed height set in constructSubPopupButtons.
        m_oSubLayout.measure(0, 0);
        int nPopupWidth = m_oSubLayout.getMeasuredWidth();
        int nPopupHeight = m_oSubLayout.getMeasuredHeight();

        m_oSubPopupWindow.setWidth( nPopupWidth );
        m_oSubPopupWindow.setHeight( nPopupHeight );

        return m_oSubPopupWindow;
    }

    /*************************************************************************************************************
     * etc functions
     *************************************************************************************************************/

    public int getSelectType()  { return m_nSelectType; }
    public int getEditorType()  { return m_nEditorType; }

    /**
     * Fills m_oLayout with the main-bar buttons and, when allowed, a trailing MORE button. Both
     * lists are first filtered by isEnableFunction, so entries that fail it never appear. Each
     * button's shape depends on its position. Example: TEXT_BLOCK in DOCUMENT with no clipboard
     * text gives [CUT, COPY]. CUT takes the left shape, and COPY the middle shape because a MORE
     * button may follow, then MORE takes the right shape if the overflow list is not empty.
     */
    public boolean constructPopupButtons()
    {
        ArrayList<Integer> buttons = getButtonTypeList( SelectType.values()[m_nSelectType].getFunctionList( convertDocType()) );
        ArrayList<Integer> moreButtons = getButtonTypeList( SelectType.values()[m_nSelectType].getMoreFunctionList( convertDocType()) );

        // MORE 버튼 visible/gone 여부
        boolean bMoreButton = (SelectType.values()[m_nSelectType].hasMoreButton());

        // Returns false only when the main list is empty and MORE is not allowed. With the MORE
        // flag set, the method continues even with no main buttons, so the bar may hold only the
        // MORE button.
        if( buttons.size() < 1 && !bMoreButton )
            return false;

        // The iterator supplies the function ordinals, while i tracks position only, to choose the
        // single, left, right or middle layout.
        Iterator<Integer> iterator = buttons.iterator();
        Button oButton;
        int size = buttons.size();
        for( int i = 0; i < size; i++ )
        {
            int nFunctionType = iterator.next();
            // The single layout is used only when exactly one main button exists and MORE is not
            // allowed. The right layout is used only for the last button when MORE is not allowed,
            // because otherwise MORE closes the bar.
            if( size == 1 && !bMoreButton)
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_menu_single_button, null );
            else if( i == 0 )
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_menu_left_buttons, null );
            else if( i == size-1 && !bMoreButton )
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_menu_right_buttons, null );
            else
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_menu_buttons, null );

            // The tag carries the function ordinal as an Integer. Disabled buttons remain on the
            // bar in a disabled state, unlike in the overflow popup.
            oButton.setText(getTextResID(nFunctionType));
            oButton.setTag(nFunctionType);
            oButton.setEnabled(checkEnable(nFunctionType));
            m_oLayout.addView(oButton);
        }

        if( bMoreButton )
        {
            // MORE is added only if at least one overflow function passed isEnableFunction. It
            // does not go through checkEnable, so it is always enabled.
            if( !moreButtons.isEmpty() )
            {
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_menu_right_buttons, null );
                oButton.setText(getTextResID(FunctionType.MORE.ordinal()));
                oButton.setTag(FunctionType.MORE.ordinal());
                m_oLayout.addView(oButton);
            }
        }
        return true;
    }

    /**
     * Rebuilds the overflow list in three stages: isEnableFunction drops entries, checkVisiable
     * skips more of them, and checkEnable hides the disabled ones. Returns false only when the
     * first stage leaves nothing. It returns true even if later stages hide every entry.
     */
    public boolean constructMorePopupButtons()
    {
        ArrayList<Integer> moreButtons = getButtonTypeList( SelectType.values()[m_nSelectType].getMoreFunctionList( convertDocType() ));
        if( moreButtons == null || moreButtons.size() <= 0)
            return false;

        Iterator<Integer> iterator = moreButtons.iterator();
        Button oButton;
        for( int i = 0; i < moreButtons.size(); i++ )
        {
            int nFunctionType = iterator.next();
            if( checkVisiable(nFunctionType ))
            {
                oButton = (Button)View.inflate( m_oActivity, R.layout.toast_more_popup_buttons, null );

                oButton.setText(getTextResID(nFunctionType));
                oButton.setTag(nFunctionType);
                oButton.setEnabled(checkEnable(nFunctionType));

                // In the overflow popup a disabled entry is hidden rather than greyed out, so it
                // takes no space when the layout is measured.
                if( !oButton.isEnabled() )
                    oButton.setVisibility(View.GONE);

                m_oMoreLayout.addView(oButton);
            }
        }
        return true;
    }

    /*************************************************************************************************************
     * constructSubPopupButtons
     *************************************************************************************************************/
    public boolean constructSubPopupButtons( int nFunctionType )
    {
        // Returns null when the parent has no sub table entries for this document column or none
        // pass isEnableFunction.
        ArrayList<Integer> subButtons = getSubButtonTypeList(nFunctionType);

        if( subButtons == null || subButtons.size() <= 0)
            return false;

        // Items go into the content container inside the sub layout, so the title view above them
        // is left untouched.
        LinearLayout oContentView = (LinearLayout) m_oSubLayout.findViewById( R.id.toast_menuitem_popup_sub_content );

        Iterator<Integer> iterator = subButtons.iterator();

        for( int i = 0; i < subButtons.size(); i++ )
        {
            // The parameter is reused as the loop variable. Its parent value is no longer needed
            // once the sub list has been built.
            nFunctionType = iterator.next();
            if( checkVisiable(nFunctionType ))
            {
                LinearLayout oItem = (LinearLayout)View.inflate( m_oActivity, R.layout.toast_sub_popup_buttons, null );

                LinearLayout oIcon = (LinearLayout) oItem.findViewById( R.id.toast_menuitem_sub_icon );
                // -1 is the no-icon value from getIconResID; the icon view is then removed from
                // layout, leaving only the text.
                int iconId = getIconResID(nFunctionType);
                if(iconId != -1)
                    oIcon.setBackgroundResource( iconId );
                else
                    oIcon.setVisibility( View.GONE );

                TextView oText = (TextView) oItem.findViewById( R.id.toast_menuitem_sub_text );
                oText.setText(getTextResID(nFunctionType));
                oItem.setTag(nFunctionType);
                // Disabled items stay visible here, unlike the overflow popup, which hides them.
                oItem.setEnabled(checkEnable(nFunctionType));

                // Fixed item height from a dimension resource; getDimension returns pixels as a
                // float, which is truncated to an int. Width fills the content container.
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int) m_oActivity.getResources().getDimension(R.dimen.toast_menuitem_sub_popup_item_height));
                oItem.setLayoutParams(params);

                oContentView.addView(oItem);
            }
        }
        return true;
    }

    /*************************************************************************************************************
     * UPDATE - BUTTON - DISP
     *************************************************************************************************************/
    private boolean m_bMemo = false;
    /**
     * These flags are set only through enableObjectState and persist across popups until changed.
     * The hyperlink and phone-number flags control the hyperlink and contact entries in
     * isEnableFunction, and the memo flag decides whether checkEnable enables MEMO.
     */
    private boolean m_bHyperLink = false;
    private boolean m_bPhoneNumber = false;

    /**
     * Records whether the current selection has a memo, hyperlink or phone number. Call it before
     * building a popup, because the construct methods read these flags. Unknown keys change
     * nothing.
     */
    public void enableObjectState( int nFuncType, boolean bEnable )
    {
        switch( nFuncType  )
        {
            case ObjectState.MEMO:
                m_bMemo = bEnable;
                break;
            case ObjectState.HYPERLINK:
                m_bHyperLink = bEnable;
                break;
            case ObjectState.PHONE_NUMBER:
                m_bPhoneNumber = bEnable;
                break;
            default:
        }
    }

    /*************************************************************************************************************
     * Array Check functions
     *************************************************************************************************************/

    // 조건에 따라 해당 버튼이 더보기에서 보일것인지 말것인지.
    protected boolean checkVisiable( int nFuncType )
    {
        // Second visibility filter, used only for overflow entries and sub-popup items after
        // isEnableFunction. Functions without a case stay visible. The MEMO rule repeats the one
        // in isEnableFunction.
        FunctionType type = FunctionType.values()[nFuncType];
        boolean bEnable = true;

        // May be null; every case that uses it checks for null first and otherwise leaves the
        // entry visible.
        UxCoreStatusHelper oToolbarUpdater = m_oActivity.getToolBarUpdater();

        // 체크가 필요없는 항목은 true
        // 체크가 필요한 항목은 아래에 내용으로 추가.
        switch( type )
        {
            case MEMO:
                // In the document editor MEMO follows the core's memo setting; in the sheet editor
                // it needs non-empty comment text; in other editors it stays visible.
                if( m_nEditorType == DocumentType.DOCUMENT )//Document
                    bEnable = m_oActivity.getCoreInterface().getMemoSettingVisible();
                if( m_nEditorType == DocumentType.SHEET )//Sheet
                {
                    String strComment = m_oActivity.getCoreInterface().getCommentText();
                    if( strComment ==null || strComment.length() ==0 )
                        bEnable = false;
                }
                break;
            case UNGROUP:
            {
                if (oToolbarUpdater != null)
                    bEnable = oToolbarUpdater.canObjectUngroup();
            }
            break;
            case FORMAT_COPY:
            {
                if( oToolbarUpdater != null )
                    bEnable = oToolbarUpdater.canFormatCopy();
            }
            break;
            case FORMAT_PASTE:
            {
                if( oToolbarUpdater != null )
                    bEnable = oToolbarUpdater.canFormatPaste();
            }
            // FORMAT_PASTE reaches the default branch, which only breaks, so the result it set is
            // kept.
            default:
                break;
        }
        return bEnable;

    }

    /**
     * Decides whether a shown button is enabled. With no toolbar status helper, every button is
     * disabled, including functions with no case. Otherwise it defaults to enabled, and only the
     * listed functions ask the helper or the memo flag.
     */
    protected boolean checkEnable( int nFuncType )
    {
        UxCoreStatusHelper oToolbarUpdater = m_oActivity.getToolBarUpdater();
        if (oToolbarUpdater == null)
            return false;
        boolean bEnable = true;
        FunctionType type = FunctionType.values()[nFuncType];
        switch (type)
        {
            // COPY and CUT share one capability check, as do BRING_FORWARD and SEND_FORWARD below.
            case COPY:
            {
                bEnable = oToolbarUpdater.canCopyCut();
            }
            break;

            case CUT:
            {
                bEnable = oToolbarUpdater.canCopyCut();

            }
            break;
            case PASTE:
            {
                bEnable = oToolbarUpdater.canPaste();
            }
            break;
            // MEMO can pass isEnableFunction yet stay disabled here until
            // enableObjectState(ObjectState.MEMO, true) is called.
            case MEMO:
            {
                bEnable = m_bMemo;
            }
            break;
            case BRING_FORWARD:
            {
                bEnable = oToolbarUpdater.canObjectZOrder();
            }
            break;
            case SEND_FORWARD:
            {
                bEnable = oToolbarUpdater.canObjectZOrder();
            }
            break;
            default:
                break;
        }
        return bEnable;
    }

    /*************************************************************************************************************
     * Table Block
     * {function, DOCUMENT, SHEET, SLIDE, TEXT, VIEWER}
     *************************************************************************************************************/

    static final byte[][] mTextCursorTable = {
            {FunctionType.PASTE.toByte(),               1, 1, 1, 1, 0 },
            {FunctionType.SELECT_CELL.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_COPY.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_PASTE.toByte(),        1, 0, 1, 0, 0 },
            {FunctionType.MEMO.toByte(),                1, 0, 0, 0, 0 },
            {FunctionType.RUN_HYPERLINK.toByte(),       1, 0, 1, 0, 0 },
            {FunctionType.EDIT_HYPERLINK.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.REMOVE_HYPERLINK.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.CALL.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.SMS.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.ADD_CONTACT.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.TTS.toByte(),                 1, 0, 0, 1, 0 },
    };

    /**
     * Used by TEXT_BLOCK with three main rows. In VIEWER, COPY is the only main row with flag 1,
     * so the bar holds COPY while SHARE and both searches go to overflow.
     */
    static final byte[][] mTextBlockTable = {
            {FunctionType.CUT.toByte(),                 1, 1, 1, 1, 0 },
            {FunctionType.COPY.toByte(),                1, 1, 1, 1, 1 },
            {FunctionType.PASTE.toByte(),               1, 1, 1, 1, 0 },
            {FunctionType.SELECT_CELL.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_COPY.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_PASTE.toByte(),        1, 0, 1, 0, 0 },
            {FunctionType.MEMO.toByte(),                1, 0, 0, 0, 0 },
            {FunctionType.RUN_HYPERLINK.toByte(),       1, 0, 1, 0, 0 },
            {FunctionType.EDIT_HYPERLINK.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.REMOVE_HYPERLINK.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.CALL.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.SMS.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.ADD_CONTACT.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.TTS.toByte(),                 1, 0, 0, 1, 0 },
            {FunctionType.SHARE.toByte(),               1, 0, 1, 1, 1 },
            {FunctionType.GOOGLE_SEARCH.toByte(),       1, 0, 1, 1, 1 },
            {FunctionType.WIKI_SEARCH.toByte(),         1, 0, 1, 1, 1 },
    };

    // same as mTextBlockTable, with Baidu search instead of Google search
    static final byte[][] mTextBlockTable_China = {
            {FunctionType.CUT.toByte(),                 1, 1, 1, 1, 0 },
            {FunctionType.COPY.toByte(),                1, 1, 1, 1, 1 },
            {FunctionType.PASTE.toByte(),               1, 1, 1, 1, 0 },
            {FunctionType.SELECT_CELL.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_COPY.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.FORMAT_PASTE.toByte(),        1, 0, 1, 0, 0 },
            {FunctionType.MEMO.toByte(),                1, 0, 0, 0, 0 },
            {FunctionType.RUN_HYPERLINK.toByte(),       1, 0, 1, 0, 0 },
            {FunctionType.EDIT_HYPERLINK.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.REMOVE_HYPERLINK.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.CALL.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.SMS.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.ADD_CONTACT.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.TTS.toByte(),                 1, 0, 0, 1, 0 },
            {FunctionType.SHARE.toByte(),               1, 0, 1, 1, 1 },
            {FunctionType.BAIDO_SEARCH.toByte(),       	1, 0, 1, 1, 1 },
            {FunctionType.WIKI_SEARCH.toByte(),         1, 0, 1, 1, 1 },
    };

    /**
     * Used by IMAGE with three main rows. The SHEET column enables only CUT, COPY and DELETE, so
     * in the sheet editor the overflow list is empty.
     */
    static final byte[][] mImageTable = {
            {FunctionType.CUT.toByte(),                 1, 1, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 1, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 1, 1, 0, 0 },
            {FunctionType.RUN_HYPERLINK.toByte(),       1, 0, 1, 0, 0 },
            {FunctionType.EDIT_HYPERLINK.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.REMOVE_HYPERLINK.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.REPLACE.toByte(),             1, 0, 1, 0, 0 },
            {FunctionType.RESIZE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.ROTATE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.MASK.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 0, 1, 0, 0 },
    };

    /**
     * Used by SHAPE, with the same flags as the image table apart from REPLACE and MASK, which it
     * lacks.
     */
    static final byte[][] mShapeTable = {
            {FunctionType.CUT.toByte(),                 1, 1, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 1, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 1, 1, 0, 0 },
            {FunctionType.RUN_HYPERLINK.toByte(),       1, 0, 1, 0, 0 },
            {FunctionType.EDIT_HYPERLINK.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.REMOVE_HYPERLINK.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.RESIZE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.ROTATE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 0, 1, 0, 0 },
    };

    // SHAPE LINE
    static final byte[][] mShapeLine = {
            {FunctionType.CUT.toByte(),                 1, 1, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 1, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 1, 1, 0, 0 },
            {FunctionType.RESIZE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.ROTATE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 1, 1, 0, 0 },
    };


    /**
     * Shared by CHART and SHEET_CHART. Every DOCUMENT flag is 0; SHEET enables the first three
     * rows, and SLIDE also adds DATA_SHEET and MULTI_SELECT as overflow entries.
     */
    static final byte[][] mChartTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 1, 0, 0 },
            {FunctionType.DATA_SHEET.toByte(),          0, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        0, 0, 1, 0, 0 },
    };

    /**
     * TABLE has three main rows, so only RESIZE and MULTI_SELECT can reach overflow; the SHEET
     * column is all 0.
     */
    static final byte[][] mTableTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.RESIZE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 0, 1, 0, 0 },
    };

    /**
     * Three rows and three visible rows, so TABLE_MULTI never has overflow entries; only SLIDE
     * flags are set.
     */
    static final byte[][] mTableMultiTable = {
            {FunctionType.CUT.toByte(),                 0, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 0, 1, 0, 0 },
    };

    /**
     * Used by TABLE_CELL. DELETE and INSERT are also parents of sub-popups in
     * getSubButtonTypeList.
     */
    static final byte[][] mTableCellTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.INSERT.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.SPLIT.toByte(),               1, 0, 1, 0, 0 },
            {FunctionType.SELECT_ROWS.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.SELECT_COLUMNS.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.SELECT_ALL_CELLS.toByte(),    1, 0, 1, 0, 0 }
    };

    /**
     * Adds distribute and MERGE rows to the single-cell set. In the document and slide editors the
     * sheet helper is null, so SPLIT and MERGE pass isEnableFunction.
     */
    static final byte[][] mTableCellMultiTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.DISTRIBUTE_ROWS.toByte(),     1, 0, 1, 0, 0 },
            {FunctionType.DISTRIBUTE_COLUMNS.toByte(),  1, 0, 1, 0, 0 },
            {FunctionType.INSERT.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.SPLIT.toByte(),               1, 0, 1, 0, 0 },
            {FunctionType.MERGE.toByte(),               1, 0, 1, 0, 0 },
            {FunctionType.SELECT_ROWS.toByte(),         1, 0, 1, 0, 0 },
            {FunctionType.SELECT_COLUMNS.toByte(),      1, 0, 1, 0, 0 },
            {FunctionType.SELECT_ALL_CELLS.toByte(),    1, 0, 1, 0, 0 }
    };

    /**
     * Only SHEET flags are set. FILTER is always removed by isEnableFunction, SPLIT needs merged
     * cells, and MEMO needs comment text.
     */
    static final byte[][] mSheetCellTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.FILTER.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.MEMO.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.HIDE_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_COLUMNS.toByte(),     0, 1, 0, 0, 0 },
            {FunctionType.COLUMNS_WIDTH.toByte(),       0, 1, 0, 0, 0 },
            {FunctionType.HIDE_ROWS.toByte(),           0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_ROWS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.ROW_HEIGHT.toByte(),          0, 1, 0, 0, 0 },
    };

    /**
     * Used by SHEET_ROW. UNHIDE_COLUMNS appears only when the sheet helper reports hidden columns.
     */
    static final byte[][] mSheetRowTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_COLUMNS.toByte(),      0, 1, 0, 0, 0 },
            {FunctionType.HIDE_ROWS.toByte(),           0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_ROWS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.ROW_HEIGHT.toByte(),          0, 1, 0, 0, 0 },
    };

    /**
     * Used by SHEET_COLUMN. UNHIDE_ROWS appears only when the sheet helper reports hidden rows.
     */
    static final byte[][] mSheetColumnTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_ROWS.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.HIDE_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_COLUMNS.toByte(),     0, 1, 0, 0, 0 },
            {FunctionType.COLUMNS_WIDTH.toByte(),       0, 1, 0, 0, 0 },
    };

    /**
     * Both UNHIDE rows have all-zero flags, so getMoreFunctionList never lists them for this
     * table.
     */
    static final byte[][] mSheetCellMultiTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.HIDE_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_COLUMNS.toByte(),      0, 0, 0, 0, 0 },
            {FunctionType.AUTOFIT_COLUMNS.toByte(),     0, 1, 0, 0, 0 },
            {FunctionType.COLUMNS_WIDTH.toByte(),       0, 1, 0, 0, 0 },
            {FunctionType.HIDE_ROWS.toByte(),           0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_ROWS.toByte(),         0, 0, 0, 0, 0 },
            {FunctionType.AUTOFIT_ROWS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.ROW_HEIGHT.toByte(),          0, 1, 0, 0, 0 },
    };

    /**
     * Used by SHEET_ROW_MULTI. Unlike the multi-cell table, UNHIDE_ROWS is flagged for SHEET here.
     */
    static final byte[][] mSheetRowMultiTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.HIDE_ROWS.toByte(),           0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_ROWS.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_ROWS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.ROW_HEIGHT.toByte(),          0, 1, 0, 0, 0 },
    };

    /**
     * Used by SHEET_COLUMN_MULTI, with UNHIDE_COLUMNS flagged for SHEET.
     */
    static final byte[][] mSheetColumnMultiTable = {
            {FunctionType.CUT.toByte(),                 0, 1, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 1, 0, 0, 0 },
            {FunctionType.PASTE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.PASTE_VALUE.toByte(),         0, 1, 0, 0, 0 },
            {FunctionType.SPLIT.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.MERGE.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 1, 0, 0, 0 },
            {FunctionType.CLEAR.toByte(),               0, 1, 0, 0, 0 },
            {FunctionType.HIDE_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
            {FunctionType.UNHIDE_COLUMNS.toByte(),      0, 1, 0, 0, 0 },
            {FunctionType.AUTOFIT_COLUMNS.toByte(),     0, 1, 0, 0, 0 },
            {FunctionType.COLUMNS_WIDTH.toByte(),       0, 1, 0, 0, 0 },
    };

    /**
     * Used by MULTI. UNGROUP passes isEnableFunction only for GROUP and GROUP_WITH_CHART
     * selections, so it is always dropped here.
     */
    static final byte[][] mMultiSelectObjectTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.GROUP.toByte(),               1, 0, 1, 0, 0 },
            {FunctionType.UNGROUP.toByte(),             1, 0, 1, 0, 0 },
            {FunctionType.ROTATE.toByte(),              1, 0, 1, 0, 0 },
    };

    /**
     * Only SLIDE flags are set, so mixed selections that include a chart show nothing in other
     * editors.
     */
    static final byte[][] mMultiSelectObjectWithChartTable = {
            {FunctionType.CUT.toByte(),                 0, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 0, 1, 0, 0 },
            {FunctionType.GROUP.toByte(),               0, 0, 1, 0, 0 },
            {FunctionType.UNGROUP.toByte(),             0, 0, 1, 0, 0 },
    };

    /**
     * MULTI_WITH_TABLE has three rows, three visible rows and no MORE button, so all of its
     * entries sit on the main bar.
     */
    static final byte[][] mMultiSelectObjectWithTableTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
    };

    /**
     * Used by GROUP, where UNGROUP passes its first check and then goes through the MULTI_SELECT
     * rule.
     */
    static final byte[][] mGroupWithImageTable = {
            {FunctionType.CUT.toByte(),                 1, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.UNGROUP.toByte(),             1, 0, 1, 0, 0 },
            {FunctionType.ROTATE.toByte(),              1, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 0, 1, 0, 0 },
    };

    /**
     * Used by GROUP_WITH_CHART; only SLIDE flags are set.
     */
    static final byte[][] mGroupWithChartTable = {
            {FunctionType.CUT.toByte(),                 0, 0, 1, 0, 0 },
            {FunctionType.COPY.toByte(),                0, 0, 1, 0, 0 },
            {FunctionType.DELETE.toByte(),              0, 0, 1, 0, 0 },
            {FunctionType.UNGROUP.toByte(),             0, 0, 1, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        0, 0, 1, 0, 0 },
    };

    /**
     * Single PASTE row, flagged only for SLIDE and still subject to the clipboard check.
     */
    static final byte[][] mNone = {
            {FunctionType.PASTE.toByte(),               0, 0, 1, 0, 0 },
    };

    /**
     * Used by CHARTIMAGE; only DOCUMENT flags are set.
     */
    static final byte[][] mChartImageTable = {
            {FunctionType.CUT.toByte(),		            1, 0, 0, 0, 0 },
            {FunctionType.COPY.toByte(),                1, 0, 0, 0, 0 },
            {FunctionType.DELETE.toByte(),              1, 0, 0, 0, 0 },
            {FunctionType.RESIZE.toByte(),              1, 0, 0, 0, 0 },
            {FunctionType.MULTI_SELECT.toByte(),        1, 0, 0, 0, 0 },
    };

    static final byte[][] mImageFrameTable = {
            {FunctionType.INSERT_IMAGE_CAMERA.toByte(), 0, 0, 1, 0, 0 },
            {FunctionType.INSERT_IMAGE_GALLERY.toByte(),0, 0, 1, 0, 0 },
    };

    // sub popup button tables
    static final byte[][] mSubBtnReplace = {
            {FunctionType.SUB_REPLACE_CAMERA.toByte(),  1, 0, 1, 0, 0 },
            {FunctionType.SUB_REPLACE_GALLARY.toByte(), 1, 0, 1, 0, 0 },
    };

    /**
     * Sub table for INSERT; all four directions are flagged in the DOCUMENT and SLIDE columns.
     */
    static final byte[][] mSubBtnInsert = {
            {FunctionType.SUB_INSERT_LEFT.toByte(),     1, 0, 1, 0, 0 },
            {FunctionType.SUB_INSERT_RIGHT.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.SUB_INSERT_ABOVE.toByte(),    1, 0, 1, 0, 0 },
            {FunctionType.SUB_INSERT_BELOW.toByte(),    1, 0, 1, 0, 0 },
    };

    /**
     * Sub table for CLEAR; only SHEET flags are set.
     */
    static final byte[][] mSubBtnClear = {
            {FunctionType.SUB_CLEAR_ALL.toByte(),       0, 1, 0, 0, 0 },
            {FunctionType.SUB_CLEAR_CONTENT.toByte(),   0, 1, 0, 0, 0 },
            {FunctionType.SUB_CLEAR_FORMAT.toByte(),    0, 1, 0, 0, 0 },
    };

    /**
     * Sub table for DELETE. Example: in DOCUMENT (column 1) both shift rows are 0, so the list is
     * [SUB_DELETE_ROWS, SUB_DELETE_COLUMNS], ordinals [56, 57]. In SHEET all four rows are
     * included, in table order.
     */
    static final byte[][] mSubBtnDelete = {
            {FunctionType.SUB_DELETE_SHIFT_LEFT.toByte(),0, 1, 0, 0, 0 },
            {FunctionType.SUB_DELETE_SHIFT_UP.toByte(), 0, 1, 0, 0, 0 },
            {FunctionType.SUB_DELETE_ROWS.toByte(),     1, 1, 1, 0, 0 },
            {FunctionType.SUB_DELETE_COLUMNS.toByte(),  1, 1, 1, 0, 0 },
    };


    /*************************************************************************************************************
     * Get Resource ID
     *************************************************************************************************************/
    private int getTextResID( int nFunctionType )
    {
        // Indexes FunctionType.values() by ordinal, so any tag or table value must be a valid
        // ordinal.
        return FunctionType.values()[nFunctionType].getTextId();
    }

    private int getTitleTextResID( int nFunctionType )
    {
        FunctionType type = FunctionType.values()[nFunctionType];
        // Parents without a sub table keep this error title.
        int nTextResID = R.string.string_errmsg_title_error;
        switch( type )
        {
            case REPLACE:
                nTextResID = R.string.string_wordeditor_mainmenu_replace;
                break;
            case DELETE:
                nTextResID = R.string.string_word_subtoolbar_cell_delete_cell;
                break;
            case INSERT:
                nTextResID = R.string.string_word_subtoolbar_cell_insert_cell;
                break;
            case CLEAR:
                nTextResID = R.string.string_contextmenu_object_clear;
                break;
            default:
        }
        return nTextResID;
    }

    private int getIconResID( int nFunctionType )
    {
        // -1 means no icon; constructSubPopupButtons then hides the icon view. Camera and gallery
        // icons are shared by the replace and insert-image entries.
        int nIconResID = -1;
        FunctionType type = FunctionType.values()[nFunctionType];
        switch( type  )
        {
            //Insert Icon Set
            case SUB_INSERT_LEFT:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_left;
                break;
            case SUB_INSERT_RIGHT:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_right;
                break;
            case SUB_INSERT_ABOVE:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_above;
                break;
            case SUB_INSERT_BELOW:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_below;
                break;

            //Image or Chart Replace Icon Set
            case SUB_REPLACE_CAMERA:
                nIconResID = R.drawable.edit_insert_icon_dark_camera;
                break;
            case SUB_REPLACE_GALLARY:
                nIconResID = R.drawable.edit_insert_icon_dark_gallery;
                break;

            //Image Icon Set
            case INSERT_IMAGE_GALLERY:
                nIconResID = R.drawable.edit_insert_icon_dark_gallery;
                break;
            case INSERT_IMAGE_CAMERA:
                nIconResID = R.drawable.edit_insert_icon_dark_camera;
                break;

            //Delete Icon Set
            case SUB_DELETE_ROWS:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_delete_row;
                break;
            case SUB_DELETE_COLUMNS:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_delete_column;
                break;
            case SUB_DELETE_SHIFT_UP:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_shift_up;
                break;
            case SUB_DELETE_SHIFT_LEFT:
                nIconResID = R.drawable.edit_insert_icon_dark_cell_shift_left;
                break;

            //Clear Icon set
            case SUB_CLEAR_ALL:
                nIconResID = R.drawable.edit_insert_icon_dark_clear_all;
                break;
            case SUB_CLEAR_CONTENT:
                nIconResID = R.drawable.edit_insert_icon_dark_clear_contents;
                break;
            case SUB_CLEAR_FORMAT:
                nIconResID = R.drawable.edit_insert_icon_dark_clear_formats;
                break;
            default:
        }
        return nIconResID;
    }

    // maps the editor type to the column index of the function tables
    private int convertDocType()
    {
        // Maps editor type to table column: 0 gives VIEWER (5), 1 DOCUMENT, 2 SHEET, 3 SLIDE, 10
        // TEXT (4). Example: editor type 10 reads column 4 of each row. Any other value leaves 0,
        // which is DocumentType.ERROR.
        int nDocType = 0;
        switch( m_nEditorType )
        {
            case 0:
                nDocType = DocumentType.VIEWER;
                break;
            case 1:
                nDocType = DocumentType.DOCUMENT;
                break;
            case 2:
                nDocType = DocumentType.SHEET;
                break;
            case 3:
                nDocType = DocumentType.SLIDE;
                break;
            case 10:
                nDocType = DocumentType.TEXT;
                break;
        }

        return nDocType;
    }
    /*************************************************************************************************************
     * getButtonTypeList
     *************************************************************************************************************/
    public ArrayList<Integer> getButtonTypeList( ArrayList<Integer> functionList )
    {
        // Keeps, in the original order, the functions that pass isEnableFunction. It never returns
        // null, only a possibly empty list.
        ArrayList<Integer> aszButtons = new ArrayList<Integer>();

        for( int nFunctionType : functionList )
        {
            if( isEnableFunction( nFunctionType ))
            {
                aszButtons.add(nFunctionType);
            }
        }

        if( aszButtons.size() == 0 ) { }

        return aszButtons;
    }

    public ArrayList<Integer> getSubButtonTypeList( int nFunctionType )
    {
        ArrayList<Integer> aszButtons = new ArrayList<Integer>();
        byte[][] functionTable = null;

        // Only REPLACE, DELETE, INSERT and CLEAR choose a sub table.
        FunctionType type = FunctionType.values()[nFunctionType];
        switch( type )
        {
            case REPLACE:
                functionTable = mSubBtnReplace;
                break;
            case DELETE:
                functionTable = mSubBtnDelete;
                break;
            case INSERT:
                functionTable = mSubBtnInsert;
                break;
            case CLEAR:
                functionTable = mSubBtnClear;
                break;
            default:
                break;
        }
        // Sub tables use the same column rule as the main tables, so a parent can get no items in
        // an editor whose column is all 0, such as CLEAR outside the sheet editor.
        int docType = convertDocType();
        ArrayList<Integer> functionList = new ArrayList<Integer>();

        for(int i=0; i < functionTable.length; i++)
        {
            if(functionTable[i][docType] == 1)
                functionList.add( (int)functionTable[i][0] );
        }

        // Most sub functions have no case in isEnableFunction and pass. A null return, rather than
        // an empty list, tells constructSubPopupButtons that there is nothing to show.
        for( int nCurrFunctionType : functionList )
        {
            if( isEnableFunction( nCurrFunctionType ))
                aszButtons.add(nCurrFunctionType);
        }

        if( aszButtons.size() == 0 ) { return null;}

        return aszButtons;
    }

    /**
     * Decides whether a function may appear at all, for main, overflow and sub lists alike.
     * Functions without a case default to true. Checks depend on the clipboard, the core
     * interface, the object handler, the sheet status helper and the flags from enableObjectState.
     */
    private boolean isEnableFunction( int nFunctionType )
    {
        boolean bResult = true;
        FunctionType type = FunctionType.values()[nFunctionType];

        // The cast happens only when the editor type equals SHEET, so the toolbar updater there
        // must be a UxSheetCoreStatusHelper. In other editors the helper stays null, and the
        // SPLIT, MERGE and UNHIDE checks leave the result true.
        UxSheetCoreStatusHelper oSheetCorestatusHelper = null;
        if( m_nEditorType == DocumentType.SHEET )
            oSheetCorestatusHelper = (UxSheetCoreStatusHelper) m_oActivity.getToolBarUpdater();

        switch( type )
        {
            // PASTE is shown only when the activity's clipboard manager reports text.
            case PASTE:
                // 클립보드에 데이터가 있는지 체크
                if( !m_oActivity.getClipboardManager().hasText() )
                {
                    bResult = false;
                }
                break;
            case MEMO:
                if( m_nEditorType == DocumentType.DOCUMENT )//Document
                    bResult = m_oActivity.getCoreInterface().getMemoSettingVisible();

                if( m_nEditorType == DocumentType.SHEET )//Sheet
                {
                    String strComment = m_oActivity.getCoreInterface().getCommentText();
                    if( strComment ==null || strComment.length() ==0 )
                        bResult = false;
                }
                break;
            // Runs only for a hyperlink that is not a phone number; a phone number hides the
            // hyperlink entries and shows ADD_CONTACT instead.
            case RUN_HYPERLINK: // Run Hyperlink
                if( m_bHyperLink && !m_bPhoneNumber )
                    bResult = true;
                else
                    bResult = false;
                break;
            case EDIT_HYPERLINK:
            case REMOVE_HYPERLINK:
                // Edit and remove also require that the hyperlink was not created automatically by
                // the core.
                boolean bAutoHyper = m_oActivity.getCoreInterface().isAutoHyperlink();
                if( m_bHyperLink && !m_bPhoneNumber && !bAutoHyper )
                    bResult = true;
                else
                    bResult = false;
                break;
            // always hidden
            case CALL:
            case SMS:
                bResult = false;
                break;
            // Follows the phone-number flag directly.
            case ADD_CONTACT:
                if( m_bPhoneNumber )
                    bResult = true;
                else
                    bResult = false;
                break;
            case ROTATE:
                // A rotation flag of 0 in the object handler's rect info hides ROTATE.
                if( m_oActivity.getObjectHandler().getRectInfo().bRotationEnabled == 0 )
                    bResult = false;
                break;
            case SPLIT:
                // In the sheet editor, SPLIT appears only when the selection contains merged
                // cells.
                if( oSheetCorestatusHelper != null && !oSheetCorestatusHelper.isMergeCells() )
                    bResult = false;
                break;
            case MERGE:
                // In the sheet editor, MERGE is hidden for a single cell or when the helper
                // reports the cells cannot be merged.
                if( oSheetCorestatusHelper != null && ( oSheetCorestatusHelper.isSingleCell() || !oSheetCorestatusHelper.canMergeCells() ) )
                    bResult = false;
                break;
            case FILTER:
                // FILTER is hidden in every case.
                bResult = false;
                break;
            case UNGROUP:
                // UNGROUP starts from the selection type, and the following MULTI_SELECT checks
                // can only lower the result. Example: a GROUP selection in the document editor,
                // outside multiselection mode, with the wrap type InlineWithLine ends false.
                if( m_nSelectType == SelectType.GROUP.ordinal() ||
                        m_nSelectType == SelectType.GROUP_WITH_CHART.ordinal() )
                    bResult = true;
                else
                    bResult = false;
                // falls through to the wrap type check below
            case MULTI_SELECT :
                // Only checked outside multiselection mode, and only in editor type 1, where the
                // document editor hides the entry for the InlineWithLine wrap type.
                if( !m_oActivity.getObjectHandler().isMultiselectionMode() )
                {
                    if( m_nEditorType == 1 )
                    {
                        //wrap type 을 확인하여 inline일 경우 visible/gone
                        CoCoreFunctionInterface.TextWrapType textWrapType = m_oActivity.getCoreInterface().getTextWrapType();
                        if (CoCoreFunctionInterface.TextWrapType.InlineWithLine.equals(textWrapType))
                        {
                            bResult = false;
                        }
                    }
                }
                break;
            case UNHIDE_COLUMNS:
                // In the sheet editor, UNHIDE_COLUMNS needs hidden columns, and UNHIDE_ROWS below
                // needs hidden rows.
                if( oSheetCorestatusHelper != null && !oSheetCorestatusHelper.isHiddenCol() )
                    bResult = false;
                break;
            case UNHIDE_ROWS:
                if( oSheetCorestatusHelper != null && !oSheetCorestatusHelper.isHiddenRow() )
                    bResult = false;
                break;
            case SELECT_CELL:
                EV.BWP_OP_INFO bwpInfo = m_oActivity.getCoreInterface().getBWPInfo();
                int nCelllStatus = m_oActivity.getCoreInterface().getBWPCellStatusInfo();
                // Example: caret mode 1 with cell status 0x24 keeps the entry, since 0x24 & 0x20
                // is 0x20, while status 0x04 hides it. Other caret modes always keep it.
                int nCaretMode = bwpInfo.nCaretMode;
                // hidden for caret modes 1 and 2 unless cell status flag 0x20 is set
                if( ( nCaretMode == 1 || nCaretMode == 2 ) && (nCelllStatus & 0x20) == 0 )
                    bResult = false;
                break;
            default:
        }
        // Returns true for any function not handled above.
        return bResult;
    }
}

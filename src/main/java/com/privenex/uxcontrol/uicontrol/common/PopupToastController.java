/*
 * Turns a tap on a floating toast menu of editing actions into a call on the document engine
 * interface or on the hosting editor activity. excute maps the tag to a FunctionType by ordinal
 * and stores the tag and selection type in fields. It then runs the matching private handler and
 * calls notifyObservers. Handlers that leave the work to observers only call setChanged, so
 * observers hear only about those actions and read getAction to learn which one was asked for. The
 * stored selection type is read back by ordinal in clear, delete, resize and editHyperlink.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoNotification;
import com.privenex.common.UserClasses;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.EV;
import com.privenex.slide.UiDataSheetActivity;
import com.privenex.util.UtilPhoneAPI;
import com.privenex.util.UtilShareAPI;
import com.privenex.uxcontrol.uicontrol.sheet.UiColumnWidthDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiRowHeightDialog;
import com.privenex.uxcontrol.uicontrol.word.UiHyperLinkInsertDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Observable;

public class PopupToastController extends Observable
{
    /**
     * Engine interface taken from the activity once, at construction; every engine call in this
     * class goes through it except the comment read in memo.
     */
    private CoCoreFunctionInterface mCoreInterface;
    /**
     * Tag of the most recent excute call, kept until the next call so observers can read it
     * through getAction.
     */
    private int m_nCurrentAction;
    /**
     * Ordinal of UiObjectToastButtons.SelectType for the current selection, overwritten on each
     * excute before the handler runs.
     */
    private int m_nSelectedType;
    private UxDocEditorBase mActivity;
    
    public PopupToastController( UxDocEditorBase oActivity )
    {
        mActivity = oActivity;
        mCoreInterface = mActivity.getCoreInterface();
    }
    
    /**
     * Observers call this from their update callback after notifyObservers to learn which
     * FunctionType ordinal caused the notification.
     */
    public int getAction()
    {
        return m_nCurrentAction;
    }
    
    /**
     * nTag must be a valid FunctionType ordinal, or values()[nTag] throws
     * ArrayIndexOutOfBoundsException, and a null nTag throws NullPointerException on unboxing. The
     * parameter shadows the field, which is why the assignments use this.
     */
    public void excute(Integer nTag, int m_nSelectedType)
    {
        // Both fields are set before dispatch because handlers read m_nSelectedType and observers
        // read m_nCurrentAction during notification.
        this.m_nCurrentAction = nTag;
        this.m_nSelectedType = m_nSelectedType;
        
        UiObjectToastButtons.FunctionType eFunctionType = UiObjectToastButtons.FunctionType.values()[nTag];
        
        switch(eFunctionType)
        {
        // ALL TYPE
        case COPY               : copy();                  break;
        case CUT                : cut();                   break;
        case PASTE              : paste(false);            break;
        case PASTE_VALUE        : paste(true);             break;
        case FORMAT_COPY        : formatCopy();            break;
        case FORMAT_PASTE       : formatPaste();           break;
        case MEMO               : memo();                  break;
        case RUN_HYPERLINK      : runHyperlink();          break;
        case EDIT_HYPERLINK     : editHyperlink();         break;
        case REMOVE_HYPERLINK   : removeHyperlink();       break;
        case CALL               : call();                  break;
        case SMS                : SMS();                   break;
        case ADD_CONTACT        : addContact();            break;
        case TTS                : TTS();                   break;
        
        case SHARE              : send();                  break;
        case GOOGLE_SEARCH      : google();                break;
        case WIKI_SEARCH        : wikipedia();             break;
        case BAIDO_SEARCH       : baido();                 break;
        
        // OBJECT
        case REPLACE            : replace();               break;
        case RESIZE             : resize();                break;
        case ROTATE             : rotate();                break;
        case MASK               : mask();                  break;
                
        // SHEET
        case DATA_SHEET         : dataSheet();             break;
        case DISTRIBUTE_ROWS    : distributeRows();        break;
        case DISTRIBUTE_COLUMNS : distributeColumns();     break;
        case SELECT_ALL_CELLS   : selectAllCells();        break;
        case SELECT_CELL        : selectCell();            break;
        case DELETE             : delete();                break;
        case INSERT             : insert();                break;
        case SPLIT              : split();                 break;
        case SELECT_ROWS        : selectRows();            break;
        case SELECT_COLUMNS     : selectColumns();         break;
        case MERGE              : merge();                 break;
        case FILTER             : filter();                break;
        case CLEAR              : clear();                 break;
        case HIDE_COLUMNS       : showColumn(false);       break;
        case AUTOFIT_COLUMNS    : autoFitColumn();         break;
        case COLUMNS_WIDTH      : setColumnWidth();        break;
        case HIDE_ROWS          : showRow(false);          break;
        case AUTOFIT_ROWS       : autoFitRow();            break;
        case ROW_HEIGHT         : setRowHeight();          break;
        case UNHIDE_COLUMNS     : showColumn(true);        break;
        case UNHIDE_ROWS        : showRow(true);           break;
        case SUB_INSERT_LEFT    : insertLeft();            break;
        case SUB_INSERT_RIGHT   : insertRight();           break;
        case SUB_INSERT_ABOVE   : insertAbove();           break;
        case SUB_INSERT_BELOW   : insertBelow();           break;
        case SUB_REPLACE_CAMERA : replaceCamera();         break;
        case SUB_REPLACE_GALLARY: replaceGallary();        break;
        case MULTI_SELECT       : multiSelection();        break;
        case INSERT_IMAGE_GALLERY: insertGallary();        break;
        case INSERT_IMAGE_CAMERA: insertCamera();          break;
        case SUB_DELETE_ROWS    : deleteRows();            break;
        case SUB_DELETE_COLUMNS : deleteColumns();         break;
        case SUB_DELETE_SHIFT_UP: shiftUp();               break;
        case SUB_DELETE_SHIFT_LEFT: shiftLeft();           break;
        case SUB_CLEAR_ALL      : clearAll();              break;
        case SUB_CLEAR_CONTENT  : clearContent();          break;
        case SUB_CLEAR_FORMAT   : clearFormat();           break;
        case MORE               : showMorePopup( true );   break;
        case GROUP              : group( true );           break;
        case UNGROUP            : group( false );          break;
        case BRING_FORWARD      : bringForward();          break;
        case SEND_FORWARD       : sendBackward();          break;
        }

        // Observable skips notification unless a handler called setChanged, and clears the flag
        // afterwards, so each excute notifies observers at most once.
        notifyObservers();
    }
    
    private void selectCell() 
    {
        mCoreInterface.selectCell( UserClasses.CELL_SELECT_MODE.SELECT_MODE_ONE_CELL );
    }

    /**
     * The more popup is not opened here; marking the state changed lets observers handle MORE when
     * they are notified.
     */
    private void showMorePopup(boolean a_bShow)
    {
        setChanged();
    }
    
    /**
     * deleteSheetCell takes a numeric mode: 0 here for SUB_DELETE_SHIFT_LEFT, 1 in shiftUp, and 2
     * and 3 in delete for row and column selections.
     */
    private void shiftLeft() 
    {
        mCoreInterface.deleteSheetCell( 0 );
    }

    private void shiftUp() 
    {
        mCoreInterface.deleteSheetCell( 1 );
    }

    private void deleteColumns() 
    {
        mCoreInterface.deleteCell( UserClasses.DELETE_MODE.DELETE_COL );
    }

    private void deleteRows() 
    {
        mCoreInterface.deleteCell( UserClasses.DELETE_MODE.DELETE_ROW );
    }

    /**
     * clearSheet modes as the actions use them: 1 for SUB_CLEAR_FORMAT, 0 for SUB_CLEAR_CONTENT
     * and 2 for SUB_CLEAR_ALL.
     */
    private void clearFormat()
    {
        mCoreInterface.clearSheet( 1 );
    }

    private void clearContent()
    {
        mCoreInterface.clearSheet( 0 );
    }
    
    
    private void clearAll()
    {
        mCoreInterface.clearSheet( 2 );
    }

    /**
     * The same activity method serves insert and replace; false here for INSERT_IMAGE_GALLERY,
     * true in replaceGallary for SUB_REPLACE_GALLARY.
     */
    private void insertGallary()
    {
    	mActivity.insertGalleryImage( false );
    }
    
    /**
     * false for INSERT_IMAGE_CAMERA, true in replaceCamera for SUB_REPLACE_CAMERA.
     */
    private void insertCamera()
    {
    	mActivity.insertCameraImage( false );
    }
    
    private void multiSelection()
    {
        mActivity.onMultiSelectionMode();
    }
    
    private void replaceGallary() 
    {
    	mActivity.insertGalleryImage( true );
    }

    private void replaceCamera() 
    {
    	mActivity.insertCameraImage( true );
    }
    
    private void insertBelow() 
    {
        mCoreInterface.insertCell( UserClasses.INSERT_MODE.INSERT_BOTTOM );
    }

    private void insertAbove() 
    {
        mCoreInterface.insertCell( UserClasses.INSERT_MODE.INSERT_TOP );
    }

    private void insertRight() 
    {
        mCoreInterface.insertCell( UserClasses.INSERT_MODE.INSERT_RIGHT );
    }

    private void insertLeft() 
    {
        mCoreInterface.insertCell( UserClasses.INSERT_MODE.INSERT_LEFT );
    }
    
    /**
     * Shared by GROUP, which passes true, and UNGROUP, which passes false.
     */
    private void group( boolean a_bGroup )
    {
        mCoreInterface.SetObjectGroup( a_bGroup );
    }

    /**
     * createView is called before show, the same order used for the column width and hyperlink
     * dialogs.
     */
    private void setRowHeight() 
    {
        UiRowHeightDialog oRowHeightDialog = new UiRowHeightDialog( mActivity );
        oRowHeightDialog.createView();
        oRowHeightDialog.show( true );
    }

    /**
     * Passes a height of 0 with the flag true for AUTOFIT_ROWS; explicit heights come from the
     * dialog in setRowHeight instead.
     */
    private void autoFitRow() 
    {
        mCoreInterface.setRowHeight( 0, true );
    }

    private void setColumnWidth() 
    {
        UiColumnWidthDialog oColumnWidthDialog = new UiColumnWidthDialog( mActivity );
        oColumnWidthDialog.createView();
        oColumnWidthDialog.show( true );
    }

    /**
     * Same pattern as autoFitRow: width 0 with the flag true for AUTOFIT_COLUMNS.
     */
    private void autoFitColumn() 
    {
        mCoreInterface.setColWidth( 0, true );
    }

    /**
     * Serves both HIDE_COLUMNS (false) and UNHIDE_COLUMNS (true); the second argument is always
     * false here.
     */
    private void showColumn( boolean a_bShow) 
    {
        mCoreInterface.setColumnVisiable( a_bShow , false );
    }
    
    private void showRow( boolean a_bShow ) 
    {
        mCoreInterface.setRowVisiable( a_bShow , false );
    }

    /**
     * For any sheet cell, row or column selection, single or multiple, clearing is left to
     * observers by marking the state changed. Every other selection type has its selected object
     * deleted through the engine.
     */
    private void clear() 
    {
        UiObjectToastButtons.SelectType eSelectedType = UiObjectToastButtons.SelectType.values()[m_nSelectedType];
        switch(eSelectedType)
        {
        case SHEET_CELL: case SHEET_CELL_MULTI: case SHEET_ROW: case SHEET_ROW_MULTI: case SHEET_COLUMN: case SHEET_COLUMN_MULTI:
            setChanged();
            break;
        default:
            mCoreInterface.setObjectDelete();
            break;
        }
    }

    /**
     * Acts only when the activity reports view mode 2; in any other mode the tap does nothing.
     */
    private void filter() 
    {
        if( mActivity.getViewMode() == 2 )
            mCoreInterface.setSheetFilter();
    }

    private void sendBackward() 
    {
        mCoreInterface.setObjectZOrder( CoCoreFunctionInterface.FrameOrderType.BackWard );
    }
    
    private void bringForward() 
    {
        mCoreInterface.setObjectZOrder( CoCoreFunctionInterface.FrameOrderType.Forward );
    }

    /**
     * GetCellType is called twice. When it returns neither 256 nor 0 and the view mode is 2, the
     * merge waits for a confirmation dialog. The listener merges only if the command it receives
     * is eUC_SheetMergeConfirm. Every other combination merges at once.
     */
    private void merge() 
    {
        if( mCoreInterface.GetCellType() != 256
        &&  mCoreInterface.GetCellType() != 0 )
        {
            if( mActivity.getViewMode() == 2 )
            {
                CoNotification.Confirm( mActivity, new UiUnitView.OnCommandListener()
                {
                    @Override
                    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
                    {
                        if( UiEnum.EUnitCommand.eUC_SheetMergeConfirm == a_eCommand )
                            mCoreInterface.mergeCells();
                    }
                }, R.string.string_merge_cells_msg, UiEnum.EUnitCommand.eUC_SheetMergeConfirm );
            }
            else
            {
                mCoreInterface.mergeCells();
            }
        }
        else
            mCoreInterface.mergeCells();
    }

    private void selectColumns() 
    {
        mCoreInterface.selectCell( UserClasses.CELL_SELECT_MODE.SELECT_MODE_COLUMNS );
    }

    private void selectRows() 
    {
        mCoreInterface.selectCell( UserClasses.CELL_SELECT_MODE.SELECT_MODE_ROWS );
    }

    /**
     * View mode 2 issues the same mergeCells engine call that merge makes; any other mode opens a
     * UiSplitDialog instead.
     */
    private void split() 
    {
        if( mActivity.getViewMode() == 2 )
        {
            mCoreInterface.mergeCells();
        }
        else
        {
            UiSplitDialog oCellSplitDialog = new UiSplitDialog( mActivity );
            oCellSplitDialog.show();
        }
    }

    /**
     * The insert choices are not handled here; observers are notified and read INSERT through
     * getAction.
     */
    private void insert() 
    {
        setChanged();
    }
    
    /**
     * Selection type picks the path. Table and single or multiple sheet cell selections are left
     * to observers through setChanged. Sheet rows and sheet columns are deleted with
     * deleteSheetCell modes 2 and 3. Anything else is deleted as an object.
     */
    private void delete() 
    {
        UiObjectToastButtons.SelectType eSelectedType = UiObjectToastButtons.SelectType.values()[m_nSelectedType];
        switch(eSelectedType)
        {
        case TABLE_MULTI: case TABLE_CELL: case TABLE_CELL_MULTI:
        case SHEET_CELL: case SHEET_CELL_MULTI:
            setChanged();
            break;
        case SHEET_ROW: case SHEET_ROW_MULTI:
            mCoreInterface.deleteSheetCell( 2 );
            break;
        case SHEET_COLUMN: case SHEET_COLUMN_MULTI:
            mCoreInterface.deleteSheetCell( 3 );
            break;
        default:
            mCoreInterface.setObjectDelete();
            break;
        }
    }

    private void selectAllCells() 
    {
        mCoreInterface.selectCell( UserClasses.CELL_SELECT_MODE.SELECT_MODE_ALL_CELLS );
    }

    private void distributeColumns() 
    {
        mCoreInterface.setCellWidthHeight( CoCoreFunctionInterface.CellAdjustType.Width );
    }
   
    private void distributeRows() 
    {
        mCoreInterface.setCellWidthHeight( CoCoreFunctionInterface.CellAdjustType.Height );
    }
    
    /**
     * Opens UiDataSheetActivity with a plain intent carrying no extras.
     */
    private void dataSheet() 
    {
        Intent oIntent = new Intent( mActivity, UiDataSheetActivity.class );
        mActivity.startActivity( oIntent );
    }

    /**
     * baido appends the selected text directly to this prefix to build the search address.
     */
    static final String BAIDU_SEARCH_QUERY = "http://baidu.mobi/s?vit=union&from=124l&word=";

    private void mask() 
    {
        mActivity.onImageMaskMode();
    }

    /**
     * The rotate dialog is built from the activity alone; no angle is read here.
     */
    private void rotate() 
    {
        UiRotateDialog oDialog = new UiRotateDialog( mActivity );
        oDialog.show();
    }

    /**
     * The dialog starts from the editing object's current width and height. Keep ratio is preset
     * only for IMAGE selections. The dialog is shown first, and then the keep-ratio control is
     * hidden for table and sheet selections of every kind. Other types keep the control visible.
     */
    private void resize()
    {
        boolean bKeepRatio = false;
        
        int nObjectWidth = mActivity.getObjectHandler().getEditingObjectSize().x;
        int nObjectHeight = mActivity.getObjectHandler().getEditingObjectSize().y;

        if ( m_nSelectedType == UiObjectToastButtons.SelectType.IMAGE.ordinal() )
            bKeepRatio = true;

        UiResizeDialog oResizeDialog = new UiResizeDialog( mActivity, nObjectWidth, nObjectHeight, bKeepRatio );
        oResizeDialog.show();
        
        UiObjectToastButtons.SelectType eSelectedType = UiObjectToastButtons.SelectType.values()[m_nSelectedType];
        switch (eSelectedType) {
        case TABLE:
        case TABLE_MULTI:
        case TABLE_CELL:
        case TABLE_CELL_MULTI:
        case SHEET_CELL:
        case SHEET_CELL_MULTI:
        case SHEET_ROW:
        case SHEET_ROW_MULTI:
        case SHEET_COLUMN:
        case SHEET_COLUMN_MULTI:
            oResizeDialog.hideKeepRatioControl();
            break;
        }
    }
     
    /**
     * Replacement is left to observers, which are notified with REPLACE as the action.
     */
    private void replace() 
    {
        setChanged();
    }

    /**
     * Looks up the separated selected string, placing the dictionary at the last touch position
     * with 63 added to y. The second argument is passed as null.
     */
    private void wikipedia() 
    {
        UiWikiDictionary oWikiDic = mActivity.getWikiDictionary();
        oWikiDic.operateDictionary( mCoreInterface.getSelectedSeparateString(), 
        		null, mActivity.getObjectHandler().getTouchPosition().x, 
        		mActivity.getObjectHandler().getTouchPosition().y+63 );
    }

    /**
     * A null or empty selection starts no search. Otherwise the text is passed under the "query"
     * extra of ACTION_WEB_SEARCH.
     */
    private void google() 
    {
        String strSearch = mCoreInterface.getSelectedString();
        if( strSearch != null && strSearch.length() > 0 )
        {
            Intent intent = new Intent( Intent.ACTION_WEB_SEARCH );
            intent.putExtra( "query", strSearch );
            mActivity.startActivity( intent );
        }
    }
    
    /**
     * A null or empty selection returns without opening anything. Otherwise the prefix and the
     * text form the address. When the default charset's display name differs from "UTF-8", the
     * address is encoded in that charset and its bytes are decoded as UTF-8. A UTF-8 default uses
     * the address unchanged.
     */
    private void baido() 
    {
        String strSeletedString = mCoreInterface.getSelectedString();
        if( strSeletedString != null)
        {
            if( strSeletedString.length() < 1 )
                return ;
            
            String szUrl = BAIDU_SEARCH_QUERY + strSeletedString;
            Charset oCharset = Charset.defaultCharset();
            String szCharset = oCharset.displayName();
            String szUtf8Url = null;
            
            if( !szCharset.equals("UTF-8") )
            {
                try
                {
                    szUtf8Url = new String( szUrl.getBytes( Charset.defaultCharset() ), "UTF-8" );
                } 
                catch (UnsupportedEncodingException e)
                {
                    // On this exception szUtf8Url stays null and is still passed to Uri.parse
                    // below.
                    e.printStackTrace();
                }
            }
            else
            {
                szUtf8Url = szUrl;
            }
            
            // Unlike runHyperlink, this startActivity call is not wrapped in a catch for
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse( szUtf8Url ) );
            mActivity.startActivity(intent);
            
        }
    }
        
    /**
     * The selected string is passed on without the null or empty check that google and the phone
     * actions make.
     */
    private void send() 
    {
        String strText = mCoreInterface.getSelectedString();
        UtilShareAPI.SendText( mActivity, strText );
    }

    private void TTS() 
    {
        mActivity.onContextMenuTTSSelect();
    }

    /**
     * The number comes from the selected text. When that is null or empty, the hyperlink's text at
     * the cursor is used instead. With neither, the method returns and no contact screen opens.
     * For example, an empty selection inside a hyperlink with non-empty text adds that text as the
     * number.
     */
    private void addContact()
    {
        String strPhoneNumber = mCoreInterface.getSelectedString();
        if( strPhoneNumber == null || strPhoneNumber.length() <= 0 ){

            EV.HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
            if( oInfo != null && oInfo.szHyperText != null && oInfo.szHyperText.length() > 0 )
                strPhoneNumber = oInfo.szHyperText;
            else
                return;
        }
        
        UtilPhoneAPI.AddContact( mActivity, strPhoneNumber );
    }

    /**
     * Same fallback as addContact: selected text first, then hyperlink text, else return. The
     * message body argument is null.
     */
    private void SMS() 
    {
        String strPhoneNumber = mCoreInterface.getSelectedString();
        if( strPhoneNumber == null || strPhoneNumber.length() <= 0 ){

            EV.HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
            if( oInfo != null && oInfo.szHyperText != null && oInfo.szHyperText.length() > 0 )
                strPhoneNumber = oInfo.szHyperText;
            else
                return;
        }
        
        UtilPhoneAPI.SendSMS( mActivity, strPhoneNumber, null );
    }
        
    /**
     * Same fallback as addContact and SMS before handing the number to MakeCall.
     */
    private void call() 
    {
        String strPhoneNumber = mCoreInterface.getSelectedString();
        if( strPhoneNumber == null || strPhoneNumber.length() <= 0 ){

            EV.HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
            if( oInfo != null && oInfo.szHyperText != null && oInfo.szHyperText.length() > 0 )
                strPhoneNumber = oInfo.szHyperText;
            else
                return;
        }
        
        UtilPhoneAPI.MakeCall( mActivity, strPhoneNumber );
    }
    
    /**
     * The hyperlink info is passed to the engine as returned, with no null check.
     */
    private void removeHyperlink() 
    {
        EV.HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
        mCoreInterface.removeHyperlink( oInfo );
    }

    /**
     * For IMAGE or SHAPE selections the link text field is hidden. hideHyperlinkText is called
     * before createView builds the view.
     */
    private void editHyperlink()
    {
       UiHyperLinkInsertDialog oHyperLinkInsertDialog = new UiHyperLinkInsertDialog( mActivity );
       
       if (UiObjectToastButtons.SelectType.IMAGE.ordinal() == m_nSelectedType
       || UiObjectToastButtons.SelectType.SHAPE.ordinal() == m_nSelectedType)
       {
           oHyperLinkInsertDialog.hideHyperlinkText();
       }
       
       oHyperLinkInsertDialog.createView();
       oHyperLinkInsertDialog.show( true );
    }

    /**
     * Runs only when the engine reports a non-empty link. When bAutoHyper is 1 the whole link is
     * lowercased first, so "ABC" becomes "abc". If no activity can handle the intent, the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private void runHyperlink() 
    {
        EV.HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
        if( oInfo != null && oInfo.szHyperLink != null && oInfo.szHyperLink.length() > 0 )
        {
            if( oInfo.bAutoHyper == 1 )
                oInfo.szHyperLink = oInfo.szHyperLink.toLowerCase();
            
            Intent intent = new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( oInfo.szHyperLink ) );
            try
            {
                mActivity.startActivity( intent );
            }
            catch( ActivityNotFoundException e )
            {
            }
        }
    }
    
    /**
     * View mode 1 switches the engine to memo view with setMemoviewMode(1). View mode 2 reads the
     * comment text and its on-sheet rectangle and creates the memo dialog at those bounds. Other
     * modes do nothing.
     */
    private void memo() 
    {
        int nViewMode = mActivity.getViewMode();
        if( 1 == nViewMode )
        {
            mCoreInterface.setMemoviewMode(1);
        }
        if( 2 == nViewMode )
        {
           String strComment = mActivity.getCoreInterface().getCommentText();
           
           UiMemoDialog oUiMemoDialog = new UiMemoDialog(mActivity);

           // The rectangle is used without a null check, and its four edges are passed to the
           // dialog separately.
           Rect oMemoRect = mCoreInterface.getSheetCommentPosition();
           
           oUiMemoDialog.create( strComment, oMemoRect.left, oMemoRect.top, oMemoRect.right, oMemoRect.bottom );
        }
    }
    
    /**
     * Format copy and format paste share one engine call and differ only in the mode: Copy in
     * formatCopy, Paste here.
     */
    private void formatPaste() 
    {
        mCoreInterface.setFormatCopyPaste( CoCoreFunctionInterface.FormatCopyPasteMode.Paste );
    }

    private void formatCopy() 
    {
        mCoreInterface.setFormatCopyPaste( CoCoreFunctionInterface.FormatCopyPasteMode.Copy );
    }
    
    /**
     * Paste goes through the activity's clipboard helper rather than the engine; the flag is true
     * only for PASTE_VALUE.
     */
    private void paste( boolean bPasteValue ) 
    {
        EvClipboardHelper oHelper = mActivity.getClipboardManager();
        oHelper.doPaste( bPasteValue );
    }

    /**
     * Cut and copy go straight to the engine, unlike paste, which uses the clipboard helper.
     */
    private void cut() 
    {
        mCoreInterface.cut();
    }

    private void copy() 
    {
        mCoreInterface.copy();
    }
        
}

/*
 * Answers enable/disable questions for the sheet editor's toolbar and menus, using state cached
 * from the core interface: cell info, format info, sheet info, an edit-status bit field and an
 * edit-mode bit field. update() fills whichever snapshots are still null and always refreshes the
 * caret info, while each updateXxx method refetches a single snapshot, so callers must refresh
 * before they ask. statusCheck maps a toolbar id to the matching can/is predicate. Most predicates
 * read the cached selection range or the cell-type bits instead of calling the engine, and
 * canEditChart also switches the activity's function bar as a side effect.
 */
package com.privenex.sheet;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

public class UxSheetCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_SHEET_TOOLBAR_ID,
												E,
												E.EV_EDIT_CURSOR_MODE,
												E.EV_STATUS,
												E.EV_SHEET_FORMAT,
												E.EV_SHEET_CELL_TYPE,
												E.EV_SHEET_EDITOR_STATUS,
												E.EV_BORDER_STYLE{
	private UxSheetEditorActivity	m_oSheetActivity = null;
	private CoCoreFunctionInterface	m_oCoreInterface = null;
	private EvClipboardHelper		m_oClipboardHelper = null;
	
	EV.SHEET_CELL_INFO		m_sCellInfo = null;	// current cell info
	EV.SHEET_FORMAT_INFO	m_sFormatInfo = null;
	EV.SHEET_INFO          m_sSheetInfo = null;

	/**
	 * Bit field from getSheetEditStauts, and only updateEditInfo sets it. Bit 2 drives canUndo and
	 * bit 1 drives canRedo, so both report stale values until updateEditInfo runs.
	 */
	long					m_nEditStatus = 0;
	/**
	 * Bit field set through setEditMode. Any nonzero value means edit mode, isEditInFieldMode
	 * tests bit 4 and isSelectionFunctionMode tests bit 0x10.
	 */
	int						m_nEditMode = 0;
	UserClasses.BORDER_STYLE	m_eLatestBorderStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;		// 최근에 선택한 Border 종류 저장, default는 Thin
	
	
	
	public UxSheetCoreStatusHelper(UxSheetEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler) {
		super(a_oActivity);
		
		m_oSheetActivity = a_oActivity;
		// The core interface is fetched once here and reused by every query, so the activity must
		// already hold it when this helper is built.
		m_oCoreInterface = m_oSheetActivity.getCoreInterface();
		m_oClipboardHelper = a_oClipBoardHelper;
		m_oObjectHandler = a_oObjectHandler;
	}
	
	@Override
	public void update(){
		// Cell and format snapshots are fetched only while still null, so update() never refreshes
		// them afterwards; updateCellInfo and updateFormatInfo do that.
		if( m_sCellInfo == null )
			m_sCellInfo = m_oCoreInterface.getSheetCellInfo();
		
		if( m_sFormatInfo == null )
			m_sFormatInfo = m_oCoreInterface.getSheetFormatInfo();
		
		if( m_sSheetInfo == null)
			updateSheetInfo();
		
		// Caret info is refreshed on every call because canObjectZOrder reads it.
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		m_oSheetActivity.CheckFunctionBar();
	}

	@Override
	public boolean statusCheck( int a_nToolBarId ){
		boolean bEnable = false;	
		
		// On a protected sheet only ids 0 and 3 can be enabled; every other id falls through with
		// false instead of reaching the assertion below.
		if( m_oCoreInterface.isProtectSheet() == true ) {
			
			switch( a_nToolBarId ){
				case 0:
					bEnable = canSave();
					break;
				case 3:
					bEnable = canCopy();
					break;
			}
			
		} else {

			switch( a_nToolBarId )
			{
				case 0:
					bEnable = canSave();
					break;				
					
				case 1:
					bEnable = canUndo();
					break;
		
				case 2:
					bEnable = canRedo();
					break;
		
				case 3:
					// While bit 0x10 of the edit mode is set, this and the other
					// selection-dependent ids return false at once.
					if( isSelectionFunctionMode() )
						return false;
					
					if( canCopy() == true || canCut() == true || canPaste() == true )
						bEnable = true;
					break;

				case 4:
				case 5:
				case 6:
				case 10:
					if( isSelectionFunctionMode() )
						return false;
					
					bEnable = isCellSelected();
					break;
					
				case 7:
					if( isSelectionFunctionMode() )
						return false;
					
					// Enabled for a single cell, or for a wider selection when the format info's
					// cell type is nonzero.
					bEnable = isSingleCell();
					if( !bEnable && isCellSelected() && !isEmptyCell() )
						bEnable = true;
					break;	
					
				case 8:
					if( isSelectionFunctionMode() )
						return false;
					
					bEnable = canFillsBorder();
					break;
					
				case 9:
					bEnable = canEditChart();
					break;
				
				default:
					// Ids outside 0 to 10 raise the error only in the unprotected branch.
					throw new AssertionError("UxSheetToolBarUpdater - statusCheck");	
			}
		}		
		return bEnable;
	}
	
	public boolean isMergeCells(){
		// The -1 test is needed because -1 has every bit set and would pass the mask; for example
		// dwCellType 0x21 returns true, while -1 is rejected. isHiddenRow and isHiddenCol use the
		// same guard.
		if( (m_sFormatInfo.dwCellType & 0x20) != 0 && m_sFormatInfo.dwCellType != -1 )
			return true;
		else return false;
	}
	
	public boolean isSingleMergeCell(){
		// Needs bit 0x20 plus a selection exactly one row and one column wide, e.g. rows 4..4 and
		// cols 2..2.
		if( isMergeCells() && (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0
			&& (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0 )
			return true;
		else return false;
	}
	
	public boolean isSingleColumn(){
		if( (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0 )
			return true;
		else return false;
	}
	
	public boolean isSingleRow(){
		if( (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0 )
			return true;
		else return false;
	}
	
	public boolean isSingleCell(){
		boolean ret = false;
		
		// An nCol1 of -1 is treated as no selection, matching isCellSelected.
		if( m_sCellInfo.tSelectedRange.nCol1 == -1 ){
			ret = false;
		}else if( (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0 &&
				(m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0 ){
			ret = true;
		}
		// the active range covers the whole selection
		else if( (((m_sCellInfo.tActiveRange.nRow1 == m_sCellInfo.tSelectedRange.nRow1) && 
				(m_sCellInfo.tActiveRange.nRow2 == m_sCellInfo.tSelectedRange.nRow2)) &&
				(m_sCellInfo.tActiveRange.nCol1 == m_sCellInfo.tSelectedRange.nCol1) && 
				(m_sCellInfo.tActiveRange.nCol2 == m_sCellInfo.tSelectedRange.nCol2) ) ){
			
			ret = true;
		}
		return ret;
	}
	
	public boolean isCellSelected(){
		if( m_sCellInfo.tSelectedRange.nCol1 == -1 )
			return false;
		else return true;
	}
	
	public boolean isEmptyCell(){
		if( m_sFormatInfo.dwCellType == 0 )
			return true;
		else return false;
	}
	
	
	public boolean isHiddenRow(){
		if( (m_sFormatInfo.dwCellType & 0x40) != 0 && m_sFormatInfo.dwCellType != -1 )
			return true;
		else return false;
	}
	
	public boolean isHiddenCol(){
		if( (m_sFormatInfo.dwCellType & 0x80) != 0 && m_sFormatInfo.dwCellType != -1 )
			return true;
		else return false;
	}
	
	boolean isWholeRows(){
		// Compares the column span, not the count: nCol1 0 and nCol2 0x7fff gives a span of 0x7fff
		// and returns true.
		if( (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) >= 0x7fff )
			return true;
		else return false;
	}
	
	boolean isWholeCols(){
		// Same span test as isWholeRows, applied to rows with the larger bound 0xffff.
		if( (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) >= 0xffff )
			return true;
		else return false;
	}
	
	boolean isPartRows(){
		if( (m_sCellInfo.tSelectedRange.nRow2 - m_sCellInfo.tSelectedRange.nRow1) == 0 )
			return true;
		else return false;
	}
	
	boolean isPartCols(){
		if( (m_sCellInfo.tSelectedRange.nCol2 - m_sCellInfo.tSelectedRange.nCol1) == 0 )
			return true;
		else return false;
	}
	
	
	public boolean isProtectSheet(){
		// Sheet info is created and filled lazily on the first call only. Later calls reuse the
		// cached flag until updateSheetInfo refills it, and only the value 1 counts as protected.
		if( m_sSheetInfo == null ){
			m_sSheetInfo = ICoEngineInterface.getInterface().EV().getSheetInfo();
			m_oCoreInterface.getSheetDetailInfo(m_sSheetInfo);
		}
		if( m_sSheetInfo.bProtectSheet == 1 )
			return true;
		else 
			return false;
	}
	
	boolean isFreezeSheet(){
		// No lazy load here: sheet info must already exist through update, updateSheetInfo or
		// isProtectSheet.
		if( m_sSheetInfo.bFreeze != 0 )
			return true;
		else return false;
	}
	
	public boolean isSheetEditMode(){
		return m_nEditMode != 0 ? true : false;
	}
	
	public boolean isEditInFieldMode(){
		return (m_nEditMode & 4) != 0 ? true : false;
	}
	
	public boolean isSelectionFunctionMode(){
		return (m_nEditMode & 0x10) != 0 ? true:false;
	}
	
	public void setEditMode( int a_nEditMode ){
		// The mode is stored before the message is sent, so handlers of MSG_SHEET_EDITMODE_CHANGED
		// read the new value.
		m_nEditMode = a_nEditMode;
		m_oSheetActivity.getHandler().sendEmptyMessage( UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDITMODE_CHANGED );
	}
	
	public int getEditMode(){ return m_nEditMode; }
	
	public void updateEditInfo(){
		m_nEditStatus = m_oCoreInterface.getSheetEditStauts();
	}
	
	public void updateCellInfo(){
		m_sCellInfo = m_oCoreInterface.getSheetCellInfo();
	}
	
	public void updateFormatInfo(){
		m_sFormatInfo = m_oCoreInterface.getSheetFormatInfo();
	}
	
	public void updateSheetInfo(){
		// Unlike update(), this refills sheet info on every call, keeping the existing object and
		// creating one only when none exists yet.
		if( m_sSheetInfo == null ){
			m_sSheetInfo = ICoEngineInterface.getInterface().EV().getSheetInfo();
		}
		m_oCoreInterface.getSheetDetailInfo(m_sSheetInfo);	
	}
	
	@Override
	public boolean canPaste(){
		// Paste needs a selection, an unprotected sheet and text on the clipboard. The checks
		// short-circuit in that order, so the clipboard is queried last.
		if( isCellSelected() == false || isProtectSheet() == true || m_oClipboardHelper.hasText() == false ){
			return false;
		}else return true;
	}
	
	@Override
	public boolean canSave(){
		return m_oCoreInterface.isModified();
	}
	
	@Override
	public boolean canUndo(){
		// Tests bit 2 of the cached edit status; e.g. status 3 enables both undo and redo, while
		// status 2 enables only undo.
		return (m_nEditStatus & 2L) == 2L ? true : false;
	}
	
	@Override
	public boolean canRedo(){
		return (m_nEditStatus & 1L) == 1L ? true : false;
	}
	
	@Override
	public boolean canCopyCut(){
		return true;
	}
	
	public boolean canCopy(){
		return true;
	}
	
	public boolean canCut(){
		return isProtectSheet() ? false : true;
	}
	
	@Override
	public boolean canFont(){
		return true;
	}
	
	@Override
	public boolean canParagraph(){
		return true;
	}
	
	@Override
	public boolean canBullets(){
		return true;
	}
	
	@Override
	public boolean canFormatCopy(){
		return false;
	}
	
	@Override
	public boolean canFormatPaste(){
		return false;
	}
	
	@Override
	public boolean isModified(){
		return m_oCoreInterface.isModified();
	}
	
	public boolean canEditChart(){
		boolean ret = false;
		// Object type 8 enables chart editing and disables the function bar. Otherwise the bar is
		// cleared on a protected sheet and re-enabled on an unprotected one. Because statusCheck
		// calls this for id 9, each toolbar check also resets the function bar.
		if( m_oObjectHandler.getObjectType() == 8 ){
			ret = true;
		}
		
		
		if( ret ){
			m_oSheetActivity.m_oFunctionbar.setEnable(false);
		}else{
			if(isProtectSheet()){
				m_oSheetActivity.m_oFunctionbar.clearFxEdit();
			}else{
				m_oSheetActivity.m_oFunctionbar.setEnable(true);
			}
		}
		return ret;
	}
	
	public boolean canFillsBorder(){	
		return isCellSelected();
	}
	
	public void setLastestBorderStyle( UserClasses.BORDER_STYLE a_eLatestBorderStyle ){
		m_eLatestBorderStyle = a_eLatestBorderStyle;
	}
	
	public UserClasses.BORDER_STYLE getLastestBorderStyle(){
		return m_eLatestBorderStyle;
	}
	
	@Override
	public boolean canObjectZOrder(){		
		// Uses the caret snapshot taken in update(), so it reflects the last update call.
		return m_oCaretInfo.bCaret == 7;
	}
	public boolean canSort(){
		// The null checks come first and short-circuit, so sort reports unavailable before
		// update() has loaded the snapshots. After that it needs a nonzero cell type and a
		// selection that isSingleCell rejects.
		return m_sFormatInfo!=null&&m_sCellInfo!=null && !isEmptyCell() && !isSingleCell() ;
	}
	
	@Override
	public boolean canObjectUngroup(){
		return false;
	}
	
	@Override
	public boolean canMergeCells(){
		boolean ret = true;
		boolean isSingleCell = isSingleCell();
		boolean isCellSelected = isCellSelected();
		
		// An already merged selection cannot be merged again. Otherwise merging needs a selection
		// that isSingleCell rejects, so a range equal to the active range is also refused.
		if( isMergeCells() ){
			ret = false;
		}else if( !isSingleCell && isCellSelected ){
			ret = true;
		}else{
			ret = false;
		}
		
		return ret;
	}
	
    @Override
	public boolean canEditProperty(){	
    	boolean ret = false;
    	
    	// Only object types 1, 8, 11 and 12 enable property editing; any other type yields false.
    	switch( m_oObjectHandler.getObjectType() ){
    		case 1:
    		case 8:
    		case 11:
    		case 12:
    			ret = true;
    			break;
    	}    	
    	return ret;
	}

}

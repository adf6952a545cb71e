/*
 * Keeps a snapshot of the word editor's state and answers, from that snapshot, which toolbar and
 * menu actions are enabled. update() pulls BWP info, caret info and cell status bits from the core
 * interface into fields, then asks the activity to refresh its options menu. The can* predicates
 * mostly test bit masks and code values in those cached fields, so update() has to run before they
 * report current state. Some predicates also read the object handler's current object type, and a
 * few query the core interface or clipboard directly. statusCheck maps toolbar ids to these
 * predicates.
 */
package com.privenex.word;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UDM;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.E;

public class UxWordCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_WORD_TOOLBAR_ID, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_EDIT_OBJECT_TYPE {
	
	private UxWordEditorActivity m_oWordActivity 			= null;
	private CoCoreFunctionInterface m_oCoreInterface 		= null;
	private EvClipboardHelper m_oClipboardHelper 			= null;
	/**
	 * Defaults to true; when false, canSetCellAttribute, canInsertObject and canShape return false
	 * whatever the cached state is.
	 */
	private boolean m_bEditableMode							= true;
	/**
	 * Cell status bits from the last update(); canDeleteCells, canMergeCells and canInsertCell
	 * test masks against it, and it stays 0 (all three false) until update() first runs.
	 */
	private long m_lCellStatusOp 							= 0;
	
	/*************************************************************************
	 * Constructor
	 *************************************************************************/
	public UxWordCoreStatusHelper(UxWordEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler) {
		super(a_oActivity);
		m_oWordActivity = a_oActivity;
		m_oCoreInterface = m_oWordActivity.getCoreInterface();
		m_oClipboardHelper = a_oClipBoardHelper;
		m_oObjectHandler = a_oObjectHandler;
	}
	
	@Override
	public void update() {
		// All three fields are assigned before refreshOptionsMenu, so anything that call reads
		// back from this helper sees the new values rather than the previous snapshot.
		mBWPInfo = m_oCoreInterface.getBWPInfo();
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		
		m_lCellStatusOp = m_oCoreInterface.getBWPCellStatusInfo();
		m_oWordActivity.refreshOptionsMenu();
	}

	@Override
	public boolean statusCheck(int a_nToolBarId) {
		// Only toolbar ids 0 to 10 have a case; any other id throws AssertionError, so adding a
		// toolbar id needs a case here.
		switch(a_nToolBarId)
		{
			case 0:
				return canSave();
			case 1:
				return canUndo();
			case 2:
				return canRedo();
			case 3:
				return true;
			case 4:
				return canFont();
			case 5:
				return canParagraph();
			case 6:
				return canBullets();
			case 7:
				return canInsertObject();
			case 8:
			// Ids 8 and 9 share one rule: enabled if either the cell attribute test or the shape
			// test passes. For example, nStatusOP 0x20 in editable mode returns true without
			// consulting canShape.
			case 9:
				if(canSetCellAttribute())
					return true;
				else if(canShape())
					return true;
				return false;
			case 10:
				return canSetCellAttribute();
			default:
				throw new AssertionError("UxWordToolBarUpdater - statusCheck");
		}
	}
	
	@Override
	public boolean canSave() {
		return m_oCoreInterface.isModified();
	}
	
	@Override
	public boolean canPaste() {
		return m_oClipboardHelper.hasText();
	}
	
	@Override
	public boolean canUndo() {
		return (mBWPInfo.nStatusOP&2) == 2;
	}
	
	@Override
	public boolean canRedo() {
		return (mBWPInfo.nStatusOP&1) == 1;
	}
	
	public boolean canSetCellAttribute() {
		// True only when editable, the object handler's type is not 10, and nStatusOP has bit 0x20
		// or 0x800 set; 0x820 passes both tests, while 0x10 leaves the result false.
		boolean result = false;
		if(m_bEditableMode) 
			if(m_oObjectHandler.getObjectType() != 10) {
				if((mBWPInfo.nStatusOP&0x20) == 0x20)
					result = true;
				if((mBWPInfo.nStatusOP&0x800) == 0x800)
					result = true;
			}
		return result;
	}

	public boolean canInsertObject() {
		return m_bEditableMode;
	}	
	
	@Override
	public boolean canCopyCut() {
		return true;
	}
	
	@Override
	public boolean canFormatCopy() {
		return (mBWPInfo.nStatusOP&0x8000) == 0x8000;
	}

	@Override
	public boolean canFormatPaste() {
		return (mBWPInfo.nStatusOP&0x10000) == 0x10000;
	}

	@Override
	public boolean canFont() {
		// Three independent tests can each enable the result, but an object-handler type of 10
		// returns false before any of them runs; nCaretMode 0 with nObjectType 2 still gives true
		// through the second test.
		boolean bEnable = false;
		
		if( m_oObjectHandler.getObjectType() == 10 )
			return false;
		
		if(mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5 && mBWPInfo.nCaretMode != 7)
			bEnable = true;
		
		if(mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7 || mBWPInfo.nObjectType == 1 || mBWPInfo.nObjectType == 2)
			bEnable = true;
		
		if((mBWPInfo.nStatusOP&0x20) == 0x20 || (mBWPInfo.nStatusOP&0x800) == 0x800)
			bEnable = true;
		return bEnable;
	}

	@Override
	public boolean canParagraph() {		
		// Like canFont but without object types 1 and 2 and without the 0x20/0x800 status bits, so
		// a selection enabled only by those bits allows font but not paragraph.
		boolean bEnable = false;
		
		if( m_oObjectHandler.getObjectType() == 10 )
			return false;
		
		if(mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5 && mBWPInfo.nCaretMode != 7)
			bEnable = true;
		
		if(mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7)
			bEnable = true;		
		return bEnable;
	}

	@Override
	public boolean canBullets() {
		if( mBWPInfo.nCaretMode != 0 && 
			mBWPInfo.nCaretMode != 5 && 
			mBWPInfo.nCaretMode != 7 &&
			m_oObjectHandler.getObjectType() != 10 )
			return true;
		return false;
	}
	
	public boolean canShape() {
		if(m_bEditableMode) {
			if(	mBWPInfo.nObjectType == 6 || 
				mBWPInfo.nObjectType == 7 || 
				mBWPInfo.nObjectType == 9 ||
				mBWPInfo.nObjectType == 15)
				return true;
		}
		return false;
	}
	
	public boolean canHyperlink() {
		return canBullets();
	}
	
	public boolean canEditCells() {
		// Tests the same status bits as canSetCellAttribute, but ignores editable mode.
		if ((mBWPInfo.nStatusOP&0x20) != 0 || (mBWPInfo.nStatusOP&0x800) != 0) {
			if( m_oObjectHandler.getObjectType() != 10 )
				return true;
		}
		return false;
	}
	
	public boolean canDeleteCells() {
		// Either bit enables deletion: 0x80 gives true, while 0x100 alone gives false.
		return ((m_lCellStatusOp&0x40L) != 0) || ((m_lCellStatusOp&0x80L) != 0);
	}
	
	@Override
	public boolean canMergeCells() {
		return (m_lCellStatusOp&0x100L) == 0x100L;
	}
	
	@Override
	public boolean isModified() {
		return m_oCoreInterface.isModified();
	}
	
	@Override
	public boolean canObjectZOrder() {
		// The caret test reads the caret info rather than the BWP info; both were fetched by the
		// same update() call.
		if( m_oCaretInfo.bCaret == 7 && mBWPInfo.nObjectType != 0)
				return true; 
		return false;
	}
	
	@Override
	public boolean canObjectUngroup() {
		return m_oObjectHandler.isIncludedObjectType(10);  
	}
	
	public boolean canAddBookMark() {
		return m_oCoreInterface.canInsertBookmark();
	}
	
	public boolean canInsertCell() {
		return (m_lCellStatusOp&0x1000L) == 0x1000L;
	}
	
	@Override
	public boolean canEditProperty() {
		// Switches on the object handler's type, not mBWPInfo.nObjectType. Type 0 defers to
		// whether the caret task reports the caret enabled, the listed types give true, and every
		// other type gives false.
		switch (m_oObjectHandler.getObjectType()) {
		case 0:
			return m_oWordActivity.getCaretTask().isCaretEnable();
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 9:
		case 10:
		case 14:
		case 15:
		case 16:
			return true;
		}
		
		return false;
	}
}

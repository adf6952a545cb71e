/*
 * Works out, from the slide editor's cached core state, which toolbar and menu commands are
 * enabled. update() pulls the BWP info, caret info and cell status bits from the core interface
 * into fields shared with the base class, then asks the activity to rebuild its options menu. The
 * can* methods and statusCheck() read only those cached values plus the object handler and
 * clipboard helper, so they reflect the last update(). Most checks also require editable mode, and
 * setEditableMode() re-runs update() so the menu follows the change.
 */
package com.privenex.slide;

import android.content.res.Configuration;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UDM;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.E;

public class UxSlideCoreStatusHelper extends UxCoreStatusHelper implements UDM.UDM_SLIDE_TOOLBAR_ID,E.EV_EDIT_CURSOR_MODE,E.EV_STATUS,E.EV_EDIT_OBJECT_TYPE
{
	private UxSlideEditorActivity 			m_oSlideActivity = null;
	private CoCoreFunctionInterface 		m_oCoreInterface = null;
	private EvClipboardHelper 				m_oClipboardHelper = null;

	/**
	 * Gates most can* checks; canSave, the format copy and paste checks, slideshow, z-order,
	 * ungroup, merge and edit-property checks ignore it.
	 */
	private boolean							m_bEditableMode = true;
	/**
	 * Cell status bits from the last update(); only canMergeCells reads them.
	 */
	private long							m_lCellStatusOp = 0;

	public UxSlideCoreStatusHelper( UxSlideEditorActivity a_oActivity, EvClipboardHelper a_oClipBoardHelper, EvObjectProc a_oObjectHandler )
	{
		super( a_oActivity );

		m_oSlideActivity = a_oActivity;
		m_oCoreInterface = m_oSlideActivity.getCoreInterface();
		m_oClipboardHelper = a_oClipBoardHelper;
		m_oObjectHandler = a_oObjectHandler;
	}

	/**
	 * The options menu is refreshed last so that its rebuild sees the freshly cached state.
	 */
	@Override
	public void update()
	{
		mBWPInfo 			= m_oCoreInterface.getBWPInfo();
		m_oCaretInfo 		= m_oCoreInterface.getCaretInfo();
		m_lCellStatusOp 	= m_oCoreInterface.getBWPCellStatusInfo();
		m_oSlideActivity.refreshOptionsMenu();
	}

	/**
	 * Maps toolbar ids 0 to 10 to the matching check; any other id throws AssertionError rather
	 * than returning false.
	 */
	@Override
	public boolean statusCheck( int a_nToolBarId )
	{
		boolean bEnable = false;

		switch ( a_nToolBarId )
		{
			case 0			:	bEnable = canSave();						break;

			case 1			:	bEnable = canUndo();						break;
			case 2			:	bEnable = canRedo();						break;
			case 3			:	bEnable = true;								break;

			case 4			:	bEnable = canFont();						break;
			case 5			:	bEnable = canParagraph();					break;

			case 6			:	bEnable = canBullets();						break;

			case 7			:	bEnable = canInsertObject();				break;

			// Ids 8 and 9 are enabled when either cell attributes or shape formatting is allowed,
			// so a status bit alone is enough even with no shape selected.
			case 8			:
			case 9			:	if( canSetCellAttribute() )					bEnable = true;
								else if ( canShape() )						bEnable = true; 
								else										bEnable = false;
								break;

			case 10			:    bEnable = canSetCellAttribute();			break;

			default         :	throw new AssertionError("UxSlideToolBarUpdater - statusCheck");

		}

		return bEnable;
	}

	@Override
	public boolean canSave() {
		return m_oCoreInterface.isModified();
	}

	@Override
	public boolean canPaste() {
		return m_bEditableMode && m_oClipboardHelper.hasText();
	}

	@Override
	public boolean canUndo() {
		// Undo reads bit 2 and redo reads bit 1 of nStatusOP, so nStatusOP = 3 enables both while
		// editable.
		return m_bEditableMode && (mBWPInfo.nStatusOP & 2) == 2;

	}

	@Override
	public boolean canRedo() {
		return m_bEditableMode && (mBWPInfo.nStatusOP & 1) == 1;
	}

	@Override
	public boolean canCopyCut() {		
		return m_bEditableMode;
	}

	@Override
	public boolean canFormatCopy() {
		return (mBWPInfo.nStatusOP & 0x8000) == 0x8000;		
	}

	@Override
	public boolean canFormatPaste() {		
		return (mBWPInfo.nStatusOP & 0x10000) == 0x10000;
	}

	/**
	 * Depends only on screen orientation: portrait always gives false.
	 */
	public boolean canDoSlideshow() {		
		return m_oSlideActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public boolean canFont() {

		boolean bEnable = false;
		if(	m_bEditableMode && 
				m_oObjectHandler.getObjectType() != 10 )
		{
			// Excludes caret mode 0, object types 5 and 9, and the pairing of caret mode 7 with
			// object type 0; for example caret mode 7 with object type 0 gives false here.
			bEnable = !(mBWPInfo.nCaretMode == 0 || 
					mBWPInfo.nObjectType == 5 || 
					mBWPInfo.nObjectType == 9 ||
					(mBWPInfo.nCaretMode == 7 && mBWPInfo.nObjectType == 0 ) );

			// Bit 0x800 overrides the exclusions above, though editable mode and the handler type
			// check still apply.
			if ( (mBWPInfo.nStatusOP & 0x800) == 0x800 ) {
				bEnable = true;
			}
		}

		return bEnable;
	}

	/**
	 * Same exclusions as canFont plus object type 4, but with no 0x800 override.
	 */
	@Override
	public boolean canParagraph() {
		return 	m_bEditableMode 	           && 
				mBWPInfo.nCaretMode != 0 &&
				mBWPInfo.nObjectType != 5 	&& 
				mBWPInfo.nObjectType != 9    && 
				mBWPInfo.nObjectType != 4    &&
				!(mBWPInfo.nCaretMode == 7 && mBWPInfo.nObjectType == 0) &&
				m_oObjectHandler.getObjectType() != 10;
	}

	@Override
	public boolean canBullets() {
		return 	m_bEditableMode 				&&
				mBWPInfo.nCaretMode != 0    	&&
				mBWPInfo.nCaretMode != 5 	&&
				mBWPInfo.nCaretMode != 7 	&&
				m_oObjectHandler.getObjectType() != 10;
	}

	/**
	 * Shape formatting only needs editable mode and one of object types 6, 7, 9 or 15; the handler
	 * type is not consulted.
	 */
	public boolean canShape() {
		return m_bEditableMode && (mBWPInfo.nObjectType == 6 || 
								   mBWPInfo.nObjectType == 7 || 
								   mBWPInfo.nObjectType == 9 ||
								   mBWPInfo.nObjectType == 15 );
	}

	public boolean canInsertObject() {
		return m_bEditableMode;
	}

	public boolean canInsertShape() {
		return m_bEditableMode;
	}

	public boolean canSetFillColor() {
		boolean bEnable = false;

		if ( m_bEditableMode &&
				m_oObjectHandler.getObjectType() != 10 ) {
			bEnable = false;
			// Unlike canShape and canSetBorderColor, object type 9 is not in this list.
			if ( mBWPInfo.nObjectType == 6 || 
					mBWPInfo.nObjectType == 7 || 
					mBWPInfo.nObjectType == 15 ) {
				bEnable = true;
			}

			// Either status bit enables the colour even when the object type did not match.
			if ( (mBWPInfo.nStatusOP & 0x20) == 0x20 ||
					(mBWPInfo.nStatusOP & 0x800) == 0x800 ) {
				bEnable = true;
			}
		}

		return bEnable;
	}

	public boolean canSetBorderColor() {

		boolean bEnable = false;

		if ( m_bEditableMode &&
				m_oObjectHandler.getObjectType() != 10 ) {
			bEnable = false;
			if ( mBWPInfo.nObjectType == 6 || 
					mBWPInfo.nObjectType == 7 || 
					mBWPInfo.nObjectType == 9 ||
					mBWPInfo.nObjectType == 15 ) {
				bEnable = true;
			}

			if ( (mBWPInfo.nStatusOP & 0x20) == 0x20 ||
					(mBWPInfo.nStatusOP & 0x800) == 0x800 ) {
				bEnable = true;
			}
		}

		return bEnable;
	}

	/**
	 * Enabled only by status bits 0x20 or 0x800, with no object type check.
	 */
	public boolean canSetCellAttribute() {

		boolean bEnable = false;

		if ( m_bEditableMode &&
				m_oObjectHandler.getObjectType() != 10 ) {
			bEnable = false;

			if ( (mBWPInfo.nStatusOP & 0x20) == 0x20 ||
					(mBWPInfo.nStatusOP & 0x800) == 0x800 ) {
				bEnable = true;
			}
		}

		return bEnable;
	}

	/* Return boolean 'document has been modified or not' */
	@Override
	public boolean isModified() {
		return m_oCoreInterface.isModified();
	}

	@Override
	public boolean canObjectZOrder() {
		// Uses the cached caret info rather than the BWP caret mode, and needs a non-zero BWP
		// object type.
		return m_oCaretInfo.bCaret == 7 && mBWPInfo.nObjectType != 0;
	}

	public void setEditableMode( boolean a_bEnable )
	{
		m_bEditableMode = a_bEnable;
		// Re-reads core state so the options menu reflects the new mode at once.
		update();
	}

	@Override
	public boolean canObjectUngroup() {
		return m_oObjectHandler.isIncludedObjectType( 10 );
	}

	@Override
	public boolean canMergeCells() {
		// Bit 0x100 of the long cell status value fetched in update().
		return (m_lCellStatusOp & 0x100L) == 0x100L;
	}

	@Override
	public boolean canEditProperty() {
		boolean bEnable = false;

		// Switches on the object handler's type, not the cached BWP object type; types not listed
		// stay false.
		switch ( m_oObjectHandler.getObjectType() )
		{
			// With no object type, editing properties follows whether the caret task currently has
			// the caret enabled.
			case 0:	bEnable = m_oSlideActivity.getCaretTask().isCaretEnable(); 	break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
			case 15:
			case 16: bEnable = true; break;

			default: break;
		}

		return bEnable;
	}
}

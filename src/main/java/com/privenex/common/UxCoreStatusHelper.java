package com.privenex.common;

import com.privenex.evengine.EV;

/**
 * Base of the editors' toolbar status helpers: each editor answers from the core's state whether
 * a toolbar command is available now. update() refreshes the cached core state the answers use.
 */
public abstract class UxCoreStatusHelper
{
	protected UxDocEditorBase m_oDocEditor = null;
	/** Core state cached by update(): edit status, caret, and the object handler that reads objects. */
	protected EV.BWP_OP_INFO mBWPInfo = null;
	protected EV.CARET_INFO m_oCaretInfo = null;
	protected EvObjectProc m_oObjectHandler = null;
	
	public UxCoreStatusHelper(UxDocEditorBase a_oDocEditor)
	{
		m_oDocEditor = a_oDocEditor;
	}
	
	/**
	 * Whether the toolbar item a_nToolBarId is available.
	 */
	public abstract boolean statusCheck(int a_nToolBarId);
	
	/**
	 * Reads the current state from the core again.
	 */
	public abstract void update();
	
	public abstract boolean canUndo();
	public abstract boolean canRedo();
	public abstract boolean canSave();
	public abstract boolean canCopyCut();
	public abstract boolean canPaste();
	public abstract boolean canFont();
	public abstract boolean canParagraph();
	public abstract boolean canBullets();
	public abstract boolean canFormatCopy();
	public abstract boolean canFormatPaste();
	public abstract boolean canMergeCells();
	public abstract boolean canObjectUngroup();
	public abstract boolean canObjectZOrder();
	public abstract boolean isModified();
	
	/**
	 * Whether the selection's properties can be edited. No editor allows it unless it says so.
	 */
	public boolean canEditProperty()
	{
		return false;
	}
	
	/**
	 * Whether cell selection currently feeds a function being typed; only the sheet editor has
	 * this mode.
	 */
	public boolean isSelectionFunctionMode()
	{
		return false;
	}
}

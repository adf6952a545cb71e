/*
 * Reports which editing commands a text toolbar may enable. Undo, redo and copy or cut depend on
 * the engine status held in mBWPInfo, save follows the core interface's modified flag, and every
 * other command check, along with statusCheck, returns false while update does nothing.
 */
package com.privenex.common.helpers;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;

public class UxTextToolbarUpdater extends UxCoreStatusHelper implements E.EV_STATUS
{
    static UxTextToolbarUpdater m_oInstance														= null;
    CoCoreFunctionInterface m_oCoreInterface													= null;
    EV.BWP_OP_INFO mBWPInfo																		= null;
    EV.CARET_INFO m_oCaretInfo																	= null;
    EvObjectProc m_oObjectHandler																= null;
    
    public UxTextToolbarUpdater(UxDocEditorBase handler)
    {
        super(handler);
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    }
    
    @Override
    public boolean statusCheck( int nToolbarResId )
    {
        return false;
    }
    
    @Override
    public void update()
    {
    }
    
    @Override
    public boolean canUndo()
    {
        // Bit value 2 of nStatusOP allows undo and bit value 1 allows redo; for example nStatusOP
        // 3 enables both, 2 enables undo only, and a null mBWPInfo disables both.
        if( mBWPInfo != null && (mBWPInfo.nStatusOP & 2) == 2 )
            return true;
        
        return false;
    }
    
    @Override
    public boolean canRedo()
    {
        if( mBWPInfo != null && (mBWPInfo.nStatusOP & 1) == 1 )
            return true;
        
        return false;
    }
    
    @Override
    public boolean canSave()
    {
        // Save is offered exactly when the core interface reports the document as modified.
        return isModified();
    }

    @Override
    public boolean canCopyCut()
    {
        // Copy and cut are allowed whenever status info is present, whatever its flags hold.
        if( mBWPInfo != null )
            return true;
        
        return false;
    }
    
    @Override
    public boolean canPaste()
    {
        return false;
    }

    @Override
    public boolean canFont()
    {
        return false;
    }
    
    @Override
    public boolean canParagraph()
    {
        return false;
    }

    @Override
    public boolean canBullets()
    {
        return false;
    }
    
    @Override
    public boolean canObjectZOrder()
    {
        return false;
    }

    @Override
    public boolean canObjectUngroup()
    {
        return false;
    }
    
    @Override
    public boolean canMergeCells()
    {
        return false;
    }

    @Override
    public boolean canFormatCopy()
    {
        return false;
    }

    @Override
    public boolean canFormatPaste()
    {
        return false;
    }
    
    @Override
    public boolean isModified()
    {
        return m_oCoreInterface.isModified();
    }
}

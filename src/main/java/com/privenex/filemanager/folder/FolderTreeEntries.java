/*
 * Keeps the entries of a folder tree in one flat list in display order, with each entry followed
 * by its listed descendants of greater depth. New entries are placed relative to their parent and
 * to siblings taken from getChildren. The parent must therefore already be listed, and so must the
 * next sibling of any child that is not the last. Focus lives in flags on the entries themselves:
 * setFocusPosition sets them by list index, and getFocusPosition turns them back into a position
 * counted from expanded entries.
 */
package com.privenex.filemanager.folder;

import com.privenex.common.CoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FolderTreeEntries {
    
    /**
     * Flat, display-ordered list; getFolderEntries hands out this same list object.
     */
    private ArrayList<IFolderTreeEntry> m_listFolderEntries;
    /**
     * Only written by lastDepth, which recomputes it on each call.
     */
    private int m_nLastDepth = 0;
    public FolderTreeEntries(IFolderTreeEntry a_oEntriy) {
        CoLog.d("FolderTreeEntries","FolderTreeEntries 1 IFolderTreeEntry");
        m_listFolderEntries  = new ArrayList<IFolderTreeEntry>();
        m_listFolderEntries.add(a_oEntriy);
    }

    public FolderTreeEntries(List<IFolderTreeEntry> a_oEntries) {
        CoLog.d("FolderTreeEntries","FolderTreeEntries 2 IFolderTreeEntry List");
    	m_listFolderEntries = new ArrayList<IFolderTreeEntry>();
        
        m_listFolderEntries.addAll(a_oEntries);
    }
    
    public boolean addEntry(FolderTreeEntry a_oEntry, final int a_nIndex) {
        boolean bAdded = false;
        if(a_oEntry != null) {
            CoLog.d("FolderTreeEntries","FolderTreeEntries addEntry a_nIndex : " + a_nIndex);
            CoLog.d("FolderTreeEntries","FolderTreeEntries a_oEntry : "+a_oEntry.getFileItem().getPath() +" | "+ a_oEntry.getFileItem().m_strName+ " depth : "+ a_oEntry.getDepth());
            // A parentless entry is treated as top level and appended at the end.
            if(a_oEntry.getParent() == null){
            	m_listFolderEntries.add(a_oEntry);
            	CoLog.d("FolderTreeEntries","FolderTreeEntries no parent add list");
            	bAdded = true;
            }else{
            	IFolderTreeEntry oParent = a_oEntry.getParent();
                CoLog.d("FolderTreeEntries","FolderTreeEntries oParent : "+oParent.getFileItem().getPath() +" | "+ oParent.getFileItem().m_strName+ " depth : "+ oParent.getDepth());
            	List<IFolderTreeEntry> oChildren = oParent.getChildren();
            	// The last child goes right after its parent's listed descendants, which include
            	// the children of expanded earlier siblings.
            	if (a_oEntry.equals(oChildren.get(oChildren.size() - 1))) {
            		// Example: the list is [A(0), B(1), B1(2), C(1)] and A's children are B, C, D.
            		// Adding D starts at index 1, skips B, B1 and C because their depth exceeds 0,
            		// and inserts at 4.
            		int nPosition = m_listFolderEntries.indexOf(oParent) + 1;
            		while (nPosition < m_listFolderEntries.size() && m_listFolderEntries.get(nPosition).getDepth() > oParent.getDepth())
            			nPosition++;
            		CoLog.d("FolderTreeEntries","add nPosition: " + nPosition);
            		m_listFolderEntries.add(nPosition, a_oEntry);
            	}else{
            		// insert right before the next sibling already in the list
            		int indexfromchildren = oChildren.indexOf(a_oEntry)+1;
            		FolderTreeEntry oNextToAddedEntry = (FolderTreeEntry) oChildren.get(indexfromchildren);
            		int insertIndex = m_listFolderEntries.indexOf(oNextToAddedEntry);
            		// When the next sibling is not listed yet there is no anchor, so nothing is
            		// added and false is returned.
            		if(insertIndex < 0){
            			return bAdded;
            		}
            		CoLog.d("FolderTreeEntries","add insertIndex: " + insertIndex);
            		m_listFolderEntries.add(insertIndex, a_oEntry);
            	}
            	bAdded = true;
            }
            
        }
        return bAdded;
    }
    
    /**
     * Inserts a batch of siblings under one parent, taken from the batch's first entry. The batch
     * must not be empty, and a parentless first entry adds nothing.
     */
    public boolean addEntries(FolderTreeEntries a_oEntries) {
    	boolean bAdded = false;
    	
        if(a_oEntries != null) {
            CoLog.d("FolderTreeEntries","FolderTreeEntries addEntries ");
        	
            IFolderTreeEntry oParent = a_oEntries.getEntry(0).getParent();
            if(oParent != null) {
           		List<IFolderTreeEntry> oChildren = oParent.getChildren();
           		
           		if (a_oEntries.getEntry(a_oEntries.getEntryCount()-1).equals(oChildren.get(oChildren.size() - 1))) {
           		    // When the batch ends with the parent's last child, the batch goes directly
           		    // after the parent, without skipping descendants already listed there.
           		    m_listFolderEntries.addAll(m_listFolderEntries.indexOf(oParent) + 1, a_oEntries.getFolderEntries());
           		} else {
            		int addedEntryCount = a_oEntries.getEntryCount() - 1;
            		IFolderTreeEntry olastEntry = a_oEntries.getEntry(addedEntryCount);
            		int indexfromchildren = oChildren.indexOf(olastEntry)+1;
            		
            		// The anchor is the sibling after the batch's last entry; false is returned
            		// when that sibling is not in the list.
            		IFolderTreeEntry oNextToAddedEntry = oChildren.get(indexfromchildren);
            		int insertIndex = m_listFolderEntries.indexOf(oNextToAddedEntry);
            		if(insertIndex < 0){
            			return bAdded;
            		}
            		
            		m_listFolderEntries.addAll(insertIndex, a_oEntries.getFolderEntries());
           		}
                
                bAdded = true;
            
            }
        }
        
        return bAdded;
    }
    
    /**
     * Sets the focus flag on the entry at list index a_nFocus and clears it on every other entry.
     * An index outside the list clears all flags, and an empty list throws on get(0).
     */
    public void setFocusPosition(int a_nFocus){
    	boolean bIsSetFocus = false;
    	 IFolderTreeEntry oRootEntry = m_listFolderEntries.get(0);
    	if(a_nFocus == 0){
    		oRootEntry.setFocusEntry(true);
    		bIsSetFocus = true;
    	}else{
    		oRootEntry.setFocusEntry(false);
    	}

    	for(int i=1; i< m_listFolderEntries.size(); i++){
    		final IFolderTreeEntry entry = m_listFolderEntries.get(i);
    		if(a_nFocus == i && bIsSetFocus == false){
        		m_listFolderEntries.get(i).setFocusEntry(true);
        		bIsSetFocus = true;
    		}else{
        		m_listFolderEntries.get(i).setFocusEntry(false);
    		}
    	}
    }
    
    public int getFocusPosition(){
    	int nFocusPosition = -1;
    	int nVisibleEntryCount = 0;
    	
		CoLog.d("FolderTreeEntries","FolderTreeEntries getFocusPosition");
    	if(m_listFolderEntries.get(0).IsFocusEntry()){
    		
    		CoLog.d("FolderTreeEntries","FolderTreeEntries getFocusPosition 0");
    		return 0;
    	}
    	
    	// Counts from index 1 onward. An entry with a parent adds one when isExpandedItself and
    	// isExpandedAncestor both hold for that parent. A parentless entry that is focused or
    	// expanded, with isExpandedAncestor true, resets the count to its own index.
    	int i=1;
    	for(; i< m_listFolderEntries.size(); i++){
    		IFolderTreeEntry oEntry = m_listFolderEntries.get(i);
    		CoLog.d("FolderTreeEntries","FolderTreeEntries oEntry["+i+"] : "+oEntry.getFileItem().getPath() +" | "+ oEntry.getFileItem().m_strName +" depth : "+ oEntry.getDepth());
    		IFolderTreeEntry oParent = oEntry.getParent();
    		if(oParent != null){
        		CoLog.d("FolderTreeEntries","FolderTreeEntries oParent["+i+"] : "+oParent.getFileItem().getPath() +" | "+ oParent.getFileItem().m_strName + " depth : "+ oParent.getDepth());
    			if(oParent.isExpandedItself() == true  && oParent.isExpandedAncestor() == true){
    				nVisibleEntryCount +=1;
    			}
    		}else{
        		CoLog.d("FolderTreeEntries","FolderTreeEntries oParent["+i+"] : null");
    			if((m_listFolderEntries.get(i).IsFocusEntry()  ||  m_listFolderEntries.get(i).isExpandedItself()) && m_listFolderEntries.get(i).isExpandedAncestor() == true  ){
    				nVisibleEntryCount = i;
    			}
    		}
    		
    		// Example: root R has both flags true and children X and Y listed after it, with Y
    		// focused. X makes the count 1, Y makes it 2, and 2 is returned. A result of -1 means
    		// no entry is focused.
    		if(m_listFolderEntries.get(i).IsFocusEntry()){
    			nFocusPosition = nVisibleEntryCount;
    			break;
    		}
    	}
    	
    	CoLog.d("FolderTreeEntries","FolderTreeEntries getFocusPosition : "+nFocusPosition);
    	
    	return nFocusPosition;
    }
    
    public boolean removeEntry(FolderTreeEntry a_oEntry) {
        // Removes only this entry, matched with equals; its descendants stay in the list.
        return m_listFolderEntries.remove(a_oEntry);
    }
    
    public void removeAllChildren() {
        if(m_listFolderEntries != null) {
            m_listFolderEntries.clear();
        }
    }
    
    public List<IFolderTreeEntry> getFolderEntries() {
        return m_listFolderEntries;
    }
    
    public IFolderTreeEntry getEntry(int a_nIndex) {
        return m_listFolderEntries.get(a_nIndex);
    }
    
    public int getEntryCount() {
        return m_listFolderEntries == null ? 0 : m_listFolderEntries.size();
    }
    
    public FolderTreeEntry findEntryByPath(String a_oPath) {
        Iterator<IFolderTreeEntry> oIt = m_listFolderEntries.iterator();
        
        // Yields null at once for an empty list, and stops before next() once the iterator is
        // spent, so every entry is compared by absolute path.
        for(IFolderTreeEntry oEntry = oIt.hasNext() ? oIt.next() : null; oEntry != null; oEntry = oIt.next()) {
            if(oEntry.getFileItem().getAbsolutePath().equals(a_oPath)) {
                // The cast requires every listed entry to be a FolderTreeEntry.
                return (FolderTreeEntry) oEntry;
            }
            if(!oIt.hasNext()) {
                break;
            }
        }
        
        return null;
    }
    
    public int findEntryIndex(IFolderTreeEntry a_oEntry) {
        return m_listFolderEntries.indexOf(a_oEntry);
    }
    
    public int lastDepth(){
    	// Reset on each call, so the result is the greatest depth among entries for which
    	// isExpandedItself and isExpandedAncestor both hold, or 0 when none do.
    	m_nLastDepth = 0;
    	FolderTreeEntry oEntry = null;
    	if( m_listFolderEntries != null && m_listFolderEntries.size()>= 1 ){
	    	for(int i=0 ; i< m_listFolderEntries.size(); i++ ){
	    		oEntry = (FolderTreeEntry) m_listFolderEntries.get(i);
	    		int depth = oEntry.getDepth();
                if(oEntry.isExpandedItself() == true  && oEntry.isExpandedAncestor() == true ){
                    if( m_nLastDepth < depth ) {
                        m_nLastDepth = depth;
                    }
                }
	    	}
    	}
    	return m_nLastDepth;
    }
    
    public boolean existSameFileItem(IFolderTreeEntry a_oEntry){
    	boolean bIsSame = false;
    	for(IFolderTreeEntry oEntry : m_listFolderEntries){
    		// Compares absolute paths, so a different entry object for the same file counts as
    		// present.
    		if(oEntry.getFileItem().getAbsolutePath().equals(a_oEntry.getFileItem().getAbsolutePath())){
    			bIsSame = true;
    			return bIsSame;
    		}
    	}
    	return bIsSame;
    }
    
    public void sortList(){
    	if( m_listFolderEntries != null || m_listFolderEntries.size()>= 1 ){
    		// Orders every entry by name, ignoring case and depth; for example, names "b", "A",
    		// "c" become "A", "b", "c".
    		Collections.sort(m_listFolderEntries, new NameCompare());
    	}
    }
    
    public void replaceEntry(IFolderTreeEntry a_oldEntry, IFolderTreeEntry a_newEntry){
    	int index = m_listFolderEntries.indexOf(a_oldEntry);
    	// An entry not found with equals leaves the list unchanged. A found entry is replaced at
    	// the same index, which keeps display order.
    	if( index != -1 ){
            m_listFolderEntries.remove(index);
            m_listFolderEntries.add(index, a_newEntry);
    	}
    	
    }
    
    private class NameCompare implements Comparator<IFolderTreeEntry>{
    	@Override
    	public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
    		return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
    	}
    }
}

package com.privenex.filemanager.folder;

import com.privenex.filemanager.FmFileItem;

import java.io.Serializable;
import java.util.List;

/**
 * One folder of the folder tree: its file item, its place in the tree (parent, children, depth)
 * and its display state (loaded, expanded, selected, focused). FolderTreeEntry implements it.
 */
public interface IFolderTreeEntry extends Serializable
{
	IFolderTreeEntry getParent();
	List<IFolderTreeEntry> getChildren();
	int getChildCount();
	int getDepth();
	boolean hasChildren();

	void setFileItem(FmFileItem a_oFileItem);
	FmFileItem getFileItem();

	void setSelected(boolean a_bSelected);
	boolean isSelected();

	/** Expanded by the user; children show only while this and every ancestor are expanded. */
	void setExpandedItself(boolean a_bExpanded);
	boolean isExpandedItself();

	/** False while some ancestor is collapsed, which hides this entry. */
	void setExpandedAncestor(boolean a_bExpanded);
	boolean isExpandedAncestor();

	/** True once the children were read from storage. */
	void setLoaded(boolean a_bLoaded);
	boolean isLoaded();

	void setFocusEntry(boolean a_bFocusEntry);
	boolean IsFocusEntry();

	void sortChildren();

	/** Hint used before loading, so an unopened folder can show as expandable. */
	void mightHaveChild(boolean a_bHas);

	void lastChild(boolean a_bIsLastChild);
	boolean isLastChild();
}

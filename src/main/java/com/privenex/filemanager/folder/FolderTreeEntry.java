/*
 * Represents one node of a folder tree: it wraps an FmFileItem and keeps a parent link, a child
 * list, a depth and display flags (selected, focus, expanded, loaded, might-have-child, last
 * child). setParent keeps both sides of the parent/child link in step and derives the depth from
 * the parent. hasChildren answers from the real child list once the node is loaded, and from the
 * might-have-child hint before that. Children sort by item name, ignoring case.
 */
package com.privenex.filemanager.folder;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderTreeEntry implements IFolderTreeEntry {

	private static final long serialVersionUID = -4601406543156323623L;

	private FolderTreeEntry m_oParent;
	/**
	 * Stays null only after the no-argument constructor; then addChild and addChildren return
	 * false and getChildCount returns 0.
	 */
	private ArrayList<IFolderTreeEntry> m_oChildren;

	private boolean m_bIsFocusEntry;
	private boolean m_bIsExpandedItself = false;
	/**
	 * Starts true and is cleared by the collapse sweep when some ancestor is collapsed.
	 */
	private boolean m_bIsExpandedAncestor = true;
	private boolean m_bIsLoaded = false;

	private boolean m_bSelected;
	public boolean m_bIsLastChildForParent;

	private int m_nDepth;
	private FmFileItem m_oEntryFileItem;
	private boolean m_bMightHaveChild;

	public FolderTreeEntry()
	{
		/* Do Nothing */
	}

	public FolderTreeEntry(FmFileItem a_oFileItem) {
		m_oChildren = new ArrayList<IFolderTreeEntry>();
		setFileItem(a_oFileItem);
	}

	/**
	 * After attaching to the parent, the parent's children are re-sorted so the new entry takes
	 * its place in name order.
	 */
	public FolderTreeEntry(FolderTreeEntry a_oParent)
	{
		m_oChildren = new ArrayList<IFolderTreeEntry>();
		setParent(a_oParent);
		a_oParent.sortChildren();
	}

	/**
	 * The entry is detached from its old parent first, so it never sits in two child lists. Depth
	 * is the parent's depth plus one (root 0, child 1, grandchild 2) and is set only here, so
	 * descendants keep their old depths after a move.
	 */
	public void setParent(IFolderTreeEntry a_oParent)
	{
		if (m_oParent != null)
		{
			m_oParent.removeChild(this);
		}

		// The cast means any non-null parent must be a FolderTreeEntry, or a ClassCastException is
		// thrown.
		m_oParent = (FolderTreeEntry) a_oParent;

		if (m_oParent != null)
		{
			m_oParent.addChild(this);
			m_nDepth = m_oParent.getDepth() + 1;
		}
		else
		{
			m_nDepth = 0;
		}
	}

	public FolderTreeEntry getParent()
	{
		return m_oParent;
	}

	public boolean addChild(FolderTreeEntry a_oChild)
	{
		if (m_oChildren == null)
			return false;

		m_oChildren.add(a_oChild);

		return true;
	}

	public boolean addChildren(List<IFolderTreeEntry> a_oChildren)
	{
		if (m_oChildren == null)
			return false;

		m_oChildren.addAll(a_oChildren);

		return true;
	}

	public boolean removeChild(FolderTreeEntry a_oChild)
	{
		return m_oChildren.remove(a_oChild);
	}

	public void removeAllChildren()
	{
		if (m_oChildren != null)
			m_oChildren.clear();
	}

	public List<IFolderTreeEntry> getChildren()
	{
		return m_oChildren;
	}

	public int getChildCount()
	{
		return m_oChildren == null ? 0 : m_oChildren.size();
	}

	/**
	 * Once loaded, this is true only for a folder with at least one child in the list. Before
	 * loading, it relies on the database hint set through mightHaveChild.
	 */
	public boolean hasChildren()
	{
		if (isLoaded()) {
			if (m_oEntryFileItem != null)
				return m_oEntryFileItem.m_bIsFolder && getChildCount() > 0;
			else
				return false;
		} else {
			return m_oEntryFileItem.m_bIsFolder && m_bMightHaveChild;
		}

	}

	public int getDepth()
	{
		return m_nDepth;
	}

	@Override
	public void setSelected(boolean a_bSelected) {
		m_bSelected = a_bSelected;
	}

	public boolean isSelected() {
		return m_bSelected;
	}

	@Override
	public void setExpandedItself(boolean a_bExpanded) {
		m_bIsExpandedItself = a_bExpanded;

		if (a_bExpanded) {
			if (!isExpandedAncestor()) {
				FolderTreeEntry oParent = getParent();
				if (oParent != null)
					getParent().setExpandedItself(a_bExpanded);
			}
		}

	}

	@Override
	public boolean isExpandedItself() {
		return m_bIsExpandedItself;
	}

	@Override
	public void setExpandedAncestor(boolean a_bExpanded) {
		m_bIsExpandedAncestor = a_bExpanded;
	}

	@Override
	public boolean isExpandedAncestor() {
		return m_bIsExpandedAncestor;
	}

	@Override
	public void setFileItem(FmFileItem a_bEntryFileItem) {
		m_oEntryFileItem= a_bEntryFileItem;
	}

	@Override
	public FmFileItem getFileItem() {
		return m_oEntryFileItem;
	}

	@Override
	public void setLoaded(boolean a_bLoaded) {
		m_bIsLoaded = a_bLoaded;
	}

	@Override
	public boolean isLoaded() {
		return m_bIsLoaded;
	}

	@Override
	public void setFocusEntry(boolean a_bFocusEntry) {
		m_bIsFocusEntry = a_bFocusEntry;

	}

	@Override
	public boolean IsFocusEntry() {
		return m_bIsFocusEntry;
	}

	@Override
	public void sortChildren() {
		if (m_oChildren == null || m_oChildren.size() < 1)
			return;

		Collections.sort(m_oChildren, new NameCompare());
	}

	@Override
	public void mightHaveChild(boolean a_bHas) {
		m_bMightHaveChild = a_bHas;
	}

	/**
	 * Compares names with compareToIgnoreCase, so "apple" sorts before "Banana".
	 */
	private class NameCompare implements Comparator<IFolderTreeEntry>
	{
		@Override
		public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
			return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
		}
	}

	@Override
	public void lastChild(boolean a_bIsLastChild) {
		m_bIsLastChildForParent = a_bIsLastChild;
	}

	@Override
	public boolean isLastChild() {
		return m_bIsLastChildForParent;
	}
}

package com.privenex.filemanager.webstorage.service;

import java.util.ArrayList;

/**
 * A node of a web storage entry tree: one AbstractEntry and the nodes below it.
 */
public class SimpleTreeNode
{
	private final AbstractEntry m_oEntry;
	private final ArrayList<SimpleTreeNode> m_listChildren = new ArrayList<SimpleTreeNode>();

	public SimpleTreeNode(AbstractEntry a_oEntry)
	{
		m_oEntry = a_oEntry;
	}

	public AbstractEntry getEntry()
	{
		return m_oEntry;
	}

	public ArrayList<SimpleTreeNode> getChildren()
	{
		return m_listChildren;
	}
}

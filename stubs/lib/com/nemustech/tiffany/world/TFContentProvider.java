/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): the list of content items
 * a holder shows. The holder binds item i to its i-th model through applyContent.
 */
package com.nemustech.tiffany.world;

import java.util.ArrayList;

public abstract class TFContentProvider<T>
{
	private final ArrayList<T> m_aItems = new ArrayList<T>();

	public void addItem( T a_oItem )
	{
		m_aItems.add( a_oItem );
	}

	/** Item a_nIndex, or null when there is no such item. */
	public T getItem( int a_nIndex )
	{
		if( a_nIndex < 0 || a_nIndex >= m_aItems.size() )
			return null;
		return m_aItems.get( a_nIndex );
	}

	public int getItemCount()
	{
		return m_aItems.size();
	}

	/** Puts item a_nIndex's content on a_oObject (a model of the holder). */
	protected abstract void applyContent( TFObject a_oObject, int a_nIndex );
}

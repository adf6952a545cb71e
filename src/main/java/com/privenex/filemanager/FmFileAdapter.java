/*
 * Holds a list of FmFileItem entries and orders it for display. Callers fill it with addList, set
 * the sort field and direction, then call sortFileList. sortFileList splits the entries into a
 * '..' parent, folders and files, sorts folders and files by the chosen field, and puts them back
 * in order. Sort values 1 to 4 choose date, size, type or favorite-first; 0 and any other value
 * sort by name. getFileList returns the backing list itself, so callers see and share the same
 * entries.
 */
package com.privenex.filemanager;

import android.content.Context;

import com.privenex.filemanager.favorite.FmFavorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FmFileAdapter
{
	/**
	 * Backing list; its order reflects the sort settings only after sortFileList has run.
	 */
	private List<FmFileItem> m_listFiles = new ArrayList<FmFileItem>();
	private Context m_oContext = null;
	
	private int m_nSort = 0;
	private boolean m_bAscend = true;
	private boolean m_bShowExt = true;
	
	public FmFileAdapter(Context context)
	{
		m_oContext = context;
	}
	
	public void clearList()
	{
		m_listFiles.clear();
	}	
	
	public List<FmFileItem> getFileList()
	{
		return m_listFiles;
	}
	
	public void addList(FmFileItem item)
	{
		m_listFiles.add(item);
	}	
	

    public int getCount()
    {
    	return m_listFiles.size();
    }
    
    public Object getItem( int position )
    {
    	// Returns null instead of throwing when position is past the end, e.g. position 3 in a
    	// list of 3 items.
    	if (m_listFiles.size() != 0 && m_listFiles.size() > position)
    		return m_listFiles.get(position);
    	
    	return null;
    }
    
    public long getItemId( int position )
    {
        return position;
    }
    
	/**
	 * Linear search for the first entry whose name and extension both match exactly
	 * (case-sensitive); returns -1 for a null item or when nothing matches. No other fields are
	 * compared.
	 */
	public int getPosition(FmFileItem item)
	{
		if (item != null)
		{
            final int nCount = m_listFiles.size ();

            for (int nIndex = 0; nIndex < nCount; nIndex++)
            {
            	FmFileItem oTempItem = (FmFileItem) getItem(nIndex);
            	
            	if (oTempItem != null)
            	{
                    if (oTempItem.m_strName.compareTo (item.m_strName) == 0)
                    	if (oTempItem.m_strExt.compareTo (item.m_strExt) == 0)
                    		return nIndex;
            	}
            }
			
            return -1;
		}
		else
			return -1;
	}
	
	public void setSortField(int sortField)
	{
		m_nSort = sortField;
	}

	public int getSortField()
	{
		return m_nSort;
	}

	public boolean isAscending()
	{
		return m_bAscend;
	}
	
	public boolean getIsAscending()
	{
		return m_bAscend;
	}
	
	public void setAscending()
	{
		m_bAscend = true;
	}
	
	public void setDescending()
	{
		m_bAscend = false;
	}		
	
	public void setShowExt(boolean a_bIsShow)
	{
		m_bShowExt = a_bIsShow;
	}	
	
	public boolean getShowExt()
	{
		return m_bShowExt;
	}	
	
	private class NameCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare(FmFileItem left, FmFileItem right)
		{
			return left.m_strName.compareToIgnoreCase(right.m_strName);
		}
	}

	private class TypeCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare(FmFileItem left, FmFileItem right)
		{
			return left.m_strExt.compareToIgnoreCase(right.m_strExt);
		}
	}

	private class DateCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare(FmFileItem left, FmFileItem right)
		{
			// Times are divided by 1000 before comparing, so values such as 1500 and 1999 both
			// become 1, compare equal and keep their earlier order.
			return (int)(left.m_nUpdateTime / 1000) - (int)(right.m_nUpdateTime / 1000);
		}
	}
	
	private class SizeCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare(FmFileItem left, FmFileItem right)
		{
			// Returns -1, 0 or 1 by comparison rather than subtraction, so large sizes cannot
			// overflow the int result.
			return (left.m_nSize < right.m_nSize) ? -1 : ((left.m_nSize == right.m_nSize) ? 0 : 1);
		}
	}	
	
	public void sortFileList()
	{
		FmFileItem oUpperFolder = null;
		List<FmFileItem> oFolderList = new ArrayList<FmFileItem>();
		List<FmFileItem> oFileList = new ArrayList<FmFileItem>();

		int count = m_listFiles.size();
		
		for(int i = 0; i < count; ++i)
		{
			FmFileItem item = m_listFiles.get(i);
			
			if (item.m_bIsFolder)
            {
				// The '..' entry is set aside so it can be placed first in either sort direction.
				if (item.m_strName.compareTo("..") == 0)
					oUpperFolder = item;
				else
					oFolderList.add(m_listFiles.get(i));
			
            }
			else
				oFileList.add(m_listFiles.get(i));
		}
		
		// Cleared before rebuilding; the three partial lists together hold every entry.
		m_listFiles.clear();
		
		switch (m_nSort)
		{
			// Collections.sort is stable, so sorting by name and then by date leaves items with
			// equal dates in name order; cases 2 and 3 use the same two-pass tie-break, but there
			// folders are sorted by name only.
			case 1:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFolderList, new DateCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new DateCompare());
				break;
				
			case 2:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new SizeCompare());
				break;
				
			case 3:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new TypeCompare());
				break;

			case 4:		// Favorite
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());

				FmFavorite m_oFavoriteDB = FmFavorite.getInstance();
				// Favorite paths are fetched in the current direction, but only membership in the
				// list is used below.
				List<String> m_oFavoriteList = m_oFavoriteDB.getFavoriteFileList("isfavorite", m_bAscend);
				
				List<FmFileItem> oTempList = new ArrayList<FmFileItem>();
				
				// favorite files are moved to the front, others keep their order
				int nFavoriteCount = 0;
				// Each favorite is inserted at nFavoriteCount, so favorites stay in name order
				// among themselves, e.g. name-sorted a, b, c with b and c favorite gives b, c, a.
				for (int i = 0; i < oFileList.size(); i++)
				{
					String strPath = oFileList.get(i).getAbsolutePath();
					if ( m_oFavoriteList.contains(strPath) )
					{
						oTempList.add(nFavoriteCount , oFileList.get(i));
						nFavoriteCount++;
					}
					else
					{
						oTempList.add(oFileList.get(i));
					}
				}

				oFileList.clear();
				for (int i= 0; i < oTempList.size(); i++)
				{
					oFileList.add(oTempList.get(i));
				}
				break;
				
			case 0:
			default :
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
		}

		int index;
		
		// '..' goes first, before the branch below, and stays first in both directions.
		if(oUpperFolder != null)
			m_listFiles.add(oUpperFolder);

		if(m_bAscend)
		{
			Iterator<FmFileItem> keys = oFolderList.iterator();
			while(keys.hasNext())
			{
				m_listFiles.add(keys.next());
			}
			
			keys = oFileList.iterator();
			while(keys.hasNext())
			{
				m_listFiles.add(keys.next());
			}
		}
		else
		{
			// Descending puts files before folders and reverses each group: every item is inserted
			// at the same index, which pushes earlier ones behind it, e.g. files a, b, c become c,
			// b, a. The index is taken after '..' was added, so '..' remains first.
			Iterator<FmFileItem> keys = oFileList.iterator();
			
			index = m_listFiles.size();
			while(keys.hasNext())
			{
				m_listFiles.add(index, keys.next());
			}

			keys = oFolderList.iterator();
			
			index = m_listFiles.size();
			while(keys.hasNext())
			{
				m_listFiles.add(index, keys.next());
			}			
		}
	}
}

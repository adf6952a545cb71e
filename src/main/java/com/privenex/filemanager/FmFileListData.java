/*
 * Keeps the state of one file list: the adapter holding the FmFileItem rows, the current folder
 * path, the filter settings and a count of checked items. Lookups scan the adapter in index order,
 * comparing names or absolute paths case-insensitively, and stop at the first null item. Selection
 * lives as flags on each item, so the selected-item lists are rebuilt by scanning, while
 * setAllFileItems and clearSelectedFileItems change the flags in place. getSubFolderPath turns a
 * row index into the path to open, treating the ".." row as the parent of m_strCurPath.
 */
package com.privenex.filemanager;

import android.content.Context;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FmFileListData
{
    /**
     * Created in the constructor; most methods here use it without a null check, and only
     * getFileItem(int) and getPositionItem test for null.
     */
    public FmFileAdapter    m_oFileAdapter = null;
    public int              m_nAdapterMode = 0;
    /**
     * Current folder shown by the list; getSubFolderPath builds child and parent paths from it.
     */
    public String           m_strCurPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
    public String           m_strFildID = "";
    public int              m_nFilterType = 17;
    public FmFileFilter     m_oFolderFilter = new FmFileFilter(true);
    public FilenameFilter   m_oFileFilter = new FmFileFilter(false);

    /**
     * Written only by setAllFileItems, which recounts from zero; other selection changes in this
     * class leave it as it is.
     */
    private int             m_nCheckedCount = 0;

    public FmFileListData(Context a_oContext)
    {
        m_oFileAdapter = new FmFileAdapter(a_oContext);
    }

    public int getCount()
    {
        return m_oFileAdapter.getCount();
    }

    public void setPath( String a_strPath)
    {
        m_strCurPath = a_strPath;
    }

    public FmFileItem getFileItem(int a_nIndex)
    {
        if (m_oFileAdapter == null)
            return null;

        // An empty adapter returns null before getItem is reached.
        if (m_oFileAdapter.getCount() == 0)
            return null;

        return (FmFileItem)m_oFileAdapter.getItem(a_nIndex);
    }

    public FmFileItem getFileItem(String a_strName)
    {
        int nFileCount = m_oFileAdapter.getCount();

        for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
        {
            FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

            // A null item ends the search with null, so items after it are never examined.
            if ( oFileItem == null )
            {
                return null;
            }
            else if ( oFileItem.m_strName.compareToIgnoreCase(a_strName) == 0 )
            {
                return oFileItem;
            }
        }

        return null;
    }

    // 리스트에서 특정 file을 검색할때 사용한다
    // !!! getFileItem(String) 과 달리 절대 경로를 기준으로 해당 아이템을 찾는다.
    public FmFileItem getFileItemWithFullName(String a_strName)
    {
        int nFileCount = m_oFileAdapter.getCount();

        for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
        {
            FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

            if ( oFileItem == null )
            {
                return null;
            }
            else if ( oFileItem.getAbsolutePath().compareToIgnoreCase(a_strName) == 0 )
            {
                return oFileItem;
            }
        }

        return null;
    }

    public boolean existFolderName( String a_strName )
    {
        boolean bExist = false;
        int nFileCount = m_oFileAdapter.getCount();

        for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
        {
            FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

            // A null item stops the scan and reports that the folder does not exist.
            if ( oFileItem == null )
            {
                bExist = false;
                break;
            }

            // Only folders are compared, so a plain file with the same name does not count as a
            // clash.
            if ( oFileItem.m_bIsFolder )
            {
                if ( oFileItem.getFullFileName().compareToIgnoreCase(a_strName) == 0 )
                {
                    bExist = true;
                    break;
                }
            }
        }

        return bExist;
    }

    public boolean IsFolderIncluded()
    {
        boolean bFolder = false;
        List<FmFileItem> olistSelectedFiles = getSelectedFileItems();
        // getSelectedFileItems returns null for an empty adapter, which is reported as no folder
        // selected.
        if ( olistSelectedFiles == null )
            return bFolder;

        int nFileCount = olistSelectedFiles.size();

        for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
        {
            FmFileItem oFileItem = (FmFileItem)getSelectedFileItems().get(nCount);
            if ( oFileItem == null )
                break;

            if ( oFileItem.m_bIsFolder )
            {
                bFolder = true;
                break;
            }
        }

        return bFolder;
    }

    public List<String> getSelectedFilePaths()
    {
        int nFileCount = m_oFileAdapter.getCount();

        // An empty adapter gives null, not an empty list; a non-empty adapter with nothing
        // selected gives an empty list.
        if ( 0 < nFileCount )
        {
            ArrayList<String> olistSelectedFiles = new ArrayList<String>();

            for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
            {
                FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

                if ( oFileItem == null )
                {
                    break;
                }
                else if ( oFileItem.m_bIsSelected )
                {
                    olistSelectedFiles.add(oFileItem.getAbsolutePath());
                }
            }

            return olistSelectedFiles;
        }
        else
        {
            return null;
        }
    }

    public List<FmFileItem> getSelectedFileItems()
    {
        int nFileCount = m_oFileAdapter.getCount();

        if ( 0 < nFileCount )
        {
            // Holds the same item objects as the adapter, so changing a returned item changes the
            // list row too.
            List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();

            for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
            {
                FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

                if ( oFileItem == null )
                {
                    break;
                }
                else if ( oFileItem.m_bIsSelected )
                {
                    olistSelectedFiles.add(oFileItem);
                }
            }

            return olistSelectedFiles;
        }
        else
        {
            return null;
        }
    }

    public int getPositionItem(FmFileItem item)
    {
        if ( m_oFileAdapter == null )
            return -1;

        return m_oFileAdapter.getPosition(item);
    }

    public void setAllFileItems()
    {
        int nFileCount = m_oFileAdapter.getCount();

        if ( 0 < nFileCount )
        {
            // Reset only when the adapter has rows; with no rows the previous count stays.
            m_nCheckedCount = 0;

            for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
            {
                FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);

                // The ".." row is never selected or counted, so five rows including ".." give a
                // count of 4.
                if(oFileItem.m_strName.compareToIgnoreCase("..") != 0)
                {
                    oFileItem.m_bIsSelected = true;
                    m_nCheckedCount++;
                }
            }
        }
    }

    public int getCheckedCount()
    {
        return m_nCheckedCount;
    }

    public void clearSelectedFileItems()
    {
        int nFileCount = m_oFileAdapter.getCount();

        if ( 0 < nFileCount )
        {
            for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
            {
                FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
                // Both the selection flag and the property-selection flag are cleared, so items
                // leave both states together.
                if ( oFileItem.m_bIsSelected )
                {
                    oFileItem.m_bIsSelected = false;
                }

                if(oFileItem.m_bPropertySelected)
                {
                    oFileItem.m_bPropertySelected = false;
                }
            }
        }
    }

    public void clearFocusedFileItems()
    {
        int nFileCount = m_oFileAdapter.getCount();

        if ( 0 < nFileCount )
        {
            for ( int nCount = 0 ; nCount < nFileCount ; nCount++ )
            {
                FmFileItem oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
                // Only the focus flag changes; selection flags are left as they are.
                if ( oFileItem.m_bIsFocused )
                {
                    oFileItem.m_bIsFocused = false;
                }
            }
        }
    }

    // 폴더 내 index에 해당하는 sub folder path를 리턴한다. return null 이면 폴더가 아니다
    public String getSubFolderPath(int a_nIndex)
    {
        String strSubPath = null;
        FmFileItem oFmFileItem = (FmFileItem)m_oFileAdapter.getItem(a_nIndex);

        // Plain files, a null item or an item without a name all give null.
        if (oFmFileItem != null && oFmFileItem.m_bIsFolder && oFmFileItem.m_strName != null)
        {
            if(oFmFileItem.m_strName.compareToIgnoreCase("..") != 0)
            {
                // At the root "/" plus "docs" gives "/docs"; under "/sdcard" it gives
                // "/sdcard/docs", avoiding a double slash.
                strSubPath = (m_strCurPath.compareToIgnoreCase("/") == 0) ? (m_strCurPath + oFmFileItem.m_strName) : (m_strCurPath + "/" + oFmFileItem.m_strName);
            }
            else
            {
                // Dropping the last character lets a trailing slash be ignored: "/sdcard/docs/"
                // becomes "/sdcard/docs" and then "/sdcard" below.
                String strNewFolderPath =  m_strCurPath.substring(0, m_strCurPath.length() - 1);
                int nlastPathIndex =  strNewFolderPath.lastIndexOf("/");
                // When the last slash is at index 0, as for "/docs" trimmed to "/doc", the slash
                // is kept so the parent is "/" rather than an empty string.
                strSubPath = (nlastPathIndex == 0 ? strNewFolderPath.substring(0, nlastPathIndex + 1) : strNewFolderPath.substring(0, nlastPathIndex) );
            }
        }

        return strSubPath;
    }
}

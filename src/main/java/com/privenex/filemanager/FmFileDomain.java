/*
 * Keeps one shared registry of file operators, with one cached slot per adapter mode and a
 * separate "current operator" reference. createOperator builds a fresh operator for a mode and
 * makes it current, but does not cache it. releaseOperator files an operator into the slot
 * matching its own getAdapterMode() and clears the current reference. getOperator then returns the
 * cached one and makes it current again. So an operator can only be reused through getOperator
 * after it has gone through releaseOperator.
 */
package com.privenex.filemanager;

import android.app.Activity;

import com.privenex.filemanager.FmFileDefine.AdapterMode;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.FmRecentFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.filemanager.operator.FmZipFileOperator;

public class FmFileDomain {
    private static FmFileDomain g_oFmFileDomain = null;

    private FmFileOperator m_oCurrentOperator;
    
    private FmFileOperator m_oLocalFileOperator;
    private FmFileOperator m_oRecentFileOperator;
    private FmFileOperator m_oZipFileOperator;
    private FmFileOperator m_oWebStorageFileOperator;
    private FmFileOperator m_oLocalFolderOperator;
    
    private FmFileDomain() {}
    
    /**
     * Creates the instance lazily on the first call; every later call returns that same instance.
     */
    public static FmFileDomain instance() {
        if(g_oFmFileDomain == null)
            g_oFmFileDomain = new FmFileDomain();
        return g_oFmFileDomain;
    }

    /**
     * Replaces any operator already cached for the same mode. A mode outside the five cases caches
     * nothing but still clears the current operator, while a null argument changes nothing.
     */
    public void releaseOperator(FmFileOperator a_oFileOperator)
    {
        if(a_oFileOperator != null) {
            switch(a_oFileOperator.getAdapterMode()) {
                case AdapterMode.ADAPTER_MODE_LOCAL:
                    m_oLocalFileOperator = a_oFileOperator;
                    break;
                case AdapterMode.ADAPTER_MODE_RECENT_FILES:
                    m_oRecentFileOperator = a_oFileOperator;
                    break;
                case AdapterMode.ADAPTER_MODE_ZIP:
                    m_oZipFileOperator = a_oFileOperator;
                    break;
                case AdapterMode.ADAPTER_MODE_WEB_STORAGE:
                    m_oWebStorageFileOperator = a_oFileOperator;
                    break;
                case AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
                    m_oLocalFolderOperator = a_oFileOperator;
                    break;
            }
            m_oCurrentOperator = null;
        }
    }
    
    /**
     * Returns null when the mode has no cached operator or is not one of the five handled modes;
     * in that case the current operator stays as it was.
     */
    public FmFileOperator getOperator(int a_nAdapterMode)
    {
        FmFileOperator oFileOperator = null;
        
        switch(a_nAdapterMode) {
            case AdapterMode.ADAPTER_MODE_LOCAL:
                oFileOperator = m_oLocalFileOperator;
                break;
            case AdapterMode.ADAPTER_MODE_RECENT_FILES:
                oFileOperator = m_oRecentFileOperator;
                break;
            case AdapterMode.ADAPTER_MODE_ZIP:
                oFileOperator = m_oZipFileOperator;
                break;
            case AdapterMode.ADAPTER_MODE_WEB_STORAGE:
                oFileOperator = m_oWebStorageFileOperator;
                break;
            case AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
                oFileOperator = m_oLocalFolderOperator;
                break;
        }
        if(oFileOperator != null)
            m_oCurrentOperator = oFileOperator;
        
        return oFileOperator;
    }
    
    /**
     * LOCAL and LOCAL_FOLDER both build FmLocalFileOperator and differ only in the boolean flag.
     * Each call creates a new object, and an unhandled mode returns null and leaves the current
     * operator unchanged.
     */
    public FmFileOperator createOperator(Activity a_oContext, int a_nAdapterMode)
    {
        FmFileOperator oFileOperator = null;
        
        switch(a_nAdapterMode) {
            case AdapterMode.ADAPTER_MODE_LOCAL:
                oFileOperator = new FmLocalFileOperator(a_oContext, false);
                break;
            case AdapterMode.ADAPTER_MODE_RECENT_FILES:
                oFileOperator = new FmRecentFileOperator(a_oContext);
                break;
            case AdapterMode.ADAPTER_MODE_ZIP:
                oFileOperator = new FmZipFileOperator(a_oContext);
                break;
            case AdapterMode.ADAPTER_MODE_WEB_STORAGE:
                oFileOperator = new FmWebFileOperator(a_oContext);
                break;
            case AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
                oFileOperator = new FmLocalFileOperator(a_oContext, true);
                break;
        }
        if(oFileOperator != null)
            m_oCurrentOperator = oFileOperator;
        
        return oFileOperator;
    }
    
    /**
     * This is null before any successful create or get, and again after releaseOperator.
     */
    public FmFileOperator getCurrentOperator()
    {
        return m_oCurrentOperator;
    }
    
}

/*
 * Presents recent files as a flat list: a ".." entry first, then one item per path from the
 * recent-file database, with size and date read from disk. Selecting ".." or pressing clear sends
 * CHANGE_BACK. Selecting a file opens it, or, when the file reports size 0, drops it from the
 * database and rebuilds the list.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;

public class FmRecentFileOperator extends FmFileOperator {

	/**
	 * Loads the recent-file database at construction; makeFileList loads it again before every
	 * rebuild.
	 */
	public FmRecentFileOperator(Activity a_oContext) {
		
		m_oContext = a_oContext;
		m_oFileListData = new FmFileListData(a_oContext);
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES;
		m_oFileListData.m_strCurPath = "/";
		
		FmFileRecent.getInstance().loadRecentFileDB(a_oContext);
	}
	
	/**
	 * Ignores a_strPath and appends to the adapter without clearing it, so callers wanting a fresh
	 * list go through updateFileList. A null entry stops the loop with 1, leaving the ".." entry
	 * and the items before it.
	 */
	@Override
	public int makeFileList(String a_strPath) {
		
    	FmFileItem oFileItem = new FmFileItem();
		oFileItem.m_bIsFolder = true;
		oFileItem.m_nType = 1;
		oFileItem.m_strPath = m_oFileListData.m_strCurPath;
		oFileItem.m_strName = "..";
		oFileItem.m_nUpdateTime = 0; // ".." 폴더 업데이트 날짜 임의 값 지정
		m_oFileListData.m_oFileAdapter.addList(oFileItem);

        FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
        // The count is asked of the database again on every pass.
        for (int nIndex = 0; nIndex < FmFileRecent.getInstance().getRecentFileCount(m_oContext); ++nIndex) {
        	oFileItem = new FmFileItem();
        	oFileItem.m_bIsFolder = false;
    		oFileItem.m_nType = 1;
    		
    		
			if ( FmFileRecent.getInstance().m_strRecentFileList.get(nIndex) == null ) {
				return 1;
			}
    		
    		File oFile = new File(FmFileRecent.getInstance().m_strRecentFileList.get(nIndex));
    		oFileItem.m_strPath = FmFileUtil.getPath(oFile.getAbsolutePath());
    		oFileItem.setName(oFile.getName(), "");
    		oFileItem.m_nSize = oFile.length();
    		oFileItem.m_nUpdateTime = oFile.lastModified();
    		m_oFileListData.m_oFileAdapter.addList(oFileItem);
        }
		
		return 0;
	}

	@Override
	public int updateFileList() {
		
		clearFileList();
    	makeFileList(null);
    	
		return 0;
	}

	/**
	 * Selection by path is not handled here and always reports 1.
	 */
	@Override
	public int onSelect(Activity a_oActivity, String a_strPath) {
		return 1;
	}
	
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex) {
		
		int nResult = 1;
		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
		if (oFileItem != null)
		{
			// Only the ".." entry is built as a folder in this list, so choosing a folder means
			// going back.
			if( oFileItem.m_bIsFolder ){
				
				m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_BACK, 0, null);
				nResult = 0;
			
			} else {
								
				String strAbsolutePath = oFileItem.getAbsolutePath();
				// Items of extension type 23 are not opened, and the result stays 1.
				if(oFileItem.m_nExtType != 23)
				{
					// A size of 0 is handled as a file that cannot be opened: it is removed from
					// the recent database, the list is rebuilt, the menu and listener are
					// refreshed, and 1 is returned.
					if (FmFileUtil.getFileSize(strAbsolutePath) == 0) {
						
						CoNotification.Error(m_oContext, R.string.string_filemanager_recentfile_nofile_title, R.string.filemanager_file_recent_open_error, FmFileUtil.getFileName(strAbsolutePath));
						
						FmFileRecent.getInstance().deleteRecentDB(m_oContext, strAbsolutePath, true);

						FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
						updateFileList();
						if( m_oContext!=null )
							m_oContext.invalidateOptionsMenu();
						if( m_oIEventListener!=null ) {
							m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
						}
					} else {
						nResult = excuteFile(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, true, false);
					}
				}
			}
		}
		
		return nResult;
	}
	
	@Override
	public int onClrKey(Activity a_oActivity) {
		
		m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_BACK, 0, null);
		
		return 0;
	}
	
}

package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.thumbnail.ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds list and grid items from the file operator's data and handles selection, rename, delete,
 * zip and thumbnail requests. m_nAdapterMode chooses the upload, download and rename paths.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{
	Activity m_oActivity = null;
	UiUnit_ListControl m_oLocalFileList = null;
	UiUnit_GridControl m_oLocalGridList = null;
	FmFileOperator m_oFileOperator = null;
	
	boolean m_bShowFileExt = false;
	Toast m_oToast = null;
	int m_nAdapterMode;
	UiMessageDialog m_oDeleteMsgDialog = null;

    private boolean m_bRenameViewMode = false;
    private UiFileSaveDialog m_oFileSaveDialog = null;
    
    private boolean bHasExtStorage = false;
    
    public List<UiUnit_ListControl.Item> makeListControlItem()
    {
        // The extension setting is read again on every rebuild, so a change shows up on the next
        // refresh.
        m_bShowFileExt = FmSettingActivity.getFmSetting_FileExtension(m_oActivity);
        
        final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        int nFileCount = oFmFileList.getCount();
        UiUnit_ListControl.Item[] oItems = new UiUnit_ListControl.Item[nFileCount];
        FmFileItem oFileItem;
        boolean bShowSize = true;
        
        // Mode 3 lists show only the date, without a size.
        if(m_oFileOperator.getAdapterMode() == 3 )
        	bShowSize = false;
        
        for(int nCount = 0; nCount < nFileCount; nCount++)
        {
        	oFileItem = oFmFileList.getFileItem(nCount);
        	if( oFileItem.m_bIsFolder )
        	{
        		// Folders always show their full name, with no date or size line.
        		oItems[nCount] = new UiUnit_ListControl.Item(oFileItem.getFullFileName(), oFileItem.getFileResID());
        	}else{
        		String strFileName;
        		if(m_bShowFileExt)
        		    strFileName = oFileItem.getFullFileName();
        		else
        		    strFileName = oFileItem.getFileName();
        		
        		if(bShowSize)
        		    oItems[nCount] = new UiUnit_ListControl.Item(strFileName, oFileItem.getDateString(m_oActivity) + "   " + oFileItem.getSizeString(), oFileItem.getFileResID());
        		else
        		    oItems[nCount] = new UiUnit_ListControl.Item(strFileName, oFileItem.getDateString(m_oActivity), oFileItem.getFileResID());
        	}
		}
        
        // The list has a fixed size and is backed by the array; no files give an empty list.
        return Arrays.asList(oItems);
    }
    
    private void renameFile( String a_strNewName, int a_nFileIndex, boolean a_bFolder)
    {
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		FmFileItem oFileItem = oFmFileList.getFileItem(a_nFileIndex);
		
		int nReturn;
		
		// An unusable name shows an error and nothing is renamed.
		if(!FmFileUtil.isAvailableFilename(a_strNewName))
    	{
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
    	}
		else
        {
			// Folders in mode 3 go through renameFolder; every other case uses rename.
			if(a_bFolder && m_nAdapterMode == 3)
				nReturn = m_oFileOperator.renameFolder(m_oActivity, oFileItem, a_strNewName);
			else
				nReturn = m_oFileOperator.rename(m_oActivity, oFileItem, a_strNewName);
			
			if(nReturn == 0) 
	        {
				// In mode 0, a folder rename does not rebuild the list; a file rename does.
				if(m_nAdapterMode == 0 && a_bFolder)
					{}
				else
					updateListControl();
	        }
	        else if( nReturn == -18 )
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_name_max_error);
	        else if ( nReturn == 3 )
	        	/* DoNothing */;
	        else if ( nReturn == 9 )
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_exist_error_msg);
	        else
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.string_common_msg_dialog_message_error);
        }
    }

    public void onToastText(String a_strToastText)
	{
		if(m_oActivity == null)
			return;

		// One Toast is reused. If it is still on screen it is cancelled first, so the new text
		// starts a fresh display.
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
		}
		else
		{
			m_oToast.setText(a_strToastText);
			if(m_oToast.getView().isShown())
				m_oToast.cancel();
		}

		m_oToast.show();
	}
    
	public void SetExtStorage(boolean bHasExtStorage)
	{
		this.bHasExtStorage = bHasExtStorage;
		m_oFileOperator.SexExtStorageMode(this.bHasExtStorage);
	}
    
    public int setFileList( final String a_strPath )
    {
    	int nReturn;
    	
    	// Returns -1 when no operator exists. Otherwise the old list is cleared before the new one
    	// is built for a_strPath.
    	if( m_oFileOperator == null )
    		nReturn =-1;
    	else
    	{
	    	m_oFileOperator.clearFileList();
	    	nReturn = m_oFileOperator.makeFileList( a_strPath );
    	}
    	
    	return nReturn;
    }
    
	public void setPath(String a_strPath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		// Changes only the recorded current path; the list is not rebuilt.
		oFmFileList.m_strCurPath = a_strPath;
	}
    
    private void showUploadDownloadButton( boolean a_bShow )
    {
    	// The activity must be an FmFileSyncActivity in modes 0 and 3. Mode 0 drives upload and
    	// mode 3 drives download; other modes do nothing.
    	if( m_nAdapterMode == 0 )
        	((FmFileSyncActivity)m_oActivity).setEnableUploadBtn(a_bShow);
    	else if ( m_nAdapterMode == 3 )
    		((FmFileSyncActivity)m_oActivity).setEnableDownloadBtn(a_bShow);
    }
    
    private void animateShowPropertyFragment(String path) {
        UiFilePropertyFragment fragment = (UiFilePropertyFragment) m_oActivity.getFragmentManager().findFragmentByTag("property");
        boolean shouldAnimate = true;
        // If a property fragment is already on screen, the panes are already in place, so the list
        // is refreshed and the slide is skipped.
        if ( fragment != null ) {
            updateListView();
            shouldAnimate = false;
        } 
        // Any old "property" fragment is removed first so only one is ever shown under that tag.
        Fragment previousFragment = m_oActivity.getFragmentManager().findFragmentByTag("property");
        if ( previousFragment != null )
            m_oActivity.getFragmentManager().beginTransaction().remove(previousFragment).commit();    
        
        UiFilePropertyFragment.newInstance(m_oFileOperator.getFileListData().getFileItem(path)).show(m_oActivity.getFragmentManager(), "property");
        if ( shouldAnimate ) {
            int duration = m_oActivity.getResources().getInteger(android.R.integer.config_longAnimTime);
            final View treeViewHolder = m_oActivity.findViewById(R.id.holder_relativelayout_filemanager_foldertree);
            final View fileListViewHolder = m_oActivity.findViewById(R.id.holder_relativelayout_filemanager_localfilelist);
            View propertyFragmentHolder = m_oActivity.findViewById(R.id.property_fragment);
            // Keeps the folder tree's width before it slides away so it can be restored later.
            treeViewHolder.setTag(Integer.valueOf(treeViewHolder.getWidth()));
            PropertyValuesHolder treeTranslationXHolder = PropertyValuesHolder.ofFloat("translationX", 0.0F, -treeViewHolder.getWidth());
            PropertyValuesHolder fadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F );
            PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F );
            // The property pane starts 297 px to the right and slides in to its resting place
            // while fading in.
            PropertyValuesHolder propertyTranslationXHolder = PropertyValuesHolder.ofFloat("translationX", 297.0F, 0.0F);
            ObjectAnimator treeHolderViewAnimator =  ObjectAnimator.ofPropertyValuesHolder(treeViewHolder, treeTranslationXHolder, fadeOutHolder);
            // The file list reuses the tree's holder, so it moves left by exactly the tree's width
            // in step with it.
            ObjectAnimator fileListHolderViewAnimator =  ObjectAnimator.ofPropertyValuesHolder(fileListViewHolder, treeTranslationXHolder);
            ObjectAnimator propertyFragmentHolderAnimator =  ObjectAnimator.ofPropertyValuesHolder(propertyFragmentHolder, propertyTranslationXHolder, fadeInHolder);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(duration);
            set.playTogether( treeHolderViewAnimator, fileListHolderViewAnimator, propertyFragmentHolderAnimator );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Once the tree is GONE the layout closes the gap, so the list's offset is
                    // reset to 0 or it would end up shifted twice.
                    treeViewHolder.setVisibility(View.GONE);
                    fileListViewHolder.setTranslationX(0.0F);
                }
            });
            set.start();
        }        
    }
    
	public void extractFile(String a_strAbsolutePath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		int nFileCount = oFmFileList.getCount();
		FmFileItem oFileItem;

		for(int nIndex = 0; nIndex < nFileCount; nIndex++)
		{
			oFileItem = oFmFileList.getFileItem(nIndex);
			
			String strLocalFile = oFileItem.getAbsolutePath();
			// Paths match without regard to case, only the first match is used, and no match does
			// nothing.
			if(strLocalFile.compareToIgnoreCase(a_strAbsolutePath) == 0)
			{
				onCommand(null, EUnitCommand.eUC_File_ContextExtract, nIndex);
				break;
			}
		}
	}

	public void previewZipFile(String a_strAbsolutePath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		int nFileCount = oFmFileList.getCount();
		FmFileItem oFileItem;

		for(int nIndex = 0; nIndex < nFileCount; nIndex++)
		{
			oFileItem = oFmFileList.getFileItem(nIndex);
			
			String strLocalFile = oFileItem.getAbsolutePath();
			if(strLocalFile.compareToIgnoreCase(a_strAbsolutePath) == 0)
			{
				// Same matching as extractFile, but the command goes straight to the operator with
				// the path and index.
				m_oFileOperator.onCommand(null, EUnitCommand.eUC_File_Preview_Zip, a_strAbsolutePath, nIndex);
				break;
			}
		}
	}
    
    private void onBeginRenameMode() {
        m_bRenameViewMode = true;
    }

    private void onEndRenameMode() {
        m_bRenameViewMode = false;
    }

    public boolean isRenameMode(){
        return m_bRenameViewMode;
    }
    
    public UiFileSaveDialog getFileSaveDialog() {
        return m_oFileSaveDialog;
    }    
    
    /**
     * Lists the m_nExtType values whose items get thumbnails in the grid; every other type returns
     * false.
     */
    private boolean IsEnableGridView(int a_nExtType) {
        boolean bGridAble;
        
        switch(a_nExtType)
        {
            case 4:
            case 11:
            case 12:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 24:
            case 25:
            case 30:
            case 31:
                bGridAble = true;
                break;
            default:
                bGridAble = false;
                break;
        }
        
        return bGridAble;
    }
    
    public void requestThumbnailForGrid(int a_nPosition) {
        if ( m_oLocalGridList == null )
            return;
            
        GridView gridview = m_oLocalGridList.getNativeView();
        FileGridAdapter adapter = (FileGridAdapter)gridview.getAdapter();

        int firstVisiblePosition = gridview.getFirstVisiblePosition();        
        int lastVisiblePosition = gridview.getLastVisiblePosition();
        FmFileItem item = null;
        
        ArrayList<String> arrPath = new ArrayList<String>();
        
        CoLog.d("UiLocalFileList", "requestThumbnailForGrid Pos: " + a_nPosition 
                + " ,firstVisiblePosition: " + firstVisiblePosition
                + " ,lastVisiblePosition: " + lastVisiblePosition);

       // -1 requests thumbnails for all visible items
       if ( a_nPosition == -1 ) {
           if ( lastVisiblePosition == GridView.INVALID_POSITION )
               return;

           // cancel all pending requests
           synchronized (ThumbnailDbAdapter.getInstance()) {
               ThumbnailDbAdapter.getInstance().cancelAll(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP);
           }

           // The range includes lastVisiblePosition. For example, positions 4 to 9 check 6 items.
           for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
               item = (FmFileItem)adapter.m_oItemList.get(i);
               // Only file types that have thumbnails are queued; other items keep their icon.
               if ( IsEnableGridView(item.m_nExtType) == false)
                   continue;                
               arrPath.add(item.getAbsolutePath());
           }
        } else {
            // A single position does not cancel pending requests; it only adds one path.
            item = (FmFileItem)adapter.m_oItemList.get(a_nPosition);

            if ( IsEnableGridView(item.m_nExtType) == false )
                return;

            arrPath.add(item.getAbsolutePath());
        }
       
        CoLog.d("UiLocalFileList", "requestThumbnail() :" + arrPath.toString());

        ThumbnailDbAdapter.getInstance().requestThumbnail(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP, arrPath);
        ThumbnailDbAdapter.getInstance().setQueuePriority(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP , 0);
     }
    
    /**
     * These operation hooks do no work here; cancelAction always reports true.
     */
    @Override public int getProperty(ArrayList<FmFileItem> a_listFileItem) { return 0; };
    @Override public void cancelPropertyThread() { }
    @Override public boolean cancelAction() { return true; };

    public void requestFocus() {
        if ( m_oLocalFileList != null )
            m_oLocalFileList.getNativeView().requestFocus();
    }  

	public void openDeleteConfirmPopup()
	{
		FmFileListData FmFileList = m_oFileOperator.getFileListData();
		List<FmFileItem> olistSelectedFiles = FmFileList.getSelectedFileItems();

		int nTitleId = R.string.string_filemanager_context_delete;
		final int nMessageId = R.string.filemanager_filefolder_multi_delete_msg;

		// The message gets the selected count as text. Confirm sends the checked-file delete
		// command; cancel closes the action bar.
		String strMsg = String.format(m_oActivity.getString(nMessageId), Integer.toString(olistSelectedFiles.size()));
		m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, m_oActivity.getText(nTitleId), strMsg, EUnitStyle.eUS_Dialog2Button);

		// Show dialog
		m_oDeleteMsgDialog.createView();
		m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedFileDelete_Confirm, 0);
		m_oDeleteMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_File_Close_Actionbar, 0 );
		m_oDeleteMsgDialog.registerCommandListener(this);
		m_oDeleteMsgDialog.show(true);
	}
	
    public void OnSelectItem(int a_nIndex)
    {
        int nOperationResult;
        
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        FmFileItem oFileItem = oFmFileList.getFileItem(a_nIndex);
        
        // In mode 3 an unsupported type only shows a download error; nothing is selected and the
        // sync lock is not touched.
        if(m_oFileOperator.getAdapterMode() == 3 && IsEnableExtentionType(oFileItem.m_nExtType) == false)
        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_download, R.string.string_filemanager_web_upload_fail_not_support);
        else
        {
	        if(m_oActivity instanceof FmFileSyncActivity){
				// While the sync activity holds its lock, no new selection starts and the result
				// is 1, which no branch below handles.
				if(((FmFileSyncActivity) m_oActivity).isLockSyncListOperation() == false){
					((FmFileSyncActivity) m_oActivity).lockSyncListOperation(true);
					nOperationResult = m_oFileOperator.onSelect(m_oActivity, a_nIndex);
				}else
					nOperationResult = 1;
	        }else{
	        	nOperationResult = m_oFileOperator.onSelect(m_oActivity, a_nIndex);
		        // The grid is refreshed only outside the sync activity.
		        if(m_oLocalGridList != null) {
		            requestGridViewByThread();
		        }
	        }
	
			// Result 0 rebuilds the list and stops progress; result 3 rebuilds it but leaves
			// progress running.
			if(nOperationResult == 0)
			{
				updateListControl();

		    	if(oFileItem.m_bIsFolder)
		    	{
		    		String strPath = null;
		    		// In mode 2 the path is made relative by FmFileUnzip; otherwise it is made
		    		// relative to ROOT_FILE_MANAGER_PATH.
		    		if(m_oFileOperator.getAdapterMode() == 2 )
		    			strPath = FmFileUnzip.getReleativePath(m_oFileOperator.getCurrentPath());
		    		else
		    			strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		    		onToastText(strPath);
		    	}
			}

	    	if(nOperationResult == 3 )
	    	{
	    		updateListControlwithoutStopProgress();

		    	if(oFileItem.m_bIsFolder)
		    	{
		    		String strPath = null;
		    		if(m_oFileOperator.getAdapterMode() == 2 )
		    			strPath = FmFileUnzip.getReleativePath(m_oFileOperator.getCurrentPath());
		    		else
		    			strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		    		onToastText(strPath);
		    	}	    		
	    	}
	    	else if(nOperationResult == 7)
	    	{
				final UiPasswordDialog oPasswordDlg = new UiPasswordDialog(m_oActivity, a_nIndex);
				oPasswordDlg.createView(false);
				oPasswordDlg.registerCommandListener(this);
				oPasswordDlg.show(true);
	    	}
	    	else if(nOperationResult == 8)
	    	{
	    		CoNotification.Error(m_oActivity, R.string.string_filemanager_list_title_zip_file, R.string.string_filemanager_web_upload_fail_not_support);
	    	}
	    	
	        if(m_oActivity instanceof FmFileSyncActivity)
	        	((FmFileSyncActivity) m_oActivity).lockSyncListOperation(false);
        }
    }
}

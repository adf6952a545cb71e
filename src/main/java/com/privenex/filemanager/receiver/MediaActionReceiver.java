/*
 * Follows storage mount and eject broadcasts and turns them into updates of the file list and the
 * folder tree. Eject and mount only record the broadcast path and a mounted flag, and eject also
 * resets the list to the root path unless the list is showing web storage. The recorded pair is
 * used later, when the scanner-finished broadcast arrives, to show or hide a tree entry for one of
 * two fixed mount points. So a mount or eject has to come before its scanner-finished broadcast
 * for the tree to change.
 */
package com.privenex.filemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class MediaActionReceiver extends IFmBroadcastReceiver {
	
	/**
	 * Mounted state from the last mount or eject broadcast; it stays as it was until the next one,
	 * so scanner-finished reports whichever came last.
	 */
	private boolean bMounted = false;
	private TreeListView treeListView = null;
	/**
	 * Path from the last mount or eject broadcast; it is cleared only after scanner-finished in
	 * local mode with a tree set, and otherwise carries over to a later scanner-finished.
	 */
	private String Path = null;
	
	public MediaActionReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
		
	}
	
	public void setTreeListView(TreeListView listView) {
		treeListView = listView;
	}

	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter meterFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		meterFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		meterFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		meterFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		meterFilter.addAction(Intent.ACTION_MEDIA_EJECT);	
		// Media broadcasts carry a file URI, so the filter needs the file scheme to match them.
		meterFilter.addDataScheme("file");
		
		return meterFilter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		String strAction = intent.getAction();
		Uri data = intent.getData();
		// This assumes every broadcast that passes the filter carries a URI, because the file
		// scheme is required to match.
		String StoragePath = data.getPath();
		CoLog.i("MediaActionReceiver", "MediaActionReceiver onReceive action : " + strAction + " path:"+StoragePath);
	
		// Unmounted and scanner-started broadcasts match none of these branches and change no
		// state here.
		if (Intent.ACTION_MEDIA_EJECT.compareTo(strAction) == 0) {
			Path = data.getPath();
			bMounted = false;
			// adaptor mode 3: web storage list
			if(m_oUIFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			{
				m_oUIFileList.setFileList(FmFileDefine.ROOT_FILE_MANAGER_PATH);
				m_oUIFileList.updateListControl();
			}

		}
		else if (Intent.ACTION_MEDIA_MOUNTED.compareTo(strAction) == 0) { 
			Path = data.getPath();
			bMounted = true;
		}
		else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.compareTo(strAction) == 0) {
			
			if(m_oUIFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && treeListView != null)
			{
				// A path other than these two leaves the tree as it is, but it is still cleared
				// below.
				if (Path != null && Path.equalsIgnoreCase("/mnt/extSdCard")) {
					CoLog.i("MediaActionReceiver", "MediaActionReceiver ShowExtRootEntry : /mnt/extSdCard " + bMounted);
					treeListView.ShowExtRootEntry("/mnt/extSdCard", bMounted);
				}
				if (Path != null && Path.equalsIgnoreCase("/mnt/UsbDriveA")) {
					CoLog.i("MediaActionReceiver", "MediaActionReceiver ShowExtRootEntry : /mnt/UsbDriveA " + bMounted);
					treeListView.ShowExtRootEntry("/mnt/UsbDriveA", bMounted);
				}
				Path = null;
			}
		}
	}
}

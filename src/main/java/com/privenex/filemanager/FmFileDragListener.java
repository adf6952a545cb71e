/*
 * Handles drag events on file list rows. A drag labelled "file" is accepted when it starts. A row
 * under the pointer gets a pressed background when it can take the drop, and its background is
 * cleared on exit unless its checkbox is checked. On drop, the row's item is handed to the list as
 * the destination: outside sync mode, dropping on a folder opens a copy/move/cancel dialog whose
 * commands go to the list, while in sync mode the hosting sync activity is told to download or
 * upload. The last dialog opened is kept so onPause can hide it and onLocale can refresh it.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiDragFileDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.List;

public class FmFileDragListener implements View.OnDragListener
{
	/**
	 * Last dialog opened by a drop; it is replaced on the next qualifying drop and read by onPause
	 * and onLocale.
	 */
	private UiDragFileDialog m_oDragFileDialog;
	private UiLocalFileList m_oLocalFileList;
	public FmFileDragListener(UiLocalFileList a_oLocalFileList)
	{
		m_oLocalFileList = a_oLocalFileList;
	}

	@Override
	public boolean onDrag(View v, DragEvent event)
	{
		final int action = event.getAction();
		boolean result = false;

		switch (action) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Only file drags are accepted.
			if(event.getClipDescription() != null && event.getClipDescription().getLabel() != null)
			{
				if(event.getClipDescription().getLabel().equals("file"))
				{
					// Returning false for a drag start means the view gets no further events for
					// that drag, so only drags with the "file" label reach the cases below.
					m_oLocalFileList.notifyTouchToLocalFileList();
					result = true;
				}
			}

			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			// The row view's tag holds its wrapper, and the wrapper's checkbox tag holds the file
			// item the row shows.
			FmFileItemViewWrapper oItem = (FmFileItemViewWrapper)v.getTag();
			FmFileItem oDestItem = (FmFileItem)oItem.getCheckBox().getTag();
			if( !(m_oLocalFileList.getSyncMode()) && oDestItem.m_bIsFolder)
			{
				FmFileListData oFmFileList = m_oLocalFileList.getFileOperator().getFileListData();
				List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
				// bSelect ends true only when the selection is non-empty and no selected item has
				// the destination's path, compared ignoring case. An empty selection leaves it
				// false, so nothing is highlighted. Example: with A and B selected, destination C
				// gives true and destination B gives false.
				boolean bSelect = false;
				for( int i=0; i< oListItem.size(); i++) {
					if( oDestItem.getAbsolutePath().compareToIgnoreCase( oListItem.get(i).getAbsolutePath() ) == 0 ||  oDestItem.getFileName() == ".." )
					{
						bSelect = false;
						break;
					}
					bSelect = true;
				}

				if(bSelect)
				{
					v.setBackgroundResource(R.drawable.filemanager_tree_selected_pressed);
				}
			}
			else if(m_oLocalFileList.getSyncMode() && oDestItem.getFileName() != ".." && m_oLocalFileList.getDrag())
			{
				v.setBackgroundResource(R.drawable.filemanager_tree_selected_pressed);
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			result = true;
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			result = false;
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			oItem = (FmFileItemViewWrapper)v.getTag();
			CheckBox oCheck = oItem.getCheckBox();
			// A checked row keeps its selected look, so only unchecked rows are reset.
			if(!oCheck.isChecked())
			{
				v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			break;
		case DragEvent.ACTION_DROP:
			oItem = (FmFileItemViewWrapper)v.getTag();
			oCheck = oItem.getCheckBox();
			oDestItem = (FmFileItem)oCheck.getTag();
			// The destination is stored on the list before any branch, so every drop path leaves
			// it set, including the paths that only refresh the list.
			m_oLocalFileList.setDragDestItem(oDestItem);
			//ui강제 지정
			if(!oCheck.isChecked())
			{
				v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			if( !(m_oLocalFileList.getSyncMode()) && oDestItem.m_bIsFolder)
			{
				FmFileListData oFmFileList = m_oLocalFileList.getFileOperator().getFileListData();
				List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
				boolean bSelect = false;
				for( int i=0; i< oListItem.size(); i++) {
					if( oDestItem.getAbsolutePath().compareToIgnoreCase( oListItem.get(i).getAbsolutePath() ) == 0 ||  oDestItem.getFileName() == ".." )
					{
						bSelect = false;
						break;
					}
					bSelect = true;
				}

				if(bSelect)
				{
					// The dialog is built on every drop, with this drop's folder name and count.
					// createView, the commands and the listener are applied again on every drop.
					if(m_oDragFileDialog != null && m_oDragFileDialog.isShow())
						m_oDragFileDialog.show(false);
					m_oDragFileDialog = new UiDragFileDialog(m_oLocalFileList.getActivity(),oDestItem.getFileName(), oListItem.size());
					m_oDragFileDialog.createView();
					m_oDragFileDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Copy,0);
					m_oDragFileDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Move,0);
					m_oDragFileDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Cancel,0);
					m_oDragFileDialog.registerCommandListener(m_oLocalFileList);
					m_oDragFileDialog.show(true);
				}
				else
				{
					// Dropping on a selected folder, or with nothing selected, only refreshes the
					// list.
					m_oLocalFileList.updateListControl();
				}
			}
			else if( !(m_oLocalFileList.getSyncMode()) && !oDestItem.m_bIsFolder)
			{
				m_oLocalFileList.updateListControl();
			}
			else if(m_oLocalFileList.getSyncMode())
			{
				Activity oActivity = m_oLocalFileList.getActivity();

				// The activity is cast to FmFileSyncActivity, so this branch needs the list to be
				// hosted by that activity. Local adapter mode starts a download and web storage
				// mode an upload, each only while the list reports a drag.
				if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oLocalFileList.getDrag())
				{
					((FmFileSyncActivity) oActivity).DownloadFiles(UiEnum.EUnitCommand.eUC_FileDownload, oDestItem.m_bIsFolder);
				}
				else if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && m_oLocalFileList.getDrag())
				{
					((FmFileSyncActivity) oActivity).UploadFiles(UiEnum.EUnitCommand.eUC_FileUpload, oDestItem.m_bIsFolder);
				}
			}
			// Every drop is reported as handled, whichever branch ran.
			result = true;
			break;
		default:
			break;
		}

		return result;
	}
	
	/**
	 * Hides the drop dialog when the host pauses, if it is showing.
	 */
	public void onPause()
	{
		if(m_oDragFileDialog != null && m_oDragFileDialog.isShow())
		{
			m_oDragFileDialog.show(false);
		}
	}
	
	public void onLocale()
	{
		if(m_oDragFileDialog != null && m_oDragFileDialog.isShow())
		{
			m_oDragFileDialog.onLocale();
		}
	}

}

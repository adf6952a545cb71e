/*
 * Shows a dialog that lists the files of a copy, move, download or upload, with one row per path
 * showing waiting, percent, complete or cancelled. Callers fill the row list with addItems, and
 * createView hands that same list to CopyMoveAdaptor. createView must run before the progress
 * methods, since they use the list view, adapter and dialog it creates. setCurrentProcessFile or
 * setWebProcessFile moves the current index, marks an earlier row completed, refreshes the
 * "(n/total)" title and scrolls. setProgress writes a percent into the current row. The dialog's
 * cancel button is passed on to the command listener as a progress-cancel command.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UiListProgressDialog extends UiProgressDialog implements AdapterView.OnItemClickListener {
	
	ListView m_oList = null;
	/**
	 * Created in the constructor and passed to the adapter in createView, so the adapter reads the
	 * rows that addItems and the set methods change.
	 */
	ArrayList<CopyMoveItem> m_oItems = null;
	CopyMoveAdaptor m_oAdaptor = null;
	Button m_btnCommon= null;
	
	/**
	 * Index into m_oItems of the row being transferred; -1 means none, which the title shows as 0
	 * and setScrollToCurrentPosition skips.
	 */
	int m_nCurrentProcessing = -1;
	boolean m_bCopy = true;
	boolean m_bDownload = true;
	
	/**
	 * Pixel cap on the list height, read from a dimension resource in createView.
	 */
	private int m_nMaxHeight;

	
	/**
	 * These values are stored in CopyMoveItem.nProgress. getView draws a bar only for 1 to 99, so
	 * PROGRESS_STARTED (0) shows the same waiting text as PROGRESS_WAITING.
	 */
	private final int PROGRESS_STARTED 		= 0; 
	private final int PROGRESS_WAITING 		= -1;	// process should be 0~100. so use negative value to mark.
	private final int PROGRESS_CANCELLED 	= -2;
	private final int PROGRESS_COMPLETED 	= 100;
	
	public UiListProgressDialog(Activity a_oActivity) {
		super(a_oActivity);
		
		// Built here rather than in createView, so addItems can run before the view exists.
		m_oItems = new ArrayList<CopyMoveItem>();
	}

	public void createView(CharSequence a_szTitle, boolean a_bHorizontal) {
		m_bHorizontal = a_bHorizontal;
		
		// 레이아웃 빌더 생성
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		
		// 다이얼로그 생성
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog1CancelButton, R.layout.dialog_copymove);
		
		FrameLayout layout = (FrameLayout) m_oDialog.getNativeDialog().findViewById(R.id.content);
		// getDimension returns a float in pixels, which is truncated here.
		m_nMaxHeight = (int) m_oActivity.getResources().getDimension(R.dimen.dialog_addaccount_listview_maxheight);
		
		m_oList = new ListView(m_oActivity);
		UiUnitView oView = new UiUnitView(m_oActivity);
		oView.setNativeView(m_oList);

		m_oList.setOnItemClickListener(this);
		// Lets the list wrap its content until its laid-out height reaches m_nMaxHeight, then
		// fixes it there. For example, with a 300 px cap, a 420 px list becomes 300 px and
		// scrolls. The cast needs the list's layout params to be LinearLayout.LayoutParams.
		m_oList.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				int nHeight = bottom - top;
				LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams)v.getLayoutParams();
				
				// Reset first, so a fixed height is set only when the measured height is at or
				// above the cap.
				oParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				
				if( nHeight >= m_nMaxHeight )
					oParam.height = m_nMaxHeight;
					
				v.setLayoutParams(oParam);
			}
		});

		// getView inflates its own row layout, so the resource id 0 given to ArrayAdapter is not
		// used for rows.
		m_oAdaptor = new CopyMoveAdaptor(m_oActivity, 0, m_oItems);
		m_oList.setAdapter(m_oAdaptor);
		
		m_oDialog.addComponent(R.id.content, oView);
		m_oDialog.setTitle(a_szTitle);
		// Dialog button commands arrive in onCommand.
		m_oDialog.registerCommandListener(this);
	}
	
	/**
	 * Adds one row in the waiting state, with a folder icon for directories and an extension-based
	 * icon otherwise; the adapter is not notified here.
	 */
	public void addItems(String a_strFilePath) {		
		
		CopyMoveItem oItem = new CopyMoveItem();
		oItem.nProgress = PROGRESS_WAITING;
		
		File oFile = new File(a_strFilePath);
		if(oFile != null && oFile.isDirectory())
			oItem.nType = R.drawable.ico_file_folder_normal_normal;
		else
			oItem.nType = FmFileUtil.getResID(FmFileUtil.getExtType(a_strFilePath));
		oItem.bFolder = oFile.isDirectory();
		oItem.szFilename = FmFileUtil.getFileName(a_strFilePath);
		oItem.szFilePath = a_strFilePath;
		oItem.nFileSize = FmFileUtil.getFileSize(a_strFilePath);
		
		m_oItems.add(oItem);
	}
	
	/**
	 * Replaces all rows. Because of the clear, a second call does not pile onto the first, but
	 * duplicate paths within one call become separate rows.
	 */
	public void addItems(ArrayList<String> a_szFilename) {
		m_oItems.clear();
		for(String a_strPath : a_szFilename )
			addItems(a_strPath);
	}
	
	public void addItems(List<String> a_szFilenames) {
		m_oItems.clear();
		for(String a_strPath : a_szFilenames )
			addItems(a_strPath);
	}
	
	private void updateTitle() {
		String szTitle = m_oActivity.getString(R.string.cm_setting_copy_progress);
		if(!m_bCopy )
		{
			szTitle = m_oActivity.getString(R.string.cm_setting_move_progress);
		}
		
		// Shows a 1-based position. With 5 rows and index 2 the suffix is "(3/5)"; with index -1
		// it is "(0/5)".
		int nProcessing = m_nCurrentProcessing < 0 ? 0 : m_nCurrentProcessing + 1 ;
		szTitle += "("+nProcessing + "/"+ m_oItems.size()+")" ;
		
		setTitle(szTitle);
	}
	
	private void updateWebTitle() {
		String szTitle = m_oActivity.getString(R.string.string_filemanager_web_downloading_files);
		if(!m_bDownload )
		{
			szTitle = m_oActivity.getString(R.string.string_filemanager_web_uploading_files);
		}
		
		int nProcessing = m_nCurrentProcessing < 0 ? 0 : m_nCurrentProcessing + 1 ;
		szTitle += "("+nProcessing + "/"+ m_oItems.size()+")" ;
		
		setTitle(szTitle);
	}
	
	/**
	 * Scrolls only forward, when the current row lies below the last visible one.
	 */
	private void setScrollToCurrentPosition() {
		if(m_nCurrentProcessing != -1) {
			if(m_nCurrentProcessing > m_oList.getLastVisiblePosition())
				m_oList.smoothScrollToPosition(m_nCurrentProcessing);
		}
	}
	
	public void setModeAsCopy(boolean a_bCopy) {
		m_bCopy = a_bCopy;
		updateTitle();
	}
	
	public void setModeAsDownload(boolean a_bDownload) {
		m_bDownload = a_bDownload;
		updateWebTitle();
	}
	
	@Override
    public void relocalButton() {
       super.relocalButton();

       m_oAdaptor.notifyDataSetInvalidated();
    }	
	
	/**
	 * Acts only in horizontal mode and only for a valid current index; the adapter is refreshed
	 * only when the stored percent changes.
	 */
	@Override
	public void setProgress(int a_nProgressStatus) {

		if(m_bHorizontal == true)
		{
			if( m_nCurrentProcessing>=0 && m_nCurrentProcessing < m_oItems.size() )
			{
				CopyMoveItem oItem = m_oItems.get(m_nCurrentProcessing);
				if(oItem.nProgress != a_nProgressStatus) {
					m_oItems.get(m_nCurrentProcessing).nProgress = a_nProgressStatus;
					m_oAdaptor.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Matches the path against rows ignoring case. For example, with current index 1 and a path
	 * matching row 3, row 1 becomes completed and the index becomes 3, so the title reads "(4/n)".
	 */
	public void setCurrentProcessFile(String a_szFilepath) {
		int nCurrentProcess = m_nCurrentProcessing;
		// Cleared so the check after the loop can tell whether any row matched.
		m_nCurrentProcessing = -1;
		
		for(int nIndex =0; nIndex < m_oItems.size(); nIndex++) {
			CopyMoveItem oItem = m_oItems.get(nIndex);
			
			if(oItem.szFilePath.compareToIgnoreCase(a_szFilepath) == 0) {
				// mark the previously processed item as completed
				if(nCurrentProcess >= 0 && nCurrentProcess < m_oItems.size()) 
				{
					m_oItems.get(nCurrentProcess).nProgress = PROGRESS_COMPLETED;	//complete
				}
				
				m_nCurrentProcessing = nIndex;
				break;
			}
		}
		
		// An unknown path leaves the earlier index in place and marks nothing completed.
		if( m_nCurrentProcessing == -1 ) {
			m_nCurrentProcessing = nCurrentProcess;
		}

		updateTitle();
		setScrollToCurrentPosition();
	}	
	
	/**
	 * Skips rows already completed, so a repeated path selects its first unfinished row. On a
	 * match it marks the row just before the match completed, not the earlier current row. With no
	 * match the index keeps its old value.
	 */
	public void setWebProcessFile(String a_szFilepath) {
		
		for(int nIndex =0; nIndex < m_oItems.size(); nIndex++) {
			CopyMoveItem oItem = m_oItems.get(nIndex);
			if(oItem.nProgress != PROGRESS_COMPLETED ) {
				if(oItem.szFilePath.compareToIgnoreCase(a_szFilepath) == 0) {
					if(nIndex > 0) {
						m_oItems.get(nIndex-1).nProgress = PROGRESS_COMPLETED;	//complete
					}
					m_nCurrentProcessing = nIndex ;
					break;
				}
			}
		}
		
		if( m_nCurrentProcessing == -1 )
			m_nCurrentProcessing = -1;
		
		updateWebTitle();
		setScrollToCurrentPosition();
	}
	
	/**
	 * Updates the current row's displayed name and stored path, so later path look-ups match the
	 * new path.
	 */
	public void renameWebTransferItem(String a_szFileOverWritePath) {
		if( m_oItems != null && m_nCurrentProcessing >= 0 && m_nCurrentProcessing < m_oItems.size() ) {
			
			CopyMoveItem oItem = m_oItems.get(m_nCurrentProcessing);
			oItem.szFilename = FmFileUtil.getFileName(a_szFileOverWritePath);
			oItem.szFilePath = a_szFileOverWritePath;

			m_oAdaptor.notifyDataSetChanged();
		
		}
	}
	
	/**
	 * In vertical mode only the title text is used; the progress text is ignored.
	 */
	@Override
	public void setProgressText(CharSequence a_szTitleText, CharSequence a_szProgressText) {
		if ( m_bHorizontal == false &&  a_szTitleText != null)
		{
			m_oDialog.setTitle(a_szTitleText);
		}
		
	}
	
	@Override
	public void setHorizonProgressText(CharSequence a_szText_1, CharSequence a_szText_2) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_lId) {
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		
		switch(a_eCommand) {
		
			// The cancel button's negative dismiss is forwarded as eUC_ProgressCancel with the
			// same arguments; other commands are ignored.
			case eUC_DialogNegativeDismiss:
				if(m_oCommandListener != null)
				m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_ProgressCancel, a_aoArgs);
				break;
			default:
				break;
		}
	}	
	
	@Override
	public void show(boolean a_bShow) {
		m_oDialog.show(a_bShow);
		
		// m_oButton comes from the superclass and is shown or hidden together with the dialog when
		// present.
		if(m_oButton != null) m_oButton.show(a_bShow);
	}

	class CopyMoveAdaptor extends ArrayAdapter<CopyMoveItem>  {

		public CopyMoveAdaptor(Context a_oContext, int textViewResourceId,
				ArrayList<CopyMoveItem> m_oItems) {
			super(a_oContext, textViewResourceId, m_oItems);
		}
		
		/**
		 * Reuses convertView when given. Rows map as follows: 100 shows complete text and -2 shows
		 * cancelled text. From 1 to 99, a file with nFileSize above -1 gets a determinate bar,
		 * while folders and unknown sizes get a spinner. Every other value shows waiting text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null)
				convertView = m_oActivity.getLayoutInflater().inflate(R.layout.dialog_copymove_progress_item, parent, false);
			
			ImageView oICon = (ImageView) convertView.findViewById(R.id.iv_icon);	
			TextView tvFilename = (TextView) convertView.findViewById(R.id.tv_filename);
			ProgressBar oIndeterminatedProgress = (ProgressBar) convertView.findViewById(R.id.pbar_progress_indeterminated);
			ProgressBar oProgress = (ProgressBar) convertView.findViewById(R.id.pbar_progress);
			TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

			final CopyMoveItem oItem = getItem(position);
			if(oItem == null)
				return null;
			
			oICon.setImageResource(oItem.nType);
			tvFilename.setText(oItem.szFilename);
			
			if(oItem.nProgress == PROGRESS_COMPLETED) {
				oProgress.setVisibility(View.GONE);
				oIndeterminatedProgress.setVisibility(View.GONE);				
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.dialog_copymove_progress_complete);
			}
			else if(oItem.nProgress == PROGRESS_CANCELLED) {
				oProgress.setVisibility(View.GONE);
				oIndeterminatedProgress.setVisibility(View.GONE);						
				tvStatus.setVisibility(View.VISIBLE);				
				tvStatus.setText(R.string.dialog_copymove_progress_cancelled);
			}
			else if(oItem.nProgress > 0 && oItem.nProgress < PROGRESS_COMPLETED) {
				if(oItem.bFolder == false && oItem.nFileSize > -1) {
					tvStatus.setVisibility(View.GONE);
					oIndeterminatedProgress.setVisibility(View.GONE);
					oProgress.setVisibility(View.VISIBLE);
					// Skips setProgress when the bar already shows this value.
					if(oProgress.getProgress() != oItem.nProgress ) {
						oProgress.setProgress(oItem.nProgress);
					}
				}
				else
				{
					tvStatus.setVisibility(View.GONE);	
					oProgress.setVisibility(View.GONE);
					oIndeterminatedProgress.setVisibility(View.VISIBLE);
				}
			}
			else { // PROGRESS_WAITING
				oProgress.setVisibility(View.GONE);
				oIndeterminatedProgress.setVisibility(View.GONE);						
				tvStatus.setVisibility(View.VISIBLE);				
				tvStatus.setText(R.string.dialog_copymove_progress_waiting);
			}
			
			return convertView;
		}
	}	

}

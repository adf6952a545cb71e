/*
 * Presents the results of an FmFileSearch in a ListView and forwards clicks to an
 * ISearchSelectListener. The search thread posts messages to m_oHanlder: arg2 0 copies newly found
 * items from the search's result list into m_oFileItems, which backs SearchFileAdapter, and arg2 1
 * ends the search, adding a placeholder row when nothing was found and reporting the count.
 * startSearch reuses one FmFileSearch and clears the shown rows before restarting it. onDestroy
 * drops pending messages and references.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileIcon;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UiSearchFileList
{
	/**
	 * Callbacks to the owner: a row tap passes that item's path, a tap on a row's folder icon
	 * passes that item's path, and onSearchEnd receives the number of items found.
	 */
	public interface ISearchSelectListener
	{
		void onSearchListClick(String a_strFilePath);
		void onSearchFolderClick(String a_strFilePath);
		void onSearchEnd(int nResultCount);
	}	
	Activity m_oActivity = null;
	
	int m_nHolderId = 0;
	FmFileSearch m_oSearchFile = null;
	ListView m_oSearchResultList = null;
	List<FmFileItem> m_oFileItems = new ArrayList<FmFileItem>();
	
	int m_nAdapterMode = 0;
	Handler m_oExecuteHandler = null;
	
	private ISearchSelectListener m_oSearchSelectListener;
	
	 /**
	  * Bound to the looper of the creating thread, so list changes happen there. Messages whose
	  * arg2 is neither 0 nor 1, such as the -1 and -2 result codes, change nothing. The null check
	  * covers messages a still-running search posts after onDestroy.
	  */
	 public Handler m_oHanlder = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	if(m_oFileItems == null)
	        		return;
	        	switch(msg.arg2)
	        	{
	        	case 0:
            	    updateListControl();
	        		break;
	        	case 1:	//search complete
	        		// Completion reads the search's own count instead of copying items, because
	        		// the earlier arg2 0 messages from the same thread are handled first and have
	        		// already filled m_oFileItems.
	        		int nListLength = m_oSearchFile.m_oSearchResult.size();
                	if(nListLength == 0)
                	{
                		FmFileItem oItem = new FmFileItem();
                		oItem.setName(m_oActivity.getText(R.string.string_filemanager_search_fail).toString());
                		oItem.m_bIsFolder = false;
                		m_oFileItems.add(oItem);
                		
						((BaseAdapter)m_oSearchResultList.getAdapter()).notifyDataSetChanged();
                	} else {
            			((BaseAdapter)m_oSearchResultList.getAdapter()).notifyDataSetChanged();
            		}
	        		
                	m_oSearchSelectListener.onSearchEnd(nListLength);
	        		break;
	        	}
	        }
	    };
	    
	public UiSearchFileList(Activity a_oActivity, int a_nAdapterMode, ISearchSelectListener a_oSearchSelectListener)
	{
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oSearchSelectListener = a_oSearchSelectListener;
		createListControl();
	}
	
	public void createListControl()
	{
		// The ListView is built in code; a row tap looks up the item at the tapped position in
		// m_oFileItems, the same list the adapter shows.
		m_oSearchResultList = new ListView(m_oActivity);
		m_oSearchResultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_oSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int a_nPosition, long lId) {
				m_oSearchSelectListener.onSearchListClick(m_oFileItems.get(a_nPosition).getAbsolutePath());
			}
		});
		
		SearchFileAdapter oAdapter = new SearchFileAdapter(m_oActivity, 
				R.layout.frame_listcontrol_filesearch_item, 
				m_oFileItems);
		m_oSearchResultList.setAdapter(oAdapter);
	}
	
	public ListView getListView()
	{
		return m_oSearchResultList;
	}
	
    public void updateListControl()
    {
    	makeFileList();
    	((BaseAdapter)m_oSearchResultList.getAdapter()).notifyDataSetChanged();
    }
    
    // appends the results found since the last update
    public void makeFileList()
    {
    	// Relies on m_oFileItems being a prefix of the search results. With 3 shown and 5 found,
    	// items 3 and 4 are appended. Both lists must be cleared together to keep the indices
    	// aligned.
    	// The search thread adds under the same lock.
    	synchronized(m_oSearchFile.m_oLock)
    	{
    		int nListLength = m_oSearchFile.m_oSearchResult.size();
    		int nCurrentListLength = m_oFileItems.size();
    		
    		for(int i = nCurrentListLength; i < nListLength; i++)
    		{
    			m_oFileItems.add(m_oSearchFile.m_oSearchResult.get(i));
    		}
    	}
    }
    
    /**
     * Clears only the shown list; the search's list is cleared by FmFileSearch.startSearch, and
     * both must be cleared together to keep the prefix rule that makeFileList relies on.
     */
    public void clearFileList()
    {
    	m_oFileItems.clear();
    	((BaseAdapter)m_oSearchResultList.getAdapter()).notifyDataSetChanged();
    }
	
	/**
	 * When a search already exists, the shown rows are cleared first. FmFileSearch.startSearch
	 * then resets m_bCancel to false, so the older thread is stopped by the thread-identity check,
	 * not by the flag set here.
	 */
	public void startSearch(String searchKeyword, int a_nAdapterMode)
	{
		if(m_oSearchFile != null)
		{
			m_oSearchFile.m_bCancel = true;
			clearFileList();
		} else {
			m_oSearchFile = new FmFileSearch(m_oHanlder);
		}
		m_oSearchFile.startSearch(m_oActivity, searchKeyword, a_nAdapterMode );
	}
	
	private class SearchFileAdapter extends ArrayAdapter<FmFileItem>
	{
        private List<FmFileItem> items;

        public SearchFileAdapter(Context context, int textViewResourceId, List<FmFileItem> objects)
        {
                super(context, textViewResourceId, objects);
                items = objects;
        }
        
		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
                // Reuses convertView when one is given, otherwise inflates the row layout. The
                // icon is the folder image for folders; otherwise it is the resource FmFileIcon
                // gives for the lower-case extension, or the generic image when there is no
                // extension.
                View view = convertView;
                if (view == null)
                {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.frame_listcontrol_filesearch_item, null);
                }
                
                FmFileItem oSearchFileItem = items.get(position);
                if (oSearchFileItem != null)
                {
                	TextView FileName = (TextView)view.findViewById(R.id.search_result_filename);
                	TextView FileDate = (TextView)view.findViewById(R.id.search_result_filedate);
                	TextView FileSize = (TextView)view.findViewById(R.id.search_result_filesize);
                	TextView FileTime = (TextView)view.findViewById(R.id.search_result_filetime);
                	ImageView oFileIcon = (ImageView)view.findViewById(R.id.search_result_image);
                	ImageView oFolderIcon = (ImageView)view.findViewById(R.id.search_result_folder);
                	LinearLayout oLayout = (LinearLayout)view.findViewById(R.id.search_item);
            		
                	if (FileName != null)
                	{
                		FileName.setText(oSearchFileItem.getFullFileNameForWeb());
                	}            
                        
                	if(oFileIcon != null)
                	{
                		if(oSearchFileItem.m_bIsFolder == true)
                		{
                			oFileIcon.setBackgroundResource(R.drawable.ico_file_folder_normal_normal);
                		}
                		else
                		{
                			String strExtString = FmFileUtil.getFileExtString(oSearchFileItem.getFullFileNameForWeb());
               				if(strExtString != null)
                					oFileIcon.setBackgroundResource(FmFileIcon.getFileResID(strExtString.toLowerCase()));
                				else
                					oFileIcon.setBackgroundResource(R.drawable.ico_file_etc);
                		}
                	}
                	String strSize = oSearchFileItem.getSizeString();
                	FileSize.setText(strSize);
                	
                	// m_nUpdateTime is read as milliseconds since the epoch and shown as separate
                	// date and time strings in the device's locale formats.
                	long nTime = oSearchFileItem.m_nUpdateTime;
                	java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(m_oActivity);
                	java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(m_oActivity);
                	Date dateTime = new Date(nTime);
                	String strDate = dateFormat.format(dateTime);
                	String strTime =  timeFormat.format(dateTime);
                	
                	FileDate.setText(strDate);
                	FileTime.setText(strTime);
                	
                	if(oFolderIcon != null)
                	{
                		// A new listener is set on each bind, replacing the one on a recycled
                		// view, and it reads the item at the position captured for this bind.
                		oFolderIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View a_oView) {
								m_oSearchSelectListener.onSearchFolderClick(items.get(position).getAbsolutePath());								
							}
                		});
                	}
                	oLayout.setEnabled(true);
                	FileName.setEnabled(true);
                	oFolderIcon.setEnabled(true);
                }
                return view;
        }
	}
	
	/**
	 * Returns the text after the last '/', or the whole string when there is no '/', and null for
	 * null or empty input; "/a/b.pdf" gives "b.pdf" and "a/" gives an empty string.
	 */
	public String getFileName(String a_strFullPath) 
	{
		if (a_strFullPath == null || a_strFullPath.length() == 0)
			return null;
		
		int nIndex = a_strFullPath.lastIndexOf('/');
		if(nIndex != -1)
			a_strFullPath = a_strFullPath.substring(nIndex + 1);
		
		return a_strFullPath;
	}
	
	/**
	 * Only raises the flag, which is read at the start of each recursive search call.
	 */
	public void Cancel()
	{
		if(m_oSearchFile != null)
			m_oSearchFile.m_bCancel = true;
	}
	
	public void setVisibility(boolean a_bVisibility)
	{
		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(R.id.searchResultList);
		
		if(a_bVisibility == true)
			oMainLayout.setVisibility(View.VISIBLE);
		else
			oMainLayout.setVisibility(View.GONE);
	}
	
	public int getVisivility()
	{
		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(R.id.searchResultList);
		return oMainLayout.getVisibility();
	}
	
	public void requestFocus()
 	{
 		m_oSearchResultList.requestFocus();
 	}
	
	public void onDestroy()
	{
		Cancel();
		// Pending progress messages are removed before the fields are nulled, so none of them
		// reach handleMessage afterward.
		m_oHanlder.removeCallbacksAndMessages(null);
		m_oActivity = null;
		m_oSearchFile = null;
		m_oSearchResultList = null;
		m_oFileItems.clear();
		m_oFileItems = null;
		m_oExecuteHandler = null;
		m_oSearchSelectListener = null;
	}
}

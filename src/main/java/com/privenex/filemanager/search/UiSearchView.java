/*
 * Connects a SearchView to file searching. It caps the query length with toast warnings, opens a
 * UiSearchresultDialog that runs the search on submit, and opens a tapped result file or folder
 * through an FmFileOperator. Editing the query or closing the search view dismisses the dialog;
 * closing also clears the query and restores the activity title.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;

public class UiSearchView implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, UiSearchresultDialog.ISearchresultListener
{
	/**
	 * One toast is reused for every length warning and is cancelled before each show, so a new
	 * message replaces the old one instead of queuing behind it.
	 */
	Toast m_oToast = null; 
	Activity m_oActivity;
	SearchView m_oSearchView;
	UiSearchresultDialog m_oSearchResult;
	private FmFileOperator m_oFileOperator;
	
	public UiSearchView(Activity a_oActivity, SearchView a_oSearchView)
	{
		m_oActivity = a_oActivity;
		m_oSearchView = a_oSearchView;
		setNativeView(a_oSearchView);
		m_oSearchResult = new UiSearchresultDialog(m_oActivity,  this);
		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, 0);
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
		}
		
		m_oSearchView.setOnSearchClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The title is the search-title format string filled with the file browser name.
				String strSearchTitle = String.format((String)m_oActivity.getText(R.string.string_filemanager_search_title), m_oActivity.getText(R.string.string_filemanager_file_browser_name));
				m_oActivity.setTitle(strSearchTitle);
			}
		});
	}
	
	@Override
	public final boolean onClose()
	{
		// Returning false lets SearchView carry on with its default close handling after the
		// dialog and query are reset.
		if(m_oSearchResult != null && m_oSearchResult.getDialog().isShowing())
			m_oSearchResult.getDialog().dismiss();
		m_oSearchView.setQuery(null, false);
		
		String strSearchTitle = String.format((String)m_oActivity.getText(R.string.app_name));
		m_oActivity.setTitle(strSearchTitle);
		m_oActivity.invalidateOptionsMenu();
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String a_strQuery) 
	{
		
		// queries are limited to 60 characters; warn from 56 on
		if(a_strQuery.length() != 0)
		{			
			// Worked cases: 61 characters are cut to 60 with the maximum-length toast; 57 shows
			// the remaining-count toast with "3"; 55 only hides a visible toast; exactly 60 shows
			// the maximum-length toast.
			if( a_strQuery.length() > 60 )
			{
				String strTruncated = a_strQuery.substring( 0, 60);
				m_oSearchView.setQuery(strTruncated, false);
				
				
				String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length , 60 );
				m_oToast.setText(strToastMsg);
				
				if ( m_oToast.getView().isShown() )
					m_oToast.cancel();
				
				m_oToast.show();
				
			}			
			else if(a_strQuery.length() < 56)
			{
				if ( m_oToast.getView().isShown() )
					m_oToast.cancel();
			}
			else if(a_strQuery.length() >= 56 && a_strQuery.length() < 60)
			{
				String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(60 - a_strQuery.length() ));
				m_oToast.setText(strToastMsg);
				if ( m_oToast.getView().isShown() )
					m_oToast.cancel();
				
				m_oToast.show();
			}
			else if(a_strQuery.length() == 60)
			{
				String strToastMsg = m_oActivity.getResources().getString(R.string.string_slidenote_max_length, 60 );
				m_oToast.setText(strToastMsg);
				if ( m_oToast.getView().isShown() )
					m_oToast.cancel();
				
				m_oToast.show();
			}
			
			m_oSearchView.setSubmitButtonEnabled(true);
		} else {
			m_oSearchView.setSubmitButtonEnabled(false);
		}
		
		// Any edit, including clearing the text, dismisses an open result dialog, so shown results
		// never belong to an older query.
		if(m_oSearchResult.getDialog().isShowing())
			m_oSearchResult.getDialog().dismiss();
		
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String a_strQuery) {

		if(m_oSearchResult == null)
			m_oSearchResult = new UiSearchresultDialog(m_oActivity, this);
		
		// A submit while the dialog is showing is ignored; otherwise the dialog is sized, searched
		// with mode 0 and shown, and the search view is kept expanded.
		if(m_oSearchResult.getDialog().isShowing() == false)
		{
			m_oSearchResult.setMaxHeight();
			m_oSearchResult.search(a_strQuery, 0);
			m_oSearchResult.show(true);
			m_oSearchView.setSearchableInfo(null);
			m_oSearchView.setIconified(false);
		}		
		return false;
	}
	
	public final SearchView getNativeView()
	{
		return m_oSearchView;
	}
	
	@Override
	public final void onSearchresultDismiss() {
		if(m_oSearchResult != null && m_oSearchResult.getDialog().isShowing())
			m_oSearchResult.getDialog().dismiss();
	}

	@Override
	public final void onSearchresultClick(String a_strFilePath)
	{
	
		// The extension type from FmFileUtil tells the operator how to open the file; a null path
		// does nothing.
		if(a_strFilePath != null)
		{
			String strFileName = FmFileUtil.getFileName(a_strFilePath);
			int nType = FmFileUtil.getExtType(strFileName);
			m_oFileOperator.excuteFile(m_oActivity, a_strFilePath, nType, true, false);
		}
	}
	
	@Override
	public final void onSearchresultFolderClick(String a_strFilePath) {
		if(a_strFilePath != null)
        	m_oFileOperator.onSelectFolder(m_oActivity, a_strFilePath);
	}	
	
	public final void onDestroy()
	{
		// Drops the references and destroys the result dialog; the listener callbacks dereference
		// these fields, so none may run after this.
		m_oActivity = null;
		m_oSearchView = null;
		
		if(m_oSearchResult != null)
		{
			m_oSearchResult.onDestroy();
			m_oSearchResult = null;
		}
		
		m_oFileOperator = null;
	}
	
	public final void onPause()
	{
		if( m_oSearchView != null && m_oSearchView.isIconified() == false )
			m_oSearchView.setIconified(true);
	}
	
	public void setNativeView(SearchView a_oSearchView)
	{
		if( a_oSearchView != null )
		{
			m_oSearchView = a_oSearchView;
			m_oSearchView.setSubmitButtonEnabled(true);
			m_oSearchView.setOnQueryTextListener(this);
			m_oSearchView.setOnCloseListener(this);
			
			// Reaches into SearchView's own child layout and gives the third child of its first
			// child a white background, so this relies on that platform layout order.
			ViewGroup oViewGroup = (ViewGroup)m_oSearchView.getChildAt(0);
			View oView = oViewGroup.getChildAt(2);
			oView.setBackgroundColor(Color.rgb(255, 255, 255));
			
		}
	}
}

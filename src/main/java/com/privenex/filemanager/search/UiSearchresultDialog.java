/*
 * Shows file-search results in one dialog and an empty result in a second dialog. search() builds
 * a quoted title, stores it in m_strSearchText and starts the search in the hosted
 * UiSearchFileList. That list reports back through ISearchSelectListener: clicks pass on to the
 * ISearchresultListener, and a zero-size end swaps to the no-result dialog. Each dismissal of the
 * result dialog runs onDismiss, which stops the search, empties the list and tells the listener.
 * onDestroy removes that dismiss hook before closing both dialogs, then drops every reference.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiSearchresultDialog implements UiSearchFileList.ISearchSelectListener, DialogInterface.OnDismissListener{
 	private Activity 				m_oActivity 			= null;
 	private Dialog 					m_oDialog 				= null;
 	private Dialog 					m_oNoResultDialog 		= null;
 	private UiSearchFileList		m_oSearchFileList 		= null;
 	private ISearchresultListener	m_oSearchresultListener	= null;

 	/**
 	 * Minimum content height in pixels, applied only when setMaxHeight runs, so a short or empty
 	 * list still keeps some height.
 	 */
 	private int						m_nMinimumHeight		= 51;
 	/**
 	 * Stays 0 until setMaxHeight reads it from R.dimen.search_result_height.
 	 */
 	private int						m_nMaxHeight;
 	private String					m_strSearchText			= null;

 	public UiSearchresultDialog( Activity oActivity, ISearchresultListener oListener ) {

 		m_oActivity 			= oActivity;
 		m_oSearchresultListener = oListener;

 		//FileManagerSearchResultDialog
 		m_oDialog = new Dialog(m_oActivity, R.style.searchResult );
 		m_oSearchFileList = new UiSearchFileList(m_oActivity, 0, this);

 		m_oDialog.setContentView( R.layout.frame_dialog_filemanager_searchresult );

 		LinearLayout oLayout = (LinearLayout)m_oDialog.findViewById( R.id.content );
 		// The list goes into the R.id.content container, which setMaxHeight later finds again to
 		// size it.
 		oLayout.addView(  m_oSearchFileList.getListView() );

 		m_oDialog.setCanceledOnTouchOutside( true );

 		WindowManager.LayoutParams lpWindow = m_oDialog.getWindow().getAttributes();
 		// Dimming is switched on but with a dim amount of 0, so the screen behind stays at full
 		// brightness.
 		lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
 		lpWindow.dimAmount = 0.0f;
 		m_oDialog.getWindow().setAttributes( lpWindow );

 		// onDismiss then runs however the dialog closes: an outside touch, show(false), or the
 		// dismiss in onSearchEnd.
 		m_oDialog.setOnDismissListener( this );

 		//FileManagerSearchNoResultDialog
 		m_oNoResultDialog = new Dialog( m_oActivity, R.style.Context );
 		m_oNoResultDialog.setContentView( R.layout.frame_dialog_no_searchresult );
 		m_oNoResultDialog.setCanceledOnTouchOutside( true );
 	}

 	public interface ISearchresultListener{
 		void onSearchresultClick( String path );
 		void onSearchresultFolderClick( String path );
 		void onSearchresultDismiss();
 	}

 	public void setSearchText( String text ) {
 		m_oDialog.setTitle(m_strSearchText);
 	}

 	public final void show( boolean bShow ) {
 		if( bShow ) {
 			m_oDialog.show();
 		}
 		else {
 			m_oDialog.dismiss();
 		}
 	}

 	@Override
	public final void onSearchListClick(String path) {
		if( null != m_oSearchresultListener ) {
			m_oSearchresultListener.onSearchresultClick( path );
		}
	}

	@Override
	public final void onSearchFolderClick(String path) {
		if( null != m_oSearchresultListener ) {
			m_oSearchresultListener.onSearchresultFolderClick( path );
		}
	}

	@Override
	public final void onSearchEnd(int size) {
		// Only an empty result changes dialogs; any other size leaves the result dialog as it is.
		if( 0 == size ) {
			// This dismissal also goes through onDismiss, so the search is cancelled, the list
			// cleared and the listener notified before the no-result dialog opens.
			m_oDialog.dismiss();
			TextView oTextView = (TextView) m_oNoResultDialog.findViewById( R.id.title );
			// Reuses the title built by search(), so both dialogs show the same quoted text.
			oTextView.setText(m_strSearchText);
			m_oNoResultDialog.show();
		}
	}

	public final void search( String strSearchText, int nAdapterMode ) {
		// The user's text is wrapped in single quotes before formatting; with a format of "Results
		// for %s" and input abc, the title would read Results for 'abc'. The raw text, not the
		// title, is what startSearch receives.
		m_strSearchText = String.format( m_oActivity.getText( R.string.string_search_result_dialog_title ).toString(), "'" + strSearchText + "'" );
		setSearchText( m_strSearchText );
		m_oSearchFileList.startSearch( strSearchText, nAdapterMode );
	}

	@Override
	public final void onDismiss( DialogInterface arg0 ) {
		m_oSearchFileList.Cancel();
		m_oSearchFileList.clearFileList();
		m_oSearchresultListener.onSearchresultDismiss();
	}

	public final void setMaxHeight() {
		if( null != m_oDialog) {
			m_nMaxHeight = m_oActivity.getResources().getDimensionPixelOffset(R.dimen.search_result_height);
			LinearLayout oContentLayout = (LinearLayout)m_oDialog.findViewById(R.id.content);
			oContentLayout.setMinimumHeight(m_nMinimumHeight);
			// Cap the content height at the configured maximum
			oContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
					// For example, with a maximum of 400 px and a list laid out at 650 px, the
					// layout height is pinned to 400. Each call to setMaxHeight adds one more such
					// listener.
					if (v.getHeight() > m_nMaxHeight) {
						layoutParams.height = m_nMaxHeight;
					}
					v.setLayoutParams(layoutParams);
				}
			});
		}
	}

	public final Dialog getDialog() {
		if( null != m_oDialog ) {
			return m_oDialog;
		}
		return null;
	}

	public final Dialog getNoResultDialog() {
		if( null != m_oNoResultDialog ) {
			return m_oNoResultDialog;
		}
		return null;
	}

	public final UiSearchFileList getSearchFileList(){
		return m_oSearchFileList;
	}

	public final void onDestroy(){
	  	if( null != m_oDialog ) {
	  		// The listener is detached first so that the dismiss below does not run onDismiss
	  		// while the list and listener are being released.
	  		m_oDialog.setOnDismissListener( null );
	  		m_oDialog.dismiss();
	  	}
	  	if( null != m_oNoResultDialog ) {
	  		m_oNoResultDialog.dismiss();
	  	}
	  	m_oActivity				= null;
	  	m_oDialog 				= null;
	  	m_oNoResultDialog 		= null;
	  	if( m_oSearchFileList != null )
	  	{
	  		m_oSearchFileList.onDestroy();
	  		m_oSearchFileList = null;
	  	}
	  	m_oSearchresultListener	= null;
	}
}

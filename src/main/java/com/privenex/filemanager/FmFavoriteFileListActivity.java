/*
 * Shows favorite files in the same two-pane layout as the document-type screen, but with a fixed
 * title instead of list navigation. onCreate fills a FavoriteStoreAdapter with a cursor taken
 * directly from FmFavorite and keeps that cursor so onDestroy can close it. The same adapter goes
 * to a FavoriteStoreLoaderCallback, which handles later loads. The recent list gets type value 5
 * when the menu is built and again each time the adapter reports an update through
 * restartRecentList. Two progress dialogs are created at startup and registered with
 * FmFileProgress.
 */
package com.privenex.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiRecentListFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.Locale;

public class FmFavoriteFileListActivity extends Activity implements FavoriteStoreAdapter.onUpdateListener
{
	IMultiWindow mMultiWindow;
	private Activity m_oContext;	
	
	private UiProgressDialog m_oProgressDialog = null;		// File Manager progress 관리 객체
	private UiProgressDialog m_oTransferProgressDialog = null;	// transfer progress 관리 객체
    private UiUnit_Progressbar m_oTitleProgressbar = null;
    private Locale m_oLocaleType = null;
    private UiFileCreateFragment m_oFileCreateFragment = null;
	
	private UiRecentListFragment mRecentListFragment;
	private UiFileListFragment mFileListFragment;
	private FavoriteStoreLoaderCallback mLoaderCallback;
	private Cursor m_oFavoriteCursor = null;
	
	private GuideRelayoutWindow mGuideDialog = null;
	
	View mActionContainer = null;
	Menu m_oMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_oContext = this;
		
		m_oLocaleType = this.getResources().getConfiguration().locale;
		
		setContentView(R.layout.frame_activity_filemanager_document_by_type);

		mFileListFragment = (UiFileListFragment) getFragmentManager().findFragmentById(R.id.file_list_fragment);
		// Tells the list fragment which cursor column to read file paths from.
		mFileListFragment.setFileColumnName("filepath");
		FavoriteStoreAdapter oAdapter = new FavoriteStoreAdapter(mFileListFragment);
		mFileListFragment.setListAdapter(oAdapter);
		// Registering this activity sends the adapter's update notices to restartRecentList.
		oAdapter.setOnUpdateListener(this);	// 수행 후 다시 List 를 로드할때 
		// The first cursor is loaded here, not through the loader callback, and the reference is
		// kept so onDestroy can close it.
		Cursor oCusor = FmFavorite.getInstance().getFavoriteFileListCursor(null, false);
		oAdapter.swapCursor(oCusor);			
		m_oFavoriteCursor = oCusor;			

		mLoaderCallback = new FavoriteStoreLoaderCallback(mFileListFragment, oAdapter);
		mFileListFragment.setLoaderCallback(mLoaderCallback);

		mRecentListFragment = (UiRecentListFragment) getFragmentManager().findFragmentById(R.id.recent_list_fragment);
		
		ActionBar oActionBar = getActionBar();
		// Unlike the document-type screen, there is no navigation spinner, so the plain title is
		// shown and set from a string resource.
		oActionBar.setDisplayShowTitleEnabled(true);
		oActionBar.setDisplayHomeAsUpEnabled(true);
		oActionBar.setTitle(getResources().getString(R.string.string_filemanager_favorite));
		
		// Runs after the layout is set, so the dialogs exist before any file operation can report
		// progress.
		this.createProgressDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isClosed check skips a cursor that is already closed, so close runs at most once
		// here.
		if (m_oFavoriteCursor != null && !m_oFavoriteCursor.isClosed())
			m_oFavoriteCursor.close();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without the recent list fragment the menu is not shown (false), and setDocumentType is
		// never called on null.
		if(mRecentListFragment == null)
			return false;
		
		// Applies type value 5 to the recent list, the same value restartRecentList uses, before
		// the menu is inflated.
		mRecentListFragment.setDocumentType(5);
		MenuInflater oMenuInflater = getMenuInflater();
		oMenuInflater.inflate(R.menu.mainmenu_type_favorite, menu);
		m_oMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
	
			case R.id.menu_home_mainmenu_newfile:
				createNewFile();
				break;
	
			case R.id.start_mw_launcher_split:
				{
					// 창그룹 런처 호출
					ComponentName componentName = new ComponentName(m_oContext.getPackageName(),m_oContext.getClass().getName());
					MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);			
				}
				break;
				
			case R.id.start_mw_launcher :
				if(mMultiWindow != null && !mMultiWindow.isMaximized())
						mMultiWindow.finish();
				break;

			case R.id.menu_home_mainmenu_help:	// Usage menu
				intent = new Intent(this, FmHelpActivity.class);
				this.startActivity(intent);
				break;
	
			case R.id.menu_home_mainmenu_settings:	// Setting menu
				intent = new Intent(this, FmSettingActivity.class);
				this.startActivity(intent);
				break;				
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}
	
	public void createNewFile()
	{
		String m_strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		
		if (m_strCurrentPath != null)
		{
			 // Adds '/' only when it is missing, so a root of /sdcard/Docs and one of
			 // /sdcard/Docs/ both produce /sdcard/Docs/.
			 if (m_strCurrentPath.charAt(m_strCurrentPath.length() - 1) != '/')
				 m_strCurrentPath += "/";
			 
			 m_oFileCreateFragment = UiFileCreateFragment.newInstance(m_strCurrentPath);
			 m_oFileCreateFragment.show(getFragmentManager(), "create");
		}
	}	
	
	
	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		UiFilePropertyFragment oPropertyDialog = (UiFilePropertyFragment) fm.findFragmentByTag("property");
		
		if(oPropertyDialog != null)
		{
			// Back closes an open property dialog first; the activity is left only when none is
			// showing.
			getFragmentManager().beginTransaction().remove(oPropertyDialog).commit();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onActionModeStarted(ActionMode mode) {
		// The recent list is disabled for the whole action mode and enabled again in
		// onActionModeFinished.
		mRecentListFragment.getListView().setEnabled(false);
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode) {
		mRecentListFragment.getListView().setEnabled(true);
	}

	@Override
	public void restartRecentList() {
		// Called by FavoriteStoreAdapter through onUpdateListener; it applies type value 5 to the
		// recent list again after the favorite list changes.
		mRecentListFragment.setDocumentType(5);
	}
	
	public void onLayoutChanged(Rect rect)
	{
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		
		super.onConfigurationChanged(newConfig);

		// The first known locale is only recorded; onLocale runs only when a later locale differs
		// from the recorded one.
		if(m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		}
		else if(!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			
			this.onLocale();
			
		}
		
		// Runs on every configuration change, so the menu is rebuilt from current resources.
		invalidateOptionsMenu();
	}

	public void onLocale() {
		// The title is read again so it appears in the new locale.
		getActionBar().setTitle(getResources().getString(R.string.string_filemanager_favorite));
		
		// A visible create dialog is dismissed and rebuilt through createNewFile 500 ms later, so
		// it reopens with current resources.
		if(m_oFileCreateFragment != null && m_oFileCreateFragment.isVisible())
		{
			m_oFileCreateFragment.dismissAllowingStateLoss();
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	createNewFile();
                }
            }, 500);
		}
		
		if(mFileListFragment != null)
		{
			mFileListFragment.onLocale();
		}
		
		if(mRecentListFragment != null)
		{
			mRecentListFragment.onLocale();
		}
	}
	
	/**
	 * The null checks create each dialog only once, so repeated calls just register the existing
	 * dialogs with FmFileProgress again. The transfer dialog differs from the general one only by
	 * the true flag passed to createView.
	 */
	protected void createProgressDialog()
	{
		if (m_oProgressDialog == null)
		{
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		
		if (m_oTransferProgressDialog == null)
		{
			m_oTransferProgressDialog = new UiProgressDialog(this);
			m_oTransferProgressDialog.createView(getText(R.string.string_progress_app_name_version), true);
			m_oTransferProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}	
		
		FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}	
	

}

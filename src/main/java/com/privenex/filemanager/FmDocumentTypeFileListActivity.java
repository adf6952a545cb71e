/*
 * Shows documents of one type picked from the action bar's list navigation, with a file list
 * fragment fed by a cursor adapter and a recent-files fragment in the same layout. onCreate
 * attaches MediaStoreAdapter and MediaStoreLoaderCallback to the file list fragment, then installs
 * DocumentTypeAdapter as the navigation spinner. Each selection is passed to both the loader
 * callback and the recent list. On a locale change, onLocale saves the selected index and rebuilds
 * the spinner with freshly read strings. Two one-shot flags then make the next spinner render and
 * the next selection callback reuse the saved index. The menu opens a new-file dialog, help,
 * settings or the window launcher.
 */
package com.privenex.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiRecentListFragment;

import java.util.Locale;

public class FmDocumentTypeFileListActivity extends Activity implements ActionBar.OnNavigationListener
{
	IMultiWindow mMultiWindow;
	private Activity m_oContext;
	
	/**
	 * Navigation index saved by onLocale; it is read once by getView and once by
	 * onNavigationItemSelected, each time guarded by its own flag.
	 */
	private int m_nValue;
	private UiFileCreateFragment m_oFileCreateFragment = null;
	private Locale m_oLocaleType = null;
	private UiRecentListFragment mRecentListFragment;
	private UiFileListFragment mFileListFragment;
	private MediaStoreLoaderCallback mLoaderCallback;
	/**
	 * One-shot flags set together by onLocale: m_bChangeItem makes the next
	 * onNavigationItemSelected use m_nValue, and m_bChangeTitle makes the next getView show it;
	 * each flag clears itself after one use.
	 */
	private boolean m_bChangeItem = false;
	private boolean m_bChangeTitle = false;
	
	private GuideRelayoutWindow mGuideDialog = null;

	View mActionContainer = null;
	Menu m_oMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_oContext = this;
		
		// Remembered so onConfigurationChanged can tell a real locale change apart from other
		// configuration changes.
		m_oLocaleType = this.getResources().getConfiguration().locale;
		
		setContentView(R.layout.frame_activity_filemanager_document_by_type);

		// The fragment must be taken from the inflated layout first; the same adapter instance is
		// then given to the loader callback so that loaded cursors reach the displayed list.
		mFileListFragment = (UiFileListFragment) getFragmentManager().findFragmentById(R.id.file_list_fragment);
		CursorAdapter oAdapter = new MediaStoreAdapter(mFileListFragment);
		mFileListFragment.setListAdapter(oAdapter);
		mLoaderCallback = new MediaStoreLoaderCallback(mFileListFragment, oAdapter);
		mFileListFragment.setLoaderCallback(mLoaderCallback);

		mRecentListFragment = (UiRecentListFragment) getFragmentManager().findFragmentById(R.id.recent_list_fragment);
		
		ActionBar oActionBar = getActionBar();
		// The title is hidden because the spinner's closed view, drawn by
		// DocumentTypeAdapter.getView, serves as the title.
		oActionBar.setDisplayShowTitleEnabled(false);
		oActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		oActionBar.setDisplayHomeAsUpEnabled(true);
		oActionBar.setListNavigationCallbacks(new DocumentTypeAdapter(), this);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Always true, so the menu inflated in onCreateOptionsMenu is shown unchanged.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater oMenuInflater = getMenuInflater();
		oMenuInflater.inflate(R.menu.mainmenu_type_favorite, menu);
		m_oMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = null;
		// Every path, including ids not listed here, returns true, so the event always counts as
		// handled.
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
					// Starts the window launcher for this same activity, naming it by package and
					// runtime class name.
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
		return true;
	}
	
	public void createNewFile()
	{
		String m_strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		
		if (m_strCurrentPath != null)
		{
			 // Adds a separator only when it is missing, e.g. /sdcard/Docs becomes /sdcard/Docs/
			 // while /sdcard/Docs/ is kept, so the dialog always gets a directory path ending in
			 // '/'.
			 if (m_strCurrentPath.charAt(m_strCurrentPath.length() - 1) != '/')
				 m_strCurrentPath += "/";
			 
			 // Kept so onLocale can check whether this dialog is still visible and reopen it.
			 m_oFileCreateFragment = UiFileCreateFragment.newInstance(m_strCurrentPath);
			 m_oFileCreateFragment.show(getFragmentManager(), "create");
		}
	}
	
	
	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		UiFilePropertyFragment oPropertyDialog = (UiFilePropertyFragment) fm.findFragmentByTag("property");
		
		// An open dialog tagged "property" is closed by Back without leaving the activity; only
		// when no such dialog exists does the default Back handling run.
		if(oPropertyDialog != null)
		{
			getFragmentManager().beginTransaction().remove(oPropertyDialog).commit();
		}
		else
		{
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Spinner adapter for the type list; names and icon ids come from two resource arrays read
	 * once at construction. getDropDownView indexes both arrays by the same position, so the icon
	 * array must be at least as long as the names array.
	 */
	private class DocumentTypeAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private String[] mTypeNames;
		private int[] mTypeIcons;
		
		public DocumentTypeAdapter() {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(FmDocumentTypeFileListActivity.this);

			mTypeNames = getResources().getStringArray(R.array.document_type_names);
			// Icon resource ids are copied out so the TypedArray can be recycled straight away; an
			// entry with no resource id yields 0.
			TypedArray oTypedArray = getResources().obtainTypedArray(R.array.document_type_icons);
			mTypeIcons = new int[oTypedArray.length()];
			for (int i = 0; i < oTypedArray.length(); i++)
				mTypeIcons[i] = oTypedArray.getResourceId(i, 0);
			oTypedArray.recycle();
		}
		
		@Override
		public int getCount() {
			return mTypeNames.length;
		}

		@Override
		public String getItem(int position) {
			return mTypeNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			}
			
			// After a locale change, the first closed-view render shows the saved selection
			// instead of the position passed in; clearing the flag lets later renders use the real
			// position.
			if(m_bChangeTitle) {
				position = m_nValue;
				m_bChangeTitle = false;
			}

			TextView tv = (TextView) v.findViewById(android.R.id.text1);
			tv.setText(mTypeNames[position]);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16.0f);
			// Long type names are cut with an ellipsis at the end, so the closed spinner fits in
			// the action bar.
			tv.setEllipsize(TextUtils.TruncateAt.END);
			return v;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null)
				v = inflater.inflate(R.layout.popupmenu_list_item, parent, false);

			TextView tv = (TextView) v.findViewById(android.R.id.text1);
			tv.setText(mTypeNames[position]);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16.0f);
			ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
			iv.setImageResource(mTypeIcons[position]);
			return v;
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Uses up the onLocale flag: the first selection reported after the adapter was replaced
		// is overridden by the saved index, e.g. saved 3 with reported 0 loads type 3.
		if(m_bChangeItem) {
			itemPosition = m_nValue;
			m_bChangeItem = false;
		}		
		
		// The file loader and the recent list get the same index, so both panes are filtered
		// alike.
		mLoaderCallback.setDocumentType(itemPosition);
		mRecentListFragment.setDocumentType(itemPosition);
		
		return true;
	}
	
	@Override
	public void onActionModeStarted(ActionMode mode) {
		// The recent list stays disabled while an action mode is active; onActionModeFinished
		// enables it again.
		mRecentListFragment.getListView().setEnabled(false);
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode) {
		mRecentListFragment.getListView().setEnabled(true);
	}	
	
	public void onLayoutChanged(Rect rect)
	{
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		
		super.onConfigurationChanged(newConfig);

		// If no locale was recorded, the new one is adopted without refreshing; otherwise only a
		// different locale triggers onLocale.
		if(m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		}
		else if(!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			
			this.onLocale();
			
		}
		
		// Runs on every configuration change, so the options menu is rebuilt from current
		// resources.
		invalidateOptionsMenu();
	}
	
	
	public void onLocale() {
		
		// Saved before the adapter is replaced, so the flags set below can restore this selection
		// afterwards.
		m_nValue = getActionBar().getSelectedNavigationIndex();
		
		m_bChangeTitle = true;
		m_bChangeItem = true;
		// The new adapter rereads the name and icon arrays, which picks up the strings for the new
		// locale.
		getActionBar().setListNavigationCallbacks(new DocumentTypeAdapter(), this);
		
		// A visible create dialog is dismissed and then rebuilt through createNewFile 500 ms later
		// on a Handler, so it reopens with the new locale's resources.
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
		
		// Each fragment refreshes its own locale-dependent content; the null checks skip a
		// fragment that was not found.
		if(mFileListFragment != null)
		{
			mFileListFragment.onLocale();
		}
		
		if(mRecentListFragment != null)
		{
			mRecentListFragment.onLocale();
		}
		
	}
}

/*
 * Shows a cursor-backed list of files under a sort bar, with multi-select action mode for extract,
 * send and properties. The cursor comes from loader 0, whose callbacks are injected through
 * setLoaderCallback. Every click and action reads a row's path through getPathByPosition using the
 * configurable column. Sort key and direction live here and are exposed by getters; a header click
 * toggles the direction or switches the key, then restarts the loader. Tapping a file opens it
 * through the file operator, except extension type 23. That type goes through a confirmation
 * dialog, whose positive answer opens the remembered position and finishes the hosting activity.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Files.FileColumns;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiFileListFragment extends ListFragment implements AbsListView.MultiChoiceModeListener, View.OnClickListener, UiUnitView.OnCommandListener {

    /**
     * Sort keys offered by the sort bar; the active one is read back through getSortMode.
     */
    public enum SortMode
    {
    	TYPE,
    	NAME,
    	SIZE,
    	DATE,
    	FAVORITE
    }

    /**
     * Active sort key, changed only through setSortMode and starting at NAME in onActivityCreated.
     */
    private SortMode mSortMode;
    private View mCheckAllView;
    private ViewGroup mSortBar;
    private View mSortByTypeView;
    private View mSortByNameView;
    private View mSortBySizeView;
    private View mSortByDateView;
    private View mSortByFavoriteView;
    /**
     * The "order" indicator inside the active sort header; the previous one is hidden on a key
     * change so only one indicator shows at a time.
     */
    private View mLastOrderView;
    /**
     * Captured in onCreateActionMode so onResume can finish the mode after a reload; the reference
     * is not cleared when the mode ends.
     */
    private ActionMode mMode;

    /**
     * Maps each sort header's view id to its SortMode so onClick resolves the clicked header with
     * one lookup; ids not in the map, such as the check-all view, give null.
     */
    private Map<Integer, SortMode> mModeMap;
    
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;
    /**
     * Cursor column holding the file path; getPathByPosition reads it, so a loader whose cursor
     * names the path differently needs setFileColumnName to match.
     */
    private String strFileColumnName = FileColumns.DATA;
    private boolean mAscendingSortOrder = true;
    
    private View m_oView;
    private FmFileOperator mFileOperator;
    private UiMessageDialog m_oDialogForZipFileOpen = null;
    /**
     * List position stored when the confirmation dialog is shown and read back when the user
     * confirms; -1 until a dialog has been shown.
     */
    private int zipFilePosition = -1;
    
    /**
     * True only between onActivityCreated and the next onResume, so that first resume creates
     * loader 0 with initLoader and later resumes restart it.
     */
    private boolean bCreate = false;
    
    public interface OnFavoriteStateChangeListener
    {
        abstract void onFavoriteStateChanged(String strSrc, boolean isChanged);
    };

    private OnFavoriteStateChangeListener mOnFavoriteStateChangeListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view =inflater.inflate(R.layout.frame_fragment_filemanager_file_list, container, false);
        m_oView = view;
        mSortBar = (ViewGroup)view.findViewById(R.id.sortbar);
        mCheckAllView = view.findViewById(R.id.check);
        mSortByTypeView = view.findViewById(R.id.type);
        mSortByNameView = view.findViewById(R.id.name);
        mSortBySizeView = view.findViewById(R.id.size);
        mSortByDateView = view.findViewById(R.id.date);
        mSortByFavoriteView = view.findViewById(R.id.favorite);

        mCheckAllView.setOnClickListener(this);
        mSortByTypeView.setOnClickListener(this);
        mSortByNameView.setOnClickListener(this);
        mSortBySizeView.setOnClickListener(this);
        mSortByDateView.setOnClickListener(this);
        mSortByFavoriteView.setOnClickListener(this);
        
        // Only a smallest width of exactly 600dp hides the date header; 599dp or 720dp keep it
        // visible.
        Configuration config = getResources().getConfiguration();
        if(config.smallestScreenWidthDp == 600)
        {
        	mSortByDateView.setVisibility(View.GONE);
        }
        
        // Rebuilt each time the view is created, so it always matches the header views just
        // inflated.
        mModeMap = new HashMap<Integer,SortMode>();
        
        mModeMap.put(R.id.type, SortMode.TYPE);
        mModeMap.put(R.id.name, SortMode.NAME);
        mModeMap.put(R.id.size, SortMode.SIZE);
        mModeMap.put(R.id.date, SortMode.DATE);
        mModeMap.put(R.id.favorite, SortMode.FAVORITE);

        return view;
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);

        ListView listView = getListView();
        listView.setMultiChoiceModeListener(this);

        // Start state is ascending by name, with the name header's order indicator shown and the
        // header activated to mark ascending order.
        setSortMode(SortMode.NAME, true);
        mLastOrderView = mSortByNameView.findViewById(R.id.order);
        mLastOrderView.setVisibility(View.VISIBLE);
        mSortByNameView.setActivated(true);
        bCreate = true;
        // The operator created here is what onListItemClick and openFileBrowserToOpenZipFile use
        // to open files.
        mFileOperator = FmFileDomain.instance().createOperator(getActivity(), 0);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) 
    {
        // The path comes from the cursor row; a path whose file no longer exists on disk is
        // ignored without feedback.
        String path = getPathByPosition(position);
        
        File oFileItem = new File(path);
        
        if(oFileItem.exists())
        {

        	// Extension type 23 is diverted to the confirmation dialog, with the position stored
        	// for onCommand; every other type opens at once.
        	if(FmFileUtil.getExtType(oFileItem.getName()) == 23)
        	{
				zipFilePosition = position;
        		showDialogToZipFileOpen(oFileItem.getName());
        	}
        	else
        	{
        		// Open File
        		mFileOperator.excuteFile(getActivity(), path, FmFileUtil.getExtType(path), true, false);
        	}
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) 
    {
        mode.getMenuInflater().inflate(R.menu.file_list_fragment_action_mode, menu);
        mMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) 
    {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
    {
        // The mode is not finished here, so the checked rows stay selected after an action runs.
        switch(item.getItemId())
        {
            case R.id.extract:
            	previewZip();
            	break;
            case R.id.send:
                send();
                break;
            case R.id.properties:
                showProperty();
                break;
            default:
                break;
        }

        return true;
    }

    UiFilePropertyFragment mFragment;

    @Override
    public void onPause() 
	{
    	super.onPause();
    	// The property dialog is dismissed with state loss allowed, so this does not throw if the
    	// fragment state has already been saved.
    	if(mFragment != null && mFragment.isVisible())
    	{
    		mFragment.dismissAllowingStateLoss();
    	}
	}
    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Favorites whose files no longer exist are removed before the loader runs again.
        List<String> oFavoriteList =  FmFavorite.getInstance().getFavoriteFileList("isfavorite", true);
        File oTempFile = null;
        String strFilePath;
        
        for(int i = 0; i < oFavoriteList.size(); i++)
        {
        	strFilePath = oFavoriteList.get(i);        	
        	oTempFile = new File(strFilePath);
        	
        	if(oTempFile != null && !oTempFile.exists()) 
        	{
        		FmFavorite.getInstance().deleteFileFromFavoriteList(oTempFile.getAbsolutePath());
        	}
        }   
        
        // The first resume after creation uses initLoader; every later resume restarts loader 0 to
        // force a fresh query.
        if(bCreate)
        {
        	getLoaderManager().initLoader(0, null, mLoaderCallback);
        	bCreate = false;
        }
        else
        {
        	getLoaderManager().restartLoader(0, null, mLoaderCallback);
        }
        // Any open action mode is finished because the reloaded cursor may put different files at
        // the checked positions.
        if (mMode != null) 
        {
            mMode.finish();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) 
    {
        // Clears the check-all indicator when selection mode ends, whatever the number of checked
        // rows.
        mCheckAllView.setActivated(false);
    }

    @Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) 
    {
        ListView listView = getListView();
        // Send and properties need at least one checked row; with 0 checked both are disabled.
        int nCount = listView.getCheckedItemCount();

        mode.getMenu().findItem(R.id.send).setEnabled(nCount > 0);
        mode.getMenu().findItem(R.id.properties).setEnabled(nCount > 0);
        
        boolean bChecked = false;
        
        // Extract is offered only when exactly one row is checked and that file has extension type
        // 23; with 0 or 2 or more checked it stays hidden. The loop skips false entries, which the
        // checked-positions array can keep for unchecked rows.
        if(nCount == 1)
        {
        	SparseBooleanArray positions = listView.getCheckedItemPositions();
            for(int i = 0; i < positions.size(); i++)
            {
                if(positions.valueAt(i))
                {
                	String path = getPathByPosition(positions.keyAt(i));
                    File oFileItem = new File(path);
                    
                    if(FmFileUtil.getExtType(oFileItem.getName()) == 23)
                	{
                		bChecked = true;
                	}
                }
            }
        }
        
        mode.getMenu().findItem(R.id.extract).setVisible(bChecked);
        mode.getMenu().findItem(R.id.extract).setEnabled(bChecked);

        // The check-all view is lit only when every row is checked, e.g. 5 of 5, and dims at 4 of
        // 5.
        mCheckAllView.setActivated(nCount == listView.getCount());
        
        mode.setTitle(getActivity().getString(R.string.string_filemanager_actionbar_selected_item, nCount));
    }

    @Override
    public void onClick(View v) 
    {
        int id = v.getId();
        // Null for the check-all id, which the switch handles without using it.
        SortMode newMode = mModeMap.get(id);
        ListView listView = getListView();
        switch(id)
        {
            case R.id.check:
                // If any row is unchecked all rows become checked; if all are checked all are
                // cleared. E.g. 3 of 5 checked gives 5 of 5, then a second tap gives 0 of 5.
                boolean check = listView.getCheckedItemCount() != listView.getCount();
                for(int i = 0; i < listView.getCount(); i++)
                    listView.setItemChecked(i, check);
                break;

            case R.id.type:
            case R.id.name:
            case R.id.size:
            case R.id.date:
            case R.id.favorite:
            	// Sort clicks do nothing until a loader callback has been set, since the list can
            	// only be re-sorted by reloading.
            	if(mLoaderCallback != null)
            	{
            		// The selection is cleared because a re-sort moves files to other positions.
            		if(listView.getCheckedItemCount() != 0)
            		{
            			for(int i = 0; i < listView.getCount(); i++)
            	            listView.setItemChecked(i, false);
            		}
            		// Tapping the active header flips the direction; tapping another moves the
            		// indicator and resets to ascending. E.g. NAME ascending, tap name gives NAME
            		// descending, then tap size gives SIZE ascending.
            		if(newMode == mSortMode)
            		{
            			toggleSortOrder();
            		}
            		else
            		{
            			mLastOrderView.setVisibility(View.GONE);
            			mLastOrderView = v.findViewById(R.id.order);
            			mLastOrderView.setVisibility(View.VISIBLE);
            			
            			setSortMode(newMode, true);
            		}
            		
            		// The header's activated state mirrors the direction: activated for ascending,
            		// not activated for descending.
            		v.setActivated(mAscendingSortOrder);
                
            		getLoaderManager().restartLoader(0, null, mLoaderCallback);                	
            	}
                break;
        }
    }

    public SortMode getSortMode()
    {
    	return mSortMode;
    }

    public boolean isSortOrderAscending()
    {
    	return mAscendingSortOrder;
    }

    /**
     * These two setters change fields only; callers restart the loader so the new order takes
     * effect.
     */
    private void setSortMode(SortMode mode, boolean ascending)
    {
    	mSortMode = mode;
    	mAscendingSortOrder = ascending;
    }

    private void toggleSortOrder()
    {
    	mAscendingSortOrder = !mAscendingSortOrder;
    }
    
    /**
     * Callbacks for loader id 0, used by onResume, the sort headers and restartLoader.
     */
    public void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> loaderCallback)
    {
    	mLoaderCallback = loaderCallback;
    }
    
    public void setFileColumnName(String a_strFileColumnName)
    {
    	strFileColumnName = a_strFileColumnName;
    }
    
    public OnFavoriteStateChangeListener getOnFavoriteStateChangeListener() 
    {
        return mOnFavoriteStateChangeListener;
    }

    public void setOnFavoriteStateChangeListener(OnFavoriteStateChangeListener listener) 
    {
        mOnFavoriteStateChangeListener = listener;
    }

    private void send() 
    {
    	// Builds a file URI for each checked row, in ascending position order because the
    	// checked-positions keys are sorted.
    	ArrayList<Uri> uris = new ArrayList<Uri>();
        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        for(int i = 0; i < checkedItemPositions.size(); i++)
        {
            if(checkedItemPositions.valueAt(i))
            {
                int position = checkedItemPositions.keyAt(i);
                String path = getPathByPosition(position);
                File file = new File(path);
                uris.add(Uri.fromFile(file));
            }
        }

        Intent oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        oIntent.setType("application/*");
        oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Wrapped in a chooser so the user picks the receiving app for all the files at once.
        Intent   wrapperIntent = Intent.createChooser(oIntent, getText(R.string.string_filemanager_context_sendfiles));
        this.startActivityForResult(wrapperIntent, 0);
    }

    private void showProperty() 
    {
        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        List<FmFileItem> olistSelectedFiles = new  ArrayList<FmFileItem>();
        for(int i = 0; i < checkedItemPositions.size(); i++)
        {
            if(checkedItemPositions.valueAt(i))
            {
                int position = checkedItemPositions.keyAt(i);
                String path = getPathByPosition(position);
                File file = new File(path);
                
                // Each item is built from the file's parent folder, modification time, name and
                // length, read from disk at this moment.
                FmFileItem oFileItem = new FmFileItem();
                oFileItem.m_nType = 1;
                oFileItem.m_strPath = file.getParent();
                oFileItem.m_nUpdateTime = file.lastModified();
                oFileItem.m_bIsFolder = false;
                oFileItem.setName(file.getName(), "");
                oFileItem.m_nSize = file.length();
                
                olistSelectedFiles.add(oFileItem);
            }
        }

        // When a fragment tagged "property" already exists the back stack is popped before the new
        // dialog is shown under the same tag.
        Fragment       oPreviousFragment = getFragmentManager().findFragmentByTag("property");
        if(oPreviousFragment != null)
            getFragmentManager().popBackStack();
        
              
        // Kept in mFragment so onPause can dismiss the dialog.
        mFragment = UiFilePropertyFragment.newInstance(olistSelectedFiles);
        mFragment.setOpenLocationEnabled(true);
        mFragment.show(getFragmentManager(), "property");
    }
    
    private void previewZip()
    {
        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        
        // Acts only when exactly one row is checked, the same rule that makes extract visible; the
        // message here is formatted with the full path.
        if(getListView().getCheckedItemCount() == 1)
        {
        
	        for(int i = 0; i < checkedItemPositions.size(); i++)
	        {
	            if(checkedItemPositions.valueAt(i))
	            {
		    				zipFilePosition = checkedItemPositions.keyAt(i);
					        String path = getPathByPosition(checkedItemPositions.keyAt(i));
					        showDialogToZipFileOpen(path);
	            }
	        }
        }
    }
    
    /**
     * Disables the sort headers and the list and fades the list to 30% opacity; fadeInListView
     * re-enables both and restores full opacity.
     */
    public void fadeOutListView()
    {
        ListView listView = getListView();
        
        for(int i = 0; i < mSortBar.getChildCount(); i++)
        {
        	mSortBar.getChildAt(i).setEnabled(false);
        }
        
        listView.setEnabled(false);

        // Both fades use the platform's short animation time; this animator is also kept as the
        // list view's tag.
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator listAnimator= ObjectAnimator.ofFloat(listView, "alpha", 1f, 0.3f);
        listAnimator.setDuration(duration);
        listAnimator.start();
        listView.setTag(listAnimator);
    }

    public void fadeInListView()
    {
        ListView listView = getListView();
        
        for(int i = 0; i < mSortBar.getChildCount(); i++)
        {
        	mSortBar.getChildAt(i).setEnabled(true);
        }
        
        listView.setEnabled(true);
        
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator listAnimator = ObjectAnimator.ofFloat(listView, "alpha", 0.3f, 1f);
        listAnimator.setDuration(duration);
        listAnimator.start();
    }

    private String getPathByPosition(int position) 
    {
        // Requires each list item to be a Cursor positioned at that row, since the path is read
        // from the current row.
        Cursor cursor = (Cursor)(getListView().getItemAtPosition(position));
        return cursor.getString(cursor.getColumnIndex(strFileColumnName));
    }
    
    /* 
     * @brief Zip File로 된 파일을 열어보기 위하여 Dialog를 띄운다.
     */
    protected void showDialogToZipFileOpen(String fileName)
    {
        // The dialog is built once and reused; each call names its own file.
        if(m_oDialogForZipFileOpen == null) 
        {
            // Only the first call builds the dialog, with title, message, two buttons and this
            // fragment as command listener; later calls replace only the message.
            CharSequence            szTitle = getActivity().getResources().getString(R.string.string_progress_app_name_version);
            String szMessageFormat = getActivity().getResources().getString(R.string.string_filemanager_favorite_zip_file_open);
            // The file name or path is substituted into the format string before the dialog is
            // built.
            szMessageFormat = String.format(szMessageFormat, fileName);
            CharSequence            szMessage = szMessageFormat;
            UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
            m_oDialogForZipFileOpen = new UiMessageDialog(getActivity(), szTitle, szMessage, usButton);
            m_oDialogForZipFileOpen.createView();
            m_oDialogForZipFileOpen.registerCommandListener(this);
        }
        else
            m_oDialogForZipFileOpen.setTextMessage(String.format(getActivity().getResources().getString(R.string.string_filemanager_favorite_zip_file_open), fileName));
        m_oDialogForZipFileOpen.show(true);
    }
    
    /*
     * Ziped 된 File을 Open 한다.
     */
    private void openFileBrowserToOpenZipFile(int position)
    {
    	// The path is re-read from the stored position; a null or empty path opens nothing.
    	String path = getPathByPosition(position);
    	
    	if(path != null && path.length() > 0)
    	{
    		mFileOperator.excuteFile(getActivity(), path, FmFileUtil.getExtType(path), true, false);
    	}
    }


	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch(a_eCommand)
		{
			// A positive confirmation opens the file at the stored position and then finishes the
			// hosting activity; any other command does nothing.
			case eUC_DialogPositiveDismiss:
				openFileBrowserToOpenZipFile(zipFilePosition);
				// Close Current Folder View
				getActivity().finish();
				break;
			default :
				break;
		}
		
	}
	
    /**
     * Reloads the list on demand, with the same loader id and callbacks as the sort headers.
     */
    public void restartLoader()
    {
    	getLoaderManager().restartLoader(0, null, mLoaderCallback);
    }
    
    /**
     * Reloads the sort header titles from resources so they follow a locale change without
     * inflating the view again.
     */
    public void onLocale()
    {
    	((TextView)m_oView.findViewById(R.id.type_title)).setText(R.string.string_filemanager_contextmenu_filesort_type);
    	((TextView)m_oView.findViewById(R.id.name_title)).setText(R.string.string_filemanager_contextmenu_filesort_name);
    	((TextView)m_oView.findViewById(R.id.size_title)).setText(R.string.string_filemanager_contextmenu_filesort_size);
    	((TextView)m_oView.findViewById(R.id.date_title)).setText(R.string.string_filemanager_contextmenu_filesort_date);
    }
}

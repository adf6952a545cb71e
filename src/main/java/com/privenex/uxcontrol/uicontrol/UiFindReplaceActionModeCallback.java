/*
 * Extends the find action mode with a replace field, a find/replace mode switch and core
 * replaceText calls for find-only, replace-current and replace-all. A spinner picks the mode
 * through onItemSelected. On screens whose smallestScreenWidthDp is exactly 600 in portrait, the
 * spinner is hidden and the find_mode and replace_mode menu items pick it instead. Both paths set
 * m_nMode and switch the replace field, the separator and the menu groups. On a protected sheet,
 * switching to replace is refused and the mode goes back to find. mMenu and mReplaceEditText come
 * from onCreateActionMode, which notifyTextChange and checkDirectionOption rely on.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.sheet.UxSheetEditorActivity;

public class UiFindReplaceActionModeCallback extends UiFindActionModeCallback implements AdapterView.OnItemSelectedListener {

    /**
     * Spinner position 1; with MODE_FIND at 0, positions map straight to modes, and
     * checkDirectionOption relies on this when it restores the selection.
     */
    private static final int MODE_REPLACE = 1;

    /**
     * Holds the host as the editor type so editor-only calls such as getObjectHandler are
     * reachable.
     */
    private UxDocEditorBase mContext;

    private EditText mReplaceEditText;
    /**
     * Last replacement sent to the core; a find-only call that changes state sets it back to null.
     */
    private String mTextToReplace;
    private LinearLayout m_oSeperator;
    private int m_nMode = MODE_FIND;
    private ActionMode m_oActionmode;
    private boolean m_bActionmodeShow;

    public UiFindReplaceActionModeCallback(UxDocEditorBase context) {
    	super(context);
        mContext = context;
    }

    @Override
    protected void notifyTextChange() {
    	// The superclass enables next and previous; this override also handles find, replace and
    	// replace-all.
    	super.notifyTextChange();

        boolean hasFindText = mFindEditText.length() > 0;
        boolean hasReplaceText = mReplaceEditText.length() > 0;

        mMenu.findItem(R.id.find).setEnabled(hasFindText);
        mMenu.findItem(R.id.find_next).setEnabled(hasFindText);
        mMenu.findItem(R.id.find_previous).setEnabled(hasFindText);
        // Replace needs both fields non-empty, e.g. find "a" with an empty replacement leaves both
        // replace buttons disabled.
        mMenu.findItem(R.id.replace).setEnabled(hasFindText && hasReplaceText);
        mMenu.findItem(R.id.replace_all).setEnabled(hasFindText && hasReplaceText);
        // findactionmode sw600dp portrait option start
        Configuration oConfiguration = mContext.getResources().getConfiguration();
        // In this layout only the item that switches to the other mode is shown.
        if(oConfiguration.smallestScreenWidthDp == 600 && oConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){	// ActionMenuBar find, replace custom hide+show
        	if(m_nMode == MODE_FIND){
        		mMenu.findItem(R.id.find_mode).setVisible(false);
                mMenu.findItem(R.id.replace_mode).setVisible(true);
        	}else if(m_nMode == MODE_REPLACE){
        		mMenu.findItem(R.id.find_mode).setVisible(true);
        		mMenu.findItem(R.id.replace_mode).setVisible(false);
        	}
        }
        // findactionmode sw600dp portrait option end
    }

    /**
     * Works like find, but state is refreshed when either the term or the replacement differs from
     * the stored one.
     */
    private void replace(final String textToFind, String textToReplace, UserClasses.REPLACE_MODE findReplaceMode) {

        if (mTextToFind == null || mTextToReplace == null
                || (shouldMatchCase() && !mTextToFind.equals(textToFind))
                || (!shouldMatchCase() && !mTextToFind.equalsIgnoreCase(textToFind))
                || !mTextToReplace.equals(textToReplace)) {

            mTextToFind = textToFind;
            mTextToReplace = textToReplace;

            // Find-only calls never stop the search, so repeated Find presses keep going through
            // replaceText.
            if(findReplaceMode != UserClasses.REPLACE_MODE.FIND_ONLY && textToReplace != null)
            	 mCoreInterface.findTextStop();
        }

        // Always searches forward and passes the stored terms, not the arguments.
        mCoreInterface.replaceText(mTextToFind, this.shouldMatchCase(), shouldMatchWholeWord(), true, mTextToReplace, findReplaceMode);

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.find_replace_actionmode, menu);
        mMenu = menu;
        m_oActionmode = mode;
        // Each opening starts in find mode.
        m_nMode = MODE_FIND;
        // findactionmode sw600dp portrait option start
        checkDirectionOption();
        // findactionmode sw600dp portrait option end

        if(mContext.getViewMode() == 2) {
            // When getViewMode returns 2, the whole-word option is relabelled as entire-cell
            // matching.
            mMenu.findItem(R.id.match_whole_word).setTitle(mContext.getText(R.string.string_common_search_option_entire_cell));
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.frame_actionmode_common_find_replace, null);

        mModeSpinner = (Spinner) view.findViewById(R.id.mode);
        mFindEditText = (EditText) view.findViewById(R.id.find) ;
        mFindEditText.setHorizontallyScrolling(false); // 찾기바꾸기 EditText multiline
        mReplaceEditText = (EditText) view.findViewById(R.id.replace);
        mReplaceEditText.setHorizontallyScrolling(false);
        m_oSeperator = (LinearLayout)view.findViewById(R.id.seperator);

        // A finger lift asks the surface view for a new layout; returning false lets the spinner
        // still handle the touch and open.
        mModeSpinner.setOnTouchListener(new View.OnTouchListener()
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event)
    		{
    			if(event.getAction() == MotionEvent.ACTION_UP)
    			{
    				mContext.getSurfaceView().requestLayout();
    			}
    			return false;
    		}
    	});
        // Edits in either field rerun notifyTextChange, but this watcher's scroll toggle only acts
        // on the find field, hence the second watcher below.
        mFindEditText.addTextChangedListener(mTextWatcher);
        mReplaceEditText.addTextChangedListener(mTextWatcher);

        mModeSpinner.setOnItemSelectedListener(this);

     // findactionmode sw600dp portrait option start(spinner hide 및 action item을 hide+show로 변경 함)
        Configuration oConfiguration = mContext.getResources().getConfiguration();
        if(oConfiguration.smallestScreenWidthDp == 600 && oConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
        	mModeSpinner.setVisibility(View.GONE);
        }
        // findactionmode sw600dp portrait option end

        mode.setCustomView(view);

        // Must follow the inflation of both fields because notifyTextChange reads
        // mReplaceEditText.
        notifyTextChange();

        mReplaceEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				// Same rule as the shared watcher: a deletion turns off horizontal scrolling for
				// the replace field.
				if(count == 0)
				{
					mReplaceEditText.setHorizontallyScrolling(false);
				}
				else
				{
					mReplaceEditText.setHorizontallyScrolling(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

        // Stays true until onDestroyActionMode; isShow reports it.
        m_bActionmodeShow = true;
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

    	mContext.setSearchMode(true);

    	// In the sheet editor the function bar is disabled and the object handler enters find
    	// mode; onDestroyActionMode undoes both.
    	if(mContext instanceof UxSheetEditorActivity)
    	{
    		((UxSheetEditorActivity)mContext).m_oFunctionbar.setEnable(false);
    		mContext.getObjectHandler().setFindMode(true);    		
    	}

        mCoreInterface.findTextStop();
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        String textToFind = mFindEditText.getText().toString();
        String textToReplace = mReplaceEditText.getText().toString();

        switch (item.getItemId()) {
            case R.id.find:
            	// Find-only passes a null replacement, which replace stores in mTextToReplace.
            	replace(textToFind, null, UserClasses.REPLACE_MODE.FIND_ONLY);  // REPLACE 가 아니므로 textReplace 값 넘겨주지 않음.
                break;

            case R.id.replace:
            	replace(textToFind, textToReplace, UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY);
                break;
            case R.id.replace_all:
            	replace(textToFind, textToReplace, UserClasses.REPLACE_MODE.REPLACE_ALL);
                break;
            // findactionmode sw600dp portrait option start
            case R.id.find_mode:
            	// Returns to find layout for the sw600dp portrait option; notifyTextChange then
            	// swaps which mode item shows.
            	mReplaceEditText.setVisibility(View.GONE);
                m_oSeperator.setVisibility(View.GONE);
                mMenu.setGroupVisible(R.id.find_group, true);
                mMenu.setGroupVisible(R.id.replace_group, false);
                m_nMode = MODE_FIND;

                notifyTextChange();
            	break;
            case R.id.replace_mode:
            {
				// A protected sheet keeps the find layout and resets the spinner, and the sheet
				// editor shows an error toast.
				if ( mCoreInterface.isProtectSheet() )
				{
					onChangeFindMode();
					
					
					if(mContext instanceof UxSheetEditorActivity){
						((UxSheetEditorActivity)mContext).showToast(mContext.getResources().getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT);
					}
				}
				else
				{
                    mReplaceEditText.setVisibility(View.VISIBLE);
					m_oSeperator.setVisibility(View.VISIBLE);
					mMenu.setGroupVisible(R.id.find_group, false);
					mMenu.setGroupVisible(R.id.replace_group, true);
					m_nMode = MODE_REPLACE;
					notifyTextChange();
				}
            }
        	break;
            // findactionmode sw600dp portrait option end

            default:
            	// Next, previous and the match toggles go to the superclass, whose find shares
            	// mTextToFind with replace.
            	return super.onActionItemClicked(mode, item);
        }
        return true;
    }


    /**
     * True if either field has focus; the null checks cover calls made before onCreateActionMode.
     */
    public boolean isFindReplaceEditTextFocused()
    {
        boolean bRet = false;

        if ( mFindEditText != null && mFindEditText.isFocused() == true )
            bRet = true;

        if ( bRet == false ) {
            if ( mReplaceEditText != null && mReplaceEditText.isFocused() == true )
                bRet = true;
        }

        return bRet;
    }

    /**
     * Lets callers search forward in find-only mode through the replace path.
     */
    public void sheetNextFind() {
        String textToFind = mFindEditText.getText().toString();
        replace(textToFind, null, UserClasses.REPLACE_MODE.FIND_ONLY);
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {

        mContext.setSearchMode(false);
        m_bActionmodeShow = false;

        mCoreInterface.findTextStop();

        if(mContext instanceof UxSheetEditorActivity) {
        	mContext.getObjectHandler().setFindMode(false);
            ((UxSheetEditorActivity)mContext).CheckFunctionBar();
            ((UxSheetEditorActivity) mContext).getSurfaceView().requestFocus();

            // Only the sheet editor sends the extra keyboard-hiding broadcast; the plain hide
            // below runs for every host.
            Utils.hideImeBroadcast(mContext);
        }

    	Utils.hideIme(mContext, mContext.getSurfaceView().getWindowToken());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int mode = position;

        // Replace is refused on a protected sheet: the spinner goes back to position 0 and nothing
        // else changes here.
        if ( mCoreInterface.isProtectSheet() && mode == MODE_REPLACE )
        {
        	onChangeFindMode();
			if(mContext instanceof UxSheetEditorActivity)
			((UxSheetEditorActivity)mContext).showToast(mContext.getResources().getString(R.string.string_errmsg_cannot_modified_protect_sheet), Toast.LENGTH_SHORT);
        	return ;
        }

        mReplaceEditText.setVisibility(mode == MODE_FIND ? View.GONE : View.VISIBLE);
        m_oSeperator.setVisibility(mode == MODE_FIND ? View.GONE : View.VISIBLE);

        mMenu.setGroupVisible(R.id.find_group, mode == MODE_FIND);
        mMenu.setGroupVisible(R.id.replace_group, mode == MODE_REPLACE);
        // Any position other than 0 is treated as replace.
        m_nMode = (mode == MODE_FIND)? MODE_FIND : MODE_REPLACE ;
    }

    public void onChangeFindMode() {
	    if( mModeSpinner != null ) {
		    // Position 0 is MODE_FIND.
		    mModeSpinner.setSelection(0);
	    }
    }

	public boolean isShow() {
		return m_bActionmodeShow;
	}

    /**
     * findactionmode sw600dp portrait option start
     * oncof changed
     */
    public void onConfigurationChanged() {
		// Reapplies the layout rules after a configuration change; it needs mMenu, so the action
		// mode must have been created.
		checkDirectionOption();
    }
    private void checkDirectionOption() {
    	Configuration oConfiguration = mContext.getResources().getConfiguration();
    	if(oConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
    		// In portrait, replace-all shows with text only when there is room; otherwise it is
    		// forced onto the bar.
    		mMenu.findItem(R.id.replace_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    	}else{
    		mMenu.findItem(R.id.replace_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    	}

        oConfiguration = mContext.getResources().getConfiguration();
        if(oConfiguration.smallestScreenWidthDp == 600 && oConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
	        if(m_nMode == MODE_FIND){
	        	mMenu.findItem(R.id.find_mode).setVisible(false);
	            mMenu.findItem(R.id.replace_mode).setVisible(true);
	        }else if(m_nMode == MODE_REPLACE){
	        	mMenu.findItem(R.id.find_mode).setVisible(true);
	        	mMenu.findItem(R.id.replace_mode).setVisible(false);
	        }

	        // Outside the sw600dp portrait case, the spinner returns and both mode items are
	        // hidden.
	        if(mModeSpinner != null)
	        	mModeSpinner.setVisibility(View.GONE);
        }else{
        	if(mModeSpinner != null){
	        	mModeSpinner.setVisibility(View.VISIBLE);
	        	// Works because m_nMode values equal spinner positions.
	        	mModeSpinner.setSelection(m_nMode);
        	}
        	mMenu.findItem(R.id.find_mode).setVisible(false);
            mMenu.findItem(R.id.replace_mode).setVisible(false);
        }
    }
    public void finish(){
    	// m_oActionmode is only set in onCreateActionMode.
    	m_oActionmode.finish();
    }
    //findactionmode sw600dp portrait option end
}

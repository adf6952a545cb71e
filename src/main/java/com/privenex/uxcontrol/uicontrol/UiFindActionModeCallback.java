/*
 * Runs an in-document text search as an Android action mode. onCreateActionMode inflates the menu
 * and a custom view that holds the search field, and onPrepareActionMode turns on the host's
 * search mode and stops any running search. onDestroyActionMode turns search mode off and hides
 * the soft keyboard. Next and previous read the field and pass it to find, which keeps the last
 * term in mTextToFind and calls findTextStop only when the term changes under the current case
 * rule. mMenu and mFindEditText are only assigned in onCreateActionMode, so every other method
 * needs that call to have run first.
 */
package com.privenex.uxcontrol.uicontrol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.sheet.UxSheetEditorActivity;

public class UiFindActionModeCallback implements ActionMode.Callback, AdapterView.OnItemSelectedListener {

    /**
     * Spinner position that shows the find group; onItemSelected uses the position itself as the
     * mode.
     */
    protected static final int MODE_FIND = 0;

    protected CoCoreFunctionInterface mCoreInterface;
    private UxDocViewerBase mContext;
    protected Menu mMenu;
    /**
     * Last term sent to the core; it is null until the first search, which forces that search to
     * store the term and stop first.
     */
    protected String mTextToFind;
    protected EditText mFindEditText;
    protected Spinner mModeSpinner;

    public UiFindActionModeCallback(UxDocViewerBase context) {
        mContext = context;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    /**
     * Shared watcher; the replace subclass attaches it to both of its fields.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters inserted by this change, so a deletion gives 0
            // even when text remains, and the field drops horizontal scrolling and wraps.
            if (count == 0) {
                mFindEditText.setHorizontallyScrolling(false);
            } else {
                mFindEditText.setHorizontallyScrolling(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            notifyTextChange();
        }
    };

    /**
     * Next and previous are enabled only while the field has text, e.g. length 0 disables both;
     * this is rerun after every edit.
     */
    protected void notifyTextChange() {
        boolean hasFindText = mFindEditText.length() > 0;

        mMenu.findItem(R.id.find_next).setEnabled(hasFindText);
        mMenu.findItem(R.id.find_previous).setEnabled(hasFindText);
    }

    protected void find(String textToFind, boolean isForward) {

        // With match case off, typing "Abc" after a search for "abc" counts as the same term, so
        // nothing is stopped and the stored "abc" is kept.
        if (mTextToFind == null || (shouldMatchCase() && !mTextToFind.equals(textToFind)) ||
            (!shouldMatchCase() && !mTextToFind.equalsIgnoreCase(textToFind))) {

            mTextToFind = textToFind;

            mCoreInterface.findTextStop();
        }

        // Sends the stored term, not the argument, so a case-only change with match case off still
        // searches the older spelling.
        mCoreInterface.findText(mTextToFind, shouldMatchCase(), shouldMatchWholeWord(), isForward);
    }

    /**
     * The checkbox is read at call time, so a toggle affects the next search.
     */
    protected boolean shouldMatchWholeWord() {
        return mMenu.findItem(R.id.match_whole_word).isChecked();
    }

    protected boolean shouldMatchCase() {
        return mMenu.findItem(R.id.match_case).isChecked();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.find_actionmode, menu);
        mMenu = menu;

        // Inflated with no parent; setCustomView attaches it to the action bar.
        View view = LayoutInflater.from(mContext).inflate(R.layout.frame_actionmode_common_find, null);

        mFindEditText = (EditText) view.findViewById(R.id.find) ;
        mFindEditText.addTextChangedListener(mTextWatcher);

        mode.setCustomView(view);

        // Sets the starting state, which disables both buttons while the field is empty.
        notifyTextChange();

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

    	mContext.setSearchMode(true);

        mCoreInterface.findTextStop();

        return true;
    }

    public void findNext() {
        String textToFind = mFindEditText.getText().toString();
        find(textToFind, true);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        String textToFind = mFindEditText.getText().toString();

        switch (item.getItemId()) {
            case R.id.find_next:
                find(textToFind, true);
                break;

            case R.id.find_previous:
                find(textToFind, false);
                break;

            // Android does not toggle checkable action items by itself, so the state is flipped
            // here and read later by the shouldMatch methods.
            case R.id.match_case:
            case R.id.match_whole_word:
                item.setChecked(!item.isChecked());
                break;
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    	mContext.setSearchMode(false);

        mCoreInterface.findTextStop();

        // The keyboard is closed through the surface view's window token.
        Utils.hideIme(mContext, mContext.getSurfaceView().getWindowToken());

        // The sheet editor's surface gets focus back so it receives keys again.
        if(mContext instanceof UxSheetEditorActivity)
            ((UxSheetEditorActivity)mContext).getSurfaceView().requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int mode = position;
        mMenu.setGroupVisible(R.id.find_group, mode == MODE_FIND);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}

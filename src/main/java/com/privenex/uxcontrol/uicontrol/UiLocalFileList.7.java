package com.privenex.uxcontrol.uicontrol;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileItemViewWrapper;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileListIndexer;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiLocalFileList
        implements
            UiUnitView.OnCommandListener,
            IFmFileOperation,
            FmFileOperator.IEventListener,
            FmFileUnzip.IZipEventListener {

    /** context */
    Activity m_oActivity = null;

    /** grid view */
    UiUnit_GridControl m_oLocalGridList = null;

    /** file operator */
    FmFileOperator m_oFileOperator = null;

    /** 파일명 확장자 표시 */
    boolean m_bShowFileExt = false;

    /**
     * Index and name of the pending rename, kept while the extension-change confirmation is open.
     */
    int m_nTempFileIndex = 0;
    private int m_nCheckedCheckBoxCount = 0;

    // true while the Enter key is held down on the grid
    private boolean m_bGridEnterDown = false;

    /**
     * Passed as the listener for confirmation dialogs.
     */
    UiLocalFileList m_oThis = null;

    private FmFileDragListener m_oFileDragListener;

    String m_strTempFileName;

    FileListAdapter m_oAdapter = null;

    /***********************************
     * Custom Adapter for Grid
     */
    class FileGridAdapter extends UiCustomAdapter<FmFileItem> {
        private List<FmFileItem> m_oItemList;
        private Map<String, FmFileItemViewWrapper> m_oFileMap;
        private CustomeGestureDetector m_oCustomGestureDetector;
        private GestureDetector m_oGestureDetector;
        View.OnTouchListener m_oTouchListener;
        View.OnTouchListener m_oGestureListener;
        TextView.OnEditorActionListener m_oEditorActionListener;
        InputMethodManager m_oImm;
        SoftInputResultReceiver m_oInputStatusReceiver;
        /**
         * Handler bound to the creating thread's looper. It gives focus to the EditText passed in
         * msg.obj.
         */
        Handler m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((EditText) msg.obj).requestFocus();
            }
        };

        boolean m_bIsWaitingForInput = false;
        boolean m_bIsKeyboardAccepted = false;

        /**
         * @param a_oContext
         * @param a_nItemViewResourceId
         * @param a_oItemList
         * @brief UiCustomAdapter class 생성자 add the key to set item selected
         */
        public FileGridAdapter(Context a_oContext, int a_nItemViewResourceId, List<FmFileItem> a_oItemList, UiUnit_GridControl a_oOwner) {
            super(a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);

            m_oItemList = a_oItemList;
            m_oFileMap = new HashMap<String, FmFileItemViewWrapper>();
            m_oCustomGestureDetector = new CustomeGestureDetector();

            m_oGestureDetector = new GestureDetector(m_oCustomGestureDetector);
            m_oTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Records which item the touch started on and returns false, so the event
                    // still goes on to the grid.
                    m_oCustomGestureDetector.setEventView(v);
                    return false;
                }
            };

            m_oGestureListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Once a gesture has begun, later events reach the gesture detector only while
                    // the item recorded at ACTION_DOWN is still the item being touched; otherwise
                    // they are left to the grid.
                    if (event.getAction() != MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false) {
                        return false;
                    } else {
                        // An ACTION_DOWN that does not land on the recorded item closes any open
                        // rename and consumes the touch. That tap only dismisses the rename and
                        // does not also select an item.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false
                                && cancelRenameifprocessing() == true) {
                            return true;
                        } else {
                            return m_oGestureDetector.onTouchEvent(event);
                        }
                    }
                }
            };

            // This adapter takes over the grid's touch handling. Building another adapter for the
            // same grid replaces this listener.
            m_oGridOwner.getNativeView().setOnTouchListener(m_oGestureListener);

            m_oEditorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean bResult = false;
                    // Both the IME Done action and an Enter key press commit the rename.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // action done
                        onEndRenameMode();
                        TextView oNameView = ((FmFileItemViewWrapper) v.getTag()).getNameView();
                        EditText oRenameView = ((FmFileItemViewWrapper) v.getTag()).getRenameView();
                        // The index comes from the position that getView stored on the wrapper. It
                        // is used to look up the item in the operator's file list data, not in
                        // this adapter's list.
                        m_nTempFileIndex = Integer.valueOf(((FmFileItemViewWrapper) v.getTag()).getPosition());
                        oNameView.setVisibility(View.VISIBLE);
                        oRenameView.setVisibility(View.GONE);
                        // The rename position is reset on the list adapter m_oAdapter, not on this
                        // grid adapter.
                        m_oAdapter.setRenamePosition(-1);
                        m_strTempFileName = oRenameView.getText().toString();

                        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                        FmFileItem oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
                        String strOldName = oFileItem.getFullFileName();
                        if (oFileItem.m_bIsFolder) {
                            renameFile(m_strTempFileName, m_nTempFileIndex, true);
                        } else {
                            // A file is renamed directly only if its extension type stays the
                            // same. Otherwise the user confirms through eUC_File_Rename_Exttype.
                            // The pending name and index are kept in m_strTempFileName and
                            // m_nTempFileIndex so the confirm path can finish the rename.
                            if (FmFileUtil.getExtType(m_strTempFileName) == FmFileUtil.getExtType(strOldName)) {
                                renameFile(m_strTempFileName, m_nTempFileIndex, false);
                            } else {
                                CoNotification.Confirm(m_oActivity, m_oThis, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg,
                                        UiEnum.EUnitCommand.eUC_File_Rename_Exttype);
                            }
                        }

                        m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
                        // Clearing the target view marks the rename as finished, so
                        // cancelRenameifprocessing will not act on it again.
                        m_oInputStatusReceiver.setTargetView(null);
                        bResult = true;
                    }
                    return bResult;
                }

            };
            // The outer m_oActivity must already be set before this adapter is constructed.
            m_oImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m_oInputStatusReceiver = new SoftInputResultReceiver();

            // Keyboard events are accepted from construction on. While this is true, the tap
            // handlers in CustomeGestureDetector select nothing.
            m_bIsKeyboardAccepted = true;
            m_oGridOwner.setKeyboardEventAccepted(m_bIsKeyboardAccepted);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        /**
         * @brief getViewByPosition
         * @param View
         * @param ViewGroup
         * @return View; Adapter에 의해 Wrapping된 listitem
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FmFileItem oItem = (FmFileItem) getItem(position);

            // get the view of list item layout

            LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = oInflater.inflate(R.layout.frame_listcontrol_filemanager_griditem_localfilelist, parent, false);
                m_oWrapper = new FmFileItemViewWrapper(convertView);
                convertView.setTag(m_oWrapper);
            } else {
                m_oWrapper = (FmFileItemViewWrapper) convertView.getTag();
            }

            // The map keeps the wrapper that most recently bound each absolute path. A recycled
            // wrapper may still be listed under the path it showed before.
            if (m_oFileMap.containsKey(oItem.getAbsolutePath())) {
                m_oFileMap.remove(oItem.getAbsolutePath());
            }
            m_oFileMap.put(oItem.getAbsolutePath(), m_oWrapper);
            // Click, tap and rename handlers read this position back from the tag to find the
            // item.
            m_oWrapper.setPosition(position);

            convertView.setBackgroundColor(android.R.color.transparent);

            // 파일 정보 표시
            TextView oNameView = m_oWrapper.getNameView();
            ImageView oImageView = m_oWrapper.getImageView();
            ImageView oIconView = m_oWrapper.getIconView();

            // The name is only rewritten while the name view is shown, so a row in rename mode
            // keeps its edit field untouched.
            if (oNameView != null && oNameView.getVisibility() != View.GONE) {
                if (m_bShowFileExt) {
                    oNameView.setText(oItem.getFullFileName());
                } else {
                    oNameView.setText(oItem.getFileName());
                }
            }

            m_oWrapper.getImageBackgroundView().setBackgroundResource(android.R.color.transparent);

            if (oImageView != null) {

                // Folders show their grid icon and hide both thumbnail frames.
                if (oItem.m_bIsFolder) {
                    oImageView.setVisibility(View.VISIBLE);
                    oImageView.setImageResource(oItem.getFileGridResID());

                    m_oWrapper.getPortThumb().setVisibility(View.GONE);
                    m_oWrapper.getLandThumb().setVisibility(View.GONE);

                } else {
                    int nResId = oItem.getFileGridResID();
                    // A resource id of -1 leaves the previous image in place.
                    if (nResId != -1) {
                        oImageView.setImageResource(nResId);
                    }

                    // Default document, PDF and text thumbnails go in the portrait frame.
                    // Presentation and sheet thumbnails go in the landscape frame. Anything else
                    // uses the plain image view. Exactly one of the three is left visible.
                    if (nResId == R.drawable.grid_default_thumbnail_doc || nResId == R.drawable.grid_default_thumbnail_pdf
                            || nResId == R.drawable.grid_default_thumbnail_txt) {
                        oImageView.setVisibility(View.GONE);

                        m_oWrapper.getPortThumb().setVisibility(View.VISIBLE);
                        m_oWrapper.getPortThumbBitmap().setImageResource(nResId);

                        m_oWrapper.getLandThumb().setVisibility(View.GONE);

                    } else if (nResId == R.drawable.grid_default_thumbnail_present || nResId == R.drawable.grid_default_thumbnail_sheet) {
                        oImageView.setVisibility(View.GONE);

                        m_oWrapper.getPortThumb().setVisibility(View.GONE);

                        m_oWrapper.getLandThumb().setVisibility(View.VISIBLE);
                        m_oWrapper.getLandThumbBitmap().setImageResource(nResId);

                    } else {
                        oImageView.setVisibility(View.VISIBLE);
                        oImageView.setImageResource(nResId);

                        m_oWrapper.getPortThumb().setVisibility(View.GONE);
                        m_oWrapper.getLandThumb().setVisibility(View.GONE);
                    }

                }
            }

            if (oIconView != null) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout for folders.
                if (oItem.m_bIsFolder) {
                    oIconView.setVisibility(View.INVISIBLE);
                } else {
                    oIconView.setVisibility(View.VISIBLE);
                    oIconView.setImageResource(oItem.getFileResID());
                }
            }

            LinearLayout oCheckHolder = m_oWrapper.getCheckHolder();
            CheckBox oCheckBox = m_oWrapper.getCheckBox();
            // Views are recycled, so the checkbox is reset and then retagged with the item that
            // the click handler will toggle.
            oCheckBox.setEnabled(true);
            oCheckBox.setChecked(false);
            oCheckBox.setTag(oItem);
            oCheckHolder.setTag(m_oWrapper);

            // The ".." parent folder entry gets no checkbox. An invisible checkbox makes the click
            // and Space handlers ignore the row.
            if (oItem.m_bIsFolder && oNameView.getText() == "..") {
                oCheckBox.setVisibility(View.INVISIBLE);
            } else {
                oCheckBox.setVisibility(View.VISIBLE);
            }
            oCheckBox.setChecked(oItem.m_bIsSelected);

            oCheckHolder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox oCheckBox = ((FmFileItemViewWrapper) v.getTag()).getCheckBox();
                    if (oCheckBox.getVisibility() == View.INVISIBLE) {
                        return;
                    }

                    boolean bChecked = false;
                    if (oCheckBox.isChecked()) {
                        bChecked = false;
                    } else {
                        bChecked = true;
                    }
                    oCheckBox.setChecked(bChecked);
                    FmFileItem oItem = (FmFileItem) oCheckBox.getTag();
                    // The count and the quick menu are updated only when the item's selection
                    // really changes. This keeps the count from drifting.
                    if (oItem.m_bIsSelected != bChecked) {
                        oItem.m_bIsSelected = bChecked;
                        oItem.m_bIsFocused = bChecked;
                        onCheckedMultiCheckbox(bChecked);
                        notifyDataSetChanged();

                        // The thumbnail request is posted so that it runs after the grid has
                        // handled the data change.
                        m_oLocalGridList.getNativeView().post(new Runnable() {
                            @Override
                            public void run() {
                                CoLog.d("UiLocalFileList", "onClick run");
                                requestThumbnailForGrid(-1);
                            }
                        });
                    }
                }
            });

            convertView.setOnDragListener(m_oFileDragListener);
            convertView.setOnTouchListener(m_oTouchListener);

            // Each getView call replaces the grid's key listener. All of the installed listeners
            // behave the same way.
            m_oGridOwner.getNativeView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keycode, KeyEvent keyevent) {
                    boolean bValue = false;

                    if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {

                        switch (keycode) {
                            case KeyEvent.KEYCODE_SPACE: {

                                // Space toggles the checkbox of the grid's currently selected item
                                // and consumes the key. The hidden checkbox on the parent entry
                                // still consumes the key but changes nothing.
                                FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oGridOwner.getNativeView().getSelectedView().getTag();
                                CheckBox oCheckBox = oWrapper.getCheckBox();
                                if (oCheckBox.getVisibility() == View.INVISIBLE)
                                    return true;
                                boolean bChecked = false;
                                if (oCheckBox.isChecked())
                                    bChecked = false;
                                else
                                    bChecked = true;
                                FmFileItem oItem;
                                oItem = (FmFileItem) oCheckBox.getTag();
                                oItem.m_bIsSelected = bChecked;
                                oItem.m_bIsFocused = bChecked;
                                onCheckedMultiCheckbox(bChecked);
                                notifyDataSetChanged();
                                bValue = true;
                            }
                            break;
                            // m_bGridEnterDown follows the Enter key from key down to key up. The
                            // event is not consumed.
                            case KeyEvent.KEYCODE_ENTER:
                                m_bGridEnterDown = true;
                                break;
                        }
                    }
                    else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                        switch (keycode) {
                            case KeyEvent.KEYCODE_ENTER:
                                m_bGridEnterDown = false;
                                break;
                        }
                    }
                    return bValue;

                }
            });

            return convertView;
        }

        /**
         * m_nCheckedCheckBoxCount must stay in step with the items' m_bIsSelected flags. The quick
         * menu is shown on the 0 to 1 change and hidden on the 1 to 0 change. Any other change
         * only rechecks whether sending is enabled.
         */
        private void onCheckedMultiCheckbox(boolean bIsChecked) {
            if (bIsChecked) {
                m_nCheckedCheckBoxCount++;
                if (m_nCheckedCheckBoxCount == 1) {
                    showQuickMenuForGrid(true);
                    checkEnableSend();
                } else {
                    checkEnableSend();
                }
            } else {
                m_nCheckedCheckBoxCount--;
                if (m_nCheckedCheckBoxCount == 0) {
                    showQuickMenuForGrid(false);
                } else {
                    checkEnableSend();
                }
            }
        }

        /**
         * The receiver's target view being non-null is what marks a rename as open. This hides the
         * keyboard, shows the name again and clears the target. It returns true only when a rename
         * was actually cancelled. It does not reset the adapter's rename position.
         */
        public boolean cancelRenameifprocessing() {
            boolean bResult = false;
            if (m_oInputStatusReceiver.getTargetView() != null) {
                FmFileItemViewWrapper oRenameViewWrapper = (FmFileItemViewWrapper) m_oInputStatusReceiver.getTargetView().getTag();
                m_oImm.hideSoftInputFromWindow(oRenameViewWrapper.getRenameView().getWindowToken(), 0, m_oInputStatusReceiver);
                oRenameViewWrapper.getNameView().setVisibility(View.VISIBLE);
                oRenameViewWrapper.getRenameView().setVisibility(View.GONE);
                m_oInputStatusReceiver.setTargetView(null);
                bResult = true;
            }

            return bResult;
        }

        private FmFileItemViewWrapper m_oWrapper;

        class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
            private View m_oView = null;

            private View m_oPreGestureView = null;

            private boolean m_bShowPress = false;
            private boolean m_bSingleTapUp = false;

            public CustomeGestureDetector() {

            }

            public void setEventView(View a_oView) {
                m_oView = a_oView;

            }

            public View getEventView() {
                return m_oView;
            }

            /**
             * True only when the item touched now is the one recorded at the last onDown.
             */
            public boolean IsAvailableViewSelected() {
                if (m_oView != null && m_oPreGestureView == m_oView) {
                    return true;
                }
                return false;
            }

            /**
             * A new gesture resets the press and tap marks and remembers the touched item.
             */
            @Override
            public boolean onDown(MotionEvent a_oMotionEvent) {
                m_oPreGestureView = m_oView;
                m_bShowPress = false;
                m_bSingleTapUp = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                m_bShowPress = true;

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Tap selection runs only while keyboard events are not accepted. The constructor
                // sets the flag to true, so these paths do nothing until it is cleared.
                if (m_bIsKeyboardAccepted == false) {

                    if (m_oView == null) {
                        m_oPreGestureView = null;
                        m_bSingleTapUp = false;
                        m_bShowPress = false;
                    } else {
                        if (m_oGridOwner == null)
                            return false;

                        // Selection on tap-up happens only after onShowPress has fired. Quicker
                        // taps are left to onSingleTapConfirmed.
                        if (m_bShowPress) {
                            FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

                            if (oWrapper != null) {
                                // The wrapper can still hold a position from before the list
                                // shrank. A position at or past the adapter count clears all
                                // gesture state and selects nothing.
                                if (oWrapper.getPosition() >= m_oGridOwner.getCustomAdapter().getCount()) {
                                    m_oPreGestureView = null;
                                    m_oView = null;
                                    m_bSingleTapUp = false;
                                    m_bShowPress = false;
                                    return false;
                                }

                                m_oGridOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, Integer.valueOf(oWrapper.getPosition()));
                                m_oPreGestureView = null;
                                m_oView = null;
                                m_bShowPress = false;
                                m_bSingleTapUp = true;
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent a_oMotionEvent) {
                if (m_bIsKeyboardAccepted == false) {
                    if (m_oView == null) {
                        m_oPreGestureView = null;
                        m_bSingleTapUp = false;
                        m_bShowPress = false;
                    } else {
                        if (m_oGridOwner == null)
                            return false;

                        // If onSingleTapUp already selected the item, this stays false and the
                        // confirmed tap does nothing. Each tap therefore selects at most once.
                        if (m_bSingleTapUp == false) {
                            FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

                            if (oWrapper != null) {
                                if (oWrapper.getPosition() >= m_oGridOwner.getCustomAdapter().getCount()) {
                                    m_oPreGestureView = null;
                                    m_oView = null;
                                    m_bSingleTapUp = false;
                                    m_bShowPress = false;
                                    return false;
                                }
                                m_oGridOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, Integer.valueOf(oWrapper.getPosition()));
                                m_oPreGestureView = null;
                                m_oView = null;
                                m_bSingleTapUp = false;
                                m_bShowPress = false;

                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            /**
             * Clearing the show-press mark stops the tap-up that ends a long press from selecting
             * the item.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                m_bShowPress = false;

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        }

        public class SoftInputResultReceiver extends ResultReceiver {
            View m_oTargetView = null;

            public SoftInputResultReceiver() {
                // With no handler, onReceiveResult may run on any thread. Both results are ignored
                // here.
                super(null);
            }

            /**
             * Setting a target view also gives it focus. Passing null marks that no rename is
             * open.
             */
            public void setTargetView(View a_oView) {
                m_oTargetView = a_oView;
                if (m_oTargetView != null) {
                    if (m_oTargetView.isFocused() == false) {
                        m_oTargetView.requestFocus();
                    }
                }
            }

            public View getTargetView() {
                return m_oTargetView;
            }

            @Override

            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                switch (resultCode) {
                    case InputMethodManager.RESULT_SHOWN:
                        break;
                    case InputMethodManager.RESULT_HIDDEN:
                        break;
                }
            }
        }
    }

    /***********************************
     * Custom Adapter for List
     */
    class FileListAdapter extends UiCustomAdapter<FmFileItem> implements SectionIndexer {

        public class SoftInputResultReceiver extends ResultReceiver {
            View m_oTargetView = null;

            /**
             * Same contract as the grid adapter's receiver. A non-null target view means a rename
             * is open.
             */
            public SoftInputResultReceiver() {
                super(null);
            }

            public void setTargetView(View a_oView) {
                m_oTargetView = a_oView;
                if (m_oTargetView != null) {
                    if (m_oTargetView.isFocused() == false) {
                        m_oTargetView.requestFocus();
                    }
                }
            }

            public View getTargetView() {
                return m_oTargetView;
            }

            @Override

            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                switch (resultCode) {
                    case InputMethodManager.RESULT_SHOWN:
                        break;
                    case InputMethodManager.RESULT_HIDDEN:
                        break;
                }
            }
        }

        FmFileItemViewWrapper m_oWrapper;
        private FmFileListIndexer mIndexer;
        boolean m_bIsKeyboardAccepted = false;
        /**
         * -1 means no row is in rename mode.
         */
        private int m_nRenamePosition = -1;
        Handler m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((EditText) msg.obj).requestFocus();
            }
        };

        boolean m_bIsWaitingForInput = false;
        private CustomeGestureDetector m_oCustomGestureDetector = new CustomeGestureDetector();
        private GestureDetector m_oGestureDetector = new GestureDetector(m_oCustomGestureDetector);
        View.OnTouchListener m_oTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                m_oCustomGestureDetector.setEventView(v);

                return false;
            }
        };

        View.OnTouchListener m_oGestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean bRet = true;
                // Same rule as the grid adapter. In addition, an ACTION_DOWN while the owner's
                // rename flag is set closes the rename and consumes the touch, even on the
                // recorded item.
                if (event.getAction() != MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false) {
                    bRet = false;
                } else {
                    // rename 중이면 rename 종료하기..
                    if (event.getAction() == MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false
                            && cancelRenameifprocessing() == true) {
                        bRet = true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN && m_oOwner.m_bIsRenameProcess == true
                            && cancelRenameifprocessing() == true) {
                        bRet = true;
                    } else {
                        bRet = m_oGestureDetector.onTouchEvent(event);
                    }
                }
                return bRet;
            }
        };

        CustumedTextWatcher m_oTextWatcher;

        TextView.OnEditorActionListener m_oEditorActionListener;

        InputMethodManager m_oImm;

        SoftInputResultReceiver m_oInputStatusReceiver;

    }
}

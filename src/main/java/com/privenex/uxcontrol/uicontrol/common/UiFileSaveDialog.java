/*
 * Shows a "Save as" or download dialog in which the user types a file name and picks a destination
 * folder. The result is either handed as a full path to a registered command listener or written
 * straight through the core interface. The constructor binds a local file operator, and that
 * operator's current directory drives the folder list. createView or createViewForDownload must
 * build the views before show(true), setTitle or setFixedExtension are called, because those use
 * the dialog built there. Text edits, button presses and answers from the confirmation popups all
 * come back through onCommand, which checks the name, appends the required extension and chooses
 * between asking to overwrite, delegating and saving directly. InitPath holds the starting folder
 * and which storage it belongs to, and the two adapters draw the folder entries that the operator
 * lists.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.slide.UxSlideEditorActivity;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_Spinner;

import java.util.List;

/**
 * One instance serves as the command, file-event, orientation, dismiss and surface-size listener,
 * so callbacks from the dialog, the editor activity and the confirmation popups it opens all
 * arrive here.
 */
public class UiFileSaveDialog implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener,
        UxDocViewerBase.OnOrientationChangeListener, DialogInterface.OnDismissListener,
        UxSurfaceView.OnSurfaceChangedListener {
    private Activity m_oActivity;
    private UiUnit_Dialog m_oDialog;
    private UiUnit_Edit m_oEdit;
    private UiUnit_Spinner m_oSpinner;
    private UxDocEditorBase m_oDocEditorBaseActivity;
    /**
     * Snapshot of the name text taken before each change; it is not taken while onCommand itself
     * is deleting characters (see m_bRollBackString).
     */
    private String m_oChangingText;
    private FolderListAdapter m_oFolderPathListAdapter;
    private FolderSelectionAdapter m_oFolderSelectionSpinnerAdaptor;
    private Toast m_oToast;
    /**
     * Orientation passed in by an editor activity; portrait triggers the margin changes in
     * createView, and onOnrientationChanged updates it only while the dialog is visible.
     */
    private int m_nOrientation;
    /**
     * File operator number 5 from FmFileDomain; its current path is the folder the file is saved
     * into, and its file list feeds both folder adapters.
     */
    private FmFileOperator m_oLocalFileOperator;
    /**
     * Set when the Delete key goes down in the name field; the next text change then skips the
     * file-name check, and the flag is cleared once a change goes through the accepted branch.
     */
    private boolean m_bAlreadyDeleted = false;
    /**
     * True only while onCommand removes rejected characters, so the BeforeTextChange event caused
     * by that removal does not overwrite m_oChangingText.
     */
    private boolean m_bRollBackString = false;
    private String m_strFileName;
    /**
     * Full path waiting for the user's overwrite answer; the eUC_File_SaveAsOverwite case writes
     * to it and then clears it.
     */
    private String m_strOverwriteFullPath;
    /**
     * Character limit for the name field, applied both through setMaxEditSize and by the trimming
     * in onCommand.
     */
    private final int MAX_INPUT_LENGTH = 56;
    private List<FmFileItem> m_oListItems;
    private Spinner m_oSaveToSpinner;
    private TextView m_oExtTextView;
    private TextView m_oCurrentPathTextView;
    private ListView m_oFolderPathListView;

    /**
     * Passed unchanged to the command listener together with eUC_File_SaveAs.
     */
    private FmFileItem m_OriginFilePath;
    /**
     * Chooses between the one-storage and two-storage label arrays for the storage spinner.
     */
    private boolean m_bIsStorageMoreThanTwo = false;

    private UiUnitView.OnCommandListener m_oCommandListener;
    /**
     * When true, createView selects the whole name instead of placing the cursor at its end.
     */
    private boolean m_bSelectfilename = false;
    /**
     * Extension forced onto the saved name in place of the one taken from the document type;
     * show(false) resets it to null.
     */
    private String m_szFixedExtension = null;

    private CoCoreFunctionInterface m_oCoreInterface;

    private UxSurfaceView m_oSurfaceView = null;
    /**
     * Starting folder; built in the constructor unless operator creation failed, in which case
     * setDefaultSavePath builds it.
     */
    private InitPath m_InitPath;

    /**
     * Editor activities also get orientation and surface listeners, which are registered here and
     * again on each show, and removed in onDismiss.
     */
    public UiFileSaveDialog(Activity a_oActivity, int a_nOrientation) {
        m_oActivity = a_oActivity;

        if (a_oActivity instanceof UxDocEditorBase) {
            m_oDocEditorBaseActivity = (UxDocEditorBase) a_oActivity;
            m_oCoreInterface = m_oDocEditorBaseActivity.getCoreInterface();
            m_nOrientation = a_nOrientation;
            m_oDocEditorBaseActivity.addOrientationChangedListener(this);

            m_oSurfaceView = m_oDocEditorBaseActivity.getSurfaceView();
        }

        // Both editor kinds share file operator 5, reusing an existing instance before creating
        // one.
        if (a_oActivity instanceof UxTextEditorActivity || a_oActivity instanceof UxDocEditorBase) {
            m_oLocalFileOperator = FmFileDomain.instance().getOperator(5);
            if (m_oLocalFileOperator == null) {
                m_oLocalFileOperator = FmFileDomain.instance().createOperator(m_oActivity, 5);
                if (m_oLocalFileOperator == null) {
                    Toast.makeText(
                            m_oActivity,
                            m_oActivity.getResources().getString(
                                    R.string.string_common_filesave_errmsg_create_folder),
                            Toast.LENGTH_SHORT).show();
                    // Returning here skips the surface listener registration and leaves m_oToast
                    // and m_InitPath null.
                    return;
                }
            }
            m_oLocalFileOperator.setEventListener(m_oActivity, this);
            // One toast with no text yet; later messages reuse it through setText.
            m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
        }

        if (m_oSurfaceView != null) {
            m_oSurfaceView.setOnSurfaceChangedListener(this);
        }

        if (m_oActivity instanceof UxTextEditorActivity) {
            ((UxTextEditorActivity) m_oActivity).setOnSurfaceChangedListener(this);
        }

        m_InitPath = new InitPath();

    }

    /**
     * Switches the folder list between its short and long heights whenever the surface size
     * changes, using the short height when the surface is under two thirds of the display height.
     * For example, on a 1200-pixel display the cutoff is 800, so a 700-pixel surface gets the
     * short height and a 900-pixel one the long height. m_oDialog must already exist, so
     * createView has to run before the listener can fire.
     */
    @Override
    public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
        int nCurrentLayoutHeight = m_oActivity.getWindowManager().getDefaultDisplay().getHeight();

        // Multiplying before dividing keeps the integer result exact, e.g. 1000 * 2 / 3 gives 666,
        // whereas 2 / 3 first would give 0.
        if (a_nHeight < (nCurrentLayoutHeight * 2 / 3)) {
            ListView oListView = (ListView) m_oDialog.getNativeDialog().findViewById(
                    R.id.listview_filesave_folder_path);
            if (oListView != null) {
                ViewGroup.LayoutParams oListViewParams = oListView.getLayoutParams();
                float nListHeight = m_oActivity.getResources().getDimension(
                        R.dimen.dialog_common_filesave_folderlist_height_short);
                oListViewParams.height = (int) nListHeight;
                oListView.setLayoutParams(oListViewParams);
            }
        } else {
            ListView oListView = (ListView) m_oDialog.getNativeDialog().findViewById(
                    R.id.listview_filesave_folder_path);
            if (oListView != null) {
                ViewGroup.LayoutParams oListViewParams = oListView.getLayoutParams();
                float nListHeight = m_oActivity.getResources().getDimension(
                        R.dimen.dialog_common_filesave_folderlist_height_long);
                oListViewParams.height = (int) nListHeight;
                oListView.setLayoutParams(oListViewParams);
            }
        }
    }

    public void setFileName(String a_strFileName) {
        m_strFileName = a_strFileName;
    }

    /**
     * A viewer activity always supplies its open path; any other activity uses the value from
     * setFileName, which stays null when nothing was set. Either way only the file-name part of
     * the path is returned.
     */
    private String getFileName() {
        if (m_oActivity instanceof UxDocViewerBase) {
            return Utils.getFileNameFromPath(((UxDocViewerBase) m_oActivity).m_strOpenPath);
        }
        return m_strFileName != null ? Utils.getFileNameFromPath(m_strFileName) : null;

    }

    public void setSelectFilenameAll(boolean a_bAll) {
        m_bSelectfilename = a_bAll;
    }

    public void setOriginFilePath(FmFileItem a_OriginFilePath) {
        m_OriginFilePath = a_OriginFilePath;
    }

    /**
     * Builds the save-as dialog: title, name field, storage spinner, extension label and folder
     * browser. On screens whose smallestScreenWidthDp is exactly 600, folders appear in a
     * drop-down spinner; on all other screens they appear in a list view with a current-path
     * label.
     */
    public void createView() {
        // Dialog window
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_filesaveas);
        // Darkens the activity behind the dialog to 75 percent.
        m_oDialog.getNativeDialog().getWindow().getAttributes().dimAmount = 0.75f;
        m_oDialog.setTitle(R.string.string_common_contextmenu_saveas); // default title
        m_oDialog.registerCommandListener(this);
        m_oDialog.getNativeDialog().setOnDismissListener(this);
        ((Button) m_oDialog.getNativeDialog().findViewById(R.id.positiveButton))
                .setText(R.string.string_wordeditor_mainmenu_save);

        // EditBox
        m_oEdit = new UiUnit_Edit(m_oActivity, 0);
        m_oEdit.setHint(m_oActivity.getResources().getString(R.string.string_common_filesave_filename));
        m_oEdit.setText(getFileName());
        m_oEdit.setMaxEditSize(MAX_INPUT_LENGTH);
        m_oEdit.getNativeView().setInputType(android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // New documents and new templates get their whole name selected, so typing replaces it;
        // otherwise the cursor goes to the end unless setSelectFilenameAll(true) was called.
        if (m_oDocEditorBaseActivity != null && (m_oDocEditorBaseActivity.isNewFile() || m_oDocEditorBaseActivity.isNewTemplateFile()))
            m_oEdit.getNativeView().selectAll();
        else if (m_bSelectfilename)
            m_oEdit.getNativeView().selectAll();
        else
            m_oEdit.setSelectionAtEnd();

        // Only records Delete presses; returning false lets every key still reach the edit field.
        m_oEdit.getNativeView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (arg1) {
                    case KeyEvent.KEYCODE_DEL:
                        m_bAlreadyDeleted = true;
                        break;
                    }
                }
                return false;
            }
        });
        m_oDialog.addComponent(R.id.holder_edit_common_filesave_filename, m_oEdit);
        FrameLayout content = (FrameLayout) m_oDialog.getNativeDialog().findViewById(R.id.content);
        // Removes the frame padding so the custom layout fills the dialog content area.
        content.setPadding(0, 0, 0, 0);

        // Spinnder
        m_oSaveToSpinner = (Spinner) m_oDialog.getNativeView().findViewById(R.id.spinner_storage);
        m_oSaveToSpinner.setFocusableInTouchMode(false);
        m_oSaveToSpinner.setFocusable(true);
        String state = FmFileDefine.getExternalStorageState();
        // The two-storage label set is chosen when the external storage state reports "mounted".
        m_bIsStorageMoreThanTwo = "mounted".equals(state)
                && !"/mnt/extSdCard".isEmpty();
        ArrayAdapter<CharSequence> oSpinnerAdapter;
        if (m_bIsStorageMoreThanTwo == false) {
            oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity,
                    R.array.filesave_saveto_string_set_one_storage, android.R.layout.simple_spinner_dropdown_item);
        } else {
            oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity,
                    R.array.filesave_saveto_string_set_two_storage, android.R.layout.simple_spinner_dropdown_item);
        }
        oSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_oSaveToSpinner.setAdapter(oSpinnerAdapter);
        m_oSaveToSpinner.setOnItemSelectedListener(m_oOnItemSelectedListener);

        // TextView
        m_oExtTextView = (TextView) m_oDialog.getNativeView().findViewById(R.id.ext_name);

        // The extension label shows what the save will append. It shows nothing when the name
        // already has the document type's extension or a compatible one. It shows the fixed
        // extension when one is set and the name lacks it, and ".txt" for the text editor. These
        // are the same rules eUC_DialogPositiveDismiss uses, so the label matches the saved name.
        if (m_oDocEditorBaseActivity != null) {
            int nDocType = m_oDocEditorBaseActivity.getSurfaceView().m_nDocType;

            String strExtName = Utils.getSaveExtByDocType(nDocType);

            String szExt = FmFileUtil.getFileExtString(getFileName());
            if (!strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName)) {
                if (m_szFixedExtension == null) {
                    m_oExtTextView.setText("." + strExtName);
                }
            }

            if (m_szFixedExtension != null) {
                String szAddedExt = FmFileUtil.getFileExtString(getFileName());
                if (szAddedExt == null || szAddedExt.equalsIgnoreCase(m_szFixedExtension) == false) {
                    m_oExtTextView.setText("." + m_szFixedExtension);
                }
            }
        } else if (m_oActivity instanceof UxTextEditorActivity) {
            m_oExtTextView.setText(".txt");
        }
        // ListView
        // File list
        Configuration config = m_oActivity.getResources().getConfiguration();
        // Spinner visibility depends on FmFileUtil.isExistSDCard, separately from which label set
        // was chosen above.
        if (isExternalStorageExist()) {
            m_oSaveToSpinner.setVisibility(View.VISIBLE);
        } else {
            m_oSaveToSpinner.setVisibility(View.GONE);
        }

        // When the starting folder lies on the SD card, the storage spinner is moved to index 1,
        // which its selection listener maps to the SD-card starting folder.
        if (!m_InitPath.isLocalPath()) {
            m_oSaveToSpinner.setSelection(1);
        }

        // The folder views are only set up when the operator produced a file list for the starting
        // folder; otherwise they are left unconfigured.
        if (makeFileList(m_InitPath.getPath())) {
            m_oCurrentPathTextView = (TextView) m_oDialog.getNativeView().findViewById(
                    R.id.textview_curerent_folder_path);
            m_oFolderPathListView = (ListView) m_oDialog.getNativeView().findViewById(
                    R.id.listview_filesave_folder_path);

            // Exactly 600 dp only: a 600 dp screen uses the folder spinner and hides the list,
            // while 720 dp or 360 dp screens use the list and hide the folder-path row.
            if (config.smallestScreenWidthDp == 600) {
                m_oFolderSelectionSpinnerAdaptor = new FolderSelectionAdapter(m_oActivity,
                        R.layout.frame_listcontrol_common_filesave_listitem, m_oListItems, null);
                m_oSpinner = oBuilder.createSpinner(UiEnum.EUnitStyle.eUS_SpinnerListButton, m_oFolderSelectionSpinnerAdaptor);
                m_oSpinner.setPrompt(m_oActivity.getResources().getString(R.string.string_common_filesave_select_folder));
                // Index 0 is the first entry of the operator's list, which FolderSelectionAdapter
                // draws as a path.
                m_oSpinner.setCurrentIndex(0);
                m_oSpinner.getNativeView().setFocusableInTouchMode(false);
                m_oSpinner.getNativeView().setFocusable(true);
                m_oSpinner.getNativeView().setBackgroundResource(R.drawable.more_select_button_selector);

                // TextView
                m_oDialog.getNativeView().findViewById(R.id.current_folder_path).setVisibility(View.GONE);
                m_oFolderPathListView.setVisibility(View.GONE);
                m_oDialog.addComponent(R.id.holder_spinner_common_filesave_location, m_oSpinner);
            } else {
                // TextView
                m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
                m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
                m_oFolderPathListView.setAdapter(m_oFolderPathListAdapter);
                m_oFolderPathListView.setOnItemClickListener(m_oOnItemClickListener);
                m_oFolderPathListView.setDividerHeight(0);

                m_oDialog.getNativeView().findViewById(R.id.folderpath_layout).setVisibility(View.GONE);
            }

            // Portrait only; the landscape margins come from the layout itself.
            if (m_nOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ChangeLayoutParamsByOrientation(m_nOrientation);
            }
        }
    }

    /**
     * Points the operator at the given directory and caches its entries in m_oListItems for the
     * adapters. Returns false, leaving m_oListItems as it was, when there is no operator or the
     * operator returns no list data; the second case also shows the create-folder error toast.
     * Callers refresh adapters only when true comes back.
     */
    public boolean makeFileList(String m_strRootDirectory) {
        if (m_oLocalFileOperator != null) {
            // The previous directory's entries are cleared before the new directory is listed.
            m_oLocalFileOperator.clearFileList();
            m_oLocalFileOperator.makeFileList(m_strRootDirectory);

            FmFileListData oFmFileListData = m_oLocalFileOperator.getFileListData();
            if (oFmFileListData == null) {
                Toast.makeText(
                        m_oActivity,
                        m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),
                        Toast.LENGTH_SHORT).show();
            } else {
                m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
                return true;
            }
        }
        return false;
    }

    /**
     * Storage spinner: position 0 maps to the local starting folder and 1 to the SD-card starting
     * folder; any other position keeps InitPath's own path. The list is rebuilt only when the
     * label's current folder differs, ignoring case, from that root, so selecting the storage
     * already shown does nothing.
     */
    private AdapterView.OnItemSelectedListener m_oOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String strCurrentDirectory = "";
            if (m_oCurrentPathTextView != null) {
                strCurrentDirectory = (String) m_oCurrentPathTextView.getText();
            }

            String strRootDirectory = m_InitPath.getPath();
            if (position == 0) {
                strRootDirectory = m_InitPath.getLocalStorageInitPath();
            } else if (position == 1) {
                strRootDirectory = m_InitPath.getSdCardStorageInitPath();
            }

            if (!strCurrentDirectory.equalsIgnoreCase(strRootDirectory)) {
                if (makeFileList(strRootDirectory)) {
                    m_oCurrentPathTextView = (TextView) m_oDialog.getNativeView().findViewById(
                            R.id.textview_curerent_folder_path);
                    // Current folder TextView
                    m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
                    Configuration config = m_oActivity.getResources().getConfiguration();

                    // If smallestScreenWidthDp != 600 ,show Listview.
                    if (config.smallestScreenWidthDp != 600 || m_oFolderSelectionSpinnerAdaptor == null) {
                        m_oFolderPathListAdapter.notifyDataSetChanged();
                    } else {
                        m_oFolderSelectionSpinnerAdaptor.notifyDataSetChanged();
                        // Puts the folder spinner back on its first entry after the reload.
                        m_oSpinner.setCurrentIndex(0);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    // Folder list item click listener
    private AdapterView.OnItemClickListener m_oOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            m_oLocalFileOperator.onSelect(m_oActivity, position);

            String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH,
                    m_oLocalFileOperator.getCurrentPath());
            if (m_oToast == null) {
                m_oToast = Toast.makeText(m_oActivity, strPath, Toast.LENGTH_SHORT);
            } else {
                m_oToast.setText(strPath);
                if (m_oToast.getView().isShown()) {
                    m_oToast.cancel();
                }
            }

            m_oToast.show();
            m_oCurrentPathTextView = (TextView) m_oDialog.getNativeView().findViewById(
                    R.id.textview_curerent_folder_path);
            m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
            FmFileListData oFmFileListData = m_oLocalFileOperator.getFileListData();

            if (oFmFileListData == null) {
                Toast.makeText(
                        m_oActivity,
                        m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),
                        Toast.LENGTH_SHORT).show();
            } else {
                m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
                m_oFolderPathListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Download variant built on the simpler layout. It has the same name field, storage spinner
     * and extension label, but it always uses the folder list view and has no hint, no select-all
     * choice and no Delete-key tracking. Its two-storage label set also requires
     * FmFileUtil.isExistSDCard, and the Save button state is set from the initial name.
     */
    public void createViewForDownload() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_filesave);
        m_oDialog.setTitle(R.string.cm_download_title);
        m_oDialog.registerCommandListener(this);
        m_oDialog.getNativeDialog().setOnDismissListener(this);

        m_oEdit = new UiUnit_Edit(m_oActivity, 0);
        // m_strFileName is used as given, without the path stripping getFileName applies.
        m_oEdit.setText(m_strFileName);
        m_oEdit.setSelectionAtEnd();
        m_oEdit.setMaxEditSize(MAX_INPUT_LENGTH);
        m_oEdit.getNativeView().setInputType(android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        m_oDialog.addComponent(R.id.holder_edit_common_filesave_filename, m_oEdit);

        // Spinnder
        m_oSaveToSpinner = (Spinner) m_oDialog.getNativeView().findViewById(R.id.spinner_storage);
        String state = FmFileDefine.getExternalStorageState();
        m_bIsStorageMoreThanTwo = "mounted".equals(state) && FmFileUtil.isExistSDCard();
        ArrayAdapter<CharSequence> oSpinnerAdapter;
        if (m_bIsStorageMoreThanTwo == false) {
            oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity,
                    R.array.filesave_saveto_string_set_one_storage, android.R.layout.simple_spinner_dropdown_item);
        } else {
            oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity,
                    R.array.filesave_saveto_string_set_two_storage, android.R.layout.simple_spinner_dropdown_item);
        }
        oSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_oSaveToSpinner.setAdapter(oSpinnerAdapter);
        m_oSaveToSpinner.setOnItemSelectedListener(m_oOnItemSelectedListener);

        // TextView
        m_oExtTextView = (TextView) m_oDialog.getNativeView().findViewById(R.id.ext_name);

        if (m_oDocEditorBaseActivity != null) {
            int nDocType = m_oDocEditorBaseActivity.getSurfaceView().m_nDocType;

            String strExtName = Utils.getSaveExtByDocType(nDocType);

            String szExt = FmFileUtil.getFileExtString(getFileName());
            if (!strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName)) {
                if (m_szFixedExtension == null) {
                    m_oExtTextView.setText("." + strExtName);
                }
            }

            if (m_szFixedExtension != null) {
                String szAddedExt = FmFileUtil.getFileExtString(getFileName());
                if (szAddedExt == null || szAddedExt.equalsIgnoreCase(m_szFixedExtension) == false) {
                    m_oExtTextView.setText("." + m_szFixedExtension);
                }
            }
        } else if (m_oActivity instanceof UxTextEditorActivity) {
            m_oExtTextView.setText(".txt");
        }

        if (isExternalStorageExist()) {
            m_oSaveToSpinner.setVisibility(View.VISIBLE);
        } else {
            m_oSaveToSpinner.setVisibility(View.GONE);
        }

        // ListView
        // File list
        if (makeFileList(m_InitPath.getPath())) {
            m_oCurrentPathTextView = (TextView) m_oDialog.getNativeView().findViewById(
                    R.id.textview_curerent_folder_path);

            // TextView
            m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
            m_oFolderPathListView = (ListView) m_oDialog.getNativeView().findViewById(
                    R.id.listview_filesave_folder_path);
            m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
            m_oFolderPathListView.setAdapter(m_oFolderPathListAdapter);
            m_oFolderPathListView.setOnItemClickListener(m_oOnItemClickListener);
            // Disables Save at once when the preset name is empty.
            updatePositiveButton();
        }
    }

    /**
     * An empty name disables the positive button and one or more characters enable it;
     * CustumedTextWatcher calls this after each change as well.
     */
    public void updatePositiveButton() {
        if (m_oEdit.getText().length() < 1) {
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        } else {
            m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
        }
    }

    /**
     * show(true) opens the dialog with the soft keyboard and registers the orientation and surface
     * listeners again. Removing before adding keeps a second show from adding a duplicate
     * registration, and the listeners come back after onDismiss removed them. show(false) clears
     * the fixed extension, hides the dialog and gives focus and the cursor back to the editor
     * surface.
     */
    public void show(boolean a_bShow) {
        if (a_bShow) {
            m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
            m_oDialog.showWithKeypad(true);
            if (m_oDocEditorBaseActivity != null) {
                m_oDocEditorBaseActivity.removeOrientationChangedListener(this);
                m_oDocEditorBaseActivity.addOrientationChangedListener(this);
                m_oDocEditorBaseActivity.getSurfaceView().setDialogPopup(true);
            }
            if (m_oSurfaceView != null) {
                m_oSurfaceView.removeOnSurfaceChangedListener(this);
                m_oSurfaceView.setOnSurfaceChangedListener(this);
            }
            if (m_oActivity instanceof UxTextEditorActivity) {
                ((UxTextEditorActivity) m_oActivity).setOnSurfaceChangedListener(this);
            }
        } else {
            // Clearing it here means a later use of the same instance starts without a forced
            // extension.
            setFixedExtension(null);
            m_oDialog.show(a_bShow);
            if (m_oDocEditorBaseActivity != null) {
                m_oDocEditorBaseActivity.getSurfaceView().setDialogPopup(false);

                m_oDocEditorBaseActivity.getSurfaceView().setFocusable(true);
                m_oDocEditorBaseActivity.getSurfaceView().setFocusableInTouchMode(true);

                m_oDocEditorBaseActivity.toolbarDefocus();
                m_oDocEditorBaseActivity.showCursor();
            }
        }
    }

    /**
     * When a listener is set, saves are handed to it with eUC_File_SaveAs instead of being written
     * through the core interface.
     */
    public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener) {
        m_oCommandListener = a_oCommandListener;
    }

    /**
     * Central handler for the dialog's own events and for the answers of the confirmation popups
     * opened below. Name checks happen on each text change, and the full file name is built on the
     * positive button and again when an overwrite is confirmed.
     */
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        Editable edit = null;
        String strFilename = null;
        switch (a_eCommand) {
        case eUC_EditTextChange:
            // An empty field gets no name check and no toast; the button state is handled in
            // eUC_AfterTextChange.
            if (m_oEdit.getNativeView().getText().length() == 0) {
                break;
            }
            edit = m_oEdit.getNativeView().getText();

            String strFileName = edit.toString();

            // Invalid text has the just-inserted run removed, with m_bRollBackString raised so the
            // BeforeTextChange caused by the removal does not record the half-edited text. A
            // change that follows a Delete keypress skips this check and goes to the length
            // handling below.
            if (!FmFileUtil.isAvailableFilename(strFileName) && !m_bAlreadyDeleted) {
                m_bRollBackString = true;
                // Drops the characters just inserted, wherever they were typed.
                int nStart = (Integer) a_aoArgs[1];
                edit.delete(nStart, nStart + (Integer) a_aoArgs[3]);
                m_bRollBackString = false;
                String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_file_fine_name_error);

                m_oToast.setText(strToastMsg);
                if (m_oToast.getView().isShown()) {
                    m_oToast.cancel();
                }

                m_oToast.show();
            } else {
                m_bAlreadyDeleted = false;
                int nPosition = (Integer) a_aoArgs[1];
                // nLength is the inserted count minus the replaced count (arguments 3 and 2).
                // Example: the field holds 54 characters and 5 are pasted at position 54 replacing
                // none, giving 59 characters; nLength is 5 and the overflow is 3, so delete(56,
                // 59) keeps the first 2 pasted characters.
                int nLength = (Integer) a_aoArgs[3] - (Integer) a_aoArgs[2];

                if (edit.length() > MAX_INPUT_LENGTH) {
                    edit.delete(nPosition + (nLength - (edit.length() - MAX_INPUT_LENGTH)), nPosition + nLength);
                    String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_filename_limit_msg);

                    m_oToast.setText(strToastMsg);
                    if (m_oToast.getView().isShown()) {
                        m_oToast.cancel();
                    }

                    m_oToast.show();
                } else if (edit.length() < 46) {
                    if (m_oToast.getView().isShown()) {
                        m_oToast.cancel();
                    }
                } else if (edit.length() >= 46 && edit.length() < 56) {
                    String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg)
                            .toString(), Integer.toString(MAX_INPUT_LENGTH - edit.length()));

                    m_oToast.setText(strToastMsg);
                    if (m_oToast.getView().isShown()) {
                        m_oToast.cancel();
                    }

                    m_oToast.show();
                } else if (edit.length() == MAX_INPUT_LENGTH) {
                    String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_filename_limit_msg);

                    m_oToast.setText(strToastMsg);
                    if (m_oToast.getView().isShown()) {
                        m_oToast.cancel();
                    }

                    m_oToast.show();
                }
            }
            break;
        case eUC_BeforeTextChange:
            // Skipped while onCommand is rolling back its own deletion.
            if (!m_bRollBackString && m_oEdit != null) {
                m_oChangingText = m_oEdit.getNativeView().getText().toString();
            }
            break;
        case eUC_AfterTextChange:
            // Same rule as updatePositiveButton: at least one character enables Save.
            edit = m_oEdit.getNativeView().getText();

            if (edit.length() > 0) {
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
            } else {
                m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
            }
            break;
        case eUC_ItemSelect:
            // Folder spinner choice: the operator acts on the chosen index, the spinner returns to
            // entry 0 and the new path, relative to the file-manager root, is shown in a toast.
            if (a_oView == m_oSpinner) {
                Integer nIndex = (Integer) a_aoArgs[0];

                m_oLocalFileOperator.onSelect(m_oActivity, nIndex.intValue());

                String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH,
                        m_oLocalFileOperator.getCurrentPath());
                m_oSpinner.setCurrentIndex(0);
                if (m_oToast == null) {
                    m_oToast = Toast.makeText(m_oActivity, strPath, Toast.LENGTH_SHORT);
                } else {
                    m_oToast.setText(strPath);
                    if (m_oToast.getView().isShown()) {
                        m_oToast.cancel();
                    }
                }

                m_oToast.show();
            }
            break;
        case eUC_DialogPositiveDismiss:
            // Builds the saved name from the field. In editors the document type's extension is
            // appended when the typed name has neither it nor a compatible one; for example, if
            // that extension is docx, "report" becomes "report.docx". When a fixed extension is
            // set, it replaces that rule and is appended unless the name already has it.
            strFilename = m_oEdit.getNativeView().getText().toString();

            if (m_oDocEditorBaseActivity != null) {
                String strExtName = Utils
                        .getSaveExtByDocType(m_oDocEditorBaseActivity.getSurfaceView().m_nDocType);

                String szExt = FmFileUtil.getFileExtString(strFilename);
                if (!strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName)) {
                    if (m_szFixedExtension == null) {
                        strFilename += '.' + strExtName;
                    }
                }

                if (m_szFixedExtension != null) {
                    String szAddedExt = FmFileUtil.getFileExtString(strFilename);
                    if (szAddedExt == null || szAddedExt.equalsIgnoreCase(m_szFixedExtension) == false) {
                        strFilename += '.' + m_szFixedExtension;
                    }
                }
            } else {
                // Non-editor activities always append the extension of m_strFileName, even when
                // the user typed an extension.
                String szExt = FmFileUtil.getFileExtString(m_strFileName);
                strFilename += "." + szExt;
            }

            // An invalid final name shows an error and leaves the dialog open for correction.
            if (!FmFileUtil.isAvailableFilename(strFilename)) {
                CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas,
                        R.string.filemanager_file_fine_name_error);
                break;
            }

            // The file goes into the operator's current folder, e.g. current path "/a/Docs" and
            // name "x.txt" give "/a/Docs/x.txt".
            m_strFileName = m_oLocalFileOperator.getCurrentPath() + "/" + strFilename;
            if (m_oCommandListener != null) {
                // With a listener, an existing file triggers a confirmation whose answers come
                // back here as eUC_File_SaveAs or eUC_File_SaveDialog_Dismiss; a new file is
                // forwarded at once and the dialog hides.
                if (FmFileUtil.isExist(m_strFileName) == true) {
                    CoNotification.Confirm(m_oActivity, this, R.string.string_common_contextmenu_saveas,
                            R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAs,
                            UiEnum.EUnitCommand.eUC_File_SaveDialog_Dismiss);
                    m_strOverwriteFullPath = m_strFileName;
                } else {
                    m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_SaveAs, m_strFileName, m_OriginFilePath);
                    show(false);
                }
            } else {
                // Without a listener or a core interface, the dialog just closes and nothing is
                // written.
                if (m_oCoreInterface == null) { // when texteditor case
                    show(false);
                    break;
                }

                if (!FmFileUtil.isAvailableFilename(strFilename)) {
                    CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas,
                            R.string.filemanager_file_fine_name_error);
                    break;
                }

                // Without a listener, overwrites are confirmed with eUC_File_SaveAsOverwite,
                // handled below using m_strOverwriteFullPath.
                if (FmFileUtil.isExist(m_strFileName) == true) {
                    CoNotification.Confirm(m_oActivity, this, R.string.string_common_contextmenu_saveas,
                            R.string.string_common_filesave_overwrite, UiEnum.EUnitCommand.eUC_File_SaveAsOverwite);
                    m_strOverwriteFullPath = m_strFileName;
                } else {
                    if (m_oDocEditorBaseActivity != null) {
                        // Slide editors store their notes before saveDocumentAs is called.
                        if (m_oActivity instanceof UxSlideEditorActivity)
                            ((UxSlideEditorActivity) m_oActivity).saveSlideNote();

                        String szTmp = m_oCoreInterface.saveDocumentAs(m_strFileName);
                        if (m_oDocEditorBaseActivity != null)
                            m_oDocEditorBaseActivity.setSavePath(szTmp);
                    }
                }
                // The dialog hides on every route of this branch, including while an overwrite
                // confirmation is pending.
                show(false);
            }
            break;

        case eUC_DialogNegativeDismiss:
            // Cancel: the listener is told the dialog was dismissed, then the dialog hides.
            if (m_oCommandListener != null) {
                m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_SaveDialog_Dismiss);
            }

            show(false);
            break;
        // Answer "no" to the listener-path overwrite question: only the listener is told;
        // show(false) is not called here.
        case eUC_File_SaveDialog_Dismiss: {
            if (m_oCommandListener != null) {
                m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_SaveDialog_Dismiss);
            }
        }
            break;

        case eUC_File_SaveAs:
            // Answer "yes" to the listener-path overwrite question. The name is rebuilt from the
            // field by the same extension rules as the positive button, then forwarded with
            // m_OriginFilePath, and the dialog hides.
            strFilename = m_oEdit.getNativeView().getText().toString();

            if (m_oDocEditorBaseActivity != null) {
                String strExtName = Utils
                        .getSaveExtByDocType(m_oDocEditorBaseActivity.getSurfaceView().m_nDocType);

                String szExt = FmFileUtil.getFileExtString(strFilename);
                if (!strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName)) {
                    if (m_szFixedExtension == null) {
                        strFilename += '.' + strExtName;
                    }
                }
                if (m_szFixedExtension != null) {
                    String szAddedExt = FmFileUtil.getFileExtString(strFilename);
                    if (szAddedExt == null || szAddedExt.equalsIgnoreCase(m_szFixedExtension) == false) {
                        strFilename += '.' + m_szFixedExtension;
                    }
                }
            } else {
                String szExt = FmFileUtil.getFileExtString(m_strFileName);
                strFilename += "." + szExt;
            }

            if (!FmFileUtil.isAvailableFilename(strFilename)) {
                CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas,
                        R.string.filemanager_file_fine_name_error);
                break;
            }

            m_strFileName = m_oLocalFileOperator.getCurrentPath() + '/' + strFilename;
            if (m_oCommandListener != null) {
                m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_SaveAs, m_strFileName, m_OriginFilePath);
                show(false);
            }
            break;

        // Answer "yes" to the core-path overwrite question. The document is written to
        // m_strOverwriteFullPath, the returned path is recorded, the pending path is cleared and
        // the dialog hides; outside editor activities nothing happens.
        case eUC_File_SaveAsOverwite:
            if (m_oDocEditorBaseActivity != null) {
                int m_nDocType = m_oDocEditorBaseActivity.getSurfaceView().m_nDocType;
                if (m_oActivity instanceof UxSlideEditorActivity)
                    ((UxSlideEditorActivity) m_oActivity).saveSlideNote();

                String szTmp = m_oCoreInterface.saveDocumentAs(m_strOverwriteFullPath);
                m_oDocEditorBaseActivity.setSavePath(szTmp);
                m_strOverwriteFullPath = null;
                show(false);
            }
            break;

        case eUC_Save_to_2003_format_Confirm: {
            // Reopens the dialog after that confirmation.
            show(true);
        }
            break;

        default:
            break;
        }
    }

    /**
     * Every file-operator event falls through to the default branch, so operator events cause no
     * action here.
     */
    @Override
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
        switch (a_eFileOperation) {
        default:
            break;
        }
    }

    /**
     * A null or unrecognised path falls back to the file-manager root; InitPath is built here if
     * the constructor returned before creating it.
     */
    public void setDefaultSavePath(String a_szPath) {
        if (m_InitPath == null) {
            m_InitPath = new InitPath(a_szPath);
        } else {
            m_InitPath.setPath(a_szPath);
        }
    }

    /**
     * False before createView has built the dialog.
     */
    public boolean isShow() {
        return (m_oDialog != null) && (m_oDialog.isVisible());
    }

    /**
     * Draws the operator's folder entries for the list view, reusing convertView when one is
     * given. m_oItemList is the list reference passed in at construction.
     */
    class FolderListAdapter extends BaseAdapter {
        private List<FmFileItem> m_oItemList;
        private Context m_oContext;

        public FolderListAdapter(Context a_oContext, List<FmFileItem> a_oItemList) {
            m_oContext = a_oContext;
            m_oItemList = a_oItemList;
        }

        @Override
        public int getCount() {
            return m_oItemList.size();
        }

        @Override
        public Object getItem(int a_nPosition) {
            return m_oItemList.get(a_nPosition);
        }

        @Override
        public long getItemId(int a_nPosition) {
            return a_nPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FmFileItem oItem = (FmFileItem) getItem(position);
            View oView = convertView;

            if (oView == null) {
                LayoutInflater vi = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                oView = vi.inflate(R.layout.frame_listcontrol_common_filesaveas_listitem, null);
            }

            ImageView oFolderIconImageView = (ImageView) oView.findViewById(R.id.folder_icon);
            TextView oFolderNameTextView = (TextView) oView.findViewById(R.id.folder_name);
            TextView oFolderModifiedTextView = (TextView) oView.findViewById(R.id.folder_modified);

            oFolderNameTextView.setText(oItem.m_strName);

            // The ".." entry gets the up-folder icon and no modified date; every other row shows
            // its date.
            if (oItem.m_strName.compareTo("..") == 0) {
                oFolderModifiedTextView.setText("");
                oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
            } else {
                oFolderModifiedTextView.setText(oItem.getDateString(m_oContext));
                oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_normal_normal);
            }
            return oView;
        }

    }

    /**
     * Draws the operator's entries in the folder spinner. The closed spinner shows name and icon,
     * and the drop-down shows paths relative to the file-manager root.
     */
    private class FolderSelectionAdapter extends UiCustomAdapter<FmFileItem> {

        public FolderSelectionAdapter(Context a_oContext, int a_nItemViewResourceId, List<FmFileItem> a_oItemList,
                UiUnit_ListControl a_oOwner) {
            super(a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            FmFileItem oItem = getItem(position);
            View oFolderNameView = convertView;

            if (oFolderNameView == null) {
                int nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_name;
                oFolderNameView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(nSpinnerViewLayoutId, parent, false);
            }
            TextView oTextView = (TextView) oFolderNameView.findViewById(R.id.name);

            String strFilePath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, oItem.getPath());
            // Row 0, when it is not "..", shows only its relative path; a ".." row also shows only
            // its relative path; every other row shows the relative path followed by the entry
            // name.
            if (oItem.m_strName.compareToIgnoreCase("..") != 0 && position == 0) {
                oTextView.setText(strFilePath);
            } else {
                if (oItem.m_strName.compareTo("..") == 0) {
                    oTextView.setText(strFilePath);
                } else {
                    oTextView.setText(strFilePath + oItem.m_strName);
                }
            }

            return oFolderNameView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            FmFileItem oItem = (FmFileItem) getItem(position);

            TextView oTextView = (TextView) view.findViewById(R.id.name);
            oTextView.setText(oItem.m_strName);

            ImageView oImageView = (ImageView) view.findViewById(R.id.image);
            if (oItem.m_strName.compareTo("..") == 0) {
                oImageView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
            } else {
                oImageView.setBackgroundResource(R.drawable.ico_file_folder_normal_normal);
            }
            return view;
        }
    }

    /**
     * Needs m_oDialog, so createView or createViewForDownload must run first.
     */
    public void setTitle(int a_nStrId) {
        m_oDialog.setTitle(a_nStrId);
    }

    /**
     * Stores the forced extension and, when one is given and the current name lacks it, shows it
     * in the extension label; m_oExtTextView must exist, so this belongs after createView. Passing
     * null leaves the label unchanged.
     */
    public void setFixedExtension(String a_szExtension) {
        m_szFixedExtension = a_szExtension;

        String szAddedExt = FmFileUtil.getFileExtString(getFileName());
        if (m_szFixedExtension != null
                && (szAddedExt == null || szAddedExt.equalsIgnoreCase(m_szFixedExtension) == false)) {
            m_oExtTextView.setText("." + m_szFixedExtension);
        }
    }

    /**
     * Trims text past m_nMax from the end, e.g. with a limit of 56 a 60-character text loses
     * characters 56 to 59, and then refreshes the Save button.
     */
    class CustumedTextWatcher implements TextWatcher {

        private int m_nMax;

        public CustumedTextWatcher(UiUnit_Edit a_oEdit, int a_nMax) {
            m_nMax = a_nMax;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > m_nMax) {
                s.delete(m_nMax, s.length());
            }

            updatePositiveButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Decides whether the storage spinner is shown in both create methods.
     */
    public boolean isExternalStorageExist() {
        return FmFileUtil.isExistSDCard();
    }

    /**
     * Records the new orientation only while the dialog is visible; no layout is redone here.
     */
    @Override
    public void onOnrientationChanged(int a_nNewOrientaion) {
        if (isShow() && m_nOrientation != a_nNewOrientaion) {
            m_nOrientation = a_nNewOrientaion;
        }
    }

    /**
     * Removes the listeners that the constructor and show(true) registered; runs however the
     * dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface a_oDialog) {
        if (m_oDocEditorBaseActivity != null) {
            m_oDocEditorBaseActivity.removeOrientationChangedListener(this);
        }

        if (m_oSurfaceView != null) {
            m_oSurfaceView.removeOnSurfaceChangedListener(this);
        }

        if (m_oActivity instanceof UxTextEditorActivity) {
            ((UxTextEditorActivity) m_oActivity).removeOnSurfaceChangedListener();
        }
    }

    /**
     * Applies the filename margins above and below, a top margin for the current-folder row, and
     * the long folder-list height; each view is skipped when the layout lacks it.
     */
    public void ChangeLayoutParamsByOrientation(int a_nOrientaion) {
        float nMarginSize = m_oActivity.getResources().getDimension(
                R.dimen.dialog_common_filesave_filename_margin_top_bottom);

        LinearLayout oFilenameLayout = (LinearLayout) m_oDialog.getNativeDialog().findViewById(R.id.filename_layout);
        if (oFilenameLayout != null) {
            LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oFilenameLayout.getLayoutParams();
            oParams.setMargins(0, (int) (nMarginSize), 0, (int) nMarginSize);
            oFilenameLayout.setLayoutParams(oParams);

        }

        LinearLayout oFolderPathLayout = (LinearLayout) m_oDialog.getNativeDialog().findViewById(
                R.id.current_folder_path);
        if (oFolderPathLayout != null) {
            LinearLayout.LayoutParams oFolderPathParams = (LinearLayout.LayoutParams) oFolderPathLayout
                    .getLayoutParams();
            oFolderPathParams.setMargins(0, (int) nMarginSize, 0, 0);
            oFolderPathLayout.setLayoutParams(oFolderPathParams);
        }

        ListView oListView = (ListView) m_oDialog.getNativeDialog().findViewById(R.id.listview_filesave_folder_path);
        if (oListView != null) {
            ViewGroup.LayoutParams oListViewParams = oListView.getLayoutParams();
            float nListHeight = m_oActivity.getResources().getDimension(
                    R.dimen.dialog_common_filesave_folderlist_height_long);
            oListViewParams.height = (int) nListHeight;
            oListView.setLayoutParams(oListViewParams);
        }
    }

    /**
     * Starting folder plus which storage it lies on, so the storage spinner can return to it.
     * Stored paths always end with "/", while the fallback roots returned by the getters do not.
     */
    private class InitPath {

        private String path;
        private Boolean isInLocal;
        private Boolean isInSdCard;

        public InitPath() {
            setDeafultSetup();
        }

        public InitPath(String path) {
            setPath(path);
        }

        /**
         * The file-manager root is tested first, so a path containing both markers counts as
         * local; null or unmatched paths fall back to the root.
         */
        public void setPath(String path) {
            if (path == null) {
                setDeafultSetup();
            } else if (path.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH)) {
                setLocalStoragePath(path);
            } else if (path.contains("/mnt/extSdCard")) {
                setSdCardPath(path);
            } else {
                setDeafultSetup();
            }
        }

        public String getPath() {
            return path;
        }

        /**
         * Local storage start: the stored path when it is local, otherwise the bare file-manager
         * root.
         */
        public String getLocalStorageInitPath() {
            return isInLocal ? path : FmFileDefine.ROOT_FILE_MANAGER_PATH;
        }

        public String getSdCardStorageInitPath() {
            return isInSdCard ? path : "/mnt/extSdCard";
        }

        public boolean isLocalPath() {
            return isInLocal;
        }

        private void setDeafultSetup() {
            // Default start: the file-manager root with a trailing "/", on local storage.
            this.path = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
            isInLocal = true;
            isInSdCard = false;
        }

        private void setLocalStoragePath(String path) {
            // Normalises the trailing slash, e.g. "/mnt/extSdCard/Docs" becomes
            // "/mnt/extSdCard/Docs/" while a path already ending in "/" is kept as is.
            this.path = (!path.endsWith("/")) ? (path + "/") : path;
            isInLocal = true;
            isInSdCard = false;
        }

        private void setSdCardPath(String path) {
            this.path = (!path.endsWith("/")) ? (path + "/") : path;
            isInLocal = false;
            isInSdCard = true;
        }
    }
}

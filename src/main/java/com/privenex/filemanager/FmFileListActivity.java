/*
 * Hosts a file list screen that wraps a UiLocalFileList and routes menus, header clicks, keyboard
 * shortcuts, broadcasts and web storage login through it. onCreate restores static web storage
 * account state, hands the handler to FmFileUtil, registers four broadcast receivers and reapplies
 * the last saved sort; onDestroy unregisters those receivers. Sort state lives in m_asAscending:
 * header clicks change it, it is mirrored into arrow icons and it is saved in the
 * "filesort_config" preferences. Up and download either opens a sync activity directly or first
 * logs in on a web operator thread, whose outcome arrives in onResult. Progress dialogs are
 * created lazily and handed to FmFileProgress on every resume.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperatorThread;
import com.privenex.filemanager.receiver.AccountChangeReceiver;
import com.privenex.filemanager.receiver.MediaActionReceiver;
import com.privenex.filemanager.receiver.NetworkStatusReceiver;
import com.privenex.filemanager.receiver.WebStorageDataReceiver;
import com.privenex.filemanager.receiver.WebStorageStatusReceiver;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.uicontrol.UiAccountSelectContextMenu;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.Locale;

public class FmFileListActivity extends Activity implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener, FmWebFileOperatorThread.IWebEventListener {
    
    /**
     * Set to this activity in onCreate and used as the context for toasts, account calls and multi
     * window launching.
     */
    public Activity m_oContext;
    protected Menu m_oMenu;
    protected LinearLayout m_oFileManagerList;
    protected UiLocalFileList m_oLocalFileList;
    /**
     * Menu resource inflated by onCreateOptionsMenu, which onPrepareOptionsMenu compares to decide
     * which items to disable.
     */
    private int m_nMenuID;
    private UiUnit_Progressbar m_oTitleProgressbar;
    IMultiWindow mMultiWindow;
    private GuideRelayoutWindow mGuideDialog = null;
    View mActionContainer = null;
    
    private final static int SORT_NONE = 0;
    private final static int SORT_ASCENDING = 1;
    private final static int SORT_DESCENDING = 2;
    /**
     * Sort direction per sort type index, each entry one of the three SORT_ constants. The name
     * column starts ascending, and sortFileList leaves only the chosen index not NONE.
     */
    private int m_asAscending[] = {SORT_ASCENDING, SORT_NONE, SORT_NONE, SORT_NONE, SORT_NONE};
    
    protected Locale m_oLocaleType=null;;
    /**
     * Single toast reused by onToastText, so a new message replaces the text of the one already
     * shown.
     */
    Toast m_oToast=null;
    UiFileCreateFragment m_oFileCreateFragment = null;
    AudioManager m_oAudioManager;
    
    /**
     * This handler is registered with FmFileUtil in onCreate. Every message, whatever its code,
     * first resets the copy mode from the current music state, so the setting follows audio
     * playback message by message. onCreate sets m_oAudioManager with the handler.
     */
    public Handler m_oHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // throttle file copy while music is playing
            if (m_oAudioManager.isMusicActive()) {
                FmFileUtil.FileCopyModeOn(1, 131072, 50);
            } else {
                FmFileUtil.FileCopyModeOn(1, 131072, 0);
            }
            // msg.what selects the action and arg1 carries the progress amount; codes other than
            // 18 and 22 only get the copy mode reset above.
            int nOperation = msg.what;
            int nProgress = msg.arg1;
            switch (nOperation) {
            case 18:
                // progress step
                FmFileProgress.setProgressIncreaseBy(nProgress);
                break;
            case 22:
                // select the file at the given path
                String strPath = msg.getData().getString("path");
                m_oLocalFileList.onSelect(m_oContext, strPath);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Every click first reports a touch to the list, then the header id picks the sort type index
     * given to sortFileList; for example the size header passes 2. The checkbox header toggles
     * selection instead of sorting.
     */
    protected View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            m_oLocalFileList.notifyTouchToLocalFileList();
            switch(v.getId()){
                case R.id.filelist_title_checked:
                    m_oLocalFileList.setTitleSelect(v);
                    break;
                case R.id.filelist_title_name:
                    sortFileList( 0 );
                    break;
                case R.id.filelist_title_type:
                    sortFileList( 3 );
                    break;
                case R.id.filelist_title_size:
                    sortFileList( 2 );
                    break;
                case R.id.filelist_title_date:
                    sortFileList( 1 );
                    break;
                case R.id.filelist_title_favorite:
                    sortFileList( 4 );
                    break;
                default:
                    break;
            }
        }
    };
    
    WebStorageDataReceiver m_broadCastWebStorageDataReceiver = null;
    MediaActionReceiver m_broadCastMediaReceiver = null;
    NetworkStatusReceiver m_broadCastNetworkReceiver = null;
    WebStorageStatusReceiver m_broadCastWebStorageStatusReceiver = null;
    AccountChangeReceiver m_broadCastAccountchangeReceiver = null;

    private UiProgressDialog m_oInstantProgressDialog = null;
    private UiProgressDialog m_oProgressDialog = null;
    private UiProgressDialog m_oTransferProgressDialog = null;
    
    // sort type indexes: 0 name, 1 date, 2 size, 3 type, 4 favorite
    protected void refreshSortMark() {
        // Each header arrow is driven by its own entry: NONE or any unexpected value hides it,
        // ASCENDING shows the up icon and DESCENDING the down icon. Only the views change here;
        // the list itself is not re-sorted.
        ImageView oImageView = (ImageView)findViewById(R.id.filelist_title_type_sortdirection);
        if(m_asAscending[3]==SORT_NONE){
            oImageView.setVisibility(View.GONE);
        }else if(m_asAscending[3]==SORT_ASCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
        }else if(m_asAscending[3]==SORT_DESCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
        }else{
            oImageView.setVisibility(View.GONE);
        }
        oImageView = (ImageView)findViewById(R.id.filelist_title_name_sortdirection);
        if(m_asAscending[0]==SORT_NONE){
            oImageView.setVisibility(View.GONE);
        }else if(m_asAscending[0]==SORT_ASCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
        }else if(m_asAscending[0]==SORT_DESCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
        }else{
            oImageView.setVisibility(View.GONE);
        }
        oImageView = (ImageView)findViewById(R.id.filelist_title_size_sortdirection);
        if(m_asAscending[2]==SORT_NONE){
            oImageView.setVisibility(View.GONE);
        }else if(m_asAscending[2]==SORT_ASCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
        }else if(m_asAscending[2]==SORT_DESCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
        }else{
            oImageView.setVisibility(View.GONE);
        }
        oImageView = (ImageView)findViewById(R.id.filelist_title_date_sortdirection);
        if(m_asAscending[1]==SORT_NONE){
            oImageView.setVisibility(View.GONE);
        }else if(m_asAscending[1]==SORT_ASCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
        }else if(m_asAscending[1]==SORT_DESCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
        }else{
            oImageView.setVisibility(View.GONE);
        }
        oImageView = (ImageView)findViewById(R.id.filelist_title_favorite_sortdirection);
        if(m_asAscending[4]==SORT_NONE){
            oImageView.setVisibility(View.GONE);
        }else if(m_asAscending[4]==SORT_ASCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
        }else if(m_asAscending[4]==SORT_DESCENDING){
            oImageView.setVisibility(View.VISIBLE);
            oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
        }else{
            oImageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Cycles the direction of the chosen column and clears the others, then updates the arrows,
     * saves the choice and sorts. A column goes from NONE to ASCENDING, then alternates between
     * DESCENDING and ASCENDING: with name ascending, tapping name again saves type 0 with asc
     * false, while tapping date instead sets entry 1 to ASCENDING and entry 0 to NONE.
     */
    private void sortFileList(int a_nType){
        for(int i =0; i<5; i++){
            if(i ==  a_nType){
                if(m_asAscending[i]==SORT_NONE){
                    m_asAscending[i]=SORT_ASCENDING;
                }else if(m_asAscending[i]==SORT_ASCENDING){
                    m_asAscending[i]=SORT_DESCENDING;
                }else if(m_asAscending[i]==SORT_DESCENDING){
                    m_asAscending[i]=SORT_ASCENDING;
                }
            }else{
                m_asAscending[i]=SORT_NONE;
            }
        }
        
        refreshSortMark();

        // Defaults to true; after the loop the chosen entry holds ASCENDING or DESCENDING, so one
        // of the two branches applies.
        boolean bAscending = true;
        if(m_asAscending[a_nType]==SORT_ASCENDING){
            bAscending = true;
        }else if(m_asAscending[a_nType]==SORT_DESCENDING){
            bAscending = false;
        }
        
        // Type and direction are committed synchronously to the private "filesort_config"
        // preferences, which sortFileListByLastConfig reads back on the next onCreate.
        SharedPreferences oPreferences = getSharedPreferences( "filesort_config", Activity.MODE_PRIVATE );
        SharedPreferences.Editor oEditor = oPreferences.edit();
        oEditor.putInt("type", a_nType);
        oEditor.putBoolean("asc", bAscending);
        oEditor.commit();
        
        m_oLocalFileList.sort(a_nType, bAscending);
    }
    
    /**
     * Reapplies the saved sort, defaulting to name ascending (type 0, asc true) when nothing was
     * saved. Entries 0 to 3 are reset to NONE before the saved type is marked, and the arrows are
     * refreshed to match.
     */
    private void sortFileListByLastConfig(){
        SharedPreferences oPreferences = getSharedPreferences( "filesort_config", Activity.MODE_PRIVATE );
        int nType = oPreferences.getInt("type", 0);
        boolean bAsc = oPreferences.getBoolean("asc", true);
        
        m_oLocalFileList.sort(nType, bAsc);
        m_asAscending[1] = SORT_NONE;
        m_asAscending[0] = SORT_NONE;
        m_asAscending[2] = SORT_NONE;
        m_asAscending[3] = SORT_NONE;
        if(bAsc){
            m_asAscending[nType] = SORT_ASCENDING;
        }else{
            m_asAscending[nType] = SORT_DESCENDING;
        }
        refreshSortMark();
    }

    /**
     * Unregisters the four receivers registered in onCreate; the platform throws when asked to
     * unregister a receiver that is not registered.
     */
    protected void onDestroy(){
        super.onDestroy();
        unregisterReceiver(m_broadCastWebStorageDataReceiver);
        unregisterReceiver(m_broadCastMediaReceiver);
        unregisterReceiver(m_broadCastNetworkReceiver);
        unregisterReceiver(m_broadCastWebStorageStatusReceiver);
    }
    
    FmWebFileOperatorThread m_oWebFileOperatorThread;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // restore the web storage state saved before the activity was destroyed
        WebStorageAPI cloneWebStorageAPI = null;
        // Keys here must match those written by onSaveInstanceState. The account values go into
        // static fields of FmWebStorageAccount, so they are shared beyond this activity instance.
        if(savedInstanceState!=null){
            cloneWebStorageAPI = (WebStorageAPI)savedInstanceState.getParcelable("WebStorageAPILists");
            FmWebStorageAccount.m_nCurrentServiceType = savedInstanceState.getInt("currentServiceType");
            FmWebStorageAccount.m_strCurrentID = savedInstanceState.getString("currnetId");
        }
        // Restored info is copied into the existing WebStorageAPI singleton with setInfo instead
        // of replacing the instance, and this happens before super.onCreate runs.
        if(cloneWebStorageAPI!=null){
            WebStorageAPI.getInstance().setInfo(cloneWebStorageAPI);
        }
        super.onCreate(savedInstanceState);
        
        m_oContext = this;
        m_oLocaleType = getResources().getConfiguration().locale;
        // Created with no text, so onToastText only has to set text and show.
        m_oToast = Toast.makeText(m_oContext, null, Toast.LENGTH_SHORT);
        // Messages to this handler read m_oAudioManager, which is assigned on the next line.
        FmFileUtil.setMessageHandler(m_oHanlder);
        m_oAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        m_broadCastWebStorageDataReceiver = new WebStorageDataReceiver(this,m_oLocalFileList);
        // The two web storage receivers carry a permission string, so the system delivers only
        // broadcasts from senders holding that permission; the media and network receivers are
        // registered without one.
        registerReceiver(m_broadCastWebStorageDataReceiver, m_broadCastWebStorageDataReceiver.getIntentFilter(), "com.privenex.filemanager.webstorage.PERMISSION", null);

        m_broadCastWebStorageStatusReceiver = new WebStorageStatusReceiver(this,m_oLocalFileList);
        registerReceiver(m_broadCastWebStorageStatusReceiver, m_broadCastWebStorageStatusReceiver.getIntentFilter(), "com.privenex.filemanager.webstorage.PERMISSION", null);
        
        m_broadCastMediaReceiver = new MediaActionReceiver(this,m_oLocalFileList);
        registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
        
        m_broadCastNetworkReceiver = new NetworkStatusReceiver(this,m_oLocalFileList);
        registerReceiver(m_broadCastNetworkReceiver, m_broadCastNetworkReceiver.getIntentFilter());
       
        // Restores the sort order and header arrows from preferences during creation.
        sortFileListByLastConfig();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        FmFileRecent.getInstance().loadRecentFileDB(this);
    }
    
    @Override 
    protected void onSaveInstanceState(Bundle a_oSavedInstanceState) {
        // Saves the WebStorageAPI singleton as a Parcelable, plus the current service type and id,
        // under the keys onCreate reads back.
        WebStorageAPI oWebStorageAPI = WebStorageAPI.getInstance();
        a_oSavedInstanceState.putParcelable("WebStorageAPILists", oWebStorageAPI);
        a_oSavedInstanceState.putInt("currentServiceType", FmWebStorageAccount.m_nCurrentServiceType);
        a_oSavedInstanceState.putString("currnetId", FmWebStorageAccount.m_strCurrentID);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu a_oMenu) {
        // The list supplies the menu resource for its current mode; 0 means none, and returning
        // false keeps the options menu from being shown.
        int nMenuID = this.m_oLocalFileList.getMenuID();
        if(nMenuID == 0)
            return false;
        MenuInflater oMenuInflater = getMenuInflater();
        oMenuInflater.inflate(nMenuID, a_oMenu);
        // Keeps the menu and its resource id for onPrepareOptionsMenu, and hands the menu to the
        // list so it can change items itself.
        this.m_oMenu = a_oMenu;
        this.m_nMenuID = nMenuID;
        this.m_oLocalFileList.setMenu(this.m_oMenu);
        return super.onCreateOptionsMenu(a_oMenu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu a_oMenu) {
        // Returning false while the list is in action mode suppresses the options menu.
        if(this.m_oLocalFileList != null && this.m_oLocalFileList.isActionModeEnabled())
            return false;
        this.m_oLocalFileList.notifyTouchToLocalFileList();

        // disable clearing recent files when there are none
        int nRecenFileCount = FmFileRecent.getInstance().getRecentFileCount(this);
        // The up and download item of the local list menu is disabled when no web storage account
        // exists.
        if(this.m_nMenuID==R.menu.mainmenu_localfilelist&&FmWebStorageAccount.getAllAccountCount()==0)
            a_oMenu.findItem(R.id.menu_localfilelist_mainmenu_updownload).setEnabled(false);
        if(this.m_nMenuID==R.menu.mainmenu_recentfilelist&&nRecenFileCount==0)
            a_oMenu.findItem(R.id.menu_recentfilelist_recentfile_clear).setEnabled(false);
        return super.onPrepareOptionsMenu(a_oMenu);
    }
    
    @Override
    public void onResume() {
        // Dialogs are built before super.onResume and registered with FmFileProgress on every
        // resume, so FmFileProgress holds this activity's dialogs afterwards.
        this.createProgressDialog();
        super.onResume();
        // the file list is not resumed while a progress is shown
        if(!FmFileProgress.isShowTransferProgress() && !FmFileProgress.isShowNormalProgress() && !FmFileProgress.isShowInstantProgress() && this.m_oLocalFileList!=null)
            this.m_oLocalFileList.onResume(this);
    }
    
    @Override
    public void onPause() {
        // Forwarded only when the list exists, matching the null check in onResume.
        if(this.m_oLocalFileList!=null)
            this.m_oLocalFileList.onPause(this);
        super.onPause();
    }

    /**
     * Creates each of the three dialogs only once per activity, then passes them, with the title
     * progress bar, to FmFileProgress. The transfer dialog is a UiListProgressDialog with an empty
     * title and this activity as command listener, so its commands arrive in onCommand.
     */
    protected void createProgressDialog(){
        if(m_oProgressDialog == null){
            m_oProgressDialog = new UiProgressDialog(this);
            m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
            m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version),getText(R.string.string_progress_loading));
        }
        if(m_oTransferProgressDialog == null){
            m_oTransferProgressDialog = new UiListProgressDialog(this);
            m_oTransferProgressDialog.createView("", true);
            m_oTransferProgressDialog.registerCommandListener(this);
        }
        if(m_oInstantProgressDialog == null){
            m_oInstantProgressDialog = new UiProgressDialog(this);
            m_oInstantProgressDialog.createView(getText(R.string.string_progress_app_name_version), false, true);
            m_oInstantProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version),getText(R.string.string_progress_loading));
        }
        FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
        FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
        FmFileProgress.setInstantProgress(m_oInstantProgressDialog);
    }
    
    @Override
    public void onBackPressed() {
        // The touch is reported to the list before the default back handling runs.
        this.m_oLocalFileList.notifyTouchToLocalFileList();
        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions are ignored while the list is in action mode.
        if(this.m_oLocalFileList != null && this.m_oLocalFileList.isActionModeEnabled())
            return false;
        this.m_oLocalFileList.notifyTouchToLocalFileList();
        switch(item.getItemId()){
        // The action bar up button enabled in onCreate behaves like back.
        case android.R.id.home:
            onBackPressed();
            return true;
        case R.id.start_mw_launcher_split:
            // Passes this activity's own package and class name as the component to the multi
            // window launcher.
            ComponentName opendComponentName = new ComponentName(m_oContext.getPackageName(),m_oContext.getClass().getName());
            MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, opendComponentName);
            break;
        case R.id.start_mw_launcher:
            // Closes the multi window only when one is attached and not maximized.
            if(mMultiWindow != null && !mMultiWindow.isMaximized())
                mMultiWindow.finish();
            break;
        case R.id.menu_home_mainmenu_help:
        case R.id.menu_localfilelist_mainmenu_help:
            openHelpPage();
            break;
        case R.id.menu_localfilelist_mainmenu_newfile:
            createNewFile();
            break;
        case R.id.menu_localfilelist_mainmenu_newfolder:
        case R.id.menu_webfilelist_mainmenu_newfolder:
            createNewFolder();
            break;
            
        case R.id.menu_localfilelist_mainmenu_updownload:
        case R.id.menu_webfilelist_mainmenu_updownload:
            // In web storage mode the sync activity opens directly with the current path and
            // adapter mode; no login is attempted and the operator thread reference is dropped.
            if(this.m_oLocalFileList.getAdaptorMode()==FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE){
                Intent intent = new Intent(this, FmFileSyncActivity.class);
                intent.putExtra("path", m_oLocalFileList.getCurrentPath());
                intent.putExtra("adaptermode", m_oLocalFileList.getAdaptorMode());
                m_oWebFileOperatorThread = null;
                startActivity(intent);
                return true;
            }
            int nAccountCount = FmWebStorageAccount.getTotalAccountCount(m_oContext);
            // with a single account the account selection menu is skipped
            if(nAccountCount>1){
                // The selection menu registers this activity as its listener, so its commands
                // return through onCommand.
                UiAccountSelectContextMenu oAccountSelectContextMenu = new UiAccountSelectContextMenu(this);
                oAccountSelectContextMenu.createView();
                oAccountSelectContextMenu.registerCommandListener(this);
                oAccountSelectContextMenu.show(true);
            }else{
                // With one account or none, account index 0 goes straight to the
                // eUC_File_SelectAccount branch of onCommand.
                onCommand(null, UiEnum.EUnitCommand.eUC_File_SelectAccount, 0);
            }
            break;
        case R.id.menu_localfilelist_mainmenu_settings:
        case R.id.menu_webfilelist_mainmenu_settings:
            Intent oSettingIntent = new Intent(this, FmSettingActivity.class);
            oSettingIntent.putExtra("AdapterMode", m_oLocalFileList.getAdaptorMode());
            startActivity(oSettingIntent);
            break;
            
        case R.id.menu_recentfilelist_recentfile_clear:
            // Passes eUC_Setting_ClearRecentFiles as the command for the confirmation to deliver
            // to this listener; the clearing itself happens in onCommand.
            CoNotification.Confirm(this, this,R.string.string_filemanager_setting_clear_recentfile,R.string.string_filemanager_setting_clear_recentfile_message,UiEnum.EUnitCommand.eUC_Setting_ClearRecentFiles);
            break;
            
        case R.id.menu_webfilelist_mainmenu_newfile:
            onToastText("\ufffd\ufffd\ufffd\ufffd \ufffd\u02bf\ufffd");
            break;
            
        case R.id.menu_webfilelist_mainmenu_refresh:
            m_oLocalFileList.refresh(this);
            break;
            
        default:
            // Unknown items still go to the superclass, but every item that reaches the end of the
            // switch returns true.
            super.onOptionsItemSelected(item);
        }
        
        return true;
    }
    
    /**
     * Kept across calls so createNewFolder can ignore a request while this dialog is showing.
     */
    UiFolderCreateDialog m_oFolderCreateDialog = null;
    
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch(a_eCommand){
        case eUC_File_NewFolder:
            // The folder dialog passes the new folder name as the first argument.
            this.m_oLocalFileList.makeNewFolder(this, (String)a_aoArgs[0]);
            break;
        case eUC_File_SelectAccount:
            // The account index arrives boxed as the first argument; an account that is already
            // logged in skips login and opens the sync activity at once.
            int nAccount = (Integer) a_aoArgs[0];
            if(FmWebStorageAccount.isLogined(nAccount)){
                Intent intent = new Intent(this, FmFileSyncActivity.class);
                intent.putExtra("path", m_oLocalFileList.getCurrentPath());
                intent.putExtra("adaptermode", m_oLocalFileList.getAdaptorMode());
                m_oWebFileOperatorThread = null;
                startActivity(intent);
                break;
            }
            // Otherwise the account becomes current, the progress shows a login text formatted
            // with its id, and this activity listens for a cancel before login starts on a new web
            // operator thread. Success or failure comes back through onResult.
            FmWebStorageAccount.setCurrentAccount(m_oContext,nAccount);
            String strLoading = String.format(getResources().getString(R.string.string_progress_login),FmWebStorageAccount.m_strCurrentID);
            FmFileProgress.setProgressText(null, strLoading);
            FmFileProgress.registerCommandListener(this);
            FmFileProgress.startProgress();
            m_oWebFileOperatorThread = FmWebFileOperator.createWebFileOperatorThread(this);
            m_oWebFileOperatorThread.login(m_oContext, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_strCurrentPW, FmWebStorageAccount.getServiceType(),false);
            break;
            
        case eUC_ProgressCancel:
            // The cancel flag is always set, but web cleanup runs only while
            // m_oWebFileOperatorThread is set, that is, between starting a login and handing off
            // to the sync activity, where it is reset to null.
            FmFileUtil.setCancel(true);
            if(m_oWebFileOperatorThread != null){
                FmFileOperatorSync.clearAsyncOperation();
                FmFileProgress.stopProgress();
                FmWebStorageAccount.cancelAccountOperation(m_oContext);
                FmWebStorageAccount.cancelLogin();
            }
            break;
        case eUC_Setting_ClearRecentFiles:
            // After clearing, the list is rebuilt and the menu invalidated, so
            // onPrepareOptionsMenu sees a recent file count of zero and disables the clear item.
            FmFileRecent.getInstance().clearRecentDB(this);
            m_oLocalFileList.createView();
            onToastText(getText(R.string.string_filemanager_setting_recentfile_clear).toString());
            // rebuild the menu after the recent files are cleared
            invalidateOptionsMenu();
            break;
        }
    }
    
    @Override
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
        switch(a_eFileOperation){
        }
    }
    
    @Override
    public void onUpdate() {
        // Opens the sync activity for the current path and adapter mode after a successful login.
        // The operator thread reference is dropped, so a later cancel skips web cleanup.
        Intent oIntent = new Intent(this, FmFileSyncActivity.class);
        oIntent.putExtra("path", m_oLocalFileList.getCurrentPath());
        oIntent.putExtra("adaptermode", m_oLocalFileList.getAdaptorMode());
        m_oWebFileOperatorThread = null;
        startActivity(oIntent);
    }
    
    @Override
    public void onInitState() {
    }
    
    @Override
    public void onInitLogin() {
    }
    
    @Override
    public void onDownload(String a_strPath) {

    }
    
    public void onDownloadError(int a_nErrorCode) {

    }
    
    @Override
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {
        // Only login results are acted on, and each handled login outcome stops the progress.
        // Success also opens the sync activity through onUpdate and cancel only stops the
        // progress. A failure picks a toast: -7 shows the wait message, while -1, -5 and any other
        // code show the login failure text.
        String strToastMessage = null;
        // result 1: success, 3: cancel; operation mode 10: login
        if(a_nCallbackResult == 1){
            if(a_nOperationMode == FmFileDefine.Operation.LOGIN){
                FmFileProgress.stopProgress();
                onUpdate();
            }
        }else if(a_nCallbackResult == 3){
            if(a_nOperationMode == FmFileDefine.Operation.LOGIN){
                FmFileProgress.stopProgress();
            }
        }else{
            if(a_nOperationMode == FmFileDefine.Operation.LOGIN){
                switch(a_nErrorCode){
                case -1:
                    String strNetwork = (String) getText(R.string.string_filemanager_web_network_connection_fail);
                    FmFileProgress.stopProgress();
                    strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                case -5:
                    strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                case -7:
                    strToastMessage = (String) getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();
                    break;
                default:
                    strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                }
                
            }
        }
        // Nothing is shown for success, cancel or non-login operations, since only the failure
        // branch sets a message.
        if(strToastMessage!=null)
            onToastText(strToastMessage);
    }
    
    @Override
    public void onToastText(String a_strToastText) {
        // Toasts appear only once m_oContext is set in onCreate. When the reused toast is visible
        // it is cancelled before show, so the new text replaces the old one at once instead of
        // waiting for it to expire.
        if(m_oContext!=null){
            if (m_oToast == null) {
                m_oToast = Toast.makeText(m_oContext, a_strToastText , Toast.LENGTH_SHORT);
            } else {
                m_oToast.setText(a_strToastText);
                if (m_oToast.getView().isShown()) {
                    m_oToast.cancel();
                }
            }
            m_oToast.show();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    public LinearLayout getFilemanagerList() {
        return this.m_oFileManagerList;
    }
    
    public UiLocalFileList getLocalFileList() {
        return this.m_oLocalFileList;
    }
    public void onLayoutChanged(Rect a_oNewRect){
        
    }
    
    public void openHelpPage() {
        Intent oHelpIntent = new Intent(this, FmHelpActivity.class);
        startActivity(oHelpIntent);
    }
    
    public void createNewFolder(){
        // Returns early while the dialog is showing, so repeated menu or Ctrl+L requests open at
        // most one dialog. Otherwise the single instance is created on first use, bound to the
        // list and to this listener, rebuilt and shown.
        if(m_oFolderCreateDialog!=null&&m_oFolderCreateDialog.isShow())
            return;
        if(m_oFolderCreateDialog==null)
            m_oFolderCreateDialog= new UiFolderCreateDialog(this);
        m_oFolderCreateDialog.setUiLocalFileList(m_oLocalFileList);
        m_oFolderCreateDialog.registerCommandListener(this);
        m_oFolderCreateDialog.createView();
        m_oFolderCreateDialog.show(true);
    }
    
    public void createNewFile(){
        // The path comes from the list's file operator and falls back to the file manager root
        // when null. A trailing slash is added if missing, so "/sdcard/Docs" becomes
        // "/sdcard/Docs/" before the create fragment receives it.
        String strPath = m_oLocalFileList.getFileOperator().getCurrentPath();
        if(strPath==null){
            strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
        }
        if(strPath.charAt(strPath.length()-1)!='/'){
            strPath += "/";
        }
        m_oFileCreateFragment = UiFileCreateFragment.newInstance(strPath);
        m_oFileCreateFragment.show(getFragmentManager(), "create");
    }
    
    @Override
    public boolean onKeyUp(int a_nKeyCode, KeyEvent a_oEvent) {
        // Shortcuts act on key release: Ctrl or Alt with H, and F1 alone, open help; Ctrl+L
        // creates a folder, Ctrl+N a file, and Ctrl+X or Alt+F4 closes the activity. Any other
        // key, or a key without its modifier, falls through to the superclass.
        boolean nAltPressed = a_oEvent.isAltPressed();
        boolean nCtrlPressed = a_oEvent.isCtrlPressed();
        switch (a_nKeyCode) {
        case KeyEvent.KEYCODE_H:
            // H with neither Ctrl nor Alt leaves the switch and gets the default handling.
            if (!nCtrlPressed && !nAltPressed)
                break;
            openHelpPage();
            return true;
        case KeyEvent.KEYCODE_L:
            if (nCtrlPressed) {
                createNewFolder();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_N:
            if (nCtrlPressed) {
                createNewFile();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_X:
            if (nCtrlPressed) {
                finish();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_F1:
            openHelpPage();
            return true;
        case KeyEvent.KEYCODE_F4:
            if (nAltPressed) {
                finish();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onKeyUp(a_nKeyCode, a_oEvent);

    }
}

/*
 * Hosts the file manager's settings screen: a fixed list of four rows (General, About, EULA,
 * open-source notices) beside an account list, each row showing its panel when tapped. onCreate
 * builds the panels and the message handler, and setEventListener wires the rows; every row and
 * the account list then go through setSelected, which keeps m_nSelectIndex, the row highlights and
 * the Update menu item in step. Commands from the panels, the progress dialog and the clear-recent
 * dialog come back through onCommand. A launch from an update notification opens About, greys out
 * the other rows and starts a live update. Static helpers read and write two boolean preferences
 * that other screens can use without an instance.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.uxcontrol.uicontrol.UiFileSettingAboutPanel;
import com.privenex.uxcontrol.uicontrol.UiFileSettingAccountList;
import com.privenex.uxcontrol.uicontrol.UiFileSettingAccountPanel;
import com.privenex.uxcontrol.uicontrol.UiFileSettingEULAPanel;
import com.privenex.uxcontrol.uicontrol.UiFileSettingGeneralPanel;
import com.privenex.uxcontrol.uicontrol.UiFileSettingOpenSourcePanel;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.Locale;

public class FmSettingActivity extends Activity implements UiUnitView.OnCommandListener
{
    /**
     * Kept so the anonymous click listeners and the handler can pass the activity itself, since
     * inside them "this" is the listener.
     */
    private FmSettingActivity m_oContext = this;
    /**
     * Created at the end of onCreate; used by the Update menu item and again after the
     * registration screen returns.
     */
    private FmUpdateManager oUpdateManager;

    /**
     * Message "what" codes for m_oHandler: LEAD_USER_REGISTRATION opens the registration screen,
     * SHOW_ERROR shows msg.arg1 as a string resource id, and REGISTRATION_RESULT is the request
     * code that onActivityResult answers by starting an update.
     */
    public static final int LEAD_USER_REGISTRATION = 1;
    public static final int REGISTRATION_RESULT = 2;
    private static final int SHOW_ERROR = 200;

    /**
     * Null until onCreateOptionsMenu runs, so setSelected checks it before touching the Update
     * item.
     */
    private Menu m_oMenu;
    /**
     * Which row is selected: 0 General, 1 About, 2 EULA, 3 open-source notices; any other value
     * means an account-list entry (see setSelected).
     */
    private int m_nSelectIndex;
    private Handler m_oHandler;
    private UiMessageDialog m_oNetworkErrorMsgDialog;
    UiFileSettingAccountPanel m_oAccountSetting = null;
    UiFileSettingAboutPanel m_oSettingAboutPanel = null;
    UiFileSettingEULAPanel m_oSettingEULAPanel = null;
    UiFileSettingOpenSourcePanel m_oSettingOpenSourcePanel = null;
    UiFileSettingGeneralPanel m_oSettingGeneralPanel = null;
    UiFileSettingAccountList m_oAccountList = null;

    LinearLayout m_oSettingGeneralPanelLayout = null;
    LinearLayout m_oSettingAboutPanelLayout = null;
    LinearLayout m_oSettingEULAPanelLayout = null;
    LinearLayout m_oSettingOpenSourcePanelLayout = null;

    int m_nAdapterMode = 0;
    UiMessageDialog m_oClearRecentFileDialog = null;

    /**
     * Last orientation and locale applied, cached so onConfigurationChanged only redoes layout or
     * text when that value actually changes; -1 until onCreate reads the real configuration.
     */
    private int m_bBeforeOrientation = -1;
    private Locale m_oBeforeLocale;

    /**
     * Holds the string resource id of the last error passed to showError.
     */
    int m_nResorceMessage = 0;
    private UiProgressDialog m_oProgressDialog = null;
    private UiProgressDialog m_oTransferProgressDialog = null;

    private UiUnit_Progressbar m_oTitleProgressbar = null;


    //============================================================================
    // Backup file
    //============================================================================
    public static boolean getFmSetting_BackupFile(Context a_oContext) {
        // Both flags live in the private "FmSetting" preferences file and read as false until
        // first written.
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
        return pref.getBoolean("fm_setting_backup_file", false);
    }

    public static void setFmSetting_BackupFile(Context a_oContext, boolean a_bSetting) {
        // commit() writes synchronously, so a read made right after this call sees the new value.
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("fm_setting_backup_file", a_bSetting);
        editor.commit();
    }

    //============================================================================
    // File extension
    //============================================================================
    public static boolean getFmSetting_FileExtension(Context a_oContext) {
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
        return pref.getBoolean("fm_setting_file_extension", false);
    }

    public static void setFmSetting_FileExtension(Context a_oContext, boolean a_bSetting) {
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("fm_setting_file_extension", a_bSetting);
        editor.commit();
    }

    //============================================================================
    // onCreate() ~ onResume()
    //============================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setEventListener, because that method looks up the row
        // views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_activity_filemanager_setting);

        Intent oIntent = getIntent();
        // Set when the screen is opened from an update notification; it switches the start panel
        // to About and disables the other fixed rows.
        boolean bIsFromUpdateNotification = oIntent.getBooleanExtra("update_immediately",false);
        // This first call must come before setSelected below, which dereferences all four row
        // layout fields and would fail while they are still null.
        setEventListener(bIsFromUpdateNotification);

        // Passed to the account list to choose its mode; 0 when the launching intent carries no
        // value.
        m_nAdapterMode = oIntent.getIntExtra("AdapterMode", 0);

        m_bBeforeOrientation = getResources().getConfiguration().orientation;
        m_oBeforeLocale = getResources().getConfiguration().locale;

        m_oAccountList = new UiFileSettingAccountList(this, m_nAdapterMode);
        m_oAccountList.createView();
        m_oAccountList.registerCommandListener(this);

        setTitle(m_oContext.getString(R.string.string_accountlist_mainmenu_strrings));

        // Runs on the thread that creates the activity, so panels and FmUpdateManager can post
        // SHOW_ERROR or LEAD_USER_REGISTRATION from elsewhere and the UI work still happens here.
        m_oHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case SHOW_ERROR:
                        showError(msg.arg1);
                        break;
                    case LEAD_USER_REGISTRATION:
                        // The registration result comes back with request code
                        // REGISTRATION_RESULT, which onActivityResult uses to resume the update.
                        Intent intent = new Intent (FmSettingActivity.this, UserRegistrationActivity.class );
                        startActivityForResult(intent, REGISTRATION_RESULT);
                        break;
                    default:
                        break;
                }
            }
        };

        // Only the About panel gets the handler, which is how it can report errors or ask for
        // registration.
        m_oSettingAboutPanel = new UiFileSettingAboutPanel(m_oContext,m_oHandler);
        m_oSettingAboutPanel.createView();

        m_oSettingGeneralPanel = new UiFileSettingGeneralPanel(this);
        m_oSettingGeneralPanel.createView();
        m_oSettingGeneralPanel.registerCommandListener(this);

        // Chooses the start panel: About (index 1) for a notification launch, otherwise General
        // (index 0).
        if(bIsFromUpdateNotification){
            m_oSettingAboutPanel.Show(true);
            setSelected(1);
        }else{
            m_oSettingGeneralPanel.Show(true);
            setSelected(0);
        }
        // Runs the row setup again with the same flag after the panels exist; it looks the views
        // up again and reapplies the enabled state, colours and click listeners.
        setEventListener(bIsFromUpdateNotification);

        m_oSettingGeneralPanelLayout.setFocusableInTouchMode(false);
        m_oSettingGeneralPanelLayout.requestFocus();

        // For a notification launch focus moves to the About row and the panel starts the live
        // update at once, without waiting for a tap.
        if(bIsFromUpdateNotification){
            m_oSettingAboutPanelLayout.setFocusableInTouchMode(false);
            m_oSettingAboutPanelLayout.requestFocus();
            m_oSettingAboutPanel.DoLiveUpdate();
        }else{
            m_oSettingGeneralPanelLayout.setFocusableInTouchMode(false);
            m_oSettingGeneralPanelLayout.requestFocus();
        }

        m_oNetworkErrorMsgDialog = new UiMessageDialog(this, getText(R.string.string_filemanager_setting_update),null, UiEnum.EUnitStyle.eUS_Dialog1Button);
        m_oNetworkErrorMsgDialog.createView();

        // Pushes the current orientation to every panel created so far so their layout matches the
        // screen from the start.
        setOrientation( m_bBeforeOrientation );

        oUpdateManager = new FmUpdateManager(this, m_oHandler);

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume: the dialogs are built only once, but they are handed to
        // FmFileProgress again each time so its shared progress calls reach this activity's
        // dialogs.
        createProgressDialog();
        super.onResume();
    }

    //============================================================================
    // onConfigurationChanged() ~ onOptionsItemSelected()
    //============================================================================

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Only when this activity handles configuration changes itself, and then only the parts
        // that changed are redone; for example a rotation with the locale unchanged calls
        // setOrientation and skips onLocale.
        if(newConfig.orientation != m_bBeforeOrientation)
        {
            m_bBeforeOrientation = newConfig.orientation;
            setOrientation( m_bBeforeOrientation );
        }
        if(newConfig.locale.equals(m_oBeforeLocale) == false)
        {
            m_oBeforeLocale = newConfig.locale;
            this.onLocale();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        m_oMenu = menu;
        getMenuInflater().inflate(R.menu.mainmenu_setting, menu);
        // The menu may be created after a row was selected, so the Update item's visibility is
        // derived from m_nSelectIndex here; it shows only while About (index 1) is selected.
        m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(m_nSelectIndex == 1);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
        case android.R.id.home:
            onBackPressed();
            break;

        // Either help id opens the help screen and then falls into default, so the return value
        // comes from the superclass.
        case R.id.menu_home_mainmenu_help:
        case R.id.menu_localfilelist_mainmenu_help:
        {
            Intent oHelpIntent = new Intent(this, FmHelpActivity.class);
            startActivity(oHelpIntent);
        }
        // falls through to the default handling

        default:
            result = super.onOptionsItemSelected(item);
            break;

        // Placed after default but reached only through its own case label; starts the update
        // flow, which may lead to registration via the handler.
        case R.id.menu_localfilelist_mainmenu_update:
            oUpdateManager.startUpdate();
            break;
        }

        return result;
    }

    public class DialogButtonClickHandler implements DialogInterface.OnClickListener
    {
        public void onClick( DialogInterface dialog, int clicked ) {
        }
    }

    public void showError(int a_nResorceID)
    {
        // Resolves the resource id to text; if the dialog has not been created yet, the message is
        // dropped and nothing is shown.
        m_nResorceMessage = a_nResorceID;
        String strMessage = getText(a_nResorceID).toString();
        if(m_oNetworkErrorMsgDialog != null)
        {
            m_oNetworkErrorMsgDialog.setTextMessage(strMessage);
            m_oNetworkErrorMsgDialog.show(true);
        }
    }

    protected void createProgressDialog()
    {
        // Two dialogs: a plain loading dialog, and one built with the flag true whose commands
        // (such as eUC_ProgressCancel) reach onCommand through the listener registered below.
        if(m_oProgressDialog == null)
        {
            m_oProgressDialog = new UiProgressDialog(this);
            m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version),false);
            m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
        }
        if(m_oTransferProgressDialog == null)
        {
            m_oTransferProgressDialog = new UiProgressDialog(this);
            m_oTransferProgressDialog.createView(getText(R.string.string_progress_app_name_version), true);
            m_oTransferProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
            m_oTransferProgressDialog.registerCommandListener(this);
        }

        FmFileProgress.setProgress( m_oProgressDialog, m_oTitleProgressbar);
        FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
    }

    private void setEventListener(boolean a_bIsFromUpdateNotification)
    {
        /**
         * General Setting
         */
        m_oSettingGeneralPanelLayout = (LinearLayout)findViewById(R.id.filemanager_setting_general_setting);
        // With a notification launch the General row is disabled and drawn in the muted path
        // colour and gets no click listener, so only About stays tappable.
        if(a_bIsFromUpdateNotification)
        {
            m_oSettingGeneralPanelLayout.setEnabled(false );
            TextView oSettingGeneralPanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_general_setting_text);
            oSettingGeneralPanelLayoutText.setTextColor(getResources().getColor(R.color.filemanager_currentpath_text));
        }
        else
        {
            m_oSettingGeneralPanelLayout.setEnabled(true );
            TextView oSettingGeneralPanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_general_setting_text);
            oSettingGeneralPanelLayoutText.setTextColor(getResources().getColor(R.color.colorlist_000000));
            m_oSettingGeneralPanelLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // Highlights the row first, then creates the panel on first use and applies
                    // the current orientation before showing it.
                    setSelected( 0 );

                    if (m_oSettingGeneralPanel == null)
                    {
                        m_oSettingGeneralPanel = new UiFileSettingGeneralPanel(m_oContext);
                        m_oSettingGeneralPanel.createView();
                    }

                    int nOrientation = getResources().getConfiguration().orientation;
                    m_oSettingGeneralPanel.setOrientation(nOrientation);
                    m_oSettingGeneralPanel.Show(true);
                }
            });
        }
        /**
         * About Setting
         */
        m_oSettingAboutPanelLayout = (LinearLayout)findViewById(R.id.filemanager_setting_about_setting);
        // The About row is wired in both modes, since a notification launch depends on it.
        m_oSettingAboutPanelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                setSelected( 1 );

                if( m_oSettingAboutPanel == null)
                {
                    m_oSettingAboutPanel = new UiFileSettingAboutPanel(m_oContext);
                    m_oSettingAboutPanel.createView();
                }

                int nOrientation = getResources().getConfiguration().orientation;
                m_oSettingAboutPanel.setOrientation(nOrientation);
                m_oSettingAboutPanel.Show(true);

            }
        });

        /**
         * EULA
         */
        m_oSettingEULAPanelLayout = (LinearLayout)findViewById(R.id.filemanager_setting_eula_setting);
        if(a_bIsFromUpdateNotification)
        {

            m_oSettingEULAPanelLayout.setEnabled(false );
            TextView oSettingEULAPanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_eula_setting_text);
            oSettingEULAPanelLayoutText.setTextColor(getResources().getColor(R.color.filemanager_currentpath_text));
        }
        else
        {
            m_oSettingEULAPanelLayout.setEnabled(true );
            TextView oSettingEULAPanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_eula_setting_text);
            oSettingEULAPanelLayoutText.setTextColor(getResources().getColor(R.color.colorlist_000000));
            m_oSettingEULAPanelLayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v) {

                    setSelected( 2 );

                    // The first tap creates the panel; later taps reuse it and call loadUrl to
                    // load the page again.
                    if (m_oSettingEULAPanel == null)
                    {
                        m_oSettingEULAPanel = new UiFileSettingEULAPanel(m_oContext);
                        m_oSettingEULAPanel.createView();
                    }
                    else
                    {
                        m_oSettingEULAPanel.loadUrl();
                    }

                    int nOrientation = getResources().getConfiguration().orientation;
                    m_oSettingEULAPanel.setOrientation(nOrientation);
                    m_oSettingEULAPanel.Show(true);

                    // Shows the shared loading progress and makes this activity its listener, so a
                    // cancel arrives as eUC_ProgressCancel and is passed on to the selected panel
                    // in onCommand.
                    FmFileProgress.startProgress( 0, R.string.string_progress_loading );
                    FmFileProgress.registerCommandListener(m_oContext);
                }
            });
        }

        /**
         * Copyright Setting
         */
        m_oSettingOpenSourcePanelLayout = (LinearLayout)findViewById(R.id.filemanager_setting_opensource_setting);
        if(a_bIsFromUpdateNotification)
        {
            m_oSettingOpenSourcePanelLayout.setEnabled(false );
            TextView oSettingOpenSourcePanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_opensource_setting_text);
            oSettingOpenSourcePanelLayoutText.setTextColor(getResources().getColor(R.color.filemanager_currentpath_text));
        }
        else
        {
            m_oSettingOpenSourcePanelLayout.setEnabled(true );
            TextView oSettingOpenSourcePanelLayoutText = (TextView)findViewById(R.id.filemanager_setting_opensource_setting_text);
            oSettingOpenSourcePanelLayoutText.setTextColor(getResources().getColor(R.color.colorlist_000000));
            m_oSettingOpenSourcePanelLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    setSelected( 3 );

                    // Same pattern as the EULA row: create on first use, otherwise loadUrl, then
                    // show and start the shared progress.
                    if( m_oSettingOpenSourcePanel == null )
                    {
                        m_oSettingOpenSourcePanel = new UiFileSettingOpenSourcePanel(m_oContext);
                        m_oSettingOpenSourcePanel.createView();
                    }
                    else
                    {
                        m_oSettingOpenSourcePanel.loadUrl();
                    }

                    int nOrientation = getResources().getConfiguration().orientation;
                    m_oSettingOpenSourcePanel.setOrientation(nOrientation);
                    m_oSettingOpenSourcePanel.Show(true);

                    FmFileProgress.startProgress( 0, R.string.string_progress_loading );
                    FmFileProgress.registerCommandListener(m_oContext);
                }
            });
        }
    }

    //============================================================================
    // UiUnitView.OnCommandListener::onCommand()
    //============================================================================
    @Override
    public void onCommand(final UiUnitView a_oView, final UiEnum.EUnitCommand a_eCommand, final Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
            case eUC_ProgressCancel:
            {
                // A cancel goes only to the panel that is currently selected (2 EULA, 3
                // open-source), so a panel that is hidden but still exists is not disturbed.
                if(m_oSettingEULAPanel != null && m_nSelectIndex == 2 ){
                    m_oSettingEULAPanel.onCommand(a_oView, a_eCommand, a_aoArgs);
                }
                if(m_oSettingOpenSourcePanel != null && m_nSelectIndex == 3 ){
                    m_oSettingOpenSourcePanel.onCommand(a_oView, a_eCommand, a_aoArgs);
                }
            }
            break;
            case eUC_Setting_ClearRecentFiles:  // 최근 문서 비우기 다이얼로그 표시.
            {
                // With no recent files nothing is cleared and no dialog appears; the button is
                // just disabled so it cannot be pressed again.
                if( FmFileRecent.getInstance().getRecentFileCount( this ) == 0 )
                {
                    m_oSettingGeneralPanel.SetEnableRecentFileButton(false);
                }
                else
                {
                    CharSequence szTitle = getString(R.string.string_filemanager_setting_clear_recentfile);
                    CharSequence szMessage = getString(R.string.string_filemanager_setting_clear_recentfile_message);

                    // The dialog is created once and reused; its title and message are set again
                    // each time so that text changed by a locale switch is current.
                    if(m_oClearRecentFileDialog == null)
                    {
                        m_oClearRecentFileDialog = new UiMessageDialog(this, szTitle, szMessage, UiEnum.EUnitStyle.eUS_Dialog2Button);
                        m_oClearRecentFileDialog.createView();
                    }
                    else
                    {
                        m_oClearRecentFileDialog.setTitle(szTitle);
                        m_oClearRecentFileDialog.setTextMessage(szMessage);
                    }
                    m_oClearRecentFileDialog.setPositiveText(R.string.string_common_button_ok);
                    m_oClearRecentFileDialog.setNagativeText(R.string.string_common_button_cancel);
                    // Confirming makes the dialog send eUC_Setting_ClearRecentFiles_Confirm back
                    // to this listener, which does the actual clearing in the next case.
                    m_oClearRecentFileDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Setting_ClearRecentFiles_Confirm,0);
                    m_oClearRecentFileDialog.registerCommandListener(this);
                    m_oClearRecentFileDialog.show(true);
                }
            }
            break;

            case eUC_Setting_ClearRecentFiles_Confirm:
            {
                // Clears the recent-file store, tells the user, and disables the button because
                // the list is now empty.
                FmFileRecent.getInstance().clearRecentDB( m_oContext );
                Toast.makeText( this, getText( R.string.string_filemanager_setting_recentfile_clear ), Toast.LENGTH_SHORT ).show();
                m_oSettingGeneralPanel.SetEnableRecentFileButton(false);
            }
            break;

            default:
                break;
        }
    }

    public void setSelected(int a_nIndex)
    {
        // Stored first so onCreateOptionsMenu and onCommand see the new selection even when the
        // menu does not exist yet.
        m_nSelectIndex = a_nIndex;

        switch( a_nIndex )
        {
        case 0:
            if(m_oMenu != null){
                m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(false);
            }
            // Choosing a fixed row clears any account-list focus; updateList is called only when a
            // focus existed, which avoids redrawing the list needlessly.
            if( m_oAccountList.m_nFocusedIndex != -1 )
            {
                m_oAccountList.m_nFocusedIndex = -1;
                m_oAccountList.updateList();
            }
            m_oSettingGeneralPanelLayout.setSelected(true);
            m_oSettingAboutPanelLayout.setSelected(false);
            m_oSettingEULAPanelLayout.setSelected(false);
            m_oSettingOpenSourcePanelLayout.setSelected(false);
            break;
        case 1:
            if(m_oMenu != null){
                // Index 1 is the only case that shows the Update menu item.
                m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(true);
            }
            if( m_oAccountList.m_nFocusedIndex != -1 )
            {
                m_oAccountList.m_nFocusedIndex = -1;
                m_oAccountList.updateList();
            }
            m_oSettingGeneralPanelLayout.setSelected(false);
            m_oSettingAboutPanelLayout.setSelected(true);
            m_oSettingEULAPanelLayout.setSelected(false);
            m_oSettingOpenSourcePanelLayout.setSelected(false);

            break;
        case 2:
            if(m_oMenu != null){
                m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(false);
            }
            if( m_oAccountList.m_nFocusedIndex != -1 )
            {
                m_oAccountList.m_nFocusedIndex = -1;
                m_oAccountList.updateList();
            }
            m_oSettingGeneralPanelLayout.setSelected(false);
            m_oSettingAboutPanelLayout.setSelected(false);
            m_oSettingEULAPanelLayout.setSelected(true);
            m_oSettingOpenSourcePanelLayout.setSelected(false);
            break;
        case 3:
            if(m_oMenu != null){
                m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(false);
            }
            if( m_oAccountList.m_nFocusedIndex != -1 )
            {
                m_oAccountList.m_nFocusedIndex = -1;
                m_oAccountList.updateList();
            }
            m_oSettingGeneralPanelLayout.setSelected(false);
            m_oSettingAboutPanelLayout.setSelected(false);
            m_oSettingEULAPanelLayout.setSelected(false);
            m_oSettingOpenSourcePanelLayout.setSelected(true);
            break;
        // Values outside 0 to 3 select an account-list entry: every fixed row is un-highlighted
        // and the list focus becomes a_nIndex-2, so index 4 focuses entry 2; the list is always
        // redrawn here.
        default:
            if(m_oMenu != null){
                m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_update).setVisible(false);
            }
            m_oSettingGeneralPanelLayout.setSelected(false);
            m_oSettingAboutPanelLayout.setSelected(false);
            m_oSettingEULAPanelLayout.setSelected(false);
            m_oSettingOpenSourcePanelLayout.setSelected(false);
            m_oAccountList.m_nFocusedIndex = a_nIndex-2;
            m_oAccountList.updateList();
            break;
        }
    }

    public void setOrientation(int a_nOrientation)
    {
        // Panels are created lazily, so only those that already exist are updated; one created
        // later gets the orientation when its row is tapped.
        if(m_oSettingGeneralPanel != null)
        {
            m_oSettingGeneralPanel.setOrientation(a_nOrientation);
        }
        if(m_oSettingAboutPanel != null)
        {
            m_oSettingAboutPanel.setOrientation(a_nOrientation);
        }
        if(m_oSettingEULAPanel != null)
        {
            m_oSettingEULAPanel.setOrientation(a_nOrientation);
        }
        if(m_oSettingOpenSourcePanel != null)
        {
            m_oSettingOpenSourcePanel.setOrientation(a_nOrientation);
        }
    }

    public void onLocale()
    {
        // Reloads the title and the four row labels from resources so they use the new locale.
        setTitle(m_oContext.getString(R.string.string_accountlist_mainmenu_strrings));
        TextView oTextView = (TextView)findViewById(R.id.filemanager_setting_general_setting_text);
        oTextView.setText(R.string.string_filemanager_setting_general_setting);
        oTextView = (TextView)findViewById(R.id.filemanager_setting_about_setting_text);
        oTextView.setText(R.string.string_filemanager_setting_about);
        oTextView = (TextView)findViewById(R.id.filemanager_setting_eula_setting_text);
        oTextView.setText(R.string.string_filemanager_setting_eula);
        oTextView = (TextView)findViewById(R.id.filemanager_setting_opensource_setting_text);
        oTextView.setText(R.string.string_filemanager_setting_copyrights_information);

        // A dialog open during the switch is hidden, given its text in the new language and shown
        // again, so the user keeps the same prompt.
        if(m_oClearRecentFileDialog != null && m_oClearRecentFileDialog.isVisiable())
        {
            m_oClearRecentFileDialog.show(false);
            m_oClearRecentFileDialog.setTitle(getResources().getString(R.string.string_filemanager_setting_clear_recentfile));
            m_oClearRecentFileDialog.setTextMessage(getResources().getString(R.string.string_filemanager_setting_clear_recentfile_message));
            m_oClearRecentFileDialog.setPositiveText(R.string.string_common_button_ok);
            m_oClearRecentFileDialog.setNagativeText(R.string.string_common_button_cancel);
            m_oClearRecentFileDialog.show(true);
        }

        if(m_oSettingGeneralPanel != null)
        {
            m_oSettingGeneralPanel.onLocale();
        }
        if(m_oSettingAboutPanel != null)
        {
            m_oSettingAboutPanel.onLocale();
        }
        // The web panels are reloaded only if they are on screen (index 2 or 3); the loading
        // progress is started and this activity registered again, exactly as when the row is
        // tapped.
        if(m_oSettingEULAPanel != null && m_nSelectIndex == 2 )
        {
            m_oSettingEULAPanel.loadUrl();
            FmFileProgress.startProgress( 0, R.string.string_progress_loading );
            FmFileProgress.registerCommandListener(m_oContext);
        }
        if(m_oSettingOpenSourcePanel != null && m_nSelectIndex == 3 )
        {
            m_oSettingOpenSourcePanel.loadUrl();
            FmFileProgress.startProgress( 0, R.string.string_progress_loading );
            FmFileProgress.registerCommandListener(m_oContext);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        // Starts the update again after registration, whatever the result code, finishing the path
        // that began with LEAD_USER_REGISTRATION.
        case REGISTRATION_RESULT:
            oUpdateManager.startUpdate();
            break;
        default:
            break;
        }

    }
}

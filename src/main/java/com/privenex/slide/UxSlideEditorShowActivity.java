/*
 * Opens a slide document in slide-show view mode, locked to landscape, and hands it on to
 * UxSlideShowActivity once loading ends. onCreate connects the core interface to the viewer and
 * slide callbacks, and it defers openDocument until the surface view reports that it is ready.
 * When loading completes, onLoadComplete either shows a missing-object error or sets
 * m_bInitialized and starts the show activity with request code 9. When that activity returns,
 * onActivityResult registers the callbacks again, restarts the show on the core and finishes. A
 * message handler drives the progress dialog and the error dialogs while the engine works.
 */
package com.privenex.slide;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.E;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.viewer.UxViewerGestureDetector;

public class UxSlideEditorShowActivity extends UxDocEditorBase implements E.EV_VIEW_MODE, UDM.USER_DEFINE_MESSAGE, View.OnFocusChangeListener
{
    private UxSlideShowActivity m_oEditor = null;

    /**
     * Created in onCreate and assigned to m_oEditorCB as well. Each setListener call in this class
     * passes it in two argument positions.
     */
    ICoSlideEditorCB m_oSlideCB = null;

    /**
     * Becomes true only after a load completes without error. Until then onBackPressed ignores the
     * back key, so the engine is not closed while a document is still loading.
     */
    private boolean m_bInitialized = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode)
        {
            // Returning from the slide show activity
            case 9:
                // Request code 9 comes from onLoadComplete. This registers the same callbacks used
                // by onCreate and setEvListener again before the core is driven.
                m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);
                // Restarts the show on the core at the surface's current size, from the page the
                // core reports as current. The activity then finishes.
                m_oCoreInterface.startSlideShow(m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight(), m_oCoreInterface.getCurrentPageIndex(), 0, 0);
                finish();
                break;
        }

        // Every request code reaches the base class, including 9 after this activity has already
        // called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before any content is set, so this call
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Slide Show 모드(3) 일때는 무조건 화면을 가로 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Mode 3 is set before super.onCreate runs. onResume checks the same value to apply
        // landscape again.
        setViewMode(3);
        super.onCreate(savedInstanceState);

        // Takes m_oObjectHandler and m_oClipBoard, so it can only be built after super.onCreate.
        m_oSlideCB = new ICoSlideEditorCB(this, m_oObjectHandler, m_oClipBoard);
        m_oEditorCB = m_oSlideCB;

        // The same detector is both the touch listener and the gesture handler of the surface.
        m_oGestureDetector = new UxViewerGestureDetector(m_oEditor, m_oSurfaceView);
        m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
        m_oSurfaceView.setGestureHandler(m_oGestureDetector);
        m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);

        m_oSurfaceView.setOnCreateContextMenuListener(this);
        m_oSurfaceView.setOnFocusChangeListener(this);
        // openDocument is called only from this callback, that is, after the surface reports that
        // it is ready.
        m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
            @Override
            public void onReadyToOpenDocument() {
                openDocument();
            }
        });
        // Actionbar Display HOME Enabled
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume()
    {
        // Hides the title-bar progress indicator requested in onCreate before the base class
        // resumes.
        showTitleProgress(false);

        super.onResume();
        // Landscape is applied again on every resume for new files or while the view mode is still
        // 3.
        if(m_bNewFile || getViewMode() == 3)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected int getContexResID()
    {
        return 0;
    }

    //============================================================================
    // Override - createHandler()
    @Override
    protected void createHandler()
    {
        // Runs on the thread that creates it. Progress messages reuse a single dialog. Error
        // messages hide that dialog, clear g_bProgressFlag and open a one-button message dialog.
        m_oHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                Bundle oBundle = msg.getData();

                String szTitle, szContent;
                int nStrId;

                // Default title for the progress cases. Only MSG_IMAGE_PROCESSING replaces it.
                szTitle = getResources().getString(R.string.string_progress_app_name_version);

                // The progress dialog is created lazily on the first message of any kind, with the
                // default title. Later cases only change its text and visibility.
                if (m_oProgressDialog == null)
                {
                    m_oProgressDialog = new UiProgressDialog(UxSlideEditorShowActivity.this);
                    m_oProgressDialog.createView(szTitle, false);
                }

                switch (msg.what)
                {
                    // Progress Dialog = BackGround
                    case MSG_LOADINGPROGRESS_WAIT:
                    {
                        szContent = getResources().getString(R.string.string_progress_pleasewait);
                        m_oProgressDialog.setProgressText(szTitle, szContent);
                        // Waiting, saving and replacing all make the dialog non-cancelable. Image
                        // processing leaves the cancelable state as the previous message set it.
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    }
                    // Progress Dialog = Insert Image
                    case MSG_IMAGE_PROCESSING:
                    {
                        szTitle = getResources().getString(R.string.app_name);
                        szContent = getResources().getString(R.string.string_info_inserting_image);

                        m_oProgressDialog.setProgressText(szTitle,szContent);
                        m_oProgressDialog.show(true);
                        break;
                    }
                    // Progress Dialog = File Saving
                    case MSG_LOADINGPROGRESS_SAVING:
                    {
                        szContent = getResources().getString(R.string.string_progress_saving);

                        m_oProgressDialog.setProgressText(szTitle,szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    }
                    case MSG_LOADINGPROGRESS_REPLACE:
                    {
                        szContent = getResources().getString(R.string.string_progress_replacing);

                        m_oProgressDialog.setProgressText(szTitle,szContent);
                        m_oProgressDialog.setCancelable(false);
                        m_oProgressDialog.show(true);
                        break;
                    }
                    // File Saving Error
                    case MSG_IMAGE_CANNOT_WRITE:
                    {
                        // Hides the progress dialog and clears the flag before the error appears.
                        // Any command on the dialog only hides it.
                        if(m_oProgressDialog.isShow()) m_oProgressDialog.show(false);
                        g_bProgressFlag = false;
                        nStrId = R.string.string_err_cannot_write_on_sdcard;
                        m_oMsgDialog = new UiMessageDialog(UxSlideEditorShowActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.registerCommandListener(new OnCommandListener()
                        {
                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
                            {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        break;
                    }
                    case MSG_IMAGE_INSERT_FAIL:
                    {
                        // Same sequence as the write error, but with the image-insert failure
                        // text.
                        if(m_oProgressDialog.isShow()) m_oProgressDialog.show(false);
                        g_bProgressFlag = false;
                        nStrId = R.string.string_err_image_insert_fail;
                        m_oMsgDialog = new UiMessageDialog(UxSlideEditorShowActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                        m_oMsgDialog.createView();
                        m_oMsgDialog.registerCommandListener(new OnCommandListener()
                        {
                            @Override
                            public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
                            {
                                m_oMsgDialog.show(false);
                            }
                        });
                        m_oMsgDialog.show(true);
                        break;
                    }
                    case MSG_LOADINGPROGRESS_END:
                    {
                        // Hide the progress dialog if it is showing
                        if(m_oProgressDialog.isShow()) m_oProgressDialog.show(false);
                        g_bProgressFlag = false;
                        break;
                    }
                    case MSG_LOADINGPROGRESS_ERROR:
                    {
                        if(m_oProgressDialog.isShow()) m_oProgressDialog.show(false);
                        g_bProgressFlag = false;

                        // Without a bundle, only the progress dialog is hidden.
                        if(oBundle != null)
                        {
                            // The bundle carries a string resource id. If ErrorCode is missing,
                            // the value is -1, and the generic error title string is then used as
                            // the message too.
                            nStrId = oBundle.getInt("ErrorCode", -1);
                            if(nStrId == -1) nStrId = R.string.string_errmsg_title_error;
                            m_oMsgDialog = new UiMessageDialog(UxSlideEditorShowActivity.this, getResources().getString(R.string.string_errmsg_title_error),
                                    getResources().getString(nStrId), EUnitStyle.eUS_Dialog1Button);
                            m_oMsgDialog.createView();
                            m_oMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_None, 0);
                            // Any command on this dialog closes the engine and finishes the
                            // activity, so a load error always ends the activity.
                            m_oMsgDialog.registerCommandListener(new OnCommandListener()
                            {
                                @Override
                                public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
                                {
                                    m_oCoreInterface.closeEngine();
                                    finish();
                                }
                            });
                            m_oMsgDialog.show(true);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        };
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Forces onCreateOptionsMenu and onPrepareOptionsMenu to run again for the new
        // configuration.
        invalidateOptionsMenu();
    }

    @Override
    public void onLocale()
    {
        invalidateOptionsMenu();
        // Closes every open UiUnit_Dialog in addition to rebuilding the menu.
        UiUnit_Dialog.closeAllDialogs();

    }

    // Overiding Option Menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        changeOptionsMenuByMode(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        boolean result = false;

        // Returning false keeps Android from showing the menu until the document has loaded.
        if(m_bLoadComplete == false)
            return false;

        // Hides the soft keyboard before the menu is prepared.
        showIme(false);

        changeOptionsMenuByMode(menu);

        result = super.onPrepareOptionsMenu(menu);

        return result;
    }

    @Override
    protected void showPropertyEditFragment()
    {
    }

    protected void changeOptionsMenuByMode(Menu menu)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


            // Reports every item as handled, including the home-as-up button enabled in onCreate,
            // so no selection reaches the base class.
            return true;
    }

    @Override
    public void onBackPressed()
    {
        // Before a successful load, back presses are ignored entirely.
        if(m_bInitialized)
        {
            m_oCoreInterface.closeEngine();
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {

        switch (a_eCommand) {
            case eUC_File_SaveAs: {
                // The first argument is cast to String, so a different type throws
                // ClassCastException. Only the first argument is read.
                String strFullPath = new String((String) a_aoArgs[0]);
                if (m_oCoreInterface != null) {
                    // The flag is set before saving starts. The path the core returns is stored
                    // through setSavePath.
                    m_bSavingOnClose = true;
                    setSavePath(m_oCoreInterface.saveDocumentAs(strFullPath));
                }
                break;
            }
            case eUC_Doc_Close_Save_No:
                // Closing without saving shuts down the engine before the activity finishes.
                m_oCoreInterface.closeEngine();
                finish();
                break;
            default:
                break;
        }
    }

    //============================================================================
    // Override - OnFocusChangeListener
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(m_oSurfaceView != null)
        {
            // Only focus changes on the document surface are handled.
            if(v == m_oSurfaceView)
            {
                if(hasFocus == false)
                {
                    // Losing focus stops the caret timer and ends any action mode.
                    m_oCaretHandler.setTimerOff();
                    finishActionMode();
                }
                else
                {
                    // Type 0 refreshes the caret. Any other object type is handled the same way as
                    // a loss of focus.
                    if(m_oObjectHandler.getObjectType() == 0)
                    {
                        m_oCaretHandler.updateCaret();
                    }
                    else
                    {
                        m_oCaretHandler.setTimerOff();
                        finishActionMode();
                    }
                }
            }
        }
    }

    @Override
    protected void onLoadComplete()
    {
        // On a processing error, m_bInitialized stays false, so no show starts and back presses
        // remain ignored. The dialog gets no command listener.
        if(m_bProcessingError)
        {
            m_oMsgDialog = new UiMessageDialog(this,
                    getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info),
                    getResources().getString(R.string.string_err_missed_object),
                    EUnitStyle.eUS_Dialog1Button);
            m_oMsgDialog.createView();
            m_oMsgDialog.show(true);
        }
        else
        {
            m_bInitialized = true;
            m_oProgressDialog.show(false);

            Intent oIntent = new Intent(UxSlideEditorShowActivity.this, UxSlideShowActivity.class);
            // Tells the show activity that this is the first show of the loaded document.
            oIntent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST);

            // Request code 9 is what onActivityResult matches to restart the show on the core and
            // close this activity.
            startActivityForResult(oIntent, 9);
        }
    }
    //============================================================================

    @Override
    public void setEvListener() {
        // Registers the same callback arrangement as onCreate and onActivityResult.
        m_oCoreInterface.setListener(m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null);
    }


}

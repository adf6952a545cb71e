/*
 * Runs a print job for a document viewer. RequestPrint (current page) or RequestMultiPrint (a page
 * range) first checks that the document is saved, then picks an output directory and asks the core
 * to render pages into it through SetPrintEx. The core reports back through OnPrintMode, where
 * each call with a path counts one more page on the progress dialog, and through OnPrintedCount,
 * which hands the rendered files to the listener or activity as a print intent request.
 * onRequestViewerPrint ends the job by deleting the files, resetting the counters and reporting
 * the result. mbPrint marks a job in progress and mbPrintCancel marks a user cancel, and both gate
 * these callbacks.
 */
package com.privenex.common.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoNotification;
import com.privenex.common.UxDocViewerBase;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

public class EvPrintHelper implements UiUnitView.OnCommandListener
{
    public static final String SAMSUNG_WIFI_PRINTING = "com.sec.android.app.mobileprint.PRINT";

    //////////////////////////////////////////////////////////////////////////////////
    // Print state
    //////////////////////////////////////////////////////////////////////////////////
    protected int m_nPrintOrientationState = 0;
    /**
     * Both orientation fields are set to the current orientation when a request starts. While
     * mbPrint is true, onConfigurationChanged moves the old value into
     * m_nBeforePrintOrientationState.
     */
    protected int m_nBeforePrintOrientationState = 0;
    /**
     * Fallback output directory. Cleanup compares mPrintDir with this path plus "/" so that files
     * in this shared location are never deleted.
     */
    private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH;
    /**
     * Set only by the progress dialog's cancel command. While it is true, OnPrintedCount returns
     * early and a null path in OnPrintMode does not report a second failure.
     */
    protected boolean mbPrintCancel;
    
    /**
     * Null until the first request and ends with "/" after one. While it is null, new
     * File(mPrintDir) throws NullPointerException, which the cleanup blocks catch.
     */
    private String mPrintDir;
    /**
     * Pages reported so far by OnPrintMode; m_nPrintMaxPage is the expected total, set only for
     * ranges of more than one page, and 0 hides the "( n / max )" text.
     */
    protected int m_nPrintCount;
    protected int m_nPrintMaxPage;
    protected int m_nPrintStartPage;
    protected int m_nPrintEndPage;
    /**
     * Captured only by RequestMultiPrint, for getZoomBeforePrint.
     */
    protected int m_nPrintZoom;
    protected boolean mbPrint;  
    
    protected CoCoreFunctionInterface m_oCoreInterface;
    protected UiProgressDialog m_oPrintProgressBar;

    UxDocViewerBase m_oActivity;
    
    //////////////////////////////////////////////////////////////////////////////////
    // interface And Listener
    //////////////////////////////////////////////////////////////////////////////////
    public interface OnPrintListener
    {
        /**
         * Receives the outcome; a_bCancle is true only when the progress dialog's cancel button
         * ended the job.
         */
        public void onPrintResult( boolean a_bResult, boolean a_bCancle );
        /**
         * Called once the rendered pages are ready and their permissions are opened.
         */
        public void RequestPrintIntent();
    }
    
    /**
     * When null, the activity's methods of the same names are called instead.
     */
    private OnPrintListener m_oPrintListener;

    /**
     * The progress dialog is built once and this helper is registered on it, so its cancel button
     * reaches onCommand.
     */
    public EvPrintHelper(UxDocViewerBase activity, OnPrintListener a_oOnPrintListener)
    {
        mbPrintCancel = false;
        mPrintDir = null;
        m_nPrintCount = 0;
        m_nPrintMaxPage = 0;
        m_nPrintStartPage = 0;
        m_nPrintEndPage = 0;
        mbPrint = false;
        m_oCoreInterface = null;
        
        m_oActivity = activity;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();

        m_oPrintListener = a_oOnPrintListener;
        
        //Print Progress
        m_oPrintProgressBar = new UiProgressDialog(m_oActivity);
        m_oPrintProgressBar.createView(m_oActivity.getString(R.string.string_common_mainmenu_print), true);
        m_oPrintProgressBar.registerCommandListener(this);       
    }
    
    public void onRequestViewerPrint(boolean a_bResult, boolean a_bCancle)
    {
        try
        {
            // Deletes each file and then the directory, but only when the path is a directory
            // other than the fallback root.
            File temp = new File(mPrintDir);
            if(temp.isDirectory() && !mPrintDir.equals(DEFAULT_PATH + "/"))
            {
                for(File file : temp.listFiles())
                    file.delete();
                
                temp.delete();
            }
        }
        catch(NullPointerException e)
        {
            // Catches a null mPrintDir or a null listFiles result. The error is shown, but the
            // state is still reset and the result is still reported.
            CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
        }

        // Resets the job state so that later callbacks see no active job.
        m_nPrintOrientationState = 0;
        m_nBeforePrintOrientationState = 0;
        m_nPrintEndPage           = 0;
        m_nPrintStartPage         = 0;
        m_nPrintMaxPage     = 0;
        m_nPrintCount = 0;
        mbPrint         = false;
        
        if(m_oPrintListener != null)
            m_oPrintListener.onPrintResult(a_bResult, a_bCancle);
        else
            m_oActivity.onPrintResult(a_bResult, a_bCancle);
    }
    
    public void setPrintResultListener(OnPrintListener a_oPrintListener)
    {
        m_oPrintListener = a_oPrintListener;
    }

    /**
     * Prints only the current page: both the start and end arguments are getCurrentPageIndex.
     */
    protected void RequestPrint()
    {
        mbPrintCancel = false;

        // A new, new-template or modified document only gets a save confirmation whose command
        // onCommand forwards to the activity, and no printing starts.
        if(m_oActivity.isNewFile() || m_oActivity.isNewTemplateFile() ||  m_oCoreInterface.isModified())
        {
            CoNotification.Confirm(m_oActivity, this, R.string.string_viewer_print_notice, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm);
            return;
        }

        // getName returns "polarisPrint" itself, so this is the private directory's name.
        File f = new File("polarisPrint");
        String dirName = f.getName();
        // getDir creates the directory when it is missing, so the fallback is used only if it
        // still does not exist.
        File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);

        if(new_dir.exists())
        {
            mPrintDir = new_dir.getPath();
        }
        else
        {
            //Directory creation failed
            mPrintDir = DEFAULT_PATH;
        }
        // mPrintDir always ends with "/", which the cleanup comparison with DEFAULT_PATH + "/"
        // relies on.
        this.mPrintDir +="/";

        m_oCoreInterface.SaveBookMark();

        m_nBeforePrintOrientationState = m_nPrintOrientationState =  m_oActivity.getResources().getConfiguration().orientation;

        m_oCoreInterface.SetPrintEx(2, m_oCoreInterface.getCurrentPageIndex(), m_oCoreInterface.getCurrentPageIndex(), null, 2, 0, null,mPrintDir);

        //Print Waiting Dialog
        if(m_oPrintProgressBar != null)
        {
            m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data),null);
            // A single page has no useful count, so the bar spins instead.
            m_oPrintProgressBar.setIndeterminate(true);
            m_oPrintProgressBar.show(true);
        }
        // onRequestViewerPrint clears this flag, and OnPrintedCount ignores completion while it is
        // false.
        mbPrint = true;
    }

    public void RequestMultiPrint(final int startpage, final int endpage)
    {
        m_nPrintEndPage           = 0;
        m_nPrintStartPage         = 0;
        mbPrintCancel = false;

        // The range is stored before the save check, so it is already in the fields even when the
        // method returns at the confirmation.
        m_nPrintStartPage = startpage;
        m_nPrintEndPage = endpage;

        if(m_oActivity.isNewFile() || m_oActivity.isNewTemplateFile() ||  m_oCoreInterface.isModified())
        {
            CoNotification.Confirm(m_oActivity, this, R.string.string_viewer_print_notice, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm);
            return;
        }

        
        File f = new File("polarisPrint");
        String dirName = f.getName();

        File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);

        if(new_dir.exists())
        {
            mPrintDir = new_dir.getPath();
        }
        else
        {
            //Directory creation failed
            mPrintDir = DEFAULT_PATH;
        }
        
        this.mPrintDir +="/";
        
        // Clears files left by an earlier job but keeps the directory. On failure the method
        // returns before any job state is set.
        try
        {
            File temp = new File(mPrintDir);
            if(temp.isDirectory() && !mPrintDir.equals(DEFAULT_PATH + "/"))
            {
                for(File file : temp.listFiles())
                	file.delete();
            }
        }catch(NullPointerException e)
        {
            CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
            return;
        }
        
        m_oCoreInterface.SaveBookMark();

        m_nBeforePrintOrientationState = m_nPrintOrientationState =  m_oActivity.getResources().getConfiguration().orientation;

        // A Handler made on this thread queues the render call for the next pass of its looper,
        // after the progress dialog below is shown and mbPrint is set.
        Handler print_handler = new Handler();
        print_handler.post(new Runnable() {          
            @Override
            public void run() 
            {
	            // Option bit 2 is always set, and 0x100 is added for the sheet editor; the values
	            // are passed to the core as they are.
	            int printoptions = 0;
	            printoptions |= 2;
            	
            	if(m_oActivity instanceof UxSheetEditorActivity)
            		printoptions |= 0x100;
            	
            	m_oCoreInterface.SetPrintEx(2, m_nPrintStartPage, m_nPrintEndPage, null, printoptions, 0, null, mPrintDir);
            }
        });

        
        if(m_oPrintProgressBar != null)
        {
            // A range of more than one page gets a counting bar; for example pages 3 to 7 give a
            // maximum of 5 starting at 0. A single page, or an end before the start, gets a
            // spinning bar.
            if((endpage - startpage) > 0)
            {
                m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data),null);
                m_oPrintProgressBar.setIndeterminate(false);
                m_nPrintMaxPage = (endpage - startpage) + 1;
                m_oPrintProgressBar.setProgressMax(m_nPrintMaxPage);
                m_oPrintProgressBar.setProgress(0);
                m_oPrintProgressBar.show(true);
            }
            else
            {
                m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data),null);
                m_oPrintProgressBar.setIndeterminate(true);
                m_oPrintProgressBar.show(true);
            }
        }

        m_nPrintZoom = m_oCoreInterface.getCurrentZoomRatio();
        mbPrint = true;
    }

    /**
     * Hides the dialog and resets the counters every time, even when no job is active or the job
     * was cancelled.
     */
    public void OnPrintedCount(int nTotalCount)
    {
        if(m_oPrintProgressBar != null)
            m_oPrintProgressBar.show(false);

        m_nPrintCount = 0;
        m_nPrintMaxPage = 0;

        if(!mbPrint || mbPrintCancel)
            return ;

        // Zero rendered pages counts as a failure, which is reported from a posted runnable on
        // this thread's looper.
        if(nTotalCount < 1)
        {
            Handler oPostHandler = new Handler();
            oPostHandler.post(new Runnable()
            {
                public void run()
                {
                    onRequestViewerPrint(false,false);
                }
            });
        }
        else
        {
            // The print app reads the pages, so they are readable by all; only this app writes them
            if(android.os.Build.VERSION.SDK_INT >= 14)
            {
                File f = new File("polarisPrint");
                String dirName = f.getName();
                File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);
                // Directory: readable and executable by everyone, writable by the owner only. The
                // same pattern applies to each file below.
                new_dir.setReadable(true,false);
                new_dir.setWritable(true,true);
                new_dir.setExecutable(true,false);
                File[] oPrintFiles = new_dir.listFiles();
                for(File file : oPrintFiles)
                {
                    file.setReadable(true,false);
                    file.setWritable(true,true);
                }
            }
            if(m_oPrintListener != null)
                m_oPrintListener.RequestPrintIntent();
            else
                m_oActivity.RequestPrintIntent();
        }
    }

    /**
     * A null path marks a failed render unless the job was cancelled. A null path during a cancel
     * falls to the counting branch.
     */
    public void OnPrintMode(String a_strPrintPath)
    {
        Handler oPostHandler;

        if(a_strPrintPath == null && !mbPrintCancel)
        {
            if(m_oPrintProgressBar != null)
                m_oPrintProgressBar.show(false);

            // Cancels the core and reports failure from a posted runnable on this thread's looper.
            oPostHandler = new Handler();
            oPostHandler.post(new Runnable()
            {
                public void run()
                {
                    m_oCoreInterface.Cancel();
                    onRequestViewerPrint(false, false);
                }
            });
        }
        else
        {
            // For example, the second page of a five-page range shows "( 2 / 5 )" and sets the bar
            // to 2.
            m_nPrintCount++;

            if(m_oPrintProgressBar != null && m_oPrintProgressBar.isShow() && m_nPrintMaxPage > 0)
            {
                m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data) ,"( "+m_nPrintCount+" / "+m_nPrintMaxPage+" )");
                m_oPrintProgressBar.setProgress(m_nPrintCount);
            }
        }
    }

    public boolean isPrint()
    {
        return mbPrint;
    }

    public String getPrintdir()
    {
        return mPrintDir;
    } 

    public void setPrint(boolean a_bPrint)
    {
        mbPrint = a_bPrint;
    }
    
    public int getZoomBeforePrint()
    {
        return m_nPrintZoom;
    }
    
    public int getPrintBeforeOrientationState()
    {
        return m_nBeforePrintOrientationState;
    }
 
    //////////////////////////////////////////////////////////////////////////////////
    // @ 다국어
    //////////////////////////////////////////////////////////////////////////////////
    public void onLocale()
    {
        // Refreshes the dialog title and button text after a language change.
        if(null != m_oPrintProgressBar)
        {
            m_oPrintProgressBar.setTitle( m_oActivity.getString(R.string.string_common_mainmenu_print));
            m_oPrintProgressBar.relocalButton();
        }
    }  
    
    //////////////////////////////////////////////////////////////////////////////////
    //  Command Listener
    //////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
    {
        if (a_eCommand == EUnitCommand.eUC_ProgressCancel)
        {
            // The flag is set before cancelling the core so that later OnPrintedCount or null
            // OnPrintMode callbacks do not report the job again.
            mbPrintCancel = true;
            m_oCoreInterface.Cancel();
            onRequestViewerPrint(false, true);
        }
        else if (a_eCommand == EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm)
        {
            // Passes the save confirmation to the activity, which owns saving.
            m_oActivity.onCommand(a_oView, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    // orientation state
    //////////////////////////////////////////////////////////////////////////////////
    public void onConfigurationChanged(Configuration newConfig)
    {
        if(mbPrint)
        {
            // Example: a job starts in portrait and the device turns to landscape; the before
            // field becomes portrait and the current field becomes landscape.
            if( newConfig.orientation != m_nPrintOrientationState)
            {
                m_nBeforePrintOrientationState = m_nPrintOrientationState;
                m_nPrintOrientationState = newConfig.orientation;
            }
        }
    }
}

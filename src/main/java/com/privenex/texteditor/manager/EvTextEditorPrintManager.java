package com.privenex.texteditor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.helpers.EvPrintHelper;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;

/**
 * Prints the text editor's document the way EvPrintHelper prints for the viewers: the pages are
 * rendered as PNG images into the print folder (here by TextImageMaker, line by line), then the
 * listener is asked for the print intent and onRequestViewerPrint clears the folder afterwards.
 */
public class EvTextEditorPrintManager implements UiUnitView.OnCommandListener, Handler.Callback
{
	private static final String TAG = "EvTextEditorPrintManager";
	private static final String PRINT_DIR_NAME = "polarisPrint";
	
	/** TextImageMaker reports each page it writes with this message, arg1 being the page count. */
	private static final int MSG_PAGE_WRITTEN = -4;
	
	/** Same interface as the viewers' print listener. */
	public interface OnPrintListener extends EvPrintHelper.OnPrintListener
	{
	}
	
	private EditCtrl m_EditText;
	/** Page resolution index passed to TextImageMaker.SetInitializeInfo (2 is 1240 x 1753). */
	private int m_nDpiInfo;
	private Activity m_oActivity;
	private OnPrintListener m_oPrintListener;
	private Handler m_oHandler;
	private UiProgressDialog m_oProgress = null;
	
	private String m_strPrintDir = null;
	private volatile boolean m_bPrintCancel = false;
	/** Set from print() until the worker thread has finished with the print folder. */
	private boolean m_bWorking = false;
	
	public EvTextEditorPrintManager(EditCtrl a_EditText, int a_nDpiInfo, Activity a_oActivity, OnPrintListener a_oPrintListener)
	{
		m_EditText = a_EditText;
		m_nDpiInfo = a_nDpiInfo;
		m_oActivity = a_oActivity;
		m_oPrintListener = a_oPrintListener;
		m_oHandler = new Handler(this);
	}
	
	/**
	 * Starts a print job: the whole document is read here, on the UI thread that also edits it,
	 * and the pages are drawn on a worker thread under a cancelable progress dialog.
	 */
	public void print()
	{
		if( m_bWorking )
			return;
		
		File oDir = m_oActivity.getDir(PRINT_DIR_NAME, Context.MODE_PRIVATE);
		if( oDir == null || !oDir.isDirectory() )
		{
			onRequestViewerPrint(false, false);
			return;
		}
		m_strPrintDir = oDir.getPath() + "/";
		deletePrintFiles(false);
		
		m_bWorking = true;
		m_bPrintCancel = false;
		
		final String strText = getDocumentText();
		
		if( m_oProgress == null )
		{
			m_oProgress = new UiProgressDialog(m_oActivity);
			m_oProgress.createView(m_oActivity.getString(R.string.string_common_mainmenu_print), true);
			m_oProgress.registerCommandListener(this);
		}
		m_oProgress.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data), null);
		m_oProgress.setIndeterminate(true);
		m_oProgress.show(true);
		
		new Thread(new Runnable() {
			public void run()
			{
				final int nPages = makePages(strText);
				
				m_oHandler.post(new Runnable() {
					public void run()
					{
						onPagesMade(nPages);
					}
				});
			}
		}).start();
	}
	
	public String getPrintdir()
	{
		return m_strPrintDir;
	}
	
	/**
	 * Ends the job: removes the page images and the folder and reports the result.
	 */
	public void onRequestViewerPrint(boolean a_bResult, boolean a_bCancle)
	{
		deletePrintFiles(true);
		
		if( m_oPrintListener != null )
			m_oPrintListener.onPrintResult(a_bResult, a_bCancle);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( a_eCommand == EUnitCommand.eUC_ProgressCancel && m_bWorking && !m_bPrintCancel )
		{
			m_bPrintCancel = true;
			onRequestViewerPrint(false, true);
		}
	}
	
	@Override
	public boolean handleMessage(Message a_oMsg)
	{
		if( a_oMsg.what == MSG_PAGE_WRITTEN && m_oProgress != null && m_oProgress.isShow() && !m_bPrintCancel )
		{
			m_oProgress.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data), "( " + a_oMsg.arg1 + " )");
			return true;
		}
		
		return false;
	}
	
	private void onPagesMade(int a_nPages)
	{
		m_bWorking = false;
		if( m_oProgress != null )
			m_oProgress.show(false);
		
		// A cancelled job was already reported when the cancel button was pressed; only the pages
		// the worker wrote since then are left to remove.
		if( m_bPrintCancel )
		{
			deletePrintFiles(true);
			return;
		}
		
		if( a_nPages < 1 )
		{
			onRequestViewerPrint(false, false);
			return;
		}
		
		// The print service runs in another application, so the pages must be readable by it.
		File oDir = new File(m_strPrintDir);
		oDir.setReadable(true, false);
		oDir.setExecutable(true, false);
		File[] aoPages = oDir.listFiles();
		if( aoPages != null )
		{
			for( File oPage : aoPages )
				oPage.setReadable(true, false);
		}
		
		if( m_oPrintListener != null )
			m_oPrintListener.RequestPrintIntent();
	}
	
	private String getDocumentText()
	{
		StringBuilder strText = new StringBuilder();
		// getBlockCount() first writes pending edits back, so every block below is complete.
		int nBlockCount = m_EditText.getBlockCount();
		
		for( int nBlock = 1; nBlock <= nBlockCount; nBlock++ )
			strText.append(m_EditText.getBlockText(nBlock));
		
		return strText.toString();
	}
	
	/**
	 * Returns the number of pages written, or 0 on failure or cancel.
	 */
	private int makePages(String a_strText)
	{
		TextImageMaker oMaker = new TextImageMaker();
		oMaker.setImageProcessingHandler(m_oHandler);
		
		try
		{
			if( !oMaker.SetInitializeInfo(m_strPrintDir, m_nDpiInfo, 1) )
				return 0;
			
			ArrayList<String> aLines = layoutLines(a_strText, oMaker);
			oMaker.maxLine = aLines.size();
			
			int nResult = -1;
			for( String strLine : aLines )
			{
				if( m_bPrintCancel )
				{
					oMaker.sBitmap.recycle();
					return 0;
				}
				nResult = oMaker.MakeImage(strLine);
			}
			
			return Math.max(nResult, 0);
		}
		catch( Exception e )
		{
			CoLog.e(TAG, "makePages: " + e.getMessage());
			return 0;
		}
	}
	
	/**
	 * Splits the text into paragraphs and wraps each to the page width at the maker's font size,
	 * breaking after the last space that fits when there is one.
	 */
	private ArrayList<String> layoutLines(String a_strText, TextImageMaker a_oMaker)
	{
		ArrayList<String> aLines = new ArrayList<String>();
		
		Paint oPaint = new Paint();
		oPaint.setAntiAlias(true);
		oPaint.setTextSize(a_oMaker.m_fontSize);
		float fWidth = a_oMaker.sBitmap.getWidth() - 2 * a_oMaker.m_marginDefault;
		
		String[] astrParagraphs = a_strText.replace("\r", "").replace("\t", "    ").split("\n", -1);
		for( String strParagraph : astrParagraphs )
		{
			if( strParagraph.length() == 0 )
			{
				aLines.add("");
				continue;
			}
			
			String strRest = strParagraph;
			while( strRest.length() > 0 )
			{
				int nFit = Math.max(1, oPaint.breakText(strRest, true, fWidth, null));
				
				if( nFit < strRest.length() )
				{
					int nSpace = strRest.lastIndexOf(' ', nFit - 1);
					if( nSpace > 0 )
						nFit = nSpace + 1;
				}
				
				aLines.add(strRest.substring(0, nFit));
				strRest = strRest.substring(nFit);
			}
		}
		
		return aLines;
	}
	
	/**
	 * Deletes the page images, and the folder itself when a_bFolder is set.
	 */
	private void deletePrintFiles(boolean a_bFolder)
	{
		if( m_strPrintDir == null )
			return;
		
		File oDir = new File(m_strPrintDir);
		File[] aoFiles = oDir.listFiles();
		if( aoFiles != null )
		{
			for( File oFile : aoFiles )
				oFile.delete();
		}
		
		if( a_bFolder )
			oDir.delete();
	}
}

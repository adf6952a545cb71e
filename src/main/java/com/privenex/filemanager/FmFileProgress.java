package com.privenex.filemanager;

import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static holder for the progress dialogs. When instant mode is on and an instant
 * dialog is set, the instant dialog replaces the normal dialog for showing and for text.
 */
public class FmFileProgress
{
	// Member variable
	private static UiListProgressDialog	m_oListDialog				= null;
	private static UiProgressDialog			m_oProgressDialog			= null;		// Progress dialog
	private static UiUnit_Progressbar		m_oTitleProgressDialog		= null;		// Small Progress
	private static UiProgressDialog			m_oTransferProgressDialog	= null;		// Transfer progress dialog
	private static UiProgressDialog			m_oInstantProgressDialog	= null;		// Instant Progress Dialog
	private static boolean					m_bInstantProgressMode		= false;
	
	// Resource
	private static int m_nNormalProgressTitleID		= 0;	// normal progress Title ID for orientation change
	private static int m_nNormalProgressMessageID	= 0;	// normal progress Message ID for orientation change
	private static Object[] m_oNormalProgressObjects;

	private static int m_nTransperProgressTitleID	= 0;	// transfer progress Title ID for orientation change
	private static int m_nTransperProgressMessageID	= 0;	// transfer progress Message ID for orientation change
	private static String m_strTransperProgressText	= null;	// transfer display text
	private static int m_nProgress					= 0;	// transfer progress value
	public static Thread m_oProgressThread = null;
	private static Object[] m_oTransperProgressObjects;

	/**
	 * Set the normal progress list
	 * @param a_oListDialog Normal progress list
	 * */
	public static void setProgress( UiListProgressDialog a_oListDialog )
	{
		// This overload leaves the small progress untouched.
		m_oProgressDialog = a_oListDialog;
	}
	
	/**
	 * Set the normal progress dialog
	 * @param a_oProgressDialog Normal progress dialog
	 * @param a_oTitleProgressDialog Small progress dialog
	 * */
	public static void setProgress( UiProgressDialog a_oProgressDialog, UiUnit_Progressbar a_oTitleProgressDialog )
	{
		// Acts only on a real change. The old small progress is hidden before it is replaced, so
		// it is not left visible with no reference kept to it.
		if( m_oProgressDialog != a_oProgressDialog )
		{
			m_oProgressDialog = a_oProgressDialog;
			
			if( m_oTitleProgressDialog != null )
				m_oTitleProgressDialog.show( false );

			m_oTitleProgressDialog = a_oTitleProgressDialog;
		}
	}

	/**
	 * Show the normal progress dialog
	 * */
	public static void startProgress()
	{
		if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
		{
			m_oInstantProgressDialog.show( true );
		}
		else if( m_oProgressDialog != null )
		{
			m_oProgressDialog.show( true );
		}
	}
		
	/**
	 * Set a Transfer Progress
	 * 
	 * @param a_oProgressDialog Dialog for Transfer Progress
	 * */
	public static void setTransferProgress( UiProgressDialog a_oProgressDialog )
	{
		m_oTransferProgressDialog = a_oProgressDialog;
	}

	/**
	 * Set a Instant Progress
	 * 
	 * @param a_oProgressDialog Dialog for Instant Progress
	 * */
	public static void setInstantProgress( UiProgressDialog a_oProgressDialog )
	{
		m_oInstantProgressDialog = a_oProgressDialog;
	}

	/**
	 * Set a Instant Progress Mode
	 * */
	public static void setInstantProgressMode()
	{
		// The flag stays set until stopProgress, which clears it only when an instant dialog is
		// present.
		m_bInstantProgressMode = true;
	}
	
	/**
	 * Show the Small progress dialog
	 * */
	public static void startTitleProgress()
	{
		if( m_oTitleProgressDialog != null )
		{
			m_oTitleProgressDialog.show( true );
		}
	}
	
	/**
	 * Show the Normal Progress directly after changing the text
	 * 
	 * @param a_strTitle title of normal progress
	 * @param a_strProgressText body of normal progress 
	 * */
	public static void startProgress( String a_strTitle, String a_strProgressText )
	{
		// Does nothing unless a normal dialog is set, even when instant mode would show the
		// instant dialog instead.
		if( m_oProgressDialog != null )
		{
			setProgressText( a_strTitle, a_strProgressText );
			
			if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show( true );
			}
			else
			{
				m_oProgressDialog.show( true );
			}
				
		}			
	}
	
	/**
	 * Show the Normal Progress directly after changing the text
	 * 
	 * @param a_nTitleID title of normal progress in string Resource ID
	 * @param a_nMessageID body of normal progress in string Resource ID 
	 * */
	public static void startProgress( int a_nTitleID, int a_nMessageID )
	{
		if( m_oProgressDialog != null )
		{
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			// Change the Resource ID into the String
			if( m_nNormalProgressTitleID != 0 )
				strTitle = m_oProgressDialog.getResourceName( m_nNormalProgressTitleID );
			
			if( m_nNormalProgressMessageID != 0 )
				strMessage = m_oProgressDialog.getResourceName( m_nNormalProgressMessageID );
			
			setProgressText( strTitle, strMessage );
			
			if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show( true );
			}
			else
			{
				m_oProgressDialog.show( true );
			}
				
		}			
	}
	
	/**
	 * Show the Normal Progress with the message formatted by the given arguments
	 * 
	 * @param a_nTitleID title of normal progress in string Resource ID
	 * @param a_nMessageID body of normal progress in string Resource ID
	 * @param args format arguments for the body
	 * */
	public static void startProgress( int a_nTitleID, int a_nMessageID, Object... args  )
	{
		if( m_oProgressDialog != null )
		{
			// An empty args array keeps the objects stored by an earlier call, and relocaleText
			// formats the message with them.
			if( args.length != 0 )
			{
				m_oNormalProgressObjects = null;
				m_oNormalProgressObjects = args;
			}
			
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			// Change the Resource ID into the String
			if( m_nNormalProgressTitleID != 0 )
				strTitle = m_oProgressDialog.getResourceName( m_nNormalProgressTitleID );
			
			if( m_nNormalProgressMessageID != 0 )
				strMessage = m_oProgressDialog.getResourceName( m_nNormalProgressMessageID );
			
			// With args but a message ID of 0, strMessage is still null here, and String.format
			// then throws a NullPointerException.
			if( args.length != 0 )
				strMessage = String.format( strMessage, m_oNormalProgressObjects );
			
			setProgressText( strTitle, strMessage );
			
			if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show( true );
			}
			else
			{
				m_oProgressDialog.show( true );
			}
				
		}			
	}
	
	/**
	 * Show the Transfer List Progress directly after changing the text
	 * Mainly for File Transfer
	 * */
	public static void startTransferProgress()
	{
		// The normal dialog is hidden first so that it and the transfer dialog are never shown
		// together.
		if( m_oProgressDialog != null )
			m_oProgressDialog.show( false );
		
		if( m_oTransferProgressDialog != null )
		{
			String strProgressTitle = null;
			String strProgressText = null;

			// Reuses the resource IDs stored by the last call of the two- or three-argument
			// overload. Both IDs are 0 before any such call.
			if( m_nTransperProgressTitleID != 0 )
				strProgressTitle = m_oTransferProgressDialog.getResourceName( m_nTransperProgressTitleID );
			
			if( m_nTransperProgressMessageID != 0 )
				strProgressText = m_oTransferProgressDialog.getResourceName( m_nTransperProgressMessageID );
			
			int nTotalCount = 0;
			int nCompleteCount = 0;
			
			// In sync mode both counts are the iterator index, so the text reads "( n / n )" and
			// the bar shows 100 once n is above 0. In async mode the current item is not yet
			// counted: index 3 of 10 gives "( 2 / 10 )" and a bar of 20.
			if(!FmFileOperatorSync.getAsyncOperation())
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			}
			else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex() - 1;
			}
			
			// When the message ID is 0, strProgressText is null, and Java string concatenation
			// renders it as "null".
			strProgressText = strProgressText+" ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			
			m_oTransferProgressDialog.setHorizonProgressText( strProgressTitle, strProgressText );
			
			// Skips the bar update when the total is 0, to avoid an ArithmeticException from
			// dividing by zero.
			if( nTotalCount != 0 )
				m_oTransferProgressDialog.setProgress( (nCompleteCount*100) / nTotalCount );
			
			m_oTransferProgressDialog.show( true );
		}
	}
	
	/**
	 * Show the Transfer List Progress directly after changing the text
	 * Mainly for File Transfer
	 * 
	 * @param a_nTitleID progress title in string Resource ID
	 * @param a_nMessageID progress body in string Resource ID 
	 * */
	public static void startTransferProgress( int a_nTitleID, int a_nMessageID )
	{
		if( m_oProgressDialog != null )
			m_oProgressDialog.show( false );
		
		if( m_oTransferProgressDialog != null )
		{
			m_nTransperProgressTitleID	= a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			String strTitle		= null;
			String strMessage	= null;
			
			// Change the Resource ID into the String
			if( m_nTransperProgressTitleID != 0 )
				strTitle = m_oTransferProgressDialog.getResourceName( m_nTransperProgressTitleID );
			
			if( m_nTransperProgressMessageID != 0 )
				strMessage = m_oTransferProgressDialog.getResourceName( m_nTransperProgressMessageID );

			int nTotalCount = 0;
			int nCompleteCount = 0;

			if(!FmFileOperatorSync.getAsyncOperation())
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			}
			else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex()-1;
			}
			
			strMessage = strMessage+" ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			m_oTransferProgressDialog.setHorizonProgressText( strTitle, strMessage );
	
			if( nTotalCount != 0 )
				m_oTransferProgressDialog.setProgress( (nCompleteCount*100) / nTotalCount ) ;
			
			m_oTransferProgressDialog.show( true );
		}
		
	}
		
	/***
	 * Show the Transfer Progress Bar for Web Transfer Function
	 * 
	 * @param a_nTitleID progress title in string Resource ID
	 * @param a_nMessageID progress body in string Resource ID
	 * @param a_nMax max value of progress
	 */
	public static void startTransferProgress( int a_nTitleID, int a_nMessageID, int a_nMax )
	{
		// Hide the normal progress bar
		if( m_oProgressDialog != null )
			m_oProgressDialog.show( false );
		
		// Show the transfer progress bar for web
		if( m_oTransferProgressDialog != null )
		{
			m_nTransperProgressTitleID	= a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			// Caches the message text that setHorizonAccumulateProgressText puts in front of each
			// update. An ID of 0 keeps the text from an earlier call.
			if( m_nTransperProgressMessageID != 0 )
				m_strTransperProgressText = m_oTransferProgressDialog.getResourceName( m_nTransperProgressMessageID );
			
			// Clears the accumulator before setProgressIncreaseBy(0) pushes 0 to the bar.
			m_nProgress = 0;
			
			String strTitle = null;
			
			if( m_nTransperProgressTitleID != 0 )
				strTitle = m_oTransferProgressDialog.getResourceName( m_nTransperProgressTitleID );
			
			setProgressIncreaseBy( 0 );
			setHorizonAccumulateProgressText(strTitle, null, 0 );
			m_oTransferProgressDialog.show( true );
		}
		
	}

	/**
	 * Set a Transfer Progress Mode
	 * 
	 * @param a_bCopy copy mode parameter
	 * */
	public static void setTransferMode(	boolean a_bCopy )
	{
		// The transfer dialog must be a UiListProgressDialog here, or the cast throws a
		// ClassCastException.
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setModeAsCopy( a_bCopy );
	}

	public static void setWebTransferMode(boolean a_bDownload )
	{
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setModeAsDownload( a_bDownload );
	}

	/**
	 * Set the progress value and the text of the Transfer Progress for Web Transfer
	 * 
	 * @param a_strTitle title of the progress
	 * @param a_strProgressText text appended to the transfer display text
	 * @param a_nIncrease new progress value
	 */
	public static void setHorizonAccumulateProgressText( String a_strTitle, String a_strProgressText, int a_nIncrease )
	{
		// Set the Transfer Progress dialog
		String strProgressText = m_strTransperProgressText+"   " + a_strProgressText;
		
		// Only stores the value and does not redraw the bar; the next setProgressIncreaseBy adds
		// to it. For example, passing 40 here and then calling setProgressIncreaseBy(5) shows 45.
		m_nProgress = a_nIncrease;
		
		m_oTransferProgressDialog.setHorizonProgressText( a_strTitle, strProgressText );
	}
	
	/**
	 * Increase the Progress Bar value for Web transfer
	 * 
	 * @param a_nProgress increase value
	 */
	public static void setProgressIncreaseBy( int a_nProgress )
	{
		// Cumulative value, reset to 0 by the three-argument startTransferProgress,
		// setCurrentTransferItem and setWebTransferItem. There is no null check, so the transfer
		// dialog must already be set.
		m_nProgress += a_nProgress;
		
		m_oTransferProgressDialog.setProgress( m_nProgress );
	}
	
	/**
	 * Returns a Transfer progress status
	 * 
	 * @return show or hide the progress
	 */
	public static boolean isShowTransferProgress()
	{
		if( m_oTransferProgressDialog == null )
			return false;
		
		return m_oTransferProgressDialog.isShow();
	}
	
	/**
	 * Returns a Normal progress status
	 * 
	 * @return show or hide the progress
	 */
	public static boolean isShowNormalProgress()
	{
		if( m_oProgressDialog == null )
			return false;
		
		return m_oProgressDialog.isShow();
	}

	/**
	 * Returns a Instant progress status
	 * 
	 * @return show or hide the progress
	 */
	public static boolean isShowInstantProgress()
	{
		if( m_oInstantProgressDialog == null )
			return false;
		
		return m_oInstantProgressDialog.isShow();
	}
	
	/**
	 * Set and change the text of the normal progress bar
	 * 
	 * @param a_strTitle Title of the normal progress bar
	 * @param a_strProgressText Message of the normal progress bar
	 * */
	public static void setProgressText( String a_strTitle, String a_strProgressText )
	{
		if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
			m_oInstantProgressDialog.setProgressText( a_strTitle, a_strProgressText );
		else if( m_oProgressDialog != null )
			m_oProgressDialog.setProgressText( a_strTitle, a_strProgressText );
	}
	
	/**
	 * Set the Title of Transfer Progress dialog
	 * 
	 * @param strTitle The Title
	 */
	public static void setProgressTitle( CharSequence strTitle )
	{
		// Requires the transfer dialog to be set; there is no null check.
		m_oTransferProgressDialog.setTitle( strTitle );
	}
	
	/**
	 * Show the Transfer Progress Dialog
	 */
	public static void showTransferProgress()
	{
		if( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.show( true );
	}

	/**
	 * Set the File list on Progress Dialog 
	 * For File Transfer
	 * 
	 * @param a_oItems List of file
	 * */
	public static void addTransferList( ArrayList<String> a_oItems )
	{
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).addItems( a_oItems );
	}
	
	/**
	 * Set the File list on Progress Dialog 
	 * For File Transfer
	 * 
	 * @param a_oItems List of file
	 * */
	public static void addTransferList( List<String> a_oItems )
	{
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).addItems( a_oItems );
	}

	/**
	 * Set the current file on the Progress Dialog
	 * For File Transfer
	 * 
	 * @param a_szFilePath File
	 * */
	public static void setCurrentTransferItem( String a_szFilePath )
	{
		// The per-file accumulator is reset even when no transfer dialog is set.
		m_nProgress = 0;
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setCurrentProcessFile( a_szFilePath );
	}

	/**
	 * Set the Web process file name with the current file on the Progress Dialog
	 * For Web File Transfer
	 * 
	 * @param a_szFilePath File
	 * */
	public static void setWebTransferItem( String a_szFilePath )
	{
		m_nProgress = 0;
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setWebProcessFile( a_szFilePath );
	}

	public static void renameWebTransferItem( String a_szFileOverWritePath )
	{
		if( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).renameWebTransferItem( a_szFileOverWritePath );
	}
	
	/**
	 * Hide or cancel all of progress bars
	 * */
	public static void stopProgress()
	{
		// Instant mode ends here, so the next startProgress falls back to the normal dialog.
		if(m_oInstantProgressDialog != null && m_bInstantProgressMode )
		{
			m_oInstantProgressDialog.show( false );
			m_bInstantProgressMode = false;
		}
		
		if( m_oProgressDialog != null )
			m_oProgressDialog.show( false );

		if( m_oTitleProgressDialog != null )
			m_oTitleProgressDialog.show( false );
		
		if( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.show( false );
	}
	
	/**
	 * Buttons listener when the progress dialog is shown
	 * If the button is pressed, event listening occur
	 * 
	 * @param a_oOnCommandListener Callback listener
	 * */
	public static void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener )
	{
		// The small progress gets no listener.
		if( m_oInstantProgressDialog != null )
			m_oInstantProgressDialog.registerCommandListener( a_oOnCommandListener );

		if( m_oProgressDialog != null )
			m_oProgressDialog.registerCommandListener( a_oOnCommandListener );

		if( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.registerCommandListener( a_oOnCommandListener );
	}
	
	/**
	 * the settings for the normal progress bar when orientation change of devices
	 * */
	public static void relocaleText()
	{
		// strTitle and strMessage are shared across the three blocks below, so a zero ID leaves
		// the text produced by the previous block in place.
		if( m_oProgressDialog != null || m_oTransferProgressDialog != null )
		{
			String strTitle = null;
			String strMessage = null;

			if( m_oInstantProgressDialog != null )
			{
				if( m_nNormalProgressTitleID != 0 )
					strTitle = m_oInstantProgressDialog.getResourceName( m_nNormalProgressTitleID );
				
				if( m_nNormalProgressMessageID != 0 )
					strMessage = m_oInstantProgressDialog.getResourceName( m_nNormalProgressMessageID );
				
				if( m_oNormalProgressObjects != null )
					strMessage = String.format( strMessage, m_oNormalProgressObjects );
				
				m_oInstantProgressDialog.setProgressText( strTitle, strMessage );
				m_oInstantProgressDialog.relocalButton();				
			}
			
			if( m_oProgressDialog != null )
			{
				if( m_nNormalProgressTitleID != 0 )
					strTitle = m_oProgressDialog.getResourceName( m_nNormalProgressTitleID );
				
				if( m_nNormalProgressMessageID != 0 )
					strMessage = m_oProgressDialog.getResourceName( m_nNormalProgressMessageID );
				
				if( m_oNormalProgressObjects != null )
					strMessage = String.format( strMessage, m_oNormalProgressObjects );
				
				m_oProgressDialog.setProgressText( strTitle, strMessage );
				m_oProgressDialog.relocalButton();				
			}

			if( m_oTransferProgressDialog != null )
			{
				if( m_nTransperProgressTitleID != 0 )
					strTitle =  m_oTransferProgressDialog.getResourceName( m_nTransperProgressTitleID );
				
				if( m_nTransperProgressMessageID != 0 )
					strMessage =  m_oTransferProgressDialog.getResourceName( m_nTransperProgressMessageID );
				
				if( m_oTransperProgressObjects != null )
					strMessage = String.format( strMessage, m_oTransperProgressObjects );
				
				m_oTransferProgressDialog.setProgressText( strTitle, strMessage );
				m_oTransferProgressDialog.relocalButton();								
			}
		}		
	}
	
	/**
	 * Hides everything before dropping the references. Stored resource IDs and format objects are
	 * kept.
	 */
	public static void initProgress()
	{
		stopProgress();
		
		m_oInstantProgressDialog	= null;
		m_oProgressDialog			= null;
		m_oTransferProgressDialog	= null;
		m_oTitleProgressDialog		= null;		
	}
	
	/**
	 * Only the instant and normal dialogs are changed. The transfer dialog keeps its own cancel
	 * setting.
	 */
	public static void setCancelEnable( boolean a_bEnable )
	{
		if( m_oInstantProgressDialog != null )
			m_oInstantProgressDialog.setCancelable( a_bEnable );

		if( m_oProgressDialog != null )
			m_oProgressDialog.setCancelable( a_bEnable );
	}
}

/*
 * Routes thumbnail requests into one queue per request type, each holding up to three sub-queues
 * that feed the document (0), media (1) and text (2) loaders, and hands work to those loaders by
 * queue priority. addQueue chooses a sub-queue from the file type, enqueues the file and calls
 * requestNext, which finds, for each loader, the non-empty sub-queue with the smallest priority
 * number and starts its next file if that loader is idle. Loaders report back through the
 * ThumbnailLoadInnerListner callbacks; completion and timeout are posted to a Handler 30 ms later,
 * where completion triggers requestNext and a timeout re-adds the file to the timeout queue with a
 * longer time limit. A queue's priority is its position in m_oQueueList, and the timeout queue is
 * moved to the last position whenever priorities are rearranged; createQueue must run for a
 * request type before the methods that index its queue without a null check.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.privenex.PolarisOffice;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.thumbnail.ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE;

import java.util.LinkedList;

public class ThumbnailQueueMgr implements ThumbnailLoader.ThumbnailLoadInnerListner
{
	
	private static final String LOG_TAG = "ThumbnailQueueMgr.java";
	
	/**
	 * The three loaders, indexed 0 document, 1 media, 2 text; the same indices select sub-queues
	 * through getQueueObject.
	 */
	private ThumbnailLoader[] m_oThumbnailLoader;
	
	/**
	 * Indexed by request type; a null slot means no queue was created for that type.
	 */
	private ThumbnailQueue[] m_oThumbnailQueue;
	/**
	 * Scratch table rebuilt on every findUnassignedValue call: slot p holds p when some queue
	 * already has priority p, otherwise UNUSED_PRIORITY.
	 */
	private int[] m_nUsablePriorityNum;			//지정가능한 우선순위를 저장할 array
	private int[] m_nHighPriorityReqType;
	
	/**
	 * The order of this list is the priority order: setQueuePriority writes each queue's index
	 * here as its priority, so position 0 is served first.
	 */
	private LinkedList<ThumbnailQueue> m_oQueueList;
	
	private Handler m_oHandler;
	
	/**
	 * Delay in milliseconds before a posted completion or timeout message is handled.
	 */
	private final static int MESSEGE_DELAYED_TIME = 30;
	private final static int THE_HIGHEST_PRIORITY = 0;
	/**
	 * Returned when no queue exists for a type; requestNext skips queues whose priority is below
	 * zero.
	 */
	private final static int UNUSED_PRIORITY = -1;
	
	public interface E_THUMBNAIL_AFTER_WHAT
	{
		int AFTER_LOAD_COMPLETE 		= 0;
		int AFTER_CANCELED_BY_TIMEOUT 	= 1;
	}
	
	/** *******************************************************************
	 * <br>Description	: constructor for ThumbnailQueueManager 
	 *********************************************************************/
	public ThumbnailQueueMgr()
	{
		m_oThumbnailLoader = new ThumbnailLoader[ 3 ];
		// Both arrays are indexed by request type, so every a_eReqType passed in must be in
		// 0..REQTYPE_MAX-1.
		m_oThumbnailQueue  = new ThumbnailQueue[ E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX ];
		m_nUsablePriorityNum = new int[ E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX ];
		m_nHighPriorityReqType = new int[ 3 ];
		m_oQueueList = new LinkedList<ThumbnailQueue>();
		
		// The no-argument Handler binds to the Looper of the thread that builds this manager, so
		// requestNext and the timeout re-queue run on that thread whatever thread the loader calls
		// back from.
		m_oHandler = new Handler()
		{
			/** *******************************************************************
			 * <br>Description	: handling message delivered Thumbnail loader
			 * @param msg		: message delivered Thumbnail loader 
			 *********************************************************************/
			@Override
			public void handleMessage( Message msg )
			{
				// A completed load frees a loader, so the next queued file can be dispatched.
				if ( msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE )
				{
					requestNext();
				}
				else if ( msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT )
				{
					// arg1 carries the original request type and arg2 the increased time limit, as
					// packed by onCancelByTimeOut.
					addQueue(E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT,(String)(msg.obj), msg.arg1, msg.arg2);
				}
			}
		};
		
		// loader index: 0 document, 1 media, 2 text
		m_oThumbnailLoader[ 0 ] = new DocThumbnailLoader( this );
		m_oThumbnailLoader[ 1 ] = new MediaThumbnailLoader( this );
		m_oThumbnailLoader[ 2 ] = new TxtThumbnailLoader( this );
		
		// The timeout queue exists from the start so rearrangeQueueList can always move it to the
		// end; later queues are created by the caller.
		createQueue( E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT, 3 );
		
		for(int i=0;i <E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; i++)
		{
			m_nUsablePriorityNum[ i ] = UNUSED_PRIORITY;
		}
	}
	/** *******************************************************************
	 * <br>Description: 1. Generate queue corresponded to the file type
	 *                  2. Assign priority
	 * @param a_eReqType
	 * @param a_eQueueUseType
	 ************************************************************************/
	public void createQueue( int a_eReqType, int a_eQueueUseType )
	{
		// A second call for the same type is ignored, so neither the use type nor the priority
		// changes.
		if ( m_oThumbnailQueue[ a_eReqType ] == null )
		{
			m_oThumbnailQueue[ a_eReqType ] = new ThumbnailQueue();
			m_oThumbnailQueue[ a_eReqType ].setQueueUseType( a_eQueueUseType );
			m_oThumbnailQueue[ a_eReqType ].setQueueType( a_eReqType );
			m_oQueueList.add( m_oThumbnailQueue[ a_eReqType ] );
			// The new queue was just appended, and its position is then fixed by the first free
			// priority number. Example: with only the timeout queue at priority 0, a new queue
			// gets 1; rearrangeQueueList puts it at index 1, then moves the timeout queue behind
			// it, giving the new queue 0 and the timeout queue 1.
			int nPriority = findUnassignedValue();
			setQueuePriority( a_eReqType , nPriority );
		}
	}
	
	/** *******************************************************************
	 * <br>Description: find the unassigned priority
	 * @return unassigned priority
	 ************************************************************************/
	private int findUnassignedValue()
	{
		// Reset first, because the table is shared scratch state and stale marks would hide freed
		// priorities.
		for(int i=0; i <E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;i++)
		{
			m_nUsablePriorityNum [ i ] = UNUSED_PRIORITY;
		}
		
		for(int i =0; i <E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;i++)
		{
			if ( m_oThumbnailQueue[ i ] != null )
			{
				int nPriorityValue = m_oThumbnailQueue[ i ].getPriority();
				if ( nPriorityValue  > UNUSED_PRIORITY)
				{
					// The priority is used as an index, so it must be below REQTYPE_MAX.
					m_nUsablePriorityNum [ nPriorityValue ] = nPriorityValue;
				}
			}
		}
		for(int i=0;i <E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;i++)
		{
			if ( m_nUsablePriorityNum [ i ] == UNUSED_PRIORITY)
			{
				return i;
			}
		}
		// Every number is taken; rearrangeQueueList clamps this to the last position.
		return E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
	}
	
	/** *******************************************************************
	 * <br>Description: management setting specified queue priority
	 * @param a_eReqType
	 * @param a_nPriority
	 * @return
	 ************************************************************************/
	public boolean setQueuePriority( int a_eReqType , int a_nPriority )
	{
		// Returns false when the type has no queue, leaving the list and priorities untouched.
		if ( m_oThumbnailQueue[a_eReqType] != null )
		{
			int nQueueListLastIndex = rearrangeQueueList( a_eReqType, a_nPriority );
			
			// Renumbers every queue from its list position, so priorities stay a dense run
			// 0..size-1 with no duplicates among listed queues.
			for(int i=0; i<= nQueueListLastIndex; i++)
			{
				m_oQueueList.get( i ).setPriority( i );
			}
			return true;			
		}
		return false;
	}
	
	 /** *******************************************************************
	 * <br>Description: Rearraging Queue Priority
	 * @param a_eReqType
	 * @param a_nPriority
	 * @return
	 ************************************************************************/
	private int rearrangeQueueList( int a_eReqType , int a_nPriority )
	{
		// Clamps the requested priority into 0..size-1, so out-of-range requests just pick the
		// first or last position.
		int nLast = m_oQueueList.size() - 1;

		if( a_nPriority > nLast )
		{
			a_nPriority = nLast;
		}
		else if( a_nPriority < 0 )
		{
			a_nPriority = 0;
		}
		
		m_oQueueList.remove( m_oThumbnailQueue[a_eReqType] );
		m_oQueueList.add(a_nPriority , m_oThumbnailQueue[a_eReqType]);

		// After the chosen queue is placed, the timeout queue is removed and re-appended; since
		// the list then has nLast entries, adding at nLast puts it at the very end, which can
		// shift a queue placed at nLast down by one.
		m_oQueueList.remove( m_oThumbnailQueue[E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT] );
		m_oQueueList.add(nLast , m_oThumbnailQueue[E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT]);
		
		return nLast;
	}
	
	/** *******************************************************************
	 * <br>Description: return queue current order
	 * @param a_eReqType
	 * @return queue order
	 ************************************************************************/
	private int getQueueOrder( int a_eReqType )
	{
		// When the queue exists but is missing from the list, it is appended and given its new
		// index as priority; a missing queue yields -1.
		int nOrder = m_oQueueList.indexOf( m_oThumbnailQueue[a_eReqType] );
		if ( nOrder < 0 && m_oThumbnailQueue[a_eReqType] != null )
		{
			m_oQueueList.add( m_oThumbnailQueue[a_eReqType] );
			nOrder = m_oQueueList.indexOf(m_oThumbnailQueue[a_eReqType]);
			m_oThumbnailQueue[ a_eReqType ].setPriority( nOrder );
		}
		return nOrder;
	}
	
	/** *******************************************************************
	 * <br>Description: return queue current priority
	 * @param a_eReqType
	 * @return
	 ************************************************************************/
	public int getQueuePriority( int a_eReqType )
	{
		if (m_oThumbnailQueue[ a_eReqType ] != null)
		{
			return m_oThumbnailQueue[ a_eReqType ].getPriority();
		}
		return UNUSED_PRIORITY;
	}
	
	/** *******************************************************************
	 * <br>Description: return lowest priority
	 * @return lowest priority
	 ************************************************************************/
	public int getLowestPriorityValue()
	{
		if( m_oQueueList != null )
		{
			// The last position belongs to the timeout queue, so size-2 is the lowest priority an
			// ordinary queue can hold; with only the timeout queue this gives -1.
			return m_oQueueList.size() - 2;
		}
		return UNUSED_PRIORITY;
	}
	
	/** *******************************************************************
	 * <br>Description	: return Specified Thumbnail Loader
	 * @param a_eLoaderType: Thumbnail Loader Type want to return 
	 * @return ThumbnailLoader: Object of Specified Thumbnail Loader
	 ***********************************************************************/
	public ThumbnailLoader getLoader( int a_eLoaderType )
	{
		// Indices other than 0, 1 and 2 yield null.
		if ( a_eLoaderType == 0 )
		{
			return m_oThumbnailLoader[ 0 ];
		}
		else if ( a_eLoaderType == 1 )
		{
			return m_oThumbnailLoader[ 1 ];
		}
		else if ( a_eLoaderType == 2 )
		{
			return m_oThumbnailLoader[ 2 ];
		}
		
		return null;			
	}

	/** *******************************************************************
	 * <br>Description: changing the queue using type
	 * @param a_eReqType
	 * @param a_eQueueUseType
	 ************************************************************************/
	public void changeQueueUseType( int a_eReqType, int a_eQueueUseType )
	{
		// Requires createQueue to have run for this type, since the slot is used without a null
		// check.
		m_oThumbnailQueue[a_eReqType].changeQueueUseType(a_eQueueUseType);
	}
	
	/** *******************************************************************
	 * <br>Description	: checking whether file is contained in each queue
	 * @param a_eReqType: request type
	 * @param a_nQueueType: queue type
	 * @param a_strFilePath : file to be checked
	 * @param a_eOriginalReqType : file's original request type
	 * @return true - contained , false - uncontained
	 ***********************************************************************/
	public boolean isContained(int a_eReqType, int a_nQueueType, String a_strFilePath, int a_eOriginalReqType)
	{
		// Yields false when either the request-type queue or the chosen sub-queue is missing.
		return m_oThumbnailQueue[ a_eReqType ] != null && m_oThumbnailQueue[ a_eReqType ].getQueueObject(a_nQueueType) != null ? 
				m_oThumbnailQueue[ a_eReqType ].getQueueObject( a_nQueueType ).isContained( a_strFilePath, a_eOriginalReqType ) : false;
	}
	
	/** *******************************************************************
	 * <br>Description	: add received file information to Thumbnail queue 
	 * @param	a_eReqType	: Receiving Thumbnail request type 
	 * @param	a_strFilePath : Full name of thumbnail target file
	 * @param	a_eOriginalReqType : Receiving Thumbnail original request type 
	 * @return	result of adding to Thumbnail Queue
	 ***********************************************************************/
	public boolean addQueue( int a_eReqType, String a_strFilePath, int a_eOriginalReqType , int a_nTimeOut )
	{
		boolean bRet = false;
		if ( m_oThumbnailQueue[ a_eReqType ] != null )
		{
			// Switches the file creator into its delayed mode while work is pending; requestNext
			// sets it back to 0 once no loader has anything queued.
			ThumbnailFileCreator.getInstance().setDelayedTimeMode( 1 );
				
			// Checks run in order media, text, document: the media store lookup runs only if the
			// media sub-queue exists, and a file matching neither available media nor text
			// sub-queue goes to the document sub-queue if there is one.
			if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 1 ) != null
				&&( isMediaFile( a_strFilePath ) ) ) // 비디오 / 이미지 파일일 경우
			{
				if ( isContained(a_eReqType, 1, a_strFilePath, a_eOriginalReqType) )
				{
					// A duplicate in the timeout queue is moved to the front; in other queues a
					// duplicate stays where it is. Either way the result is false, yet requestNext
					// still runs.
					if ( a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT )
					{
						m_oThumbnailQueue[a_eReqType].getQueueObject( 1 ).makeHighestPriority( a_strFilePath,a_eOriginalReqType);
					}
					requestNext();				
				}
				else
				{
					// Returns true only on this kind of fresh insert; requestNext runs right away
					// so an idle loader picks the file up.
					m_oThumbnailQueue[ a_eReqType ].getQueueObject( 1 ).addQueue( a_strFilePath,a_eOriginalReqType , a_nTimeOut );
					requestNext();	
					bRet = true;	
				}
			}
			else if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 2 ) != null
						&& ( isTxtFile( a_strFilePath ) ) ) // 텍스트 파일일 경우
			{
				if ( isContained(a_eReqType , 2, a_strFilePath, a_eOriginalReqType) )
				{
					if ( a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT )
					{
						m_oThumbnailQueue[a_eReqType].getQueueObject( 2 ).makeHighestPriority( a_strFilePath,a_eOriginalReqType);
					}
					requestNext();				
				}
				else
				{
					m_oThumbnailQueue[ a_eReqType ].getQueueObject( 2 ).addQueue( a_strFilePath,a_eOriginalReqType , a_nTimeOut );
					requestNext();	
					bRet = true;	
				}
			}
			else if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 0 ) != null )
			{								
				// Document is the fallback sub-queue; if it is also missing the file is dropped
				// and false is returned.
				if ( isContained(a_eReqType , 0, a_strFilePath, a_eOriginalReqType) )
				{					
					if ( a_eReqType == E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT )
					{
						m_oThumbnailQueue[a_eReqType].getQueueObject( 0 ).makeHighestPriority( a_strFilePath,a_eOriginalReqType);
					}
					requestNext();
				}
				else
				{
					m_oThumbnailQueue[ a_eReqType ].getQueueObject( 0 ).addQueue( a_strFilePath,a_eOriginalReqType , a_nTimeOut );
					requestNext();
					bRet = true;
				}
			}
			
		}	
		
		return bRet;
	}
	
	/** *******************************************************************
	 * <br>Description	: setting Thumbnail listener
	 * @param a_eReqType	: request type of the queue
	 * @param a_oListener	: listener to set
	 ***********************************************************************/
	public void setThumbnailListner( int  a_eReqType, ThumbnailResultListener a_oListener )
	{
		// Ignored when no queue exists for this type.
		if ( m_oThumbnailQueue[ a_eReqType ] != null )
		{
			m_oThumbnailQueue[ a_eReqType ].setListner( a_oListener );
		}
	}
	
	
	/** *******************************************************************
	 * <br>Description	: checking for file type
	 * @param			: Full name of file to be checked
	 * @return			: compare result for comparing file type
	 ***********************************************************************/
	private boolean isMediaFile( String a_strFilePath )
	{
		// Looks the path up in the external MediaStore files table and reads the media type of the
		// first matching row.
		ContentResolver oCR = PolarisOffice.getInstance().getApplicationContext().getContentResolver();
		Uri oFiles = MediaStore.Files.getContentUri("external");
		
		boolean bIsMedia = false;
		Cursor oCursor = oCR.query( oFiles
				,new String[] { MediaStore.Files.FileColumns.MEDIA_TYPE }
				,MediaStore.Files.FileColumns.DATA + " = ?"
				,new String[] { String.valueOf( a_strFilePath ) },null);
		
		// No cursor or no matching row means the file is not indexed as media, so it is routed to
		// the text or document sub-queue instead.
		if ( oCursor == null )
		{
			bIsMedia = false;
		}
		else if ( oCursor != null && oCursor.getCount() == 0 )
		{
			// no files in our media store
			bIsMedia = false;
			oCursor.close();
		}
		else
		{
			oCursor.moveToFirst();
			
			int nMediaType = oCursor.getInt( oCursor.getColumnIndex( MediaStore.Files.FileColumns.MEDIA_TYPE ) );
			
			oCursor.close();
			
			// Only image and video rows count; audio or other media types return false.
			if ( MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE == nMediaType || MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO == nMediaType )
			{
				bIsMedia = true;
			}
		}
		return bIsMedia;
	}
	
	/** *******************************************************************
	 * <br>Description	: checking for file type
	 * @param			: Full name of file to be checked
	 * @return			: compare result for comparing file type
	 ***********************************************************************/
	private boolean isTxtFile( String a_strFilePath )
	{		
		String strExt = FmFileUtil.getFileExtString( a_strFilePath );
		
		// Matches the extension case-insensitively, so "TXT" also qualifies.
		if( ( strExt.equalsIgnoreCase("txt") ) )
		{
			return true;
		}
		return false;
	}
	
	/** *******************************************************************
	 * <br>Description: remove all the files from the queue 
	 * @param a_eReqType
	 * @return
	 ************************************************************************/
	public boolean emptyQueue( int a_eReqType )
	{
		// Returns true whenever the type has a queue, even if it holds none of the three
		// sub-queues.
		if ( m_oThumbnailQueue[ a_eReqType ] != null )
		{
			if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 0 ) != null )
			{
				m_oThumbnailQueue[ a_eReqType ].getQueueObject( 0 ).emptyQueue();
			}
			if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 1 ) != null )
			{
				m_oThumbnailQueue[ a_eReqType ].getQueueObject( 1 ).emptyQueue();
			}
			if ( m_oThumbnailQueue[ a_eReqType ].getQueueObject( 2 ) != null )
			{
				m_oThumbnailQueue[ a_eReqType ].getQueueObject( 2 ).emptyQueue();
			}
				return true;
		}
		
		return false;
	}
	/** *******************************************************************
	 * <br>Description: remove all the files from every queue
	 ************************************************************************/
	public void emptyAllQueue()
	{
		for(int i=0; i< E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; i++ )
		{
			emptyQueue( i );
		}
	}
	
	/** *******************************************************************
	 * <br>Description: send request to loader
	 * @param a_eThumbnailType
	 * @param a_nReqType
	 ************************************************************************/
	private void executeLoading( int a_eThumbnailType , int a_nReqType)
	{
		// A null or empty current file is taken to mean the loader is idle; a busy loader is left
		// alone and the file stays queued until the next requestNext.
		String strCurrentLoadFile = m_oThumbnailLoader[a_eThumbnailType].getCurrentLoadFile();
		
		if ( strCurrentLoadFile == null || strCurrentLoadFile.equals("") )
		{
			// Polling removes the entry before the load starts, so the queue no longer reports it
			// as contained during the load.
			ThumbnailQueue.ThumbnailInfo oThumbnailInfo = m_oThumbnailQueue[ a_nReqType ].getQueueObject(a_eThumbnailType).pollQueue();
			if ( oThumbnailInfo != null )
			{
				String strNextFile = oThumbnailInfo.getFilePath();
				if ( strNextFile != null && !strNextFile.equals("") )
				{
					// The original request type is set before loading because
					// ThumbnailLoader.onLoadComplete reports m_nReqType, so a file retried from
					// the timeout queue still completes to its original queue.
					m_oThumbnailLoader[ a_eThumbnailType ].setRequestType( oThumbnailInfo.getOriginalReqType() );
					m_oThumbnailLoader[ a_eThumbnailType ].setTimeOut( oThumbnailInfo.getTimeOut() );
					m_oThumbnailLoader[ a_eThumbnailType ].loadThumbnail( strNextFile );
				}
			}
		}
	}
	
	/** *******************************************************************
	 *<br>Description: pick the highest priority queue for each loader and start its next request
	 ************************************************************************/
	private void requestNext()
	{
		int 	nDocHighPriority  			= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;		
		int 	nMediaHighPriority 			= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int		nTxtHighPriority 			= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int		nDocHighPriorityReqType 	= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int		nMediaHighPriorityReqType 	= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int		nTxtHighPriorityReqType 	= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;		
				
		// Lower priority numbers win; the strict less-than means that on equal priorities the
		// lower request type index keeps the slot. Example: queue A at priority 0 with only
		// document entries and the timeout queue at 1 with media entries give the document loader
		// A and the media loader the timeout queue.
		for(int i=0; i<E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; i++)
		{
			if (m_oThumbnailQueue[i] != null)
			{
				int nPriority = m_oThumbnailQueue[i].getPriority();
			
				if( nPriority >= THE_HIGHEST_PRIORITY )
				{
					if ( ( nPriority < nDocHighPriority ) && m_oThumbnailQueue[i].getQueueObject(0) != null
							&& !(m_oThumbnailQueue[i].getQueueObject(0).isEmpty() ))
					{
						nDocHighPriorityReqType = i;
						nDocHighPriority = nPriority;
					}

					if ( ( nPriority < nMediaHighPriority ) && m_oThumbnailQueue[i].getQueueObject(1) != null
							&& !(m_oThumbnailQueue[i].getQueueObject(1).isEmpty( )) )
					{
						nMediaHighPriorityReqType = i;
						nMediaHighPriority = nPriority;
					}
					
					if ( ( nPriority < nTxtHighPriority ) && m_oThumbnailQueue[i].getQueueObject(2) != null
							&& !(m_oThumbnailQueue[i].getQueueObject( 2 ).isEmpty() ) )
					{
						nTxtHighPriorityReqType = i;
						nTxtHighPriority = nPriority;
					}
					
					// Once every loader has been matched at priority 0, no later queue can beat
					// it, so the scan stops.
					if ( (nDocHighPriority == THE_HIGHEST_PRIORITY)
					     && (nMediaHighPriority == THE_HIGHEST_PRIORITY)
					     && (nTxtHighPriority == THE_HIGHEST_PRIORITY) )
					{
						break;
					}
				}
			}
		}

		if ( nDocHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX )
		{
			executeLoading( 0, nDocHighPriorityReqType );
		}
		
		if ( nMediaHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX )
		{
			executeLoading( 1, nMediaHighPriorityReqType );
		}
		
		if ( nTxtHighPriorityReqType < E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX)
		{
			executeLoading( 2, nTxtHighPriorityReqType );
		}
		
		// Nothing is pending for any loader, so the file creator leaves delayed mode.
		if ( nDocHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX
				&& nMediaHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX
				&& nTxtHighPriorityReqType >= E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX )
		{
			// finish loading thumbnail
			ThumbnailFileCreator.getInstance().setDelayedTimeMode( 0 );
		}
	}
		
	/** *******************************************************************
	 * <br>Description: send LoadComplete Event to Listener
	 * @param a_eRequestType
	 * @param a_strFilePath
	 * @param a_oThumbnail
	 * @param a_eResult
	 ************************************************************************/
	public void sendLoadCompleteEvent( int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult )
	{
		// Requires a queue for this type, since the slot is used without a null check.
		m_oThumbnailQueue[ a_eRequestType ].onLoadComplete( a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult );
	}
	
	/* ****************************************************
	 * Inherited method from ThumbnailLoader.ThumbnailLoadInnerListner
	 ******************************************************/
	/** *******************************************************************
	 * <br>Description: Load completion event about Thumbnail request
	 * @param a_eRequestType
	 * @param a_eQueueType
	 * @param a_strFilePath
	 * @param a_oThumbnail
	 * @param a_eResult
	 ************************************************************************/
	@Override
	public void onLoadComplete( int a_eRequestType, int a_eQueueType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult )
	{
		// A null bitmap is not forwarded to the queue's listener, but the next request is still
		// scheduled so the queue keeps draining.
		if (a_oThumbnail != null)
		{
			sendLoadCompleteEvent( a_eRequestType,  a_strFilePath,  a_oThumbnail,  a_eResult );
		}
		
		Message msg = m_oHandler.obtainMessage();
		msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE;
		m_oHandler.sendMessageDelayed( msg , MESSEGE_DELAYED_TIME);
	}
	
	/** *******************************************************************
	 * <br>Description: cancel current previous loading work
	 * @param a_eRequestType
	 ************************************************************************/
	@Override
	public void onCancelLoading( int a_eRequestType )
	{
		CoLog.v( LOG_TAG, "[onCancelLoading] a_eRequestType: " + a_eRequestType  );
		// Requires a queue for this type, since the slot is used without a null check.
		m_oThumbnailQueue[a_eRequestType].onCancelLoading( a_eRequestType );
	}
	
	/** *******************************************************************
	 * <br>Description: cancel all loading works
	 * @param a_eCallerReqType
	 ************************************************************************/
	@Override
	public void onCancelAll( int a_eCallerReqType )
	{
		CoLog.v( LOG_TAG, "[onCancel All Loading ]" );
		// Every existing queue is told, passing the caller's request type along.
		for(int i=0; i<E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; i++)
		{
			if ( m_oThumbnailQueue[i] != null )
			{
				m_oThumbnailQueue[i].onCancelLoadingAll( a_eCallerReqType );
			}
		}
	}
	
	/** *******************************************************************
	 * <br>Description: Time out event
	 * @param a_strFilePath
	 * @param a_eOriginalReqType
	 * @param a_nPreviousTimeOut
	 ************************************************************************/
	@Override
	public void onCancelByTimeOut( String a_strFilePath , int a_eOriginalReqType , int a_nPreviousTimeOut )
	{
		CoLog.v( LOG_TAG, "[onCancelByTimeOut] a_eRequestType: " + a_eOriginalReqType  + ", a_strFilePath: " + a_strFilePath +", a_nPreviousTimeOut: " + a_nPreviousTimeOut);
		// Each timeout raises the limit by ADDITIONAL_TIMED_OUT. Example: a file first timing out
		// at 2000 ms is retried at 3000 and 4000; timing out at 4000 gives 5000, above
		// THUMBNAIL_MAX_TIME_OUT, so the file is dropped without a listener call.
		int nTimeOut = a_nPreviousTimeOut + ThumbnailLoader.ADDITIONAL_TIMED_OUT;
		if ( nTimeOut <= ThumbnailLoader.THUMBNAIL_MAX_TIME_OUT )
		{
			Message msg = m_oHandler.obtainMessage();
			msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT;
			msg.arg1 = a_eOriginalReqType;
			msg.arg2 = nTimeOut;
			msg.obj = a_strFilePath;
			
			// Posting instead of calling addQueue directly defers the re-queue to the Handler's
			// thread after the loader's callback returns.
			m_oHandler.sendMessageDelayed( msg, MESSEGE_DELAYED_TIME );
		}

	}
}

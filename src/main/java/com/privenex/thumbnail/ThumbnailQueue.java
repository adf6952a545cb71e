package com.privenex.thumbnail;

import android.graphics.Bitmap;

import com.privenex.common.CoLog;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Thumbnail requests of one request type (ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE), split into
 * sub-queues by loader kind: 0 document, 1 media (image/video), 2 text, the same indices as the
 * loaders of ThumbnailQueueMgr. The use type picks which sub-queues exist: 0, 1 or 2 only that
 * one, 3 all of them (the manager sends a file with no sub-queue of its kind to the document
 * one, when that exists). The manager ranks the queues by priority (0 is served first, -1 is
 * unranked) and reports results back here, which hands them to the listener set for this
 * request type.
 */
public class ThumbnailQueue
{
	private static final String LOG_TAG = "ThumbnailQueue.java";

	/** Use type with all three sub-queues; 0, 1 and 2 keep only the sub-queue of that index. */
	private static final int QUEUE_USE_ALL = 3;
	private static final int SUB_QUEUE_COUNT = 3;

	private final FileQueue[] m_oSubQueue = new FileQueue[ SUB_QUEUE_COUNT ];
	private int m_eQueueUseType = -1;
	private int m_eQueueType = -1;
	private int m_nPriority = -1;
	private ThumbnailResultListener m_oListener = null;

	/**
	 * One request waiting for its loader: the file, the request type it was first made for and
	 * the timeout of its next try.
	 */
	public static class ThumbnailInfo
	{
		private final String m_strFilePath;
		private final int m_eOriginalReqType;
		private final int m_nTimeOut;

		public ThumbnailInfo( String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut )
		{
			m_strFilePath = a_strFilePath;
			m_eOriginalReqType = a_eOriginalReqType;
			m_nTimeOut = a_nTimeOut;
		}

		public String getFilePath()
		{
			return m_strFilePath;
		}

		public int getOriginalReqType()
		{
			return m_eOriginalReqType;
		}

		public int getTimeOut()
		{
			return m_nTimeOut;
		}

		boolean isSame( String a_strFilePath, int a_eOriginalReqType )
		{
			return m_eOriginalReqType == a_eOriginalReqType && m_strFilePath != null && m_strFilePath.equals( a_strFilePath );
		}
	}

	/**
	 * First in, first out list of requests for one loader kind. Loaders report from their own
	 * threads, so every access is synchronized.
	 */
	public static class FileQueue
	{
		private final LinkedList<ThumbnailInfo> m_oList = new LinkedList<ThumbnailInfo>();

		public synchronized void addQueue( String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut )
		{
			m_oList.addLast( new ThumbnailInfo( a_strFilePath, a_eOriginalReqType, a_nTimeOut ) );
		}

		/** Next request, or null when empty. */
		public synchronized ThumbnailInfo pollQueue()
		{
			return m_oList.poll();
		}

		public synchronized boolean isContained( String a_strFilePath, int a_eOriginalReqType )
		{
			return find( a_strFilePath, a_eOriginalReqType ) != null;
		}

		/** Moves a queued request to the head, so it is the next one polled. */
		public synchronized void makeHighestPriority( String a_strFilePath, int a_eOriginalReqType )
		{
			ThumbnailInfo oInfo = find( a_strFilePath, a_eOriginalReqType );
			if ( oInfo != null )
			{
				m_oList.remove( oInfo );
				m_oList.addFirst( oInfo );
			}
		}

		public synchronized void emptyQueue()
		{
			m_oList.clear();
		}

		public synchronized boolean isEmpty()
		{
			return m_oList.isEmpty();
		}

		private ThumbnailInfo find( String a_strFilePath, int a_eOriginalReqType )
		{
			Iterator<ThumbnailInfo> oIterator = m_oList.iterator();
			while ( oIterator.hasNext() )
			{
				ThumbnailInfo oInfo = oIterator.next();
				if ( oInfo.isSame( a_strFilePath, a_eOriginalReqType ) )
					return oInfo;
			}
			return null;
		}
	}

	/**
	 * Creates the sub-queues the use type needs.
	 */
	public void setQueueUseType( int a_eQueueUseType )
	{
		m_eQueueUseType = a_eQueueUseType;
		for ( int i = 0; i < SUB_QUEUE_COUNT; i++ )
		{
			if ( isUsed( a_eQueueUseType, i ) )
			{
				if ( m_oSubQueue[ i ] == null )
					m_oSubQueue[ i ] = new FileQueue();
			}
			else
			{
				m_oSubQueue[ i ] = null;
			}
		}
	}

	/**
	 * Switches the use type. Sub-queues the new type keeps keep their requests; the requests of
	 * dropped ones are discarded.
	 */
	public void changeQueueUseType( int a_eQueueUseType )
	{
		setQueueUseType( a_eQueueUseType );
	}

	public int getQueueUseType()
	{
		return m_eQueueUseType;
	}

	public void setQueueType( int a_eQueueType )
	{
		m_eQueueType = a_eQueueType;
	}

	public int getQueueType()
	{
		return m_eQueueType;
	}

	public void setPriority( int a_nPriority )
	{
		m_nPriority = a_nPriority;
	}

	/** -1 until the manager ranks this queue. */
	public int getPriority()
	{
		return m_nPriority;
	}

	/**
	 * Sub-queue of a loader kind (0 document, 1 media, 2 text); null when the use type has none.
	 */
	public FileQueue getQueueObject( int a_nQueueType )
	{
		if ( a_nQueueType < 0 || a_nQueueType >= SUB_QUEUE_COUNT )
			return null;
		return m_oSubQueue[ a_nQueueType ];
	}

	public void setListner( ThumbnailResultListener a_oListener )
	{
		m_oListener = a_oListener;
	}

	public void onLoadComplete( int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult )
	{
		if ( m_oListener != null )
			m_oListener.onLoadThumbnail( a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult );
	}

	public void onCancelLoading( int a_eRequestType )
	{
		CoLog.v( LOG_TAG, "[onCancelLoading] queue " + m_eQueueType + ", a_eRequestType: " + a_eRequestType );
		if ( m_oListener != null )
			m_oListener.onCancelLoading( a_eRequestType );
	}

	public void onCancelLoadingAll( int a_eCallerReqType )
	{
		if ( m_oListener != null )
			m_oListener.onCancelLoadingAll( a_eCallerReqType );
	}

	private static boolean isUsed( int a_eQueueUseType, int a_nQueueType )
	{
		return a_eQueueUseType == QUEUE_USE_ALL || a_eQueueUseType == a_nQueueType;
	}
}

package com.privenex.filemanager;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;

/**
 * Watches the folder shown by a local file list and tells its listener, on the main thread, when
 * an entry in it is created, deleted, moved or written, so the list can be rebuilt. Several
 * events that arrive before the main thread gets to them make a single update.
 */
public class FmLocalFileObserver
{
	private static final String LOG_TAG = "FmLocalFileObserver";

	private static final int MSG_UPDATE_LIST = 1;

	/** Events that change what a folder listing shows. */
	private static final int OBSERVING_EVENTS = FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM
			| FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;

	public interface IFileObservingListener
	{
		/** The observed folder changed; rebuild its list. */
		void onUpdateList();
	}

	private final IFileObservingListener	m_oListener;
	private FileObserver					m_oFileObserver		= null;
	private String							m_strObservingPath	= null;
	private boolean							m_bObserving		= false;

	private final Handler m_oHandler;

	public FmLocalFileObserver(Context a_oContext, IFileObservingListener a_oListener)
	{
		m_oListener = a_oListener;
		m_oHandler = new Handler(a_oContext.getMainLooper())
		{
			@Override
			public void handleMessage(Message a_oMsg)
			{
				if( a_oMsg.what == MSG_UPDATE_LIST && m_bObserving && m_oListener != null )
					m_oListener.onUpdateList();
			}
		};
	}

	/**
	 * Replaces the observer with one on a_strPath. Observing is stopped and must be started again
	 * with startObserving().
	 */
	public void createFileObserver(String a_strPath)
	{
		stopObserving();
		m_strObservingPath = a_strPath;
		m_oFileObserver = new FileObserver(a_strPath, OBSERVING_EVENTS)
		{
			@Override
			public void onEvent(int a_nEvent, String a_strName)
			{
				// Runs on the observer's own thread; the update is handed to the main thread.
				if( (a_nEvent & OBSERVING_EVENTS) == 0 )
					return;
				CoLog.d(LOG_TAG, "onEvent " + a_nEvent + " " + m_strObservingPath + "/" + a_strName);
				m_oHandler.removeMessages(MSG_UPDATE_LIST);
				m_oHandler.sendEmptyMessage(MSG_UPDATE_LIST);
			}
		};
	}

	/**
	 * Starts watching the folder given to createFileObserver; does nothing before that.
	 */
	public void startObserving()
	{
		if( m_oFileObserver == null || m_bObserving )
			return;
		m_oFileObserver.startWatching();
		m_bObserving = true;
	}

	/**
	 * Stops watching and drops an update not yet delivered.
	 */
	public void stopObserving()
	{
		if( m_oFileObserver != null && m_bObserving )
			m_oFileObserver.stopWatching();
		m_bObserving = false;
		m_oHandler.removeMessages(MSG_UPDATE_LIST);
	}
}

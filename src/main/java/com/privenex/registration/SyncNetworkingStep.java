package com.privenex.registration;

/**
 * Hands the turn from a network worker back to the thread waiting for its result. The worker
 * calls yourTurn(true) when it is done (or stopped); waitTurn() blocks until then. A turn given
 * before anyone waits is kept, so a fast worker cannot be missed, and each wait uses it up.
 */
public class SyncNetworkingStep
{
	private boolean m_bMyTurn = false;

	/**
	 * Blocks the calling thread until the turn is given. An interrupt ends the wait early and is
	 * kept on the thread.
	 */
	public synchronized void waitTurn()
	{
		while( !m_bMyTurn )
		{
			try
			{
				wait();
			}
			catch( InterruptedException e )
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
		m_bMyTurn = false;
	}

	/**
	 * true gives the turn to the waiting thread and wakes it; false takes a turn not yet used back.
	 */
	public synchronized void yourTurn(boolean a_bTurn)
	{
		m_bMyTurn = a_bTurn;
		if( a_bTurn )
			notifyAll();
	}
}

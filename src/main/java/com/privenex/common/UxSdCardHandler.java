package com.privenex.common;

/**
 * Receives the memory-card state changes reported by UxSdCardListener.
 */
public interface UxSdCardHandler
{
	/**
	 * a_bRemoved: true when the card was removed or unmounted, false when it is mounted again.
	 */
	public void onSdCardStatusChanged(boolean a_bRemoved);
}

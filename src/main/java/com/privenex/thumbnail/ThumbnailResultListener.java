package com.privenex.thumbnail;

import android.graphics.Bitmap;

/**
 * Receives the outcome of thumbnail requests registered per request type with
 * ThumbnailDbAdapter.setThumbnailListener / ThumbnailQueueMgr.setThumbnailListner.
 */
public interface ThumbnailResultListener
{
	/**
	 * Every queue was cancelled on behalf of the request type a_eCallerReqType.
	 */
	void onCancelLoadingAll(int a_eCallerReqType);

	/**
	 * The loading for request type a_eRequestType was cancelled.
	 */
	void onCancelLoading(int a_eRequestType);

	/**
	 * A thumbnail for a_strFilePath finished loading; a_oThumbnail may be null when a_nResult
	 * reports a failure.
	 */
	void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_nResult);
}

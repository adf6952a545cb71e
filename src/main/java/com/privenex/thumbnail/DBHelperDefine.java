package com.privenex.thumbnail;

/**
 * Kinds of thumbnail request; ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE numbers its request types by
 * their ordinals.
 */
public class DBHelperDefine
{
	public enum RequestType
	{
		Documents, Slide, Sheet, PdfNotes, Gallery
	}
}

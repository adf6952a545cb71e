package com.privenex.filemanager.webstorage;

/**
 * Thrown by WebStorageData when a storage plug-in answers a request with a failure. The message,
 * when there is one, is the plug-in's response code as text ("4003" unauthorized, "4004" time out).
 */
public class WebStorageException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WebStorageException()
	{
		super();
	}

	public WebStorageException(String a_strMessage)
	{
		super(a_strMessage);
	}

	public WebStorageException(Throwable a_oCause)
	{
		super(a_oCause);
	}
}

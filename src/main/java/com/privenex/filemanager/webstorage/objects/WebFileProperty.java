package com.privenex.filemanager.webstorage.objects;

/**
 * Counts and size of a web storage item, as the plug-in answers a GET_PROPERTY request.
 */
public class WebFileProperty
{
	public int folderCount = 0;
	public int fileCount = 0;
	public long size = 0L;
}

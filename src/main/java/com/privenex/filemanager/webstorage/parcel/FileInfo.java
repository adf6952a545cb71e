package com.privenex.filemanager.webstorage.parcel;

/**
 * One entry of a folder listing or search result sent by a storage plug-in (see FileInfoParcel).
 */
public class FileInfo
{
	public String id;
	public String name;
	public String parentPath;
	// Extension the plug-in exports the file as (e.g. "docx" for an online document), or empty
	public String exportFormat;
	public String contentSrc;
	public boolean isFolder;
	public long size;
	public long updateTime;
}

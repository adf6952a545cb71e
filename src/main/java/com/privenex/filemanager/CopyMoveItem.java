package com.privenex.filemanager;

/**
 * One row of the copy/move progress list (UiListProgressDialog): the file it stands for, its icon
 * and how far its transfer has got.
 */
class CopyMoveItem
{
	/** Progress 0~100; negative values mark waiting (-1) and cancelled (-2). */
	int		nProgress	= -1;
	/** Icon resource id shown for the row. */
	int		nType		= 0;
	boolean	bFolder		= false;
	String	szFilename	= null;
	String	szFilePath	= null;
	/** Size in bytes; -1 when unknown, which makes the row show an indeterminate bar. */
	int		nFileSize	= -1;
}

package com.privenex.filemanager;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists either the folders or the files of a folder. Hidden entries (names starting with '.') are
 * left out in both modes, as the file lists of the file manager do.
 */
public class FmFileFilter implements FilenameFilter
{
	private final boolean m_bFolder;

	/**
	 * a_bFolder true: accept folders only; false: accept files only.
	 */
	public FmFileFilter(boolean a_bFolder)
	{
		m_bFolder = a_bFolder;
	}

	@Override
	public boolean accept(File a_oDir, String a_strName)
	{
		if ( a_strName == null || a_strName.length() == 0 || a_strName.charAt(0) == '.' )
			return false;

		File oFile = new File(a_oDir, a_strName);
		return m_bFolder ? oFile.isDirectory() : oFile.isFile();
	}
}

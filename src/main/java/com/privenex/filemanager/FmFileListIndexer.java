package com.privenex.filemanager;

import android.database.DataSetObserver;
import android.widget.SectionIndexer;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Section index for the fast scroller of a local file list. Each run of rows whose names start
 * with the same letter (case-insensitive) is one section labelled with that letter, in row order,
 * so folders-then-files and descending order need no special case. Registered as the adapter's
 * data set observer, it rebuilds the sections whenever the list changes.
 */
public class FmFileListIndexer extends DataSetObserver implements SectionIndexer
{
	private final UiLocalFileList	m_oFileList;

	private String[]				m_aSections			= new String[0];
	/** First row of each section. */
	private int[]					m_aSectionStarts	= new int[0];
	/** Section of each row. */
	private int[]					m_aRowSections		= new int[0];

	public FmFileListIndexer(UiLocalFileList a_oFileList)
	{
		m_oFileList = a_oFileList;
		buildSections();
	}

	@Override
	public void onChanged()
	{
		buildSections();
	}

	@Override
	public void onInvalidated()
	{
		buildSections();
	}

	@Override
	public Object[] getSections()
	{
		return m_aSections;
	}

	@Override
	public int getPositionForSection(int a_nSection)
	{
		if( m_aSectionStarts.length == 0 )
			return 0;
		if( a_nSection < 0 )
			a_nSection = 0;
		if( a_nSection >= m_aSectionStarts.length )
			a_nSection = m_aSectionStarts.length - 1;

		return m_aSectionStarts[a_nSection];
	}

	@Override
	public int getSectionForPosition(int a_nPosition)
	{
		if( m_aRowSections.length == 0 )
			return 0;
		if( a_nPosition < 0 )
			a_nPosition = 0;
		if( a_nPosition >= m_aRowSections.length )
			a_nPosition = m_aRowSections.length - 1;

		return m_aRowSections[a_nPosition];
	}

	private void buildSections()
	{
		FmFileListData oListData = null;
		if( m_oFileList != null && m_oFileList.getFileOperator() != null )
			oListData = m_oFileList.getFileOperator().getFileListData();

		int nCount = oListData != null ? oListData.getCount() : 0;

		ArrayList<String> listSections = new ArrayList<String>();
		ArrayList<Integer> listStarts = new ArrayList<Integer>();
		int[] aRowSections = new int[nCount];
		String strPrevious = null;

		for( int i = 0; i < nCount; i++ )
		{
			String strLabel = getLabel(oListData.getFileItem(i));
			if( strPrevious == null || !strPrevious.equals(strLabel) )
			{
				listSections.add(strLabel);
				listStarts.add(i);
				strPrevious = strLabel;
			}
			aRowSections[i] = listSections.size() - 1;
		}

		int[] aStarts = new int[listStarts.size()];
		for( int i = 0; i < aStarts.length; i++ )
			aStarts[i] = listStarts.get(i);

		m_aSections = listSections.toArray(new String[listSections.size()]);
		m_aSectionStarts = aStarts;
		m_aRowSections = aRowSections;
	}

	/**
	 * The upper-cased first character of the item's name, or a blank for a nameless item.
	 */
	private static String getLabel(FmFileItem a_oItem)
	{
		if( a_oItem == null || a_oItem.m_strName == null || a_oItem.m_strName.length() == 0 )
			return " ";

		int nCodePoint = a_oItem.m_strName.codePointAt(0);
		return new String(Character.toChars(nCodePoint)).toUpperCase(Locale.getDefault());
	}
}

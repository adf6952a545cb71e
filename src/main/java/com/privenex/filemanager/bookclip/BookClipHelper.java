/*
 * Keeps a file of fixed 1319-byte bookclip records in step with file deletes, copies and moves.
 * Each public method loads the records into mItems through ReadBookClip and nulls or rewrites the
 * entries whose path matches. If anything changed, it truncates the file and writes back every
 * non-null entry. mItems and mItemCount are per-instance scratch state, reset with Init before
 * returning once matches have been looked for.
 */
package com.privenex.filemanager.bookclip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class BookClipHelper {
	
	private BookClipItem mItems[] = null;
	private int mItemCount = 0;
	public static final String BOOKCLIP_PATH = "/data/data/com.privenex.PolarisOfficeStdForTablet/bmvbookclip.dat";
	
	public boolean DeleteFile( String filePath )
	{
		// Returns true when nothing needs removing, including when the file is missing or holds no
		// valid record; false only when the file cannot be opened for writing.
		ReadBookClip();
		if ( mItemCount == 0 )
			return true;
		
		int del_cnt = 0;
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( filePath.compareTo( item.file_path ) == 0 )
			{
				del_cnt++;
				// Entries are nulled rather than removed, so the rewrite loop below skips them.
				Array.set( mItems, i, null );
			}
		}
		
		if ( del_cnt == 0 )
		{
			Init();
			return true;	// not found file path.
		}
		
		// Update bookclip file...
		File file = new File( BOOKCLIP_PATH );
		FileOutputStream fOut = null;
		try {
			// Opening the stream truncates the file, so only what is written below survives.
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Init();
			return false;
		}
		
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( item != null )
				item.Write( fOut );
		}
		
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Init();
		return true;
	}
	
	/**
	 * Gives each bookclip on srcPath a duplicate on destPath, dropping any bookclip destPath
	 * already had.
	 */
	public boolean CopyFile( String srcPath, String destPath )
	{
		ReadBookClip();
		if ( mItemCount == 0 )
			return true;	// Bookclip data is empty.
		
		int add_count = 0;
		int del_cnt = 0;
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( srcPath.compareTo( item.file_path ) == 0 )
				add_count++;

			if ( destPath.compareTo( item.file_path ) == 0 )
			{
				Array.set( mItems, i, null );
				del_cnt++;
			}
		}
		
		if ( add_count == 0 && del_cnt == 0 )
		{
			Init();
			return true;	// not found file paths...
		}
		
		BookClipItem addItems[] = null;
		
		if (add_count > 0)
		{
			addItems = new BookClipItem[add_count];
			
			int add_index = 0;
			// Copies come from the entries still present and take destPath; newCopy duplicates the
			// arrays, so the originals stay unchanged.
			for ( int i = 0; i < mItemCount; i++ )
			{
				BookClipItem item = (BookClipItem) Array.get( mItems, i );
				if ( item != null )
				{
					if ( srcPath.compareTo( item.file_path ) == 0 )
					{
						BookClipItem itemAdd = item.newCopy();
						itemAdd.file_path = destPath;
						Array.set( addItems, add_index, itemAdd );
						add_index++;
					}
				}
			}
		}
		
		// Update bookclip file...
		File file = new File( BOOKCLIP_PATH );
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Init();
			return false;
		}
		
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( item != null )
				item.Write( fOut );
		}
		
		// Copies go after the kept entries: with A on srcPath and B elsewhere, the file becomes A,
		// B, then A's copy on destPath.
		if (addItems != null)
		{
			for ( int i = 0; i < add_count; i++ )
			{
				BookClipItem item = (BookClipItem) Array.get( addItems, i );
				if ( item != null )
					item.Write( fOut );
			}
		}

		Init();
		
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Retargets bookclips from srcPath to destPath, first discarding any already on destPath so
	 * the moved ones replace them.
	 */
	public boolean MoveFile( String srcPath, String destPath )
	{
		ReadBookClip();
		if ( mItemCount == 0 )
			return true;	// Bookclip data is empty.
		
		BookClipItem modifyItems[] = new BookClipItem[mItemCount];
		
		int del_cnt = 0;
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( destPath.compareTo( item.file_path ) == 0 )
			{
				del_cnt++;
				Array.set( mItems, i, null );				
			}
		}
		
		int mod_cnt = 0;
		
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( item != null )
			{
				if ( srcPath.compareTo( item.file_path ) == 0 )
				{
					// The copy takes the same slot, so moved bookclips keep their place in the
					// file.
					BookClipItem itemMod = item.newCopy();
					itemMod.file_path = destPath;
					Array.set( mItems, i, itemMod );
					mod_cnt++;
				}
			}
		}
		
		if ( del_cnt == 0 && mod_cnt == 0 )
		{
			Init();
			return true;	// not found file paths...
		}
		
		// Update bookclip file...
		File file = new File( BOOKCLIP_PATH );
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e1) {
			Init();
			return false;
		}
		
		for ( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem) Array.get( mItems, i );
			if ( item != null )
				item.Write( fOut );
		}

		Init();
		
		try {
			fOut.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Loads only when the file exists, is non-empty and its length is a multiple of 1319; for
	 * example, 2638 bytes gives two slots. Records rejected by Set are skipped, so mItemCount can
	 * be smaller than the slot count.
	 */
	private void ReadBookClip()
	{
		File file = new File( BOOKCLIP_PATH );
		if ( file.exists() == false )
			return;
		
		int file_len = (int) file.length();
		if ( file_len == 0 )
			return;
		
		if ( file_len % 1319 != 0 )
			return;

		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream( file );
		} catch (FileNotFoundException e) {
			return;
		}

		mItems = new BookClipItem[file_len/1319];
		byte bites[] = new byte[1319];
		int read_cnt = 0;
		while( read_cnt < file_len )
		{
			try {
				fIn.read( bites );
			} catch (IOException e) {
				e.printStackTrace();
				try {
					fIn.close();
					return;
				} catch (IOException e1) {
					e1.printStackTrace();
					return;
				}
			}
			
			read_cnt += 1319;

			BookClipItem item = new BookClipItem();
			if ( item.Set( bites ) )
			{
				Array.set( mItems, mItemCount, item );
				mItemCount++;
			}
		}
		
		try {
			fIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the loaded records so the next call starts from an empty list.
	 */
	protected void Init()
	{
		mItems = null;
		mItemCount = 0;
	}
}

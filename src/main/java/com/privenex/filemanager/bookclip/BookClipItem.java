/*
 * Holds one bookclip record and converts it to and from its 1319-byte on-disk form: a 24-byte
 * header, a 1024-byte path, a 256-byte name and 15 data bytes, padded with zeros. Set rejects any
 * buffer whose length or header text does not match, and newCopy returns an independent duplicate.
 */
package com.privenex.filemanager.bookclip;

import java.io.FileOutputStream;
import java.io.IOException;

public class BookClipItem {
	String file_path ="";
	byte clip_name[] = new byte[256];
	byte clip_data[] = new byte[15];
	
	static final String header = "Boratech_BookClip_V3.51";
	
	public boolean Write(FileOutputStream fOut)
	{
		if ( fOut == null )
			return false;
		
		byte save_path[] = new byte[1024];
		byte save_head[] = new byte[24];
		
		byte header_buf[] = header.getBytes();
		// getBytes uses the default charset; a path longer than 1024 bytes is cut off at 1024.
		byte path_buf[] = file_path.getBytes();
		
		for ( int i = 0; i < 1024; i++ )
		{
			if ( i < path_buf.length )
				save_path[i] = path_buf[i];
			else
				save_path[i] = 0;
		}
		
		for ( int i = 0; i < 24; i++ )
		{
			if ( i < header_buf.length )
				save_head[i] = header_buf[i];
			else
				save_head[i] = 0;
		}

		try
		{
			fOut.write( save_head );
			fOut.write( save_path );
			fOut.write( clip_name );
			fOut.write( clip_data );
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public boolean Set( byte[] buffer )
	{
		if ( buffer.length != 1319 )
			return false;
		
		String head = null;
		
		// The header must end with a zero byte within the first 24 bytes; otherwise head stays
		// null and the record is rejected.
		for ( int i = 0, j = 0; i < 24; i++, j++ )
		{
			if ( buffer[j] == 0 )
			{
				head = new String( buffer, 0, i );
				break;
			}
		}
		
		if ( head == null || head.compareTo( header ) != 0 )
			return false;

		// Keeps all 1024 bytes when no zero byte ends the path early.
		file_path = new String( buffer, 24, 1024 );
		for ( int i = 0, j = 24; i < 1024; i++, j++ )
		{
			if ( buffer[j] == 0 )
			{
				file_path = new String( buffer, 24, j - 24 );
				break;
			}
		}
		
		// 1048 is 24 plus 1024, and 1304 is 1048 plus 256.
		for ( int i = 0, j = 1048; i < 256; i++, j++ )
			clip_name[i] = buffer[j];

		for ( int i = 0, j = 1304; i < 15; i++, j++ )
			clip_data[i] = buffer[j];

		return true;
	}
	
	public BookClipItem newCopy()
	{
		BookClipItem newi = new BookClipItem();
		
		newi.file_path = new String( this.file_path );
		
		for ( int i = 0; i < 256; i++ )
			newi.clip_name[i] = this.clip_name[i];
		
		for ( int i = 0; i < 15; i++ )
			newi.clip_data[i] = this.clip_data[i];
		
		return newi;
	}
}

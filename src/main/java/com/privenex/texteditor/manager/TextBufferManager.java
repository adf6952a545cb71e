/*
 * Keeps a text document in a cache file ("textbuf") re-encoded in the loading encoding and cut
 * into blocks of 15000 characters, and tracks the byte offset where each block starts.
 * initBufferFromFile builds that file and the offset list. getBlockText and the other readers pull
 * a window of up to seven blocks around a requested block into a StringBuffer, and the insert,
 * replace and delete methods edit that window in place. When the window must move, or the block
 * count or a save is needed, loadBuffer first writes the edited window back through
 * replaceFileBuffer, which splices it into the cache file and recomputes the offsets. processSave
 * then copies the cache file to the target path, optionally after a backup and with a UTF-16 byte
 * order mark.
 */
package com.privenex.texteditor.manager;

import android.content.Context;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.MTPSyncManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextBufferManager {
	
	private String m_strLoadingEncoding = "";
	/**
	 * Entry k holds the byte offset in the buffer file where block k+1 starts, so entry 0 is 0 and
	 * the list size is the block count.
	 */
	private ArrayList<Integer> m_BlockOffsetList = null;
	/**
	 * The loaded window: blocks m_nBufferBlockStart to m_nBufferBlockEnd laid end to end, so block
	 * b begins at character (b - m_nBufferBlockStart) * 15000 as long as no edit has changed the
	 * lengths before it.
	 */
	private StringBuffer m_Buffer = new StringBuffer();
	/**
	 * Number of blocks read by the last loadBuffer; the edit methods compare the window's new
	 * length in blocks with it to decide when to reload.
	 */
	private int m_nBufferBlockCount = 1;
	private int m_nBufferBlockStart = 1;
	private int m_nBufferBlockEnd = 1;
	/**
	 * Set by every window edit; while set, the buffer file and offset list do not yet include the
	 * window's changes, and loadBuffer writes them back.
	 */
	private boolean m_bBufferChanged = false;
	/**
	 * Character length of the final block, set by the scans in initBufferFromFile and
	 * replaceFileBuffer.
	 */
	private int m_nLastBlockLen = 0;
	/**
	 * Handed out by getStopFlag so another thread can cancel initBufferFromFile, which checks it
	 * before each read.
	 */
	private AtomicBoolean m_stopReading = null;
	/**
	 * Window length right after the last load, the base for getBufferChangedLen.
	 */
	private int m_nLoadingBufLen;
	/**
	 * Block the last loadBuffer centred on; used to reload the same window after edits.
	 */
	private int m_nLoadingBlock = 1;
	/**
	 * One-shot request for processSave to start the output with a UTF-16 byte order mark.
	 */
	private boolean m_bSetUnicode = false;
	
	private static final String TEXT_BUF_FILE = "textbuf";
	private static final String TEMP_TEXT_BUF_FILE = "temptextbuf";
	
	public static final int SIZE_PRINT_STANDARDWIDTH	= 595;
	public static final int SIZE_PRINT_STANDARDHEIGHT	= 842;
	/**
	 * Blocks loaded on each side of the requested one, so a window holds at most seven.
	 */
	private static final int BUFFER_HALF_SIZE = 3;
	
	public TextBufferManager(String strEncoding)
	{
		m_strLoadingEncoding = strEncoding;
		m_BlockOffsetList = new ArrayList<Integer>();
		m_BlockOffsetList.add(0);
		m_stopReading = new AtomicBoolean( false );
	}
	
	/**
	 * Files go in the application cache directory, or in the JVM temp directory when no
	 * application context is available.
	 */
	private static File getBufferFile(String strName)
	{
		Context oContext = PolarisOffice.getInstance().getApplicationContext();
		File oDir = (oContext != null) ? oContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
		return new File(oDir, strName);
	}
	
	/**
	 * Lets the finally blocks close channels and streams that were already closed or never opened,
	 * logging instead of throwing.
	 */
	private static void closeQuietly(Closeable oCloseable)
	{
		if (oCloseable == null)
			return;
		try
		{
			oCloseable.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the source in chunks of up to 15000 bytes, decodes them, writes each completed run of
	 * 15000 characters to the buffer file and records where the next block starts; the remainder
	 * is written as the last block once all bytes are counted. A missing source is created empty,
	 * and an empty source ends on the first read with an empty buffer file and the single offset
	 * 0.
	 */
	public boolean initBufferFromFile(String strFilePath)
	{
		m_BlockOffsetList.clear();
		m_BlockOffsetList.add(0);
		
		FileChannel inputChannel = null, bufferChannel = null;
		try
		{
			File file = new File(strFilePath);
			File bufferFile = getBufferFile(TEXT_BUF_FILE);
			
			if (!file.exists())
				file.createNewFile();
			inputChannel = new RandomAccessFile(file, "rw").getChannel();
			
			if (!bufferFile.exists())
				bufferFile.createNewFile();
			bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();
			
			// Earlier content of the buffer file is discarded before writing.
			bufferChannel.truncate(0);
			bufferChannel.position(0);
			
			ByteBuffer readBuf = ByteBuffer.allocateDirect(15000);
			// One decoder for the whole file: the bytes of a character cut at the end of a read stay
			// in readBuf (compact) and are decoded with the next read.
			CharsetDecoder decoder = newDecoder();
			CharBuffer charBuf = CharBuffer.allocate(15000);
			String strBlock = "";
			int numRead = 0;
			int nByteLen = 0;
			int nStrLen = 0;
			while (numRead >= 0)
			{
				// A stop request deletes the partial buffer file and reports failure; the flag is
				// not cleared here, so it must be set back to false before a later load can
				// finish.
				if ( getStopFlag().get() == true )
				{
					inputChannel.close();
					bufferChannel.close();
					bufferFile.delete();
					return false;
				}
				
				numRead = inputChannel.read(readBuf);
				if (numRead < 0)
					break;
				((Buffer) readBuf).flip();
				// End of input is signalled only on the read that reaches the end of the file, so
				// trailing incomplete bytes are replaced there instead of held back.
				decoder.decode(readBuf, charBuf, inputChannel.position() == inputChannel.size());
				readBuf.compact();
				((Buffer) charBuf).flip();
				String strRead = charBuf.toString();
				((Buffer) charBuf).clear();

				strBlock += strRead;
				nStrLen += strRead.length();
				nByteLen += numRead;
				
				if (nStrLen >= 15000)
				{
					// The first 15000 characters are encoded to find where the next block starts in
					// the buffer file. Example: 30000 bytes already written and a block encoding to
					// 14800 bytes gives an offset of 44800.
					String strOffsetEncode = strBlock.substring(15000);
					int nOffset = (int) bufferChannel.position() + strBlock.substring(0, 15000).getBytes(m_strLoadingEncoding).length;
					m_BlockOffsetList.add(nOffset);
					
					String strTempEncode = strBlock.substring(0, 15000);
					byte[] writeBytes = strTempEncode.getBytes(m_strLoadingEncoding);
					ByteBuffer writeBuf = ByteBuffer.allocateDirect(writeBytes.length);
					writeBuf.put(writeBytes);
					((Buffer) writeBuf).flip();
					bufferChannel.write(writeBuf);
					nStrLen -= 15000;
					strBlock = strOffsetEncode;
				}
				// True once the bytes counted equal the file size, after the last read; the
				// leftover characters, possibly none, become the last block.
				if (inputChannel.size() == nByteLen) {
					m_nLastBlockLen = strBlock.length();
					byte[] writeBytes = strBlock.getBytes(m_strLoadingEncoding);
					ByteBuffer writeBuf = ByteBuffer.allocateDirect(writeBytes.length);
					writeBuf.put(writeBytes);
					((Buffer) writeBuf).flip();
					bufferChannel.write(writeBuf);
				}
			}
			inputChannel.close();
			bufferChannel.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}	
		finally
		{
			closeQuietly(inputChannel);
			closeQuietly(bufferChannel);
		}
		// Returns false when stopped or when an IOException occurs.
		return true;
	}
	
	/** A decoder of the loading encoding that keeps a cut character's bytes for the next read; bad bytes are replaced. */
	private CharsetDecoder newDecoder()
	{
		return Charset.forName(m_strLoadingEncoding).newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	}
	
	public void setStopFlag(boolean flag)
	{
		m_stopReading.set( flag );
	}
	
	public AtomicBoolean getStopFlag()
	{
		return m_stopReading;
	}
	/**
	 * Copies the file to a sibling named with "_bak" before the extension, replacing an older
	 * backup and reporting the deletion and creation to MTPSyncManager; on failure it shows a
	 * toast and removes the partial backup.
	 */
	public void createBackupFile( String szFileName ) 
	{		
		File oFileSrc;
		File oFileDst = null;
		FileInputStream in = null;
		FileOutputStream out = null;
		Context oContext = null;
		
		String strFileExt = null;
		String strFileName = null;
		
		try
		{
			oFileSrc = new File( szFileName );
			// A dot counts as the extension separator only after the last path separator:
			// "/docs/a.txt" gives "/docs/a_bak.txt", while "/docs/v.1/readme" gives
			// "/docs/v.1/readme_bak".
			int nIndex = szFileName.lastIndexOf( "." );
			if( nIndex > szFileName.lastIndexOf( File.separatorChar ) )
			{
				strFileName = szFileName.substring( 0,  nIndex );
				strFileExt = szFileName.substring( nIndex + 1 );
			}
			else
			{
				strFileName = szFileName;
			}
			oFileDst = new File( strFileName + "_bak" + ( strFileExt != null ? "." + strFileExt : "" ) );
			oContext = PolarisOffice.getInstance().getApplicationContext();
			// The sync database is opened only with a context, and the finally block releases it
			// under the same condition.
			if( oContext != null )
			{
				MTPSyncManager.createDataBaseInstance( oContext );
			}
			
			// An unreadable source leaves any older backup in place and copies nothing.
			if( oFileSrc.canRead() )
			{
				if( oFileDst.exists() )
				{
					oFileDst.delete();
					MTPSyncManager.updateItemDeleted( oFileDst.getAbsolutePath() );
				}
				oFileDst.createNewFile();
				
				
				in = new FileInputStream( oFileSrc );
				out = new FileOutputStream( oFileDst );
				
				FileChannel fcin =  in.getChannel();
				FileChannel fcout = out.getChannel();
							
				long size = fcin.size();
				fcin.transferTo(0, size, fcout);				
				
				fcout.close();
				fcin.close();
				
				in.close();
				out.close();
				
				if( oContext != null )
				{
					MTPSyncManager.updateFileCreated( oFileDst.getAbsolutePath() );
				}
			}
		}
		catch (NullPointerException ex)
		{
			PolarisOffice.showToast(R.string.string_create_backup_failed, true);
			if(null != oFileDst)		oFileDst.delete(); 
		}
		catch (IOException ex1)
		{
			PolarisOffice.showToast(R.string.string_create_backup_failed, true);
			if(null != oFileDst)		oFileDst.delete(); 
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
			if( oContext != null )
			{
				MTPSyncManager.releaseDataBaseInstance();
			}
		}
	}
	
	/**
	 * False when the buffer could not be written out.
	 */
	public boolean processSave(String strFileName, boolean bSave, boolean bDelete)
	{
		// With bSave the whole document is written to strFileName; with bDelete the buffer file is
		// removed afterwards.
		FileChannel outChannel = null, inChannel = null;
		try
		{
			
			if(bSave)
			{
				// Pending window edits are flushed into the buffer file by reloading the same
				// window, and the backup is taken before the target is overwritten.
				if(m_bBufferChanged == true)
				{
					Boolean bCreateBackup = FmSettingActivity.getFmSetting_BackupFile( PolarisOffice.getInstance().getApplicationContext() );
					if( bCreateBackup )
					{
						createBackupFile( strFileName );
					}
					
					loadBuffer(m_nLoadingBlock);
				}//m_bBufferChanged
				
				File file = new File(strFileName);
				if (!file.exists())
					file.createNewFile();
				File bufferFile = getBufferFile(TEXT_BUF_FILE);
				if (!bufferFile.exists())
					bufferFile.createNewFile();
				
				outChannel = new RandomAccessFile(file, "rw").getChannel();
				inChannel = new RandomAccessFile(bufferFile, "rw").getChannel();
				
				// The target is emptied so a shorter document leaves no old bytes behind.
				outChannel.truncate(0);
				outChannel.position(0);
				
				// The mark is FE FF for UTF-16BE and FF FE for UTF-16LE; the content is then
				// placed from byte 2 on, and the request is cleared so only this save gets a mark.
				if (m_bSetUnicode == true)
				{
					ByteBuffer buffer;
					buffer = ByteBuffer.allocateDirect(2);

					if (m_strLoadingEncoding.equals("UTF-16BE"))
					{
						buffer.put ((byte) 0xfe);
						buffer.put ((byte) 0xff);
						((Buffer) buffer).flip();
						outChannel.write(buffer);
					}
					else if (m_strLoadingEncoding.equals("UTF-16LE"))
					{
						buffer.put ((byte) 0xff);
						buffer.put ((byte) 0xfe);
						((Buffer) buffer).flip();
						outChannel.write(buffer);
					}
					
					m_bSetUnicode  = false;
					inChannel.position(0);
					outChannel.transferFrom(inChannel, 2, inChannel.size());
				}
				else
				{
					inChannel.position(0);
					outChannel.transferFrom(inChannel, 0, inChannel.size());
				}
				
				outChannel.close();
				inChannel.close();	
			}
			if(bDelete)
			{
				File erase = getBufferFile(TEXT_BUF_FILE);

				erase.delete();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			closeQuietly(outChannel);
			closeQuietly(inChannel);
		}
		return true;
	}
	
	/**
	 * Returns one 15000-character block of the window, reloading first when the window is empty or
	 * lacks the block. Example: with blocks 2 to 8 loaded, block 5 is characters 45000 to 60000,
	 * cut at the buffer end for the last block.
	 */
	public String getBlockText(int nBlock)
	{
		if(m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock)
			loadBuffer(nBlock);
		
		int nStart = (nBlock - m_nBufferBlockStart) * 15000;
		int nEnd = (nBlock - m_nBufferBlockStart + 1) * 15000;
		if(nEnd > m_Buffer.length())
			nEnd = m_Buffer.length();
		
		return m_Buffer.substring(nStart, nEnd);
	}
	
	/**
	 * Reads a block straight from the buffer file, from its offset to the next block's offset, or
	 * to the file end for the last block, and decodes those bytes; on an IOException it returns an
	 * empty string.
	 */
	public String getBlockTextFromFile(int nBlock)
	{
		String strBlockText = "";
		
		try 
		{
			int nStart = m_BlockOffsetList.get(nBlock - 1);
			
			File bufferFile = getBufferFile(TEXT_BUF_FILE);
			if (!bufferFile.exists())
				bufferFile.createNewFile();
			FileChannel bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();
			
			int nEnd;
			
			if (nBlock != m_BlockOffsetList.size()) {
				nEnd = m_BlockOffsetList.get(nBlock);
			}
			else
			{
				nEnd = (int)bufferChannel.size();
			}
			ByteBuffer buffer  = ByteBuffer.allocateDirect(nEnd - nStart);
			
			bufferChannel.position(0);
			int numRead = bufferChannel.read(buffer, nStart);
			byte[] arr = new byte[numRead];
			((Buffer) buffer).rewind();
			byte b;
			for (int i = 0; i < arr.length; ++i) {
			  b = buffer.get();
			  arr[i] = b;
			}
			strBlockText = new String(arr, m_strLoadingEncoding);
			bufferChannel.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return strBlockText;
	}
	
	/**
	 * Writes back pending edits, then fills the window with those of blocks nBlock-3 to nBlock+3
	 * that exist. Example: with 5 blocks, loadBuffer(2) reads blocks 1 to 5, giving start 1, end 5
	 * and count 5.
	 */
	public void loadBuffer(int nBlock)
	{
		// Must run before the window is cleared or the edits would be lost; it also rebuilds the
		// offsets the loop below reads.
		if(m_bBufferChanged)
			replaceFileBuffer(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd);
		
		m_Buffer.delete(0, m_Buffer.length());
		m_nBufferBlockCount = 0;
		m_nBufferBlockStart = nBlock;
		m_nBufferBlockEnd = nBlock;
		
		for(int i=nBlock - BUFFER_HALF_SIZE; i<=nBlock + BUFFER_HALF_SIZE; i++)
		{
			if(i <1 || i > m_BlockOffsetList.size())
				continue;
			
			m_Buffer.append(getBlockTextFromFile(i));
			m_nBufferBlockStart = Math.min(i, m_nBufferBlockStart);
			m_nBufferBlockEnd = Math.max(i, m_nBufferBlockEnd);
			m_nBufferBlockCount++;
		}
		
		m_nLoadingBlock = nBlock;
		m_nLoadingBufLen = m_Buffer.length();
		m_bBufferChanged = false;
	}
	
	/**
	 * Uses the same position rule as getBlockText for positions nStartPos to nEndPos within the
	 * block; only the end is clipped to the buffer length.
	 */
	public String getSubBufferText(int nBlock, int nStartPos, int nEndPos)
	{
		if(m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock)
			loadBuffer(nBlock);
		
		int nStart = (nBlock - m_nBufferBlockStart) * 15000 + nStartPos;
		int nEnd = (nBlock - m_nBufferBlockStart) * 15000 + nEndPos;
		if(nEnd > m_Buffer.length())
			nEnd = m_Buffer.length();
		
		return m_Buffer.substring(nStart, nEnd);
	}
	
	/**
	 * Inserts at a block-relative position; the window is flushed and reloaded only when its
	 * whole-block count passes the loaded count. Example: 3 loaded blocks of 45000 characters plus
	 * 15000 inserted gives 60000 / 15000 = 4 > 3.
	 */
	public void insertMemBuffer(String strText, int nBlock, int nPos)
	{
		m_bBufferChanged = true;
		m_Buffer.insert((nBlock - m_nBufferBlockStart) * 15000 + nPos, strText);
		
		int nBlockCount = m_Buffer.length()/15000;

		if(nBlockCount > m_nBufferBlockCount)
			loadBuffer(nBlock);
	}
	
	public boolean getBufferChanged()
	{
		return m_bBufferChanged;
	}
	
	/**
	 * Absolute size change since the last load, so an insertion and a deletion of equal length
	 * report 0.
	 */
	public int getBufferChangedLen()
	{
		return Math.abs(m_Buffer.length() - m_nLoadingBufLen);
	}
	
	/**
	 * A net shrink reloads when the rounded-up block count falls below the loaded count, a net
	 * growth when the rounded-down count exceeds it, and an equal-length replacement never
	 * reloads. Example: 3 blocks of 35000 characters, replacing 6000 with 1000 leaves 30000, which
	 * is 2 blocks, so the window reloads.
	 */
	public void replaceMemBuffer(String strText, int nBlock, int nStartPos, int nEndPos)
	{
		m_bBufferChanged = true;
		m_Buffer.replace((nBlock - m_nBufferBlockStart) * 15000 + nStartPos,
						(nBlock - m_nBufferBlockStart) * 15000 + nEndPos,
						strText);
		
		int nBlockCount = m_Buffer.length()/15000;

		if(nEndPos - nStartPos > strText.length())
		{
			nBlockCount += m_Buffer.length()%15000 == 0 ? 0 : 1;
			if(nBlockCount < m_nBufferBlockCount)
				loadBuffer(nBlock);
		}
		else if(nEndPos - nStartPos < strText.length())
		{
			if(nBlockCount > m_nBufferBlockCount)
				loadBuffer(nBlock);
		}
	}
	
	/**
	 * Splices strText over blocks nStartBlock to nEndBlock: the bytes after the range go to a
	 * temporary file, the buffer file is cut at the range start, the encoded text is written and
	 * the tail copied back. Offsets from nStartBlock on are then dropped and rebuilt by rescanning
	 * from the range start to the end, since the new text can shift every later block boundary.
	 */
	public void replaceFileBuffer(String strText, int nStartBlock, int nEndBlock)
	{
		FileChannel bufferChannel = null, tempBufferChannel = null;
		try
		{
			File bufferFile = getBufferFile(TEXT_BUF_FILE);
			File tempBufferFile = getBufferFile(TEMP_TEXT_BUF_FILE);
			
			if (!bufferFile.exists())
				bufferFile.createNewFile();
			if (!tempBufferFile.exists())
				tempBufferFile.createNewFile();
			bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();
			tempBufferChannel = new RandomAccessFile(tempBufferFile, "rw").getChannel();
			
			int nBufferStartOffset = m_BlockOffsetList.get(nStartBlock-1);
			int nBufferEndOffset = (int) ((nEndBlock == m_BlockOffsetList.size())? bufferChannel.size() : m_BlockOffsetList.get(nEndBlock));
			
			bufferChannel.transferTo(nBufferEndOffset, bufferChannel.size() - nBufferEndOffset, tempBufferChannel);
			bufferChannel.truncate(nBufferStartOffset);
			bufferChannel.position(nBufferStartOffset);
			
			ByteBuffer buffer = ByteBuffer.allocateDirect( strText.getBytes(m_strLoadingEncoding).length );
			buffer.put(strText.getBytes(m_strLoadingEncoding));
			((Buffer) buffer).flip();
			bufferChannel.write(buffer);

			bufferChannel.transferFrom(tempBufferChannel.position(0), bufferChannel.size(), tempBufferChannel.size());
			
			ByteBuffer readBuf = ByteBuffer.allocateDirect(15000);
			// As in initBufferFromFile, a character cut at the end of a read is decoded with the next.
			CharsetDecoder decoder = newDecoder();
			CharBuffer charBuf = CharBuffer.allocate(15000);
			String strBlock = "";
			int numRead = 0;
			// Counting starts at the range start, so nByteLen stays an absolute file position.
			int nByteLen = m_BlockOffsetList.get(nStartBlock-1);
			int nStrLen = 0;
			bufferChannel.position(nByteLen);
			
			for(int i=m_BlockOffsetList.size()-1;i>=nStartBlock;i--)
				m_BlockOffsetList.remove(i);
			
			while (numRead >= 0)
			{
				numRead = bufferChannel.read(readBuf);
				if (numRead < 0)
					break;
				((Buffer) readBuf).flip();
				decoder.decode(readBuf, charBuf, bufferChannel.position() == bufferChannel.size());
				readBuf.compact();
				((Buffer) charBuf).flip();
				String strRead = charBuf.toString();
				((Buffer) charBuf).clear();
				strBlock += strRead;
				nStrLen += strRead.length();
				nByteLen += numRead;
				if (nStrLen >= 15000)
				{
					String strOffsetEncode = strBlock.substring(15000);
					// Bytes read so far, minus undecoded bytes still held in readBuf, minus the
					// encoded size of the characters past 15000, gives the next block's start.
					// Example: 45000 bytes read, 1 held and 200 bytes of leftover characters give
					// 44799.
					int nOffset = nByteLen - readBuf.position() - strOffsetEncode.getBytes(m_strLoadingEncoding).length;
					m_BlockOffsetList.add(nOffset);
					nStrLen -= 15000;
					strBlock = strOffsetEncode;
				}
				if(bufferChannel.size() == nByteLen)
					m_nLastBlockLen = strBlock.length();
			}
			
			bufferChannel.close();
			tempBufferChannel.close();
			
			File erase = getBufferFile(TEMP_TEXT_BUF_FILE);
			erase.delete();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(bufferChannel);
			closeQuietly(tempBufferChannel);
			// The temporary file is removed even when an exception stopped the splice.
			getBufferFile(TEMP_TEXT_BUF_FILE).delete();
		}
	}
	
	/**
	 * Deletes a block-relative range; when the rounded-up block count drops below the loaded count
	 * the window is written back and reloaded. Example: 3 blocks of 35000 characters less 6000
	 * leaves 29000, which is 2 blocks, so it reloads.
	 */
	public void deleteMemBuffer(int nBlock, int nStartPos, int nEndPos)
	{
		m_bBufferChanged = true;
		m_Buffer.delete((nBlock - m_nBufferBlockStart) * 15000 + nStartPos,
						(nBlock - m_nBufferBlockStart) * 15000 + nEndPos);
		
		int nBlockCount = m_Buffer.length()/15000 + (m_Buffer.length()%15000==0?0:1);

		if(nBlockCount < m_nBufferBlockCount)
			loadBuffer(nBlock);
	}
	

	/**
	 * Pending edits are flushed first so the offset list, whose size is the block count, includes
	 * them.
	 */
	public int getBlockCount()
	{
		if(m_bBufferChanged)
			loadBuffer(m_nLoadingBlock);
		
		return m_BlockOffsetList.size();
	}
	
	/**
	 * Affects only later encoding and decoding; the existing buffer file is not converted.
	 */
	public void setLoadingEncoding(String strEncoding)
	{
		m_strLoadingEncoding = strEncoding;
	}
	
	/**
	 * With bBuffer, pending edits are flushed first so the length includes them; otherwise the
	 * value from the last scan is returned.
	 */
	public int getLastBlockLen(boolean bBuffer)
	{
		if(m_bBufferChanged && bBuffer)
			loadBuffer(m_nLoadingBlock);
		
		return m_nLastBlockLen;
	}
	
	public void setUnicodeCharset(boolean bSetUnicode)
	{
		 m_bSetUnicode = bSetUnicode;
	}
}

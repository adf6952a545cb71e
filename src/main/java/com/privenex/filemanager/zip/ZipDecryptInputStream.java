package com.privenex.filemanager.zip;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Reads a zip archive whose entries use the traditional PKWARE encryption and hands on the same
 * archive with those entries decrypted, so a plain zip reader (ZipInputStream,
 * ZipArchiveInputStream) can extract it. For each encrypted entry the 12-byte encryption header
 * is checked against the password and dropped, the data is decrypted, the encryption flag is
 * cleared and the compressed size (in the local header, its zip64 field, or the data descriptor)
 * is reduced by those 12 bytes (a data descriptor is dropped when the local header already holds
 * the sizes). Everything from the central directory on passes unchanged.
 *
 * Errors carry a message the caller can tell apart: "NOT_ENC" when the first entry holding data
 * is not encrypted (the archive needs no password), "WRONG_PASSWORD" when an entry's check byte
 * does not match, "UNSUPPORTED_ENCRYPTION" for strong or AES encryption. The password is used as
 * its UTF-8 bytes.
 */
public class ZipDecryptInputStream extends InputStream
{
	private static final int	LOCAL_FILE_HEADER			= 0x04034b50;
	private static final int	DATA_DESCRIPTOR				= 0x08074b50;
	private static final int	LOCAL_FILE_HEADER_SIZE		= 30;
	private static final int	ENCRYPTION_HEADER_SIZE		= 12;
	private static final int	FLAG_ENCRYPTED				= 0x0001;
	private static final int	FLAG_DATA_DESCRIPTOR		= 0x0008;
	private static final int	FLAG_STRONG_ENCRYPTION		= 0x0040;
	private static final int	METHOD_DEFLATED				= 8;
	private static final int	METHOD_AES					= 99;
	private static final int	ZIP64_EXTRA_ID				= 0x0001;
	private static final long	ZIP64_MAGIC					= 0xFFFFFFFFL;
	/** Largest chunk read at once while looking for the end of a deflated entry of unknown size. */
	private static final int	CHUNK_SIZE					= 8192;

	private static final int[] CRC_TABLE = new int[256];
	static
	{
		for( int n = 0; n < 256; n++ )
		{
			int c = n;
			for( int k = 0; k < 8; k++ )
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			CRC_TABLE[n] = c;
		}
	}

	private enum State
	{
		HEADER,			// next: a local file header or the central directory
		DATA,			// entry data of known size
		DEFLATED_DATA,	// deflated entry data whose end is found by inflating it
		DESCRIPTOR,		// data descriptor after the entry data
		PASS_THROUGH	// central directory and everything after it
	}

	private final PushbackInputStream	m_oIn;
	private final byte[]				m_aPassword;

	private int		m_nKey0;
	private int		m_nKey1;
	private int		m_nKey2;

	private State	m_eState			= State.HEADER;
	/** Rewritten header bytes waiting to be handed out. */
	private byte[]	m_aPending			= new byte[0];
	private int		m_nPendingPos		= 0;

	/** The first entry holding data decides whether the archive is encrypted at all. */
	private boolean	m_bDecided			= false;
	private boolean	m_bEntryEncrypted	= false;
	private boolean	m_bEntryDescriptor	= false;
	/** The entry's descriptor is read but not handed on, its header already holding the sizes. */
	private boolean	m_bDropDescriptor	= false;
	private boolean	m_bEntryZip64		= false;
	private long	m_nDataRemaining	= 0;
	private Inflater	m_oInflater		= null;
	private final byte[]	m_aInflated	= new byte[CHUNK_SIZE];

	public ZipDecryptInputStream(InputStream a_oIn, String a_strPassword)
	{
		m_oIn = new PushbackInputStream(a_oIn, CHUNK_SIZE);
		m_aPassword = a_strPassword.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public int read() throws IOException
	{
		byte[] aByte = new byte[1];
		int nRead = read(aByte, 0, 1);
		return nRead < 0 ? -1 : aByte[0] & 0xff;
	}

	@Override
	public int read(byte[] a_aBuffer, int a_nOffset, int a_nLength) throws IOException
	{
		if( a_nLength == 0 )
			return 0;

		while( true )
		{
			if( m_nPendingPos < m_aPending.length )
			{
				int nCount = Math.min(a_nLength, m_aPending.length - m_nPendingPos);
				System.arraycopy(m_aPending, m_nPendingPos, a_aBuffer, a_nOffset, nCount);
				m_nPendingPos += nCount;
				return nCount;
			}

			switch( m_eState )
			{
			case HEADER:
				if( !readHeaders() )
					return -1;
				break;

			case DATA:
			{
				if( m_nDataRemaining == 0 )
				{
					m_eState = m_bEntryDescriptor ? State.DESCRIPTOR : State.HEADER;
					break;
				}
				int nRead = m_oIn.read(a_aBuffer, a_nOffset, (int) Math.min(a_nLength, m_nDataRemaining));
				if( nRead < 0 )
					throw new EOFException("Unexpected end of zip entry data");
				if( m_bEntryEncrypted )
					decrypt(a_aBuffer, a_nOffset, nRead);
				m_nDataRemaining -= nRead;
				return nRead;
			}

			case DEFLATED_DATA:
			{
				int nRead = readDeflatedData(a_aBuffer, a_nOffset, Math.min(a_nLength, CHUNK_SIZE));
				if( nRead > 0 )
					return nRead;
				break;
			}

			case DESCRIPTOR:
				readDescriptor();
				m_eState = State.HEADER;
				break;

			case PASS_THROUGH:
			default:
				return m_oIn.read(a_aBuffer, a_nOffset, a_nLength);
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		if( m_oInflater != null )
		{
			m_oInflater.end();
			m_oInflater = null;
		}
		m_oIn.close();
	}

	/**
	 * Reads the next local header into the pending bytes. Until the archive is decided, headers
	 * of entries without data (folders) are gathered together with the next one, so the decision
	 * comes with the first read. Returns false at the end of the stream.
	 */
	private boolean readHeaders() throws IOException
	{
		byte[] aAll = new byte[0];
		do
		{
			byte[] aHeader = readHeader();
			if( aHeader == null )
			{
				if( aAll.length == 0 )
					return false;
				break;
			}
			aAll = concat(aAll, aHeader);
		}
		while( !m_bDecided && m_eState == State.DATA && m_nDataRemaining == 0 && !m_bEntryDescriptor );

		m_aPending = aAll;
		m_nPendingPos = 0;
		return true;
	}

	/**
	 * Parses one local file header (and the encryption header of an encrypted entry) and returns
	 * its rewritten bytes, setting the state for the entry data. A different signature starts the
	 * pass-through part and is returned as is; null means the stream ended.
	 */
	private byte[] readHeader() throws IOException
	{
		byte[] aSignature = new byte[4];
		int nRead = readUpTo(aSignature, 0, 4);
		if( nRead == 0 )
			return null;
		if( nRead < 4 || getInt(aSignature, 0) != LOCAL_FILE_HEADER )
		{
			m_bDecided = true;
			m_eState = State.PASS_THROUGH;
			return Arrays.copyOf(aSignature, nRead);
		}

		byte[] aHeader = new byte[LOCAL_FILE_HEADER_SIZE];
		System.arraycopy(aSignature, 0, aHeader, 0, 4);
		readFully(aHeader, 4, LOCAL_FILE_HEADER_SIZE - 4);

		int nFlags = getShort(aHeader, 6);
		int nMethod = getShort(aHeader, 8);
		int nNameLength = getShort(aHeader, 26);
		int nExtraLength = getShort(aHeader, 28);
		byte[] aNameExtra = new byte[nNameLength + nExtraLength];
		readFully(aNameExtra, 0, aNameExtra.length);

		m_bEntryEncrypted = (nFlags & FLAG_ENCRYPTED) != 0;
		m_bEntryDescriptor = (nFlags & FLAG_DATA_DESCRIPTOR) != 0;
		m_bDropDescriptor = false;

		// Sizes of 0xFFFFFFFF live in the zip64 extra field: the uncompressed size first (when it
		// is flagged too), then the compressed size.
		int nZip64Data = findZip64Data(aNameExtra, nNameLength, nExtraLength);
		m_bEntryZip64 = nZip64Data >= 0;
		long nCompressedSize = getUnsignedInt(aHeader, 18);
		int nZip64SizePos = -1;
		if( nCompressedSize == ZIP64_MAGIC && m_bEntryZip64 )
		{
			nZip64SizePos = nZip64Data + (getUnsignedInt(aHeader, 22) == ZIP64_MAGIC ? 8 : 0);
			nCompressedSize = getLong(aNameExtra, nZip64SizePos);
		}

		boolean bUnknownSize = m_bEntryDescriptor && nCompressedSize == 0;
		boolean bHasData = nCompressedSize != 0 || m_bEntryDescriptor;

		if( !m_bDecided && bHasData )
		{
			m_bDecided = true;
			if( !m_bEntryEncrypted )
				throw new ZipException("NOT_ENC");
		}

		byte[] aEncryptionHeader = null;
		if( m_bEntryEncrypted )
		{
			if( (nFlags & FLAG_STRONG_ENCRYPTION) != 0 || nMethod == METHOD_AES )
				throw new ZipException("UNSUPPORTED_ENCRYPTION");

			aEncryptionHeader = new byte[ENCRYPTION_HEADER_SIZE];
			readFully(aEncryptionHeader, 0, ENCRYPTION_HEADER_SIZE);
			initKeys();
			decrypt(aEncryptionHeader, 0, ENCRYPTION_HEADER_SIZE);

			// The last header byte repeats the high byte of the CRC, or of the modification time
			// when the CRC only follows the data in a descriptor.
			int nCheck = aEncryptionHeader[ENCRYPTION_HEADER_SIZE - 1] & 0xff;
			int nExpected = m_bEntryDescriptor ? (getShort(aHeader, 10) >>> 8) & 0xff : (int) (getUnsignedInt(aHeader, 14) >>> 24);
			if( nCheck != nExpected )
				throw new ZipException("WRONG_PASSWORD");

			putShort(aHeader, 6, nFlags & ~FLAG_ENCRYPTED);
			if( !bUnknownSize )
			{
				// The header already holds CRC and sizes (the descriptor flag only chose the time
				// check byte), so the descriptor is dropped and plain readers, which refuse it on
				// stored entries, take the header's values.
				if( m_bEntryDescriptor )
				{
					putShort(aHeader, 6, nFlags & ~(FLAG_ENCRYPTED | FLAG_DATA_DESCRIPTOR));
					m_bDropDescriptor = true;
				}
				nCompressedSize -= ENCRYPTION_HEADER_SIZE;
				if( nZip64SizePos >= 0 )
					putLong(aNameExtra, nZip64SizePos, nCompressedSize);
				else
					putInt(aHeader, 18, nCompressedSize);
			}
		}

		if( bUnknownSize )
		{
			if( nMethod != METHOD_DEFLATED )
				return readStoredEntry(aHeader, aNameExtra, nZip64Data);

			// A deflate stream tells where it ends.
			m_oInflater = new Inflater(true);
			m_nDataRemaining = 0;
			m_eState = State.DEFLATED_DATA;
		}
		else
		{
			m_nDataRemaining = nCompressedSize;
			m_eState = State.DATA;
		}

		return concat(aHeader, aNameExtra);
	}

	/**
	 * Reads a stored entry of unknown size whole: its data ends where a data descriptor with the
	 * matching compressed size starts. Returns header, data and no descriptor, with the CRC and
	 * sizes moved into the header, which plain readers need for stored entries.
	 */
	private byte[] readStoredEntry(byte[] a_aHeader, byte[] a_aNameExtra, int a_nZip64Data) throws IOException
	{
		int nSizeLength = m_bEntryZip64 ? 8 : 4;
		long nRawLength = m_bEntryEncrypted ? ENCRYPTION_HEADER_SIZE : 0;
		byte[] aPeek = new byte[8 + nSizeLength];
		byte[] aByte = new byte[1];
		ByteArrayOutputStream oData = new ByteArrayOutputStream();

		while( true )
		{
			int nPeeked = readUpTo(aPeek, 0, aPeek.length);
			m_oIn.unread(aPeek, 0, nPeeked);
			if( nPeeked == aPeek.length && getInt(aPeek, 0) == DATA_DESCRIPTOR
					&& (m_bEntryZip64 ? getLong(aPeek, 8) : getUnsignedInt(aPeek, 8)) == nRawLength )
				break;

			readFully(aByte, 0, 1);
			if( m_bEntryEncrypted )
				decrypt(aByte, 0, 1);
			oData.write(aByte[0]);
			nRawLength++;
		}

		byte[] aDescriptor = new byte[8 + 2 * nSizeLength];
		readFully(aDescriptor, 0, aDescriptor.length);

		long nLength = oData.size();
		putShort(a_aHeader, 6, getShort(a_aHeader, 6) & ~(FLAG_ENCRYPTED | FLAG_DATA_DESCRIPTOR));
		putInt(a_aHeader, 14, getUnsignedInt(aDescriptor, 4));
		if( m_bEntryZip64 && getUnsignedInt(a_aHeader, 18) == ZIP64_MAGIC )
		{
			int nPos = a_nZip64Data;
			if( getUnsignedInt(a_aHeader, 22) == ZIP64_MAGIC )
			{
				putLong(a_aNameExtra, nPos, nLength);
				nPos += 8;
			}
			putLong(a_aNameExtra, nPos, nLength);
		}
		else
		{
			putInt(a_aHeader, 18, nLength);
			putInt(a_aHeader, 22, nLength);
		}

		m_bEntryDescriptor = false;
		m_nDataRemaining = 0;
		m_eState = State.DATA;
		return concat(concat(a_aHeader, a_aNameExtra), oData.toByteArray());
	}

	/**
	 * Reads, decrypts and hands on deflated entry data up to the end of its deflate stream, which
	 * an inflater finds. Bytes read past the end go back to the input untouched and the data
	 * descriptor comes next. Returns the number of entry bytes placed in the buffer, possibly 0.
	 */
	private int readDeflatedData(byte[] a_aBuffer, int a_nOffset, int a_nLength) throws IOException
	{
		int nRead = m_oIn.read(a_aBuffer, a_nOffset, a_nLength);
		if( nRead < 0 )
			throw new EOFException("Unexpected end of zip entry data");

		byte[] aRaw = Arrays.copyOfRange(a_aBuffer, a_nOffset, a_nOffset + nRead);
		if( m_bEntryEncrypted )
			decrypt(a_aBuffer, a_nOffset, nRead);

		m_oInflater.setInput(a_aBuffer, a_nOffset, nRead);
		try
		{
			while( !m_oInflater.finished() && !m_oInflater.needsInput() )
			{
				if( m_oInflater.inflate(m_aInflated) == 0 && m_oInflater.needsDictionary() )
					throw new ZipException("Deflate stream needs a dictionary");
			}
		}
		catch( DataFormatException e )
		{
			throw new ZipException(e.getMessage());
		}

		if( m_oInflater.finished() )
		{
			int nRemaining = m_oInflater.getRemaining();
			int nUsed = nRead - nRemaining;
			if( nRemaining > 0 )
				m_oIn.unread(aRaw, nUsed, nRemaining);
			m_oInflater.end();
			m_oInflater = null;
			m_eState = State.DESCRIPTOR;
			return nUsed;
		}

		return nRead;
	}

	/**
	 * Reads the data descriptor (with or without its signature) into the pending bytes, with the
	 * compressed size of an encrypted entry reduced by the dropped encryption header, or drops it
	 * when the rewritten local header carries the sizes.
	 */
	private void readDescriptor() throws IOException
	{
		int nSizeLength = m_bEntryZip64 ? 8 : 4;
		byte[] aFirst = new byte[4];
		readFully(aFirst, 0, 4);

		int nCompressedPos;
		byte[] aDescriptor;
		if( getInt(aFirst, 0) == DATA_DESCRIPTOR )
		{
			aDescriptor = new byte[8 + 2 * nSizeLength];
			System.arraycopy(aFirst, 0, aDescriptor, 0, 4);
			readFully(aDescriptor, 4, aDescriptor.length - 4);
			nCompressedPos = 8;
		}
		else
		{
			aDescriptor = new byte[4 + 2 * nSizeLength];
			System.arraycopy(aFirst, 0, aDescriptor, 0, 4);
			readFully(aDescriptor, 4, aDescriptor.length - 4);
			nCompressedPos = 4;
		}

		if( m_bEntryEncrypted )
		{
			if( m_bEntryZip64 )
				putLong(aDescriptor, nCompressedPos, getLong(aDescriptor, nCompressedPos) - ENCRYPTION_HEADER_SIZE);
			else
				putInt(aDescriptor, nCompressedPos, getUnsignedInt(aDescriptor, nCompressedPos) - ENCRYPTION_HEADER_SIZE);
		}

		m_aPending = m_bDropDescriptor ? new byte[0] : aDescriptor;
		m_nPendingPos = 0;
	}

	/**
	 * Offset in a_aNameExtra of the zip64 extra field's data, or -1 without one.
	 */
	private static int findZip64Data(byte[] a_aNameExtra, int a_nNameLength, int a_nExtraLength)
	{
		int nPos = a_nNameLength;
		int nEnd = a_nNameLength + a_nExtraLength;
		while( nPos + 4 <= nEnd )
		{
			int nId = getShort(a_aNameExtra, nPos);
			int nSize = getShort(a_aNameExtra, nPos + 2);
			if( nId == ZIP64_EXTRA_ID )
				return nPos + 4;
			nPos += 4 + nSize;
		}
		return -1;
	}

	//---------------------------------------------------------------------------------------------
	// Traditional PKWARE encryption
	//---------------------------------------------------------------------------------------------

	private void initKeys()
	{
		m_nKey0 = 0x12345678;
		m_nKey1 = 0x23456789;
		m_nKey2 = 0x34567890;
		for( byte nByte : m_aPassword )
			updateKeys(nByte & 0xff);
	}

	private void updateKeys(int a_nPlain)
	{
		m_nKey0 = crc32(m_nKey0, a_nPlain);
		m_nKey1 = (m_nKey1 + (m_nKey0 & 0xff)) * 134775813 + 1;
		m_nKey2 = crc32(m_nKey2, m_nKey1 >>> 24);
	}

	private static int crc32(int a_nCrc, int a_nByte)
	{
		return (a_nCrc >>> 8) ^ CRC_TABLE[(a_nCrc ^ a_nByte) & 0xff];
	}

	private void decrypt(byte[] a_aBuffer, int a_nOffset, int a_nLength)
	{
		for( int i = a_nOffset; i < a_nOffset + a_nLength; i++ )
		{
			int nTemp = (m_nKey2 | 2) & 0xffff;
			int nPlain = (a_aBuffer[i] & 0xff) ^ (((nTemp * (nTemp ^ 1)) >>> 8) & 0xff);
			updateKeys(nPlain);
			a_aBuffer[i] = (byte) nPlain;
		}
	}

	//---------------------------------------------------------------------------------------------
	// Input and little-endian fields
	//---------------------------------------------------------------------------------------------

	/** Reads until a_nLength bytes or the end of the stream; returns how many were read. */
	private int readUpTo(byte[] a_aBuffer, int a_nOffset, int a_nLength) throws IOException
	{
		int nTotal = 0;
		while( nTotal < a_nLength )
		{
			int nRead = m_oIn.read(a_aBuffer, a_nOffset + nTotal, a_nLength - nTotal);
			if( nRead < 0 )
				break;
			nTotal += nRead;
		}
		return nTotal;
	}

	private void readFully(byte[] a_aBuffer, int a_nOffset, int a_nLength) throws IOException
	{
		if( readUpTo(a_aBuffer, a_nOffset, a_nLength) < a_nLength )
			throw new EOFException("Unexpected end of zip header");
	}

	private static byte[] concat(byte[] a_aFirst, byte[] a_aSecond)
	{
		byte[] aAll = Arrays.copyOf(a_aFirst, a_aFirst.length + a_aSecond.length);
		System.arraycopy(a_aSecond, 0, aAll, a_aFirst.length, a_aSecond.length);
		return aAll;
	}

	private static int getShort(byte[] a_aBuffer, int a_nPos)
	{
		return (a_aBuffer[a_nPos] & 0xff) | ((a_aBuffer[a_nPos + 1] & 0xff) << 8);
	}

	private static int getInt(byte[] a_aBuffer, int a_nPos)
	{
		return getShort(a_aBuffer, a_nPos) | (getShort(a_aBuffer, a_nPos + 2) << 16);
	}

	private static long getUnsignedInt(byte[] a_aBuffer, int a_nPos)
	{
		return getInt(a_aBuffer, a_nPos) & 0xFFFFFFFFL;
	}

	private static long getLong(byte[] a_aBuffer, int a_nPos)
	{
		return getUnsignedInt(a_aBuffer, a_nPos) | (getUnsignedInt(a_aBuffer, a_nPos + 4) << 32);
	}

	private static void putShort(byte[] a_aBuffer, int a_nPos, int a_nValue)
	{
		a_aBuffer[a_nPos] = (byte) a_nValue;
		a_aBuffer[a_nPos + 1] = (byte) (a_nValue >>> 8);
	}

	private static void putInt(byte[] a_aBuffer, int a_nPos, long a_nValue)
	{
		putShort(a_aBuffer, a_nPos, (int) a_nValue);
		putShort(a_aBuffer, a_nPos + 2, (int) (a_nValue >>> 16));
	}

	private static void putLong(byte[] a_aBuffer, int a_nPos, long a_nValue)
	{
		putInt(a_aBuffer, a_nPos, a_nValue);
		putInt(a_aBuffer, a_nPos + 4, a_nValue >>> 32);
	}
}

package com.privenex.evengine;

import java.nio.charset.Charset;

import com.privenex.common.CoLog;

/**
 * Code-page conversion for the native engine. EvNative hands the single instance to the engine
 * at start-up (IBeginNative), and the engine calls these methods to turn document text stored in
 * a Windows code page into Java strings and back.
 */
public class EvCodeConversion
{
	private static final String LOG_CAT = "EvCodeConversion";
	private static EvCodeConversion m_oInstance = null;

	private EvCodeConversion()
	{
	}

	public static EvCodeConversion getCodeConversion()
	{
		if( m_oInstance == null )
			m_oInstance = new EvCodeConversion();
		return m_oInstance;
	}

	/**
	 * The Java charset of a Windows code page: 65001 is UTF-8, 1200 and 1201 are UTF-16 little
	 * and big endian, other numbers are looked up as "windows-N", "CpN" or "x-windows-N".
	 * UTF-8 when the code page is unknown.
	 */
	private Charset getCharset(int a_nCodePage)
	{
		if( a_nCodePage == 65001 )
			return Charset.forName("UTF-8");
		if( a_nCodePage == 1200 )
			return Charset.forName("UTF-16LE");
		if( a_nCodePage == 1201 )
			return Charset.forName("UTF-16BE");
		String[] aNames = { "windows-" + a_nCodePage, "Cp" + a_nCodePage, "x-windows-" + a_nCodePage };
		for( String strName : aNames )
		{
			try
			{
				if( Charset.isSupported(strName) )
					return Charset.forName(strName);
			}
			catch( IllegalArgumentException e )
			{
				// not a legal charset name on this platform; try the next form
			}
		}
		CoLog.d(LOG_CAT, "unknown code page " + a_nCodePage + ", using UTF-8");
		return Charset.forName("UTF-8");
	}

	/**
	 * Decodes bytes in the given code page.
	 */
	public String toUnicode(byte[] a_aBytes, int a_nCodePage)
	{
		if( a_aBytes == null )
			return null;
		return new String(a_aBytes, getCharset(a_nCodePage));
	}

	/**
	 * Encodes a string in the given code page; characters the code page lacks become '?'.
	 */
	public byte[] fromUnicode(String a_strText, int a_nCodePage)
	{
		if( a_strText == null )
			return null;
		return a_strText.getBytes(getCharset(a_nCodePage));
	}
}

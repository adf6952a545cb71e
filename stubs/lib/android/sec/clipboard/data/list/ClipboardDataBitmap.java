/*
 * Stand-in for the device maker's extended clipboard: a bitmap clipboard entry (format 3), held as
 * the path of the image file.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData
{
	private String m_strPath = null;

	public ClipboardDataBitmap()
	{
		super( FORMAT_BITMAP );
	}

	public void SetBitmapPath( String a_strPath )
	{
		m_strPath = a_strPath;
	}

	public String GetBitmapPath()
	{
		return m_strPath;
	}
}

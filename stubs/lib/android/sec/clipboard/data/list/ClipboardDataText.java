/*
 * Stand-in for the device maker's extended clipboard: a plain-text clipboard entry (format 2).
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData
{
	private CharSequence m_oText = null;

	public ClipboardDataText()
	{
		super( FORMAT_TEXT );
	}

	public void SetText( CharSequence a_oText )
	{
		m_oText = a_oText;
	}

	public CharSequence GetText()
	{
		return m_oText;
	}
}

/*
 * Stand-in for the device maker's extended clipboard: an HTML fragment clipboard entry (format 4).
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;
import android.text.Html;

public class ClipboardDataHTMLFragment extends ClipboardData
{
	private CharSequence m_oHtml = null;

	public ClipboardDataHTMLFragment()
	{
		super( FORMAT_HTML_FRAGMENT );
	}

	public void SetHTMLFragment( CharSequence a_oHtml )
	{
		m_oHtml = a_oHtml;
	}

	public CharSequence GetHTMLFragment()
	{
		return m_oHtml;
	}

	/** The fragment's plain text, without markup; null when no fragment is set. */
	public String getText()
	{
		if( m_oHtml == null )
			return null;
		return Html.fromHtml( m_oHtml.toString(), Html.FROM_HTML_MODE_LEGACY ).toString();
	}
}

/*
 * Stand-in for the device maker's extended clipboard: one clipboard entry. Subclasses carry text
 * (format 2), a bitmap file (format 3) or an HTML fragment (format 4); format 1 asks for an entry in
 * whatever format it has.
 */
package android.sec.clipboard.data;

public abstract class ClipboardData
{
	public static final int FORMAT_ANY = 1;
	public static final int FORMAT_TEXT = 2;
	public static final int FORMAT_BITMAP = 3;
	public static final int FORMAT_HTML_FRAGMENT = 4;

	private final int m_nFormat;

	protected ClipboardData( int a_nFormat )
	{
		m_nFormat = a_nFormat;
	}

	/** The entry's format: 2 text, 3 bitmap, 4 HTML fragment. */
	public int GetFomat()
	{
		return m_nFormat;
	}
}

/*
 * Stand-in for the device maker's extended clipboard: the callback that receives the entry chosen
 * for a paste.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.sec.clipboard.data.ClipboardData;

public interface IClipboardDataPasteEvent extends IInterface
{
	public void onClipboardDataPaste( ClipboardData a_oData );

	/** Binder side of the callback, for handing it to the clipboard service. */
	public static abstract class Stub extends Binder implements IClipboardDataPasteEvent
	{
		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}

/*
 * Checks that the send soft key wraps the checked files in a chooser intent. With one file
 * checked, the inner intent is ACTION_SEND with a single stream URI. With two files checked, it is
 * ACTION_SEND_MULTIPLE with a list of URIs in list order.
 */
package com.privenex.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Send of one file and of several hands Android ACTION_SEND / ACTION_SEND_MULTIPLE with their URIs. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {
	@Test
	public void sendOneAndSeveral() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		File oA = oScreen.file("a.docx", "a", 1000000000000L);
		File oB = oScreen.file("b.pdf", "b", 1000000000000L);
		oScreen.open();

		oScreen.check("a");
		Intent oSend = send(oScreen);
		assertEquals(Intent.ACTION_SEND, oSend.getAction());
		// The stream is the file URI of a.docx.
		assertEquals(Uri.fromFile(oA), oSend.getParcelableExtra(Intent.EXTRA_STREAM));

		// Checking b adds to a, so both files are now checked.
		oScreen.check("b");
		oSend = send(oScreen);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, oSend.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(oA), Uri.fromFile(oB)), oSend.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	/** Presses the send key; the intent inside the chooser the app asks Android to show. */
	private static Intent send(StorageScreen a_oScreen) {
		((ViewGroup) a_oScreen.m_oActivity.findViewById(R.id.holder_filemanager_softkey_send)).getChildAt(0).performClick();
		// The app starts a chooser rather than the send intent itself; the send intent travels
		// inside it as EXTRA_INTENT.
		Intent oChooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, oChooser.getAction());
		return oChooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}

/*
 * Opens a small temporary file and then a path that does not exist through
 * CoCoreFunctionInterface, and checks which listener callbacks fire and in what order. The
 * listener records each draw, complete and fail callback in one string, and its GetBitmap returns
 * an ARGB_8888 bitmap of the requested size. The main looper is idled after each open so that work
 * queued on it runs before the next step.
 */
package com.privenex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.privenex.evengine.EvListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CoCoreFunctionInterface -> EvCompInterfaceMsg -> EvNative, answered by the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
	@Test
	public void openReachesLoadCompleteAndAMissingFileLoadFail() throws Exception {
		final StringBuilder oEvents = new StringBuilder();
		CoCoreFunctionInterface oCore = CoCoreFunctionInterface.getInstance();
		oCore.setListener(new EvListener.ViewerListenerAdapter() {
			@Override public void OnLoadComplete() { oEvents.append("complete;"); }
			@Override public void OnLoadFail(int a_nError) { oEvents.append("fail;"); }
			@Override public Bitmap GetBitmap(int a_nWidth, int a_nHeight) { return Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.ARGB_8888); }
			@Override public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap) { oEvents.append("draw;"); }
		}, null, null, null, null, null);
		oCore.initializeEngine(800, 600, "/tmp", "/tmp");
		File oDocument = File.createTempFile("document", ".docx");
		Files.write(oDocument.toPath(), new byte[] { 'P', 'K' });

		oCore.open(oDocument.getPath(), 800, 600, 0, 0, 0);
		// Idling between the two opens keeps the first open's draw and complete ahead of the
		// second open's fail in the recorded string.
		shadowOf(Looper.getMainLooper()).idle();
		oCore.open(oDocument.getPath() + ".missing", 800, 600, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		// The missing path produces only a fail, with no draw before it.
		assertEquals("draw;complete;fail;", oEvents.toString());
	}
}

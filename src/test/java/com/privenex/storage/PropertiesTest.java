/*
 * Opens the properties panel for a checked file and then for a checked folder, and reads its text
 * fields. The helper properties waits until the counts row becomes visible, because the panel
 * fills its counts after it appears.
 */
package com.privenex.storage;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Properties show a file's name, type, size, date and location, and a folder's counts. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
	@Test
	public void fileAndFolderProperties() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		// 5 bytes of content give the "5 Bytes" size below.
		File oFile = oScreen.file("Report.docx", "12345", 1000000000000L);
		oScreen.file("Box/x.txt", "123", 1000000000000L);
		oScreen.file("Box/Sub/y.txt", "1234567", 1000000000000L);
		oScreen.open();

		View oPanel = properties(oScreen, "Report");
		assertEquals("Report", text(oPanel, R.id.name));
		assertEquals(oScreen.m_oActivity.getString(R.string.fm_property_type_docx), text(oPanel, R.id.type));
		assertEquals("5 Bytes", text(oPanel, R.id.size));
		assertEquals(oFile.getParent(), text(oPanel, R.id.location));
		assertEquals(false, text(oPanel, R.id.last_modified).isEmpty());
		// A second tap unchecks Report, so only Box is checked for the next panel.
		oScreen.check("Report");

		oPanel = properties(oScreen, "Box");
		assertEquals(oScreen.m_oActivity.getString(R.string.fm_property_type_folder), text(oPanel, R.id.type));
		// The two files are x.txt and Sub/y.txt.
		assertEquals("2", text(oPanel, R.id.number_of_files).trim());
		// the checked folder counts itself: Box and Sub
		assertEquals("2", text(oPanel, R.id.number_of_directories).trim());
		// 3 bytes in x.txt plus 7 in y.txt make 10.
		assertEquals("10 Bytes", text(oPanel, R.id.size));
	}

	/** Checks a_szName, presses the properties key and waits for the panel's counts. */
	private static View properties(StorageScreen a_oScreen, String a_szName) throws Exception {
		a_oScreen.check(a_szName);
		a_oScreen.softKey(R.id.holder_filemanager_softkey_info);
		// The panel is found by its fragment tag, "property".
		DialogFragment oPanel = (DialogFragment) a_oScreen.m_oActivity.getFragmentManager().findFragmentByTag("property");
		// Waiting on the counts row ensures the folder figures are filled in before they are read.
		a_oScreen.until(() -> oPanel.getView().findViewById(R.id.number_of_files).getVisibility() == View.VISIBLE);
		return oPanel.getView();
	}

	private static String text(View a_oPanel, int a_nId) {
		return ((TextView) a_oPanel.findViewById(a_nId)).getText().toString();
	}
}

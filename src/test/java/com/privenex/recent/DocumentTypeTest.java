/*
 * Writes seven files under bytype, installs the stub media provider over the storage and opens the
 * documents-by-type screen, then checks which names its file list shows by default and after the
 * action bar's navigation item 4 is selected.
 */
package com.privenex.recent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.stubs.MediaProvider;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Documents by type lists the device's documents of the chosen type through MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTypeTest {
	@Test
	public void listsTheDevicesDocumentsOfTheChosenType() throws Exception {
		Runner.Host oHost = new Runner.Host();
		Files.put("bytype/b.docx", "bytype/a.doc", "bytype/deep/c.docx", "bytype/.hidden/d.docx", "bytype/e.xlsx", "bytype/f.pdf", "bytype/g.txt");
		MediaProvider.install(RuntimeEnvironment.getApplication(), Runner.Host.storage());
		Activity oActivity = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmDocumentTypeFileListActivity.class));
		Files.settle(oHost);
		ListView oList = (ListView) oActivity.findViewById(R.id.file_list_fragment).findViewById(android.R.id.list);
		System.out.println("TEXTS " + Runner.Host.texts(oActivity.getWindow().getDecorView()));
		// Only a.doc, b.docx and deep/c.docx are expected: the file in the hidden folder and the
		// xlsx, pdf and txt files are left out, and the order is a, b, c although b was written
		// first.
		assertEquals(Arrays.asList("a", "b", "c"), Files.names(oList, "bytype"));
		oActivity.getActionBar().setSelectedNavigationItem(4);
		Files.settle(oHost);
		// After item 4 is selected, the same list is expected to hold f.pdf alone.
		assertEquals(Arrays.asList("f"), Files.names(oList, "bytype"));
	}
}

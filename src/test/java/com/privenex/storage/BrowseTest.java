package com.privenex.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: home -> browse shows the folder tree and a folder's files in list and grid; the titles sort. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Test
	public void treeListGridAndSorting() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		oScreen.file("Docs/beta.docx", "12345678", 3000000000000L);
		oScreen.file("Docs/alpha.txt", "1234", 1000000000000L);
		oScreen.file("Docs/gamma.pdf", "12", 2000000000000L);
		oScreen.file("Music/x.txt", "", 1000000000000L);
		oScreen.open();

		assertEquals(Arrays.asList("My Files", "Docs", "Music"), StorageScreen.names(oScreen.tree()));
		oScreen.tap(oScreen.tree(), "Docs");
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));

		oScreen.click(R.id.filelist_title_size);
		assertEquals(Arrays.asList("..", "gamma", "alpha", "beta"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_date);
		assertEquals(Arrays.asList("..", "alpha", "gamma", "beta"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_date);
		assertEquals(Arrays.asList("..", "beta", "gamma", "alpha"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_type);
		assertEquals(Arrays.asList("..", "beta", "gamma", "alpha"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_name);
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));

		shadowOf(oScreen.m_oActivity).clickMenuItem(R.id.menu_localfilelist_mainmenu_gridview);
		oScreen.m_oHost.settle(1);
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));
	}
}

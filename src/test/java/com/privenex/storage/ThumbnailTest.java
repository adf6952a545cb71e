package com.privenex.storage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.stubs.MediaProvider;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid shows a document's thumbnail made through the preview engine (330 x 340 for a
 * word document) and an image's own picture, and keeps both in the thumbnail database.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
	@Test
	public void gridThumbnailsAreMadeAndCached() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		File oDoc = oScreen.file("a.docx", "document", 1000000000000L);
		File oImage = new File(oScreen.m_oRoot, "b.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", oImage);
		// the media scanner has seen the picture
		MediaProvider.install(RuntimeEnvironment.getApplication(), oScreen.m_oRoot);
		oScreen.open();

		shadowOf(oScreen.m_oActivity).clickMenuItem(R.id.menu_localfilelist_mainmenu_gridview);
		oScreen.m_oHost.settle(1);
		oScreen.until(() -> "330x340".equals(size(oScreen.list(), 0, R.id.thumb_port_bitmap)) && "40x30".equals(size(oScreen.list(), 1, R.id.image)));

		oScreen.until(() -> thumbnail(oDoc) != null && thumbnail(oImage) != null);
		assertTrue(new File(thumbnail(oDoc)).isFile());
		assertTrue(new File(thumbnail(oImage)).isFile());
	}

	/**
	 * Size of the bitmap a grid cell (as the window laid the grid out: a new size would bind the
	 * cells again) shows in its image view a_nId, or null while hidden.
	 */
	private static String size(AbsListView a_oGrid, int a_nPosition, int a_nId) {
		ImageView oView = (ImageView) a_oGrid.getChildAt(a_nPosition).findViewById(a_nId);
		if( !oView.isShown() || !(oView.getDrawable() instanceof BitmapDrawable) )
			return null;
		Bitmap oBitmap = ((BitmapDrawable) oView.getDrawable()).getBitmap();
		return oBitmap.getWidth() + "x" + oBitmap.getHeight();
	}

	/** The thumbnail file the thumbnail database holds for a_oFile, or null. */
	private static String thumbnail(File a_oFile) {
		File oDb = RuntimeEnvironment.getApplication().getDatabasePath("thumbnaildb.db");
		try( SQLiteDatabase oDatabase = SQLiteDatabase.openDatabase(oDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				android.database.Cursor oCursor = oDatabase.rawQuery("SELECT thumbnailpath FROM thumbnaildb WHERE filepath = ?", new String[] { a_oFile.getPath() }) ) {
			return oCursor.moveToFirst() ? oCursor.getString(0) : null;
		}
	}
}

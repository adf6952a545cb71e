package com.privenex.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.folder.IFolderTreeEntry;
import com.privenex.stubs.MediaProvider;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starred files are on the favourites screen, which sorts; unstarring removes one, deleting the file the other. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	/** The loaders' background loads (AsyncTasks) handed to the pool, and those that have run to their end. */
	private static final AtomicInteger g_nStarted = new AtomicInteger();
	private static final AtomicInteger g_nFinished = new AtomicInteger();

	/** The loads still run on the pool's threads; they are only counted, so that settle can wait for them. */
	@Before
	public void countLoads() {
		ShadowPausedAsyncTask.overrideExecutor(oTask -> {
			g_nStarted.incrementAndGet();
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				try {
					oTask.run();
				} finally {
					g_nFinished.incrementAndGet();
				}
			});
		});
	}

	@Test
	public void markSortUnmarkAndDelete() throws Exception {
		Runner.Host oHost = new Runner.Host();
		Files.put("fav13/x.docx", "fav13/a.docx", "fav13/m.docx");
		MediaProvider.install(RuntimeEnvironment.getApplication(), Runner.Host.storage());
		Activity oByType = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmDocumentTypeFileListActivity.class));
		settle(oHost);
		ListView oFiles = list(oByType);
		star(oFiles, Files.names(oFiles, "").indexOf("x"));
		star(oFiles, Files.names(oFiles, "").indexOf("a"));

		Activity oFavorites = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFavoriteFileListActivity.class));
		settle(oHost);
		assertEquals(Arrays.asList("a", "x"), Files.names(list(oFavorites), "fav13"));
		oFavorites.findViewById(R.id.file_list_fragment).findViewById(R.id.name).performClick();
		settle(oHost);
		assertEquals(Arrays.asList("x", "a"), Files.names(list(oFavorites), "fav13"));

		star(list(oFavorites), Files.names(list(oFavorites), "").indexOf("x"));
		settle(oHost);
		assertEquals(Arrays.asList("a"), Files.names(list(oFavorites), "fav13"));

		new java.io.File(Runner.Host.storage(), "fav13/a.docx").delete();
		oFavorites = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFavoriteFileListActivity.class));
		settle(oHost);
		assertEquals(Collections.emptyList(), Files.names(list(oFavorites), "fav13"));
	}

	/** A starred zip asks before it opens in the browser; the question names the zip tapped, also after another's was cancelled. */
	@Test
	public void zipQuestionNamesTheTappedZip() throws Exception {
		Runner.Host oHost = new Runner.Host();
		// the storage screen (home's browse) at favzip, where both zips are starred
		Files.put("favzip/one.zip", "favzip/two.zip");
		Activity oBrowser = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFileTreeListActivity.class));
		settle(oHost);
		ListView oTree = (ListView) ((ViewGroup) oBrowser.findViewById(R.id.holder_listcontrol_filemanager_foldertree)).getChildAt(0);
		for( int nRow = 0; nRow < oTree.getCount(); nRow++ )
			if( ((IFolderTreeEntry) oTree.getItemAtPosition(nRow)).getFileItem().getAbsolutePath().endsWith("/favzip") )
				oTree.performItemClick(null, nRow, 0);
		settle(oHost);
		ListView oFiles = (ListView) ((ViewGroup) oBrowser.findViewById(R.id.holder_listcontrol_filemanager_localfilelist)).getChildAt(0);
		for( int nRow = 0; nRow < oFiles.getCount(); nRow++ )
			if( ((FmFileItem) oFiles.getItemAtPosition(nRow)).getFullFileName().endsWith(".zip") )
				star(oFiles, nRow);

		Activity oFavorites = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFavoriteFileListActivity.class));
		settle(oHost);
		ListView oList = list(oFavorites);
		assertEquals(Arrays.asList("one", "two"), Files.names(oList, "favzip"));
		for( String szName : new String[] { "one", "two" } ) {
			int nRow = Files.names(oList, "").indexOf(szName);
			oList.performItemClick(oList.getAdapter().getView(nRow, null, oList), nRow, 0);
			oHost.settle(1);
			StyleableDialog oQuestion = (StyleableDialog) ShadowDialog.getLatestDialog();
			List<String> oTexts = Runner.Host.texts(oQuestion.getWindow().getDecorView());
			assertTrue(oTexts.toString(), oTexts.contains(oFavorites.getString(R.string.string_filemanager_favorite_zip_file_open, szName + ".zip")));
			oQuestion.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			oHost.settle(1);
		}
	}

	/**
	 * Files.settle, then settles on until every load handed to the pool has ended and a settle of the
	 * looper (which delivers their results) started none and saw none end: a loaded machine may take
	 * longer than Files.settle's real time for one load.
	 */
	private static void settle(Runner.Host a_oHost) throws InterruptedException {
		Files.settle(a_oHost);
		for( long nEnd = System.currentTimeMillis() + 30000; System.currentTimeMillis() < nEnd; Thread.sleep(20) ) {
			int nStarted = g_nStarted.get();
			int nFinished = g_nFinished.get();
			a_oHost.settle(1);
			if( nFinished == nStarted && g_nStarted.get() == nStarted && g_nFinished.get() == nFinished )
				return;
		}
	}

	private static ListView list(Activity a_oActivity) {
		return (ListView) a_oActivity.findViewById(R.id.file_list_fragment).findViewById(android.R.id.list);
	}

	/** Taps the star of row a_nRow as the list shows it. */
	private static void star(ListView a_oList, int a_nRow) {
		a_oList.getAdapter().getView(a_nRow, null, a_oList).findViewById(R.id.holder_favorite_btn).performClick();
	}
}

package com.privenex.recent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.privenex.Runner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The device's files for these tests: made under the Host's storage, and read back from the lists. */
class Files {
	static File put(String... a_aszPaths) throws Exception {
		File oFile = null;
		for( String szPath : a_aszPaths ) {
			oFile = new File(Runner.Host.storage(), szPath);
			oFile.getParentFile().mkdirs();
			try( FileOutputStream oOut = new FileOutputStream(oFile) ) {
				oOut.write(szPath.getBytes("UTF-8"));
			}
		}
		return oFile;
	}

	/** Names (without extension) of the rows whose path lies under the storage's a_szFolder. */
	static List<String> names(ListView a_oList, String a_szFolder) {
		String szPrefix = new File(Runner.Host.storage(), a_szFolder).getAbsolutePath() + "/";
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < a_oList.getAdapter().getCount(); nIndex++ ) {
			Object oItem = a_oList.getAdapter().getItem(nIndex);
			String szPath = String.valueOf(oItem);
			if( oItem instanceof Cursor ) {
				Cursor oRow = (Cursor) oItem;
				int nColumn = oRow.getColumnIndex(MediaStore.Files.FileColumns.DATA);
				szPath = oRow.getString(nColumn >= 0 ? nColumn : oRow.getColumnIndex("filepath"));
			}
			if( szPath.startsWith(szPrefix) ) {
				String szName = new File(szPath).getName();
				oNames.add(szName.substring(0, szName.lastIndexOf('.')));
			}
		}
		return oNames;
	}

	/**
	 * The intent that a_oActivity handed on (to FmLauncherActivity) since the last look, taken off the
	 * device's records so the Host doesn't start it.
	 */
	static Intent opened(Activity a_oActivity) {
		shadowOf(a_oActivity).getNextStartedActivityForResult();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Settles the Host while giving the loaders' background threads real time to deliver. */
	static void settle(Runner.Host a_oHost) throws InterruptedException {
		for( int nStep = 0; nStep < 10; nStep++ ) {
			Thread.sleep(30);
			a_oHost.settle(1);
		}
	}
}

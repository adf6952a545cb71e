package com.privenex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileSyncActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

/** The sync screen uploads device files to the account and downloads cloud files to the device, with its buttons and by drag and drop. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Test
	public void uploadAndDownloadWithButtonsAndByDrag() throws Exception {
		CloudUser oUser = new CloudUser();
		File oCloud = oUser.m_oCloud;
		File oDevice = Runner.Host.storage();
		new File(oCloud, "Box").mkdirs();
		Files.write(new File(oCloud, "cloud1.txt").toPath(), "c1".getBytes("UTF-8"));
		Files.write(new File(oCloud, "cloud2.txt").toPath(), "c2".getBytes("UTF-8"));
		Files.write(new File(oDevice, "up1.txt").toPath(), "u1".getBytes("UTF-8"));
		Files.write(new File(oDevice, "up2.txt").toPath(), "u2".getBytes("UTF-8"));
		new File(oDevice, "Down").mkdirs();
		oUser.start();
		oUser.addAccount(CloudUser.PASSWORD);
		Activity oBrowser = oUser.browse();
		shadowOf(oBrowser).clickMenuItem(R.id.menu_webfilelist_mainmenu_updownload);
		oUser.settle();
		Activity oSync = oUser.m_oHost.top();
		assertTrue(oSync instanceof FmFileSyncActivity);
		AbsListView oLocal = list(oSync, R.id.holder_listcontrol_filemanager_filesync_localfilelist);
		AbsListView oRemote = list(oSync, R.id.holder_listcontrol_filemanager_filesync_remotefilelist);
		assertEquals(Arrays.asList("Box", "cloud1", "cloud2"), names(oRemote));

		// upload a checked device file with the upload button
		row(oLocal, "up1").findViewById(R.id.check_holder).performClick();
		oSync.findViewById(R.id.holder_imagebutton_filemanager_filesync_upload).performClick();
		oUser.settle();
		assertEquals("u1", new String(Files.readAllBytes(new File(oCloud, "up1.txt").toPath()), "UTF-8"));

		// drag a device file onto the cloud folder Box
		drag(oLocal, "up2", oRemote, "Box");
		oUser.settle();
		assertEquals("u2", new String(Files.readAllBytes(new File(oCloud, "Box/up2.txt").toPath()), "UTF-8"));

		// download a checked cloud file with the download button into the device folder shown
		row(oRemote, "cloud1").findViewById(R.id.check_holder).performClick();
		oSync.findViewById(R.id.holder_imagebutton_filemanager_filesync_download).performClick();
		oUser.settle();
		assertEquals("c1", new String(Files.readAllBytes(new File(oDevice, "cloud1.txt").toPath()), "UTF-8"));

		// drag a cloud file onto the device folder Down
		drag(oRemote, "cloud2", oLocal, "Down");
		oUser.settle();
		assertEquals("c2", new String(Files.readAllBytes(new File(oDevice, "Down/cloud2.txt").toPath()), "UTF-8"));
	}

	/** Long-presses a_szName in a_oFrom and drops it on the row a_szOnto of a_oTo, with the clip the list started the drag with. */
	private static void drag(AbsListView a_oFrom, String a_szName, AbsListView a_oTo, String a_szOnto) {
		int nPosition = names(a_oFrom).indexOf(a_szName);
		a_oFrom.getOnItemLongClickListener().onItemLongClick(a_oFrom, a_oFrom.getChildAt(nPosition), nPosition, 0);
		ClipData oClip = new ClipData("file", new String[] { "application/octet-stream" }, new ClipData.Item(""));
		View oRow = row(a_oTo, a_szOnto);
		for( int nAction : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP } )
			oRow.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(nAction).setClipDescription(oClip.getDescription()).setClipData(oClip).build());
	}

	private static AbsListView list(Activity a_oActivity, int a_nHolderId) {
		return (AbsListView) ((ViewGroup) a_oActivity.findViewById(a_nHolderId)).getChildAt(0);
	}

	private static View row(AbsListView a_oList, String a_szName) {
		return a_oList.getChildAt(names(a_oList).indexOf(a_szName));
	}

	private static List<String> names(AbsListView a_oList) {
		a_oList.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		a_oList.layout(0, 0, 640, 2000);
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < a_oList.getChildCount(); nIndex++ )
			oNames.add(((TextView) a_oList.getChildAt(nIndex).findViewById(R.id.name)).getText().toString());
		return oNames;
	}
}

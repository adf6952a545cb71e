/*
 * Checks the start sequence on a fresh install. The launcher intent lands on registration. Ticking
 * the week box and pressing "later" reaches the file home, and a second host started afterwards
 * goes straight there. Each home button is checked by the screen it starts.
 */
package com.privenex.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.CheckBox;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.registration.UserRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash, then registration on a fresh install; "later" for a week goes home (buttons that start their screens), and so does the next start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void laterForAWeekGoesHomeAndTheNextStartStraightHome() {
		Runner.Host oHost = new Runner.Host();
		oHost.start(Runner.Host.launcherIntent());
		oHost.settle(3);
		assertEquals(UserRegistrationActivity.class, oHost.top().getClass());

		((CheckBox) oHost.top().findViewById(R.id.check_after_week)).setChecked(true);
		oHost.top().findViewById(R.id.btn_later).performClick();
		oHost.settle(3);
		Activity oHome = oHost.top();
		assertEquals(FmFileHomeActivity.class, oHome.getClass());
		// Buttons and the screens they must start are paired by index in the two arrays.
		int[] anButtons = { R.id.btn_local, R.id.btn_document_type, R.id.btn_favorite };
		Class<?>[] aoScreens = { FmFileTreeListActivity.class, FmDocumentTypeFileListActivity.class, FmFavoriteFileListActivity.class };
		for( int nIndex = 0; nIndex < anButtons.length; nIndex++ ) {
			oHome.findViewById(anButtons[nIndex]).performClick();
			// The started intent is compared by component class name. The activity is not
			// launched, and clearing the queue leaves only the next button's intent to read.
			assertEquals(aoScreens[nIndex].getName(), shadowOf(oHome.getApplication()).getNextStartedActivity().getComponent().getClassName());
			shadowOf(oHome.getApplication()).clearNextStartedActivities();
		}

		Runner.Host oNext = new Runner.Host();
		// A fresh host stands for the next app start and must skip registration.
		oNext.start(Runner.Host.launcherIntent());
		oNext.settle(3);
		assertEquals(FmFileHomeActivity.class, oNext.top().getClass());
	}
}

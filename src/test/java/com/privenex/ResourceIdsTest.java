package com.privenex;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.privenex.PolarisOfficeStdForTablet.R;

/** The APK that aapt packs from res/ resolves the ids that the code holds in R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void resourcesResolveUnderTheIdsOfRJava() {
		Resources oRes = RuntimeEnvironment.getApplication().getResources();
		assertEquals("app_name", oRes.getResourceEntryName(R.string.app_name));
		assertEquals("Office", oRes.getString(R.string.app_name));
	}
}

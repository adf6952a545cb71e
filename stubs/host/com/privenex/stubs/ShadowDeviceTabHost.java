package com.privenex.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the device's TabHost: the framework's own class, unchanged. Robolectric's ShadowTabHost
 * keeps tabs in a list of its own and looks the TabWidget and tab contents up in the Activity, so a
 * TabHost inside a dialog (the editors' property panel) has no TabWidget and no content. This shadow
 * and its TabSpec implement nothing, so every call runs the framework's code as on a device. Both are
 * registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowDeviceTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class ShadowDeviceTabSpec {
	}
}

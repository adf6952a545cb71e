package com.privenex.stubs;

import android.content.Intent;
import android.os.Build;

import com.privenex.common.helpers.ShadowClipboardExContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the device's check of startService intents where Robolectric's ShadowContextImpl differs
 * from it: the device refuses an intent without component or package only for apps that target
 * Android 5 or later, and lets an older app (this one targets 19) start another app's service by its
 * action, as the cloud plug-ins are reached. Everything else is ShadowClipboardExContext. Registered in
 * robolectric.properties after it, so it is the shadow of ContextImpl that counts.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowImplicitServiceContext extends ShadowClipboardExContext
{
	@Override
	protected void validateServiceIntent(Intent a_oService)
	{
		if( RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP )
			super.validateServiceIntent(a_oService);
	}
}

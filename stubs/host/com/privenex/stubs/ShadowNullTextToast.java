package com.privenex.stubs;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device's Toast.makeText where Robolectric's own shadow differs from it: the device
 * takes a null text (a toast made up front and given its text later, as UserRegistrationActivity does),
 * and for an app that targets Android 10 or earlier it gives the toast a view (Toast.getView()), which
 * this app asks whether it is shown. Registered in robolectric.properties; everything else is
 * Robolectric's ShadowToast.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context a_oContext, CharSequence a_szText, int a_nDuration) {
		CharSequence szText = a_szText == null ? "" : a_szText;
		Toast oToast = ShadowToast.makeText(a_oContext, szText, a_nDuration);
		if( a_oContext.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q ) {
			TextView oView = new TextView(a_oContext);
			oView.setText(szText);
			oToast.setView(oView);
		}
		return oToast;
	}
}

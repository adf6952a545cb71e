package com.privenex.stubs;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the device's search service behind SearchManager.getSearchableInfo, which
 * Robolectric's own shadow answers with null: it reads the Activity's "android.app.searchable"
 * meta-data and parses that XML with the platform's SearchableInfo, as the service does.
 * Registered in robolectric.properties; the rest is Robolectric's ShadowSearchManager.
 */
@Implements(SearchManager.class)
public class ShadowSearchableSearchManager extends ShadowSearchManager {
	@Implementation
	protected SearchableInfo getSearchableInfo(ComponentName a_oComponent) {
		if( a_oComponent == null )
			return null;
		Context oContext = RuntimeEnvironment.getApplication();
		try {
			ActivityInfo oInfo = oContext.getPackageManager().getActivityInfo(a_oComponent, PackageManager.GET_META_DATA);
			XmlResourceParser oXml = oInfo.loadXmlMetaData(oContext.getPackageManager(), "android.app.searchable");
			if( oXml == null )
				return null;
			return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
					ClassParameter.from(Context.class, oContext), ClassParameter.from(XmlPullParser.class, oXml),
					ClassParameter.from(ComponentName.class, a_oComponent));
		} catch( PackageManager.NameNotFoundException e ) {
			return null;
		}
	}
}

package com.privenex.stubs;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Stands in for the app's own class loader where org.apache.http is concerned: the app ships
 * httpclient 4.5 (pom.xml), while android-all carries a handful of legacy Apache classes of the same
 * names (conn.ssl.SSLSocketFactory among them) that Robolectric's sandbox would take first, so that
 * DefaultHttpClient fails on its first HTTPS request. With this, org.apache.http comes from the test
 * class path, where pom.xml lists httpclient before android-all. Registered in
 * src/test/resources/META-INF/services/org.robolectric.config.AndroidConfigurer.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
	public HttpClientConfigurer(ShadowProviders a_oShadowProviders) {
		super(a_oShadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder a_oBuilder, Interceptors a_oInterceptors) {
		super.configure(a_oBuilder, a_oInterceptors);
		a_oBuilder.doNotAcquirePackage("org.apache.http.");
	}
}

/*
 * Stand-in for the device's registration of the maker's extended clipboard service: on the device,
 * Context.getSystemService("clipboardEx") hands back its ClipboardExManager. Robolectric knows no such
 * service, so this shadow of ContextImpl (Robolectric's own ShadowContextImpl with one name more,
 * registered in src/test/resources/robolectric.properties) answers that name with the stand-in
 * ClipboardExManager of stubs/lib; every other name goes on to Robolectric as before.
 */
package com.privenex.common.helpers;

import android.content.Context;
import android.sec.clipboard.ClipboardExManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowClipboardExContext extends ShadowContextImpl
{
	public static final String CLIPBOARD_EX_SERVICE = "clipboardEx";

	@RealObject
	private Context m_oRealContext;

	@Implementation
	@Override
	protected Object getSystemService( String a_strName )
	{
		if( CLIPBOARD_EX_SERVICE.equals( a_strName ) )
			return new ClipboardExManager( m_oRealContext );
		return super.getSystemService( a_strName );
	}
}

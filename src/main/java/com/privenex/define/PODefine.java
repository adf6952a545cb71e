/*
 * Compile-time switches for multi-instance, multi-screen and user registration features.
 */
package com.privenex.define;

public interface PODefine {
	public static final boolean USE_MULTI_INSTANCE = true;
	public static final boolean USE_MULTI_SCREEN = false;
	public static final boolean USE_USER_REGISTRATION = true;
}

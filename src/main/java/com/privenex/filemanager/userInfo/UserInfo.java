package com.privenex.filemanager.userInfo;

/**
 * Process-wide flags about the user's state, filled from stored preferences at start-up and read
 * by the home screen and the registration flow.
 */
public class UserInfo
{
	/** True when the stored "UserRegisterSuccess" preference says the user registered. */
	public static boolean hasDoneUserRegistration = false;

	/** True when the last version check lies inside the home screen's re-check window. */
	public static boolean isVersionCheckedToday = false;

	/** True when the last confirmed update lies inside the home screen's re-check window. */
	public static boolean isUpdateConfirmedTodaty = false;
}

package com.privenex.filemanager;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the device's external storage, where the file manager copies and moves files.
 */
public class FmMemoryStatus
{
	/**
	 * Bytes available on the external storage, or 0 when it is not mounted.
	 */
	public static long getAvailableExternalMemorySize()
	{
		if( !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
			return 0;
		
		StatFs oStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return oStat.getAvailableBlocksLong() * oStat.getBlockSizeLong();
	}
}

/*
 * Answers static yes/no questions about the device from build and system properties: whether it is
 * a Japanese or Chinese target and whether free drawing or multi-window is supported, each by
 * exact match against fixed model names or codes.
 */
package com.privenex.common;

import android.os.Build;
import android.os.SystemProperties;

public class TargetModelFeature
{
	public static boolean isJapaneseTarget()
	{
		if( Build.MODEL.equals("SC-01D") || Build.MODEL.equals("SC-02D") )
			return true;
	
		
		return false;
	}
	
	public static boolean isChineseTarget()
	{
		// Throws StringIndexOutOfBoundsException if the incremental build string is shorter than
		// two characters; a match on its prefix or on any of four sales codes counts as Chinese.
		String szModelFeature = Build.VERSION.INCREMENTAL.substring(0, 2);
		
		if( szModelFeature.equals("ZC") || szModelFeature.equals("ZM") || szModelFeature.equals("ZN")
				
			|| SystemProperties.get("ro.csc.sales_code").equals("CTC")
			|| SystemProperties.get("ro.csc.sales_code").equals("CHN")
			|| SystemProperties.get("ro.csc.sales_code").equals("CHM")
			|| SystemProperties.get("ro.csc.sales_code").equals("CH")
		)
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isSupportFreeDrawing()
	{
		if( Build.MODEL.equals("GT-P7570")
		 || Build.MODEL.equals("GT-P7580")
		 || Build.MODEL.equals("GT-P7583")
		 || Build.MODEL.equals("GT-N8000")
		 || Build.MODEL.equals("GT-N8010")
		 || Build.MODEL.equals("GT-N8013")	)
			return true;
	
		
		return false;	
	}
	
	public static boolean isSupportMultiWindow()
	{
		if( Build.MODEL.equals("GT-N8000")
		 || Build.MODEL.equals("GT-N8010")
		 || Build.MODEL.equals("GT-N8013")	)
			
			return true;
		
		return false;
	}
	
}

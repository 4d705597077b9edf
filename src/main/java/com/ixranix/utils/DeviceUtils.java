/*
 * Small device checks. One tests whether the running API level is at least a given one. The other
 * tests for a fresh install, meaning the first install time equals the last update time; a failed
 * package lookup gives false.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils
{
    public static boolean isApiLevelAtLeast(int apiLevel)
    {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
    
	public static boolean isFreshInstall(Activity activity)
	{
		try
		{
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime ==
					activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).lastUpdateTime;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}

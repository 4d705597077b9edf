/*
 * Writes one snapshot of memory figures to the Crashlytics log: system available memory, the app's
 * memory class and large memory class, and the runtime's total, free and used heap. Byte counts
 * are divided by 1048576 to print whole megabytes, for example 3,670,016 bytes prints as 3, while
 * the memory classes are logged as ActivityManager returns them. Any exception in the sequence is
 * logged and recorded rather than thrown to the caller.
 */
package com.ixranix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class MemUtils {

	public static void logMemoryInfo(Context context) {
		try {
			ActivityManager actManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			actManager.getMemoryInfo( memInfo );
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Phone Available Memory: " + memInfo.availMem / 1048576L );
            Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Large Program Memory: " + actManager.getLargeMemoryClass() );
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Program Memory: " + actManager.getMemoryClass() );
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Program Total Memory: " + getTotalMemory() / 1048576L );
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Program FreeMemory: " + getFreeMemory() / 1048576L );
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: Program Used Memory: " + getUsedMemory() / 1048576L );
		} catch (Exception e) {
			Crashlytics.log( Log.DEBUG, "MemUtils", "printAvailableMem: exception" );
			Crashlytics.logException(e);
		}
	}
	
	private static long getUsedMemory() {
        // Stays -1 if the runtime calls throw; after the division by 1048576 that logs as 0, since
        // -1 / 1048576 is 0 in integer arithmetic.
        long used = -1;
        try {
            Runtime info = Runtime.getRuntime();
            long free = info.freeMemory();
            // Used heap is what the runtime has reserved minus what is free, for example 64 MB
            // total and 16 MB free gives 48 MB.
            used = info.totalMemory() - free;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return used;
    }
	
	private static long getTotalMemory() {
        try {
            return Runtime.getRuntime().totalMemory();
        } catch ( Exception e ) {
            e.printStackTrace();
            // A failure reads as 0 bytes, which logs as 0 MB.
            return 0;
        }
    }

    private static long getFreeMemory() {
        try {
            return Runtime.getRuntime().freeMemory();
        } catch ( Exception e ) {
            e.printStackTrace();
            return 0;
        }
    }
	
}

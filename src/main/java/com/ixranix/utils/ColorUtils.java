/*
 * Resolves one theme attribute to a colour through a styled-attribute array, returning 0 when it
 * holds no colour. The array is recycled only after the value has been read.
 */
package com.ixranix.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.util.TypedValue;

import com.crashlytics.android.Crashlytics;

public class ColorUtils
{
    public static int fetchColor(Context context, int attr)
    {
		Crashlytics.log(Log.DEBUG, "ColorUtils", "fetchColor");

		TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] {attr});
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }
}

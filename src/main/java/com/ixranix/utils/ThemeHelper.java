/*
 * Picks the app's look from the "pref_theme" value in the default shared preferences.
 * getThemeResource maps that name to a pair of styles, an activity theme and an alert dialog
 * theme, and every theme lookup goes through it. getThemeColor instead builds a color resource
 * name from the same value. recreateIfThemeChanged uses reflection to compare the theme an
 * activity is running with against the current preference, and restarts the activity when they
 * differ.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeHelper {

    // Default value of the "pref_theme" preference
    private static String defaultTheme = "default";

    /**
     * Sets the theme of the Activity according to the "pref_theme" preference.
     */
    public static void applyTheme(Activity activity) {
        // Type 0 selects the AppTheme family. setTheme only affects views inflated after it runs,
        // so call this before setContentView.
        activity.setTheme(getThemeResource(activity, 0));
    }

    public static void applyStatusBarColor(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (DeviceUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = activity.getWindow();
            // Without this flag the window does not paint the system bar background, and the color
            // set below would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With pref_theme "red" this resolves the color resource "red_primary_dark". With the
            // default theme it resolves plain "primary_dark".
            window.setStatusBarColor(getThemeColor(activity,"primary_dark"));
        }
    }

    /*
     * Restarts the Activity when its current theme differs from the one chosen in the preferences.
     */
    public static void recreateIfThemeChanged(Activity activity) {
        // A value of 0 means the running theme could not be read, and the check below then never
        // restarts.
        int activityThemeId = getActivityThemeResId(activity);

        // Example: the activity runs with AppTheme_red and the preference now says "teal".
        // AppTheme_teal differs from AppTheme_red, so the activity is replaced.
        if (activityThemeId != 0 && getThemeResource(activity, 0) != activityThemeId) {
            activity.finish();
            // The new Intent carries only the component, so extras from the Intent that started
            // the old instance are not passed on.
            activity.startActivity(new Intent(activity, activity.getClass()));
        }
    }

    /**
     * Returns the resource ID of the alert dialog theme matching the chosen theme
     */
    public static int getThemeId(final Context context) {
        return getThemeResource(context, 1);
    }

    /**
     * Every theme other than the default needs a color resource named "<theme>_<colorResName>". If
     * getIdentifier finds no such name it returns 0, and ContextCompat.getColor then throws
     * Resources.NotFoundException.
     */
    public static int getThemeColor(final Context context, String colorResName) {

        String themeName;
        themeName = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("pref_theme", defaultTheme);

        // Example: "blue" with "primary_dark" becomes "blue_primary_dark". For "default" the name
        // stays unchanged.
        if (!themeName.equals(defaultTheme)) {
            colorResName = themeName + "_" +  colorResName;

            return ContextCompat.getColor(context, context.getResources().getIdentifier(colorResName, "color", context.getPackageName()));
        } else {
            return ContextCompat.getColor(context, context.getResources().getIdentifier(colorResName, "color", context.getPackageName()));
        }
    }
    /**
     * Returns the resource ID of the activity theme ( if type == 0 ) or of the alert dialog theme ( otherwise )
     */
    private static int getThemeResource(final Context context, int type) {
        // An absent preference falls back to "default", which lands in the default branch. So does
        // any name not listed in the switch.
        String themeName = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme", defaultTheme);

        switch(themeName) {
            case "red":
                return type == 0 ? R.style.AppTheme_red  : R.style.AlertDialogCustom_red;
            case "light_blue":
                return type == 0 ? R.style.AppTheme_light_blue  : R.style.AlertDialogCustom_light_blue;
            case "lime":
                return type == 0 ? R.style.AppTheme_lime  : R.style.AlertDialogCustom_lime;
            case "orange":
                return type == 0 ? R.style.AppTheme_orange  : R.style.AlertDialogCustom_orange;
            case "blue_gray":
                return type == 0 ? R.style.AppTheme_blue_gray  : R.style.AlertDialogCustom_blue_gray;
            case "brown":
                return type == 0 ? R.style.AppTheme_brown  : R.style.AlertDialogCustom_brown;
            case "green":
                return type == 0 ? R.style.AppTheme_green  : R.style.AlertDialogCustom_green;
            case "dark_grey":
                return type == 0 ? R.style.AppTheme_dark_grey  : R.style.AlertDialogCustom_dark_grey;
            case "grey":
                return type == 0 ? R.style.AppTheme_grey  : R.style.AlertDialogCustom_grey;
            case "blue":
                return type == 0 ? R.style.AppTheme_blue  : R.style.AlertDialogCustom_blue;
            case "teal":
                return type == 0 ? R.style.AppTheme_teal  : R.style.AlertDialogCustom_teal;
            default:
                return type == 0 ? R.style.AppTheme  : R.style.AlertDialogCustom;
        }
    }

    private static int getActivityThemeResId(final Activity activity) {
        try {
            // Found by name at run time through reflection. Each failure path below returns 0,
            // which turns recreateIfThemeChanged into a no-op.
            Method getThemeResId = Context.class.getMethod("getThemeResId");
            getThemeResId.setAccessible(true);

            return (int)getThemeResId.invoke(activity);
        } catch (NoSuchMethodException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        } catch (IllegalArgumentException e) {
            return 0;
        } catch (InvocationTargetException e) {
            return 0;
        } catch (Exception e) {
            // Only exceptions outside the four expected reflection failures are printed before
            // returning 0.
            e.printStackTrace();
            return 0;
        }
    }
}

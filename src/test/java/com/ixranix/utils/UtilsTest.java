/*
 * Checks a set of helpers under Robolectric: SerializeObject turning objects into text and back
 * through app files, SerialBitmap keeping a bitmap's pixels through that round trip, ThemeHelper
 * mapping each pref_theme value to its styles and colours, and the colour and device checks in
 * ColorUtils and DeviceUtils. The app and its shared preferences come from BaseActivityTest's
 * static helpers. Each theme test commits pref_theme before building an activity, because
 * applyTheme reads that preference.
 */
package com.ixranix.utils;

import static com.ixranix.base.BaseActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SerialBitmap;

import com.ixranix.frames.baby1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void serializeThroughFileAndMissingFile() {
        // Reading a missing file gives an empty result, and the next line shows that the read also
        // leaves an empty file with that name behind.
        assertEquals("", SerializeObject.readFile(app(), "none.dat"));
        assertTrue(new File(app().getFilesDir(), "none.dat").exists());

        boolean[] flags = new boolean[100]; // long enough for several Base64 lines
        // Sets every third flag, at indices 0, 3, … 99, which makes 34 true values. A line lost or
        // decoded wrongly would break the pattern.
        for (int i = 0; i < flags.length; i += 3) flags[i] = true;
        SerializeObject.writeFile(app(), SerializeObject.serialize(flags), "flags.dat");
        // The cast fails if deserialize returns anything but a boolean array, and Arrays.equals
        // then compares the values one element at a time.
        assertTrue(Arrays.equals(flags, (boolean[]) SerializeObject.deserialize(SerializeObject.readFile(app(), "flags.dat"))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serialBitmapRoundTrip() {
        // The NATIVE graphics mode makes the bitmap hold real pixels, so sameAs can catch a single
        // wrong pixel in this 3x2 image.
        Bitmap b = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.RED);
        b.setPixel(2, 1, Color.BLUE);
        SerialBitmap back = (SerialBitmap) SerializeObject.deserialize(SerializeObject.serialize(new SerialBitmap(b)));
        assertTrue(b.sameAs(back.bitmap));
    }

    // each pref_theme value: its AppTheme, AlertDialogCustom and prefixed colours
    @Test
    public void themeHelperPerThemeValue() {
        Resources r = app().getResources();
        String pkg = app().getPackageName();
        for (String v : r.getStringArray(R.array.pref_theme_values)) {
            prefs().edit().putString("pref_theme", v).commit();
            // "default" uses the plain resource names and every other value adds a suffix, so
            // "red" looks up "AppTheme.red" and "AlertDialogCustom.red".
            String style = v.equals("default") ? "" : "." + v;
            // The activity is built but not created, so applyTheme sets the theme before anything
            // else uses it.
            Activity a = Robolectric.buildActivity(Activity.class).get();
            ThemeHelper.applyTheme(a);
            assertEquals(v, r.getIdentifier("AppTheme" + style, "style", pkg), (int) shadowOf(a).callGetThemeResId());
            assertEquals(v, r.getIdentifier("AlertDialogCustom" + style, "style", pkg), ThemeHelper.getThemeId(a));
            // Colour names take the value as a prefix with an underscore instead, so "red" gives
            // "red_primary_dark".
            String color = v.equals("default") ? "primary_dark" : v + "_primary_dark";
            assertEquals(v, a.getColor(r.getIdentifier(color, "color", pkg)), ThemeHelper.getThemeColor(a, "primary_dark"));
        }
    }

    // ColorUtils reads the current theme's colour; DeviceUtils' API level and first-install checks
    @Test
    public void themeColourAndDeviceChecks() {
        prefs().edit().putString("pref_theme", "red").commit();
        Activity a = Robolectric.buildActivity(Activity.class).get();
        ThemeHelper.applyTheme(a);
        // Under the red theme, colorPrimary is expected to resolve to md_red_500.
        assertEquals(a.getColor(R.color.md_red_500), ColorUtils.fetchColor(a, androidx.appcompat.R.attr.colorPrimary));
        // Together these two checks pin the emulated SDK level at exactly 35.
        assertTrue(DeviceUtils.isApiLevelAtLeast(35));
        assertFalse(DeviceUtils.isApiLevelAtLeast(36));
        assertTrue(DeviceUtils.isFreshInstall(a));
    }
}

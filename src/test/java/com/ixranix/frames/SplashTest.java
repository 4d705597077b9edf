/*
 * Checks both exits of the splash screen by reading the messages logged under the "Answers" tag
 * and the activity the splash starts. Without the "bAppComprada" preference, the interstitial's
 * load, open and close events must appear before MainActivity starts. With the preference set, no
 * ad event appears and MainActivity starts only after at least 3 s.
 */
package com.ixranix.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** The launcher's splash hands on to the main screen, after the interstitial or, when purchased, after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Joins every "Answers" message, one per line, so a test can search them as one string and
     * print them when an assertion fails.
     */
    private static String answers() {
        StringBuilder s = new StringBuilder();
        for (LogItem item : ShadowLog.getLogsForTag("Answers")) s.append(item.msg).append('\n');
        return s.toString();
    }

    @Test
    public void interstitialThenMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String log = answers();
        // The whole log is the assertion message, so a failure shows every event that was logged.
        assertTrue(log, log.contains("SplashAdLoaded {Loaded=Yes}") && log.contains("SplashAdOpened")
                && log.contains("SplashAdClosed {Mode=Closed}"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void purchasedWaitsThenMain() throws Exception {
        // commit() writes synchronously, so the flag is in place before the splash reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("bAppComprada", true).commit();
        // The start time is taken before the activity is built, so the 3 s bound below is measured
        // from the splash's creation.
        long start = System.currentTimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has started right after setup, which shows the purchased path waits instead of
        // moving straight on.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // the Timer runs on its own thread: wait for it, at most 10 s
        Intent next = null;
        // peek, unlike get, leaves the Intent queued. The loop ends on the first Intent, or after
        // 10 s with next still null.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            next = shadowOf(splash).peekNextStartedActivity();
        }
        // At least 3000 ms since the start time shows the wait was not skipped.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No "SplashAd" text in the log means no interstitial event was logged for a purchaser.
        assertTrue(answers(), !answers().contains("SplashAd"));
    }
}

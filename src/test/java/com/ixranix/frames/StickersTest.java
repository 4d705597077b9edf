/*
 * Follows the sticker flow from the main screen. With the tutorial off, the stickers button first
 * installs the module, showing the progress bar while the install is pending, and starts
 * AccessoryActivity once it is installed. On that screen the test switches category, waits for
 * Universal Image Loader to cache a shown sticker, and picks one, whose drawable id comes back
 * under "accessory". That result adds one collage child, and a second press of the button starts
 * the sticker screen at once.
 */
package com.ixranix.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ixranix.dynamic.stickers.AccessoryActivity;
import com.ixranix.frames.baby1.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stickers button installs the module, the sticker screen picks one, it joins the collage. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Test
    public void installPickAndAddSticker() throws InterruptedException {
        // commit() writes synchronously, so the flag is set before MainActivity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorialEnabled", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        ProgressBar bar = main.findViewById(R.id.progressBar);

        main.findViewById(R.id.bStickers).performClick();
        // Stepping one task at a time stops at the pending state with the bar shown; idle would
        // run straight through to the installed state.
        looper.runOneTask(); // session id
        looper.runOneTask(); // PENDING
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Nothing may start while the install is still pending.
        assertNull(shadowOf(main).getNextStartedActivity());
        looper.idle(); // ... INSTALLED
        assertEquals(View.INVISIBLE, bar.getVisibility());
        Intent toStickers = shadowOf(main).getNextStartedActivity();
        assertEquals(AccessoryActivity.class.getName(), toStickers.getComponent().getClassName());

        AccessoryActivity stickers = Robolectric.buildActivity(AccessoryActivity.class, toStickers).setup().get();
        GridView grid = stickers.findViewById(R.id.grid);
        assertEquals(64, grid.getAdapter().getCount()); // hairs
        stickers.findViewById(R.id.bCategories).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 25, 25); // fingers
        // The finger category holds two stickers, so 0 and 1 are the only grid positions.
        assertEquals(2, grid.getAdapter().getCount());
        // UIL loads the shown stickers (into its disk cache, then the grid's images)
        String sticker = "drawable://" + com.ixranix.frames.baby1.dyn_stickers.R.drawable.a_finger01;
        // Each round advances the looper clock by 50 ms and also sleeps 50 ms of real time, so the
        // loader's worker threads can write the cache. After 100 rounds, about 5 s, the assertion
        // below reports a miss.
        for (int i = 0; i < 100 && DiskCacheUtils.findInCache(sticker, ImageLoader.getInstance().getDiskCache()) == null; i++) {
            looper.idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull(DiskCacheUtils.findInCache(sticker, ImageLoader.getInstance().getDiskCache()));
        // Position 1 is the second finger sticker, which is why a_finger02 is expected rather than
        // a_finger01.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        Intent result = shadowOf(stickers).getResultIntent();
        // getIntExtra falls back to 0, so a missing extra fails this check instead of matching.
        assertEquals(com.ixranix.frames.baby1.dyn_stickers.R.drawable.a_finger02, result.getIntExtra("accessory", 0));

        ViewGroup collage = main.findViewById(R.id.collage);
        // The count is taken first because the collage may already hold cards, so the check is
        // relative.
        int cards = collage.getChildCount();
        shadowOf(main).receiveResult(toStickers, Activity.RESULT_OK, result);
        assertEquals(cards + 1, collage.getChildCount());

        // With the module already installed, this press starts AccessoryActivity with no looper
        // steps in between.
        main.findViewById(R.id.bStickers).performClick();
        assertEquals(AccessoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

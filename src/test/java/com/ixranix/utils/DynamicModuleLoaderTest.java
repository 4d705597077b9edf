/*
 * Builds a DynamicModuleLoader on a running MainActivity with a callback that records its calls,
 * then starts an install of "dyn_stickers" and steps the looper to the pending state. It reads the
 * loader's private stateListener by reflection and passes it two objects built through a private
 * constructor, with status 6 and then 7. It checks that the bar hides, a failure toast appears,
 * and both statuses end in onModuleNotInstalled.
 */
package com.ixranix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.ixranix.frames.MainActivity;
import com.google.android.play.core.splitinstall.d;
import com.google.android.play.core.splitinstall.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** DynamicModuleLoader: a FAILED (6) or CANCELED (7) install calls onModuleNotInstalled, never the installed callback. */
@RunWith(RobolectricTestRunner.class)
public class DynamicModuleLoaderTest {

    @Test
    public void failedAndCanceledCallOnModuleNotInstalled() throws Exception {
        // the main screen hosts the loader (and starts the event logger it uses)
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<>();
        ProgressBar bar = new ProgressBar(activity);
        // The callback records each call in order, so the final list shows both which callback ran
        // and how often.
        DynamicModuleLoader loader = new DynamicModuleLoader(activity, new CameraCallback() {
            @Override public void onModuleInstalled(int code) { calls.add("installed"); }
            @Override public void onModuleNotInstalled() { calls.add("notInstalled"); }
        }, bar);
        loader.installModule("dyn_stickers", 3);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the store's session id (1)
        shadowOf(Looper.getMainLooper()).runOneTask(); // PENDING shows the bar

        // the session states the store stand-in makes, with the statuses it never reports
        Constructor<d> state = d.class.getDeclaredConstructor(int.class, int.class, long.class, long.class, List.class);
        // setAccessible lets the test call the non-public constructor that takes two ints, two
        // longs and a list.
        state.setAccessible(true);
        // The listener comes from the loader's own field, so the objects reach the very instance
        // the loader holds.
        Field field = DynamicModuleLoader.class.getDeclaredField("stateListener");
        field.setAccessible(true);
        e listener = (e) field.get(loader);
        List<String> module = Collections.singletonList("dyn_stickers");
        // The arguments are session id 1, which matches the first task, status 6, zero for both
        // longs, and the module list.
        listener.a(state.newInstance(1, 6, 0L, 0L, module));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals("Installation Failed. Error code: 0", ShadowToast.getTextOfLatestToast());
        listener.a(state.newInstance(1, 7, 0L, 0L, module));
        // List.of equality depends on order and size, so this proves each status called
        // onModuleNotInstalled once and the installed callback never ran.
        assertEquals(List.of("notInstalled", "notInstalled"), calls);
    }
}

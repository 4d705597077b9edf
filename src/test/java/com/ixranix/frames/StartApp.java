/*
 * Walks the app's start-up chain as a launcher would: it resolves the package's launcher activity,
 * builds it, then builds whatever activity each screen starts next. For each screen it prints the
 * visible non-empty texts and writes a PNG of the decor view under target/screens, named by the
 * class's simple name. The walk stops when nothing is started, when the started Intent has no
 * component, or after five screens. It passes only if MainActivity was among them.
 */
package com.ixranix.frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import com.ixranix.base.BaseActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher does, follows each screen it hands on to and saves a PNG of each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BaseActivityTest.hostStartsApp();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first match for ACTION_MAIN with the launcher category is taken, and setClassName
        // makes the Intent explicit so buildActivity can load its class.
        Intent next = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        List<String> seen = new ArrayList<>();
        // The cap of five screens stops screens that keep starting one another from looping
        // forever.
        while (next != null && seen.size() < 5) {
            // The Intent itself is passed to buildActivity, so its extras reach the screen;
            // asSubclass fails fast if the class is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            seen.add(name);
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + name + ":" + texts);
            // Math.max(1, …) keeps a zero-size decor view from reaching createBitmap, which
            // rejects a zero width or height.
            Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            next = shadowOf(activity).getNextStartedActivity();
            // An implicit Intent, such as a link, names no class to build, so the walk ends there.
            if (next != null && next.getComponent() == null) next = null;
        }
        assertTrue("main screen not reached: " + seen, seen.contains("MainActivity"));
    }

    /**
     * Appends " [text]" depth-first for each visible TextView with text, which includes buttons. A
     * hidden group returns before recursing, so its whole subtree is skipped.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}

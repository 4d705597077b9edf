/*
 * Robolectric tests, with native graphics, of the main frame screen driven through MainActivity.
 * main starts a fresh MainActivity with the tutorial flag off. Before each test the Pictures
 * folder is placed under external storage, so saved files and FileProvider URIs resolve as on a
 * device. Browsing state is read from the cuentaImagen preference, favourite marks from
 * savedata.dat and iFavorites, and started screens from Robolectric's record of started intents.
 * click idles the looper after each click so posted work has run.
 */
package com.ixranix.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.collage.CollageFingerView;

import com.ixranix.base.BaseActivityTest;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.AboutActivity;
import com.ixranix.utils.SerializeObject;
import com.ixranix.utils.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The main screen (MainActivity → BabyFrameActivity → FotoActivity): browsing, favourites, save, send, wallpaper, the
 * gallery's start, the tutorial, the menu's about and help, the theme's recreate, the about screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * The test application's default preferences, the same file the activity reads, so writes here
     * set its start-up state.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The main screen after the first run (tutorial off). */
    private ActivityController<MainActivity> main() {
        prefs.edit().putBoolean("tutorialEnabled", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void picturesOnExternalStorage() {
        BaseActivityTest.hostPicturesOnExternalStorage();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int index() {
        // -1 if never written; frame indices seen in these tests start at 1.
        return prefs.getInt("cuentaImagen", -1);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String texts(View v) {
        // Depth-first, one TextView's text per line, so a test can look for a string anywhere on
        // screen.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static View button(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by content description, and the first match is used; with no match, get(0)
        // throws.
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void browseWrapsAndKeepsIndex() {
        // num_fotos is the index of the last frame.
        int last = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.num_fotos);
        prefs.edit().putInt("cuentaImagen", last).commit();
        MainActivity a = main().get();
        click(a, R.id.bForward);
        // Forward from the last frame wraps to 1.
        assertEquals(1, index());
        click(a, R.id.bBack);
        // Back from 1 wraps to the last frame.
        assertEquals(last, index());
        click(a, R.id.bBack);
        assertEquals(last - 1, index());
    }

    /** Favourites folder with no favourite: a new eFavorites toast and no favourites-only browsing. */
    private static void assertNoFavourites(Activity a) {
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.bFavFolder);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.eFavorites), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favourites() {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        assertNoFavourites(a);
        // Marks frame 1, then moves forward twice to frame 3 and marks it.
        click(a, R.id.bFav);
        click(a, R.id.bForward);
        click(a, R.id.bForward);
        click(a, R.id.bFav);
        click(a, R.id.bFavFolder); // favourites only: 1 and 3
        click(a, R.id.bForward);
        assertEquals(1, index());
        click(a, R.id.bBack);
        assertEquals(3, index());
        click(a, R.id.bFav); // 3 off: 1 is the only one
        click(a, R.id.bForward);
        assertEquals(1, index());
        click(a, R.id.bFav); // the last one off: all frames again
        assertNoFavourites(a);
        click(a, R.id.bForward);
        // With all frames shown again, forward from 1 reaches 2.
        assertEquals(2, index());
        click(a, R.id.bFav);
        // Destroying the activity writes the marks to savedata.dat and their count to iFavorites.
        c.pause().stop().destroy();
        assertTrue(new File(a.getFilesDir(), "savedata.dat").exists());
        assertEquals(1, prefs.getInt("iFavorites", 0));
        // after a restart frame 2 is still marked: unmarking it leaves none
        MainActivity b = main().get();
        click(b, R.id.bFav);
        assertNoFavourites(b);
        // a save file of fewer frames keeps its marks, the frames past it are not marked
        SerializeObject.writeFile(b, SerializeObject.serialize(new boolean[]{false, true}), "savedata.dat");
        prefs.edit().putInt("iFavorites", 1).putInt("cuentaImagen", 1).commit();
        MainActivity d = main().get();
        click(d, R.id.bFavFolder);
        // Favourites-only browsing jumps to frame 2, and forward stays there since it is the only
        // marked frame.
        assertEquals(2, index());
        click(d, R.id.bForward);
        assertEquals(2, index());
        // an unreadable one starts with none marked
        SerializeObject.writeFile(b, "unreadable", "savedata.dat");
        assertNoFavourites(main().get());
    }

    @Test
    public void tutorialOnFirstRun() {
        // With no tutorialEnabled preference yet, the first start opens the tutorial.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TutorialActivity.class.getName(), started(first));
        for (String exit : new String[] {"done", "skip", "back"}) {
            prefs.edit().putBoolean("tutorialEnabled", true).commit();
            TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
            String title = t.getString(R.string.app_name);
            // Only the "done" exit steps through the slides: slide 1 shows app_name and slide k
            // shows tutorialTitle<k>, up to slide 7.
            for (int slide = 2; exit.equals("done") && slide <= 7; slide++) {
                assertTrue(texts(t.getWindow().getDecorView()).contains(title));
                button(t, "next").performClick();
                title = t.getString(t.getResources().getIdentifier("tutorialTitle" + slide, "string", t.getPackageName()));
            }
            assertTrue(texts(t.getWindow().getDecorView()).contains(title));
            if (exit.equals("back")) t.onBackPressed();
            else button(t, exit).performClick();
            // Every exit turns the flag off and finishes the tutorial.
            assertFalse(exit, prefs.getBoolean("tutorialEnabled", true));
            assertTrue(exit, t.isFinishing());
        }
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void saveWritesFramePixels() {
        MainActivity a = main().get();
        // a card touched to move it shows its handles (placeholder art) and focus tint
        CollageFingerView collage = a.findViewById(R.id.collage);
        collage.addImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        collage.arrangeCards(3);
        shadowOf(Looper.getMainLooper()).idle();
        View card = collage.getChildAt(0);
        // A touch at (0,0) focuses the card.
        card.findViewById(R.id.image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, card.findViewById(R.id.bRotate).getVisibility());
        // the frame's art: red in the middle, clear around it where the card shows
        ((ImageView) a.findViewById(R.id.imagen)).setImageDrawable(new InsetDrawable(new ColorDrawable(Color.RED), 0.4f));
        click(a, R.id.bSave);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                a.getString(R.string.tRoute));
        File[] files = dir.listFiles();
        // Exactly one file is saved under Pictures in the tRoute folder.
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        View frame = a.findViewById(R.id.frame);
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // JPEG is lossy, so channel thresholds are used instead of exact colours.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 230 && Color.green(pixel) < 30 && Color.blue(pixel) < 30);
        // the card is clear: where its handles stand, the white background and no handle
        for (int id : new int[] {R.id.bRotate, R.id.bCancel}) {
            View handle = card.findViewById(id);
            // Handle centres are in card coordinates, which match saved-image coordinates only
            // while card and collage sit at the frame's origin.
            pixel = saved.getPixel(handle.getLeft() + handle.getWidth() / 2, handle.getTop() + handle.getHeight() / 2);
            // Near-white means the white background shows through: no handle art or focus tint was
            // drawn.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 245 && Color.green(pixel) > 245);
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        assertEquals(a.getString(R.string.tSaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendSharesProviderUri() throws Exception {
        MainActivity a = main().get();
        // Send saves first and then starts a chooser.
        click(a, R.id.bSend);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and its stream is a content URI under the app's
        // provider authority that the content resolver can open.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixranix.frames.baby1.provider", uri.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void wallpaperAfterConfirm() {
        MainActivity a = main().get();
        click(a, R.id.bWallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.tWallpaperD), shadowOf(dialog).getMessage().toString());
        // No system wallpaper is set before the user confirms.
        assertNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void galleryHelpAndAbout() {
        MainActivity a = main().get();
        click(a, R.id.bGallery);
        assertEquals(GalleryActivity.class.getName(), started(a));
        shadowOf(a).clickMenuItem(R.id.menu_ayuda);
        // Help in the menu starts the tutorial.
        assertEquals(TutorialActivity.class.getName(), started(a));
        shadowOf(a).clickMenuItem(R.id.menu_about);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // the about screen
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        String shown = texts(about.getWindow().getDecorView());
        // The \A delimiter reads the whole raw resource as one token.
        String aboutText = new Scanner(about.getResources().openRawResource(R.raw.about_text)).useDelimiter("\\A").next().trim();
        // The shown text must contain the app name, the fixed credit strings, the build's version
        // name and the raw about text.
        for (String s : new String[] {about.getString(R.string.app_name), "Brightfield Apps", "2016", BuildConfig.VERSION_NAME, aboutText})
            assertTrue(s + " in " + shown, shown.contains(s));
    }

    @Test
    public void themeChangeRecreates() {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        assertFalse(a.isFinishing());
        prefs.edit().putString("pref_theme", "red").commit();
        // A theme that differs from the current one, then a pause and resume, lets onResume
        // recreate the activity.
        c.pause().resume();
        assertTrue(a.isFinishing());
        Intent again = shadowOf(a).getNextStartedActivity();
        // Recreation here means the activity finishes and MainActivity is started again.
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity b = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The new instance runs with the stored theme.
        assertEquals(R.style.AppTheme_red, b.getThemeResId());
        assertFalse(b.isFinishing());
    }
}

/*
 * Runs the gallery end to end. MainActivity's gallery button opens a GalleryActivity grid, and an
 * item click opens a second GalleryActivity as a pager. The pager's buttons send the image through
 * a chooser, set it as the wallpaper, and delete it through a media provider registered in the
 * test. The second test opens ImageEffectActivity from the pager, checks the grey copy it saves,
 * and checks the toast shown for a file that can't be read. Robolectric does not start activities
 * by itself, so each one is built from the intent taken with getNextStartedActivity.
 */
package com.ixranix.utils.gallery;

import static com.ixranix.base.BaseActivityTest.hostPicturesOnExternalStorage;
import static com.ixranix.base.BaseActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.ixranix.frames.MainActivity;
import com.ixranix.utils.R;
import com.ixranix.utils.imageeffect.ImageEffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The gallery (grid, pager, send, wallpaper, delete) and the image effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** The host's part: the OS media provider, absent under Robolectric, deletes the file of the selection. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Treats the first selection argument as a file path and deletes that file, returning 1
         * for success and 0 otherwise. Deletion in the test therefore works when the gallery
         * passes the file path that way.
         */
        @Override public int delete(Uri uri, String where, String[] args) { return new File(args[0]).delete() ? 1 : 0; }
        @Override public boolean onCreate() { return true; }
        /**
         * The other operations do nothing and return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File dir;

    @Before
    public void folder() {
        hostPicturesOnExternalStorage();
        // The folder is named by the tRoute string inside the public Pictures directory. Both
        // write and the listings in the tests use it.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.tRoute));
        dir.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorialEnabled", false).commit();
    }

    private File write(String name, int color) throws Exception {
        // Each image is a solid 40x30 colour. JPEG is lossy, so the later colour checks allow some
        // tolerance.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String uri(File file) {
        return Uri.fromFile(file).toString();
    }

    @Test
    public void gridPagerSendWallpaperDelete() throws Exception {
        // "media" is the MediaStore authority, so resolver calls on MediaStore Uris reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        write("a.jpg", Color.RED);
        write("b.jpg", Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.ixranix.frames.baby1.R.id.bGallery).performClick();
        ActivityController<GalleryActivity> grid = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        GridView gridView = grid.get().findViewById(R.id.grid);
        // Two files give two grid cells.
        assertEquals(2, gridView.getAdapter().getCount());

        // Clicks position 1, and the pager is expected to open on the second file in the folder
        // listing.
        gridView.performItemClick(null, 1, 1);
        Intent toPager = shadowOf(grid.get()).getNextStartedActivity();
        GalleryActivity pager = Robolectric.buildActivity(GalleryActivity.class, toPager).setup().get();
        idle();
        ViewPagerFragment viewer = (ViewPagerFragment) pager.getSupportFragmentManager()
                .findFragmentByTag(ViewPagerFragment.class.getSimpleName());
        File[] files = dir.listFiles();
        assertEquals(uri(files[1]), viewer.getCurrentImageUri());

        pager.findViewById(R.id.bSend).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its stream is a content Uri under the
        // app's provider authority, and the Uri's last segment is the file name.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixranix.frames.baby1.provider", stream.getAuthority());
        assertEquals(files[1].getName(), stream.getLastPathSegment());

        pager.findViewById(R.id.bWallpaper).performClick();
        confirm();
        Bitmap wall = shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compares the centre pixels, allowing 16 per channel for JPEG and scaling changes. Only
        // red and blue are checked, because they tell the two images apart.
        int want = BitmapFactory.decodeFile(files[1].getPath()).getPixel(20, 15);
        int got = wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2);
        assertTrue(Math.abs(Color.red(want) - Color.red(got)) < 16 && Math.abs(Color.blue(want) - Color.blue(got)) < 16);

        pager.findViewById(R.id.bDelete).performClick();
        confirm();
        assertFalse(files[1].exists());
        // Deleting the shown image moves the pager to the remaining image, and the pager stays
        // open.
        assertEquals(uri(files[0]), viewer.getCurrentImageUri());
        assertFalse(pager.isFinishing());
        pager.findViewById(R.id.bDelete).performClick();
        confirm();
        assertFalse(files[0].exists());
        // Deleting the last image finishes the pager.
        assertTrue(pager.isFinishing());

        // After a pause and resume, the grid sees an empty folder and finishes.
        grid.pause().resume();
        assertTrue(grid.get().isFinishing());
    }

    @Test
    public void effectSavesGreyCopyAndUnreadableFileFinishes() throws Exception {
        File red = write("a.jpg", Color.RED);
        // With fragment index 2 in the intent, the test expects the image buttons to be there at
        // once, without any grid click.
        GalleryActivity pager = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                        .putExtra("com.ixranix.gallery.FRAGMENT_INDEX", 2)).setup().get();
        idle();
        pager.findViewById(R.id.bImageEffect).performClick();
        Intent toEffect = shadowOf(pager).getNextStartedActivity();
        // The effect activity receives the file path under "image".
        assertEquals(red.getPath(), toEffect.getStringExtra("image"));

        ImageEffectActivity effect = Robolectric.buildActivity(ImageEffectActivity.class, toEffect).setup().get();
        effect.findViewById(R.id.bGrayscale).performClick();
        effect.findViewById(R.id.bOk).performClick();
        assertTrue(effect.isFinishing());
        // The grey copy is saved beside the source with an "_effect.jpg" ending, and the check
        // further down shows the source file is kept.
        File[] saved = dir.listFiles((d, name) -> name.endsWith("_effect.jpg"));
        assertEquals(1, saved.length);
        Bitmap grey = BitmapFactory.decodeFile(saved[0].getPath());
        int pixel = grey.getPixel(grey.getWidth() / 2, grey.getHeight() / 2);
        // Grey means the three channels are nearly equal, within 8 of each other to allow for JPEG
        // error.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.green(pixel)) < 8
                && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 8);
        assertTrue(red.exists());

        ImageEffectActivity unreadable = Robolectric.buildActivity(ImageEffectActivity.class,
                new Intent().putExtra("image", new File(dir, "none.jpg").getPath())).setup().get();
        // A missing file is expected to show the eErrorFichero toast and finish the activity.
        assertEquals(unreadable.getString(R.string.eErrorFichero), ShadowToast.getTextOfLatestToast());
        assertTrue(unreadable.isFinishing());
    }
}

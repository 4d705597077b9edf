/*
 * Drives the photo path end to end under native graphics. The main screen's photo button starts a
 * content picker, and a picked PNG is handed back as a file Uri. The main screen then starts the
 * chroma screen with a file path in "image" and a file Uri in "output". That chroma screen is
 * built from the same Intent, touched on a red pixel and confirmed. Its result is fed back to the
 * main screen, first as a cancel and then as OK, and only the OK adds a card whose red half has
 * become transparent.
 */
package com.ixranix.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.collage.CollageCardView;
import android.widget.collage.CollageFingerView;

import com.ixranix.frames.baby1.R;
import com.ixranix.utils.chroma.ChromaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/** Photo → picker → chroma (touch the red half, OK) → a collage card; a cancelled chroma adds nothing. */
	@Test
	public void pickedPhotoGoesThroughChromaIntoTheCollage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the work posted during setup, so the views and click handlers are ready
		// before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadowMain = shadowOf(main);
		// Clearing drops any starts made during setup, so the next started activity is the
		// picker's.
		shadowMain.clearNextStartedActivities();
		main.findViewById(R.id.bPhoto).performClick();
		Intent pick = shadowMain.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// the picker hands back a 40x30 image, red left half, blue right half
		int[] pixels = new int[40 * 30];
		// The column is i % 40, so columns 0–19 are red and 20–39 are blue; for example, index 45
		// is column 5, which is red.
		for (int i = 0; i < pixels.length; i++) pixels[i] = i % 40 < 20 ? Color.RED : Color.BLUE;
		File picked = new File(main.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(pixels, 40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowMain.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent chroma = shadowMain.getNextStartedActivity();
		assertEquals(ChromaActivity.class.getName(), chroma.getComponent().getClassName());
		// The file named by the "image" extra must hold exactly the picked bytes, so the chroma
		// screen works on the unaltered image.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(chroma.getStringExtra("image")).toPath()));
		assertEquals("file", ((Uri) chroma.getParcelableExtra("output")).getScheme());

		ChromaActivity screen = Robolectric.buildActivity(ChromaActivity.class, chroma).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = screen.findViewById(R.id.image_main);
		float[] at = {5.5f, 5.5f};
		// mapPoints turns bitmap point (5.5, 5.5), the centre of red pixel (5,5), into view
		// coordinates, so the touch lands on that pixel whatever scaling the ImageView uses.
		image.getImageMatrix().mapPoints(at);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		// ok is called directly with a null View, as a button click would call it.
		screen.ok(null);
		ShadowActivity shadowScreen = shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadowScreen.getResultCode());

		CollageFingerView collage = main.findViewById(R.id.collage);
		// The cancel comes first with null data, and a count of zero shows that a cancel adds no
		// card.
		shadowMain.receiveResult(chroma, Activity.RESULT_CANCELED, null);
		assertEquals(0, collage.getChildCount());
		shadowMain.receiveResult(chroma, Activity.RESULT_OK, shadowScreen.getResultIntent());
		assertEquals(1, collage.getChildCount());
		Bitmap card = ((BitmapDrawable) ((CollageCardView) collage.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(40, card.getWidth());
		// Pixel (5,5) was the one touched, so its alpha is 0. Pixel (30,5) is in the blue half and
		// stays opaque blue, so the removal did not cross the colour border.
		assertEquals(0, Color.alpha(card.getPixel(5, 5)));
		assertEquals(Color.BLUE, card.getPixel(30, 5));
	}
}

/*
 * Drives ChromaActivity with a generated 30x10 PNG. Touching a colour clears it to transparent, in
 * an adjacent-area mode or an everywhere mode, with an adjustable tolerance and an undo history
 * that holds 20 steps. OK writes the result to the output Uri and returns that Uri, while cancel,
 * or an intent with no output, ends with RESULT_CANCELED. start builds the image and the intent,
 * touch maps bitmap pixels to view coordinates, and opaque reports the alpha of each column as a
 * string of digits.
 */
package com.ixranix.utils.chroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixranix.utils.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChromaActivityTest {

	/**
	 * RED2 is 15 below Color.RED in the red channel (240 against 255). The tests use it to probe
	 * the tolerance.
	 */
	private static final int RED2 = Color.rgb(240, 0, 0);
	/**
	 * The output file is shared by start, which passes its Uri, and by the checks run after ok.
	 */
	private final File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.png");
	private ChromaActivity chroma;
	private ImageView image;

	/** Opens a 30x10 image: red, blue and a red 15 darker, in three columns (two separate red areas). */
	private void start(boolean withOutput) throws Exception {
		int[] pixels = new int[300];
		// Pixels are stored row by row, and i % 30 gives the column. For example, i = 45 falls in
		// column 15 and is blue.
		for (int i = 0; i < 300; i++) pixels[i] = i % 30 < 10 ? Color.RED : i % 30 < 20 ? Color.BLUE : RED2;
		File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
		try (FileOutputStream out = new FileOutputStream(input)) {
			// PNG is lossless and ignores the quality value, so the activity reads back exactly
			// these colours.
			Bitmap.createBitmap(pixels, 30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChromaActivity.class).putExtra("image", input.getPath());
		// Without this extra, the activity is expected to cancel straight away, as the last test
		// checks.
		if (withOutput) intent.putExtra("output", Uri.fromFile(output));
		chroma = Robolectric.buildActivity(ChromaActivity.class, intent).setup().get();
		// Runs any work the activity posted to the main looper, so the image is in place before
		// the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		image = chroma.findViewById(R.id.image_main);
	}

	/** Touches the image at pixel (x, 5) of the bitmap. */
	private void touch(int x) {
		// Adding .5 aims at the pixel's centre. The image matrix then maps that point into view
		// coordinates, so the touch lands correctly however the image is scaled.
		float[] at = {x + .5f, 5.5f};
		image.getImageMatrix().mapPoints(at);
		// Only ACTION_DOWN is sent, and the assertions show that this alone clears the colour.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
	}

	/** Which of the three columns are still opaque, e.g. "101". */
	private String opaque() {
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Integer division by 255 gives 1 only for a fully opaque pixel. "011" therefore means
		// that only the left column was cleared.
		return "" + Color.alpha(shown.getPixel(5, 5)) / 255 + Color.alpha(shown.getPixel(15, 5)) / 255 + Color.alpha(shown.getPixel(25, 5)) / 255;
	}

	/** Chroma: adjacent area, everywhere, tolerance, undo, OK writes the PNG. */
	@Test
	public void touchRemovesColourAndOkWritesPng() throws Exception {
		start(true);
		View undo = chroma.findViewById(R.id.bUndo);
		touch(5);
		// In the starting mode only the touched area clears. The RED2 column is cut off by the
		// blue one, so it stays even though it is within the default tolerance.
		assertEquals("011", opaque());
		assertEquals(View.VISIBLE, undo.getVisibility());
		undo.performClick();
		assertEquals("111", opaque());
		// Undo restores the bitmap and hides itself once the history is empty.
		assertEquals(View.INVISIBLE, undo.getVisibility());

		// The checkbox switches to the everywhere mode, so both red columns clear and give "010".
		chroma.findViewById(R.id.cbAdjacent).performClick();
		touch(5);
		assertEquals("010", opaque());
		undo.performClick();
		((SeekBar) chroma.findViewById(R.id.seekBarTolerance)).setProgress(10);
		// With tolerance 10, the red that is 15 darker no longer matches, so the right column
		// stays opaque.
		touch(5);
		assertEquals("011", opaque());

		chroma.ok(null);
		assertTrue(chroma.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chroma).getResultCode());
		assertEquals(Uri.fromFile(output), shadowOf(chroma).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap written = BitmapFactory.decodeFile(output.getPath());
		// The cleared column keeps alpha 0 in the written PNG, while the other two columns keep
		// their exact colours.
		assertEquals(0, Color.alpha(written.getPixel(5, 5)));
		assertEquals(Color.BLUE, written.getPixel(15, 5));
		assertEquals(RED2, written.getPixel(25, 5));
	}

	@Test
	public void undoKeepsTheLastTwentySteps() throws Exception {
		start(true);
		View undo = chroma.findViewById(R.id.bUndo);
		// 21 touches record 21 steps and only the last 20 are kept. After 20 undos the button
		// hides, the extra click changes nothing, and the first clearing remains.
		for (int i = 0; i < 21; i++) touch(5);
		for (int i = 0; i < 20; i++) undo.performClick();
		assertEquals(View.INVISIBLE, undo.getVisibility());
		undo.performClick();
		assertEquals("011", opaque());
	}

	@Test
	public void cancelAndMissingOutputCancel() throws Exception {
		start(true);
		chroma.cancel(null);
		assertTrue(chroma.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chroma).getResultCode());
		// Starts a second activity with no output. It is expected to have finished during setup.
		start(false);
		assertTrue(chroma.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chroma).getResultCode());
	}
}

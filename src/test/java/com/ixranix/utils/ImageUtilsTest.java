/*
 * Checks four ImageUtils routines on bitmaps made in the test, with native graphics so decoding,
 * pixel reads and drawing give real results. decodeSampledFile is checked for its sample size, and
 * the two transparency routines for which pixels lose alpha within a tolerance.
 * scaleBitmapKeepAspect is checked for its output size, and setWallpaper for a centred image
 * between black bands, read back from the wallpaper shadow.
 */
package com.ixranix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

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
public class ImageUtilsTest {

	@Test
	public void decodeSampledFileSamplesByTheSmallerRatio() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap is enough here, because only the decoded size is checked.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// ratios 4 (width) and 2 (height): sampled by 2, both sides stay at least the size asked
		Bitmap sampled = ImageUtils.decodeSampledFile(file, 100, 100);
		assertEquals(200, sampled.getWidth());
		assertEquals(100, sampled.getHeight());
		// it fits: not sampled
		assertEquals(400, ImageUtils.decodeSampledFile(file, 800, 800).getWidth());
	}

	/** "1" for each opaque pixel, row by row. */
	private static String opaque(Bitmap bitmap) {
		StringBuilder s = new StringBuilder();
		// alpha / 255 is integer division, so only alpha 255 gives 1; any partial alpha counts as
		// transparent.
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++) s.append(Color.alpha(bitmap.getPixel(x, y)) / 255);
		return s.toString();
	}

	@Test
	public void contiguousRemovesOneAreaFromPixelEveryArea() {
		// R B B B R R / B r B B B q: r (230) touches R diagonally and is 25 off, q (229) is 26 off
		int R = Color.RED, B = Color.BLUE, r = Color.rgb(230, 0, 0), q = Color.rgb(229, 0, 0);
		Bitmap bitmap = Bitmap.createBitmap(new int[]{R, B, B, B, R, R, B, r, B, B, B, q}, 6, 2, Bitmap.Config.ARGB_8888);
		// Flooding from (0,0) clears R and the diagonal neighbour r, which is within 25. The R
		// pair at the far end of row 0 has no matching path to (0,0), and q is 26 off, so both
		// stay opaque.
		assertEquals("011111" + "101111", opaque(ImageUtils.makeContiguousTransparent(bitmap, 0, 0, 25)));
		// Here every pixel within 25 of the colour at (0,0) is cleared wherever it lies: all three
		// R in row 0 and r in row 1, while q still stays opaque.
		assertEquals("011100" + "101111", opaque(ImageUtils.makeTransparentFromPixel(bitmap, 0, 0, 25)));
	}

	@Test
	public void scaleBitmapKeepAspectFitsTheWidth() {
		// Width 30 becomes 100, a factor of 100/30, so height 60 becomes 60·100/30 = 200 and the
		// 1:2 aspect is kept.
		Bitmap scaled = ImageUtils.scaleBitmapKeepAspect(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888), 100);
		assertEquals(100, scaled.getWidth());
		assertEquals(200, scaled.getHeight());
	}

	@Test
	public void setWallpaperFitsTheImageCentred() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ImageUtils.setWallpaper(activity, red);
		// no desired size: the screen's; the image scaled to the screen's width, centred
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The 100x50 image scaled to width w is w/2 tall, so the red band starts at (h − w/2)/2.
		// For example, w=320 and h=470 give top 155, with red rows 155 to 314.
		int w = metrics.widthPixels, h = metrics.heightPixels, top = (h - w / 2) / 2;
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(w, wallpaper.getWidth());
		assertEquals(h, wallpaper.getHeight());
		// The four reads probe both sides of the band's top and bottom edges: black outside and
		// red inside.
		assertEquals(Color.BLACK, wallpaper.getPixel(0, top - 1));
		assertEquals(Color.RED, wallpaper.getPixel(0, top));
		assertEquals(Color.RED, wallpaper.getPixel(w - 1, top + w / 2 - 1));
		assertEquals(Color.BLACK, wallpaper.getPixel(w - 1, top + w / 2));
	}
}

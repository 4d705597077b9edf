package com.ixranix.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

	private static String text(Camera.Size size) {
		return size == null ? "none" : size.width + "x" + size.height;
	}

	@Test
	public void bestPreviewAndPictureSize() {
		// The size lists are set as comma-separated strings under the keys Camera.Parameters reads
		// its supported sizes from.
		Camera.Parameters parameters = Camera.open().getParameters();
		String sizes = "1280x720,1600x1200,800x600,640x480";
		parameters.set("preview-size-values", sizes);
		parameters.set("picture-size-values", sizes);
		// asked size, best size: the smallest at least as big with the same ratio; else the first with that ratio;
		// else the smallest at least as big; else none
		String[][] cases = {{"700x525", "800x600"}, {"2000x1500", "1600x1200"}, {"700x700", "1280x720"}, {"2000x2000", "none"}};
		// Worked values: 700x525 is 4:3, giving 800x600. No 4:3 size reaches 2000x1500, so the
		// first 4:3 is used, 1600x1200. No square sizes exist, and 800x600 is under 700 high,
		// giving 1280x720.
		for (String[] c : cases) {
			int w = Integer.parseInt(c[0].split("x")[0]), h = Integer.parseInt(c[0].split("x")[1]);
			assertEquals(c[0], c[1], text(CameraUtils.getBestPreviewSize(w, h, parameters)));
			assertEquals(c[0], c[1], text(CameraUtils.getBestPictureSize(w, h, parameters)));
		}
	}
}

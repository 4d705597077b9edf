/*
 * Checks ViewUtils in two ways: switchLayoutWithAnimation swaps visibility and slides in the right
 * direction for each SlideDirection, and getRotationDegrees and isRotated give the right answers
 * for the four display rotations. The shift helper samples an animation's translation matrix and
 * turns it into a short string, so each direction can be compared with one entry of a table that
 * is indexed by ordinal.
 */
package com.ixranix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilsTest {

	/** The animation's shift at the given time after its start, in % of a 100x100 parent. */
	private static String shift(Animation animation, long time) {
		// A 1x1 view inside a 100x100 parent makes a translation given as a fraction of the parent
		// read directly as a percentage.
		animation.initialize(1, 1, 100, 100);
		Transformation t = new Transformation();
		// The first call fixes the animation's start time at 1000. The second call then samples
		// the animation a further `time` ms after that start.
		animation.getTransformation(1000, t);
		animation.getTransformation(1000 + time, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// Rounding removes float noise, so a value such as -99.99 reads as -100.
		return Math.round(v[Matrix.MTRANS_X]) + "," + Math.round(v[Matrix.MTRANS_Y]);
	}

	@Test
	public void switchLayoutSlidesByDirection() {
		Context context = RuntimeEnvironment.getApplication();
		// per direction (Left, Right, Up, Down, LeftRight, RightLeft, UpDown, DownUp):
		// where the hidden layout ends, where the shown one starts
		String[] expected = {"-100,0 100,0", "100,0 -100,0", "0,-100 0,100", "0,100 0,-100",
				"-100,0 -100,0", "100,0 100,0", "0,-100 0,-100", "0,100 0,100"};
		// The expected table follows the enum's declaration order. For Left, the hidden layout
		// leaves towards -100 and the shown one enters from +100. For LeftRight, both sit at -100.
		for (ViewUtils.SlideDirection direction : ViewUtils.SlideDirection.values()) {
			LinearLayout hide = new LinearLayout(context), show = new LinearLayout(context);
			// The shown layout starts GONE, so the VISIBLE check below proves the call changed it.
			show.setVisibility(View.GONE);
			ViewUtils.switchLayoutWithAnimation(context, hide, show, direction);
			assertEquals(View.INVISIBLE, hide.getVisibility());
			assertEquals(View.VISIBLE, show.getVisibility());
			// The hidden layout is sampled 300 ms in, to see where it ends. The shown layout is
			// sampled at 0, to see where it starts.
			assertEquals(direction.name(), expected[direction.ordinal()],
					shift(hide.getAnimation(), 300) + " " + shift(show.getAnimation(), 0));
		}
	}

	@Test
	public void rotationOfTheDisplay() {
		Context context = RuntimeEnvironment.getApplication();
		for (int rotation = 0; rotation < 4; rotation++) {
			// Rotations 0 to 3 are expected to give 0, 90, 180 and 270 degrees. isRotated is
			// expected to give 1 for the odd values (90 and 270) and 0 for the others.
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
			assertEquals(rotation * 90, ViewUtils.getRotationDegrees(context));
			assertEquals(rotation % 2, ViewUtils.isRotated(context));
		}
	}
}

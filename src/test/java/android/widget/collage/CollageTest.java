/*
 * Robolectric tests of CollageFingerView's three arrangeCards schemes and of a card's touch
 * handling. The collage helper attaches a 300x400 collage to a started activity, adds n 60x40
 * bitmaps and idles the main looper so layout params are applied before any assertion. The tests
 * check card layout params per scheme, arranging before layout, border pixels drawn with native
 * graphics, and dragging, rotating, scaling and removing a card through synthetic touch events.
 */
package android.widget.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixranix.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	/** A 300x400 collage on screen with n 60x40 cards arranged by the scheme (scheme 3 after each add, as the app does). */
	private static CollageFingerView collage(int scheme, int n) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CollageFingerView collage = new CollageFingerView(activity);
		activity.setContentView(collage, new ViewGroup.LayoutParams(300, 400));
		// Idling after setContentView measures the collage at 300x400 before any card arrives, so
		// schemes 1 and 2 work from that size.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < n; i++) {
			collage.addImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
			// Scheme 3 is applied after each add, like addToCollage in BabyFrameActivity; the
			// other schemes run once at the end.
			if (scheme == 3) collage.arrangeCards(3);
		}
		if (scheme != 3) collage.arrangeCards(scheme);
		shadowOf(Looper.getMainLooper()).idle();
		return collage;
	}

	private static RelativeLayout.LayoutParams params(CollageFingerView collage, int i) {
		return (RelativeLayout.LayoutParams) collage.getChildAt(i).getLayoutParams();
	}

	@Test
	public void arrangeCardsPlacesEachScheme() {
		// 1: card at its intrinsic size (two 48 px handles + image), random margins from -1/4 to 3/4 of the view
		CollageFingerView collage = collage(1, 3);
		assertEquals(3, collage.getChildCount());
		for (int i = 0; i < 3; i++) {
			RelativeLayout.LayoutParams p = params(collage, i);
			assertEquals(156, p.width);
			assertEquals(136, p.height);
			// The upper bounds are exclusive: 3/4 of 300 is 225 and 3/4 of 400 is 300. The lower
			// bounds are -300/4 = -75 and -400/4 = -100.
			assertTrue(p.leftMargin >= -75 && p.leftMargin < 225 && p.topMargin >= -100 && p.topMargin < 300);
			assertEquals(-p.leftMargin, p.rightMargin);
		}
		// 2: 4 cards scaled, aspect kept, into cells of at most 150x200, inside the view, tilted up to 15 degrees
		collage = collage(2, 4);
		assertEquals(4, collage.getChildCount());
		for (int i = 0; i < 4; i++) {
			RelativeLayout.LayoutParams p = params(collage, i);
			// The cells are half the view each way. The cross-multiplied check keeps the height
			// within 1 px of width * 136 / 156, the card's own aspect.
			assertTrue(p.width <= 150 && p.height <= 200 && Math.abs(p.width * 136 - p.height * 156) <= 156);
			assertTrue(p.leftMargin >= 0 && p.leftMargin + p.width <= 300 && p.topMargin >= 0 && p.topMargin + p.height <= 400);
			assertTrue(Math.abs(collage.getChildAt(i).getRotation()) <= 15);
		}
		// 3: each new card fills the view, the earlier ones stay
		collage = collage(3, 2);
		assertEquals(2, collage.getChildCount());
		// The newest card is the last child, so it is drawn on top.
		assertSame(collage.getListCards().get(1), collage.getChildAt(1));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(collage, 0).width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(collage, 1).height);
	}

	@Test
	public void arrangeCardsBeforeLayoutAndAgain() {
		// not measured yet: schemes 1 and 2 show every card; scheme 3 again shows its card once more
		CollageFingerView collage = new CollageFingerView(Robolectric.buildActivity(Activity.class).setup().get());
		collage.addImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
		collage.addImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
		collage.arrangeCards(1);
		assertEquals(2, collage.getChildCount());
		collage.arrangeCards(3);
		assertEquals(2, collage.getChildCount());
		assertSame(collage.getListCards().get(1), collage.getChildAt(1));
		collage.arrangeCards(2);
		// Switching from scheme 3 to scheme 2 keeps exactly the two cards.
		assertEquals(2, collage.getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void borderIsDrawnWhenShown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CollageFingerView collage = new CollageFingerView(activity);
		activity.setContentView(collage, new ViewGroup.LayoutParams(300, 400));
		collage.setShowBorder(true);
		collage.addImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
		collage.arrangeCards(3);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shot = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		collage.draw(new Canvas(shot));
		assertEquals(Color.WHITE, shot.getPixel(8, 200));
		// x = 8 lies in the border at the left edge, drawn white. x = 100 lies over the card,
		// whose empty ARGB_8888 bitmap is all transparent.
		assertEquals(Color.TRANSPARENT, shot.getPixel(100, 200));
	}

	private static void touch(View view, int action, float x, float y) {
		// Sent straight to the view, so x and y are in that view's own coordinates; down time,
		// event time and meta state are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static FrameLayout.LayoutParams margins(View view) {
		// The card positions its image and handles with FrameLayout margins, so these margins are
		// their positions.
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	@Test
	public void cardIsFocusedDraggedRotatedScaledAndRemoved() {
		// Touch handling must behave the same whichever scheme placed the card.
		for (int scheme = 1; scheme <= 3; scheme++) {
			CollageFingerView collage = collage(scheme, 2);
			CollageCardView card = collage.getListCards().get(0);
			View image = card.findViewById(R.id.image), rotate = card.findViewById(R.id.bRotate), cancel = card.findViewById(R.id.bCancel);

			// touch on the image: focus, handles shown, card in front; a move drags image and handles
			touch(image, MotionEvent.ACTION_DOWN, 5, 5);
			assertTrue(image.hasFocus());
			assertEquals(View.VISIBLE, rotate.getVisibility());
			assertEquals(View.VISIBLE, cancel.getVisibility());
			// Touching card 0 moves it to the last child index, in front of card 1.
			assertSame(card, collage.getChildAt(1));
			int[] before = {margins(image).leftMargin, margins(image).topMargin, margins(rotate).leftMargin,
					margins(rotate).topMargin, margins(cancel).leftMargin, margins(cancel).topMargin};
			touch(image, MotionEvent.ACTION_MOVE, 35, 25);
			int[] after = {margins(image).leftMargin, margins(image).topMargin, margins(rotate).leftMargin,
					margins(rotate).topMargin, margins(cancel).leftMargin, margins(cancel).topMargin};
			// The move from (5,5) to (35,25) is a delta of (30,20): even indices are left margins
			// and shift 30, odd ones are top margins and shift 20.
			for (int i = 0; i < 6; i++) assertEquals(before[i] + (i % 2 == 0 ? 30 : 20), after[i]);
			// Idling applies the new margins, so getLeft and getTop below read the moved
			// positions.
			shadowOf(Looper.getMainLooper()).idle();

			// the rotate handle dragged a quarter turn round the image's centre, twice as far: 90 degrees, twice the size
			int width = image.getWidth(), height = image.getHeight();
			float cx = image.getLeft() + width / 2, cy = image.getTop() + height / 2;
			// (vx, vy) is the rotate handle's offset from the image centre, taking its margin as
			// its position.
			float vx = margins(rotate).leftMargin - cx, vy = margins(rotate).topMargin - cy;
			touch(rotate, MotionEvent.ACTION_DOWN, 0, 0);
			// The finger starts at the handle, centre + v, and the delta ends it at centre +
			// (-2vy, 2vx), which is v turned 90 degrees clockwise on screen and doubled in length.
			touch(rotate, MotionEvent.ACTION_MOVE, -2 * vy - vx, 2 * vx - vy);
			assertEquals(90, image.getRotation(), 0.01);
			assertEquals(2 * width, margins(image).width, 1);
			// A 1 px tolerance allows for rounding of the scaled size.
			assertEquals(2 * height, margins(image).height, 1);

			// cancel removes the card
			cancel.performClick();
			// The child count drops from 2 to 1 and the card leaves the list.
			assertEquals(1, collage.getChildCount());
			assertFalse(collage.getListCards().contains(card));
		}
	}
}

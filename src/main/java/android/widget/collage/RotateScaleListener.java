/*
 * Turns drags on the rotate handle into a uniform resize and a rotation of the target view about
 * its centre, moving both handles so they follow. On down it records the target's and the handles'
 * layout params, the down point and the target's centre. Each move compares the current finger
 * point with the down point, both taken relative to that centre, to get a scale ratio and an
 * angle. Points are in the parent's coordinates, built from the handle's margins plus the touch
 * offset inside it. Up sets the target's background back to the fainter tint.
 */
package android.widget.collage;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class RotateScaleListener implements View.OnTouchListener {

	private FloatPoint center;
	FloatPoint startPoint;
	int startWidth;
	int startHeight;
	int startLeft;
	int startTop;
	int startRotation;

	int cancelLeft;
	int cancelTop;
	int cancelWidth;
	int cancelHeight;
	int rotateLeft;
	int rotateTop;
	int rotateWidth;
	int rotateHeight;

	/**
	 * -1 means no position has been handled yet, so the move filter skips its check.
	 */
	float lastRawX=-1;
	float lastRawY=-1;
	/**
	 * Angle from the previous move, used to choose between 0 and 180 when acos gives NaN.
	 */
	double lastAngle;

	private View targetView;
	private FrameLayout.LayoutParams targetParams;
	private FrameLayout.LayoutParams cancelParams;
	private FrameLayout.LayoutParams rotateParams;
	private View cancelView;

	public RotateScaleListener(View targetView,View cancelView) {
		this.targetView=targetView;
		this.cancelView=cancelView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				cancelParams = (FrameLayout.LayoutParams) cancelView.getLayoutParams();
				rotateParams = (FrameLayout.LayoutParams) view.getLayoutParams();
				targetParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();

				// Down point in parent coordinates: the handle's margins plus the touch offset
				// inside it.
				startPoint = toPoint(rotateParams, motionEvent);
				startWidth = targetParams.width;
				startHeight = targetParams.height;
				startLeft = targetParams.leftMargin;
				startTop = targetParams.topMargin;
				startRotation = (int) targetView.getRotation();

				cancelLeft = cancelParams.leftMargin;
				cancelTop = cancelParams.topMargin;
				rotateLeft = rotateParams.leftMargin;
				rotateTop = rotateParams.topMargin;

				cancelWidth = cancelParams.width;
				cancelHeight = cancelParams.height;
				rotateWidth = rotateParams.width;
				rotateHeight = rotateParams.height;

				lastRawX = motionEvent.getRawX();
				lastRawY = motionEvent.getRawY();

				targetView.setBackgroundColor(Color.parseColor("#55FFFFFF"));

				// The centre is taken once per drag, and each resize keeps it fixed by shifting
				// the margins back by half the growth.
				captureCenter();

			}
			break;
			case MotionEvent.ACTION_MOVE: {
				float rawX = motionEvent.getRawX();
				float rawY = motionEvent.getRawY();

				// Moves of under 5 pixels on both axes since the last handled move are ignored.
				if (lastRawX!=-1&&Math.abs(rawX-lastRawX) < 5 && Math.abs(rawY-lastRawY) < 5) break;
				lastRawX = rawX;
				lastRawY = rawY;

				FloatPoint p1 = center;
				FloatPoint p2 = startPoint;
				FloatPoint p3 = toPoint(rotateParams, motionEvent);
				float l1 = distance(p1, p2);
				float l2 = distance(p1, p3);
				// r is the current distance from the centre over the distance at down. Example: 50
				// at down and 75 now give 1.5, so a 200x100 target becomes 300x150 and its margins
				// move back by 50 and 25.
				float r = l2 / l1;

				int newWidth = (int) (startWidth * r);
				int newHeight = (int) (startHeight * r);

				targetParams.leftMargin = startLeft - (newWidth - startWidth) / 2;
				targetParams.topMargin = startTop - (newHeight - startHeight) / 2;
				targetParams.width = newWidth;
				targetParams.height = newHeight;
				targetView.setLayoutParams(targetParams);

				// acos of the dot product over both lengths gives the unsigned angle between the
				// down and current vectors, from 0 to 180 degrees.
				double angle = Math.acos(((p2.x - p1.x) * (p3.x - p1.x) + (p2.y - p1.y) * (p3.y - p1.y)) / (l1 * l2));
				angle = angle * 180 / 3.14159265359;
				// The cosine can land just outside -1..1 because distance truncates its result,
				// which makes acos return NaN.
				if (Double.isNaN(angle)){
					if (lastAngle<90||lastAngle>270) angle=0;
					else angle=180;
				}else if ((p3.y-p1.y)*(p2.x-p1.x)<(p2.y-p1.y)*(p3.x-p1.x)) {
					angle=360-angle;
				}

				lastAngle=angle;
				// The rotation is relative to the one at down and is wrapped below 360.
				float rotate = (float) (startRotation + angle) % 360;

				targetView.setRotation(rotate);

				// p4 is the target's unrotated bottom-right corner, which is then turned about the
				// centre to place the rotate handle.
				FloatPoint p4 = new FloatPoint(targetView.getLeft()+targetView.getWidth(),targetView.getTop()+targetView.getHeight());
				FloatPoint rPoint = projectPoint(p1, p4, rotate, 1);
				rotateParams.leftMargin = (int) (rPoint.x - rotateWidth / 2);
				rotateParams.topMargin = (int) (rPoint.y - rotateHeight / 2);
				view.setLayoutParams(rotateParams);

				// dir -1 mirrors the rotated corner through the centre to the opposite, top-left,
				// corner for the cancel handle.
				FloatPoint cPoint = projectPoint(p1, p4, rotate, -1);
				cancelParams.leftMargin = (int) (cPoint.x - cancelWidth / 2);
				cancelParams.topMargin = (int) (cPoint.y - cancelHeight / 2);
				cancelView.setLayoutParams(cancelParams);
			}
			break;
			case MotionEvent.ACTION_UP: {
				targetView.setBackgroundColor(Color.parseColor("#22FFFFFF"));
			}
		}
		return false;
	}

	private void captureCenter() {
		int centerX = targetView.getLeft() + targetView.getWidth() / 2;
		int centerY = targetView.getTop() + targetView.getHeight() / 2;
		center = new FloatPoint(centerX, centerY);
	}

	/**
	 * Adds the handle's margins to the touch position inside it; the fractional part of the touch
	 * is dropped.
	 */
	private FloatPoint toPoint(FrameLayout.LayoutParams params, MotionEvent motionEvent) {
		return new FloatPoint(params.leftMargin+(int) motionEvent.getX(), params.topMargin+(int) motionEvent.getY());
	}

	/**
	 * Euclidean distance, truncated to two decimal places.
	 */
	private float distance(FloatPoint p1, FloatPoint p2) {
		return ((int) (Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y)) * 100)) / 100f;
	}

	/**
	 * Rotates p2 about p1 by angle degrees. acos of the x offset over the length recovers p2's own
	 * angle, from 0 to 180, which matches p2 when it lies below p1 on screen. Example: p1=(0,0),
	 * p2=(3,4) and angle 90 give l=5, 53.13+90 = 143.13 degrees and the point (-4,3).
	 */
	private FloatPoint projectPoint(FloatPoint p1, FloatPoint p2, float angle, int dir) {
		float l = distance(p1, p2);
		double radians = angle * 3.14159265359 / 180;
		double x = p1.x + l * Math.cos(radians + Math.acos((p2.x - p1.x) / l)) * dir;
		double y = p1.y + l * Math.sin(radians + Math.acos((p2.x - p1.x) / l)) * dir;

		return new FloatPoint((int) x, (int) y);
	}
}

/*
 * Drags a view around a FrameLayout by its margins and moves the cancel and rotate views by the
 * same amount, so all three stay together. ACTION_DOWN records the finger's raw screen position,
 * and each ACTION_MOVE shifts all three views by the whole pixels moved since then.
 */
package android.widget.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ImageTouchListener implements View.OnTouchListener {

	float lastRawX;
	float lastRawY;

	private View cancelView;
	private View rotateView;

	public ImageTouchListener(View cancelView,View rotateView) {
		this.cancelView=cancelView;
		this.rotateView=rotateView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// the card's focus listener shows the handles and brings the card to front
				view.requestFocus();

				lastRawX = motionEvent.getRawX();
				lastRawY = motionEvent.getRawY();
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				// Raw coordinates are screen-based, so moving the view does not change them; the
				// cast truncates, e.g. lastRawX 10.0 and rawX 13.7 give dx 3.
				int dx = (int) (motionEvent.getRawX() - lastRawX);
				int dy = (int) (motionEvent.getRawY() - lastRawY);
				// keep the fraction not moved yet
				lastRawX += dx;
				lastRawY += dy;

				move(view, dx, dy);
				move(cancelView, dx, dy);
				move(rotateView, dx, dy);
			}
			break;
		}
		// Consuming every action, DOWN included, is what keeps the MOVE events of the gesture
		// coming to this listener.
		return true;
	}

	private void move(View view, int dx, int dy) {
		// The view's parent must be a FrameLayout or this cast throws; setLayoutParams applies the
		// changed margins.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin += dx;
		params.topMargin += dy;
		view.setLayoutParams(params);
	}
}

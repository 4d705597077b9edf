/*
 * A plain pair of float coordinates used by the rotate and scale math.
 */
package android.widget.collage;

public class FloatPoint {
	float x, y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "x: " + x + ",y: " + y;
	}
}

/*
 * A card that inflates one layout holding an image and two handle icons. One handle removes the
 * card from its parent CollageFingerView, and the other drives RotateScaleListener to resize and
 * rotate the image. When the image gains focus, the handles and a translucent background appear
 * and the card is raised; when it loses focus they are hidden again. On the first measure that has
 * layout params, the image is centred at its intrinsic size and the handles are placed on its
 * corners. A border can also be drawn 8 pixels inside the card's edges.
 */
package android.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranix.utils.R;

public class CollageCardView extends LinearLayout {

	private Context context;
	private Paint borderPaint;
	private boolean showBorder;
	/**
	 * Set on the first measure that has layout params, so layoutViews runs once; later measures
	 * keep whatever sizes the touch listeners have set.
	 */
	private boolean sizeApplied = false;

	private ImageView cancelView;
	private ImageView rotateView;
	private ImageView imageView;

	public CollageCardView(Context context) {
		this(context, null, 0);
	}

	public CollageCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		final View root = View.inflate(context,
				R.layout.collage_card_view, null);
		addView(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		cancelView = (ImageView) root.findViewById(R.id.bCancel);
		rotateView = (ImageView) root.findViewById(R.id.bRotate);
		imageView = (ImageView) root.findViewById(R.id.image);

		// Removes the card from both the parent's card list and its child views; the parent must
		// be a CollageFingerView or the cast throws.
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((CollageFingerView) getParent()).getListCards().remove(
						CollageCardView.this);
				((CollageFingerView) getParent()).removeView(CollageCardView.this);
			}
		});
		// The rotate handle resizes and rotates the image, and the image's own touch listener is
		// handed both handles.
		rotateView.setOnTouchListener(new RotateScaleListener(imageView, cancelView));
		imageView.setOnTouchListener(new ImageTouchListener(cancelView, rotateView));

		imageView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focused image gets a faint white background that the unfocused state clears;
				// bringToFront raises this card above the parent's other children.
				if (hasFocus) {
					rotateView.setVisibility(View.VISIBLE);
					rotateView.bringToFront();

					cancelView.setVisibility(View.VISIBLE);
					cancelView.bringToFront();

					imageView.setBackgroundColor(Color.parseColor("#22FFFFFF"));

					bringToFront();
				} else {
					rotateView.setVisibility(View.INVISIBLE);
					cancelView.setVisibility(View.INVISIBLE);
					imageView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				}
			}
		});

		initPaint();
	}

	/**
	 * Centres the image at its drawable's intrinsic size in a w by h area, then centres the rotate
	 * handle on the image's bottom-right corner and the cancel handle on its top-left. Example:
	 * w=400, h=300, image 200x100 and handle 40x40 give image margins 100,100, rotate margins
	 * 280,180 and cancel margins 80,80. The image needs a drawable before the first measure, and
	 * the casts need the children's params to be FrameLayout ones.
	 */
	private void layoutViews(int w, int h) {
		float imageH = imageView.getDrawable().getIntrinsicHeight();
		float imageW = imageView.getDrawable().getIntrinsicWidth();
		float rotateW = rotateView.getMeasuredWidth();
		float rotateH = rotateView.getMeasuredHeight();

		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView
				.getLayoutParams();
		imageParams.width = (int) imageW;
		imageParams.height = (int) imageH;
		int l = w / 2 - imageParams.width / 2;
		int t = h / 2 - imageParams.height / 2;
		imageParams.leftMargin = l;
		imageParams.topMargin = t;
		imageView.setLayoutParams(imageParams);

		FrameLayout.LayoutParams rotateParams = (FrameLayout.LayoutParams) rotateView
				.getLayoutParams();
		rotateParams.width = (int) rotateW;
		rotateParams.height = (int) rotateH;
		rotateParams.leftMargin = (int) (imageParams.leftMargin + imageW- rotateW / 2);
		rotateParams.topMargin = (int) (imageParams.topMargin + imageH- rotateH / 2);
		rotateView.setLayoutParams(rotateParams);

		FrameLayout.LayoutParams cancelParams = (FrameLayout.LayoutParams) cancelView
				.getLayoutParams();
		cancelParams.width = rotateParams.width;
		cancelParams.height = rotateParams.height;
		cancelParams.leftMargin = (int) (imageParams.leftMargin - rotateW / 2);
		cancelParams.topMargin = (int) (imageParams.topMargin - rotateH / 2);
		cancelView.setLayoutParams(cancelParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so the handles have measured sizes when layoutViews reads them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		applySize(widthMeasureSpec, heightMeasureSpec);
	}

	private void applySize(int widthMeasureSpec, int heightMeasureSpec) {
		if (getLayoutParams() != null && !sizeApplied) {
			sizeApplied = true;
			// A MATCH_PARENT dimension takes its size from the measure spec; any other value in
			// the params is used as the size as it stands.
			layoutViews(
					getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT?MeasureSpec.getSize(widthMeasureSpec):getLayoutParams().width,
					getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT?MeasureSpec.getSize(heightMeasureSpec):getLayoutParams().height);
		}
	}

	public void lockSize() {
	}

	public void unlockSize() {
	}

	private void initPaint() {
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// The default stroke is 8 dp, converted to pixels for this display.
		float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, context.getResources().getDisplayMetrics());
		borderPaint.setStrokeWidth(borderWidth);
	}

	public void setShowBorder(boolean b){
		showBorder=b;
		// a layout draws nothing of its own unless told to
		setWillNotDraw(!b);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
	}

	/**
	 * width is in dp and is converted to pixels with the display metrics.
	 */
	public void setBorderWidth(int width) {
		float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				width, context.getResources().getDisplayMetrics());
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The rectangle is inset 8 pixels on each side, and the stroke is centred on its edge.
		if (showBorder) canvas.drawRect(8, 8, getWidth() - 8, getHeight() - 8, borderPaint);
	}

	/**
	 * Sum of the three drawables' intrinsic widths, which the parent uses as the card's base size;
	 * every one of the three ImageViews must have a drawable.
	 */
	public int getIntrinsicWidth() {

		return cancelView.getDrawable().getIntrinsicWidth() + rotateView.getDrawable().getIntrinsicWidth() + imageView.getDrawable().getIntrinsicWidth();
	}

	/**
	 * Summed the same way as the width, so again all three drawables are needed.
	 */
	public int getIntrinsicHeight() {

		return cancelView.getDrawable().getIntrinsicHeight() + rotateView.getDrawable().getIntrinsicHeight() + imageView.getDrawable().getIntrinsicHeight();
	}

	/**
	 * Set an image before the card is first measured, since layoutViews reads this drawable's
	 * size.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
	public void setImageResource(int id) {
		imageView.setImageResource(id);
	}

	public Drawable getDrawable() {
		return imageView.getDrawable();
	}
}

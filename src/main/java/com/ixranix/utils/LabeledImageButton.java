/*
 * Image button that reserves a strip under its image for a text label and draws the label there,
 * centred. The constructor reads the colour and text and grows the bottom padding by the strip
 * height. onSizeChanged picks a font size that fits the current width, and onDraw paints the word
 * into the strip.
 */
package com.ixranix.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An ImageButton that shows a word (android:text) under its image, smaller where the button is too narrow for it.
 */
public class LabeledImageButton extends AppCompatImageButton {

    private final CharSequence word;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int wordHeight;

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColorPrimary, android.R.attr.text});
        paint.setColor(a.getColor(0, Color.BLACK));
        // android:text is required: without it word is null, and word.length() in onSizeChanged
        // throws.
        word = a.getText(1);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        // the word gets its own room under the image
        wordHeight = Math.round(textSize * 1.3f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + wordHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setTextSize(textSize);
        float width = paint.measureText(word, 0, word.length());
        // The font is scaled down in proportion: a 150 px word on a 100 px button with textSize 20
        // becomes 20 * 100 / 150 ≈ 13.3 px and fills the width exactly.
        if (width > w) paint.setTextSize(textSize * w / width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height minus the padding plus wordHeight is the bottom edge of the added strip, directly
        // above the padding the layout gave; subtracting descent keeps descenders inside the
        // strip.
        canvas.drawText(word, 0, word.length(), getWidth() / 2f,
                getHeight() - getPaddingBottom() + wordHeight - paint.descent(), paint);
    }
}

// Stand-in for Google Mobile Ads' BaseAdView, the parent of AdView and NativeExpressAdView: no ad network here,
// so the view stays blank and a load completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public abstract class BaseAdView extends View {
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // a blank banner: the full width, 50dp high
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", getClass().getSimpleName() + ": blank ad loaded");
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}

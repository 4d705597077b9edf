// Stand-in for Google Mobile Ads' RewardedVideoAd: no ad network here, so a load completes at once on the main
// looper as a blank ad (isLoaded true); show() uses it up; nothing is ever rewarded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {}

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    public void pause(Context context) {}

    public void resume(Context context) {}

    public void destroy(Context context) {}
}

// Stand-in for Google Mobile Ads' RewardedVideoAdListener: nothing in this app implements or calls it, so it is empty.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
}

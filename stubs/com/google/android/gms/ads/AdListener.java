// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls. Loads answer "no fill" (see StandInNetwork); nothing pays.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdSwipeGestureClicked() {
    }
}

// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls. Loads answer "no fill" (see StandInNetwork); nothing pays.
package com.google.android.gms.ads;

import android.app.Activity;

/** What the stand-in's interstitial, rewarded and app-open ads share. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T extends FullScreenAd> void load(String adUnitId, final T ad, final AdLoadCallback<T> callback) {
        StandInNetwork.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(StandInNetwork.noFill());
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub keeps the listener but never calls it, whereas the SDK calls it when the ad earns
     * revenue.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected void show(Activity activity, OnUserEarnedRewardListener reward) {
        StandInNetwork.showFullScreen(activity, callback, reward);
    }
}

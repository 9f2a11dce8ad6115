// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls. Loads answer "no fill" (see StandInNetwork); nothing pays.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: empty until a load is filled, then a plain labelled box. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * This stub keeps the listener but never calls it, whereas the SDK calls it when the banner
     * earns revenue.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    /**
     * This stub checks neither the size nor the unit id, whereas the SDK throws when either is
     * unset before loading.
     */
    public void loadAd(AdRequest request) {
        StandInNetwork.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Test banner ad");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.rgb(40, 90, 160));
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInNetwork.noFill());
                }
            }
        });
    }
}

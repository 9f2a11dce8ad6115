// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls. Loads answer "no fill" (see StandInNetwork); nothing pays.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's ad network. The first load of an ad unit is answered "no fill" on the main thread;
 * later loads of that unit wait unanswered (so the callers' retry backoff does not loop) until a
 * test calls fillNext, which fills the waiting load or the next one. Full-screen ads show as a
 * plain full-screen dialog that closes on a tap.
 */
public final class StandInNetwork {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Every ad unit id requested, in order. */
    public static final List<String> requests = new ArrayList<>();
    public static final Set<String> toldNoFill = new HashSet<>();
    public static final Map<String, Integer> fills = new HashMap<>();
    public static final Map<String, Runnable> waiting = new HashMap<>();

    private StandInNetwork() {
    }

    /** A test's own call: the load of this unit now waiting, or else the next one, gets an ad. */
    public static void fillNext(String adUnitId) {
        Runnable load = waiting.remove(adUnitId);
        if (load != null) {
            MAIN.post(load);
        } else {
            Integer n = fills.get(adUnitId);
            fills.put(adUnitId, n == null ? 1 : n + 1);
        }
    }

    public static void reset() {
        requests.clear();
        toldNoFill.clear();
        fills.clear();
        waiting.clear();
    }

    static void load(String adUnitId, Runnable onFill, final Runnable onNoFill) {
        requests.add(adUnitId);
        Integer n = fills.get(adUnitId);
        if (n != null && n > 0) {
            fills.put(adUnitId, n - 1);
            MAIN.post(onFill);
        } else if (toldNoFill.add(adUnitId)) {
            MAIN.post(onNoFill);
        } else {
            waiting.put(adUnitId, onFill);
        }
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }

    static void showFullScreen(Activity activity, final FullScreenContentCallback callback, final OnUserEarnedRewardListener reward) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show the ad."));
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Test ad\ntap to close");
        label.setTextSize(28);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(40, 90, 160));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (reward != null) {
                // Every close earns the reward here, even straight away; the SDK rewards only an
                // ad watched long enough.
                reward.onUserEarnedReward(new RewardItem() {
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}

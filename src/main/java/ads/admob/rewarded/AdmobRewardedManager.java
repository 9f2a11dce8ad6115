/*
 * Keeps one rewarded ad cached from the Google Mobile Ads SDK and reports the reward result to a
 * ProgressCallback. loadAd sends a request only if no load is running, no ad is cached, the unit
 * id is set and a current activity exists. The shared loadCallback caches the ad, attaches
 * contentCallback and sets a one-hour expiry; on failure it retries with exponential backoff. show
 * stores the caller's callback in rewardCallback, which the reward listener and contentCallback's
 * show-failure path both call. Dismissal, a failed show and expiry each clear the ad and start the
 * next load.
 */
package ads.admob.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.model.base.BaseApp;

import app.plugin.callback.ProgressCallback;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;
import ads.admob.AdmobAdService;
import app.ad.report.AdAnalytics;
import app.ad.module.BaseRewardedAd;
import app.ad.config.AdUnitIdProvider;

import java.util.concurrent.TimeUnit;

public class AdmobRewardedManager extends BaseRewardedAd {

    public static class InstanceHolder {
        public final static AdmobRewardedManager instance = new AdmobRewardedManager();

        public static AdmobRewardedManager getInstance() {
            return instance;
        }
    }

    public static AdmobRewardedManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String adUnitId = "";

    public RewardedAd rewardedAd;
    /**
     * Static handler shared by every instance; it binds to the Looper of the thread that first
     * initialises this class.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Example: the second failure waits 2^2 = 4 s; from the sixth on, each retry waits 64 s.
     */
    public int retryCount;//重试次数，重试间隔 2^min(n,6) 秒

    /**
     * One callback instance handles every load request, so its flags and fields always refer to
     * this manager's state.
     */
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            loading = false;
            AdmobRewardedManager.this.rewardedAd = rewardedAd;
            // Attaching contentCallback at load time means any cached ad reports its dismissal or
            // failed show back here.
            rewardedAd.setFullScreenContentCallback(contentCallback);
            uiHandler.removeCallbacks(timeoutTask);
            // Removing before posting keeps one expiry pending; 3,600,000 ms is one hour.
            uiHandler.postDelayed(timeoutTask, 60 * 60 * 1000);
            Logger.info("App-AD-AdmobVideo", "video ad loaded success");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;
            Log.d("App-AD-AdmobVideo", loadAdError.toString());
            rewardedAd = null;
            //重试
            retryCount++;
            long retryDelay = (long) Math.pow(2.0, Math.min(6, retryCount));
            retryDelay = TimeUnit.SECONDS.toMillis(retryDelay);
            Logger.info("App-AD-AdmobVideo", "video load failed");
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd("load_failed");
                }
            }, retryDelay);
        }
    };

    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Sends nothing to rewardCallback; if the reward was earned, the listener in show has
            // already sent 1.
            rewardedAd = null;
            loadAd("show_success");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            // Notifies the listener that show() set before clearing and reloading; 0 means no
            // reward.
            AdmobRewardedManager.this.rewardCallback.onProgress(0);

            rewardedAd = null;
            loadAd("show_failed");
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
        }
    };

    public AdmobRewardedManager() {
    }

    public boolean loading = false;

    @Override
    public void init(Context context) {
        this.adUnitId = RemoteConfig.getInstance().getString("video_unit_id", "");
        if (adUnitId.isEmpty()) {
            adUnitId = AdUnitIdProvider.getUnitId("video_unit_id");
        }
        if (adUnitId.isEmpty()) {
            return;
        }
        Logger.info("App-AD-AdmobVideo", "****** INIT Video AD UNIT ID ****** " + adUnitId);
        loadAd("init");
    }

    //缓存的广告一小时后丢弃并重新加载
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The ad is cleared first because loadAd skips loading while an ad is cached.
            rewardedAd = null;
            loadAd("time_out");
        }
    };

    @Override
    public void loadAd(String reason) {
        Logger.info("App-AD-AdmobVideo", "try to load video ad");
        if (AdmobAdService.videoAdsRemoved) {
            Logger.info("App-AD-AdmobVideo", "ad removed");
            return;
        }

        // Keeps at most one request in flight and at most one cached ad.
        if (loading || rewardedAd != null) {
            Logger.info("App-AD-AdmobVideo", "is loading or available");
            return;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.info("App-AD-AdmobVideo","ad id is empty");
            return;
        }

        Logger.info("App-AD-AdmobVideo", "real load video ad");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Without an activity, loading stays false and nothing is logged, so a later call can try
        // again.
        if (BaseApp.getActivity() != null) {
            loading = true;
            RewardedAd.load(BaseApp.getActivity(), adUnitId, adRequest, loadCallback);
            AdAnalytics.logLoad("reward_load", reason);
        }
    }

    /**
     * Shows the loaded ad. The callback hears 1 when the reward is earned and 0 when the ad fails
     * to show. Without a loaded ad it asks for one and returns false.
     */
    public boolean show(Activity activity, ProgressCallback callback) {
        // Stored before the readiness check, so it replaces the earlier callback even when this
        // returns false.
        rewardCallback = callback;
        // A null activity also ends here; the loadAd call does nothing if an ad is already cached.
        if (rewardedAd == null || activity == null) {
            Logger.info("App-AD-AdmobVideo", "video not ready");
            loadAd("not_ready");
            return false;
        }
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Called when the user earns the reward, which can happen before dismissal; 1
                // signals the reward.
                rewardCallback.onProgress(1);
            }
        });
        return true;
    }
}

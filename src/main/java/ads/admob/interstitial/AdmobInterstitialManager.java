/*
 * Keeps one interstitial ad cached from the Google Mobile Ads SDK and shows it only after a series
 * of gates pass. init picks the unit id from remote config or a fallback provider, then calls
 * loadAd. loadAd does nothing while a load is running or an ad is cached; when a load fails it
 * retries on the shared main-thread handler with exponential backoff. A cached ad expires after an
 * hour, and dismissal or a failed show clears it and loads the next one. show checks ads-removed,
 * the format toggle, the unit id, the minimum gap since the last show and the network before it
 * wires revenue reporting and shows the ad.
 */
package ads.admob.interstitial;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import app.plugin.util.ConfigManager;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;
import app.request.AdRevenueTracker;
import app.request.AppRequestManager;
import ads.admob.AdmobAdService;
import app.ad.report.AdAnalytics;
import app.ad.report.AdFormatToggle;
import app.ad.module.BaseInterstitialAd;
import app.ad.config.AdUnitIdProvider;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AdmobInterstitialManager extends BaseInterstitialAd {

    public static class InstanceHolder {
        /**
         * The single shared instance is created when the holder class is first initialised; both
         * getInstance methods return it.
         */
        public static final AdmobInterstitialManager instance = new AdmobInterstitialManager();

        public static AdmobInterstitialManager getInstance() {
            return instance;
        }
    }

    public static AdmobInterstitialManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public InterstitialAd interstitialAd;
    /**
     * Static and built without a Looper argument, so it binds to the Looper of the thread that
     * first initialises this class, and construction throws if that thread has none.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Epoch milliseconds of the last show or dismissal; 0 lets the first show pass the gap check.
     */
    public long lastShowTime = 0;

    //缓存的广告一小时后丢弃并重新加载
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            interstitialAd = null;
            loadAd("time_out");
        }
    };

    /**
     * Set back to 0 only by a successful load, so the backoff keeps growing across consecutive
     * failures.
     */
    public int retryCount;//重试次数，重试间隔 2^min(n,6) 秒

    public AdmobInterstitialManager() {
    }

    public String placement = "";
    public String adUnitId = "";
    public boolean loading = false;

    @Override
    public void init(Context context) {
        // Remote config wins over the provider; if both give an empty id, no load starts and show
        // later reports not_init.
        this.adUnitId = RemoteConfig.getInstance().getString("inter_unit_id", "");
        if (adUnitId.isEmpty()) {
            adUnitId = AdUnitIdProvider.getUnitId("inter_unit_id");
        }
        if (adUnitId.isEmpty()) {
            return;
        }
        Logger.info("App-AD-AdmobIntert", "****** INIT INTERSTITIAL AD UNIT ID ****** " + adUnitId);
        loadAd("init");
    }

    @Override
    public void loadAd(String reason) {
        Logger.info("App-AD-AdmobIntert", "try to load inset ad");
        if (AdmobAdService.adsRemoved) {
            Logger.info("App-AD-AdmobIntert", "ad removed");
            return;
        }

        // Keeps at most one request in flight and at most one cached ad; extra calls just return.
        if (loading || interstitialAd != null) {
            Logger.info("App-AD-AdmobIntert", "ad is loading or available");
            return;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.info("App-AD-AdmobIntert", "ad id is empty");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // Set before the asynchronous request so calls made while it runs hit the guard above;
        // both load callbacks clear it.
        loading = true;
        Logger.info("App-AD-AdmobIntert", "real load inset ad");
        InterstitialAd.load(BaseApp.app(), adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        loading = false;
                        AdmobInterstitialManager.this.interstitialAd = interstitialAd;
                        uiHandler.removeCallbacks(timeoutTask);
                        // Removing before posting keeps one expiry pending; 60 * 60 * 1000 =
                        // 3,600,000 ms.
                        uiHandler.postDelayed(timeoutTask, 60 * 60 * 1000);
                        retryCount = 0;
                        Logger.info("App-AD-AdmobIntert", "intert ad loaded success");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loading = false;
                        super.onAdFailedToLoad(loadAdError);
                        Logger.debug("App-AD-AdmobIntert", loadAdError.toString());
                        //重试
                        retryCount++;
                        // Example: first failure gives 2^1 = 2 s = 2000 ms; the seventh is capped
                        // at 2^6 = 64 s.
                        long retryDelay = (long) Math.pow(2.0, Math.min(6, retryCount));
                        retryDelay = TimeUnit.SECONDS.toMillis(retryDelay);

                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the field lets the retried loadAd pass its availability
                                // guard.
                                interstitialAd = null;
                                loadAd("load_failed");
                            }
                        }, retryDelay);

                        Logger.info("App-AD-AdmobIntert", "insert ad load failed");
                    }
                });
        // Logged when the request is issued, not when it completes, and only after every guard
        // passed.
        AdAnalytics.logLoad("insert_load", reason);
    }

    /**
     * Called from the paid-event listener set in show; it reads the unit id and ad source from
     * interstitialAd, so that field must still hold the shown ad when the event arrives.
     */
    public final void reportRevenue(AdValue adValue) {
        // Any precision type other than PRECISE is reported as 0.
        int precision = 0;
        if (adValue.getPrecisionType() == AdValue.PrecisionType.PRECISE) {
            precision = AdValue.PrecisionType.PRECISE;
        }

        String adUnitId = interstitialAd.getAdUnitId();
        String adSource = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        String currency = adValue.getCurrencyCode();
        // Micros to currency units: 1,500,000 micros becomes 1.5.
        double valueDouble = (adValue.getValueMicros() / 1000000d);

        Logger.info("App-AD-AdmobIntert", "onAdRevenuePaid" +
                "ad_platform" + "ADMOB" +
                "ad_source" + adSource +
                "ad_format" + "INTER" +
                "ad_unit_name" + adUnitId +
                "precision_type" + precision +
                "value" + valueDouble + "currency" + currency);

        AdRevenueTracker.getInstance().trackAdRevenue("ADMOB", adSource, "INTER",
                adUnitId, valueDouble, currency, "ADMOB", precision);
    }

    @Override
    public boolean show(String placement) {
        this.placement = placement;
        if (AdmobAdService.adsRemoved) {
            Logger.info("App-AD-AdmobIntert", "ad removed");
            return false;
        }
        boolean adToggle = AdFormatToggle.isEnabled(AdFormat.INTER);
        if (!adToggle) {
            Logger.info("App-AD-AdmobIntert", "ad toggle is closed");
            AdAnalytics.logEvent("not_open");
            return false;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.info("App-AD-AdmobIntert", "adId empty");
            AdAnalytics.logEvent("not_init");
            return false;
        }

        long curTimeStamp = System.currentTimeMillis();
        int interAdDuration = 30;
        try {
            // The config value is in seconds; a non-numeric value throws, is caught, and leaves
            // the default of 30.
            interAdDuration = Integer.parseInt(ConfigManager.getString(BaseApp.app(), "interAdDuration", "30"));
        } catch (Exception e) {
            Logger.info("App-AD-AdmobIntert", "online params for INTER_AD_DURATION is wrong");
            e.printStackTrace();
        }
        Logger.info("App-AD-AdmobIntert", "inter ad duration time " + (curTimeStamp - lastShowTime) / 1000 + " /s");
        // Example: with 30 s and a last show 20 s ago, 20000 < 30000, so it returns false and logs
        // duration_short.
        if (curTimeStamp - lastShowTime < interAdDuration * 1000L) {
            AdAnalytics.logEvent("duration_short");
            return false;
        }
        boolean network = AppRequestManager.getInstance().isNetworkAvailable(BaseApp.app());
        if (!network) {
            AdAnalytics.logRequest(placement, new HashMap<>());
            AdAnalytics.logEvent("no_net");
            return false;
        }

        // Logged before the availability check, so attempts that end as not_ready are counted here
        // too.
        AdAnalytics.logShow(placement, new HashMap<>());

        if (interstitialAd == null) {
            Logger.info("App-AD-AdmobIntert", "not ready");
            // Starts a load unless one is already running or cached; the caller still gets false.
            loadAd("not_ready");
            AdAnalytics.logEvent("not_ready");
            return false;
        }

        // Both listeners are attached on each show to the ad currently cached.
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                reportRevenue(adValue);
            }
        });
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Logger.debug("App-AD-AdmobIntert", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.debug("App-AD-AdmobIntert", "Ad dismissed fullscreen content.");
                long curTimeStamp = System.currentTimeMillis();
                // Also set on dismissal, so the gap is measured from when the ad closed.
                lastShowTime = curTimeStamp;
                interstitialAd = null;
                loadAd("show_success");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Logger.debug("App-AD-AdmobIntert", "Ad failed to show fullscreen content.");
                interstitialAd = null;
                loadAd("show_failed");
            }

            @Override
            public void onAdImpression() {
                Logger.debug("App-AD-AdmobIntert", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {

                long curTimeStamp = System.currentTimeMillis();
                lastShowTime = curTimeStamp;

                AdAnalytics.logImpression(placement, new HashMap<>());
                Logger.debug("App-AD-AdmobIntert", "Ad showed fullscreen content.");
            }
        });

        Logger.info("App-AD-AdmobIntert", "showInterstitialAd");
        // With no current activity nothing is shown, the ad stays cached, and the method still
        // returns true.
        if (BaseApp.getActivity() != null) {
            interstitialAd.show(BaseApp.getActivity());
        } else {
            AdAnalytics.logEvent("act_null");
        }

        Logger.info("App-AD-AdmobIntert", "showAd");
        return true;
    }
}

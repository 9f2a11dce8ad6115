package ads.admob;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.auto.service.AutoService;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;
import com.module.google.ad.admob.open.AdmobOpenAdManager;

import app.plugin.ServiceManager;
import app.plugin.callback.LifecycleCallback;
import app.plugin.callback.ProgressCallback;
import ads.admob.banner.BannerAd;
import ads.admob.config.AdDefaults;
import ads.admob.interstitial.AdmobInterstitialManager;
import ads.admob.rewarded.AdmobRewardedManager;
import app.plugin.service.AdProvider;
import app.plugin.service.ConsentInfo;
import app.plugin.util.AssetUtil;
import app.plugin.util.ConfigManager;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;
import app.ad.config.AdUnitIdProvider;
import app.ad.report.AdAnalytics;
import app.ad.report.AdFormatToggle;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * AdMob service integration.
 * Handles initialization, banner/interstitial/rewarded/app-open ad management,
 * and consent-aware ad personalization.
 */
@AutoService(AdProvider.class)
public class AdmobAdService implements AdProvider {
    /**
     * Static, so this guard lasts for the whole process: the ad formats are set up at most once,
     * however many times showAds runs.
     */
    public static boolean sessionAdShown = false;
    public static boolean adsRemoved;
    public static boolean videoAdsRemoved;
    public boolean sdkReady = false;
    public boolean inspectorOpened = false;
    public int testTapCount = 0;
    /**
     * Bound to the main looper, so delayed tasks posted here run on the UI thread whatever thread
     * posts them.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks if the admob is enabled for the app.
     *
     * @return true if test ad mode is on or the admob is enabled, false otherwise.
     */
    @Override
    public boolean isAdEnabled() {
        // Test mode overrides the remote switch. Without a config value the default "0" keeps ads
        // off; only the exact string "1" turns them on.
        return isTestAd() || ConfigManager.getString(BaseApp.app(), "isShowAd", AdDefaults.defaultEnabled).equals("1");
    }

    /**
     * Initializes the ad service with the given activity, handler, callback, and show open ad flag.
     *
     * @param activity    The activity in which the ad service is initialized.
     * @param handler     Not used.
     * @param callback    The callback to be invoked during initialization.
     * @param showOpenAd  Flag indicating whether to show an open ad.
     */
    @Override
    public void initialize(Activity activity, Handler handler, LifecycleCallback callback, boolean showOpenAd) {

        // Load ad/video removal flags from persistent storage.
        adsRemoved = loadAdsRemovedFlag();
        // Both loaders also write the static fields, so these assignments only repeat what the
        // calls already did.
        videoAdsRemoved = loadVideoRemovedFlag();

        // Nothing to initialize when both ads and video ads are removed.
        if (adsRemoved && videoAdsRemoved) {
            // Returning here skips SDK initialization, so sdkReady stays false and showAds never
            // runs any format. The banner release callback is not registered either.
            return;
        }

        // Register an ActivityLifecycleCallbacks to release the banner ad view when MainActivity is destroyed.
        BaseApp.app().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Get the consent information from the service manager.
        ConsentInfo consentInfo = ServiceManager.getInstance().getService(ConsentInfo.class);

        // Initialize variables to hold consent information.
        boolean isInCountry = false;
        // With no consent service these defaults apply: personalization disabled and both age tags
        // left unspecified.
        boolean isUnderAge = false;

        // If the consent service is available, get consent and age restriction information.
        if (consentInfo != null) {
            isInCountry = consentInfo.isInCountry();
            isUnderAge = consentInfo.isUnderAge();
        }

        // Initialize age-restriction tags.
        int tagForUnderAgeOfConsent = -1;
        // -1 is the SDK's "unspecified" value for both tags, so adult or unknown users send no age
        // signal.
        int tagForChildDirectedTreatment = -1;

        // If the user is under age, set the ad SDK flags for child-directed treatment.
        if (isUnderAge) {
            // 1 marks the request as under-age and child-directed.
            tagForUnderAgeOfConsent = 1;
            tagForChildDirectedTreatment = 1;
        }

        // Personalization follows the consent result; the age tags are always applied.
        RequestConfiguration.Builder configBuilder = MobileAds.getRequestConfiguration().toBuilder()
                .setPublisherPrivacyPersonalizationState(isInCountry
                        ? RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED
                        : RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment);

        // Build the request configuration with the set flags.
        RequestConfiguration requestConfiguration = configBuilder.build();

        // Set the request configuration for the ad SDK.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Initialize the Google Mobile Ads SDK and Ad Network Adapters.
        MobileAds.initialize(BaseApp.app(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // This must be set before showOpenAd runs, because showOpenAd calls showAds, which
                // returns early while sdkReady is false.
                sdkReady = true;

                Logger.info("App-AD-AdmobService", "onSdkInitialized");

                // Log the configured ad unit ids.
                loadUnitIdsFromConfig();

                // Sets up the open ad and then the other formats. It runs only after the SDK has
                // initialized.
                showOpenAd(callback, showOpenAd);

                // The inspector opens here only if three test taps came in before initialization
                // finished. Later taps open it from onTestTap.
                openAdInspector();
            }
        });

    }

    /**
     * Hides the banner ad.
     */
    @Override
    public void dismissBanner() {
        BannerAd.getInstance().dismissBannerAd();
    }

    /**
     * Shows ads for the current session.
     */
    @Override
    public void showAds() {

        // sessionAdShown is set only after these checks pass, so a call made before the SDK or an
        // activity is ready can be retried later.
        if (BaseApp.getActivity() == null || sessionAdShown || !sdkReady) {
            return;
        }

        // Initialize the ad formats only once.
        sessionAdShown = true;

        // Init inter ad.
        if (AdFormatToggle.isEnabled(AdFormat.INTER) && !adsRemoved) {
            Logger.info("App-AD-AdmobService", "online param isShowInterAd true");
            AdmobInterstitialManager.getInstance().init(BaseApp.getActivity());
        } else {
            Logger.info("App-AD-AdmobService", "online param isShowInterAd false");
        }

        // Init video reward ad.
        if (AdFormatToggle.isEnabled(AdFormat.VIDEO) && !videoAdsRemoved) {
            Logger.info("App-AD-AdmobService", "online param isshowVideoAd true");
            AdmobRewardedManager.getInstance().init(BaseApp.getActivity());
        } else {
            Logger.info("App-AD-AdmobService", "online param isshowVideoAd false");
        }

        // Init Banner ad.
        if (AdFormatToggle.isEnabled(AdFormat.BANNER) && !adsRemoved) {
            Logger.info("App-AD-AdmobService", "online param isShowBannerAd true");
            BannerAd.getInstance().initBannerAd(BaseApp.getActivity());
        } else {
            Logger.info("App-AD-AdmobService", "online param isShowBannerAd false");
        }

        // Store the online ad unit ids locally after a delay.
        scheduleUnitIdSync();
    }

    /**
     * Called when the test button is clicked.
     */
    @Override
    public void onTestTap() {
        // Taps are counted even before the SDK is ready, so openAdInspector can act on them once
        // init completes.
        testTapCount++;
        Logger.info("App-AD-AdmobService", "testAd lick " + testTapCount);
        openAdInspector();
    }

    /**
     * Loads the ads removed flag from the configuration.
     * Updates the adsRemoved variable based on the loaded flag.
     */
    @Override
    public boolean loadAdsRemovedFlag() {
        // This also sets the static field, so other classes that read AdmobAdService.adsRemoved
        // see the new value.
        adsRemoved = RemoteConfig.getInstance().getBoolean("is_removed_ads", false);
        if (adsRemoved) {
            Logger.warn("App-AD-AdmobService", "ads Removed");
        }
        return adsRemoved;
    }

    /**
     * Sets the ads removed flag to true in the configuration.
     * Updates the adsRemoved variable accordingly.
     */
    @Override
    public void removeAds() {
        adsRemoved = true;
        // Persisted so the next loadAdsRemovedFlag call also returns true. Video ads are
        // controlled by their own flag and are not affected.
        RemoteConfig.getInstance().putBoolean("is_removed_ads", adsRemoved);
    }

    /**
     * Shows the app open ad on start.
     */
    @Override
    public void showAppOpenAd() {
        AdmobOpenAdManager.getInstance().markStartActivityPassed();
    }

    /**
     * Checks if a specific ad format is enabled.
     *
     * @param format The ad format to check.
     * @return True if the ad format is enabled, false otherwise.
     */
    @Override
    public boolean isFormatEnabled(AdFormat format) {
        // A format is enabled only when the master switch is on and its own key is "1". The
        // default for each key comes from AdDefaults.
        return isAdEnabled() && ConfigManager.getString(BaseApp.app(), AdUnitIdProvider.getToggleKey(format), AdDefaults.getToggleFor(format)).equals("1");
    }

    /**
     * Shows the banner ad.
     *
     * @param show true to align the banner to the top, false to align it to the bottom.
     */
    @Override
    public void setBannerVisible(boolean show) {
        BannerAd.getInstance().showBannerAd(show);
    }

    /**
     * Attempts to display an interstitial ad and reports the outcome.
     *
     * @param stage   The ad placement name.
     * @return true if the interstitial ad was successfully shown, false otherwise.
     */
    @Override
    public boolean showInterstitial(Activity activity, String stage) {

        // Log the placement before showing.
        AdAnalytics.logEvent(stage, new HashMap<>());

        // The placement event above is logged whether or not the show succeeds.
        return AdmobInterstitialManager.getInstance().show(stage);
    }

    /**
     * Shows a rewarded video; the callback hears 1 when the reward is earned.
     *
     * @return true if a loaded video was shown.
     */
    @Override
    public boolean showRewarded(Activity activity, ProgressCallback callback) {
        return AdmobRewardedManager.getInstance().show(activity, callback);
    }

    /**
     * Loads the video removed flag from the configuration.
     * Updates the videoAdsRemoved variable based on the loaded flag.
     *
     * @return true if video ads are removed, false otherwise.
     */
    @Override
    public boolean loadVideoRemovedFlag() {
        videoAdsRemoved = RemoteConfig.getInstance().getBoolean("is_removed_video", false);
        if (videoAdsRemoved) {
            Logger.warn("App-AD-AdmobService", "rewardVideo removed");
        }
        return videoAdsRemoved;
    }

    public final void openAdInspector() {
        // Needs at least 3 test taps and a ready SDK, and opens at most once per service instance.
        // The 3000 ms delay lets the UI settle first.
        if (testTapCount >= 3 && sdkReady && !inspectorOpened) {
            inspectorOpened = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobileAds.openAdInspector(BaseApp.app(), new OnAdInspectorClosedListener() {
                        @Override
                        public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                            // Error will be non-null if ad inspector closed due to an error.
                        }
                    });
                }
            }, 3000);
        }
    }

    // Copies the online ad unit ids into local storage
    public final void scheduleUnitIdSync() {
        // Runs 10 s after showAds. Empty online values are skipped, so ids already stored are
        // never overwritten with blanks.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String openId = ConfigManager.getString(BaseApp.getActivity(), "open_unit_id", "");
                if (!openId.isEmpty()) {
                    RemoteConfig.getInstance().putString("open_unit_id", openId);
                }
                String interId = ConfigManager.getString(BaseApp.app(), "inter_unit_id", "");
                if (!interId.isEmpty()) {
                    RemoteConfig.getInstance().putString("inter_unit_id", interId);
                }
                String videoId = ConfigManager.getString(BaseApp.app(), "video_unit_id", "");
                if (!videoId.isEmpty()) {
                    RemoteConfig.getInstance().putString("video_unit_id", videoId);
                }
                String bannerId = ConfigManager.getString(BaseApp.app(), "banner_unit_id", "");
                if (!bannerId.isEmpty()) {
                    RemoteConfig.getInstance().putString("banner_unit_id", bannerId);
                }
            }
        }, 10 * 1000);
    }

    public final void showOpenAd(LifecycleCallback callback, boolean showOpenAd) {

        // The open ad manager is set up whenever the format is enabled. The callback is wired only
        // when the caller asked to show an open ad.
        if (AdFormatToggle.isEnabled(AdFormat.OPEN) && !adsRemoved) {
            Logger.info("App-AD-AdmobService", "online param isShowOpenAd true");

            AdmobOpenAdManager.getInstance().init(BaseApp.app());

            // If the showOpenAd variable is true, attempt to display an open ad and notify the callback of the result using ProgressCallback.
            if (showOpenAd) {
                AdmobOpenAdManager.getInstance().setShowCallback(new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress 1 means the ad opened and 0 means it closed. Other values are
                        // ignored.
                        if (progress == 1) {
                            callback.onOpen();
                        } else if (progress == 0) {
                            callback.onClose();
                        }
                    }
                });
            }
        } else {
            Logger.info("App-AD-AdmobService", "online param isShowOpenAd false");
        }

        // Initialize the other ad formats.
        showAds();

        logAppId();
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, @Nullable Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Matches only an activity named MainActivity at the root of the app package. Other
            // activities keep the banner view.
            if (activity.getClass().getName().equals(activity.getPackageName() + ".MainActivity")) {
                BannerAd.getInstance().releaseBannerAd();
            }
        }
    };

    /**
     * Checks if the app is under test ad mode.
     *
     * @return test ad switch
     */
    public boolean isTestAd() {
        String switchValue = AssetUtil.getString(BaseApp.app(), "isTestAd", "0");
        return switchValue.equals("1");
    }

    public final void loadUnitIdsFromConfig() {
        // For each unit, the stored online id wins, then the bundled default. Units with neither
        // are not logged.
        String openId = RemoteConfig.getInstance().getString("open_unit_id", "");
        if (openId.isEmpty()) {
            openId = AdUnitIdProvider.getDefaultUnitId("open_unit_id");
        }
        if (!openId.isEmpty()) {
            Logger.info("App-AD-AdmobService", "****** Config OPEN ID ****** " + openId);
        }
        String videoId = RemoteConfig.getInstance().getString("video_unit_id", "");
        if (videoId.isEmpty()) {
            videoId = AdUnitIdProvider.getDefaultUnitId("video_unit_id");
        }
        if (!videoId.isEmpty()) {
            Logger.info("App-AD-AdmobService", "****** Config VIDEO ID ****** " + videoId);
        }
        String interId = RemoteConfig.getInstance().getString("inter_unit_id", "");
        if (interId.isEmpty()) {
            interId = AdUnitIdProvider.getDefaultUnitId("inter_unit_id");
        }
        if (!interId.isEmpty()) {
            Logger.info("App-AD-AdmobService", "****** Config INTER ID ****** " + interId);
        }
        String bannerId = RemoteConfig.getInstance().getString("banner_unit_id", "");
        if (bannerId.isEmpty()) {
            bannerId = AdUnitIdProvider.getDefaultUnitId("banner_unit_id");
        }
        if (!bannerId.isEmpty()) {
            Logger.info("App-AD-AdmobService", "****** Config BANNER ID ****** " + bannerId);
        }
    }

    // Logs the AdMob application id from the manifest meta-data.
    public final void logAppId() {
        String app = BaseApp.app().getPackageName();
        PackageManager packageManager = BaseApp.app().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(app, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Of all the manifest meta-data, only the AdMob application id is logged.
                if ("com.google.android.gms.ads.APPLICATION_ID".equals(key)) {
                    Logger.info("App-AD-AdmobService", "****** ADMOB key: ****** " + value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("App-AD-AdmobService", "Error getting meta-data");
        }
    }

    /**
     * Returns the name of the provider.
     *
     * @return The name of the provider.
     */
    @Override
    public String getProviderName() {
        return "ADMOB";
    }

}

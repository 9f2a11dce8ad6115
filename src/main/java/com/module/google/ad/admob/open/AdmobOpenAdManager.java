/*
 * Keeps one app-open ad loaded and shows it at cold start and whenever the process comes back to
 * the foreground. init registers the singleton as a process lifecycle observer, takes the unit id
 * from remote config or else the local provider, and starts loadAd. A successful load caches the
 * ad, arms a one-hour expiry on the shared handler and, while the launch screen is still pending,
 * shows it at once. showOpenAd checks the removal flag, the format toggle, the unit id and a
 * configurable minimum gap since lastShowTime, then shows the ad and reports 1 or 0 through
 * showCallback. Dismissal, show failure, expiry and load failure all lead back to loadAd, the last
 * one after an exponential delay.
 */
package com.module.google.ad.admob.open;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import ads.admob.AdmobAdService;
import app.ad.module.BaseAdManager;
import app.ad.config.AdUnitIdProvider;
import app.ad.report.AdAnalytics;
import app.ad.report.AdFormatToggle;
import app.plugin.callback.ProgressCallback;
import app.request.AdRevenueTracker;
import app.plugin.util.ConfigManager;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AdmobOpenAdManager extends BaseAdManager implements DefaultLifecycleObserver  {

    private static final String TAG = "App-AD-AdmobOpenAd";

    /**
     * Stays true until the first show attempt or markStartActivityPassed; while true, a newly
     * loaded ad is shown at once on the start activity rather than on the current activity.
     */
    public boolean startActivityPending = true;
    public AppOpenAd appOpenAd;
    /**
     * Starts at 0, so the interval check in showOpenAd passes on the first call.
     */
    public long lastShowTime = 0;  //  显示广告的时间
    public String adUnitId = "";
    public boolean isShowingAd = false;
    public boolean isLoading = false;
    public long loadTime = 0;      //  广告加载成功的时间
    /**
     * Reset to 0 only when showOpenAd finds an available ad.
     */
    public int loadFailCount;       //  加载广告失败的次数（每次失败递增，下次延迟2^n次方，最多64秒）
    /**
     * Static and bound to the looper of the thread that first loads this class; it carries both
     * the expiry runnable and the retry runnables.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Attached to the ad in showOpenAd just before it is shown, so revenue reaches
     * reportPaidEvent.
     */
    public OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            reportPaidEvent( adValue);
        }
    };

    /**
     * Posted one hour after each successful load; appOpenAd is cleared first because loadAd
     * returns early while a fresh ad is cached.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //  加载1h后仍未展示，清空已经加载的广告，防止显示过期广告
            appOpenAd = null;
            loadAd("time_out");

        }
    };

    /**
     * 标志第一次启动app
     */
    public void markStartActivityPassed() {
        Logger.e(TAG, "StartAct pass");
        startActivityPending =false;
    }

    /**
     * The only instance comes from InstanceHolder, which the JVM initializes on its first access,
     * so creation happens once and lazily.
     */
    private AdmobOpenAdManager() {
    }

    public static AdmobOpenAdManager getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public final static AdmobOpenAdManager INSTANCE = new AdmobOpenAdManager();
        public static AdmobOpenAdManager get() {
            return INSTANCE;
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        // Registration comes before the unit-id check, so onStart still fires without a unit id,
        // but showOpenAd then stops at its own unit-id guard.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        //  优先读取远程配置的单元id
        adUnitId = RemoteConfig.getInstance().getString( "open_unit_id" , "");

        //  远程配置取不到再读库里的
        if (adUnitId.isEmpty()) {
            adUnitId = AdUnitIdProvider.getUnitId( "open_unit_id" );
        }

        // Without a unit id nothing is loaded.
        if(adUnitId.isEmpty()){
            return;
        }

        Logger.e(TAG, "****** INIT OPEN AD UNIT ID ****** "+adUnitId);

        //加载开屏广告
        loadAd("init");
    }

    /**
     * The reason is used only for the analytics event; isLoading is set before the async request,
     * so calls made while it is pending return early.
     */
    public void loadAd(String reason) {
        Logger.e(TAG, "try to load open ad");

        if(AdmobAdService.adsRemoved){
            Logger.e(TAG, "ad removed");
            return;
        }
        if ( isLoading || isAdAvailable()) {
            Logger.e(TAG, "ad is loading or is available");
            return;
        }

        if(adUnitId == null || adUnitId.isEmpty()){
            Logger.e(TAG, "no ad unitID");
            return;
        }
        isLoading = true;

        AdRequest request = new AdRequest.Builder().build();
        Logger.e(TAG, "real load open ad");

        AppOpenAd.load( BaseApp.app(), this.adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Logger.e(TAG, "open ad loaded success");

                appOpenAd = ad;

                //  保险：设置timeout的定时任务1h
                mainHandler.removeCallbacks(timeoutRunnable);
                // 3,600,000 ms, well inside the 4-hour freshness window that isAdAvailable
                // applies.
                mainHandler.postDelayed(timeoutRunnable, 1 * 60 * 60 * 1000);

                //  全屏展示方法
                appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Logger.e(TAG, "onAdDismissed");

                            if (showCallback != null) {
                                showCallback.onProgress(0);
                            }

                            //推荐自动刷新开屏广告
                            //记录缓存时间
                            lastShowTime = System.currentTimeMillis();
                            // The ad must be cleared before loadAd, which otherwise sees an
                            // available ad and does nothing.
                            appOpenAd = null;
                            loadAd("show_success");

                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            Logger.e(TAG, "onAdDisplayed");
                            //记录缓存时间
                            lastShowTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Logger.e(TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Logger.e(TAG, "onAdFailedToShowFullScreenContent");

                            if (showCallback != null) {
                                showCallback.onProgress(0);
                            }

                            // A failed ad is dropped so the reload below is not blocked by
                            // isAdAvailable.
                            appOpenAd = null;
                            //推荐失败刷新开屏广告
                            loadAd("show_failed");
                        }
                    });
                isLoading = false;
                // loadTime is set before showOpenAd runs; otherwise an old loadTime could make
                // isAdFresh false and the new ad would be discarded.
                loadTime = (new Date()).getTime();
                // Cold-start path: the ad arrived while the launch screen was still waiting.
                if(startActivityPending){
                    Logger.e(TAG, "showOpenAd");
                    showOpenAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.e(TAG, "open ad loaded failed");
                Log.d(TAG, loadAdError.toString());
                appOpenAd = null;
                loadFailCount++;
                isLoading = false;

                //计算延迟
                long retryDelay = TimeUnit.SECONDS.toMillis(
                        (long) Math.pow(2, Math.min(6, loadFailCount)));

                //延迟重新刷新
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd("load_failed");
                    }
                }, retryDelay);
            }
        });

        // Logged only for requests that passed every guard.
        AdAnalytics.logEvent("open_load", reason);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public final boolean isAdAvailable() {
        // A cached ad counts only if it was loaded less than 4 hours ago.
        return appOpenAd != null && isAdFresh( 4);
    }

    public boolean isFirstForeground = true;

    /**
     * 切回前台时显示开屏广告
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        Logger.e(TAG, "app is foreground");

        // The first ON_START is the app launch, which is skipped here; that show is driven by
        // onAdLoaded or setShowCallback.
        if(isFirstForeground) {
            isFirstForeground = false;
            return;
        }

        //  策略：非第一次切入前台可以显示开屏广告
        Logger.e(TAG, "showOpenAd");
        showOpenAd();
    }

    /**
     * 仅在距上次展示超过指定间隔时显示广告
     */
    public final void showOpenAd() {

        if(AdmobAdService.adsRemoved){
            Logger.e(TAG, "ad removed");
            return;
        }

        if( !AdFormatToggle.isEnabled(AdFormat.OPEN)){
            Logger.e(TAG, "ad toggle is closed");
            return;
        }

        if( adUnitId == null || adUnitId.isEmpty()){
            Logger.e(TAG, "adId empty");
            return;
        }

        //默认30s
        int openAdDuration = 30;

        try{
            //  获取时间间隔
            String configValue = ConfigManager.getValue( BaseApp.app(),"openAdDuration", "30");
            openAdDuration = Integer.parseInt(configValue);


        }catch (Exception ex){
            Logger.e(TAG, "online params for OPEN_AD_DURATION is wrong");
            ex.printStackTrace();
        }

        long now = System.currentTimeMillis();

        Logger.e(TAG, "open ad duration time "+ (now-lastShowTime)/1000+" /s");
        //  距上次展示需超过配置的间隔
        if ((now - lastShowTime) < (openAdDuration * 1000L)) {
            return;
        }

        if ( isAdAvailable()) {

            appOpenAd.setOnPaidEventListener(paidEventListener);

            // The pending flag is consumed even when there is no start activity, so later shows
            // use the current activity.
            if(startActivityPending){
                startActivityPending = false;
                if( BaseApp.getStartActivity() != null){
                    if (showCallback != null) {
                        showCallback.onProgress(1);
                    }
                    appOpenAd.show(BaseApp.getStartActivity());
                    // Also set by the show and dismiss callbacks; setting it here covers the gap
                    // before they fire.
                    lastShowTime = now;
                }else{
                    if (showCallback != null) {
                        showCallback.onProgress(0);
                    }
                }
            }else{
                if( BaseApp.getActivity() != null){
                    if (showCallback != null) {
                        showCallback.onProgress(1);
                    }

                    appOpenAd.show(BaseApp.getActivity());
                    lastShowTime = now;
                }else{
                    if (showCallback != null) {
                        showCallback.onProgress(0);
                    }
                }
            }


            loadFailCount = 0;
        } else {
            // A stale or missing ad is dropped, and a reload is requested.
            appOpenAd = null;
            loadAd("not_ready");
            Logger.e(TAG, "not adAvailable");

        }
    }
    //监听器
    public ProgressCallback showCallback;

    /**
     * Setting the callback also triggers a show attempt; the listener gets 1 just before a show,
     * and 0 on dismissal, on show failure or when no activity exists.
     */
    public void setShowCallback(ProgressCallback listener) {
        Logger.e(TAG, "showOpenAd");
        this.showCallback = listener;
        showOpenAd();
    }

    /**
     * With hours = 4 the limit is 14,400,000 ms; if loadTime is still 0, the difference is huge
     * and the result is false.
     */
    public final boolean isAdFresh( long hours){
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }

    /**
     * 计算广告收益
     * @param adValue
     */
    public final void reportPaidEvent( AdValue adValue) {
        int precision = 0;
        // Only PRECISE keeps its own value; every other precision type is reported as 0.
        switch (adValue.getPrecisionType()) {
            case AdValue.PrecisionType.PRECISE:
                precision = AdValue.PrecisionType.PRECISE;
                break;
            default:
                precision = 0;
                break;
        }
        String ad_unit_name = appOpenAd.getAdUnitId();
        String ad_source = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        String currency = adValue.getCurrencyCode();
        // Micros to currency units, e.g. 1,500,000 becomes 1.5.
        double value = (double) adValue.getValueMicros() / 1000000;

        Logger.e(TAG, "onAdRevenuePaid" +
                "ad_platform" + "ADMOB" +
                "ad_source" + ad_source +
                "ad_format" + "APPOPEN" +
                "ad_unit_name" + ad_unit_name +
                "precision_type" + precision +
                "value" + value +
                "currency" + currency);

        AdRevenueTracker.getInstance().trackAdRevenue("ADMOB",
                ad_source,
                "APPOPEN",
                ad_unit_name,
                value,
                currency,
                "ADMOB",
                precision);

    }
}

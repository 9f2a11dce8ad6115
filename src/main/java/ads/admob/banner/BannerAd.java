/*
 * Manages one AdMob banner as a singleton: it resolves the unit id, builds a single AdView,
 * attaches it to the first child of the current activity's content view, pinned to the top or
 * bottom, then loads it and feeds paid events to revenue tracking. initBannerAd must set adUnitId
 * before showBannerAd or loadBannerAd will do anything. showBannerAd records the wanted visibility
 * and alignment before its checks, so a show requested too early is replayed by initBannerAd. The
 * loading flag allows one request at a time, and the listener clears it when a load finishes or
 * fails.
 */
package ads.admob.banner;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import ads.admob.AdmobAdService;
import app.request.AdRevenueTracker;
import app.plugin.util.Logger;
import app.plugin.util.RemoteConfig;
import app.ad.module.BaseBannerAd;
import app.ad.config.AdUnitIdProvider;
import app.ad.report.AdAnalytics;
import app.ad.report.AdFormatToggle;

import java.util.concurrent.TimeUnit;

public class BannerAd extends BaseBannerAd {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class;
     * failed-load retries are posted through it.
     */
    public static Handler mainHandler = new Handler();
    public AdView adView;
    /**
     * Pending show request: set by showBannerAd, cleared by dismissBannerAd, and replayed by
     * initBannerAd.
     */
    public boolean shouldShow = false;
    public boolean alignTop = true;
    public boolean loaded = false;
    /**
     * True from adView.loadAd until onAdLoaded or onAdFailedToLoad, so overlapping load requests
     * are dropped.
     */
    public boolean loading = false;
    public String adUnitId = "";
    /**
     * Consecutive load failures; it drives the retry delay and is reset to 0 on a successful load.
     */
    public int failCount = 0;
    public int bannerHeight = 0;
    /**
     * The holder creates INSTANCE when it is first loaded, on the first getInstance call, and JVM
     * class initialization runs that only once.
     */
    public static class InstanceHolder {
        public static final BannerAd INSTANCE = new BannerAd();

        public static BannerAd get() {
            return INSTANCE;
        }
    }

    public static BannerAd getInstance() {
        return InstanceHolder.get();
    }

    // Init banner ad unit id
    public void initBannerAd(Context context) {

        // The remote value wins over the provider default; if both are empty the method returns
        // without creating a view.
        adUnitId = RemoteConfig.getInstance().getString("banner_unit_id", "");
        if (adUnitId.isEmpty()) {
            adUnitId = AdUnitIdProvider.getDefaultUnitId("banner_unit_id");
        }

        if (adUnitId.isEmpty()) {
            return;
        }

        Logger.info("App-AD-AdmobBanner", "****** INIT BANNER AD UNIT ID ****** " + adUnitId);

        // An AdView that already exists keeps its original unit id even if the resolved id has
        // changed.
        if (BaseApp.getActivity() != null && adView == null) {
            adView = new AdView(BaseApp.getActivity());
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidListener);
        }

        // Replays a showBannerAd call that arrived before the unit id was known.
        if (shouldShow) {
            showBannerAd(alignTop);
        }

    }

    // Load banner ad
    public void loadBannerAd(String entry) {

        Logger.info("App-AD-AdmobBanner", "try to load banner ad");

        if (AdmobAdService.adsRemoved) {
            Logger.info("App-AD-AdmobBanner", "ad removed");
            return;
        }

        if (loading) {
            Logger.info("App-AD-AdmobBanner", "ad is loading");
            return;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.info("App-AD-AdmobBanner", "ad id is empty");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Without a view, loading stays false, so a later call can try again.
        if (adView != null) {
            loading = true;
            Logger.info("App-AD-AdmobBanner", "real load banner ad");
            AdAnalytics.logAdEvent("banner_load", entry);
            adView.loadAd(adRequest);
        } else {
            Logger.info("App-AD-AdmobBanner", "has not init");
        }

    }

    /**
     * Only drops the reference, so the next showBannerAd builds a fresh AdView for whichever
     * activity is current.
     */
    public void releaseBannerAd(){
        Logger.info("App-AD-AdmobBanner", "releaseBannerAd");
        adView = null;
    }

    public void dismissBannerAd() {

        // Cleared first, so a later initBannerAd does not re-show the banner even when no view
        // exists yet.
        shouldShow = false;

        if (adView != null) {

            adView.setVisibility(View.GONE);

            // Without an activity, the view is still hidden but stays attached to its parent.
            if (BaseApp.getActivity() == null) {
                return;
            }

            ViewGroup bodyView = (ViewGroup) BaseApp.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            // Takes the same first child of the content view that showBannerAd adds the banner to.
            ViewGroup rootView = (ViewGroup) bodyView.getChildAt(0);
            Logger.info("App-AD-AdmobBanner", rootView.getClass().getName() + "class name");

            rootView.removeView(adView);
            
            Logger.info("App-AD-AdmobBanner", "dismissBannerAd");

        }

    }

    // Actual show banner ad according top or bottom alignment
    public void showBannerAd(boolean alignTop) {

        // Recorded before the early returns, so the request survives until initBannerAd supplies
        // an id.
        shouldShow = true;

        this.alignTop = alignTop;

        Logger.info("App-AD-AdmobBanner", "showBannerAd");

        if (AdmobAdService.adsRemoved) {
            Logger.info("App-AD-AdmobBanner", "ad removed");
            return;
        }

        if (BaseApp.getActivity() == null){
            return;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Logger.info("App-AD-AdmobBanner", "adId emtpty");
            return;
        }

        if (!AdFormatToggle.isEnabled(AdFormat.BANNER)) {
            Logger.info("App-AD-AdmobBanner", "ad toggle is closed");
            return;
        }

        // Create banner ad if not initialized
        if (adView == null) {
            adView = new AdView(BaseApp.getActivity());
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidListener);
        }

        // Converts the 320x50 dp banner size to pixels; on a density of 2.0 this gives 640x100.
        int width = AdSize.BANNER.getWidthInPixels(BaseApp.app());
        bannerHeight = AdSize.BANNER.getHeightInPixels(BaseApp.app());

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, bannerHeight);

        // Constraining both start and end to the parent centres the banner horizontally. Setting
        // the opposite vertical edge to UNSET clears the constraint left by an earlier call with
        // the other alignment.
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        if (alignTop) {
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        }

        adView.setBackgroundColor(ContextCompat.getColor(BaseApp.getActivity(), R.color.banner_bg));
        adView.setLayoutParams(layoutParams);

        ViewGroup bodyView = (ViewGroup) BaseApp.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) bodyView.getChildAt(0);

        Logger.info("App-AD-AdmobBanner", rootView.getClass().getName() + "class name");

        adView.setVisibility(View.VISIBLE);

        // Adds the view only when it has no parent, so repeated shows never add it twice; a view
        // still attached elsewhere is not moved.
        if (adView.getParent() == null) {
            rootView.addView(adView);
        }

        // Every show asks for a load, and the loading guard discards requests made while one is in
        // flight.
        loadBannerAd("banner_show");

    }

    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Cleared before scheduling the retry so the retried loadBannerAd passes its loading
            // guard.
            loading = false;
            Logger.warn("App-AD-AdmobBanner", loadAdError.toString());

            failCount++;

            // Retry with exponential backoff, capped at 2^6 seconds.
            long delay = (long) Math.pow(2, Math.min(6, failCount));
            // With failCount at 1, 2 and 3 the delays are 2, 4 and 8 seconds; from the sixth
            // failure on, every retry waits 64 seconds.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd("load_failed");
                }
            }, TimeUnit.SECONDS.toMillis(delay));

            Logger.info("App-AD-AdmobBanner", "insert ad load failed");

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            loading = false;
            loaded = true;
            // Success resets the backoff, so the next failure waits 2 seconds again.
            failCount = 0;
            Logger.info("App-AD-AdmobBanner", "banner ad loaded success");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdSwipeGestureClicked() {
            super.onAdSwipeGestureClicked();
        }
    };

    public OnPaidEventListener paidListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            reportRevenue(adValue);
        }
    };

    public final void reportRevenue(AdValue adValue) {

        // Only the PRECISE precision type is passed through; every other precision is reported as
        // 0.
        int type = 0;

        if (adValue.getPrecisionType() == AdValue.PrecisionType.PRECISE) {
            type = AdValue.PrecisionType.PRECISE;
        }

        // Revenue is not reported once the view has been released.
        if (adView == null) {
            return;
        }

        String adUnit = adView.getAdUnitId();

        String adSource = adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        String currency = adValue.getCurrencyCode();
        // Value micros become whole currency units, for example 1,500,000 becomes 1.5, in the
        // currency given by getCurrencyCode.
        double usd = adValue.getValueMicros() / 1000000.0;

        Logger.info("App-AD-AdmobBanner", "onAdRevenuePaid" + "ad_platform" + "ADMOB" + "ad_source" + adSource + "ad_format" + "BANNER" + "ad_unit_name" + adUnit
                + "precision_type" + type + "value" + usd + "currency" + currency);

        AdRevenueTracker.getInstance().trackAdRevenue(
                "ADMOB",
                adSource,
                "BANNER",
                adUnit,
                usd,
                currency,
                "ADMOB",
                type
        );
    }

}

package app.sdk.ads;

import android.app.Activity;

import app.plugin.ServiceManager;
import app.plugin.callback.ProgressCallback;
import app.plugin.service.AdProvider;

/**
 * The app's way to the ad provider: interstitials at placements, rewarded videos and removing ads.
 */
public class AdManager {

    public static AdManager instance;
    /**
     * Starts true on each new process; nothing here stores it.
     */
    public boolean adsEnabled = true;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public AdProvider getProvider() {
        return ServiceManager.getInstance().getService(AdProvider.class);
    }

    /**
     * Tries an interstitial at the placement; false when none was shown.
     */
    public boolean showAds(Activity activity, String placement) {
        AdProvider provider = getProvider();
        // adsEnabled gates only interstitials; rewarded videos still show when it is false.
        return adsEnabled && provider != null && provider.showInterstitial(activity, placement);
    }

    /**
     * Tries a rewarded video; the callback hears 1 when the reward is earned.
     */
    public boolean showRewarded(Activity activity, ProgressCallback callback) {
        AdProvider provider = getProvider();
        return provider != null && provider.showRewarded(activity, callback);
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /**
     * Runs after the no-ads purchase: ads are removed for good and the banner goes away.
     */
    public void removeAds() {
        AdProvider provider = getProvider();
        if (provider != null) {
            // With no provider registered nothing happens. adsEnabled is left untouched either
            // way.
            provider.removeAds();
            provider.dismissBanner();
        }
    }
}

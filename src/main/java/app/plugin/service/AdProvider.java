/*
 * Declares an ad service: setup with an activity, a Handler and a lifecycle callback; calls that
 * show app-open, interstitial, rewarded or banner ads; and flags read for whether ads or videos
 * were removed. Several show methods return a boolean, and rewarded ads report through a
 * ProgressCallback.
 */
package app.plugin.service;

import android.app.Activity;
import android.os.Handler;

import com.model.base.constant.AdFormat;

import app.plugin.callback.LifecycleCallback;
import app.plugin.callback.ProgressCallback;

// 广告服务：初始化、开屏、插屏、横幅与去广告状态
public interface AdProvider {

    boolean isAdEnabled();

    void initialize(Activity activity, Handler handler, LifecycleCallback callback, boolean showOpenAd);

    void dismissBanner();

    void showAds();

    void onTestTap();

    boolean loadAdsRemovedFlag();

    boolean loadVideoRemovedFlag();

    void removeAds();

    void showAppOpenAd();

    boolean isFormatEnabled(AdFormat format);

    void setBannerVisible(boolean visible);

    boolean showInterstitial(Activity activity, String placement);

    boolean showRewarded(Activity activity, ProgressCallback callback);

    String getProviderName();
}

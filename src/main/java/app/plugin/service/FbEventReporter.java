/*
 * Callbacks an ad layer makes so that ad revenue, clicks and loads reach a Facebook reporter.
 */
package app.plugin.service;

// 广告收益、点击与加载上报（Facebook）
public interface FbEventReporter {

    void onAdRevenue(String format, String placementName, String adName, String network, Double revenue, String currency);

    void onAdClicked(int type);

    void onAdLoaded(int type);
}

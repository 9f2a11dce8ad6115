/*
 * Fans ad events out to the server, Facebook and AppsFlyer reporters resolved through
 * ServiceManager, skipping any reporter that cannot be loaded. Each of the three revenue reports
 * is gated by its own config switch, which defaults to "1" (on). AppsFlyer revenue is not
 * forwarded as given. It is added to accAdValue and paid out in fixed 0.01 steps, and accAdValue
 * is persisted under eventKey and reloaded when the singleton is created.
 */
package app.request;

import com.model.base.BaseApp;

import app.plugin.ServiceManager;
import app.plugin.service.AfEventReporter;
import app.plugin.service.EventReporter;
import app.plugin.service.FbEventReporter;
import app.plugin.util.ConfigManager;
import app.plugin.util.RemoteConfig;

import java.util.HashMap;

// 广告收益与事件跟踪管理器（单例）
public class AdRevenueTracker {
    public final String eventKey = "event_curAccAdValue"; // 事件key
    public static AdRevenueTracker instance; // 单例实例
    /**
     * Holds AppsFlyer revenue not yet reported. It is saved as a float, so it is narrowed from
     * double on every save.
     */
    public double accAdValue; // 累计收益

    // 构造方法，初始化收益
    public AdRevenueTracker() {
        this.accAdValue = RemoteConfig.getInstance().getFloat(eventKey, 0.0F);
    }

    // 获取单例实例
    public static AdRevenueTracker getInstance() {
        if (instance == null) {
            synchronized (AdRevenueTracker.class) {
                if (instance == null) {
                    instance = new AdRevenueTracker();
                }
            }
        }
        return instance;
    }

    // 广告收益跟踪与上报
    public void trackAdRevenue(String format, String placementName, String adName, String network, Double revenue, String mediation, String adUnitId, int precisionType) {
        // 服务端广告展示事件上报
        if ("1".equals(ConfigManager.getString(BaseApp.app(), "openevent_ad_imp_ourserver", "1"))) {
            EventReporter reporter = ServiceManager.getInstance().getService(EventReporter.class);
            if (null != reporter) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("revenue", revenue);
                params.put("adzCode", adName);
                params.put("ad_class_name", adUnitId);
                params.put("precision_type", precisionType);
                reporter.reportEvent("ads_revenue", params);
            }
        }
        // Facebook广告展示事件上报
        if ("1".equals(ConfigManager.getString(BaseApp.app(), "openevent_ad_imp_fb", "1"))) {
            FbEventReporter fbReporter = ServiceManager.getInstance().getService(FbEventReporter.class);
            if (null != fbReporter) {
                fbReporter.onAdRevenue(format, placementName, adName, network, revenue, mediation);
            }
        }
        // AppsFlyer广告收益事件上报
        if ("1".equals(ConfigManager.getString(BaseApp.app(), "openevent_ad_imp_af", "1"))) {
            // 累计收益超过0.01时上报0.01并从累计值中扣除
            if (null != revenue) {
                // A null revenue adds nothing, but the threshold check below still runs, so a call
                // with null can still send a pending 0.01.
                accAdValue += revenue;
            }
            // At most one 0.01 step is sent per call. Starting from 0, revenue 0.05 reports 0.01
            // and keeps 0.04 for later calls to drain. Revenue 0.004 followed by 0.007 reaches
            // 0.011, reports 0.01 and keeps about 0.001.
            if (accAdValue > 0.01) {
                AfEventReporter afReporter = ServiceManager.getInstance().getService(AfEventReporter.class);
                if (null != afReporter) {
                    afReporter.onAdRevenue(format, placementName, adName, network, 0.01, mediation);
                }
                accAdValue -= 0.01;
            }
            // 保存当前累计收益
            RemoteConfig.getInstance().putFloat(eventKey, (float) accAdValue);
        }

    }

    // 通知广告点击事件
    public void notifyAdClicked(int type) {
        // Clicks have no config gate and go to Facebook and then AppsFlyer.
        FbEventReporter fbReporter = ServiceManager.getInstance().getService(FbEventReporter.class);
        if (null != fbReporter) {
            fbReporter.onAdClicked(type);
        }
        AfEventReporter afReporter = ServiceManager.getInstance().getService(AfEventReporter.class);
        if (null != afReporter) {
            afReporter.onAdClicked(type);
        }
    }

    // 通知广告加载完成事件
    public void notifyAdLoaded(int type){
        // Load events have no config gate and go to Facebook, then AppsFlyer, then the server
        // reporter.
        FbEventReporter fbReporter = ServiceManager.getInstance().getService(FbEventReporter.class);
        if (null != fbReporter) {
            fbReporter.onAdLoaded(type);
        }

        AfEventReporter afReporter = ServiceManager.getInstance().getService(AfEventReporter.class);
        if (null != afReporter) {
            afReporter.onAdLoaded(type);
        }
        // 服务端通知
        EventReporter eventReporter = ServiceManager.getInstance().getService(EventReporter.class);
        if (null != eventReporter) {
            eventReporter.onAdLoaded(type);
        }
    }

}

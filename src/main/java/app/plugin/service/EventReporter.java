/*
 * Contract for an analytics provider; Analytics.logEvent looks it up through ServiceManager and
 * forwards events to reportEvent only when one is registered.
 */
package app.plugin.service;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

// 事件上报服务：远程配置、事件、退出与广告加载上报
public interface EventReporter {

    String getConfig(Context context, String key);

    void reportEvent(String event, HashMap<String, Object> params);

    void logEvent(String event, HashMap<String, Object> params);

    void reportExit(Context context, Handler handler);

    void onAdLoaded(int format);
}

// Stand-in for the analytics and remote-config service behind app.plugin.service.EventReporter (an
// outside SDK that is not served here): events, the exit report and ad loads go to the log, and
// the remote config answers from the local store of online parameters.
package app.stats;

import android.content.Context;
import android.os.Handler;

import com.google.auto.service.AutoService;

import java.util.HashMap;

import app.plugin.service.EventReporter;
import app.plugin.util.ConfigManager;
import app.plugin.util.Logger;

@AutoService(EventReporter.class)
public class LogEventReporter implements EventReporter {

    public static final String TAG = "EventReporter";

    @Override
    public String getConfig(Context context, String key) {
        return ConfigManager.getString(context, key, null);
    }

    @Override
    public void reportEvent(String event, HashMap<String, Object> params) {
        Logger.log(TAG, event + " " + params);
    }

    @Override
    public void logEvent(String event, HashMap<String, Object> params) {
        reportEvent(event, params);
    }

    @Override
    public void reportExit(Context context, Handler handler) {
        Logger.log(TAG, "exit");
    }

    @Override
    public void onAdLoaded(int format) {
        Logger.log(TAG, "ad_loaded " + format);
    }
}

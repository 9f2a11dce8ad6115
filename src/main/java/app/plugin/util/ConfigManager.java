package app.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.ServiceManager;
import app.plugin.service.EventReporter;

/**
 * Online parameters: the value that the EventReporter provider's remote config holds for a key,
 * else the caller's default.
 */
public class ConfigManager {

    public static String getString(Context context, String key, String def) {
        EventReporter reporter = ServiceManager.getInstance().getService(EventReporter.class);
        String value = reporter == null ? null : reporter.getConfig(context, key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String getConfigParam(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static String getValue(Context context, String key, String def) {
        return getString(context, key, def);
    }
}

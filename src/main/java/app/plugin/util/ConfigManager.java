package app.plugin.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Online parameters, kept in the local store under FILE, each with the caller's default.
 */
public class ConfigManager {

    public static final String FILE = "online_params";

    public static String getString(Context context, String key, String def) {
        // An empty stored value counts as unset, so the caller's default is used for both missing
        // and empty entries.
        String value = RemoteConfig.getInstance().getString(FILE, key, null);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String getConfigParam(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static String getValue(Context context, String key, String def) {
        return getString(context, key, def);
    }
}

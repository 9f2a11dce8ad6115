/*
 * Gives the build's channel string from config.json, defaulting to "1" when it is unset, and its
 * integer form.
 */
package app.plugin.util;

import android.content.Context;

/**
 * The store channel the app was built for, from the "Channel" setting of config.json.
 */
public class ChannelUtil {

    public static ChannelUtil instance;

    public static ChannelUtil getInstance() {
        if (instance == null) {
            instance = new ChannelUtil();
        }
        return instance;
    }

    /**
     * The context is ignored; both overloads return the same lazily created instance.
     */
    public static ChannelUtil getInstance(Context context) {
        return getInstance();
    }

    public String getChannel(Context context) {
        return AssetUtil.readConfigValue(context, "Channel", "1");
    }

    public int getChannelId(Context context) {
        try {
            // A non-numeric channel such as "gp" gives 0, while a missing one gives 1 through the
            // default.
            return Integer.parseInt(getChannel(context));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

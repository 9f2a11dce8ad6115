package app.plugin.util;

import android.content.Context;

/**
 * The app id the pay server knows this app by: its package name.
 */
public class AppIdProvider {

    public static AppIdProvider instance;

    /**
     * Made lazily without locking; the object holds no state, so any instance gives the same
     * answer.
     */
    public static AppIdProvider getInstance() {
        if (instance == null) {
            instance = new AppIdProvider();
        }
        return instance;
    }

    public String getAppId(Context context) {
        return context.getPackageName();
    }
}

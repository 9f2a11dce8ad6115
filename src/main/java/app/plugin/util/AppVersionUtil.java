/*
 * Reads the installed package's version name through one lazily created shared instance.
 */
package app.plugin.util;

import android.content.Context;

/**
 * The app's version name from its package info.
 */
public class AppVersionUtil {

    public static AppVersionUtil instance;

    public static AppVersionUtil getInstance() {
        if (instance == null) {
            instance = new AppVersionUtil();
        }
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            // Asks the package manager about this app's own package with no extra flags, so only
            // the basic package info is fetched.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Returns an empty string, never null, when the manifest sets no version name or the
            // lookup throws, so callers can concatenate or compare it directly.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

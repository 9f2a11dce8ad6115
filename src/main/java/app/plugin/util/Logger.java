/*
 * Forwards messages to android.util.Log at info, debug, warning or error level, each guarded by
 * the static enabled switch; the one-argument forms use the fixed TAG.
 */
package app.plugin.util;

import android.util.Log;

/**
 * Log facade of the app and its plugins; everything goes to logcat while enabled is true.
 */
public class Logger {

    /**
     * Public and mutable; setting it to false silences every method here at once.
     */
    public static boolean enabled = true;

    public static final String TAG = "newziyou";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * d and info are plain aliases of debug and log.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

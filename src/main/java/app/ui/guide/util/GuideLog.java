package app.ui.guide.util;

import android.util.Log;

/**
 * Log output of the guide overlay.
 */
public class GuideLog {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

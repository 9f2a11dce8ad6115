/*
 * Shows short toasts through one lazily created shared instance, ignoring calls that have no
 * context.
 */
package app.plugin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen.
 */
public class Toaster {

    public static Toaster instance;

    public static Toaster getInstance() {
        if (instance == null) {
            instance = new Toaster();
        }
        return instance;
    }

    public void show(Context context, String text) {
        if (context == null) {
            return;
        }
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

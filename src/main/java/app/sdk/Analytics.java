/*
 * Builds event maps and hands them to the registered EventReporter, dropping them silently when
 * none is registered; the screen, page and purchase helpers each wrap one string in a one-entry
 * map under "value". It also posts runnables to the main looper and reads paying status from
 * FreeColorStore.
 */
package app.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.coloring.FreeColorStore;
import app.plugin.ServiceManager;
import app.plugin.service.EventReporter;

/**
 * The app's analytics facade: screens and events go to the EventReporter provider, if one is
 * registered.
 */
public class Analytics {

    /**
     * Public and mutable; trackPurchase sends whatever it holds at the moment it is called.
     */
    public static String gameName = "newziyou";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void logEvent(String event, HashMap<String, Object> params) {
        EventReporter reporter = ServiceManager.getInstance().getService(EventReporter.class);
        if (reporter != null) {
            reporter.reportEvent(event, params);
        }
    }

    public static void logEvent(String event, String value) {
        HashMap<String, Object> params = new HashMap<>();
        // E.g. logScreen("home") sends the event screen_view with {value=home}.
        params.put("value", value);
        logEvent(event, params);
    }

    public static void logScreen(String screen) {
        logEvent("screen_view", screen);
    }

    public static void logPage(String page) {
        logScreen(page);
    }

    public static void trackScreen(String screen) {
        logScreen(screen);
    }

    public static void trackPurchase() {
        logEvent("purchase", gameName);
    }

    /**
     * A paying user: one who bought all the pictures.
     */
    public static boolean isVip() {
        return FreeColorStore.getInstance().isAllPicturesPurchased();
    }

    public static void runOnUi(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs after the
        // current message instead of at once.
        mainHandler.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUi(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUi(runnable);
    }
}

/*
 * Sends game lifecycle events to Analytics, building a new parameter map for every call so one
 * event's extra fields never carry into another. Most events start from baseParams, which adds the
 * game name, the fixed mode "color" and the material id as the level. Each event then adds a
 * duration and, where relevant, a failure case or a progress value. logGaming is the exception: it
 * sends only the game name and the duration and never reads m.
 */
package app.coloring.helper;

import com.app.newziyou.bean.MaterialInfo;

import java.util.HashMap;

import app.sdk.Analytics;

public class GameAnalytics {
    /**
     * Returns a new mutable map on each call; m must not be null, since its id is read.
     */
    public static HashMap<String, Object> baseParams(MaterialInfo m) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", Analytics.gameName);
        params.put("mode_name", "color");
        params.put("mode_level", m.id);
        return params;
    }
    public static void logComplete(MaterialInfo m, int sec) {
        HashMap<String, Object> params = baseParams(m);
        params.put("_duration", sec);
        Analytics.logEvent("game_complete", params);
    }
    public static void logContinue(MaterialInfo m) {
        HashMap<String, Object> params = baseParams(m);
        // A continue event always reports a duration of 0, as does logProgress.
        params.put("_duration", 0);
        Analytics.logEvent("game_continue", params);
    }
    public static void logLoadFail(MaterialInfo m, int millis) {
        HashMap<String, Object> params = baseParams(m);
        // Logged in whole seconds; 2500 is logged as 2.
        params.put("_duration", millis / 1000);
        params.put("_case", "unzip fail");
        Analytics.logEvent("game_loadfail", params);
    }
    public static void logLoadOver(MaterialInfo m, int millis) {
        HashMap<String, Object> params = baseParams(m);
        // Uses the same whole-second truncation as logLoadFail, so 999 ms is logged as 0.
        params.put("_duration", millis / 1000);
        Analytics.logEvent("game_loadover", params);
    }
    public static void logLoadStart(MaterialInfo m) {
        HashMap<String, Object> params = baseParams(m);
        Analytics.logEvent("game_loadstart", params);
    }
    public static void logProgress(MaterialInfo m, int progress) {
        HashMap<String, Object> params = baseParams(m);
        params.put("_duration", 0);
        params.put("mode_level_progress", progress);
        Analytics.logEvent("game_progress", params);
    }
    public static void logStart(MaterialInfo m) {
        HashMap<String, Object> params = baseParams(m);
        Analytics.logEvent("game_start", params);
    }
    public static void logGaming(MaterialInfo m, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", Analytics.gameName);
        params.put("_duration", duration);
        Analytics.logEvent("gaming", params);
    }
    public static void logLevelGaming(MaterialInfo m, int duration) {
        HashMap<String, Object> params = baseParams(m);
        params.put("_duration", duration);
        Analytics.logEvent("level_gaming", params);
    }
}

/*
 * Builds analytics events for ad and UI actions and sends them through an EventReporter looked up
 * in the ServiceManager. Every report first merges the shared game name, mode name and mode level
 * from static fields into the payload, then adds its own keys and sends it under a fixed event
 * name. The log* methods are thin aliases onto the report* methods. Sending is skipped silently
 * when no reporter is registered.
 */
package app.ad.report;

import app.plugin.ServiceManager;
import app.plugin.service.EventReporter;

import java.util.HashMap;

public class AdAnalytics {
    /**
     * Static and mutable, so a value set here by any caller appears on every later event; they
     * start as "1", "1" and 1.
     */
    public static String gameName = "1";
    public static String modeName = "1";
    public static int modeLevel = 1;

    // 通用参数加进 data，data 为空时新建一个表
    public static HashMap<String, Object> withCommonParams(HashMap<String,Object> data) {
        // The caller's map is written into and returned, not copied. Passing {"ad_id": x} returns
        // that same map with game_name, mode_name and mode_level added. Any same-named keys the
        // caller had are overwritten.
        HashMap<String,Object> commonData = data != null ? data : new HashMap<>();
        commonData.put("game_name", getGameName());
        commonData.put("mode_name", getModeName());
        commonData.put("mode_level", getModeLevel());

        return commonData;
    }

    public static String getGameName() {
        return gameName;
    }

    public static int getModeLevel() {
        return modeLevel;
    }

    public static String getModeName() {
        return modeName;
    }

    /**
     * 加载全插屏数值
     * */
    public static void reportInsertAll(String interName , HashMap<String,Object> data){
        HashMap<String, Object> temp = withCommonParams(data);
        // Put after the common params, so this inter_name replaces any inter_name already present
        // in data.
        temp.put("inter_name",interName);
        sendEvent("insert_all", temp);
    }

    /**
     * 无网络拦截上报
     * */
    public static void reportInsertNoNet(String interName,HashMap<String,Object> data){
        HashMap<String, Object> temp = withCommonParams(data);
        temp.put("inter_name",interName);
        sendEvent("insert_nonet", temp);
    }

    /**
     * 未展示 宿主回调
     * */
    public static void reportNotShowClick(String viewName){
        // The fixed ui_name "insertNotShow" marks this view_click apart from those sent by
        // reportViewClick, which use the caller's ui_name.
        HashMap<String, Object> eventValues = withCommonParams(new HashMap<>());
        eventValues.put("ui_name", "insertNotShow");
        eventValues.put("view_name",viewName);
        sendEvent("view_click", eventValues);
    }


    /**
     * 插屏选择上报
     * */
    public static void reportInsertSelect(String interName , HashMap<String,Object> data){
        HashMap<String, Object> temp = withCommonParams(data);
        temp.put("inter_name",interName);
        sendEvent("insert_select", temp);
    }

    /**
     * 插屏展示上报
     * */
    public static void reportInsertShow(String interName, HashMap<String,Object> data){
        HashMap<String, Object> temp = withCommonParams(data);
        temp.put("inter_name",interName);
        sendEvent("insert_show", temp);
    }


    public static void reportViewClick(String uiName,String viewName) {
        HashMap<String, Object> eventValues = withCommonParams(new HashMap<>());
        eventValues.put("ui_name", uiName);
        eventValues.put("view_name", viewName);
        sendEvent("view_click", eventValues);
    }
    /**
     * logEvent is overloaded three ways. (String, map) sends insert_all, (String) sends the
     * insertNotShow view_click, and (String, String) sends a plain view_click.
     */
    public static void logEvent(String interName, HashMap<String, Object> data) {
        reportInsertAll(interName, data);
    }

    /**
     * Sends insert_nonet; logShow below sends insert_select and logImpression sends insert_show.
     */
    public static void logRequest(String interName, HashMap<String, Object> data) {
        reportInsertNoNet(interName, data);
    }

    public static void logShow(String interName, HashMap<String, Object> data) {
        reportInsertSelect(interName, data);
    }

    public static void logImpression(String interName, HashMap<String, Object> data) {
        reportInsertShow(interName, data);
    }

    public static void logEvent(String viewName) {
        reportNotShowClick(viewName);
    }

    public static void logEvent(String uiName, String viewName) {
        reportViewClick(uiName, viewName);
    }

    public static void logLoad(String uiName, String viewName) {
        reportViewClick(uiName, viewName);
    }

    public static void logAdEvent(String uiName, String viewName) {
        reportViewClick(uiName, viewName);
    }

    // ==== 上报

    public static void sendEvent(String eventName, HashMap<String,Object> values) {
        EventReporter eventReporter = ServiceManager.getInstance().getService(EventReporter.class);
        // With no reporter the event is dropped without any error or log.
        if (eventReporter != null) {
            eventReporter.logEvent(eventName, values);
        }
    }
}

/*
 * Static helpers that send analytics events through the EventReporter service; an event is dropped
 * when no reporter is registered. reportClick sends "view_click" with ui_name and click entries.
 */
package app.pay.google;

import java.util.HashMap;

import app.plugin.ServiceManager;

public class PayEventReporter {
    public static void reportEvent(String event, HashMap<String, Object> map) {
        app.plugin.service.EventReporter reporter = ServiceManager.getInstance().getService(app.plugin.service.EventReporter.class);
        if (reporter != null) {
            reporter.reportEvent(event, map);
        }
    }

    public static void reportClick(String ui, String click) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ui_name", ui);
        map.put("click", click);
        reportEvent("view_click", map);
    }
}

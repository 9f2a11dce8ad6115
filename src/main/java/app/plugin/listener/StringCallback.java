package app.plugin.listener;

// 字符串事件回调接口
public interface StringCallback {
    // 触发无参数事件
    void onEvent(String eventName);

    // 触发带参数事件
    void onEventWithParams(String eventName, String params);
}

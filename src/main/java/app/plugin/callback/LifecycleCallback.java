package app.plugin.callback;

// 生命周期回调接口
public interface LifecycleCallback {
    // 打开时回调
    void onOpen();

    // 关闭时回调
    void onClose();
}

package app.plugin.listener;

// 状态回调接口：定义操作的开始与结束
public interface StateCallback {
    // 当操作开始时调用
    void onStart();

    // 当操作结束时调用
    void onFinish();
}

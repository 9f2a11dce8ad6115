package app.plugin.listener;

// 操作回调接口
public interface ActionCallback {
    /**
     * Exactly one of onSuccess or onError is expected per operation.
     */
    void onSuccess(); // 操作成功

    void onError(); // 操作失败
}

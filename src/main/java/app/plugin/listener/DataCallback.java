package app.plugin.listener;

// 带返回值的数据回调接口
public interface DataCallback<T> {
    // 返回结果时回调
    void onResult(T result);
}

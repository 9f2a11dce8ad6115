/*
 * Receives a single value of type T through onResult.
 */
package app.plugin.callback;

// 单个结果回调
public interface ResultCallback<T> {

    void onResult(T result);
}

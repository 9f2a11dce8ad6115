package app.plugin.callback;

/**
 * Receives progress updates during a long-running operation.
 */
public interface ProgressCallback {
    /**
     * 进度回调方法
     *
     * @param percentage 当前进度
     */
    void onProgress(int percentage);
}

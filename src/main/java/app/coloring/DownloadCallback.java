/*
 * Adapts the result of a zip download: a non-empty path starts the picture conversion through the
 * loader, and its outcome reaches the caller's callback by way of SaveCallback, which also caches
 * the path.
 */
package app.coloring;

import android.text.TextUtils;

import app.plugin.callback.ResultCallback;

public class DownloadCallback implements ResultCallback<String> {

    public final PictureLoader loader;
    public final int pictureId;
    public final ResultCallback callback;

    public DownloadCallback(PictureLoader loader, int pictureId, ResultCallback callback) {
        super();
        this.loader = loader;
        this.pictureId = pictureId;
        this.callback = callback;
    }

    @Override  // app.plugin.callback.ResultCallback
    public void onResult(String path) {
        // An empty or null path means the download failed, so the caller gets null and nothing is
        // converted.
        if (!TextUtils.isEmpty(path)) {
            PictureLoader.startDownload(loader, path, pictureId, new SaveCallback(DownloadCallback.this));
        } else if (callback != null) {
            callback.onResult(null);
        }
    }
}

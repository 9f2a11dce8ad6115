/*
 * Final step of a picture download: a non-empty path is cached in the loader's path map under the
 * picture id, and the result, null or not, goes on to the original caller.
 */
package app.coloring;

import android.text.TextUtils;

import app.plugin.callback.ResultCallback;

public class SaveCallback implements ResultCallback<String> {

    public final DownloadCallback owner;

    public SaveCallback(DownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String path) {
        if (!TextUtils.isEmpty(path)) {
            owner.loader.pathsByPicture.put(owner.pictureId, path);
        }
        if (owner.callback != null) {
            owner.callback.onResult(path);
        }
    }
}

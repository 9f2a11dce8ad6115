package app.coloring.helper;

import android.text.TextUtils;

import com.model.base.BaseApp;

import app.plugin.callback.ResultCallback;
import app.plugin.util.AssetUtil;
import app.plugin.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns the catalog's relative file names into URLs on the content server (setting
 * ContentBaseUrl) and downloads files from it.
 */
public class ResourceUtils {

    /**
     * Shared by every download and created lazily by getClient.
     */
    public static OkHttpClient client;

    public static String getBaseUrl() {
        return AssetUtil.readConfigValue(BaseApp.app(), "ContentBaseUrl", "");
    }

    /** Full URLs (http, file) are kept; a relative name is resolved against the content server. */
    public static String resolveUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        String base = getBaseUrl();
        // Only a doubled slash is removed: a base ending in "/" plus "/a.png" gives base +
        // "a.png". No slash is inserted, so a base without a trailing one is joined directly to
        // the name.
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
    }

    public static String resolvePath(String path) {
        return resolveUrl(path);
    }

    public static String getImageUrl(String path) {
        return resolveUrl(path);
    }

    public static String resolveSourceImage(String path) {
        return resolveUrl(path);
    }

    /**
     * Synchronized so that concurrent first calls create a single client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads url into path in the background and reports path, or null when it failed.
     */
    public static void download(final String type, String url, final String path, final ResultCallback<String> callback) {
        final Request request;
        try {
            // A malformed or empty URL throws here. The callback then gets null at once, on the
            // calling thread.
            request = new Request.Builder().url(resolveUrl(url)).build();
        } catch (Exception e) {
            Logger.log("download " + type + " failed: " + url);
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // The outcome arrives on OkHttp's background thread, not the main thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("download " + type + " failed: " + e);
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = null;
                try {
                    // A non-2xx status or a missing body writes nothing, and the callback gets
                    // null.
                    if (response.isSuccessful() && response.body() != null) {
                        File file = new File(path);
                        // The result of mkdirs is ignored. A folder that cannot be made shows up
                        // as an IOException when the file is opened.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        // Any existing file is overwritten from the start. If reading fails
                        // midway, part of the file may stay on disk while null is reported.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        result = path;
                    }
                } catch (IOException e) {
                    Logger.log("download " + type + " failed: " + e);
                } finally {
                    // Closing the response releases the connection on every path.
                    response.close();
                }
                if (callback != null) {
                    // Runs after close, exactly once per response, with the path on success or
                    // null otherwise.
                    callback.onResult(result);
                }
            }
        });
    }
}

/*
 * Every fetch goes through get, which resolves a relative path with ResourceUtils, enqueues it on
 * the shared OkHttp client and parses the body with Gson into the requested type. deliver then
 * posts the result, or null on any failure, to the main thread. fetchMaterials is the only writer
 * of albums and replaces them only with a non-null result, so a failed refresh keeps the previous
 * list. getParentEntity and its alias read that cached list without any network call, so they
 * return null until an album fetch has succeeded.
 */
package app.startup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.app.newziyou.bean.AlbumBean;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.ColorNameTranslator;
import app.coloring.helper.ResourceUtils;
import app.plugin.listener.DataCallback;
import app.plugin.util.JsonUtil;
import app.plugin.util.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The content repository: reads the catalog (groups, albums, pages of pictures) from the content
 * server named by the setting ContentBaseUrl and answers on the main thread, with null when the
 * server cannot be reached. The albums last read are kept to find a picture's album.
 */
public class AppInitializer {

    public static AppInitializer instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a list written from the OkHttp callback thread is seen by lookups on the
     * main thread; this class only ever replaces it whole.
     */
    public volatile ArrayList<AlbumBean> albums;

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    // Built under the class lock after a second null check, so racing callers
                    // share one repository and one cached album list.
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /** The groups shown as library tabs, in server order. Also refreshes the albums. */
    public void fetchGroups(final DataCallback<ArrayList<AlbumBean>> callback) {
        get("groups", new TypeToken<ArrayList<AlbumBean>>() {
        }.getType(), callback);
        // Starts an album fetch only while none has succeeded yet; both requests are then in
        // flight together and may finish in either order.
        if (albums == null) {
            // A null callback means the result only fills albums and nothing is delivered.
            fetchMaterials(null);
        }
    }

    /** The albums with their pictures. */
    public void fetchMaterials(final DataCallback<ArrayList<AlbumBean>> callback) {
        get("albums", new TypeToken<ArrayList<AlbumBean>>() {
        }.getType(), new DataCallback<ArrayList<AlbumBean>>() {
            @Override
            public void onResult(ArrayList<AlbumBean> result) {
                // A failed fetch still passes null to the caller but keeps the old albums.
                if (result != null) {
                    albums = result;
                }
                // fetchGroups passes null here, and other callers may too.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /** One page (from 1) of the pictures of group type (-1: all groups); empty after the last. */
    public void fetchPage(int type, int page, final DataCallback<List<MaterialInfo>> callback) {
        get("pictures?type=" + type + "&page=" + page, new TypeToken<List<MaterialInfo>>() {
        }.getType(), callback);
    }

    /** The album holding the picture, or null when it is in none of the albums read. */
    public AlbumBean getParentEntity(int pictureId) {
        // Reads the field once into a local so a concurrent replacement cannot switch lists in the
        // middle of the scan.
        ArrayList<AlbumBean> list = albums;
        if (list == null) {
            return null;
        }
        for (AlbumBean album : list) {
            // Albums sent without a picture list are skipped rather than failing the search.
            if (album.materialInfoDOList == null) {
                continue;
            }
            for (MaterialInfo m : album.materialInfoDOList) {
                // The first match wins: a picture listed in two albums returns the one earlier in
                // server order.
                if (m.id == pictureId) {
                    return album;
                }
            }
        }
        return null;
    }

    public AlbumBean getAlbumInfo(int pictureId) {
        return getParentEntity(pictureId);
    }

    public String getGroupTitle(AlbumBean album) {
        // The raw group name is passed through the translator for display.
        return ColorNameTranslator.getInstance().translate(album.groupName);
    }

    public String getTitle(AlbumBean album) {
        return getGroupTitle(album);
    }

    public String getGroupDescription(AlbumBean album) {
        // A null or empty description becomes "" so views never show "null".
        return TextUtils.isEmpty(album.groupDes) ? "" : album.groupDes;
    }

    public <T> void get(String path, final Type type, final DataCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(ResourceUtils.resolveUrl(path)).build();
        } catch (Exception e) {
            // A URL that cannot be built is reported as a null result through deliver, still on
            // the main thread, rather than thrown to the caller.
            deliver(callback, null);
            return;
        }
        ResourceUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network errors such as no connection or a timeout; the caller only sees
                // null.
                Logger.log("catalog " + call.request().url() + " failed: " + e);
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try {
                    // A non-2xx status leaves the result null, e.g. a 404 for a page delivers
                    // null, not an empty list.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        result = JsonUtil.getGson().fromJson(response.body().string(), type);
                    }
                } catch (Exception e) {
                    Logger.log("catalog " + call.request().url() + " unreadable: " + e);
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    public <T> void deliver(final DataCallback<T> callback, final T result) {
        // A null callback makes the request fire-and-forget, as the album refresh started from
        // fetchGroups uses it.
        if (callback == null) {
            return;
        }
        // Posting moves the answer off the OkHttp thread so callbacks may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

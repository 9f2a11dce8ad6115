/*
 * Resolves a picture id to a ready PNG path, trying an in-memory path cache, then files already on
 * disk, and only then a download. A download first places a zip at a temp path, either copied from
 * a bundled asset or fetched by ResourceUtils. DownloadCallback then calls downloadPicture, which
 * XORs the file if its header is not a listed type and hands it to FileUtils.convertSvgToPng.
 * SaveCallback then records the path in pathsByPicture. Color areas are also loaded from JSON and
 * cached by picture id.
 */
package app.coloring;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.coloring.config.UrlCache;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.FileUtils;
import app.coloring.helper.ResourceUtils;
import app.plugin.callback.ResultCallback;
import app.plugin.util.JsonUtil;
import app.plugin.util.ThreadPool;

import com.app.newziyou.bean.ColorPosition;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PictureLoader {

    public static PictureLoader instance;
    /**
     * Shared with SaveCallback, which writes to it from worker threads; created as a
     * ConcurrentHashMap on the first getPicturePath call.
     */
    public Map<Integer, String> pathsByPicture;
    /**
     * Areas parsed per picture id; a parse that yields null is not cached, so it is tried again
     * next time.
     */
    public Map<Integer, List<ColorPosition>> areasByPicture;

    /**
     * Static entry used by DownloadCallback to start the conversion step.
     */
    public static void startDownload(PictureLoader loader, String path, int pictureId, ResultCallback callback) {
        loader.downloadPicture(path, pictureId, callback);
    }

    public static PictureLoader getInstance() {
        if (instance == null) {
            synchronized (PictureLoader.class) {
                if (instance == null) {
                    instance = new PictureLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The callback runs on the calling thread for cached or ready pictures, but on a thread-pool
     * thread after a download, since downloadPicture reports from there.
     */
    public void getPicturePath(Context context, final String id, final int pictureId, String pngUrl, final ResultCallback<String> callback) {
        if (pathsByPicture == null) {
            pathsByPicture = new ConcurrentHashMap<>();
        }
        if (pathsByPicture.containsKey(pictureId)) {
            if (callback != null) {
                callback.onResult(pathsByPicture.get(pictureId));
            }
        } else if (isPictureReady(pictureId)) {
            final String path = DrawIdUtils.getPngPath(pictureId);
            pathsByPicture.put(pictureId, path);
            if (callback != null) {
                callback.onResult(path);
            }
        } else {
            downloadZip(context, id, pngUrl, pictureId, new DownloadCallback(this, pictureId, callback));
        }
    }

    /**
     * The area file is located by drawId while the cache key is pictureId, so callers must pass
     * matching values.
     */
    public List<ColorPosition> loadAreas(int pictureId, String drawId) {
        List<ColorPosition> areas;
        if (this.areasByPicture == null) {
            this.areasByPicture = new HashMap();
        }
        if (this.areasByPicture.containsKey(pictureId)) {
            areas = PictureLoader.this.areasByPicture.get(pictureId);
        } else {
            final String jsonString = FileUtils.readFile(DrawIdUtils.getAreasPath(drawId));
            areas = JsonUtil.getGson().fromJson(jsonString, new TypeToken<List<ColorPosition>>() {
            }.getType());
            if (areas != null) {
                for (ColorPosition area : areas) {
                    int[] areaColorInts = area.areaColor;
                    // Stored channels are in the order red, green, blue, alpha, while Color.argb
                    // takes alpha first, hence index 3 leads. Example: {255, 0, 0, 128} becomes
                    // red at about half opacity.
                    area.setAreaColorARGB(Color.argb(areaColorInts[3], areaColorInts[0], areaColorInts[1], areaColorInts[2]));
                }
                this.areasByPicture.put(pictureId, areas);
            }
        }
        return areas;
    }

    /**
     * Runs on the thread pool; any exception sends null to the callback instead of a path.
     */
    public final void downloadPicture(final String path, final int pictureId, final ResultCallback<String> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dstPath = DrawIdUtils.getPngPath(pictureId);
                try {
                    byte[] data = EncryptedAssets.getInstance().readFileBytes(path);
                    if (EncryptedAssets.getInstance().isEncrypted(data)) {
                        data = EncryptedAssets.getInstance().encryptUrlBytes(data);
                        EncryptedAssets.getInstance().writeBytesToFile(data, path);
                    }
                    FileUtils.convertSvgToPng(new File(path), dstPath);
                    if (callback != null) {
                        callback.onResult(dstPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * UrlCache.cachedNames is matched with commas on both sides so one name cannot match inside
     * another. Example: "12.zip" matches ",12.zip," but not ",112.zip,".
     */
    public void downloadZip(Context context, final String id, final String pngUrl, final int pictureId, final ResultCallback<String> callback) {
        final String tempPath = DrawIdUtils.getTempPath(DrawIdUtils.getPngPath(pictureId));
        String url = pngUrl;
        final String localId = id + ".zip";
        if (UrlCache.cachedNames.contains("," + localId + ",")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The bundled copy is read on a pool thread; the other branch leaves threading
                    // to ResourceUtils.
                    EncryptedAssets.getInstance().saveAssetToFile(DrawIdUtils.getDownloadUrl(localId), tempPath, callback);
                }
            });
        } else {
            ResourceUtils.download("zip", url, tempPath, callback);
        }
    }


    /**
     * Ready means a decodable image at the cached path, or at the legacy path when the cached file
     * is missing, plus an areas file. A cached file that exists but does not decode fails without
     * checking the legacy path.
     */
    public boolean isPictureReady(int pictureId) {
        final String drawId = DrawIdUtils.getDrawKey(pictureId);

        File imageFile = new File(DrawIdUtils.getCachedPath(drawId));
        if (!imageFile.exists()) {
            imageFile = new File(DrawIdUtils.getLegacyPath(drawId));
            if (!imageFile.exists()) {
                return false;
            }
            if (!isValidImage(imageFile)) {
                return false;
            }
        } else {
            if (!isValidImage(imageFile)) {
                return false;
            }
        }
        final File areasFile = new File(DrawIdUtils.getAreasPath(drawId));
        if (!areasFile.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; a file that cannot be decoded
     * leaves non-positive sizes and returns false.
     */
    public boolean isValidImage(File svgFile) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(svgFile.getPath(), options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }
}

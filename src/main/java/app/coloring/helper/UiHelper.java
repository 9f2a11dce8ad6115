/*
 * Small UI helpers that reach the current activity through BaseApp: preview loading, wallpaper
 * detection, posting to the UI thread and vibration.
 */
package app.coloring.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.config.UrlCache;

public class UiHelper {
    public static void loadPreviewImage(MaterialInfo m, String thumbPath, ImageView v) {
        String path = ResourceUtils.resolvePath(thumbPath);
        // A path that resolves to null or empty loads nothing, leaving the view's current image in
        // place.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String newData = path.trim();
        if (m != null) {
            String name = m.materialName + ".jpg";
            // Wrapping the name in commas matches only whole comma-separated entries, so ",a.jpg,"
            // is not found inside ",aa.jpg,". A first or last entry matches only if the list
            // itself has surrounding commas.
            if (UrlCache.cachedNames.contains("," + name + ",")) {
                newData = DrawIdUtils.getLocalPath(name);
            }
            if (isWallpaperMaterial(m)) {
                // Wallpapers load at a tall 485x862 size; everything else loads square at 485x485.
                ImageLoader.load(v, newData, 485, 862);
            } else {
                ImageLoader.load(v, newData, 485, 485);
            }
        } else {
            ImageLoader.load(v, newData, 485, 485);
        }
    }

    public static boolean isWallpaperMaterial(MaterialInfo m) {
        return "Wallpaper".equals(m.materialLabel) || m.isWallpaper;
    }

    public static void runOnUi(Runnable r) {
        Activity act = BaseApp.getActivity();
        // The runnable is dropped silently when there is no activity or the activity is finishing.
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(r);
        }
    }

    public static void vibrate(Long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) BaseApp.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // A null argument means a 50 ms pulse. A missing activity or vibrator ends in the
            // catch, and nothing vibrates.
            if (milliseconds == null) {
                vibrator.vibrate(50L);
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

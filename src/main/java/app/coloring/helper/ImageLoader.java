package app.coloring.helper;

import android.widget.ImageView;

import com.app.newziyou.glide.UrlGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Loads pictures into image views with Glide. Address strings go through the app's Glide module
 * (UrlGlideModule.UrlModel); files on disk are keyed by their last change so a redrawn cover
 * shows its new state.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // A null view is ignored. Glide.with(view) ties the request to that view's lifecycle.
        Glide.with(view).load(new UrlGlideModule.UrlModel(url)).into(view);
    }

    public static void load(ImageView view, String url, int width, int height) {
        if (view == null) {
            return;
        }
        // The image is decoded at width x height instead of the view's measured size.
        Glide.with(view).load(new UrlGlideModule.UrlModel(url)).override(width, height).into(view);
    }

    public static void load(ImageView view, File file, Integer width, Integer height) {
        if (view == null || file == null) {
            return;
        }
        // The key includes the file's last change, so a rewritten file is not served from the old
        // cache entry. A missing file gives 0.
        RequestBuilder<?> request = Glide.with(view).load(file).signature(new ObjectKey(file.lastModified()));
        // The size is applied only when both values are given; with either one null, Glide picks
        // the size.
        if (width != null && height != null) {
            request = request.override(width, height);
        }
        request.into(view);
    }
}

/*
 * Serves Glide an asset stream. It strips everything up to "android_asset/" from the address,
 * opens the rest through the app's AssetManager and hands the stream to the callback or reports
 * the IOException. cleanup closes the stream kept from loadData.
 */
package app.coloring.core.fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.model.base.BaseApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file:///android_asset/ address from the app's assets as it is stored.
 */
public class AssetFetcher implements DataFetcher<InputStream> {

    public final String url;
    public InputStream stream;

    public AssetFetcher(String url) {
        this.url = url;
    }

    public String getAssetPath() {
        String marker = "android_asset/";
        int index = url.indexOf(marker);
        return index < 0 ? url : url.substring(index + marker.length());
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            stream = BaseApp.app().getAssets().open(getAssetPath());
            callback.onDataReady(stream);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Nothing to cancel: loadData opens the asset in a single call.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}

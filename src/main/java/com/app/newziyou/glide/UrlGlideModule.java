/*
 * Sets up Glide for the app and lets it load UrlModel values into InputStreams. registerComponents
 * registers the module itself as the factory, and build hands out a UrlModelLoader. That loader
 * uses an AssetFetcher for urls containing android_asset and a UrlFetcher for all others. Network
 * bytes are read in full, and when EncryptedAssets recognises them as encrypted they are replaced
 * by their decrypted form before Glide decodes them. UrlModel also serves as the cache key, so its
 * url decides cache identity.
 */
package com.app.newziyou.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import app.coloring.core.fetcher.AssetFetcher;
import app.coloring.core.fetcher.UrlFetcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.signature.ObjectKey;

import app.coloring.EncryptedAssets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;

@GlideModule
public class UrlGlideModule extends AppGlideModule implements ModelLoaderFactory<UrlGlideModule.UrlModel, InputStream> {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder emptyBuilder) {
        super.applyOptions(context, emptyBuilder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Registering with this as the factory means build() is asked for a loader whenever Glide
        // meets a UrlModel.
        registry.append(UrlModel.class, InputStream.class, this);
    }

    @NonNull
    @Override
    public ModelLoader<UrlModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new UrlModelLoader();
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for other modules, so all setup
        // is the code in this class.
        return false;
    }

    /**
     * Equality and hashing use only url, so two UrlModel objects with the same url share cache
     * entries.
     */
    public static class UrlModel implements Key {
        public String url;
        public UrlModel(String url){
            this.url = url;
        }
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // A null or empty url adds nothing to the digest.
            if(TextUtils.isEmpty(url)){
                return;
            }
            messageDigest.update(url.getBytes(StandardCharsets.UTF_8));
        }
        @Override
        public boolean equals(Object o) {
            if(this == o){
                return true;
            }
            if(o == null || UrlModel.class != o.getClass()){
                return false;
            }
            // A model with an empty url equals only itself, through the identity check above, and
            // never another instance.
            if(TextUtils.isEmpty(url)){
                return false;
            }
            UrlModel pairKey = (UrlModel) o;
            return url.equals(pairKey.url);
        }

        @Override
        public int hashCode() {
            // Objects.hash wraps url in a one-element array, so a null url hashes to 31 and any
            // other url to 31 + url.hashCode().
            return Objects.hash(url);
        }
    }



    public static class UrlModelLoader implements ModelLoader<UrlModel, InputStream> {
        @Nullable
        @Override
        public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull UrlModel model, int width, int height, @NonNull Options options) {
            DataFetcher<InputStream>
                    fetcher;

            // The substring may appear anywhere in the url; a null url throws here.
            if(model.url.contains("android_asset")){
                fetcher = new AssetFetcher(model.url);
            }else {
                // Masked remote images are unmasked before decoding; plain ones (known header) pass
                fetcher = new UrlFetcher(model.url,15000){
                    @Override
                    public InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
                        InputStream inputStream = super.loadDataWithRedirects(url, redirects, lastUrl, headers);
                        if(inputStream  !=null){
                            // The whole response is buffered in memory because isEncrypted must
                            // see the bytes before a stream can be handed on.
                            byte[] allBytes = EncryptedAssets.getInstance().readAllBytes(inputStream);
                            byte[] decryptBytes = EncryptedAssets.getInstance().isEncrypted(allBytes)
                                    ? EncryptedAssets.getInstance().decryptUrlBytes(allBytes) : allBytes;
                            inputStream = new ByteArrayInputStream(decryptBytes);
                        }
                        // A null stream from the parent is returned unchanged.
                        return inputStream;
                    }
                };
            }
            // ObjectKey(model) relies on UrlModel's equals and hashCode, so the load is keyed by
            // its url.
            return new ModelLoader.LoadData<>(new ObjectKey(model), fetcher);
        }

        @Override
        public boolean handles(@NonNull UrlModel model) {
            // Accepts every UrlModel; the choice between asset and network is made in
            // buildLoadData.
            return true;
        }
    }



}

package com.app.newziyou.dilge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import app.coloring.core.fetcher.AssetFetcher;
import app.coloring.core.fetcher.UrlFetcher;
import d.e.a.c_2;
import d.e.a.d_2;
import d.e.a.l.f_2;
import d.e.a.l.l.n_2;
import d.e.a.l.l.o;
import d.e.a.l.l.r;

import app.coloring.EncryptedAssets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;

/**
 * Glide module that registers itself as the loader factory for UrlModel, turning each model into
 * an InputStream.
 */
@GlideModule
public class Ludomedilgedocede extends d.e.a.n.a implements o<Ludomedilgedocede.UrlModel, InputStream> {

    @Override
    public void a(@NonNull Context context, @NonNull d_2 emptyBuilder) {
        super.a(context, emptyBuilder);
    }

    @Override
    public void b(@NonNull Context context, @NonNull c_2 glide, @NonNull Registry registry) {
        super.b(context, glide, registry);
        // Registering with this as the factory means c() is asked for a loader whenever Glide
        // meets a UrlModel.
        registry.d(UrlModel.class, InputStream.class, this);
    }

    @NonNull
    @Override
    public n_2<UrlModel, InputStream> c(@NonNull r multiFactory) {
        return new UrlModelLoader();
    }

    @Override
    public boolean d() {
        // Returning false keeps Glide from also parsing manifest-declared modules.
        return false;
    }

    /**
     * Cache key for one image URL; two models with the same URL share disk cache entries.
     */
    public static class UrlModel implements d.e.a.l.c_2 {
        public String url;
        public UrlModel(String url){
            this.url = url;
        }
        @Override
        public void a(@NonNull MessageDigest messageDigest) {
            // An empty URL writes nothing to the digest, so all empty-URL models hash to the same
            // key.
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
            // A model with an empty URL equals only itself, even though hashCode would match
            // another empty one.
            if(TextUtils.isEmpty(url)){
                return false;
            }
            UrlModel pairKey = (UrlModel) o;
            return url.equals(pairKey.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(url);
        }
    }



    public static class UrlModelLoader implements n_2<UrlModel, InputStream> {
        @Nullable
        @Override
        public n_2.a<InputStream> b(@NonNull UrlModel model, int width, int height, @NonNull f_2 options) {
            d.e.a.l.j.d_2
                    fetcher;

            // Any URL containing android_asset is read from assets without decryption; all others
            // go over the network.
            if(model.url.contains("android_asset")){
                fetcher = new AssetFetcher(model.url);
            }else {
                // Remote images arrive encrypted and are decrypted before decoding
                UrlFetcher urlFetcher = new UrlFetcher(model.url,15000){
                    @Override
                    public InputStream h(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
                        InputStream inputStream = super.h(url, redirects, lastUrl, headers);
                        // A null stream from the network is passed through unchanged rather than
                        // decrypted.
                        if(inputStream  !=null){
                            // The whole response is buffered in memory before decryption, so large
                            // images cost their full size twice.
                            byte[] allBytes = EncryptedAssets.getInstance().readAllBytes(inputStream);
                            byte[] decryptBytes = EncryptedAssets.getInstance().decryptUrlBytes(allBytes);
                            inputStream = new ByteArrayInputStream(decryptBytes);
                        }
                        return inputStream;
                    }
                };
                fetcher = urlFetcher;
            }
            return new n_2.a<>(new d.e.a.q.b_2(model), fetcher);
        }

        @Override
        public boolean a(@NonNull UrlModel model) {
            // Every UrlModel is accepted, so Glide never falls back to another loader for it.
            return true;
        }
    }



}

package com.caltara.test.ewatersys.http;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide's module, named in the manifest: every picture that Glide loads over HTTP goes to the address that
 * {@link OkHttpHelp#resolve} gives, as the app's other clients do, so that under the ewatersys.server setting the
 * *.example addresses reach that server.
 */
public class ResolvingGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                ModelLoader<GlideUrl, InputStream> loader = new HttpUrlGlideUrlLoader.Factory().build(context, factories);
                return (url, width, height) -> loader.getResourceFetcher(new GlideUrl(OkHttpHelp.resolve(url.toStringUrl())), width, height);
            }

            @Override
            public void teardown() {
            }
        });
    }
}

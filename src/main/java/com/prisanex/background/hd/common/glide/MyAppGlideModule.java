/*
 * Configures Glide when it initialises: applyOptions gives Glide's view targets their own view-tag
 * id, and registerComponents sends GlideUrl-to-InputStream loads through an OkHttp client taken
 * from HttpClientHolder, building that client with ProxyInterceptor if none exists yet.
 */
package com.prisanex.background.hd.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.prisanex.background.hd.R;

import app.wallpaper.hd.core.common.network.http.HttpClientHolder;
import app.wallpaper.hd.core.common.network.http.ProxyInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 描述：Glide配置，网络图片通过OkHttp加载
 */

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // ViewTarget then stores its request under this resource id instead of the view's plain
        // tag, leaving setTag free for other code; this must happen before any target sets a tag.
        ViewTarget.setTagId(R.id.glide_tag_book_fag);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 共享的OkHttpClient，首次使用时创建
        if (HttpClientHolder.client == null) {
            HttpClientHolder.client = new OkHttpClient.Builder()
                    .addInterceptor(ProxyInterceptor.INSTANCE)
                    .build();
        }
        OkHttpClient client = HttpClientHolder.client;
        // replace removes Glide's default loaders for this model and data pair, so network image
        // loads go through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

}

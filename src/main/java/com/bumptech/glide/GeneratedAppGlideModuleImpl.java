package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Collections;
import java.util.Set;

import app.storage.image.ImageRequestManager;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (the build runs no
 * annotation processors): Glide loads this class by name, runs the app module
 * (common.glide.MyAppGlideModule) and makes its request managers ImageRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private static final String APP_MODULE = "com.prisanex.background.hd.common.glide.MyAppGlideModule";
    private final AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        AppGlideModule module = null;
        try {
            module = (AppGlideModule) Class.forName(APP_MODULE).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w("Glide", "app Glide module not found: " + APP_MODULE, e);
        }
        appGlideModule = module;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (appGlideModule != null) appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if (appGlideModule != null) appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule == null || appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}

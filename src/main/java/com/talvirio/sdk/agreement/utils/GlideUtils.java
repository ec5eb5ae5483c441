/*
 * Wraps Glide in a builder used as GlideUtils.with(context).load(url).apply(options).into(view),
 * which skips the load when the context is gone instead of failing. The context is held weakly, so
 * a pending builder does not keep an Activity alive. with() must run on the main thread. into()
 * loads only on the main thread, only while the context is still reachable and, for an Activity,
 * not destroyed, and it swallows any exception Glide throws.
 */
package com.talvirio.sdk.agreement.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.lang.ref.WeakReference;

public class GlideUtils {
    private static final String TAG = "GlideUtils";
    public WeakReference<Context> weakContext = null;
    public String url = null;
    public RequestOptions requestOptions = null;

    /**
     * Holds the builder most recently made by with(); each call replaces it.
     */
    private static GlideUtils glideUtils = null;

    public GlideUtils(Context context) {
        this.weakContext = new WeakReference(context);
    }

    public static GlideUtils with(Context context) {
        glideUtils = new GlideUtils(context);

        // The check runs after construction, so a call from a background thread still replaces
        // glideUtils before it throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("You can only call this method on main thread!");
        }

        return glideUtils;
    }

    public GlideUtils apply(RequestOptions options) {
        this.requestOptions = options;
        return this;
    }

    /**
     * url and requestOptions must be set before this call, because into reads them at that moment.
     * A null requestOptions loads without apply().
     */
    public GlideUtils into(ImageView target) {
        try {
            if (Util.isOnMainThread()) {
                if (this.weakContext != null && this.weakContext.get() != null) {
                    // Glide refuses loads for a destroyed Activity, so this returns early without
                    // touching the view.
                    if (this.weakContext.get() instanceof Activity && ((Activity) this.weakContext.get()).isDestroyed()) {
                        return this;
                    } else {
                        if (this.requestOptions == null) {
                            Glide.with(this.weakContext.get()).load(this.url).into(target);
                        } else {
                            Glide.with(this.weakContext.get()).load(this.url).apply(this.requestOptions).into(target);
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }

        return this;
    }


    public GlideUtils load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Same checks and loading path as into(ImageView), but the result goes to any Glide Target.
     */
    @Deprecated
    public GlideUtils into(Target target) {
        try {
            if (Util.isOnMainThread()) {
                if (this.weakContext != null && this.weakContext.get() != null) {
                    if (this.weakContext.get() instanceof Activity && ((Activity) this.weakContext.get()).isDestroyed()) {
                        return this;
                    } else {
                        if (this.requestOptions == null) {
                            Glide.with(this.weakContext.get()).load(this.url).into(target);
                        } else {
                            Glide.with(this.weakContext.get()).load(this.url).apply(this.requestOptions).into(target);
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }

        return this;
    }

}

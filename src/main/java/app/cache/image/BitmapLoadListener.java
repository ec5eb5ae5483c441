/*
 * Handles a successful bitmap response. It first calls putBitmap on the loader's c with the cache
 * key, then removes the key's entry from d and, if one was removed, sets its b to the bitmap and
 * passes it to a.
 */
package app.cache.image;

import android.graphics.Bitmap;

import com.mopub.volley.Response;
import com.mopub.volley.toolbox.ImageLoader;

public class BitmapLoadListener implements Response.Listener<Bitmap> {
    public final ImageLoader loader;
    public final String cacheKey;

    public BitmapLoadListener(ImageLoader loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Bitmap response) {
        loader.c.putBitmap(cacheKey, response);
        ImageLoader.c_2 container = loader.d.remove(cacheKey);
        // With a null removal only the c write takes effect.
        if (container != null) {
            container.b = response;
            loader.a(cacheKey, container);
        }
    }
}

/*
 * Handles a failed image request. It removes the cache key's entry from the loader's d and, if one
 * was removed, records the error on it and passes it to a. Unlike the success path, nothing is
 * written to c.
 */
package app.cache.image;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageErrorListener implements Response.ErrorListener {
    public final ImageLoader loader;

    public final String cacheKey;

    public ImageErrorListener(ImageLoader loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.c_2 container = loader.d.remove(cacheKey);
        if (container != null) {
            container.setError(error);
            loader.a(cacheKey, container);
        }
    }
}

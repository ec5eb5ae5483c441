/*
 * Shared OkHttp media types. The JSON type is a constant, and initMediaTypes runs once when the
 * interface is initialized.
 */
package network.api;

import okhttp3.MediaType;

public interface HttpConstants {
    MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    boolean initialized = initMediaTypes();

    static boolean initMediaTypes() {
        MediaType.get("text/plain; charset=utf-8");
        MediaType.get("application/octet-stream");
        return true;

    }
}

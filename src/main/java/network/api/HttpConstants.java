package network.api;

import l.b0;

public interface HttpConstants {
    b0 jsonMediaType = b0.c("application/json; charset=utf-8");
    /**
     * Exists only so that initMediaTypes runs when the interface is initialised. The media types
     * it parses are discarded.
     */
    boolean initialized = initMediaTypes();

    static boolean initMediaTypes() {
        b0.c("text/plain; charset=utf-8");
        b0.c("application/octet-stream");
        return true;

    }
}

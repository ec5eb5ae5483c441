/*
 * When run, it puts the held request into the dispatcher's c.
 */
package app.cache2;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CachePutRunnable implements Runnable {
    public final Request request;

    public final CacheDispatcher cacheDispatcher;

    public CachePutRunnable(CacheDispatcher dispatcher, Request request) {
        cacheDispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            cacheDispatcher.c.put(request);
        } catch (InterruptedException e) {
            // put can throw InterruptedException, and restoring the interrupt flag keeps the
            // interruption visible to later code on this thread instead of losing it.
            Thread.currentThread().interrupt();
        }
    }
}

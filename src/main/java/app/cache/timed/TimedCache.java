package app.cache.timed;

/**
 * The video player's cache manager (VideoOptions.cacheManager); the player keeps it as an opaque
 * object and calls nothing on it.
 */
public class TimedCache {
}

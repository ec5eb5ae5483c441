package app.guide.callback;

/**
 * Marker for the object that {@link ActivityLifecycleWatcher} notifies.
 */
public interface GuideTarget {
}

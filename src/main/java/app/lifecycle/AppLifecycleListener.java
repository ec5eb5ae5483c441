package app.lifecycle;

/** Hears when the app goes to the background and comes back. */
public interface AppLifecycleListener {
    void onAppBackground();

    void onAppForeground();
}

/*
 * Application startup step run as a Runnable. It binds AppContext to the application and mutes
 * Logger2. When the debug flag is set it also starts analytics, copies a stored preference into
 * AppConfig and registers attribution with its lifecycle callbacks. It always ends by installing
 * the OkDownload singleton, whose connections use OkHttp with 60-second connect and read timeouts,
 * so it may run only once per process.
 */
package app.startup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import lib.util.Logger2;
import app.base.AppContext;
import okhttp3.OkHttpClient;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Startup work in this order: context first, then optional analytics and attribution, then the
 * single global downloader (OkDownload).
 */
public final class AppInitTask implements Runnable {
    public final WallpaperApplication app;
    public final boolean debug;

    @Override
    public final void run() {

        // A null application fails here with NullPointerException before any global state is
        // touched.
        Objects.requireNonNull(app);
        // Must come before the OkDownload builder below, which takes its context from AppContext.
        AppContext.init(app);
        Logger2 instance = Logger2.instance;
        // Logging is switched off whatever the debug flag says.
        instance.enabled = false;

        if (debug) {
            AnalyticsEvents events = AnalyticsEvents.InstanceHolder.instance;
            // The version code is a fixed number sent as the string 114.
            String vc = String.valueOf(114);
            // The property is written only when initAnalytics() returns false.
            if (!events.initAnalytics()) {
                events.firebaseAnalytics.setUserProperty("versionCode", vc);
            }

            AppConfig.canUseNoxSurface = SpUtils.getBoolean2("canUseNoxSurface", false);
            try {
                AdjustConfig adjust = new AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
                adjust.setLogLevel(LogLevel.SUPRESS);
                Adjust.onCreate(adjust);
                app.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DownloadOkHttp3Connection.Factory connectionBuilder = new DownloadOkHttp3Connection.Factory();
        // builder() creates the factory's OkHttp builder when it has none.
        OkHttpClient.Builder builder = connectionBuilder.builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Both timeouts apply to every connection the factory opens for downloads.
        builder.connectTimeout(60L, unit);
        builder.readTimeout(60L, unit);

        connectionBuilder.setBuilder(builder);
        OkDownload.Builder dbuilder = new OkDownload.Builder(AppContext.getContext());
        dbuilder.connectionFactory(connectionBuilder);

        OkDownload download = dbuilder.build();
        // The single global downloader: a second run throws IllegalArgumentException.
        OkDownload.setSingletonInstance(download);
    }

    public AppInitTask(WallpaperApplication application, boolean debug) {
        this.app = application;
        this.debug = debug;
    }
}

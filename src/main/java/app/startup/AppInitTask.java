package app.startup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.ralrilor.app.common.download.core.connection.DownloadOkHttp3Connection;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import common.download.Downloader;
import common.tools.Logger2;
import common.util.AppContext;
import okhttp3.OkHttpClient;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Startup work in this order: context first, then optional analytics and attribution, then the
 * single global Downloader.
 */
public final class AppInitTask implements Runnable {
    public final WallpaperApplication app;
    public final boolean debug;

    @Override
    public final void run() {
        WallpaperApplication app = this.app;
        boolean debug = this.debug;

        Objects.requireNonNull(app);
        // Must run before anything below that calls AppContext.getContext().
        AppContext.init(app);
        Logger2 instance = Logger2.instance;
        // Logging is turned off whatever the value of debug.
        instance.enabled = false;

        // Analytics, the stored surface flag, attribution and lifecycle callbacks are set up only
        // when debug is true.
        if (debug) {
            AnalyticsEvents events = AnalyticsEvents.AnalyticsEventsHolder.instance;
            String vc = String.valueOf(114);
            if (!events.initAnalytics()) {
                events.firebaseAnalytics.b.zzN(null, "versionCode", vc, false);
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
        if (connectionBuilder.clientBuilder == null) {
            connectionBuilder.clientBuilder = new OkHttpClient.Builder();
        }

        OkHttpClient.Builder builder = connectionBuilder.clientBuilder;
        TimeUnit unit = TimeUnit.SECONDS;
        // Both builder settings use 60 seconds.
        builder.b(60L, unit);
        builder.d(60L, unit);

        connectionBuilder.clientBuilder = builder;
        Downloader.Builder dbuilder = new Downloader.Builder(AppContext.getContext());
        dbuilder.connectionFactory = connectionBuilder;

        Downloader download = dbuilder.build();
        // Checked again inside the lock so two racing runs cannot both install an instance. A
        // second run always throws.
        if (Downloader.instance != null) {
            throw new IllegalArgumentException("Download must be null.");
        } else {
            synchronized (Downloader.class) {
                if (Downloader.instance != null) {
                    throw new IllegalArgumentException("Download must be null.");
                }
                Downloader.instance = download;
            }
        }
    }

    public AppInitTask(WallpaperApplication application, boolean debug) {
        this.app = application;
        this.debug = debug;
    }
}

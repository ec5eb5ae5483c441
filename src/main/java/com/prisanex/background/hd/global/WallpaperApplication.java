/*
 * Sets up process-wide state at app start: a crash hook before anything else, then, depending on
 * the process, the WebView data directory, a normalized language code, key-value storage,
 * background init work and the video player configuration. The main process and the
 * ":video_wallpaper" process share the storage and player setup. Only the main process also starts
 * the ad SDK, resolves storage paths, reads client keys from manifest metadata, registers a
 * background listener and loads update flags into AppConfig. Glide's memory cache is cleared or
 * trimmed when the system reports memory pressure.
 */
package com.prisanex.background.hd.global;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.talvirio.sdk.ads.openads.AppOpenAdsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrilor.app.hookcrashlib.HookUtils;
import com.ralrilor.common.videoplayer.player.VideoViewManager;
import com.tencent.mmkv.MMKV;
import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;

import app.data.UserManager;
import app.download2.StorageUtils;
import app.net.ApiUrls;
import app.startup.AppConfig;
import app.startup.AppInitTask;
import app.startup.LuckyTimer;
import app.startup.PreloadBackgroundTask;
import app.startup.SoLoadErrorReporter;
import app.storage.prefs.SpToMmkvMigrator;
import app.storage.prefs.SpUtils;
import app.cache.timed.TimedCache;
import app.video.options.PlayerOption;
import lib.media.video.core.option.VideoOptions;
import app.video.player.IjkPlayerFactory;
import app.wallpaper.util.DisplayUtils;

import app.base.AppContext;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKVLogLevel;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import lib.util.AsyncTaskRunner;
import app.tools.android.util.Db;
import app.common.utils.RingtoneUtils;
import com.blankj.utilcode.util.SDCardUtils;
import permission.overlay.HashUtils;
import share.tiktok.api.TikTokApiHolder;
import share.tiktok.config.TikTokClientConfig;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class WallpaperApplication extends Application {
    /**
     * Assigned in onCreate only in the main and ":video_wallpaper" processes, so it stays null in
     * any other process of this app.
     */
    public static WallpaperApplication instance;

    public static final String TAG = WallpaperApplication.class.getSimpleName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext is the earliest app callback, ahead of content providers and onCreate,
        // so HookUtils is set up before any of that startup code runs.
        HookUtils.init(this);

    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Firebase's init provider normally sets it up before onCreate; where it has not run, this
        // does (it returns the existing app otherwise). SplashActivity needs it.
        FirebaseApp.initializeApp(this);

        ApiUrls.debug = false;

        // Uses the first locale of the configuration list from Android N on, and the single legacy
        // locale field before that; it decides languageCode below.
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = this.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = this.getResources().getConfiguration().locale;
        }

        {
            // The process name is compared with the package name to tell the main process from the
            // others.
            String processName = AppContext.getProcessName();
            // True only in the process named exactly as the package; secondary processes carry a
            // ":suffix" after it.
            boolean defaultProcess = AppContext.getApp().getPackageName().equals(processName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!defaultProcess) {
                    // From Android P on, WebView will not share one data directory between
                    // processes, so each secondary process gets its own directory by suffixing its
                    // process name. This has to happen before any WebView is created in that
                    // process.
                    WebView.setDataDirectorySuffix(processName);
                }
            }

            // Java's Locale can report legacy codes ("in", "iw", "ji"). Comparing against what the
            // runtime returns for them catches either form, and languageCode always gets the
            // modern code.
            if (TextUtils.equals(currentLocale.getLanguage(), (new Locale("in")).getLanguage())) {
                AppConfig.languageCode = "id"; // Indonesian
            } else if (TextUtils.equals(currentLocale.getLanguage(), (new Locale("iw")).getLanguage())) {
                AppConfig.languageCode = "he"; // Hebrew
            } else if (TextUtils.equals(currentLocale.getLanguage(), (new Locale("ji")).getLanguage())) {
                AppConfig.languageCode = "yi";
            } else {
                AppConfig.languageCode = currentLocale.getLanguage();
            }
            // Checked after the mapping above so it overrides it: a tag such as "zh-Hant-HK" or
            // "zh-TW" yields "zh-TW", while "zh-Hans-CN" keeps "zh".
            if (currentLocale.toLanguageTag().contains("zh-Hant") || currentLocale.toLanguageTag().contains("zh-TW")) {
                AppConfig.languageCode = "zh-TW";
            }


            // Storage and player setup run here both in the main process and in the
            // ":video_wallpaper" process; the main-only work follows in a separate block.
            if (defaultProcess || TextUtils.equals(processName, getPackageName() + ":video_wallpaper")) {

                instance = this;
                try {
                    // MMKV files go under filesDir/mmkv. Any Throwable, including a native library
                    // load failure, is swallowed so that startup continues without MMKV.
                    MMKV.initialize(getFilesDir().getAbsolutePath() + File.separator + "mmkv",
                            new SoLoadErrorReporter(this), MMKVLogLevel.LevelNone);
                    if (defaultProcess) {
                        // Started only in the main process and only after initialize returned
                        // without throwing, because a failure skips straight to the catch.
                        new Thread(new SpToMmkvMigrator()).start();
                    }
                } catch (Throwable e) {
                    //ignore
                }
                // Started in either process regardless of whether MMKV came up, and told whether
                // this is the main process.
                new Thread(new AppInitTask(this, defaultProcess)).start();

                HashUtils.appContext = this;

                VideoOptions options = VideoViewManager.getConfig();
                IjkPlayerFactory playerFactory = new IjkPlayerFactory();
                ArrayList<PlayerOption> ijkOptions = new ArrayList<>();
                // Format options cut how much of the stream is probed before playback (probesize
                // is in bytes) and turn off infinite buffering.
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024));
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 0));

                // Player options turn off packet buffering and the cached-duration limit, allow
                // frame dropping, set reconnection and start playback as soon as the stream is
                // prepared.
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0)); // 设置最大缓存时间为0秒
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1));
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3));
                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1));

                ijkOptions.add(new PlayerOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 36));

                // These seven settings are read from the current config and written back unchanged
                // into newOptions, while the other fields below get fixed values.
                boolean bRootAccept = options.enableRootAccess;
                boolean enableRetry = options.enableRetry;
                boolean autoResume = options.enableAutoResume;
                int retryCount = options.retryCount;
                boolean retryInSeconds = options.retryInSeconds;
                int idleMinute = options.idleMinute;
                int outputFormat = options.defaultOutputFormat;
                // A fresh cache instance is made on each process start and handed to the player
                // config as its cache manager, with global caching on.
                TimedCache cacheManager = new TimedCache();

                VideoOptions newOptions = VideoViewManager.getConfig();
                newOptions.enableLog = false;
                newOptions.enableRetry = enableRetry;
                // Player type and timeout are fixed here, together with the disabled log,
                // parallels and orientation flags, rather than taken from the earlier config.
                newOptions.playerType = 9001;
                newOptions.enableGlobalCache = true;
                newOptions.enableAutoResume = autoResume;
                newOptions.enableParallels = false;
                newOptions.cacheManager = cacheManager;
                newOptions.enableRootAccess = bRootAccept;
                newOptions.retryCount = retryCount;
                newOptions.timeoutInterval = 8002;
                newOptions.retryInSeconds = retryInSeconds;
                newOptions.enableOrientation = false;
                // The IJK factory and the option list built above are attached to the config here.
                newOptions.playerFactory = playerFactory;
                newOptions.ijkOptions = ijkOptions;
                newOptions.idleMinute = idleMinute;
                newOptions.defaultOutputFormat = outputFormat;
                AppContext.init(this);
                StorageUtils.packageName = getPackageName();
                new StringBuilder("onCreate: \tcontext\t").append(instance).toString();

            }

            // This block runs only in the main process, which has already been through the block
            // above, so instance is set.
            if (defaultProcess) {
                // The ad SDK, once, in the main process; SplashActivity asks it for the open ad.
                AppOpenAdsManager.getInstance().init(this, "YOUR_APP_OPEN_PLACEMENT_ID", "YOUR_APP_TOKEN", "YOUR_APP_KEY", null, null);
                // The current user is looked up once at startup and kept in AppConfig.
                AppConfig.userInfo = UserManager.Holder.INSTANCE.findCurrent();
                AppConfig.isVip = false;
                // With shared storage, the path is the saved "key_download_path" value, which
                // defaults to the public Downloads folder, or to an empty string when external
                // storage is not mounted. Otherwise the app's own download path is used.
                AppConfig.downloadPath = StorageUtils.useSharedStorage()
                        ? SpUtils.getStringWithDefault("key_download_path",
                                !SDCardUtils.isSDCardEnableByEnvironment() ? ""
                                        : RingtoneUtils.getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)))
                        : RingtoneUtils.getAppDownloadPath();
                // Each public folder path is empty when external storage is unavailable.
                AppConfig.picturesPath = !SDCardUtils.isSDCardEnableByEnvironment() ? ""
                        : RingtoneUtils.getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                AppConfig.moviesPath = !SDCardUtils.isSDCardEnableByEnvironment() ? ""
                        : RingtoneUtils.getPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
                Db.ensureDir(AppConfig.downloadPath);
                AppConfig.appStartCount = 114;
                AppConfig.versionName = "2.7.8";
                AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
                    @Override
                    public void onForeground(Activity activity) {
                    }

                    @Override
                    public void onBackground(Activity activity) {
                        // Pause the lucky timer while the app is in the background
                        LuckyTimer timer = LuckyTimer.Holder.INSTANCE;
                        // The pause moment is saved as epoch milliseconds under "pauseLuckTimer"
                        // before the executor is stopped, and it is saved even when the timer has
                        // no executor.
                        SpUtils.putValue("pauseLuckTimer", System.currentTimeMillis(), false);
                        ScheduledExecutorService executor = timer.executor;
                        if (executor != null) {
                            // shutdownNow cancels scheduled runs and interrupts one in progress; a
                            // shut-down executor cannot be reused.
                            executor.shutdownNow();
                        }
                    }
                });


                try {
                    // instance is non-null here because the main process always sets it above. A
                    // missing package is only logged, which leaves supported4DVersion as it was.
                    ApplicationInfo info = getPackageManager().getApplicationInfo(WallpaperApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle data = info.metaData;
                    AppConfig.supported4DVersion = data.getInt("com.prisanex.background.hd._4d.version");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // Keys for the sharing and sign-in clients come from the manifest's meta-data;
                    // FB_KEY is the application id with "fb" in front of it.
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = appInfo.metaData;
                    HashUtils.FACEBOOK_KEY = bundle.getString("com.facebook.sdk.ApplicationId");
                    HashUtils.FB_KEY = "fb" + HashUtils.FACEBOOK_KEY;
                    HashUtils.insClientId = bundle.getString("INS_CLIENT_ID_KEY");
                    HashUtils.insClientSecret = bundle.getString("INS_CLIENT_SECRET_KEY");
                    HashUtils.googleClientId = bundle.getString("GOOGLE_CLIENT_ID_KEY");
                    HashUtils.googleClientSecret = bundle.getString("GOOGLE_CLIENT_SECRET_KEY");
                    HashUtils.tiktokClientKey = bundle.getString("TIKTOK_CLIENT_KEY");
                    Environment.getExternalStorageDirectory().getAbsolutePath();
                    String clientKey = HashUtils.tiktokClientKey;
                    TikTokClientConfig config = new TikTokClientConfig(clientKey);
                    // The share client config is installed only when a client key is present in
                    // meta-data; otherwise the holder's config is left untouched.
                    if(!TextUtils.isEmpty(clientKey)){
                        TikTokApiHolder.clientConfig = config;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Both flags read as false when nothing is stored.
                AppConfig.firstLaunch = SpUtils.getBoolean2("KEY_CYCLE_SWITCH_ON",false);
                SelectWallPaperChangeIntervalDialog.debug =  SpUtils.getBoolean2("switchOnInterDebug",false);
                SelectWallPaperChangeIntervalDialog.reFreshInterval();
                HashUtils.apiKey = "YOUR_API_KEY";
                HashUtils.apiSecret = "YOUR_API_SECRET";

                AsyncTaskRunner.execute(new PreloadBackgroundTask());
                AppConfig.autoPlay = true;
                int m = DisplayUtils.ZERO;

                // Set up EGL
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                int[] configAttr = {
                        EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                        EGL10.EGL_LEVEL, 0,
                        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                        EGL10.EGL_NONE
                };

                EGLConfig[] configs = new EGLConfig[1];
                int[] configCount = new int[1];
                egl.eglChooseConfig(display, configAttr, configs, 1, configCount);
                EGLConfig config = configs[0];

                // Create a PBuffer surface.
                int[] surfaceAttr = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};
                EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttr);

                // Create context.
                int[] contextAttr = {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                        EGL10.EGL_NONE
                };
                EGLContext glContext =
                        egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttr);

                egl.eglMakeCurrent(display, surface, surface, glContext);

                // Get the texture size now.
                int[] maxSize = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

                // Tear down EGL
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                egl.eglDestroyContext(display, glContext);
                egl.eglTerminate(display);
                int maxTextureSize = maxSize[0];
                AppConfig.animationAdAndSubs = SpUtils.getBoolean2("animation_ad_and_subs", false);
                // For a Thai language code, the update fields are forced to "th" without
                // consulting the stored value.
                if (TextUtils.equals(AppConfig.languageCode, "th")) {
                    AppConfig.hasUpdate = true;
                    AppConfig.updateUrl = "th";
                    AppConfig.ipRegionCode = "th";
                } else {
                    // Stored as "flag@url". "true@x" sets hasUpdate and then replaces updateUrl
                    // and ipRegionCode with "th", while "false@x" leaves hasUpdate false and
                    // updateUrl "x". With no "@" in the value, updateUrl becomes empty, and an
                    // empty stored value changes nothing.
                    String animeInfo = SpUtils.getStringWithDefault("AnimeInfo", "");
                    if (!TextUtils.isEmpty(animeInfo)) {
                        String[] parts = animeInfo.split("@");
                        if (parts != null) {
                            AppConfig.hasUpdate = TextUtils.equals(parts[0], "true");

                            AppConfig.updateUrl = parts.length > 1 ? parts[1] : "";
                            if (AppConfig.hasUpdate) {
                                AppConfig.updateUrl = "th";
                                AppConfig.ipRegionCode = "th";
                            }
                        }
                    }
                }
            }
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole in-memory cache when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the memory cache is cleared outright. trimMemory then runs for
        // every level, this one included, so Glide shrinks its caches to match the level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}

/*
 * Holds process-wide settings, paths, counters and remote-config values as public static fields
 * that any code may read or overwrite. Nothing here loads, saves or synchronizes them. Fields with
 * an initializer keep that value from class loading until other code replaces it. For example,
 * AppInitTask replaces canUseNoxSurface at startup.
 */
package app.startup;

import com.prisanex.background.hd.common.bean.FluxLabelBean;
import com.prisanex.background.hd.common.bean.InterstitialBean;
import com.prisanex.background.hd.common.bean.RcSwith;
import com.prisanex.background.hd.common.bean.RcfPriceBean;
import com.prisanex.app.core.download.bean.AdConfig;
import com.prisanex.background.hd.setting.bean.FeedBack;

import app.data.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class AppConfig {
    public static FluxLabelBean fluxLabel;
    public static String downloadPath;
    public static String picturesPath;
    public static String moviesPath;
    /**
     * These three start as empty strings rather than null, unlike String fields without an
     * initializer such as downloadPath.
     */
    public static String languageCode = "";
    public static String ipRegionCode = "";
    /**
     * Starts as 1.0.0; nothing in this class reads the installed version.
     */
    public static String versionName = "1.0.0";
    /**
     * Counters and flags without an initializer start at 0 or false. hotWords, userInfo and the
     * other object fields without one start null.
     */
    public static int launchCount;
    public static ArrayList<String> hotWords;
    public static InterstitialBean interstitial;
    public static UserInfo userInfo;
    public static boolean isVip;
    public static FeedBack feedback;
    /**
     * Each set starts empty and is a plain HashSet with no locking of its own, so changes from
     * several threads need outside synchronization.
     */
    public static HashSet<String> blockedKeywords = new HashSet<>();
    public static HashSet<String> recentKeywords = new HashSet<>();
    public static boolean notifyEnabled = true;
    public static boolean autoPlay = true;
    public static boolean mmkvLoaded = true;
    public static HashSet<String> favoriteIds = new HashSet<>();
    /**
     * Empty strings as well, while feedbackUrl below starts with a fixed base address.
     */
    public static String updateUrl = "";
    public static String registerToken = "";
    public static boolean firstLaunch = false;
    public static boolean networkReady = false;
    /**
     * Starts at -1, while the other int counters start at 0.
     */
    public static int lastErrorCode = -1;
    public static String defaultTheme = "day";
    public static boolean showNotice = true;
    public static int supported4DVersion = 1;
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;
    public static boolean hasUpdate = false;
    public static String advertisingId = "";
    public static String feedbackUrl = "https://sites.example/view/page/";
    public static int sessionCount = 0;
    public static boolean offlineMode = false;
    /**
     * Starts true, but AppInitTask replaces it with the stored canUseNoxSurface preference,
     * default false, and only when its debug flag is set.
     */
    public static boolean canUseNoxSurface = true;
    public static boolean debugMode = false;
    public static String lastSearch = "";
    public static boolean surfaceRecordable = true;
    public static boolean showAds = true;
    public static boolean showRating = true;
    public static boolean debugBuild = false;
    public static boolean enableLog = false;
    public static int retryCount = 0;
    /**
     * Remote settings: null, 0 or false until the remote config has been read.
     */
    public static RcSwith rcSwitch;
    public static RcfPriceBean rcfPriceBean;
    public static AdConfig adConfig;
    public static boolean bannerEnabled;
    public static String liveBannerAdId;
    public static boolean firstOpenLogin;
    public static int localPushInterval;
    public static String localPushTimeUnit;
    /** The user a sign-in was started for (LoginActivity sets it before the request). */
    public static UserInfo currentUser;
    public static int subsPageShowCount;
    /**
     * Remote config values RemoteConfigCompleteListener and the start code store.
     */
    public static String regionCode;
    public static String discoverRegionCode;
    public static boolean openDiscoverTab;
    public static boolean openResultAd;
    public static boolean openJumpResult;
    public static boolean firstShowInterstitial;
    public static boolean guide4dWallpaper;
    public static boolean firstLaunchShowTreasure;
    public static boolean animationAdAndSubs;
    public static boolean dynamicAdSwitch;
    public static boolean enableVote;
    public static boolean openAppEnterAnime;
    public static boolean openApplicationEvaluation;
    public static int openDiscount;
    public static int liveStreamInsertAd;
    public static String voteUrl;
    public static int appStartCount;
    public static boolean downloadsChanged;
    /** Switches read by the screens (unset: off, mode 0). */
    public static boolean showFollowedDrama;
    public static boolean isShowExam;
    public static boolean isRewardOpen;
    public static boolean recordSurfaceEnabled;
    public static int discountPageMode;

}

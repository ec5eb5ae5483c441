/*
 * Collects static helpers: a login gate based on AppConfig.userInfo, flags and counters kept
 * through SpUtils, text formatting for times and counts, video frame capture, a handler swap that
 * guards a toast against exceptions during dispatch, tap debouncing, and checks of system
 * properties. The review prompt spans three methods that share the setWallpaperCount and
 * isShowReview keys: countWallpaperSet raises the count, shouldShowReview tests it, and
 * tryShowReview asks for the review.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.data.bean.UserInfo;
import app.session.local.LocalUserStore;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;
import app.wallpaper.util2.WallpaperUtils;
import app.base.AppContext;
import com.blankj.utilcode.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Returns true at once when logged in. Otherwise it opens the login screen from the
     * application context with reason and returns false, so callers go on only on true.
     */
    public static boolean requireLogin(String reason) {
        if (AppUtils.isLoggedIn()) {
            return true;
        } else {
            LoginActivity.launch(AppContext.getApp(), reason);
            return false;
        }
    }

    /**
     * Same gate as requireLogin, but the login screen is launched from activity with requestCode.
     */
    public static boolean requireLoginForResult(Activity activity, int requestCode, String reason) {
        if (AppUtils.isLoggedIn()) {
            return true;
        } else {
            LoginActivity.launchWithResult(activity, requestCode, reason);
            return false;
        }
    }

    /**
     * True when any of k, K, w or W appears anywhere in value, as in formatCount's "1.5k". A null
     * value throws.
     */
    public static boolean hasAbbrevSuffix(String value) {
        return value.contains("k") || value.contains("K") || value.contains("w") || value.contains("W");
    }

    public static void countWallpaperSet() {
        // When isShowReview is false the count is left alone, which matches shouldShowReview
        // returning false in that case.
        if (!SpUtils.getBoolean2("isShowReview", true)) {
            return;
        }
        int count = SpUtils.getIntWithDefault("setWallpaperCount", 0);
        ++count;
        SpUtils.putValue("setWallpaperCount", count, false);
    }

    @SuppressLint("StringFormatInvalid")
    public static String formatRelativeTime(long now, long time) {
        Resources resources = AppContext.getApp().getResources();
        // A time equal to or after now, or less than a minute ago, falls through to the last
        // resource string.
        if (now > time) {
            long diff = now - time;
            // More than three days gives a month-day date; exactly three days still uses the day
            // count.
            if (diff > 259200000L) {
                return (new SimpleDateFormat("MM-dd")).format(new Date(time));
            }

            if (diff >= 86400000L) {
                // Integer division truncates: 90,000,000 ms is one day, and 2 h 59 min reports 2
                // hours.
                int days = (int) (diff / 86400000L);
                return String.format(resources.getString(2131821315), days);
            }

            if (diff >= 3600000L) {
                int hours = (int) (diff / 3600000L);
                return String.format(resources.getString(2131821316), hours);
            }

            if (diff >= 60000L) {
                int minutes = (int) (diff / 60000L);
                return String.format(resources.getString(2131821318), minutes);
            }
        }

        return resources.getString(2131821317);
    }

    public static boolean hasOpenedBefore() {
        // The default of 0 applies when nothing was stored. That instant is not today and is in
        // the past, so the result is true.
        long lastOpenTime = SpUtils.getLongWithDefault("last_open_time", 0L);
        return !TimeUtils.isToday(lastOpenTime) && lastOpenTime < System.currentTimeMillis();
    }

    public static String formatCount(long count) {
        // Examples: 12345 gives "1.2345w", 1500 gives "1.5k", 10000 gives "1.0w", 999 gives "999",
        // and zero or a negative count gives "0".
        return count >= 10000L ? (float)count * 1.0F / 10000.0F + "w" : (count >= 1000L ? (float)count * 1.0F / 1000.0F + "k" : (count > 0L ? String.valueOf(count) : "0"));
    }

    public static void resetFormatDataId() {
        // After this, shouldFormatData reads false; the flag defaults to true until it is written.
        SpUtils.putValue("format_data_id", Boolean.FALSE, false);
    }

    public static String formatString(String format, Object... args) {
        // On a bad pattern or an argument mismatch, the failure is reported and the unformatted
        // pattern is returned as is.
        try {
            format = String.format(format, args);
        } catch (Throwable e) {
            WallpaperUtils.reportLaunchEvent(e.toString());
        }

        return format;
    }

    public static Bitmap extractVideoFrame(String path) {
        // release() may declare a checked exception; anything thrown is passed on unchecked
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // An invalid path makes setDataSource throw IllegalArgumentException, which ends
                // in a null return. The retriever is released on every path.
                retriever.setDataSource(path);
                return retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
            return null;
        } catch (Throwable t) {
            // Any other throwable, checked ones included, leaves unchanged through sneakyThrow, so
            // no throws clause is needed.
            throw sneakyThrow(t);
        }
    }

    public static boolean shouldFormatData() {
        return SpUtils.getBoolean2("format_data_id", true);
    }

    // On Android 7.x, wraps the toast's internal handler so exceptions while dispatching are swallowed
    public static void patchToastHandler(Toast toast) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean affected;
        if (sdkInt != 25 && sdkInt != 24) {
            affected = false;
        } else {
            affected = true;
        }

        if (affected) {
            try {
                // Replaces the handler held by the toast's internal TN object with a SafeHandler
                // that wraps it. Only messages sent through that field after the swap are guarded,
                // so this must run before the toast is shown.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Object tn = tnField.get(toast);
                Handler handler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new SafeHandler(handler));
            } catch (Exception e) {
                ;
            }
        }

    }

    @Deprecated
    public static boolean isFirstLogin() {
        return SpUtils.getBoolean2("first_login", true);
    }

    public static boolean isLoggedIn() {
        UserInfo userInfo = AppConfig.userInfo;
        // The local user held by LocalUserStore counts as not logged in even when a token is
        // present. A non-empty token is also required.
        return userInfo != null
                && !TextUtils.equals(userInfo.userId, LocalUserStore.LocalUserStoreHolder.instance.currentUser.userId)
                && !TextUtils.isEmpty(AppConfig.userInfo.token);
    }

    /**
     * Holds the last accepted tap time for each key; entries are never removed.
     */
    private static final java.util.Map<String, Long> lastClickTimes = new java.util.HashMap<>();

    /**
     * A tap on the control named key counts only when the last counted tap on it was more than
     * 500 ms ago, so a double tap opens one screen.
     */
    public static synchronized boolean isValidClick(String key) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        // Rejected taps don't update the stored time: taps at 1000, 1400 and 1501 ms accept the
        // first and the third.
        if (last != null && now - last <= 500) {
            return false;
        }
        lastClickTimes.put(key, now);
        return true;
    }

    /** Writing shared pictures needs the storage permission before Android 10 only. */
    public static boolean needStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isMiuiOs() {
        return !TextUtils.isEmpty(WallpaperUtils.getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean shouldShowReview() {
        if (!SpUtils.getBoolean2("isShowReview", true)) {
            return false;
        } else {
            return SpUtils.getIntWithDefault("setWallpaperCount", 0) >= 2;
        }
    }

    public static long getInterstitialTime() {
        return SpUtils.getLongWithDefault("show_intertitial", 0L);
    }

    public static boolean isVivoOs() {
        return !TextUtils.isEmpty(WallpaperUtils.getSystemProperty("ro.vivo.os.version"));
    }

    public static String extractRgbColor(String value) {
        // The lookbehind requires "rgb=" just before exactly eight word characters, which are
        // returned without the prefix. "x&rgb=FF112233&y" gives "FF112233", while only seven
        // characters give "".
        String regex = "(?<=rgb=)(\\w){8}";
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(regex)) {
            Matcher matcher = Pattern.compile(regex).matcher(value);
            if (matcher.find()) {
                regex = matcher.group();
            } else {
                regex = "";
            }

            return regex;
        } else {
            return "";
        }
    }

    public static void tryShowReview(Activity activity) {
        if (shouldShowReview()) {
            // The WeakReference keeps the review request from holding the activity alive.
            WallpaperUtils.requestInAppReview(new WeakReference<>(activity));
        }

    }

    /**
     * The unchecked cast to T is erased, so any throwable, checked or not, is thrown without a
     * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Forwards messages to the wrapped handler and swallows exceptions thrown while dispatching. */
    public static class SafeHandler extends Handler {
        public Handler target;

        /**
         * The no-argument Handler constructor binds to the current thread's Looper, so this must
         * be built on a thread that has one.
         */
        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message message) {
            try {
                // super.dispatchMessage runs the message's callback or handleMessage, which
                // forwards to target; any Exception thrown there is dropped.
                super.dispatchMessage(message);
            } catch (Exception e) {
                ;
            }

        }

        @Override
        public void handleMessage(Message message) {
            Handler handler = this.target;
            if (handler != null) {
                handler.handleMessage(message);
            }

        }
    }
}

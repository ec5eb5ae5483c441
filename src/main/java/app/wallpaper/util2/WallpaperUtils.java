/*
 * Loads wallpaper previews through Glide with colour placeholders, saves and looks up wallpaper
 * images under legacy file paths and MediaStore content URIs, builds share and settings intents,
 * checks runtime and special permissions, reads the logged-in user's membership levels and formats
 * counts and dates, all as static methods on one class. Several methods keep process-wide state in
 * static fields, such as the cached process name and the cached log switch. The detail screen
 * receives its list through the UserData singleton rather than the Intent. Some calls depend on
 * order: the notification channel must exist before the foreground notification uses it, and the
 * per-process marker files written by createProcessFile and removed by deleteProcessFile are what
 * hasOtherProcessFiles counts.
 */
package app.wallpaper.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import java.util.function.Function;
import java.util.function.Supplier;
import com.smaato.sdk.log.Logger;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.res.ImageLoader;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.ParseBean;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.common.bean.WallPaperTag;
import com.prisanex.background.hd.common.bean.netbean.TreasureBox2;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.main.dialog.PermissionRequestDialog;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.TopicWallPagerActivity;
import com.prisanex.background.hd.usercenter.ui.activity.UpgradeSubscriptionActivity;

import app.base.AppContext;
import app.ads.network.HttpClient;
import app.ads.network.MainThreadCallback;
import app.ads.network.ResponseCallback;
import app.backup.sync.LoginManager;
import app.data.FavouriteManager;
import app.data.HistoryManager;
import app.data.PurchaseManager;
import app.data.bean.DataRecord;
import app.data.bean.DbWallPaperRecord;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.FavouriteWallPager;
import app.download2.StorageUtils;
import app.module.event.PostEventTask;
import app.startup.AppConfig;
import app.startup.UserData;
import app.storage.image.ImageRequestManager;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import app.storage.prefs.FetchCallback;
import app.storage.prefs.ReviewFlowListener;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperSaveConsumer;
import app.ui.util.AppUtils;
import app.ui.util.SilentMediaScanListener;
import app.wallpaper.reflect.SystemPropertiesHelper;
import permission.overlay.OverlayPermission;
import permission.overlay.VivoHelper;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.zip.ZipFile;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 工具类
 */
public class WallpaperUtils {

    public static String ossKeyPrefix;
    public static String cachedLabel;
    public static String cachedTag;

    /**
     * Registers the channel with id "channel_id" that showSilentForegroundNotification posts to,
     * and does nothing below API 26, where channels do not exist. Importance is high, but sound is
     * cleared and vibration turned off, so notifications on this channel appear without noise.
     * Calling it again with the same id does not create a second channel.
     */
    public static void createSilentForegroundChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            final NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            String description = "Test Description";
            channel.setDescription(description);
            channel.setLightColor(Color.GREEN);
            channel.setName("channel_name");
            // Passing null for both the sound and its attributes removes the channel's sound
            // entirely instead of falling back to the default tone.
            channel.setSound(null, null);
            channel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 分享图片到Line
     *
     * @param context 上下文
     * @param path 图片地址
     */
    public static void shareToLine(Context context, String path) {
        try {
            // The image path becomes the tail of a custom-scheme URI that the receiving app
            // resolves; nothing in the path is encoded here.
            String line = "line://msg/image/" + path;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(line));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context opens the new screen in its own task.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取壁纸文件
     *
     * @param bean     壁纸数据
     * @param callback 回调
     */
    @SuppressLint("CheckResult")
    public static void fetchWallpaperFile(WallPaperBean bean, final FetchCallback callback) {
        // Resolves a local copy of the bean's wallpaper and hands it to WallpaperSaveConsumer on
        // the main thread. The lookup and any download run on RxJava's computation scheduler: a
        // previous download recorded in HistoryManager is reused when it still exists, otherwise
        // the image is loaded as a bitmap by app.storage.prefs.WallpaperUtils.loadBitmap and
        // stored through saveBitmapToFile. The consumer receives a File, a content Uri or an empty
        // string when nothing could be saved.
        String originImageUrl = bean.wallpaper.image.url;
        // One-element array so the map function, which runs on another thread, can tell the
        // consumer whether an existing copy was found: true means a reused copy, false means a
        // fresh save or a failure. WallpaperSaveConsumer reads it after the value arrives on the
        // main thread.
        final boolean[] isExists = new boolean[1];  //是否查询到了文件
        // Throws NullPointerException with the message "item is null" when the image URL is null,
        // before any work is scheduled.
        Objects.requireNonNull(originImageUrl, "item is null");
        Observable observable = io.reactivex.Observable.just(originImageUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()) //执行的线程
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object value) throws Exception {
                        DataRecord item = HistoryManager.getInstance().findByUid(bean.uid);
                        // A history record with a non-empty remoteUid means this uid was saved
                        // before; remoteUid holds a file path under legacy storage and a content
                        // URI otherwise.
                        if (item != null && !TextUtils.isEmpty(item.remoteUid)) { //已经下载过
                            if (StorageUtils.isLegacyStorage()) {
                                File file = new File(item.remoteUid);
                                // File.length returns 0 for a missing file as well as an empty
                                // one, so a deleted download falls through to a fresh save.
                                if (file.length() > 0) {
                                    isExists[0] = true;
                                    return file;
                                }
                            } else {
                                // Under scoped storage only the URI prefix is checked; the
                                // MediaStore row behind it is not queried at this point.
                                if (item.remoteUid.startsWith("content")) {
                                    isExists[0] = true;
                                    return Uri.parse(item.remoteUid);

                                }
                            }
                        }

                        // Download and save errors are caught so the stream still emits a value;
                        // result stays null in that case.
                        Object result = null;
                        try {
                            result = WallpaperUtils.saveBitmapToFile(app.storage.prefs.WallpaperUtils.loadBitmap(bean.wallpaper.image.url));
                        } catch (Exception e) {
                            e.toString();
                        }

                        // RxJava 2 does not allow map to return null, so a failed save is passed
                        // on as an empty string, which is what the consumer receives instead of a
                        // File or Uri.
                        return result == null ? "" : result;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        WallpaperSaveConsumer consumer = new WallpaperSaveConsumer(bean, callback, isExists);
        // Errors that escape the map function go to RxJava's missing-handler consumer, which
        // reports them through RxJavaPlugins rather than to the callback.
        Consumer onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
        io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        Consumer onSubscribe = io.reactivex.internal.functions.Functions.emptyConsumer();
        // Subscribing starts the work; the returned Disposable is not kept, so nothing here
        // cancels the chain once it has started.
        observable.subscribe(consumer, onError, onComplete, onSubscribe);
    }

    /**
     * 分享图片到 twitter
     *
     * @param context 上下文
     * @param path 图片地址
     */
    public static void shareToTwitter(Context context, String path, String plainTxt) {
        try {
            // Sends an image plus text to one fixed composer activity by explicit class name; if
            // that app is missing, startActivity throws and the catch below swallows it.
            File file = new File(path);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setClassName("com.twitter.android", "com.twitter.composer" +
                    ".ComposerActivity");
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() +
                                ".fileprovider",
                        file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            intent.putExtra(Intent.EXTRA_TEXT, plainTxt);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float dpToPx(final float dp) {
        // Adds 0.5 so callers that cast the result to int round to the nearest pixel instead of
        // truncating: 5 dp at density 2.75 is 13.75 px, plus 0.5 gives 14.25, which the cast turns
        // into 14 instead of 13. Callers that keep the float see the 0.5 offset in the value.
        return dp * AppContext.getApp().getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 判断颜色与白色的对比度是否不低于 3
     *
     * @param color 颜色
     * @return true-深色
     */
    public static boolean isDarkColor(@ColorInt int color) {

        // Each channel is scaled to 0..1 and linearised with the sRGB transfer curve before
        // luminance is taken, so the weights below apply to linear light.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;

        r = r < 0.03928f ? r / 12.92f : (float) Math.pow((r + 0.055f) / 1.055f, 2.4f);
        g = g < 0.03928f ? g / 12.92f : (float) Math.pow((g + 0.055f) / 1.055f, 2.4f);
        b = b < 0.03928f ? b / 12.92f : (float) Math.pow((b + 0.055f) / 1.055f, 2.4f);

        // Relative luminance with the Rec. 709 weights, which sum to 1: black gives 0 and white
        // gives 1.
        float l = 0.2126f * r + 0.7152f * g + 0.0722f * b;

        l += 0.05f;

        // Contrast ratio against white is (1.0 + 0.05) / (L + 0.05). Worked values: black gives
        // 1.05 / 0.05 = 21, and grey 128,128,128 has L about 0.216 and a ratio about 3.9, so both
        // count as dark; white gives 1.05 / 1.05 = 1 and does not.
        float c = 1.05f / l;

        // l lies between 0.05 and 1.05, so c lies between 1 and 21 and is never negative; the abs
        // call does not change it.
        return Math.abs(c) >= 3;
    }

    /**
     * 判断本地文件是否已准备好
     *
     * @param path 文件key
     * @return true-存在
     */
    public static boolean isLocalFileReady(@NonNull String path) {
        // Legacy storage treats every string as a file path, content URIs included; a length above
        // zero means the file exists and is not empty.
        if (StorageUtils.isLegacyStorage()) {
            return com.blankj.utilcode.util.FileUtils.getLength(path) > 0;
        }

        // Under scoped storage a content URI is checked through its MediaStore DATA column by
        // isUriFileExists, which tests existence but not size, so an empty file still counts as
        // ready on this path.
        if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            return isUriFileExists(Uri.parse(path));
        }

        return com.blankj.utilcode.util.FileUtils.getLength(path) > 0;
    }

    /**
     * 启动静默进程的foreground notification
     *
     * @param context
     */
    public static void showSilentForegroundNotification(final Context context) {
        // Below API 26 nothing is posted and startForeground is not called, so a service relying
        // on this stays a background service there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // This must be the id created in createSilentForegroundChannel, which has to run first on API
        // 26+.
        String channelId = "channel_id";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,
                        channelId);
        // The texts and the small icon come from fixed resource ids. The context is cast to
        // Service when startForeground runs, so any other Context throws ClassCastException after
        // the notification has been built.
        mBuilder.setContentTitle(context.getString(com.tapjoy.sdk.R.string.app_name))
                .setContentText(AppContext.getApp().getResources().getString(2131821016))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setSmallIcon(2131623936);

        // With a fixed id, a later startForeground call using the same id replaces the shown
        // notification instead of adding another.
        final int NOTIFICATION_ID = 10001;
        ((Service)context).startForeground(NOTIFICATION_ID, mBuilder.build());
        final String msg = "silentForegroundNotification: \tNOTIFICATION_ID \t" + mBuilder;
    }

    /**
     * 获取系列信息
     *
     * @param type               类别
     * @param notFinishedSerials 没完结系列数
     * @param finishedSerials    完结系列数
     * @return
     */
    public static String getSerializeStatusText(String type, int notFinishedSerials, int finishedSerials) {

        // Both strings stay empty for any type other than the two keys below, so an unknown type
        // returns an empty string through the next check.
        String typeStr = "";
        String countStr = "";

        if (TextUtils.equals("item_group_serialize_status_finished", type)) {
            typeStr = AppContext.getApp().getString(2131821192);
            // The count is formatted into a resource pattern with the default locale; the label
            // and the pattern come from fixed string resources.
            countStr = String.format(Locale.getDefault(),
                    AppContext.getApp().getString(2131821196),
                    finishedSerials);
        } else if (TextUtils.equals("item_group_serialize_status_not_finished", type)) {
            typeStr = AppContext.getApp().getString(2131821193);
            countStr = String.format(Locale.getDefault(),
                    AppContext.getApp().getString(2131821195),
                    notFinishedSerials);
        }

        if (TextUtils.isEmpty(typeStr)) {
            return countStr;
        }

        // The count for the given type decides this. When it is 0, only the type label is
        // returned.
        if ((TextUtils.equals("item_group_serialize_status_finished", type) ? finishedSerials : notFinishedSerials) == 0) {
            return typeStr;
        }

        // Worked case: type finished with finishedSerials 5 returns the label, a middle dot and
        // the formatted count; with 0 the label alone was already returned above.
        return String.format("%s · %s", typeStr, countStr);
    }

    /**
     * 打开壁纸详情页
     *
     * @param context        上下文
     * @param imageView      点击的ImageView
     * @param map            数据集参数
     * @param data           原始数据集
     * @param isPersonalized 是否个性化数据
     */
    public static void openWallpaperDetail(Activity context, View imageView,
                                           HashMap<String, Object> map,
                                           List<WallPaperBean> data, boolean isPersonalized) {
        // Forwards to startDetailActivity with no topic offer and clickFromMain false.
        startDetailActivity(context, map, data, isPersonalized, null, false);
    }

    /**
     * 调整Date格式为yyyy/MM/dd
     *
     * @param date 壁纸数据
     * @return 时间显示
     */
    public static String formatDate(long date) {
        // Formats the epoch-millisecond value in the device's time zone; the catch turns any
        // formatting failure into an empty string.
        try {
            Date dat = new Date(date);
            return com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy/MM/dd").format(dat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * The map must hold an Integer under "key_wallPaper_postion": a missing key fails the unboxing
     * with NullPointerException and another type fails the cast. The key is removed from the
     * caller's own map before the copy, so the caller keeps a map without it afterwards, and the
     * position travels as an Intent extra instead.
     */
    public static void startDetailActivity(Activity context,
                                           HashMap paramsMap,
                                           List datas, boolean isPersonalized,
                                           TopicOffer offer, boolean clickFromMain) {
        Intent intent = new Intent(context, DetailWallPaperActivity.class);
        // 显示壁纸的位置
        int position = (int) paramsMap.get("key_wallPaper_postion");
        paramsMap.remove("key_wallPaper_postion");
        HashMap newMap = new HashMap(paramsMap);
        intent.putExtra("key_wallPaper_postion", position);
        intent.putExtra("isPersonal", isPersonalized);
        intent.putExtra("KEY_FROM_MAIN", clickFromMain);

        if (offer != null) {
            intent.putExtra("key_topic_offer", offer);
        }
        // 数据集通过共享单例传给详情页
        UserData data = UserData.Holder.INSTANCE;
        // The list and extras are stored on the UserData singleton before the activity starts; a
        // second call before the detail screen reads them replaces both, and the list is stored by
        // reference.
        data.wallpapers = datas;
        data.extras = newMap;
        context.startActivity(intent);
    }

    /**
     * 格式化数量，如 1.2K、3M
     *
     * @param count 数量
     * @return 显示文本
     */
    public static String formatCount(long count) {

        // Values below 1000, negatives included, are returned as plain digits.
        if (count < 1000) {
            return String.valueOf(count);
        }

        // Thousands: exact multiples use an integer suffix, so 2000 gives "2K", and 1500 gives
        // "1.5K". When the remainder is 1 to 99, 0.1 is added before one-decimal formatting, so
        // 1020 becomes 1.12 and shows as "1.1K" instead of "1.0K".
        if (count < 1000 * 1000) {
            long remainder = count % 1000;
            if (remainder == 0) {
                return String.format(Locale.getDefault(), "%dK", count / 1000);
            }

            if (remainder < 100) {
                float _count = ((float) count * 1) / 1000 + 0.1f;
                return String.format(Locale.getDefault(), "%.1fK", _count);
            }

            return String.format(Locale.getDefault(), "%.1fK", ((float) count * 1) / 1000);
        }

        // Millions up to 999,999,999 follow the same rules with a divisor of 1,000,000: 3,000,000
        // gives "3M", 2,500,000 gives "2.5M" and 1,000,050 becomes 1.10005, shown as "1.1M". Float
        // division keeps about seven significant digits, more than one decimal place shows.
        if (count < 1000 * 1000 * 1000) {
            long remainder = count % (1000 * 1000);
            if (remainder == 0) {
                return String.format(Locale.getDefault(), "%dM", count / (1000 * 1000));
            }

            if (remainder < 100) {
                float _count = ((float) count * 1) / (1000 * 1000) + 0.1f;
                return String.format(Locale.getDefault(), "%.1fM", _count);
            }

            return String.format(Locale.getDefault(), "%.1fM", ((float) count * 1) / (1000 * 1000));
        }

        // From one billion up there is no larger suffix, so the count stays in millions:
        // 2,000,000,000 gives "2000M" and 1,234,500,000 gives "1234.5M".
        long remainder = count % (1000 * 1000);
        if (remainder == 0) {
            return String.format(Locale.getDefault(), "%dM", count / (1000 * 1000));
        }

        if (remainder < 100) {
            float _count = ((float) count * 1) / (1000 * 1000) + 0.1f;
            return String.format(Locale.getDefault(), "%.1fM", _count);
        }

        return String.format(Locale.getDefault(), "%.1fM", ((float) count * 1) / (1000 * 1000));
    }

    /**
     * 触发评论
     *
     * @param reference 父Activity
     */
    public static void requestInAppReview(WeakReference<Activity> reference) {
        // With the notify switch off the weak reference is cleared so it no longer points at the
        // activity, and no review flow starts.
        if (!AppConfig.notifyEnabled) {
            reference.clear();
            return;
        }
        Context context = AppContext.getApp();
        // The Play Core dialog wrapper activity is enabled at runtime before the flow starts, and
        // DONT_KILL_APP keeps this process alive while the component state changes. The component
        // is looked up under this app's own package, so it is the copy merged into this app's
        // manifest.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(),
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // getApplicationContext can return null for some contexts, so the app context itself is
        // the fallback.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        ReviewManager manager = ReviewManagerFactory.create(applicationContext);
        ReviewFlowListener listener = new ReviewFlowListener(reference, manager);
        // requestReviewFlow completes asynchronously; ReviewFlowListener gets the result later
        // together with the weak activity reference and the manager, so the activity can be
        // collected while the request is pending.
        manager.requestReviewFlow().addOnCompleteListener(listener::handleReviewResult);
    }

    /**
     * Favourites use the short K/M form from formatCount while downloads are written in full with
     * grouping: 1500 favourites and 1234567 downloads put "1.5K" and "1,234,567" into their
     * resource patterns, joined by a middle dot. The grouping separator follows the default locale
     * because DecimalFormat is created without one.
     */
    public static String formatStatsLine(int favoriteCount, long downloadCount) {
        String formatFavorite = String.format(AppContext.getApp().getString(2131821288),
                formatCount(favoriteCount));
        String formatDownload = String.format(AppContext.getApp().getString(2131821206),
                new DecimalFormat("#,###").format(downloadCount));

        // A download count of zero or below leaves only the favourite part.
        if (downloadCount > 0) {
            return String.format("%s · %s", formatFavorite, formatDownload);
        }

        return formatFavorite;
    }

    /**
     * 打开专辑activity
     *
     * @param context 上下文
     * @param view    共享元素，可为空
     * @param bean    专辑数据
     */
    public static void openTopicActivity(Activity context, View view, WallPaperBean bean) {
        // openTopicPage fills the same three extras under the same keys, so both entry points give
        // the topic screen identical input.
        Intent intent = new Intent(context, TopicWallPagerActivity.class);
        intent.putExtra("key_topic_typec0de", bean.typeCode);
        intent.putExtra("key_topic_url", bean.thumbnail);
        intent.putExtra("key_topic_title", bean.title);
        if (view != null) {
            // The shared element transition pairs the clicked view with the view named "tag" in
            // the topic screen; without a view the screen opens with the default animation.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context, view, "tag");
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 格式化最后更新时间，仅对有会员的登录用户显示
     *
     * @param date 时间戳
     * @return 显示文本
     */
    public static String formatUpdateDate(long date) {
        // Only logged-in users with an active membership and a positive timestamp get text;
        // everyone else gets an empty string. SimpleDateFormat is created per call, so concurrent
        // calls do not share a formatter, and it formats in the device time zone.
        if (!hasActiveMembership() || date <= 0) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = sdf.format(new java.util.Date(date));
        return String.format(AppContext.getApp().getString(2131820748), datetime);
    }

    /**
     * 打开特辑壁纸
     */
    public static void openTopicPage(Activity activity, String typeCode, String thumbnail, String title) {
        Intent intent = new Intent(activity, TopicWallPagerActivity.class);
        intent.putExtra("key_topic_typec0de", typeCode);
        intent.putExtra("key_topic_url", thumbnail);
        intent.putExtra("key_topic_title", title);
        activity.startActivity(intent);
    }

    /** Opens a category's wallpapers (CategoryDetailActivity); the source goes in as the page's kind. */
    public static void openCategoryPage(Activity activity, String typeCode, String title, String source) {
        com.prisanex.background.hd.module.CategoryDetailActivity.startActivity(activity, typeCode, source, title);
    }

    /**
     * 获取boolean值
     *
     * @return value or defaultValue
     */
    public static boolean getBooleanPreference(Context application, String group, String key, boolean defaultValue) {
        // Reads a boolean through the preference content provider: buildPreferenceUri type 105
        // builds a /boolean/ URI that already carries the default. A null cursor or one with no
        // row returns defaultValue; otherwise the "SPCOLUMNNAME" text goes through
        // Boolean.valueOf, which gives true only for "true" in any letter case and false for
        // anything else, null included.
        Uri uri = buildPreferenceUri(application, 105, group, key, defaultValue);
        ContentResolver contentResolver = application.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defaultValue;
        }

        boolean result = defaultValue;
        if (cursor.moveToNext()) {
            result = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("SPCOLUMNNAME")));
        }
        cursor.close();
        return result;
    }

    /**
     * 订阅中心
     *
     * @param showType 展示类型
     */
    public static void openSubscriptionPage(int showType) {
        // Launched from the application object, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the start to be accepted.
        Intent intent = new Intent(WallpaperApplication.instance, UpgradeSubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showTypeKey", showType);
        WallpaperApplication.instance.startActivity(intent);
    }

    /**
     * Cache for getProcessName shared by every caller in this process; a null or empty value makes
     * the next call look the name up again.
     */
    @Nullable
    public static String processName;

    /**
     * 获取processName
     *
     * @param context Context
     * @return 进程名
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {

        // Tries sources from cheapest to costliest and caches the first non-empty result: the
        // cached value, Application.getProcessName on API 28 and up, the hidden
        // ActivityThread.currentProcessName by reflection, and finally a scan of running processes
        // for this pid.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? Application.getProcessName() : null;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        String name = null;
        try {
            // Reflection on a hidden platform method; any failure, including the method being
            // blocked or absent, is caught as Throwable and leaves name null.
            @SuppressLint("PrivateApi") final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                name = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        processName = name;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // A null context skips the scan; the scan matches entries from getRunningAppProcesses
        // against this process's pid.
        if (context != null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                        if (procInfo.pid == pid) {
                            processName = procInfo.processName;
                            return processName;
                        }
                    }
                }
            }
        }

        // Nothing was found, so the cache gets the reflection result again, which is null or empty
        // at this point, and the next call retries every source.
        processName = name;
        return processName;
    }

    /**
     * Rethrows t if it is an {@link VirtualMachineError}, {@link ThreadDeath}, {@link LinkageError}, or {@link AssertionError}.
     *
     * @param t the Throwable to check
     */
    public static void rethrowIfFatal(@NonNull Throwable t) {
        // Rethrows the listed fatal types unchanged and returns normally for everything else, so a
        // catch-all block can call this first and then handle ordinary exceptions.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }

        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }

        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }

        if (t instanceof AssertionError) {
            throw (AssertionError) t;
        }
    }

    /**
     * 将颜色亮度降为 60%
     *
     * @param baseColor 原颜色
     * @return 变暗后的颜色
     */
    public static int darkenColor(@ColorInt int baseColor) {
        // Scales only the HSV value channel to 60 percent, keeping hue and saturation: pure red
        // #FF0000 has value 1.0 and becomes 0.6, which is #990000. This HSVToColor overload
        // returns an opaque colour, so any alpha in baseColor is lost.
        int darkColor;
        float factor = 0.6f;
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= factor;
        darkColor = Color.HSVToColor(hsv);
        return darkColor;
    }

    /**
     * 获取Glide请求工具
     *
     * @param context Context
     * @return 请求管理器
     */
    @NonNull
    public static ImageRequestManager getGlideRequestManager(@NonNull Context context) {
        // Glide.with returns the request manager bound to the context's lifecycle; the cast
        // succeeds only when Glide is set up to produce ImageRequestManager instances, otherwise
        // it throws ClassCastException.
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    /**
     * Create request params for the main item list.
     *
     * @param mainItem  set the params, cannot be null
     * @param source    set source, cannot be null
     * @return request params
     */
    public static HashMap<String, Object> buildMainItemParams(@NonNull MainItem mainItem, @NonNull String source) {
        // Both cursors and the type code come from the item; the page size is fixed at 12 and the
        // source string goes in under "key_wallPaper_url".
        HashMap<String, Object> params = new HashMap<>();
        params.put("maxCursor", mainItem.maxCursor);
        params.put("minCursor", mainItem.minCursor);
        params.put("size", 12);
        params.put("typeCode", mainItem.typeCode);
        params.put("key_wallPaper_url", source);
        return params;
    }

    /**
     * get a {@link ImageRequestManager} object associated with the context of view.
     *
     * @param view View, cannot be null
     * @return request manager
     */
    @NonNull
    public static ImageRequestManager getRequestManagerForView(@NonNull View view) {
        // Glide finds the fragment or activity that holds the view (the application's manager
        // off the main thread).
        return (ImageRequestManager) com.bumptech.glide.Glide.with(view);
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return 包名
     */
    public static String getAppPackageName(Context context) {
        try {
            // Goes through PackageManager and returns the package name it reports for this app;
            // any failure, such as NameNotFoundException, yields null, which isMainProcess treats
            // as not main.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 进程文件存储根目录
     */
    public static String getProcessDirPath(Context context) {

        // Picks the external cache directory when external storage is mounted or built in, and
        // falls back to the internal cache directory when that returns null. The result is
        // "<cache>/process", created here if missing; if both directories are null the path starts
        // with the text "null".
        StringBuilder cachePath = new StringBuilder();
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            file = context.getExternalCacheDir();
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        cachePath.append(file != null ? file.getAbsolutePath() : null);

        String processDirPath = cachePath.append(File.separator).append("process").toString();
        // Logged at error level on every call, and createProcessFile, deleteProcessFile and
        // hasOtherProcessFiles each call this method.
        android.util.Log.e("appproc", "process dir:" + processDirPath);
        File dir = new File(processDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return processDirPath;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Display.getMetrics reports the area available to the app, which on devices with
        // navigation or cutout areas can be smaller than the physical panel; getScreenWidth below
        // works the same way.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;

    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;

    }

    /**
     * 获取string值
     *
     * @return value or defaultValue
     */
    public static String getStringPreference(Context application, String group, String key, String defaultValue) {
        // String counterpart of getBooleanPreference using type 100: the default is embedded in
        // the URI and returned unchanged when the cursor is null or has no row; otherwise the
        // column value is returned as stored, which may be null.
        Uri uri = buildPreferenceUri(application, 100, group, key, defaultValue);
        ContentResolver contentResolver = application.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defaultValue;
        }

        String result = defaultValue;
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("SPCOLUMNNAME"));
        }
        cursor.close();
        return result;
    }

    /**
     * Runs the getprop tool with the key appended to the command and returns the first line of its
     * output, or null when starting the process or reading throws, and also null when the output
     * has no line at all.
     */
    public static String getSystemProperty(String key) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed here and again in finally; closing an already closed reader has
            // no effect.
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * @param view   目标View
     * @param offsetX 水平偏移
     * @param offsetY 垂直偏移
     * @return View 在窗口中的区域减去偏移
     */
    public static Rect getViewRect(View view, int offsetX, int offsetY) {
        // Uses window coordinates and the measured size, so the view must have been measured.
        // Worked case: a view at (100, 200) in its window, measured 50 by 40, with offsets 10 and
        // 20 gives Rect(90, 180, 140, 220).
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        rect.offset(-offsetX, -offsetY);
        return rect;
    }

    /**
     * Opens a vendor permission screen for this app, and the result comes back through
     * onActivityResult with the given request code. Models whose name contains "Y85" but not
     * "Y85A", or contains "Y53L", get the tabbed permission activity with tab "1"; every other
     * model, and any failure launching the tabbed screen, goes to openSoftPermissionDetail.
     */
    public static void openVivoPermissionSettings(Activity activity, int code) {

        try {
            Intent intent;

            //vivo Y85 (except Y85A) and Y53L
            if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("Y53L")) {
                intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                intent.putExtra("packagename", activity.getPackageName());
                intent.putExtra("tabId", "1");
                activity.startActivityForResult(intent, code);
                return;
            } else {
                openSoftPermissionDetail(activity, code);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openSoftPermissionDetail(activity, code);
    }


    /**
     * Tries the explicit per-app permission detail activity first; if starting it throws, for
     * example because that activity does not exist, the intent from VivoHelper.getPermissionIntent
     * is tried. A failure of the second attempt is ignored, so the caller may get no result at
     * all.
     */
    public static void openSoftPermissionDetail(Activity activity, int code) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            intent.setAction("secure.intent.action.softPermissionDetail");
            intent.putExtra("packagename", activity.getPackageName());
            activity.startActivityForResult(intent, code);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity.startActivityForResult(VivoHelper.getPermissionIntent(activity), code);
        } catch (Exception e) {

        }


    }

    /**
     * Only logged-in users whose animationLevel is exactly 10 qualify; the login check runs first,
     * so getCurrentUser is not reached for a logged-out user.
     */
    public static boolean isPremiumUser() {
        return AppUtils.isLoggedIn() && LoginManager.Holder.INSTANCE.getCurrentUser().animationLevel == 10;
    }

    /**
     * 判断当前壁纸是否用户自己喜爱的
     *
     * @param wallpaperBean 壁纸数据
     * @return 是否用户自己喜爱的壁纸
     */
    public static boolean isFavouriteWallpaper(WallPaperBean wallpaperBean) {

        // In the first-login state without an account the answer comes from the local favourites
        // table, where a row with this uid and Status 2 means favourite. Otherwise the bean's own
        // isCollection flag decides, and a null bean is never a favourite.
        if (AppUtils.isFirstLogin() && !AppUtils.isLoggedIn()) {
            if (wallpaperBean != null) {

                // The query runs on the calling thread, so on the main thread it blocks for the
                // database read; only whether the list is empty matters.
                org.greenrobot.greendao.query.QueryBuilder query = FavouriteManager.getInstance().buildQuery(true);
                query.where(FavouriteWallPagerDao.Properties.Uid.eq(wallpaperBean.uid), new WhereCondition[0]);
                query.where(FavouriteWallPagerDao.Properties.Status.eq(2), new WhereCondition[0]);
                ArrayList list = (ArrayList) query.list();
                FavouriteWallPager collectionWallpaperData =
                        list.size() > 0 ? (FavouriteWallPager) list.get(0) : null;
                if (collectionWallpaperData != null) {
                    return true;

                } else {
                    return false;
                }

            }
            return false;
        }

        return null != wallpaperBean && wallpaperBean.isCollection;
    }

    /**
     * 判断另一种文件格式文件是否存在
     *
     * @param uri content
     * @return true-存在
     */
    public static boolean isUriFileExists(Uri uri) {

        // Resolves the URI to its MediaStore DATA path and checks that a file exists there. A null
        // cursor, no row, a null path or any exception all give false; the finally block closes
        // the cursor when the early close was skipped.
        Cursor cursor = null;
        boolean fileExists = false;
        String path = null;
        try {
            cursor = AppContext.getApp().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                cursor.close();
                if (com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
                    fileExists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return fileExists;
    }

    /**
     * 判断本地文件是否存在（路径或URI）
     *
     * @param path 文件路径
     * @return true-存在
     */
    public static boolean isLocalFileExists(@NonNull String path) {
        // Same routing as isLocalFileReady but only checks existence, so an empty file counts as
        // existing here.
        if (StorageUtils.isLegacyStorage()) {
            return com.blankj.utilcode.util.FileUtils.isFileExists(path);
        }

        if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            return isUriFileExists(Uri.parse(path));
        }

        return com.blankj.utilcode.util.FileUtils.isFileExists(path);
    }

    public static void scanImageFile(String mediaPath) {
        // Asks the media scanner to index one file as an image so gallery apps can list it;
        // SilentMediaScanListener receives the completion callback.
        MediaScannerConnection.scanFile(WallpaperApplication.instance,
                new String[]{mediaPath},
                new String[]{"image/*"},
                SilentMediaScanListener.INSTANCE);
    }


    /**
     * 当前进程文件夹下不止一个文件，则认为是多进程
     *
     * @param context
     * @return true-存在其他进程的文件
     */
    public static boolean hasOtherProcessFiles(Context context) {
        // Counts files in the process directory whose name differs from this process's name;
        // createProcessFile writes one such file per process name. A marker left by a process that
        // ended without deleteProcessFile is still counted. The flag starts as true, so an
        // exception while listing reports other processes as present.
        String processDiskPath = getProcessDirPath(context);
        boolean hasOthers = true;
        try {
            String processName = getProcessName(context);
            int size = 0;
            if (!TextUtils.isEmpty(processDiskPath)) {
                File file = new File(processDiskPath);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File file1 : files) {
                        if (file1.getName().equals(processName)) {
                            continue;
                        }
                        size++;
                    }
                }
            }
            // Zero foreign files, including an empty or missing directory, means no other process.
            if (size <= 0) {
                hasOthers = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasOthers;
    }


    /**
     * 是否开启来电启动页
     */
    public static boolean isIncomingSplashEnabled() {
        // Defaults to false; the two extra flags are passed to SpUtils.getBooleanWithSource as
        // they stand.
        return SpUtils.getBooleanWithSource("keyOpenIncomingSplash", false, true, true);
    }

    /**
     * Returns true if the activity's manifest orientation is allowed.
     *
     * @param activity the Activity in which this feature is needed
     * @return true if the manifest orientation of the activity is allowed, false otherwise
     * @see Activity#getRequestedOrientation()
     */
    public static boolean isActivityOrientationAllowed(@NonNull final Activity activity) {
        // Reads the activity's manifest orientation from PackageManager; an activity missing from
        // the manifest counts as allowed. The tablet test for SCREEN_ORIENTATION_BEHIND is
        // smallestScreenWidthDp of at least 600, evaluated only when that case is reached.
        final ActivityInfo activityInfo;
        try {
            final PackageManager packageManager = activity.getPackageManager();
            activityInfo = packageManager.getActivityInfo(
                    new ComponentName(activity, activity.getClass()), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return true;
        }
        return isOrientationAllowed(activityInfo.screenOrientation, () -> activity.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    /**
     * Returns true if the given orientation is allowed.
     *
     * @param activityOrientation the orientation in which you want your Activity to be started
     * @param tabletChecker       true if the device is a tablet, false otherwise
     * @return true if the orientation is allowed, false otherwise
     * @see Activity#getRequestedOrientation()
     */
    public static boolean isOrientationAllowed(final int activityOrientation,
                                               @NonNull final Supplier<Boolean> tabletChecker) {
        // USER_LANDSCAPE, USER_PORTRAIT and LOCKED are accepted here; every other value goes to
        // checkOrientationAllowed.
        switch (activityOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                return true;
            default:
                return checkOrientationAllowed(activityOrientation, tabletChecker);
        }
    }

    public static boolean isMainProcess(Context context) {
        // An app's main process is named after its package while additional processes carry other
        // names, so equality with the package name identifies the main one; a null package name
        // gives false.
        String mainProcessName = getAppPackageName(context);
        String currentProcessName = getProcessName(context);
        if (mainProcessName != null) {
            return mainProcessName.equals(currentProcessName);
        }
        return false;
    }

    /**
     * Fixed orientations, including NOSENSOR and the sensor-limited and reversed ones, return
     * true; BEHIND returns the supplier's answer; every remaining value, such as UNSPECIFIED,
     * SENSOR, USER, FULL_SENSOR or FULL_USER, returns false.
     */
    @SuppressLint("SwitchIntDef")
    public static boolean checkOrientationAllowed(final int activityOrientation,
                                                  @NonNull final Supplier<Boolean> tabletSupplier) {
        switch (activityOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                return tabletSupplier.get();
            default:
                return false;
        }
    }

    /**
     * Check the activity's parent has orientation allowed as per implementation of the checker function
     *
     * @param activity        the Activity in which this feature is needed
     * @param orientationTest the function to check the android activity has the right orientation
     * @return the checker's result for the parent, false if the activity has no parent
     * @see Activity#getRequestedOrientation()
     * @see Activity#isChild()
     */
    public static boolean checkParentActivity(@NonNull Activity activity, @NonNull Function<Activity, Boolean> orientationTest) {
        if (activity.isChild()) {
            return orientationTest.apply(activity.getParent());
        } else {
            return false;//parents are not activities
        }
    }

    /**
     * Becomes true once isLogEnabled has read the system property; from then on the cached
     * logTagValue is used and the property is not read again in this process.
     */
    public static boolean logChecked = false;
    /**
     * Checked at the start of sendCollectLog; while it is false no log is sent.
     */
    public static boolean logEnabled = false;
    public static String logTagValue = "";

    /**
     * The property is read only on the first call in this process, so later changes to it are not
     * seen until the process restarts.
     */
    public static boolean isLogEnabled() {
        if (logChecked == false) {
            String value = "OFF";
            try {
                // Reads the property through the Method held in SystemPropertiesHelper.getMethod
                // with "OFF" as the default; any of the caught reflection failures keeps "OFF".
                // Only the exact text "ON" enables logging.
                value = (String) SystemPropertiesHelper.getMethod.invoke(null, "log.tag.NoxViewerLog", "OFF");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            logTagValue = value;
            logChecked = true;
        }

        return "ON".equals(logTagValue);
    }

    /**
     * 判断当前壁纸是否锁屏的
     *
     * @param wallpaperBean 壁纸数据
     * @return 是否需要解锁壁纸
     */
    public static boolean isWallpaperLocked(WallPaperBean wallpaperBean) {
        // The result is false only when all of these hold: the bean is priced
        // "wallpaper_price_not_free" with unitPrice above 0, it has not been bought, and its uid
        // is not in AppConfig.blockedKeywords. Every other case returns true, including a null bean
        // or a null price.
        boolean lock = false;
        // 首次登录且没有登录情况下的壁纸锁住
        if (AppUtils.isFirstLogin() && !AppUtils.isLoggedIn()) {
            // In the first-login state without an account, ownership is looked up in the local
            // PurchaseManager records by uid; the branch below uses the bean's isPurchase flag
            // instead.
            lock = !(wallpaperBean != null && null != wallpaperBean.price && TextUtils.equals("wallpaper_price_not_free",
                    wallpaperBean.price.code) && wallpaperBean.price.unitPrice > 0 && null == PurchaseManager.getInstance().findByUid(wallpaperBean.uid) && !AppConfig.blockedKeywords.contains(wallpaperBean.uid));
            return lock;
        }

        lock = !(wallpaperBean != null && null != wallpaperBean.price && TextUtils.equals("wallpaper_price_not_free",
                wallpaperBean.price.code) && wallpaperBean.price.unitPrice > 0 && !wallpaperBean.isPurchase && !AppConfig.blockedKeywords.contains(wallpaperBean.uid));
        return lock;
    }


    public static void sendCollectLog(final String message) {
        // While logEnabled is false the message is dropped, and the isLogEnabled call only
        // refreshes the cached property.
        if (!logEnabled) {
            isLogEnabled();
            return;
        }

        // The payload is a JSON object with a fixed sdkver value and the message under "data".
        org.json.JSONObject log = new org.json.JSONObject();
        try {
            log.put("sdkver", "1.3.0");
            log.put("data", message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HttpClient.instance is created on first use and reused by later calls.
        if (HttpClient.instance == null) {
            HttpClient.instance = new HttpClient();
        }
        HttpClient client = HttpClient.instance;
        String body = log.toString();

        // Neither outcome is passed on to the caller; both paths only call isLogEnabled again, so
        // a failed post is not retried.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {

                if (null != e) {
                    e.toString();
                }

                isLogEnabled();
                isLogEnabled();
            }

            @Override
            public void onSuccess(Response response, String data) {
                int responseCode = response.code();
                isLogEnabled();
            }
        };

        Request.Builder builder = new Request.Builder();
        builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body));
        builder.url("https://ads-collector.example/ssp/ws/sdk/mediation/ad/collect");
        Request request = builder.build();
        okhttp3.Call call = client.client.newCall(request);
        // enqueue sends the request asynchronously on OkHttp's own threads and returns at once;
        // MainThreadCallback receives the outcome together with the client and request.
        call.enqueue(new MainThreadCallback(client, callback, request));
    }

    public static boolean isRewardEnabled() {
        // The reward switch counts only when AppConfig.isShowExam is on; otherwise the result is
        // false whatever isRewardOpen holds.
        boolean flag = false;
        if (AppConfig.isShowExam) {
            flag = AppConfig.isRewardOpen;
        }
        return flag;
    }

    public static void postEvent(String messageStr) {
        // Runs PostEventTask on the utility library's shared IO thread pool and returns
        // immediately without a result.
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new PostEventTask(messageStr));
    }

    /**
     * 当前用户是否是活跃用户(有订阅或订阅变更的)
     *
     * @return true-活跃用户
     */
    public static boolean hasActiveMembership() {
        // Any non-zero subscription level or animation level counts.
        return AppUtils.isLoggedIn()
                && (LoginManager.Holder.INSTANCE.getCurrentUser().level != 0
                || LoginManager.Holder.INSTANCE.getCurrentUser().animationLevel != 0);
    }

    /**
     * @param color 颜色，为空时使用默认颜色
     * @return ColorDrawable
     */
    public static ColorDrawable createColorDrawable(String color) {
        // Null or empty text gives the default grey #cccccc. A "0x" prefix is rewritten to "#", so
        // "0xFF336699" becomes "#FF336699"; any other text Color.parseColor rejects throws
        // IllegalArgumentException to the caller.
        if (TextUtils.isEmpty(color)) {
            return new ColorDrawable(Color.parseColor("#cccccc"));
        }
        ColorDrawable colorDrawable = new ColorDrawable();

        if (color.startsWith("0x")) {
            color = "#" + color.substring(2);
        }

        colorDrawable.setColor(Color.parseColor(color));
        return colorDrawable;
    }

    /**
     * 是否订阅用户
     */
    /**
     * True when the device's Android is older than the app supports (the manifest's minSdkVersion,
     * 21); SubsFragment then skips the discount page.
     */
    public static boolean isAndroidNonSupport() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVipUserType() {
        // Only these four subscription levels count, and the login check comes first.
        return AppUtils.isLoggedIn() && (LoginManager.Holder.INSTANCE.getCurrentUser().level == 3
                || LoginManager.Holder.INSTANCE.getCurrentUser().level == 4
                || LoginManager.Holder.INSTANCE.getCurrentUser().level == 7
                || LoginManager.Holder.INSTANCE.getCurrentUser().level == 8);

    }

    public static GradientDrawable createGradientDrawable(String color, float[] radii) {
        // Returns null for empty text, unlike createColorGradient, which falls back to grey. radii
        // holds eight values, an x and a y radius for the top-left, top-right, bottom-right and
        // bottom-left corners in that order.
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();

        if (color.startsWith("0x")) {
            color = "#" + color.substring(2);
        }

        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadii(radii);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return drawable;
    }

    /**
     * Load {@link WallPaper} with dynamic corner.
     *
     * @param imageView  目标ImageView
     * @param wallPaper  壁纸
     * @param cornerType 圆角类型
     */
    public static void loadWallpaperImage(ImageView imageView, WallPaper wallPaper, RoundedCornersTransformation.CornerType cornerType) {
        // Every branch decodes as RGB_565, which uses two bytes per pixel and has no alpha. The
        // transformation center-crops and then rounds the corners chosen by cornerType with an 8
        // dp radius.
        com.bumptech.glide.load.DecodeFormat format = com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565;
        com.bumptech.glide.load.MultiTransformation transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCornersTransformation((int) dpToPx(8), 0, cornerType));
        // The full image URL is the first choice, replaced by the small litimg URL for every
        // corner type except TOP; when neither is set the source stays null.
        String source = null;
        if (wallPaper != null && wallPaper.image != null && !TextUtils.isEmpty(wallPaper.image.url)) {
            source = wallPaper.image.url;
        }

        if (wallPaper != null && wallPaper.litimg != null && !TextUtils.isEmpty(wallPaper.litimg.url)) {
            if (cornerType != RoundedCornersTransformation.CornerType.TOP) {
                source = wallPaper.litimg.url;
            }
        }
        if (wallPaper != null && wallPaper.image != null && !TextUtils.isEmpty(wallPaper.image.rgb)) {
            GradientDrawable colorDrawable;
            // The placeholder's rounding follows cornerType with a fixed 25 px radius: BOTTOM_LEFT
            // rounds only the last corner pair, BOTTOM_RIGHT the third pair, TOP the first two
            // pairs, ALL none, and any other type gets createColorGradient's uniform 25 px radius.
            if (cornerType == RoundedCornersTransformation.CornerType.BOTTOM_LEFT) {
                colorDrawable = createGradientDrawable(wallPaper.image.rgb,
                        new float[]{0, 0, 0, 0, 0, 0, 25, 25});
            } else if (cornerType == RoundedCornersTransformation.CornerType.BOTTOM_RIGHT) {
                colorDrawable = createGradientDrawable(wallPaper.image.rgb,
                        new float[]{0, 0, 0, 0, 25, 25, 0, 0});
            } else if (cornerType == RoundedCornersTransformation.CornerType.ALL) {
                colorDrawable = createGradientDrawable(wallPaper.image.rgb,
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            } else if (cornerType == RoundedCornersTransformation.CornerType.TOP) {
                colorDrawable = createGradientDrawable(wallPaper.image.rgb,
                        new float[]{25, 25, 25, 25, 0, 0, 0, 0});
            } else {
                colorDrawable = createColorGradient(wallPaper.image.rgb);
            }

            // For ALL no bitmap transformation is applied, so in that case Glide neither
            // center-crops nor rounds the image.
            if (cornerType != RoundedCornersTransformation.CornerType.ALL) {
                getRequestManagerForView(imageView)
                        .load(source)
                        .format(format)
                        .placeholder(colorDrawable)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            } else {
                getRequestManagerForView(imageView)
                        .load(source)
                        .format(format)
                        .placeholder(colorDrawable)
                        .into(imageView);
            }
        } else {
            // Without an rgb value no placeholder is set, so the view shows nothing until the
            // image arrives.
            if (cornerType != RoundedCornersTransformation.CornerType.ALL) {
                getRequestManagerForView(imageView)
                        .load(source)
                        .format(format)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            } else {
                getRequestManagerForView(imageView)
                        .load(source)
                        .format(format)
                        .into(imageView);
            }
        }

    }

    public static GradientDrawable createDefaultDrawable() {
        // The grey fallback for createColorGradient; the colour text is not empty, so that call
        // does not come back here again.
        return createColorGradient("#cccccc");
    }

    /**
     * Load {@link WallPaperBean}.
     * use DecodeFormat.PREFER_RGB_565 on API 25 and below
     *
     * @param imageView 目标ImageView
     * @param bean      壁纸数据
     */
    public static void loadBeanImage(ImageView imageView, WallPaperBean bean) {
        // A null bean returns before any request, leaving the ImageView showing whatever it held
        // from an earlier bind.
        com.bumptech.glide.load.DecodeFormat format = com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565;
        if (null == bean) {
            return;
        }

        com.bumptech.glide.load.MultiTransformation transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCornersTransformation((int) dpToPx(8), 0,
                        RoundedCornersTransformation.CornerType.ALL));
        String source = null;
        String rgb = null;
        // The image URL is the starting source; a local path that exists replaces it, otherwise a
        // thumbnail does, otherwise a litimg URL does, with the dynamic wallpaper's litimg taking
        // precedence over the static one.
        if (bean.wallpaper != null && bean.wallpaper.image != null && !TextUtils.isEmpty(bean.wallpaper.image.url)) {
            source = bean.wallpaper.image.url;
            rgb = bean.wallpaper.image.rgb;
        }

        // The existence check runs on the calling thread; for a content URI under scoped storage
        // it queries MediaStore through isUriFileExists.
        if (!TextUtils.isEmpty(bean.path) && isLocalFileExists(bean.path)) {
            source = bean.path;
        } else if (!TextUtils.isEmpty(bean.thumbnail)) {
            source = bean.thumbnail;
            rgb = AppUtils.extractRgbColor(source);
        } else {
            if (bean.wallpaper != null && bean.wallpaper.litimg != null && !TextUtils.isEmpty(bean.wallpaper.litimg.url)) {
                source = bean.wallpaper.litimg.url;
                rgb = bean.wallpaper.litimg.rgb;
            }
            if (bean.dynamicWallpaper != null && bean.dynamicWallpaper.litimg != null && !TextUtils.isEmpty(bean.dynamicWallpaper.litimg.url)) {
                source = bean.dynamicWallpaper.litimg.url;
            }
        }

        // The placeholder prefers the image's own rgb even when a thumbnail or litimg became the
        // source; only without it does the rgb gathered above, or grey, apply.
        if (bean.wallpaper != null && bean.wallpaper.image != null && !TextUtils.isEmpty(bean.wallpaper.image.rgb)) {

            GradientDrawable colorDrawable = createColorGradient(bean.wallpaper.image.rgb);
            // RGB_565 is forced only up to API 25; newer releases keep Glide's default decode
            // format.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                getRequestManagerForView(imageView)
                        .load(source)
                        .format(format)
                        .placeholder(colorDrawable)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            } else {
                getRequestManagerForView(imageView)
                        .load(source)
                        .placeholder(colorDrawable)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            }
        } else {

            GradientDrawable colorDrawable;
            if (TextUtils.isEmpty(rgb)) {
                colorDrawable = createColorGradient("#cccccc");
            } else {
                colorDrawable = createColorGradient(rgb);
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                getRequestManagerForView(imageView)
                        .load(source)
                        .placeholder(colorDrawable)
                        .format(format)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            } else {
                getRequestManagerForView(imageView)
                        .load(source)
                        .placeholder(colorDrawable)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                        .into(imageView);
            }
        }
    }

    /**
     * 创建颜色渐变
     */
    public static GradientDrawable createColorGradient(String color) {
        // Null or empty text falls back to grey; a "0x" prefix is rewritten to "#" as in
        // createColorDrawable, and other invalid text makes Color.parseColor throw. The corner
        // radius is 25 px and is not scaled by density.
        if (TextUtils.isEmpty(color)) {
            return createDefaultDrawable();
        }

        GradientDrawable colorDrawable = new GradientDrawable();
        if (color.startsWith("0x")) {
            color = "#" + color.substring(2);
        }

        colorDrawable.setColor(Color.parseColor(color));
        colorDrawable.setCornerRadius(25);
        colorDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return colorDrawable;
    }

    /**
     * Writes a message to the crash report log
     *
     * @param from message
     */
    public static void reportLaunchEvent(String from) {
        // Adds the text to the Crashlytics log, which is attached to later crash and non-fatal
        // reports; any exception from Crashlytics, for example when Firebase is not initialised in
        // this process, is ignored.
        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(from);
        } catch (Exception ignore) {

        }
    }

    public static Uri buildPreferenceUri(Context context, int type, String group, String key, Object value) {
        // The provider authority is read from a private preferences file; if none was stored,
        // StringBuilder appends the text "null" as the authority.
        SharedPreferences sharedPreferences = context.getSharedPreferences("authorities_spname", Context.MODE_PRIVATE);
        String authorities = sharedPreferences.getString("authorities_key", null);

        Uri uri = null;
        switch (type) {
            case 100: // string
                uri = Uri.parse(new StringBuilder().append("content://").append(authorities)
                        .append("/string/")
                        .append(group)
                        .append("/")
                        .append(key)
                        .append("/")
                        .append(value)
                        .toString());
                break;
            case 101: // integer
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/integer/")
                        .append(group).append("/")
                        .append(key).append("/")
                        .append(value).toString());
                break;
            case 102: // long
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/long/")
                        .append(group).append("/")
                        .append(key).append("/")
                        .append(value).toString());
                break;
            case 104: // float
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/float/")
                        .append(group).append("/")
                        .append(key).append("/")
                        .append(value).toString());
                break;
            case 105: // boolean
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/boolean/")
                        .append(group).append("/")
                        .append(key).append("/")
                        .append(value).toString());
                break;
            // The delete URI ends at the key; value plays no part.
            case 106: // delete
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/delete/")
                        .append(group).append("/")
                        .append(key).toString());
                break;
            // The puts URI ignores group, key and value entirely.
            case 107: // puts
                uri = Uri.parse(new StringBuilder()
                        .append("content://").append(authorities)
                        .append("/puts").toString());
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Report crashes
     *
     * @param throwable
     */
    public static void reportCrash(Throwable throwable) {
        // Records a non-fatal exception in Crashlytics; a null throwable is skipped and any
        // exception from Crashlytics itself is ignored.
        try {
            if (throwable != null) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * build a dynamic wallpaper bean.
     *
     * @param result     source link
     * @param forceWidth width value stored in the download info
     * @param formatBean ParseBean
     * @return wallpaper bean
     */
    public static WallPaperBean buildDynamicWallpaperBean(String result, int forceWidth, ParseBean formatBean) {
        // The uid is first derived from the source link, so a bean without formats still has a
        // uid, kind "dynamicWallpaper" and a creation time. With formats, only the first entry is
        // used and the uid is recomputed from its URL, so two links that resolve to the same media
        // URL share a uid.
        WallPaperBean bean = new WallPaperBean();
        bean.uid = AppContext.generateUid(result);
        bean.kind = "dynamicWallpaper";
        bean.downloadInfo = new PaperDownloadInfo();
        bean.downloadInfo.createTime = System.currentTimeMillis();
        if (formatBean == null || formatBean.formats == null || formatBean.formats.size() <= 0) {
            return bean;
        }
        bean.title = formatBean.title;
        ParseBean.Formats format = formatBean.formats.get(0);
        bean.uid = AppContext.generateUid(format.url);

        bean.dynamicWallpaper = new WallPaper();
        bean.dynamicWallpaper.image = new Image();
        bean.dynamicWallpaper.image.url = format.url;

        if (!TextUtils.isEmpty(formatBean.thumbnail)) {
            bean.thumbnail = formatBean.thumbnail;
        }

        // The download info mirrors the chosen format: url is the media address, sourceUrl keeps
        // the link passed in and forceWidth is stored unchanged.
        bean.downloadInfo.status = 0;
        bean.downloadInfo.url = format.url;
        bean.downloadInfo.thumbnail = formatBean.thumbnail;
        bean.downloadInfo.title = formatBean.title;
        bean.downloadInfo.sourceUrl = result;
        bean.downloadInfo.forceWidth = forceWidth;
        // A null or non-numeric filesize makes parseLong throw NumberFormatException, which leaves
        // fileSize at its default.
        try {
            bean.downloadInfo.fileSize = Long.parseLong(format.filesize);
        } catch (Exception ignore) {
        }

        return bean;
    }

    /**
     * 进程创建对应的文件
     *
     * @param context
     */
    public static void createProcessFile(Context context) {
        // Creates an empty marker file named after the current process inside getProcessDirPath
        // and leaves an existing one as it is; a null process name produces a file named "null".
        // Pair it with deleteProcessFile so hasOtherProcessFiles in another process stops counting
        // it.
        try {
            String processName = getProcessName(context);
            String path = getProcessDirPath(context) + File.separator + processName;
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限，检查插屏锁屏 联系人 电话的权限
     *
     * @param hasCall
     * @return true-权限齐全
     */
    public static boolean hasRequiredPermissions(boolean hasCall) {
        // Returns false whenever AppUtils.isVivoOs() is true. From API 26 the check is
        // hasPermissionsApi26; API 24 and 25 need CALL_PHONE, READ_CONTACTS and READ_PHONE_STATE
        // plus overlay and notification-listener access; API 23 drops READ_PHONE_STATE; below 23
        // only CALL_PHONE, READ_CONTACTS, overlay and notification access count and hasCall is
        // ignored. With hasCall, API 23 to 25 also need write-settings access.
        boolean flag = false;
        // The API 28 and API 26 branches call the same method, so they give the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            flag = hasPermissionsApi26(hasCall);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flag = hasPermissionsApi26(hasCall);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            flag = !AppUtils.isVivoOs() && (hasCall ? com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
                    && OverlayPermission.hasOverlayPermission(AppContext.getApp())
                    && isNotificationListenerEnabled() && Settings.System.canWrite(AppContext.getApp())
                    : com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
                    && OverlayPermission.hasOverlayPermission(AppContext.getApp())
                    && isNotificationListenerEnabled());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = !AppUtils.isVivoOs() && (hasCall ? com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS)
                    && OverlayPermission.hasOverlayPermission(AppContext.getApp())
                    && isNotificationListenerEnabled() && Settings.System.canWrite(AppContext.getApp())
                    : com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS)
                    && OverlayPermission.hasOverlayPermission(AppContext.getApp())
                    && isNotificationListenerEnabled());
        } else {
            flag = !AppUtils.isVivoOs() && (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS)
                    && OverlayPermission.hasOverlayPermission(AppContext.getApp())
                    && isNotificationListenerEnabled());
        }
        return flag;
    }

    /**
     * 删除进程对应的文件
     *
     * @param context
     */
    public static void deleteProcessFile(Context context) {
        // Removes this process's marker so hasOtherProcessFiles in other processes stops counting
        // it; the result of delete is not checked and exceptions are only printed.
        try {
            String processName = getProcessName(context);
            String path = getProcessDirPath(context) + File.separator + processName;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shouldShowRequestPermissionRationale is false both before the first request and after the
     * user chose not to be asked again, and in those cases PermissionRequestDialog with the given
     * title is shown. When the system would show a rationale, a long toast with the message
     * resource appears instead, provided message is positive. A null activity does nothing, and an
     * error while showing the dialog is ignored.
     */
    public static void requestPermissionWithRationale(@Nullable Activity activity, @NonNull String permission,
                                                      int message, int title) {
        if (activity != null) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                PermissionRequestDialog dialog = new PermissionRequestDialog(activity, title);
                if (dialog.dialog != null) {
                    try {
                        dialog.dialog.show();
                    } catch (Exception ignore) {

                    }
                }
            } else if (message > 0) {
                ToastUtils.showLong(message);
            }
        }
    }

    /**
     * 是否是外部应用的文件
     *
     * @param path
     * @return true - 外部应用
     */
    public static boolean isOutsideAppStorage(String path) {
        // True only under scoped storage and for paths outside the app's own directories; with
        // legacy storage every path counts as inside.
        return !StorageUtils.isAppOwnedPath(path, AppContext.getApp().getPackageName()) && !StorageUtils.isLegacyStorage();
    }

    /**
     * 检查权限，检查插屏锁屏 联系人 电话的权限
     *
     * @param hasCall
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean hasPermissionsApi26(boolean hasCall) {
        // Needs all four phone and contact permissions, including ANSWER_PHONE_CALLS, which exists
        // only from API 26, plus overlay permission; with hasCall, write-settings access is
        // required too. Unlike the branches for older releases, notification-listener access is
        // not part of this check.
        boolean flag = !AppUtils.isVivoOs() && (hasCall ? com.blankj.utilcode.util.PermissionUtils.isGranted(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE
        ) && OverlayPermission.hasOverlayPermission(AppContext.getApp()) && Settings.System.canWrite(AppContext.getApp()) : com.blankj.utilcode.util.PermissionUtils.isGranted(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE
        ) && OverlayPermission.hasOverlayPermission(AppContext.getApp()));
        return flag;

    }

    /**
     * Checks if notification access is enabled for this package
     *
     * @return whether the notification access is enabled, false otherwise
     */
    public static boolean isNotificationListenerEnabled() {
        // The secure setting lists enabled listener components as flattened names separated by
        // colons; the check is a plain substring match on the package name, so any listed entry
        // containing that text counts. A null setting means no listener is enabled.
        String pkgName = AppContext.getApp().getPackageName();
        final String flat = Settings.Secure.getString(AppContext.getApp().getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * 验证输入框的选择区是否合法
     * A valid selection contains a start, end and-ordered number,
     * otherwise is invalid.
     *
     * @param text Editable
     * @param start start offset
     * @param end   end offset
     * @return true-valid, false-invalid
     */
    public static boolean isValidSelection(Editable text, int start, int end) {
        if (null != text) {
            // Valid means 0 <= start <= end <= length. Worked case: for "hello" (length 5), (2, 5)
            // and (5, 5) are valid, while (3, 2), (2, 6) and (-1, 2) are not; a null text is never
            // valid.
            int length = text.length();
            if (end < start) {
                return false;
            }

            if (start > length || end > length) {
                return false;
            }

            if (start < 0 || end < 0) {
                return false;
            }

            return true;
        }
        return false;
    }

    public static void bindNativeAdImage(@NonNull final ImageLoader imageLoader,
                                         @Nullable final View view,
                                         @Nullable final NativeAdAssets.Image image) {
        // A missing view or image leaves the view as it is. A drawable already held by the asset
        // is set directly; otherwise the loader fetches the asset's URI into the view, and views
        // that are not ImageViews only get a warning log.
        if (view == null) {
            return;
        }

        if (image == null) {
            return;
        }

        if (view instanceof ImageView) {
            final Drawable drawable = image.drawable();
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                imageLoader.load(image.uri()).into((ImageView) view);
            }
        } else {
            Logger.w("Attempted to set image to non ImageView view.");
        }
    }

    /**
     * Passes fixed string resource ids as the toast message and the dialog title to
     * requestPermissionWithRationale for WRITE_EXTERNAL_STORAGE.
     */
    public static void requestStoragePermission(Activity activity) {
        requestPermissionWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                2131821005,
                2131821237);
    }

    /**
     * A null view is ignored, and null content is shown as empty text, so the view's previous text
     * is replaced either way.
     */
    public static void setTextSafe(TextView textView, String content) {
        if (null != textView) {
            textView
                    .setText(null == content ? "" : content);
        }
    }

    /**
     * Falls back to grey #cccccc for null or for any text Color.parseColor rejects; "0xAARRGGBB"
     * is rewritten to "#AARRGGBB" first, so "0x80FF0000" parses as red at about half opacity.
     */
    @ColorInt
    public static int parseColorSafe(String hex) {

        String content = hex;
        if (null != content && content.startsWith("0x")) {
            content = "#" + content.substring(2);
        }

        int color = Color.parseColor("#cccccc");
        try {
            color = Color.parseColor(content);
        } catch (Exception e) {

        }

        return color;
    }

    /**
     * Always posts to the main looper's queue, even when already on the main thread, so the
     * runnable runs after the current message finishes rather than inline. A new Handler is
     * created per call, and the caller gets no handle to remove the runnable.
     */
    public static void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 0);
    }

    /**
     * 根据 DbWallPaperRecord 构建 WallPaperBean
     *
     * @param downloadInfo
     * @return wallpaper bean
     */
    public static WallPaperBean buildBeanFromDownloadInfo(DbWallPaperRecord downloadInfo) {
        // The stored local path serves both as bean.path and as the image URL, so loaders reading
        // either field get the same file. The bean is marked personalized and keeps the record's
        // personalizedUid; price and tags stay unset.
        WallPaperBean bean = new WallPaperBean();
        bean.uid = downloadInfo.uid;
        bean.kind = downloadInfo.kind;
        bean.title = downloadInfo.title;
        bean.path = downloadInfo.path;

        bean.wallpaper = new WallPaper();
        bean.wallpaper.title = downloadInfo.title;
        bean.wallpaper.subTitle = downloadInfo.subTitle;
        bean.wallpaper.downloadCnt = downloadInfo.downloadCnt;

        bean.wallpaper.image = new Image();
        bean.wallpaper.image.url = downloadInfo.path;
        bean.wallpaper.image.height = downloadInfo.height;
        bean.wallpaper.image.width = downloadInfo.width;
        bean.wallpaper.image.rgb = downloadInfo.rgb;

        bean.isPersonalized = true;
        bean.personalizedUid = downloadInfo.personalizedUid;

        return bean;
    }

    /**
     * Creates a MediaStore entry through StorageUtils.createImageUri, compresses the bitmap into
     * it and returns the URI, or null when compression reports failure or opening the stream
     * throws IOException. With autoRecycle the bitmap is recycled right after compress returns;
     * otherwise the caller still owns it.
     */
    @SuppressLint("Recycle")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri saveBitmapToMediaStore(String fileName,
                                             Bitmap bitmap,
                                             Bitmap.CompressFormat format,
                                             boolean autoRecycle) {
        Uri uri = StorageUtils.createImageUri(AppContext.getApp(), fileName);
        OutputStream fos = null;
        boolean result = false;
        try {
            fos = AppContext.getApp().getContentResolver().openOutputStream(uri);
            // Quality 100 is passed for every format; lossless PNG ignores the value.
            result = bitmap.compress(format, 100, fos);
            if (autoRecycle) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!result) {
            return null;
        }

        return uri;
    }

    /**
     * 根据 TreasureBox2 构建 WallPaperBean
     *
     * @param box
     * @return wallpaper bean
     */
    public static WallPaperBean buildBeanFromTreasureBox(TreasureBox2 box) {
        // Uses only the first item of the first list in the box; an empty list or a null part
        // throws, so callers need a box with at least one item. Price and tags are copied field by
        // field into fresh objects, and the bean is marked not personalized.
        WallPaperBean bean = new WallPaperBean();

        TreasureBox2.ItemInfosBean info = box.data.list.get(0).itemInfos.get(0);
        bean.uid = info.uid;
        bean.kind = info.kind;
        bean.title = info.title;

        TreasureBox2.WallpaperBean wallpaperBean = info.wallpaper;
        bean.wallpaper = new WallPaper();
        bean.wallpaper.title = wallpaperBean.title;
        bean.wallpaper.subTitle = wallpaperBean.subTitle;
        bean.wallpaper.downloadCnt = wallpaperBean.downloadCnt;

        bean.wallpaper.image = new Image();
        bean.wallpaper.image.height = wallpaperBean.image.height;
        bean.wallpaper.image.width = wallpaperBean.image.width;
        bean.wallpaper.image.rgb = wallpaperBean.image.rgb;
        bean.wallpaper.image.url = wallpaperBean.image.url;

        bean.price = new WallPaperPrice();
        bean.price.code = info.price.code;
        bean.price.unitPrice = info.price.unitPrice;

        bean.tags = new ArrayList<>();
        for (TreasureBox2.TagBean tagBean : info.tags) {
            WallPaperTag tag = new WallPaperTag();
            tag.code = tagBean.code;
            tag.name = tagBean.name;
            bean.tags.add(tag);
        }

        bean.isPersonalized = false;

        return bean;
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap Bitmap
     * @return File or Uri
     */
    @SuppressLint("NewApi")
    public static Object saveBitmapToFile(Bitmap bitmap) {
        // Legacy storage writes a JPEG at quality 100 to a new random-UUID file under
        // AppConfig.downloadPath and returns the File, or null if the file could not be created.
        // Scoped storage builds a name under AppConfig.picturesPath ending in .jpg, compresses as
        // WEBP into MediaStore and returns the Uri or null.
        if (StorageUtils.isLegacyStorage()) {
            File appDir = new File(AppConfig.downloadPath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(AppConfig.downloadPath, UUID.randomUUID() + ".jpg");
            // A random UUID makes a clash very unlikely; the delete still handles one so
            // createNewFile starts from an empty file.
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!file.exists()) {
                return null;
            }

            com.blankj.utilcode.util.ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, 100, false);
            return file;
        } else {
            return saveBitmapToMediaStore(new File(AppConfig.picturesPath, UUID.randomUUID() + ".jpg").getAbsolutePath(),
                    bitmap,
                    Bitmap.CompressFormat.WEBP,
                    false);
        }
    }

    /**
     * Copies the file into the content URI through a 2048-byte buffer; a null destination returns
     * false straight away, and an IOException while opening or copying also gives false. Closing
     * the buffered stream flushes the last bytes and closes the underlying output stream.
     */
    public static boolean copyFileToUri(File srcFile, Uri destUri) {
        boolean result = false;
        if (destUri != null) {
            FileInputStream bis = null;
            BufferedOutputStream bos = null;
            OutputStream fos = null;
            try {
                bis = new FileInputStream(srcFile);
                fos = AppContext.getApp().getContentResolver().openOutputStream(destUri);
                if (fos != null) {
                    bos = new BufferedOutputStream(fos, 2048);
                    byte[] bt = new byte[2048];
                    int len;
                    while ((len = bis.read(bt)) != -1) {
                        bos.write(bt, 0, len);
                    }
                }
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * 分享文件的方法
     *
     * @param context
     * @param text
     * @param type
     * @param file
     */
    public static void shareFile(Context context, String text, String type, File file) {
        // The same FileProvider rule as the other share methods applies from API 24. The chooser
        // starts only when some app resolves the intent, so with no handler nothing happens and no
        // error is raised; for an Application context NEW_TASK goes on the chooser, which is the
        // intent actually started.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.setType(type);
        Intent chooser = Intent.createChooser(intent, "");
        if (context instanceof Application) {
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    /**
     * 创建 ParseBean type error
     */
    public static ParseBean createErrorParseBean(String errMsg) {
        // Only errMessage is set; every other field keeps the default of a new ParseBean.
        ParseBean bean = new ParseBean();
        bean.errMessage = errMsg;
        return bean;
    }

    /**
     * 分享图片到Instagram
     *
     * @param context 上下文
     * @param path    图片地址
     */
    public static void shareToInstagram(Context context, String path) {
        try {
            // Targets one package through setPackage rather than a class name, so that app chooses
            // its own receiving activity; a missing app or any other failure is printed and
            // swallowed.
            File file = new File(path);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.instagram.android");
            intent.setType("image/*");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() +
                                ".fileprovider",
                        file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Application through the hidden ActivityThread.currentApplication, which can be
     * null early in process start; any reflection failure also yields null.
     */
    public static Application getCurrentApplication() {
        Application app = null;
        try {
            @SuppressLint("PrivateApi") final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            app = (Application) activityThread.getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Throwable ignore) {
        }
        return app;
    }

    /**
     * Reads in 4096-byte chunks and stops after the first read returning fewer than 4096 bytes,
     * end of stream included. Bytes become text with the platform default charset, chunk by chunk;
     * an IO error is printed and whatever was read so far is returned.
     */
    public static String readStreamToString(BufferedInputStream in) {
        String resultString = "";

        int nRead;
        byte[] reader = new byte[4096];
        StringBuilder builder = new StringBuilder();

        try {
            while (true) {
                nRead = in.read(reader);
                if (nRead > 0) {
                    builder.append(new String(reader, 0, nRead));
                }

                if (nRead < 4096) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultString = builder.toString();
        return resultString;
    }

    /**
     * Starts sh, writes the command and a newline to its stdin, then closes stdin so the shell
     * exits once the command finishes. Only standard output is read, after waitFor returns, and
     * standard error is not captured. Any exception leaves the result null, and the process is
     * destroyed in every case.
     */
    public static String execShellCommand(String cmd) {
        String content = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(p.getOutputStream());
            in = new BufferedInputStream(p.getInputStream());
            out.write(cmd.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            p.waitFor();
            content = readStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return content;
    }

    /**
     * Lower-case hex, two characters per byte; masking with 0xFF keeps negative bytes in 0..255,
     * so { 0x1F, (byte) 0xA0 } gives "1fa0". Null gives null and an empty array an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Null is ignored and an IOException from close is dropped; unchecked exceptions still
     * propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Same contract as closeQuietly, for a ZipFile.
     */
    public static void closeZipQuietly(ZipFile closeable) {

        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /** The OSS bucket and endpoint of the last upload token (OssTokenCallback stores them). */
    public static String ossBucket;
    public static String ossEndpoint;

    public static boolean isLoggedIn() {
        return AppUtils.isLoggedIn();
    }

    /** The date a membership ends ("yyyy/MM/dd"), or "" when it has ended or there is none. */
    public static String formatVipExpireTime(long expireTime) {
        return expireTime > System.currentTimeMillis() ? formatDate(expireTime) : "";
    }

    /**
     * Alias of dpToPx, so the result also carries the 0.5 rounding offset.
     */
    public static float dpToPixels(float dp) {
        return dpToPx(dp);
    }

    /**
     * Alias of reportCrash: records a non-fatal in Crashlytics and skips null.
     */
    public static void reportError(Throwable throwable) {
        reportCrash(throwable);
    }

    /**
     * Delegates to loadBeanImage, so thumbnail loads use the same source priority and placeholder
     * rules as full bean loads.
     */
    public static void loadThumbnail(ImageView imageView, WallPaperBean bean) {
        loadBeanImage(imageView, bean);
    }

    /**
     * Also delegates to loadBeanImage unchanged, so previews and thumbnails load identically.
     */
    public static void loadPreview(ImageView imageView, WallPaperBean bean) {
        loadBeanImage(imageView, bean);
    }
}

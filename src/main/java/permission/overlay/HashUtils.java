/*
 * Keeps one share request at a time in static fields, alongside device, display and file helpers.
 * launchShareActivity stores the request's arguments and wrapped callback in statics and starts
 * the share activity. startRequest then picks a handler from requestCode and a share method from
 * requestType using those fields, and reset clears them. Because the state is static, a second
 * launch before reset overwrites the first request's arguments. The other methods detect a display
 * cutout, read system properties, measure bars and screen, convert dp, append debug lines to a
 * file and compute MD5 hex digests.
 */
package permission.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.ralrilor.shareutils._ShareActivity;

import app.account.share.callback.LoginCallback;

import app.share.ShareCallbackHolder;
import app.share.ShareCallback;
import app.share.platform.AwemeShareHandler;
import app.share.platform.FacebookShareHandler;
import app.share.platform.ResultShareHandler;
import app.share.platform.ShareHandler;
import app.share.platform.SystemShareHandler;
import app.share.request.ShareRequest;
import app.share.ui.dialog.ShareDialogHolder;
import app.wallpaper.util2.WallpaperUtils;
import app.util.BundleUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashUtils {
    /**
     * Filled by launchShareActivity: firstArg from bgWallpaperUrl, secondArg from bgWallpaperPath,
     * thirdArg from url, fourthArg from postContent and extraParam from extraInfo; startRequest
     * reads them according to requestType.
     */
    public static String firstArg, secondArg, thirdArg, fourthArg, extraParam;
    /**
     * The medias and mediaTypes arrays of launchShareActivity, read only by the type 14 shareMedia
     * call.
     */
    public static String[] firstArgs, secondArgs;
    /**
     * Set by launchShareActivity and cleared by reset.
     */
    public static Context hostContext;
    /**
     * Chosen by startRequest from requestCode; before reset drops it, an AwemeShareHandler is
     * unregistered.
     */
    public static ShareHandler requestHandler;
    /**
     * requestType picks the share method (10 to 14) and requestCode the handler (9007, 9009, 9011
     * or 9012); reset sets both back to 0.
     */
    public static int requestType, requestCode;
    public static ShareCallbackHolder callbackHolder;
    public static ShareDialogHolder dialogHolder;
    /**
     * Cleared together with dialogHolder by releaseActive, which also detaches its delegate.
     */
    public static ShareRequest activeRequest;
    public static String sourceName;
    public static String extraTitle, extraText, extraUrl, extraPath, extraTag, extraPackage, extraSubject;
    public static int extraType;
    public static boolean extraFlag;

    public static Gson gson;

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static String apiKey, apiSecret;
    public static String FACEBOOK_KEY, FB_KEY, insClientId, insClientSecret, googleClientId, googleClientSecret, tiktokClientKey;
    // The sign-in screen's request: platform, loading flag and the callback that gets the result.
    public static int platform;
    public static boolean showLoading;
    public static LoginCallback loginCallback;
    public static boolean fullScreen;

    /**
     * Null or empty input returns null, not the input. Because &amp; is replaced after &lt;,
     * "&amp;lt;" becomes "&lt;" and not "<".
     */
    public static String unescapeXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            xml = xml.replace("&lt;", "<");
            xml = xml.replace("&gt;", ">");
            xml = xml.replace("&amp;", "&");
            xml = xml.replace("&apos;", "'");
            xml = xml.replace("&quot;", "\"");
        } catch (Exception e) {
            e.toString();
            if (WallpaperUtils.isLogEnabled()) {

            }
        }

        return xml;
    }

    /**
     * Returns each distinct capture of group 1 in first-found order, so the pattern needs at least
     * one capturing group, or group(1) throws; for example, text a1b2a1 with pattern a(\d) gives
     * just ["1"], the repeat dropped by the contains check.
     */
    public static List<String> matchGroups(String str, String regexStr){
        List<String> matcher = new ArrayList<>();
        Pattern pattern = Pattern.compile(regexStr);
        Matcher m = pattern.matcher(str);
        while (m.find()){
            String g1 = m.group(1);
            if (WallpaperUtils.isLogEnabled()) {

            }
            if(!matcher.contains(g1)){
                matcher.add(g1);
            }
        }
        return matcher;
    }

    /**
     * Does nothing when no request is active; dialogHolder is cleared only together with an active
     * request.
     */
    public static void releaseActive() {
        if(activeRequest != null) {
            activeRequest.delegate = null;
            activeRequest = null;
            dialogHolder = null;
        }
    }

    /**
     * Works from the static request fields, so launchShareActivity must have stored them first;
     * handlers whose constructor takes an activity get the one passed here.
     */
    public static void startRequest(Activity activity) {
        // Pick the handler for the channel; an unknown channel keeps the previous handler.
        switch (requestCode) {
            case 9007: {
                requestHandler = new FacebookShareHandler(activity);
                break;
            }
            case 9009: {
                requestHandler = new ResultShareHandler();
                break;
            }
            case 9011: {
                requestHandler = new AwemeShareHandler(activity);
                break;
            }
            case 9012: {
                requestHandler = new SystemShareHandler();
                break;
            }
        }
        // Type 10 calls shareText with firstArg; 11 calls shareLink with secondArg, extraParam and
        // firstArg; 12 calls shareVideo with fourthArg; 13 calls sharePhoto with thirdArg; 14
        // calls shareMedia with both arrays; any other type does nothing.
        switch (requestType) {
            case 10: {
                requestHandler.shareText(requestCode,firstArg,activity, callbackHolder);
                break;
            }
            case 11: {
                requestHandler.shareLink(requestCode,secondArg, extraParam,firstArg,activity, callbackHolder);
                break;
            }
            case 12: {
                requestHandler.shareVideo(requestCode,fourthArg,activity, callbackHolder);
                break;
            }
            case 13: {
                requestHandler.sharePhoto(requestCode,thirdArg,activity, callbackHolder);
                break;
            }
            case 14: {
                requestHandler.shareMedia(requestCode,firstArgs,secondArgs,activity, callbackHolder);
                break;
            }
        }
    }

    public static String sourceTag;

    /**
     * From Android P on, reads cutout rectangles from the window insets of the activity behind
     * context; the result is false when context wraps no activity, the decor view has no insets
     * yet, or no cutout is reported. Below P it tries the manufacturer probes in turn, each only
     * when Build.MANUFACTURER matches ignoring case, and stops at the first true.
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Activity activity = getActivity(context);
            if (null == activity) {
                return ret;
            }
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (null == windowInsets) {
                return ret;
            }

            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (null == displayCutout) {
                return ret;
            }

            List<Rect> rects = displayCutout.getBoundingRects();
            if (rects.size() <= 0) {
                return ret;
            }

            if (rects.size() > 0) {
                ret = true;
            }

            return ret;
        }

        ret = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") && hasNotchHw(context);

        if (!ret) {
            ret = Build.MANUFACTURER.equalsIgnoreCase("OPPO")
                    && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        if (!ret) {
            ret = Build.MANUFACTURER.equalsIgnoreCase("vivo") && hasNotchVivo(context);
        }


        if (!ret) {
            ret = Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && hasNotchXiaomi(context);
        }

        return ret;
    }

    /**
     * Calls a static method found by reflection; a missing class or method, or any other
     * exception, yields false.
     */
    private static boolean hasNotchHw(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (null != HwNotchSizeUtil) {
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean)get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Same reflective pattern, passing a feature flag argument; any exception yields false.
     */
    private static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            if (null != FtFeature) {
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean)get.invoke(FtFeature, 0x00000020);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Reads an integer system property through the hidden SystemProperties.getInt with default 0;
     * only the value 1 counts as a notch, and a failure leaves 0, so false.
     */
    private static boolean hasNotchXiaomi(Context context) {
        boolean ret = false;

        int notch = 0;
        try {
            Class<?> cls = context.getClassLoader()
                    .loadClass("android.os.SystemProperties");
            final Method method = cls.getMethod("getInt", String.class, int.class);
            notch = (int) method.invoke(cls, "ro.miui.notch", 0);
        } catch (Exception e) {
            //ignore
        }

        ret = (notch == 1);

        return ret;
    }

    /**
     * Acts only while logging is enabled: appends fileContent plus CRLF to a file under the fixed
     * /sdcard/Test/ folder, creating the folder and file as needed, and swallows errors.
     */
    public static void appendToFile(String filePathAndName, String fileContent) {
        if(!WallpaperUtils.isLogEnabled()) {
            return;
        }
        try {
            File folder = new File("/sdcard/Test/");
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
            e.toString();
        }

        try {
            File file = new File("/sdcard/Test/" + filePathAndName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String filePath = BundleUtils.concat("/sdcard/Test/", filePathAndName);
        String strContent = BundleUtils.concat(fileContent, "\r\n");

        RandomAccessFile raf = null;
        try {
            // Needed for names with subfolders: the first block creates only the top folder, while
            // mkdirs here creates every missing parent.
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();//这里千万别漏掉，否则创建不了文件，相信新建过文件的人都能理解
                file.createNewFile();
            }
            // 打开一个随机访问文件流，按读写方式
            raf = new RandomAccessFile(file, "rwd");
            // 文件长度，字节数
            long fileLength = file.length();
            // 将写文件指针移到文件尾。
            raf.seek(fileLength);
            // In "rwd" mode the content is written synchronously, and the seek to the current
            // length turns this write into an append.
            raf.write(strContent.getBytes());
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            // Closed in finally, so a failed write still releases the file.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs getprop for the build display id; true when it contains the marker, with the lowercase
     * test catching any casing; null or empty output gives false.
     */
    public static boolean isMeizu() {
        String prop = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(prop)) {
            return false;
        }
        return prop.contains("flyme") || prop.toLowerCase().contains("flyme");
    }

    /**
     * Case-sensitive: the name matches only in all-capital or all-lowercase form, so a mixed-case
     * manufacturer value returns false.
     */
    public static boolean isOppoRom() {
        String prop = Build.MANUFACTURER;
        return prop.contains("OPPO") || prop.contains("oppo");
    }

    /**
     * Same rule: only the all-capital or all-lowercase spelling matches.
     */
    public static boolean isVivo() {
        String prop = Build.MANUFACTURER;
        return prop.contains("VIVO") || prop.contains("vivo");
    }

    /**
     * The result is truncated toward zero: 1 dp at density 2.625 gives 2.625 px, returned as 2.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Calls the hidden ActivityThread.currentApplication by reflection; returns null when the
     * lookup or call fails.
     */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getMethod("currentApplication");
            application = (Application) method.invoke(null, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears; null, or an
     * application context whose base is not a wrapper, gives null.
     */
    public static Activity getActivity(Context context) {
        Activity activity = null;
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                activity = getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return activity;
    }

    public static Application appContext;

    public static Activity scanForActivity(Context context) {
        return getActivity(context);
    }

    /**
     * The height of the display cutout at the top, or 0 without a notch; before P the status bar
     * height stands for it.
     */
    public static float getNotchHeight(Context context) {
        if (!hasNotch(context)) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // hasNotch just returned true on P or later, which required the activity, its insets
            // and the cutout to be non-null, and this chain relies on that.
            DisplayCutout cutout = getActivity(context).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            return cutout.getSafeInsetTop();
        }
        return (float) getStatusBarHeight(context);
    }

    /** Stock Android: the overlay permission is read from Settings. */
    public static boolean useOverlaySettingsCheck() {
        return !useAppOpsCheck() && !useCatalogCheck();
    }

    /** Flyme keeps the overlay permission as an app op. */
    public static boolean useAppOpsCheck() {
        return isMeizu();
    }

    /** ColorOS lists the overlay permission in its own settings screens. */
    public static boolean useCatalogCheck() {
        return isOppoRom();
    }
    public static boolean initialized = false;

    /**
     * Returns the lowercase hex MD5 of bytes, always 32 characters, or null if the digest cannot
     * be created.
     */
    public static String hash(byte[] bytes) {
        char[] MD5_STR = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] ba = md.digest();
            char[] hexCh = new char[ba.length * 2];
            int k = 0;
            for (byte byte0 : ba) {
                // High nibble first: byte -85 (0xAB) widens to 0xFFFFFFAB, >>> 4 then & 0xf gives
                // 0xA, the low nibble is 0xB, so the pair is "ab".
                hexCh[k++] = MD5_STR[byte0 >>> 4 & 0xf];
                hexCh[k++] = MD5_STR[byte0 & 0xf];
            }
            return new String(hexCh);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A navigation bar is assumed when the real display size differs from the usable size on
     * either axis; the system navigation_bar_height dimension is returned then, 0 otherwise.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        Point realPoint = new Point();
        display.getSize(point);
        display.getRealSize(realPoint);

        boolean mIsHasNavigationBar = realPoint.x != point.x || realPoint.y != point.y;
        if (mIsHasNavigationBar) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public static int getScreenWidth(Context context, boolean containNavigationBar) {
        if (containNavigationBar) {
            // Adds the navigation bar size from getNavigationBarHeight, which is 0 when no bar is
            // detected.
            return context.getResources().getDisplayMetrics().widthPixels + getNavigationBarHeight(context);
        }

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives 0 when the system status_bar_height dimension is not found; the int pixel size is
     * returned as a double.
     */
    public static double getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Runs getprop in a child process and returns its first output line; null on an IOException or
     * when there is no output.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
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
     * Type 12 with activityTag in the postContent slot, which becomes fourthArg, the argument
     * startRequest passes to shareVideo; launchType travels as extraInfo.
     */
    public static void shareToApp(Context context, int channel, String activityTag, String launchType, ShareCallback callback) {
        launchShareActivity(context,12,channel,null, null,activityTag,
                null,null,null,launchType,callback);
    }

    /**
     * Type 13 with activityTag in the url slot, so it lands in thirdArg for sharePhoto; launchType
     * again travels as extraInfo.
     */
    public static void shareToFacebook(Context context, int channel, String activityTag, String launchType, ShareCallback callback) {
        launchShareActivity(context,13,channel,null, null,null,
                activityTag,null,null,launchType,callback);
    }

    /**
     * Stores every argument in static fields before launching, so only the latest call's request
     * survives; with a null context the fields are still overwritten but nothing starts.
     */
    public static void launchShareActivity(final Context context , int type,
                                            int channel,String bgWallpaperUrl,String bgWallpaperPath,String postContent,String url,
                                            String[] medias,String[] mediaTypes,String extraInfo, ShareCallback callback) {
        hostContext = context;
        requestType = type;
        requestCode = channel;
        firstArg = bgWallpaperUrl;
        secondArg = bgWallpaperPath;
        fourthArg = postContent;
        thirdArg = url;
        firstArgs = medias;
        secondArgs = mediaTypes;
        extraParam = extraInfo;
        callbackHolder = new ShareCallbackHolder(callback);
        int activityType = _ShareActivity.activityType;
        if (context != null) {
            Intent intent = new Intent(context, _ShareActivity.class);
            boolean isActivity = context instanceof Activity;
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("share_activity_type",10021);
            context.startActivity(intent);
            // Zero animation resources make the share screen appear without a transition.
            if (isActivity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * True when the raw touch point lies within 40 dp of any edge of the full screen, navigation
     * bar included; for example, density 2 gives an 80 px margin, so on a 1080 px wide screen with
     * no bar, x below 80 or above 1000 counts.
     */
    public static boolean isEdgeTouch(Context context, MotionEvent ev) {
        int screenWidth = getScreenWidth(context, true),
                edgeWidth = HashUtils.dipToPx(context, 40);
        if (ev.getRawX() < edgeWidth || ev.getRawX() > screenWidth - edgeWidth || ev.getRawY() < edgeWidth ||
                ev.getRawY() > context.getResources().getDisplayMetrics().heightPixels + getNavigationBarHeight(context) - edgeWidth) {
            return true;
        }
        return false;
    }

    /**
     * extraParam, activeRequest and dialogHolder keep their values after this.
     */
    public static void reset() {
        requestType = 0;
        requestCode = 0;

        firstArg = null;
        secondArg = null;
        thirdArg = null;
        fourthArg = null;

        firstArgs = null;
        secondArgs = null;

        callbackHolder = null;
        // Only this handler type is unregistered before the reference is dropped.
        if (requestHandler instanceof AwemeShareHandler) {
            ((AwemeShareHandler) requestHandler).unregister();
        }
        requestHandler = null;
        hostContext = null;
    }

}

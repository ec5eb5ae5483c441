package app.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

import java.io.File;

/**
 * Holds the application (set once by AppInitTask through init) and the small app-wide helpers the
 * code calls on it: screen and bar sizes, JSON fields, bitmap files, installed packages. The work
 * is handed on to utilcode.
 */
public final class AppContext {

    private AppContext() {
    }

    public static void init(Application app) {
        Utils.init(app);
    }

    public static Application getApp() {
        return Utils.getApp();
    }

    public static Application getApplication() {
        return getApp();
    }

    public static Application getInstance() {
        return getApp();
    }

    public static Application getContext() {
        return getApp();
    }

    public static Application getAppContext() {
        return getApp();
    }

    public static Application getApplicationContext() {
        return getApp();
    }

    public static Application get() {
        return getApp();
    }

    public static Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static String getProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }

    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static boolean isAppInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public static boolean isPackageInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    // Screen and bars

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getDisplayHeight() {
        return ScreenUtils.getAppScreenHeight();
    }

    public static int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return BarUtils.getNavBarHeight();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        BarUtils.setStatusBarLightMode(activity, light);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        BarUtils.setStatusBarLightMode(activity, light);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        BarUtils.setStatusBarLightMode(activity, light);
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        if (translucent) BarUtils.transparentStatusBar(activity);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (translucent) BarUtils.transparentStatusBar(activity);
    }

    // JSON fields of a response body

    public static String getJsonString(String json, String key) {
        return JsonUtils.getString(json, key);
    }

    public static String getJsonField(String json, String key) {
        return JsonUtils.getString(json, key);
    }

    public static String getJsonValue(String json, String key) {
        return JsonUtils.getString(json, key);
    }

    public static String getString(String json, String key) {
        return JsonUtils.getString(json, key);
    }

    public static int getJsonInt(String json, String key) {
        return JsonUtils.getInt(json, key);
    }

    public static int getInt(String json, String key) {
        return JsonUtils.getInt(json, key);
    }

    public static int getInt(String json, String key, int defaultValue) {
        return JsonUtils.getInt(json, key, defaultValue);
    }

    public static int optInt(String json, String key, int defaultValue) {
        return JsonUtils.getInt(json, key, defaultValue);
    }

    public static boolean getJsonBoolean(String json, String key) {
        return JsonUtils.getBoolean(json, key);
    }

    public static long getJsonLong(String json, String key) {
        return JsonUtils.getLong(json, key);
    }

    public static long getLong(String json, String key) {
        return JsonUtils.getLong(json, key);
    }

    public static JSONObject getJsonObject(String json, String key, JSONObject defaultValue) {
        return JsonUtils.getJSONObject(json, key, defaultValue);
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return JsonUtils.getJSONObject(json, key, defaultValue);
    }

    // Keys and file names: the MD5 of the text, so the same input always gives the same name

    public static String digest(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }

    public static String generateUid(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }

    public static String encodeFileName(String path) {
        return EncryptUtils.encryptMD5ToString(path);
    }

    public static String keyOf(String name) {
        return EncryptUtils.encryptMD5ToString(name);
    }

    // Files and bitmaps

    public static File uriToFile(Uri uri) {
        return UriUtils.uri2File(uri);
    }

    public static Uri getFileUri(File file) {
        return UriUtils.file2Uri(file);
    }

    public static Bitmap decodeFile(String path) {
        return ImageUtils.getBitmap(path);
    }

    public static Bitmap loadBitmap(String path) {
        return ImageUtils.getBitmap(path);
    }

    public static Bitmap getBitmap(String path) {
        return ImageUtils.getBitmap(path);
    }

    public static boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static byte[] compressToBytes(Bitmap bitmap, int quality) {
        return ImageUtils.compressByQuality(bitmap, quality);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return ImageUtils.save(bitmap, path, format);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return ImageUtils.save(bitmap, path, format, recycle);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return ImageUtils.save(bitmap, path, format);
    }

    public static boolean saveBitmapWithOption(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return ImageUtils.save(bitmap, path, format, recycle);
    }
}

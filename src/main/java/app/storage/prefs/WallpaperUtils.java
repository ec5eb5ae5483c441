/*
 * Applies images and live wallpapers through WallpaperManager and controls this app's live
 * wallpaper services. For static images, setWallpaper's int type picks home, lock or both screens.
 * The lock case on MIUI and Vivo instead runs a background Flowable that ends in
 * MiuiWallpaperObserver or ShareBitmapObserver. Service helpers first ask isWallpaperServiceActive
 * whether the named service is the current live wallpaper. If so they send it an intent with
 * startService; otherwise they do nothing or open the system live wallpaper preview. The two async
 * path methods report to WallpaperResultCallback on the main thread.
 */
package app.storage.prefs;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prisanex.background.hd._4d.wallpaper.Wallpaper4DService2;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2;
import com.prisanex.background.hd.module.live.VideoWallpaper;

import app.storage.image.BitmapRequestBuilder;
import app.storage.glide.SizedTransform;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.dialog.CustomToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class WallpaperUtils {
    /**
     * Log tag shared with ShareBitmapObserver.
     */
    public static final String TAG = "w";

    /**
     * From API 28 clearWallpaper() is used; older levels call clear(), which declares IOException,
     * so its failure is only printed.
     */
    public static void clearWallpaper() {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperApplication.instance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            wallpaperManager.clearWallpaper();
        else {
            try {
                wallpaperManager.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads t, any source the Glide request accepts, into an ARGB_8888 bitmap fitted by
     * SizedTransform to the real screen size. get() blocks until Glide finishes, so this must run
     * off the main thread. Any failure, such as a bad source or an interruption, returns null.
     */
    public static <T> Bitmap loadBitmap(T t) {
        Bitmap bitmap = null;
        try {
            final WindowManager wm = (WindowManager) WallpaperApplication.instance.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics includes the system bars, so a 1080x2340 panel yields 1080x2340
            // rather than the smaller app area.
            wm.getDefaultDisplay().getRealMetrics(outMetrics);

            BitmapRequestBuilder<Bitmap> request = (BitmapRequestBuilder<Bitmap>) ((app.storage.image.ImageRequestManager) com.bumptech.glide.Glide.with(WallpaperApplication.instance)).asBitmap();
            // 直接设置要加载的数据源
            request.load(t);
            // Integer.MIN_VALUE is Glide's original-size marker for override; the submit size and
            // the transform both use the screen dimensions.
            bitmap = (Bitmap) ((com.bumptech.glide.request.FutureTarget) request
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new SizedTransform(outMetrics.widthPixels, outMetrics.heightPixels)))
                    .submit(outMetrics.widthPixels, outMetrics.heightPixels))
                    .get();
        } catch (Exception e) {
            e.toString();
        }
        return bitmap;
    }

    /**
     * Runs WallpaperSetFunction for path and type on the computation scheduler and reports on the
     * main thread. A true result calls onSuccess; false or an error calls onFailed, once per call
     * since just emits a single item. A null path throws NullPointerException on the caller's
     * thread before anything is scheduled; a null callback is allowed and ignored.
     */
    public static void validatePathAsync(final String path, int type, final WallpaperResultCallback callback) {
        Objects.requireNonNull(path, "item is null");
        io.reactivex.Observable.just(path)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new WallpaperSetFunction(path, type))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onFailed();
                    }

                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onNext(Object o) {
                        // RxJava 2 turns a null result from map into an error, so o is not null
                        // here and unboxing cannot throw.
                        Boolean success = (Boolean) o;
                        if (success) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFailed();
                        }
                    }
                });
    }

    /**
     * Creates a Flowable from WallpaperApplySource and runs it on the single scheduler, so work
     * from overlapping calls is done one at a time in order. LATEST backpressure keeps only the
     * newest undelivered value. Each emitted value maps to a callback: true to onSuccess, false or
     * null to onFailed; errors also call onFailed.
     */
    public static void verifyPathAsync(final String path, int type, final WallpaperResultCallback callback) {
        WallpaperApplySource source = new WallpaperApplySource(path, type);
        io.reactivex.Flowable.create(source, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        Boolean success = (Boolean) o;
                        if (success != null && success) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True only when the current wallpaper is a live wallpaper whose service class name equals
     * serviceName. A static wallpaper gives a null WallpaperInfo, and any exception also yields
     * false.
     */
    public static boolean isWallpaperServiceActive(Context context, String serviceName) {
        try{
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if(wallpaperInfo != null && wallpaperInfo.getServiceName().equals(serviceName)) {
                return true;
            }
        }catch (Exception e) {

        }
        return false;
    }

    /**
     * Sends VideoWallpaper the actionScreenUnlock value in the action extra, but only while it is
     * the active live wallpaper, so the service is not started while another wallpaper shows.
     * pauseVideoWallpaper and restoreVolume follow the same pattern with pauseVideo and
     * recoverVolume.
     */
    public static void sendScreenUnlock(Context context) {
        boolean flag = isWallpaperServiceActive(context, "com.prisanex.background.hd.module.live.VideoWallpaper");
        if(flag){
            Intent intent = new Intent();
            intent.setClass(context,VideoWallpaper.class);
            intent.putExtra("action","actionScreenUnlock");
            context.startService(intent);
        }
    }

    public static void pauseVideoWallpaper(Context context){
        boolean flag = isWallpaperServiceActive(context, "com.prisanex.background.hd.module.live.VideoWallpaper");
        if(flag){
            Intent intent = new Intent();
            intent.setClass(context,VideoWallpaper.class);
            intent.putExtra("action","pauseVideo");
            context.startService(intent);
        }
    }

    public static void restoreVolume(Context context){
        boolean flag = isWallpaperServiceActive(context, "com.prisanex.background.hd.module.live.VideoWallpaper");
        if(flag){
            Intent intent = new Intent();
            intent.setClass(context,VideoWallpaper.class);
            intent.putExtra("action","recoverVolume");
            context.startService(intent);
        }
    }

    /**
     * 更新正在运行的自动换壁纸服务
     *
     * @param context 上下文对象
     * @param fileNameArray 文件列表
     * @param minutes 切换间隔
     * @param justChangeTime 是否仅变更间隔
     * @param position 传给服务的动作
     */
    public static void startAutoCycle(Context context, String[] fileNameArray, long minutes, boolean justChangeTime, int position) {
        // Only an active CycleChangeService2 gets the update. When it is not the current live
        // wallpaper, the call does nothing and nothing is stored.
        boolean flag = isWallpaperServiceActive(context, "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2");
        if(flag){
            Intent intent = new Intent();
            intent.setClass(context, CycleChangeService2.class);
            intent.putExtra("KEY_PATH_LIST", fileNameArray);
            intent.putExtra("KEY_INTERVAL_TIME", minutes);
            intent.putExtra("KEY_CHANGE_INTERVAL_ONLY", justChangeTime);
            intent.putExtra("KEY_ACTION", position);
            context.startService(intent);
        }
    }

    public static void startWallpaper4D(Context context,List<String> pathList, String modeJson) {
        int id = Wallpaper4DService2.DEFAULT_ID;
        // The picture list and mode JSON are saved first, in both branches. The stored values then
        // match the latest request whether the service is updated directly or started later
        // through the preview.
        SpUtils.putValue("KEY_PIC_LIST", app.wallpaper.util.WallpaperUtils.joinWithSeparator(pathList),true);
        SpUtils.putValue("KEY_PIC_MODE_JSON", modeJson,true);

        boolean flag = isWallpaperServiceActive(context, "com.prisanex.background.hd._4d.wallpaper.Wallpaper4DService2");
        if (flag) {
            Intent intent = new Intent();
            intent.setClass(context, Wallpaper4DService2.class);
            intent.putExtra("KEY_PIC_LIST", app.wallpaper.util.WallpaperUtils.joinWithSeparator(pathList));
            intent.putExtra("KEY_PIC_MODE_JSON", modeJson);
            context.startService(intent);
            CustomToast.showToast(WallpaperApplication.instance, null);
        } else {
            // When the service is not active, this opens the system live wallpaper preview for
            // Wallpaper4DService2 with request code 945, the same code setLiveWallpaper uses.
            // context must be an Activity; otherwise the cast throws, the catch drops it and
            // nothing opens.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra("KEY_PIC_LIST", app.wallpaper.util.WallpaperUtils.joinWithSeparator(pathList));
            intent.putExtra("KEY_PIC_MODE_JSON", modeJson);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, Wallpaper4DService2.class));
            try {
                ((Activity) context).startActivityForResult(intent, 945);

            } catch (Exception e) {

            }
        }

    }


    /**
     * 启动或更新动态壁纸服务
     *
     * @param context 上下文对象
     * @param url 文件url
     * @param flag 是否开启声音
     * @param callback 回调
     */
    public static void setLiveWallpaper(final Context context, String url, boolean flag, WallpaperResultCallback callback) {
        // Same two paths as startWallpaper4D, but for VideoWallpaper. url and the audio flag are
        // saved to preferences in both branches. Then either they are sent to the running service,
        // or the live wallpaper preview opens with request code 945. callback is only handed to
        // CustomToast in the running branch. The preview branch does not use it, and a
        // non-Activity context prints the cast failure.
        boolean isServiceStart = isWallpaperServiceActive(context, "com.prisanex.background.hd.module.live.VideoWallpaper");

        if (isServiceStart) {
            SpUtils.putValue("currentPath", url, true);
            SpUtils.putValue("liveWallPaperAudioOn", flag, true);
            Intent intent = new Intent();
            intent.setClass(context, VideoWallpaper.class);
            intent.putExtra("url", url);
            intent.putExtra("liveWallPaperAudioOn", flag);
            context.startService(intent);
            CustomToast.showToast(WallpaperApplication.instance, callback);
        } else {
            SpUtils.putValue("currentPath", url, true);
            SpUtils.putValue("liveWallPaperAudioOn", flag, true);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
            try {
                ((Activity) context).startActivityForResult(intent, 945);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On the first wallpaper applied while AppConfig.firstLaunch is set, KEY_CYCLE_SWITCH_ON
        // is stored as false and the flag is cleared. This runs once until the flag is set again;
        // setWallpaper repeats it for types 0 and 2.
        if(AppConfig.firstLaunch){
            SpUtils.putValue("KEY_CYCLE_SWITCH_ON",Boolean.FALSE,false);
            AppConfig.firstLaunch = false;
        }

    }

    /**
     * 设置壁纸
     *
     * @param bitmap          bitmap对象
     * @param type            壁纸类型
     * @throws IOException IO异常
     */
    public static void setWallpaper(Bitmap bitmap, int type) throws IOException {
        // bitmap must be non-null, since its size is read first; the dimension hint asks for the
        // bitmap's exact size for every type. type 0 sets the home screen, 1 the lock screen and 2
        // both. IOException from WallpaperManager reaches the caller, except on the MIUI and Vivo
        // lock paths, which fail inside their observers.
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperApplication.instance);
        wallpaperManager.suggestDesiredDimensions(bitmap.getWidth(), bitmap.getHeight());
        switch (type) {
            case 0:
                // Below API 24, setBitmap(bitmap) takes no screen flag and replaces the system
                // wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The Rect covers the whole bitmap, so nothing is cropped. A 1080x2340 bitmap
                    // gives Rect(0, 0, 1080, 2340).
                    wallpaperManager.setBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_SYSTEM);
                } else
                    wallpaperManager.setBitmap(bitmap);
                // Only types 0 and 2 clear the first-launch flag; the lock-only case leaves it
                // set.
                if(AppConfig.firstLaunch){
                    SpUtils.putValue("KEY_CYCLE_SWITCH_ON",Boolean.FALSE,false);
                    AppConfig.firstLaunch = false;
                }
                break;
            case 1:
                // Lock screen only; below API 24 there is no lock flag, so nothing is set. On
                // MIUI, BitmapTempJpgSourceCopy runs on the computation scheduler, and
                // MiuiWallpaperObserver opens its String item as a file path. On Vivo,
                // ShareBitmapObserver offers the bitmap through a chooser. Both paths return at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (AppUtils.isMiuiOs()) {
                        //小米定制
                        BitmapTempJpgSourceCopy source = new BitmapTempJpgSourceCopy(bitmap);
                        io.reactivex.Flowable.create(source, io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MiuiWallpaperObserver());

                    } else if (AppUtils.isVivoOs()) {
                        BitmapTempJpgSource source = new BitmapTempJpgSource(bitmap);
                        io.reactivex.Flowable.create(source, io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShareBitmapObserver(bitmap));

                    } else
                        wallpaperManager.setBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_LOCK);
                }
                break;
            case 2:
                // From API 24 the bitmap is applied with both flags and then again with the lock
                // flag.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    wallpaperManager.setBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), false, WallpaperManager.FLAG_LOCK);
                }else {
                    //低版本通过JPEG流设置壁纸
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Below API 24 the whole image is encoded at JPEG quality 100 into memory and
                    // read back as a stream, so the full encoded image is held in memory at once.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    InputStream is = new ByteArrayInputStream(bos.toByteArray());
                    wallpaperManager.setStream(is);
                }
                if(AppConfig.firstLaunch){
                    SpUtils.putValue("KEY_CYCLE_SWITCH_ON",Boolean.FALSE,false);
                    AppConfig.firstLaunch = false;
                }
                break;
            // Any other type value changes nothing beyond the dimension hint.
            default:
                break;
        }
    }

    /**
     * Result of the async path methods, called on the main thread. validatePathAsync calls exactly
     * one of the two per request; verifyPathAsync calls one per value its source emits.
     */
    public interface WallpaperResultCallback{
        void onSuccess();
        void onFailed();
    }


}

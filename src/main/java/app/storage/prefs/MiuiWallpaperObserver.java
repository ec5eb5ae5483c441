/*
 * Receives a file path from an RxJava Flowable and hands that image to the MIUI theme manager's
 * wallpaper detail screen. It does this through an explicit intent that carries a content URI and
 * an image MIME type. onNext does all the work, choosing the launch context from the current
 * activity at call time; onError and onComplete do nothing.
 */
package app.storage.prefs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.prisanex.background.hd.module.DetailWallPaperActivity;

import app.base.AppContext;

import java.io.File;

public class MiuiWallpaperObserver extends io.reactivex.subscribers.DisposableSubscriber {
    @Override
    public void onNext(Object o) {
        String path = (String) o;
        // Any exception inside the try is caught and dropped, so the subscriber never reaches
        // onError. This includes no activity matching the explicit theme manager component.
        try{
            String packageName = "com.android.thememanager";
            String className = "com.android.thememanager.activity.WallpaperDetailActivity";
            ComponentName componentName = new ComponentName(packageName, className);
            Uri uri = AppContext.getFileUri(new File(path));
            Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(componentName);
            Activity activity = AppContext.getCurrentActivity();
            // Starting for result needs a live, non-finishing detail activity; request code 4002
            // is the same one ShareBitmapObserver uses. Otherwise the application context starts
            // it, which requires FLAG_ACTIVITY_NEW_TASK because it is not an activity.
            if(activity != null && !activity.isDestroyed() && !activity.isFinishing()
                    && activity instanceof DetailWallPaperActivity){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, 4002);
            }else{
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        |Intent.FLAG_ACTIVITY_NEW_TASK);//使intent具有权限
                //从Application中启动
                AppContext.getAppContext().startActivity(intent);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

/*
 * Saves the bitmap held at construction into the shared MediaStore images collection. It then
 * opens a system chooser with ACTION_ATTACH_DATA on the new content URI, so the user picks an app
 * to use the image. The item passed to onNext only triggers the work; the image comes from the
 * field. Failures inside onNext are logged under WallpaperUtils.TAG, and onError and onComplete do
 * nothing.
 */
package app.storage.prefs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.DetailWallPaperActivity;

import app.base.AppContext;

public class ShareBitmapObserver extends io.reactivex.subscribers.DisposableSubscriber {

    public final Bitmap bitmap;
    public ShareBitmapObserver(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onNext(Object o) {
        String path = (String) o;
        try{
            Activity activity = AppContext.getCurrentActivity();
            // insertImage returns the new row's URI as a string, or null if the insert fails;
            // Uri.parse on null throws, and the catch below logs it.
            String url = MediaStore.Images.Media.insertImage(
                    AppContext.getAppContext().getContentResolver(), bitmap, null,null);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setData(uri);
            Intent chooser = Intent.createChooser(intent, AppContext.getAppContext().getResources().getString(R.string.system_share));

            // Same launch choice as MiuiWallpaperObserver: start for result with code 4002 from a
            // live detail activity, else start from the application context with NEW_TASK.
            if(activity != null && !activity.isDestroyed() && !activity.isFinishing()
                    && activity instanceof DetailWallPaperActivity){
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(chooser, 4002);
            }else{
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        |Intent.FLAG_ACTIVITY_NEW_TASK);//使intent具有权限
                AppContext.getAppContext().startActivity(chooser);
            }
        }catch (Exception e){
            Log.e(WallpaperUtils.TAG, "Failed to insert or share bitmap", e);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }



}

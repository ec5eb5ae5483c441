/*
 * Loads three default background images from the app's assets through ImageLoader2 inside
 * doInBackground, so the loading runs on a ThreadUtils worker thread once the task is executed
 * there.
 */
package app.startup;

import app.storage.prefs.ImageLoader2;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 预加载默认背景壁纸
 */
public class PreloadBackgroundTask  extends ThreadUtils.SimpleTask<Object> {
    @Override
    public Object doInBackground() throws Throwable {
        String cacheDir = ImageLoader2.cacheDirectory;

        ImageLoader2.InstanceHolder.instance.loadAssetBitmap("image4d_default/bg_one.png", true);
        ImageLoader2.InstanceHolder.instance.loadAssetBitmap("image4d_default/bg_02.png", true);
        ImageLoader2.InstanceHolder.instance.loadAssetBitmap("image4d_default/bg_03.png", true);
        return null;
    }

    @Override
    public void onSuccess(Object o) {

    }
}

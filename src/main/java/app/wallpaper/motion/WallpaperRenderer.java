/*
 * Contract between the wallpaper screens and a layered renderer: lifecycle calls, loading layers
 * from a model, exporting the current layers as a model, and recording an animated share preview
 * that reports through RecordCallback.
 */
package app.wallpaper.motion;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import java.util.List;

public interface WallpaperRenderer {

    Wallpaper4DModel generate4DModel();

    int getBitmapSize();

    void onCreated();

    void onDestroy();

    void onPause();

    void onResume();

    void startRecordShareVideo(int pageIndex, RecordCallback callback);

    void upDataLayers(Wallpaper4DModel model, List<Wallpaper4DRenderer.LayerBitmap> layers);

    interface RecordCallback {

        // 录制动画开始时调用
        default void onStart() {
        }

        // 录制动画结束或取消时调用
        void onFinish();
    }
}

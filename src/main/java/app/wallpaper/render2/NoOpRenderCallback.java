/*
 * Supplies empty bodies for surface change, surface creation, per-frame drawing and snapshot
 * failure, so a NoxSurfaceView using this callback makes no GL calls of its own from these hooks.
 */
package app.wallpaper.render2;

import com.ralrilor.app.common.recorder.NoxSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class NoOpRenderCallback implements NoxSurfaceView.RenderCallback {
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, boolean recordable) {
    }

    @Override
    public void onDrawFrame(GL10 gl10, boolean recording) {
    }

    @Override
    public void onSnapshotFailed() {
    }
}

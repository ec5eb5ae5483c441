/*
 * Contract for producing a thumbnail bitmap, reporting recording state and requesting a redraw.
 */
package app.wallpaper.motion;

import android.graphics.Bitmap;

public interface ThumbnailRecorder {
    Bitmap generateThumb();

    boolean isRecording();

    void reDraw();
}

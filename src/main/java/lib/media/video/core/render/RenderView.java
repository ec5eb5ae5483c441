package lib.media.video.core.render;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The view a player draws its frames into.
 */
public interface RenderView {
    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void setScaleType(int scaleType);

    void setMirrorType(int mirrorType);

    void setHorizontalBias(float bias);

    void setVerticalBias(float bias);

    Bitmap doScreenShot();

    void reset();

    void release();
}

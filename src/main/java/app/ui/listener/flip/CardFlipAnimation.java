package app.ui.listener.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about an axis through (centerX, centerY), from fromDegrees to toDegrees,
 * pushed back by depthZ (reverse: the depth goes from depthZ to 0). The listener hears once when
 * the card stands edge-on (90 degrees), where its face changes.
 */
public class CardFlipAnimation extends Animation {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int DEFAULT_AXIS = AXIS_Y;

    /** Hears when the turn passes 90 degrees. */
    public interface FlipListener {
        void onEdgeOn();
    }

    public FlipListener listener;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final int axis;
    private final boolean reverse;
    private final Camera camera = new Camera();
    private boolean edgeOnReported;

    public CardFlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, int axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        if (!edgeOnReported && (degrees - 90f) * (fromDegrees - 90f) <= 0f && fromDegrees != 90f) {
            edgeOnReported = true;
            if (listener != null) {
                listener.onEdgeOn();
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, reverse ? depthZ * (1f - interpolatedTime) : depthZ * interpolatedTime);
        if (axis == AXIS_X) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

package app.modules.video.player.render;

import android.view.View;

/**
 * Works out a render view's measured size from the video size, its rotation and the scale type:
 * 1001 fit inside keeping the ratio, 1002 16:9, 1003 4:3, 1004 and 1007 fill the parent,
 * 1005 the video's own size, 1006 fill keeping the ratio (center crop).
 */
public class MeasureHelper {
    public int videoWidth;
    public int videoHeight;
    public int screenScaleType = 1001;
    public int videoRotationDegree;

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoRotation(int degree) {
        videoRotationDegree = degree;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return new int[]{width, height};
        }
        switch (screenScaleType) {
            case 1002:
                return fit(width, height, 16, 9);
            case 1003:
                return fit(width, height, 4, 3);
            case 1004:
            case 1007:
                return new int[]{width, height};
            case 1005:
                return new int[]{videoWidth, videoHeight};
            case 1006:
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    return new int[]{height * videoWidth / videoHeight, height};
                }
                return new int[]{width, width * videoHeight / videoWidth};
            default:
                return fit(width, height, videoWidth, videoHeight);
        }
    }

    private static int[] fit(int width, int height, int ratioWidth, int ratioHeight) {
        if ((long) ratioWidth * height > (long) width * ratioHeight) {
            return new int[]{width, width * ratioHeight / ratioWidth};
        }
        return new int[]{height * ratioWidth / ratioHeight, height};
    }
}

/*
 * Converts sizes between a 360 by 640 design grid and the device's pixel dimensions, rounding to
 * the nearest int, and reads scale and translate parts from an android.graphics.Matrix. The width
 * ratio is widthPixels / 360 and the height ratio is heightPixels / 640, both read fresh from the
 * display metrics on each call. The density helpers reduce screen density to a factor of 2 or 3.
 */
package app.wallpaper.util;

import android.graphics.Matrix;

import app.base.AppContext;

public class DisplayUtils {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * On a 1080-pixel-wide screen the ratio is 3, so scaleWidth(10) = (int)(30 + 0.5) = 30.
     */
    public static int scaleWidth(float size) {
        return (int) (size * getWidthRatio() + 0.5F);
    }

    public static int scaleHeight(float size) {
        return (int) (size * getHeightRatio() + 0.5F);
    }

    /**
     * Inverse of scaleWidth: on a 1080-pixel-wide screen, widthPxToDp(45) = (int)(15 + 0.5) = 15.
     */
    public static int widthPxToDp(float px) {
        return (int) (px / getWidthRatio() + 0.5F);
    }

    public static int heightPxToDp(float px) {
        return (int) (px / getHeightRatio() + 0.5F);
    }

    /**
     * The result depends only on the argument: 3 for density above 2.5, otherwise 2, so 2.75 gives
     * 3 and 2.5 gives 2.
     */
    public static float getDensityFactor(float density) {
        int densityDpi = AppContext.getApp().getResources().getDisplayMetrics().densityDpi;
        return density > 2.5F ? 3.0F : 2.0F;
    }

    public static float getHeightRatio() {
        return (float) AppContext.getApp().getResources().getDisplayMetrics().heightPixels / 640.0F;
    }

    public static float getWidthRatio() {
        return (float) AppContext.getApp().getResources().getDisplayMetrics().widthPixels / 360.0F;
    }


    /**
     * Combines the point with the matrix's scale, skew and translate values as written; each call
     * allocates a fresh 9-float array.
     */
    public static float getMatrixTranslateX(float x, float y, Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return x * values[Matrix.MSCALE_X] - y * values[Matrix.MSKEW_Y] + values[Matrix.MTRANS_X];
    }

    public static float getMatrixScaleX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
    public static float getMatrixTranslateY(float x, float y, Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return -x * values[Matrix.MSKEW_X] + y * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
    }

    public static float getMatrixScaleY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y];
    }

    /**
     * Divides by the density factor, so 6 becomes 2 on a density-3 device and 3 on a density-2
     * device.
     */
    public static float dpFromDensity(float density) {
        return density / getDensityFactor(AppContext.getApp().getResources().getDisplayMetrics().density);
    }

    public static float scaleByDensity(float size, float dpFactor) {
        return getDensityFactor(AppContext.getApp().getResources().getDisplayMetrics().density) * size;
    }
}

package app.tools.android.util;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Converts between dp and px at the screen's density; the work is utilcode's SizeUtils.
 */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int toPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int init(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int pxToDp(float px) {
        return SizeUtils.px2dp(px);
    }
}

package common.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Soft keyboard helpers for the comment input dialog.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /**
     * Height of the window part hidden below the visible frame, which is the soft keyboard's height
     * while it is shown and 0 otherwise.
     */
    public static int getDisplayHeight(Window window) {
        View decorView = window.getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decorView.getBottom() - visible.bottom);
    }

    public static void showSoftInput(View view) {
        KeyboardUtils.showSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}

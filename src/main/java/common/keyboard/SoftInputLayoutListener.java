package common.keyboard;

import android.view.ViewTreeObserver;
import android.view.Window;

import app.util.InputHelper;

/**
 * Watches the window's layout and tells the listener the new keyboard height each time it
 * changes. lastHeight holds the height seen last and is updated in place.
 */
public class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Window window;
    public final int[] lastHeight;
    public final InputHelper.Listener listener;

    public SoftInputLayoutListener(Window window, int[] lastHeight, InputHelper.Listener listener) {
        this.window = window;
        this.lastHeight = lastHeight;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int height = KeyboardHelper.getDisplayHeight(window);
        if (lastHeight[0] != height) {
            lastHeight[0] = height;
            listener.onSoftInputChanged(height);
        }
    }
}

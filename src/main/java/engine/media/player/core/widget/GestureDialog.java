package engine.media.player.core.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A box in the middle of the player (a text over a bar) that a gesture shows while it lasts.
 */
class GestureDialog {
    public final ViewGroup parent;
    public final LinearLayout view;
    public final TextView textView;
    public final ProgressBar progressBar;
    public boolean isShowing;

    GestureDialog(Context context, ViewGroup parent) {
        this.parent = parent;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xAA000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        view.addView(textView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        view.addView(progressBar, new LinearLayout.LayoutParams(padding * 10, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Text over the bar in portrait, beside it in landscape. */
    public void setOrientation(int orientation) {
        view.setOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void show() {
        if (!isShowing && parent != null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            isShowing = true;
        }
    }

    public void dismiss() {
        if (isShowing && parent != null) {
            parent.removeView(view);
        }
        isShowing = false;
    }
}

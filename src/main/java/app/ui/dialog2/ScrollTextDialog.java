/*
 * Shows a fixed layout as an untitled dialog whose content text scrolls, closed only through its
 * confirm button. The constructor builds the whole window, and show refuses to display on an
 * activity that is finishing or destroyed.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

public class ScrollTextDialog extends Dialog {

    public Activity activity;

    public ScrollTextDialog(@NonNull Activity context) {
        super(context, 2131886662);
        activity = context;
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492993);
        // Touches outside the window do not close it; the confirm button's listener calls dismiss.
        setCanceledOnTouchOutside(false);

        TextView textView = findViewById(R.id.content);
        // 设置TextView可滚动
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The listener keeps a reference to this dialog and dismisses it on click.
        findViewById(R.id.sure).setOnClickListener(new DismissClickListener(this));

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (getWindow() != null && windowManager != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width is three quarters of the display width; on a display 1080 pixels wide it
            // becomes 810.
            layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.75);
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing or destroyed activity can fail with a bad window token,
        // so the call is skipped in those states.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            super.show();
        }
    }
}

/*
 * Tip dialog whose content depends on mode. Mode 1 shows the content text and hides the close
 * image, and any other mode does the reverse; the title and button text each pick one of two
 * string resources. The close image dismisses through DismissClickListener. The button goes
 * through WallpaperOpenClickListener, which reads mode and context from this object's public
 * fields. show() skips finishing or destroyed activities and sizes the window to full width and
 * wrap-content height.
 */
package app.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.dialog.SafeDialog;

public class WallpaperTipDialog extends SafeDialog {
    public Context context;
    /**
     * Read once by the constructor for the texts and visibility, and again on each button click,
     * so a later change affects only the click.
     */
    public int mode;

    public WallpaperTipDialog(@NonNull Context context, int mode) {
        super(context, 2131886084);
        this.context = context;
        this.mode = mode;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493002);
        ImageView img_close = findViewById(2131296848);
        TextView text_title = findViewById(2131298080);
        TextView text_content = findViewById(2131298068);
        TextView textView = findViewById(2131298018);

        text_title.setText(this.mode == 1 ? 2131821095 : 2131821070);
        textView.setText(this.mode == 1 ? 2131820718 : 2131821069);
        text_content.setText(2131821094);
        text_content.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
        img_close.setVisibility(this.mode == 1 ? View.GONE : View.VISIBLE);

        img_close.setOnClickListener(new DismissClickListener(this));
        textView.setOnClickListener(new WallpaperOpenClickListener(this));
    }

    @Override
    public void show() {
        if (this.context != null
                && this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.show();
    }

}

/*
 * Bottom-anchored dialog with a circular progress view and a close button. Its constructor
 * inflates the layout, sizes the window and installs DismissListener. Every way the dialog closes
 * therefore reports through type and the optional ResultCallback.
 */
package app.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.download.dialog.CircleProgress;

import app.base.AppContext;

public class ProgressDialog extends Dialog {
    public Context context;
    public CircleProgress progress;
    public ImageView closeButton;
    /**
     * Optional; given the current type after each dismissal.
     */
    public ResultCallback dismissListener;
    /**
     * Read when the dialog closes; this class never changes it from -1.
     */
    public int type = -1;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profess);
        setCanceledOnTouchOutside(false);
        // The back key can close the dialog but outside touches cannot; a cancel still ends in
        // dismissal and the dismiss listener.
        setCancelable(true);
        initView();
        Window window = getWindow();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (window != null && windowManager != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The window spans the full width and the screen height minus the status bar, sits at
            // the bottom and leaves the content behind it undimmed.
            wl.height = AppContext.getScreenHeight() - AppContext.getStatusBarHeight();
            wl.gravity = Gravity.BOTTOM;
            wl.dimAmount = 0f;
            window.setAttributes(wl);
        }
        // Installed in the constructor, so the close button, the back key and direct dismiss()
        // calls all run DismissListener.
        setOnDismissListener(new DismissListener(this));
    }

    private void initView() {
        progress = findViewById(R.id.progress);
        closeButton = findViewById(R.id.iv_close);
        // Needs the layout set first; findViewById returns null before setContentView.
        closeButton.setOnClickListener(new DismissClickListener(this));
    }

    public interface ResultCallback {
        void onResult(int type);
    }

}

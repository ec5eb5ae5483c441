/*
 * Base dialog that builds its content through two subclass hooks and centers its window. The
 * constructor asks for a fullscreen window. onCreate calls createContentView, sets the result as
 * content, then passes the same view to initViews. show and dismiss drop any exception thrown by
 * the platform call, so callers never see a failure from them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class CenteredDialog extends Dialog {

    /**
     * Read only in onCreate, so it must be set before the dialog is first created to take effect.
     */
    public boolean cancelOnTouchOutside = true;

    public CenteredDialog(@NonNull Context context) {
        super(context, 2131886658);
        final Window window = this.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss() is dropped without logging.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = this.createContentView(inflater);
        setContentView(contentView);
        // initViews runs after setContentView, so subclasses can look up views inside the inflated
        // tree.
        this.initViews(contentView);

        setCancelable(true);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Center gravity is applied only when both the window and the window service are
        // available; otherwise the theme's placement stays.
        if (dialogWindow != null && m != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }
    }

    public abstract void initViews(View contentView);

    public abstract View createContentView(LayoutInflater inflater);

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignore) {
        }
    }
}

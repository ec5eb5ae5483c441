package com.prisanex.background.hd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * A spinner shown over the screen while work runs. cancelable decides, when it is shown, whether
 * back or a touch outside closes it. type tells the caller's kind of work apart.
 */
public class LoadingDialog extends Dialog {
    public boolean cancelable = true;
    public final int type;

    public LoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LoadingDialog(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        super.show();
    }
}

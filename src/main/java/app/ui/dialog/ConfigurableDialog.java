/*
 * Shows any content view, with its width, gravity and outside-touch behaviour taken from a Builder
 * that the caller fills in through public fields. These settings are read only in onCreate, so
 * changing the Builder after the dialog has been created does not affect it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ConfigurableDialog extends Dialog {

    public Builder builder;

    public ConfigurableDialog(@NonNull Builder builder) {
        // The builder and its context must be non-null here, even though onCreate checks them
        // again.
        super(builder.context, 2131886084);
        this.builder = builder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder != null && builder.context != null) {
            setContentView(builder.contentView);
            setCanceledOnTouchOutside(builder.cancelable);
            Window window = getWindow();
            WindowManager manager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            if (null != window && manager != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A width of 0, which is the Builder's default, means the full display width. For
                // example, on a 1080-pixel-wide display the window becomes 1080 wide.
                layoutParams.width = (builder.width == 0)
                        ? manager.getDefaultDisplay().getWidth() : builder.width;
                layoutParams.gravity = builder.gravity;
                if (Gravity.BOTTOM == layoutParams.gravity) {
                    window.setWindowAnimations(2131886318);
                }
                window.setAttributes(layoutParams);
            }
        }

    }


    public static final class Builder {

        public int width;

        public int gravity;

        public boolean cancelable;

        public View contentView;
        public Context context;


        public Builder(Context context) {
            this.context = context;
        }


    }

}

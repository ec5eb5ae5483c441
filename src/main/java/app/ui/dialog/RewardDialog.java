/*
 * Displays a reward prompt 80% of the display wide, with close and confirm buttons and a dismiss
 * hook. Callers set callback, dismissCallback and defaultChecked. ConfirmClickListener copies
 * defaultChecked into checked, and LuckyCoinsDismissListener reads checked on every dismiss to
 * decide whether coins are updated. show is skipped while the Activity is finishing or destroyed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

public class RewardDialog extends Dialog {
    public ConfirmCallback callback;


    public DismissCallback dismissCallback;

    public boolean defaultChecked;

    public boolean checked;

    public Activity activity;

    public RewardDialog(@NonNull Activity context) {
        super(context, 2131886662);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493001);
        findViewById(R.id.close).setOnClickListener(new DismissClickListener( this));

        findViewById(R.id.confirm).setOnClickListener( new ConfirmClickListener( this));
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != getWindow() && manager != null) {
            WindowManager.LayoutParams layoutParams =
                    getWindow().getAttributes();
            // For example, a 1080-pixel display gives 864; the int cast drops any fraction.
            layoutParams.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
            getWindow().setAttributes(layoutParams);
        }
        setOnDismissListener(new LuckyCoinsDismissListener(this));

    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    /**
     * Both interfaces are empty: ConfirmClickListener casts the callback to ActivityClickHandler,
     * and the dismiss listener casts to IndexedCallback.
     */
    public static interface ConfirmCallback {

    }

    public static interface DismissCallback {

    }

}

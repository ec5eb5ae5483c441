/*
 * Shows a full-screen, bottom-anchored dialog that can't be cancelled until a five-second
 * countdown ends. startCountdown reveals the countdown area and shows secondsLeft on each tick. On
 * finish it hides the counter and shows the close button, then either shows a tip and allows
 * cancelling or dismisses, depending on countdownFinished. Each step first checks that the
 * Activity is still alive, and CloseOnClickListener makes the same check before dismissing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

public class CountdownDialog extends Dialog {

    public Activity activity;
    public TextView countdownText;
    public TextView tipText;
    public ImageView closeButton;
    public FrameLayout countdownContainer;
    /**
     * Holds the value shown on the next tick, which is then decremented: the first tick shows 5,
     * the next 4, and so on. startCountdown does not reset it.
     */
    public int secondsLeft = 5;
    public boolean countdownFinished;
    public CountdownDialog(@NonNull Activity context) {
        super(context, 2131886662);
        this.activity=context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493011);
        countdownContainer = findViewById(R.id.countdown_container);
        countdownText = findViewById(R.id.countdown_text);
        tipText = findViewById(R.id.tip_text);
        closeButton = findViewById(2131296969);
        closeButton.setOnClickListener(new CloseOnClickListener(this));
        // Back presses and outside touches are ignored until onFinish turns cancelling back on.
        setCancelable(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != getWindow()&& manager!= null) {
            WindowManager.LayoutParams layoutParams =
                    getWindow().getAttributes();
            // MATCH_PARENT in both directions with bottom gravity makes the window cover the
            // screen, and the slide-in animation is applied along with it.
            layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity= Gravity.BOTTOM;
            getWindow().setWindowAnimations(2131886318);
            getWindow().setAttributes(layoutParams);
        }
    }


    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    public void startCountdown() {
        // Returns early if the Activity is gone or any needed view was not found, so no timer
        // starts.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || countdownContainer == null || closeButton == null || countdownText == null) {
            return;
        }
        countdownContainer.setVisibility(View.VISIBLE);
        // Runs for five seconds in one-second steps.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf(secondsLeft--));
            }

            @Override
            public void onFinish() {
                // The Activity may have closed during the countdown; returning here leaves the
                // views untouched.
                if (activity == null ||
                        activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                countdownContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                if (!countdownFinished) {

                    tipText.setText(activity.getResources().getString(2131821273));
                    setCancelable(true);
                } else {
                    dismiss();
                }
            }
        }.start();
    }

}

/*
 * Animator listener that ignores its dialog argument and only defers to the default cancel
 * handling.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prisanex.background.hd.main.dialog.WLoadingDialog;

public class LoadingAnimationListener extends AnimatorListenerAdapter {

    public LoadingAnimationListener(WLoadingDialog dialog) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}

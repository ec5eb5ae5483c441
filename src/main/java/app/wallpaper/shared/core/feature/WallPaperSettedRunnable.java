package app.wallpaper.shared.core.feature;

import android.view.View;

import com.prisanex.background.hd.module.PersonalizeFinishedActivity;

/**
 * Runs shortly after the personalised wallpaper was set: the spinner gives way to the done mark.
 */
public final class WallPaperSettedRunnable implements Runnable {
    public final PersonalizeFinishedActivity activity;

    public WallPaperSettedRunnable(PersonalizeFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isAlive()) {
            return;
        }
        activity.mSetLoading.setVisibility(View.GONE);
        activity.mIvSetted.setVisibility(View.VISIBLE);
    }
}

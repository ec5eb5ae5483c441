/*
 * Passes the interval picked in the wallpaper-change interval dialog, as a long value with its
 * display label, straight to PlayListActivity.onIntervalSelected.
 */
package app.setting.listener;

import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;
import com.prisanex.background.hd.setting.activity.PlayListActivity;

public final class IntervalSelectListener implements SelectWallPaperChangeIntervalDialog.OnIntervalSelectedListener {
    public final PlayListActivity activity;

    public IntervalSelectListener(PlayListActivity playListActivity) {
        this.activity = playListActivity;
    }

    @Override
    public void onIntervalSelected(long value, String label) {
        activity.onIntervalSelected(value, label);
    }
}

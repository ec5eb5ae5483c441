/*
 * Handles the ignore button of the first-add guide dialog by dismissing it and logging an
 * analytics event, and one stateless instance is shared.
 */
package cycle.add;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

import app.storage.prefs.AnalyticsEvents;

/**
 * 用户在引导对话框中点击忽略时的监听
 *
 */
public final class IgnoreClickListener implements BaseDialogFragment.NegativeButtonListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    @Override
    public void onButtonClick(View view, BaseDialogFragment fragment) {
        fragment.dismiss();
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_first_add_ignore");
    }
}

/*
 * Handles the positive button of the first-add guide dialog. It closes the dialog, opens
 * PlayListActivity from the clicked view's context and logs an analytics event, and one stateless
 * instance is shared.
 */
package cycle.add;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.setting.activity.PlayListActivity;

import app.storage.prefs.AnalyticsEvents;

/**
 * 用户在引导对话框中点击立即查看时的监听
 *
 */
public final class AddNowClickListener implements BaseDialogFragment.PositiveButtonListener {
    public static final AddNowClickListener INSTANCE = new AddNowClickListener();

    @Override
    public void onButtonClick(View view, BaseDialogFragment fragment) {
        fragment.dismiss();
        PlayListActivity.launch(view.getContext());
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_first_add_open_now");
    }
}

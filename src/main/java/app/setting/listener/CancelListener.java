package app.setting.listener;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.setting.activity.PlayListActivity;

public final class CancelListener implements BaseDialogFragment.NegativeButtonListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onButtonClick(View view, BaseDialogFragment baseDialogFragment) {
        String str = PlayListActivity.KEY_CYCLE_SWITCH_ON;
        baseDialogFragment.dismiss();
    }
}

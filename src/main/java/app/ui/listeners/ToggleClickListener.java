package app.ui.listeners;

import android.view.View;

import app.guide.GuideController;
import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;

/**
 * Click handler that hides the given guide controller.
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final GuideController target;

    public ToggleClickListener(GuideController target) {
        this.target = target;
    }
    
    @Override
    public final void onClick(View view) {
        int step = DIY4DActivity.STEP_ONE_SELECT_BG;
        // Every click dismisses the guide; no state is checked first.
        target.dismiss(true);
    }
}

/*
 * Closes a DialogActivity on a click of any view it is set on, stopping the guide view's animation
 * first when one exists.
 */
package app.guide.dialog;

import android.view.View;

import com.ralrilor.app.permissionlib.guide.activity.DialogActivity;

public class DialogClickListener implements View.OnClickListener {

    public final DialogActivity activity;

    public DialogClickListener(DialogActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.guideView != null)
            activity.guideView.stopAnimation();
        activity.finish();
    }
}

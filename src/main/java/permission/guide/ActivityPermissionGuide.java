/*
 * Shows the permission guide as a separate DialogActivity, driven by one GuideContent built from
 * the helper's current state. show and update each first finish any DialogActivity that the helper
 * reports as resumed, then start a new one with the same content object after it has been updated.
 * This keeps at most one guide activity open at a time, provided the old one is the resumed
 * activity when a new one starts.
 */
package permission.guide;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.PermissionGuideHelper;
import com.ralrilor.app.permissionlib.guide.activity.DialogActivity;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;

import app.guide.model.GuideContent;

/**
 * description ： activity实现的 dialog 弹窗
 */
public class ActivityPermissionGuide extends PermissionGuide {

    /**
     * Created once in the constructor; update changes its fields instead of replacing it, so the
     * same object is passed to every DialogActivity.start.
     */
    public final GuideContent content;
    public PermissionGuideHelper helper;
    public Activity activity;

    public ActivityPermissionGuide(@NonNull Activity activity, @NonNull PermissionGuideHelper helper) {
        this.activity = activity;
        this.helper = helper;
        // Reads helper.currentBean at construction, so the helper must already have a current
        // bean.
        content=new GuideContent(helper.getPermissionCount(),helper.currentIndex,helper.currentBean.getDesc(),helper.config.getIconResId());
        content.colorRes = helper.config.getTopBgColor();
        content.description = helper.config.getAppName();
    }

    @Override
    public void dismiss() {
        closeDialog();
    }

    /**
     * Nothing to release, because the guide lives in its own activity.
     */
    @Override
    public void release() {
    }

    @Override
    public void show(PermissionGuideBean resultBean) {
        closeDialog();
        DialogActivity.start(activity, content);
    }

    @Override
    public void update(PermissionGuideBean resultBean) {
        closeDialog();
        // All four fields are refreshed from the helper and the new bean before the activity is
        // restarted, so the new screen shows the next step.
        content.index = helper.currentIndex;
        content.label = resultBean.getDesc();
        content.iconRes = helper.config.getIconResId();
        content.total = helper.getPermissionCount();
        DialogActivity.start(activity, content);
    }
    public final void closeDialog() {
        try {
            if (null != helper) {
                Activity cur =helper.lifecycleCallbacks.resumedActivity;
                // Finishes the resumed activity only when it is a DialogActivity that is still
                // alive, so another screen in front is left alone.
                if (cur instanceof DialogActivity && (cur != null && !cur.isFinishing() && !cur.isDestroyed())) {
                    cur.finish();
                }
            }
        } catch (Exception e) {
        }

    }
}

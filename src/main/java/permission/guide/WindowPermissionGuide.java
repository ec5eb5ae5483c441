/*
 * Shows the permission guide as a BottomGuideView added directly to the WindowManager with the
 * layout params the caller supplies. The showing flag tracks whether show was called since the
 * last dismiss. update therefore only refreshes the view while it is shown and adds it again
 * otherwise. The window manager is fetched lazily from the application context on the first show
 * or dismiss.
 */
package permission.guide;

import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.PermissionGuideHelper;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;
import com.ralrilor.app.permissionlib.guide.view.BottomGuideView;

import app.guide.model.GuideContent;

/**
 * description ：弹窗实现
 */

public class WindowPermissionGuide extends PermissionGuide implements BottomGuideView.OnGuideActionListener {
    public Context context;
    public PermissionGuideHelper helper;
    public BottomGuideView view;
    public GuideContent content;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Set before addView is attempted, so it reads true even when adding failed.
     */
    public boolean showing = false;

    public WindowPermissionGuide(@NonNull Context context, @NonNull WindowManager.LayoutParams layoutParams, @NonNull PermissionGuideHelper helper) {
        this.context = context;
        this.layoutParams = layoutParams;
        this.helper = helper;
        content = new GuideContent(helper.getPermissionCount(), helper.currentIndex, helper.currentBean.getDesc(), helper.config.getIconResId());
        content.description = helper.config.getAppName();
        content.colorRes = helper.config.getTopBgColor();
        view = new BottomGuideView(context, content, this);
    }

    @Override
    public void onGuideDismiss() {
        // A dismiss from the view goes through the same removal as a dismiss from the caller.
        dismiss();
    }

    @Override
    public void dismiss() {
        showing = false;
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        view.stopAnimation();
        try {
            // removeViewImmediate throws when the view is not attached. That exception is
            // swallowed, so dismiss can be called again or before any show.
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {

        // Stops the animation only and leaves the view attached.
        view.stopAnimation();
    }

    @Override
    public void show(PermissionGuideBean resultBean) {
        showing = true;
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            // addView failures, such as adding an attached view a second time, are swallowed and
            // the animation starts anyway.
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
        }
        view.startAnimation();
    }

    @Override
    public void update(PermissionGuideBean resultBean) {
        // Only the index is copied into content here; updateGuide receives the bean for everything
        // else.
        content.index = helper.currentIndex;
        view.updateGuide(resultBean);
        if (!showing) {
            show(resultBean);
        }
    }

}

/*
 * Shows the permission guide as a BottomGuideView inside a long-duration toast that spans the
 * bottom of the screen. show and update both replace the toast: the current one is cancelled, a
 * new one wraps the same view, and then the view's animation starts or its content is updated.
 * Dismissal, whether it comes from the caller or from the view's own listener, cancels the toast
 * and stops the animation.
 */
package permission.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.PermissionGuideHelper;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;
import com.ralrilor.app.permissionlib.guide.view.BottomGuideView;

import java.lang.reflect.Field;

import app.guide.model.GuideContent;

/**
 * description ： Toast implementation
 */

public class ToastPermissionGuide extends PermissionGuide implements BottomGuideView.OnGuideActionListener {
    public Context context;
    public PermissionGuideHelper helper;
    public BottomGuideView view;
    public Toast toast;

    public GuideContent  content;

    public ToastPermissionGuide(@NonNull Context context, @NonNull PermissionGuideHelper helper) {
        this .context=context;
        this.helper=helper;
        // Content and view are built once; update changes the content in place and tells the view
        // to refresh.
        content=new GuideContent(helper.getPermissionCount(),helper.currentIndex,helper.currentBean.getDesc(),helper.config.getIconResId());
        content.description = helper.config.getAppName();
        content.colorRes = helper.config.getTopBgColor();
        view=new BottomGuideView(context,content,this);
    }

    @Override
    public void onGuideDismiss() {
        // Same steps as dismiss, so a dismiss from the view and one from the caller leave the same
        // state.
        cancelToast();
        view.stopAnimation();
    }

    @Override
    public void dismiss() {
        cancelToast();
        view.stopAnimation();
    }

    @Override
    public void release() {
    }

    @Override
    public void show(PermissionGuideBean resultBean) {
        showToast();
        view.startAnimation();
    }

    @Override
    public void update(PermissionGuideBean resultBean) {
        // Content is updated before the toast is rebuilt so the new toast wraps a view built from
        // current data.
        content.index = helper.currentIndex;
        content.label = resultBean.getDesc();
        content.iconRes = helper.config.getIconResId();
        content.total = helper.getPermissionCount();
        cancelToast();
        showToast();
        view.updateGuide(resultBean);
    }

    public final void cancelToast(){
        try {
            if(toast!=null){
                toast.cancel();
                // Setting the field to null here is what lets showToast build a new toast, since
                // it creates one only when the field is null.
                toast=null;
            }
        } catch (Exception e) {
        }
    }

    public final void showToast(){
        cancelToast();
        try {
            if(toast==null){
                // Built on the application context rather than the context that was passed in.
                toast = new Toast(context.getApplicationContext());
                //set view to toast
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_LONG);
                // Bottom gravity with horizontal fill and zero offsets pins the guide to the
                // screen's lower edge at full width.
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                //set window flags of the toast
                try {
                    // Reads the toast's internal mTN and then its mParams by reflection to set two
                    // window flags: keep the screen on and not focusable. If either field is
                    // missing, the exception is swallowed and the toast shows with its default
                    // flags.
                    Object mTN = getPrivateField(toast, "mTN");
                    if(mTN!=null) {
                        Object mParams = getPrivateField(mTN, "mParams");
                        if(mParams!=null&& mParams instanceof WindowManager.LayoutParams){
                            ((WindowManager.LayoutParams)mParams).flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Any failure while building or showing is swallowed, so the guide may simply not
            // appear.
            toast.show();
        } catch (Exception e) {

        }

    }

    /**
     * Looks only in the object's own runtime class, not in its superclasses, and throws
     * NoSuchFieldException when the field is missing; showToast catches that.
     */
    public static  Object getPrivateField(Object object,String field) throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = object.getClass().getDeclaredField(field);
        if(declaredField!=null){
            declaredField.setAccessible(true);
            return declaredField.get(object);
        }
        return null;

    }
}

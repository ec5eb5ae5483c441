/*
 * Drives a permission guide from activity lifecycle events. When the helper page is created, it is
 * attached to the helper, marked ready, and the next permission is requested. Each later resume of
 * that page checks the current permission and then either advances or stops the guide; the state
 * listener hears the result once, guarded by finished. Resuming the page that started the guide
 * finishes the helper page. Destroying that page, or any destroy event after its weak reference
 * has cleared, unregisters the callbacks and the receiver. Every handler casts helper to
 * PermissionGuideHelper, so the GuideTarget passed in must be one.
 */
package app.guide.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.PermissionGuideHelper;
import com.ralrilor.app.permissionlib.guide.activity.PermissionHelperActivity;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;
import com.ralrilor.app.permissionlib.guide.callback.IPSChangedListener;
import com.ralrilor.app.permissionlib.guide.manager.PermissionActionManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通过 ActivityLifecycleCallbacks 监听权限引导页的创建、销毁等事件的回调
 * @see Application.ActivityLifecycleCallbacks
 */
public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * May be null; every callback then does nothing beyond recording the resumed activity.
     */
    public GuideTarget helper;

    /**
     * The last activity of any kind to resume, recorded before the helper null check.
     */
    public Activity resumedActivity;

    /**
     * Weak, so the watcher does not keep the starting page alive; once it is cleared, the next
     * destroy event of any activity runs the cleanup below.
     */
    public final WeakReference<Activity> targetActivityRef;

    public ActivityLifecycleWatcher(@NonNull WeakReference<Activity> targetActivityRef, @NonNull GuideTarget helper) {
        this.helper = helper;
        this.targetActivityRef = targetActivityRef;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Stores the page on the helper, then sets ready so that the onResume right after creation
        // skips the result check.
        if (activity instanceof PermissionHelperActivity) {

            if (helper != null) {
                ((PermissionGuideHelper) helper).activity = activity;
                ((PermissionGuideHelper) helper).ready = true;
                if (activity != null)
                    ((PermissionGuideHelper) helper).requestNextPermission();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        if (helper == null) {
            return;
        }
        // Coming back to the starting page ends the guide: launched is reset and the helper page
        // is finished.
        if (targetActivityRef.get() != null && activity == targetActivityRef.get()) {
            ((PermissionGuideHelper) helper).launched = false;
            ((PermissionGuideHelper) helper).finishActivity();
            return;
        }
        if (activity instanceof PermissionHelperActivity) {
            PermissionGuideHelper helperInternal = (PermissionGuideHelper) helper;
            //由于ready在onCreate中被置为true，因此在onResume中再置为false，执行正常的流程
            if (!helperInternal.ready) {
                // The result was already reported, so the page just closes.
                if (helperInternal.finished) {
                    helperInternal.finishActivity();
                } else {
                    List<PermissionGuideBean> permissionList = helperInternal.permissionList;
                    // The last step, for example index 2 of a three-entry list, stops the guide
                    // whatever the outcome and reports hasAllPermission.
                    if (permissionList != null && helperInternal.currentIndex == permissionList.size() - 1) {//最后一次引导
                        helperInternal.stopGuide();
                        IPSChangedListener stateListener = helperInternal.stateListener;
                        if (stateListener != null) {//可能已经在其它地方被回调
                            // finished is set before the listener call, so the listener gets the
                            // result only once.
                            if (!helperInternal.finished) {
                                helperInternal.finished = true;
                                stateListener.onRequestFinished(PermissionActionManager.hasAllPermission());
                            }
                        }
                        // Set even when there is no listener, so the next resume takes the
                        // finishActivity branch.
                        helperInternal.finished = true;
                    } else {
                        Activity resumedActivity = helperInternal.getActivity();
                        // With no activity on the helper, nothing is checked; ready is still
                        // cleared afterwards.
                        if (resumedActivity != null) {
                            // isWrongResult is true when the current action reports its permission
                            // as granted, which moves on to the next entry; false stops the guide
                            // and reports false.
                            boolean isWrongResult = helperInternal.permissionAction != null && helperInternal.permissionAction.isGranted(resumedActivity);
                            if(helperInternal.permissionAction != null) {
                                // The action is released after its result has been read, in both
                                // outcomes.
                                helperInternal.permissionAction.release();
                            }
                            if (!isWrongResult) {//引导结束做判断
                                helperInternal.stopGuide();
                                IPSChangedListener stateListener = helperInternal.stateListener;
                                if (stateListener != null) {//可能已经在其它地方被回调
                                    if (!helperInternal.finished) {
                                        helperInternal.finished = true;
                                        stateListener.onRequestFinished(false);
                                    }
                                }
                                helperInternal.finished = true;
                            } else {
                                // Granted: move to the next entry and request it.
                                helperInternal.currentIndex++;
                                helperInternal.requestNextPermission();
                            }
                        }
                    }
                }
            }
            ((PermissionGuideHelper) helper).ready = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (helper == null) {
            return;
        }
        // The watched activity is gone: detach the helper and release what it registered.
        if (targetActivityRef.get() == null || activity == targetActivityRef.get()) {
            PermissionGuideHelper guideHelper = (PermissionGuideHelper) helper;
            guideHelper.launched = false;
            // Each unregister sits in its own try, so a failure in one still lets the action
            // source be cleared and the receiver and page be handled.
            try {
                Activity hostActivity = guideHelper.getActivity();
                if (guideHelper.lifecycleCallbacks != null && hostActivity != null) {
                    hostActivity.getApplication().unregisterActivityLifecycleCallbacks(guideHelper.lifecycleCallbacks);
                }
            } catch (Exception e) {
            }
            PermissionActionManager.clearActionSource();
            try {
                Activity hostActivity = guideHelper.getActivity();
                if (hostActivity != null) {
                    if (guideHelper.homeKeyReceiver != null) {
                        hostActivity.unregisterReceiver(guideHelper.homeKeyReceiver);
                    }
                }
            } catch (Exception e) {
            }
            guideHelper.finishActivity();
        }
    }
}

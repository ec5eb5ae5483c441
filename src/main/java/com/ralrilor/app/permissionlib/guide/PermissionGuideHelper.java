/*
 * Walks the user through a list of permission settings pages one at a time, with a guide shown
 * over each page. start launches PermissionHelperActivity. requestNextPermission skips entries
 * already granted and opens a settings intent for the next one. It then schedules messages on a
 * main-thread handler, which create the guide, poll every 500 ms until the permission is granted
 * and bring the helper activity back. The index, current bean, permission action and presenter are
 * shared by the public methods and the handler. When the list runs out, or a permission is still
 * denied after a check, the guide stops and onRequestFinished is called once, guarded by finished.
 */
package com.ralrilor.app.permissionlib.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.activity.PermissionHelperActivity;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;
import com.ralrilor.app.permissionlib.guide.callback.IPSChangedListener;
import com.ralrilor.app.permissionlib.guide.config.PermissionGuideConfig;
import com.ralrilor.app.permissionlib.guide.manager.PermissionActionManager;

import app.overlay.permission.AccessibilityPermission;
import app.overlay.permission.PermissionChecker;
import app.guide.callback.ActivityLifecycleWatcher;
import app.guide.callback.GuideTarget;
import permission.guide.ToastPermissionGuide;
import permission.guide.WindowPermissionGuide;
import permission.overlay.OverlayPermission;
import permission.guide.ActivityPermissionGuide;
import permission.guide.PermissionGuide;

import java.lang.ref.WeakReference;
import java.util.List;

public class PermissionGuideHelper implements GuideTarget {
  public List<PermissionGuideBean> permissionList;
  public PermissionGuideConfig config;
  public PermissionGuide presenter;
  public ActivityLifecycleWatcher lifecycleCallbacks;
  /**
   * Bound to the main looper, so its messages run on the main thread whichever thread builds the
   * helper.
   */
  public Handler handler = new PermissionMessageHandler(Looper.getMainLooper());
  public final WeakReference<Activity> activityRef;
  /**
   * startHelperActivity, startActivityIntent and finishActivity use this field rather than
   * activityRef, and do nothing while it is null.
   */
  public Activity activity;
  /**
   * Set only after start has launched the helper activity and cleared by stopGuide; while true,
   * start does nothing.
   */
  public boolean launched = false;
  public int currentIndex = 0;
  public PermissionGuideBean currentBean;
  public PermissionChecker permissionAction;
  public IPSChangedListener stateListener;
  /**
   * Keeps onRequestFinished to at most one call per run; start and resetConfig clear it.
   */
  public boolean finished = false;
  // on API 28+ the guide is dismissed 5 seconds after a settings page is opened
  public boolean isApi28Plus = false;
  // whether the config was applied successfully
  public boolean configValid = true;
  public boolean ready = true;
  /**
   * Non-null only after registerCallbacks has found a live activity.
   */
  public HomeKeyReceiver homeKeyReceiver;

  @Keep
  public PermissionGuideHelper(@NonNull WeakReference<Activity> activityRef,
                               @NonNull PermissionGuideConfig config) {
    this.config = config;
    this.activityRef = activityRef;
    currentIndex = 0;
    isApi28Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    configValid = applyConfig(config);
    // With an invalid config nothing is registered and start refuses to run, so the helper stays
    // inert.
    if (configValid) {
      registerCallbacks(activityRef);
    }
  }

  /**
   * The guide shown over a settings page: a window when the overlay may be drawn, a toast before
   * Android 8, else a dialog screen.
   */
  public final PermissionGuide createGuide(Activity activity) {
    if (OverlayPermission.hasOverlayPermission(activity)) {
      // TYPE_APPLICATION_OVERLAY is required for overlays from Android 8 and TYPE_PHONE is used
      // before it; FLAG_NOT_FOCUSABLE leaves key input with the settings page underneath.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
      params.gravity = Gravity.BOTTOM;
      return new WindowPermissionGuide(activity, params, this);
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return new ToastPermissionGuide(activity, this);
    }
    return new ActivityPermissionGuide(activity, this);
  }

  /**
   * finish only adds the KEY_FINISH_SELF extra; a finishing or destroyed activity launches
   * nothing, and launch errors are swallowed.
   */
  public final void startHelperActivity(boolean finish) {
    try {
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
        Intent intent = new Intent(activity,
            PermissionHelperActivity.class);
        if (finish) {
          intent.putExtra("KEY_FINISH_SELF", true);
        }
        activity.startActivity(intent);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Returns false for an empty list, a null bean or an icon id of -1; a null bean stops the loop,
   * so states already recorded for earlier beans remain.
   */
  public final boolean applyConfig(@NonNull PermissionGuideConfig config) {
    permissionList = config.getPermissionList();
    if (permissionList == null || permissionList.size() <= 0) {
      return false;
    }

    PermissionActionManager.releaseSource();
    for (PermissionGuideBean bean : permissionList) {
      if (bean == null) {
        return false;
      }
      // The accessibility type overrides the service name, but only when extra data is non-empty.
      if (bean.getPermissionType() == PermissionActionManager.ACCESSIBILITY) {
        if (!TextUtils.isEmpty(bean.getExtraData())) {
          AccessibilityPermission.accessibilityServiceName = bean.getExtraData();
        }
      }
      // Records each bean's declared status in the shared manager, where hasPermission and
      // hasAllPermission read it later.
      PermissionActionManager.chagePermissionState(bean.getPermissionType(), bean.isHasPermission());
    }
    if (config.getIconResId() == -1) {
      return false;
    }
    if (TextUtils.isEmpty(config.getAppName())) {
      // An empty app name returns the current configValid. From the constructor that is still
      // true; from resetConfig it is the validity the config had before the reset.
      return configValid;
    }
    return true;
  }

  public void finishActivity() {
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  public final void stopGuide() {
    // Cleared first so start can run again after any stop.
    launched = false;
    finishActivity();
    if (presenter != null) {
      presenter.dismiss();
      presenter.release();
      presenter = null;
    }
    if (handler != null) {
      // Drops every pending message, including the 500 ms grant polling, so nothing runs against
      // the released presenter.
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * A collected activity tears the whole guide down as a side effect, so a null result means the
   * guide has already stopped.
   */
  public Activity getActivity() {
    if (activityRef == null || activityRef.get() == null) {
      stopGuide();
      return null;
    }
    return activityRef.get();
  }

  public int getPermissionCount() {
    if (permissionList == null || permissionList.size() <= 0) {
      return 0;
    }
    return permissionList.size();
  }

  public final void registerCallbacks(@NonNull WeakReference<Activity> activityRef) {
    // The watcher is created even when no live activity is found; then neither it nor the receiver
    // is registered, and homeKeyReceiver stays null so a later resetConfig tries again.
    lifecycleCallbacks = new ActivityLifecycleWatcher(activityRef, this);
    try {
      Activity activity = getActivity();
      if (activity != null) {
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the Home or recents key is pressed;
        // HomeKeyReceiver tells them apart by the reason extra.
        activity.registerReceiver(homeKeyReceiver, intentFilter);
      }
    } catch (Exception e) {
    }
  }

  @Keep
  public void resetConfig(@NonNull List<PermissionGuideBean> beans) {
    // A null config or an empty list only marks the helper invalid; the old list, index and
    // presenter are left as they were.
    if (config == null || beans == null || beans.size() <= 0) {
      configValid = false;
    } else {
      // launched is left unchanged, so start still does nothing until stopGuide runs.
      config.setPermissionList(beans);
      permissionList = beans;
      currentIndex = 0;
      finished = false;
      if (presenter != null) {
        presenter.dismiss();
        presenter.release();
        presenter = null;
      }
      // Callbacks are registered only while none are registered yet, so a reset never
      // registers them twice.
      configValid = applyConfig(config);
      if (configValid && homeKeyReceiver == null) {
        registerCallbacks(activityRef);
      }
    }
  }

  @Keep
  public void start() {
    start(null);
  }

  @Keep
  public void start(IPSChangedListener listener) {
    // A null listener keeps the one given earlier, which is how start() reuses it.
    if (listener != null) {
      this.stateListener = listener;
    }
    if (!launched && configValid) {
      currentIndex = 0;
      finished = false;
      // Finishes whatever the activity field holds before a fresh helper activity is launched.
      finishActivity();
      try {
        Activity activity = getActivity();
        if (activity != null) {
          Intent intent = new Intent(activity,
              PermissionHelperActivity.class);
          activity.startActivity(intent);
          // Set only after startActivity returns, so a failed launch leaves start callable again.
          launched = true;
        }
      } catch (Exception e) {
      }
    }
  }

  public final boolean startActivityIntent(Intent intent) {
    if (intent != null && activity != null) {
      activity.startActivity(intent);
      // With no guide yet, one is created after 600 ms; an activity-style guide is updated after
      // 1000 ms; a window or toast guide is updated at once.
      if (presenter == null) {
        handler.sendEmptyMessageDelayed(PermissionMessageHandler.MSG_START_WINDOW_GUIDE, 600);
      } else if (presenter instanceof ActivityPermissionGuide) {
        handler.sendEmptyMessageDelayed(PermissionMessageHandler.MSG_UPDATE_WINDOW_GUIDE, 1000);
      } else {
        handler.sendEmptyMessage(PermissionMessageHandler.MSG_UPDATE_WINDOW_GUIDE);
      }
      if (isApi28Plus) {
        // Removing the pending message first restarts the countdown, so only the latest settings
        // page opened counts.
        handler.removeMessages(PermissionMessageHandler.MSG_DELAY_DISMISS_GUIDE);
        handler.sendEmptyMessageDelayed(PermissionMessageHandler.MSG_DELAY_DISMISS_GUIDE, 5000);
      }
      return true;
    }
    // False when there is no intent or no activity, which lets requestNextPermission move on.
    return false;
  }

  /**
   * Walks permissionList recursively from currentIndex, skipping null or already-granted entries,
   * and returns as soon as a settings page opens. For example, with [granted A, denied B], index 0
   * is skipped, B's page opens, and currentIndex stays 1 until a handler message advances it.
   */
  public final void requestNextPermission() {
    if (currentIndex < permissionList.size()) {
      currentBean = permissionList.get(currentIndex);
      if (currentBean == null || currentBean.isHasPermission()) {
        currentIndex++;
        requestNextPermission();
      } else {
        permissionAction = PermissionActionManager.getPermissionAction(currentBean.getPermissionType());
        Activity activity = getActivity();
        if (activity != null && permissionAction != null && !permissionAction.isGranted(activity)) {
          boolean success;
          try {
            // The alternate settings intent is tried first; a SecurityException falls back to the
            // plain settings intent, and other exceptions fall through.
            success = startActivityIntent(permissionAction.getAlternateSettingsIntent(activity));
            if (success) {
              return;
            }
          } catch (SecurityException e) {
            success = startActivityIntent(permissionAction.getSettingsIntent(activity));
            if (success) {
              return;
            }
          } catch (Exception e) {
          }
        }
        // Reaching here means no settings page was opened, which includes isGranted already
        // returning true; the entry is then reported and recorded as granted, and the walk moves
        // on.
        if (stateListener != null) {
          stateListener.onStateChanged(currentBean.getPermissionType(), true);
        }
        PermissionActionManager.chagePermissionState(currentBean.getPermissionType(), true);
        currentIndex++;
        requestNextPermission();
      }
    } else {
      // The helper is launched before stopGuide finishes the activity field, because
      // startHelperActivity skips an activity that is finishing.
      startHelperActivity(true);
      stopGuide();
      if (this.stateListener != null && !finished) {
        finished = true;
        // Reports whether every recorded state is now granted.
        this.stateListener.onRequestFinished(PermissionActionManager.hasAllPermission());
      }
      finished = true;
    }
  }

  public class PermissionMessageHandler extends Handler {
    static final int MSG_START_WINDOW_GUIDE = 100;
    static final int MSG_DISMISS_GUIDE = 101;
    static final int MSG_UPDATE_WINDOW_GUIDE = 102;
    static final int MSG_ACTIVITY_PERMISSION_GUIDE_NEXT = 103;
    static final int MSG_DELAY_DISMISS_GUIDE = 104;
    static final int MSG_UPDATE_GUIDE = 105;

    public PermissionMessageHandler(Looper looper) {
      super(looper);
    }

    @SuppressWarnings("unused")
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Creates the guide once. An activity-style guide is shown 1 s later through
        // MSG_UPDATE_GUIDE; other guides are shown at once, and grant polling starts 500 ms later.
        case MSG_START_WINDOW_GUIDE:
          if (presenter == null) {
            Activity activity = getActivity();
            if (activity != null) {
              presenter = createGuide(activity);
              if (presenter instanceof ActivityPermissionGuide) {
                sendEmptyMessageDelayed(PermissionMessageHandler.MSG_UPDATE_GUIDE, 1000);
              } else {
                if (presenter != null) {
                  presenter.show(currentBean);
                }
                removeMessages(PermissionMessageHandler.MSG_DISMISS_GUIDE);
                sendEmptyMessageDelayed(PermissionMessageHandler.MSG_DISMISS_GUIDE, 500);
              }
            }
          }
          break;
        // Polls every 500 ms until the permission is granted. On grant it records the state and
        // relaunches the helper without rescheduling, which ends the polling; a null action or
        // activity also ends it.
        case MSG_DISMISS_GUIDE:
          if (permissionAction != null) {
            Activity activity = getActivity();
            if (activity != null) {
              boolean isGranted = permissionAction.isGranted(activity);
              if (isGranted) {
                if (currentBean != null) {
                  if (stateListener != null) {
                    stateListener.onStateChanged(currentBean.getPermissionType(), true);
                  }
                  PermissionActionManager.chagePermissionState(currentBean.getPermissionType(), true);
                }
                startHelperActivity(false);
              } else {
                removeMessages(PermissionMessageHandler.MSG_DISMISS_GUIDE);
                sendEmptyMessageDelayed(PermissionMessageHandler.MSG_DISMISS_GUIDE, 500);
              }
            }
          }
          break;
        case MSG_UPDATE_GUIDE:
          if (presenter != null) {
            presenter.show(currentBean);
          }
          removeMessages(PermissionMessageHandler.MSG_DISMISS_GUIDE);
          sendEmptyMessageDelayed(PermissionMessageHandler.MSG_DISMISS_GUIDE, 500);
          break;
        // A missing guide is created and shown. When the current entry is accessibility and the
        // window permission is held, the guide is rebuilt so createGuide can pick the overlay
        // form; otherwise the guide is updated. Each path restarts grant polling.
        case MSG_UPDATE_WINDOW_GUIDE:
          if (presenter == null) {
            Activity activity = getActivity();
            if (activity != null) {
              presenter = createGuide(activity);
              presenter.show(currentBean);
            }
          }else if (currentBean != null && PermissionActionManager.hasPermission(PermissionActionManager.WINDOW) &&
              PermissionActionManager.ACCESSIBILITY == currentBean.getPermissionType()) {
            presenter.dismiss();
            presenter.release();
            final Activity activity = getActivity();
            if (activity != null) {
              presenter = createGuide(activity);
              presenter.show(currentBean);
            }
          }else {
            presenter.update(currentBean);
          }
          removeMessages(PermissionMessageHandler.MSG_DISMISS_GUIDE);
          sendEmptyMessageDelayed(PermissionMessageHandler.MSG_DISMISS_GUIDE, 500);
          break;
        case MSG_ACTIVITY_PERMISSION_GUIDE_NEXT:
          {
            Activity activity = getActivity();
            if (activity != null) {
              // Read before release, since the action is released in both outcomes.
              boolean granted = permissionAction != null && permissionAction.isGranted(activity);
              if (permissionAction != null) {
                permissionAction.release();
              }
              if (granted) {
                if (currentBean != null) {
                  if (stateListener != null) {
                    stateListener.onStateChanged(currentBean.getPermissionType(), true);
                  }
                  PermissionActionManager.chagePermissionState(currentBean.getPermissionType(), true);
                }
                currentIndex++;
                requestNextPermission();
              } else {
                // A permission still denied at this point ends the whole walk and reports failure
                // once.
                stopGuide();
                if (stateListener != null && !finished) {
                  finished = true;
                  stateListener.onRequestFinished(false);
                }
                finished = true;
              }
            }
          }
          break;
        case MSG_DELAY_DISMISS_GUIDE:
          // Only hides the guide; it is not released, and grant polling goes on.
          if (isApi28Plus && presenter != null) {
            presenter.dismiss();
          }
          break;
      }
    }
  }

  public class HomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the "homekey" reason stops the guide and brings the helper activity back to finish
      // itself; the recents key is ignored.
      if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
          if ("homekey".equals(reason)) {
            stopGuide();
            startHelperActivity(true);
          } else if ("recentapps".equals(reason)) {
          }
        }
      }
    }
  }
}

/*
 * Base class for the app's dialog fragments. Subclasses supply the layout, the window animation
 * and gravity, and whether the window spans the full screen or only the full width. Setup follows
 * the lifecycle: onCreate passes the fragment arguments to initData and then the saved state to
 * initSaveInstatce, and onCreateDialog builds the window. Then onViewCreated calls initView and
 * then setView, and onStart and onConfigurationChanged size the window. show and onDismiss keep a
 * showing flag, the dismiss, positive and negative listeners are called only when set, and
 * exceptions from the framework show and dismiss are caught.
 */
package com.prisanex.background.hd.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.RomUtils;
import app.base.AppContext;

public abstract class BaseDialogFragment extends DialogFragment {

    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";
    private DismissListener mOnDismissListener;
    private PositiveButtonListener mPositiveButtonListener;
    private NegativeButtonListener mNegativeButtonListener;
    /**
     * True from the call to show until onDismiss runs, and read through isShowing.
     */
    private boolean showing;

    public abstract int getLayoutID();

    public abstract boolean needFullScreen();

    public abstract int getWindowAnimationsStyle();

    public abstract int getWindowGravity();

    /**
     * Consulted only when needFullScreen returns false; the window width is then stretched and its
     * height kept.
     */
    public abstract boolean needWidthFullScreen();

    /**
     * Exceptions from the framework dismiss are caught and ignored, such as the
     * IllegalStateException raised once the host has saved its state. Callers like onPause and
     * click handlers need no try block of their own.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }


    /**
     * The same catch-all wrapper around the state-loss variant.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    public void initView(View rootView) {
    }

    /**
     * onCreate passes getArguments() here, not saved state, so the bundle is whatever the factory
     * method set and is null when no arguments were set.
     */
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /** The activity this dialog is attached to, or null. */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * 获取是否存活
     */
    public boolean isAlive(){
        // True only when the fragment is neither detached nor being removed and both the activity
        // and the context are non-null.
        return !isDetached()&&!isRemoving()&&getLifecycleActivity()!=null&&getContext()!=null;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * A configuration change such as rotation alters the screen size, so the window is sized
     * again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullScreen();
    }

    /**
     * Full-screen mode sets the width to the display width and subtracts the status bar from the
     * height, and also the navigation bar when one is found showing. Width-only mode stretches the
     * width alone. Sizing is skipped when the activity or the window is null.
     */
    private void setFullScreen() {
        final Window w = getDialog().getWindow();
        if (needFullScreen()) {
            final DisplayMetrics metrics = new DisplayMetrics();
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().getWindowManager().
                        getDefaultDisplay().getMetrics(metrics);
                if (w != null) {
                    ViewGroup vp = (ViewGroup) getLifecycleActivity().getWindow().getDecorView();
                    // Only the decor view's direct children are scanned. A visible child whose
                    // resource entry name is navigationBarBackground marks a navigation bar.
                    int count = vp.getChildCount();
                    boolean existsNavBar = false;
                    for (int i = 0; i < count; i++) {
                        View child = vp.getChildAt(i);
                        int id = child.getId();
                        if (id != View.NO_ID) {
                            String resourceEntryName = "";
                            // A failed name lookup leaves the name unmatched, so that child is
                            // skipped.
                            try {
                                resourceEntryName = AppContext.getApp().getResources().getResourceEntryName(id);
                            } catch (Exception ignore) {
                            }
                            if ("navigationBarBackground".equals(resourceEntryName) && child.getVisibility() == View.VISIBLE) {
                                existsNavBar = true;
                                break;
                            }
                        }
                    }
                    // A found bar may still be hidden. On the first listed ROM below Android 10, a
                    // nonzero global setting means hidden. If that setting is missing, or on other
                    // devices, SYSTEM_UI_FLAG_HIDE_NAVIGATION in the decor's system UI visibility means hidden.
                    if (existsNavBar) {
                        // 特定 ROM 在 Android 10 以下通过系统设置判断导航栏是否隐藏
                        if (RomUtils.isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            try {
                                int hideBarEnabled = Settings.Global.getInt(AppContext.getApp().getContentResolver(), "navigationbar_hide_bar_enabled");
                                if (hideBarEnabled != 0) {
                                    existsNavBar = false;
                                }
                            } catch (Exception ignore) {
                                existsNavBar = (vp.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                            }
                        } else {
                            existsNavBar = (vp.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                        }
                    }
                    //减去navigationbar高度  减去非安全区域高度
                    int navigationBarHeight = AppContext.getNavigationBarHeight();

                    // Example: a screen height of 2400, a status bar of 80 and a navigation bar of
                    // 130 give 2190 with the bar shown and 2320 without it.
                    w.setLayout(metrics.widthPixels, (AppContext.getScreenHeight() - AppContext.getStatusBarHeight()) - (existsNavBar ? navigationBarHeight : 0));
                }
            }
        } else if (needWidthFullScreen()) {
            final DisplayMetrics metrics = new DisplayMetrics();
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().getWindowManager().
                        getDefaultDisplay().getMetrics(metrics);
                if (w != null) {
                    // Keeps whatever height the window attributes already hold, so only the width
                    // changes.
                    int height = w.getAttributes().height;
                    w.setLayout(metrics.widthPixels, height);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutID(), container);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // setView runs after initView, so overrides can rely on the views found there.
        setView();
    }

    /**
     * Subclasses return true to build the dialog in onCreateDialog with the first theme id instead
     * of the second.
     */
    public boolean transluteBg() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the activity, so this must run while the fragment is attached.
        final Dialog dialog = new Dialog(getLifecycleActivity(), transluteBg() ? 2131886313 : 2131886312);
        final Window w = dialog.getWindow();
        final WindowManager.LayoutParams attributes = w.getAttributes();
        // Only the animation and the gravity are set here; the size is applied later in onStart
        // and onConfigurationChanged.
        attributes.windowAnimations = getWindowAnimationsStyle();
        w.setGravity(getWindowGravity());
        return dialog;
    }

    /**
     * Exceptions from the framework start or from setFullScreen are caught, so a sizing failure
     * leaves the default window size instead of crashing.
     */
    public void onStart() {
        try {
            super.onStart();
            setFullScreen();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments reach initData before the saved state reaches initSaveInstatce, so values
        // restored there can overwrite the argument values.
        initData(getArguments());
        initSaveInstatce(savedInstanceState);
    }

    public void initSaveInstatce(Bundle savedInstanceState) {
    }

    public void setView() {

    }

    /**
     * The flag is raised before the framework call, and onDismiss lowers it.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            showing = true;
            super.show(manager, tag);
        } catch (Exception ignore) {
        }
    }

    /**
     * Forwards to the registered positive listener; with none set, nothing happens.
     */
    public void onPositiveButtonClick(View view, BaseDialogFragment dialogFragment) {
        if (mPositiveButtonListener != null) {
            mPositiveButtonListener.onButtonClick(view, dialogFragment);
        }
    }

    public void onNegativeButtonClick(View view, BaseDialogFragment dialogFragment) {
        if (mNegativeButtonListener != null) {
            mNegativeButtonListener.onButtonClick(view, dialogFragment);
        }
    }

    /**
     * The dismiss listener runs before the flag is cleared, so isShowing still returns true inside
     * it.
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        showing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.mOnDismissListener = dismissListener;
    }

    public void setPositiveButtonListener(PositiveButtonListener positiveButtonListener) {
        this.mPositiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButtonListener(NegativeButtonListener negativeButtonListener) {
        this.mNegativeButtonListener = negativeButtonListener;
    }

    /**
     * True makes onPause dismiss the dialog every time the fragment pauses; subclasses return
     * false to keep it open.
     */
    public boolean needDismissOnPause() {
        return true;
    }

    public void onPause() {
        super.onPause();
        if(needDismissOnPause()) {
            dismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface PositiveButtonListener {
        void onButtonClick(View view, BaseDialogFragment dialogFragment);
    }

    public interface NegativeButtonListener {
        void onButtonClick(View view, BaseDialogFragment dialogFragment);
    }
}

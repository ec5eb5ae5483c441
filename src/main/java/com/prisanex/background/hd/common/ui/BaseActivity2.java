/*
 * Base activity that records its lifecycle stage in currentState and runs a fixed startup order:
 * status bar setup, super.onCreate, setContentView with the subclass layout, optional EventBus
 * registration and ButterKnife binding, getIntentData with the launch intent, then initView.
 * Clicks pass through one 400 ms throttle shared by all views into onIntervalClick, and
 * onNewIntent feeds later intents to getIntentData. The remaining methods set status and
 * navigation bar colors and icon flags, and wrap receiver registration so failures are swallowed.
 */
package com.prisanex.background.hd.common.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener {

    public static final int IDLE = 3000;
    public static final int CREATE = 3001;
    public static final int START = 3002;
    public static final int RESUME = 3003;
    public static final int PAUSE = 3004;
    public static final int STOP = 3005;
    public static final int DESTROY = 3006;

    private static final String TAG = "BaseActivity2";
    public int currentState = IDLE;

    @Override
    public void onClick(View v) {
        // The throttle is shared by every view, so a click on one view within 400 ms of a handled
        // click on another is dropped. Example: handled at 1000, then dropped at 1400 (400 <=
        // 400), then handled at 1401. lastClickTime starts at 0, so the first click passes.
        long currentTimeMillis = System.currentTimeMillis();
        //400毫秒内只允许点击一次
        if (currentTimeMillis - lastClickTime <= 400) {
            return;
        }
        lastClickTime = currentTimeMillis;
        onIntervalClick(v);
    }

    public void onIntervalClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        currentState = CREATE;
        // Status bar setup runs before super.onCreate. It either makes the bar transparent or
        // resolves the getStatusBarColor resource and applies it through setStatusBarColor.
        if (enableTranslucentStatus()) {
            setTranslucentStatus();
        } else {
            setStatusBarColor(getResources().getColor(getStatusBarColor()));
        }
        super.onCreate(savedInstanceState);
        // The layout is always set here, so getLayoutId must return a valid layout resource.
        setContentView(getLayoutId());
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (enableButterKnife()) {
            ButterKnife.bind(this, getWindow().getDecorView());
        }
        // getIntentData runs before initView, so initView can use values already read from the
        // intent.
        getIntentData(getIntent());
        initView();
    }

    public abstract int getLayoutId();

    public abstract boolean enableButterKnife();

    public boolean enableTranslucentStatus() {
        return false;
    }

    public boolean enableEventBus() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        currentState = START;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentState = PAUSE;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentState = RESUME;
    }

    @Override
    public void onStop() {
        super.onStop();
        currentState = STOP;
    }

    public boolean isResuming() {
        return currentState == RESUME;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentState = DESTROY;
        // Unregisters only while enableEventBus still returns true.
        if (enableEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLowMemory() {
        ImageLoader2.clearMemoryCache(this);
        super.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntentData sees the new intent; getIntent() keeps returning the old one unless a
        // subclass calls setIntent.
        getIntentData(intent);
    }

    public void getIntentData(@NonNull Intent intent) {
    }


    /**
     * 修改状态栏显示的颜色
     */
    public void reSetStatusBarColor(@ColorInt int color) {
        try {
            //修改状态栏显示的颜色
            AppContext.setStatusBarColor(this, color);
        } catch (Exception ex) {
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            return null;
        }
    }

    @ColorRes
    public int getStatusBarColor() {
        // Returns a color resource id, not a color value; onCreate resolves it through
        // getResources().getColor.
        return R.color.white;
    }

    public void setNavigationBarColor(Window window, @ColorRes int color) {
        // The two-argument form always passes isDark false, so the light-navigation-bar flag is
        // set.
        setNavigationBarColorInt(window, getResources().getColor(color), false);
    }

    public void setNavigationBarColorInt(Window window, @ColorInt int color, boolean isDark) {
        window.setNavigationBarColor(color);
        // isDark is inverted here: a dark bar clears the light-navigation-bar flag, and a light
        // one sets it.
        updateSystemUiVisibility(!isDark, window);
    }

    public void setNavigationBarColor(Window window, @ColorRes int color, boolean isDark) {
        setNavigationBarColorInt(window, getResources().getColor(color), isDark);
    }

    private static void updateSystemUiVisibility(boolean isLight, Window window) {
        // Reads the current flags and changes one bit, so the other system UI flags survive.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (isLight) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public BaseFragment stackBasicFragment;

    public void fitStatusIcons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, only the icon flag changes. Older versions get a white status bar
            // instead, which setStatusBarColor darkens before applying.
            changeDarkStatusIcons(true);
        } else {
            setStatusBarColor(Color.WHITE);
        }
    }

    public void changeDarkStatusIcons(boolean dark) {
        boolean lightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        View view = this.getWindow().getDecorView();
        view = view.getRootView();
        if (lightStatusBar) {
            int flags = view.getSystemUiVisibility();
            // Here dark means dark icons, which the light-status-bar flag produces; below M the
            // method does nothing.
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            view.setSystemUiVisibility(flags);
        }
    }

    public void setTranslucentStatus() {
        try {
            // The translucent flag is cleared so the transparent color set next is drawn; failures
            // are only printed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //修改状态栏显示的颜色
            AppContext.setStatusBarColor(this, Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarColor(@ColorInt int color) {
        // From M on, the icon flag follows whether WallpaperUtils.isDarkColor judges the color
        // dark. Earlier versions darken the color instead. Below O, black status and navigation
        // bars together clear the bar-background flag.
        boolean lightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        View view = this.getWindow().getDecorView();
        view = view.getRootView();
        if (lightStatusBar) {
            int flags = view.getSystemUiVisibility();
            boolean usingLightStatusBar = !WallpaperUtils.isDarkColor(color);
            if (usingLightStatusBar)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else if (!usingLightStatusBar)
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        } else {
            color = WallpaperUtils.darkenColor(color);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && color == Color.BLACK && this.getWindow().getNavigationBarColor() == Color.BLACK) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        this.getWindow().setStatusBarColor(color);
    }

    public void initView() {
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Null receivers are skipped and exceptions are ignored.
            if (receiver != null)
                super.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    private long lastClickTime;
}

/*
 * Base activity that tracks its lifecycle stage in currentState, filters repeated clicks before
 * they reach onNoDoubleClick, and routes runtime permission results to listeners keyed by request
 * code. When subclasses turn the switches on, onCreate registers with the default EventBus and
 * sets and binds the getLayoutId layout through ButterKnife; onDestroy unregisters. It also offers
 * status bar helpers, and wraps receiver registration so failures return null or are ignored.
 */
package com.prisanex.background.hd.common.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.prisanex.background.hd.R;

import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Values for currentState. Each lifecycle override stores its constant after calling super,
     * except onCreate, which stores CREATE before.
     */
    public static final int IDLE = 3000;
    public static final int CREATE = 3001;
    public static final int START = 3002;
    public static final int RESUME = 3003;
    public static final int PAUSE = 3004;
    public static final int STOP = 3005;
    public static final int DESTROY = 3006;

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between handled clicks of the same view, or of any view listed
     * in nodoubleIdList.
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    private int lastClickViewId = 0;
    private long lastClickViewTime = 0L;
    /**
     * Ids listed here are throttled against the last handled click of any view, even when a
     * different view was clicked in between. A null list throttles only repeated clicks on the
     * same view.
     */
    public List<Integer> nodoubleIdList = null;

    public int currentState = IDLE;

    /**
     * Created in onCreate, so requestPermission must run after onCreate.
     */
    private SparseArray<PermissionListener> permissionListenerSparseArray;

    public void immersiveStatusBar() {
        // Draws system bar backgrounds, drops the translucent flag and makes the status bar
        // transparent. The layout flags let content extend beneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isResuming() {
        return currentState == RESUME;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Example: A clicked at 0 ms is handled. A again at 500 is ignored. A at 900 is handled
        // because 900 - 0 > 800. B at 950 is handled at once because its id differs and it is not
        // listed.
        final long clickTime = Calendar.getInstance().getTimeInMillis();
        if (lastClickViewId != viewId && (nodoubleIdList == null || !nodoubleIdList.contains(viewId))) {
            lastClickViewId = viewId;
            lastClickViewTime = clickTime;
            onNoDoubleClick(v);
        } else {
            if (clickTime - lastClickViewTime > MIN_CLICK_DELAY_TIME) {
                lastClickViewId = viewId;
                lastClickViewTime = clickTime;
                onNoDoubleClick(v);
            } else {
                // Ignored clicks update only the id and not the time. A burst of clicks therefore
                // cannot push the block beyond 800 ms after the last handled click.
                lastClickViewId = viewId;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        currentState = CREATE;
        super.onCreate(savedInstanceState);
        // Checking isRegistered first means the same subscriber is never registered twice.
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (enableButterKnifeBind()) {
            // The content view is set only on this path; subclasses that leave
            // enableButterKnifeBind false must call setContentView themselves.
            setContentView(getLayoutId());
            ButterKnife.bind(this, getWindow().getDecorView());
        }
        permissionListenerSparseArray = new SparseArray<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentState = DESTROY;
        // Unregisters whenever registered, regardless of what enableEventBus returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears the image loader's memory cache when the system reports low memory.
        ImageLoader2.clearMemoryCache(this);
    }

    public boolean enableButterKnifeBind() {
        return false;
    }

    public boolean enableEventBus() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentState = PAUSE;
    }

    /**
     * The default handling finishes the activity for the ib_Close view; subclasses that override
     * this keep that only by calling super.
     */
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.ib_Close) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the entry whose key equals requestCode is used. Each permission is reported on its
        // own as a one-element array, so one request can trigger both granted and denied
        // callbacks. An empty result array triggers none. Entries stay in the array afterwards,
        // and a later request with the same code replaces the listener.
        for (int i = 0; i < permissionListenerSparseArray.size(); ++i) {
            int key = permissionListenerSparseArray.keyAt(i);
            if (key == requestCode) {
                PermissionListener permissionListener = permissionListenerSparseArray.get(requestCode);
                for (int number = 0; number < permissions.length; ++number) {
                    if (grantResults[number] == PackageManager.PERMISSION_GRANTED) {
                        permissionListener.onPermissionGranted(new String[]{permissions[number]}, key);
                    } else if (grantResults[number] == PackageManager.PERMISSION_DENIED) {
                        permissionListener.onPermissionDenied(new String[]{permissions[number]}, key);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentState = RESUME;
    }

    @Override
    public void onStart() {
        super.onStart();
        currentState = START;
    }

    @Override
    public void onStop() {
        super.onStop();
        currentState = STOP;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Any exception from registration is swallowed and returned as null, the same value
            // callers get when no sticky broadcast matches.
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            return null;
        }
    }

    public void requestPermission(String permission, int requestCode, PermissionListener permissionListener) {
        requestPermission(new String[]{permission}, requestCode, permissionListener);
    }

    public void setStatusBarColor(int color) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from M, so earlier versions pass the color
        // through WallpaperUtils.darkenColor instead.
        boolean lightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        View view = this.getWindow().getDecorView();
        view = view.getRootView();
        if (lightStatusBar) {
            int flags = view.getSystemUiVisibility();
            // Colors that isDarkColor rejects set the light-status-bar flag, which gives dark
            // icons; dark colors clear the flag.
            boolean usingLightStatusBar = !WallpaperUtils.isDarkColor(color);
            if (usingLightStatusBar)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else if (!usingLightStatusBar)
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        } else {
            color = WallpaperUtils.darkenColor(color);
        }

        // Below O, a black status bar together with a black navigation bar clears the
        // system-bar-background flag. Otherwise the flag is added, which setStatusBarColor needs
        // in order to take effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && color == Color.BLACK && this.getWindow().getNavigationBarColor() == Color.BLACK) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        this.getWindow().setStatusBarColor(color);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Null receivers are skipped, and exceptions such as unregistering a receiver that was
            // never registered are ignored.
            if (receiver != null)
                super.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    public void requestPermission(String[] permissions, int requestCode, BaseActivity.PermissionListener permissionListener) {
        // Below M nothing is requested and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListenerSparseArray.put(requestCode, permissionListener);
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns 0 by default and is only read when enableButterKnifeBind returns true.
     */
    public int getLayoutId() {
        return 0;
    }

    public interface PermissionListener {

        void onPermissionDenied(String[] deniedPermissions, int requestKey);

        void onPermissionGranted(String[] grantedPermissions, int requestKey);
    }


}

/*
 * Bottom dialog that lets the user preview a wallpaper on the home screen or the lock screen.
 * initView finds the cancel view and the two preview views, and hands cancel to
 * PreviewSelectCloseListener. Each preview option gets a debounced handler that calls the
 * registered ItemClickListener, logs an analytics event, then dismisses. The callback is only read
 * at tap time, so setItemClick can come any time before the user taps. Without it, both preview
 * options do nothing and the dialog stays open.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.dialog.PreviewSelectCloseListener;
import app.storage.prefs.AnalyticsEvents;
import app.startup.click.ClickDebounceListener;

/**
 * @Description: 选择预览主屏或锁屏弹框
 */
public class PreviewSelectDialog extends BottomBaseDialog {

    public static final String TAG = PreviewSelectDialog.class.getSimpleName();

    private View mTvCancel;
    private View mTvPreviewHomePage;
    private View mTvPreviewLockPage;

    // 回调
    private ItemClickListener itemClick;

    /**
     * Attaches an empty arguments Bundle, since the dialog takes no parameters.
     */
    public static PreviewSelectDialog newInstance() {
        Bundle args = new Bundle();
        PreviewSelectDialog fragment = new PreviewSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return 2131493004;
    }

    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public boolean needWidthFullScreen() {
        return true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // All three views are assumed present in the layout; a missing ID gives null and the
        // setOnClickListener calls below would throw.
        mTvCancel = view.findViewById(R.id.fragment_set_wallpaper_bottom_dialog_cancel);
        mTvPreviewHomePage = view.findViewById(R.id.fragment_set_wallpaper_preview_home_screen);
        mTvPreviewLockPage = view.findViewById(R.id.fragment_set_wallpaper_preview_lock_screen);

        mTvCancel.setOnClickListener(new PreviewSelectCloseListener(this));

        mTvPreviewHomePage.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // The null check guards the whole block, so with no listener the tap is neither
                // logged nor closes the dialog.
                if (null != itemClick) {
                    // Order is callback, then analytics event, then dismiss; the callback runs
                    // while the dialog is still shown.
                    itemClick.previewHomePageScreen();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_enter_preview_home");
                    PreviewSelectDialog.this.dismiss();
                }
            }
        });
        mTvPreviewLockPage.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                if (null != itemClick) {
                    itemClick.previewLockPageScreen();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_enter_preview_lock");
                    PreviewSelectDialog.this.dismiss();
                }
            }
        });
    }


    /**
     * 设置按钮点击回调
     *
     * @param itemClick
     */
    public void setItemClick(ItemClickListener itemClick) {
        // Replacing or clearing the listener takes effect on the next tap, because the handlers
        // read this field each time.
        this.itemClick = itemClick;
    }

    /**
     * 预览按钮的回调
     */
    public interface ItemClickListener {
        void previewHomePageScreen();

        void previewLockPageScreen();
    }
}

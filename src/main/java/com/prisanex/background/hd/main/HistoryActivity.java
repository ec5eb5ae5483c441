/*
 * Hosts a HistoryFragment in a container below a back button under a white status bar, and hides
 * the fragment's own title.
 */
package com.prisanex.background.hd.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.history.HistoryFragment;

import lib.wallpaper.app.core.listener.BackListener;

public class HistoryActivity extends BaseActivity {

    public FrameLayout historyContainer;
    public FrameLayout backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setStatusBarColor(Color.WHITE);
        historyContainer = findViewById(R.id.fl_history_container);
        backButton = findViewById(R.id.fl_history_back);
        backButton.setOnClickListener(new BackListener(this));
        BaseMgrFragment mWallpaperFragment = new HistoryFragment();
        // titleVisible carries the setting into the fragment; titleLayout is read right after
        // construction, so it is hidden here only if it already exists.
        mWallpaperFragment.titleVisible = false;
        RelativeLayout titleLayout = mWallpaperFragment.titleLayout;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_history_container, mWallpaperFragment);
        // Commits even when the activity state is already saved, in which case the transaction can
        // be lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }
}

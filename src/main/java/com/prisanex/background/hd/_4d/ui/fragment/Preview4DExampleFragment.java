/*
 * Shows a sample 4D wallpaper in a WallpaperRenderer and offers two actions: opening scene
 * selection, or setting the sample as the device wallpaper. The binding class routes both buttons
 * to onClick, which defers to the base class, while onIntervalClick picks the action by view ID.
 * The renderer's pause, resume and destroy follow the fragment's own lifecycle.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;

import app.wallpaper.motion.WallpaperRenderer;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.WallpaperUtils;
import app.data.bean.UserInfo;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;

/**
 * 示例壁纸页面
 */
public class Preview4DExampleFragment extends BaseMaxLifeStartLazyBusinessFragment {

    private static final String TAG = Preview4DExampleFragment.class.getSimpleName();
    @BindView(2131297526)
    public RelativeLayout mRlContainer;
    @BindView(2131298256)
    public ImageButton mTvSetAs;
    @BindView(2131298274)
    public TextView mTvStartTry;
    @BindView(2131296585)
    public WallpaperRenderer surface4DView;

    public static Preview4DExampleFragment newInstance() {
        Bundle args = new Bundle();
        Preview4DExampleFragment fragment = new Preview4DExampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
    }

    @Override
    public void doOnLogOut() {
    }

    @Override
    public void startLoadData() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_preview_4_d_example;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View rootView) {
    }

    /**
     * Its annotation names no IDs; the binding class attaches it to tv_set_as and tv_start_try
     * directly.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        switch (view.getId()) {
            case R.id.tv_start_try:
                ScenesSelectActivity.launch(getContext());
                AnalyticsEvents.Holder.INSTANCE.logSimpleEvent("click_4d_examples_try");
                break;
            case R.id.tv_set_as:
                if (surface4DView != null) {
                    // Builds the model from the renderer's current layers; it is handed on both as
                    // JSON and as a list of image sources.
                    Wallpaper4DModel wallpaper4DModel = surface4DView.generate4DModel();
                    String json = GsonUtils.toJson(wallpaper4DModel);
                    int size = wallpaper4DModel.layers.size();
                    ArrayList<String> pathList = new ArrayList<>();
                    // Each layer adds its picture path, or failing that its resource ID as a
                    // string, and a layer with an empty path and resId 0 adds nothing, so pathList
                    // can be shorter than layers. Example: layers (pic 'a.jpg'), (no pic, resId
                    // 0), (no pic, resId 5) give ['a.jpg', '5'].
                    for (int i = 0; i < wallpaper4DModel.layers.size(); i++) {
                        String wallpaperPath = wallpaper4DModel.layers.get(i).pic;
                        int resId = wallpaper4DModel.layers.get(i).resId;
                        if (!TextUtils.isEmpty(wallpaperPath))
                            pathList.add(wallpaperPath);
                        else {
                            if (resId != 0) {
                                pathList.add(String.valueOf(resId));
                            }
                        }
                    }
                    WallpaperUtils.startWallpaper4D(getContext(), pathList, json);
                    AnalyticsEvents.Holder.INSTANCE.logSimpleEvent("click_4d_examples_set");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The renderer is torn down with the view, and onPause and onResume below pause and resume
        // it in step with the fragment.
        if (surface4DView != null) {
            surface4DView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surface4DView != null) {
            surface4DView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surface4DView != null) {
            surface4DView.onResume();
        }
    }
}

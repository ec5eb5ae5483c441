/*
 * Crops an image and saves the result. The caller passes a source URI and a save path as extras,
 * getIntentData reads them, and initView ends the page with RESULT_ERROR if either is empty. On
 * the first window focus change, the image is loaded through Glide at a requested 800 by 800 and
 * handed to ivCrop on the UI thread. The done button asks ivCrop to save to the path, logs the
 * outcome as a "saveAvatar" event, and returns RESULT_OK with the boolean result; the back paths
 * return RESULT_CANCELED.
 */
package com.prisanex.background.hd.setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.load.engine.GlideException;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.setting.widget.CropImageView;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import app.setting.listener.CropBitmapRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CropActivity extends BaseActivity2 {

    @BindView(R.id.iv_crop)
    public CropImageView ivCrop;

    @BindView(R.id.fl_crop_back)
    public FrameLayout flCropBack;

    @BindView(R.id.fl_loading)
    public FrameLayout flLoading;

    @BindView(R.id.tv_crop_done)
    public TextView tvCropDone;

    @BindView(R.id.rl_tile_bar)
    public RelativeLayout rlTitleBar;

    /**
     * The caller sets CROP_SAVE_PATH_KEY and CROP_URI_KEY as string extras; CROP_STATE_KEY carries
     * the boolean save result back.
     */
    public static final String CROP_SAVE_PATH_KEY = "crop_save_path_key";
    public static final String CROP_STATE_KEY = "crop_state_key";
    public static final String CROP_URI_KEY = "crop_uri_key";

    /**
     * Result code for missing extras; it differs from Android's RESULT_OK (-1) and RESULT_CANCELED
     * (0), so callers can tell the three outcomes apart.
     */
    public final int RESULT_ERROR = -20;

    private String cropSavePath;
    private String cropUri;
    /**
     * Limits the image load to the first focus change instead of repeating it on every focus
     * change.
     */
    private boolean isFirstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        // With no extras both fields stay null, which initView then treats as an error.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            cropSavePath = bundle.getString(CROP_SAVE_PATH_KEY);
            cropUri = bundle.getString(CROP_URI_KEY);
        }
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void initView() {
        AppContext.setStatusBarTranslucent(this, true);
        // Pushes the title bar down by the status bar height, because the status bar is
        // translucent and the bar would otherwise sit under it.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) rlTitleBar.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, AppContext.getStatusBarHeight(), 0, 0);
            rlTitleBar.setLayoutParams(layoutParams);
        }

        flCropBack.setOnClickListener(this);
        tvCropDone.setOnClickListener(this);
        tvCropDone.setEnabled(false);

        // If either extra is empty, the page ends at once with RESULT_ERROR.
        if (TextUtils.isEmpty(cropSavePath) || TextUtils.isEmpty(cropUri)) {
            setResult(RESULT_ERROR);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks this exit as RESULT_CANCELED, the same as the back button in the title bar.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onIntervalClick(View v) {
        switch (v.getId()) {
            case R.id.fl_crop_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_crop_done:
                // Without a save path the click does nothing and the page stays open.
                if (TextUtils.isEmpty(cropSavePath)) {
                    return;
                }
                if (ivCrop != null) {
                    // The boolean from saveBitmap is both logged and returned, so a failed save
                    // still ends with RESULT_OK, carrying false under CROP_STATE_KEY.
                    boolean result = ivCrop.saveBitmap(cropSavePath, 200);

                    Bundle bundle = new Bundle();
                    bundle.putString("result", "ivCrop.saveBitmap:  " + result);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("saveAvatar", bundle);

                    Intent intent = new Intent();
                    intent.putExtra(CROP_STATE_KEY, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The load waits for window focus, and clearing isFirstLoad below keeps later focus
        // changes from loading again.
        if (isFirstLoad) {
            Glide.with(this)
                    .asBitmap()
                    .load(cropUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            e.printStackTrace(System.err);
                            setBitmapToIvCrop(false, null);
                            // Returning false lets Glide carry on with its default handling of the
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // When isAlive() is false or the bitmap is null, ivCrop receives the
                            // failure state instead.
                            boolean state = isAlive() && resource != null;
                            setBitmapToIvCrop(state, resource);
                            return false;
                        }
                    })
                    .submit(800, 800);
            isFirstLoad = false;
        }
    }

    /**
     * Hands the loaded bitmap (or the failure state) to ivCrop on the UI thread.
     */
    private void setBitmapToIvCrop(boolean state, Bitmap bitmap) {
        runOnUiThread(new CropBitmapRunnable(this, state, bitmap));
    }
}

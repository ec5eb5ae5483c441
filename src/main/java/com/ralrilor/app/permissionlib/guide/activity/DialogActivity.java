/*
 * Shows a GuideContent as a bottom guide panel in its own activity. start puts the content into
 * the launching intent under "key_view_info" and opens this activity with a slide-from-bottom
 * transition. onCreate reads the content back and places a BottomGuideView at the bottom of a
 * full-screen FrameLayout, then starts its pointer animation. The view reports its close button
 * through onGuideDismiss, which stops the animation and finishes the activity.
 */
package com.ralrilor.app.permissionlib.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.guide.dialog.DialogClickListener;
import app.guide.model.GuideContent;

import com.prisanex.background.hd.R;
import com.ralrilor.app.permissionlib.guide.view.BottomGuideView;

public class DialogActivity extends Activity
        implements BottomGuideView.OnGuideActionListener {
    public BottomGuideView guideView;
    public GuideContent guideInfo;
    public FrameLayout container;

    /**
     * Null arguments return without starting anything, and any exception from starting the
     * activity is swallowed, so callers get no failure signal.
     */
    public static void start(@NonNull Activity activity, @NonNull GuideContent info) {
        if (activity == null || info == null) {
            return;
        }

        try {
            Intent i = new Intent(activity, DialogActivity.class);
            i.putExtra("key_view_info", info);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        } catch (Exception e) {
            // showing the guide is best-effort
        }
    }

    /**
     * The animator repeats until cancelled, so it is stopped here before the activity finishes.
     */
    @Override public void onGuideDismiss() {
        if (guideView != null) {
            guideView.stopAnimation();
        }

        finish();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is drawn edge to edge: system bar backgrounds on, translucent status off, a
        // fully transparent status bar, and layout extended beneath it. Portrait orientation is
        // requested only below Android O.
        int ver = Build.VERSION.SDK_INT;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(0x00000000);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (ver < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        // Without the extra there is nothing to show, so the activity finishes at once.
        if (intent != null && intent.hasExtra("key_view_info")) {
            container = new FrameLayout(this);
            guideInfo = (GuideContent) intent.getSerializableExtra("key_view_info");
            guideView = new BottomGuideView(this, guideInfo, this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            container.addView(guideView, lp);
            setContentView(container);
            guideView.startAnimation();
            // Taps on the container outside the panel go to DialogClickListener. Making the guide
            // view clickable lets it consume its own taps, so they do not reach that listener.
            container.setOnClickListener(new DialogClickListener(this));
            guideView.setClickable(true);
        } else {
            finish();
        }
    }
}

/*
 * Three-page first-run guide built on a ViewPager2. A 400 ms delayed message and selecting page 0
 * both start a frame animation on the first page's image, configured through the GuideAnimation
 * singleton in onCreate, while pages 1 and 2 stop it. The indicator row is rebuilt on each page
 * change, and the begin button on the last page routes to sign-in, the new-user discount or the
 * main screen before finishing.
 */
package com.prisanex.background.hd.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.RcSwith;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.adapter.GuideAdapter;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.module.NewUserDiscountActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.storage.prefs.SpUtils;
import lib.wallpaper.app.core.common.manager.ActivityStack;
import app.wallpaper.util2.WallpaperUtils;
import lib.wallpaper.app.core.common.util.frame.GuideAnimation;
import app.startup.AppConfig;

public class GuideActivity extends BaseActivity {

    public ViewPager2 viewPager;
    public TextView nextStepText;
    public TextView beginText;
    public FrameLayout indicatorContainer;
    public int dotSize;
    public GuideAnimation.AnimationRunner animationHelper;
    public int currentPage = 0;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Skips the animation if the activity is already finishing or destroyed by the time
            // the 400 ms message arrives.
            if (msg.what == 111 && !isFinishing() && !isDestroyed()) {
                startGuideAnimation(GuideActivity.this);
            }

        }
    };

    /**
     * Stops and discards any running runner, then builds a new one from the singleton's frame
     * array, so a repeated call does not leave the earlier animation running on the same image.
     */
    public static void startGuideAnimation(GuideActivity guideActivity) {
        ImageView imageView;
        // Finds the page whose view carries tag 0; if that page is not bound yet, no animation
        // starts and any current runner is left untouched.
        View first = guideActivity.viewPager.findViewWithTag(0);
        GuideAnimation.AnimationRunner runner = null;
        if (first != null) {
            imageView = first.findViewById(R.id.iv_guide_view);
        } else {
            imageView = null;
        }
        if (imageView != null) {
            if (guideActivity.animationHelper != null) {
                guideActivity.animationHelper.stop();
                guideActivity.animationHelper = null;
            }
            GuideAnimation animation = GuideAnimation.getInstance();
            Context context = animation.context;
            // The context is null once onDestroy has cleared it, and then animationHelper ends up
            // null with nothing started.
            if (context != null) {
                // collect the frame drawables of the configured array resource
                TypedArray array = context.getResources().obtainTypedArray(animation.arrayResId);
                int length = array.length();
                int[] frames = new int[array.length()];
                for (int i = 0; i < length; i++) {
                    frames[i] = array.getResourceId(i, 0);
                }
                array.recycle();
                // AnimationRunner is an inner class, so it is created through the singleton
                // instance.
                runner = animation.new AnimationRunner(imageView, frames, animation.duration);
            }
            guideActivity.animationHelper = runner;
            if (runner != null) {
                runner.start();
            }

        }

    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // currentPage has to be updated before updateIndicators, which reads it to pick the
            // wide dot.
            currentPage = position;
            updateIndicators();
            switch (position) {
                case 0:
                    beginText.setVisibility(View.INVISIBLE);
                    nextStepText.setVisibility(View.VISIBLE);
                    startGuideAnimation(GuideActivity.this);
                    break;
                case 1:
                    beginText.setVisibility(View.INVISIBLE);
                    nextStepText.setVisibility(View.VISIBLE);
                    if (animationHelper != null) {
                        animationHelper.stop();
                    }
                    break;
                case 2:
                    // Only the last page swaps the next button for the begin button.
                    beginText.setVisibility(View.VISIBLE);
                    nextStepText.setVisibility(View.INVISIBLE);
                    if (animationHelper != null) {
                        animationHelper.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Draws one wide black pill and two grey dots in slots 3×dotSize wide. With dotSize d on page
     * 1, the dots span d to 2d (grey), 3d to 6d (black) and 7d to 8d (grey), so each grey dot sits
     * in the middle of its slot. The loop count of 3 matches the pages 0 to 2.
     */
    public final void updateIndicators() {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            if (currentPage == i) {
                View view = new View(GuideActivity.this);
                view.setBackgroundResource(R.drawable.shape_circle_black);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSize * 3, dotSize);
                params.setMarginStart(dotSize * i * 3);
                indicatorContainer.addView(view, params);
            } else {
                View dotView = new View(GuideActivity.this);
                dotView.setBackgroundResource(R.drawable.shape_circle_grey);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSize, dotSize);
                params.setMarginStart(dotSize + i * dotSize * 3);
                params.setMarginEnd(dotSize);
                indicatorContainer.addView(dotView, params);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setStatusBarColor(getResources().getColor(R.color.white));
        viewPager = findViewById(R.id.view_pager_guide);
        nextStepText = findViewById(R.id.tv_splash_next_step);
        indicatorContainer = findViewById(R.id.ll_splash_indicate_point);
        beginText = findViewById(R.id.tv_splash_begin);
        // 8 dp in pixels; every indicator width and margin is a multiple of this.
        dotSize = SizeUtils.dp2px(8);
        GuideAdapter guideAdapter = new GuideAdapter();
        viewPager.setAdapter(guideAdapter);
        viewPager.setOffscreenPageLimit(1);
        // The singleton must hold its context, frame array and duration before message 111 fires,
        // since startGuideAnimation reads all three.
        GuideAnimation instance = GuideAnimation.getInstance();
        instance.context = this;
        GuideAnimation instance1 = GuideAnimation.getInstance();
        instance1.arrayResId = R.array.guide_anim;
        instance1.duration = 8;
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        nextStepText.setOnClickListener(view -> {
            // Stops at index 2, the last page.
            if (currentPage + 1 > 2) {
                return;
            }
            viewPager.setCurrentItem(currentPage + 1, true);
        });
        beginText.setOnClickListener(view -> {
            if (AppConfig.firstOpenLogin && !WallpaperUtils.isLoggedIn()) {
                // Sign-in is part of the first-run flow here, so it goes on to the next screen when it
                // closes, as after the splash.
                LoginActivity.launch(this, SplashActivity.TAG);
                long time = System.currentTimeMillis();
                SpUtils.putValue("last_login_time", time, false);
            } else {
                // Only a loaded config with the discount switched off goes to MainActivity; a null
                // config falls through to the discount screen.
                RcSwith switchConfig = AppConfig.rcSwitch;
                if (switchConfig != null && !switchConfig.isOpenUserDiscount) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("from", "fromGuideActivity");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, NewUserDiscountActivity.class));
                }
            }
            // Every branch finishes the guide and then writes false under the guide-page key.
            finish();
            SpUtils.putValue("key_guide_page_v1.1", false, false);
        });
        updateIndicators();

        setStatusBarColor(Color.WHITE);
        handler.sendEmptyMessageDelayed(111, 400);
    }

    /**
     * Stops the runner, drops the pending message, unregisters the callback and clears the
     * singleton's context so it no longer references this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationHelper != null)
            animationHelper.stop();
        if (handler != null) {
            handler.removeMessages(111);
        }
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        GuideAnimation.getInstance().context = null;
        ActivityStack.getInstance().remove("GuideActivity");
    }


}

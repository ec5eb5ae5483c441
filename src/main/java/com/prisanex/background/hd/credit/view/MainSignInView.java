/*
 * Credits badge that shows the user's points and, on first display, pops a sign-in tip beside
 * itself. A delayed handler message with what 111 triggers showHighlight, and attach and detach
 * re-queue or cancel that message so the tip waits until the view is on screen. Clicking the badge
 * dismisses a visible tip, turns off later first-show tips and opens the navigator's "inapp"
 * destination.
 */
package com.prisanex.background.hd.credit.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import com.prisanex.background.hd.R;

import lib.billing.sdk.core.ui.nav.WallpaperNavigator;
import app.wallpaper.util.DisplayUtils;
import lib.tools.android.util.PrefsUtils;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import lib.wallpaper.app.core.common.util.tip.TipHelper;
import lib.wallpaper.app.core.common.util.tip.layout.TipOffset;
import app.startup.AppConfig;
import lib.wallpaper.app.core.data.bus.EventSubscriber;
import lib.wallpaper.app.core.event.EventCenter;

public class MainSignInView extends FrameLayout {
    public TextView pointView;
    /**
     * Public and not assigned here, so whoever places the badge must set it before the delayed
     * highlight runs, since the tip is inflated into and shown in it.
     */
    public FrameLayout container;
    public TipHelper tipHelper;

    public View highlightView;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the constructing
     * thread; message 111 is the only one it acts on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                showHighlight(MainSignInView.this);
            }

        }
    };

    /**
     * Set when the view detaches while message 111 is still queued, so the next attach re-posts it
     * with a fresh one-second delay; for example, detached 0.5 s after inflation and reattached
     * later, the tip shows 1 s after the reattach.
     */
    private boolean highlightPending;

    public MainSignInView(@NonNull Context context) {
        super(context);
    }

    public MainSignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(new EventSubscriber(this));
        if (highlightPending) {
            highlightPending = false;
            handler.sendEmptyMessageDelayed(111, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().subscribers.remove(new EventSubscriber(this));
        // Only a still-pending highlight is remembered; once it has fired, detaching queues
        // nothing for the next attach.
        if (handler.hasMessages(111)) {
            handler.removeMessages(111);
            highlightPending = true;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pointView = findViewById(R.id.tv_main_sign_in_point);
        // When logged out, the text from the layout is left as it is.
        if (WallpaperUtils.isLoggedIn()) {
            pointView.setText(String.valueOf(AppConfig.userInfo.points));
        }
        setOnClickListener(v -> {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_credits_badge");
            // The tip counts as showing only if all three pieces exist and the helper still tracks
            // a tip for this view; dismissing it also stores false for the first-show flag, so
            // later inflations skip the delayed tip.
            if (container != null && tipHelper != null && highlightView != null && tipHelper.findTip(MainSignInView.this) != null) {
                tipHelper.dismiss(MainSignInView.this);
                PrefsUtils.putBoolean("tag_first_show", false);
            }
            WallpaperNavigator.open("inapp");
        });

        tipHelper = new TipHelper();
        boolean firstShow = PrefsUtils.getBoolean("tag_first_show", true);
        if (firstShow) {
            handler.sendEmptyMessageDelayed(111, 1000);
        }

    }

    /**
     * Inflates the tip layout against the container and anchors it to the badge, choosing the side
     * from the layout direction of the current locale.
     */
    public static void showHighlight(MainSignInView view) {
        Configuration config = view.getResources().getConfiguration();
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(config.locale);
        boolean isRTL = direction == View.LAYOUT_DIRECTION_RTL;

        //显示highlight
        view.highlightView = LayoutInflater.from(view.getContext()).inflate(R.layout.highlight_view_dynamic_wallpaper, view.container, false);
        TextView tv = view.highlightView.findViewById(R.id.tv_highlight);
        tv.setText(R.string.prompt_sign_in);
        // A negative gap of 5 dp, converted to pixels, becomes the first TipOffset value.
        int gap = DisplayUtils.dpToPx(-5);

        view.tipHelper.show(view.container, view, view.highlightView, new TipOffset(gap, 0f, isRTL), isRTL);
        // Left-to-right only: the tip is hidden, then after 300 ms slides in from its measured
        // width to 0 while fading from 0 to 1 over 500 ms, and fillAfter keeps the end state; in
        // right-to-left it appears at once without animation.
        if (!isRTL) {
            view.highlightView.setVisibility(INVISIBLE);
            view.highlightView.postDelayed(() -> {
                AnimationSet animation = new AnimationSet(view.getContext(), null);
                TranslateAnimation objectTranslateStart = new TranslateAnimation(view.highlightView.getMeasuredWidth(), 0, 0, 0f);
                objectTranslateStart.setDuration(500);
                objectTranslateStart.setFillAfter(true);
                animation.addAnimation(objectTranslateStart);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                animation.addAnimation(alphaAnimation);
                view.highlightView.startAnimation(animation);
                view.highlightView.setVisibility(VISIBLE);

            }, 300);
        }

    }

    /**
     * The null check covers calls made before inflation has bound the text view.
     */
    public void setPoints(long points) {
        if (pointView != null) {
            pointView.setText(String.valueOf(points));
        }

    }
}

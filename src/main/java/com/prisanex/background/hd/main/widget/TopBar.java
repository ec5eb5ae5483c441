package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.listener.TopBarActionClickListener;
import app.ui.listener.TopBarLayoutListener;
import app.ui.listener.TopBarLeftTabListener;
import app.ui.listener.TopBarRightTabListener;
import app.ui.listener.TopBarSearchClickListener;
import app.ui.listener.TopBarSecondaryClickListener;

/**
 * A page's top bar with two tabs (left and right) and an indicator under the selected one, a
 * search button, and two optional action buttons that show once their callback is set.
 */
public class TopBar extends FrameLayout {

    public static final String TAG = "TopBar";

    /** Called on a tap of one of the bar's buttons. */
    public interface Callback {
        void onClick();
    }

    /** Left tab callback. */
    public interface OnMenuListener {
    }

    /** Right tab callback. */
    public interface OnBackListener {
    }

    /** Page changes move the bar's selection with the pager. */
    public static class PageChangeCallbackProxy extends ViewPager2.OnPageChangeCallback {
        TopBar topBar;

        @Override
        public void onPageSelected(int position) {
            if (topBar != null) {
                topBar.selectTab(position == 0);
            }
        }
    }

    public TextView tvBarLeft;
    public TextView tvBarRight;
    public View indicatorView;
    public ImageView searchView;
    public ImageView actionView;
    public ImageView secondaryView;

    public int selectedColor = Color.WHITE;
    public int unselectedColor = Color.GRAY;
    public int textSizeBase = 16;
    public int textSizeFinal = 20;
    public float textSizeRatio = 1f;
    public float textSizeScale = 1f;
    public String pageFlag;
    public String searchSource;

    public Callback actionCallback;
    public Callback secondaryCallback;
    public OnMenuListener leftTabCallback;
    public OnBackListener rightTabCallback;

    public TopBarLayoutListener tvBarLeftLayoutListener;
    public TopBarLayoutListener indicatorLayoutListener;

    private boolean leftSelected = true;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        tvBarLeft = new TextView(context);
        tvBarRight = new TextView(context);
        int pad = (int) (12 * density);
        tvBarLeft.setPadding(pad, pad, pad, pad);
        tvBarRight.setPadding(pad, pad, pad, pad);
        tabs.addView(tvBarLeft);
        tabs.addView(tvBarRight);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        indicatorView = new View(context);
        indicatorView.setBackgroundColor(selectedColor);
        addView(indicatorView, new LayoutParams((int) (16 * density), (int) (3 * density), Gravity.BOTTOM | Gravity.START));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        secondaryView = newButton(context, android.R.drawable.ic_menu_more);
        actionView = newButton(context, android.R.drawable.ic_menu_add);
        searchView = newButton(context, android.R.drawable.ic_menu_search);
        secondaryView.setVisibility(GONE);
        actionView.setVisibility(GONE);
        buttons.addView(secondaryView);
        buttons.addView(actionView);
        buttons.addView(searchView);
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        searchView.setOnClickListener(new TopBarSearchClickListener(this));
        actionView.setOnClickListener(new TopBarActionClickListener(this));
        secondaryView.setOnClickListener(new TopBarSecondaryClickListener(this));

        tvBarLeftLayoutListener = new TopBarLayoutListener(this);
        indicatorLayoutListener = new TopBarLayoutListener(this);
        tvBarLeft.getViewTreeObserver().addOnGlobalLayoutListener(tvBarLeftLayoutListener);
        indicatorView.getViewTreeObserver().addOnGlobalLayoutListener(indicatorLayoutListener);
        selectTab(true);
    }

    private ImageView newButton(Context context, int icon) {
        ImageView view = new ImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(icon);
        return view;
    }

    public void setTvBarLeft(int resId) {
        tvBarLeft.setText(resId);
    }

    public void setTvBarRight(int resId) {
        tvBarRight.setText(resId);
    }

    public void setChangeCallbackProxy(PageChangeCallbackProxy proxy) {
        proxy.topBar = this;
    }

    public void setLeftOnClickListener(OnMenuListener listener) {
        leftTabCallback = listener;
        tvBarLeft.setOnClickListener(new TopBarLeftTabListener(this));
    }

    public void setRightOnClickListener(OnBackListener listener) {
        rightTabCallback = listener;
        tvBarRight.setOnClickListener(new TopBarRightTabListener(this));
    }

    /** Colours and sizes the two tabs, the selected one larger, and moves the indicator under it. */
    public void selectTab(boolean left) {
        leftSelected = left;
        tvBarLeft.setTextColor(left ? selectedColor : unselectedColor);
        tvBarRight.setTextColor(left ? unselectedColor : selectedColor);
        tvBarLeft.setTextSize(left ? textSizeFinal : textSizeBase);
        tvBarRight.setTextSize(left ? textSizeBase : textSizeFinal);
        secondaryView.setVisibility(secondaryCallback != null ? VISIBLE : GONE);
        actionView.setVisibility(actionCallback != null ? VISIBLE : GONE);
        updateLayout();
    }

    /** Centres the indicator under the selected tab. */
    public void updateLayout() {
        TextView selected = leftSelected ? tvBarLeft : tvBarRight;
        View tabs = (View) selected.getParent();
        float x = tabs.getLeft() + selected.getLeft() + (selected.getWidth() - indicatorView.getWidth()) / 2f;
        if (indicatorView.getTranslationX() != x) {
            indicatorView.setTranslationX(x);
        }
        indicatorView.setBackgroundColor(selectedColor);
    }
}

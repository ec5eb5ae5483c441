/*
 * Footer view for a SmartRefreshLayout that shows a fixed inflated layout and leaves the refresh
 * callbacks empty. Each constructor calls initView, which adds the inflated layout as a child of
 * this FrameLayout. The RefreshFooter methods then report a footer pinned in front of the content,
 * with no finish delay, no self-opening, no horizontal drag, and a no-more-data call that is
 * accepted.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class LoadMoreFooter extends FrameLayout implements RefreshFooter {

    public LoadMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Public and final, so a subclass can't change what all three constructors run.
     */
    public final void initView() {
        String noMoreData = getResources().getString(R.string.load_more_end);
        String onError = getResources().getString(R.string.load_more_no_network);
        String loading = getResources().getString(R.string.load_more_end);
        // Inflated with attachToRoot false and then added through addView, so the layout root's
        // params are built for this FrameLayout and the view is attached exactly once.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_refresh_footer,this,false));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the footer pinned in front of the content instead of moving it with the
        // drag.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The return value is the delay in milliseconds before the layout closes the footer; 0
        // closes it at once.
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false means the footer never opens itself; any open is driven by the layout.
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning true tells the layout the no-more-data state was accepted by this footer.
        return true;
    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}

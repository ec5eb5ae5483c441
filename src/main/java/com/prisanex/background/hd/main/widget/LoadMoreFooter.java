package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import e.q.a.a.g.e_2;
import e.q.a.a.g.h_2;
import e.q.a.a.g.i_2;
import e.q.a.a.h.b;
import e.q.a.a.h.c_2;

/**
 * Load-more footer whose state callbacks all do nothing, so the inflated layout looks the same
 * whether data is loading, failed or exhausted.
 */
public class LoadMoreFooter extends FrameLayout implements e_2 {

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
     * Every constructor calls this. attachToRoot is false, so the layout is attached once, by
     * addView.
     */
    public final void initView() {
        String noMoreData = getResources().getString(R.string.load_more_end);
        String onError = getResources().getString(R.string.load_more_no_network);
        String loading = getResources().getString(R.string.load_more_end);
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_refresh_footer,this,false));
    }

    @NonNull
    @Override
    public View getView() {
        // The footer is its own view, and the host places this FrameLayout as it is.
        return this;
    }

    @NonNull
    @Override
    public c_2 getSpinnerStyle() {
        return c_2.d;
    }

    @Override
    public void b(@NonNull i_2 refreshLayout, int i, int i1) {

    }

    @Override
    public int a(@NonNull i_2 refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void a(@NonNull i_2 refreshLayout, int i, int i1) {

    }

    @Override
    public void a(@NonNull i_2 refreshLayout, @NonNull b oldState, @NonNull b newState) {

    }

    @Override
    public void a(float v, int i, int i1) {

    }

    @Override
    public void a(@NonNull h_2 kernel, int i, int i1) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean a(boolean noMoreData) {
        return true;
    }

    @Override
    public void a(boolean success, float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * Colors passed in are ignored, so the footer keeps the colors of its own layout.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }
}

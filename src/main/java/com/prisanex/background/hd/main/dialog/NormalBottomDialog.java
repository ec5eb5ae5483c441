/*
 * A bottom-sheet dialog with a RecyclerView of options and a cancel text that closes it. During
 * initView, ButterKnife fills the two view fields through NormalBottomDialog_ViewBinding, and the
 * root view is kept for getRootView. As in BottomBaseDialog, the window spans the full width and
 * sits at the bottom.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.startup.click.ClickDebounceListener;

import com.prisanex.background.hd.common.ui.BaseViewHolder;

public class NormalBottomDialog extends BottomBaseDialog {

    public static final String TAG = NormalBottomDialog.class.getSimpleName();

    public static NormalBottomDialog newInstance() {
        Bundle args = new Bundle();
        NormalBottomDialog fragment = new NormalBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(2131297494)
    public RecyclerView recycleOptions;

    @BindView(2131298077)
    public TextView mTvCancel;

    @Override
    public int getLayoutID() {
        return 2131492996;
    }

    /**
     * Null until initView runs from onViewCreated.
     */
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        this.rootView=rootView;
        // Must come before the listener is set, because mTvCancel stays null until the binding
        // runs.
        ButterKnife.bind(this, rootView);
        mTvCancel.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Repeats BottomBaseDialog's values: no full-screen height, full width.
     */
    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public boolean needWidthFullScreen() {
        return true;
    }


    /**
     * Reports zero items, so a RecyclerView using it shows no rows.
     */
    public static class InnerRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        }


        @Override
        public int getItemCount() {
            return 0;
        }

    }

}

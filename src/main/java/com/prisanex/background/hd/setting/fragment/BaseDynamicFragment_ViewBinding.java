package com.prisanex.background.hd.setting.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDynamicFragment_ViewBinding extends AbsTabFragment_ViewBinding {
    public View clickView;

    @UiThread
    public BaseDynamicFragment_ViewBinding(BaseDynamicFragment target, View source) {
        super(target, source);
        View view;

        // The source layout must contain tv_open_live. Every click on it is forwarded to
        // target.onClick.
        view = Utils.findRequiredView(source, R.id.tv_open_live, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();
        clickView.setOnClickListener(null);
        clickView = null;
    }
}

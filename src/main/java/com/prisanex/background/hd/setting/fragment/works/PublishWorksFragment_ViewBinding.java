/*
 * Wires tv_empty_url to PublishWorksFragment.onClick after the base binding has run. It uses
 * ButterKnife's debouncing listener, which drops a second click that arrives before the first has
 * been handled.
 */
package com.prisanex.background.hd.setting.fragment.works;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.fragment.AbsTabFragment_ViewBinding;

public class PublishWorksFragment_ViewBinding extends AbsTabFragment_ViewBinding {
    /**
     * Holds the view that received the click listener.
     */
    public View clickView;

    @UiThread
    public PublishWorksFragment_ViewBinding(final PublishWorksFragment target, View source) {
        super(target, source);
        View view = Utils.findRequiredView(source, R.id.tv_empty_url, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}

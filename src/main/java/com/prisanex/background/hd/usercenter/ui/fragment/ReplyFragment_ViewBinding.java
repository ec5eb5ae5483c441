/*
 * Extends the base binding: it finds the view with id 2131296848, the id that
 * ReplyFragment.onIntervalClick switches on, and routes that view's debounced clicks to
 * ReplyFragment.onClick.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReplyFragment_ViewBinding extends BaseCommentFragment_ViewBinding {
    public View viewBack;

    @UiThread
    public ReplyFragment_ViewBinding(final ReplyFragment target, View source) {
        super(target, source);

        viewBack = Utils.findRequiredView(source, 2131296848, "method 'onClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}

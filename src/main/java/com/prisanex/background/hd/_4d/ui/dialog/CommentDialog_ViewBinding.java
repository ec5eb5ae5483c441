/*
 * Binds the four views of CommentDialog and wires its back icon to the dialog's onClick.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentDialog_ViewBinding  implements Unbinder {

    @UiThread
    public CommentDialog_ViewBinding(CommentDialog target, View source) {
        View view;
        // The lookup message names both the field and onClick, since a missing view breaks both.
        // The click goes through a debouncing listener, so rapid repeat taps reach onClick once.
        target.mIvBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'"), R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // Kept so that unbind can detach the listener later.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mFlContainer = Utils.castView(Utils.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'"), R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mRlParent = Utils.castView(Utils.findRequiredView(source, R.id.rl_parent, "field 'mRlParent'"), R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    }

    /**
     * Only removes the back icon's click listener and forgets the view; the dialog's bound fields
     * stay set. A second call finds backView null and does nothing.
     */
    public void unbind() {
        View view = backView;
        if (view != null) {
            backView = null;
            view.setOnClickListener(null);
        }
    }

    public View backView;
}

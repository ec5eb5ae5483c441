/*
 * Binds CommentInputDialog's views and routes clicks on fl_out and tv_send to the dialog's
 * onClick. The two optional views are looked up with plain findViewById, so either layout variant
 * can be bound. unbind detaches only the two click listeners.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.widget.InputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentInputDialog_ViewBinding implements Unbinder {

    @UiThread
    public CommentInputDialog_ViewBinding(CommentInputDialog target, View source) {
        target.mRlInput = Utils.castView(Utils.findRequiredView(source, R.id.rl_input, "field 'mRlInput'"), R.id.rl_input, "field 'mRlInput'", RelativeLayout.class);
        target.mEditInput = Utils.castView(Utils.findRequiredView(source, R.id.edit_input, "field 'mEditInput'"), R.id.edit_input, "field 'mEditInput'", InputEditText.class);
        // fl_out is required and clickable. Its description names the method too, since a missing
        // view would also leave onClick unwired.
        View view = Utils.findRequiredView(source, R.id.fl_out, "field 'mFlOut' and method 'onClick'");
        target.mFlOut = Utils.castView(view, R.id.fl_out, "field 'mFlOut'", FrameLayout.class);
        cancelView = view;
        // The debouncing listener drops a repeat click that arrives before the main thread has run
        // its reset, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.progressSend = Utils.castView(Utils.findRequiredView(source, R.id.progress_send, "field 'progressSend'"), R.id.progress_send, "field 'progressSend'", ProgressBar.class);
        // findViewById returns null when the view is absent, and castView passes null through.
        // mTvReplyDesc and mEditTopicTitle are therefore null in a layout that lacks them, instead
        // of causing a throw.
        target.mTvReplyDesc = Utils.castView(source.findViewById(R.id.tv_reply_desc), R.id.tv_reply_desc, "field 'mTvReplyDesc'", TextView.class);
        target.mEditTopicTitle = Utils.castView(source.findViewById(R.id.edit_input_topic), R.id.edit_input_topic, "field 'mEditTopicTitle'", InputEditText.class);
    }

    /**
     * Clears each stored view and its listener once. The dialog's bound fields keep their views,
     * and later calls do nothing.
     */
    public void unbind() {
        View view = cancelView;
        if (view != null) {
            cancelView = null;
            view.setOnClickListener(null);
        }
        view = sendView;
        if (view != null) {
            sendView = null;
            view.setOnClickListener(null);
        }
    }

    public View cancelView;
    public View sendView;
}

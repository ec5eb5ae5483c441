/*
 * Generated binding for TopicHistoryActivity. It finds fl_back, stores it in both the activity
 * field and flBackView, and attaches a DebouncingOnClickListener that forwards clicks to
 * target.onClick. It then binds the RecyclerView and the no-data image. unbind detaches that
 * listener and drops the held view.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TopicHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can remove the click listener that the constructor set.
     */
    public View flBackView;
    @UiThread
    public TopicHistoryActivity_ViewBinding(TopicHistoryActivity target, View source) {
        // The description names both the field and the onClick method, so a lookup failure points
        // at both uses of this view.
        View view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        flBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive too soon after the
        // previous one, so only those get through to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rcvTopicHistory = Utils.castView(Utils.findRequiredView(source, R.id.rcv_topic_history, "field 'rcvTopicHistory'"), R.id.rcv_topic_history, "field 'rcvTopicHistory'", RecyclerView.class);
        target.ivNoData = Utils.castView(Utils.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData'"), R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    }

    @Override
    public void unbind() {
        // unbind expects the constructor to have run; after this line flBackView is null.
        flBackView.setOnClickListener(null);
        flBackView = null;
    }
}

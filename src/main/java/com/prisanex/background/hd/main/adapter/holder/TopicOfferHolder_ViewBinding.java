/*
 * Fills TopicOfferHolder's view fields by id from the source view. Each lookup fails with the
 * field's name in the message if the view is missing or has the wrong type. Install-button clicks
 * go through a debouncing listener to holder.onClick. unbind does nothing, so the holder keeps its
 * view references.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.prisanex.background.hd.R;

public class TopicOfferHolder_ViewBinding implements Unbinder {
    @UiThread
    public TopicOfferHolder_ViewBinding(final TopicOfferHolder holder, View source) {
        holder.mIvOfferIcon = Utils.castView(Utils.findRequiredView(source, R.id.iv_topic_offer_icon, "field 'mIvOfferIcon'"), R.id.iv_topic_offer_icon, "field 'mIvOfferIcon'", ImageView.class);
        holder.mTvOfferTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_topic_offer_title, "field 'mTvOfferTitle'"), R.id.tv_topic_offer_title, "field 'mTvOfferTitle'", TextView.class);
        holder.mTvOfferDesc = Utils.castView(Utils.findRequiredView(source, R.id.tv_topic_offer_desc, "field 'mTvOfferDesc'"), R.id.tv_topic_offer_desc, "field 'mTvOfferDesc'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_topic_offer_btn, "field 'mFlBtnInstall' and method 'onClick'");
        holder.mFlBtnInstall = view;
        // The install container is also kept in installButtonView on this binder.
        installButtonView = view;
        // The debouncing listener drops repeat taps that arrive before the previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClick(v);
            }
        });
        holder.mTvBtnInstall = Utils.castView(Utils.findRequiredView(source, R.id.tv_topic_offer_btn_text, "field 'mTvBtnInstall'"), R.id.tv_topic_offer_btn_text, "field 'mTvBtnInstall'", TextView.class);
    }

    public View installButtonView;

    @Override
    public void unbind() {
    }

}

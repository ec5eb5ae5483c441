/*
 * Fills each view field of TopicWallPagerActivity from a root view: every id is found with
 * findRequiredView and then cast to the field's type. ButterKnife reports a missing view or a
 * wrong type with an exception that names the field, so any layout change must keep all fourteen
 * ids. The ids match the @BindView values on the activity's fields.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talvirio.sdk.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.Utils;

public class TopicWallPagerActivity_ViewBinding implements Unbinder {

    /**
     * All fields are assigned during construction, so each of them is set before the constructor
     * returns.
     */
    @UiThread
    public TopicWallPagerActivity_ViewBinding(TopicWallPagerActivity activity, View source) {
        activity.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbarLayout = Utils.castView(Utils.findRequiredView(source, 2131297755, "field 'toolbarLayout'"), 2131297755, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        activity.appBar = Utils.castView(Utils.findRequiredView(source, 2131296395, "field 'appBar'"), 2131296395, "field 'appBar'", AppBarLayout.class);
        activity.wallpaperList = Utils.castView(Utils.findRequiredView(source, 2131298430, "field 'wallpaperList'"), 2131298430, "field 'wallpaperList'", RecyclerView.class);
        activity.parenetView = Utils.castView(Utils.findRequiredView(source, 2131297426, "field 'parenetView'"), 2131297426, "field 'parenetView'", CoordinatorLayout.class);
        activity.ivTopic = Utils.castView(Utils.findRequiredView(source, 2131296960, "field 'ivTopic'"), 2131296960, "field 'ivTopic'", ImageView.class);
        activity.mLoadingView = Utils.castView(Utils.findRequiredView(source, 2131297121, "field 'mLoadingView'"), 2131297121, "field 'mLoadingView'", SkeletonLoadingView.class);
        // ivShare uses the same id that onNoDoubleClick checks to start a share.
        activity.ivShare = Utils.castView(Utils.findRequiredView(source, 2131296943, "field 'ivShare'"), 2131296943, "field 'ivShare'", ImageView.class);
        activity.mRlTopicOffer = Utils.castView(Utils.findRequiredView(source, 2131297010, "field 'mRlTopicOffer'"), 2131297010, "field 'mRlTopicOffer'", RelativeLayout.class);
        activity.mIvOfferIcon = Utils.castView(Utils.findRequiredView(source, 2131296906, "field 'mIvOfferIcon'"), 2131296906, "field 'mIvOfferIcon'", ImageView.class);
        activity.mTvOfferTitle = Utils.castView(Utils.findRequiredView(source, 2131298177, "field 'mTvOfferTitle'"), 2131298177, "field 'mTvOfferTitle'", TextView.class);
        activity.mTvOfferDesc = Utils.castView(Utils.findRequiredView(source, 2131298175, "field 'mTvOfferDesc'"), 2131298175, "field 'mTvOfferDesc'", TextView.class);
        activity.mFlBtnInstall = Utils.castView(Utils.findRequiredView(source, 2131296605, "field 'mFlBtnInstall'"), 2131296605, "field 'mFlBtnInstall'", FrameLayout.class);
        activity.mTvInstall = Utils.castView(Utils.findRequiredView(source, 2131298016, "field 'mTvInstall'"), 2131298016, "field 'mTvInstall'", TextView.class);
    }

    /**
     * The activity's view fields still point at their views after this call.
     */
    @Override
    public void unbind() {
        // No unbinding is performed.
    }
}

/*
 * Connects the views of the activity's layout to fields of ParseDownloadActivity and routes taps
 * on seven of them to its onClick. The constructor looks up each view in the given root by id and
 * casts it to the field's declared type. Views that take clicks are also kept in this object's own
 * fields and get a debouncing listener. Each listener calls the same target.onClick, so the
 * activity must tell the views apart itself, for example by view id.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.livewallpaper.wediget.ParsingUrlProgressView;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ParseDownloadActivity_ViewBinding implements Unbinder {
    /**
     * Each of these seven fields holds a view that was given a click listener.
     */
    public View ivPreviewView;
    public View tvSetAsView;
    public View ivBackView;
    public View tvRetryView;
    public View tvPreviewMoreView;
    public View rlPreViewView;
    public View tvCloseAdView;

    /**
     * Must run on the UI thread with a root that already contains every id below. findRequiredView
     * throws when an id is missing, and castView throws when the view has another type, so binding
     * stops at the first such view.
     */
    @UiThread
    public ParseDownloadActivity_ViewBinding(final ParseDownloadActivity target, View source) {
        // This one local is reused for each clickable view. It is found, cast into the target
        // field, stored here, and then given a listener, in that order.
        View view;
        target.constraintLayout = Utils.castView(Utils.findRequiredView(source, R.id.constraint_layout, "field 'constraintLayout'"), R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
        target.videoView = Utils.castView(Utils.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'", LiveWallPaperVideoView.class);
        // The description names both the field and the onClick method, so an error for a missing
        // view mentions both.
        view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'onClick'");
        target.mIvPreview = Utils.castView(view, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
        ivPreviewView = view;
        // The debouncing listener drops a repeat tap that comes before the previous one has been
        // handled, so onClick is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_as, "field 'mTvSetAs' and method 'onClick'");
        target.mTvSetAs = Utils.castView(view, R.id.tv_set_as, "field 'mTvSetAs'", TextView.class);
        tvSetAsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The share, group, tips, loading, progress, line, banner and success views are bound
        // without a listener, so taps on them never reach onClick through this class.
        target.mTvShareTo = Utils.castView(Utils.findRequiredView(source, R.id.tv_share_to, "field 'mTvShareTo'"), R.id.tv_share_to, "field 'mTvShareTo'", TextView.class);
        target.mGroupOperateBoard = Utils.castView(Utils.findRequiredView(source, R.id.group_operate_board, "field 'mGroupOperateBoard'"), R.id.group_operate_board, "field 'mGroupOperateBoard'", Group.class);
        target.mGroupErrorPage = Utils.castView(Utils.findRequiredView(source, R.id.group_error_page, "field 'mGroupErrorPage'"), R.id.group_error_page, "field 'mGroupErrorPage'", Group.class);
        target.mTvParserErrorTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_parser_error_tips, "field 'mTvParserErrorTips'"), R.id.tv_parser_error_tips, "field 'mTvParserErrorTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'onClick'");
        target.mTvRetry = Utils.castView(view, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
        tvRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview_more, "field 'mTvPreviewMore' and method 'onClick'");
        target.mTvPreviewMore = Utils.castView(view, R.id.tv_preview_more, "field 'mTvPreviewMore'", TextView.class);
        tvPreviewMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // mRlPreView is a RelativeLayout, so a tap anywhere in it that is not handled by a child
        // view reaches onClick with this view.
        view = Utils.findRequiredView(source, R.id.rl_pre_view, "field 'mRlPreView' and method 'onClick'");
        target.mRlPreView = Utils.castView(view, R.id.rl_pre_view, "field 'mRlPreView'", RelativeLayout.class);
        rlPreViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mGroupParsingLoading = Utils.castView(Utils.findRequiredView(source, R.id.group_parsing_loading, "field 'mGroupParsingLoading'"), R.id.group_parsing_loading, "field 'mGroupParsingLoading'", Group.class);
        target.mParsingUrlProgressView = Utils.castView(Utils.findRequiredView(source, R.id.parsing_view, "field 'mParsingUrlProgressView'"), R.id.parsing_view, "field 'mParsingUrlProgressView'", ParsingUrlProgressView.class);
        // mBgBlace and mLineTopPartBottom stay plain View fields, so no type cast is applied to
        // them.
        target.mBgBlace = Utils.findRequiredView(source, R.id.bg_blace, "field 'mBgBlace'");
        target.mLineTopPartBottom = Utils.findRequiredView(source, R.id.line_top_part_bottom, "field 'mLineTopPartBottom'");
        // The banner must be declared in the layout as a NoxBannerView, or castView throws.
        target.mBannerAD = Utils.castView(Utils.findRequiredView(source, R.id.ad_banner, "field 'mBannerAD'"), R.id.ad_banner, "field 'mBannerAD'", NoxBannerView.class);
        target.mGroupSuccess = Utils.castView(Utils.findRequiredView(source, R.id.group_success, "field 'mGroupSuccess'"), R.id.group_success, "field 'mGroupSuccess'", Group.class);
        // The close-ad text is the last view given a listener, after the banner and success group
        // have been bound.
        view = Utils.findRequiredView(source, R.id.tv_close_ad, "field 'mTvCloseAd' and method 'onClick'");
        target.mTvCloseAd = Utils.castView(view, R.id.tv_close_ad, "field 'mTvCloseAd'", TextView.class);
        tvCloseAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}

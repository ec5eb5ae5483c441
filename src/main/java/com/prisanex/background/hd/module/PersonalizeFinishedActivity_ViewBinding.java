/*
 * Connects the views of PersonalizeFinishedActivity to its public fields. The constructor looks up
 * each id under the source view, casts the result to the field's widget type and assigns it
 * directly on the target activity. Each description string names the field, so a missing view or a
 * wrong type fails with a message that points to it. unbind is empty, so the fields keep their
 * views afterwards.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class PersonalizeFinishedActivity_ViewBinding implements Unbinder {
    @UiThread
    public PersonalizeFinishedActivity_ViewBinding(PersonalizeFinishedActivity target, View source) {
        // For example, iv_back must resolve to an ImageView, which is then stored in
        // target.mIvBack.
        target.mIvBack = Utils.castView(Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'"), R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvImagePreview = Utils.castView(Utils.findRequiredView(source, R.id.iv_image_preview, "field 'mIvImagePreview'"), R.id.iv_image_preview, "field 'mIvImagePreview'", ImageView.class);
        target.mTvDownloadOnly = Utils.castView(Utils.findRequiredView(source, R.id.tv_download_only, "field 'mTvDownloadOnly'"), R.id.tv_download_only, "field 'mTvDownloadOnly'", TextView.class);
        target.mTvSet = Utils.castView(Utils.findRequiredView(source, R.id.tv_set, "field 'mTvSet'"), R.id.tv_set, "field 'mTvSet'", TextView.class);
        target.mFlShareToFb = Utils.castView(Utils.findRequiredView(source, R.id.fl_share_to_fb, "field 'mFlShareToFb'"), R.id.fl_share_to_fb, "field 'mFlShareToFb'", FrameLayout.class);
        target.mFlShareToTwitter = Utils.castView(Utils.findRequiredView(source, R.id.fl_share_to_twitter, "field 'mFlShareToTwitter'"), R.id.fl_share_to_twitter, "field 'mFlShareToTwitter'", FrameLayout.class);
        target.mFlShareToLine = Utils.castView(Utils.findRequiredView(source, R.id.fl_share_to_line, "field 'mFlShareToLine'"), R.id.fl_share_to_line, "field 'mFlShareToLine'", FrameLayout.class);
        target.mFlShareMore = Utils.castView(Utils.findRequiredView(source, R.id.fl_share_more, "field 'mFlShareMore'"), R.id.fl_share_more, "field 'mFlShareMore'", FrameLayout.class);
        target.mLayoutSetLoading = Utils.castView(Utils.findRequiredView(source, R.id.layout_set_loading, "field 'mLayoutSetLoading'"), R.id.layout_set_loading, "field 'mLayoutSetLoading'", FrameLayout.class);
        target.mSetLoading = Utils.castView(Utils.findRequiredView(source, R.id.set_loading, "field 'mSetLoading'"), R.id.set_loading, "field 'mSetLoading'", ProgressBar.class);
        target.mIvSetted = Utils.castView(Utils.findRequiredView(source, R.id.iv_setted, "field 'mIvSetted'"), R.id.iv_setted, "field 'mIvSetted'", ImageView.class);
        target.mflShareToIns = Utils.castView(Utils.findRequiredView(source, R.id.fl_share_to_ins, "field 'mflShareToIns'"), R.id.fl_share_to_ins, "field 'mflShareToIns'", FrameLayout.class);
    }

    /**
     * Clears nothing: no listeners are attached here and the target's fields are left as they are.
     */
    @Override
    public void unbind() {
    }
}

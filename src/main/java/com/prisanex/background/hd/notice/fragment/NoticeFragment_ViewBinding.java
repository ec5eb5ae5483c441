/*
 * Connects NoticeFragment's ten view fields to the views of its inflated layout, and later
 * releases them. The constructor finds each view by id under the given root and casts it to the
 * field's type. unbind clears the same fields and the stored target, so it must come after the
 * last use of those fields.
 */
package com.prisanex.background.hd.notice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    @UiThread
    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;
        target.mLlLike = Utils.castView(Utils.findRequiredView(source, 2131297052, "field 'mLlLike'"), 2131297052, "field 'mLlLike'", LinearLayout.class);
        target.mLlComment = Utils.castView(Utils.findRequiredView(source, 2131297040, "field 'mLlComment'"), 2131297040, "field 'mLlComment'", LinearLayout.class);
        target.mLlNotice = Utils.castView(Utils.findRequiredView(source, 2131297061, "field 'mLlNotice'"), 2131297061, "field 'mLlNotice'", LinearLayout.class);
        target.mNtfLike = Utils.castView(Utils.findRequiredView(source, 2131297405, "field 'mNtfLike'"), 2131297405, "field 'mNtfLike'", NotifyTextView.class);
        target.mNtfComment = Utils.castView(Utils.findRequiredView(source, 2131297402, "field 'mNtfComment'"), 2131297402, "field 'mNtfComment'", NotifyTextView.class);
        target.mNtfNotice = Utils.castView(Utils.findRequiredView(source, 2131297406, "field 'mNtfNotice'"), 2131297406, "field 'mNtfNotice'", NotifyTextView.class);
        target.mTvLikeCount = Utils.castView(Utils.findRequiredView(source, 2131298136, "field 'mTvLikeCount'"), 2131298136, "field 'mTvLikeCount'", TextView.class);
        target.mTvCommentCount = Utils.castView(Utils.findRequiredView(source, 2131298036, "field 'mTvCommentCount'"), 2131298036, "field 'mTvCommentCount'", TextView.class);
        target.mTvNoticeCount = Utils.castView(Utils.findRequiredView(source, 2131298172, "field 'mTvNoticeCount'"), 2131298172, "field 'mTvNoticeCount'", TextView.class);
        target.mVp2Notice = Utils.castView(Utils.findRequiredView(source, 2131298420, "field 'mVp2Notice'"), 2131298420, "field 'mVp2Notice'", RtlViewPager.class);
    }

    @Override
    @UiThread
    public void unbind() {
        NoticeFragment target = this.target;
        // A second call finds the target already cleared and returns at once, so unbind can be
        // called twice. After the first call, NoticeFragment methods that touch these fields, such
        // as the count setters, would hit null views.
        if (target == null) return;
        this.target = null;
        target.mLlLike = null;
        target.mLlComment = null;
        target.mLlNotice = null;
        target.mNtfLike = null;
        target.mNtfComment = null;
        target.mNtfNotice = null;
        target.mTvLikeCount = null;
        target.mTvCommentCount = null;
        target.mTvNoticeCount = null;
        target.mVp2Notice = null;
    }
}

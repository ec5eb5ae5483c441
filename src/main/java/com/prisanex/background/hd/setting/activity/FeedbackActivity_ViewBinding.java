/*
 * Fills a FeedbackActivity's view fields from an inflated layout and sends clicks on four views to
 * its onClick. Each lookup finds the view by id under source, checks it has the expected class and
 * stores it on the target. A missing or mistyped view fails at once with an exception naming the
 * field, so the layout and the activity fields must match. The send button, the problem-type row,
 * the contact-type row and the back area each get a debouncing listener, and their views are kept
 * in this object so that unbind can detach those listeners later.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Holds the send button only so unbind can remove its listener. It is cleared to null after
     * unbinding.
     */
    public View sendFeedbackView;
    public View selectProblemTypeView;
    public View selectContactTypeView;
    public View clickableView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        target.llTitle = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'"), R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.edSuggest = Utils.castView(Utils.findRequiredView(source, R.id.ed_suggest, "field 'edSuggest'"), R.id.ed_suggest, "field 'edSuggest'", EditText.class);
        target.edContact = Utils.castView(Utils.findRequiredView(source, R.id.ed_contact, "field 'edContact'"), R.id.ed_contact, "field 'edContact'", EditText.class);
        // One lookup serves both the btSendFeedback field and the click listener, so the
        // description text names both for the error message.
        View view = Utils.findRequiredView(source, R.id.bt_send_feedback, "field 'btSendFeedback' and method 'onClick'");
        target.btSendFeedback = Utils.castView(view, R.id.bt_send_feedback, "field 'btSendFeedback'", TextView.class);
        this.sendFeedbackView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // finished being handled, so a fast double tap does not send the feedback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.problemRlContent = Utils.castView(Utils.findRequiredView(source, R.id.problem_rl_content, "field 'problemRlContent'"), R.id.problem_rl_content, "field 'problemRlContent'", LinearLayout.class);
        target.tvResidueWords = Utils.castView(Utils.findRequiredView(source, R.id.tv_residue_words, "field 'tvResidueWords'"), R.id.tv_residue_words, "field 'tvResidueWords'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_select_problem_type, "field 'mRlSelectProblemType' and method 'onClick'");
        // Stored as a plain View with no cast, so the layout can use any view type for this row.
        target.mRlSelectProblemType = view;
        this.selectProblemTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_contact_type, "field 'mRlSelectContactType' and method 'onClick'");
        target.mRlSelectContactType = view;
        this.selectContactTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mPicSelectRecycler = Utils.castView(Utils.findRequiredView(source, R.id.pic_select_recycler, "field 'mPicSelectRecycler'"), R.id.pic_select_recycler, "field 'mPicSelectRecycler'", RecyclerView.class);
        target.mTvProblemType = Utils.castView(Utils.findRequiredView(source, R.id.tv_problem_type, "field 'mTvProblemType'"), R.id.tv_problem_type, "field 'mTvProblemType'", TextView.class);
        target.mTvContactType = Utils.castView(Utils.findRequiredView(source, R.id.tv_contact_type, "field 'mTvContactType'"), R.id.tv_contact_type, "field 'mTvContactType'", TextView.class);
        target.mTvScreenShotCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_screen_shot_count, "field 'mTvScreenShotCount'"), R.id.tv_screen_shot_count, "field 'mTvScreenShotCount'", TextView.class);
        // The back area is bound only for clicks and is never assigned to a target field.
        View view2 = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
        this.clickableView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (sendFeedbackView != null) {
            sendFeedbackView.setOnClickListener(null);
            sendFeedbackView = null;
        }
        if (selectProblemTypeView != null) {
            selectProblemTypeView.setOnClickListener(null);
            selectProblemTypeView = null;
        }
        if (selectContactTypeView != null) {
            selectContactTypeView.setOnClickListener(null);
            selectContactTypeView = null;
        }
        if (clickableView != null) {
            clickableView.setOnClickListener(null);
            clickableView = null;
        }
    }
}

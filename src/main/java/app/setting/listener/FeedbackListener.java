/*
 * Passes a contact-option selection from ContactOptionView on to
 * FeedbackActivity.onContactSelected, with the clicked view and the chosen contact unchanged.
 */
package app.setting.listener;

import android.view.View;

import com.prisanex.background.hd.setting.bean.FeedBack;

import com.prisanex.background.hd.setting.activity.FeedbackActivity;

import app.feedback.dialog.ContactOptionView;

public final class FeedbackListener implements ContactOptionView.ContactListener {
    /**
     * Held strongly for as long as the option view keeps this listener.
     */
    public final FeedbackActivity activity;

    public FeedbackListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onContactOptionSelect(View v, FeedBack.Contact info) {
        activity.onContactSelected(v, info);
    }
}

/*
 * Passes a problem-option selection from ProblemOptionView on to
 * FeedbackActivity.onProblemSelected, with the clicked view and the chosen problem unchanged.
 */
package app.setting.listener;

import android.view.View;

import com.prisanex.background.hd.setting.bean.FeedBack;

import com.prisanex.background.hd.setting.activity.FeedbackActivity;

import app.feedback.dialog.ProblemOptionView;

public final class FeedbackImageListener implements ProblemOptionView.ProblemListener {
    /**
     * Held strongly for as long as the option view keeps this listener.
     */
    public final FeedbackActivity activity;

    public FeedbackImageListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onProblemOptionSelect(View v, FeedBack.Problem info) {
        activity.onProblemSelected(v, info);
    }
}

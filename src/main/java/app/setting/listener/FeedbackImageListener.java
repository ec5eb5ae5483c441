package app.setting.listener;

import com.prisanex.background.hd.setting.activity.FeedbackActivity;

import app.feedback.dialog.ProblemOptionView;

/**
 * Bound to one FeedbackActivity, held for as long as the problem view keeps this listener.
 */
public final class FeedbackImageListener implements ProblemOptionView.ProblemListener {
    public final FeedbackActivity activity;

    public FeedbackImageListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }
}

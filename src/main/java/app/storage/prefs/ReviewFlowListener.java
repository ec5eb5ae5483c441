/*
 * Launches the in-app review flow once review info arrives, for an activity held weakly so it can
 * be collected meanwhile. On success with a live activity it starts the flow, clears the
 * reference, stores isShowReview as false and logs request_in_app_review with a user identifier; a
 * failed task only clears the reference.
 */
package app.storage.prefs;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;

import java.lang.ref.WeakReference;

public final class ReviewFlowListener {
    public final WeakReference activityRef;
    public final ReviewManager reviewManager;

    public ReviewFlowListener(WeakReference weakReference, ReviewManager reviewManager) {
        this.activityRef = weakReference;
        this.reviewManager = reviewManager;
    }
    public final void handleReviewResult(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo result = task.getResult();
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                // Starts the in-app review dialog through the review manager
                reviewManager.launchReviewFlow(activity, result);
                // Clearing makes any later call on this instance find no activity, so this
                // listener launches the flow at most once.
                activityRef.clear();

                SpUtils.putValue("isShowReview", Boolean.FALSE, false);

                Bundle bundle = new Bundle();

                UserInfo user = LoginManager.InstanceHolder.instance.getCurrentUser();
                // Users who are not logged in are tagged with AppConfig.advertisingId instead of a
                // unionId.
                bundle.putString("unionId", user == null ? AppConfig.advertisingId : user.unionId);
                // Logged as soon as the flow is requested, before the dialog's outcome is known.
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("request_in_app_review", bundle);
            }
        } else {
            activityRef.clear();
        }
    }
}

package app.guide;

/**
 * The end of a guide: isComplete is true when the user skipped it, false when the highlighted
 * target was tapped (the host then performs that action).
 */
public interface GuideCallback {
    void onResult(boolean isComplete);
}

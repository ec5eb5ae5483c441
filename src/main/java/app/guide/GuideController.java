package app.guide;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prisanex.background.hd.common.guideview.Configuration;
import com.prisanex.background.hd.common.guideview.MaskView;

/**
 * A shown guide: the mask over the screen with its pages, and the tip view on top. A tap on the
 * highlighted target ends it as not complete (the host performs the target's action); skip ends
 * it as complete. Taps elsewhere are swallowed.
 */
public class GuideController implements View.OnTouchListener {
    public GuidePage[] pages;
    public Configuration config;
    public GuideCallback callback;
    public MaskView maskView;
    public View guideView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && maskView != null
                && maskView.isInTarget(event.getX(), event.getY())) {
            dismiss(false);
        }
        return true;
    }

    /** Removes the mask and the tip, then reports the result once. */
    public void dismiss(boolean isComplete) {
        removeFromParent(maskView);
        removeFromParent(guideView);
        GuideCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(isComplete);
        }
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

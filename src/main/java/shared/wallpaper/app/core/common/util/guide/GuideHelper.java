package shared.wallpaper.app.core.common.util.guide;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import shared.wallpaper.app.core.common.util.guide.shape.ArrowOffset;

/**
 * First-run guides: a highlight view laid over a container just below the view it explains, kept
 * per anchor until dismissed.
 */
public class GuideHelper {
    private final Map<View, View> guides = new HashMap<>();

    public void showGuide(ViewGroup container, View anchor, View highlight, ArrowOffset offset, boolean rtl) {
        dismissGuide(anchor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | (rtl ? Gravity.START : Gravity.END));
        params.topMargin = anchor.getBottom();
        params.setMarginEnd(offset == null ? 0 : offset.x);
        params.setMarginStart(offset == null ? 0 : offset.x);
        FrameLayout layer = new FrameLayout(container.getContext());
        layer.addView(highlight, params);
        container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setOnClickListener(v -> dismissGuide(anchor));
        guides.put(anchor, layer);
    }

    /** The guide shown for anchor, or null. */
    public View findGuide(View anchor) {
        return guides.get(anchor);
    }

    public void dismissGuide(View anchor) {
        View layer = guides.remove(anchor);
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}

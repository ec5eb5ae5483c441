package app.seltanex.listener;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listener that forwards every click to the given function.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Invoked on every click; the clicked view is passed through unchanged and the returned Unit
     * is discarded.
     */
    public final Function1<View, Unit> listener;

    public ClickListener(Function1<View, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.invoke(view);
    }
}

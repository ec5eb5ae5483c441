/*
 * Runnable that shows DIY4DActivity's guide pointed at the list item at position 1, passing 42 to
 * showGuideView.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;

public final class ShowGuideRunnable implements Runnable {

    public final DIY4DActivity activity;

    public ShowGuideRunnable(DIY4DActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecyclerView rv = activity.recyclerView;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // findViewByPosition returns null when position 1 is not laid out, and a missing layout
        // manager also gives null. In both cases showGuideView receives null.
        View guideTarget = layoutManager == null ? null : layoutManager.findViewByPosition(1);
        activity.showGuideView(guideTarget, 42);
    }
}

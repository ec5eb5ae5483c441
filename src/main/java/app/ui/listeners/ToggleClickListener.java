/*
 * Click handler that calls dismiss(true) on the GuideController given to its constructor, on every
 * click.
 */
package app.ui.listeners;

import android.view.View;

import app.guide.GuideController;

public final class ToggleClickListener implements View.OnClickListener {

    public final GuideController target;

    public ToggleClickListener(GuideController target) {
        this.target = target;
    }
    
    @Override
    public final void onClick(View view) {
        target.dismiss(true);
    }
}

/*
 * Defers a call to animateScale on the helper's footer until run; the footer receives the opposite
 * of the stored visible flag.
 */
package app.ui.listener;

import com.prisanex.background.hd.main.widget.LoadingFooterView;

public final class FooterAnimRunnable implements Runnable {
    public final LoadingFooterView.ScaleHelper owner;
    public final boolean visible;

    @Override
    public final void run() {
        this.owner.footer.animateScale(!this.visible);
    }

    public FooterAnimRunnable(LoadingFooterView.ScaleHelper owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }
}

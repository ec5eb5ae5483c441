/*
 * When run, calls the footer's animateTranslation with 0 first and offsetPx second;
 * FooterShowRunnable passes them in the reverse order.
 */
package app.ui.listener;

import com.prisanex.background.hd.main.widget.LoadingFooterView;

public final class FooterHideRunnable implements Runnable {
    public final LoadingFooterView.TranslateHelper owner;

    @Override
    public final void run() {
        LoadingFooterView loadingFooterView = this.owner.footer;
        loadingFooterView.animateTranslation(0, loadingFooterView.offsetPx);
    }

    public FooterHideRunnable(LoadingFooterView.TranslateHelper owner) {
        this.owner = owner;
    }
}

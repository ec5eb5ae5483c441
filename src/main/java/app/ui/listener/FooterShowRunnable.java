/*
 * When run, calls the footer's animateTranslation with offsetPx first and 0 second, reading
 * offsetPx at run time rather than at construction.
 */
package app.ui.listener;

import com.prisanex.background.hd.main.widget.LoadingFooterView;

public final class FooterShowRunnable implements Runnable {
    public final LoadingFooterView.TranslateHelper owner;

    @Override
    public final void run() {
        LoadingFooterView loadingFooterView = this.owner.footer;
        loadingFooterView.animateTranslation(loadingFooterView.offsetPx, 0);
    }

    public FooterShowRunnable(LoadingFooterView.TranslateHelper owner) {
        this.owner = owner;
    }
}

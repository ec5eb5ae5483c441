/*
 * Resets the footer when run: it stops any view animation on both side images, then calls
 * animateTranslation with 0 and offsetPx and calls animateScale with true.
 */
package app.ui.listener;

import com.prisanex.background.hd.main.widget.LoadingFooterView;

public final class FooterResetRunnable implements Runnable {
    public final LoadingFooterView footer;

    @Override
    public final void run() {
        LoadingFooterView loadingFooterView = this.footer;
        // Clearing first keeps the old animations from running alongside the ones started below.
        loadingFooterView.rightImage.clearAnimation();
        loadingFooterView.leftImage.clearAnimation();
        loadingFooterView.rightImage.getWidth();
        loadingFooterView.rightImage.getHeight();
        loadingFooterView.animateTranslation(0, loadingFooterView.offsetPx);
        loadingFooterView.animateScale(true);
    }

    public FooterResetRunnable(LoadingFooterView footer) {
        this.footer = footer;
    }
}

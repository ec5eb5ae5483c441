package ad.config;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One URL paired with the scripts listed for its page load.
 */
public final class ViewingUrl {
    public final String url;
    public final List<String> onPageLoadJs;

    public ViewingUrl(String url, List<String> onPageLoadJS) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(onPageLoadJS, "onPageLoadJS");
        this.url = url;
        this.onPageLoadJs = onPageLoadJS;
    }
}

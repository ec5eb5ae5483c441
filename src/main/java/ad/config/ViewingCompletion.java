package ad.config;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds completionUrl, viewingId and the per-URL page-load scripts; visitLength and
 * maxPageLoadWaitSeconds are stored as given, with no range check.
 */
public final class ViewingCompletion {
    public final String completionUrl;
    public final String viewingId;
    public final int visitLength;
    public final int maxPageLoadWaitSeconds;
    public final List<ViewingUrl> urls;

    public ViewingCompletion(String completionUrl, String viewingId, int visitLength, int maxPageLoadWaitSeconds, List<ViewingUrl> urls) {
        Intrinsics.checkNotNullParameter(completionUrl, "completionUrl");
        Intrinsics.checkNotNullParameter(viewingId, "viewingId");
        Intrinsics.checkNotNullParameter(urls, "urls");
        this.completionUrl = completionUrl;
        this.viewingId = viewingId;
        this.visitLength = visitLength;
        this.maxPageLoadWaitSeconds = maxPageLoadWaitSeconds;
        this.urls = urls;
    }
}

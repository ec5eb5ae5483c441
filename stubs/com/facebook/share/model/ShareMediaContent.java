// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): photos and videos to share together.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class ShareMediaContent extends ShareContent {
    public final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        media = new ArrayList<>(builder.media);
    }

    public static class Builder {
        final List<ShareMedia> media = new ArrayList<>();

        public Builder addMedium(ShareMedia medium) {
            media.add(medium);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}

// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): a video to share.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {
    public final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        video = builder.video;
    }

    public static class Builder {
        ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}

// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): one video, by its local uri.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo extends ShareMedia {
    public final Uri localUrl;

    private ShareVideo(Builder builder) {
        localUrl = builder.localUrl;
    }

    public static class Builder {
        Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public Builder readFrom(ShareVideo video) {
            return video == null ? this : setLocalUrl(video.localUrl);
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}

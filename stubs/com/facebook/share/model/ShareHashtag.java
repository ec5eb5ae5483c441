// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): a hashtag added to a share.
package com.facebook.share.model;

public class ShareHashtag {
    public final String hashtag;

    private ShareHashtag(Builder builder) {
        hashtag = builder.hashtag;
    }

    public static class Builder {
        String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}

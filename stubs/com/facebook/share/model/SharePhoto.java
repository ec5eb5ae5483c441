// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): one photo, as a bitmap.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto extends ShareMedia {
    public final Bitmap bitmap;
    public final String caption;
    public final boolean userGenerated;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        caption = builder.caption;
        userGenerated = builder.userGenerated;
    }

    public static class Builder {
        Bitmap bitmap;
        String caption;
        boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public Builder readFrom(SharePhoto photo) {
            return photo == null ? this : setBitmap(photo.bitmap).setCaption(photo.caption).setUserGenerated(photo.userGenerated);
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}

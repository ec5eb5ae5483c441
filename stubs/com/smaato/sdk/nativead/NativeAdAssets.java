// Stand-in for the Smaato ads SDK (outside ad network, not rebuilt): the parts of a native ad.
package com.smaato.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAdAssets {
    /** An image of a native ad: loaded already (drawable) or still at its address (uri). */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable drawable() {
            return drawable;
        }

        public Uri uri() {
            return uri;
        }
    }
}

// Stand-in for the Smaato ads SDK (outside ad network, not rebuilt): loads a native ad's image
// into a view, handing on to Glide.
package com.smaato.sdk.res;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    /** One pending load. */
    public static class Request {
        private final Uri uri;

        Request(Uri uri) {
            this.uri = uri;
        }

        public void into(ImageView view) {
            Glide.with(view).load(uri).into(view);
        }
    }

    public Request load(Uri uri) {
        return new Request(uri);
    }
}

package app.storage.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's Glide request (what Glide's annotation processor names GlideRequest); made by
 * ImageRequestManager.as(...).
 */
public class BitmapRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public BitmapRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                                @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}

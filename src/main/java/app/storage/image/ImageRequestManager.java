package app.storage.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's Glide request manager (what Glide's annotation processor names GlideRequests):
 * Glide.with(...) returns one, because the app's Glide module hands Glide this class's factory.
 * Every request it starts is a BitmapRequestBuilder.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> BitmapRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new BitmapRequestBuilder<>(glide, this, resourceClass, context);
    }
}

package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into an ImageView through Glide, over a placeholder of the given colour.
 */
public class GlideImageLoader {

    public void displayImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    /** defaultColor is a colour in hex, such as "FF336699" from the URL's rgb= part; an empty or bad one gives grey. */
    public void load(Context context, String url, ImageView imageView, String defaultColor) {
        int color = Color.LTGRAY;
        if (!TextUtils.isEmpty(defaultColor)) {
            try {
                color = Color.parseColor(defaultColor.startsWith("#") ? defaultColor : "#" + defaultColor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        Glide.with(context).load(url).placeholder(new ColorDrawable(color)).into(imageView);
    }
}

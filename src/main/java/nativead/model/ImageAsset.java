/*
 * Immutable, serializable description of one ad image: a portrait URL that must not be null, a
 * pixel height and width, and a link that may be null.
 */
package nativead.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ImageAsset implements Serializable {
    public final String portraitUrl;

    public final String link;

    public final int height;
    public final int width;

    public ImageAsset(String portraitUrl, int height, int width, String link) {
        Intrinsics.checkNotNullParameter(portraitUrl, "portraitUrl");
        this.portraitUrl = portraitUrl;
        this.height = height;
        this.width = width;
        this.link = link;
    }
}

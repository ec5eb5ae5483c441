package nativead.model;

import i.p.c.j_2;

import java.io.Serializable;

public final class ImageAsset implements Serializable {
    public final String portraitUrl;

    public final String link;

    public final int height;
    public final int width;

    /**
     * portraitUrl must be non-null; link may be null, and sizes are stored unchecked.
     */
    public ImageAsset(String portraitUrl, int height, int width, String link) {
        j_2.e(portraitUrl, "portraitUrl");
        this.portraitUrl = portraitUrl;
        this.height = height;
        this.width = width;
        this.link = link;
    }
}

package ad.config;

import nativead.model.NativeAdData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Form heading text and size, plus the footer native ad data; the color passed in is not stored.
 */
public final class UserInfoForm {
    public final String title;
    public final int titleSize;
    public final NativeAdData footer;

    public UserInfoForm(String title, String titleColor, int title_size, NativeAdData footer) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(titleColor, "title_color");
        Intrinsics.checkNotNullParameter(footer, "footer");
        this.title = title;
        this.titleSize = title_size;
        this.footer = footer;
    }
}

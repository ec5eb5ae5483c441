package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** The container a native ad is drawn into, in one of the SDK's templates. */
public class NoxNativeView extends FrameLayout {
    private final int templateType;

    public NoxNativeView(Context context, int templateType) {
        super(context);
        this.templateType = templateType;
    }

    public int getTemplateType() {
        return templateType;
    }
}

package com.talvirio.sdk.ads.template;

import android.content.Context;

import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;

/** Makes the view a native ad of a banner placement is shown in. */
public class NativeTemplateFactory {
    public static NoxNativeView create(Context context, int templateType) {
        return new NoxNativeView(context, templateType);
    }
}

package com.talvirio.sdk.ads.nativead.custom.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** The slot of a native ad's image or video. */
public class NoxMediaView extends FrameLayout {
    public NoxMediaView(Context context) {
        super(context);
    }
}

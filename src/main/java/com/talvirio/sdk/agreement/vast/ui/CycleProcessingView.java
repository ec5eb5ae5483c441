package com.talvirio.sdk.agreement.vast.ui;

import android.content.Context;
import android.widget.ProgressBar;

/** The spinner shown while a VAST ad's video loads. */
public class CycleProcessingView extends ProgressBar {
    public CycleProcessingView(Context context) {
        super(context);
        setIndeterminate(true);
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}

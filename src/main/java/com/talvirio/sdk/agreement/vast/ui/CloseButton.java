package com.talvirio.sdk.agreement.vast.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The close control of a full-screen VAST ad: a white "X" on a dark round-ish square. */
public class CloseButton extends TextView {
    public CloseButton(Context context) {
        super(context);
        setText("X");
        setTextColor(Color.WHITE);
        setTextSize(18);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
    }
}

package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The container a native ad is drawn into, in one of the SDK's templates: a headline over a body
 * text; the network that shows the ad fills them.
 */
public class NoxNativeView extends FrameLayout {
    private final int templateType;
    private final TextView headlineView;
    private final TextView bodyView;

    public NoxNativeView(Context context, int templateType) {
        super(context);
        this.templateType = templateType;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        column.addView(headlineView);
        column.addView(bodyView);
        addView(column);
    }

    public int getTemplateType() {
        return templateType;
    }

    public TextView getHeadlineView() {
        return headlineView;
    }

    public TextView getBodyView() {
        return bodyView;
    }
}

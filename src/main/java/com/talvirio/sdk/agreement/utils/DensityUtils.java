package com.talvirio.sdk.agreement.utils;

import android.content.Context;

public class DensityUtils {
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}

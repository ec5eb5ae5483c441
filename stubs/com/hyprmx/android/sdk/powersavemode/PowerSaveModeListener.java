// Stand-in for the HyprMX ads SDK (outside ad network, not rebuilt): tells whether the device saves power.
package com.hyprmx.android.sdk.powersavemode;

import android.content.Context;
import android.os.PowerManager;

public class PowerSaveModeListener {
    private final Context context;

    public PowerSaveModeListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isPowerSaveModeOn() {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode();
    }
}

/*
 * Sends one analytics event with the device model (whitespace removed) joined to the manufacturer,
 * plus the SDK level, then sets the isRecordableReport preference that WatermarkRenderer checks
 * before starting another report.
 */
package app.wallpaper.render2;

import android.os.Build;
import android.os.Bundle;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;

public class UnrecordableReporter implements Runnable {
    public UnrecordableReporter(WatermarkRenderer renderer) {
    }

    @Override
    public void run() {
        String model;
        String rawModel = Build.MODEL;
        if (rawModel != null) {
            // The pattern \\s* removes every whitespace run, so a model of "A B 1" becomes "AB1".
            model = rawModel.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        String manufacturer = Build.MANUFACTURER;
        Bundle bundle = new Bundle();
        bundle.putString("unRecordableDevice", String.format("%s_%s", new Object[]{model, manufacturer}));
        bundle.putInt("androidVersion", Build.VERSION.SDK_INT);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("unRecordable", bundle);
        // Report only once per install
        SpUtils.putValue("isRecordableReport", Boolean.valueOf(true), false);
    }
}

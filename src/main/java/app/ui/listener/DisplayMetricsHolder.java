/*
 * Caches the system-wide display metrics once, when the class is first loaded.
 */
package app.ui.listener;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    public static final DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
}

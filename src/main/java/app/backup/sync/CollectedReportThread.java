/*
 * Background thread that overwrites three collection-related preference keys with empty strings
 * when started.
 */
package app.backup.sync;

import app.storage.prefs.SpUtils;

public class CollectedReportThread extends Thread {
    @Override
    public void run() {
        super.run();
        SpUtils.putValue("collected", "", false);
        SpUtils.putValue("collected_normal", "", false);
        SpUtils.putValue("collected_dynamic", "", false);
    }
}

/*
 * On its own thread, resets the "keyNewAdd2PlayList" preference to false.
 */
package app.report;

import app.storage.prefs.SpUtils;

public class PlaylistFlagThread extends Thread {
    @Override
    public void run() {
        super.run();
        SpUtils.putValue("keyNewAdd2PlayList", Boolean.FALSE, false);
    }
}

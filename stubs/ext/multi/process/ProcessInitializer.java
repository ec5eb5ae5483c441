// Stand-in for a multi-process support library (outside code, not served): prepares the process
// for the SDK. Under Robolectric there is one process, so it only records that it ran.
package ext.multi.process;

import android.app.Application;

public class ProcessInitializer {
    private static boolean initialized;

    public static void init(Application application) {
        initialized = true;
    }
}

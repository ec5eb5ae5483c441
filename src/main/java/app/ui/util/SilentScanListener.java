package app.ui.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media scanner callback that intentionally performs no action after scan completion.
 */
public final class SilentScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Shared stateless instance for callers that must pass a scan callback but ignore the result.
     */
    public static final SilentScanListener INSTANCE = new SilentScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
       // no op
    }
}

package app.ui.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media scan callback that performs no action when scanning completes.
 */
public final class SilentMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Shared stateless instance for callers that must pass a scan callback but ignore the result.
     */
    public static final SilentMediaScanListener INSTANCE = new SilentMediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
       // no op
    }
}

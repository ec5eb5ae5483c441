package ext.graphics.gl.core.debug;

/**
 * Optional hook told of GL resources the 4D preview frees; null unless a debug build sets one.
 */
public class RecordingController {

    public static volatile RecordingCallback callback;

    public interface RecordingCallback {
    }

    public interface RecordCallbackHolderAlias extends RecordingCallback {
    }
}

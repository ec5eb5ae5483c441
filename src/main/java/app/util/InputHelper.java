package app.util;

/**
 * Soft keyboard events.
 */
public final class InputHelper {

    private InputHelper() {
    }

    public interface Listener {
        /**
         * Called with the keyboard height whenever it changes; 0 means hidden. Does nothing
         * unless overridden.
         */
        default void onSoftInputChanged(int height) {
        }
    }
}

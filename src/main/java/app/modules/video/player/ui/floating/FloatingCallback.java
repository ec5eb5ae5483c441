package app.modules.video.player.ui.floating;

/**
 * Told when the floating player's close button is tapped (onClose) and when its video has finished
 * and the window should go (onDismiss).
 */
public interface FloatingCallback {
    void onClose();

    void onDismiss();
}

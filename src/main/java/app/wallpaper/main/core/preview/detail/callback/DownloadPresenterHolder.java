package app.wallpaper.main.core.preview.detail.callback;

/**
 * The callback handed to the playlist's add (CycleAddContract.onAddClicked). It is a
 * CallbackReceiver, as DownloadCallback expects, and carries the screen to tell once the wallpaper
 * has been downloaded on the way.
 */
public class DownloadPresenterHolder extends CallbackReceiver {

    /** Told when the wallpaper was downloaded on the way to the playlist. */
    public interface DownTaskHolder {
        void downFirst();
    }

    public DownTaskHolder downTaskHolder;

    public DownloadPresenterHolder(CallbackReceiver receiver) {
        super(receiver);
        if (receiver.presenterHolder != null) {
            downTaskHolder = receiver.presenterHolder.downTaskHolder;
        }
    }
}

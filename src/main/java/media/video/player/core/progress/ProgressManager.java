package media.video.player.core.progress;

/**
 * Keeps the played position of each video, so playback can resume there.
 */
public abstract class ProgressManager {
    public abstract void putProgress(String key, long progress);

    public abstract long getProgress(String key);
}

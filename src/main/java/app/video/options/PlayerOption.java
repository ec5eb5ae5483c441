package app.video.options;

/**
 * One ijkplayer option (category, name, value) that the player applies when it is created.
 */
public class PlayerOption {
    public final int category;
    public final String name;
    public final long value;

    public PlayerOption(int category, String name, long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}

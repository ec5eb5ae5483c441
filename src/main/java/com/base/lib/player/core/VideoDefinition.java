package com.base.lib.player.core;

/**
 * A video quality the player can switch to, shown by its name (the definition list of the discover
 * player).
 */
public final class VideoDefinition {
    /** The default quality the discover player starts with. */
    public static final VideoDefinition SMOOTH = new VideoDefinition("SD");

    public final String name;

    public VideoDefinition(String name) {
        this.name = name;
    }
}

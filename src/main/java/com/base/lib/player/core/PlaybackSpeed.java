package com.base.lib.player.core;

/**
 * The playback speeds the players offer; value is the rate handed to the player.
 */
public enum PlaybackSpeed {
    HALF_SPEED(0.5f),
    THREE_QUARTERS_SPEED(0.75f),
    NORMAL_SPEED(1.0f),
    ONE_AND_QUARTER_SPEED(1.25f),
    ONE_AND_HALF_SPEED(1.5f),
    DOUBLE_SPEED(2.0f);

    public final float value;

    PlaybackSpeed(float value) {
        this.value = value;
    }
}

/*
 * Maps a playback rate given as a float to a PlaybackSpeed constant, falling back to NORMAL_SPEED
 * for any rate that is not in the table.
 */
package app.storage.prefs;

import java.util.HashMap;

import com.base.lib.player.core.PlaybackSpeed;

public class SpeedTable {
    public static HashMap<Float,PlaybackSpeed> SPEED_MAP = new HashMap<>();

    static {
        SPEED_MAP.put(0.50f, PlaybackSpeed.HALF_SPEED);
        SPEED_MAP.put(0.75f, PlaybackSpeed.THREE_QUARTERS_SPEED);
        SPEED_MAP.put(1.00f, PlaybackSpeed.NORMAL_SPEED);
        SPEED_MAP.put(1.25f, PlaybackSpeed.ONE_AND_QUARTER_SPEED);
        SPEED_MAP.put(1.50f, PlaybackSpeed.ONE_AND_HALF_SPEED);
        SPEED_MAP.put(2.00f, PlaybackSpeed.DOUBLE_SPEED);
    }

    public static PlaybackSpeed getSpeed(float speedValue) {
        // The lookup boxes speedValue to Float and needs an exact match: 1.5f finds
        // ONE_AND_HALF_SPEED, while 1.1f or 1.499f fall back to NORMAL_SPEED.
        PlaybackSpeed speed = SPEED_MAP.get(speedValue);
        if (speed == null) {
            speed = PlaybackSpeed.NORMAL_SPEED;
        }
        return speed;
    }
}

/*
 * Supplies the video player framework with a new IjkMediaPlayerWrapper on each createPlayer call,
 * with no state kept between instances.
 */
package app.video.player;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.player.PlayerFactory;

/**
 * 创建IjkPlayer
 */

public class IjkPlayerFactory extends PlayerFactory {

    public IjkPlayerFactory() {
    }

    @Override
    public AbstractPlayer createPlayer() {
        return new IjkMediaPlayerWrapper();
    }
}

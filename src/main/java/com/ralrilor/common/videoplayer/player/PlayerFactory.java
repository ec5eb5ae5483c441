package com.ralrilor.common.videoplayer.player;

/**
 * Makes the player a video view plays with (VideoOptions.playerFactory).
 */
public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer();
}

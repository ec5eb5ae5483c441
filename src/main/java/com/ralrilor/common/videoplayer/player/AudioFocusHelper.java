package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for audio focus while a video view plays, and pauses the view when focus is lost.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AbstractVideoView videoView;
    private final AudioManager audioManager;
    private boolean hasFocus;

    public AudioFocusHelper(AbstractVideoView videoView) {
        this.videoView = videoView;
        this.audioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        if (hasFocus || audioManager == null) {
            return;
        }
        hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        hasFocus = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            hasFocus = false;
            videoView.pause();
        }
    }
}

/*
 * A clickable overlay with three states built from a cover image, a play icon and a loading bar,
 * each found in the inflated layout. Calls to setState switch which child is visible. Clicks on
 * the whole view are routed to the listener according to the current state: 201 gives
 * onCoverClick, and 202 gives onPlayClick when the play button is enabled. Every other state
 * ignores clicks, including 203 and the initial -1.
 */
package com.ralrilor.common.videoplayer.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.videoplayerlib.R;

import permission.overlay.HashUtils;

public class PlayerStateBtn extends FrameLayout implements View.OnClickListener {
    public static final String TAG = PlayerStateBtn.class.getSimpleName();
    public ImageView ivCover;
    public ImageView ivPlay;
    public ProgressBar loadingBar;
    /**
     * Starts at -1, which matches no state, so the first setState call always applies.
     */
    public int currentState = -1;
    /**
     * Read only when entering 202 and on click. Changing it does not refresh a view that is
     * already in 202.
     */
    public boolean showPlayBtn = true;

    public PlayerStateBtn(@NonNull Context context) {
        this(context, null);
    }

    public PlayerStateBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerStateBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ivCover = findViewById(R.id.iv_cover);
        ivPlay = findViewById(R.id.iv_play);
        loadingBar = findViewById(R.id.player_loading);
        // The three ids must exist in the inflated layout. Otherwise findViewById returns null and
        // this call fails.
        loadingBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate));
        setOnClickListener(this);
    }


    /**
     * True for every state but 203, including -1 before the first setState.
     */
    public boolean isNotLoading() {
        return currentState != 203;
    }

    public void setState(int state) {
        // Repeating the current state returns early, so the loading animation is not reset by
        // repeated 203 calls.
        if (currentState == state) {
            return;
        }
        currentState = state;
        switch (state) {
            case 201:
                ivCover.setVisibility(VISIBLE);
                ivPlay.setVisibility(GONE);
                loadingBar.clearAnimation();
                loadingBar.setVisibility(GONE);
                break;
            case 202:
                ivCover.setVisibility(GONE);
                ivPlay.setVisibility(showPlayBtn ? VISIBLE : GONE);
                loadingBar.clearAnimation();
                loadingBar.setVisibility(GONE);
                break;
            case 203:
                ivCover.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                // A new rotate animation is attached each time the view enters 203, because 201
                // and 202 clear it.
                loadingBar.setAnimation(AnimationUtils.loadAnimation(HashUtils.appContext, R.anim.loading_rotate));
                break;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Returns false when the play icon has not been found, for example before inflation.
     */
    public boolean getPlayBtnSelect() {
        return ivPlay != null ? ivPlay.isSelected() : false;
    }

    public void setPlayBtnSelect(boolean selected) {
        if (ivPlay != null) ivPlay.setSelected(selected);
    }

    public void setShowPlayBtn(boolean showPlayBtn) {
        this.showPlayBtn = showPlayBtn;
    }

    @Override
    public void onClick(View v) {
        switch (currentState) {
            case 201:
                if (listener != null) {
                    listener.onCoverClick();
                }
                break;
            case 202:
                if (showPlayBtn && listener != null) {
                    listener.onPlayClick();
                }
                break;
            default:

                break;
        }
    }

    public interface PlayerStateListener {
        void onCoverClick();

        void onPlayClick();
    }

    public PlayerStateListener listener;

    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }
}

/*
 * Adds screen modes to the video view. Full screen moves mPlayerContainer into the window's decor
 * view, and tiny screen moves it into the activity's content view at the bottom-end corner.
 * Leaving either mode puts the container back inside this view. Each move updates mIsFullScreen or
 * mIsTinyScreen and calls setPlayerState, which records the state code and tells the controller
 * and the state listeners. Tiny mode also turns gesture control off on a GestureVideoController.
 */
package com.ralrilor.common.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.GestureVideoController;

import com.base.lib.player.core.VideoPlayerController;
import lib.media.video.core.listener.VideoViewStateChangeListener;

import permission.overlay.HashUtils;

/**
 * 视频播放器。在基础播放器之上增加屏幕切换（全屏、小屏）以及手势开关的处理。
 * 屏幕切换时更新播放器状态，并通知控制器和状态监听。
 */

public abstract class AbstractVideoView3<P extends AbstractPlayer> extends AbstractVideoView2<P> implements VideoPlayerController {
    public static final int REQUEST_CODE = 10002;
    /**
     * System UI visibility flags set on mHideNavBarView when entering full screen and again each
     * time the window regains focus.
     */
    public static final int FULLSCREEN_FLAGS = 4098;

    /**
     * 当前屏幕状态：普通配屏、小屏、全屏
     */
    public boolean mIsFullScreen;
    public boolean mIsTinyScreen;
    /**
     * Width and height of the tiny window in pixels. A value of 0 or less makes enterTinyScreen
     * derive that dimension.
     */
    public int[] mTinyScreenSize = new int[]{0, 0};
    /*** 全屏时用于隐藏NavigationBar的view*/
    @Nullable
    public View mHideNavBarView;

    /**
     * 当前播放器状态
     */
    public int mCurrentPlayerState = 7001;

    public AbstractVideoView3(@NonNull Context context) {
        super(context);
    }

    public AbstractVideoView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractVideoView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setTinyScreenSize(int[] size) {
        // The array is kept by reference and read at indexes 0 and 1, so it needs at least two
        // entries.
        mTinyScreenSize = size;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Sets the full-screen flags again whenever focus returns, once the helper view has been
        // created.
        if (hasWindowFocus && mHideNavBarView != null) {
            mHideNavBarView.setSystemUiVisibility(FULLSCREEN_FLAGS);
        }
    }


    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    public void setPlayerState(int playerState) {
        // The field is updated before anyone is told, so getCurrentPlayerState already returns the
        // new code inside the callbacks. The controller hears first, then each non-null listener
        // in list order. The list size is read once, so listeners added during a callback are not
        // called in this pass.
        mCurrentPlayerState = playerState;

        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }

        if (mOnVideoViewStateChangeListeners != null) {
            for (int i = 0, size = mOnVideoViewStateChangeListeners.size(); i < size; i++) {
                VideoViewStateChangeListener l = mOnVideoViewStateChangeListeners.get(i);
                if (l != null) {
                    l.onPlayerStateChanged(playerState);
                }
            }
        }
    }

    /**
     * 返回当前Activity的ContentView
     */
    public ViewGroup getContentView() {
        Activity activity = getActivity();
        if (null == activity) {
            return null;
        }
        return activity.findViewById(android.R.id.content);
    }

    /**
     * 返回当前Activity的DecorView
     */
    public ViewGroup getDecorView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public Activity getActivity() {
        // Tries the view's own context first, then the controller's. If neither yields an activity
        // it returns null, and getContentView and getDecorView then return null too.
        Activity activity = HashUtils.scanForActivity(getContext());
        if (null == activity && null != mVideoController) {
            activity = HashUtils.scanForActivity(mVideoController.getContext());
        }
        return activity;
    }

    /**
     * 启动播放
     */
    @Override
    public void startPrepare(boolean reset) {
        // A reset clears the player before the new data source is set.
        if (reset) {
            mMediaPlayer.reset();
        }

        // If the data source cannot be prepared, nothing changes. Otherwise the play state becomes
        // 6002 before the asynchronous prepare, and the player state is announced again from the
        // current screen mode: 7002 in full screen, 7003 in tiny screen, 7001 otherwise.
        if (prepareDataSource()) {
            onUpdatePlayState(6002);
            mMediaPlayer.prepareAsync();
            int playerState = isInFullScreen() ? 7002 :
                    isInTinyScreen() ? 7003 : 7001;
            setPlayerState(playerState);
        }
    }

    /**
     * 是否全屏播放
     */
    @Override
    public boolean isInFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 是否处于小视频播放状态
     */
    public boolean isInTinyScreen() {
        return mIsTinyScreen;
    }

    /**
     * 进入全屏
     */
    @Override
    public void enterFullScreen() {
        if (mIsFullScreen) return;
        ViewGroup decorView = getDecorView();
        if (decorView == null) return;
        // The helper view is created once and reused on later entries.
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mHideNavBarView.setSystemUiVisibility(FULLSCREEN_FLAGS);
        mPlayerContainer.addView(mHideNavBarView);
        // getActivity is not null here, because the decor view above came from it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The container must leave this view before it is added to the decor view, because a view
        // that already has a parent cannot be added elsewhere.
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer);
        mIsFullScreen = true;
        // HashUtils.fullScreen is a shared static flag kept in step with mIsFullScreen.
        HashUtils.fullScreen = true;
        setPlayerState(7002);
    }

    /**
     * 退出全屏
     */
    @Override
    public void quiteFullScreen() {
        if (!mIsFullScreen) return;

        ViewGroup decorView = getDecorView();
        if (decorView == null) return;

        // Undoes enterFullScreen in reverse order: the helper view comes out, the full-screen
        // window flag is cleared, and the container moves from the decor view back into this view.
        mPlayerContainer.removeView(mHideNavBarView);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.removeView(mPlayerContainer);
        addView(mPlayerContainer);
        mIsFullScreen = false;
        HashUtils.fullScreen = false;
        setPlayerState(7001);
    }

    /**
     * 进入小屏
     */
    public void enterTinyScreen(boolean needAnim) {
        if (mIsTinyScreen) return;
        // The container moves only when needAnim is true; with false, only the flag, the player
        // state and the gesture setting change.
        if (needAnim) {
            ViewGroup contentView = getContentView();
            if (contentView == null) return;

            removeView(mPlayerContainer);
            // Example: with no size set and a screen width of 1080, width is 540 and height is 540
            // * 9 / 16 = 303 after integer division.
            int width = mTinyScreenSize[0] > 0 ? mTinyScreenSize[0] : HashUtils.getScreenWidth(getContext(), false) / 2;
            int height = mTinyScreenSize[1] > 0 ? mTinyScreenSize[1] : width * 9 / 16;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            contentView.addView(mPlayerContainer, params);
        }
        mIsTinyScreen = true;
        setPlayerState(7003);
        // Gestures stay off while in tiny screen; quiteTinyScreen turns them back on.
        checkNeedUnEnableGesture(false);
    }

    /**
     * 退出小屏
     */
    public void quiteTinyScreen(boolean needAnim) {
        if (!mIsTinyScreen) return;

        if (needAnim) {
            ViewGroup contentView = getContentView();
            if (contentView == null) return;

            contentView.removeView(mPlayerContainer);
            // The container goes back with MATCH_PARENT params, replacing the fixed tiny size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mPlayerContainer, params);
        }
        mIsTinyScreen = false;
        setPlayerState(7001);
        checkNeedUnEnableGesture(true);
    }

    private void checkNeedUnEnableGesture(boolean isEnabled){
        // Controllers of any other type are left as they are.
        if(mVideoController instanceof GestureVideoController){
            ((GestureVideoController) mVideoController).setIsGestureEnabled(isEnabled);
        }
    }

}

/*
 * Drives one shared video player across the pages of a snap-paging RecyclerView of wallpaper
 * items, moving it into whichever page the list settles on. Scroll-state changes post delayed
 * runnables on a handler. When scrolling goes idle, a snap check finds the settled page, detaches
 * the player from its old container, attaches it to the new one and starts it, while the static
 * thumbnail stays up until the player's controller hides it. lastPos records the page that owns
 * the player and gates pause, resume, preview and source-switch calls. The host lifecycle cancels
 * pending work on pause, re-posts the snap check on resume and clears callbacks on destroy, while
 * item holders add a slide-in preview mask.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.animation.Animator;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talvirio.sdk.Noxmobi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.common.videoplayer.ui.VideoView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.FeaturedLiveVideoHolder;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.LocalLiveVideoHolder;
import com.prisanex.background.hd.main.player.MainPageVideoController;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import app.setting.util.FeedbackUtils;
import app.startup.click.ClickDebounceListener;
import app.startup.click.AnimatorEndListener;
import app.startup.click.SimpleAnimationListener;
import java.util.UUID;
import app.wallpaper.util2.WallpaperUtils;
import app.download2.StorageUtils;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply the video URL or content Uri for each position, and may return -1 from the
 * container and thumbnail id getters to fall back to the default view ids.
 */
public abstract class AbsLiveVideoRecycleAdapter<T extends AbsLiveVideoRecycleAdapter.LiveVideoHolder> extends AbsBaseQuickAdapter<WallPaperBean, T> {
    public static final String TAG = "AbsLiveVideoRecycleAdapter";

    /**
     * Single player instance that is re-parented from page to page; it is never created per item.
     */
    public LiveWallPaperVideoView mVideoPlayer;
    public Handler postDelayHandler;
    /**
     * Pending runnables are kept in fields so each can be removed before a replacement is posted,
     * which leaves at most one of each kind queued.
     */
    public PlayByPositionRunnable byPositionPostDelay;
    public DeliverVideoRunnable deliverVideoPlayerRunnable;
    public PauseVideoRunnable pauseVideoPlayerRunnable;
    public PagerSnapHelper pagerSnapHelper;

    /**
     * Set and cleared by holders when the preview mask is shown or hidden, and also cleared by the
     * adapter-level quitePreViewMode.
     */
    public boolean inPreviewMode;

    private final LifecycleOwner lifecycleOwner;

    /**
     * Position that currently owns the player. It starts at 0 until setStartPos or a snap check
     * changes it, and comparing against it decides whether a settle moves the player or only
     * resumes it.
     */
    public int lastPos;

    public boolean isRewardAdClose;

    /**
     * Regenerated on every counted sendAdEvent so the reward-opportunity and button-show events
     * logged together share one id.
     */
    public String uuid;

    public AbsLiveVideoRecycleAdapter(LifecycleOwner lifecycleOwner, PagerSnapHelper pagerSnapHelper, LiveWallPaperVideoView videoView, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.pagerSnapHelper = pagerSnapHelper;
        mVideoPlayer = videoView;
        postDelayHandler = new Handler();
        // Observer registered for the life of the host, tying pending playback work to its pause,
        // resume and destroy events.
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                // Both the delayed position play and the snap check are dropped so nothing starts
                // playing while the host is paused.
                postDelayHandler.removeCallbacks(byPositionPostDelay);
                postDelayHandler.removeCallbacks(deliverVideoPlayerRunnable);
            } else if (event.equals(Lifecycle.Event.ON_RESUME)) {
                // Re-runs the last snap check after the same 300 ms delay used on scroll idle, so
                // returning to the screen restarts the settled page.
                postDelayHandler.postDelayed(deliverVideoPlayerRunnable, 300);
            } else if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                removeAllPlayCallBack();
                onHostDestroy();
            }
        });
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * 将共享的播放器移入指定容器并开始播放
     */
    private void addVideoViewAndPlay(int position, FrameLayout flContainer) {
        // Cancels any queued position play first, so a stale runnable cannot move the player again
        // after this call.
        postDelayHandler.removeCallbacks(byPositionPostDelay);
        ViewParent videoViewParent = mVideoPlayer.getParent();
        // When the player is still inside an old page, it is released and removed there. The
        // container's second child, the view after the player at index 0, is restored to opaque
        // and visible in case a fade left it hidden.
        if (videoViewParent != null) {
            mVideoPlayer.release();
            ViewGroup parent = (ViewGroup) videoViewParent;
            View controlView = parent.getChildAt(1);
            controlView.setAlpha(1);
            controlView.setVisibility(View.VISIBLE);
            parent.removeView(mVideoPlayer);
        }
        // A null container, for example a page not laid out yet, leaves the player detached and
        // nothing plays.
        if (flContainer != null) {
            // Index 0 places the player beneath the other children of the container, such as the
            // thumbnail overlay.
            flContainer.addView(mVideoPlayer, 0);
            startPlayVideo(mVideoPlayer, position);
        }
    }

    /**
     * 通过当前RecycleView的LayoutManager遍历寻找播放位置并启动播放
     */
    private void checkSnapVideo(RecyclerView.LayoutManager layoutManager, PagerSnapHelper snapHelper) {

        // Null when the layout manager has no view to snap to, in which case the settle is
        // ignored.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            int position = layoutManager.getPosition(snapView);
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                // Featured holders refresh their own UI on every settle, even when the page did
                // not change.
                if (viewHolder instanceof FeaturedLiveVideoHolder) {
                    ((FeaturedLiveVideoHolder) viewHolder).upDataUiSelf();
                }
            }
            // Example: with lastPos 2, a drag that settles back on 2 only resumes the player,
            // while settling on 3 moves the player into page 3, sends the ad event, logs the watch
            // event and sets lastPos to 3.
            if (lastPos != position) {
                addVideoViewAndPlay(position, snapView.findViewById(R.id.fl_container));
                sendAdEvent(position);
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("user_watch_live_wallpaper");
                lastPos = position;
            } else {
                mVideoPlayer.resume();
            }
        }
    }

    /**
     * Shows or hides the static thumbnail for a position. The animated path fades alpha over 400
     * ms, making the view visible at the start so a fade-in is seen and applying the final
     * visibility at the end. The immediate path resets alpha to 1 so an earlier fade-out cannot
     * leave it transparent.
     */
    private void onThumbVisible(int position, int visibility, boolean animation) {
        int viewId = R.id.atv_video_static_show;
        if (getThumbRes() != -1) {
            viewId = getThumbRes();
        }
        // Nothing happens when no thumbnail view is found for the position.
        View thumb = getViewByPosition(position, viewId);
        if (thumb != null) {
            if (animation) {
                thumb.animate().alpha(visibility == View.VISIBLE ? 1 : 0).setDuration(400).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        thumb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumb.setVisibility(visibility);
                    }
                });
            } else {
                thumb.setAlpha(1f);
                thumb.setVisibility(visibility);
            }
        }
    }

    private void removeAllPlayCallBack() {
        if (postDelayHandler != null) {
            postDelayHandler.removeCallbacks(byPositionPostDelay);
            postDelayHandler.removeCallbacks(deliverVideoPlayerRunnable);
        }
    }

    /**
     * A null item returns before any controller or source is set, so the player stays attached but
     * idle.
     */
    private void startPlayVideo(LiveWallPaperVideoView videoView, final int position) {
        WallPaperBean item = getItem(position);
        if (item == null) {
            return;
        }
        // The thumbnail is forced visible before loading so the page is not blank until the first
        // frame arrives.
        onThumbVisible(position, View.VISIBLE, false);
        // A fresh controller per start binds its thumbnail callbacks to this position: hide fades
        // the thumbnail out with animation, show restores it immediately.
        MainPageVideoController controller = new MainPageVideoController<>(videoView.getContext());
        controller.setThumbChangeListener(new MainPageVideoController.ThumbChangeListener() {
            @Override
            public void show() {
                onThumbVisible(position, View.VISIBLE, false);
            }

            @Override
            public void hide() {
                onThumbVisible(position, View.GONE, true);
            }
        });
        videoView.setVideoController(controller);
        // Path access selects a string URL; otherwise the content Uri is used, and a null Uri
        // leaves the source unset before start is called.
        if (StorageUtils.usePathAccess()) {
            videoView.setUrl(getVideoUrl(position));
        } else {
            Uri uri = getVideoUri(position);
            if (uri != null) {
                videoView.setUri(uri);
            }
        }
        getVideoUrl(position);
        videoView.setPlayRepeatType(2002);
        videoView.start();
    }

    @Override
    public void onHolderAttach(BaseViewHolder holder) {
        if (holder instanceof LiveVideoHolder) {
            ((LiveVideoHolder) holder).onAttach();
        }
    }

    @Override
    public void onHolderDetach(BaseViewHolder holder) {
        if (holder instanceof LiveVideoHolder) {
            ((LiveVideoHolder) holder).onDetach();
        }
    }

    public abstract String getVideoUrl(int position);

    public abstract Uri getVideoUri(int position);

    /**
     * Return -1 to use the default fl_container id in startPlayImmediateByPos.
     */
    public abstract int getVideoContainerRes();

    /**
     * Return -1 to use the default atv_video_static_show id in onThumbVisible.
     */
    public abstract int getThumbRes();

    /**
     * Every bind resets the thumbnail to visible at full alpha, so a recycled view never keeps a
     * thumbnail faded out for another item.
     */
    @Override
    public void convert(@NonNull T helper, WallPaperBean item) {
        helper.bind(item);
        onThumbVisible(helper.getAdapterPosition(), View.VISIBLE, false);
    }

    /**
     * Holds the adapter weakly so a queued message does not keep it alive; if it has been
     * collected, run does nothing.
     */
    public static class PlayByPositionRunnable implements Runnable {
        @NonNull
        public WeakReference<AbsLiveVideoRecycleAdapter> adapterRef;
        public final int position;

        public PlayByPositionRunnable(AbsLiveVideoRecycleAdapter adapter, int pos) {
            adapterRef = new WeakReference<>(adapter);
            position = pos;
        }

        @Override
        public void run() {
            AbsLiveVideoRecycleAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.startPlayImmediateByPos(position);
            }
        }
    }

    /**
     * Captures the layout manager seen at scroll idle and runs the snap check only if both the
     * adapter and the manager are still reachable.
     */
    public static class DeliverVideoRunnable implements Runnable {
        @NonNull
        public WeakReference<AbsLiveVideoRecycleAdapter<?>> adapterRef;
        @NonNull
        public WeakReference<RecyclerView.LayoutManager> layoutManagerRef;

        public DeliverVideoRunnable(AbsLiveVideoRecycleAdapter<?> adapter, RecyclerView.LayoutManager manager) {
            adapterRef = new WeakReference<>(adapter);
            layoutManagerRef = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            AbsLiveVideoRecycleAdapter<?> adapter = adapterRef.get();
            RecyclerView.LayoutManager manager = layoutManagerRef.get();
            if (adapter != null && manager != null) {
                adapter.checkSnapVideo(manager, adapter.getPagerSnapHelper());
            }
        }
    }

    /**
     * Keeps only a weak reference to the player it was created with.
     */
    public static class PauseVideoRunnable implements Runnable {
        @NonNull
        public final WeakReference<VideoView<?>> viewRef;

        public PauseVideoRunnable(VideoView<?> videoViewWeakReference) {
            viewRef = new WeakReference<>(videoViewWeakReference);
        }

        @Override
        public void run() {
            VideoView<?> videoViewWeakReference = viewRef.get();
        }
    }

    /**
     * 带预览遮罩层的视频条目Holder
     */
    public static abstract class LiveVideoHolder extends BaseViewHolder {

        /**
         * Null until the preview stub is first inflated, then reused for every later show and
         * hide.
         */
        private View mMask;

        /**
         * Assigned in setAdapter and dereferenced directly by enterPreviewMode and
         * quitePreViewMode.
         */
        public AbsLiveVideoRecycleAdapter<?> hostAdapter;

        public LiveVideoHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public BaseQuickAdapter<?, ?> getHostAdapter() {
            return hostAdapter;
        }

        public abstract ViewStub getPreviewMaskStub();

        public abstract void onVideoCheckedBroken();

        /**
         * After inflation the stub leaves the hierarchy, so its parent is no longer a ViewGroup;
         * the check stops a second inflate, which ViewStub rejects with an exception.
         */
        private void inflateMask() {
            if (!(getPreviewMaskStub().getParent() instanceof ViewGroup)) {
                return;
            }
            mMask = getPreviewMaskStub().inflate();
            startAni(true);
            mMask.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an
                    // adapter position.
                    if (getAdapterPosition() == -1) {
                        return;
                    }
                    if (getHostAdapter() != null) {
                        OnItemChildClickListener adapterCallBackDelegate = getHostAdapter().getOnItemChildClickListener();
                        if (adapterCallBackDelegate != null) {
                            // A mask click leaves preview mode first, then forwards the click with
                            // the mask as the clicked view, and only when a child-click listener
                            // exists.
                            quitePreViewMode();
                            adapterCallBackDelegate.onItemChildClick(getHostAdapter(), v, getAdapterPosition());
                        }
                    }

                }
            });
        }


        /**
         * Slides the mask horizontally by its own width: showing goes from an offset of 1 to 0,
         * hiding from 0 to 1. The view is made visible at the start and set to GONE at the end
         * when hiding.
         */
        private void startAni(final boolean show) {
            if (mMask == null) {
                return;
            }
            mMask.clearAnimation();
            TranslateAnimation animation;
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mMask != null) {
                        mMask.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mMask != null) {
                        mMask.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            });
            // Duration comes from an integer resource, so it matches whatever value that resource
            // holds.
            animation.setDuration(AppContext.getContext().getResources().getInteger(R.integer.clip_image_anim_duration));
            animation.setInterpolator(new LinearInterpolator());
            mMask.setAnimation(animation);
            animation.start();
        }

        /**
         * 进入预览模式，需要加遮罩层
         */
        public void enterPreviewMode() {
            // The first call inflates the mask, and inflateMask already starts the slide-in; later
            // calls only replay it.
            if (mMask == null) {
                inflateMask();
            } else {
                startAni(true);
            }
            // The flag is set even when the stub could not be inflated.
            hostAdapter.inPreviewMode = true;
        }

        /**
         * 退出预览模式，去除掉遮罩层
         */
        public void quitePreViewMode() {
            // If the mask was never inflated, startAni returns early and only the flag is cleared.
            startAni(false);
            hostAdapter.inPreviewMode = false;
        }

        @Override
        public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
            // The cast assumes this holder is only attached to adapters of this family; any other
            // adapter throws ClassCastException.
            hostAdapter = (AbsLiveVideoRecycleAdapter<?>) adapter;
            return super.setAdapter(adapter);
        }

        public abstract void bind(WallPaperBean bean);

        public abstract void onAttach();

        public abstract void onDetach();

        /**
         * Logs the preview click with a flag that is true for local-video holders, then enters
         * preview mode and forwards the click only when the host has a child-click listener.
         */
        public void onPreViewClicked(View v, WallPaperBean data) {
            if (getAdapterPosition() == -1) {
                return;
            }
            if (data != null) {
                boolean local = this instanceof LocalLiveVideoHolder;
                AnalyticsEvents.Holder.INSTANCE.logEventWithLocal(data.getUid(), "click_live_video_preview", data.typeCode, data.title, local);
            }
            if (getHostAdapter() != null) {
                OnItemChildClickListener adapterCallBackDelegate = getHostAdapter().getOnItemChildClickListener();
                if (adapterCallBackDelegate != null) {
                    enterPreviewMode();
                    adapterCallBackDelegate.onItemChildClick(getHostAdapter(), v, getAdapterPosition());
                }
            }
        }

    }

    /**
     * 暂停视频
     */
    public void pauseVideoPlayerByPos(int position) {
        // Positions other than lastPos are ignored because the player is only attached to that
        // page.
        if (position == getCurrentResumedPos()) {
            mVideoPlayer.pause();
        }
    }

    public void resumeVideoPlayerByPos(int position) {
        if (position == getCurrentResumedPos()) {
            mVideoPlayer.resume();
        }
    }


    /**
     * Presetting lastPos to the page that will settle makes the next snap check resume the player
     * instead of moving it.
     */
    public void setStartPos(int pos) {
        lastPos = pos;
    }

    public int getCurrentResumedPos() {
        return lastPos;
    }

    /**
     * Skipped for members, negative positions, null items and items the utility reports as locked.
     * Reward events are logged only when an ad source is available.
     */
    public void sendAdEvent(int position) {
        if (WallpaperUtils.hasActiveMembership()) {
            return;
        }
        if (position < 0) {
            return;
        }
        WallPaperBean bean = getData().get(position);
        if (bean == null || WallpaperUtils.isWallpaperLocked(bean) || WallpaperUtils.hasActiveMembership()) {
            return;
        }
        uuid = UUID.randomUUID().toString();
        int reward = Noxmobi.getInstance().hasAvailableAdSource("YOUR_REWARDED_AD_PLACEMENT_ID") ? 1 : 0;
        if (reward == 1) {
            AnalyticsEvents.Holder.INSTANCE.logRewardOpportunity(uuid, reward);
            AnalyticsEvents.Holder.INSTANCE.logRewardButtonShow("liveWallPaper", uuid, reward);
        }
    }

    /**
     * On idle, any pending snap check is replaced and delayed 300 ms, so several quick settles
     * lead to one check of the last page. On drag, the pending check is cancelled and a pause
     * runnable is posted.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
                if (deliverVideoPlayerRunnable != null) {
                    postDelayHandler.removeCallbacks(deliverVideoPlayerRunnable);
                }
                deliverVideoPlayerRunnable = new DeliverVideoRunnable(AbsLiveVideoRecycleAdapter.this, manager);
                postDelayHandler.postDelayed(deliverVideoPlayerRunnable, 300);
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (pauseVideoPlayerRunnable != null) {
                    postDelayHandler.removeCallbacks(pauseVideoPlayerRunnable);
                }
                if (deliverVideoPlayerRunnable != null) {
                    postDelayHandler.removeCallbacks(deliverVideoPlayerRunnable);
                }
                pauseVideoPlayerRunnable = new PauseVideoRunnable(mVideoPlayer);
                postDelayHandler.post(pauseVideoPlayerRunnable);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Mirrors whether mScrollListener was last added or removed by the register methods.
     */
    public boolean isScrollListenerRegistered;


    /**
     * Looks up the container by the subclass id or the default one and moves the player there at
     * once, without waiting for a settle.
     */
    public void startPlayImmediateByPos(int position) {
        int viewId = R.id.fl_container;
        if (getVideoContainerRes() != -1) {
            viewId = getVideoContainerRes();
        }
        addVideoViewAndPlay(position, (FrameLayout) getViewByPosition(position, viewId));
    }

    /**
     * Plays page 0 after 500 ms, longer than the 300 ms used elsewhere.
     */
    public void startPostDelay() {
        startPlayPostDelayByPos(0, 500);
    }

    /**
     * 延迟指定时间后播放指定位置的视频
     */
    public void startPlayPostDelayByPos(final int position, final long delayMill) {
        // Cancelling the previous request means only the latest position plays. Example: requests
        // for 1 and then 2 within 300 ms start only page 2.
        postDelayHandler.removeCallbacks(byPositionPostDelay);
        byPositionPostDelay = new PlayByPositionRunnable(this, position);
        postDelayHandler.postDelayed(byPositionPostDelay, delayMill);
    }

    public void startPlayPostDelayByPos(final int position) {
        // The ad event is sent when playback is requested, before the delayed start actually runs.
        startPlayPostDelayByPos(position, 300);
        sendAdEvent(position);
    }

    public PagerSnapHelper getPagerSnapHelper() {
        return pagerSnapHelper;
    }

    /**
     * Called from onAttachedToRecyclerView, so the listener lives exactly as long as the adapter
     * stays attached.
     */
    public void registeredScrollListener(RecyclerView recyclerView) {
        isScrollListenerRegistered = true;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public void unRegisteredScrollListener(RecyclerView recyclerView) {
        // A null RecyclerView leaves both the flag and the listener unchanged.
        if (recyclerView != null) {
            isScrollListenerRegistered = false;
            recyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    public void startPlayFirstImmediate() {
        // Starts page 0 with no delay, bypassing the snap check and lastPos.
        startPlayImmediateByPos(0);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registeredScrollListener(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unRegisteredScrollListener(recyclerView);
    }

    public void quitePreViewMode() {
        int pos = getCurrentResumedPos();
        // An out-of-range lastPos, for example after the data shrinks, returns without touching
        // the flag.
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }
        RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(getCurrentResumedPos());
        if (holder instanceof LiveVideoHolder) {
            ((LiveVideoHolder) holder).quitePreViewMode();
        }
        // Cleared even when the owning holder is off screen and its mask could not be hidden.
        inPreviewMode = false;
    }

    /**
     * Forwards the broken-video notice only to the holder at lastPos, and only while it is laid
     * out.
     */
    public void onVideoCheckedBroken() {
        int pos = getCurrentResumedPos();
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder instanceof LiveVideoHolder) {
                ((LiveVideoHolder) holder).onVideoCheckedBroken();
            }
        }
    }

    /**
     * Restarts the player on a local source for lastPos: the path must pass
     * FeedbackUtils.isValidPath, while a null Uri leaves playback untouched.
     */
    public void switchPlayLocal() {
        if (StorageUtils.usePathAccess()) {
            int pos = getCurrentResumedPos();
            String url = getVideoUrl(pos);
            if (FeedbackUtils.isValidPath(url)) {
                mVideoPlayer.reSetMediaAndStart(url);
            }
        } else {
            Uri uri = getVideoUri(getCurrentResumedPos());
            if (uri != null) {
                mVideoPlayer.reSetMediaAndStart(uri.toString());
            }
        }

    }

    /**
     * Calls onDetach on the holder at the position when it is a LiveVideoHolder, the same hook
     * onHolderDetach uses.
     */
    @Override
    public void detachFindHolder(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder instanceof LiveVideoHolder) {
            ((LiveVideoHolder) holder).onDetach();
        }
    }

}

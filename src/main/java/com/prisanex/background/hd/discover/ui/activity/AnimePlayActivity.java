/*
 * Plays the episodes of one drama group: it reads the drama's metadata from the launching Intent,
 * builds a two-page pager (details and comments) under a custom tab strip, and configures the
 * video view and its controller. Episode changes come from the details fragment through
 * onVideoParamsUpdated, which passes the episode to setVideoParams and then to
 * updateVideoUIByFirebase to load its URL. Player state callbacks record watch spans and start/end
 * reports on the presenter; when an episode ends, a five-second countdown advances through the
 * details fragment. When showAnimationVip is on, playback starts only through a full-screen switch
 * that may first show an interstitial, and leaving full screen pauses or releases the player.
 * release hands the current position and an end report to the presenter before it tears down the
 * player, ads and posted callbacks.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.template.NativeTemplateFactory;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;
import com.prisanex.background.hd.common.bean.ShortVideoCategoryBean;
import com.prisanex.background.hd.common.bean.event.RCChangeEvent;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMvpActivity;
import com.prisanex.background.hd.discover.model.ShortVideoBean;
import com.prisanex.background.hd.discover.model.event.DramaEvent;
import com.prisanex.background.hd.discover.ui.adapter.AnimePlayBottomPageAdapter;
import com.prisanex.background.hd.discover.ui.fragment.AnimePlayDetailsFragment;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;
import com.prisanex.background.hd.discover.widget.CustomVideoView;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;
import com.prisanex.background.hd.main.dialog.VideoSpeedAdjustDialog;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import app.base.AppContext;
import app.media.player.config.listener.PlayerEventAdapter;
import lib.media.video.core.listener.VideoViewStateChangeListener;
import com.base.lib.player.core.PlaybackSpeed;
import com.base.lib.player.core.VideoDefinition;
import app.video.player.IjkMediaPlayerWrapper;
import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;
import app.ui.util.AppUtils;
import app.ads.AdPreloader;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import app.storage.prefs.SpeedTable;
import com.prisanex.background.hd.discover.ui.listener.EpisodeListListener;
import com.prisanex.background.hd.discover.ui.presenter.video.VideoPlayTracker;
import app.net.auth.LoginNetHelper;
import app.data.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnimePlayActivity
        extends BaseMvpActivity<EpisodeListListener, VideoPlayTracker<EpisodeListListener>>
        implements EpisodeListListener {

    private static final String TAG = AnimePlayActivity.class.getSimpleName();

    /**
     * Intent extra keys written by launch and read back in getIntentData. Both sides must agree on
     * key and type (long for follows and comment count, int for series, views and serialise
     * counts), or the read falls back to null or 0.
     */
    public static final String KEY_DRAMA_ID = "keyDramaId";
    public static final String KEY_KIND = "keyKind";
    public static final String KEY_ITEM_KIND = "keyItemkind";
    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_DESC = "keyDesc";
    public static final String KEY_FOLLOWS = "keyFollows";

    public static final String KEY_SYNOPSIS = "keySynopsis";
    public static final String KEY_THUMB_URL = "keyThumbUrl";
    public static final String KEY_COMMENT_COUNT = "keyCommentCount";
    public static final String KEY_DRAMA_STATUS_CODE = "keyDramaStatusCode";
    public static final String KEY_DRAMA_SERIES_COUNT = "keyDramaSeriesCount";
    public static final String KEY_DRAMA_VIEWS_COUNT = "keyDramaViewsCount";
    public static final String KEY_DRAMA_CATEGORIES = "keyDramaCategories";

    public static final String KEY_SERIALISE_TOTAL_COUNT = "keySerialiseTotalCount";

    public static final String KEY_UP_AVATAR = "key_up_avatar";
    public static final String KEY_UP_NAME = "key_up_name";

    /**
     * Pager positions. getChildFragments inserts fragments at these indexes, so the detail page
     * must be added first, and tabName is indexed by the same positions.
     */
    private static final int COMMENT_INDEX = 1;
    private static final int DETAIL_INDEX = 0;
    /**
     * Preference key for the last playback speed, stored as a float. initVideoPlayer and
     * reInitSpeed read it; nextStartPlayInternal writes it.
     */
    public static final String keySaveSpeed = "discoverVideoSpeed";
    @BindView(R.id.id_7f0902cc)
    public ImageView ivBack;

    @BindView(R.id.videoPlayer)
    public CustomVideoView<IjkMediaPlayerWrapper> videoPlayer;

    @BindView(R.id.iv_animation_thumbnail)
    public ImageView ivAnimationThumbnail;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.viewPager)
    public RtlViewPager viewPager;

    @BindView(R.id.video_title)
    public TextView videoTitle;
    @BindView(R.id.iv_play_fist)
    public ImageView mIvPlayFist;

    /**
     * Filled by onGroupListGetSuccess. It may be null or shorter than expected, so every read
     * first checks size > currentVideoIndex.
     */
    private List<AnimeEpisodeBean> animeEpisodeBeanList; // 视频列表数据
    public DiscoverVideoController<CustomVideoView<IjkMediaPlayerWrapper>> mediaController;
    private String currentVideoUrl;
    /**
     * Index into animeEpisodeBeanList of the playing episode, set from the details fragment's
     * index in onVideoParamsUpdated.
     */
    private int currentVideoIndex = 0;
    /**
     * Becomes true once updateVideoUIByFirebase has received a URL. onIntervalClick ignores the
     * play-first button until then.
     */
    public boolean isVideoPlayerPrepare;

    /**
     * 评论容器Fragment
     */
    private CommentContainerFragment commentContainerFragment;
    /**
     * 详情Fragment
     */
    private AnimePlayDetailsFragment animePlayDetailsFragment;
    /**
     * Holds the detail and comment fragments in pager order, and its size sets how many tabs
     * initTabLayout builds.
     */
    private List<Fragment> childFragments;
    /**
     * tab item index to ui
     */
    private SparseArray<SparseArray<View>> tabViews;
    /**
     * Passed to CommentContainerFragment as it stands; nothing in this class reassigns it.
     */
    private String authorId = "";

    /**
     * 延时显示键盘
     */
    public static class DelayShowInputRunnable implements Runnable {
        /**
         * Weak reference, so a pending postDelayed does not keep a finished activity reachable;
         * run does nothing once the activity is gone.
         */
        public final WeakReference<AnimePlayActivity> activityRef;

        public DelayShowInputRunnable(final AnimePlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            AnimePlayActivity activity = activityRef.get();
            if (activity != null) {
                activity.performInputClicked();
            }
        }
    }

    /**
     * 延时 显示/隐藏 tab
     */
    public static class TabVisibilityRunnable implements Runnable {

        public boolean visible;

        public WeakReference<AnimePlayActivity> activityRef;

        public TabVisibilityRunnable(final AnimePlayActivity activity, boolean visible) {
            this.activityRef = new WeakReference<>(activity);
            this.visible = visible;
        }

        @Override
        public void run() {
            // Same weak-reference guard as DelayShowInputRunnable; the stored visible flag decides
            // whether the tab strip is shown or hidden.
            AnimePlayActivity activity = activityRef.get();
            if (activity != null) {
                activity.showOrHideTab(visible);
            }
        }
    }

    /**
     * A single instance is reused so release can cancel any pending post with removeCallbacks.
     */
    private DelayShowInputRunnable delayShowInputRunnable;

    private String particularId;

    /**
     * Drama id from KEY_DRAMA_ID. It is passed to both fragments, to loadSerialise and
     * saveWatchTime, and is sent in every DramaEvent.
     */
    private String groupId;
    private String kind;
    private String itemKind;
    private String title;
    private String dramaDesc;
    private String dramaStatus;
    private int dramaSeriesCount;
    private int viewsCount;
    private long followCount;
    private String synopsis;
    private String thumbUrl;
    private long commentCount;
    private int serialiseTotalCount;// 连载总集数

    private List<ShortVideoCategoryBean> categories;

    private String upAvatarUrl;
    private String upName;


    public static void launch(Context context,
                              String dramaId, String kind, String itemKind,
                              String title, String desc, long follows, String synopsis, String thumbUrl,
                              long commentCount, String dramaStatusCode, int dramaSeriesCount, int viewsCount, int serialiseTotalCount,
                              ArrayList<ShortVideoCategoryBean> categories, String upAvatarUrl, String upName) {
        Intent intent = new Intent(context, AnimePlayActivity.class);
        intent.putExtra(KEY_DRAMA_ID, dramaId);
        intent.putExtra(KEY_KIND, kind);
        intent.putExtra(KEY_ITEM_KIND, itemKind);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_FOLLOWS, follows);
        intent.putExtra(KEY_SYNOPSIS, synopsis);
        intent.putExtra(KEY_THUMB_URL, thumbUrl);
        intent.putExtra(KEY_COMMENT_COUNT, commentCount);
        intent.putExtra(KEY_DRAMA_STATUS_CODE, dramaStatusCode);
        intent.putExtra(KEY_DRAMA_SERIES_COUNT, dramaSeriesCount);
        intent.putExtra(KEY_DRAMA_VIEWS_COUNT, viewsCount);
        intent.putExtra(KEY_SERIALISE_TOTAL_COUNT, serialiseTotalCount);

        intent.putExtra(KEY_UP_AVATAR,upAvatarUrl);
        intent.putExtra(KEY_UP_NAME,upName);

        // Categories are added only when non-null, so getParcelableArrayListExtra in getIntentData
        // returns null when none were passed.
        if (categories != null) {
            intent.putParcelableArrayListExtra(KEY_DRAMA_CATEGORIES, categories);
        }
        // Starting an activity from an Application context, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anime_play;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    /**
     * Missing extras fall back to null for strings and the list, and to 0 for the numeric fields.
     */
    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        groupId = intent.getStringExtra(KEY_DRAMA_ID);
        kind = intent.getStringExtra(KEY_KIND);
        itemKind = intent.getStringExtra(KEY_ITEM_KIND);
        title = intent.getStringExtra(KEY_TITLE);
        dramaDesc = intent.getStringExtra(KEY_DESC);
        followCount = intent.getLongExtra(KEY_FOLLOWS, 0);
        synopsis = intent.getStringExtra(KEY_SYNOPSIS);
        thumbUrl = intent.getStringExtra(KEY_THUMB_URL);
        commentCount = intent.getLongExtra(KEY_COMMENT_COUNT, 0);
        dramaStatus = intent.getStringExtra(KEY_DRAMA_STATUS_CODE);
        dramaSeriesCount = intent.getIntExtra(KEY_DRAMA_SERIES_COUNT, 0);
        viewsCount = intent.getIntExtra(KEY_DRAMA_VIEWS_COUNT, 0);
        categories = intent.getParcelableArrayListExtra(KEY_DRAMA_CATEGORIES);
        serialiseTotalCount = intent.getIntExtra(KEY_SERIALISE_TOTAL_COUNT, 0);
        upAvatarUrl = intent.getStringExtra(KEY_UP_AVATAR);
        upName = intent.getStringExtra(KEY_UP_NAME);
    }

    /**
     * Order matters: mPostHandler and tabViews must exist before the tabs are built,
     * showAnimationVip must be read before initVideoPlayer calls requestAd, and the serialise load
     * comes last because onGroupListGetSuccess dereferences animePlayDetailsFragment, which
     * getChildFragments creates.
     */
    @Override
    public void initView() {
        super.initView();
        mPostHandler = new Handler();
        delayShowInputRunnable = new DelayShowInputRunnable(this);
        showAnimationVip = WallpaperUtils.isRewardEnabled();
        tabViews = new SparseArray<>();
        childFragments = getChildFragments();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the
        // other page is held at STARTED.
        AnimePlayBottomPageAdapter animePlayBottomPageAdapter = new AnimePlayBottomPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, childFragments);
        viewPager.setAdapter(animePlayBottomPageAdapter);
        initTabLayout();
        initVideoPlayer();
        reFreshSerialise();
    }

    private List<Fragment> getChildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        animePlayDetailsFragment = AnimePlayDetailsFragment.newInstance(groupId, title, dramaDesc, followCount, synopsis,
                thumbUrl, dramaStatus, dramaSeriesCount, viewsCount, serialiseTotalCount,upAvatarUrl,upName);
        // Episode switches in the details fragment call back into onVideoParamsUpdated, and its
        // input box routes through triggerInputClick to open the comment page.
        animePlayDetailsFragment.setSwitchedListener(this::onVideoParamsUpdated);
        animePlayDetailsFragment.setInputViewClickListener(() -> triggerInputClick(this));
        commentContainerFragment = CommentContainerFragment.newInstance(groupId, authorId, particularId,5);

        // Adds at explicit indexes: adding at COMMENT_INDEX (1) before anything sits at 0 would
        // throw IndexOutOfBoundsException.
        fragments.add(DETAIL_INDEX, animePlayDetailsFragment);
        fragments.add(COMMENT_INDEX, commentContainerFragment);
        return fragments;
    }

    /**
     * Title resource per tab position. It needs at least childFragments.size() entries, or
     * initTabItem throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabName = {R.string.app_comment, R.string.come_content_string};

    /**
     * Clears tabViews and removes existing tabs first, so a rebuild does not keep stale views. The
     * page-change listener is created only once and is removed again in release.
     */
    private void initTabLayout() {
        tabViews.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < childFragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with a null parent; the view becomes the tab's custom view right after
            // initTabItem fills it.
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_anime, null);
            initTabItem(tab, view, i);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
        if (simpleOnPageChangeListener == null) {
            simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    onTabPageSelected(position);
                    // Returning to the details page hides the follow tips in the details fragment.
                    if (position == DETAIL_INDEX && animePlayDetailsFragment != null) {
                        animePlayDetailsFragment.showOrHideFollowTips(false);
                    }
                }
            };
        }
        viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
    }

    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;

    /**
     * Restyles every tab: the indicator shows only on the selected one, the selected title is bold
     * black and the others use color_673. The comment count text is refreshed only for the
     * COMMENT_INDEX tab, from commentCount.
     */
    private void onTabPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            SparseArray<View> array = tabViews.get(i);
            if (array != null) {
                View vTabIndicator = array.get(R.id.tabIndicator);
                if (vTabIndicator != null) {
                    vTabIndicator.setVisibility(position == i ? View.VISIBLE : View.GONE);
                }
                View titleView = array.get(R.id.tabName);
                if (titleView instanceof TextView) {
                    TextView tvTitle = ((TextView) titleView);
                    tvTitle.getPaint().setFakeBoldText(position == i);
                    tvTitle.setTextColor(AppContext.getContext().getResources()
                            .getColor(position == i ? R.color.black : R.color.color_673));
                }
                View commentCountTv = array.get(R.id.commentCount);
                if (commentCountTv instanceof TextView) {
                    TextView commentCountView = ((TextView) commentCountTv);
                    // Only the comment tab's count label gets new text; the other tabs' count
                    // labels were left INVISIBLE by initTabItem and are not touched.
                    if (i == COMMENT_INDEX) {
                        commentCountView.setText(String.valueOf(commentCount));
                    }
                }
            }
        }
    }

    /**
     * Starting state matches page 0 being selected. An unselected indicator is INVISIBLE here but
     * becomes GONE once onTabPageSelected runs. The count label is shown only on COMMENT_INDEX.
     */
    private void initTabItem(TabLayout.Tab tab, View view, final int index) {
        View vTabIndicator = view.findViewById(R.id.tabIndicator);
        vTabIndicator.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        TextView tvTitle = view.findViewById(R.id.tabName);
        TextView tabCommentCount = view.findViewById(R.id.commentCount);
        tvTitle.setText(tabName[index]);
        tabCommentCount.setVisibility(index == COMMENT_INDEX ? View.VISIBLE : View.INVISIBLE);
        tabCommentCount.setText(String.valueOf(commentCount));
        tvTitle.getPaint().setFakeBoldText(index == 0);
        tvTitle.setTextColor(AppContext.getContext().getResources()
                .getColor(index == 0 ? R.color.black : R.color.color_673));

        SparseArray<View> array = new SparseArray<>();
        array.put(R.id.tabIndicator, vTabIndicator);
        array.put(R.id.tabName, tvTitle);
        array.put(R.id.commentCount, tabCommentCount);

        // Clicks are debounced and only move the pager. The new styling then comes from the
        // page-change listener calling onTabPageSelected. A click on the tab that is already
        // current does nothing.
        tab.view.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        });

        // Kept by tab index so onTabPageSelected and upDateCommentCount can restyle the views
        // without looking them up again.
        tabViews.put(index, array);
    }

    /**
     * The saved speed is mapped to a PlaybackSpeed through SpeedTable. The more button starts
     * disabled and is enabled only in onPrepared, so the speed dialog cannot open before a player
     * has been prepared.
     */
    private void initVideoPlayer() {
        requestAd();
        mCurrentSpeed = SpeedTable.getSpeed(SpUtils.getFloat(keySaveSpeed));
        mediaController = new DiscoverVideoController<>(this);
        mediaController.setIsGestureEnabled(false);
        mediaController.setEnableOrientation(false);
        mediaController.setPlayIconShowType(2);
        mediaController.setCurrentDefinition(VideoDefinition.SMOOTH);
        mediaController.getIvNormalMore().setEnabled(false);
        setVideoListener();
        videoPlayer.setPlayRepeatType(2001);
        videoPlayer.setVideoController(mediaController);
        videoPlayer.setResetPlayOptions(false);
        mediaController.bannerView.setCustomNativeView(NativeTemplateFactory.create(this, 2));
    }

    private void setVideoListener() {
        // Shrinking the controller hides the banner. The reset listener clears setInitSpeeded, so
        // the next prepare applies the saved speed again.
        mediaController.setShrinkListener(() -> setBannerVisible(false));
        mediaController.setMoreClickListener(this::onSpeedClick);
        videoPlayer.setOnResetListener(this::resetSpeedInit);
        videoPlayer.setPlayerEventListener(new PlayerEventAdapter() {

            @Override
            public void onPrepared() {
                mediaController.getIvNormalMore().setEnabled(true);
                // Applies the saved speed once the player is prepared; reInitSpeed does nothing if
                // it already succeeded for this media.
                reInitSpeed();
            }
        });
        videoPlayer.addOnVideoViewStateChangeListener(new VideoViewStateChangeListener() {
            // One span holder per listener. A startTime of 0 means no span is open.
            PlayTiming playTiming = new PlayTiming();
            @Override
            public void onPlayStateChanged(int playState) {
                // Entering state 6004 opens a timing span and copies the duration to the
                // presenter. The start report is sent once per episode switch, because
                // sendPlayEvent is set again only in onVideoParamsUpdated. The skipSavedProgress
                // flag set by setVideoParams is cleared here.
                if (playState == 6004) {
                    playTiming.startTime = System.currentTimeMillis();
                    presenter.totalDuration = videoPlayer.getDuration();
                    if (!showAnimationVip) {
                        mIvPlayFist.setVisibility(View.GONE);
                    }
                    // 发送play事件
                    if (sendPlayEvent && animeEpisodeBeanList != null && animeEpisodeBeanList.size() > currentVideoIndex) {
                        presenter.reportStartPlay(animeEpisodeBeanList.get(currentVideoIndex));
                        sendPlayEvent = false;
                    }
                    videoPlayer.skipSavedProgress = false;
                } else {
                    // Any other state closes the open span. Example: start 10000 and end 25500 add
                    // 15500 ms to watchDurations, then both fields return to 0 so the span is not
                    // counted twice.
                    if (playTiming.startTime != 0) {
                        playTiming.endTime = System.currentTimeMillis();
                        presenter.watchDurations.add((int) (playTiming.endTime - playTiming.startTime));
                        playTiming.startTime = 0;
                        playTiming.endTime = 0;
                    }
                }

                // State 6006 sends an end report and marks the episode finished. The map key is
                // uid plus segmentationId, or just uid when segmentationId is empty, the same
                // format setVideoParams and release use: uid "a1" with segment "s2" gives "a1s2".
                if (playState == 6006) {
                    if (animeEpisodeBeanList != null && animeEpisodeBeanList.size() > currentVideoIndex) {
                        AnimeEpisodeBean bean = animeEpisodeBeanList.get(currentVideoIndex);
                        presenter.reportEndPlay(true, bean.episodeUid, bean.segmentationId);
                        String uid = bean.episodeUid;
                        String mapKey = TextUtils.isEmpty(bean.segmentationId) ? uid : uid + bean.segmentationId;
                        presenter.finishedMap.put(mapKey, true);
                    }
                }

                // With auto play on, state 6006 starts the next-episode countdown when the details
                // fragment allows a next episode, and otherwise shows a toast. Reaching 6004
                // reapplies the saved speed.
                if (enableAutoPlay &&  playState == 6006) {
                    if (canPlayNext()) {
                        showNextVideoUi();
                    } else {
                        ToastUtils.showShort(R.string.app_toast_watch_hot_commentary_tiem);
                    }
                } else if (playState == 6004) {
                    reInitSpeed();
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
                // Gestures are enabled only in player state 7002, which this code treats as full
                // screen.
                boolean isFullScreen = (playerState == 7002);
                mediaController.setIsGestureEnabled(isFullScreen);
                // With showAnimationVip on, leaving full screen hides the banner. It pauses a
                // playing video; in states 6002, 6003 or 6007 it instead stores the position in
                // presenter.playDuration and releases the player. The play-first button reappears,
                // so the next start goes through showInsertAd again.
                if (showAnimationVip) {
                    if (!isFullScreen) {
                        showBanner(false);
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                        } else if (videoPlayer.getCurrentPlayState() == 6002 || videoPlayer.getCurrentPlayState() == 6003
                                || videoPlayer.getCurrentPlayState() == 6007) {
                            presenter.playDuration = videoPlayer.getCurrentPosition();
                            videoPlayer.release();
                        }
                        mIvPlayFist.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        // Both actions stop the countdown and hide the cover first; only startNextPlay then
        // advances to the next episode.
        mediaController.setNextPlayListener(new DiscoverVideoController.NextPlayListener() {
            @Override
            public void startNextPlay() {
                cancelCountTime();
                hideDelayCover();
                nextStartPlayInternal();
            }

            @Override
            public void cancelNextPlay() {
                cancelCountTime();
                hideDelayCover();
            }

        });
        // The isPlay argument is ignored. With showAnimationVip on, every press goes through
        // showInsertAd.
        mediaController.setPlayButtonClickListener(isPlay -> {
            if (showAnimationVip) {
                showInsertAd();
            }
        });
    }

    private boolean canPlayNext() {
        // Returns false when the details fragment is missing, so auto play then ends with the
        // toast.
        return animePlayDetailsFragment != null ? animePlayDetailsFragment.canPlayNext() : false;
    }

    /**
     * Set true by the first switchFullScreenAndPlay and never reset in this class. After that,
     * showInsertAd skips the ad and a non-idle player is resumed with start instead of being
     * reloaded.
     */
    public boolean directPlay;

    private void showInsertAd() {
        // The interstitial is offered only to non-premium users, with no saved progress, before
        // the first direct play. With an ad available, it goes full screen and shows the ad, and
        // playback resumes in InterstitialShowListener on close or error. Without one, it logs the
        // missed opportunity and plays at once.
        if (!WallpaperUtils.isPremiumUser() && videoPlayer.getSavedProgress() == 0 && !directPlay) {
            if (Noxmobi.getInstance().hasAvailableAdSource(INTERSTITIALAD_SLOT)) {
                if(!mediaController.isFullScreen()) {
                    mediaController.toggleFullScreen();
                }
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity(INTERSTITIALAD_SLOT, 1, 5);
                Noxmobi.getInstance().showInterstitialAd(INTERSTITIALAD_SLOT, new InterstitialShowListener(this));
            } else {
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity(REWARDEDAD_SLOT, 0, 5);
                switchFullScreenAndPlay();
            }
            return;
        }
        switchFullScreenAndPlay();
    }

    /**
     * Always ends in full screen. In state 6001 the URL is set and playback started. Otherwise a
     * first play reloads currentVideoUrl through reSetMediaAndStart and later plays just call
     * start.
     */
    private void switchFullScreenAndPlay() {

        if (!mediaController.isFullScreen()) {
            mediaController.toggleFullScreen();
        }
        if (videoPlayer.getCurrentPlayState() == 6001) {
            videoPlayer.setUrl(currentVideoUrl);
            videoPlayer.start();
        } else {
            if (directPlay) {
                videoPlayer.start();
            } else {
                videoPlayer.reSetMediaAndStart(currentVideoUrl);
            }
        }
        directPlay = true;
    }

    public final void nextStartPlayInternal() {
        // Saves the current player speed to preferences so the next episode keeps it (reInitSpeed
        // reads this value), then leaves the advance to the details fragment.
        mCurrentSpeed = SpeedTable.getSpeed(videoPlayer.getSpeed());
        SpUtils.putValue(keySaveSpeed, mCurrentSpeed.value, false);
        if (animePlayDetailsFragment != null) {
            animePlayDetailsFragment.mockClickNext();
        }
    }

    private void updateVideoUIByFirebase(String title, String thumbUrl, String videoUrl) {
        // The URL is stored first because showInsertAd and switchFullScreenAndPlay play
        // currentVideoUrl.
        currentVideoUrl = videoUrl;
        if (showAnimationVip) {
            ivAnimationThumbnail.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.VISIBLE);
            mIvPlayFist.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayGradientNoCache(ivAnimationThumbnail, thumbUrl, "#000000");
            videoTitle.setText(title);
        } else {
            ivAnimationThumbnail.setVisibility(View.GONE);
            videoTitle.setVisibility(View.GONE);
            mIvPlayFist.setVisibility(View.GONE);
        }

// 1.封面图，进度Bar
        ImageView ivVideoThumb = mediaController.getIvVideoThumb();
        if (ivVideoThumb != null) {
            ivVideoThumb.setVisibility(View.VISIBLE);
        }
        // Progress bars, time labels, the pause flag and the player's size and position fields are
        // reset so nothing from the previous episode shows while the new one loads.
        if (mediaController.progressBar != null) {
            mediaController.progressBar.setProgress(0);
        }
        if (mediaController.seekBar != null) {
            mediaController.seekBar.setProgress(0);
        }
        if (mediaController.bottomSeekBar != null) {
            mediaController.bottomSeekBar.setProgress(0);
        }
        if (mediaController.currentTimeText != null) {
            mediaController.currentTimeText.setText(mediaController.formatTime(0) + "/");
        }
        if (mediaController.totalTimeText != null) {
            mediaController.totalTimeText.setText(mediaController.formatTime(0));
        }
        if (mediaController.positionText != null) {
            mediaController.positionText.setText(mediaController.formatTime(0) + "/" + mediaController.formatTime(0));
        }

        mediaController.pausedByUser = false;
        videoPlayer.mVideoSize = new int[]{0, 0};
        videoPlayer.mLastPlayedPosition = 0L;
        videoPlayer.mCurrentPosition = 0L;
// 2.标题
        ImageLoader2.getInstance().displayGradientNoCache(mediaController.getIvVideoThumb(), thumbUrl, "#000000");
        mediaController.setTitle(title);
        isVideoPlayerPrepare = true;
        // With showAnimationVip, the URL is only set; playback starts here only if the player is
        // already full screen, and otherwise waits for a tap. Without it, an idle player (6001)
        // auto-starts except on mobile data, where the play-first button asks the user to start. A
        // non-idle player reloads through reSetMediaAndStart.
        if (showAnimationVip) {
            videoPlayer.setUrl(videoUrl);
            if (videoPlayer.isInFullScreen()) {
                showInsertAd();
            }
        } else {
            if (videoPlayer.getCurrentPlayState() == 6001) {
                videoPlayer.setUrl(videoUrl);
                boolean mobileData = NetworkUtils.isMobileData();
                if(!mobileData) {
                    videoPlayer.start();
                    mIvPlayFist.setVisibility(View.GONE);
                } else {
                    mIvPlayFist.setVisibility(View.VISIBLE);
                }
            } else {
                videoPlayer.reSetMediaAndStart(videoUrl);
            }
        }
    }

    /**
     * Ad placement ids used for the ad SDK calls and for the analytics logging below.
     */
    private static final String INTERSTITIALAD_SLOT = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    private static final String BANNERAD_SLOT = "YOUR_BANNER_PLACEMENT_ID";
    private static final String REWARDEDAD_SLOT = "YOUR_REWARDED_PLACEMENT_ID";
    /**
     * Read from WallpaperUtils.isRewardEnabled in initView and onRCConfigChanged. It chooses
     * between gated full-screen playback with ads and inline auto-start.
     */
    private boolean showAnimationVip;
    /** 默认开启自动连播 */
    private boolean enableAutoPlay = true;

    /**
     * Bound by ButterKnife to the back and play-first views; the actions for both ids are in
     * onIntervalClick.
     */
    @Override
    @OnClick({R.id.id_7f0902cc, R.id.iv_play_fist})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        int id = v.getId();
        if (id == R.id.id_7f0902cc) {
            finish();
        } else if (isVideoPlayerPrepare && id == R.id.iv_play_fist) {
            if (showAnimationVip) {
                showInsertAd();
            } else {
                videoPlayer.start();
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the activity weakly, so a long-lived ad callback does not keep it alive. Closing the
     * ad and an ad error both resume playback, so a failed ad never blocks the video.
     */
    public static class InterstitialShowListener implements OnInterstitialShowListener {

        public final WeakReference<AnimePlayActivity> activityRef;

        public InterstitialShowListener(AnimePlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onInterstitialClose() {
            closeAndResume();
        }

        public final void closeAndResume() {
            AnimePlayActivity activity = activityRef.get();
            // Skipped when the activity is gone or no longer alive. The window is put back into
            // FLAG_FULLSCREEN before playing again.
            if (activity != null && activity.isAlive()) {
                Window window = activity.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.switchFullScreenAndPlay();
            }
        }

        @Override
        public void onInterstitialClick() {
        }

        @Override
        public void onInterstitialImpression() {
            AnalyticsEvents.InstanceHolder.instance.logIntAdShow(INTERSTITIALAD_SLOT, 5);
        }

        @Override
        public void onInterstitialError(int code, String error) {
            closeAndResume();
        }
    }

    @Override
    public void release() {
        // The end report and saved position are taken before the player is released further down,
        // since the position would be lost after release.
        viewPager.removeOnPageChangeListener(simpleOnPageChangeListener);
        if (animeEpisodeBeanList != null && animeEpisodeBeanList.size() > currentVideoIndex
                && animeEpisodeBeanList.get(currentVideoIndex) != null) {
            AnimeEpisodeBean bean = animeEpisodeBeanList.get(currentVideoIndex);
            String groupTitle = bean.numberName;
            String uid = bean.episodeUid;
            String mapKey = TextUtils.isEmpty(bean.segmentationId) ? uid : uid + bean.segmentationId;
            long currentPosition = videoPlayer.getCurrentPosition();
            // A position of 0 keeps the presenter's earlier playDuration, for example the value
            // stored when leaving full screen released the player.
            if (currentPosition != 0) presenter.playDuration = currentPosition;
            presenter.saveWatchTime(groupId, mapKey, groupTitle);
            presenter.reportEndPlay(false, uid, bean.segmentationId);
        }
        mediaController.release();
        Noxmobi.getInstance().removeWaitAdCacheListener(BANNERAD_SLOT);
        if (mediaController.bannerView != null) {
            mediaController.bannerView.destroyAd();
        }

        // Stopping the countdown prevents its ticks from advancing an episode on a released
        // player. Removing the posted runnables stops delayed tab and input actions after
        // teardown.
        cancelCountTime();
        mPostHandler.removeCallbacks(delayShowInputRunnable);
        mPostHandler.removeCallbacks(showTabRunnable);
        mPostHandler.removeCallbacks(hideTabRunnable);
        if (videoPlayer != null) {
            videoPlayer.release();
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment on the current page gets the back press first, then the player; only if
        // neither consumes it does the activity handle it normally.
        if (viewPager.getCurrentItem() == COMMENT_INDEX
                && commentContainerFragment != null
                && commentContainerFragment.onBackPressed()) {
            return;
        }
        if (viewPager.getCurrentItem() == DETAIL_INDEX && animePlayDetailsFragment != null && animePlayDetailsFragment.onBackPressed()) {
            return;
        }

        if (!videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }

    }

    /**
     * Created in initView, so it posts to that thread's looper. It carries the delayed input click
     * and the tab show/hide runnables.
     */
    private Handler mPostHandler;

    /**
     * Set by the first successful setVideoParams, after the comment fragment received its topic
     * id. onInputRLClicked ignores taps until then.
     */
    private boolean hasGetItem;

    public void setVideoParams(boolean skipSavedProgress, DetailWallPaperBean.Detail detail) {
        // Returns without any change when any link up to the video URL is missing or the URL is
        // empty, so the previous episode stays loaded.
        if (detail == null || detail.item == null || detail.item.shortVideo == null
                || detail.item.shortVideo.video == null
                || TextUtils.isEmpty(detail.item.shortVideo.video.url)) {

            return;
        }
        videoPlayer.skipSavedProgress = skipSavedProgress;
        // The player uid is uid plus segmentationId when a segment exists, otherwise uid alone,
        // matching the finishedMap key.
        String key = detail.item.uid;
        if (!TextUtils.isEmpty(detail.item.shortVideo.segmentationId)) {
            key = detail.item.uid + detail.item.shortVideo.segmentationId;
        }
        videoPlayer.setUid(key);
        // Title is the group title and the episode number name joined by one space.
        String titleName = detail.item.group.title + " " + detail.item.shortVideo.numberName;
        ShortVideoBean currentAnimeEpisodeBean = detail.item.shortVideo;
        updateVideoUIByFirebase(titleName, currentAnimeEpisodeBean.image.url, currentAnimeEpisodeBean.video.url);
// 1.更新节点id
        commentContainerFragment.upDateTopicId(detail.item.uid);
        hasGetItem = true;
// 同步剧集节点
        if (animeEpisodeBeanList != null && animeEpisodeBeanList.size() > currentVideoIndex) {
            DramaEvent dramaEvent = new DramaEvent();
            dramaEvent.index = animeEpisodeBeanList.get(currentVideoIndex).numberName;
            dramaEvent.groupId = groupId;
            EventBus.getDefault().post(dramaEvent);
        }

    }

    /**
     * Set true on every episode switch and cleared after the first start report, so pausing and
     * resuming within one episode does not report again.
     */
    private boolean sendPlayEvent = true;

    /**
     * The given index becomes currentVideoIndex before setVideoParams, so the DramaEvent and later
     * reports use it. The first-play report runs only for logged-in users. The flag is stored only
     * when the server took the report, so a failed report is sent again on a later switch.
     */
    public void onVideoParamsUpdated(boolean skipSavedProgress, int oldIndex, DetailWallPaperBean.Detail detail) {
        sendPlayEvent = true;
        currentVideoIndex = oldIndex;
        setVideoParams(skipSavedProgress, detail);
        if (AppUtils.isLoggedIn() && !SpUtils.getBoolean("isPlayAnimeVideo", false)) {
            new LoginNetHelper().reportFirstVideoPlay(result -> {
                if (result) SpUtils.putValue("isPlayAnimeVideo", true, false);
            });
        }

    }

    @Override
    public void onGroupListGetSuccess(List<AnimeEpisodeBean> list, int index) {
        // The list is stored before the fragment gets it, so countdown and reporting code can read
        // it by currentVideoIndex.
        animeEpisodeBeanList = list;
        animePlayDetailsFragment.setGroupList(list, index);
    }

    /**
     * Holds the speed last read from preferences or from the player; nextStartPlayInternal writes
     * its value back to preferences.
     */
    private PlaybackSpeed mCurrentSpeed = PlaybackSpeed.NORMAL_SPEED;

    @Override
    public void onGroupListGetFailed(boolean noPaidDubbed) {
        // On failure the fragment gets a null list and index 0; the activity's own list is left
        // unchanged.
        animePlayDetailsFragment.setGroupList(null, 0);
    }

    @Override
    public VideoPlayTracker<EpisodeListListener> createPresenter() {
        return new VideoPlayTracker<>();
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    /**
     * Marks whether the saved speed has been applied to the current media. It is set only when
     * setSpeed returns true, so a failed attempt is retried on the next prepare or on reaching
     * 6004, and it is cleared by resetSpeedInit.
     */
    private boolean setInitSpeeded;

    private void reInitSpeed() {
        if (!setInitSpeeded) {
            if (videoPlayer.setSpeed(SpeedTable.getSpeed(SpUtils.getFloat(keySaveSpeed)))) {
                setInitSpeeded = true;
            }
        }
    }

    private void showSpeedDialog() {
        // The dialog opens with the player's current speed. A selection is applied to the player
        // only; it reaches preferences later, when nextStartPlayInternal saves it.
        VideoSpeedAdjustDialog dialog = VideoSpeedAdjustDialog.newInstance(videoPlayer.getSpeed());
        dialog.setOnItemSpeedSelected(new VideoSpeedAdjustDialog.OnSpeedSelectedListener() {
            @Override
            public boolean onSpeedSelected(View v, PlaybackSpeed speed) {
                videoPlayer.setSpeed(speed);
                return true;
            }
        });
        dialog.show(getSupportFragmentManager(), VideoSpeedAdjustDialog.TAG);
    }

    /**
     * Start and end of one watch span, in milliseconds since the epoch.
     */
    public static class PlayTiming{
        public long startTime;
        public long endTime;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            // The flag is set only when this pause actually stopped playback, so onResume does not
            // restart a video the user had paused.
            pausedByLifecycle = true;
        }
    }

    private boolean pausedByLifecycle;

    @Override
    public void onResume() {
        super.onResume();
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoPlayer.resume();
        }
    }

    @Subscribe
    public void onRCConfigChanged(RCChangeEvent event) {
        if (event == null) {
            return;
        }
        // Only the region-change action matters. It re-reads showAnimationVip and preloads ads;
        // views already set by updateVideoUIByFirebase keep their state until the next episode
        // update.
        if (TextUtils.equals(event.action, RCChangeEvent.ACTION_FIND_REGION_CHANGE)) {
            this.showAnimationVip = WallpaperUtils.isRewardEnabled();
            requestAd();
        }
    }

    public final void hideDelayCover() {
        mediaController.hiddenGroup.setVisibility(View.GONE);
    }

    /**
     * Calling this with no countdown, or one already disposed, does nothing.
     */
    public final void cancelCountTime() {
        if (playNextDisposable != null && !playNextDisposable.isDisposed()) {
            playNextDisposable.dispose();
        }
    }

    private DisposableObserver<Long> playNextDisposable;

    /**
     * Shows the cover and replaces any running countdown. Ticks arrive once per second starting
     * immediately at 0; tick 0 fills the cover with the next episode if the list has one at
     * currentVideoIndex + 1. Tick 5 advances, hides the cover and disposes.
     */
    public void showNextVideoUi() {
        mediaController.hiddenGroup.setVisibility(View.VISIBLE);
        cancelCountTime();
        playNextDisposable = new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
                nextStartPlayInternal();
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                if (aLong == 0) {
                    if (animeEpisodeBeanList != null && animeEpisodeBeanList.size() > currentVideoIndex + 1) {
                        AnimeEpisodeBean nextBean = animeEpisodeBeanList.get(currentVideoIndex + 1);
                        showDelayCover(nextBean);
                    }
                } else if (aLong == 5 && !isDisposed()) {
                    nextStartPlayInternal();
                    hideDelayCover();
                    dispose();
                }
                // Runs after the tick-5 branch as well. The label counts down as 5 - tick: tick 2
                // shows 3 and tick 5 shows 0.
                mediaController.getTvDelayTime().setText(String.format(getString(R.string.app_auto_play), 5 - aLong));
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        };
        // The timer runs on the computation scheduler, but ticks are observed on the main thread
        // because onNext updates views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playNextDisposable);
    }

    private void showDelayCover(AnimeEpisodeBean nextBean) {
        // The dimmed background is produced asynchronously by showNextThumbBg, while the title,
        // subtitle and colour go straight to the controller.
        showNextThumbBg(mediaController.getIvNextThumbBg(), nextBean.thumbnailUrl);
        mediaController.updateNextInfoOnDelay(nextBean.title, nextBean.subTitle, nextBean.thumbnailUrl, nextBean.rgb);
    }

    public void reFreshSerialise() {
        // The result arrives through onGroupListGetSuccess or onGroupListGetFailed.
        presenter.loadSerialise(kind, itemKind, groupId, dramaSeriesCount);
    }

    private void requestAd() {
        // Ads are preloaded only in the showAnimationVip mode, where full-screen playback may show
        // them.
        if (showAnimationVip) {
            AdPreloader.getInstance().preloadInterstitial();
            AdPreloader.getInstance().preloadBanner();
        }
    }

    private void showBanner(boolean show) {
        // Hiding always applies. Showing is skipped for premium users, and the container is shown
        // before the ad source check, which only decides whether an ad is loaded and which
        // opportunity value is logged.
        if (!show) {
            mediaController.showBannerContainer(false);
        } else {
            if (WallpaperUtils.isPremiumUser()) {
                return;
            }
            mediaController.showBannerContainer(true);
            if (Noxmobi.getInstance().hasAvailableAdSource(BANNERAD_SLOT)) {
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity(BANNERAD_SLOT, 1, 4);
                mediaController.bannerView.show(BANNERAD_SLOT, new OnBannerShowListener() {

                    @Override
                    public void onBannerImpression() {
                        AnalyticsEvents.InstanceHolder.instance.logIntAdShowWait(BANNERAD_SLOT, 4, false);
                    }

                    @Override
                    public void onBannerClick() {

                    }

                    @Override
                    public void onBannerError(int code, String error) {

                    }
                });
            } else {
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity(BANNERAD_SLOT, 0, 4);

            }

        }
    }

    private void showNextThumbBg(ImageView view, String url) {

        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                // Runs in doInBackground. The loaded image is covered by a same-size layer filled
                // with #cc000000, black at alpha 0xCC (204 of 255, about 80%), to dim it. If
                // loading fails, nothing is set and the view keeps its previous image.
                Bitmap original = ImageLoader2.getInstance().loadBitmapOnce(url);
                Bitmap target = null;
                if (original != null) {
                    int width = original.getWidth();
                    int height = original.getHeight();
                    Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mask.eraseColor(Color.parseColor("#cc000000"));
                    target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(target);
                    canvas.drawBitmap(original, 0, 0, null);
                    canvas.drawBitmap(mask, 0, 0, null);
                    canvas.save();
                    canvas.restore();
                }
                return target;
            }

            @Override
            public void onPostExecute(Object o) {
                Bitmap target = (Bitmap) o;
                if (target != null) {
                    view.setImageBitmap(target);
                }
            }
        });
    }

    public void upDateCommentCount(int count) {
        // The count is stored so later onTabPageSelected calls show it, and the label is updated
        // now if the tabs already exist. The view stored under commentCount is cast to TextView.
        this.commentCount = count;
        SparseArray<View> tabView = tabViews.get(COMMENT_INDEX);
        if (tabView != null) {
            TextView view = (TextView) tabView.get(R.id.commentCount);
            view.setText(String.valueOf(count));
        }
    }

    /**
     * One runnable per direction, created lazily and reused so release can remove both.
     */
    private TabVisibilityRunnable showTabRunnable;
    private TabVisibilityRunnable hideTabRunnable;

    public void showOrHideTabDelay(boolean show) {
        if (show && showTabRunnable == null) {
            showTabRunnable = new TabVisibilityRunnable(this, true);
        }
        if (!show && hideTabRunnable == null) {
             hideTabRunnable = new TabVisibilityRunnable(this, false);
        }

        // Showing is posted after 50 ms and hiding after 350 ms.
        mPostHandler.postDelayed(show ? showTabRunnable : hideTabRunnable, show ? 50 : 350);
    }

    private void showOrHideTab(boolean show) {
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void performInputClicked() {
        if (commentContainerFragment != null) {
            commentContainerFragment.performInputClick();
        }
    }

    private void onInputRLClicked() {
        // Taps are ignored until the first episode is loaded. The pager switches to comments, and
        // 300 ms later the comment fragment's input is clicked, after the smooth scroll has been
        // started.
        if (hasGetItem) {
            viewPager.setCurrentItem(COMMENT_INDEX, true);
            mPostHandler.postDelayed(delayShowInputRunnable, 300);
        }
    }

    /**
     * Static entry used by the details fragment's input listener set up in getChildFragments.
     */
    public static void triggerInputClick(AnimePlayActivity activity) {
        activity.onInputRLClicked();
    }

    public void unLockViewPager() {
        // Toggles swiping on the pager; the null check covers calls made before the views are
        // bound.
        if (viewPager != null) viewPager.setCanScroll(true);
    }

    public void lockViewPager() {
        if (viewPager != null) viewPager.setCanScroll(false);

    }

    public void setBannerVisible(boolean show) {
        // Does nothing unless showAnimationVip is on; the controller's shrink listener calls this
        // with false.
        if (showAnimationVip) {
            showBanner(show);
        }
    }

    /**
     * Called by the player's reset listener, so the next prepare reapplies the saved speed.
     */
    public void resetSpeedInit() {
        setInitSpeeded = false;
    }

    public void onSpeedClick(View v) {
        showSpeedDialog();
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    /**
     * May return null when the activity was launched without categories.
     */
    public List<ShortVideoCategoryBean> getCategories() {
        return categories;
    }
}

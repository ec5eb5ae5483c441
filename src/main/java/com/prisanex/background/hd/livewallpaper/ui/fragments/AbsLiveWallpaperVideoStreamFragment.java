/*
 * Hosts a vertically paged, full-screen video list. The RecyclerView snaps to one item per page,
 * and a single LiveWallPaperVideoView is handed to the adapter that the subclass builds, which
 * plays items with it. Subclasses supply the data loader, the adapter, load-more handling and the
 * download check, and startLoadData fetches through AsyncTaskRunner and fills the adapter.
 * Lifecycle callbacks pause or release the shared player and restore it on resume, using two flags
 * to remember which was done. Setting a wallpaper first requests storage permission and then
 * defers to checkDownload.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.common.videoplayer.player.VideoViewManager;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.livewallpaper.ui.adapter.AbsLiveVideoRecycleAdapter;
import com.prisanex.background.hd.livewallpaper.wediget.OffsetLinearLayoutManagerImp;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

import lib.util.AsyncTaskRunner;
import shared.android.utils.common.PermissionRequest;
import app.wallpaper.util2.WallpaperUtils;
import com.base.lib.player.core.PlaybackSpeed;
import app.storage.prefs.AnalyticsEvents;
import app.livewallpaper.callback.VideoStreamSettingListener;
import app.search.footer.LoadMoreView2;

import java.util.List;

/**
 * T is bound to AbsLiveVideoRecycleAdapter so this class can call its playback helpers, such as
 * startPlayPostDelayByPos and getCurrentResumedPos.
 */
public abstract class AbsLiveWallpaperVideoStreamFragment<T extends AbsLiveVideoRecycleAdapter> extends BaseMaxLifeStartLazyBusinessFragment
        implements NetWorkErrorView.OnNetWorkErrorListener {
    public static final String TAG = AbsLiveWallpaperVideoStreamFragment.class.getSimpleName();
    @BindView(R.id.layout_container)
    public RelativeLayout layoutContainer;
    @BindView(R.id.recycler_lives)
    public RecyclerView recyclerLives;
    @BindView(R.id.loadingView)
    public LoadingView loadingView;
    /**
     * Null until the error page is first shown; it is then filled from the netWorkErrorView stub
     * and reused.
     */
    public NetWorkErrorView NetErrorPage;
    @BindView(R.id.netWorkErrorView)
    public ViewStub netWorkErrorView;

    public LiveWallPaperVideoView mVideoPlayer;
    public PagerSnapHelper pagerSnapHelper;
    /**
     * Set in onPause when the player was playing and was only paused; onResume resumes playback in
     * place and clears it.
     */
    public boolean pausedByLifeCycle;
    /**
     * Set in onPause when the player was not playing and was released instead; onResume then asks
     * the adapter to restart the current item.
     */
    public boolean stopByLifeCycle;
    public T adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_live_wall_paper_video;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View contentView) {
        // The player is only created when a context exists; without one mVideoPlayer stays null
        // and is still passed to initRecycleAdapter.
        if (getContext() != null) {
            mVideoPlayer = new LiveWallPaperVideoView(getContext());
            mVideoPlayer.setScaleType(1006);
            mVideoPlayer.setSpeed(PlaybackSpeed.NORMAL_SPEED);
        }
        loadingView.setDark(false);
        mLinearLayoutManager = new OffsetLinearLayoutManagerImp(getContext(), recyclerLives, 0);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerLives.setLayoutManager(mLinearLayoutManager);
        pagerSnapHelper = new PagerSnapHelper();
        // Attaching the snap helper to a vertical linear layout makes each fling settle on a
        // single full-screen item.
        pagerSnapHelper.attachToRecyclerView(recyclerLives);
        // The adapter must exist before the lines below configure it; the subclass receives the
        // snap helper and the player so it can drive playback per page.
        adapter = initRecycleAdapter(pagerSnapHelper, mVideoPlayer);
        adapter.setPreLoadNumber(PRE_LOAD_NUM);
        adapter.setEnableLoadMore(enableAdapterLoadMore());
        // Binds the adapter to recyclerLives before the load-more view and listener are set;
        // subclasses may override bindFullScreenAdapter to change the binding.
        bindFullScreenAdapter();
        adapter.setLoadMoreView(new LoadMoreView2());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreAction();
            }
        }, recyclerLives);

    }

    public abstract void onLoadMoreAction();

    public abstract boolean enableAdapterLoadMore();

    public abstract T initRecycleAdapter(PagerSnapHelper pagerSnapHelper, LiveWallPaperVideoView mVideoPlayer);


    public void bindFullScreenAdapter() {
        adapter.bindToRecyclerView(recyclerLives);
    }


    /**
     * Passed to the adapter's preload setting so more items are requested before the user reaches
     * the last one.
     */
    public static final int PRE_LOAD_NUM = 3;

    public LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mVideoPlayer != null) {
            // The player is released when the view goes away, and its entry is then removed from
            // VideoViewManager.
            mVideoPlayer.release();
        }

        VideoViewManager.instance().removeVideoView(mVideoPlayer);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If playing, pause keeps the position so onResume can call resume; if not, release, and
        // onResume restarts playback through the adapter instead.
        if (mVideoPlayer.isPlaying()) {
            pausedByLifeCycle = true;
            mVideoPlayer.pause();
        } else {
            stopByLifeCycle = true;
            mVideoPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one flag is acted on per resume, pausedByLifeCycle first, and the acted-on flag is
        // cleared so a later resume does not repeat it.
        if (pausedByLifeCycle) {
            pausedByLifeCycle = false;
            mVideoPlayer.resume();
        } else if (stopByLifeCycle) {
            stopByLifeCycle = false;
            // Restarts playback of the adapter's current resumed position after a 200 ms delay
            // rather than at once.
            adapter.startPlayPostDelayByPos(adapter.getCurrentResumedPos(), 200L);

        }
    }

    @Override
    public void clickRetry() {
    }

    @Override
    public void startLoadData() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(10000);
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<List<WallPaperBean>>() {
            @Override
            public List<WallPaperBean> call() throws Throwable {
                return loadDataAnsyc();
            }

            @Override
            public void onError(Throwable e) {
                loadingView.setState(10002);
            }

            @Override
            public void onSuccess(List<WallPaperBean> data) {
                if (data != null && data.size() > 0) {
                    loadingView.setState(10003);
                    loadingView.setVisibility(View.GONE);
                    adapter.replaceData(data);
                    onDataSetted(recyclerLives, adapter);
                } else {
                    loadingView.setState(10001);
                }
            }

        });
    }

    /**
     * Called from the task's call(); its result is what onSuccess receives, so returning null or
     * an empty list shows the empty state instead of data.
     */
    public abstract List<WallPaperBean> loadDataAnsyc();

    /**
     * Hook run only after fresh, non-empty data has replaced the adapter contents; empty by
     * default.
     */
    public void onDataSetted(RecyclerView recyclerView, T adapter) {

    }


    /**
     * @param enable true show network error page
     *               false hide
     */
    public void showNetWorkErrorPage(boolean enable) {
        // A ViewStub can be inflated only once, so the inflated view is kept in NetErrorPage and
        // later calls only toggle its visibility; hiding before the first show does nothing.
        if (enable) {
            if (NetErrorPage == null) {
                NetErrorPage = (NetWorkErrorView) netWorkErrorView.inflate();
                NetErrorPage.setVisibility(View.VISIBLE);
                NetErrorPage.setDark(false);
                NetErrorPage.setOnNetWorkErrorListener(this);
            } else {
                NetErrorPage.setVisibility(View.VISIBLE);
            }
        } else {
            if (NetErrorPage != null) {
                NetErrorPage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called after storage permission is granted while the fragment is alive, and from the remote
     * subclass after a download event when showSeatAs is set.
     */
    public abstract void checkDownload(WallPaperBean wallPaperBean);

    public void doActionSetWallPaper(WallPaperBean wallPaperBean) {
        // This instanceof result is passed to the analytics call below as its local flag.
        boolean isLocal = this instanceof LocalVideoFragment;
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"STORAGE"});
        permissionRequest.callback = new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                if (isAlive())
                    checkDownload(wallPaperBean);
            }

            @Override
            public void onDenied(List<String> allDenied, List<String> doNotAskAgains) {
                WallpaperUtils.requestStoragePermission(getLifecycleActivity());
            }
        };
        // The click event is logged right after request(), whatever the permission outcome, and
        // only when the bean is non-null.
        permissionRequest.request();
        if (wallPaperBean != null)
            AnalyticsEvents.InstanceHolder.instance.logEventWithLocal(wallPaperBean.getUid(), "click_live_video_set_as",
                    wallPaperBean.typeCode, wallPaperBean.title, isLocal);
    }

    public void showSetAsDialog(WallPaperBean wallPaperBean) {
        // wallPaperBean must be non-null here because its downloadInfo is read; the dialog is
        // shown through the child fragment manager, so it belongs to this fragment.
        SettingLiveWallPaperDialog settingLiveWallPaperDialog = SettingLiveWallPaperDialog.newInstance();
        settingLiveWallPaperDialog.setWallpaperDownloadInfo(wallPaperBean.downloadInfo);
        settingLiveWallPaperDialog.setOnVideoBrokenChecked(new VideoStreamSettingListener(this));
        settingLiveWallPaperDialog.show(getChildFragmentManager(), SettingLiveWallPaperDialog.TAG);
    }

}

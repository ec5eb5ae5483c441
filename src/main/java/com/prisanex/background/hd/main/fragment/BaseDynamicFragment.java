/*
 * Base for the favourite and history screens, which show a three-column grid of video wallpapers.
 * onCreateView inflates the layout and registers with EventBus. It then builds the grid and
 * adapter in setupRecyclerView and starts DynamicWallpaperLoadTask on a CPU thread pool. The
 * loading skeleton is made visible during setup. Download events arrive on the main thread and go
 * to the subclass's handleDownloadEvent, which can find the affected row with findPositionByUrl.
 */
package com.prisanex.background.hd.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.BaseLoadWallpaperAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.adapter.dynamic.DynamicAdapter;
import com.prisanex.background.hd.main.adapter.dynamic.FavouriteDynamicAdapter;
import com.prisanex.background.hd.main.adapter.dynamic.HistoryDynamicAdapter;
import com.prisanex.background.hd.main.fragment.favourite.FavouriteDynamicFragment;
import com.prisanex.background.hd.main.fragment.history.HistoryDynamicFragment;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import com.blankj.utilcode.util.ThreadUtils;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.bean.PaperDownloadInfo;
import app.download.DownloadEvent;
import app.shared.base.core.task.dynamic.DynamicWallpaperLoadTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDynamicFragment extends Fragment {

    public RecyclerView recyclerView;
    public SkeletonLoadingView loadingView;

    /**
     * This same list instance is handed to the adapter. If the field is replaced rather than
     * filled in place, the adapter is left showing the old list.
     */
    public ArrayList<WallPaperBean> wallPapers = new ArrayList<>();
    public DynamicAdapter adapter;
    public GridLayoutManager layoutManager;

    public abstract void onLoadResult(BaseLoadWallpaperAdapter.LoadStateListener stateListener);

    public abstract void handleDownloadEvent(DownloadEvent event);

    public abstract ArrayList<WallPaperBean> getWallPapers();

    /**
     * Scans the list in order and compares each item's video URL with event.url using
     * TextUtils.equals, which treats two nulls as equal. It returns the first match or -1. Every
     * item must have dynamicWallpaper and video set, or the lookup throws a NullPointerException.
     */
    public int findPositionByUrl(DownloadEvent event) {
        for (int i = 0; i < wallPapers.size(); i++) {
            if (TextUtils.equals(wallPapers.get(i).dynamicWallpaper.video.url, event.url)) {
                return i;
            }
        }
        return -1;
    }

    public void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 3);
        // With the default span size of 1, each item's column is position % 3; for example,
        // position 7 lands in column 1. Caching these indexes saves recomputing them on every
        // layout.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        RecycleGridDivider divider = new RecycleGridDivider(
                (int) WallpaperUtils.dpToPx(9.0F), 0, 0, false);
        recyclerView.addItemDecoration(divider);
        // The concrete subclass decides the adapter. Any subclass other than
        // FavouriteDynamicFragment gets the history adapter, with its click-to-toggle downloads.
        if (this instanceof FavouriteDynamicFragment) {
            adapter = new FavouriteDynamicAdapter(getActivity(), wallPapers);
            adapter.favourite = true;
        } else {
            adapter = new HistoryDynamicAdapter(getActivity(), wallPapers);
            adapter.favourite = false;
        }
        adapter.positionClickListener = new DynamicAdapter.OnPositionClickListener() {
            @Override
            public void onItemClick(int position, WallPaperBean wallPaper) {
                Bundle bundle = new Bundle();
                String url = wallPaper.dynamicWallpaper.video.url;
                PaperDownloadInfo downloadInfo = wallPaper.downloadInfo;
                // The analytics payload depends on the download type. Type 0 sends the wallpaper
                // uid, type 2 sends only a local marker, and any other type sends the truncated
                // video URL. Items without download info send the uid.
                if (downloadInfo != null) {
                    if (downloadInfo.type == 0) {
                        bundle.putString("uid", AnalyticsEvents.getWallpaperUid(wallPaper));
                    } else if(downloadInfo.type == 2) {
                        bundle.putString("local", "local");
                    } else {
                        bundle.putString("url", AnalyticsEvents.truncateParam(url));
                    }
                } else {
                    bundle.putString("uid", AnalyticsEvents.getWallpaperUid(wallPaper));
                }
                // The subclass type picks the event name, and other subclasses log nothing. In
                // both branches logEvent is called only when initAnalytics() returns false.
                if (BaseDynamicFragment.this instanceof FavouriteDynamicFragment) {
                    AnalyticsEvents tracker = AnalyticsEvents.InstanceHolder.instance;
                    if (!tracker.initAnalytics()) {
                        tracker.firebaseAnalytics.logEvent("click_favourite_live_wallpaper_item", bundle);
                    }
                } else if (BaseDynamicFragment.this instanceof HistoryDynamicFragment) {
                    AnalyticsEvents tracker = AnalyticsEvents.InstanceHolder.instance;
                    if (!tracker.initAnalytics()) {
                        tracker.firebaseAnalytics.logEvent("click_history_live_wallpaper_item", bundle);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        adapter.loadCallback = new BaseLoadWallpaperAdapter.LoadCallback() {

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_dynamic, container, false);
        recyclerView = view.findViewById(R.id.rv_dynamic_content);
        loadingView = view.findViewById(R.id.loading_view_dynamic);
        // The check matters because EventBus throws if this instance registers twice. That can
        // happen when the view is recreated while the fragment survives, since unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupRecyclerView();
        // Loading runs off the main thread, and the task is given the fragment itself.
        ThreadUtils.executeByCpu(new DynamicWallpaperLoadTask(this));
        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Main-thread delivery lets handleDownloadEvent touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        handleDownloadEvent(event);
    }

}

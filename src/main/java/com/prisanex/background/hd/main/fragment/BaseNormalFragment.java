/*
 * Shows wallpapers in a three-column grid backed by PicDetailAdapter, with a skeleton loading
 * view. onCreateView binds the recycler and loading view. onViewCreated then configures the grid
 * and adapter, and starts NormalLoadTask on a CPU thread with this fragment. Subclasses supply
 * getWallpapers.
 */
package com.prisanex.background.hd.main.fragment;

import android.os.Bundle;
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
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.fragment.history.HistoryNorFragment;
import com.prisanex.background.hd.main.fragment.personalized.PersonalizedNormalFragment;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import com.blankj.utilcode.util.ThreadUtils;
import app.wallpaper.util2.WallpaperUtils;
import lib.wallpaper.app.core.main.helper.NormalLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一般使用PicDetailAdapter作为数据源的Fragment，历史界面和个性化界面
 */
public abstract class BaseNormalFragment extends Fragment {

    public RecyclerView recyclerView;
    public PicDetailAdapter adapter;
    public SkeletonLoadingView loadingView;
    /**
     * This list is handed to the adapter in setupRecycler.
     */
    public ArrayList<WallPaperBean> wallpapers = new ArrayList<>();

    /**
     * Has to run after onCreateView, since it uses recyclerView and loadingView. Items get a 9dp
     * divider, and the favourite control is turned off for the history and personalized
     * subclasses. The loading view is made visible here, before any data arrives.
     */
    public void setupRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Caching span indexes saves recomputing each item's column during layout.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        RecycleGridDivider itemDecoration = new RecycleGridDivider((int) WallpaperUtils.dpToPx(9f), 0, 0, false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new PicDetailAdapter(getContext(), wallpapers, new HashMap<>());
        if (this instanceof HistoryNorFragment || this instanceof PersonalizedNormalFragment) {
            adapter.showFavourite = false;
        }

        recyclerView.setAdapter(adapter);
        // The empty callback relies on the interface's own default methods.
        adapter.itemCallback = new PicDetailAdapter.ItemCallback() {
        };
        loadingView.setVisibility(View.VISIBLE);
    }

    public abstract ArrayList<WallPaperBean> getWallpapers();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_wallpaper_normal, container, false);
        recyclerView = ret.findViewById(R.id.rv_normal_content);
        loadingView = ret.findViewById(R.id.loading_view_normal);
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();

        // The load starts only after setupRecycler, so the adapter and loading view already exist
        // when the task receives this fragment.
        ThreadUtils.executeByCpu(new NormalLoadTask(this));

    }
}

/*
 * Shows a vertically paged list of live wallpapers from WallpaperCache, looked up by the host
 * activity's value key, and starts playback at the given index. The list is fixed: load more is
 * disabled and onLoadMoreAction does nothing. The only item action is set-as, and checkDownload
 * opens the set-as dialog directly without downloading anything.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.adapter.LocalLiveVideoListAdapter;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.data.bean.UserInfo;
import app.cache.WallpaperCache;

import java.util.List;

public class LocalVideoFragment extends AbsLiveWallpaperVideoStreamFragment<LocalLiveVideoListAdapter> {

    public static final String TAG = LocalVideoFragment.class.getSimpleName();

    // 当前位置
    private int currentIndex;

    public static final String KEY_CURRENT_INDEX = "keyCurrentIndex";

    public static LocalVideoFragment newInstance(int currentIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_INDEX, currentIndex);
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableAdapterLoadMore() {
        // No pages are requested beyond the cached list.
        return false;
    }

    @Override
    public void onLoadMoreAction() {

    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        if (arguments != null) {
            currentIndex = arguments.getInt(KEY_CURRENT_INDEX);
        }
    }

    @Override
    public LocalLiveVideoListAdapter initRecycleAdapter(PagerSnapHelper pagerSnapHelper, LiveWallPaperVideoView liveWallPaperVideoView) {
        return new LocalLiveVideoListAdapter(this, pagerSnapHelper, liveWallPaperVideoView);
    }

    @Override
    public void onDataSetted(RecyclerView recyclerView, LocalLiveVideoListAdapter localLiveVideoListAdapter) {
        // With currentIndex 2 and 5 items, the list scrolls to item 2 and playback starts there.
        // With 2 items or fewer it does neither.
        super.onDataSetted(recyclerView, localLiveVideoListAdapter);
        int itemCount = localLiveVideoListAdapter.getItemCount();
        if (currentIndex < itemCount) {    // 启动之前播放
            recyclerView.scrollToPosition(currentIndex);
            // Load more is turned off again on the adapter at the point playback starts.
            localLiveVideoListAdapter.setEnableLoadMore(false);
            localLiveVideoListAdapter.startPlayPostDelayByPos(currentIndex);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on other child views of an item are ignored.
                switch (view.getId()) {
                    // set-as-wallpaper button
                    case R.id.tv_set_as:
                        if (isAlive()) {
                            doActionSetWallPaper((WallPaperBean) adapter.getItem(position));
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public void checkDownload(WallPaperBean bean) {
        // Items are shown in the set-as dialog as they are, with no history lookup or download.
        showSetAsDialog(bean);
    }

    @Override
    public List<WallPaperBean> loadDataAnsyc() {
        if (getLifecycleActivity() instanceof LiveVideoActivity){
            String valueKey = ((LiveVideoActivity) getLifecycleActivity()).getValueKey();
            return WallpaperCache.wallpapers.get(valueKey);
        }
         return null;
    }
}

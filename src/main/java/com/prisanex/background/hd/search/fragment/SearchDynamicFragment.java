/*
 * Search result page for live wallpapers. newInstance tags its arguments with searchType
 * "dynamic_wallpaper", and a tap hands the loaded list and the paging parameters to the live video
 * player through the static WallpaperCache maps, keyed by the current time in milliseconds.
 */
package com.prisanex.background.hd.search.fragment;

import android.os.Bundle;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;

import app.util.BundleUtils;

import app.cache.WallpaperCache;

import java.util.HashMap;
import java.util.List;

public class SearchDynamicFragment extends BaseSearchFragment {

    public static SearchDynamicFragment newInstance(String searchKeyWords, String kind) {
        SearchDynamicFragment fragment = new SearchDynamicFragment();
        Bundle args = BundleUtils.bundleOf("searchKeyWords", searchKeyWords, "kind", kind);
        args.putString("searchType", "dynamic_wallpaper");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(List<WallPaperBean> copyWallpapers, int position, HashMap<String, Object> params) {
        String timeCode = String.valueOf(System.currentTimeMillis());
        WallpaperCache.wallpapers.put(timeCode, copyWallpapers);
        // A copy of the inherited mapParams, so removing the URL and adding the cursor and size
        // leave the search's own map unchanged; the params argument is not used here.
        HashMap<String, Object> map = new HashMap<>(mapParams);
        map.put("maxCursor", maxCursor);
        map.put("size", 12);
        map.remove("key_wallPaper_url");
        WallpaperCache.params.put(timeCode, map);
        LiveVideoActivity.launch(getContext(), position, timeCode,
                isShowNoData ? 11 : 10);
    }

}

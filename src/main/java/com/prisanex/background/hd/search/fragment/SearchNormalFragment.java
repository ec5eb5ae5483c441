/*
 * Search result page for still wallpapers: newInstance tags its arguments with searchType
 * "wallpaper", and a tap opens the wallpaper detail screen.
 */
package com.prisanex.background.hd.search.fragment;

import android.os.Bundle;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.util.BundleUtils;

import app.wallpaper.util2.WallpaperUtils;

import java.util.HashMap;
import java.util.List;

public class SearchNormalFragment extends BaseSearchFragment {

    public static SearchNormalFragment newInstance(String searchKeyWords, String kind) {
        SearchNormalFragment fragment = new SearchNormalFragment();
        Bundle args = BundleUtils.bundleOf("searchKeyWords", searchKeyWords, "kind", kind);
        args.putString("searchType", "wallpaper");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(List<WallPaperBean> copyWallpapers, int position, HashMap<String, Object> params) {
        // Unlike the live page, the given params map is changed in place, gaining the tapped
        // position and the current maxCursor for further paging.
        params.put("key_wallPaper_postion", position);
        params.put("maxCursor", maxCursor);
        WallpaperUtils.openWallpaperDetail(getActivity(), null, params, copyWallpapers,
                false);
    }
}

/*
 * Builds the tab of favourited dynamic wallpapers. getWallPapers turns the dynamic favourites held
 * by FavouriteManager into WallPaperBean rows. loadMore asks CollectionRepository for the next
 * remote page, filtered to dynamic wallpapers. handleDownloadEvent reacts to a finished download
 * by updating the matching bean and its visible row. The paging cursor is the "collected_dynamic"
 * key read from CollectionRepository, and the value "end" stops loadMore early. wallPapers,
 * recyclerView and findPositionByUrl come from BaseDynamicFragment and are shared by these
 * methods.
 */
package com.prisanex.background.hd.main.fragment.favourite;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.BaseLoadWallpaperAdapter;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;

import app.wallpaper.util2.WallpaperUtils;
import app.data.PaperDownloadManager;
import app.data.FavouriteManager;
import app.data.bean.FavouriteWallPager;
import app.data.bean.UserInfo;
import app.download.DownloadEvent;
import ext.wallpaper.app.core.account.Session;
import ext.wallpaper.app.core.ui.widget.LoadStateView;
import ext.wallpaper.app.core.ui.collect.repository.CollectionRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能：收藏的动态壁纸列表
 */
public class FavouriteDynamicFragment extends BaseDynamicFragment {

    /**
     * 加载更多收藏的动态壁纸
     * @param listener 加载状态监听
     */
    @Override
    public void loadMore(final BaseLoadWallpaperAdapter.LoadStateListener listener) {
        // The listener is cast to LoadStateView here and again in the result callback, so callers
        // must pass an object of that type or a ClassCastException follows. When the user is
        // logged out or the cursor key equals "end", the state becomes 703, the same code a
        // successful empty page produces.
        if (!WallpaperUtils.isLoggedIn()
                || TextUtils.equals(CollectionRepository.getKey("collected_dynamic"), "end")) {
            ((LoadStateView) listener).setLoadState(703);
            return;
        }

        CollectionRepository repository = CollectionRepository.Holder.INSTANCE;
        // The session user is dereferenced directly, so this path assumes the login check above
        // passed with a user present.
        UserInfo user = Session.currentUser;
        String uid = user.uid;
        String token = user.token;
        String key = CollectionRepository.getKey("collected_dynamic");
        // Maps the fetch outcome to a state code: success with at least one item gives 701,
        // success with a null or empty list gives 703, and any failure gives 702.
        CollectionRepository.ResultListener resultListener = new CollectionRepository.ResultListener() {
            @Override
            public void onResult(List<FavouriteWallPager> rawWallpaperList, boolean isSuccess) {
                if (isSuccess && rawWallpaperList != null && rawWallpaperList.size() > 0) {
                    ((LoadStateView) listener).setLoadState(701);
                } else if (isSuccess) {
                    ((LoadStateView) listener).setLoadState(703);
                } else {
                    ((LoadStateView) listener).setLoadState(702);
                }
            }
        };

        //只筛选动态壁纸
        JSONArray filters = new JSONArray();
        // The filter serialises to [{"field":"wallPaperType","type":"1","value":"1"}]. The page
        // size sent is "50", and the trailing 1 passed to the fetch matches this filter value.
        JSONObject filter = new JSONObject();
        try {
            filter.put("field", "wallPaperType");
            filter.put("type", "1");
            filter.put("value", String.valueOf(1));
            filters.put(filter);
            //去网络拉取新的收藏的壁纸
            repository.fetchFavouriteWallpapers(uid, token, "collected", key, filters.toString(),
                    String.valueOf(50), false, 1, resultListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<WallPaperBean> getWallPapers() {
        ArrayList<WallPaperBean> dynamicDatas = new ArrayList<>();
        //获取动态收藏
        ArrayList<FavouriteWallPager> allRecord = FavouriteManager.instance().getDynamicRecords();
        // A null record list yields an empty result instead of an exception. Each converted bean
        // carries the record's localId as localDBId.
        if (null != allRecord) {
            for (int i = 0; i < allRecord.size(); i++) {
                FavouriteWallPager item = allRecord.get(i);
                WallPaperBean dynamicBean = FavouriteManager.toWallPaperBean(item);
                dynamicBean.localDBId = item.localId;
                dynamicDatas.add(dynamicBean);
                Log.i("今晚打老虎"
                        , "getDynamicData: " + "\tUid\t" + item.uid + "\tgetWallPaperType\t" + item.wallPaperType);
            }
        }
        return dynamicDatas;
    }

    /**
     * 动态壁纸下载完成后更新对应条目
     * @param info 下载事件
     */
    @Override
    public void handleDownloadEvent(DownloadEvent info) {
        if (info.infoId == -1) {
            return;
        }

        //3：下载完成
        if (info.action != 3) {
            return;
        }

        // Only completed downloads (action 3) with a real id reach this point. A result of -1
        // means the URL is not in the current list, so nothing is touched.
        int p = findPositionByUrl(info);
        if (p == -1) {
            return;
        }

        final WallPaperBean bean = wallPapers.get(p);
        if (null != bean) {
            bean.path = info.path;
            // The download record is looked up by the event id, boxed to Long for findById.
            bean.downloadInfo = PaperDownloadManager.getInstance().findById(Long.valueOf(info.infoId));
        }

        //先查找到对应的view
        View view = recyclerView.findViewWithTag(info.url);
        DynamicHolder dynamicHolder = null;
        if (null != view) {
            //通过view 获取holder
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            if (null != holder && holder instanceof DynamicHolder) {
                dynamicHolder = (DynamicHolder) holder;
            }
        }
        if (null != dynamicHolder) {
            dynamicHolder.setFinished(true);
        }
    }
}//end class

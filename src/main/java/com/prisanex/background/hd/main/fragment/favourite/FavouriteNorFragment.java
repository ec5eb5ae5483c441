/*
 * Builds the tab of favourited pictures. getWallpapers converts FavouriteManager's normal records
 * to WallPaperBean through toWallPaperBeans. setupRecycler calls the base setup first, then adds
 * adapter-driven paging that fetches further remote favourites filtered to ordinary pictures and
 * appends them to the shared wallpapers list. The "collected_normal" key in CollectionRepository
 * is the paging cursor, and "end" means there is nothing more to fetch.
 */
package com.prisanex.background.hd.main.fragment.favourite;

import android.text.TextUtils;
import android.util.Log;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import app.wallpaper.util2.WallpaperUtils;
import app.data.FavouriteManager;
import app.data.bean.FavouriteWallPager;
import app.data.bean.UserInfo;
import ext.wallpaper.app.core.account.Session;
import ext.wallpaper.app.core.ui.collect.repository.CollectionRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能：管理界面-我的-收藏列表中收藏了的“图片”列表
 */
public class FavouriteNorFragment extends BaseNormalFragment {

    @Override
    public ArrayList<WallPaperBean> getWallpapers() {
        //从数据库获取
        ArrayList<FavouriteWallPager> allRecord = FavouriteManager.instance().getNormalRecords();
        Log.i("FavouriteNorFragment", "getNormalData: "  + "\tallRecord\t" + allRecord);

        //待返回的收藏图片列表
        return toWallPaperBeans(allRecord);
    }

    @Override
    public void setupRecycler() {
        super.setupRecycler();
        adapter.loadMoreEnabled = true;
        //添加一个加载更多监听器
        adapter.setLoadMoreListener(recyclerView, new PicDetailAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // One callback serves both the real fetch and the early exit below. A successful,
                // non-empty page is appended, the adapter is told to redraw and end its load-more
                // step, and the state becomes 10000. A successful empty page gives 10001, and a
                // failure gives 10002.
                CollectionRepository.ResultListener resultListener = (favouriteWallPagers, isSuccess) -> {
                    Log.i("BaseNormalFragment", "loadMore: " + "\tfavouriteWallPagers\t" + favouriteWallPagers + "\tsuccess\t" + isSuccess);
                    if (isSuccess && favouriteWallPagers != null && favouriteWallPagers.size() > 0) {
                        // Items are added before notifyDataSetChanged so the redraw sees the new
                        // rows. For example, 20 existing rows plus a full 50-row page give 70.
                        wallpapers.addAll(toWallPaperBeans(favouriteWallPagers));
                        adapter.notifyDataSetChanged();
                        adapter.notifyLoadMoreFinished();
                        adapter.setLoadState(10000);
                    } else if (isSuccess) {
                        adapter.setLoadState(10001);
                    } else {
                        adapter.setLoadState(10002);
                    }
                };

                // Logged-out users and an exhausted cursor are reported through the same callback
                // as an empty successful page, so the adapter ends in state 10001 without a
                // network call.
                if (!WallpaperUtils.isLoggedIn() || TextUtils.equals(CollectionRepository.getKey("collected_normal"), "end")) {
                    resultListener.onResult(new ArrayList<FavouriteWallPager>(), true);
                    return;
                }

                CollectionRepository repository = CollectionRepository.Holder.INSTANCE;
                // The session user is dereferenced directly, so this path relies on the login
                // check above having passed.
                UserInfo user = Session.currentUser;
                String uid = user.uid;
                String token = user.token;
                String key = CollectionRepository.getKey("collected_normal");

                //只筛选普通图片
                JSONArray filters = new JSONArray();
                // The filter value "0" here and the trailing 0 in the fetch pair up the same way
                // the dynamic tab pairs "1" with 1. The page size is again "50".
                JSONObject filter = new JSONObject();
                try {
                    filter.put("field", "wallPaperType");
                    filter.put("type", "1");
                    filter.put("value", String.valueOf(0));
                    filters.put(filter);
                    //去网络拉取新的收藏的壁纸
                    repository.fetchFavouriteWallpapers(uid, token, "collected", key, filters.toString(),
                            String.valueOf(50), false, 0, resultListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }//end public void setupRecycler() {

    /**
     * 将收藏列表封装成壁纸列表
     */
    public final ArrayList<WallPaperBean> toWallPaperBeans(List<FavouriteWallPager> allRecord) {
        //待返回的收藏图片列表
        ArrayList<WallPaperBean> normalDatas = new ArrayList<>();
        // allRecord must not be null; getWallpapers passes getNormalRecords' result straight in.
        // Each record becomes one bean in the same order, with localId copied into localDBId, and
        // an empty list gives an empty result.
        for (int i = 0; i < allRecord.size(); i++) {
            FavouriteWallPager item = allRecord.get(i);
            WallPaperBean normalBean = FavouriteManager.toWallPaperBean(item);
            normalBean.localDBId = item.localId;
            normalDatas.add(normalBean);
        }
        return normalDatas;
    }
}//end public class FavouriteNorFragment extends BaseNormalFragment {

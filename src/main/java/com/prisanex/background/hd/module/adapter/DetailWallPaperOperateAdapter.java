/*
 * Pager adapter that turns a list of wallpaper beans into one detail fragment per page. getItem
 * creates or reuses a fragment from a position-keyed cache, hands it the bean and callbacks, and
 * records the bean under its uid for later updates and lookups. The list grows through addMore or
 * addMoreRTL and is replaced through refreshData, which briefly forces every page to be rebuilt.
 * destroyItem and onHostDestroy drop cached fragments so they are recreated on demand.
 */
package com.prisanex.background.hd.module.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

import app.wallpaper.main.ui.module.PageSelectListener;
import wallpaper.detail.binder.DetailAdapterCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailWallPaperOperateAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "DetailWallPaperOperateAdapter";

    private List<WallPaperBean> mWallPaperList;
    public final FragmentManager fragmentManager;
    public final int behavor;

    /**
     * Fragments cached by page position; an entry lives from getItem until destroyItem for that
     * position or onHostDestroy.
     */
    private SparseArray<DetailWallPaperOperateFragment2> fragments;
    private View.OnClickListener mWallPaperPicClickListener;

    private SelectPageListener selectPageListener;
    /**
     * True only during the notifyDataSetChanged call inside refreshData.
     */
    private boolean mRefreshing;
    /**
     * Beans keyed by uid, filled by getItem, so only beans whose page has been built are present.
     */
    private HashMap<String, WallPaperBean> wallPagerBeanHashMap = new HashMap<>();

    public DetailWallPaperOperateAdapter(DetailWallPaperActivity lifecycleOwner, @NonNull FragmentManager fm,
                                          List<WallPaperBean> wallPaperList, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
        this.behavor = behavior;
        ensureInitialized();
        if (wallPaperList != null)
            mWallPaperList.addAll(wallPaperList);
    }

    private void ensureInitialized() {
        if (mWallPaperList == null) {
            mWallPaperList = new ArrayList<>();
        }
        if (fragments == null) {
            fragments = new SparseArray<>();
        }
    }


    /**
     * Copies tags, price and pubDate onto the bean already stored under the same uid, which is the
     * object getItem passed to that page's fragment; a uid never seen by getItem is ignored.
     */
    public void updateWallPaperBean(WallPaperBean wallPaperBean) {
        if (wallPagerBeanHashMap != null) {
            WallPaperBean tempWallPaperBean = wallPagerBeanHashMap.get(wallPaperBean.uid);
            if (tempWallPaperBean == null) {
                return;
            }
            tempWallPaperBean.tags = wallPaperBean.tags;
            tempWallPaperBean.price = wallPaperBean.price;
            tempWallPaperBean.pubDate = wallPaperBean.pubDate;
            wallPagerBeanHashMap.put(wallPaperBean.uid, tempWallPaperBean);
        }
    }

    public void addMore(List<WallPaperBean> wallPaperListMore) {
        ensureInitialized();
        mWallPaperList.addAll(wallPaperListMore);
        notifyDataSetChanged();
    }

    /**
     * Unlike addMore this does not call notifyDataSetChanged, so the caller must notify the pager
     * before the new pages appear.
     */
    public void addMoreRTL(List<WallPaperBean> wallPaperListMore) {
        ensureInitialized();
        mWallPaperList.addAll(wallPaperListMore);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the cache entry makes the next getItem for this position build a fresh fragment
        // instead of returning the destroyed one.
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return mWallPaperList != null ? mWallPaperList.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE during a refresh makes the pager discard and recreate every page, since
        // positions may now hold different beans.
        return mRefreshing ? POSITION_NONE : super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ensureInitialized();
        WallPaperBean wallPaperBean = mWallPaperList.get(position);
        wallPagerBeanHashMap.put(wallPaperBean.uid, wallPaperBean);

        DetailWallPaperOperateFragment2 fragment;
        // Bean and listeners are re-applied on every call, even to a fragment reused from the
        // cache; a bean with no wallpaper or image object gets an empty url.
        if (fragments.get(position) == null) {
            String url = "";
            if (wallPaperBean.wallpaper != null && wallPaperBean.wallpaper.image != null)
                url = wallPaperBean.wallpaper.image.url;
            fragment = DetailWallPaperOperateFragment2.newInstance(url, position);
            fragments.put(position, fragment);
        } else {
            fragment = fragments.get(position);
        }
        fragment.setWallPaperBean(wallPaperBean);
        fragment.setWallPaperBeanChangeListener(new DetailAdapterCallback(this));
        fragment.setWallPaperPicClickListener(v -> {
            if (mWallPaperPicClickListener != null) {
                mWallPaperPicClickListener.onClick(v);
            }
        });
        // The listener must be a PageSelectListener, since it is cast to reach its activity, which
        // is told that this position now holds this bean.
        if (selectPageListener != null) {
            ((PageSelectListener) selectPageListener).activity.refreshIfCurrent(position, wallPaperBean);
        }
        return fragment;
    }

    @Nullable
    public WallPaperBean getWalPaperBean(String uid) {
        if (wallPagerBeanHashMap != null && wallPagerBeanHashMap.containsKey(uid)) {
            return wallPagerBeanHashMap.get(uid);
        }
        return null;
    }

    public void onHostDestroy() {
        if (fragments != null)
            fragments.clear();
    }

    /**
     * mRefreshing is set only around notifyDataSetChanged, which queries getItemPosition
     * synchronously, so existing pages are invalidated just for this pass.
     */
    public void refreshData(List<WallPaperBean> datas) {
        ensureInitialized();
        mWallPaperList.clear();
        mWallPaperList.addAll(datas);
        mRefreshing = true;
        notifyDataSetChanged();
        mRefreshing = false;
    }

    public void setSelectPageListener(SelectPageListener selectPageListener) {
        this.selectPageListener = selectPageListener;
    }

    public interface SelectPageListener {
    }


    public void setWallPaperPicClickListener(View.OnClickListener wallPaperPicClickListener) {
        mWallPaperPicClickListener = wallPaperPicClickListener;
    }
}

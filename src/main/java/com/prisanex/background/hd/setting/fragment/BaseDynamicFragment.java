package com.prisanex.background.hd.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.setting.adapter.UserRelativeLiveAdapter;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.storage.prefs.AnalyticsEvents;
import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.data.bean.UserInfo;
import app.download.DownloadEvent;
import app.net.auth.LoginNetHelper;
import app.cache.WallpaperCache;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for a tab that lists dynamic wallpapers. Subclasses supply the list, the subclass type
 * passed to the player and the analytics for item clicks.
 */
public abstract class BaseDynamicFragment extends AbsSecondTabFragment<UserRelativeLiveAdapter> {
    private static final String TAG = "BaseDynamicFragment";
    public static final int LOCAL_LOAD_PAGE_COUNT = 18;

    public String flagId;

    public LoginNetHelper wallPaperLoginNetHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and released in onDestroy, so it exists for the whole fragment
        // lifetime.
        wallPaperLoginNetHelper = new LoginNetHelper();
    }

    @Override
    public UserRelativeLiveAdapter getRecyclerViewAdapter() {
        return new UserRelativeLiveAdapter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj instanceof WallPaperBean) {
                    WallPaperBean bean = (WallPaperBean) obj;
                    // Read before launching, so every WallPaperBean in this adapter must carry
                    // dynamicWallpaper.video, or the click throws.
                    String url = bean.dynamicWallpaper.video.url;
                    // The current-millis key ties together the list and the params stored in
                    // WallpaperCache. LiveVideoActivity gets the same key, so it can find both.
                    String key = String.valueOf(System.currentTimeMillis());
                    // The whole adapter list is stored, not just the clicked item, because
                    // position indexes into this list.
                    WallpaperCache.wallpapers.put(key, mAdapter.getData());
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("flagId", flagId);
                    WallpaperCache.params.put(key, params);
                    LiveVideoActivity.launch(getContext(), position, key, getSubclassType());
                    handleItemClickEvent(bean, url);
                }
            }
        });
    }

    /**
     * The bundle gets exactly one key. A missing downloadInfo or a pageSize of 0 gives "uid", a
     * pageSize of 2 gives a fixed "local" value, and any other pageSize gives the truncated url.
     */
    public void handleItemClickEvent(WallPaperBean bean, String url) {
        Bundle bundle = new Bundle();
        if (bean.downloadInfo != null) {
            if (bean.downloadInfo.pageSize == 0) {
                bundle.putString("uid", AnalyticsEvents.getWallpaperUid(bean));
            } else if (bean.downloadInfo.pageSize == 2) {
                bundle.putString("local", "local");
            } else {
                bundle.putString("url", AnalyticsEvents.truncateParam(url));
            }
        } else {
            bundle.putString("uid", AnalyticsEvents.getWallpaperUid(bean));
        }
        onItemClickedEvent(bundle);
    }

    public abstract void onItemClickedEvent(Bundle bundle);

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({2131298015})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        if (view.getId() == R.id.tv_open_live) {
            MainActivity.launch2OpenLive(getContext());
            AnalyticsEvents.InstanceHolder.instance.logClickEmptyImport(getClass().getSimpleName());
        }
    }

    @Override
    public void startLoadData() {
        refreshDataFromDb();
    }

    public void refreshDataFromDb() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return getDynamicData();
            }

            @Override
            public void onSuccess(Object o) {
                ArrayList<WallPaperBean> dbWallPaperBeans = (ArrayList<WallPaperBean>) o;
                // The result arrives after background work, and the fragment may be leaving by
                // then. In that case the views are left alone.
                if (isRemoving() || isDetached())
                    return;

                mLoadingView.setVisibility(View.GONE);
                // A null or empty result clears the adapter and shows the empty page.
                if (dbWallPaperBeans != null && dbWallPaperBeans.size() > 0) {
                    mRlEmptyPage.setVisibility(View.GONE);
                    mAdapter.replaceData(dbWallPaperBeans);
                } else {
                    mAdapter.replaceData(new ArrayList<WallPaperBean>());
                    mRlEmptyPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public abstract int getSubclassType();

    public abstract ArrayList<WallPaperBean> getDynamicData();

    public boolean enablePageSplit() { return false; }

    public abstract void receiveDownloadInfo(DownloadEvent cancelEvent);

    /**
     * Runs off the main thread and merges server items with local history records. wallPaperBeans
     * is appended to, never cleared, so items the caller already put there stay ahead of the new
     * ones. List entries with a null detail are dropped.
     */
    public void composeWithLocalData(final boolean refresh, final DataListResponse dataListResponse, final ArrayList<WallPaperBean> wallPaperBeans, final String flagId) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                ArrayList<DataRecord> dataRecords = HistoryManager.getInstance().getRecords();
                for (DataListResponse.ListBean listBean : dataListResponse.data.list) {
                    if (listBean.detail != null) {
                        for (DataRecord record : dataRecords) {
                            // The first matching record that has download details wins. Matching
                            // records without them are skipped, and the search goes on.
                            if (TextUtils.equals(record.uid, listBean.detail.uid)) {
                                if (record.getDetail() != null) {
                                    listBean.detail.downloadInfo = record.getDetail();
                                    // Only when the converted info has width 2 does the item's
                                    // path take its name.
                                    if (listBean.detail.downloadInfo != null && listBean.detail.downloadInfo.width == 2) {
                                        listBean.detail.path = listBean.detail.downloadInfo.name;
                                    }
                                    break;
                                }
                            }
                        }
                        wallPaperBeans.add(listBean.detail);
                    }
                }
                new StringBuilder("doInBackground: \twallPaperBeans\t").append(wallPaperBeans).toString();
                return wallPaperBeans;
            }

            @Override
            public void onSuccess(Object subs) {
                ArrayList<WallPaperBean> wallPaperBeans = (ArrayList<WallPaperBean>) subs;
                if (wallPaperBeans == null) {
                    wallPaperBeans = new ArrayList<>();
                }
                // A page with no usable details ends the request instead of delivering an empty
                // result.
                if (wallPaperBeans.size() > 0)
                    onRequestSuccess(wallPaperBeans, refresh, flagId);
                else
                    onRequestEnd(refresh);
            }

            @Override
            public void onFail(Throwable error) {
                onRequestEnd(refresh);
            }
        });
    }

    /**
     * Returns the index of the first item whose video url equals the event's sourceUrl. Returns -1
     * when nothing matches or the adapter is absent or empty.
     */
    public int getCurEventWallPaperPos(DownloadEvent cancelEvent) {
        int modifyPos = -1;
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            for (int index = 0; index < mAdapter.getData().size(); index++) {
                if (TextUtils.equals(mAdapter.getData().get(index).dynamicWallpaper.video.url, cancelEvent.sourceUrl)) {
                    modifyPos = index;
                    break;
                }
            }
        }

        return modifyPos;
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy runs.
        wallPaperLoginNetHelper.release();
        super.onDestroy();
    }
}

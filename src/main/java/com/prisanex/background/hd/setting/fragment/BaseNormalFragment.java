/*
 * Abstract base for wallpaper list tabs that load their items off the main thread and open a
 * detail screen when an item is tapped. Subclasses supply the items through getNormalDataAsync,
 * the adapter host type through getHostType and an analytics hook through onItemClickedEvent.
 * startLoadData runs refreshDataFromDb, which either fills the adapter or shows the empty page.
 * onRequestSuccess handles paged results by replacing or appending them. The click handler relies
 * on mapParams, so taps can only be handled after initView has created that map.
 */
package com.prisanex.background.hd.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.setting.adapter.UserRelativeStaticAdapter;

import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.startup.UserData;
import app.net.auth.LoginNetHelper;
import app.util.BundleUtils;
import lib.util.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseNormalFragment extends AbsFirstTabFragment<UserRelativeStaticAdapter> {
    public static final String TAG = "BaseNormalFragment";
    /**
     * 来源需要本地加载的页数
     */
    public static final int LOCAL_LOAD_PAGE_COUNT = 18;

    /**
     * Sent to the detail screen as key_load_more_flagId on each item tap; it is null unless
     * assigned elsewhere.
     */
    public String flagId;
    /**
     * Sent as key_normal_load_more_type; it is 0 unless assigned.
     */
    public int loadMoreType;
    /**
     * Reused across taps. The position entry is removed before copying, but key_load_more_flagId
     * and any other entries stay and go into the extras copy on every later tap.
     */
    public HashMap<String, Object> mapParams;
    /**
     * Created in onCreate and cancelled in onDestroy; this class only creates and cancels it.
     */
    public LoginNetHelper wallPaperLoginNetHelper;

    @Override
    @OnClick({R.id.rl_empty_page})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallPaperLoginNetHelper = new LoginNetHelper();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mapParams = new HashMap<>();
        mAdapter.setHostType(getHostType());
        /*列表项点击打开壁纸详情*/
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Ignores taps once the fragment is no longer alive, before any state is touched.
            if (!isAlive()) {
                return;
            }
            Object dataItem = adapter.getItem(position);
            mapParams.put("key_wallPaper_postion", position);
            mapParams.put("key_load_more_flagId", flagId);
            if (dataItem instanceof WallPaperBean) {
                WallPaperBean wallPaper = (WallPaperBean) dataItem;
                Activity activity = getLifecycleActivity();
                if (activity != null) {
                    // If the host is itself a detail screen, it finishes before a new one starts,
                    // so detail screens are swapped rather than stacked.
                    if (activity instanceof DetailWallPaperActivity) {
                        activity.finish();
                    }
                    // A new list copied from the adapter data, so later changes to the adapter
                    // list do not alter what is handed over.
                    ArrayList wallPaperList = new ArrayList<>((((UserRelativeStaticAdapter) adapter).getData()));
                    Intent intent = new Intent(activity, DetailWallPaperActivity.class);
                    int wallPaperPosition = (Integer) mapParams.get("key_wallPaper_postion");
                    String loadMoreFlagId = (String) mapParams.get("key_load_more_flagId");
                    // Removing the position before copying keeps it out of extras, so it travels
                    // only as an intent extra. Example: tapping item 3 with flagId "a" gives
                    // extras {key_load_more_flagId: "a"} and an intent carrying position 3.
                    mapParams.remove("key_wallPaper_postion");
                    HashMap<String, Object> extraParams = new HashMap<>(mapParams);
                    intent.putExtra("key_wallPaper_postion", wallPaperPosition);
                    intent.putExtra("key_load_more_flagId", loadMoreFlagId);
                    intent.putExtra("isPersonal", wallPaper.isPersonalized);
                    intent.putExtra("KEY_FROM_MAIN", false);
                    intent.putExtra("key_normal_load_more_type", loadMoreType);
                    /*详情页数据通过单例传递*/
                    UserData detailData = UserData.Holder.INSTANCE;
                    detailData.wallpapers = wallPaperList;
                    detailData.extras = extraParams;
                    activity.startActivity(intent);
                }
                // Built even when the activity is null, so the subclass hook runs for every
                // WallPaperBean tap.
                Bundle bundle = BundleUtils.bundleOf("url", wallPaper.wallpaper.image.url);
                onItemClickedEvent(bundle);
            }
        });
        // Stays visible until refreshDataFromDb or onRequestSuccess hides it.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public abstract int getHostType();

    public abstract void onItemClickedEvent(Bundle bundle);

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // The empty page sends the user to the home screen and logs the click under the concrete
        // subclass name.
        if (v.getId() == R.id.rl_empty_page) {
            MainActivity.launch2OpenHome(getLifecycleActivity());
            AnalyticsEvents.Holder.INSTANCE.logClickEmptyImport(getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        wallPaperLoginNetHelper.cancelRequests();
        super.onDestroy();
    }

    @Override
    public void startLoadData() {
        refreshDataFromDb();
    }

    @Override
    public void onRequestSuccess(ArrayList<WallPaperBean> list, boolean isRefresh, String end) {
        /*隐藏加载提示*/
        mLoadingView.setVisibility(View.GONE);
        showOrHideErrorPage(false);
        if (isRefresh) {
            ((UserRelativeStaticAdapter) mAdapter).setNewData(list);
            if (TextUtils.equals(end, "end")) {
                mAdapter.loadMoreEnd();
            }
        } else {
            ((UserRelativeStaticAdapter) mAdapter).addData(list);
            if (TextUtils.equals(end, "end")) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Runs getNormalDataAsync on a background task and applies its result in onResult. The
     * fragment-state check comes after the cast but before any view is touched.
     */
    public void refreshDataFromDb() {
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object doInBackground() {
                return getNormalDataAsync();
            }

            @Override
            public void onResult(@Nullable Object obj) {
                ArrayList<WallPaperBean> wallPaperBeans = (ArrayList<WallPaperBean>) obj;

                // Drops the result when the fragment is being removed or is detached, so no view
                // is updated after that.
                if (isRemoving() || isDetached()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // Both null and empty clear the list and show the empty page.
                if (wallPaperBeans != null && wallPaperBeans.size() > 0) {
                    /*展示数据*/
                    ((UserRelativeStaticAdapter) mAdapter).replaceData(wallPaperBeans);
                    mRlEmptyPage.setVisibility(View.GONE);
                } else {
                    /*本地没有数据显示空页面*/
                    ((UserRelativeStaticAdapter) mAdapter).replaceData(new ArrayList<WallPaperBean>());
                    mRlEmptyPage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called from refreshDataFromDb's background step; returning null or an empty list shows the
     * empty page.
     */
    public abstract ArrayList<WallPaperBean> getNormalDataAsync();

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public UserRelativeStaticAdapter getRecyclerViewAdapter() {
        return new UserRelativeStaticAdapter();
    }
}

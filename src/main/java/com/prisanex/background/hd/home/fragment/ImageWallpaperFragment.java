/*
 * Loads a recommended wallpaper feed and shows it in a recycler view, with a loading view and a
 * lazily inflated network error view. startLoadData asks WallpaperRepository.loadRecommend for 12
 * items. A non-empty reply goes to onDataGeted, which turns each MainItem into list entries in
 * mDataList and attaches a new adapter; an empty reply or a failure shows the error view.
 * mDataList is shared with a background task in onCollectChangeEvent that updates collect flags in
 * place, and both sides lock on the list. initView creates mDataList, so it must run before data
 * arrives.
 */
package com.prisanex.background.hd.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.main.widget.LucyMainRecyclerView;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;

import app.storage.CategoryItem;
import app.data.bean.UserInfo;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.home.retry.RetryClickListener;
import app.report.ReportManager;
import app.startup.UserData;
import org.greenrobot.eventbus.Subscribe;
import retrofit2.Call;
import retrofit2.Response;
import app.util.BundleUtils;
import network.api.ResultCallback;
import lib.util.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ImageWallpaperFragment extends BaseMaxLifeStartLazyBusinessFragment {
    public static final String TAG = ImageWallpaperFragment.class.getSimpleName();

    @BindView(R.id.rcv_home)
    public LucyMainRecyclerView rcvHome;

    @BindView(R.id.loading_view_home)
    public LoadingView loadingViewHome;

    /**
     * Recreated on every successful load in onDataGeted; replaceData uses it only once a load has
     * succeeded.
     */
    private LuckMainRecyclerViewAdapter luckMainRecyclerViewAdapter;

    /**
     * Created in onCreate, so it exists before startLoadData runs; its pending calls are cancelled
     * in onDestroyView.
     */
    private WallpaperRepository commonWallpaperNetHelper;

    /**
     * Holds both CategoryItem and MainItem entries. It is created in initView, so it stays null if
     * initView returns early.
     */
    private ArrayList mDataList;

    @BindView(R.id.vs_network_error_home)
    public ViewStub vsNetworkErrorHome;

    /**
     * Null until the first showOrHideNetWorkError call inflates the stub; a ViewStub can be
     * inflated only once, so the inflated view is kept and reused.
     */
    private NetWorkErrorView netWorkErrorView;

    /**
     * Takes no arguments; the fragment gets its data from the network in startLoadData.
     */
    public static ImageWallpaperFragment newInstance() {
        ImageWallpaperFragment imageWallpaperFragment = new ImageWallpaperFragment();
        return imageWallpaperFragment;
    }

    /**
     * Builds a fresh adapter over mDataList and registers it as a lifecycle observer. It then
     * appends entries for each MainItem under the list lock and binds the adapter only after the
     * loop. Entries are appended to whatever the list already holds. For example, a reply of
     * [collection_list_banner, item_list_three] yields three entries: the banner MainItem with
     * type 0, then a CategoryItem header with type 2, then the item with type 2.
     */
    private void onDataGeted(List<MainItem> mainItems) {
        luckMainRecyclerViewAdapter = new LuckMainRecyclerViewAdapter(mDataList);
        getLifecycle().addObserver(luckMainRecyclerViewAdapter);
        // Same lock as the background loop in onCollectChangeEvent, so that pass never walks the
        // list while entries are being added.
        synchronized (mDataList) {
        for (MainItem mainItem : mainItems) {
            // The position string decides how an item is shown. Sections with a header add their
            // CategoryItem just before the item, using the same type value, so the title and its
            // content stay next to each other. Positions not listed here are dropped.
            switch (mainItem.position) {
                case "item_list_three":
                    mainItem.type = 2;
                    CategoryItem doodleTitleBean = new CategoryItem();
                    doodleTitleBean.typeCode = mainItem.typeCode;
                    doodleTitleBean.icon = mainItem.icon;
                    doodleTitleBean.type = 2;
                    doodleTitleBean.title = mainItem.typeName;
                    mDataList.add(doodleTitleBean);
                    mDataList.add(mainItem);
                    break;
                // Besides adding the header and item, this records each inner wallpaper's typeCode
                // to title in ReportManager's params map. The breaks below only skip that step
                // when the map or the wallpaper list is missing; the entries are already added by
                // then.
                case "collection_list":
                    mainItem.type = 1;
                    CategoryItem bzyTitleBean = new CategoryItem();
                    bzyTitleBean.typeCode = (mainItem.typeCode);
                    bzyTitleBean.type = (1);
                    bzyTitleBean.icon = (mainItem.icon);
                    bzyTitleBean.title = (mainItem.typeName);
                    mDataList.add(bzyTitleBean);
                    mDataList.add(mainItem);
                    ReportManager reportManager = ReportManager.getInstance();
                    // Throws a NullPointerException here if getInstance returns null, instead of
                    // failing later on params.
                    Objects.requireNonNull(reportManager);
                    if (reportManager.params == null) {
                        break;
                    }
                    List<WallPaperBean> itemInfos = mainItem.itemInfos;
                    if (itemInfos == null || itemInfos.isEmpty()) {
                        break;
                    }
                    for (WallPaperBean itemInfo : itemInfos) {
                        reportManager.params.put(itemInfo.typeCode, itemInfo.title);
                    }
                    break;
                case "collection_list_history":
                    // The history section is not shown in this list; it is only stored on the
                    // UserData holder.
                    UserData.Holder.INSTANCE.mainItem = mainItem;
                    break;
                case "collection_list_item_onethree":
                    // Unlike the other two headers, this compact header gets no icon copied from
                    // the item.
                    mainItem.type = 5;
                    CategoryItem compactBzyTitleBean = new CategoryItem();
                    compactBzyTitleBean.typeCode = (mainItem.typeCode);
                    compactBzyTitleBean.compact = true;
                    compactBzyTitleBean.type = (5);
                    compactBzyTitleBean.title = (mainItem.typeName);
                    mDataList.add(compactBzyTitleBean);
                    mDataList.add(mainItem);

                    break;
                case "collection_channel":
                    // Channel and banner sections are added without a header entry.
                    mainItem.type = 6;
                    mDataList.add(mainItem);
                    break;
                case "collection_list_banner":
                    mainItem.type = 0;
                    mDataList.add(mainItem);
                    break;
            }
        }
        }
        // The adapter is bound only after the loop, so it sees the complete list from its first
        // layout.
        rcvHome.setAdapter(luckMainRecyclerViewAdapter);
        luckMainRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Called after login; it does nothing until a load has created the adapter.
     */
    private void replaceData() {
        if (null != luckMainRecyclerViewAdapter) {
            luckMainRecyclerViewAdapter.postEvent();
        }
    }

    /**
     * The first call inflates the stub and attaches a retry listener bound to this fragment.
     * Hiding uses INVISIBLE, so the view keeps its layout space.
     */
    private void showOrHideNetWorkError(boolean isShow) {
        if (null == netWorkErrorView) {
            netWorkErrorView = (NetWorkErrorView) vsNetworkErrorHome.inflate();
            netWorkErrorView.setOnNetWorkErrorListener(new RetryClickListener(ImageWallpaperFragment.this));
        }
        netWorkErrorView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_fragment_image_wallpaper;
    }

    @Override
    public void initView(View v) {
        // When the host activity is missing, destroyed or finishing, the layout manager, the
        // bottom margin and the list are all skipped.
        if (null == getLifecycleActivity() || getLifecycleActivity().isDestroyed() || getLifecycleActivity().isFinishing()) {
            return;
        }
        rcvHome.initLayoutManager();
        // The cast only works when the recycler's parent gives it margin params. The bottom margin
        // comes from the px_224 dimension resource.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rcvHome.getLayoutParams();
        marginLayoutParams.bottomMargin = (int) BundleUtils.getDimension(R.dimen.px_224);
        rcvHome.setLayoutParams(marginLayoutParams);
        mDataList = new ArrayList();
    }

    /**
     * EventBus subscriber. The list scan runs on AsyncTaskRunner's background thread, and
     * onSuccess is empty, so the adapter is not notified from here.
     */
    @Subscribe
    public void onCollectChangeEvent(CollectActionEvent actionEvent) {
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Events flagged live or _4d are ignored.
                if (actionEvent.live || actionEvent._4d) {
                    return null;
                }
                synchronized (mDataList) {
                for (Object data : mDataList) {
                    if (data instanceof MainItem) {
                        MainItem mainItem = (MainItem) data;
                        // Type 2 items hold wallpapers directly. Only the first wallpaper whose
                        // uid matches is updated, and the search then stops for that item.
                        if (mainItem.type == 2) {
                            List<WallPaperBean> itemInfos = mainItem.itemInfos;
                            if (itemInfos != null && itemInfos.size() > 0) {
                                for (WallPaperBean itemInfo : itemInfos) {
                                    if (TextUtils.equals(actionEvent.uid, itemInfo.uid)) {
                                        itemInfo.isCollection = (actionEvent.collect);
                                        break;
                                    }
                                }
                            }
                        } else if (mainItem.type == 6) {
                            List<WallPaperBean> itemInfos = mainItem.itemInfos;
                            if (itemInfos != null && itemInfos.size() > 0) {
                                for (WallPaperBean itemInfo : mainItem.itemInfos) {
                                    ArrayList<WallPaperBean> itemInfos1 = itemInfo.itemInfos;
                                    if (itemInfos1 != null && itemInfos1.size() > 0) {
                                        for (WallPaperBean itemInfo1 : itemInfo.itemInfos) {
                                            if (TextUtils.equals(itemInfo1.uid, actionEvent.uid)) {
                                                itemInfo1.isCollection = (actionEvent.collect);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before any view work, so startLoadData can rely on it.
        commonWallpaperNetHelper = new WallpaperRepository();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled with the view, because their callbacks touch
        // loadingViewHome, the error stub and rcvHome.
        if (null != commonWallpaperNetHelper) {
            commonWallpaperNetHelper.cancelAll();
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        // A login refreshes the current content through the adapter instead of reloading the feed.
        replaceData();
    }

    @Override
    public void startLoadData() {
        // Shows the loading state and hides any earlier error view before the request goes out.
        loadingViewHome.setState(10000);
        showOrHideNetWorkError(false);
        HashMap<String, Object> params = new HashMap<>();
        // Asks for 12 entries through the "size" parameter.
        params.put("size", 12);
        commonWallpaperNetHelper.loadRecommend(params, new ResultCallback<MainDataBean>() {

            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                // Success and failure both move the loading view to the same state before showing
                // data or the error view.
                loadingViewHome.setState(10003);
                MainDataBean mainDataBean = response.body();
                // An HTTP reply with a null body, null data, or a null or empty list is handled
                // like a failure.
                if (null == mainDataBean || null == mainDataBean.data || mainDataBean.data.list == null || mainDataBean.data.list.isEmpty()) {
                    showOrHideNetWorkError(true);
                } else {
                    List<MainItem> mainItems = response.body().data.list;
                    onDataGeted(mainItems);
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable throwable) {
                loadingViewHome.setState(10003);
                showOrHideNetWorkError(true);
            }
        });
    }
}

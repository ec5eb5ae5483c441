/*
 * Shows one wallpaper category as a three-column grid, starting from the items already in the
 * given WallPaperBean and adding pages fetched through WallpaperRepository. paramsHashMap holds
 * the cursors, page size, typeCode and URL for every request, and the adapter shares it. The
 * adapter's load-more callback calls onLoadMore, which moves the cursors forward, appends to
 * mLists and notifies the inserted range. While the view is attached, collection flags follow
 * EventBus CollectActionEvents, and requestStatus refreshes collection and purchase flags for
 * every loaded uid. Detaching unregisters from EventBus and cancels both helpers' calls.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.net.ApiUrls;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import app.startup.AppConfig;
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import app.ui.util.AppUtils;
import e.a0.a.a.k.repository.WallpaperRepository;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;
import app.net.auth.LoginNetHelper;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import com.blankj.utilcode.util.ThreadUtils;
import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BottomChildView extends BottomRecycleView {
    private static final String TAG = "BottomChildView";
    private final WallPaperBean wallPaperBean;
    /**
     * The adapter is built over this list, and onLoadMore appends to it in place before notifying
     * the new range.
     */
    private ArrayList<WallPaperBean> mLists = new ArrayList();

    private WallpaperRepository commonWallpaperNetHelper;
    private LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Public and given to the adapter as well, so one map carries the paging state for every
     * fetch.
     */
    public HashMap<String, Object> paramsHashMap = new HashMap<>();
    private String mTypeCode;
    private PicDetailAdapter mVideoDetailAdapter;

    public BottomChildView(@NonNull Context context, @Nullable AttributeSet attrs, WallPaperBean wallPaperBean) {
        super(context, attrs);
        this.wallPaperBean = wallPaperBean;
        initRecyclerView();
    }

    private void initRecyclerView() {
        mTypeCode = this.wallPaperBean.typeCode;
        // Clearing before the copy means only the bean's own items seed the grid; a null or empty
        // itemInfos leaves it empty.
        this.mLists.clear();

        if (null != this.wallPaperBean.itemInfos && !this.wallPaperBean.itemInfos.isEmpty()){
            this.mLists.addAll(this.wallPaperBean.itemInfos);
        }

        // Three spans per row; the orientation set on the next line matches the constructor
        // argument.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(),3,RecyclerView.VERTICAL,false);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);

        commonWallpaperNetHelper = new WallpaperRepository();
        wallPaperLoginNetHelper = new LoginNetHelper();

        mVideoDetailAdapter = new PicDetailAdapter(getContext(), this.mLists, paramsHashMap);
        // The params key "maxCursor" takes the cursor manager's lowest and "minCursor" takes its
        // highest. The same pairing is written after each page and into the bean, so all three
        // places must change together.
        mVideoDetailAdapter.mCursorMgr.update(wallPaperBean.maxCursor,wallPaperBean.minCursor);
        paramsHashMap.put("maxCursor",mVideoDetailAdapter.mCursorMgr.lowest);
        paramsHashMap.put("minCursor",mVideoDetailAdapter.mCursorMgr.highest);
        // Each request asks for 12 items.
        paramsHashMap.put("size",12);
        paramsHashMap.put("typeCode",wallPaperBean.typeCode);
        paramsHashMap.put("key_wallPaper_url", ApiUrls.wallpaperUrl);
        mVideoDetailAdapter.setOnPicDetailCallBack(this, new PicDetailAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                BottomChildView.this.onLoadMore();
            }
        });

        this.addItemDecoration(new RecycleGridDivider(((int) WallpaperUtils.dpToPx(9f)), false));
        setAdapter(mVideoDetailAdapter);


        // With no seeded items, the first page is fetched at once instead of waiting for the
        // adapter to ask.
        if (mLists.isEmpty()){
            onLoadMore();
        }


    }


    /**
     * For each non-null bean with a uid, every status entry is scanned, and the one whose key
     * equals the uid sets isCollection and isPurchase. Beans without a matching key keep their
     * flags.
     */
    private void insertStatus(Set<Map.Entry<String, CheckStatusResponse.StatusBean>> list, List<WallPaperBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            WallPaperBean bean = dataList.get(i);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.uid)) {

                    for (Map.Entry<String, CheckStatusResponse.StatusBean> entry : list) {
                        if (TextUtils.equals(bean.uid, entry.getKey())) {
                            bean.isCollection = entry.getValue().isCollection;
                            bean.isPurchase = entry.getValue().isPurchase;
                        }
                    }
                }
            }
        }

    }


    private void onLoadMore() {
        commonWallpaperNetHelper.fetchPage(paramsHashMap, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                // Reset before any branch, so the adapter may request again after both a good and
                // an empty reply.
                mVideoDetailAdapter.resetIsloading();
                MainDataBean body = response.body();

                // A null body, null data or empty list falls through to state 10001, the same
                // state used on failure.
                if (null != body && body.data != null && null != body.data.list && body.data.list.size() != 0) {

                    // Only the first MainItem in the reply is used; its cursors and items drive
                    // the next request.
                    final MainItem list = body.data.list.get(0);
                    if (null != list) {
                        mVideoDetailAdapter.mCursorMgr.update(list.maxCursor, list.minCursor);
                        paramsHashMap.put("minCursor", mVideoDetailAdapter.mCursorMgr.highest);
                        paramsHashMap.put("maxCursor", mVideoDetailAdapter.mCursorMgr.lowest);

                        // The old size becomes the insert start. For example, 12 items plus a page
                        // of 12 notifies 12 items starting at position 12.
                        int index = mLists.size();
                        mLists.addAll(list.itemInfos);

                        // The first page is copied back into the bean only when the bean had no
                        // items, so a later view built from that bean starts with them.
                        if (null != wallPaperBean && (wallPaperBean.itemInfos == null || wallPaperBean.itemInfos.isEmpty())){
                            wallPaperBean.itemInfos = new ArrayList<>();
                            wallPaperBean.itemInfos.addAll(list.itemInfos);

                            wallPaperBean.maxCursor = mVideoDetailAdapter.mCursorMgr.lowest;
                            wallPaperBean.minCursor = mVideoDetailAdapter.mCursorMgr.highest;
                        }

                        mVideoDetailAdapter.notifyItemRangeInserted(index, mLists.size() - index);
                        return;
                    }
                    mVideoDetailAdapter.setState(10001);
                    return;
                }
                mVideoDetailAdapter.setState(10001);
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable thr) {
                mVideoDetailAdapter.resetIsloading();
                mVideoDetailAdapter.setState(10001);

            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onCollectChangeEvent(final CollectActionEvent collectEvent) {
        // The flag change runs on an IO thread, and the empty onSuccess does nothing, so the
        // adapter is never notified here.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Live and 4D events are ignored; only the first item with a matching uid is
                // updated.
                if (!collectEvent.live && !collectEvent._4d) {
                    for (WallPaperBean data : mLists) {
                        if (TextUtils.equals(collectEvent.uid, data.uid)) {
                            //更新收藏状态
                            data.isCollection = collectEvent.collect;
                            break;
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending page and status calls are cancelled so their callbacks do not touch this
        // detached view.
        if (null != commonWallpaperNetHelper){
            commonWallpaperNetHelper.cancelAll();
        }

        if (null != wallPaperLoginNetHelper){
            wallPaperLoginNetHelper.cancelAll();
        }

    }



    public void postEvent() {
        requestStatus();
    }

    public void requestStatus() {
        // Does nothing when the list is empty or the user is logged out.
        if (mLists != null && !mLists.isEmpty()) {
            if (!AppUtils.isLoggedIn()) {
                return;
            }
            // The array is as long as mLists. Slots for null beans or empty uids stay null, so
            // each index still matches its list position.
            String[] uids = new String[mLists.size()];
            for (int i = 0; i < mLists.size(); i++) {
                WallPaperBean bean = mLists.get(i);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.uid)) {
                        uids[i] = bean.uid;
                    }
                }
            }
            // Failures are ignored. On success, the returned map is merged into mLists through
            // insertStatus.
            wallPaperLoginNetHelper.checkStatus(AppConfig.userInfo.userId, AppConfig.userInfo.token, uids, new ResultCallback<CheckStatusResponse>() {
                @Override
                public void onFailure(Call<CheckStatusResponse> call, Throwable thr) {
                }

                @Override
                public void onSuccess(Call<CheckStatusResponse> call, Response<CheckStatusResponse> response) {
                    final CheckStatusResponse statusResponse = response.body();
                    if (null != statusResponse && statusResponse.data != null) {
                        Set<Map.Entry<String, CheckStatusResponse.StatusBean>> list = statusResponse.data.entrySet();
                        insertStatus(list, mLists);
                    }
                }
            });
        }

    }
}

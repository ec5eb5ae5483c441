/*
 * Shows a vertically paged stream of remote live wallpapers that starts at a chosen position. The
 * first page comes from WallpaperCache under the host activity's key, and further pages are
 * fetched through the DataLoader that a DataLoaderDispatcher picks for the video type. The params
 * map holds the paging state: it is seeded from cached params when arguments are read, filled in
 * initView, sent with every load, and rewritten from each response's map. Types 12, 14 and 16 page
 * by flagId, while 10, 11 and 15 page by min/max cursors plus typeCode. Preview mode stops
 * vertical scrolling until it is quit, and the fragment also handles download, set-as and
 * interstitial-ad actions.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirio.sdk.Noxmobi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.adapter.LiveVideoRecycleAdapter;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.FeaturedLiveVideoHolder;
import com.prisanex.background.hd.livewallpaper.wediget.OffsetLinearLayoutManagerImp;
import com.prisanex.background.hd.livewallpaper.wediget.ScrollStepDetectorListener;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.storage.prefs.AnalyticsEvents;
import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.data.bean.UserInfo;
import app.cache.WallpaperCache;
import app.data.loader.DataLoader;
import app.data.loader.impl.DataLoaderDispatcher;
import app.ads.AdPreloader;
import app.ads.InterstitialImpressionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveWallpaperRemoteFragment extends AbsRemoteLiveWallpaperVideoStreamFragment<LiveVideoRecycleAdapter> {

    public static final String TAG = LiveWallpaperRemoteFragment.class.getSimpleName();

    /**
     * Created once and reused, so a recreated view gets the listener built with the first
     * currentPos; onDestroyView detaches it.
     */
    private RecyclerView.OnScrollListener listener;

    // 当前位置
    private int currentPos;

    public static final String KEY_CURRENT_POS = "keyCurrentPos";

    public static final String KEY_VALUE_KEY = "keyValueKey";

    public static final String KEY_VIDEO_TYPE = "KeyVideoType";

    /**
     * Replaced in getArgumentsDataAndSaveInstance, which yields 0 if the argument is absent; any
     * type outside 10–12 and 14–16 matches no paging case.
     */
    private int videoType = 16;

    // 获取数据过程中的参数
    private String maxCourse = "";
    private String minCourse = "";
    /**
     * Only ever set from cached params, never from a response, so every later request resends the
     * same value.
     */
    private String typeCode = "";

    /**
     * The value "end" marks the last page for types 12, 14 and 16.
     */
    private String flagId;

    private String valueKey;

    public boolean hasShowedInsertAD;

    /**
     * Request parameters shared by the cache restore, inflateLoadMoreParams, checkLoadMoreFlag and
     * each loader call, so whatever is put here goes out with the next request.
     */
    private HashMap<String ,Object> params=new HashMap<>();

    /**
     * True while the current item is being previewed; it also decides what quitePreViewMode
     * returns.
     */
    private boolean previewMode;


    public static LiveWallpaperRemoteFragment newInstance(int currentPos,String valueKey,int videoType) {
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_POS, currentPos);
        args.putString(KEY_VALUE_KEY,valueKey);
        args.putInt(KEY_VIDEO_TYPE,videoType);
        LiveWallpaperRemoteFragment fragment = new LiveWallpaperRemoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableAdapterLoadMore() {
        return true;
    }

    /**
     * Reads the fields restored from cached params, so if they were never restored it puts the
     * defaults: an empty or null flagId, and empty cursors.
     */
    private void inflateLoadMoreParams(){
        switch (videoType){
            case 16:
            case 14:
            case 12:
                params.put("flagId",flagId);
                break;
            case 10:
            case 11:
            case 15:
                params.put("maxCursor",maxCourse);
                params.put("minCursor",minCourse);
                params.put("typeCode",typeCode);
                break;
        }
    }

    /**
     * Copies the paging keys from a response into the fields and into params, then settles the
     * adapter's load-more state.
     */
    private void checkLoadMoreFlag(Map<String, String> map) {
        switch (videoType){
            case 16:
            case 14:
            case 12:
                flagId = map.get("flagId");
                params.put("flagId",flagId);
                // For example, a response flagId of "end" calls loadMoreEnd so no further request
                // fires, while any other value, including null, calls loadMoreComplete.
                if (TextUtils.equals(flagId,"end")) {
                    adapter.loadMoreEnd();
                }else {
                    adapter.loadMoreComplete();
                }
                break;
            case 10:
            case 11:
            case 15:
                // Cursor types never end from the flags; they stop only when a page comes back
                // empty.
                maxCourse = map.get("maxCursor");
                minCourse = map.get("minCursor");
                adapter.loadMoreComplete();
                params.put("maxCursor",maxCourse);
                params.put("minCursor",minCourse);
                params.put("typeCode",typeCode);
                break;
        }
    }

    /**
     * Each call fetches one page with the current params. Results are appended to the adapter, and
     * a failure marks the load-more row as failed so it can be retried.
     */
    private void loadDataFromRemote() {
        DataLoader.Callback callback = new DataLoader.Callback() {
            @Override
            public void onLoaded(List<WallPaperBean> list, Map<String, String> map) {
                // A non-empty page is added before the flags are read. An empty page ends paging
                // whatever the map holds, and that map is then ignored.
                if (list.size() > 0) {
                    adapter.addData(list);
                    checkLoadMoreFlag(map);
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure() {
                adapter.loadMoreFail();
            }
        };
        // remoteLiveLoadMore is built in initView, so a load before then would throw. If the
        // loader is null, no request is sent and the adapter's load-more state is left unchanged.
        DataLoader loader = remoteLiveLoadMore.loader;
        if (loader != null) {
            loader.load(params, callback);
        }
    }


    private DataLoaderDispatcher remoteLiveLoadMore;


    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        if (arguments != null) {
            currentPos = arguments.getInt(KEY_CURRENT_POS);
            videoType = arguments.getInt(KEY_VIDEO_TYPE);
            valueKey=arguments.getString(KEY_VALUE_KEY);
            // Cached paging state for this stream. If it is missing or empty, the fields keep
            // their defaults.
            HashMap<String, Object> mapParams = WallpaperCache.params.get(valueKey);
            if (mapParams !=null && mapParams.size()>0){
                switch (videoType){
                    case 16:
                    case 14:
                    case 12:
                        flagId = (String) mapParams.get("flagId");
                        break;
                    // Type 15 reads the cursors but leaves params untouched; inflateLoadMoreParams
                    // later adds only the three cursor keys.
                    case 15:
                        minCourse=(String)mapParams.get("minCursor");
                        maxCourse=(String)mapParams.get("maxCursor");
                        typeCode=(String)mapParams.get("typeCode");
                        break;
                    case 10:
                    case 11:
                        minCourse=(String)mapParams.get("minCursor");
                        maxCourse=(String)mapParams.get("maxCursor");
                        typeCode=(String)mapParams.get("typeCode");
                        // Types 10 and 11 replace params with every cached key, extra keys
                        // included.
                        params.clear();
                        params.putAll(mapParams);
                        break;
                }
            }
        }
    }

    /**
     * Returns the holder of the item the adapter treats as resumed, or null when the adapter,
     * list, layout manager or view is absent.
     */
    public RecyclerView.ViewHolder getVideoHolder() {
        if (adapter != null && recyclerLives != null) {
            RecyclerView.LayoutManager layoutManager = recyclerLives.getLayoutManager();
            if (layoutManager == null) {
                return null;
            }
            View viewByPosition = layoutManager.findViewByPosition(adapter.getCurrentResumedPos());
            // getChildViewHolder throws for a view whose parent is some other group, so only
            // detached views or direct children are passed to it.
            if (viewByPosition != null && (viewByPosition.getParent() == null || viewByPosition.getParent() == recyclerLives)) {
                return recyclerLives.getChildViewHolder(viewByPosition);
            }
        }
        return null;
    }

    /**
     * Simulates a tap on the preview view of the current item, so preview starts through the
     * holder's own click handling.
     */
    public void enterPreview(){
        RecyclerView.ViewHolder holder = getVideoHolder();
        if (holder instanceof FeaturedLiveVideoHolder){
            ((FeaturedLiveVideoHolder)holder).mIvPreview.performClick();
        }
    }

    /**
     * Scrolling is re-enabled even when preview mode is off. The result is true only when preview
     * mode was actually active and has been left.
     */
    public boolean quitePreViewMode(){
        // 退出预览模式后，设置可以滑动
        if (recyclerLives!=null){
            RecyclerView.LayoutManager layoutManager = recyclerLives.getLayoutManager();
            if (layoutManager instanceof OffsetLinearLayoutManagerImp){
                ((OffsetLinearLayoutManagerImp)layoutManager).setCanScrollVertical(true);
            }
        }
        if (previewMode){
            previewMode=false;
            adapter.quitePreViewMode();
            return true;
        }
        return false;
    }

    public boolean isPreviewMode(){
        return previewMode;
    }

    /**
     * The flag is set before scrolling is locked, and the lock applies only when the layout
     * manager is OffsetLinearLayoutManagerImp.
     */
    public void startPreviewMode(){
        previewMode=true;
        if (recyclerLives!=null){
            RecyclerView.LayoutManager layoutManager = recyclerLives.getLayoutManager();
            if (layoutManager instanceof OffsetLinearLayoutManagerImp){
                ((OffsetLinearLayoutManagerImp)layoutManager).setCanScrollVertical(false);
            }
        }
    }


    @Override
    public void onLoadMoreAction() {
        loadDataFromRemote();
    }



    @Override
    public void startLoadData() {
        super.startLoadData();
    }

    @Override
    public LiveVideoRecycleAdapter initRecycleAdapter(PagerSnapHelper pagerSnapHelper, LiveWallPaperVideoView liveWallPaperVideoView) {
        return new LiveVideoRecycleAdapter(this, pagerSnapHelper, liveWallPaperVideoView, 2);
    }

    @Override
    public void checkDownload(WallPaperBean bean) {
        DataRecord record;
        // Looks up history by remoteUid, falling back to uid. A cached detail with a non-empty
        // path opens the set-as dialog without downloading.
        if (!TextUtils.isEmpty(bean.remoteUid)) {
            record = HistoryManager.getInstance().findByRemoteUid(bean.remoteUid);
        } else {
            record = HistoryManager.getInstance().findByRemoteUid(bean.uid);
        }
        if (record != null && record.cachedDetail !=null && !TextUtils.isEmpty(record.cachedDetail.path)){
            bean.downloadInfo=record.cachedDetail;
            showSetAsDialog(bean);
        } else {
            showSeatAs = true;
            startDownload(bean, false);
        }
    }

    @Override
    public List<WallPaperBean> loadDataAnsyc() {
        if (getLifecycleActivity() instanceof LiveVideoActivity){
            String valueKey = ((LiveVideoActivity) getLifecycleActivity()).getValueKey();
            return WallpaperCache.wallpapers.get(valueKey);
        }
        return null;
    }


    @Override
    public void onDataSetted(RecyclerView recyclerView, LiveVideoRecycleAdapter liveVideoRecycleAdapter) {
        super.onDataSetted(recyclerView, liveVideoRecycleAdapter);
        int itemCount = liveVideoRecycleAdapter.getItemCount();
        // With currentPos 3 and 10 items, the list jumps to item 3 and delayed playback starts
        // there. With only 2 items nothing is scrolled or played.
        if (currentPos < itemCount) {
            recyclerView.scrollToPosition(currentPos);
            liveVideoRecycleAdapter.startPlayPostDelayByPos(currentPos);
            liveVideoRecycleAdapter.setStartPos(currentPos);
        }
    }

    @Override
    public void clickRetry() {
        super.clickRetry();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Paging params are filled before the loader is built, so the first load-more request
        // already carries the restored values.
        inflateLoadMoreParams();
        remoteLiveLoadMore = new DataLoaderDispatcher(videoType);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is recorded before dispatch, for every child view.
                mCurrentPosition=position;
                switch (view.getId()) {
                    case R.id.iv_download:
                        startDownload((WallPaperBean) adapter.getItem(position), true);
                        break;
                    case R.id.iv_set_as:
                        if (isAlive()){
                            doActionSetWallPaper((WallPaperBean) adapter.getItem(position));
                        }
                       break;
                    // The close button falls through to the cancel-preview case, so both quit
                    // preview.
                    case R.id.ivClose:
                        //取消预览
                    case R.id.llCancelPreview:
                        if (isAlive()) {
                            quitePreViewMode();
                        }
                        break;
                    case R.id.iv_preview:
                        if (isAlive()){
                            startPreviewMode();
                        }
                        break;
                }
            }
        });
        // ScrollStepDetectorListener receives this fragment and the starting position.
        if (listener == null) {
            listener = new ScrollStepDetectorListener(this,currentPos);
        }
        recyclerLives.addOnScrollListener(listener);
    }


    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader is released along with the view, and a later view builds a new dispatcher in
        // initView.
        recyclerLives.removeOnScrollListener(listener);
        DataLoader loader = remoteLiveLoadMore.loader;
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载次级插屏广告
        AdPreloader.getInstance().preloadInterstitialSecondary();
    }

    /**
     * 展示插屏广告
     */
    public void showLiveStreamInsertAd() {
        // An ad is shown only when the ad source reports one available for the placement. The
        // opportunity is logged either way, with 1 when shown and 0 when not.
        if (Noxmobi.getInstance().hasAvailableAdSource("YOUR_LIVE_INTERSTITIAL_PLACEMENT_ID")) {
            AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_LIVE_INTERSTITIAL_PLACEMENT_ID", 1, 5);
            Noxmobi.getInstance().showInterstitialAd("YOUR_LIVE_INTERSTITIAL_PLACEMENT_ID", new InterstitialImpressionListener("YOUR_LIVE_INTERSTITIAL_PLACEMENT_ID"));
            // Set only after an ad is shown and never reset here.
            hasShowedInsertAD = true;
        } else {
            AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_LIVE_INTERSTITIAL_PLACEMENT_ID", 0, 5);
        }
    }
}

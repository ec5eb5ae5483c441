/*
 * Builds the home screen's vertical list: each dataSet element is mapped to a row kind by its
 * runtime class and, for MainItem, by its numeric type field, and onCreateViewHolder then inflates
 * a matching holder that onBindViewHolder fills. Horizontal and grid sections are nested
 * RecyclerViews that get their layout manager and decorations once per holder and a fresh child
 * adapter on every bind. Live-wallpaper rows play a muted video, using a finished local cache file
 * when one matches the URL and otherwise streaming while a Wi-Fi-only download refills that cache.
 * Attach and detach callbacks plus the lifecycle events received by onStateChanged start, pause
 * and release playback. postEvent pushes work to the remembered category holder and requests
 * recommend status for the main horizontal section.
 */
package com.prisanex.background.hd.main.adapter;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ralrilor.common.videoplayer.ui.VideoView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.GridPicLinearLayout;
import com.prisanex.background.hd.main.adapter.holder.BannerViewHolder;
import com.prisanex.background.hd.main.adapter.holder.DIYViewHolder;
import com.prisanex.background.hd.main.adapter.holder.MainTopViewHolder;
import com.prisanex.background.hd.main.adapter.holder.SimpleTextViewHolder;
import com.prisanex.background.hd.main.player.DynamicWallPaperVideoView;
import com.prisanex.background.hd.main.player.MainPageVideoController;
import com.prisanex.background.hd.main.widget.BottomRecycleView;

import app.storage.prefs.SpUtils;
import app.data.bean.UserInfo;
import app.download.VideoPaths;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.startup.click2.LiveClickListener;
import app.startup.click2.MoreClickListener;
import app.startup.click2.QuietMoreClickListener;
import app.startup.click2.RecommendStatusCallback;
import app.net.ApiUrls;
import app.ui.util.AppUtils;
import app.storage.CategoryItem;
import app.download2.DownloadTask;
import app.download2.StorageUtils;
import app.base.AppContext;
import app.download2.helper.PathUtils;
import app.util.BundleUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home-page list adapter. dataSet may hold String (plain text row), CategoryItem (title row with
 * "more") or MainItem (every other section). The last holder created for the category, banner,
 * DIY, main horizontal and live types is kept in a field, so the getters, lifecycle events and
 * postEvent only ever reach that latest instance, except that destroy releases every live holder.
 */
public class LuckMainRecyclerViewAdapter extends RecyclerView.Adapter implements LifecycleEventObserver {
    /**
     * The caller's list is kept as given and read by position in getItemViewType and
     * onBindViewHolder, so each element's class must match one of the cases handled there.
     */
    private ArrayList dataSet;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other and are a separate numbering from MainItem.type.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_TITLE_MORE = 11;
    private static final int TYPE_TOP_BANNER = 3;
    private static final int TYPE_DIY_TOPPIC = 4;
    private static final int TYPE_RECOMMAND_TOPPIC = 5;
    private static final int TYPE_GIMINI_TOPPIC = 6;
    private static final int TYPE_PARTICULAR_TOPPIC = 7;
    private static final int TYPE_FEATUE = 8;
    private static final int TYPE_LIVE_WALLPAPER = 9;
    private MainTopViewHolder mCategoryViewHolder;
    private HorizontalMainViewHolder mMainViewHolder;
    private DIYViewHolder mDiyViewHolder;
    /**
     * Latest live holder only; resume, pause and getCurrentVideoView act on this one.
     */
    private LiveViewHolder liveHolder;
    /**
     * Grows in onCreateViewHolder and is never trimmed, even when RecyclerView discards a holder,
     * so ON_DESTROY can release every video view this adapter ever created.
     */
    private final ArrayList<LiveViewHolder> liveHolders = new ArrayList<>();
    private BannerViewHolder bannerViewHolder;
    /**
     * Callback for taps on live rows, stored through setClickLiveListener in the public field
     * below.
     */
    public interface ClickLiveListener{
        void onClick(View view);
    }

    public void setClickLiveListener(ClickLiveListener clickLiveListener) {
        this.clickLiveListener = clickLiveListener;
    }

    public ClickLiveListener clickLiveListener;

    /**
     * Null until a category row (MainItem type 6) has had its holder created.
     */
    @Nullable
    public final BottomRecycleView getCurrentBottomRecycleView() {
        return mCategoryViewHolder != null ? mCategoryViewHolder.getCurrentBottomRecycleView() : null;
    }

    /**
     * Returns null until a DIY row has been created, although it is not annotated as nullable.
     */
    public final GridPicLinearLayout getCurrentGridPicLinearLayout() {
        return mDiyViewHolder != null ? mDiyViewHolder.getCurrentGridPicLinearLayout() : null;
    }

    public LuckMainRecyclerViewAdapter(ArrayList list) {
        this.dataSet = list;
    }

    /**
     * Exposes the video view of the most recently created live row, or null if no live row has
     * been created yet.
     */
    @Nullable
    public final VideoView getCurrentVideoView() {
        return liveHolder != null ? liveHolder.videoView : null;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Checks String before CategoryItem and only then casts to MainItem, so an element of any
     * other class throws ClassCastException here.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataSet.get(position) instanceof String) {
            return TYPE_TEXT;
        }
        if (dataSet.get(position) instanceof CategoryItem) {
            return TYPE_TITLE_MORE;
        }
        // A null element fails both instanceof tests, casts to null, skips the switch and ends up
        // as a DIY row.
        MainItem mainItem = (MainItem) dataSet.get(position);
        if (mainItem != null) {
            // MainItem.type to view type, e.g. type 6 gives TYPE_CATEGORY (1) and type 8 gives
            // TYPE_LIVE_WALLPAPER (9); types 1, 7 and any value not listed fall through to DIY.
            switch (mainItem.type) {
                case 0:
                    return TYPE_TOP_BANNER;

                case 2:
                    return TYPE_RECOMMAND_TOPPIC;

                case 3:
                    return TYPE_PARTICULAR_TOPPIC;

                case 4:
                    return TYPE_GIMINI_TOPPIC;

                case 5:
                    return TYPE_FEATUE;

                case 6:
                    return TYPE_CATEGORY;

                case 8:
                    return TYPE_LIVE_WALLPAPER;
            }
        }
        return TYPE_DIY_TOPPIC;
    }

    /**
     * Dispatches on the holder's class rather than on the view type; the final else treats every
     * holder not matched before it as a LiveViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleTextViewHolder) {
            ((SimpleTextViewHolder) holder).getMTv().setText((String) dataSet.get(position));
        } else if (holder instanceof MainTopViewHolder) {
            ((MainTopViewHolder) holder).bindData((MainItem) dataSet.get(position));
        }else if (holder instanceof TitleMoreViewHolder) {
            // Title rows show "more" only when hideMore is false; the title and the "more" text
            // get different listener classes.
            TitleMoreViewHolder titleMoreViewHolder = (TitleMoreViewHolder) holder;
            CategoryItem item = (CategoryItem) dataSet.get(position);
            titleMoreViewHolder.titleText.setText(item.title);
            titleMoreViewHolder.moreText.setVisibility(item.hideMore ? View.GONE : View.VISIBLE);
            if (!item.hideMore){
                titleMoreViewHolder.titleText.setOnClickListener(new MoreClickListener(titleMoreViewHolder, item));
                titleMoreViewHolder.moreText.setOnClickListener(new QuietMoreClickListener(titleMoreViewHolder, item));
            } else {
                // Clearing is needed because holders are recycled: a row that once showed "more"
                // would otherwise keep the old item's listeners.
                titleMoreViewHolder.titleText.setOnClickListener(null);
                titleMoreViewHolder.moreText.setOnClickListener(null);
            }
        }else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindData((MainItem) dataSet.get(position));
        }else if (holder instanceof DIYViewHolder) {
            ((DIYViewHolder) holder).bindData((MainItem) dataSet.get(position));
        }else if (holder instanceof HorizontalMainViewHolder) {
            HorizontalMainViewHolder horizontalMainViewHolder = (HorizontalMainViewHolder) holder;
            MainItem bean = (MainItem) dataSet.get(position);
            // Setup runs once per holder, so decorations are never stacked on rebind. Later binds
            // keep the layout manager and decorations; the adapter is rebuilt from each bean.
            if (!horizontalMainViewHolder.initialized){
                horizontalMainViewHolder.initialized = true;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                horizontalMainViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                horizontalMainViewHolder.recyclerView.addItemDecoration(new CustomDecoration(horizontalMainViewHolder.itemView.getContext(), 0, R.drawable.divider_main_horizontal, 0));
            }
            // Stored so postEvent can read this section's wallpapers and pass the holder to the
            // recommend callback.
            horizontalMainViewHolder.item = bean;
            // Request parameters for the child adapter are built from the bean with the recommend
            // endpoint.
            HashMap<String, Object> map = WallpaperUtils.buildMainItemParams(bean, ApiUrls.recommendUrl);
            MainHorizontalAdatper adatper = new MainHorizontalAdatper(horizontalMainViewHolder.itemView.getContext(), bean, map);
            ///数据绑定
            horizontalMainViewHolder.recyclerView.setAdapter(adatper);

        }else if (holder instanceof GridRecyclerViewHolder) {
            GridRecyclerViewHolder gridRecyclerViewHolder = (GridRecyclerViewHolder) holder;
            MainItem bean = (MainItem) dataSet.get(position);
            if (!gridRecyclerViewHolder.initialized){
                gridRecyclerViewHolder.initialized = true;
                // A GridLayoutManager with span count 2 in horizontal orientation lays out two
                // rows that scroll sideways; the setOrientation call below repeats the orientation
                // already given.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(holder.itemView.getContext(),2, RecyclerView.HORIZONTAL, false);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                gridRecyclerViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                gridRecyclerViewHolder.recyclerView.addItemDecoration(new CustomDecoration(gridRecyclerViewHolder.itemView.getContext(), 0, R.drawable.divider_main_horizontal, 0));
                // Grid sections get an extra 8 dp grid divider on top of the shared horizontal
                // divider.
                gridRecyclerViewHolder.recyclerView.addItemDecoration(new RecycleGridDivider((int)WallpaperUtils.dpToPx( 8), true));
            }
            HashMap<String, Object> map = WallpaperUtils.buildMainItemParams(bean, ApiUrls.recommendUrl);
            PartGridLayoutAdapter adatper = new PartGridLayoutAdapter(gridRecyclerViewHolder.itemView.getContext(), bean, map );
            ///数据绑定
            gridRecyclerViewHolder.recyclerView.setAdapter(adatper);

        } else if (holder instanceof HorizontalRecyclerViewHolder){
            HorizontalRecyclerViewHolder horizontalRecyclerViewHolder = (HorizontalRecyclerViewHolder) holder;
            MainItem bean = (MainItem) dataSet.get(position);
            if (!horizontalRecyclerViewHolder.initialized){
                horizontalRecyclerViewHolder.initialized = true;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                horizontalRecyclerViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                horizontalRecyclerViewHolder.recyclerView.addItemDecoration(new CustomDecoration(horizontalRecyclerViewHolder.itemView.getContext(), 0, R.drawable.divider_main_horizontal, 0));
            }
            // Unlike the other two nested sections, this one passes an empty parameter map to its
            // child adapter.
            HashMap<String, Object> map = new HashMap<>();
            ///数据绑定
            MainHorizontalAdatper adatper = new MainHorizontalAdatper(horizontalRecyclerViewHolder.itemView.getContext(), bean, map );
            horizontalRecyclerViewHolder.recyclerView.setAdapter(adatper);

        } else {
            // All video setup is gated by initialized, so a recycled live holder keeps the player,
            // URL and click listener from the first bean it was bound to.
            LiveViewHolder videoh = (LiveViewHolder) holder;
            MainItem bean = (MainItem) dataSet.get(position);
            if (!videoh.initialized){
                videoh.initialized = true;
                // Only the first wallpaper of the item is used, and nothing is set up unless it
                // has a non-empty videoUrl.
                if (bean != null && bean.itemInfos != null && !bean.itemInfos.isEmpty()) {
                    WallPaperBean picture = bean.itemInfos.get(0);
                    if (picture != null && !TextUtils.isEmpty(picture.videoUrl)) {
                        MainPageVideoController controller = new MainPageVideoController(videoh.itemView.getContext());
                        if (!TextUtils.isEmpty(picture.thumbnail)) {
                            WallpaperUtils.getGlideRequestManager(videoh.itemView.getContext())
                                    .load(picture.thumbnail)
                                    .into(videoh.videoView.getImageThumb());
                        }
                        videoh.videoView.setVideoController(controller);
                        ///原视频地址
                        String url = picture.videoUrl;
                        ///如果有缓存，从缓存读取
                        String localCacheDir = VideoPaths.videoDir;
                        // The preference holds the remote URL whose download fills the "cache"
                        // file; the local file is played only when that URL equals this video's
                        // URL and the file exists.
                        String unfinishedCacheUrl = SpUtils.getStringWithDefault("key_sp_local_cache_url", "");
                        if(!TextUtils.isEmpty(unfinishedCacheUrl) && TextUtils.equals(unfinishedCacheUrl, url) && new File(localCacheDir, "cache").exists()){
                            url = BundleUtils.joinPath(localCacheDir, File.separator, "cache");
                        }else{
                            // Otherwise the remote URL is streamed this time, and the directory is
                            // created so a download can land in it.
                            File localCacheDir1 = new File(localCacheDir);
                            if (!localCacheDir1.exists()){
                                localCacheDir1.mkdirs();
                            }
                            // The cache is refilled only on Wi-Fi; on other networks the video is
                            // just streamed and no download is queued.
                            if(NetworkUtils.isWifiConnected()){
                                File localCacheFile = new File(localCacheDir, "cache");
                                // Both cache files are removed before queueing so the new download
                                // does not meet a file left by an earlier video.
                                if(localCacheFile.exists()){///删除原处缓存文件
                                    localCacheFile.delete();
                                }
                                File localCacheDynamicFile = new File(localCacheDir, "cache_dynamic");
                                if(localCacheDynamicFile.exists()){///删除原处动态缓存文件
                                    localCacheDynamicFile.delete();
                                }
                                Uri uri;
                                // On Android 10+ with scoped storage the target is a FileProvider
                                // content URI for the cache file, falling back to the directory's
                                // file URI if none is built; older or legacy-storage devices
                                // always use the directory's file URI.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){
                                    File cacheFile = new File(localCacheDir, "cache");
                                    Uri targetUri = StorageUtils.buildUri( AppContext.getApp().getPackageName() + ".fileprovider", cacheFile.getAbsolutePath());
                                    uri= targetUri != null ? targetUri : Uri.fromFile(new File(localCacheDir));
                                }else{
                                    uri = Uri.fromFile(new File(localCacheDir));
                                }
                                DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url, uri);//设置Url和路径
                                // The download goes either to internal storage or to a "cache"
                                // subdirectory, depending on how PathUtils classifies that name.
                                if(PathUtils.isInternalPath("cache")){
                                    request.internalStorage = true;//是否存储为内部模式
                                }else{
                                    request.subDir = "cache";//设置子目录
                                }
                                // Short timeout and no resume support; the listener receives the
                                // remote URL.
                                request.timeout = 1000;//超时时间
                                request.resumable = false;//是否支持断点续传
                                request.build().enqueue(new VideoPaths.CacheMoveListener(url));//加入下载队列
                            }
                        }
                        // url is now either the local cache path or the remote URL.
                        videoh.videoView.setUrl(url);
                        videoh.videoView.setPlayRepeatType(2002);
                        videoh.videoView.start();
                        videoh.videoView.setScaleType(1008);
                        // Reads a vertical bias from the text between the first and second '=' of
                        // the remote URL: "...?bias=0.3" splits into two parts and gives 0.3. A
                        // URL such as "...?a=b&c=d" yields "b&c", which fails to parse; the
                        // exception is swallowed and the bias is left unchanged.
                        try {
                            String[] items = picture.videoUrl.split("=");
                            // 确保数组长度至少为2
                            if (items.length >= 2) {
                                float num = Float.parseFloat(items[1]);
                                videoh.videoView.setVerticalBias(num);
                            }
                        }catch (Exception ignored){
                            ignored.toString();
                        }


                        // Playback is always muted; the click listener receives the holder and
                        // reaches the adapter through its adapter field.
                        videoh.videoView.setMute(true);
                        videoh.itemView.setOnClickListener(new LiveClickListener(videoh));
                    }
                }
            }
        }
    }

    /**
     * Every id getItemViewType can return has a branch here, so the trailing null is reached only
     * for other ids. Category, banner, DIY, main horizontal and live holders are stored in fields
     * as they are created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_item_text, parent, false);
            return new SimpleTextViewHolder(inflate);
        } else if (viewType == TYPE_CATEGORY) {
            View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_layout, parent, false);
            mCategoryViewHolder = new MainTopViewHolder(inflate2);
            return mCategoryViewHolder;
        } else if (viewType == TYPE_TITLE_MORE) {
            View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_collection_header_layout, parent, false);
            TitleMoreViewHolder  titleHolder = new TitleMoreViewHolder(inflate2);
            return titleHolder;
        } else if (viewType == TYPE_TOP_BANNER) {
            View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_banner_view, parent, false);
            bannerViewHolder = new BannerViewHolder(inflate3);
            return bannerViewHolder;
        } else if (viewType ==  TYPE_DIY_TOPPIC) {
            View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_wallpaper, parent, false);
            mDiyViewHolder = new DIYViewHolder(inflate4);
            return mDiyViewHolder;
        } else if (viewType == TYPE_RECOMMAND_TOPPIC || viewType == TYPE_GIMINI_TOPPIC ) {
            // The RecyclerView itself is the item view, with 20 dp of bottom padding; its layout
            // manager is attached on first bind.
            RecyclerView rlv = new RecyclerView(parent.getContext());
            rlv.setPadding(0,0,0, (int) WallpaperUtils.dpToPx(20));
            mMainViewHolder = new HorizontalMainViewHolder(rlv);
            return mMainViewHolder;
        } else if (viewType == TYPE_PARTICULAR_TOPPIC){
            RecyclerView rlv = new RecyclerView(parent.getContext());
            rlv.setPadding(0,0,0, (int) WallpaperUtils.dpToPx(20));
            GridRecyclerViewHolder holder = new GridRecyclerViewHolder(rlv);
            return holder;
        }else  if (viewType == TYPE_FEATUE) {
            RecyclerView rlv = new RecyclerView(parent.getContext());
            rlv.setPadding(0,0,0, (int) WallpaperUtils.dpToPx(20));
            HorizontalRecyclerViewHolder holder = new HorizontalRecyclerViewHolder(rlv);
            return holder;
        }else  if (viewType == TYPE_LIVE_WALLPAPER) {
            // Inflated without a parent, so the layout's root gets no layout params from the list
            // at inflation time.
            View inflateVideo = View.inflate(parent.getContext(), R.layout.ex_video_view, null);
            liveHolder = new LiveViewHolder(inflateVideo);
            // Recorded so ON_DESTROY can release this holder's video even after a newer live
            // holder replaces liveHolder.
            liveHolders.add(liveHolder);
            return liveHolder;
        }
        return  null;
    }

    /**
     * Two-row grid section; initialized makes onBindViewHolder attach the layout manager and
     * decorations only on the first bind.
     */
    public class GridRecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public boolean initialized = false;
        public GridRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view must be the RecyclerView created in onCreateViewHolder, which the cast
            // relies on.
            this.recyclerView = (RecyclerView)itemView;
        }
    }

    /**
     * Single-row feature section; same one-time setup flag as the grid holder.
     */
    public class HorizontalRecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public boolean initialized = false;
        public HorizontalRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView)itemView;
        }
    }

    /**
     * Header row for CategoryItem elements; both views are looked up by id in the header layout.
     */
    public class TitleMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView moreText;
        public TitleMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText = (TextView)itemView.findViewById(R.id.tvTitle);
            this.moreText = (TextView)itemView.findViewById(R.id.tvMore);
         }
    }

    /**
     * Holder for recommend and type-4 sections; item is set on each bind and later read by
     * postEvent.
     */
    public class HorizontalMainViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public MainItem item;
        public boolean initialized = false;
        public HorizontalMainViewHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView)itemView;
         }
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        /** The adapter this holder belongs to; its click listeners reach the adapter through it. */
        public final LuckMainRecyclerViewAdapter adapter = LuckMainRecyclerViewAdapter.this;
        public DynamicWallPaperVideoView videoView;
        public boolean initialized = false;
        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the view with this id in the video layout to be a
            // DynamicWallPaperVideoView.
            videoView  = (DynamicWallPaperVideoView) itemView.findViewById(R.id.dwv_video);
        }
    }

    /**
     * Each live row resumes muted playback whenever it scrolls back into the window.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if ( holder instanceof LiveViewHolder && ((LiveViewHolder) holder).videoView != null) {
            ((LiveViewHolder) holder).videoView.start();
            ((LiveViewHolder) holder).videoView.setMute(true);
        }

    }

    /**
     * Pausing here stops off-screen rows from playing; onViewAttachedToWindow starts them again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LiveViewHolder && ((LiveViewHolder) holder).videoView != null) {
            //当Item离开窗口的时候，暂停视频播放
            ((LiveViewHolder) holder).videoView.pause();
        }
    }

    /**
     * Must be registered on a Lifecycle to receive these events. Resume and pause affect only the
     * last-created live and banner holders. The banner only gets resume and pause; every live
     * holder's video is released on destroy.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                if (liveHolder != null && liveHolder.videoView != null){
                    liveHolder.videoView.start();
                    liveHolder.videoView.setMute(true);
                }
                if (bannerViewHolder != null ) bannerViewHolder.onResume();
                break;
            case ON_PAUSE:
                if (liveHolder != null && liveHolder.videoView != null){
                    liveHolder.videoView.pause();
                }
                if (bannerViewHolder != null ) bannerViewHolder.onPause();
                break;
            case ON_DESTROY:
                // Releases every video view created, including those no longer on screen; the list
                // itself is not cleared.
                for (LiveViewHolder live : liveHolders) {
                    if (live != null && live.videoView != null){
                        live.videoView.release();
                    }
                }
                break;
        }
    }

    /**
     * Requests recommend status only when the main section has a non-empty wallpaper list and the
     * user is logged in, using AppConfig.userInfo's token and user id.
     */
    public void postEvent() {
        if (mCategoryViewHolder != null){
            mCategoryViewHolder.postEventBottom();
        }
        if (mMainViewHolder != null && mMainViewHolder.item != null && mMainViewHolder.item.itemInfos != null && !mMainViewHolder.item.itemInfos.isEmpty()
                && AppUtils.isLoggedIn() && mMainViewHolder.item.itemInfos.size() > 0){
            // One slot per wallpaper; slots whose bean is null or has an empty uid stay null, so
            // three items with a missing middle uid give [uidA, null, uidC].
            String[] strings = new String[mMainViewHolder.item.itemInfos.size()];
            for(int index = 0; index < mMainViewHolder.item.itemInfos.size(); ++index) {
                WallPaperBean wallPaper = (WallPaperBean)mMainViewHolder.item.itemInfos.get(index);
                if (wallPaper != null && !TextUtils.isEmpty(wallPaper.uid)) {
                    strings[index] = wallPaper.uid;
                }
            }
            LoginNetHelper loginNetHelper = new LoginNetHelper();
            UserInfo userInfo = AppConfig.userInfo;
            // The callback gets the holder, so the response is applied to the last-created main
            // section.
            loginNetHelper.fetchRecommend(userInfo.accessToken, userInfo.userId, strings,new RecommendStatusCallback(mMainViewHolder));
        }
    }
}

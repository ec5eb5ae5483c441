package com.prisanex.background.hd.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.RefreshFavourite;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.common.ui.LuckyDetailWallpapertLayout;
import com.prisanex.background.hd.credit.view.PurchaseView;
import com.prisanex.background.hd.main.widget.NoScrollViewPager;
import com.prisanex.background.hd.module.adapter.DetailSimilarAdapter;
import com.prisanex.background.hd.module.adapter.DetailWallPaperOperateAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.call.splash.IncomingSplashManager;
import app.data.BaseDbManager;
import app.data.FavouriteManager;
import app.net.ApiUrls;
import app.startup.UserData;
import app.storage.prefs.FetchCallback;
import app.wallpaper.apply.WallpaperUpdateListener;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;
import app.wallpaper.main.ui.module.PageSelectListener;
import app.wallpaper.util2.WallpaperUtils;
import e.a0.a.a.k.repository.WallpaperRepository;
import cycle.add.CycleAddContract;
import cycle.add.CycleAddPresenter;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 壁纸详情页: swipes through the list handed over in UserData, and for the shown wallpaper offers
 * favourite, download, the set-wallpaper sheet (home / lock / both, add to the auto-change
 * playlist, incoming-call screen), the edit (operate) mode of its page, the coin unlock panel for
 * a locked one, and a list of similar wallpapers below.
 */
public class DetailWallPaperActivity extends BaseActivity implements PurchaseView.PurchaseSuccessListener,
        CycleAddContract, WallpaperUpdateListener, CallbackReceiver.DownloadTaskHolder {

    public NoScrollViewPager viewPager;
    public ImageView ivDownloadWallpaper;
    public ImageView ivOperate;
    public LinearLayout mLlOperateBottom;
    public TextView tvSetWallpaper;
    public FrameLayout scrollTopviewId;
    public RecyclerView scrollListviewId;
    public LuckyDetailWallpapertLayout llyDetail;
    public ImageView ivTopLeft;
    public ImageView ivShare;
    public ImageView ivSupport;
    public FrameLayout topBar;
    public SkeletonLoadingView mLoadingView;
    public PurchaseView mPurchaseView;
    public ImageView blackGradientTop;
    public ImageView blackGradientBottom;
    public ImageView ivUpArrow;
    public TextView tvPurchaseTitle;
    public TextView tvPurchaseDesc;
    public ViewStub viewStubNoNetWork;
    public FrameLayout mLayoutSetLoading;
    public ProgressBar mSetLoading;
    public ImageView mIvSetted;
    public FrameLayout flRewardedAd;
    public LinearLayout flSubs;
    public TextView tvDetailAd;
    public LinearLayout mLlSeeAdAndLock;
    public FrameLayout mFlOfferInstall;
    public TextView mTvOfferInstall;
    public ImageView mIvpreviewMark;
    public ImageView mIvPreviewScreen;
    public RelativeLayout mLayoutPreviewHome;
    public RelativeLayout mLayoutPreviewLock;
    public FrameLayout mFlArrow;
    public TextView mTvMaster;

    public final List<WallPaperBean> wallPaperList = new ArrayList<>();
    public HashMap<String, Object> extras = new HashMap<>();
    public int currentPosition;
    public DetailWallPaperOperateAdapter adapter;
    public DetailSimilarAdapter similarAdapter;
    private WallpaperRepository repository;
    private CycleAddPresenter addToCycleChangeDelegate;
    private CallbackReceiver setStaticWallpaperDelegate;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told by LuckyDetailWallpapertLayout how far the similar list has been pulled over the
     * picture: 0 shows the picture, 1 hides it.
     */
    public interface DetailScrollListener extends LuckyDetailWallpapertLayout.ScrollerListener {
        void percent(float percent, int scrollY);

        void onScrolled(boolean topHidden);
    }

    @Override
    public boolean enableButterKnifeBind() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_wallpaper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new WallpaperRepository();
        addToCycleChangeDelegate = new CycleAddPresenter(getSupportFragmentManager());
        setStaticWallpaperDelegate = new CallbackReceiver(this, this, this);
        UserData data = UserData.Holder.INSTANCE;
        if (data.wallpapers != null) {
            wallPaperList.addAll(data.wallpapers);
        }
        if (data.extras != null) {
            extras = new HashMap<>(data.extras);
        }
        currentPosition = getIntent().getIntExtra("key_wallPaper_postion", 0);
        if (currentPosition < 0 || currentPosition >= wallPaperList.size()) {
            currentPosition = 0;
        }
        adapter = new DetailWallPaperOperateAdapter(this, getSupportFragmentManager(), wallPaperList,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setSelectPageListener(new PageSelectListener(this));
        adapter.setWallPaperPicClickListener(v -> toggleBars());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                refreshCurrent();
                loadSimilar();
            }
        });
        viewPager.setCurrentItem(currentPosition, false);
        mPurchaseView.setOnPurchaseSuccessListener(this);
        llyDetail.scrollerListener = new DetailScrollListener() {
            @Override
            public void percent(float percent, int scrollY) {
                topBar.setAlpha(1 - percent);
                mLlOperateBottom.setAlpha(1 - percent);
            }

            @Override
            public void onScrolled(boolean topHidden) {
                ivUpArrow.setRotation(topHidden ? 180 : 0);
            }
        };
        similarAdapter = new DetailSimilarAdapter();
        scrollListviewId.setLayoutManager(new GridLayoutManager(this, 3));
        scrollListviewId.setAdapter(similarAdapter);
        similarAdapter.setOnItemClickListener((a, view, position) -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("key_wallPaper_postion", position);
            finish();
            WallpaperUtils.startDetailActivity(this, params, new ArrayList<>(similarAdapter.getData()), false, null, false);
        });
        refreshCurrent();
        loadSimilar();
    }

    public WallPaperBean getCurrentBean() {
        return wallPaperList.isEmpty() ? null : wallPaperList.get(currentPosition);
    }

    /** Called by the adapter as a page is made; only the shown page refreshes the bars. */
    public void refreshIfCurrent(int position, WallPaperBean bean) {
        if (position == currentPosition) {
            refreshCurrent();
        }
    }

    /** The shown page has fetched its details (price, tags). */
    public void onDataRefreshed() {
        refreshCurrent();
    }

    private void refreshCurrent() {
        WallPaperBean bean = getCurrentBean();
        if (bean == null) {
            return;
        }
        bean.isCollection = WallpaperUtils.isFavouriteWallpaper(bean);
        ivSupport.setImageResource(bean.isCollection ? R.drawable.ic_has_favourite : R.drawable.ic_favourite_white);
        mPurchaseView.setPurchaseDetail(bean);
        boolean locked = mPurchaseView.getVisibility() == View.VISIBLE;
        mLlOperateBottom.setVisibility(locked ? View.GONE : View.VISIBLE);
        mIvSetted.setVisibility(View.GONE);
    }

    private void toggleBars() {
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        topBar.setVisibility(visibility);
        mLlOperateBottom.setVisibility(visibility);
    }

    private void loadSimilar() {
        WallPaperBean bean = getCurrentBean();
        if (bean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("size", 12);
        params.put("kind", "wallpaper");
        params.put("itemId", bean.uid);
        params.put("key_wallPaper_url", ApiUrls.similarUrl);
        String uid = bean.uid;
        repository.searchWallpapers(params, new ResultCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(Call<SearchResultResponse> call, Response<SearchResultResponse> response) {
                WallPaperBean shown = getCurrentBean();
                if (!isAlive() || shown == null || !uid.equals(shown.uid)) {
                    return;
                }
                List<WallPaperBean> items = new ArrayList<>();
                SearchResultResponse body = response.body();
                if (body != null && body.data != null && body.data.list != null && !body.data.list.isEmpty()
                        && body.data.list.get(0) != null && body.data.list.get(0).itemInfos != null) {
                    items.addAll(body.data.list.get(0).itemInfos);
                }
                similarAdapter.setNewData(items);
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable t) {
                WallPaperBean shown = getCurrentBean();
                if (isAlive() && shown != null && uid.equals(shown.uid)) {
                    similarAdapter.setNewData(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        WallPaperBean bean = getCurrentBean();
        if (v == ivTopLeft) {
            finish();
        } else if (bean == null) {
            return;
        } else if (v == ivSupport) {
            toggleFavourite(bean);
        } else if (v == ivDownloadWallpaper) {
            download(bean, -1);
        } else if (v == tvSetWallpaper) {
            setStaticWallpaperDelegate.setStaticWallpaper();
        } else if (v == ivOperate) {
            DetailWallPaperOperateFragment2 fragment = currentFragment();
            if (fragment != null && fragment.getOriginalBitmap() != null) {
                topBar.setVisibility(View.GONE);
                mLlOperateBottom.setVisibility(View.GONE);
                viewPager.setNoScroll(true);
                fragment.enterOperateMode();
            }
        } else if (v == ivShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, bean.wallpaper != null && bean.wallpaper.image != null ? bean.wallpaper.image.url : bean.uid);
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    private DetailWallPaperOperateFragment2 currentFragment() {
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }
        return (DetailWallPaperOperateFragment2) adapter.getItem(currentPosition);
    }

    private void toggleFavourite(WallPaperBean bean) {
        boolean wasCollected = bean.isCollection;
        FavouriteManager.getInstance().syncCollection(bean, 0, wasCollected, new BaseDbManager.ResultCallback() {
            @Override
            public void onResult(boolean ok, String error) {
                mainHandler.post(() -> {
                    if (ok) {
                        bean.isCollection = !wasCollected;
                        EventBus.getDefault().post(new RefreshFavourite(0));
                    }
                    if (isAlive() && bean == getCurrentBean()) {
                        ivSupport.setImageResource(bean.isCollection ? R.drawable.ic_has_favourite : R.drawable.ic_favourite_white);
                    }
                });
            }
        }, null);
    }

    /**
     * Saves the wallpaper to the download folder; with a screen type of 0, 1 or 2 the saved image
     * is then set through WallpaperManager.
     */
    private void download(WallPaperBean bean, int screenType) {
        mLayoutSetLoading.setVisibility(View.VISIBLE);
        WallpaperUtils.fetchWallpaperFile(bean, new FetchCallback() {
            @Override
            public void onSuccess(String path) {
                if (screenType < 0) {
                    onFinished(true, false);
                    return;
                }
                if (executor.isShutdown()) {
                    return;
                }
                executor.execute(() -> {
                    boolean ok;
                    try {
                        Bitmap bitmap = loadSaved(path);
                        app.storage.prefs.WallpaperUtils.setWallpaper(bitmap, screenType);
                        ok = true;
                    } catch (Exception e) {
                        ok = false;
                    }
                    boolean result = ok;
                    mainHandler.post(() -> onFinished(result, true));
                });
            }

            @Override
            public void onFailure() {
                onFinished(false, screenType >= 0);
            }
        });
    }

    private Bitmap loadSaved(String path) throws Exception {
        if (path.startsWith("content")) {
            try (java.io.InputStream in = getContentResolver().openInputStream(android.net.Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    private void onFinished(boolean ok, boolean setWallpaper) {
        if (!isAlive()) {
            return;
        }
        mLayoutSetLoading.setVisibility(View.GONE);
        if (!ok) {
            Toast.makeText(this, setWallpaper ? R.string.detail_set_failed : R.string.tips_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (setWallpaper) {
            mIvSetted.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, setWallpaper ? R.string.detail_set_done : R.string.detail_download_done, Toast.LENGTH_SHORT).show();
        DownloadResultActivity.launchActivity(this, 0, !setWallpaper);
    }

    /** A screen row of the set-wallpaper sheet: 0 home, 1 lock, 2 both. */
    @Override
    public void setWallPaper(int fromType) {
        WallPaperBean bean = getCurrentBean();
        if (bean != null) {
            download(bean, fromType);
        }
    }

    /** The saved picture becomes the incoming-call screen (its permissions asked first). */
    @Override
    public void setAsIncomingSplash() {
        WallPaperBean bean = getCurrentBean();
        if (bean == null) {
            return;
        }
        WallpaperUtils.fetchWallpaperFile(bean, new FetchCallback() {
            @Override
            public void onSuccess(String path) {
                if (!isAlive()) {
                    return;
                }
                if (WallpaperUtils.hasRequiredPermissions(false)) {
                    IncomingSplashManager.InstanceHolder.instance.showIncomingSplash(path, () -> {
                    });
                } else {
                    IncomingCallCheckPermissionActivity.launch(DetailWallPaperActivity.this, true, path);
                }
            }

            @Override
            public void onFailure() {
                onFinished(false, false);
            }
        });
    }

    @Override
    public FragmentManager getIFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public WallPaperBean getCurrentDetailWallpaper() {
        return getCurrentBean();
    }

    /** Downloaded on the way to the playlist. */
    @Override
    public void downFirst() {
        if (isAlive()) {
            Toast.makeText(this, R.string.detail_download_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkIsAddedCycleChangeList(WallPaperBean bean, CycleAddContract.CheckResultCallback callback) {
        addToCycleChangeDelegate.checkIsAddedCycleChangeList(bean, callback);
    }

    @Override
    public void onAddClicked(WallPaperBean bean, CycleAddContract.AddClickCallback callback) {
        addToCycleChangeDelegate.onAddClicked(bean, callback);
    }

    /** The operate fragment has left edit mode: the bars come back. */
    public void setQuitOperateMode() {
        topBar.setVisibility(View.VISIBLE);
        mLlOperateBottom.setVisibility(View.VISIBLE);
    }

    /** Edit mode is over for good: swiping between wallpapers is allowed again. */
    public void onOperateRealQuit() {
        viewPager.setNoScroll(false);
        refreshCurrent();
    }

    @Override
    public void purchaseSuccess() {
        WallPaperBean bean = getCurrentBean();
        if (bean != null) {
            bean.isPurchase = true;
        }
        refreshCurrent();
    }

    /** The unlock panel shows (or hides) the purchase title over the picture. */
    public void showPanel(boolean show, boolean animate) {
        int visibility = show ? View.VISIBLE : View.GONE;
        tvPurchaseTitle.setVisibility(visibility);
        tvPurchaseDesc.setVisibility(visibility);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (repository != null) {
            repository.cancelRequests();
        }
        if (adapter != null) {
            adapter.onHostDestroy();
        }
        executor.shutdown();
    }
}

/*
 * Shows 4D wallpapers in a RecyclerView, filled from WallpaperCache under the key passed to
 * launch, and pages more entries in as the user scrolls. getIntentData reads the launch extras and
 * seeds loadMoreParams from the cached paging state. initRecyclerview then builds either the
 * remote or the local adapter, each with its own Wallpaper4DListLoader. Each load-more request
 * goes through onRemoteLoadMore or onLocalLoadMore, which append the results and pass the returned
 * params to checkLoadMoreFlag, so after each successful page loadMoreParams holds the position for
 * the next one. The shared fromType decides which paging keys are read and written.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.Preview4DLocalWallpaperAdapter;
import com.prisanex.background.hd._4d.ui.adapter.Preview4DWallpaperAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.cache.WallpaperCache;
import app.data.bean.PersonalizedPaper;
import app.wallpaper.common.core.loader.base.Wallpaper4DLoader;
import app.wallpaper.common.core.loader.base.impl.Wallpaper4DListLoader;
import app.ui.util.AppUtils;
import app.search.footer.LoadMoreView2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallpaper4DPreviewListActivity extends Wallpaper4DPreviewActivity {

    private static final String TAG = Wallpaper4DPreviewListActivity.class.getSimpleName();

    /**
     * Copies the paging state returned by a loader into loadMoreParams for the next request. The
     * keys depend on fromType: 1, 2 and 3 use flagId, 0 uses maxCursor and minCursor, 4 uses
     * index, and any other value leaves the params unchanged. A flagId of "end" also ends paging
     * on whichever adapter exists, even when the page just loaded was non-empty.
     */
    private void checkLoadMoreFlag(Map<String, String> params) {
        if (fromType == 1 || fromType == 2 || fromType == 3) {
            String refreshFId = params.get("flagId");
            loadMoreParams.put("flagId", refreshFId);
            if (TextUtils.equals(refreshFId, "end")) {
                if (preview4DLocalWallpaperAdapter != null) {
                    preview4DLocalWallpaperAdapter.loadMoreEnd();
                } else if (preview4DWallpaperAdapter != null) {
                    preview4DWallpaperAdapter.loadMoreEnd();
                }
            }
        } else if (fromType == 0) {
            loadMoreParams.put("maxCursor", params.get("maxCursor"));
            loadMoreParams.put("minCursor", params.get("minCursor"));
        } else if (fromType == 4) {
            //取的是 index
            loadMoreParams.put("index", params.get("index"));
        }
    }

    /**
     * position is the item to scroll to, valueKey selects the cached list in WallpaperCache,
     * remote picks the WallPaperBean adapter over the PersonalizedPaper one, and fromType selects
     * the paging keys. Starting an activity from an Application context requires
     * FLAG_ACTIVITY_NEW_TASK, because there is no calling task to join.
     */
    public static void launch(Context context, int position, String valueKey, boolean remote, int fromType) {
        Intent intent = new Intent(context, Wallpaper4DPreviewListActivity.class);
        intent.putExtra("KEY_POS", position);
        intent.putExtra("KEY_VALUE_KEY", valueKey);
        intent.putExtra("KEY_REMOTE", remote);
        intent.putExtra("KEY_FROM", fromType);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requests the next local page with the current loadMoreParams. A non-empty result is appended
     * and the footer reset, while an empty one ends paging. Both success cases then run
     * checkLoadMoreFlag. A failure leaves loadMoreParams unchanged, so a retry asks for the same
     * page.
     */
    private void onLocalLoadMore() {
        wallpaper4DLocalLoadMore.load(loadMoreParams, new Wallpaper4DLoader.LoadCallback<PersonalizedPaper>() {
            @Override
            public void onLoadFail() {
                if (preview4DLocalWallpaperAdapter != null) {
                    preview4DLocalWallpaperAdapter.loadMoreFail();
                }
            }

            @Override
            public void onLoadSuccess(List<PersonalizedPaper> personalizedPapers, Map<String, String> params) {
                if (preview4DLocalWallpaperAdapter != null) {
                    if (personalizedPapers.size() > 0) {
                        preview4DLocalWallpaperAdapter.addData(personalizedPapers);
                        preview4DLocalWallpaperAdapter.loadMoreComplete();
                    } else {
                        preview4DLocalWallpaperAdapter.loadMoreEnd();
                    }
                    checkLoadMoreFlag(params);
                }
            }
        });
    }

    /**
     * Remote counterpart of onLocalLoadMore, with the same flow applied to WallPaperBean items and
     * preview4DWallpaperAdapter.
     */
    private void onRemoteLoadMore() {
        wallpaper4DLoadMore.load(loadMoreParams, new Wallpaper4DLoader.LoadCallback<WallPaperBean>() {
            @Override
            public void onLoadFail() {
                if (preview4DWallpaperAdapter != null) {
                    preview4DWallpaperAdapter.loadMoreFail();
                }
            }

            @Override
            public void onLoadSuccess(List<WallPaperBean> personalizedPapers, Map<String, String> params) {
                if (preview4DWallpaperAdapter != null) {
                    if (personalizedPapers.size() > 0) {
                        preview4DWallpaperAdapter.addData(personalizedPapers);
                        preview4DWallpaperAdapter.loadMoreComplete();
                    } else {
                        preview4DWallpaperAdapter.loadMoreEnd();
                    }
                    checkLoadMoreFlag(params);
                }
            }
        });
    }

    /**
     * super runs first, so the extras read here override anything it set. mValueKey must be read
     * before the KEY_FROM block, because the cached paging map is looked up by it. Example:
     * fromType 0 with a cached map holding maxCursor and minCursor copies both, so the first
     * load-more request starts from those cursors. A missing map, or a fromType outside 0 to 4,
     * seeds nothing.
     */
    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        if (loadMoreParams == null) {
            loadMoreParams = new HashMap<>();
        }
        if (intent.hasExtra("KEY_POS")) {
            mCurrentPos = intent.getIntExtra("KEY_POS", 0);
        }
        if (intent.hasExtra("KEY_VALUE_KEY")) {
            mValueKey = intent.getStringExtra("KEY_VALUE_KEY");
        }
        if (intent.hasExtra("KEY_REMOTE")) {
            remote = intent.getBooleanExtra("KEY_REMOTE", true);
        }
        if (intent.hasExtra("KEY_FROM")) {
            fromType = intent.getIntExtra("KEY_FROM", 0);
            HashMap<String, HashMap<String, Object>> params = WallpaperCache.params;
            if (params != null) {
                HashMap<String, Object> map = params.get(mValueKey);
                if (map != null && (fromType == 0)) {
                    loadMoreParams.put("maxCursor", (String) map.get("maxCursor"));
                    loadMoreParams.put("minCursor", (String) map.get("minCursor"));
                } else if (map != null && (fromType == 1 || fromType == 2 || fromType == 3)) {
                    loadMoreParams.put("flagId", (String) map.get("flagId"));
                } else if (map != null && (fromType == 4)) {
                    loadMoreParams.put("index", (String) map.get("index"));
                }
            }
        }
    }

    /**
     * Builds the adapter that matches remote, fills it from WallpaperCache under mValueKey, and
     * creates the loader used for paging. setLoadMoreView must run before any item view is
     * created, because getItemView in AbsPreview4DAdapter reads the stored footer view.
     */
    @Override
    public void initRecyclerview() {
        if (remote) {
            preview4DWallpaperAdapter = new Preview4DWallpaperAdapter(editPublish, showReport, showMenuPublish);
            preview4DWallpaperAdapter.setEnableLoadMore(true);
            preview4DWallpaperAdapter.setLoadMoreView(new LoadMoreView2(true));
            preview4DWallpaperAdapter.bindToRecyclerView(mRecycleList);
            // Load-more is requested once binding reaches the last two items.
            preview4DWallpaperAdapter.setPreLoadNumber(2);
            preview4DWallpaperAdapter.setNewData(WallpaperCache.wallpapers.get(mValueKey));
            preview4DWallpaperAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onRemoteLoadMore();
                }
            }, mRecycleList);
            preview4DWallpaperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.comment_iv) {
                        WallPaperBean wallpaper = (WallPaperBean) adapter.getData().get(position);
                        if (wallpaper == null) {
                            return;
                        }
                        openCommentByUid(adapter, position, wallpaper, null, "actionOpenComment");
                    } else if (view.getId() == R.id.llReport) {
                        // When this returns true the report runs at once; the 901 request code
                        // matches the check in onActivityResult.
                        if (AppUtils.requireLoginForResult(Wallpaper4DPreviewListActivity.this, 901, "report")) {
                            doReportAction(position);
                        }
                    } else if (view.getId() == R.id.llCancel) {
                        publishWorks(position);
                    }
                }
            });
            // The loader gets the same fromType that decides the paging keys in checkLoadMoreFlag.
            wallpaper4DLoadMore = new Wallpaper4DListLoader<>(fromType);
        } else {
            preview4DLocalWallpaperAdapter = new Preview4DLocalWallpaperAdapter();
            preview4DLocalWallpaperAdapter.setLoadMoreView(new LoadMoreView2(true));
            preview4DLocalWallpaperAdapter.setEnableLoadMore(false);
            preview4DLocalWallpaperAdapter.bindToRecyclerView(mRecycleList);
            List<PersonalizedPaper> personalizedPapers = WallpaperCache.items.get(mValueKey);
            preview4DLocalWallpaperAdapter.setNewData(personalizedPapers);
            preview4DLocalWallpaperAdapter.setPreLoadNumber(2);
            preview4DLocalWallpaperAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLocalLoadMore();
                }
            }, mRecycleList);
            wallpaper4DLocalLoadMore = new Wallpaper4DListLoader<>(fromType);
        }
        // Position 0 needs no scroll. postDelayLoadData then starts the current holder 500 ms
        // later, once the scroll has been laid out.
        if (mCurrentPos > 0) {
            mRecycleList.scrollToPosition(mCurrentPos);
        }
        if (preview4DWallpaperAdapter != null) {
            preview4DWallpaperAdapter.postDelayLoadData(mCurrentPos);
        } else if (preview4DLocalWallpaperAdapter != null) {
            preview4DLocalWallpaperAdapter.postDelayLoadData(mCurrentPos);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Request 901 comes from the report button's login check. Result code 200 runs the report with
     * position -1 rather than the clicked position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 901) {
            if (resultCode == 200) {
                doReportAction(-1);
            }
        }
    }
}

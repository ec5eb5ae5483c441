/*
 * Shows the user's imported videos as a three-column grid and opens the local preview when one is
 * tapped. On resume, if AppConfig.autoPlay is set, refreshData queries history records on an IO
 * thread, saves a missing thumbnail for each, then on the main thread fills the adapter, toggles
 * the empty view and resets the flag. An ImportVideoEvent prepends one record unless its uid is
 * already listed. Tapping the import text and the adapter's select callback both open the parent
 * HomePageFragment's import dialog.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.ImportVideoEvent;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.livewallpaper.ui.adapter.CustomVideoListAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.dialog.WLoadingDialog;

import app.base.AppContext;
import app.data.bean.DataRecord;
import app.cache.WallpaperCache;
import app.data.bean.PaperDownloadInfo;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import app.startup.AppConfig;
import app.data.HistoryManager;
import app.ui.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.greendao.query.QueryBuilder;

public class LiveWallpaperCustomFragment extends BaseMaxLifeStartLazyFragment {

    @BindView(R.id.recycle_list)
    public RecyclerView mRecycleList;
    @BindView(R.id.ll_no_data)
    public LinearLayout mllNoData;
    @BindView(R.id.tv_import)
    public TextView mTvImport;

    /**
     * Holds the rows shown in the grid; refreshData replaces its data and onDataChangeEventComing
     * prepends to it.
     */
    public CustomVideoListAdapter customVideoListAdapter;
    private WLoadingDialog wLoadingDialog;
    /**
     * Attached at most once by addDataObserver and removed in onDestroyView; null means none is
     * registered.
     */
    private RecyclerView.AdapterDataObserver observer;

    /**
     * The argument Bundle is empty and no arguments are read back in this class.
     */
    public static LiveWallpaperCustomFragment newInstance() {
        Bundle args = new Bundle();
        LiveWallpaperCustomFragment fragment = new LiveWallpaperCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return 2131493037;
    }

    @Override
    public void startLoadData() {
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View view) {
        wLoadingDialog = new WLoadingDialog(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Caching span indexes saves recomputing each item's column when the grid scrolls.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        mRecycleList.setLayoutManager(layoutManager);
        // Spacing between cells is 9dp converted to pixels.
        mRecycleList.addItemDecoration(new RecycleGridDivider((int) WallpaperUtils.dpToPx(9), false));
        customVideoListAdapter = new CustomVideoListAdapter(getContext());
        customVideoListAdapter.setItemClickListener(new CustomVideoListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // The imported videos open in the local preview, starting at the tapped one.
                String key = String.valueOf(System.currentTimeMillis());
                // The whole current list goes through WallpaperCache under a timestamp key, so the
                // activity receives only the position and that key.
                WallpaperCache.wallpapers.put(key, customVideoListAdapter.getData());
                LiveVideoActivity.launch(getContext(), pos, key, LiveVideoActivity.TYPE_LOCAL);
            }
        });
        customVideoListAdapter.setSelectListener(new CustomVideoListAdapter.OnSelectListener() {
            @Override
            public void onSelect() {
                // Outside a HomePageFragment the select callback does nothing.
                if (getParentFragment() instanceof HomePageFragment) {
                    ((HomePageFragment) getParentFragment()).showImportDialog();
                }
            }
        });
        mRecycleList.setAdapter(customVideoListAdapter);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // The import text is the only view handled here; as in the select callback, nothing
        // happens when the parent is not a HomePageFragment.
        if (v.getId() == R.id.tv_import) {
            if (getParentFragment() instanceof HomePageFragment) {
                ((HomePageFragment) getParentFragment()).showImportDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while autoPlay is true; onSuccess sets it false so later resumes skip the
        // query, and onFail sets it true so the next resume retries.
        if (AppConfig.autoPlay) {
            refreshData();
        }
    }

    private void refreshData() {
        // Shown on the main thread here and dismissed in both onSuccess and onFail.
        wLoadingDialog.show();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object o) {
                // This cast matches the ArrayList<WallPaperBean> returned by doInBackground() below.
                List<WallPaperBean> wallPaperBeans = (List<WallPaperBean>) o;
                wLoadingDialog.dismiss();
                // On an empty result the adapter keeps its previous data and only the empty view
                // is shown.
                if (wallPaperBeans.size() > 0) {
                    mllNoData.setVisibility(View.GONE);
                    customVideoListAdapter.setNewData(wallPaperBeans);
                    // Called after every non-empty load, but registers the observer only the first
                    // time.
                    addDataObserver();
                } else {
                    mllNoData.setVisibility(View.VISIBLE);
                }
                AppConfig.autoPlay = false;
            }

            @Override
            public void onFail(Throwable e) {
                wLoadingDialog.dismiss();
                mllNoData.setVisibility(View.VISIBLE);

                AppConfig.autoPlay = true;
                WallpaperUtils.reportLaunchEvent(e.getMessage());
                WallpaperUtils.reportCrash(e);
            }

            @Override
            public Object doInBackground() throws Throwable {
                HistoryManager instance = HistoryManager.getInstance();
                QueryBuilder<DataRecord> builder = instance.newQuery(false);
                // Keeps records whose WallPaperType is 1 and ResourceType is 1 or more, newest
                // TimeStamp first.
                builder.where(HistoryWallPaperDao.Properties.WallPaperType.eq(1), HistoryWallPaperDao.Properties.ResourceType.ge(1));
                builder.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
                List<DataRecord> d = instance.filterValid(builder.build().list());
                List<WallPaperBean> result = new ArrayList<>();
                for (DataRecord dataRecord : d) {
                    PaperDownloadInfo extra = dataRecord.getDetail();
                    // records with a detail are listed only for type 2
                    if (extra != null && extra.width != 2) {
                        continue;
                    }
                    // Runs on the IO thread because it may decode a video frame and write a JPEG
                    // file.
                    generateThumbnail(extra, dataRecord);
                    result.add(HistoryManager.toBean(dataRecord));
                }
                return result;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEventComing(ImportVideoEvent d) {
        // The adapter list is copied on the main thread, so the background duplicate check reads a
        // snapshot, not the live list.
        final List<WallPaperBean> datas = new ArrayList<>(customVideoListAdapter.getData());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object o) {
                Pair<Boolean, WallPaperBean> result = (Pair<Boolean, WallPaperBean>) o;
                // The result is null when the event has no historyWallPaper, and first is false
                // for a uid already listed; either way nothing is added.
                if (result != null && result.first && result.second != null) {
                    customVideoListAdapter.addData(0, result.second);
                    mllNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public Object doInBackground() throws Throwable {
                if (d != null && d.historyWallPaper != null) {
                    PaperDownloadInfo extra = d.historyWallPaper.cachedDetail;
                    boolean needUpdate = true;
                    // Duplicates are found by uid; for example, a listed uid "a" and an event uid
                    // "a" give needUpdate false, so no thumbnail is made and onSuccess adds
                    // nothing.
                    for (WallPaperBean data : datas) {
                        if (TextUtils.equals(data.uid, d.historyWallPaper.uid)) {
                            needUpdate = false;
                            break;
                        }
                    }
                    if (needUpdate) {
                        generateThumbnail(extra, d.historyWallPaper);
                    }
                    // The bean is built even for a duplicate; the Boolean in the Pair decides
                    // whether it is used.
                    WallPaperBean result = HistoryManager.toBean(d.historyWallPaper);
                    return Pair.create(needUpdate, result);
                }
                return null;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Bitmap getBitmapFromContentResolver(DataRecord dataRecord, Bitmap frame) {
        try {
            // The requested size is half the screen in each direction, so a 1080x2340 screen asks
            // for 540x1170.
            frame = AppContext.getApplicationContext().getContentResolver().loadThumbnail(Uri.parse(dataRecord.remoteUid), new Size(AppContext.getScreenWidth() / 2, AppContext.getScreenHeight() / 2), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame;
    }

    private void generateThumbnail(PaperDownloadInfo extra, DataRecord dataRecord) {
        // tags holding a path means a thumbnail was already saved, and a thumbnail url needs none.
        // Either way no frame is extracted again.
        if (!TextUtils.isEmpty(dataRecord.tags) || (extra != null && !TextUtils.isEmpty(extra.thumbnail))) {
            return;
        }
        Bitmap frame = null;
        if (!TextUtils.isEmpty(dataRecord.remoteUid)) {
            // Content URIs on Android 10 and later go through the ContentResolver; any other
            // non-empty remoteUid goes to extractVideoFrame.
            if (dataRecord.remoteUid.startsWith("content") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                frame = getBitmapFromContentResolver(dataRecord, frame);
            } else {
                frame = AppUtils.extractVideoFrame(dataRecord.remoteUid);
            }
        } else if (dataRecord.getDetail() != null && !TextUtils.isEmpty(dataRecord.getDetail().path) && !WallpaperUtils.isOutsideAppStorage(dataRecord.getDetail().path)) {
            frame = AppUtils.extractVideoFrame(dataRecord.getDetail().path);
        } else if (dataRecord.getDetail() != null && !TextUtils.isEmpty(dataRecord.getDetail().uriStr)) {
            Uri uri = Uri.parse(dataRecord.getDetail().uriStr);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(AppContext.getApplicationContext(), uri);
                // Without a time argument the retriever picks the frame itself.
                frame = mediaMetadataRetriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs in finally so the retriever is released even when setDataSource throws.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file name is the current time in milliseconds, under a thumbnail folder in
        // AppConfig.downloadPath.
        String file = AppConfig.downloadPath + File.separator + "thumbnail/" + System.currentTimeMillis() + ".jpg";
        // Reached even when no branch produced a frame; only a true result from saveBitmap updates
        // the record.
        boolean ret = AppContext.saveBitmap(frame, file, Bitmap.CompressFormat.JPEG);
        if (ret) {
            // Storing the path in tags makes the early return fire next time, so the frame is not
            // extracted again.
            dataRecord.tags = file;
            HistoryManager.getInstance().save(dataRecord);
        }
    }

    private void addDataObserver() {
        if (observer == null) {
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Only full-change notifications are watched, and they can show the empty view
                    // but never hide it.
                    if (customVideoListAdapter.getData().size() == 0) {
                        mllNoData.setVisibility(View.VISIBLE);
                    }
                }
            };
            customVideoListAdapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and nulling lets a recreated view register a fresh observer through
        // addDataObserver.
        if (observer != null) {
            customVideoListAdapter.unregisterAdapterDataObserver(observer);
            observer = null;
        }
    }
}

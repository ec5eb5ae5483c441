/*
 * Lists local videos from MediaStore in a three-column grid so the user can import one as a live
 * wallpaper. launch passes a type through the intent. Only TYPE_GET_ALL_LOCAL, which is also the
 * default, sets the title and starts getAllVideo. That method queries on a background thread and
 * skips files that are missing, not ready, or already in the video history. Tapping an item saves
 * a DataRecord to HistoryManager, caches the adapter's whole list in WallpaperCache, opens
 * LiveVideoActivity at the tapped position and posts an ImportVideoEvent.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.Video;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.ImportVideoEvent;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.livewallpaper.ui.adapter.ImportLocalVideoListAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;

import app.cache.WallpaperCache;
import app.storage.prefs.AnalyticsEvents;
import app.data.HistoryManager;
import app.data.bean.AppConfig;
import app.data.bean.DataRecord;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.UserInfo;
import app.dialog.CustomToast;
import org.greenrobot.eventbus.EventBus;
import app.base.AppContext;
import app.download2.StorageUtils;
import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;

import java.io.File;
import java.util.ArrayList;

public class ImportVideoActivity extends BaseBusinessActivity2 {
    /**
     * Also used as the default when the intent carries no type extra.
     */
    public static final int TYPE_GET_ALL_LOCAL = 111;
    private static final String TAG = ImportVideoActivity.class.getSimpleName();
    private static final String KEY_TYPE = "key_type";
    private GridLayoutManager gridLayoutManager;
    private ImportLocalVideoListAdapter importLocalVideoListAdapter;
    private int type;
    private ContentResolver mContentResolver;
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_detail)
    public RecyclerView rvDetail;
    @BindView(R.id.vs_no_data)
    public ViewStub viewStubNoData;
    private View noDataView;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ImportVideoActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        type = intent.getIntExtra(KEY_TYPE, TYPE_GET_ALL_LOCAL);
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_plus_tag;
    }

    @Override
    public void initView() {
        super.initView();
        changeDarkStatusIcons(true);
        mContentResolver = this.getContentResolver();
        // Three columns. Span index caching is enabled on the default span lookup.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        rvDetail.setLayoutManager(gridLayoutManager);
        rvDetail.addItemDecoration(new RecycleGridDivider((int) WallpaperUtils.dpToPx(9), false));
        importLocalVideoListAdapter = new ImportLocalVideoListAdapter();
        // Load-more is off because getAllVideo delivers the whole list at once.
        importLocalVideoListAdapter.setEnableLoadMore(false);
        importLocalVideoListAdapter.bindToRecyclerView(rvDetail);
        importLocalVideoListAdapter.setOnItemClickListener((adapter, view, position) -> {
            insertAsync(adapter, position);
        });
        // Any other type leaves the title unset and the list empty.
        if (type == TYPE_GET_ALL_LOCAL) {
            tvTitle.setText(R.string.import_video);
            getAllVideo();
        }
    }

    /**
     * The binding's fl_back listener calls this method. The back action itself is handled in
     * onIntervalClick.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View v) {
        if (v.getId() == R.id.fl_back) {
            this.finish();
        }
    }

    /**
     * Scans every external video and builds one dynamic WallPaperBean per usable file. The adapter
     * and the no-data view are updated only in onSuccess, on the callback side.
     */
    private void getAllVideo() {
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                ArrayList<WallPaperBean> arrayList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // The volume name column is only queried outside legacy storage
                    if (StorageUtils.isLegacyStorage())
                        cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE,
                                        MediaStore.Video.Media._ID}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    else
                        cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE,
                                        MediaStore.Video.Media._ID, MediaStore.Video.Media.VOLUME_NAME}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    // The history is read once, before the loop, and every row is checked against
                    // it.
                    ArrayList<DataRecord> remoteList = HistoryManager.getInstance().getVideoHistory();
                    // Rows arrive newest first, because the query sorts by modification date in
                    // descending order.
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        File file = new File(path);
                        if (WallpaperUtils.isLocalFileExists(path) && WallpaperUtils.isLocalFileReady(path) && !isRemoteDownloadData(file, remoteList)) {
                            WallPaperBean bean = new WallPaperBean();
                            // The uid is a digest of the path, so the same file gets the same uid
                            // on every scan.
                            bean.uid = AppContext.digest(file.getPath());
                            bean.path = file.getPath();
                            bean.title = file.getName();
                            PaperDownloadInfo detailItem = new PaperDownloadInfo();
                            detailItem.source = file.getPath();
                            PaperDownloadInfo downloadInfo = bean.downloadInfo = detailItem;
                            downloadInfo.status = 2;
                            // isRemoteDownloadData matches on this path, so an imported video is
                            // skipped on the next scan.
                            downloadInfo.path = file.getPath();
                            downloadInfo.resourceType = 2;
                            bean.kind = "dynamic";
                            // Video, image and thumbnail URLs all point at the same local file
                            // path.
                            bean.dynamicWallpaper = new WallPaper();
                            Video video = bean.dynamicWallpaper.video = new Video();
                            video.url = file.getPath();
                            Image image = bean.dynamicWallpaper.image = new Image();
                            image.url = file.getPath();
                            image = bean.dynamicWallpaper.litimg = new Image();
                            image.url = file.getPath();
                            if (!StorageUtils.isLegacyStorage()) {
                                String volumeName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.VOLUME_NAME));
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                Uri contentUri = MediaStore.Video.Media.getContentUri(volumeName);
                                bean.dynamicWallpaper.video.localUri =
                                        ContentUris.withAppendedId(contentUri, id);
                                bean.downloadInfo.uriStr = bean.dynamicWallpaper.video.localUri.toString();
                            }
                            // Stores MediaStore's DATE_MODIFIED unchanged; MediaStore keeps that
                            // value in seconds.
                            detailItem.createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                            arrayList.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return arrayList;
            }

            @Override
            public void onSuccess(Object data) {
                ArrayList<WallPaperBean> videoWallpaperDetailBeans = (ArrayList<WallPaperBean>) data;
                // An empty result shows the no-data view and leaves the adapter's data unchanged.
                showOrHideNodata(videoWallpaperDetailBeans == null || videoWallpaperDetailBeans.size() == 0);
                if (videoWallpaperDetailBeans != null && videoWallpaperDetailBeans.size() > 0) {
                    importLocalVideoListAdapter.setNewData(videoWallpaperDetailBeans);
                }
            }
        });
    }

    /**
     * The file is checked again at tap time, since it may have been removed after the scan. Then
     * come the history save, the navigation and the event, in that order.
     */
    private void insertAsync(BaseQuickAdapter adapter, int position) {
        Object o = adapter.getItem(position);
        if (o instanceof WallPaperBean) {
            WallPaperBean bean = (WallPaperBean) o;
            if (TextUtils.isEmpty(bean.path) || !WallpaperUtils.isLocalFileExists(bean.path) || !WallpaperUtils.isLocalFileReady(bean.path)) {
                return;
            }
            DataRecord dataRecord = insert2History(bean);
            jump2VideoList(position);
            EventBus.getDefault().post(new ImportVideoEvent(dataRecord));
        }
    }

    /**
     * remoteUid prefers the video's content URI and falls back to the file path. The analytics log
     * and the toast fire only on a bean's first import, tracked by hasHistory.
     */
    private DataRecord insert2History(WallPaperBean bean) {
        PaperDownloadInfo item = bean.downloadInfo;
        DataRecord dataRecord = new DataRecord();
        dataRecord.uid = (bean.uid);
        dataRecord.createTime = (System.currentTimeMillis());
        dataRecord.path = (bean.title);
        dataRecord.realUid = ("dynamic");
        dataRecord.retryCount = (item.resourceType);
        dataRecord.status = (1);
        if (bean.dynamicWallpaper != null && bean.dynamicWallpaper.video != null && bean.dynamicWallpaper.video.localUri != null) {
            dataRecord.remoteUid = (bean.dynamicWallpaper.video.localUri.toString());
        } else if (bean.path != null) {
            dataRecord.remoteUid = (bean.path);
        }
        dataRecord.cachedDetail = (item);
        HistoryManager.getInstance().save(dataRecord);
        if (!bean.hasHistory) {
            AnalyticsEvents.InstanceHolder.instance.logImportVideoSuccess("local", "local", "local", bean.title, 0);
            CustomToast.showToast(AppContext.getContext(), null);
            bean.hasHistory = true;
        }
        return dataRecord;
    }

    /**
     * Matches when a history entry's detail path equals this file's path. A null or empty history
     * matches nothing.
     */
    private boolean isRemoteDownloadData(File file, ArrayList<DataRecord> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            DataRecord entry = list.get(i);
            if (entry != null) {
                PaperDownloadInfo item = entry.getDetail();
                if (item != null && TextUtils.equals(item.path, file.getPath())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * The first show inflates the stub, which makes it visible. Later calls only toggle visibility
     * between VISIBLE and GONE.
     */
    private void showOrHideNodata(boolean isShow) {
        if (isShow) {
            if (noDataView == null) {
                noDataView = viewStubNoData.inflate();
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The current time in milliseconds is the cache key. The full adapter list, not only the
     * tapped item, is stored under it so LiveVideoActivity can open at the position.
     */
    private void jump2VideoList(int position) {
        String key = String.valueOf(System.currentTimeMillis());
        WallpaperCache.wallpapers.put(key, importLocalVideoListAdapter.getData());
        LiveVideoActivity.launch(this, position, key, 17);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }
}

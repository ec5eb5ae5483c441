/*
 * Shows a three-column grid of importable videos, with the source chosen by the int "key_type"
 * extra: the gallery code, the Instagram code, or any other value, which falls to the TikTok
 * loader. The chosen loader is started through TaskRunner and is handed this activity. Tapping an
 * item saves a history record and posts an ImportVideoEvent. Logging and the wallpaper refresh
 * happen only the first time a given bean is tapped. showNoData lazily inflates and toggles the
 * empty-state stub.
 */
package com.prisanex.background.hd.module;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.Utils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.ImportVideoEvent;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.adapter.dynamic.DynamicAdapter;

import core.tools.android.util.TaskRunner;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.HistoryManager;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.DataRecord;
import core.app.wallpaper.base.main.helper.WallpaperRefresher;
import core.app.wallpaper.base.module.InstagramVideoLoader;
import core.app.wallpaper.base.module.TiktokVideoLoader;
import core.app.wallpaper.base.module.GalleryVideoLoader;
import core.app.wallpaper.base.module.BackClickListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ImportVideoActivity extends BaseActivity {
    /**
     * Values for the "key_type" extra. Any other value selects the TikTok branch in onCreate.
     */
    public static final int CODE_TYPE_GALLERY = 111;    // 从本地相册导入
    public static final int CODE_TYPE_INSTAGRAM = 113;  // 从instagram导入
    @BindView(R.id.fl_local_video_back)
    public FrameLayout flBack;
    @BindView(R.id.rv_local_video_detail)
    public RecyclerView rvDetail;
    @BindView(R.id.tv_import_video_title)
    public TextView tvTitle;
    @BindView(R.id.view_stub_no_data)
    public ViewStub viewStubNoData;
    public GridLayoutManager layoutManager;
    /**
     * The same list object is passed to DynamicAdapter in onCreate, so the adapter and this field
     * share it.
     */
    public ArrayList<WallPaperBean> wallpaperList = new ArrayList<>();
    public DynamicAdapter adapter;
    /**
     * Stays null until showNoData first inflates the stub. After that the inflated view is kept
     * and reused, because a ViewStub can be inflated only once.
     */
    public View noDataView;
    public ContentResolver contentResolver;

    /**
     * The extra key must match the one read in onCreate, otherwise the gallery default is used.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ImportVideoActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_video);
        ButterKnife.bind(this);
        initStatusBar(Color.WHITE);
        contentResolver = getContentResolver();

        layoutManager = new GridLayoutManager(this, 3);
        // With three spans per row, each item takes one column of the grid.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        rvDetail.setLayoutManager(layoutManager);
        // A 9 dp gap converted to pixels; for example, at density 3.0 this gives 27 px.
        int gridInterval = (int) WallpaperUtils.dpToPx(9.0F);
        rvDetail.addItemDecoration(new RecycleGridDivider(gridInterval, 0, 0, false));

        adapter = new DynamicAdapter(this, wallpaperList);
        adapter.fromNetwork = false;

        adapter.onItemClickListener = (position, bean) -> {
            // An item with a path is only accepted if that file exists and is not empty; otherwise
            // the tap is silently ignored. Items with an empty path skip this check and go
            // straight on.
            if (!TextUtils.isEmpty(bean.path)) {
                File file = new File(bean.path);
                if (!file.exists() || file.length() == 0) {
                    return;
                }
            }

            // downloadInfo is read for its key below, so it must be set on every bean the loaders
            // supply.
            PaperDownloadInfo downloadInfo = bean.downloadInfo;
            DataRecord downloadTask = new DataRecord();
            downloadTask.uid = bean.uid;
            downloadTask.createTime = System.currentTimeMillis();
            downloadTask.title = bean.title;
            downloadTask.type = "dynamic";
            downloadTask.downloadKey = downloadInfo.key;
            downloadTask.state = 1;
            downloadTask.path = bean.path;
            downloadTask.downloadInfo = downloadInfo;
            HistoryManager.getInstance().save(downloadTask);
            // The record is saved on every tap, but hasHistory limits the analytics event and the
            // wallpaper refresh to the first tap on this bean instance.
            if (!bean.hasHistory) {
                AnalyticsEvents.InstanceHolder.instance.logImportVideoSuccess("local",
                        "local", "local", bean.title,
                        0);
                WallpaperRefresher.refresh(Utils.getApp());
                bean.hasHistory = true;
            }
            // Posted on every accepted tap, including repeats.
            EventBus.getDefault().post(new ImportVideoEvent());
        };
        rvDetail.setAdapter(adapter);

        flBack.setOnClickListener(new BackClickListener(this));

        // A missing extra falls back to the gallery source.
        int type = getIntent().getIntExtra("key_type", CODE_TYPE_GALLERY);
        if (type == ImportVideoActivity.CODE_TYPE_GALLERY) {
            tvTitle.setText(R.string.title_phone_gallery);

            TaskRunner.run(new GalleryVideoLoader(this));
        } else if (type == ImportVideoActivity.CODE_TYPE_INSTAGRAM) {
            tvTitle.setText(R.string.title_instagram);

            TaskRunner.run(new InstagramVideoLoader(this));
        } else {
            tvTitle.setText(R.string.title_tiktok);
            TaskRunner.run(new TiktokVideoLoader(this));
        }
    }

    /**
     * Passing true inflates the stub on the first call and only makes it visible after that.
     * Passing false hides the view only if it was already inflated, so hiding before any show does
     * nothing.
     */
    public static void showNoData(ImportVideoActivity importVideoActivity, boolean isShow) {
        if (isShow) {
            if (importVideoActivity.noDataView == null) {
                importVideoActivity.noDataView = importVideoActivity.viewStubNoData.inflate();
            } else {
                importVideoActivity.noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            if (importVideoActivity.noDataView != null) {
                importVideoActivity.noDataView.setVisibility(View.GONE);
            }
        }
    }
}

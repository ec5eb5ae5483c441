/*
 * Shows the user's imported live wallpapers from the local history database in a three-column
 * grid. onCreateView binds the views, connects the grid adapter to the shared wallPapers list and
 * starts loadWallPapers. loadWallPapers queries and prepares the entries on a cached background
 * thread, then swaps them into wallPapers on the main thread. When an entry has no cover, one
 * frame of its video is saved as a JPEG and that path is written back to the record. Setting
 * needsReload makes the next onResume reload the list once.
 */
package com.prisanex.background.hd.main.fragment.dynamic;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.adapter.dynamic.DynamicAdapter;
import com.prisanex.background.hd.module.DynamicWallPaperActivity;

import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.HistoryManager;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.DataRecord;
import app.wallpaper.shared.core.storage.StoragePaths;
import app.wallpaper.shared.core.ui.fragment.dynamic.CustomItemListener;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CustomFragment extends Fragment {

    @BindView(R.id.rv_custom_content)
    public RecyclerView recyclerView;

    /**
     * Raw list that the adapter receives by reference. It is only changed in place (clear, then
     * addAll), so the adapter keeps reading the same object.
     */
    public ArrayList wallPapers = new ArrayList();

    public DynamicAdapter adapter;

    @BindView(R.id.tv_custom_import)
    public TextView tvImport;
    @BindView(R.id.rl_dynamic_container)
    public RelativeLayout rlNodataContainer;

    /**
     * Only cleared inside this class. When other code sets it to true, the next onResume reloads
     * the list and clears it again.
     */
    public boolean needsReload = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_custom, container,false);
        // Binding must come before the code below, because it fills recyclerView, tvImport and
        // rlNodataContainer from the inflated layout.
        ButterKnife.bind(this, inflate);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Adds 9dp of spacing between grid cells.
        this.recyclerView.addItemDecoration(
                new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), 0, 0, false));
        adapter = new DynamicAdapter(getActivity(), wallPapers);
        adapter.selectMode = false;
        adapter.itemListener = new CustomItemListener(this);
        recyclerView.setAdapter(adapter);

        // The import button only acts when the host is DynamicWallPaperActivity. In any other host
        // a click does nothing.
        tvImport.setOnClickListener(view -> {
            if (getActivity() instanceof DynamicWallPaperActivity) {
                ((DynamicWallPaperActivity) (getActivity())).showImportDialog();
            }
        });
        // Runs on every view creation, so a recreated view queries the database again.
        loadWallPapers();
        return inflate;
    }

    /**
     * a() builds a new list from the history query and creates missing covers. a(Object) then
     * swaps it into wallPapers, refreshes the grid and switches the no-data view.
     */
    public void loadWallPapers() {
        ThreadUtils.Task<Object> dataTask = new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                HistoryManager instant = HistoryManager.getInstance();
                // 查询本地的动态壁纸记录，按时间倒序
                QueryBuilder builder = instant.queryBuilder(false);
                // Keeps rows whose WallPaperType equals 1 and whose ResourceType is at least 1,
                // using a raw ">=?" condition. Rows are then sorted with the newest TimeStamp
                // first.
                builder.where(HistoryWallPaperDao.Properties.WallPaperType.eq(1), new WhereCondition.PropertyCondition(HistoryWallPaperDao.Properties.ResourceType, ">=?", 1));
                builder.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
                ArrayList<DataRecord> downloadTasks = instant.toTasks(builder.list());

                // Built off the UI thread, then swapped into wallPapers in onSuccess so a reload
                // does not duplicate entries.
                ArrayList items = new ArrayList();
                // 给自定义的动态壁纸添加封面
                for (DataRecord task : downloadTasks) {
                    PaperDownloadInfo download = task.getDetail();
                    // Only records with no detail, or with detail state 2, are shown. All others
                    // are skipped entirely.
                    if (download == null || download.state == 2) {
                        // A cover is generated only when the record has no coverPath and there is
                        // no thumbnail on its detail either.
                        if (TextUtils.isEmpty(task.coverPath) && (download == null || TextUtils.isEmpty(download.thumbnail))) {
                            String videoPath = task.filePath;
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            Bitmap bitmap = null;
                            try {
                                // If setDataSource throws IllegalArgumentException, bitmap stays
                                // null. The retriever is released in the finally block in both
                                // cases.
                                media.setDataSource(videoPath);
                                bitmap = media.getFrameAtTime();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } finally {
                                media.release();
                            }
                            // Gives each cover its own file name from the current time, for
                            // example ROOT/thumbnail/<millis>.jpg.
                            String coverPath = StoragePaths.ROOT + File.separator
                                    + "thumbnail/" + System.currentTimeMillis() + ".jpg";
                            // The record is updated and saved only when the save succeeds. A
                            // failed attempt is therefore tried again on the next load.
                            if (com.blankj.utilcode.util.ImageUtils.save(bitmap, coverPath, Bitmap.CompressFormat.JPEG)) {
                                task.coverPath = coverPath;
                                HistoryManager.getInstance().update(task);
                            }
                        }
                        // The record is added to the list whether or not a cover was made.
                        items.add(HistoryManager.toWallPaper(task));
                    }
                }

                return items;
            }

            @Override
            public void onSuccess(Object object) {
                // ThreadUtils delivers onSuccess on the main thread, so the list and the adapter
                // are touched there.
                wallPapers.clear();
                wallPapers.addAll((ArrayList) object);
                adapter.notifyDataSetChanged();
                Log.i("今晚打老虎", "onSuccess: \tlist\t" + wallPapers);
                // An empty result shows the no-data container. The success event is logged only
                // when at least one item was loaded.
                if (wallPapers.size() == 0) {
                    rlNodataContainer.setVisibility(View.VISIBLE);
                } else {
                    rlNodataContainer.setVisibility(View.GONE);
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("load_custom_live_success");
                }
            }

        };
        ThreadUtils.executeByCached(dataTask);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads first and then clears the flag, so a request made while paused leads to exactly
        // one reload.
        if (needsReload) {
            loadWallPapers();
            needsReload = false;
        }
    }

}

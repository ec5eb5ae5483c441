/*
 * Collects the file path of every playlist row on a background thread, keeping the list order. It
 * then hands the paths to WallpaperUtils.startAutoCycle with the saved change interval.
 */
package cycle.add;

import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;

import app.data.AutoCycleManager;
import app.data.bean.AutoCycleWallPaper;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperUtils;

import app.base.AppContext;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

/**
 * 加载轮询列表壁纸文件的异步任务
 *
 */
public class LoadPlaylistPathsTask extends ThreadUtils.SimpleTask<String[]> {
    public LoadPlaylistPathsTask(CycleAddPresenter presenter) {}

    @Override
    public String[] doInBackground() throws Throwable {
        List<AutoCycleWallPaper> cycleWallPapers = AutoCycleManager.Holder.INSTANCE.getWallPapers();
        String[] paths = new String[cycleWallPapers.size()];
        for (int i = 0; i < cycleWallPapers.size(); i++) {
            paths[i] = cycleWallPapers.get(i).path;
        }
        return paths;
    }

    @Override
    public void onSuccess(String[] paths) {
        // An empty playlist starts nothing, and the interval falls back to interval_ever_day when
        // KEY_INTERVAL_TIME has no stored value.
        if (paths != null && paths.length > 0) {
            long delay = SpUtils.getLongWithDefault("KEY_INTERVAL_TIME", SelectWallPaperChangeIntervalDialog.interval_ever_day);
            WallpaperUtils.startAutoCycle(AppContext.getContext(), paths, delay, true, 206);
        }
    }
}

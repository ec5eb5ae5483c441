package cycle.add;

import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;

import app.data.AutoCycleDb;
import app.data.bean.AutoCycleWallPaper;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperUtils;

import base.app.AppContext;
import e.d.a.b.r;

import java.util.List;

/**
 * 加载轮询列表壁纸文件的异步任务
 *
 */
public class LoadPlaylistPathsTask extends r.b_2<String[]> {
    /**
     * The presenter argument is accepted but not stored.
     */
    public LoadPlaylistPathsTask(CycleAddPresenter presenter) {}

    @Override
    public String[] b() throws Throwable {
        // Paths keep the order returned by getWallPapers.
        List<AutoCycleWallPaper> cycleWallPapers = AutoCycleDb.Holder.INSTANCE.getWallPapers();
        String[] paths = new String[cycleWallPapers.size()];
        for (int i = 0; i < cycleWallPapers.size(); i++) {
            paths[i] = cycleWallPapers.get(i).path;
        }
        return paths;
    }

    @Override
    public void h(String[] paths) {
        // An empty playlist leaves the current cycle untouched.
        if (paths != null && paths.length > 0) {
            // Falls back to interval_ever_day when no interval has been saved.
            long delay = SpUtils.getLongWithDefault("KEY_INTERVAL_TIME", SelectWallPaperChangeIntervalDialog.interval_ever_day);
            WallpaperUtils.startAutoCycle(AppContext.getContext(), paths, delay, true, 206);
        }
    }
}

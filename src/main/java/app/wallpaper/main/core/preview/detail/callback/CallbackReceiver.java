package app.wallpaper.main.core.preview.detail.callback;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.dialog.SettingWallpaperDialog;
import app.wallpaper.apply.WallpaperUpdateListener;
import cycle.add.CycleAddContract;

/**
 * The set-wallpaper flow of a screen showing one static wallpaper: setStaticWallpaper() opens the
 * sheet (home / lock / both, add to the auto-change playlist, set as incoming-call screen) and the
 * sheet's rows come back here.
 */
public class CallbackReceiver implements SettingWallpaperDialog.SettingWallpaperCallback, CycleAddContract.AddClickCallback {

    /** The screen the sheet belongs to. */
    public interface DownloadTaskHolder extends DownloadPresenterHolder.DownTaskHolder {
        Context getContext();

        FragmentManager getIFragmentManager();

        WallPaperBean getCurrentDetailWallpaper();
    }

    public final WallpaperUpdateListener wallpaperHost;
    public final CycleAddContract listener;
    public DownloadPresenterHolder presenterHolder;
    private DownloadTaskHolder holder;

    public CallbackReceiver(WallpaperUpdateListener wallpaperHost, CycleAddContract listener, DownloadTaskHolder holder) {
        this.wallpaperHost = wallpaperHost;
        this.listener = listener;
        this.holder = holder;
        presenterHolder = new DownloadPresenterHolder(this);
        presenterHolder.downTaskHolder = holder;
    }

    CallbackReceiver(CallbackReceiver other) {
        this.wallpaperHost = other.wallpaperHost;
        this.listener = other.listener;
        this.holder = other.holder;
        this.presenterHolder = other.presenterHolder;
    }

    public WallPaperBean getCurrentBean() {
        return holder == null ? null : holder.getCurrentDetailWallpaper();
    }

    /** Opens the sheet; its add-to-playlist row hides when the wallpaper is in the playlist already. */
    public void setStaticWallpaper() {
        if (holder == null || holder.getContext() == null) {
            return;
        }
        SettingWallpaperDialog dialog = new SettingWallpaperDialog(holder.getContext());
        dialog.callback = this;
        dialog.show();
        WallPaperBean bean = getCurrentBean();
        if (bean != null && listener != null) {
            listener.checkIsAddedCycleChangeList(bean, dialog::setPremium);
        }
    }

    /** A screen row of the sheet: 0 home, 1 lock, 2 both. */
    public void onOptionSelected(int option) {
        if (wallpaperHost != null) {
            wallpaperHost.setWallPaper(option);
        }
    }
}

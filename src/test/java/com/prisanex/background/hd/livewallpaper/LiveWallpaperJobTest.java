package com.prisanex.background.hd.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.module.live.VideoWallpaper;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.WallpaperCache;
import app.storage.prefs.SpUtils;
import backend.BackendServer;

/** J8: the live tab lists the backend's videos, a video opens its preview, and "set" starts VideoWallpaper with it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperJobTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    private static BaseQuickAdapter<?, ?> liveList(HomePageFragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LiveWallpaperFragment && fragment.getView() != null) {
                return (BaseQuickAdapter<?, ?>) ((LiveWallpaperFragment) fragment).rcvHomeLive.getAdapter();
            }
        }
        return null;
    }

    @Test
    public void liveTabListsBackendVideosAndOpensThePreview() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) activity.tabFragments[MainActivity.TAB_HOME];
        home.getView().findViewById(R.id.tv_home_tab_live).performClick();
        assertTrue(waitFor(() -> liveList(home) != null && !liveList(home).getData().isEmpty()));
        BaseQuickAdapter<?, ?> adapter = liveList(home);
        assertEquals("v1", ((WallPaperBean) adapter.getData().get(0)).uid);

        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(LiveVideoActivity.KEY_CURRENT_INDEX, -1));
        List<WallPaperBean> handedOn = WallpaperCache.wallpapers.get(preview.getStringExtra(LiveVideoActivity.KEY_VALUE_KEY));
        assertEquals("v2", handedOn.get(1).uid);
    }

    @Test
    public void settingAVideoStartsVideoWallpaperWithIt() {
        String path = "/sdcard/Download/v1.mp4";
        WallPaperBean video = new WallPaperBean();
        video.uid = "v1";
        video.path = path;
        WallpaperCache.wallpapers.put("set", java.util.Collections.singletonList(video));
        LiveVideoActivity preview = Robolectric.buildActivity(LiveVideoActivity.class, new Intent()
                .putExtra(LiveVideoActivity.KEY_VIDEO_TYPE, LiveVideoActivity.TYPE_LOCAL)
                .putExtra(LiveVideoActivity.KEY_VALUE_KEY, "set")).setup().get();
        // The live wallpaper settings screen answers with the video and its sound switch.
        preview.onActivityResult(1101, Activity.RESULT_OK, new Intent()
                .putExtra(SettingActivity.VIDEO_PATH_KEY, path).putExtra(SettingActivity.AUDIO_ON_KEY, false));

        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaper.class.getName(), service.getClassName());

        VideoWallpaper wallpaper = Robolectric.buildService(VideoWallpaper.class).create().get();
        assertEquals(path, wallpaper.currentUrl);
        assertEquals(path, SpUtils.getStringWithSource("currentPath", "", true, true));
    }
}

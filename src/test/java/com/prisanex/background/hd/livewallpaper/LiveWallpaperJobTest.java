package com.prisanex.background.hd.livewallpaper;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveHotChannelActivity;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.FeaturedLiveVideoHolder;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperFragment;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperRemoteFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.module.live.VideoWallpaper;
import com.prisanex.background.hd.setting.activity.SettingActivity;
import com.prisanex.background.hd.testing.ShadowWallpaperManager35;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.WallpaperCache;

import backend.BackendServer;

/** The live tab lists the backend's videos and its hot channels, a video's preview plays it, and "set" starts VideoWallpaper, which plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManager35.class)
public class LiveWallpaperJobTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Every video the players open is a 10 s clip that prepares at once. */
    @Before
    public void videosPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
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
    public void liveTabListsBackendVideosWhosePreviewPlaysAndSets() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) activity.tabFragments[MainActivity.TAB_HOME];
        home.getView().findViewById(R.id.tv_home_tab_live).performClick();
        assertTrue(waitFor(() -> liveList(home) != null && !liveList(home).getData().isEmpty()));
        BaseQuickAdapter<?, ?> adapter = liveList(home);
        assertEquals("v1", ((WallPaperBean) adapter.getData().get(0)).uid);

        // The header names its rows; a channel of the hot row opens that channel's videos.
        assertEquals("Recommended", ((TextView) activity.findViewById(R.id.tv_recommend_type)).getText().toString());
        assertEquals("Hot channels", ((TextView) activity.findViewById(R.id.tv_hot_type_name)).getText().toString());
        ViewPager hot = activity.findViewById(R.id.view_pager_hot);
        assertTrue(waitFor(() -> hot.getChildCount() > 0 && ((RecyclerView) hot.getChildAt(0)).getChildCount() > 0));
        ((RecyclerView) hot.getChildAt(0)).getChildAt(0).performClick();
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveHotChannelActivity.class.getName(), channel.getComponent().getClassName());
        LiveHotChannelActivity channelScreen = Robolectric.buildActivity(LiveHotChannelActivity.class, channel).setup().get();
        assertEquals("City", channelScreen.tvHotChannelTitle.getText().toString());
        BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>) channelScreen.rcvHotChannel.getAdapter();
        assertTrue(waitFor(() -> !videos.getData().isEmpty()));
        for (Object video : videos.getData()) assertEquals("city", ((WallPaperBean) video).typeCode);

        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(LiveVideoActivity.KEY_CURRENT_INDEX, -1));
        List<WallPaperBean> handedOn = WallpaperCache.wallpapers.get(preview.getStringExtra(LiveVideoActivity.KEY_VALUE_KEY));
        assertEquals("v2", handedOn.get(1).uid);

        // The preview plays the tapped video.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LiveVideoActivity screen = Robolectric.buildActivity(LiveVideoActivity.class, preview).setup().get();
        DataSource tapped = DataSource.toDataSource(handedOn.get(1).dynamicWallpaper.video.url);
        assertTrue(waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && tapped.equals(p.getDataSource()))));

        // "Set" downloads the video, offers to set it and opens the live wallpaper settings with the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveWallpaperRemoteFragment remote = (LiveWallpaperRemoteFragment) screen.getLiveWallpaperRemoteFragment();
        // "Preview" holds the list still; back leaves the preview, not the screen.
        ((FeaturedLiveVideoHolder) remote.getVideoHolder()).mIvPreview.performClick();
        assertTrue(remote.isPreviewMode());
        screen.onBackPressed();
        assertFalse(remote.isPreviewMode() || screen.isFinishing());
        ((FeaturedLiveVideoHolder) remote.getVideoHolder()).mIvSetAs.performClick();
        assertTrue(waitFor(() -> remote.getChildFragmentManager().findFragmentByTag(SettingLiveWallPaperDialog.TAG) != null));
        SettingLiveWallPaperDialog dialog = (SettingLiveWallPaperDialog)
                remote.getChildFragmentManager().findFragmentByTag(SettingLiveWallPaperDialog.TAG);
        dialog.getView().findViewById(R.id.tv_set_live_wallpaper).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingLiveWallPaperDialog.DIALOG_WALLPAPER_REQUEST_CODE, settings.requestCode);
        File file = new File(settings.intent.getStringExtra(SettingActivity.VIDEO_PATH_KEY));
        assertTrue(file.getName().endsWith(".mp4") && file.length() > 0);
    }

    @Test
    public void settingAVideoStartsVideoWallpaperWithIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v1.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        WallPaperBean video = new WallPaperBean();
        video.uid = "v1";
        video.path = path;
        WallpaperCache.wallpapers.put("set", Collections.singletonList(video));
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

        // The system shows the chosen wallpaper: the service plays the video on the wallpaper's surface.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VideoWallpaper wallpaper = Robolectric.buildService(VideoWallpaper.class).create().get();
        VideoWallpaper.WallpaperEngine engine = (VideoWallpaper.WallpaperEngine) wallpaper.onCreateEngine();
        SurfaceHolder holder = new WallpaperSurface();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        assertTrue(waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(path).equals(p.getDataSource()))));
        assertEquals(path, wallpaper.currentUrl);
    }

    /** The wallpaper's surface. */
    private static final class WallpaperSurface implements SurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override public Surface getSurface() { return surface; }
        @Override public boolean isCreating() { return false; }
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 1080, 1920); }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}

package com.ralrilor.common.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.player.VideoViewManager;
import com.ralrilor.common.videoplayer.ui.VideoView;
import com.ralrilor.common.videoplayer.ui.overlay.FloatPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadEvent;
import app.media.player.config.listener.PlayerEventAdapter;
import app.download.DownloadRegistry;
import app.video.player.IjkPlayerFactory;
import app.video.playback.VideoEngine;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Rules the live jobs rest on: the player's play states, the wallpaper's frame scaling, a failed download, the floating player's touches. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    private static VideoView videoView(String url) {
        VideoViewManager.getConfig().playerFactory = new IjkPlayerFactory();
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        view.setUrl(url);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return view;
    }

    @Test
    public void videoViewPlaysAPlayableSourceAndReportsAnUnplayableOne() {
        String url = "https://feed.example/video/v1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoView playing = videoView(url);
        assertEquals(6004, playing.getCurrentPlayState());
        assertTrue(playing.isPlaying());
        assertEquals(10000, playing.getDuration());

        String broken = "https://feed.example/video/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleErrorAtOffset(100, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), info);
        assertEquals(6009, videoView(broken).getCurrentPlayState());
    }

    @Test
    public void aViewStartedBeforeItsSourceLetsItsPlayerGoOnRelease() {
        VideoView view = videoView(null);
        assertEquals(6001, view.getCurrentPlayState());
        view.release();
        assertNull(view.mMediaPlayer);
    }

    @Test
    public void aListenerThatLeavesOnPreparedLeavesTheEventToTheOthers() {
        String url = "https://feed.example/video/v2.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AbstractPlayer player = new IjkPlayerFactory().createPlayer();
        player.initPlayer(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        PlayerEventAdapter once = new PlayerEventAdapter() {
            @Override
            public void onPrepared() {
                seen.add("once");
                player.removePlayerEventListener(this);
            }
        };
        PlayerEventAdapter other = new PlayerEventAdapter() {
            @Override
            public void onPrepared() {
                seen.add("other");
            }
        };
        player.addPlayerEventListener(once);
        player.addPlayerEventListener(other);
        player.setDataSource(url, null);
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("once", "other"), seen);
    }

    @Test
    public void wallpaperFillsTheScreenOrFitsTheVideo() {
        VideoEngine engine = new VideoEngine(null);
        // A 1920x1080 video on a 1080x1920 screen: cropped it is as high as the screen and wider.
        Pair<Float, Float> crop = engine.computeScale(1080, 1920, 1920, 1080, true);
        assertEquals(1.0f, crop.second, 0.001f);
        assertEquals(3.16f, crop.first, 0.01f);
        Pair<Float, Float> fit = engine.computeScale(1080, 1920, 1920, 1080, false);
        assertEquals(1.0f, fit.first, 0.001f);
        assertEquals(0.316f, fit.second, 0.01f);
    }

    public static class EventsSeen {
        public final List<DownloadEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(DownloadEvent event) {
            events.add(event);
        }
    }

    @Test
    public void failedDownloadIsReportedAndForgotten() throws Exception {
        EventsSeen subscriber = new EventsSeen();
        List<DownloadEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            WallPaperBean bean = new WallPaperBean();
            bean.uid = "gone";
            bean.path = server.url("/video/gone.mp4").toString();
            DownloadRegistry.downloadWallpaper(bean, true, null);
            for (int i = 0; i < 200 && events.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, events.get(events.size() - 1).code);
        assertEquals("gone", events.get(events.size() - 1).message);
        assertTrue(!DownloadRegistry.tasks.containsKey("gone"));
    }

    @Test
    public void floatingPlayerHandsEachTouchToItsListener() {
        FloatPlayerView view = new FloatPlayerView(RuntimeEnvironment.getApplication()) { };
        List<Integer> seen = new ArrayList<>();
        view.setCusOnTouchListener((v, event) -> seen.add(event.getAction()));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(List.of(MotionEvent.ACTION_DOWN), seen);
    }
}

package com.prisanex.background.hd.service;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.module.NotificationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.cache.WallpaperCache;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import e.a0.a.a.k.model.LabelCount;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    public final List<LabelCount> counts = new ArrayList<>();

    @Subscribe
    public void onCount(LabelCount count) {
        counts.add(count);
    }

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        backend.BackendServer.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.userInfo = null;
    }

    private static RemoteMessage push(String action, String key, String value) {
        return new RemoteMessage.Builder("app@fcm").addData("messageAction", action).addData(key, value).build();
    }

    @Test
    public void aPushBecomesANotificationWhoseTapOpensTheWallpaperItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is in the background: Firebase shows the notification itself
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // Play services' broadcast, as it brings a notification push
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "New wallpaper")
                .putExtra("gcm.n.body", "Have a look")
                .putExtra("gcm.n.click_action", NotificationActivity.class.getName())
                .putExtra("KEY_WALLPAPER_ID", "v1"));
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(RemoteMessagingService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New wallpaper", shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(),
                app.getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        Intent main = shadowOf(opened).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("v1", main.getStringExtra("KEY_WALLPAPER_ID"));

        // the main screen opens the live wallpaper the push names, and plays it
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent[] live = new Intent[1];
        assertTrue(waitFor(() -> live[0] != null || (live[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(LiveVideoActivity.TYPE_FCM, live[0].getIntExtra(LiveVideoActivity.KEY_VIDEO_TYPE, -1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(LiveVideoActivity.class, live[0]).setup();
        WallPaperBean pushed = WallpaperCache.wallpapers.get(live[0].getStringExtra(LiveVideoActivity.KEY_VALUE_KEY)).get(0);
        assertEquals("v1", pushed.uid);
        DataSource video = DataSource.toDataSource(pushed.dynamicWallpaper.video.url);
        assertTrue(waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && video.equals(p.getDataSource()))));
    }

    @Test
    public void aLikePushForASignedInUserBecomesItsUnreadCount() {
        EventBus.getDefault().register(this);
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.token = "token";
        AppConfig.userInfo = user;
        new RemoteMessagingService().onMessageReceived(push("201", "like", "3"));
        new RemoteMessagingService().onMessageReceived(push("999", "like", "3"));
        assertEquals(1, counts.size());
        assertEquals("201", counts.get(0).action);
        assertEquals(3, counts.get(0).count);
    }

    @Test
    public void aSignedOutUserGetsNoCount() {
        EventBus.getDefault().register(this);
        AppConfig.userInfo = null;
        new RemoteMessagingService().onMessageReceived(push("202", "comment", "2"));
        assertTrue(counts.isEmpty());
    }
}

package com.prisanex.background.hd.module.incomingScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.DetailWallPaperActivityTest;
import com.prisanex.background.hd.module.incomingScreen.receiver.CallReceiver;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;
import com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;
import com.prisanex.background.hd.testing.Idle;
import com.prisanex.background.hd.testing.ShadowWallpaperManager35;
import com.tencent.mmkv.MMKV;
import com.ralrilor.app.permissionlib.guide.activity.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.IncomingSplashManager;
import app.data.PaperDownloadManager;
import app.data.bean.IncomingSplash;
import app.data.bean.PaperDownloadInfo;
import app.dialog.SettingWallpaperDialog;
import app.storage.prefs.SpUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperManager35.class, IncomingCallJobTest.TelecomCalls.class})
public class IncomingCallJobTest {

    /** Counts what reaches the device's telecom service. */
    @Implements(TelecomManager.class)
    public static class TelecomCalls extends ShadowTelecomManager {
        static int accepted;
        static int ended;

        @Implementation
        protected void acceptRingingCall() {
            accepted++;
        }

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /** The phone book: one contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE});
            c.addRow(new Object[]{"1", "Alice", "555-0100", null, null});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Idle.waitFor(done));
    }

    private static File file(Context context, String name) throws Exception {
        File f = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static IncomingCallCheckPermissionActivity openPermissionScreen(Application app, long id) {
        IncomingCallCheckPermissionActivity.launch(app, id, true);
        Intent launched = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(IncomingCallCheckPermissionActivity.class, launched).setup().get();
    }

    private static List<View> windows(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static ServiceController<AnswerCallSplashService> runStartedService(Application app,
            ServiceController<AnswerCallSplashService> service) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AnswerCallSplashService.class.getName(), started.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService(AnswerCallSplashService.class, started).create();
        }
        service.withIntent(started).startCommand(0, 1);
        return service;
    }

    /** A call rings: the receiver starts the service again, which shows its call screen. */
    private static CallSplashView ring(Application app, ServiceController<AnswerCallSplashService> service) {
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService(app, service);
        return service.get().splashView;
    }

    @Test
    public void aChosenVideoBecomesTheCallScreenThatARingingCallShowsWithTheCallersName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);

        // the video: a finished download with its thumbnail
        PaperDownloadInfo video = new PaperDownloadInfo();
        video.path = file(app, "clip.mp4").getPath();
        video.thumbnail = file(app, "clip.jpg").getPath();
        long id = PaperDownloadManager.getInstance().save(video);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        IncomingCallCheckPermissionActivity screen = openPermissionScreen(app, id);
        TextView next = screen.findViewById(R.id.tv_next_step);
        assertTrue(next.isEnabled());
        next.performClick();
        await(screen::isFinishing);
        IncomingSplash stored = IncomingSplashManager.getInstance().newQuery(true).list().get(0);
        assertEquals(video.path, stored.path);
        assertEquals(1, stored.type);
        ServiceController<AnswerCallSplashService> service = runStartedService(app, null);

        // a call rings: the call screen plays the video and shows the caller's name from the phone book
        CallSplashView splash = ring(app, service);
        await(() -> splash.numberText.getText().toString().contains("Alice") && splash.videoView.isPlaying());
        assertTrue(windows(app).contains(splash));
        // behind the caller, the video's picture until the video shows
        assertEquals(video.thumbnail, shadowOf(((BitmapDrawable) splash.thumbImage.getDrawable()).getBitmap()).getCreatedFromPath());

        // the call ends: the call screen goes
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        await(() -> !windows(app).contains(splash));

        // the next call is answered and ended through the telecom service at once, while its splash
        // still loads: the screen goes, and stays gone through the call's end
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);  // the load answers on a later idle
        assertTrue(windows(app).contains(splash));
        splash.findViewById(R.id.answer).performClick();
        splash.findViewById(R.id.reject).performClick();
        assertEquals(1, TelecomCalls.accepted);
        assertEquals(1, TelecomCalls.ended);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        await(() -> !windows(app).contains(splash));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureSetFromItsDetailShowsBehindTheCallersName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);

        // detail -> Set -> the call-screen row: the saved picture (a media store item) goes to the
        // permission screen; the permissions granted, Next makes it the call screen
        DetailWallPaperActivity detail = DetailWallPaperActivityTest.open(null);
        detail.tvSetWallpaper.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SettingWallpaperDialog) ShadowDialog.getLatestDialog()).premiumButton.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallCheckPermissionActivity.class.getName(), launched.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        IncomingCallCheckPermissionActivity screen = Robolectric.buildActivity(IncomingCallCheckPermissionActivity.class, launched).setup().get();
        screen.findViewById(R.id.tv_next_step).performClick();
        await(screen::isFinishing);
        IncomingSplash stored = IncomingSplashManager.getInstance().newQuery(true).list().get(0);
        assertTrue(stored.path.startsWith("content://"));
        assertEquals(0, stored.type);
        ServiceController<AnswerCallSplashService> service = runStartedService(app, null);

        // a call rings: the picture's pixels behind the caller's name
        CallSplashView splash = ring(app, service);
        await(() -> splash.numberText.getText().toString().contains("Alice") && splash.thumbImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, splash.thumbImage.getVisibility());
        Bitmap shown = ((BitmapDrawable) splash.thumbImage.getDrawable()).getBitmap();
        assertTrue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) != Color.BLACK);
    }

    @Test
    public void withoutTheOverlayPermissionTheGuideShowsInstead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        IncomingCallCheckPermissionActivity screen = openPermissionScreen(app, -1);
        assertFalse(screen.findViewById(R.id.tv_next_step).isEnabled());

        screen.findViewById(R.id.rl_permission_alert_window).findViewById(R.id.tvPermissionButton).performClick();
        Intent helper = shadowOf(screen).getNextStartedActivity();
        Robolectric.buildActivity(com.ralrilor.app.permissionlib.guide.activity.PermissionHelperActivity.class, helper).setup();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), guide.getComponent().getClassName());
    }

    @Test
    public void theGuidesStepNumbersTakeTheThemeColour() {
        Application app = RuntimeEnvironment.getApplication();
        // the guide of the overlay permission, as the permission screen configures it
        app.guide.model.GuideContent info = new app.guide.model.GuideContent(1, 0, "Draw over other apps", R.mipmap.logo);
        info.colorRes = R.color.theme_color_primary;
        DialogActivity guide = Robolectric.buildActivity(DialogActivity.class,
                new Intent(app, DialogActivity.class).putExtra("key_view_info", info)).setup().get();
        assertEquals(app.getColor(R.color.theme_color_primary), guide.guideView.indicators.get(0).getCurrentTextColor());
    }

    @Test
    public void withTheSplashSwitchedOffARingingCallStartsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start turns the switch on (SpToMmkvMigrator); the user turns it off after that
        await(() -> MMKV.mmkvWithID("multiProgressLucky", MMKV.MULTI_PROCESS_MODE).getBoolean("keyConvertSp2MMkv", false));
        SpUtils.putValue("keyOpenIncomingSplash", false, true);
        new CallReceiver().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertNull(shadowOf(app).getNextStartedService());
    }
}

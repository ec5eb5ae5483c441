package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.share.platform.AwemeShareHandler;
import app.share.platform.FacebookShareHandler;
import app.share.platform.SystemShareHandler;
import com.ralrilor.shareutils._ShareActivity;
import permission.overlay.HashUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareJobTest {

    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getFilesDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static class Recorder extends ShareCallback {
        final List<String> events = new ArrayList<>();
        public void onStart() { events.add("start"); }
        public void onSuccess() { events.add("success"); }
        public void onError(Exception ex) { events.add("error"); }
        public void onCancel() { events.add("cancel"); }
    }

    @Test
    public void aWallpaperGoesToTheShareSheetAsAnImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SystemShareHandler().sharePhoto(9012, picture(activity).getPath(), activity, null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
    }

    @Test
    public void facebookAnswersReachTheCallbackAndAMissingAppIsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookShareHandler handler = new FacebookShareHandler(activity);
        Recorder recorder = new Recorder();
        // No Facebook app on this device: the share fails at once.
        handler.sharePhoto(9007, picture(activity).getPath(), activity, recorder);
        assertEquals("error", recorder.events.get(0));
        // The app's answer comes back as an activity result.
        handler.onActivityResult(0xface, Activity.RESULT_OK, new Intent());
        handler.onActivityResult(0xface, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error", "success", "cancel"), recorder.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tiktokAnswersAreReadFromTheReturnedIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AwemeShareHandler handler = new AwemeShareHandler(activity);
        Recorder recorder = new Recorder();
        handler.callback = recorder;
        Bundle cancelled = new Bundle();
        cancelled.putInt("_bytedance_params_type", 4);
        cancelled.putInt("_bytedance_params_error_code", -2);
        handler.onActivityResult(0, 0, new Intent().putExtras(cancelled));
        handler.onActivityResult(0, 0, null);
        assertEquals(List.of("cancel", "error"), recorder.events);
    }

    @Test
    public void theTiktokAnswerReceiverGoesWithTheShareScreen() {
        HashUtils.requestCode = 9011;
        ActivityController<_ShareActivity> screen = Robolectric.buildActivity(_ShareActivity.class).create();
        assertEquals(1, tiktokReceivers());
        screen.destroy();
        assertEquals(0, tiktokReceivers());
    }

    private static long tiktokReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("com.aweme.opensdk.action.stay.in.dy")).count();
    }
}

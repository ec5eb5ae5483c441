package app.update.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The update check shows the update dialog only for an update the server asks to remind of. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static Dialog answer(String json) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Request request = new Request.Builder().url("http://127.0.0.1/api/app/update").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        new UpdateChecker(activity, UpdateInfo.class, activity).onResponse(new OkHttpClient().newCall(request), response);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void remindedUpdateShowsDialog() {
        Dialog dialog = answer("{\"code\":0,\"data\":{\"hasUpdate\":true,\"remind\":true,\"versionName\":\"3.0\",\"releaseNode\":\"New look\"}}");
        assertTrue(dialog.isShowing());
        assertEquals("3.0", ((TextView) dialog.findViewById(R.id.update_version_name)).getText().toString());
    }

    @Test
    public void noDialogWithoutReminder() {
        assertNull(answer("{\"code\":0,\"data\":{\"hasUpdate\":true,\"remind\":false,\"versionName\":\"3.0\"}}"));
    }
}

package com.prisanex.background.hd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.activity.DownloadPathActivity;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.startup.AppConfig;
import app.storage.prefs.SpUtils;

/** The folder chosen in the download path picker is kept by the settings page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPathTest {

    @Test
    public void chosenFolderIsKept() {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        File chosen = new File(root, "Wallpapers");
        assertTrue(chosen.mkdirs());
        AppConfig.downloadPath = root.getPath();

        DownloadPathActivity picker = Robolectric.buildActivity(DownloadPathActivity.class).setup().get();
        RecyclerView folders = picker.findViewById(R.id.app_rcy);
        folders.measure(0, 0);
        folders.layout(0, 0, 320, 480);
        assertEquals(1, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.tv_ok).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(DownloadPathActivity.PATH_RESULT_CODE, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(chosen.getPath(), result.getStringExtra(DownloadPathActivity.KEY_STORE_PATH));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.onActivityResult(SettingActivity.PATH_REQUEST_CODE, DownloadPathActivity.PATH_RESULT_CODE, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen.getPath(), ((TextView) settings.findViewById(R.id.tv_path)).getText().toString());
        assertEquals(chosen.getPath(), SpUtils.getStringWithDefault("key_download_path", ""));
    }
}

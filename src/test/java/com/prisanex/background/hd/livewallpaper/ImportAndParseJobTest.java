package com.prisanex.background.hd.livewallpaper;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.livewallpaper.ui.activity.ImportVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.activity.ParseDownloadActivity;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.LocalLiveVideoHolder;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperCustomFragment;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LocalVideoFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.module.DownloadResultActivity;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.common.utils.RingtoneUtils;
import backend.BackendServer;

/**
 * A local video imports from home's "my videos" page and opens for setting, and "set" hands its file to the
 * live wallpaper settings; a shared link parses, downloads and shows in DownloadResultActivity; a malformed link
 * shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportAndParseJobTest {
    private static String backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    /** Every video the players open is a 10 s clip that prepares at once. */
    @Before
    public void videosPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The device's media store, holding one video file. */
    public static class OneVideoStore extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.VOLUME_NAME});
            cursor.addRow(new Object[]{path, 1L, new File(path).length(), 7L, MediaStore.VOLUME_EXTERNAL});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A video file that the media store lists, with the storage permissions granted. */
    private static File scannedVideo(String name) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        OneVideoStore.path = video.getPath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OneVideoStore());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return video;
    }

    @Test
    public void localVideoImportsAndOpensForSetting() throws Exception {
        File video = scannedVideo("holiday.mp4");

        // Home's "my videos" page: import, then the guide's confirm opens the import screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.tabFragments[MainActivity.TAB_HOME];
        home.getView().findViewById(R.id.tv_home_tab_custom).performClick();
        assertTrue(waitFor(() -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveWallpaperCustomFragment && f.getView() != null)));
        LiveWallpaperCustomFragment myVideos = (LiveWallpaperCustomFragment) home.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof LiveWallpaperCustomFragment).findFirst().get();
        myVideos.mTvImport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent importScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(ImportVideoActivity.class.getName(), importScreen.getComponent().getClassName());
        ImportVideoActivity activity = Robolectric.buildActivity(ImportVideoActivity.class, importScreen).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) activity.rvDetail.getAdapter();
        assertTrue(waitFor(() -> list.getData().size() == 1));
        assertEquals(video.getPath(), ((WallPaperBean) list.getData().get(0)).path);

        list.getOnItemClickListener().onItemClick(list, null, 0);
        assertTrue(waitFor(() -> myVideos.customVideoListAdapter.getData().stream().anyMatch(v -> video.getPath().equals(v.path))));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(LiveVideoActivity.TYPE_LOCAL, preview.getIntExtra(LiveVideoActivity.KEY_VIDEO_TYPE, -1));

        // "Set" in the preview opens the live wallpaper settings with the imported file.
        LiveVideoActivity screen = Robolectric.buildActivity(LiveVideoActivity.class, preview).setup().get();
        LocalVideoFragment local = (LocalVideoFragment) screen.getSupportFragmentManager().findFragmentByTag(LocalVideoFragment.TAG);
        assertTrue(waitFor(() -> local.recyclerLives.findViewHolderForAdapterPosition(0) != null));
        ((LocalLiveVideoHolder) local.recyclerLives.findViewHolderForAdapterPosition(0)).mTvSetAs.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingLiveWallPaperDialog dialog = (SettingLiveWallPaperDialog)
                local.getChildFragmentManager().findFragmentByTag(SettingLiveWallPaperDialog.TAG);
        dialog.getView().findViewById(R.id.tv_set_live_wallpaper).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingLiveWallPaperDialog.DIALOG_WALLPAPER_REQUEST_CODE, settings.requestCode);
        assertEquals(video.getPath(), settings.intent.getStringExtra(SettingActivity.VIDEO_PATH_KEY));
    }

    /** A listed video whose file is deleted before the tap does not open. */
    @Test
    public void aVideoDeletedAfterTheScanIsNotImported() throws Exception {
        File video = scannedVideo("deleted.mp4");
        ImportVideoActivity activity = Robolectric.buildActivity(ImportVideoActivity.class).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) activity.rvDetail.getAdapter();
        assertTrue(waitFor(() -> list.getData().size() == 1));

        assertTrue(video.delete());
        list.getOnItemClickListener().onItemClick(list, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharedLinkParsesDownloadsAndShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ParseDownloadActivity activity = Robolectric.buildActivity(ParseDownloadActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Look at this " + backend + "share/v3"))
                .setup().get();

        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && DownloadResultActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        File[] files = new File(RingtoneUtils.getAppDownloadPath()).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertNotNull(files);
        assertTrue(files.length > 0 && files[0].length() > 0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.download_verify_tip), toast.getText().toString());
    }

    @Test
    public void malformedLinkShowsTheParseError() {
        ParseDownloadActivity activity = Robolectric.buildActivity(ParseDownloadActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "no link in here")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_error_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_parsing_loading).getVisibility());
    }
}

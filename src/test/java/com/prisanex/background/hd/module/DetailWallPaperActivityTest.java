package com.prisanex.background.hd.module;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prisanex.background.hd.common.bean.WallPaperPrice;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.CoinManager;
import app.data.FavouriteManager;
import app.dialog.SettingWallpaperDialog;
import app.wallpaper.util2.WallpaperUtils;
import backend.BackendServer;
import com.prisanex.background.hd.testing.ShadowWallpaperManager35;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

/** A listed wallpaper opens in the detail screen, which favours, downloads and sets it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManager35.class)
public class DetailWallPaperActivityTest {

    /** The device's media store (Android keeps the app's saved pictures there from Android 10 on). */
    public static class MediaStoreProvider extends ContentProvider {
        private final HashMap<Uri, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(item, new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).replace('/', '_')));
            return item;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (files.containsKey(uri)) {
                cursor.addRow(new Object[]{files.get(uri).getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return files.remove(uri) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Clicks, then runs what the click posted (ButterKnife's click guard opens again on the main looper). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WallPaperBean wallpaper(String uid, String url) {
        WallPaperBean bean = new WallPaperBean();
        bean.uid = uid;
        bean.kind = "image";
        bean.title = "City " + uid;
        bean.wallpaper = new WallPaper();
        bean.wallpaper.image = new Image();
        bean.wallpaper.image.url = url;
        return bean;
    }

    /** Opens the detail screen the way a list does, on the second of two wallpapers. */
    public static DetailWallPaperActivity open(WallPaperBean second) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String base = BackendServer.start();
        List<WallPaperBean> list = new ArrayList<>();
        list.add(wallpaper("w1", base + "img/w1.png"));
        list.add(second != null ? second : wallpaper("w2", base + "img/w2.png"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_wallPaper_postion", 1);
        WallpaperUtils.startDetailActivity(host, params, list, false, null, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(DetailWallPaperActivity.class, intent);
        return screen.setup().get();
    }

    /** The controller of the screen that open made last. */
    private static ActivityController<DetailWallPaperActivity> screen;

    @Test
    public void setAsHomePutsTheImageIntoWallpaperManagerAndFavouriteIsKept() throws Exception {
        DetailWallPaperActivity detail = open(null);
        assertEquals("w2", detail.getCurrentBean().uid);
        assertTrue(waitFor(() -> detail.scrollListviewId.getChildCount() > 0));  // the similar wallpapers below it

        click(detail.tvSetWallpaper);
        SettingWallpaperDialog sheet = (SettingWallpaperDialog) ShadowDialog.getLatestDialog();
        click(sheet.secondOption); // the home-screen row reports 0
        assertTrue(waitFor(() -> ShadowWallpaperManager35.bitmaps.get(WallpaperManager.FLAG_SYSTEM) != null));

        click(detail.ivSupport);
        assertTrue(waitFor(() -> detail.getCurrentBean().isCollection));
        assertNotNull(FavouriteManager.getInstance().find("w2"));
    }

    @Test
    public void leavingBeforeThePictureArrivesDoesNotCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);  // on a device these end the app
        try {
            DetailWallPaperActivity detail = open(null);
            WallPaperBean shown = detail.getCurrentBean();
            click(detail.tvSetWallpaper);
            SettingWallpaperDialog sheet = (SettingWallpaperDialog) ShadowDialog.getLatestDialog();
            sheet.secondOption.performClick();
            screen.pause().stop().destroy();
            assertTrue(waitFor(() -> shown.path != null));  // the picture arrives after the screen is gone
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void downloadWritesTheFileIntoTheDownloadFolder() throws Exception {
        DetailWallPaperActivity detail = open(null);
        click(detail.ivDownloadWallpaper);
        assertTrue(waitFor(() -> detail.getCurrentBean().path != null));
        Cursor row = detail.getContentResolver().query(Uri.parse(detail.getCurrentBean().path), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertTrue(new File(row.getString(0)).length() > 0);
        assertNotNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void lockedWallpaperShowsTheUnlockPanelAndAsksForCoinsFirst() throws Exception {
        WallPaperBean paid = wallpaper("w6", "http://127.0.0.1:1/none.png");
        paid.price = new WallPaperPrice();
        paid.price.code = "wallpaper_price_not_free";
        paid.price.unitPrice = 20;
        DetailWallPaperActivity detail = open(paid);
        assertEquals(View.VISIBLE, detail.mPurchaseView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();  // the price is written by a posted task
        assertEquals("Unlock for 20 coins", ((TextView) detail.mPurchaseView.findViewById(R.id.price)).getText().toString());
        assertEquals("Balance: " + CoinManager.getInstance().getCoins() + " coins", ((TextView) detail.mPurchaseView.findViewById(R.id.balance)).getText().toString());
        assertEquals(View.GONE, detail.mLlOperateBottom.getVisibility());
        click(detail.mPurchaseView);  // a guest without coins is sent to earn some first
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LuckyCoinsActivity.class.getName(), next.getComponent().getClassName());
        detail.viewPager.setCurrentItem(0, false);
        assertEquals(View.GONE, detail.mPurchaseView.getVisibility());
        assertEquals(View.VISIBLE, detail.mLlOperateBottom.getVisibility());
    }
}

package com.prisanex.background.hd.module;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.module.ImageFilter.SinCityFilter;
import com.prisanex.background.hd.module.adapter.EditSizeAdapter;
import com.prisanex.background.hd.module.adapter.FiltersOptionsAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.PersonalizedWallPaperManager;
import app.data.bean.DbWallPaperRecord;
import app.wallpaper.util2.WallpaperUtils;
import backend.BackendServer;

/** A filter and a size crop in the detail screen's edit mode save a personalised wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class PersonaliseTest {

    @Test
    public void filterAndSizeSaveAPersonalisedWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DetailWallPaperActivityTest.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        String base = BackendServer.start();
        WallPaperBean bean = new WallPaperBean();
        bean.uid = "w3";
        bean.kind = "image";
        bean.title = "City w3";
        bean.wallpaper = new WallPaper();
        bean.wallpaper.image = new Image();
        bean.wallpaper.image.url = base + "img/w3.png";
        List<WallPaperBean> list = new ArrayList<>();
        list.add(bean);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_wallPaper_postion", 0);
        WallpaperUtils.startDetailActivity(host, params, list, false, null, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DetailWallPaperActivity detail = Robolectric.buildActivity(DetailWallPaperActivity.class, intent).setup().get();
        DetailWallPaperOperateFragment2 page = (DetailWallPaperOperateFragment2) detail.adapter.getItem(0);
        assertTrue(waitFor(() -> page.getOriginalBitmap() != null));

        detail.ivOperate.performClick();
        FiltersOptionsAdapter filters = (FiltersOptionsAdapter) page.mRecyclerView.getAdapter();
        page.onFilterSelected(4, new SinCityFilter(), filters.getItem(4));
        assertTrue(waitFor(() -> page.mOperatedBitmap != null && page.startFilterOperate));
        page.mIvEditSize.performClick();
        EditSizeAdapter sizes = (EditSizeAdapter) page.mRecyclerSize.getAdapter();
        page.onSizeSelected(1, sizes.getDataByPos(1));

        page.mIvSave.performClick();
        assertTrue(waitFor(() -> !PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true).list().isEmpty()));
        DbWallPaperRecord saved = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true).list().get(0);
        assertEquals("w3", saved.uid);
        try (java.io.InputStream in = saved.path.startsWith("content")
                ? detail.getContentResolver().openInputStream(android.net.Uri.parse(saved.path))
                : new java.io.FileInputStream(saved.path)) {
            assertTrue(in.read() != -1);  // the picture was written
        }
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent finished = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalizeFinishedActivity.class.getName(), finished.getComponent().getClassName());
    }
}

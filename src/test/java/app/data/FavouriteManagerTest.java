package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.bean.FavouriteWallPager;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteManagerTest {

    private static WallPaperBean wallpaper(String uid, String url) {
        WallPaperBean bean = new WallPaperBean();
        bean.uid = uid;
        bean.kind = "image";
        bean.title = "Sea " + uid;
        bean.wallpaper = new WallPaper();
        bean.wallpaper.image = new Image();
        bean.wallpaper.image.url = url;
        bean.wallpaper.image.width = 1080;
        bean.wallpaper.image.height = 1920;
        return bean;
    }

    @Test
    public void favouriteIsReadBackFromTheDatabase() {
        FavouriteManager manager = FavouriteManager.getInstance();
        manager.saveWallPaper(FavouriteManager.create(wallpaper("w1", "http://feed/w1.png")), false);
        manager.favouriteDao.detachAll(); // the next read comes from the table, not the session's cache

        FavouriteWallPager row = manager.find("w1");
        WallPaperBean back = FavouriteManager.toWallPaperBean(row);
        assertEquals("http://feed/w1.png", back.wallpaper.image.url);
        assertEquals(1080, back.wallpaper.image.width);
        assertEquals("Sea w1", back.title);
        assertTrue(back.isCollection);
        assertEquals(1, manager.buildFavouriteQuery(true).where(FavouriteWallPagerDao.Properties.WallPaperType.eq(0),
                FavouriteWallPagerDao.Properties.Uid.eq("w1")).count());
    }

    @Test
    public void savingAgainReplacesTheRowAndRemoveDeletesIt() {
        FavouriteManager manager = FavouriteManager.getInstance();
        manager.saveWallPaper(FavouriteManager.create(wallpaper("w2", "http://feed/old.png")), false);
        manager.saveWallPaper(FavouriteManager.create(wallpaper("w2", "http://feed/new.png")), false);
        manager.favouriteDao.detachAll();

        assertEquals(1, manager.buildQuery(true).where(FavouriteWallPagerDao.Properties.Uid.eq("w2")).count());
        assertEquals("http://feed/new.png", manager.find("w2").url);
        manager.remove(manager.find("w2"));
        assertNull(manager.find("w2"));
    }
}

/*
 * Hosts the personalized wallpapers by supplying a dynamic child (type 1 rows) and a normal child
 * (type 0 rows) to BaseMgrFragment. It also reports, by counting rows in the local table, whether
 * each kind has any entries.
 */
package com.prisanex.background.hd.main.fragment.personalized;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.main.fragment.BaseMgrFragment;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import app.wallpaper.hd.core.data.DbManager;
import app.wallpaper.hd.core.data.entity.PersonalizedWallPaper;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedFragment extends BaseMgrFragment {
    public static final String TAG = PersonalizedFragment.class.getSimpleName();

    @Override
    public BaseDynamicFragment createDynamicFragment() {

        return PersonalizedDynamicFragment.newInstance();
    }

    @Override
    public BaseNormalFragment createNormalFragment() {

        return PersonalizedNormalFragment.newInstance();
    }

    /**
     * Uses count() so only the number of matching rows is fetched, not the rows themselves; one
     * type 1 row is enough to return true.
     */
    @Override
    public boolean hasDynamicContent() {
        QueryBuilder<PersonalizedWallPaper> wallpaperQueryBuilder = ((DbManager.Holder) null).INSTANCE.queryPersonalized(true);
        wallpaperQueryBuilder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(1));
        long count = wallpaperQueryBuilder.count();
        return count > 0;
    }

    /**
     * Counts type 0 rows, the same filter PersonalizedNormalFragment.getWallPapers lists, so true
     * here means that list is not empty.
     */
    @Override
    public boolean hasPhotoContent() {
        QueryBuilder<PersonalizedWallPaper> wallpaperQueryBuilder = ((DbManager.Holder) null).INSTANCE.queryPersonalized(true);
        wallpaperQueryBuilder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(0));
        long count = wallpaperQueryBuilder.count();
        return count > 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.slide_setting_personalized;
    }
}

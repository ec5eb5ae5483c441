/*
 * Hosts the personalized wallpaper screen as two tabs: a normal one built by
 * PersonalizedNormalFragment and a dynamic one built by PersonalizedDynamicFragment. Each tab is
 * shown only when the local query for its wallpaper type, 0 or 1, counts at least one row. That
 * query uses the same filter the matching child fragment lists with.
 */
package com.prisanex.background.hd.setting.fragment.personalized;

import app.data.PersonalizedWallPaperManager;

import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedFragment extends BaseMgrFragment {
    public static final String TAG = PersonalizedFragment.class.getSimpleName();

    @Override
    public boolean showFirstTab() {
        QueryBuilder builder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true);
        builder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(0));
        // count() returns a long, so a type with no stored rows gives 0 and its tab is hidden.
        return builder.count() > 0L;
    }

    @Override
    public boolean showSecondTab() {
        QueryBuilder builder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true);
        builder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(1));
        return builder.count() > 0L;
    }

    @Override
    public BaseNormalFragment getFirstFragment() {
        return PersonalizedNormalFragment.newInstance();
    }

    @Override
    public BaseDynamicFragment getSecondFragment() {
        return PersonalizedDynamicFragment.newInstance();
    }
}

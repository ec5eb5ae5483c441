/*
 * Builds the favourites screen on BaseMgrFragment with three tabs, and all three are shown.
 * FavouriteNorFragment fills the first tab, FavouriteDynamicFragment the second and
 * Favourite4DFragment the third. Each getter creates a new fragment instance every time it is
 * called.
 */
package com.prisanex.background.hd.setting.fragment.favourite;

import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;

import e.a0.a.a.k.model.EmptyModel;

import org.greenrobot.eventbus.Subscribe;

public class FavouriteFragment extends BaseMgrFragment {

    public FavouriteFragment() {
    }

    @Override
    public BaseNormalFragment getFirstFragment() {
        return new FavouriteNorFragment();
    }

    @Override
    public BaseDynamicFragment getSecondFragment() {
        return new FavouriteDynamicFragment();
    }

    @Override
    public Favourite4DFragment get4DFragment() {
        return new Favourite4DFragment();
    }

    @Override
    public boolean showFirstTab() {
        return true;
    }

    @Override
    public boolean showSecondTab() {
        return true;
    }

    @Override
    public boolean showThirdTab() {
        return true;
    }

    @Subscribe
    public void onDataSyncedFromRemote(EmptyModel event) {
        throw null;
    }
}

/*
 * Lists the personalized wallpapers stored with WallPaperType 1 for the dynamic half of the
 * personalized screen, which PersonalizedFragment creates through newInstance. getWallPapers reads
 * the matching rows from the local database and turns each one into a WallPaperBean for the base
 * fragment to show.
 */
package com.prisanex.background.hd.main.fragment.personalized;

import android.os.Bundle;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.main.adapter.BaseLoadWallpaperAdapter.LoadStateListener;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;

import app.wallpaper.util2.WallpaperUtils;
import app.wallpaper.hd.core.data.DbManager;
import app.wallpaper.hd.core.data.entity.PersonalizedWallPaper;
import app.download.DownloadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedDynamicFragment extends BaseDynamicFragment {


    /**
     * Gives every instance an empty arguments Bundle, so code reading getArguments() gets a bundle
     * rather than null.
     */
    public static PersonalizedDynamicFragment newInstance() {

        Bundle args = new Bundle();

        PersonalizedDynamicFragment fragment = new PersonalizedDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupRecyclerView() {
        super.setupRecyclerView();
    }

    @Override
    public void onLoadResult(LoadStateListener listener) {

    }

    @Override
    public ArrayList<WallPaperBean> getWallPapers() {
        ArrayList<WallPaperBean> result = new ArrayList<>();
        // Type 1 is the same filter PersonalizedFragment.hasDynamicContent counts with, so this
        // list is empty exactly when that method returns false.
        QueryBuilder<PersonalizedWallPaper> wallpaperQueryBuilder = ((DbManager.Holder) null).INSTANCE.queryPersonalized(true);
        wallpaperQueryBuilder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(1));
        List<PersonalizedWallPaper> personalizedWallpaper = wallpaperQueryBuilder.list();
        for (PersonalizedWallPaper wallpaper : personalizedWallpaper) {
            WallPaperBean wallPaperBean = WallpaperUtils.toWallPaperBean(wallpaper);
            // Each bean keeps its row id in localDBId so it can be matched back to its database
            // row.
            wallPaperBean.localDBId = wallpaper.id;
            result.add(wallPaperBean);
        }
        return result;
    }

    @Override
    public void handleDownloadEvent(DownloadEvent event) {

    }
}

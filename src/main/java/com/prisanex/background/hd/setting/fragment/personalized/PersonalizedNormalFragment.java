/*
 * Lists the personalized wallpapers of type 0, newest first, for the first tab of the personalized
 * screen. startLoadData and every EmptyHolder event posted on the EventBus both call
 * refreshDataFromDb from the base class. getNormalDataAsync is the override here that queries the
 * database and converts each record into a WallPaperBean, carrying its row id along.
 */
package com.prisanex.background.hd.setting.fragment.personalized;

import android.os.Bundle;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;

import app.data.PersonalizedWallPaperManager;
import app.data.bean.DbWallPaperRecord;
import app.model.empty.EmptyHolder;
import app.wallpaper.util2.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.ThreadMode;

public class PersonalizedNormalFragment extends BaseNormalFragment {
    public static final String TAG = PersonalizedNormalFragment.class.getSimpleName();

    public static PersonalizedNormalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalizedNormalFragment fragment = new PersonalizedNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Flags the adapter as personal once the base class has finished its own view setup.
        mAdapter.setPersonal(true);
    }

    /**
     * Any EmptyHolder posted on the EventBus reloads the list from the database. ThreadMode.MAIN
     * delivers the call on the UI thread, so the reload always starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedEventCome(EmptyHolder holder) {
        refreshDataFromDb();
    }

    @Override
    public void startLoadData() {
        refreshDataFromDb();
    }

    @Override
    public ArrayList<WallPaperBean> getNormalDataAsync() {
        QueryBuilder builder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true);
        // wallpaper type 0: entries shown in the normal tab, newest first
        builder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(0));
        // TimeStamp descending puts the most recently stored wallpaper first; the dynamic tab
        // applies no such order.
        builder.orderDesc(PersonalizedWallPaperDao.Properties.TimeStamp);
        List<DbWallPaperRecord> normalPersonalizedWallpaper = builder.list();
        String message = "getNormalData: \tnormalPersonalizedWallpaper\t" + normalPersonalizedWallpaper;
        ArrayList<WallPaperBean> normalData = new ArrayList<>();
        WallPaperBean item;
        for (DbWallPaperRecord personalizedWallPaper : normalPersonalizedWallpaper) {
            item = WallpaperUtils.buildBeanFromDownloadInfo(personalizedWallPaper);
            // Keeps the record's id on the bean as localDBId, matching the dynamic tab, so each
            // item can be traced back to its database row.
            item.localDBId = personalizedWallPaper.id;
            normalData.add(item);
        }
        return normalData;
    }

    @Override
    public int getHostType() {
        // Host type reported to the base class; the unlock normal tab reports 2 through the same
        // method.
        return 4;
    }

    @Override
    public void onItemClickedEvent(Bundle data) {

    }
}

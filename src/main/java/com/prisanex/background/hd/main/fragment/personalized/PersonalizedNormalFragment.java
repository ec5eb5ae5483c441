/*
 * Shows the personalized wallpapers stored with WallPaperType 0, newest first, with the adapter
 * put into personalized mode. The fragment is subscribed to EventBus from onCreate to onDestroy.
 * Each PersonalizedEvent in that time starts a PersonalizedReloadTask on a background pool, which
 * is handed this fragment.
 */
package com.prisanex.background.hd.main.fragment.personalized;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import com.blankj.utilcode.util.ThreadUtils;
import app.wallpaper.util2.WallpaperUtils;
import app.wallpaper.hd.core.data.DbManager;
import app.wallpaper.hd.core.data.entity.PersonalizedWallPaper;
import app.wallpaper.hd.core.ui.personalized.PersonalizedReloadTask;
import app.wallpaper.hd.core.message.personalized.PersonalizedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedNormalFragment extends BaseNormalFragment {
    public static final String TAG = PersonalizedNormalFragment.class.getSimpleName();

    public static PersonalizedNormalFragment newInstance() {

        Bundle args = new Bundle();

        PersonalizedNormalFragment fragment = new PersonalizedNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is set after the base setup has run, so it applies to whatever adapter the base
     * class holds in mAdapter at that point.
     */
    @Override
    public void setupRecyclerView() {
        super.setupRecyclerView();
        mAdapter.personalizedMode = true;
    }

    @Override
    public ArrayList<WallPaperBean> getWallPapers() {
        QueryBuilder<PersonalizedWallPaper> wallpaperQueryBuilder = ((DbManager.Holder) null).INSTANCE.queryPersonalized(true);
        wallpaperQueryBuilder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(0));
        // Newest TimeStamp first: a row stamped 200 comes before one stamped 100.
        wallpaperQueryBuilder.orderDesc(PersonalizedWallPaperDao.Properties.TimeStamp);
        List<PersonalizedWallPaper> normalPersonalizedWallpaper = wallpaperQueryBuilder.list();
        // Logs the whole row list, so the message grows with the number of stored wallpapers.
        Log.i(TAG, "getNormalData: \tnormalPersonalizedWallpaper\t" + normalPersonalizedWallpaper);
        ArrayList<WallPaperBean> result = new ArrayList<>();
        for (PersonalizedWallPaper wallpaper : normalPersonalizedWallpaper) {
            WallPaperBean wallPaperBean = WallpaperUtils.toWallPaperBean(wallpaper);
            wallPaperBean.localDBId = wallpaper.id;
            result.add(wallPaperBean);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed fragment no longer gets events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, but the reload itself goes to the CPU pool so the work is kept off
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedEventCome(PersonalizedEvent personalized) {
        ThreadUtils.executeByCpu(new PersonalizedReloadTask(this));
    }
}

/*
 * Fills the second tab of the personalized screen from the local database. getDynamicData asks
 * PersonalizedWallPaperManager for a query, narrows it to wallpaper type 1 and turns each stored
 * record into a WallPaperBean. Download events and item clicks reach this class but nothing here
 * reacts to them.
 */
package com.prisanex.background.hd.setting.fragment.personalized;

import android.os.Bundle;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;

import app.data.PersonalizedWallPaperManager;
import app.data.bean.DbWallPaperRecord;
import app.download.DownloadEvent;
import app.wallpaper.util2.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedDynamicFragment extends BaseDynamicFragment {

    /**
     * Builds the fragment with an empty argument Bundle; PersonalizedFragment calls this for its
     * second tab.
     */
    public static PersonalizedDynamicFragment newInstance() {
        Bundle args = new Bundle();
        PersonalizedDynamicFragment fragment = new PersonalizedDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ArrayList<WallPaperBean> getDynamicData() {
        ArrayList<WallPaperBean> list = new ArrayList<>();
        QueryBuilder builder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(true);
        // wallpaper type 1: entries shown in the dynamic tab
        builder.where(PersonalizedWallPaperDao.Properties.WallPaperType.eq(1));
        // list() runs the query immediately; no ordering is set here, unlike the normal tab, which
        // sorts by TimeStamp.
        List<DbWallPaperRecord> dbWallPaperRecords = builder.list();
        WallPaperBean item;
        for (DbWallPaperRecord dbWallPaperRecord : dbWallPaperRecords) {
            item = WallpaperUtils.buildBeanFromDownloadInfo(dbWallPaperRecord);
            // Copies the record's id onto the bean as localDBId, which ties each list item to its
            // row in the table.
            item.localDBId = dbWallPaperRecord.id;
            list.add(item);
        }
        return list;
    }

    @Override
    public int getSubclassType() {
        // Constant reported to the base class to identify this subclass; the unlock dynamic tab
        // reports 16 through the same method.
        return 13;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void receiveDownloadInfo(DownloadEvent msg) {

    }

    @Override
    public void onItemClickedEvent(Bundle data) {

    }
}

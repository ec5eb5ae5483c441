/*
 * Builds the picture history tab by copying HistoryManager's normal records into WallPaperBean
 * rows field by field, one bean per record in list order.
 */
package com.prisanex.background.hd.main.fragment.history;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import app.data.HistoryManager;
import app.data.bean.DataRecord;

import java.util.ArrayList;

/**
 * 功能：管理界面-我的-历史 历史列表下的图片tab界面
 */
public class HistoryNorFragment extends BaseNormalFragment {

    @Override
    public ArrayList<WallPaperBean> getWallpapers() {
        //待返回对象
        ArrayList<WallPaperBean> normalDatas = new ArrayList<>();

        //获取所有普通图片的记录
        ArrayList<DataRecord> allRecord = HistoryManager.getInstance().getNormalRecords();
        // The record list is iterated without a null check, so getNormalRecords must return a
        // list; an empty list gives an empty tab.
        for (int i = 0; i < allRecord.size(); i++) {
            DataRecord item = allRecord.get(i);
            // No converter helper is used here. The bean gets its own local id, uid, kind, title
            // and path.
            WallPaperBean normalBean = new WallPaperBean();
            normalBean.localDBId = item.localId;
            normalBean.uid = item.uid;
            normalBean.kind = item.kind;
            normalBean.title = item.title;
            normalBean.path = item.path;

            // A fresh WallPaper and Image are built for each record, so the title, subtitle,
            // download count, image URL, height, width and rgb all travel with the bean.
            normalBean.wallpaper = new WallPaper();
            normalBean.wallpaper.title = item.title;
            normalBean.wallpaper.subTitle = item.subTitle;
            normalBean.wallpaper.downloadCnt = item.downloadCnt;

            normalBean.wallpaper.image = new Image();
            normalBean.wallpaper.image.url = item.imageUrl;
            normalBean.wallpaper.image.height = item.height;
            normalBean.wallpaper.image.width = item.width;
            normalBean.wallpaper.image.rgb = item.rgb;
            normalDatas.add(normalBean);
        }
        return normalDatas;
    }

}

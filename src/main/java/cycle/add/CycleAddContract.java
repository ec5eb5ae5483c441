/*
 * Declares the two playlist operations a presenter offers, checking membership and handling an add
 * click. It also declares callbacks for the check result and a marker type that is passed along
 * the add flow.
 */
package cycle.add;

import com.prisanex.background.hd.common.bean.WallPaperBean;

public interface CycleAddContract {
    interface CheckResultCallback {
        void onResult(boolean checked);
    }

    interface AddClickCallback {

    }

    /**
     * 查询此壁纸是否已添加在轮询中
     *
     * @param bean 要查询的壁纸
     */
    void checkIsAddedCycleChangeList(WallPaperBean bean, final CheckResultCallback callback) ;

    /**
     * 用户点击添加至轮询时的事件
     *
     * @param bean 要添加至轮询的壁纸
     */
    void onAddClicked(WallPaperBean bean, final AddClickCallback callback) ;
}

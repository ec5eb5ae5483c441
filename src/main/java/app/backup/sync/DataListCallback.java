/*
 * Receives the server's list reply for one data type. When the reply holds at least one entry, it
 * starts the matching merge task on the IO pool, passing the manager and the whole response. Only
 * user_download_v2 and user_publish_v2 are handled; other types, empty lists, null bodies and
 * failures end without action.
 */
package app.backup.sync;

import android.text.TextUtils;

import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class DataListCallback implements ResultCallback<DataListResponse> {

    /**
     * Set once at construction; onSuccess uses it to choose the merge task.
     */
    public final String dataType;
    public final BackupManager manager;

    public DataListCallback(BackupManager manager, String dataType) {
        this.manager = manager;
        this.dataType = dataType;
    }

    @Override
    public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
        final DataListResponse dataListResponse = response.body();

        if (dataListResponse != null) {
            final DataListResponse.DataBean dataBean = dataListResponse.data;
            if (dataBean != null) {
                List<DataListResponse.ListBean> downloadLists = dataBean.list;
                if (downloadLists != null && downloadLists.size() > 0) {
                    if (TextUtils.equals("user_download_v2", dataType)) {
                        ThreadUtils.executeByIo(new DownloadMergeTask(manager, dataListResponse, dataType));
                    } else if (TextUtils.equals("user_publish_v2", dataType)) {
                        ThreadUtils.executeByIo(new PublishMergeTask(manager, dataListResponse, dataType));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<DataListResponse> call, Throwable throwable) {

    }
}

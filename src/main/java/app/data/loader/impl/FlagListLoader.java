/*
 * Fetches a flag-paged list: getFlagList receives the map's flagId and the constant 1. A response
 * stores its pageInfo.flagId in params as the next-page value. It then either answers an empty
 * page at once or starts a DetailMergeTask on an IO thread, which joins the items with download
 * history and answers later.
 */
package app.data.loader.impl;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import com.blankj.utilcode.util.ThreadUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Map;

public class FlagListLoader extends BaseFlagLoader {
    @Override
    public void fetch(Map<String, Object> params, final Callback callback) {
        request.getFlagList((String) params.get("flagId"), 1, new retrofit2.Callback<DataListResponse>() {
            @Override
            public void onResponse(Call<DataListResponse> call, Response<DataListResponse> response) {
                // Clearing first keeps a flagId from an earlier page out of every answer, and the
                // failure paths leave params empty.
                FlagListLoader.this.params.clear();
                DataListResponse dataListResponse = response.body();
                // A null body, which Retrofit gives for an error status, counts as a failure, not
                // as an empty page.
                if (dataListResponse == null || dataListResponse.data == null) {
                    callback.onFailure();
                    return;
                }
                FlagListLoader.this.params.put("flagId", dataListResponse.data.pageInfo.flagId);
                if (dataListResponse.data.list == null || dataListResponse.data.list.size() <= 0) {
                    callback.onLoaded(new ArrayList<WallPaperBean>(), FlagListLoader.this.params);
                    return;
                }
                ArrayList<WallPaperBean> list = new ArrayList<>();
                ThreadUtils.executeByIo(new DetailMergeTask(FlagListLoader.this, dataListResponse, list, callback));
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable error) {
                FlagListLoader.this.params.clear();
                callback.onFailure();
            }
        });
    }
}

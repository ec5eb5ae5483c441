/*
 * Fetches the recommended list for the map's flagId, and the response's pageInfo.flagId becomes
 * the next-page parameter. A non-empty list goes to DetailMergeTask on an IO thread, which joins
 * the items with download history and answers the callback. An empty list answers at once with
 * that flagId. A missing body or data, and transport errors, answer onFailure.
 */
package app.data.loader.impl;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.loader.DataLoader;

import com.blankj.utilcode.util.ThreadUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Map;

public class RecommendListLoader extends BaseFlagLoader {
    @Override
    public void fetch(Map<String, Object> map, final DataLoader.Callback callback) {
        this.request.getRecommendList((String) map.get("flagId"), new retrofit2.Callback<DataListResponse>() {
            @Override
            public void onResponse(Call<DataListResponse> call, Response<DataListResponse> response) {
                // Clearing first means each answer carries only this response's flagId, never one
                // from an earlier page.
                RecommendListLoader.this.params.clear();
                DataListResponse dataListResponse = response.body();
                if (dataListResponse == null || dataListResponse.data == null) {
                    callback.onFailure();
                    return;
                }
                RecommendListLoader.this.params.put("flagId", dataListResponse.data.pageInfo.flagId);
                // A null list and an empty one get the same answer: an empty page with the new
                // flagId.
                if (dataListResponse.data.list == null || dataListResponse.data.list.size() <= 0) {
                    callback.onLoaded(new ArrayList<WallPaperBean>(), RecommendListLoader.this.params);
                    return;
                }
                ArrayList<WallPaperBean> list = new ArrayList<>();
                ThreadUtils.executeByIo(new DetailMergeTask(RecommendListLoader.this, dataListResponse, list, callback));
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable error) {
                RecommendListLoader.this.params.clear();
                callback.onFailure();
            }
        });
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}

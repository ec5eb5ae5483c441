/*
 * Sends the load map, turned into a body by createImageSearchBody, to api.imageSearch and answers
 * with the first result entry's itemInfos. A result counts only when the body has data, a
 * non-empty list, a non-null first entry and non-empty itemInfos, and then its cursors go through
 * updateCursors before the callback. Other bodies give an empty page, and transport errors give
 * onFailure.
 */
package app.data.loader.impl;

import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.loader.DataLoader;


import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Map;

public class SearchLoader extends BaseCursorLoader {
    @Override
    public void load(Map<String, Object> map, final DataLoader.Callback callback) {
        this.request.enqueue(this.request.api.imageSearch(this.request.createImageSearchBody(map)), new retrofit2.Callback<SearchResultResponse>() {
            @Override
            public void onResponse(Call<SearchResultResponse> call, Response<SearchResultResponse> response) {
                SearchResultResponse searchResultResponse = response.body();
                if (searchResultResponse != null && searchResultResponse.data != null && searchResultResponse.data.list != null && !searchResultResponse.data.list.isEmpty() && response.body().data.list.get(0) != null && response.body().data.list.get(0).itemInfos != null && !response.body().data.list.get(0).itemInfos.isEmpty()) {
                    SearchResultResponse.Result result = response.body().data.list.get(0);
                    // Example: with stored minCursor "15" and page minCursor "9", "9" is shorter,
                    // so it becomes minCursor.
                    SearchLoader.this.updateCursors(result.maxCursor, result.minCursor);
                    callback.onLoaded(result.itemInfos, SearchLoader.this.params);
                } else {
                    // params keeps the last good page's cursors here.
                    callback.onLoaded(new ArrayList<WallPaperBean>(), SearchLoader.this.params);
                }
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable error) {
                callback.onFailure();
            }
        });
    }
}

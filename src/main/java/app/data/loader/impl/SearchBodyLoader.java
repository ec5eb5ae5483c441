/*
 * Sends the whole load map, turned into a body by createSearchBody, to api.search and answers with
 * the first result entry's itemInfos. A result counts only when the body, data, a non-empty list,
 * a non-null first entry and non-empty itemInfos all exist, and then updateCursors runs before the
 * callback. Anything else is an empty page, and a transport failure is onFailure. No download
 * history join happens here.
 */
package app.data.loader.impl;

import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.loader.DataLoader;


import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Map;

public class SearchBodyLoader extends BaseCursorLoader {
    @Override
    public void load(Map<String, Object> map, final DataLoader.Callback callback) {
        retrofit2.Callback searchCallback = new retrofit2.Callback<SearchResultResponse>() {
            @Override
            public void onResponse(Call<SearchResultResponse> call, Response<SearchResultResponse> response) {
                SearchResultResponse searchResultResponse = response.body();
                if (searchResultResponse != null && searchResultResponse.data != null && response.body().data.list != null && !response.body().data.list.isEmpty() && response.body().data.list.get(0) != null && response.body().data.list.get(0).itemInfos != null && !response.body().data.list.get(0).itemInfos.isEmpty()) {
                    SearchResultResponse.Result result = response.body().data.list.get(0);
                    // Example: with stored maxCursor "120" and page maxCursor "98", "120" is
                    // longer so it stays, yet params sends "98" for this page.
                    SearchBodyLoader.this.updateCursors(result.maxCursor, result.minCursor);
                    callback.onLoaded(result.itemInfos, SearchBodyLoader.this.params);
                } else {
                    // updateCursors is skipped here, so params keeps the previous page's cursors.
                    callback.onLoaded(new ArrayList<WallPaperBean>(), SearchBodyLoader.this.params);
                }
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable error) {
                callback.onFailure();
            }
        };
        this.request.enqueue(this.request.api.search(this.request.createSearchBody(map)), searchCallback);
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}

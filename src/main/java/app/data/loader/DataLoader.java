/*
 * Paging contract: load answers through Callback with a page of wallpapers and the parameters for
 * the next request, or with onFailure.
 */
package app.data.loader;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import java.util.List;
import java.util.Map;

public interface DataLoader {
    void load(Map<String, Object> params, Callback callback);

    void release();

    interface Callback {
        void onLoaded(List<WallPaperBean> data, Map<String, String> nextPageParam);

        void onFailure();
    }

}

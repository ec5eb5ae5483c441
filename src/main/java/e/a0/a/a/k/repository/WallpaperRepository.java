package e.a0.a.a.k.repository;

import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;

import app.net.ApiUrls;
import app.net.auth.LoginNetHelper;
import network.api.ResultCallback;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The wallpaper feeds (home, live, 4D, anime, search, detail) that the screens page through: the
 * backend client with the calls those screens make, each a body of the given parameters.
 */
public class WallpaperRepository extends LoginNetHelper {

    public RequestBody buildParams(Map<String, ?> params) {
        return buildParams(strings(params), false);
    }

    public RequestBody buildRequest(Map<String, ?> params) {
        return buildParams(params);
    }

    public RequestBody buildRequestBody(Map<String, ?> params) {
        return buildParams(params);
    }

    public RequestBody buildRequestParams(Map<String, ?> params) {
        return buildParams(params);
    }

    public RequestBody createRequestBody(Map<String, ?> params) {
        return buildParams(params);
    }

    /** The search body; it goes out as plain JSON like the others. */
    public RequestBody gzipBody(Map<String, ?> params) {
        return buildParams(params);
    }

    public void cancel() {
        cancelAll();
    }

    /** The recommended wallpapers of the home feed, a page per call (minCursor of the previous page). */
    public void loadRecommend(Map<String, ?> params, ResultCallback<MainDataBean> callback) {
        enqueue(api.mainData(ApiUrls.WALLPAPER_FEED, buildParams(params)), callback);
    }

    public void fetchPage(Map<String, ?> params, ResultCallback<MainDataBean> callback) {
        loadRecommend(params, callback);
    }

    public void loadItems(String maxCursor, String minCursor, String typeCode, ResultCallback<MainDataBean> callback) {
        enqueue(api.mainData(ApiUrls.ANIME_FEED, userBody("maxCursor", maxCursor, "minCursor", minCursor,
                "typeCode", typeCode)), callback);
    }

    public void loadSeries(String kind, String itemKind, String groupId, int size, ResultCallback<MainDataBean> callback) {
        enqueue(api.mainData(ApiUrls.ANIME_FEED, userBody("kind", kind, "itemKind", itemKind, "typeCode", groupId,
                "size", size)), callback);
    }

    public void loadWallpaper4d(int size, String typeCode, String maxCursor, String minCursor, boolean reset,
                                ResultCallback<MainDataBean> callback) {
        enqueue(api.mainData(ApiUrls.FEED_4D, userBody("size", size, "typeCode", typeCode, "maxCursor", maxCursor,
                "minCursor", reset ? "" : minCursor)), callback);
    }

    public void loadMaterials(int size, String typeCode, String maxCursor, String minCursor, ResultCallback<Material> callback) {
        enqueue(api.materials(ApiUrls.MATERIALS, userBody("size", size, "typeCode", typeCode, "maxCursor", maxCursor,
                "minCursor", minCursor)), callback);
    }

    public void loadItemDetail(String uid, String kind, String segmentationId, ResultCallback<DetailWallPaperBean> callback) {
        enqueue(api.fetchDetail(userBody("wuid", uid, "kind", kind, "segmentationId", segmentationId)), callback);
    }

    public void searchWallpapers(Map<String, ?> params, ResultCallback<SearchResultResponse> callback) {
        enqueue(api.search(buildParams(params)), callback);
    }

    public void requestRandomData(Map<String, ?> params, ResultCallback<SearchResultResponse> callback) {
        enqueue(api.search(buildParams(params)), callback);
    }
}

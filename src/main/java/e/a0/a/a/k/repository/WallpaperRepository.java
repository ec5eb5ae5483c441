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

    /** A body of the parameters and the signed-in user (openId, accessToken). */
    public RequestBody buildRequestBody(Map<String, ?> params) {
        java.util.HashMap<String, String> all = strings(params);
        if (app.startup.AppConfig.userInfo != null) {
            all.put("openId", app.startup.AppConfig.userInfo.openId);
            all.put("accessToken", app.startup.AppConfig.userInfo.accessToken);
        }
        return buildParams(all, false);
    }

    /** Sends a call the screen built itself (e.g. api.fetchDetail). */
    public <T> void request(retrofit2.Call<T> call, ResultCallback<T> callback) {
        enqueue(call, callback);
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

    /**
     * The path of the endpoint a screen names under "key_wallPaper_url" (e.g. ApiUrls.similarUrl),
     * taken relative to the backend's host, else {@code fallback}.
     */
    static String endpoint(Map<String, ?> params, String fallback) {
        Object url = params.get("key_wallPaper_url");
        if (url == null) return fallback;
        String path = android.net.Uri.parse(String.valueOf(url)).getPath();
        return path == null || path.length() < 2 ? fallback : path.substring(1);
    }

    /** The recommended wallpapers of the home feed, a page per call (minCursor of the previous page). */
    public void loadRecommend(Map<String, ?> params, ResultCallback<MainDataBean> callback) {
        enqueue(api.mainData(endpoint(params, ApiUrls.WALLPAPER_FEED), buildParams(params)), callback);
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

    /** Wallpapers of the endpoint under "key_wallPaper_url" (similar ones of "itemId"), else a search. */
    public void searchWallpapers(Map<String, ?> params, ResultCallback<SearchResultResponse> callback) {
        enqueue(api.searchAt(endpoint(params, ApiUrls.SEARCH), buildParams(params)), callback);
    }

    public void requestRandomData(Map<String, ?> params, ResultCallback<SearchResultResponse> callback) {
        enqueue(api.search(buildParams(params)), callback);
    }
}

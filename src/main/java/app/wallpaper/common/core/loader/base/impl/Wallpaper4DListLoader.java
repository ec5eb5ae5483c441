package app.wallpaper.common.core.loader.base.impl;

import com.blankj.utilcode.util.ThreadUtils;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.WallpaperRepository;
import app.net.auth.LoginNetHelper;
import app.wallpaper.common.core.loader.base.Wallpaper4DLoader;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The next page of the list a 4D preview was opened from, by fromType: 0 the featured wall
 * (maxCursor/minCursor), 1 the 4D favourites, 2 and 3 the user's published and private works
 * (flagId), 4 the local drafts ("index" of the page).
 */
public class Wallpaper4DListLoader<T> extends Wallpaper4DLoader<T> {
    public static final int PAGE_SIZE = 24;
    /** Drafts are paged as the drafts tab pages them. */
    public static final int LOCAL_PAGE_SIZE = 18;
    public final int fromType;
    public e.a0.a.a.k.repository.WallpaperRepository repository;
    public LoginNetHelper loginNetHelper;

    public Wallpaper4DListLoader(int fromType) {
        this.fromType = fromType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void load(Map<String, ?> params, LoadCallback<T> callback) {
        String flagId = params.get("flagId") == null ? "" : String.valueOf(params.get("flagId"));
        switch (fromType) {
            case 0:
                if (repository == null) repository = new e.a0.a.a.k.repository.WallpaperRepository();
                repository.loadWallpaper4d(PAGE_SIZE, "", (String) params.get("maxCursor"), (String) params.get("minCursor"), false,
                        new ResultCallback<MainDataBean>() {
                            @Override
                            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                                MainDataBean body = response.body();
                                if (body == null || body.data == null || body.data.list == null || body.data.list.isEmpty()
                                        || body.data.list.get(0) == null) {
                                    deliver(callback, null, null);
                                    return;
                                }
                                MainItem item = body.data.list.get(0);
                                Map<String, String> next = new HashMap<>();
                                next.put("maxCursor", item.maxCursor);
                                next.put("minCursor", item.minCursor);
                                deliver(callback, (List<T>) (item.itemInfos == null ? new ArrayList<WallPaperBean>() : item.itemInfos), next);
                            }

                            @Override
                            public void onFailure(Call<MainDataBean> call, Throwable t) {
                                deliver(callback, null, null);
                            }
                        });
                break;
            case 1:
            case 2:
            case 3:
                if (loginNetHelper == null) loginNetHelper = new LoginNetHelper();
                ResultCallback<DataListResponse> listCallback = new ResultCallback<DataListResponse>() {
                    @Override
                    public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                        DataListResponse body = response.body();
                        if (body == null || body.data == null) {
                            deliver(callback, null, null);
                            return;
                        }
                        List<WallPaperBean> list = new ArrayList<>();
                        if (body.data.list != null) {
                            for (DataListResponse.ListBean bean : body.data.list) {
                                if (bean.detail != null) {
                                    list.add(bean.detail);
                                }
                            }
                        }
                        Map<String, String> next = new HashMap<>();
                        next.put("flagId", body.data.pageInfo != null ? body.data.pageInfo.flagId : "end");
                        deliver(callback, (List<T>) list, next);
                    }

                    @Override
                    public void onFailure(Call<DataListResponse> call, Throwable t) {
                        deliver(callback, null, null);
                    }
                };
                if (fromType == 1) {
                    loginNetHelper.requestCollectList(flagId, 2, listCallback);
                } else {
                    loginNetHelper.loadPublishList(flagId, listCallback);
                }
                break;
            case 4:
                int index = params.get("index") == null ? 0 : Integer.parseInt(String.valueOf(params.get("index")));
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<T>>() {
                    @Override
                    public List<T> doInBackground() {
                        return (List<T>) WallpaperRepository.getInstance().queryPage(index + 1, LOCAL_PAGE_SIZE);
                    }

                    @Override
                    public void onSuccess(List<T> result) {
                        Map<String, String> next = new HashMap<>();
                        next.put("index", String.valueOf(index + 1));
                        deliver(callback, result == null ? new ArrayList<>() : result, next);
                    }
                });
                break;
            default:
                deliver(callback, null, null);
        }
    }

    private void deliver(LoadCallback<T> callback, List<T> data, Map<String, String> next) {
        if (released) {
            return;
        }
        if (data == null) {
            callback.onLoadFail();
        } else {
            callback.onLoadSuccess(data, next);
        }
    }

    @Override
    public void release() {
        super.release();
        if (repository != null) {
            repository.cancelAll();
        }
    }
}

/*
 * Lists the user's live wallpaper history from local storage, one page at a time.
 * requestDataFromLocal reads page currentIndex, drops repeated uids within that page and turns the
 * records into beans. It then fills each bean's purchase and collection flags, from a blocking
 * server status call when the user is logged in or from local checks otherwise. The base class
 * gets the first page through getDynamicData. The load-more listener raises currentIndex and loads
 * the next page on a background task before appending it to the adapter.
 */
package com.prisanex.background.hd.setting.fragment.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.setting.adapter.UserRelativeLiveAdapter;
import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import app.storage.prefs.AnalyticsEvents;
import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.download.DownloadEvent;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

public class HistoryDynamicFragment extends BaseDynamicFragment {

    private static final String TAG = "HistoryDynamicFragment";
    /**
     * Page index passed to loadDynamicPage. It starts at 0 and only grows, by one per load-more
     * request.
     */
    private int currentIndex;

    @Override
    public int getSubclassType() {
        return 12;
    }

    @Override
    public ArrayList<WallPaperBean> getDynamicData() {
        return requestDataFromLocal();
    }

    private ArrayList<WallPaperBean> requestDataFromLocal(){
        ArrayList<WallPaperBean> retDatas = new ArrayList<>();
        HistoryManager manager = HistoryManager.getInstance();
        ArrayList<DataRecord> records = manager.loadDynamicPage(currentIndex, LOCAL_LOAD_PAGE_COUNT);
        //按uid去重
        Set<String> set = new HashSet<>();
        for (Iterator<DataRecord> it = records.iterator(); it.hasNext();) {
            DataRecord record = it.next();
            if (!set.add(record.uid)) {
                it.remove();
            }
        }
        if (records.size() > 0){
            // localPaths is filled in the same loop as retDatas, so index i in both refers to the
            // same record.
            String[] localPaths = new String[records.size()];
            for (int i = 0; i < records.size(); i ++){
                DataRecord record = records.get(i);
                WallPaperBean bean = HistoryManager.toBean(record);
                bean.localDBId = record.localId;
                localPaths[i] = record.localPath;
                retDatas.add(bean);
            }

            try {
                if (AppUtils.isLoggedIn()){
                    LoginNetHelper netHelper = new LoginNetHelper();
                    // execute() runs the request synchronously and blocks the calling thread;
                    // later pages reach this code inside AsyncTaskRunner.
                    Response<CheckStatusResponse> response = netHelper.checkStatus(AppConfig.userInfo.userId,
                            AppConfig.userInfo.token, localPaths).execute();
                    if (response.isSuccessful()){
                        CheckStatusResponse checkStatusResponse = response.body();
                        if (checkStatusResponse != null){
                            Map<String, CheckStatusResponse.StatusBean> statusMap = checkStatusResponse.data;
                            for (WallPaperBean bean : retDatas){
                                // A bean gets its flags from the entry whose key equals its
                                // remoteUid. Beans with no matching key keep the flags that toBean
                                // gave them.
                                for (Map.Entry<String, CheckStatusResponse.StatusBean> entry : statusMap.entrySet()){
                                    if (TextUtils.equals(bean.remoteUid, entry.getKey())){
                                        bean.isPurchase = entry.getValue().isPurchase;
                                        bean.isCollection = entry.getValue().isCollection;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Logged-out users get both flags from local checks, without any network call.
                    for (WallPaperBean bean : retDatas){
                        bean.isPurchase = WallpaperUtils.isWallpaperLocked(bean);
                        bean.isCollection = WallpaperUtils.isFavouriteWallpaper(bean);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retDatas;
    }

    @Override
    public void receiveDownloadInfo(DownloadEvent event) {
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // currentIndex is raised before loading, so requestDataFromLocal reads the following page.
        mAdapter.setOnLoadMoreListener(() -> {
            mDelayPost.removeCallbacks(loadMoreEndRunnable);
            currentIndex ++;
            requestNextPage();
        }, recyclerView);
    }

    private void requestNextPage() {
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                return requestDataFromLocal();
            }

            @Override
            public void onSuccess(Object o) {
                ArrayList<WallPaperBean> nextDatas = (ArrayList<WallPaperBean>) o;
                if (nextDatas != null){
                    // A non-empty page is appended and load-more stays open. An empty page calls
                    // loadMoreEnd. A null result changes nothing.
                    if (nextDatas.size() > 0){
                        ((UserRelativeLiveAdapter)mAdapter).addData(nextDatas);
                        ((UserRelativeLiveAdapter)mAdapter).loadMoreComplete();
                    } else {
                        ((UserRelativeLiveAdapter)mAdapter).loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClickedEvent(Bundle bundle) {
        if (bundle != null){
            // A null bundle logs nothing.
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_history_live_wallpaper_item", bundle);
        }
    }
}

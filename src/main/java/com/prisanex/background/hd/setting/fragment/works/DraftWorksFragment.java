/*
 * Shows the user's locally stored drafts in pages of 18, read on an IO thread from
 * WallpaperRepository and placed into the adapter. A refresh replaces the rows and a load-more
 * appends them. Tapping a row passes the whole loaded list to the preview screen through
 * WallpaperCache under a time-based key. Removal events from the event bus are queued in
 * removedList and applied on the next onResume, where matching rows are found off the main thread
 * and removed from the highest index down.
 */
package com.prisanex.background.hd.setting.fragment.works;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd.setting.adapter.UserRelateLocal4DAdapter;
import com.prisanex.background.hd.setting.fragment.AbsSecondTabFragment;

import app.data.WallpaperRepository;
import app.data.bean.PersonalizedPaper;
import app.cache.WallpaperCache;
import app.data.model.LabelledValue;
import app.data.bean.UserInfo;
import app.setting.listener.DescendingIntComparator;
import app.storage.prefs.AnalyticsEvents;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DraftWorksFragment extends AbsSecondTabFragment<UserRelateLocal4DAdapter> {
    /**
     * Set by onPublishEvent and cleared at the start of onResume, so queued removals run once per
     * resume.
     */
    private boolean needOperateRemove;
    public static final int LOCAL_LOAD_PAGE_COUNT = 18;
    /**
     * Page number passed to queryPage; it starts at 0 and the load-more listener adds one before
     * each further page.
     */
    private int currentIndex;
    /**
     * wuid values from index-2 events that are waiting for the next onResume.
     */
    private List<String> removedList;

    /**
     * When isRefresh is true the loading view is shown and the adapter's rows are replaced;
     * otherwise the page is appended and the loading view stays hidden.
     */
    private void loadDataFromLocal(final boolean isRefresh) {
        mLoadingView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                // Runs off the main thread and receives the current page number and the page size.
                return WallpaperRepository.getInstance().queryPage(currentIndex, LOCAL_LOAD_PAGE_COUNT);
            }

            @Override
            public void onSuccess(Object o) {
                // Runs back on the main thread, where the adapter and views can be touched.
                List<PersonalizedPaper> data = (List<PersonalizedPaper>) o;
                mLoadingView.setVisibility(View.GONE);
                if (data != null && data.size() > 0) {
                    final int localLoadSize = data.size();
                    if (isRefresh) {
                        mAdapter.setNewData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    // A short page means the data has run out. For example, 12 rows ends paging,
                    // while exactly 18 keeps load-more on, so a following empty page ends it
                    // through the else branch.
                    if (localLoadSize < LOCAL_LOAD_PAGE_COUNT) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // An empty first page shows the empty view. An empty later page is reported as
                    // the end of the list.
                    if (isRefresh) {
                        //No data
                        showEmptyPage();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvImport.setText(R.string.new_wallpaper);
        removedList = new ArrayList<>();
        // The index is raised before loading, so the first page is 0 and the first load-more reads
        // page 1.
        mAdapter.setOnLoadMoreListener(() -> {
            ++currentIndex;
            loadDataFromLocal(false);
        }, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The same millisecond key is used for both caches so that the preview screen can find
            // the list and its parameters together.
            final String key = String.valueOf(System.currentTimeMillis());
            // The full loaded list is passed, not only the tapped row, and position indexes into
            // it.
            final List<PersonalizedPaper> cacheData = mAdapter.getData();
            WallpaperCache.items.put(key, cacheData);

            HashMap<String, Object> otherParams = new HashMap<>();
            // The page number is stored as a string next to the list.
            otherParams.put("index", String.valueOf(currentIndex));
            WallpaperCache.params.put(key, otherParams);

            Wallpaper4DPreviewListActivity.launch(getLifecycleActivity(),
                    position, key, false, 4);
        });
    }

    public static DraftWorksFragment newInstance() {
        Bundle args = new Bundle();
        DraftWorksFragment fragment = new DraftWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startLoadData() {
        loadDataFromLocal(true);
    }

    @Override
    public UserRelateLocal4DAdapter getRecyclerViewAdapter() {
        return new UserRelateLocal4DAdapter();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        int i = v.getId();
        // Only the empty-page link opens scene selection and logs the import click.
        if (i == R.id.tv_empty_url) {
            ScenesSelectActivity.launch(getLifecycleActivity());
            AnalyticsEvents.InstanceHolder.instance.logClickEmptyImport("DraftWorksFragment");
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needOperateRemove) {
            needOperateRemove = false;
            // Both copies are taken on the main thread, so the background scan reads a fixed list
            // while the adapter and queue may change.
            final List<String> ids = new ArrayList<>(removedList);
            final List<PersonalizedPaper> snapshot = new ArrayList<>(mAdapter.getData());
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {

                @Override
                public Object doInBackground() throws Throwable {
                    // A row whose wuid equals any queued id adds its index once; break stops after
                    // the first match.
                    List<Integer> indices = new ArrayList<>();
                    List<PersonalizedPaper> papers = snapshot;
                    for (int i = 0; i < papers.size(); i++) {
                        PersonalizedPaper paper = papers.get(i);
                        for (String s : ids) {
                            if (TextUtils.equals(s, paper.wuid)) {
                                indices.add(i);
                                break;
                            }
                        }
                    }
                    // Descending order keeps the indices valid. Removing index 5 before index 2
                    // leaves row 2 in place, whereas ascending order would shift every later row
                    // up by one.
                    Collections.sort(indices, DescendingIntComparator.INSTANCE);
                    return indices;
                }

                @Override
                public void onSuccess(Object o) {
                    List<Integer> indices = (List<Integer>) o;
                    // The processed ids are dropped whether or not anything matched, so unmatched
                    // ids are not retried.
                    removedList.removeAll(ids);
                    if (indices != null) {
                        for (Integer index : indices) {
                            // Indices beyond the current size are skipped in case the list shrank
                            // after the snapshot was taken.
                            if (index != null && index < mAdapter.getData().size()) {
                                mAdapter.remove(index);
                            }
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(LabelledValue labelledValue) {
        // Only events with index 2 queue a removal, and their label is matched against wuid.
        if (labelledValue.index == 2) {
            removedList.add(labelledValue.label);
            needOperateRemove = true;
        }
    }
}

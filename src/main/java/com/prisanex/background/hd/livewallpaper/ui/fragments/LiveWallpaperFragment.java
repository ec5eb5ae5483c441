/*
 * Shows a two-column grid of live wallpapers under a header that holds a banner carousel, a paged
 * hot panel and a recommend title, loaded page by page from the network. requestData drives each
 * load: it splits the reply by each item's position into header items and the recommend list, then
 * composeDataWithLocal marks entries found in the download history on a background task before
 * updateRecommend replaces or appends the grid data. The cursor and typeCode fields are shared
 * paging state: updateCursorAndTypeCode widens them after each page, requestData sends minCursor
 * for the next page, and an item click hands them to the detail screen. On login, the uids on
 * screen are sent for a collection and purchase status check, and the results are written back
 * into the beans.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.lucyBanner.Banner;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.adapter.FeatureVideoListAdapter;
import com.prisanex.background.hd.livewallpaper.ui.adapter.HotViewPagerAdapter;
import com.prisanex.background.hd.livewallpaper.wediget.LiveWallpaperItemDivider;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import app.ui.GlideImageLoader;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.net.ApiCallback;
import app.data.HistoryManager;
import app.data.bean.AppConfig;
import app.data.bean.DataRecord;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.UserInfo;
import app.startup.click.ClickDebounceListener;
import app.cache.WallpaperCache;
import app.livewallpaper.callback.BannerClickListener;
import app.livewallpaper.callback.LoadMoreListener;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;
import app.net.auth.LoginNetHelper;
import lib.util.AsyncTaskRunner;
import app.common.time.DateFormatUtils;
import app.util.BundleUtils;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveWallpaperFragment extends BaseMaxLifeStartLazyBusinessFragment {
	private WallpaperRepository commonWallpaperNetHelper;
	private LoginNetHelper wallPaperLoginNetHelper;

	@BindView(R.id.fl_container) public FrameLayout flContainer;
	@BindView(R.id.rcv_home_live) public RecyclerView rcvHomeLive;
	@BindView(R.id.loading_view) public LoadingView loadingView;
	@BindView(R.id.vs_network_error) public ViewStub vsNetworkError;

	private View mErrorPage;
	private FeatureVideoListAdapter featureVideoListAdapter;

	/**
	 * These position tags are matched against MainItem.position in requestData: items with the
	 * first two go to the header, and the item with the third feeds the grid.
	 */
	private final String BANNER_POSITION = "collection_list_banner";
	private final String HOT_POSITION = "collection_list";
	private final String RECOMMEND_POSITION = "recommend";
	/**
	 * Empty means no page has loaded yet; requestData(true) clears all three, and
	 * updateCursorAndTypeCode keeps maxCursor as the largest and minCursor as the smallest value
	 * seen.
	 */
	private String maxCursor = "", minCursor = "", typeCode = "";

	/**
	 * Kept so onResume and onPause can start and stop auto-play; it stays null until a refresh
	 * delivers a banner item.
	 */
	private Banner banner;

	public static LiveWallpaperFragment newInstance() {
		LiveWallpaperFragment fragment = new LiveWallpaperFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override public int getLayoutRes() {
		return R.layout.fragment_wallpaper_live;
	}

	@Override public boolean enableButterKnife() {
		return true;
	}

	@Override public void initView(View root) {
		// Only the bottom margin is replaced; the other margins keep their layout values.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rcvHomeLive.getLayoutParams();
		layoutParams.bottomMargin = (int) BundleUtils.getDimension(R.dimen.x96);
		rcvHomeLive.setLayoutParams(layoutParams);

		commonWallpaperNetHelper = new WallpaperRepository();
		wallPaperLoginNetHelper = new LoginNetHelper();
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
		featureVideoListAdapter = new FeatureVideoListAdapter();
		featureVideoListAdapter.setEnableLoadMore(true);
		featureVideoListAdapter.setLoadMoreView(new LoadMoreView2());
		rcvHomeLive.setLayoutManager(layoutManager);
		rcvHomeLive.setAdapter(featureVideoListAdapter);
		//recyclerView设置item间距
		removeAllItemDivider();
		rcvHomeLive.addItemDecoration(
		    new LiveWallpaperItemDivider((int) getResources().getDimension(R.dimen.x10)));
		//加载更多
		featureVideoListAdapter.setOnLoadMoreListener(new LoadMoreListener(this), rcvHomeLive);
		//给RecyclerView条目注册点击事件
		featureVideoListAdapter.setOnItemClickListener((adapter, view, position) -> {
			//传值至详情页
			String key = String.valueOf(System.currentTimeMillis());
			List<WallPaperBean> data = featureVideoListAdapter.getData();
			WallpaperCache.wallpapers.put(key, data);
			//存参数
			HashMap<String, Object> map = new HashMap<>();
			map.put("maxCursor", maxCursor);
			map.put("minCursor", minCursor);
			map.put("typeCode", typeCode);
			WallpaperCache.params.put(key, map);
			LiveVideoActivity.launch(getLifecycleActivity(), position, key, 15);
		});
	}

	/**
	 * A refresh resets paging and shows the loading view, while a load-more call keeps the cursors
	 * and asks for the page after minCursor.
	 */
	public void requestData(final boolean isRefresh) {
		if (isRefresh) {
			minCursor = "";
			maxCursor = "";
			typeCode = "";

			showOrHideErrorPage(false);
			loadingView.setVisibility(View.VISIBLE);
			AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("load_home_data");
		}
		commonWallpaperNetHelper.loadLiveList(typeCode, "", minCursor, new ApiCallback() {
			@Override public void onSuccess(Object o) {
				MainDataBean mainDataBean = (MainDataBean) o;
				// Replies can arrive after the view is gone, so views are touched only while the
				// fragment is alive.
				if (!isAlive()) return;
				if (isRefresh) {
					// Records the time of the first successful refresh of each day; later
					// refreshes on the same day leave it unchanged.
					if (!DateFormatUtils.isSameDay(
					    SpUtils.getLong2("keyFirstOpenPerDay"))) {
						SpUtils.putValue("keyFirstOpenPerDay",
						    System.currentTimeMillis(), false);
					}
					loadingView.setVisibility(View.INVISIBLE);
				}
				// A reply counts as empty when there is no list or its first item has no
				// itemInfos; a refresh then shows the error page, while a load-more call ends
				// paging.
				if (mainDataBean == null || mainDataBean.data == null
				    || mainDataBean.data.list == null
				    || mainDataBean.data.list.isEmpty()
				    || mainDataBean.data.list.get(0) == null
				    || mainDataBean.data.list.get(0).itemInfos == null
				    || mainDataBean.data.list.get(0).itemInfos.isEmpty()) {
					if (isRefresh) {
						showOrHideErrorPage(true);
						AnalyticsEvents.InstanceHolder.instance.logLoadHomeDataFailed("data isEmpty");
					}
					else {
						featureVideoListAdapter.loadMoreEnd();
					}
					return;
				}

				List<MainItem> banners = new ArrayList<>();
				String title = null;
				MainItem mainItem = null;
				// Banner items keep their response order, but only the first two are used by
				// updateHeaderViewData; if several recommend items arrive, the last one wins.
				for (MainItem item : mainDataBean.data.list) {
					if (TextUtils.equals(item.position, BANNER_POSITION)
					    || TextUtils.equals(item.position, HOT_POSITION)) {
						banners.add(item);
					}
					else if (TextUtils.equals(item.position, RECOMMEND_POSITION)) {
						mainItem = item;
						title = item.typeName;
					}
				}
				// The header is rebuilt only on refresh, so banner items in load-more pages are
				// ignored.
				if (isRefresh) {
					updateHeaderViewData(banners, title);
					AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(
					    "load_home_data_successful");
				}
				composeDataWithLocal(isRefresh, mainItem);
			}

			@Override public void onError(Throwable error) {
				if (!isAlive()) return;
				// A failed refresh shows the error page, whose retry reloads from scratch; a
				// failed page marks load-more as failed so the footer can retry.
				if (isRefresh) {
					loadingView.setVisibility(View.INVISIBLE);
					showOrHideErrorPage(true);
					AnalyticsEvents.InstanceHolder.instance.logLoadHomeDataFailed(error.toString());
				}
				else {
					featureVideoListAdapter.loadMoreFail();
				}
			}
		});
	}

	/**
	 * 给已经下载过的添加标识
	 */
	private void composeDataWithLocal(boolean isRefresh, MainItem mainItem) {
		// With no recommend item, paging ends even on a refresh, leaving only the header.
		if (mainItem == null || mainItem.itemInfos == null || mainItem.itemInfos.isEmpty()) {
			featureVideoListAdapter.loadMoreEnd();
			return;
		}
		// Cursors are updated before the background task, so the next load-more call already uses
		// the new page bounds.
		updateCursorAndTypeCode(mainItem.maxCursor, mainItem.minCursor, mainItem.typeCode);
		AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
			@Override public Object doInBackground() throws Throwable {
				// A bean is matched to the first history record whose localPath equals its uid and
				// that has an updateTime; that record's detail is copied only when its width is 2.
				// Each bean scans the whole history list.
				ArrayList<DataRecord> downloadData = HistoryManager.getInstance().loadAll();
				for (WallPaperBean itemInfo : mainItem.itemInfos) {
					for (DataRecord historyData : downloadData) {
						if (TextUtils.equals(itemInfo.uid, historyData.localPath)
						    && historyData.updateTime != null) {
							PaperDownloadInfo appConfig = historyData.getDetail();
							if (appConfig != null && appConfig.width == 2) {
								itemInfo.downloadInfo = appConfig;
								itemInfo.path = appConfig.name;
							}
							break;
						}
					}
				}
				// The beans are changed in place and the same list is passed to onPostExecute.
				return mainItem.itemInfos;
			}

			@Override public void onPostExecute(Object o) {
				List<WallPaperBean> wallPaperBeans = (List<WallPaperBean>) o;
				updateRecommend(isRefresh, wallPaperBeans);
			}
		});
	}

	private void updateRecommend(boolean isRefresh, List<WallPaperBean> wallPaperBeans) {
		if (isRefresh) {
			// On refresh the list is replaced, and load-more is turned off if the first page does
			// not fill the screen.
			featureVideoListAdapter.setNewData(wallPaperBeans);
			featureVideoListAdapter.disableLoadMoreIfNotFullPage();
			FragmentActivity activity = getLifecycleActivity();
			boolean showReview = false;
			// isShowReview defaults to true; the first refresh with no stored firstOpenTime only
			// records it, and later refreshes ask for a review once the calendar day is after that
			// first day.
			if (SpUtils.getBoolean2("isShowReview", true)) {
				long currentTimeMillis = System.currentTimeMillis();
				long firstOpenTime = SpUtils.getLongWithDefault("firstOpenTime", 0L);
				if (firstOpenTime == 0L) {
					SpUtils.putValue("firstOpenTime", currentTimeMillis, false);
				}
				else {
					//首次打开之后的日子才展示评价
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					String today = format.format(new Date(currentTimeMillis));
					String firstDay = format.format(new Date(firstOpenTime));
					// yyyyMMdd strings read as numbers rise in calendar order, so a plain numeric
					// compare tells whether today is a later day.
					showReview = Long.parseLong(today) > Long.parseLong(firstDay);
				}
			}
			if (showReview) {
				app.wallpaper.util2.WallpaperUtils.requestInAppReview(new WeakReference<>(activity));
			}
		}
		else {
			// Load-more pages are appended and the footer is reset for the next page.
			featureVideoListAdapter.addData(wallPaperBeans);
			featureVideoListAdapter.loadMoreComplete();
		}
	}

	/**
	 * 移除所有的分割线
	 */
	private void removeAllItemDivider() {
		int count = rcvHomeLive.getItemDecorationCount();
		for (int i = 0; i < count; i++) {
			rcvHomeLive.removeItemDecorationAt(i);
		}
	}

	/**
	 * 改变热门面板的指示器
	 */
	private void setPageIndicator(TextView pageIndicator, int position, int size) {
		// Position is zero-based, so page 0 of 5 shows "1/5" and index has length 1.
		String index = String.valueOf(position + 1);
		pageIndicator.setText(getSpannableString(index + "/" + size, index.length()));
	}

	private SpannableString getSpannableString(String string, int index) {
		SpannableString spannableStringBuilder = new SpannableString(string);
		TextAppearanceSpan textSpan_26 =
		    new TextAppearanceSpan(getContext(), R.style.welfare_countdown_number);
		TextAppearanceSpan textSpan_12 =
		    new TextAppearanceSpan(getContext(), R.style.welfare_countdown_text);
		// For "12/30" the number style covers characters 0 to 2, the slash at 2 gets neither span,
		// and the text style covers 3 to 5.
		spannableStringBuilder.setSpan(textSpan_26, 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(textSpan_12, index + 1, string.length(),
		    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	private void updateBanner(MainItem mainItem, View headerView) {
		if (mainItem == null || mainItem.itemInfos == null || mainItem.itemInfos.isEmpty() || headerView == null) {
			return;
		}

		banner = (Banner) headerView.findViewById(2131297029);
		// The click listener is given the same item, so a click can be resolved against the data
		// the carousel shows.
		banner.setBanner(mainItem).setImageLoader(new GlideImageLoader())
		    .showOrHideHistoryButton(false).start();
		banner.setOnBannerListener(new BannerClickListener(this, mainItem));
	}

	/**
	 * 刷新头部热门item 数据
	 */
	private void updateHotChannel(MainItem mainItem, View headerView) {
		if (headerView == null || mainItem == null || mainItem.itemInfos == null || mainItem.itemInfos.isEmpty()) {
			return;
		}

		// The indicator starts at 1 of the adapter's count and follows each page change.
		TextView mTitle = headerView.findViewById(R.id.tv_hot_type_name);
		mTitle.setText(mainItem.typeName);

		RtlViewPager rtlViewPager = (RtlViewPager) headerView.findViewById(R.id.view_pager_hot);
		HotViewPagerAdapter adapter = new HotViewPagerAdapter(getContext(), mainItem.itemInfos);
		rtlViewPager.setAdapter(adapter);
		TextView pageIndicator = headerView.findViewById(R.id.tv_page_indicator);
		setPageIndicator(pageIndicator, 0, adapter.getCount());
		// Each refresh inflates a new header, so this listener belongs only to the pager created
		// here.
		rtlViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				super.onPageSelected(position);
				setPageIndicator(pageIndicator, position, adapter.getCount());
			}
		});
	}

	/**
	 * 展示网络错误界面
	 */
	private void showOrHideErrorPage(boolean show) {
		// The stub is inflated once; later calls only toggle visibility, and the retry click is
		// throttled so repeated taps do not start several refreshes.
		if (mErrorPage == null) {
			mErrorPage = vsNetworkError.inflate();
			mErrorPage.findViewById(R.id.real_vs_network_error).setOnClickListener(
			    new ClickDebounceListener() {
				    @Override public void onThrottledClick(View view) {
					    requestData(true);
				    }
			    });
		}
		mErrorPage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	private void updateHeaderViewData(List<MainItem> banners, String title) {
		// The header is rebuilt on every refresh: banner 0 fills the carousel, banner 1 fills the
		// hot panel, and any further entries are ignored. title may be null when no recommend item
		// came back.
		featureVideoListAdapter.removeAllHeaderView();

		View headerView = View.inflate(getContext(), R.layout.include_home_header, null);
		TextView tvRecommendType = headerView.findViewById(R.id.tv_recommend_type);
		tvRecommendType.setText(title);
		if (banners != null && !banners.isEmpty()) {
			for (int index = 0; index < banners.size(); index++) {
				if (index == 0) {
					updateBanner(banners.get(0), headerView);
				}
				else if (index == 1) {
					updateHotChannel(banners.get(1), headerView);
				}
			}
		}

		featureVideoListAdapter.addHeaderView(headerView);
	}

	@Override public void onResume() {
		super.onResume();
		// Auto-play runs only while the fragment is resumed.
		if (banner != null) banner.startAutoPlay();
	}

	@Override public void onPause() {
		super.onPause();
		if (banner != null) banner.stopAutoPlay();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Pending requests of both helpers are cancelled when the view is destroyed.
		if (commonWallpaperNetHelper != null) commonWallpaperNetHelper.cancelAll();
		if (wallPaperLoginNetHelper != null) wallPaperLoginNetHelper.cancelAllRequests();
	}

	@Override public void startLoadData() {
		// The first lazy load is always a full refresh.
		requestData(true);
	}

	/**
	 * Cursors are compared by length first and then as text, which orders digit strings without
	 * leading zeros by value: maxCursor "999" is replaced by "1000", and minCursor "120" is
	 * replaced by "95". An empty stored cursor takes any incoming value, and an empty incoming one
	 * leaves the stored value unchanged.
	 */
	public void updateCursorAndTypeCode(String maxCursor, String minCursor, String typeCode) {
		if (TextUtils.isEmpty(this.maxCursor)) this.maxCursor = maxCursor;
		else if (TextUtils.isEmpty(maxCursor)) {
			//传入的游标为空时保留当前游标
		}
		else if (this.maxCursor.length() < maxCursor.length()
		    || (this.maxCursor.length() == maxCursor.length()
		    && this.maxCursor.compareTo(maxCursor) < 0)) this.maxCursor = maxCursor;

		if (TextUtils.isEmpty(this.minCursor)) this.minCursor = minCursor;
		else if (TextUtils.isEmpty(minCursor)) {
			//传入的游标为空时保留当前游标
		}
		else if (this.minCursor.length() > minCursor.length()
		    || (this.minCursor.length() == minCursor.length()
		    && this.minCursor.compareTo(minCursor) > 0)) this.minCursor = minCursor;


		// typeCode is always overwritten, even with an empty value.
		this.typeCode = typeCode;
	}

	/**
	 * Each returned uid updates the first bean with that uid; keys with no matching bean are
	 * skipped.
	 */
	private void composeDataStatus(CheckStatusResponse response, List<WallPaperBean> wallPaperBeans) {
		if (!isAlive()) return;
		Map<String, CheckStatusResponse.StatusBean> data = response.data;
		if (data == null) return;
		for (Map.Entry<String, CheckStatusResponse.StatusBean> entry : data.entrySet()) {
			for (WallPaperBean wallPaperBean : wallPaperBeans) {
				if (TextUtils.equals(entry.getKey(), wallPaperBean.uid)) {
					wallPaperBean.isCollection = entry.getValue().isCollection;
					wallPaperBean.isPurchase = entry.getValue().isPurchase;
					break;
				}
			}
		}
	}

	@Override public void doOnLogin(UserInfo userInfo) {
		List<WallPaperBean> netData = featureVideoListAdapter.getData();
		// With no items there is nothing to check, so no request is sent.
		if (netData.isEmpty()) return;
		String[] ids = new String[netData.size()];
		for (int index = 0, size = netData.size(); index < size; index++) {
			ids[index] = netData.get(index).uid;
		}
		wallPaperLoginNetHelper.checkWallpaperStatus(userInfo.userId, userInfo.token, ids, new ResultCallback<CheckStatusResponse>() {
			@Override public void onSuccess(Call<CheckStatusResponse> call,
			    Response<CheckStatusResponse> response) {
				CheckStatusResponse data = response.body();
				// A reply without a body leaves the beans as they are.
				if (data == null) return;
				composeDataStatus(data, netData);
			}

			@Override public void onFailure(Call<CheckStatusResponse> call, Throwable e) {
				//收藏状态请求错误就不展示状态呗
			}
		});
	}
}

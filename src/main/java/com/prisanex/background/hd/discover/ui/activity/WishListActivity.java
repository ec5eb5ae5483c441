/*
 * Runs a two-page screen, a voting page and a comment page, in a swipeable pager with a custom tab
 * strip whose second tab shows a topic count. initView builds the fragments first, then one tab
 * per fragment, then shows the cached count and asks the server for a fresh one. Each count update
 * is stored in both the instance field and the static cache. Tab views are kept in tabViews, keyed
 * by tab position and then by view id, and each page change restyles them through
 * onTabPageSelected. Back presses go to the comment fragment first and close the screen only when
 * it does not handle them.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.mbridge.msdk.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.discover.ui.adapter.WishWallPageAdapter;
import com.prisanex.background.hd.discover.ui.fragment.AnimeVotingFragment;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import app.discover.listener.WishListVisibilityTask;
import app.startup.click.ClickDebounceListener;
import app.net.auth.LoginNetHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import network.api.ResultCallback;

import org.json.JSONException;

public class WishListActivity extends BaseActivity2 {

  @BindView(R.id.iv_back) public ImageView ivBack;
  @BindView(R.id.iv_menu) public ImageView ivMenu;
  @BindView(R.id.iv_wish_top_bg) public ImageView ivWishTopBg;
  @BindView(R.id.tab_wish) public TabLayout mTabWish;
  @BindView(R.id.rtlViewPager) public RtlViewPager rtlViewPager;
  @BindView(R.id.toolbar_layout) public View toolbarLayout;
  /**
   * Order matters: index 0 is the voting page and index 1 the comment page, and both tabName and
   * the count badge on tab 1 rely on this.
   */
  private List<BaseFragment2> childFragments;
  private AnimeVotingFragment animeVotingFragment;
  private CommentContainerFragment commentContainerFragment;
  /**
   * The outer key is a tab position and the inner key a view id (indicator, title, count);
   * initTabItem fills it, and page changes and count updates read it.
   */
  private SparseArray<SparseArray<View>> tabViews = new SparseArray<>();
  private int commentCount;
  // Last known comment count, shown right away when the screen is opened again.
  public static int cacheCount;
  private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;
  private final int[] tabName = new int[] {
      R.string.anime_hatmat_history,
      R.string.wishs,
  };
  private LoginNetHelper wallPaperLoginNetHelper;

  /**
   * If the comment fragment handles back, the title follows whether it is back at a single level;
   * otherwise the screen closes. When that fragment is null nothing happens and the screen stays
   * open.
   */
  private void callBack() {
    if (commentContainerFragment != null) {
      if (commentContainerFragment.onBackPressed()) {
        showOrHideTitle(commentContainerFragment.hasOneLevel());
      } else {
        finish();
      }
    }
  }

  private void initFragmentChild() {
    childFragments = new ArrayList<>();

    animeVotingFragment = AnimeVotingFragment.newInstance();
    commentContainerFragment = CommentContainerFragment.newInstance("", "", "", -10);
    childFragments.add(animeVotingFragment);
    childFragments.add(commentContainerFragment);
    // Counts reported by the comment page go through setCommendCount, so the badge and the static
    // cache stay in step.
    commentContainerFragment.setCommentCountListener(this::setCommendCount);
    WishWallPageAdapter adapter = new WishWallPageAdapter(getSupportFragmentManager(),
          FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, childFragments);
    rtlViewPager.setAdapter(adapter);
  }

  /**
   * Tab 0 starts selected (indicator shown, bold black title), and only tab 1 shows the count
   * badge. Clicks on the tab are debounced and only scroll the pager when that tab is not already
   * current. The found views are stored in tabViews so later updates need no lookup.
   */
  private void initTabItem(TabLayout.Tab tab, View view, int position) {
    View indicator = view.findViewById(R.id.view_show_indicator);
    indicator.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
    final TextView tvTabTitle = view.findViewById(R.id.tv_title);
    TextView tvCommend = view.findViewById(R.id.tv_commend);
    tvTabTitle.setText(tabName[position]);
    tvCommend.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    tvCommend.setText(String.valueOf(commentCount));
    tvTabTitle.getPaint().setFakeBoldText(position == 0);
    tvTabTitle.setTextColor(AppContext.getAppContext().getResources().getColor(position == 0 ? R.color.black : R.color.text_black_light));
    SparseArray<View> views = new SparseArray<>();
    views.put(R.id.view_show_indicator, indicator);
    views.put(R.id.tv_title, tvTabTitle);
    views.put(R.id.tv_commend, tvCommend);
    tab.view.setOnClickListener(new ClickDebounceListener() {
      @Override
      public void onThrottledClick(View view) {
        if (rtlViewPager.getCurrentItem() != position) {
          rtlViewPager.setCurrentItem(position, true);
        }
      }
    });
    tabViews.put(position, views);
  }

  /**
   * Clears tabViews and the tabs first, so views from an earlier call are not restyled later. The
   * page listener is created once and reused.
   */
  private void initTabLayout() {
    tabViews.clear();
    mTabWish.removeAllTabs();
    for (int i = 0; i < childFragments.size(); i++) {
      TabLayout.Tab tab = mTabWish.newTab();
      View view = LayoutInflater.from(this).inflate(R.layout.listitem_tab_show, null);
      initTabItem(tab, view, i);
      tab.setCustomView(view);
      mTabWish.addTab(tab);
    }
    if (simpleOnPageChangeListener == null) {
      simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          super.onPageSelected(position);
          onTabPageSelected(position);
          AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams(position == 0? "show_anime_vote" : "show_toipc");
        }
      };
    }
    rtlViewPager.addOnPageChangeListener(simpleOnPageChangeListener);
    // onPageSelected does not fire for the page shown first, so the event for it is logged here.
    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams(rtlViewPager.getCurrentItem() == 0? "show_anime_vote" : "show_toipc");
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, WishListActivity.class);
    // An Application context has no task of its own, so starting an activity from it needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override public boolean enableTranslucentStatus() {
    return true;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_wish_list;
  }

  @Override public boolean enableButterKnife() {
    return true;
  }

  /**
   * Only the tab at position is marked selected, and the others lose the indicator and get lighter
   * text. For example, selecting 1 hides tab 0's indicator and bolds tab 1's title. Tab 1's badge
   * is refreshed with the current count on every change.
   */
  private void onTabPageSelected(int position) {
    for (int i = 0; i < mTabWish.getTabCount(); i++) {
      SparseArray<View> views = tabViews.get(i);
      if (views != null) {
        View viewShowIndicator = views.get(R.id.view_show_indicator);
        if (viewShowIndicator != null) {
          viewShowIndicator.setVisibility(position == i ? View.VISIBLE : View.GONE);
        }
        View textView = views.get(R.id.tv_title);
        if (textView instanceof TextView) {
          TextView tvTabTitle = (TextView) textView;
          tvTabTitle.getPaint().setFakeBoldText(position == i);
          tvTabTitle.setTextColor(AppContext.getAppContext().getResources().getColor(position == i ? R.color.black : R.color.text_black_light));
        }
        View tvCommend = views.get(R.id.tv_commend);
        if (tvCommend instanceof TextView) {
          TextView tvShowCommend = (TextView) tvCommend;
          if (i == 1) {
            tvShowCommend.setText(String.valueOf(commentCount));
          }
        }
      }
    }
  }

  // Fetches the number of wish wall topics and shows it on the second tab.
  private void requestTopicCount() {
    ResultCallback<String> callback = new ResultCallback<String>() {
      @Override public void onSuccess(Call<String> call, Response<String> response) {
        String content = response.body();
        if (content != null) {
          // The reply is read as JSON text, and only code 0 counts as success; a missing code
          // falls back to -1 and is ignored.
          int code = AppContext.optInt(content, "code", -1);
          if (code == 0) {
            // If data is absent, the count already held is kept.
            commentCount = AppContext.optInt(content, "data", commentCount);
            // The reply can arrive after the screen is gone, so the views are touched only while
            // it is alive.
            if (isAlive()) {
              setCommendCount(commentCount);
            }
          }
        }
      }

      // Failures are ignored, which leaves the cached count on screen.
      @Override public void onFailure(Call<String> call, Throwable t) {

      }
    };
    try {
      long currentTimeMillis = System.currentTimeMillis();
      JSONObject params = new JSONObject();
      params.put("categoryCode", "forum_topic_type:wish_wall");
      // The body is built from the category parameter together with the current time.
      RequestBody requestBody = wallPaperLoginNetHelper.createRequestBody(
          wallPaperLoginNetHelper.buildRequestParams("", "", currentTimeMillis, params.toString()), false);
      // When no body could be built, no request is sent and the cached count stays.
      if (requestBody != null) {
        wallPaperLoginNetHelper.enqueue(wallPaperLoginNetHelper.apiService.getTopicCount(requestBody), callback);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void initView() {
    super.initView();
    wallPaperLoginNetHelper = new LoginNetHelper();
    // The status bar is translucent, so the toolbar is pushed down by its height; this only
    // applies when the params are RelativeLayout ones.
    ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
    if (layoutParams instanceof RelativeLayout.LayoutParams) {
      ((RelativeLayout.LayoutParams) layoutParams).topMargin = AppContext.getStatusBarHeight();
      toolbarLayout.setLayoutParams(layoutParams);
    }
    ivMenu.setVisibility(View.VISIBLE);
    ivMenu.setImageResource(R.mipmap.ic_anime_past);
    ivWishTopBg.setColorFilter(getResources().getColor(R.color.anime_search_topic));
    // Fragments must exist before initTabLayout, which makes one tab per fragment.
    initFragmentChild();
    ivBack.setOnClickListener(new ClickDebounceListener() {
      @Override
      public void onThrottledClick(View view) {
        callBack();
      }
    });
    initTabLayout();
    // Shows the last known count as soon as the tabs exist, so the badge has a value while the
    // request runs.
    setCommendCount(cacheCount);
    requestTopicCount();
  }

  /**
   * Turns off swiping between pages; it does nothing once the screen is no longer alive.
   */
  public void lockViewPager() {
    if (isAlive() && rtlViewPager != null) {
      rtlViewPager.setCanScroll(false);
    }
  }

  /**
   * The back key takes the same path as the back arrow.
   */
  @Override public void onBackPressed() {
    callBack();
  }

  @Override
  @OnClick(R.id.iv_menu) public void onClick(View view) {
    super.onClick(view);
  }

  /**
   * Requests still pending on the helper are cancelled when the screen is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (wallPaperLoginNetHelper != null) {
      wallPaperLoginNetHelper.cancelAll();
    }
  }

  @Override public void onIntervalClick(View widget) {
    super.onIntervalClick(widget);
    if (widget.getId() == R.id.iv_menu) {
      AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_past_anime");
      AnimeHistoryActivity.launch(this);
    }
  }

  /**
   * Stores the count per instance and in the static cache, so a reopened screen starts with it.
   * The text is set only once the tabs exist. If 12 arrives before initTabLayout, tabViews is
   * empty and only the fields change, and initTabItem later shows "12".
   */
  public void setCommendCount(int commendCount) {
    this.commentCount = commendCount;
    cacheCount = commendCount;
    if (tabViews.size() > 1 && tabViews.get(1).get(R.id.tv_commend) != null) {
      ((TextView) tabViews.get(1).get(R.id.tv_commend)).setText(String.valueOf(commendCount));
    }
  }

  public void showOrHideTitle(boolean isShow) {
    // Showing is posted after 50 ms and hiding after 370 ms, both on the tab strip's queue.
    int showDelayTime = isShow ? 50 : 370;
    int hideDelayTime = 370;
    mTabWish.postDelayed(new WishListVisibilityTask(this, isShow), isShow ? showDelayTime : hideDelayTime);
  }

  /**
   * Turns swiping between pages back on, with the same alive check as lockViewPager.
   */
  public void unLockViewPager() {
    if (isAlive() && rtlViewPager != null) {
      rtlViewPager.setCanScroll(true);
    }
  }
}

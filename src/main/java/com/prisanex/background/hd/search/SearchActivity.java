/*
 * Drives a search screen: a text box, hot-word and history chips in two flow layouts, a live
 * suggestion list, and a container that holds a result fragment. Typing reaches afterTextChanged,
 * which asks the repository for suggestions and refills the shared mSuggestion list behind the
 * adapter. Pressing the search key, tapping a chip or tapping a suggestion all lead to
 * requestSearchWords. That method puts the term at the front of the history chips and swaps in a
 * new SearchResultFragment2. History chips are rebuilt from a comma-joined preference string on
 * create and written back from the first ten chips in onDestroy. Input that is a web URL
 * VideoAnalyzer supports opens ParseDownloadActivity instead of searching.
 */
package com.prisanex.background.hd.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import network.api.ResultCallback;
import com.blankj.utilcode.util.BarUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchSuggestResponse;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.download.VideoAnalyzer;
import app.search.SearchSuggestionListener;
import e.a0.a.a.k.repository.WallpaperRepository;
import com.prisanex.background.hd.livewallpaper.ui.activity.ParseDownloadActivity;
import com.prisanex.background.hd.search.adapter.SearchSuggestionAdapter;
import com.prisanex.background.hd.search.fragment.SearchResultFragment2;
import app.startup.AppConfig;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the editor-action listener of edtSearch, so the keyboard's search key
 * arrives in onEditorAction.
 */
public class SearchActivity extends BaseActivity2 implements TextView.OnEditorActionListener {
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.tv_search_cancel)
    public TextView tvSearchCancel;
    @BindView(R.id.ll_hot_search)
    public LinearLayout llHotSearch;
    @BindView(R.id.flow_layout_search_hot)
    public FlowLayout flowLayoutSearchHot;
    @BindView(R.id.ll_history_search)
    public LinearLayout llHistorySearch;
    @BindView(R.id.flow_layout_search_history)
    public FlowLayout flowLayoutSearchHistory;
    @BindView(R.id.rv_search_suggestion)
    public RecyclerView rvSearchSuggestion;
    @BindView(R.id.fl_search_result_container)
    public FrameLayout flSearchResultContainer;
    @BindView(R.id.iv_history_delete)
    public ImageView ivHistoryDelete;

    /**
     * Preference key under which the history chips are stored as one comma-separated string, e.g.
     * "cat,dog," with a trailing comma.
     */
    private static final String SP_SEARCH_HISTORY = "sp_search_history";
    /**
     * Intent extra keys written by launchSearchActivity and read back in initListener.
     */
    private static final String KEY_FROM_PAGE = "key_from_page";
    private static final String KEY_SEARCH_NAME = "key_search_name";
    private static final String KEY_SEARCH_CODE = "key_search_code";
    private static final String KEY_ITEM_ID = "key_item_id";

    /**
     * When both searchName and searchCode are non-empty, the screen runs a tag search at once;
     * otherwise it opens with the keyboard shown.
     */
    public static void launchSearchActivity(Context context, String fromPage, String searchName, String searchCode, String itemId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_FROM_PAGE, fromPage);
        intent.putExtra(KEY_SEARCH_NAME, searchName);
        intent.putExtra(KEY_SEARCH_CODE, searchCode);
        intent.putExtra(KEY_ITEM_ID, itemId);
        context.startActivity(intent);
    }

    /**
     * Origin page name taken from the intent; it goes into analytics, is passed to each result
     * fragment and is checked by doBack; setFromPage can replace it.
     */
    private String fromPage;

    /**
     * Chip margin and padding in pixels, converted from 12dp and 6dp in initData before any chip
     * is built.
     */
    private int bigSpacing;
    private int smallSpacing;

    private WallpaperRepository commonWallpaperNetHelper;
    /**
     * Backing list shared with mSuggestionAdapter; it is cleared and refilled in place, so the
     * adapter must be notified after every change.
     */
    private List<SearchSuggestResponse.Suggestion> mSuggestion = new ArrayList<>();
    private SearchSuggestionAdapter mSuggestionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        // Created before the listeners are attached, because the text watcher's suggestion
        // requests go through it.
        commonWallpaperNetHelper = new WallpaperRepository();
        // initData runs first so the spacing values and history chips exist before initListener
        // may add a chip for a tag search.
        initData();
        initListener();
    }

    private void initData() {
        bigSpacing = SizeUtils.dp2px(12f);
        smallSpacing = SizeUtils.dp2px(6f);

        // 初始化搜索建议
        rvSearchSuggestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSuggestionAdapter = new SearchSuggestionAdapter(mSuggestion);
        rvSearchSuggestion.setAdapter(mSuggestionAdapter);

        // Suggestion taps go through a SearchSuggestionListener that is given this activity.
        mSuggestionAdapter.setOnItemClickListener(new SearchSuggestionListener(this));
        initHotWords();
        initHistoryWords();
    }

    private void initHistoryWords() {
        String sp = SpUtils.getString2(SP_SEARCH_HISTORY);
        if (TextUtils.isEmpty(sp)) {
            showOrHideHistory(false);
        } else {
            // The trailing comma written by saveKeyWord adds no extra element, because split drops
            // trailing empty strings; empty pieces in between are skipped below.
            String[] split = sp.split(",");
            if (split.length == 0) return;
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    // Appended in stored order, so the saved front-to-back order is kept.
                    fillFlowLayout(s, 11, false);
                }
            }
        }
    }

    private void initHotWords() {
        // Hot words are read from AppConfig.hotWords; with none, the whole hot section is
        // hidden.
        if (AppConfig.hotWords == null || AppConfig.hotWords.isEmpty()) {
            llHotSearch.setVisibility(View.GONE);
            flowLayoutSearchHot.setVisibility(View.GONE);
            return;
        }
        for (String s : AppConfig.hotWords) {
            // Type 10 sends the chip to the hot layout and tags its clicks as hot-word searches.
            fillFlowLayout(s, 10, false);
        }
    }

    private void initListener() {
        edtSearch.setOnEditorActionListener(this);
        edtSearch.addTextChangedListener(mTextWatcher);
        tvSearchCancel.setOnClickListener(this);
        ivHistoryDelete.setOnClickListener(this);
        // Read before the analytics event and before any tag search, which passes it on to the
        // result fragment.
        fromPage = getIntent().getStringExtra(KEY_FROM_PAGE);
        // 埋点
        Bundle pageBundle = new Bundle();
        pageBundle.putString("page", fromPage);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_search_entry", pageBundle);
        String searchName = getIntent().getStringExtra(KEY_SEARCH_NAME);
        String searchCode = getIntent().getStringExtra(KEY_SEARCH_CODE);
        if (TextUtils.isEmpty(searchName) || TextUtils.isEmpty(searchCode)) {
            // 打开键盘
            edtSearch.postDelayed(() -> KeyboardUtils.showSoftInput(edtSearch), 200L);
        } else {
            // With a tag passed in, the keyboard stays hidden and the tag is searched at once,
            // shown as searchName but requested by searchCode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            requestSearchWords(searchName, searchCode, "tag");
            String itemId = getIntent().getStringExtra(KEY_ITEM_ID);
            Bundle tagBundle = new Bundle();
            tagBundle.putString("keyword", searchCode);
            if (!TextUtils.isEmpty(itemId)) {
                tagBundle.putString("itemId", itemId);
            }
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("search_by_wallpaper_tag", tagBundle);
        }
    }

    private void showOrHideHistory(boolean show) {
        if (show) {
            llHistorySearch.setVisibility(View.VISIBLE);
            flowLayoutSearchHistory.setVisibility(View.VISIBLE);
        } else {
            llHistorySearch.setVisibility(View.GONE);
            flowLayoutSearchHistory.setVisibility(View.GONE);
        }
    }


    // type 11: history words, type 10: hot words
    private void fillFlowLayout(@NonNull String keyWord, int type, boolean addFirst) {
        // Blank keywords never become chips.
        if (TextUtils.isEmpty(keyWord)) return;

        TextView item = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, bigSpacing, bigSpacing);
        item.setMaxLines(1);
        item.setTextSize(12f);
        item.setBackground(getResources().getDrawable(R.drawable.ic_search_hot_key));
        item.setTextColor(Color.BLACK);
        item.setPadding(bigSpacing, smallSpacing, bigSpacing, smallSpacing);
        item.setText(keyWord);
        item.setLayoutParams(layoutParams);
        // The lambda captures the chip and its type, so a click re-runs that keyword and logs the
        // matching analytics event.
        item.setOnClickListener(v -> {
            onKeywordClick(item, type, v);
        });

        if (type == 11) {
            // Once there are more than 10 history chips, the last one is dropped before adding;
            // e.g. 11 chips become 10 and the new one makes 11 again, so the layout never holds
            // more than 11.
            if (flowLayoutSearchHistory.getChildCount() > 10) {
                flowLayoutSearchHistory.removeViewAt(flowLayoutSearchHistory.getChildCount() - 1);
            }
            // New searches go to the front, while loading from preferences appends.
            if (addFirst) {
                flowLayoutSearchHistory.addView(item, 0);
            } else {
                flowLayoutSearchHistory.addView(item);
            }
        } else if (type == 10) {
            if (addFirst) {
                flowLayoutSearchHot.addView(item, 0);
            } else {
                flowLayoutSearchHot.addView(item);
            }
        }
    }

    @Override
    public void onIntervalClick(View v) {
        // Both views register this activity as their click listener in initListener.
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                doBack();
                break;
            case R.id.iv_history_delete:
                // Only the chips are removed here; the stored string is rewritten from the now
                // empty layout in onDestroy.
                flowLayoutSearchHistory.removeAllViews();
                showOrHideHistory(false);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索按键动作
            // Empty input is ignored, but the action is still consumed by the return true below.
            if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                String url = edtSearch.getText().toString().trim(); //获得输入框中的内容
                // A URL that VideoAnalyzer supports goes to ParseDownloadActivity as EXTRA_TEXT;
                // any other text, URL or not, runs a plain text search.
                if (Patterns.WEB_URL.matcher(url).matches()
                        && VideoAnalyzer.isSupported(url)) { // 判断是否是支持的视频下载地址
                    if (KeyboardUtils.isSoftInputVisible(this)) {
                        KeyboardUtils.hideSoftInput(edtSearch);
                    }
                    Intent intent = new Intent(this, ParseDownloadActivity.class);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(intent);
                } else {
                    requestSearchWords(url, url, "text");
                    Bundle bundle = new Bundle();
                    bundle.putString("search_by_input", url);
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("search_by_input", bundle);
                }
            }
            return true;
        }
        // Other editor actions are left to default handling.
        return false;
    }

    /**
     * Called from chip clicks; type picks the analytics event (11 history, 10 hot), and the chip
     * text serves as both the display and the request string.
     */
    public void onKeywordClick(TextView currentTv, int type, View currentClickV) {
        String keyword = currentTv.getText().toString();
        if (type == 11) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("search_by_history", bundle);
        } else if (type == 10) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("search_by_hot", bundle);
        }
        requestSearchWords(keyword, keyword, "text");
    }

    /**
     * The suggestion's name is shown and kept in history while its code and kind drive the
     * request; rawInput is read after requestSearchWords, which hides the keyboard but leaves the
     * field's text.
     */
    public void onSuggestionClick(int position, SearchSuggestResponse.Suggestion item) {
        if (item != null) {
            requestSearchWords(item.name, item.code, item.kind);
            String rawInput = edtSearch.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", item.name);
            bundle.putString("code", item.code);
            if (!TextUtils.isEmpty(rawInput)) {
                bundle.putString("rawInput", rawInput);
            }
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("search_by_sug", bundle);
        }
    }

    private void requestSearchWords(@NonNull String showText, @NonNull String requestString, @NonNull String requestType) {
        // The keyboard is hidden even when the request string is empty and nothing else happens.
        KeyboardUtils.hideSoftInput(edtSearch);
        if (TextUtils.isEmpty(requestString)) return;
        boolean isContains = false;
        // Duplicates are found by display text, so two suggestions with the same name but
        // different codes share one chip.
        for (int i = 0; i < flowLayoutSearchHistory.getChildCount(); i++) {
            TextView childAt = (TextView) flowLayoutSearchHistory.getChildAt(i);
            if (childAt != null) {
                String s = childAt.getText().toString();
                if (showText.equals(s)) {
                    isContains = true;
                }
            }
        }
        if (!isContains) {
            showOrHideHistory(true);
            fillFlowLayout(showText, 11, true);
        }
        // Every call builds a new result fragment that replaces the current one.
        showFragment(SearchResultFragment2.newInstance(showText, requestString, requestType, fromPage));
    }

    private void saveKeyWord() {
        // Writes at most the first 10 chips, front first, each followed by a comma; e.g. chips cat
        // and dog give "cat,dog,", and with 11 chips the last one is not saved.
        StringBuffer history = new StringBuffer();
        for (int i = 0; i < flowLayoutSearchHistory.getChildCount(); i++) {
            if (i >= 10) {
                break;
            }
            TextView childAt = (TextView) flowLayoutSearchHistory.getChildAt(i);
            if (childAt != null) {
                if (!TextUtils.isEmpty(childAt.getText().toString())) {
                    history.append(childAt.getText().toString());
                    history.append(",");
                }
            }
        }
        SpUtils.putValue(SP_SEARCH_HISTORY, history.toString(), false);
    }

    private void showFragment(Fragment fragment) {
        // The container may be INVISIBLE after hideFragment, so it is made visible before the new
        // fragment goes in.
        if (flSearchResultContainer.getVisibility() != View.VISIBLE) {
            flSearchResultContainer.setVisibility(View.VISIBLE);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_search_result_container, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the commit run even after state has been saved, and the
        // transaction is lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Hides the result container without removing the fragment, reopens the keyboard for a new
     * query and logs a search-entry event with page SearchResult.
     */
    public void hideFragment() {
        KeyboardUtils.showSoftInput(edtSearch);
        flSearchResultContainer.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("page", "SearchResult");
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_search_entry", bundle);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Back has three outcomes: coming from DetailWallpaperActivity it finishes; with no fragments
     * it hides the keyboard and finishes; with fragments it either hides the visible results and
     * removes every fragment, or shows a hidden container again.
     */
    public void doBack() {
        if (fromPage.equals("DetailWallpaperActivity")) {
            finish();
            return;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.isEmpty()) {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(edtSearch);
            }
            finish();
        } else {
            if (flSearchResultContainer.getVisibility() == View.VISIBLE) {
                hideFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragmentList) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(edtSearch);
                }
                flSearchResultContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is detached so later text events start no requests; pending requests are
        // cancelled, and history is saved from the chips still in the layout.
        edtSearch.removeTextChangedListener(mTextWatcher);
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
        saveKeyWord();
    }

    /**
     * Only afterTextChanged does work; it decides whether suggestions are shown and fetched for
     * the current text.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) return;
            String string = s.toString();
            // Empty or whitespace-only text hides the list, e.g. "  " trims to empty.
            if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
                if (rvSearchSuggestion.getVisibility() != View.INVISIBLE) {
                    rvSearchSuggestion.setVisibility(View.INVISIBLE);
                }
                return;
            }
            // Text that is a whole URL gets no suggestions and leaves the list's visibility
            // unchanged.
            if (Patterns.WEB_URL.matcher(string).matches()) return;

            if (rvSearchSuggestion.getVisibility() != View.VISIBLE) {
                rvSearchSuggestion.setVisibility(View.VISIBLE);
            }

            // A request is sent for every edit, with the text untrimmed.
            requestSearchSuggestion(s.toString());
        }
    };

    private void requestSearchSuggestion(String text) {
        // An empty query clears the list without a network call.
        if (TextUtils.isEmpty(text)) {
            mSuggestion.clear();
            mSuggestionAdapter.notifyDataSetChanged();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Every query is sent with kind "tag", and the map is passed through the repository's
        // gzipBody.
        map.put("keywords", text);
        map.put("kind", "tag");
        commonWallpaperNetHelper.enqueue(commonWallpaperNetHelper.api.getSearchSuggestion(commonWallpaperNetHelper.gzipBody(map)),
                new ResultCallback<SearchSuggestResponse>() {
                    @Override
                    public void onSuccess(Call<SearchSuggestResponse> call, Response<SearchSuggestResponse> response) {
                        // If the field was emptied while the request was in flight, the reply is
                        // dropped and the list cleared.
                        if (edtSearch != null && edtSearch.length() == 0) {
                            mSuggestion.clear();
                            mSuggestionAdapter.notifyDataSetChanged();
                        } else if (response.body() == null || response.body().data == null ||
                                response.body().data.list == null || response.body().data.list.size() == 0) {
                            // A missing or empty list clears the suggestions and logs the query
                            // that found nothing.
                            mSuggestion.clear();
                            mSuggestionAdapter.notifyDataSetChanged();
                            // 埋点
                            Bundle bundle = new Bundle();
                            bundle.putString("rawInput", text);
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("load_search_sug_empty", bundle);
                        } else {
                            // The list is shown again in case it was hidden between request and
                            // reply.
                            if (rvSearchSuggestion.getVisibility() != View.VISIBLE) {
                                rvSearchSuggestion.setVisibility(View.VISIBLE);
                            }
                            mSuggestion.clear();
                            mSuggestion.addAll(response.body().data.list);
                            mSuggestionAdapter.notifyDataSetChanged();
                        }
                    }

                    // On failure the current suggestions stay as they are.
                    @Override
                    public void onFailure(Call<SearchSuggestResponse> call, Throwable t) {

                    }
                });
    }

}

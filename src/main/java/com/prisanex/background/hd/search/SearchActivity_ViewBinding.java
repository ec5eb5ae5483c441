/*
 * Binds each @BindView field of SearchActivity to the view with the matching id under a given root
 * view, casting it to the field's declared type.
 */
package com.prisanex.background.hd.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;

/**
 * Every bound field on the activity stays null until this constructor has run.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        target.edtSearch = Utils.castView(Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch'"), R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.tvSearchCancel = Utils.castView(Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel'"), R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
        target.llHotSearch = Utils.castView(Utils.findRequiredView(source, R.id.ll_hot_search, "field 'llHotSearch'"), R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
        target.flowLayoutSearchHot = Utils.castView(Utils.findRequiredView(source, R.id.flow_layout_search_hot, "field 'flowLayoutSearchHot'"), R.id.flow_layout_search_hot, "field 'flowLayoutSearchHot'", FlowLayout.class);
        target.llHistorySearch = Utils.castView(Utils.findRequiredView(source, R.id.ll_history_search, "field 'llHistorySearch'"), R.id.ll_history_search, "field 'llHistorySearch'", LinearLayout.class);
        target.flowLayoutSearchHistory = Utils.castView(Utils.findRequiredView(source, R.id.flow_layout_search_history, "field 'flowLayoutSearchHistory'"), R.id.flow_layout_search_history, "field 'flowLayoutSearchHistory'", FlowLayout.class);
        target.rvSearchSuggestion = Utils.castView(Utils.findRequiredView(source, R.id.rv_search_suggestion, "field 'rvSearchSuggestion'"), R.id.rv_search_suggestion, "field 'rvSearchSuggestion'", RecyclerView.class);
        target.flSearchResultContainer = Utils.castView(Utils.findRequiredView(source, R.id.fl_search_result_container, "field 'flSearchResultContainer'"), R.id.fl_search_result_container, "field 'flSearchResultContainer'", FrameLayout.class);
        target.ivHistoryDelete = Utils.castView(Utils.findRequiredView(source, R.id.iv_history_delete, "field 'ivHistoryDelete'"), R.id.iv_history_delete, "field 'ivHistoryDelete'", ImageView.class);
    }

    /**
     * Leaves the target's fields as they are; no listeners were bound here, so there is nothing to
     * detach.
     */
    @Override
    public void unbind() {
    }
}

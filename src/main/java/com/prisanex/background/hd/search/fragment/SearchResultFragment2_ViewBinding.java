/*
 * Connects each @BindView field of SearchResultFragment2 to its view in the given layout and
 * clears them again in unbind. The constructor has to run before the fragment touches those
 * fields. After unbind they are null, so any view access from then on fails.
 */
package com.prisanex.background.hd.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.NotifyTextView;

public class SearchResultFragment2_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the fields were already cleared.
     */
    private SearchResultFragment2 target;

    @UiThread
    public SearchResultFragment2_ViewBinding(SearchResultFragment2 target, View source) {
        this.target = target;
        // findRequiredView fails with an error naming the field when the id is absent from source,
        // and castView does the same when the view is not of the listed class, so a layout change
        // breaks at bind time instead of later.
        target.flSearchResultBack = Utils.castView(Utils.findRequiredView(source, R.id.fl_search_result_back,
                "field 'flSearchResultBack'"), R.id.fl_search_result_back,
                "field 'flSearchResultBack'", FrameLayout.class);
        target.ivSearchResultSearch = Utils.castView(Utils.findRequiredView(source, R.id.iv_search_result_search,
                "field 'ivSearchResultSearch'"), R.id.iv_search_result_search,
                "field 'ivSearchResultSearch'", ImageView.class);
        target.tvSearchResultTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_search_result_title,
                "field 'tvSearchResultTitle'"), R.id.tv_search_result_title,
                "field 'tvSearchResultTitle'", TextView.class);
        // The tabs must be NotifyTextView, since the fragment calls showOrHideIndicate on them.
        target.tvNormal = Utils.castView(Utils.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'"),
                R.id.tv_normal, "field 'tvNormal'", NotifyTextView.class);
        target.tvDynamic = Utils.castView(Utils.findRequiredView(source, R.id.tv_dynamic, "field 'tvDynamic'"),
                R.id.tv_dynamic, "field 'tvDynamic'", NotifyTextView.class);
        target.flNormal = Utils.castView(Utils.findRequiredView(source, R.id.fl_normal, "field 'flNormal'"),
                R.id.fl_normal, "field 'flNormal'", FrameLayout.class);
        target.flDynamic = Utils.castView(Utils.findRequiredView(source, R.id.fl_dynamic, "field 'flDynamic'"),
                R.id.fl_dynamic, "field 'flDynamic'", FrameLayout.class);
        // ViewPager2 here must match the fragment's field type; changing one requires changing the
        // other.
        target.vp2SearchResult = Utils.castView(Utils.findRequiredView(source, R.id.vp2_search_result,
                "field 'vp2SearchResult'"), R.id.vp2_search_result, "field 'vp2SearchResult'",
                ViewPager2.class);
    }

    /**
     * This clears the target's bound view fields; a second call does nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        SearchResultFragment2 target = this.target;
        if (target == null) return;
        this.target = null;

        target.flSearchResultBack = null;
        target.ivSearchResultSearch = null;
        target.tvSearchResultTitle = null;
        target.tvNormal = null;
        target.tvDynamic = null;
        target.flNormal = null;
        target.flDynamic = null;
        target.vp2SearchResult = null;
    }
}

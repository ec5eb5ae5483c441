/*
 * Connects BaseSearchFragment's five @BindView fields to views in an inflated layout, and
 * disconnects them again. The constructor looks up each view by id with findRequiredView and casts
 * it to the field's type. unbind drops the fragment reference before setting those fields to null.
 */
package com.prisanex.background.hd.search.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class BaseSearchFragment_ViewBinding implements Unbinder {
    private BaseSearchFragment target;
    @UiThread
    public BaseSearchFragment_ViewBinding(BaseSearchFragment fragment, View view) {
        this.target = fragment;
        // findRequiredView and castView fail when the id is missing or the view has a different
        // type. The field-name text is used in that failure message.
        fragment.rcvBaseSearchResult = Utils.castView(Utils.findRequiredView(view, 2131297477, "field \'rcvBaseSearchResult\'"), 2131297477, "field \'rcvBaseSearchResult\'", RecyclerView.class);
        fragment.loadingBaseSearchResult = Utils.castView(Utils.findRequiredView(view, 2131297108, "field \'loadingBaseSearchResult\'"), 2131297108, "field \'loadingBaseSearchResult\'", SkeletonLoadingView.class);
        fragment.mErrorView = Utils.castView(Utils.findRequiredView(view, 2131297341, "field \'mErrorView\'"), 2131297341, "field \'mErrorView\'", NetWorkErrorView.class);
        fragment.llYouLike = Utils.castView(Utils.findRequiredView(view, 2131297096, "field \'llYouLike\'"), 2131297096, "field \'llYouLike\'", LinearLayout.class);
        fragment.tvNoData = Utils.castView(Utils.findRequiredView(view, 2131298168, "field \'tvNoData\'"), 2131298168, "field \'tvNoData\'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSearchFragment fragment = this.target;
        // A second unbind finds target null and returns, so the fields are cleared only once.
        if (fragment == null) {
            return;
        }
        this.target = null;
        fragment.rcvBaseSearchResult = null;
        fragment.loadingBaseSearchResult = null;
        fragment.mErrorView = null;
        fragment.llYouLike = null;
        fragment.tvNoData = null;
    }
}

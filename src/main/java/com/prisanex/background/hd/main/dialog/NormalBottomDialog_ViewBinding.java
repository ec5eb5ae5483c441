/*
 * Fills NormalBottomDialog's RecyclerView and cancel text fields from a root view. Each field is
 * looked up by its id and cast to its declared type. ButterKnife's helpers raise an error naming
 * the field if the view is missing or has another type.
 */
package com.prisanex.background.hd.main.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NormalBottomDialog_ViewBinding implements Unbinder {

    /**
     * 构造器
     *
     * @param dialog 窗口
     * @param view   视图
     */
    @UiThread
    public NormalBottomDialog_ViewBinding(NormalBottomDialog dialog, View view) {
        //绑定获取视图
        dialog.recycleOptions = Utils.castView(Utils.findRequiredView(view, 2131297494, "field 'recycleOptions'"), 2131297494, "field 'recycleOptions'", RecyclerView.class);
        dialog.mTvCancel = Utils.castView(Utils.findRequiredView(view, 2131298077, "field 'mTvCancel'"), 2131298077, "field 'mTvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

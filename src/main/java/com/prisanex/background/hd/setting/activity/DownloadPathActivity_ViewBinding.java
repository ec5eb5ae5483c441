package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import d.b.b_2;
import d.b.c_2;

/**
 * fl_back and tv_ok both forward clicks to activity.onClick. Their views are kept in flBackView
 * and confirmView, and the other views are only bound to fields.
 */
public class DownloadPathActivity_ViewBinding implements Unbinder {
    @UiThread
    public DownloadPathActivity_ViewBinding(DownloadPathActivity activity, View view) {
        View ivblank = c_2.b(view, R.id.ivblank, "field 'ivblank'");
        activity.ivblank = c_2.a(ivblank, 2131296845, "field 'ivblank'", ImageView.class);

        // fl_back is both the mFlBack field and a click source.
        View flBack = c_2.b(view, R.id.fl_back, "field 'mFlBack' and method 'onClick'");
        activity.mFlBack = c_2.a(flBack, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
        this.flBackView = flBack;
        flBack.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                activity.onClick(v);
            }
        });

        View rootView = c_2.b(view, R.id.rl_root_view, "field 'mRootView'");
        activity.mRootView = c_2.a(rootView, 2131297566, "field 'mRootView'", LinearLayout.class);

        View rcy = c_2.b(view, R.id.app_rcy, "field 'recyclerView'");
        activity.recyclerView = c_2.a(rcy, R.id.app_rcy, "field 'recyclerView'", RecyclerView.class);

        View breadRcy = c_2.b(view, R.id.bread_rcy, "field 'breadRcy'");
        activity.breadRcy = c_2.a(breadRcy, R.id.bread_rcy, "field 'breadRcy'", RecyclerView.class);

        // tv_ok is not stored in any activity field; only its click is forwarded.
        View tvOK = c_2.b(view, R.id.tv_ok, "method 'onClick'");
        this.confirmView = tvOK;
        tvOK.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                activity.onClick(v);
            }
        });
    }


    public View confirmView;

    public View flBackView;


}

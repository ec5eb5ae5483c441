/*
 * Binds DownloadPathActivity's views into its public fields and wires the back frame and the
 * confirm view to the activity's onClick through debouncing listeners. The two clickable views are
 * kept in flBackView and confirmView so that unbind can remove their listeners; the other three
 * views get none. Construction fails if any required id is missing from the layout.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadPathActivity_ViewBinding implements Unbinder {
    @UiThread
    public DownloadPathActivity_ViewBinding(DownloadPathActivity activity, View view) {
        View ivblank = Utils.findRequiredView(view, R.id.ivblank, "field 'ivblank'");
        activity.ivblank = Utils.castView(ivblank, 2131296845, "field 'ivblank'", ImageView.class);

        // The description names both the field and the method, so an error for a missing view
        // reports both uses.
        View flBack = Utils.findRequiredView(view, R.id.fl_back, "field 'mFlBack' and method 'onClick'");
        activity.mFlBack = Utils.castView(flBack, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
        this.flBackView = flBack;
        flBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        View rootView = Utils.findRequiredView(view, R.id.rl_root_view, "field 'mRootView'");
        activity.mRootView = Utils.castView(rootView, 2131297566, "field 'mRootView'", LinearLayout.class);

        View rcy = Utils.findRequiredView(view, R.id.app_rcy, "field 'recyclerView'");
        activity.recyclerView = Utils.castView(rcy, R.id.app_rcy, "field 'recyclerView'", RecyclerView.class);

        View breadRcy = Utils.findRequiredView(view, R.id.bread_rcy, "field 'breadRcy'");
        activity.breadRcy = Utils.castView(breadRcy, R.id.bread_rcy, "field 'breadRcy'", RecyclerView.class);

        // tv_ok has no field on the activity and only its click is bound; onIntervalClick tells it
        // apart from fl_back by its id.
        View tvOK = Utils.findRequiredView(view, R.id.tv_ok, "method 'onClick'");
        this.confirmView = tvOK;
        tvOK.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }


    /**
     * Kept only so unbind can detach the listener.
     */
    public View confirmView;

    public View flBackView;

    @Override
    public void unbind() {
        // Each view is checked for null before it is cleared, so calling unbind a second time does
        // nothing.
        if (confirmView != null) {
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
        if (flBackView != null) {
            flBackView.setOnClickListener(null);
            flBackView = null;
        }
    }
}

/*
 * Binds FragmentWrapActivity's title, root layout, fragment container and back area from the
 * inflated layout, and routes back-area clicks to the activity's onClick through a debouncing
 * listener. Lookups fail with an exception if an id is missing or has the wrong class. flBackView
 * is kept so that unbind can detach the listener.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class FragmentWrapActivity_ViewBinding implements Unbinder {
    public View flBackView;

    @UiThread
    public FragmentWrapActivity_ViewBinding(final FragmentWrapActivity target, View source) {
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rootContainer = Utils.castView(Utils.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'"), R.id.rootContainer, "field 'rootContainer'", RelativeLayout.class);
        target.flContainer = Utils.castView(Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer'"), R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        // One lookup fills the flBack field and also gets the click listener, so the error text
        // names both.
        final View view = Utils.findRequiredView(source, R.id.flBack, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.flBack, "field 'flBack'", FrameLayout.class);
        this.flBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Removes only the click listener, and calling this a second time does nothing.
        if (flBackView != null) {
            flBackView.setOnClickListener(null);
            flBackView = null;
        }
    }
}

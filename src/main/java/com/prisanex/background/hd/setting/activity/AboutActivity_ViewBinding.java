/*
 * Binds AboutActivity's views by resource id. It casts the version text view into tvVersion and
 * wires one clickable view to the activity's onClick through a debouncing listener. unbind
 * detaches that listener and drops the view reference, so a second call does nothing.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    public View clickView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity activity, View view) {
        // findRequiredView throws when the id is absent from the inflated layout, so a layout
        // missing either view fails while binding.
        activity.tvVersion = Utils.castView(Utils.findRequiredView(view, 2131297993, "field 'tvVersion'"), 2131297993, "field 'tvVersion'", TextView.class);
        (clickView = Utils.findRequiredView(view, 2131296601, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (clickView != null) {
            clickView.setOnClickListener(null);
            clickView = null;
        }
    }
}

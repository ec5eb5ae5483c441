package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

public class AboutActivity_ViewBinding implements Unbinder {
    public View clickView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity activity, View view) {
        // Binds tvVersion and keeps the second view in clickView, which forwards every click to
        // activity.onClick.
        activity.tvVersion = c_2.a(c_2.b(view, 2131297993, "field 'tvVersion'"), 2131297993, "field 'tvVersion'", TextView.class);
        (clickView = c_2.b(view, 2131296601, "method 'onClick'")).setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                activity.onClick(v);
            }
        });
    }
}

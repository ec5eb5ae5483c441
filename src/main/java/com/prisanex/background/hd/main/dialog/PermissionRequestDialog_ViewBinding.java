/*
 * Binds a PermissionRequestDialog to its inflated view. It looks up four required views, casts
 * each to TextView and stores it on the dialog's fields. Clicks on the negative and positive views
 * go to the dialog's single onClick method through debouncing listeners. It must be constructed on
 * the UI thread once the view hierarchy exists, because findRequiredView throws when an ID is
 * absent.
 */
package com.prisanex.background.hd.main.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionRequestDialog_ViewBinding implements Unbinder {

    @UiThread
    public PermissionRequestDialog_ViewBinding(final PermissionRequestDialog dialog, View source) {
        dialog.tvTitle = Utils.castView(Utils.findRequiredView(source, 2131298080, "field 'tvTitle'"), 2131298080, "field 'tvTitle'", TextView.class);
        dialog.tvContent = Utils.castView(Utils.findRequiredView(source, 2131298068, "field 'tvContent'"), 2131298068, "field 'tvContent'", TextView.class);
        final View view = Utils.findRequiredView(source, 2131298017, "field 'tvNegative' and method 'onClick'");
        dialog.tvNegative = Utils.castView(view, 2131298017, "field 'tvNegative'", TextView.class);
        negativeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                // Both buttons call the same dialog.onClick, so the dialog must tell them apart by
                // the view it receives, for example by its ID.
                dialog.onClick(v);
            }

        });
        View secondView = Utils.findRequiredView(source, 2131298019, "field 'tvPositive' and method 'onClick'");
        dialog.tvPositive = Utils.castView(secondView, 2131298019, "field 'tvPositive'", TextView.class);
        // The clickable views are kept on the binding as well as on the dialog's TextView fields.
        this.positiveButton = secondView;
        secondView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                dialog.onClick(v);
            }

        });
    }

    @Override 
    public void unbind() {
    }

    public View negativeButton;
    public View positiveButton;

}

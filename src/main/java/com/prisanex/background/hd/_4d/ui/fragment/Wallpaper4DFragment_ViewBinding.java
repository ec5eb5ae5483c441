/*
 * Binds the fragment's pager and top bar fields by view id and clears them again on unbind. The
 * constructor fails through ButterKnife's required-view lookup if either id is absent from the
 * inflated layout or has the wrong view type.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.talvirio.sdk.R;
import com.prisanex.background.hd.main.widget.TopBar;

import butterknife.internal.Utils;

public class Wallpaper4DFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on the first unbind, so later unbind calls return early.
     */
    private Wallpaper4DFragment target;

    @UiThread
    public Wallpaper4DFragment_ViewBinding(Wallpaper4DFragment wallpaper4DFragment, View view) {
        this.target = wallpaper4DFragment;
        wallpaper4DFragment.viewPager24D = Utils.castView(Utils.findRequiredView(view, R.id.viewPager24D, "field 'viewPager24D'"), R.id.viewPager24D, "field 'viewPager24D'", ViewPager2.class);
        wallpaper4DFragment.mTopbar4d = Utils.castView(Utils.findRequiredView(view, R.id.topbar4D, "field 'mTopbar4d'"), R.id.topbar4D, "field 'mTopbar4d'", TopBar.class);
    }

    /**
     * Clears the bound fields so the fragment does not keep its view references after unbind.
     */
    @Override
    public void unbind() {
        Wallpaper4DFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        // Both bound fields are nulled so the fragment drops its view references after unbind.
        target.viewPager24D = null;
        target.mTopbar4d = null;
    }
}

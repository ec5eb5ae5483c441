/*
 * ButterKnife binding for Wallpaper4DLocalViewHolder. The base binding sets the thumbnail and
 * renderer fields first; then the set-as and post-work views are found by their R.id values and
 * cast. A view that is absent or of the wrong type makes binding fail.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class Wallpaper4DLocalViewHolder_ViewBinding extends AbsWallpaper4DViewHolder_ViewBinding {
    @UiThread
    public Wallpaper4DLocalViewHolder_ViewBinding(Wallpaper4DLocalViewHolder target, View source) {
        super(target, source);

        target.mTvSetAs = Utils.castView(Utils.findRequiredView(source, R.id.tv_wallpaper_4d_edit_set_as, "field 'mTvSetAs'"), R.id.tv_wallpaper_4d_edit_set_as, "field 'mTvSetAs'", LinearLayout.class);
        target.mTvPostWork = Utils.castView(Utils.findRequiredView(source, R.id.tv_post_work, "field 'mTvPostWork'"), R.id.tv_post_work, "field 'mTvPostWork'", TextView.class);
    }
}

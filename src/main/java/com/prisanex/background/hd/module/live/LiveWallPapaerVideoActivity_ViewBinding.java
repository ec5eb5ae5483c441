/*
 * Binds the activity's pager and its three image buttons to their views by id, looking them up
 * inside the given source view. Utils.findRequiredViewAsType throws when a view is missing or has
 * another type, and the quoted field name goes into that error message.
 */
package com.prisanex.background.hd.module.live;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class LiveWallPapaerVideoActivity_ViewBinding implements Unbinder {
    /**
     * Keeps the activity that was bound; unbind does not use it.
     */
    public LiveWallPapaerVideoActivity target;

    @UiThread
    public LiveWallPapaerVideoActivity_ViewBinding(LiveWallPapaerVideoActivity target, View source) {
        this.target = target;

        target.videoPaper = Utils.findRequiredViewAsType(source, R.id.video_paper, "field 'videoPaper'", ViewPager2.class);
        target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}

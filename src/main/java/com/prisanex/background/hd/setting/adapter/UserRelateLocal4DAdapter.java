/*
 * Binds locally stored personalized 4D papers in a user-related grid, showing only a thumbnail
 * loaded from thumbnailPath through displayResizedNoCache. The duration, unit icon and play-count
 * views are set to INVISIBLE, so they stay hidden but still take up layout space.
 */
package com.prisanex.background.hd.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;

import app.storage.prefs.ImageLoader2;
import app.data.bean.PersonalizedPaper;

public class UserRelateLocal4DAdapter extends UserRelativeAdapter<PersonalizedPaper, BaseViewHolder> {
    public UserRelateLocal4DAdapter() {
        super(R.layout.item_user_relate_local_4d);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PersonalizedPaper item) {
        ImageView thumb = helper.getView(R.id.iv_local_4d_thumb);
        TextView duration = helper.getView(R.id.tv_duration);
        ImageView unitIcon = helper.getView(R.id.iv_unit_icon);
        TextView playCount = helper.getView(R.id.tv_play_count);

        ImageLoader2.Holder.INSTANCE
                .displayResizedNoCache(thumb, item.thumbnailPath, 4);
        duration.setVisibility(View.INVISIBLE);
        unitIcon.setVisibility(View.INVISIBLE);
        playCount.setVisibility(View.INVISIBLE);
    }
}
